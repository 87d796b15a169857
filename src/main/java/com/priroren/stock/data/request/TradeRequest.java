/*
 * Builds JSON POST bodies for trading-account and payment calls, selected by requestType.
 * Constructors spread positional strings across fields according to requestType. getRequestData
 * writes a common header (user, token, a shared sequence number, a timestamp and package info),
 * then a bizcode and its fields. Types 1, 39, 40 and 37 skip the trade certificate; every other
 * type attaches TradePzAuthManager.tradeCert and, unless needsAccountId excludes it, the account
 * ID. Responses in tempData are passed through StringUtils.decode.
 */
package com.priroren.stock.data.request;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.priroren.stock.data.helper.DeviceInfo;
import com.priroren.stock.data.helper.TradePzAuthManager;
import com.priroren.stock.data.helper.UserManager;
import com.priroren.stock.tool.StringUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

public class TradeRequest extends BaseRequest {

	/**
	 * Chooses the bizcode and fields; it is separate from requestID, which is inherited rather
	 * than declared here.
	 */
	private int requestType = 0;
	
	private String accountId;
	private String password;
	private String newPassword;
	private String startTime;
	private String endDate;
	private String orderNo;
	private String listId;
	private String symbol;
	private String realName;
	private String icCode;
	private String moneyValue;
	private String ticketInfo;
	private String validationCode;
	private String cardId;
	private String bankCode;
	private String bankAccount;
	private String phoneNo;
	private String provinceName;
	private String cityName;
	private String market;
	private String price;
	private String quantity;
	private String realMoney;
	private String grantMoney;
	private int days;
	private String transferAmount;
	
	
	/**
	 * Read only by type 41, for history paging.
	 */
	private int pageNo;
	
	
	public TradeRequest(int requestID, int requestType) {
		this.requestID = requestID;
		this.requestType = requestType;
	}
	
	public TradeRequest(int requestID, int requestType, String tmp) {
		this.requestID = requestID;
		this.requestType = requestType;
		// Single-string mapping: types 1 and 39 take a password, 25 a start time, 32 a card ID,
		// and any other type an account ID.
		switch (requestType) {
		case 1:
		case 39:
			this.password = tmp;
			break;
		case 25:
			this.startTime = tmp;
			break;
		case 32:
			cardId = tmp;
			break;
		default:
			this.accountId = tmp;
			break;
		}
	}
	
	public TradeRequest(int requestID, int requestType, String tmp1, String tmp2) {
		this.requestID = requestID;
		this.requestType = requestType;
		// For 20 and 21 the first string is the amount and the second the card ID; any type not
		// listed reads the pair as an account ID and a symbol.
		switch (requestType) {
		case 20:
		case 21:
			this.cardId = tmp2;
			this.moneyValue = tmp1;
			break;
		case 18:
			this.realName = tmp1;
			this.icCode = tmp2;
			break;
		case 6:
			this.accountId = tmp1;
			this.orderNo = tmp2;
			break;
		case 11:
		case 12:
			this.accountId = tmp1;
			this.listId = tmp2;
			break;
		case 22:
		case 23:
			this.ticketInfo = tmp1;
			this.validationCode = tmp2;
			break;
		case 40:
			this.password = tmp1;
			this.newPassword = tmp2;
			break;
		default:
			this.accountId = tmp1;
			this.symbol = tmp2;
			break;
		}
	}
	
	/**
	 * Serves the order and fill queries 7 to 10, which send startTime and endDate as begindate and
	 * enddate.
	 */
	public TradeRequest(int requestID, int requestType, String accountId, String startTime, String endDate) {
		this.requestID = requestID;
		this.requestType = requestType;
		this.accountId = accountId;
		this.startTime = startTime;
		this.endDate = endDate;
	}
	
	public TradeRequest(int requestID, int requestType, String bankcode, String bankaccount, String phoneno, 
			String provincename, String cityname) {
		this.requestID = requestID;
		this.requestType = requestType;
		// Type 19 reads the five strings as bank-card details; any other type, such as 4 or 5,
		// reads them as account, symbol, market, price and quantity for an order.
		if (requestType == 19) {
			this.bankCode = bankcode;
			this.bankAccount = bankaccount;
			this.phoneNo = phoneno;
			this.provinceName = provincename;
			this.cityName = cityname;
		} else {
			this.accountId = bankcode;
			this.symbol = bankaccount;
			this.market = phoneno;
			this.price = provincename;
			this.quantity = cityname;
		}
	}
	
	/**
	 * Fields for opening, renewing and topping up an account (types 14, 15 and 16).
	 */
	public TradeRequest(int requestID, int requestType, String accountId, String realMoney, String grantMoney, int days, String transferAmount) {
		this.requestID = requestID;
		this.requestType = requestType;
		this.accountId = accountId;
		this.realMoney = realMoney;
		this.grantMoney = grantMoney;
		this.days = days;
		this.transferAmount = transferAmount;
	}

