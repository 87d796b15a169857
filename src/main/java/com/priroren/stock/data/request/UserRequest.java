/*
 * Builds requests for user account, login, registration, SMS verification, profile and push
 * settings. Several constructors share a signature shape and assign their arguments to different
 * fields according to requestID, so the id passed must match the fields the body needs.
 * getRequestMethod returns POST for six ids and GET otherwise. getRequestData builds a query
 * string, or for ids 29, 62 and 369 a JSON body of device details. The response is passed through
 * StringUtils.decode.
 */
package com.priroren.stock.data.request;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import com.priroren.stock.data.helper.DeviceInfo;
import com.priroren.stock.data.helper.UserManager;
import com.priroren.stock.tool.StringUtils;

import org.json.JSONObject;

public class UserRequest extends BaseRequest {

  private String userId;
  private int type;
  private int pushId;
  // The thirdparty flag of request 169.
  private int state;
  /**
   * mobileKey supplies the parameter name for request 21.
   */
  private final String mobileKey = "mobile";//手机号
  private final String userKey = "user";//用户
  private final String pwdKey = "pwd";//密码
  private String username;
  private String password;
  private String mobile;
  private String vcode;
  private String oldPassword;
  private String slogan;
  private String accessSecret;
  private String accessKey;
  private String expiresIn;
  private String channel;

  public UserRequest(int requestId) {
    // This is for ids whose body needs only the token, device data, or nothing stored.
    this.requestID = requestId;
  }

  public UserRequest(int requestId, String tagId) {
    this.requestID = requestId;
    // The single string goes to slogan for 64, username for 139, and channel for 297, where it is
    // sent as bannerid. For any other id it goes to userId, so request 87 with "bob" sends
    // uname=bob.
    if (requestID == 64) {
      slogan = tagId;
    } else if (requestID == 139) {
      username = tagId;
    } else if (requestID == 297) {
      channel = tagId;
    } else {
      userId = tagId;
    }
  }

  public UserRequest(int requestId, int type) {
    this.requestID = requestId;
    this.type = type;
  }

  public UserRequest(int requestId, String first, String second) {
    this.requestID = requestId;
    // For 28, the arguments are the old then the new password. For 130, they are mobile and
    // channel. Every other id stores mobile and vcode.
    if (requestID == 28) {
      oldPassword = first;
      password = second;
    } else if (requestID == 130) {
      mobile = first;
      channel = second;
    } else {
      mobile = first;
      vcode = second;
    }

  }

  public UserRequest(int requestId, String first, String second, String third) {
    this.requestID = requestId;
    // For 27, the first argument is the verification code; otherwise it is the username. The
    // second argument is always the password and the third the mobile.
    if (requestID == 27) {
      vcode = first;
    } else {
      username = first;
    }
    password = second;
    mobile = third;
  }

  public UserRequest(int requestId, String mobile, String vcode, int type) {
    this.requestID = requestId;
    // This pairs with the SMS ids 377, 378 and 469, where type is sent as smsType.
    this.mobile = mobile;
    this.vcode = vcode;
    this.type = type;
  }

  public UserRequest(int requestId, String first, String second, String third, String fourth) {
    this.requestID = requestId;
    // The fields are assigned in fixed order regardless of id. Request 23 reads all four of them.
    this.username = first;
    this.password = second;
    this.mobile = third;
    this.vcode = fourth;
  }

  public UserRequest(int requestId, String userid, String accessSecret, String expiresIn, String accessKey, int type) {
    // These are the fields request 94 sends, with userid sent as uid.
    this.requestID = requestId;
    this.userId = userid;
    this.accessSecret = accessSecret;
    this.expiresIn = expiresIn;
    this.accessKey = accessKey;
    this.type = type;
  }

  public UserRequest(int i, String channel, int pushtype) {
    this.requestID = i;
    // Request 112 reads channel and type.
    this.channel = channel;
    this.type = pushtype;
  }

  public UserRequest(int i, int pushtype, int pushId, int thirdparty) {
    // Request 169 sends these as pushtype, pushid and thirdparty.
    this.requestID = i;
    this.type = pushtype;
    this.pushId = pushId;
    this.state = thirdparty;
  }


  @Override
  public int headerSize() {
    return 0;
  }

  @Override
  public String getRequestMethod() {
    // Ids 23, 24 and 463 are POST but still carry a query string from getRequestData. Only 29, 62
    // and 369 get a JSON body.
    if(requestID == 29 || requestID == 369
            ||requestID == 62||requestID==23
            ||requestID==24||requestID==463){
      return "POST";
    }
    return "GET";
  }

