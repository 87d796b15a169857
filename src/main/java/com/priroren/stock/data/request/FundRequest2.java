/*
 * Builds the GET query for fund account, payment and purchase calls. requestID picks one of three
 * command groups (195, 196, 197) and subType picks the command within it. The constructors store
 * their positional arguments in fields according to subType. getRequestData joins a command word
 * with those fields by '&', encodes the whole text through ResponseDecoder.encode and sends it as
 * the data parameter, followed by token and device parameters. A subType paired with the wrong
 * constructor leaves its fields null, and a requestID/subType pair with no case sends an empty
 * data value.
 */
package com.priroren.stock.data.request;

import com.priroren.stock.codec.ResponseDecoder;
import com.priroren.stock.data.helper.DeviceInfo;
import com.priroren.stock.data.helper.UserManager;
import com.priroren.stock.tool.StringUtils;

/**
 * Get fund data.
 * 基金交易
 */
public class FundRequest2 extends BaseRequest {

	/**
	 * Decides both which constructor arguments are kept and which command getRequestData builds.
	 */
	private int subType;
	/**
	 * Fixed page size sent with every paged command (9, 23, 24, 28, 33, 34, 38, 44); nothing in
	 * this class changes it.
	 */
	private String pageSize = "20";
	private String subId;

	private String pageNo;
	private String itemId;
	/**
	 * 金额
	 */
	private String amount;
	private String extraValue;
	private String password;
	private String newPassword;
	private String confirmPassword;
	private String name;
	/**
	 * 身份证号码
	 */
	private String idCardNo;
	private String bankCode;
	/**
	 * 银行卡号
	 */
	private String bankAccountNo;
	private String bankName;

	private String confirmCode;
	private String bankCardNo;
	private String verifyCode;
	private String agreementId;


	/**
	 * Used by commands that carry no arguments, such as 1, 7, 19 or 36.
	 */
	public FundRequest2(int requestID, int subType) {
		this.requestID = requestID;
		this.subType = subType;
	}

	/**
	 * Construct for subRequest 2, 6, 9, 11, 13, 15, 20, 21, 24, 27, 33, 34, 39, 40, 43.
	 */
	public FundRequest2(int requestID, int subType, String value) {
		this.requestID = requestID;
		this.subType = subType;
		// Most branches differ only in the field they fill. The field matters because
		// getRequestData reads a fixed field per subType: for example, subType 9 reads pageNo and
		// subType 6 reads amount.
		if (subType == 2) {
			itemId = value;
		} else if (subType == 39) {
			itemId = value;
		} else if (subType == 43) {
			itemId = value;
		} else if (subType == 40) {
			itemId = value;
		} else if (subType == 6) {
			amount = value;
		} else if (subType == 9 || subType == 33 || subType == 34) {
			pageNo = value;
		} else if (subType == 11) {
			amount = value;
		} else if (subType == 13) {
			amount = value;
		} else if (subType == 15 || subType == 20) {
			itemId = value;
		} else if (subType == 21) {
			extraValue = value;
		} else if (subType == 24) {
			pageNo = value;
		} else if (subType == 27) {
			itemId = value;
		}
	}

	/**
	 * Construct for subRequest 3, 5, 8, 22, 23, 28, 30, 31, 37, 38, 41, 44.
	 */
	public FundRequest2(int requestID, int subType, String value1, String value2) {
		this.requestID = requestID;
		this.subType = subType;
		// value1 and value2 mean different things per subType, and any subType not listed stores
		// neither.
		if (subType == 3) {
			name = value1;
			idCardNo = value2;
		} else if (subType == 5) {
			bankCardNo = value1;
			confirmCode = value2;
		} else if (subType == 8) {
			password = value1;
			confirmPassword = value2;
		} else if (subType == 22) {
			amount = value1;
			extraValue = value2;
		} else if (subType == 23) {
			// For 23 the subId follows the paging values in the command, but for 38 and 44 it
			// comes before pageSize.
			pageNo = value1;
			subId = value2;
		}else if (subType == 38) {
			pageNo = value1;
			subId = value2;
		}else if (subType == 44) {
			pageNo = value1;
			subId = value2;
		} else if (subType == 28) {
			pageNo = value1;
			itemId = value2;
		} else if (subType == 31) {
			// The arguments are swapped here: value1 is the verify code and value2 the name, while
			// the vocecheck command sends the name first.
			name = value2;
			verifyCode = value1;
		} else if (subType == 30) {
			verifyCode = value1;
			password = value2;
		} else if (subType == 37) {
			bankCode = value1;
			bankAccountNo = value2;
		} else if(subType==41){
			itemId = value1;
			agreementId = value2;
		}
	}

