/*
 * Builds GET query strings for quant alert and subscription calls, chosen by request ID. Each
 * constructor fills some of: stock code, name, a positional codes array, or a parameter map.
 * getRequestData reads only the fields its ID needs and adds the user token. An ID without a
 * branch, or a codes array that is too short, yields an empty query; responses are decoded from
 * tempData.
 */
package com.priroren.stock.data.request;

import com.priroren.stock.data.helper.UserManager;
import com.priroren.stock.tool.StringUtils;

import java.util.Map;

public class QuantRequest extends BaseRequest {

	private String stockCode;
	private String stockName;
	/**
	 * Positional values whose meaning depends on the ID: nine alert settings for 20, three
	 * switches for 124.
	 */
	private String[] codes;
	private Map<String, String> params;
	
	public QuantRequest(int requestID) {
		this.requestID = requestID;
	}
	
	public QuantRequest(int requestID, String stockCode) {
		this.requestID = requestID;
		this.stockCode = stockCode;
	}
	
	public QuantRequest(int requestID, String stockCode, String stockName) {
		this.requestID = requestID;
		this.stockCode = stockCode;
		this.stockName = stockName;
	}
	
	public QuantRequest(int requestID, String[] codes) {
		this.requestID = requestID;
		this.codes = codes;
	}
	
	public QuantRequest(int requestID, Map<String, String> params) {
		this.requestID = requestID;
		this.params = params;
	}
	
	public QuantRequest(int requestID, String stockCode, String stockName, String[] codes) {
		this.requestID = requestID;
		this.stockCode = stockCode;
		this.stockName = stockName;
		this.codes = codes;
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
		StringBuffer data = new StringBuffer();
		String token = UserManager.getToken();
		
		// query string depends on the request ID
		if(this.requestID == 19){
			data.append("code").append("=").append(stockCode).append("&")
					.append("usertoken").append("=").append(token);
		}else if(this.requestID == 20){
			// ID 20 needs codes set with at least nine entries, read in fixed order from maxprice
			// to uspushall; a shorter array sends an empty query.
			if (codes.length >=9) {
				data.append("code").append("=").append(stockCode).append("&")
						.append("usertoken").append("=").append(token).append("&")
						.append("maxprice").append("=").append(codes[0]).append("&")
						.append("minprice").append("=").append(codes[1]).append("&")
						.append("maxrate").append("=").append(codes[2]).append("&")
						.append("minrate").append("=").append(codes[3]).append("&")
						.append("report").append("=").append(codes[4]).append("&")
						.append("annouce").append("=").append(codes[5]).append("&")
						.append("quantiwarn").append("=").append(codes[6]).append("&")
						.append("posprice").append("=").append(codes[7]).append("&")
						.append("uspushall").append("=").append(codes[8]);
			}
		}else if(this.requestID == 76){
			// IDs 76 and 125 both send only the token.
			data.append("usertoken").append("=").append(token);
		}else if(this.requestID == 77){
			data.append("usertoken").append("=").append(token).append("&")
					.append("code").append("=").append(stockCode);
		}else if(this.requestID == 124){
			// Example: codes {"1","0","1"} with token T gives
			// usertoken=T&strategyswitch=1&tradeswitch=0&breakingnewsswitch=1.
			if (codes.length >=3) {
				data.append("usertoken").append("=").append(token).append("&")
						.append("strategyswitch").append("=").append(codes[0]).append("&")
						.append("tradeswitch").append("=").append(codes[1]).append("&")
						.append("breakingnewsswitch").append("=").append(codes[2]);
			}
		}else if(this.requestID == 266){
			data.append("usertoken").append("=").append(token);
			// Map entries follow the token in the map's iteration order; a null map sends the
			// token alone.
			if (params != null) {
				for (String key : params.keySet()) {
					data.append("&").append(key).append("=").append(params.get(key));
				}
			}
		}else if(this.requestID == 125){
			data.append("usertoken").append("=").append(token);
		}
		return data.toString();
	}

	@Override
	public Object getData() throws Exception {
		return StringUtils.decode(tempData);
	}

}
