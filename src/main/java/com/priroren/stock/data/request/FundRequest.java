/*
 * Builds POST bodies for fund and trading-account calls, keyed by request ID. Overloaded
 * constructors store their parameters in different fields depending on the ID, and any ID a
 * constructor doesn't list leaves those fields unset. getRequestData writes the user token plus
 * the fields for that ID as JSON, first replacing fundAccount with
 * ForeignTradeHelper.virtualAccountId for most IDs. Responses are decoded from tempData.
 */
package com.priroren.stock.data.request;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.priroren.stock.data.helper.ActivityNavigator;
import com.priroren.stock.data.helper.ForeignTradeHelper;
import com.priroren.stock.data.helper.UserManager;
import com.priroren.stock.tool.StringUtils;

import org.json.JSONObject;

public class FundRequest extends BaseRequest{
	
	private String fundAccount;
	private int type;
	
	private String symbol;
	private String quantity;
	private String price;
	private String orderType;
	private String bsType;
	
	private String startDate;
	private String endDate;
	private int onlyExe;
	
	private String page;
	private String market;
	private String currency;
	private String orderNo;
	private String title;
	
	private String isReal;

	public FundRequest(int requestID, String fundAccount) {
		this.requestID = requestID;
		// The single string means different things by ID: an order number for 246/247, a title for
		// 260, an account for 261; for any other ID it is ignored.
		if (requestID == 247 || requestID == 246) {
			this.orderNo = fundAccount;
		}else if (requestID == 260) {
			this.title = fundAccount;
		}else if (requestID == 261) {
			this.fundAccount = fundAccount;
		}
	}
	
	public FundRequest(int requestID,String startIndex,String page) {
		this.requestID = requestID;
		// Example: new FundRequest(244, "2", "US") stores page 2 and market US, while 252 or 253
		// read the same pair as symbol and market.
		if (requestID == 252 || requestID == 253) {
			this.symbol = startIndex;
			this.market = page;
		}else if(requestID == 244){
			this.page = startIndex;
			this.market = page;
		}else if(requestID == 270){
			this.isReal = startIndex;
			this.market = page;
			// Constructing a 270 request also triggers a fetch through ActivityNavigator, before
			// any body is built.
			ActivityNavigator.fetchUnusedData();
		}else if (requestID == 263) {
			this.fundAccount = startIndex;
			this.page = page;
		}else if(requestID == 249 || requestID == 248){
			this.orderNo = startIndex;
			this.page = page;
		}
	}
	
	public FundRequest(int requestID,String page,String startDate,String endDate,int onlyExe) {
		this.requestID = requestID;
		// Only ID 245 keeps these values; any other ID stores just the ID.
		if (requestID == 245) {
			this.page = page;
			this.startDate = startDate;
			this.endDate = endDate;
			this.onlyExe = onlyExe;
		}
	}
	
	public FundRequest(int requestID,String symbol,String market,String quantity,String price,String orderType,String bsType) {
		this.requestID = requestID;
		if (requestID == 255) {
			this.symbol = symbol;
			this.market = market;
			this.quantity = quantity;
			this.price = price;
			this.orderType = orderType;
			this.bsType = bsType;
		}
	}
	
	public FundRequest(int requestID,String currency,String market,String fundAccount) {
		this.requestID = requestID;
		if (requestID == 243) {
			this.currency = currency;
			this.market = market;
			this.fundAccount = fundAccount;
		}
	}
	
	/**
	 * Unlike the other constructors, this one stores its arguments for any ID; type reaches the
	 * body only for 264.
	 */
	public FundRequest(int requestID,String fundAccount,int type) {
		this.requestID = requestID;
		this.fundAccount = fundAccount;
		this.type = type;
	}

	@Override
	public int headerSize() {
		return 0;
	}

	@Override
	public String getRequestMethod() {
		return "POST";
	}

	@Override
	public String getRequestData() {
		String niuguToken = UserManager.getToken();
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("niuguToken", niuguToken);
			
			// The overwrite changes the field itself, so after the first call fundAccount holds
			// the virtual account ID for these requests.
			if (requestID != 264 && requestID != 262
					&& requestID != 263 && requestID != 243
					&& requestID != 261) {
				// all other requests use the current virtual account
				fundAccount = ForeignTradeHelper.virtualAccountId; 
			}
			
			if (requestID == 243) {
				jsonObject.put("fundAccount", fundAccount);
				jsonObject.put("currency", currency);
				jsonObject.put("market", market);
			}else if(requestID == 252 || requestID == 253){
				jsonObject.put("fundAccount", fundAccount);
				jsonObject.put("symbol", symbol);
				jsonObject.put("market", market);
			}else if(requestID == 245){
				jsonObject.put("page", page);
				// Page size goes as the string "20" here and for 244, but as the number 20 for
				// 263.
				jsonObject.put("pagesize", "20");
				jsonObject.put("startDate", startDate);
				jsonObject.put("endDate", endDate);
				jsonObject.put("fundAccount", fundAccount);
				jsonObject.put("onlyexe", onlyExe);
			}else if (requestID == 244) {
				jsonObject.put("page", page);
				jsonObject.put("pagesize", "20");
				jsonObject.put("market", market);
				jsonObject.put("fundAccount", fundAccount);
			}else if (requestID == 249 || requestID == 248) {
				jsonObject.put("transID", orderNo);
				jsonObject.put("page", page);
				jsonObject.put("size", "20");
			}else if (requestID == 246) {
				jsonObject.put("orderNo", orderNo);
			}else if (requestID == 247) {
				jsonObject.put("orderNo", orderNo);
			}else if (requestID == 255) {
				jsonObject.put("fundAccount", fundAccount);
				jsonObject.put("symbol", symbol);
				jsonObject.put("market", market);
				
				jsonObject.put("quantity", quantity);
				jsonObject.put("price", price);
				jsonObject.put("orderType", orderType);
				jsonObject.put("bsType", bsType);
			}else if (requestID == 260) {
				jsonObject.put("fundAccount", fundAccount);
				jsonObject.put("title", title);
			}else if (requestID == 261) {
				// IDs 261 to 264 name the account aid rather than fundAccount.
				jsonObject.put("aid", fundAccount);
			}else if (requestID == 262) {
				jsonObject.put("aid", fundAccount);
			}else if (requestID == 263) {
				jsonObject.put("aid", fundAccount);
				jsonObject.put("page", page);
				jsonObject.put("pagesize", 20);
			}else if (requestID == 270) {
				jsonObject.put("fundAccount", fundAccount);
				jsonObject.put("isreal", isReal);
				jsonObject.put("market", market);
				// Post-increment on a shared static: the current value is sent and then advanced,
				// so every 270 body built, including a rebuilt one, takes the next number. The
				// token also goes out a second time as usertoken.
				jsonObject.put("flowno",ForeignTradeHelper.currentTradeMode++);
				jsonObject.put("usertoken", niuguToken);
			}else if (requestID == 264) {
				jsonObject.put("aid", fundAccount);
				jsonObject.put("type",type);
			}
			
		} catch (Exception e) {
			// A failing put is only logged; the partly filled object is still returned.
			ThrowableExtension.printStackTrace(e);
		}
		// An ID with no branch produces a body holding only niuguToken.
		return jsonObject.toString();
	}

	@Override
	public Object getData() throws Exception {
		return StringUtils.decode(tempData);
	}

}