	/**
	 * Construct for subRequest 17, 4, 26.
	 */
	public FundRequest2(int requestID, int subType, String value1, String value2, String value3) {
		this.requestID = requestID;
		this.subType = subType;
		if (subType == 17) {
			itemId = value1;
			amount = value2;
			extraValue = value3;
		} else if (subType == 26) {
			password = value1;
			confirmPassword = value2;
			newPassword = value3;
		}  else if (subType == 4) {
			// The arguments arrive as code, account, name, but the bindcard command sends code,
			// name, account.
			bankCode = value1;
			bankAccountNo = value2;
			bankName = value3;
		}
	}

	/**
	 * Construct for subRequest 12.
	 */
	public FundRequest2(int requestID, int subType, String value1, String value2, String value3, String value4) {
		this.requestID = requestID;
		this.subType = subType;
		// Only subType 12 keeps the four values, in the same order the withholdconfirm command
		// sends them.
		if (subType == 12) {
			amount = value1;
			itemId = value2;
			confirmCode = value3;
			extraValue = value4;
		}
	}

	/**
	 * Construct for subRequest 18.
	 */
	public FundRequest2(int requestID, int subType, String value1, String value2, String value3, String value4, String value5, String value6) {
		this.requestID = requestID;
		this.subType = subType;
		// The command for 18 sends amount, verifyCode, confirmCode, agreementId, itemId,
		// extraValue, which is a different order from the arguments here.
		if (subType == 18) {
			amount = value1;
			verifyCode = value2;
			confirmCode = value3;
			extraValue = value4;
			itemId = value5;
			agreementId = value6;
		}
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
		// Stays empty when nobody is logged in, so the userToken parameter is then sent with no
		// value.
		String userToken = "";
		if (UserManager.isLoggedIn()) {
			userToken = UserManager.getToken();
		}

		StringBuffer stringBuffer = new StringBuffer();
		// The data key is written before the switch, so a missing case still yields data= with
		// nothing after it.
		stringBuffer.append("data").append("=");
		String data = "";
		// A requestID outside 195, 196 and 197 matches no group and also leaves data empty.
		if (requestID == 195) {
			switch (subType) {
				case 1:
					data = ResponseDecoder.encode("getalllist");
					break;
				case 2:
					data = ResponseDecoder.encode("getsingle" + "&" + itemId);
					break;
				case 25:
					data = ResponseDecoder.encode("getregular");
					break;
				case 39:
					data = ResponseDecoder.encode("getsinglenew" + "&" + itemId);
					break;
				case 42:
					data = ResponseDecoder.encode("getstruct");
					break;
				case 43:
					data = ResponseDecoder.encode("getsinglestruct" + "&" + itemId);
					break;
				case 45:
					data = ResponseDecoder.encode("getregularnew");
					break;
			}
		}else if (requestID == 196) {
			switch (subType) {
				case 3:
					data = ResponseDecoder.encode("idcheck&" + name + "&" + idCardNo);
					break;
				case 4:
					data = ResponseDecoder.encode("bindcard&" + bankCode + "&" + bankName + "&" + bankAccountNo);
					break;
				case 5:
					data = ResponseDecoder.encode("bindcardconfirm&" + bankCardNo + "&" + confirmCode);
					break;
				case 6:
					data = ResponseDecoder.encode("withhold&" + amount);
					break;
				case 7:
					data = ResponseDecoder.encode("getpaystatus");
					break;
				case 8:
					data = ResponseDecoder.encode("settradepwd&" + password + "&" + confirmPassword);
					break;
				case 36:
					data = ResponseDecoder.encode("getallbank");
					break;
				case 37:
					data = ResponseDecoder.encode("bankcardcheck&" + bankCode + "&" + bankAccountNo);
					break;
				case 10:
					data = ResponseDecoder.encode("withholdinfo");
					break;
				case 11:
					data = ResponseDecoder.encode("withholdpay&" + amount);
					break;
				case 12:
					data = ResponseDecoder.encode("withholdconfirm&" + amount + "&" + itemId + "&" + confirmCode + "&" + extraValue);
					break;
				case 13:
					data = ResponseDecoder.encode("withdraw&" + amount);
					break;
				case 14:
					data = ResponseDecoder.encode("withdrawinfo");
					break;
				case 15:
					data = ResponseDecoder.encode("choosepay&" + itemId);
					break;
				case 16:
					data = ResponseDecoder.encode("turninto");
					break;
				case 22:
					data = ResponseDecoder.encode("turnout&" + amount + "&" + extraValue);
					break;
				case 21:
					data = ResponseDecoder.encode("turnoutinfo&" + extraValue);
					break;
				case 20:
					data = ResponseDecoder.encode("buyinfonew&" + itemId);
					break;
				case 40:
					data = ResponseDecoder.encode("getallserviceagreement&" + itemId);
					break;
				case 41:
					data = ResponseDecoder.encode("getallcreditagreement&" + itemId + "&" + agreementId);
					break;
				case 26:
					// Sends the three passwords as password, confirmPassword, newPassword,
					// matching the argument order of the five-argument constructor.
					data = ResponseDecoder.encode("updatepwd&" + password + "&" + confirmPassword + "&" + newPassword);
					break;
				case 29:
					data = ResponseDecoder.encode("pwdsetgetcode");
					break;
				case 30:
					data = ResponseDecoder.encode("tradepwdsetbycode&" + verifyCode + "&" + password);
					break;
				case 31:
					data = ResponseDecoder.encode("vocecheck&" + name + "&" + verifyCode);
					break;
			}
		} else if (requestID == 197) {
			switch (subType) {
				case 32:
					data = ResponseDecoder.encode("getdrawinfo");
					break;
				case 33:
					// Example: pageNo "3" gives the plain text getdrawlist&20&3, which is encoded
					// as a whole before being appended.
					data = ResponseDecoder.encode("getdrawlist" + "&" + pageSize + "&" + pageNo);
					break;
				case 34:
					data = ResponseDecoder.encode("gethistory" + "&" + pageSize + "&" + pageNo);
					break;
				case 9:
					data = ResponseDecoder.encode("getyelist" + "&" + pageSize + "&" + pageNo);
					break;
				case 24:
					data = ResponseDecoder.encode("getprofitlist" + "&" + pageSize + "&" + pageNo);
					break;
				case 27:
					data = ResponseDecoder.encode("getcurrent" + "&" + itemId);
					break;
				case 28:
					// getpayuserlist puts the item id ahead of the paging values, so subType 28
					// needs both pageNo and itemId from the two-value constructor.
					data = ResponseDecoder.encode("getpayuserlist" + "&" + itemId +"&" + pageSize + "&" + pageNo);
					break;

				case 17:
					data = ResponseDecoder.encode("purchase&" + itemId + "&" + amount + "&" + extraValue);
					break;
				case 18:
					data = ResponseDecoder.encode("purchaseconfirm&" + amount + "&" + verifyCode + "&" + confirmCode + "&" + agreementId + "&" + itemId + "&" + extraValue);
					break;
				case 19:
					data = ResponseDecoder.encode("getmyfund");
					break;
				case 23:
					data = ResponseDecoder.encode("gettradelist" + "&" + pageSize + "&" + pageNo + "&" + subId);
					break;
				case 35:
					data = ResponseDecoder.encode("getfundall");
					break;
				case 38:
					data = ResponseDecoder.encode("getmyregular&" + subId + "&" + pageSize + "&" + pageNo);
					break;
				case 44:
					data = ResponseDecoder.encode("getmystruct&" + subId + "&" + pageSize + "&" + pageNo);
					break;
			}
		}
		// The device and source parameters follow data and are sent for every request, whatever
		// the group.
		stringBuffer.append(data);
		stringBuffer.append("&").append("userToken").append("=").append(userToken);
		// source is always the constant 1; the device values pass through the inherited getString
		// before being appended.
		stringBuffer.append("&").append("source").append("=").append("1");
		stringBuffer.append("&").append("macid").append("=").append(getString(DeviceInfo.deviceId));
		stringBuffer.append("&").append("version").append("=").append(getString(DeviceInfo.versionName));
		stringBuffer.append("&").append("phonetype").append("=").append(getString(DeviceInfo.deviceModel));
		stringBuffer.append("&").append("appmarket").append("=").append(getString(DeviceInfo.channelCode));
		return stringBuffer.toString();
	}

	@Override
	public Object getData() throws Exception {
		// Response decoding is left to StringUtils.decode on the inherited tempData.
		return StringUtils.decode(tempData);
	}
}
