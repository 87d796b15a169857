/*
 * Builds GET query strings for stock-list requests. Each constructor stores a subset of the
 * fields, and getRequestData chooses the keys by requestID. The same field travels under different
 * keys depending on the branch: sort goes out as "sort", "sorttype", "ltype" or "dir", and type as
 * "type" or "mtype". A new ID must therefore use the constructor whose fields its branch reads.
 * Only requests 184, 186, 217, 226, 241 and 254 add the user token from UserManager, which is read
 * when the query is built. Replies are decoded with StringUtils.decode.
 */
package com.priroren.stock.data.request;

import com.priroren.stock.data.helper.UserManager;
import com.priroren.stock.tool.StringUtils;

/**
 * 股票列表请求服务
 */
public class StockListRequest2 extends BaseRequest {

	private int extraFlag;
	private int option;
	private int type;
	private int sort;//排序状态
	private int page;
	private int pageSize;
	private int stockType;
	/**
	 * Sent as "boardcode", and only by request 154.
	 */
	private String boardCode;
	private String code;  // 股票代码
	/**
	 * Filled by the six-argument constructor only for IDs 3 and 188, which send it as "block".
	 */
	private int blockCode; // 板块代码
	/**
	 * Filled for IDs 4 and 135, which send it as "industryid" and "conceptid" respectively.
	 */
	private int industryOrConceptId; // 行业或概念ID
	private int riseFall;//是否涨跌
	/**
	 * market, isGgt and isZb are set only for request 155, and only that request sends them.
	 */
	private String market;
	private int isGgt;
	private int isZb;
	private String mid;
	
	public StockListRequest2(int requestID, int option, int extraFlag, int type, int sort ) {
		this.requestID = requestID;
		this.option = option;
		this.extraFlag = extraFlag;
		this.type = type;
		this.sort = sort;
	}
	
	/**
	 * Fills every field request 154 sends.
	 */
	public StockListRequest2(int requestID,String boardCode,int page, int pageSize,int type,int stockType,int sort,int riseFall ) {
		this.requestID = requestID;
		this.boardCode = boardCode;
		this.page = page;
		this.pageSize=pageSize;
		this.stockType =stockType;
		this.type = type;
		this.riseFall = riseFall;
		this.sort = sort;
	}
	
	public StockListRequest2(int requestID, int type, int sort) {
		this.requestID = requestID;
		this.type = type;
		this.sort = sort;
	}
	
	public StockListRequest2(int requestID, int type, int sort,int riseFall) {
		this.requestID = requestID;
		this.type = type;
		this.sort = sort;
		this.riseFall = riseFall;
	}
	
	public StockListRequest2(int requestID, String code) {
		this.requestID = requestID;
		this.code = code;
	}
	public StockListRequest2(int requestID, String code,String mid) {
		this.requestID = requestID;
		this.code = code;
		this.mid = mid;
	}
	/**
	 * The page argument goes out as "page" for requests 171 and 218, but as "ltype" for request
	 * 217.
	 */
	public StockListRequest2(int requestID, String code,int type,int page) {
		this.requestID = requestID;
		this.type = type;
		this.code = code;
		this.page = page;
	}
	
	/**
	 * Used by request 174, which sends sort under "ltype" and page under "page".
	 */
	public StockListRequest2(int requestID, String code,int type,int sort,int page) {
		this.requestID = requestID;
		this.type = type;
		this.code = code;
		this.sort = sort;
		this.page = page;
	}
	
	/**
	 * Which field param fills depends on requestID. IDs 4 and 135 store it as the industry or
	 * concept id, and IDs 3 and 188 store it as the block code. Any other ID ignores it.
	 */
	public StockListRequest2(int requestID, int param, int option, int extraFlag, int type, int sort ) {
		this.requestID = requestID;
		if (requestID == 4 || requestID == 135) {
			this.industryOrConceptId = param;
		} else if(requestID == 3 || requestID == 188) {
			this.blockCode = param;
		}
	
		this.option = option;
		this.extraFlag = extraFlag;
		this.type = type;
		this.sort = sort;
	}
	public StockListRequest2(int requestID, String market,int option, int extraFlag, int type, int sort,int isGgt,int isZb,int i ) {
		this.requestID = requestID;
		
		// The market argument and both flags are kept only for request 155. For any other ID they
		// stay null and 0.
		if (requestID == 155) {
			this.market = market;
			this.isGgt = isGgt;
			this.isZb = isZb;
		}
		this.option = option;
		this.extraFlag = extraFlag;
		this.type = type;
		this.sort = sort;
	}

	@Override
	public int headerSize() {
		return 0;
	}

	@Override
	public String getRequestMethod() {
		return "GET";
	}