	/**
	 * Paged account history for type 41.
	 */
	public TradeRequest(int requestID, int requestType, String accountId, int pageNo) {
		this.requestID = requestID;
		this.requestType = requestType;
		this.accountId = accountId;
		this.pageNo = pageNo;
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
		// When logged out, requests go out with userID "-1" and an empty token, and the password
		// hashes below are then built from "-1".
		String userID = "-1";
		String usertoken = "";
		if (UserManager.isLoggedIn()) {
			userID = UserManager.getUserId();
			usertoken = UserManager.getToken();
		}
		
		JSONObject object = new JSONObject();
		
		try {
			object.put("userID", userID);
			object.put("usertoken", usertoken);
			
			// Fixed dealer and protocol version, sent with every type.
			object.put("stockdealer", "homs");		
			object.put("ver", "1.0");
			// Post-increment on a shared static counter: every body built, across all TradeRequest
			// instances, uses the next sequence number.
			object.put("flowno", TradePzAuthManager.status ++);
			object.put("biztime", getBizTime());
			object.put("packtype", DeviceInfo.defaultMarketId);
			object.put("packver", DeviceInfo.versionName);
			object.put("s", DeviceInfo.channelCode);
			
			if (this.requestType == 1) {
				
				object.put("bizcode", "login");
				
				// Login proof: md5 of userID, the fixed salt string and the password, hashed again
				// with the same salt and the current millisecond tick; the tick is sent alongside.
				long tick = System.currentTimeMillis();
				String en2 = StringUtils.md5(userID + "-PASSWORD_SALT-" + password);
				en2 = StringUtils.md5(en2 + "-PASSWORD_SALT-" + tick);
				object.put("en2", en2);
				object.put("tick", tick);
				
			} else if (this.requestType == 39) {
				
				object.put("bizcode", "modifypwd");
				// Type 39 sends only the salted password hash, with en2 and tick left as empty
				// strings.
				object.put("en1", StringUtils.md5(userID + "-PASSWORD_SALT-" + password));
				object.put("en2", "");
				object.put("tick", "");
				
			} else if (this.requestType == 40) {
				
				object.put("bizcode", "modifypwd");
				long tick = System.currentTimeMillis();
				// Type 40 sends the old password hash without a tick as en1, and the new password
				// hash re-hashed with the tick as en2.
				String en1 = StringUtils.md5(userID + "-PASSWORD_SALT-" + password);
				String en2 = StringUtils.md5(userID + "-PASSWORD_SALT-" + newPassword);
				en2 = StringUtils.md5(en2 + "-PASSWORD_SALT-" + tick);
				object.put("en1", en1);
				object.put("en2", en2);
				object.put("tick", tick);
				
			} else if (this.requestType == 37) {
				
				// Types 1, 39, 40 and 37 stop here without a trade certificate or account ID.
				object.put("bizcode", "isopentrade");
				
			} else {
				
				// A null certificate is replaced in the shared field itself, so later requests
				// also read an empty string.
				if (TradePzAuthManager.tradeCert == null) {
					TradePzAuthManager.tradeCert = "";
				}
				object.put("tradecert", TradePzAuthManager.tradeCert);
				
				if (needsAccountId(this.requestType)) {
					object.put("accountID", accountId);
				}
				
				if (this.requestType == 2) {
					
					object.put("bizcode", "queryaccountdetail");

				} else if (this.requestType == 3) {
					
					object.put("bizcode", "querystockpage");
					object.put("symbol", symbol);
					
				} else if (this.requestType == 4 || this.requestType == 5) {
					
					// The order fields come from the non-19 branch of the five-string constructor.
					object.put("bizcode", "buysell");
					object.put("stkcode", symbol);
					object.put("market", market);
					object.put("price", price);
					object.put("qty", quantity);
					long time = System.currentTimeMillis();
					// The current millisecond time is sent as the client order number.
					object.put("clordno", time);
					
					// Type 4 sends B and type 5 sends S; every other order field is shared.
					if (this.requestType == 4) {
						object.put("bstype", "B");
					} else if (this.requestType == 5) {
						object.put("bstype", "S");
					}
					
				} else if (this.requestType == 6) {
				
					object.put("bizcode", "cancel");
					// The order number comes from the two-string constructor's type 6 case.
					object.put("orderno", orderNo);
					
				} else if (this.requestType == 8 || this.requestType == 10) {
					
					// Types 8 and 10 both query orders, and 7 and 9 both query fills, sending the
					// same date-range fields.
					object.put("bizcode", "querywt");
					object.put("begindate",  startTime);
					object.put("enddate", endDate);
					
				} else if (this.requestType == 7 || this.requestType == 9) {
					
					object.put("bizcode", "querycj");
					object.put("begindate",  startTime);
					object.put("enddate", endDate);
					
				} else if (this.requestType == 13) {
					
					object.put("bizcode", "queryusersummary");
					
				} else if (this.requestType == 42) {
					
					object.put("bizcode", "getbuysellaccountlist");
					
				} else if (this.requestType == 11) {
					
					object.put("bizcode", "querypositiondetail");
					object.put("listID", listId);
					
				}else if (this.requestType == 12) {
					
					object.put("bizcode", "querytransdetail");
					object.put("listID", listId);
					
				} else if (this.requestType == 14) {
					
					object.put("bizcode", "openaccount");
					object.put("realMoney", realMoney);
					object.put("grantMoney", grantMoney);
					object.put("days", days);
					object.put("transferAmount", transferAmount);
					
				} else if (this.requestType == 15) {
					
					object.put("bizcode", "renewalaccount");
					object.put("days", days);
					object.put("transferAmount", transferAmount);
					
				} else if (this.requestType == 16) {
					
					object.put("bizcode", "addrealmoney");
					object.put("realMoney", realMoney);
					
				} else if (this.requestType == 17) {
					
					object.put("bizcode", "earlycloseaccount");
					
				} else if (this.requestType == 18) {
					
					object.put("bizcode", "sina_setrealname");
					object.put("realName", realName);
					object.put("icCode", icCode);
					
				} else if (this.requestType == 20) {
					
					object.put("bizcode", "sina_deposit");
					object.put("moneyValue", moneyValue);
					object.put("cardID", cardId);
					
				} else if (this.requestType == 21) {
					
					object.put("bizcode", "sina_withdraw");
					object.put("moneyValue", moneyValue);
					object.put("cardID", cardId);
					
				} else if (this.requestType == 22) {
					
					object.put("bizcode", "sina_payadvance");
					object.put("ticketInfo", ticketInfo);
					object.put("validationCode", validationCode);
					
				} else if (this.requestType == 23) {
					
					object.put("bizcode", "sina_bindbankcard_advance");
					object.put("ticketInfo", ticketInfo);
					object.put("validationCode", validationCode);
					
				} else if (this.requestType == 19) {
					
					object.put("bizcode", "sina_bindbankcard");
					object.put("bankCode", bankCode);
					object.put("bankAccount", bankAccount);
					object.put("phoneNo", phoneNo);
					object.put("provinceName", provinceName);
					object.put("cityName", cityName);
					
				} else if (this.requestType == 24) {
					
					object.put("bizcode", "sina_querybankcardlist");
					
				} else if (this.requestType == 26) {
					
					object.put("bizcode", "sina_getcitylist");
					
				} else if (this.requestType == 25) {
					
					object.put("bizcode", "sina_querytrade");
					object.put("startTime", startTime);
					
				} else if (this.requestType == 27) {
					
					object.put("bizcode", "sina_depositpage");
					
				} else if (this.requestType == 28) {
					
					object.put("bizcode", "sina_accountpage");
					
				} else if (this.requestType == 29) {
					
					object.put("bizcode", "sina_querybanklist");
					
				} else if (this.requestType == 30) {
					
					object.put("bizcode", "sellall");
					
				} else if (this.requestType == 31) {
					
					object.put("bizcode", "heartbeat");
					
				} else if (this.requestType == 32) {

					object.put("bizcode", "sina_unbindbankcard");
					object.put("cardID", cardId);
					
				} else if (this.requestType == 33) {

					object.put("bizcode", "openaccountpage");

				} else if (this.requestType == 34) {

					object.put("bizcode", "renewalaccountpage");

				} else if (this.requestType == 35) {

					object.put("bizcode", "earlycloseaccountpage");

				} else if (this.requestType == 36) {

					object.put("bizcode", "getstockblacklist");

				} else if (this.requestType == 38) {

					object.put("bizcode", "sina_bindcardpage");
					
				} else if (this.requestType == 41) {
					
					object.put("bizcode", "queryuseraccounthistory");
					object.put("pageNo", pageNo);
					
				} 
			}
		
		} catch (Exception e) {
			ThrowableExtension.printStackTrace(e);
		}
		
		// Any put failure is only logged and the partly filled object is still returned; a type
		// with no matching branch sends the header, certificate and account but no bizcode.
		return object.toString();
	}

