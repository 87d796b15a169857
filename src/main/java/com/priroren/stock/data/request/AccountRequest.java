/*
 * Builds the POST body for account operations as a JSON object. One constructor stores real-name
 * and ID fields. The other maps two generic string arguments onto fields chosen by an action type.
 * getRequestData then picks the JSON "action" and the field names from requestID and actionType,
 * putting the current user token first in every body. getData passes the raw response held in
 * tempData through StringUtils.decode.
 */
package com.priroren.stock.data.request;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import com.priroren.stock.data.helper.UserManager;
import com.priroren.stock.tool.StringUtils;

import org.json.JSONObject;

public class AccountRequest extends BaseRequest {

  /**
   * Each constructor fills only some of these fields. Fields it does not set stay null, or 0 for
   * actionType, and a branch that reads them sends those defaults.
   */
  private String realName;
  private String idCode;
  private int actionType;
  private String password;
  private String oldPassword;
  private String phone;
  private String smsCode;
  private String pid;

  // 实名认证
  public AccountRequest(int requestId, String realName, String idCode) {
    // This constructor leaves actionType at 0, so it only produces a useful body with requestID
    // 250. With 251, no action branch matches and only usertoken is sent.
    this.requestID = requestId;
    this.realName = realName;
    this.idCode = idCode;
  }

  /**
   * The meaning of first and second depends on type. For 1 or 7, first is the password and second
   * is ignored. For 2, first is the new password and second the old one. For 4, they are idCode
   * and smsCode. For 5, they are password and pid. For 3, first is the phone. Types 6 and 8 store
   * only actionType. Example: type 2 with ("a", "b") later sends newpwd=a and oldpwd=b.
   */
  public AccountRequest(int requestId, int type, String first, String second) {
    this.requestID = requestId;
    actionType = type;
    if (type == 1 || type == 7) {
      this.password = first;
    } else if (type == 2) {
      password = first;
      oldPassword = second;
    } else if (type == 4) {
      idCode = first;
      smsCode = second;
    } else if (type == 5) {
      password = first;
      this.pid = second;
    } else if (type == 3) {
      this.phone = first;
    }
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
    // The token is read when the body is built, not when the request is constructed.
    String usertoken = UserManager.getToken();
    JSONObject reqJson = new JSONObject();
    try {
      reqJson.put("usertoken", usertoken);
      // Any requestID other than 250 or 251 yields a body holding only usertoken.
      if (requestID == 250) {
        reqJson.put("action", "realauthcheckbyutoken");
        reqJson.put("id", idCode);
        reqJson.put("realname", realName);
        reqJson.put("type", 1);
      } else if (requestID == 251) {
        if (actionType == 1) {
          reqJson.put("action", "tradepwdset");
          reqJson.put("tradepwd", password);
        } else if (actionType == 2) {
          reqJson.put("action", "updatepwdset");
          reqJson.put("newpwd", password);
          reqJson.put("oldpwd", oldPassword);
        } else if (actionType == 3) {
          reqJson.put("action", "sendsmsmessage");
          reqJson.put("phone", phone);
        } else if (actionType == 4) {
          reqJson.put("action", "smsmessagecheck");
          reqJson.put("idcode", idCode);
          reqJson.put("code", smsCode);
        } else if (actionType == 5) {
          reqJson.put("action", "updatepwd");
          reqJson.put("pid", pid);
          reqJson.put("newtrade", password);
        } else if (actionType == 6) {
          reqJson.put("action", "getphone");
        } else if (actionType == 7) {
          reqJson.put("action", "checktradelogin");
          reqJson.put("tradepwd", password);
        } else if (actionType == 8) {
          reqJson.put("action", "isexsitpwd");
        }
      }
    } catch (Exception e) {
      // If a put fails, the exception is printed and the partly filled object is still serialized
      // below.
      ThrowableExtension.printStackTrace(e);
    }
    return reqJson.toString();
  }

  @Override
  public Object getData() throws Exception {
    return StringUtils.decode(tempData);
  }

}
