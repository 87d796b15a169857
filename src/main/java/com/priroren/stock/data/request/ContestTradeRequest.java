/*
 * Builds the GET query string for contest trading calls and passes any stored response to
 * StringUtils.decode. The constructors only fill fields. getRequestData picks its parameters by
 * requestID and reads only the fields that branch needs, so the constructor used has to match the
 * requestID.
 */
package com.priroren.stock.data.request;

import com.priroren.stock.data.helper.UserManager;
import com.priroren.stock.tool.StringUtils;

public class ContestTradeRequest extends BaseRequest {
	private String innerCode;
	private String price, amount, type, share,plan,mp,courseIds,recordId;
	private int buy;

	public ContestTradeRequest(int requestID) {
		this.requestID = requestID;
	}

	/**
	 * The single value is the record id for request 44 and the stock code for every other
	 * requestID.
	 */
	public ContestTradeRequest(int requestID, String value) {
		this.requestID = requestID;
		if(requestID==44){
			recordId = value;
		}else {
			innerCode = value;
		}
	}

	public ContestTradeRequest(int requestID, String innerCode, String price, String amount, String type, String share, int buy,String plan,String mp,String courseIds) {
		this.requestID = requestID;
		this.innerCode = innerCode;
		this.price = price;
		this.amount = amount;
		this.type = type;
		this.share = share;
		this.buy = buy;
		this.plan = plan;
		this.mp = mp;
		this.courseIds = courseIds;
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
		StringBuffer stringBuffer = new StringBuffer();
		// Every branch starts with usertoken. Values are appended as plain text, so a field the
		// constructor left unset shows up as the word null.
		if(requestID == 41){
			stringBuffer.append("usertoken").append("=").append(getString(UserManager.getToken()));
			stringBuffer.append("&").append("stockCode").append("=").append(innerCode);
			stringBuffer.append("&").append("contest").append("=").append("1");
		}else if(requestID == 113){
		    stringBuffer.append("usertoken").append("=").append(getString(UserManager.getToken()));
			stringBuffer.append("&").append("code").append("=").append(innerCode);
		}else if(requestID == 44){
                stringBuffer.append("usertoken").append("=").append(getString(UserManager.getToken()));
                stringBuffer.append("&").append("id").append("=").append(recordId);
		} else {
			stringBuffer.append("usertoken").append("=").append(getString(UserManager.getToken()));
			stringBuffer.append("&").append("innerCode").append("=").append(innerCode);
			stringBuffer.append("&").append("contest").append("=").append("1");
			stringBuffer.append("&").append("price").append("=").append(price);
			stringBuffer.append("&").append("amount").append("=").append(amount);
			stringBuffer.append("&").append("type").append("=").append(type);
			stringBuffer.append("&").append("share").append("=").append(share);
			stringBuffer.append("&").append("buy").append("=").append(buy);
			stringBuffer.append("&").append("plan").append("=").append(plan);
			stringBuffer.append("&").append("mp").append("=").append(mp);
			stringBuffer.append("&").append("courseIDs").append("=").append(courseIds);
		}
		return stringBuffer.toString();
	}

	@Override
	public Object getData() throws Exception {
		// Response decoding is delegated to StringUtils.decode on the inherited tempData.
		return StringUtils.decode(tempData);
	}
}