	@Override
	public Object getData() throws Exception {
		return StringUtils.decode(tempData);
	}

	/**
	 * Returns false only for the listed types (account opening, the sina_ payment and bank calls,
	 * and types 33, 36 and 38), so accountID is omitted for them; every other type, including
	 * unknown ones, gets it.
	 */
	private boolean needsAccountId(int requestType) {
		return ((requestType != 14) &&
				(requestType != 20) &&
				(requestType != 21) &&
				(requestType != 19) &&
				(requestType != 23) &&
				(requestType != 19) &&
				(requestType != 18) &&
				(requestType != 24) &&
				(requestType != 26) &&
				(requestType != 25) &&
				(requestType != 28) &&
				(requestType != 29) &&
				(requestType != 32) &&
				(requestType != 33) &&
				(requestType != 36) &&
				(requestType != 38));
	}
	
	/**
	 * Local time as eight date digits, a space and 24-hour time. The current Date is also printed
	 * to standard output, and an empty string is returned if formatting throws.
	 */
	public String getBizTime() {
		String data = "";
		try {
			Date today = new Date();
			System.out.println(today);
			data = new SimpleDateFormat("yyyyMMdd HH:mm:ss").format(today);
		} catch (Exception e) {
			ThrowableExtension.printStackTrace(e);
		}
		return data;
	}
	

}