  @Override
  public String getRequestData() {
    StringBuffer reqSB = new StringBuffer();
    // This token is read once per build. Branches 23, 50 and 463 call getToken again and append it
    // without getString.
    String usertoken = UserManager.getToken();
    if (requestID == 22) {
      reqSB.append("mobile").append("=").append(mobile).append("&").append("vcode").append("=").append(vcode).append("&").append("usertoken").append("=").append(getString(usertoken));
    } else if (requestID == 26) {
      // The literal f=1 is always included. For example, mobile m1 and vcode v1 give
      // "mobile=m1&f=1&vcode=v1".
      reqSB.append("mobile").append("=").append(mobile).append("&").append("f").append("=").append("1").append("&").append("vcode").append("=").append(vcode);
    } else if (requestID == 24) {
      // loginType is fixed at 1 and the company value is a fixed literal. The device id is passed
      // through StringUtils.encode, while the username and password go through getString.
      reqSB.append("userName").append("=").append(getString(username)).append("&").append("password").append("=")
              .append(getString(password)).append("&").append("loginType").append("=").append("1").append("&").append("deviceid").append("=")
              .append(StringUtils.encode(DeviceInfo.deviceId))
              .append("&").append("company").append("=").append("examplecorp");
    } else if (requestID == 23) {
      // The code value is appended as given, while the other user fields go through getString.
      reqSB.append("userName").append("=").append(getString(username)).append("&").append("password").append("=").append(getString(password))
              .append("&").append("mobile").append("=").append(getString(mobile)).append("&").append("code").append("=").append(vcode)
              .append("&").append("deviceUserToken").append("=").append(UserManager.getToken());
    } else if (requestID == 25) {
      reqSB.append("mobile").append("=").append(mobile).append("&")
              .append("code").append("=").append(vcode);
    } else if (requestID == 128) {
      reqSB.append("mobile").append("=").append(mobile).append("&").append("code").append("=").append(vcode).append("&").append("usertoken").append("=").append(getString(usertoken));
    } else if (requestID == 130) {
      // This sends the mobile under the short key m, with the channel from the two-string
      // constructor.
      reqSB.append("m").append("=").append(mobile).append("&")
              .append("usertoken").append("=").append(getString(usertoken)).append("&")
              .append("channel").append("=").append(channel);
    } else if (requestID == 21) {
      // mobileKey gives the key "mobile" here.
      reqSB.append(mobileKey).append("=").append(mobile).append("&").append("username").append("=").append(username);
    } else if (requestID == 27) {
      reqSB.append("m").append("=").append(getString(mobile)).append("&").append("pw").append("=").append(getString(password)).append("&").append("vcode").append("=").append(getString(vcode));
    } else if (requestID == 28) {
      reqSB.append("oldpwd").append("=").append(getString(oldPassword)).append("&").append("newpwd").append("=").append(getString(password)).append("&").append("usertoken").append("=").append(getString(usertoken));
    } else if (requestID == 136) {
      reqSB.append("width").append("=").append(DeviceInfo.screenWidth).append("&").append("height").append("=").append(DeviceInfo.screenHeight).append("&").append("usertoken").append("=").append(getString(usertoken));
    } else if (requestID == 369
            || requestID == 29
            || requestID == 62) {
      // The body is a JSON object of the token and static DeviceInfo values. If any put throws,
      // the append below is skipped and the body is an empty string.
      JSONObject reqJson = new JSONObject();
      try {
        reqJson.put("usertoken", usertoken);
        // 客户端标示 当前渠道
        reqJson.put("packtype", DeviceInfo.defaultMarketId);
        // 客户端版本号
        reqJson.put("version", DeviceInfo.versionName);
        // 手机型号
        reqJson.put("mobilename", DeviceInfo.deviceModel);
        // 手机系统版本
        reqJson.put("systemversion", DeviceInfo.osVersion);
        reqJson.put("umengToken", DeviceInfo.umengToken);
        reqJson.put("imei", DeviceInfo.deviceId);
        reqSB.append(reqJson.toString());
      } catch (Exception e) {
        ThrowableExtension.printStackTrace(e);
      }

    } else if (requestID == 107 || requestID == 51
            || requestID == 88) {
      // These ids send only userid, with no token.
      reqSB.append("userid").append("=").append(userId);
    } else if (requestID == 50) {
      reqSB.append("userid").append("=").append(userId).append("&").append("usertoken").append("=").append(UserManager.getToken());
    } else if (requestID == 63) {
      reqSB.append("userToken").append("=").append(getString(usertoken)).append("&").append("gender").append("=").append(type);
    } else if (requestID == 64) {
      reqSB.append("userToken").append("=").append(getString(usertoken)).append("&").append("slogan").append("=").append(getString(slogan));
    } else if (requestID == 66) {
      reqSB.append("userToken").append("=").append(getString(usertoken)).append("&").append("mobiletoken").append("=").append(getString(DeviceInfo.userAgent));
    } else if (requestID == 65) {
      reqSB.append("userToken").append("=").append(getString(usertoken)).append("&").append("mobiletoken").append("=").append(getString(DeviceInfo.userAgent)).append("&").append("warnstate").append("=").append(type);
    } else if (requestID == 83) {
      reqSB.append("userToken").append("=").append(getString(usertoken));
    } else if (requestID == 67) {
      // For request 67, the token alone is sent when userId is the logged-in user; otherwise only
      // userid is sent.
      if (UserManager.isCurrentUser(userId)) {
        reqSB.append("userToken").append("=").append(getString(usertoken));
      } else {
        reqSB.append("userid").append("=").append(userId);
      }
    } else if (requestID == 86) {
      // The int from the constructor is sent as type, and userId as id.
      reqSB.append("userToken").append("=").append(getString(usertoken)).append("&")
              .append("type").append("=").append(type).append("&")
              .append("id").append("=").append(userId);
    } else if (requestID == 87) {
      reqSB.append("usertoken").append("=").append(getString(usertoken)).append("&")
              .append("uname").append("=").append(getString(userId));
    }else if(requestID == 94){
      // The third-party values are appended as stored, with no getString.
      reqSB.append("usertoken").append("=").append(getString(usertoken)).append("&")
              .append("uid").append("=").append(userId).append("&")
              .append("access_secret").append("=").append(accessSecret).append("&")
              .append("expires_in").append("=").append(expiresIn).append("&")
              .append("access_key").append("=").append(accessKey).append("&")
              .append("type").append("=").append(type);
    }else if(requestID==100){
      reqSB.append("usertoken").append("=").append(getString(usertoken)).append("&")
              .append("type").append("=").append(type);
    }else if(requestID ==101){
      reqSB.append("p").append("=").append(getString(password)).append("&")
              .append("usertoken").append("=").append(getString(usertoken));
    }else if(requestID ==112){
      reqSB.append("usertoken").append("=").append(usertoken).append("&")
              .append("channel").append("=").append(channel).append("&")
              .append("type").append("=").append(type);
    }else if(requestID ==126){
      reqSB.append("usertoken").append("=").append(getString(usertoken));
    }else if(requestID ==127||requestID ==129||requestID==123||requestID==291||requestID==292||requestID==363){
      reqSB.append("usertoken").append("=").append(getString(usertoken));
    }else if(requestID ==139){
      reqSB.append("usertoken").append("=").append(getString(usertoken)).append("&")
              .append("username").append("=").append(username);
    }else if(requestID ==169){
      // This is the one branch here that sends no user token.
      reqSB.append("pushtype").append("=").append(type).append("&")
              .append("pushid").append("=").append(pushId).append("&")
              .append("thirdparty").append("=").append(state);
    }else if(requestID ==297){
      reqSB.append("usertoken").append("=").append(getString(usertoken)).append("&")
              .append("bannerid").append("=").append(channel);
    }else if(requestID ==310||requestID ==312||requestID==446){
      reqSB.append("usertoken").append("=").append(getString(usertoken));
    }
    else if (requestID == 377) {
      // Request 377 names the code "vcode", while 378 and 469 name it "code". Both send the type
      // as smsType.
      reqSB.append("mobile").append("=").append(mobile).append("&")
              .append("vcode").append("=").append(vcode).append("&").append("smsType").append("=").append(type);
    }else if(requestID== 378||requestID==469){
      reqSB.append("mobile").append("=").append(mobile).append("&")
              .append("code").append("=").append(vcode).append("&").append("smsType").append("=").append(type);
    }else if(requestID == 463){
      reqSB.append("usertoken").append("=").append(UserManager.getToken());
    }
    // Ids not handled above give an empty string.
    return reqSB.toString();
  }

  @Override
  public Object getData() throws Exception {
    return StringUtils.decode(tempData);
  }

}
