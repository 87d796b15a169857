/*
 * Builds POST bodies for account-opening calls. requestID picks the branch, and for requests 257
 * and 265 the action value picks the variant. Constructors fill only the fields a branch reads,
 * and the user token is read from UserManager each time the body is built.
 */
package com.priroren.stock.data.request;

import com.priroren.stock.codec.ResponseDecoder;
import com.priroren.stock.data.helper.UserManager;
import com.priroren.stock.tool.StringUtils;

/**
 * 开户服务
 */
public class OpenAccountRequest extends BaseRequest {

	private int action;
	private String stockCode;
	private String securityId;
	private String phoneNumber;
	private String smsCode;
	private String areaCode;
	
	public OpenAccountRequest(int requestID) {
		this.requestID = requestID;
	}
	/**开通券商
	 */
	public OpenAccountRequest(int requestID, int action, String securityId,String stockCode) {
		this.requestID = requestID;
		this.action = action;
		this.securityId = securityId;
		// Requests 256 and 257 read the last argument as stockCode. Any other ID, such as 265 with
		// action 1, reads it as the phone number.
		if (requestID == 256 || requestID == 257) {
			this.stockCode = stockCode;
		}else {
			this.phoneNumber=stockCode;
		}
	}
	
	/**调用接口
	 */
	public OpenAccountRequest(int requestID, int action, String code,String phone,String area) {
		this.requestID = requestID;
		this.action = action;
		this.smsCode = code;
		this.phoneNumber = phone;
		this.areaCode =area;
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
		StringBuffer requestData = new StringBuffer();
		String  token = UserManager.getToken();
		if (requestID == 256 ) {
			 requestData.append("action").append("=").append("GetOpenAccountNewListNew")
					 	.append("&").append("code").append("=").append(stockCode);
		}else if (requestID == 257) {
			// An action other than 1, 2 or 3 leaves the body empty.
			if(action == 1){
			requestData.append("userToken").append("=").append(token)
						.append("&").append("action").append("=").append("ChooseOpenAccountNew")
						.append("&").append("code").append("=").append(stockCode);
			}else if (action == 2) {
				requestData.append("userToken").append("=").append(token)
				.append("&").append("action").append("=").append("UserOpenAccountRecord");
			}else if (action == 3) {
				requestData.append("userToken").append("=").append(token)
				.append("&").append("action").append("=").append("AddUserOpenAccountRecord")
				.append("&").append("SecurityID").append("=").append(securityId);
			}
		}else if (requestID == 269) {
			requestData.append("userToken").append("=").append(token)
			.append("&").append("action").append("=").append("getsecuritydetail");
		}else if (requestID == 265) {
			// The pieces are joined with "&" into one string and passed through
			// ResponseDecoder.encode, so they travel as a single data value. An action other than
			// 1 or 2 sends data with an empty value.
			String data = "";
			if (action == 1) {
				data = ResponseDecoder.encode("smsmessagecheck&1&"+phoneNumber+"&"+securityId);
			}else if (action == 2) {
				data = ResponseDecoder.encode("smsmessageverify&"+areaCode+"&"+smsCode+"&"+phoneNumber);
			}
			
			requestData.append("userToken").append("=").append(token).append("&")
			.append("data").append("=").append(data);
		}
	
		// Any other requestID yields an empty body.
		return requestData.toString();
	}

	@Override
	public Object getData() throws Exception {
		return StringUtils.decode(tempData);
	}

}
