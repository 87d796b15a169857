/*
 * Converts server JSON text into the app's entity objects: login and profile data, friend,
 * subscription and user-search lists, relation flags, trade and profit totals, account-opening
 * details and contact info. Most methods parse by hand with org.json and copy only keys that are
 * present and not JSON null. They turn any parse failure into a printed stack trace and a null
 * result. The totals and contact methods instead map the whole text onto an entity class with
 * Gson. The methods are independent, except that parseUserList stores the last search key in a
 * shared static field.
 */
package com.priroren.stock.data.resolver.impl;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import com.google.gson.Gson;
import com.priroren.stock.data.entity.ContactUsResponse;
import com.priroren.stock.data.entity.FriendData;
import com.priroren.stock.data.entity.HKUSProfitData;
import com.priroren.stock.data.entity.OpenAccountData;
import com.priroren.stock.data.entity.TradeTotalData;
import com.priroren.stock.data.entity.UserData;
import com.priroren.stock.tool.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
解析服务器JSON
 */
public class ApiResponseParser {

    /**
     * Shared by all callers; holds the "key" from the most recent parseUserList response that
     * contained one and is never cleared here.
     */
    public static String searchKey;

    /**
     * 解析登录JSON
     * @param jsonData
     * @return UserData，解析失败返回null
     */
    public static UserData parseLoginResponse(String jsonData) {
         UserData userData = null;
        // Input that StringUtils.isEmpty rejects returns null without any parsing.
        if (!StringUtils.isEmpty(jsonData)) {
            userData = new UserData();
            try {
                JSONObject json = new JSONObject(jsonData);
                // "message" and "result" are required: if either is missing, getString throws and
                // the whole result becomes null, whereas every other key below is optional.
                String message = json.getString("message");
                String result = json.getString("result");
                // "usertoken", "avaliableAsset" and "username" fall back to "" when absent or JSON
                // null, so their setters below always receive a non-null string.
                String userToken = "";
                if (!json.isNull("usertoken")) {
                    userToken = json.getString("usertoken");
                }
                String avaliableAsset = "";
                if (!json.isNull("avaliableAsset")) {
                    avaliableAsset = json.getString("avaliableAsset");
                }
                String userName = "";
                if (!json.isNull("username")) {
                    userName = json.getString("username");
                }
                // Maps the nested "user" object by key: "Type" to user type, "UserName" to user
                // name, "ID" to user id and "State" to name state; each absent key stores ""
                // rather than leaving the field unset.
                if ( !json.isNull("user") ) {
                    JSONObject userJson = json.getJSONObject("user");
                    String userType = "";
                    if ( !userJson.isNull("Type") ) {
                        userType = userJson.getString("Type");
                    }
                    userData.setUserType(userType);
                    String userID = "";
                    if ( !userJson.isNull("UserName") ) {
                        userID = userJson.getString("UserName");
                    }
                    userData.setUserName(userID);
                    String userName2 = "";
                    if ( !userJson.isNull("ID") ) {
                        userName2 = userJson.getString("ID");
                    }
                    userData.setUserId(userName2);
                    String userNameState = "";
                    if ( !userJson.isNull("State") ) {
                        userNameState = userJson.getString("State");
                    }
                    userData.setUserNameState(userNameState);
                }

                // "share" and "first" are set only when present, unlike the fields set after this
                // block, which always receive a value, empty if the key was missing.
                if ( !json.isNull("share") ) {
                    String shareLink = json.getString("share");
                    userData.setShare(shareLink);
                }

                if ( !json.isNull("first") ) {
                    String firstLoginState = json.getString("first");
                    userData.setFirstLoginState(firstLoginState);
                }

                userData.setAvaliableAsset(avaliableAsset);
                userData.setMessage(message);
                userData.setResult(result);
                userData.setUserToken(userToken);
                // The top-level "username" is stored as the repeat name, not as the user name,
                // which comes only from the nested "user" object.
                userData.setRepeatName(userName);
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
                // Discards the partly filled object, so callers get either a full result or null.
                userData = null;
            }
        }
        return userData;
    }