	@Override
	public String getRequestData() {
		StringBuffer requestData = new StringBuffer();
		// Requests 2 and 134 build the same type and sort pair.
		if (requestID == 2) {
			requestData.append("type").append("=").append(type).append("&").append("sort").append("=").append(sort);
		}else if (requestID == 134) {
			requestData.append("type").append("=").append(type).append("&").append("sort").append("=").append(sort);
		}else if (requestID == 4) {
			requestData.append("industryid").append("=").append(industryOrConceptId).append("&")
			.append("type").append("=").append(type).append("&").append("sort").append("=").append(sort);
		}else if (requestID == 135) {
			requestData.append("conceptid").append("=").append(industryOrConceptId).append("&")
			.append("type").append("=").append(type).append("&").append("sort").append("=").append(sort);
		}else if(requestID == 3 || requestID == 188){
			// Both 3 and 188 send blockCode as "block"; a blockCode left unset goes out as 0.
			requestData.append("block").append("=").append(blockCode).append("&")
			.append("type").append("=").append(type).append("&")
			.append("sort").append("=").append(sort);;
			
		}else if (requestID == 155) { 
			requestData.append("market").append("=").append(market).append("&")
					.append("type").append("=").append(type).append("&")
					.append("sort").append("=").append(sort).append("&")
					.append("isggt").append("=").append(isGgt).append("&")
					.append("iszb").append("=").append(isZb);
		}else if (requestID == 154) {
			// Example: new StockListRequest2(154, "BK1", 1, 20, 0, 2, 1, 1) gives
			// boardcode=BK1&stocktype=2&type=0&page=1&pagesize=20&risefall=1&sort=1.
			requestData.append("boardcode").append("=").append(boardCode).append("&")
			.append("stocktype").append("=").append(stockType).append("&")
			.append("type").append("=").append(type).append("&")
			.append("page").append("=").append(page).append("&")
			.append("pagesize").append("=").append(pageSize).append("&")
			.append("risefall").append("=").append(riseFall).append("&")
			.append("sort").append("=").append(sort);
		}
		else if(requestID == 166 || requestID == 167 || requestID == 404 || requestID == 168) {
			// These four IDs share the plain type and sort query.
			requestData.append("type").append("=").append(type).append("&")
			.append("sort").append("=").append(sort);
		}else if(requestID == 171) {
			requestData.append("type").append("=").append(type).append("&")
			.append("code").append("=").append(code).append("&")
			.append("page").append("=").append(page);
		}
		else if(requestID == 218) {
			// Same keys as request 171, except that type is sent as "mtype".
			requestData.append("mtype").append("=").append(type).append("&")
			.append("code").append("=").append(code).append("&")
			.append("page").append("=").append(page);
		}else if(requestID == 254) {
			String userToken=UserManager.getToken();
			requestData.append("code").append("=").append(code).append("&")
			.append("usertoken").append("=").append(userToken);
		}else if(requestID == 217) {
			String userToken=UserManager.getToken();
			requestData.append("mtype").append("=").append(type).append("&")
			.append("code").append("=").append(code).append("&")  
			.append("ltype").append("=").append(page).append("&")
			.append("usertoken").append("=").append(userToken);
		}else if(requestID == 174) {
			requestData.append("mtype").append("=").append(type).append("&")
			.append("code").append("=").append(code).append("&")
			.append("ltype").append("=").append(sort).append("&")
			.append("page").append("=").append(page);
		}else if(requestID == 220) {
			requestData.append("code").append("=").append(code);
		}else if(requestID == 226){
			String userToken=UserManager.getToken();
			requestData.append("code").append("=").append(code).append("&")
			.append("mid").append("=").append(mid).append("&")
			.append("usertoken").append("=").append(userToken);
		}else if(requestID == 184 || requestID == 186) {
			String userToken=UserManager.getToken();
			// Requests 184 and 186 send sort under "sorttype". Request 241 below adds ismore=1 to
			// the same keys.
			requestData.append("type").append("=").append(type).append("&")
			.append("sorttype").append("=").append(sort).append("&")
			.append("usertoken").append("=").append(userToken).append("&")
			.append("risefall").append("=").append(riseFall);
		}else if(requestID == 241) {
			String userToken=UserManager.getToken();
			requestData.append("type").append("=").append(type).append("&")
			.append("sorttype").append("=").append(sort).append("&")
			.append("usertoken").append("=").append(userToken).append("&")
			.append("risefall").append("=").append(riseFall).append("&")
			.append("ismore").append("=").append(1);
		}else if(requestID == 192) {
			// In this branch sort is sent as "dir".
			requestData.append("type").append("=").append(type).append("&")
			.append("dir").append("=").append(sort);
		}
		
		// An ID with no branch gives an empty query.
		return requestData.toString();
	}

	@Override
	public Object getData() throws Exception {
		return StringUtils.decode(tempData);
	}

}
