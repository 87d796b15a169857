/*
 * Builds GET query strings for quote requests, choosing the keys by requestID. The user token,
 * device id and platform type are added only for certain markets, as judged by StockMarketUtil.
 * Constructors fill subsets of the fields, and the market decides which extra pairs are appended.
 * For request 105 the market is taken from the "stockMarket" entry of the params list, both at
 * construction and again while the query is built. Replies are decoded with StringUtils.decode.
 */
package com.priroren.stock.data.request;

import com.priroren.stock.data.entity.KeyValueData;
import com.priroren.stock.data.helper.DeviceInfo;
import com.priroren.stock.data.helper.StockMarketUtil;
import com.priroren.stock.data.helper.UserManager;
import com.priroren.stock.tool.StringUtils;

import java.util.List;

/**
 * 行情服务
 */
public class QuoteRequest extends BaseRequest {

	private String code;
	private String market;
	private int type;
	private int count;
	private String start;
	/**
	 * Sent as "ex" by the default branch. It stays 1 unless the seven-argument constructor sets
	 * it.
	 */
	private int exRight = 1;
	/**
	 * Key-value pairs copied into the query unchanged for requests 105 and 420.
	 */
	private List<KeyValueData> params;
	
	/**
	 * Appended as "switchtype" for requests 7, 102 and 146, and only when it is non-empty.
	 */
	private String switchType;
	private String remark = "";
	/**
	 * Becomes "auto" 1 or 0 in some branches. For requests 5, 6, 576 and 577 it also decides
	 * whether the token is sent.
	 */
	private boolean autoFlag;
	
	public QuoteRequest(int requestID, String code) {
		this.requestID = requestID;
		this.code = code;
	}
	public QuoteRequest(int requestID, String code,int type) {
		this.requestID = requestID;
		this.code = code;
		this.type = type;
	}
	
	public QuoteRequest(int requestID, String code, String market) {
		this.requestID = requestID;
		this.code = code;
		this.market = market;
	}
	
	public QuoteRequest(int requestID, String code, String market, int type) {
		this.requestID = requestID;
		this.code = code;
		this.market = market;
		this.type = type;
	}
	
	public QuoteRequest(int requestID, String code, String market, int count,int type) {
		this.requestID = requestID;
		this.code = code;
		this.market = market;
		this.count = count;
		this.type = type;
	}
	