    /**
     * 解析登录的 token 和 ID
     * @param jsonData
     * @return UserData，解析失败返回null
     */
    public static UserData parseUserInfoResponse(String jsonData) {
        UserData userData = null;
        if (!StringUtils.isEmpty(jsonData)) {
            userData = new UserData();
            try {
                JSONObject json = new JSONObject(jsonData);
                // Every key here is optional, so a valid JSON object with none of them still
                // returns a non-null UserData with nothing set.
                if (!json.isNull("message")) {
                    String message = json.getString("message");
                    userData.setMessage(message);
                }
                if (!json.isNull("result")) {
                    String result = json.getString("result");
                    userData.setResult(result);
                }
                if (!json.isNull("isRegister")) {
                    String firstLoginState = json.getString("isRegister");
                    userData.setFirstLoginState(firstLoginState);
                }
                // Runs after "isRegister" and writes the same field, so when both keys are present
                // the "first" value wins.
                if (!json.isNull("first")) {
                    String firstLoginState = json.getString("first");
                    userData.setFirstLoginState(firstLoginState);
                }
                if (!json.isNull("userInfo")) {
                    JSONObject userinfoJson = json.getJSONObject("userInfo");
                    if (!userinfoJson.isNull("userToken")) {
                        String userToken = userinfoJson.getString("userToken");
                        userData.setUserToken(userToken);
                    }
                    if (!userinfoJson.isNull("userId")) {
                        String userId = userinfoJson.getString("userId");
                        userData.setUserId(userId);
                    }
                    if (!userinfoJson.isNull("userName")) {
                        String userName = userinfoJson.getString("userName");
                        userData.setUserName(userName);
                    }
                    if (!userinfoJson.isNull("state")) {
                        String state = userinfoJson.getString("state");
                        userData.setUserState(state);
                    }
                    if (!userinfoJson.isNull("userType")) {
                        String userType = userinfoJson.getString("userType");
                        userData.setUserType(userType);
                    }
                    // The logo URL is stored as the photo URL, the same mapping
                    // parseUserIdAndPhoto uses.
                    if (!userinfoJson.isNull("userLogoUrl")) {
                        String userLogoUrl = userinfoJson.getString("userLogoUrl");
                        userData.setPhotoUrl(userLogoUrl);
                    }
                }

                // Jump data reuses existing fields: "jumpType" goes into the user-name state and
                // "jumpView" into the repeat name.
                if (!json.isNull("jumpInfo")) {
                    JSONObject jump = json.getJSONObject("jumpInfo");
                    if (!jump.isNull("jumpType")) {
                        String jumpType = jump.getString("jumpType");
                        userData.setUserNameState(jumpType);
                    }
                    if (!jump.isNull("jumpView")) {
                        String jumpView = jump.getString("jumpView");
                        userData.setRepeatName(jumpView);
                    }
                }
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
                userData = null;
            }
        }
        return userData;
    }

    /**
     * 解析头像解析  userID
     * @param jsonData
     * @return UserData
     */
    public static UserData parseUserIdAndPhoto(String jsonData){
        UserData userData = null;
        if (!StringUtils.isEmpty(jsonData)) {
            userData = new UserData();
            try {
                JSONObject json = new JSONObject(jsonData);
                // Only "userId" and "userLogoUrl" under "userInfo" are read; without "userInfo"
                // the result is an empty but non-null UserData.
                if ( !json.isNull("userInfo") ) {
                    JSONObject userinfoJson = json.getJSONObject("userInfo");
                    if (!userinfoJson.isNull("userId")) {
                        String userId = userinfoJson.getString("userId");
                        userData.setUserId(userId);
                    }
                    if (!userinfoJson.isNull("userLogoUrl")) {
                        String userLogoUrl = userinfoJson.getString("userLogoUrl");
                        userData.setPhotoUrl(userLogoUrl);
                    }
                }
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
                userData = null;
            }
        }
        return userData;
    }

    /**
     * 解析社群好友列表
     * @param jsonString
     * @return List<FriendData>，解析失败返回null
     */
    public static List<FriendData> parseFriendList(String jsonString) {
        List<FriendData> dataList = null;
        if ( !StringUtils.isEmpty(jsonString)  ) {
            dataList = new ArrayList<FriendData>();
            try {
                JSONObject json = new JSONObject(jsonString);
                // A missing "data" key, or one that is not an array, makes getJSONArray throw, so
                // the caller gets null; an empty array gives an empty list.
                JSONArray jsonArray =  json.getJSONArray("data");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject datasJSONObject = jsonArray.getJSONObject(i);
                    FriendData friendData = new FriendData();
                    // A fresh icon list is made for each friend, and setUserIcons is called only
                    // when "userIcons" is present and not JSON null.
                    List<Integer> userIconslist = new ArrayList<Integer>() ;
                    if (!datasJSONObject.isNull("userID")) {
                        friendData.setRelationId(datasJSONObject.getString("userID"));
                    }
                    if (!datasJSONObject.isNull("userName")) {
                        friendData.setRelationName(datasJSONObject.getString("userName"));
                    }
                    if (!datasJSONObject.isNull("userLogoUrl")) {
                        friendData.setRelationPhotoUrl(datasJSONObject.getString("userLogoUrl"));
                    }
                    if (!datasJSONObject.isNull("userIcons")) {
                        JSONArray userIconArray =  datasJSONObject.getJSONArray("userIcons");
                        for (int j = 0; j < userIconArray.length(); j++) {
                            // optInt falls back to 0 for entries it can't read as a number, so [3,
                            // "x"] becomes [3, 0] and the list keeps its length and order.
                            Integer iconIn  = userIconArray.optInt(j,0);
                            userIconslist.add(iconIn);
                        }
                        friendData.setUserIcons(userIconslist);
                    }
                    // One entry is added per array element in array order, with no de-duplication,
                    // so a repeated user id appears twice.
                    dataList.add(friendData);
                }
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
                dataList = null;
            }
        }
        return dataList;
    }

    /**
     * 解析订阅的好友列表
     * @param jsonString
     * @return List<FriendData>，解析失败返回null
     */
    public static List<FriendData> parseSubscribeList(String jsonString) {
        List<FriendData> dataList = null;
        if ( !StringUtils.isEmpty(jsonString)  ) {
            dataList = new ArrayList<FriendData>();
            try {
                JSONObject json = new JSONObject(jsonString);
                // Same per-item handling as parseFriendList, but the array key is "subscribeData"
                // and course and live fields are added.
                JSONArray jsonArray =  json.getJSONArray("subscribeData");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject datasJSONObject = jsonArray.getJSONObject(i);
                    FriendData friendData = new FriendData();
                    List<Integer> userIconslist = new ArrayList<Integer>() ;
                    if (!datasJSONObject.isNull("userID")) {
                        friendData.setRelationId(datasJSONObject.getString("userID"));
                    }
                    if (!datasJSONObject.isNull("userName")) {
                        friendData.setRelationName(datasJSONObject.getString("userName"));
                    }
                    if (!datasJSONObject.isNull("userLogoUrl")) {
                        friendData.setRelationPhotoUrl(datasJSONObject.getString("userLogoUrl"));
                    }
                    if (!datasJSONObject.isNull("userIcons")) {
                        JSONArray userIconArray =  datasJSONObject.getJSONArray("userIcons");
                        for (int j = 0; j < userIconArray.length(); j++) {
                            Integer iconIn  = userIconArray.optInt(j,0);
                            userIconslist.add(iconIn);
                        }
                        friendData.setUserIcons(userIconslist);
                    }

                    // The opt calls never throw: missing text fields become "", a missing
                    // "courseRemarkSign" or "feeType" becomes 0, and a missing "liveSwitch"
                    // becomes -1.
                    friendData.setCourseID(datasJSONObject.optString("courseID"));
                    friendData.setCourseName(datasJSONObject.optString("courseName"));
                    friendData.setCourseBtn(datasJSONObject.optString("courseBtn"));
                    friendData.setCourseRemark(datasJSONObject.optString("courseRemark"));
                    friendData.setCourseRemarkSign(datasJSONObject.optInt("courseRemarkSign"));
                    friendData.setFeeType(datasJSONObject.optInt("feeType",0));
                    friendData.setLiveID(datasJSONObject.optString("liveID"));
                    friendData.setLiveSwitch(datasJSONObject.optInt("liveSwitch",-1));
                    friendData.setLiveUrl(datasJSONObject.optString("liveUrl"));

                    dataList.add(friendData);
                }
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
                dataList = null;
            }
        }
        return dataList;
    }

    /**
     * 解析好友列表
     * @param jsonString
     * @return List<FriendData>，解析失败返回null
     */
    public static List<FriendData> parseRelationList(String jsonString) {
         List<FriendData> dataList = null;
        if ( !StringUtils.isEmpty(jsonString)  ) {
            dataList = new ArrayList<FriendData>();
            try {
                JSONObject json = new JSONObject(jsonString);
                // Here "result" must be an array of relation entries, whereas the login responses
                // read "result" as a single string.
                JSONArray resultArray =  json.getJSONArray("result");
                for (int i = 0; i < resultArray.length(); i++) {
                    JSONObject resultJSONObject = resultArray.getJSONObject(i);
                    FriendData friendData = new FriendData();
                    // All ten keys are required in every entry; one missing key in any entry
                    // throws, and the whole list becomes null.
                    friendData.setFriendId(resultJSONObject.getString("id"));
                    friendData.setUserId(resultJSONObject.getString("userid"));
                    friendData.setUserName(resultJSONObject.getString("username"));
                    friendData.setRelationId(resultJSONObject.getString("relationid"));
                    friendData.setRelationName(resultJSONObject.getString("relationname"));
                    friendData.setState(resultJSONObject.getString("state"));
                    friendData.setUpdateTime(resultJSONObject.getString("updatetime"));
                    friendData.setAddTime(resultJSONObject.getString("addtime"));
                    friendData.setLogoPhotoUrl(resultJSONObject.getString("userlogophotourl"));
                    friendData.setRelationPhotoUrl(resultJSONObject.getString("realtionlogophotourl"));

                    dataList.add(friendData);
                }
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
                dataList = null;
            }
        }
        return dataList;
    }

    /**
     * 解析用户列表JSON
     * @param jsonData
     * @return List<FriendData>，解析失败返回null
     */
    public static List<FriendData> parseUserList(String jsonData) {
         List<FriendData> userList = null;
        if (!StringUtils.isEmpty(jsonData)) {
            userList = new ArrayList<FriendData>();
            try {
                JSONObject json = new JSONObject(jsonData);
                // The key is stored before "Datas" is read. If "Datas" is missing or malformed,
                // searchKey is already updated even though the method returns null.
                if (!json.isNull("key")) {
                    searchKey = json.getString("key");
                }
                JSONArray arrJson = json.getJSONArray("Datas");
                for (int i = 0; i < arrJson.length(); i++) {
                    JSONObject obj = arrJson.getJSONObject(i);
                    FriendData user = new FriendData();
                    // Each item must have "UserID", "UserName" and "LogoPhotoUrl"; one missing key
                    // turns the whole result into null.
                    user.setUserId(obj.getString("UserID"));
                    user.setUserName(obj.getString("UserName"));
                    user.setLogoPhotoUrl(obj.getString("LogoPhotoUrl"));
                    userList.add(user);
                }
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
                userList = null;
            }
        }
        return userList;
    }

    /**
     * 解析好友列表简单信息
     * @param jsonString
     * @return List<FriendData>，解析失败返回null
     */
    public static List<FriendData> parseSimpleFriendList(String jsonString) {
        List<FriendData> dataList = null;
        if ( !StringUtils.isEmpty(jsonString)  ) {
            dataList = new ArrayList<FriendData>();
            try {
                JSONObject json = new JSONObject(jsonString);
                JSONArray resultArray =  json.getJSONArray("data");
                for (int i = 0; i < resultArray.length(); i++) {
                    JSONObject resultJSONObject = resultArray.getJSONObject(i);
                    FriendData friendData = new FriendData();
                    // Unlike parseFriendList, the id, name and logo URL here go to the user fields
                    // (user id, user name, logo photo URL) rather than the relation fields.
                    if (!resultJSONObject.isNull("userID")) {
                        friendData.setUserId(resultJSONObject.getString("userID"));
                    }
                    if (!resultJSONObject.isNull("userName")) {
                        friendData.setUserName(resultJSONObject.getString("userName"));
                    }
                    if (!resultJSONObject.isNull("userLogoUrl")) {
                        friendData.setLogoPhotoUrl(resultJSONObject.getString("userLogoUrl"));
                    }
                    dataList.add(friendData);
                }
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
                dataList = null;
            }
        }
        return dataList;
    }
    /**
     * 解析好友关系信息
     * @param jsonString
     * @return FriendData，解析失败返回null
     */
    public static FriendData parseRelationSigns(String jsonString) {
        FriendData datas = null;
        if ( !StringUtils.isEmpty(jsonString)  ) {
            datas  = new FriendData();
            try {
                JSONObject json = new JSONObject(jsonString);


                // All four flags are optional and copied as strings, so a valid object with none
                // of them returns an empty FriendData, not null.
                if (!json.isNull("relation")) {
                    datas.setRelation(json.getString("relation"));
                }
                if (!json.isNull("bbsSign")) {
                    datas.setBbsSign(json.getString("bbsSign"));
                }
                if (!json.isNull("tradeSign")) {
                    datas.setTradeSign(json.getString("tradeSign"));
                }
                if (!json.isNull("tradePushSign")) {
                    datas.setTradePushSign(json.getString("tradePushSign"));
                }


            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
                datas = null;
            }
        }
        return datas;
    }

    /**
     * 解析交易统计JSON
     */
    public static TradeTotalData parseTradeTotal(String json) {
        TradeTotalData data = null;
        // Only null is filtered here. Gson returns null for empty text and throws on malformed
        // JSON, and that exception is not caught, so it reaches the caller.
        if (json == null) {
            return data;
        }else{
            Gson gson = new Gson();
            data = gson.fromJson(json, TradeTotalData.class);
        }
        return data;
    }

    /**
     * 解析港股美股利润统计
     */
    public static HKUSProfitData parseHkusProfit(String json) {
        HKUSProfitData data = null;
        // Same Gson handling as parseTradeTotal: null in gives null out, and parse errors
        // propagate to the caller.
        if (json == null) {
            return data;
        }else{
            Gson gson = new Gson();
            data = gson.fromJson(json, HKUSProfitData.class);
        }
        return data;
    }

    /**
     * 解析开户接口JSON
     * @param jsonData
     * @return OpenAccountData
     */
    public static OpenAccountData parseOpenAccount(String jsonData) {
        OpenAccountData data = null;
        if (!StringUtils.isEmpty(jsonData)) {
            data = new OpenAccountData();
            try {
                // The only failure is text that is not a JSON object, which returns null; no key
                // is required, so an object with none of them gives an empty OpenAccountData.
                JSONObject json = new JSONObject(jsonData);
                // Each key is copied only when present and not JSON null; otherwise its setter is
                // skipped and the entity's own field is left as it was.
                String proAccountId = "";
                if (!json.isNull("accountID")) {
                	proAccountId = json.getString("accountID");
                	data.setAccountID(proAccountId);
                }
                String isSetPwd = "";
                if (!json.isNull("isSetTradePW")) {
                	isSetPwd = json.getString("isSetTradePW");
                	data.setIsSetTradePW(isSetPwd);
                }
                String realA = "";
                if (!json.isNull("realA")) {
                	realA = json.getString("realA");
                	data.setRealA(realA);
                }
                String userId = "";
                if (!json.isNull("userID")) {
                	userId = json.getString("userID");
                	data.setUserID(userId);
                }
                String fundAccountId = "";
                if (!json.isNull("virtualFundAccountID")) {
                	fundAccountId = json.getString("virtualFundAccountID");
                	data.setVirtualFundAccountID(fundAccountId);
                }
                String virtualAccountId = "";
                if (!json.isNull("virtualHKAccountID")) {
                	virtualAccountId = json.getString("virtualHKAccountID");
                	data.setVirtualHKAccountID(virtualAccountId);
                }
                String waipanAccountId = "";
                if (!json.isNull("waipanAccountID")) {
                	waipanAccountId = json.getString("waipanAccountID");
                	data.setWaipanAccountID(waipanAccountId);
                }
                String waipanStatus = "";
                if (!json.isNull("waipanAccountStatus")) {
                	waipanStatus = json.getString("waipanAccountStatus");
                	data.setWaipanAccountStatus(waipanStatus);
                }
                
                
                String waipanUrl = "";
                if (!json.isNull("waipanOpenUrl")) {
                	waipanUrl = json.getString("waipanOpenUrl");
                	data.setWaipanOpenUrl(waipanUrl);
                }
                
                String status = "";
                if (!json.isNull("waipanOpenStatus")) {
                	status = json.getString("waipanOpenStatus");
                	data.setWaipanOpenStatus(status);
                }
                
                String virtualFundVip = "";
                if (!json.isNull("virtualFundVip")) {
                	virtualFundVip = json.getString("virtualFundVip");
                	data.setVirtualFundVip(virtualFundVip);
                }
                
                
                
                String waipanState = "";
                if (!json.isNull("waipanState")) {
                	waipanState = json.getString("waipanState");
                	data.setWaipanState(waipanState);
                }
                
                String waipanTel = "";
                if (!json.isNull("waipanTel")) {
                	waipanTel = json.getString("waipanTel");
                	data.setWaipanTel(waipanTel);
                }
                
                String waipanTips = "";
                if (!json.isNull("waipanTips")) {
                	waipanTips = json.getString("waipanTips");
                	data.setWaipanTips(waipanTips);
                }
                
                String waipanBtn = "";
                if (!json.isNull("waipanBtn")) {
                	waipanBtn = json.getString("waipanBtn");
                	data.setWaipanBtn(waipanBtn);
                }
                
                
                
                // The compliance flag, package name and hot URL follow the same rule: set only
                // when the key is present and not JSON null.
                String complianceShow = "";
                if(!json.isNull("isComplianceShow")){
                	complianceShow = json.getString("isComplianceShow");
                	data.setIsComplianceShow(complianceShow);
                }
                
                String packageName = "";
                if(!json.isNull("packageName")){
                	packageName = json.getString("packageName");
                	data.setPackageName(packageName);
                }
                
                
                
                String hotUrl = "";
                if(!json.isNull("hotUrl")){
                	hotUrl = json.getString("hotUrl");
                	data.setHotUrl(hotUrl);
                }
                
                
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
                // Drops the partly filled object, so callers see null rather than a half-set
                // account.
                data = null;
            }
        }
        return data;
    }

    /**
     * Maps the whole text onto ContactUsResponse with Gson; empty input or any parse failure
     * returns null, and errors are printed rather than thrown, unlike parseTradeTotal and
     * parseHkusProfit.
     */
    public static ContactUsResponse parseContactUs(String jsonData) {
        ContactUsResponse response = null;
        if (!StringUtils.isEmpty(jsonData)) {
            try {
                response = new Gson().fromJson(jsonData, ContactUsResponse.class);
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
        }

        return response;
    }
}