	public QuoteRequest(int requestID, String code, String market, int count,int type,String start) {
		this.requestID = requestID;
		this.code = code;
		this.market = market;
		this.count = count;
		this.type = type;
		this.start = start;
	}
	public QuoteRequest(int requestID, String code, String market, int count,int type,String start,int exRight) {
		this.requestID = requestID;
		this.code = code;
		this.market = market;
		this.count = count;
		this.type = type;
		this.start = start;
		this.exRight = exRight;
	}
	public QuoteRequest(int requestID, String code, String market, int type, String switchType, String remark, boolean autoFlag) {
		this.requestID = requestID;
		this.code = code;
		this.market = market;
		this.type = type;
		this.switchType = switchType;
		this.remark = remark;
		this.autoFlag = autoFlag;
	}
	public QuoteRequest(int requestID, String code, String market, int type, boolean autoFlag) {
		this.requestID = requestID;
		this.code = code;
		this.market = market;
		this.type = type;
		this.autoFlag = autoFlag;
	}
	public QuoteRequest(int requestID, List<KeyValueData> params) {
		this.requestID = requestID;
		this.params = params;
		// For request 105 the market is taken from params, so getMarket works before the query is
		// built. If there are several "stockMarket" entries, the last one wins.
		if(requestID ==105){
			for (KeyValueData keyValueData : params) {
				if ("stockMarket".equals(keyValueData.getKey())) {
					setMarket(keyValueData.getValue());
					this.market = keyValueData.getValue();
				}
			}
		}
	}
	public QuoteRequest(int requestID, List<KeyValueData> params,int type) {
		this.requestID = requestID;
		this.params = params;
		this.type = type;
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
		if (requestID == 146 || requestID == 102 || requestID == 7) {
			requestData.append("code").append("=").append(code)
					.append("&").append("type").append("=").append(type);
			// The token, the device id (null turned into an empty string), the platform type and
			// the auto flag are added only when isHkMarket accepts the market.
			if(StockMarketUtil.isHkMarket(market)) {
				requestData.append("&").append("usertoken").append("=").append(UserManager.getToken())
				.append("&").append("deviceid").append("=").append(StringUtils.nullToEmpty(DeviceInfo.deviceId))
				.append("&").append("strictDevice").append("=").append(UserManager.getPlatformType());
				String auto = "0";
				if(autoFlag) {
					auto = "1";
				}
				requestData.append("&").append("auto").append("=").append(auto);
			}
			if(!StringUtils.isEmpty(switchType)) {
				requestData.append("&").append("switchtype").append("=").append(switchType);
			}
		} else if (requestID == 5 || requestID == 6 || requestID == 576 || requestID == 577) {
			String token = "";
			// The token is sent for market "6", for US and HK markets, or whenever autoFlag is
			// false. Otherwise the pair goes out as "usertoken=" with no value. Example: autoFlag
			// true with a market none of these checks accept gives usertoken=&deviceid=...
			if("6".equals(market) || StockMarketUtil.isUsStock(market) || StockMarketUtil.isHkMarket(market) || !autoFlag) {
				token = UserManager.getToken();
			}
			
			requestData.append("code").append("=").append(code)
					.append("&").append("type").append("=").append(type)
					.append("&").append("usertoken").append("=").append(token)
					.append("&").append("deviceid").append("=").append(StringUtils.nullToEmpty(DeviceInfo.deviceId));
			
			// auto is appended only for the markets that receive the token regardless of autoFlag.
			if(StockMarketUtil.isUsStock(market) || StockMarketUtil.isHkMarket(market) || "6".equals(market)) {
				String auto = "0";
				if(autoFlag) {
					auto = "1";
				}
				requestData.append("&").append("auto").append("=").append(auto);
			}
		}else if (requestID == 150 || requestID == 179 || requestID == 216) {
			// Only request 150 on a US market puts the token first; requests 179 and 216 send the
			// code alone.
			if (StockMarketUtil.isUsStock(market) && requestID == 150) {
				requestData.append("usertoken").append("=").append(UserManager.getToken()).append("&");
			}
			requestData.append("code").append("=").append(code);
		}else if (requestID == 185) {
			requestData.append("code").append("=").append(code)
			.append("&").append("ntype").append("=").append(type);
		}else if (requestID == 170) {
			requestData.append("code").append("=").append(code)
			.append("&").append("ntype").append("=").append(type);
		}else if (requestID == 225) {
			// Request 225 sends the code under the key "aid".
			requestData.append("aid").append("=").append(code)
			.append("&").append("type").append("=").append(type);
		}else if (requestID == 105) {
			// Pairs are written in list order, each with a leading "&", and substring(1) later
			// drops the first one. So at least one pair, or the HK extras, must be present.
			StringBuffer values = new StringBuffer();
			for (KeyValueData keyValueData : params) {
				values.append("&").append(keyValueData.getKey()).append("=").append(keyValueData.getValue());
				if ("stockMarket".equals(keyValueData.getKey())) {
					setMarket(keyValueData.getKey());
					this.market = keyValueData.getValue();
				}
			}	
			// market here is the value found in the loop above, or the value set earlier if there
			// is no stockMarket entry.
			if (StockMarketUtil.isHkMarket(market)) {
				values.append("&").append("strictDevice").append("=").append(UserManager.getPlatformType());
				values.append("&").append("deviceid").append("=").append(StringUtils.nullToEmpty(DeviceInfo.deviceId));
			}
			return values.toString().substring(1);
		}else if (requestID == 420) {
			
			StringBuffer values = new StringBuffer();
			for (KeyValueData keyValueData : params) {
				values.append("&").append(keyValueData.getKey()).append("=").append(keyValueData.getValue());
			}	
			// type is sent as "auto". Unlike request 105, the leading "&" is kept in the returned
			// string.
			values.append("&").append("auto").append("=").append(type);
			
			return values.toString();
		}else {
			// Default branch for all remaining IDs. A start that the constructor left unset is
			// appended as the text "null".
			requestData.append("code").append("=").append(code)
					.append("&").append("count").append("=").append(count)
					.append("&").append("type").append("=").append(type)
					.append("&").append("ex").append("=").append(exRight)
					.append("&").append("start").append("=").append(start);
			// The token is added only for US markets, and only for the eleven IDs listed.
			if (StockMarketUtil.isUsStock(market) && (requestID == 9 || requestID == 11 || requestID == 10
					|| requestID == 453 || requestID == 454 || requestID == 455 || requestID == 456
					|| requestID == 457 || requestID == 12 || requestID == 14 || requestID == 13)) {
				requestData.append("&").append("usertoken").append("=").append(UserManager.getToken());
			} 
		}
		return requestData.toString();
	}

	@Override
	public Object getData() throws Exception {
		return StringUtils.decode(tempData);
	}
	public String getMarket() {
		return market;
	}
	public void setMarket(String market) {
		this.market = market;
	}

}
