/*
 * Turns JSON response text for user-related screens into PersonData and ContactData objects,
 * mostly with org.json and with Gson for a few nested sections. Every public parse method returns
 * null when StringUtils.isEmpty reports the input as empty, and all of them except
 * parseContactInfo also return null when an exception escapes their own try block. Two private
 * helpers hold the shared work: fillPersonFields copies a userInfo object into an existing
 * PersonData and swallows its own errors, and parseTradeAccounts turns an account array into a
 * list that is never null. Nearly every key is read only after an isNull check, so an absent or
 * JSON-null key leaves the matching field at the default the entity starts with.
 */
package com.priroren.stock.data.resolver.impl;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.Gson;
import com.priroren.stock.data.entity.ContactData;
import com.priroren.stock.data.entity.CourseData;
import com.priroren.stock.data.entity.DynamicTradeData;
import com.priroren.stock.data.entity.LiveData;
import com.priroren.stock.data.entity.PersonBestVideoData;
import com.priroren.stock.data.entity.PersonData;
import com.priroren.stock.data.entity.TradeAccountData;
import com.priroren.stock.tool.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 获取用户相关数据的解析器
 */
public class PersonDataResolver {

    /**
     * 获取个人信息数据
     *
     * @param resultData 请求结果数据
     * @return PersonData，解析失败时为null
     */
    public static PersonData parsePersonInfo(String resultData) {
        // The result stays null unless the input is non-empty, so callers get null both for
        // missing data and for a failed parse.
        PersonData pdData = null;
        if (!StringUtils.isEmpty(resultData)) {
            pdData = new PersonData();
            try {
                JSONObject jobRoot = new JSONObject(resultData);
                // The keys from here through favoriteNumber are read with getString and no isNull
                // guard, so a response lacking any one of them throws, and the catch below
                // discards the whole object rather than returning it half filled.
                pdData.setLogoPhoneUrl(jobRoot.getString("logoPhotoUrl"));
                pdData.setSlogan(jobRoot.getString("slogan"));
                pdData.setUserId(jobRoot.getString("userID"));
                pdData.setUserName(jobRoot.getString("userName"));
                pdData.setFollowNum(jobRoot.getString("followerNumber"));
                pdData.setFriendNum(jobRoot.getString("friendNumber"));
                pdData.setInterestedNum(jobRoot.getString("interestedNumber"));
                pdData.setAccountOpening(jobRoot.getString("accountOpening"));
                // 用户是否填写个人资料
                pdData.setIsComplete(jobRoot.getString("isComplete"));
                // 资金信息
                pdData.setMonthYield(jobRoot.getString("monthYield"));
                pdData.setWeekYield(jobRoot.getString("weekYield"));

                pdData.setTotalYield(jobRoot.getString("totalYield"));
                pdData.setRanked(jobRoot.getString("ranked"));
                pdData.setYieldUrl(jobRoot.getString("yieldUrl"));
                pdData.setAccountID(jobRoot.getString("accountID"));
                pdData.setContestID(jobRoot.getString("contestID"));
                pdData.setContestName(jobRoot.getString("contestName"));
                // isViewYield is read here into the yield-view field and again further down into
                // the is-view-yield field, so both hold the same text whenever the key is present.
                pdData.setYieldView(jobRoot.getString("isViewYield"));

                pdData.setAvailable(jobRoot.getString("available"));
                pdData.setAvgHoldingDay(jobRoot.getString("avgHoldingDay"));
                pdData.setMarketAssets(jobRoot.getString("marketAssets"));
                pdData.setTotalAssets(jobRoot.getString("totalAssets"));
                pdData.setWinRatio(jobRoot.getString("winRatio"));
                pdData.setEquity(jobRoot.getString("equity"));
                // 收藏个数
                pdData.setCollectNum(jobRoot.getString("favoriteNumber"));
                // From here on each key is optional: isNull is true both for an absent key and for
                // a JSON null, and in either case the setter is skipped.
                if (!jobRoot.isNull("points"))
                    pdData.setTotalPoints(jobRoot.getString("points"));//总分数
                if (!jobRoot.isNull("avgMonthYield"))
                    pdData.setAvgMonthYield(jobRoot.getString("avgMonthYield")); //月均收益率
                // text001, text002, title and zhengquangongsi go to the same setters that
                // parseBackgroundInfo uses, so either response fills these fields the same way.
                if (!jobRoot.isNull("text001"))
                    pdData.setRealText(jobRoot.getString("text001"));
                if (!jobRoot.isNull("text002"))
                    pdData.setVirtualText(jobRoot.getString("text002"));
                if (!jobRoot.isNull("title"))
                    pdData.setGroupTitle(jobRoot.getString("title"));
                if (!jobRoot.isNull("zhengquangongsi"))
                    pdData.setCompanyText(jobRoot.getString("zhengquangongsi"));
                if (!jobRoot.isNull("vip"))
                    pdData.setVipSign(jobRoot.getString("vip"));
                if (!jobRoot.isNull("vipInfo"))
                    pdData.setVipInfo(jobRoot.getString("vipInfo"));
                if (!jobRoot.isNull("pagetitle"))
                    pdData.setPageTitle(jobRoot.getString("pagetitle"));
                if (!jobRoot.isNull("pageurl"))
                    pdData.setPageUrl(jobRoot.getString("pageurl"));
                if (!jobRoot.isNull("granttitle"))
                    pdData.setPzTitle(jobRoot.getString("granttitle"));
                if (!jobRoot.isNull("granttrade"))
                    pdData.setPzTradeState(jobRoot.getString("granttrade"));
                if (!jobRoot.isNull("grantcontent"))
                    pdData.setPzText(jobRoot.getString("grantcontent"));
                if (!jobRoot.isNull("granticon"))
                    pdData.setPzUrl(jobRoot.getString("granticon"));
                if (!jobRoot.isNull("isViewGrantTrade"))
                    pdData.setPzViewState(jobRoot.getString("isViewGrantTrade"));
                if (!jobRoot.isNull("niuren"))
                    pdData.setNiuren(jobRoot.getString("niuren"));
                if (!jobRoot.isNull("inviteurl"))
                    pdData.setInviteurl(jobRoot.getString("inviteurl"));
                if (!jobRoot.isNull("invitetitle"))
                    pdData.setInvitetitle(jobRoot.getString("invitetitle"));
                if (!jobRoot.isNull("grantgongsi"))
                    pdData.setGrantCompany(jobRoot.getString("grantgongsi"));
                if (!jobRoot.isNull("addresslist"))
                    pdData.setAddresslist(jobRoot.getString("addresslist"));
                if (!jobRoot.isNull("invitationText"))
                    pdData.setInvitationText(jobRoot.getString("invitationText"));
                //理财
                if (!jobRoot.isNull("licaititle"))
                    pdData.setFinancialTitle(jobRoot.getString("licaititle"));
                if (!jobRoot.isNull("licaicontent"))
                    pdData.setFinancialText(jobRoot.getString("licaicontent"));
                if (!jobRoot.isNull("isViewLicai"))
                    pdData.setFinancialState(jobRoot.getString("isViewLicai"));
                if (!jobRoot.isNull("fund_retracement"))
                    pdData.setFund_retracement(jobRoot.getString("fund_retracement"));
                if (!jobRoot.isNull("fund_myield"))
                    pdData.setFund_myield(jobRoot.getString("fund_myield"));
                if (!jobRoot.isNull("fund_yield"))
                    pdData.setFund_yield(jobRoot.getString("fund_yield"));
                if (!jobRoot.isNull("maxLiCai"))
                    pdData.setMaxLCID(jobRoot.getString("maxLiCai"));
                // Second read of isViewYield; the required read above has already succeeded by
                // this point, so this guard only matters if that line changes.
                if (!jobRoot.isNull("isViewYield"))
                    pdData.setIsViewYield(jobRoot.getString("isViewYield"));
                if (!jobRoot.isNull("isViewFund"))
                    pdData.setIsViewFund(jobRoot.getString("isViewFund"));
                if (!jobRoot.isNull("waipanAccountID"))
                    pdData.setForeignAccount(jobRoot.getString("waipanAccountID"));
                if (!jobRoot.isNull("isSetTradePW"))
                    pdData.setIsSetTradePW(jobRoot.getString("isSetTradePW"));
                if (!jobRoot.isNull("waipanOpenUrl"))
                    pdData.setForeignOpenUrl(jobRoot.getString("waipanOpenUrl"));
                if (!jobRoot.isNull("isViewHK"))
                    pdData.setIsViewVForeign(jobRoot.getString("isViewHK"));
                if (!jobRoot.isNull("hk_yield"))
                    pdData.setvForeignYield(jobRoot.getString("hk_yield"));
                if (!jobRoot.isNull("hk_myield"))
                    pdData.setvForeignMonthYield(jobRoot.getString("hk_myield"));
                if (!jobRoot.isNull("waipancontent"))
                    pdData.setForeignRealText(jobRoot.getString("waipancontent"));
                if (!jobRoot.isNull("isCard"))
                    pdData.setIsCard(jobRoot.getString("isCard"));
            } catch (Exception e) {
                // Any failure, whether malformed JSON or a missing required key, is logged through
                // ThrowableExtension and then replaces the partly filled object with null.
                ThrowableExtension.printStackTrace(e);
                pdData = null;
            }
        }
        return pdData;
    }

    /**
     * 解析通讯录数据
     *
     * @param resultData 请求结果数据
     * @return ContactData
     */
    public static ContactData parseContactInfo(String resultData) {
        // Unlike the PersonData parsers, this one returns null only for empty input; once parsing
        // starts, the object is returned even if an exception interrupts it.
        ContactData pdData = null;
        if (StringUtils.isEmpty(resultData)) {
            return pdData;
        }

        pdData = new ContactData();
        try {
            JSONObject jobRoot = new JSONObject(resultData);
            if (!jobRoot.isNull("invitationIcon"))
                pdData.setInvitationIcon(jobRoot.getString("invitationIcon"));
            if (!jobRoot.isNull("invitationText"))
                pdData.setInvitationText(jobRoot.getString("invitationText"));
            if (!jobRoot.isNull("text001"))
                pdData.setContactTip1(jobRoot.getString("text001"));
            if (!jobRoot.isNull("text002"))
                pdData.setContactTip2(jobRoot.getString("text002"));
            // The list is built apart and attached only after the loop, so an absent data key
            // still yields an empty list, while an exception inside the loop leaves the contact
            // list unset.
            List<ContactData.Contact> contactList = new ArrayList<>();
            if (!jobRoot.isNull("data")) {
                JSONArray itemArray = jobRoot.getJSONArray("data");
                JSONObject item;
                ContactData.Contact pContact;
                for (int i = 0; i < itemArray.length(); i++) {
                    // getJSONObject throws when an element is not an object, which ends the loop
                    // and skips setContactList below.
                    item = itemArray.getJSONObject(i);
                    // Contact is an inner class, so each instance is created through the
                    // ContactData object that will own it.
                    pContact = pdData.new Contact();
                    if (!item.isNull("LogoPhotoUrl"))
                        pContact.setLogoPhotoUrl(item.getString("LogoPhotoUrl"));
                    if (!item.isNull("Name"))
                        pContact.setName(item.getString("Name"));
                    if (!item.isNull("NewSign"))
                        pContact.setNewSign(item.getString("NewSign"));
                    if (!item.isNull("RelationID"))
                        pContact.setRelationID(item.getString("RelationID"));
                    if (!item.isNull("RelationUserName"))
                        pContact.setRelationUserName(item.getString("RelationUserName"));
                    if (!item.isNull("State"))
                        pContact.setState(item.getString("State"));
                    contactList.add(pContact);
                }
            }
            pdData.setContactList(contactList);
        } catch (Exception e) {
            // Errors are only logged; the returned ContactData keeps the invitation and tip fields
            // set before the failure.
            ThrowableExtension.printStackTrace(e);
        }
        return pdData;
    }

    /**
     * 解析背景数据
     *
     * @param resultData 请求结果数据
     * @return PersonData，解析失败时为null
     */
    public static PersonData parseBackgroundInfo(String resultData) {
        // Every key here is optional, so for non-empty input the result becomes null only when the
        // text is not valid JSON or a guarded read still throws.
        PersonData pdData = null;
        if (!StringUtils.isEmpty(resultData)) {
            pdData = new PersonData();
            try {
                JSONObject jobRoot = new JSONObject(resultData);
                if (!jobRoot.isNull("img"))
                    pdData.setBackgroundUrl(jobRoot.getString("img"));
                if (!jobRoot.isNull("text001"))
                    pdData.setRealText(jobRoot.getString("text001"));
                if (!jobRoot.isNull("text002"))
                    pdData.setVirtualText(jobRoot.getString("text002"));
                if (!jobRoot.isNull("title"))
                    pdData.setGroupTitle(jobRoot.getString("title"));
                if (!jobRoot.isNull("zhengquangongsi"))
                    pdData.setCompanyText(jobRoot.getString("zhengquangongsi"));
                //理财
                if (!jobRoot.isNull("licaititle"))
                    pdData.setFinancialTitle(jobRoot.getString("licaititle"));
                if (!jobRoot.isNull("licaicontent"))
                    pdData.setFinancialText(jobRoot.getString("licaicontent"));
                if (!jobRoot.isNull("fundtitle"))
                    pdData.setFundTitle(jobRoot.getString("fundtitle"));
                if (!jobRoot.isNull("fundcontent"))
                    pdData.setFundText(jobRoot.getString("fundcontent"));
                if (!jobRoot.isNull("waipanOpenUrl"))
                    pdData.setForeignOpenUrl(jobRoot.getString("waipanOpenUrl"));
                if (!jobRoot.isNull("waipancontent"))
                    pdData.setForeignRealText(jobRoot.getString("waipancontent"));
                if (!jobRoot.isNull("hkcontent"))
                    pdData.setForeignVirtualText(jobRoot.getString("hkcontent"));
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
                pdData = null;
            }
        }
        return pdData;
    }

    /**
     * 填充个人信息字段数据
     *
     * @param jobRoot 个人信息JSON
     * @param pdData  个人信息
     */
    private static void fillPersonFields(JSONObject jobRoot, PersonData pdData) {
        // A null JSON object is ignored; pdData must be non-null, since a null one throws on the
        // first setter and that exception is swallowed below.
        if (jobRoot != null) {
            try {
                // 用户信息
                if (!jobRoot.isNull("userID"))
                    pdData.setUserId(jobRoot.getString("userID"));
                if (!jobRoot.isNull("userName"))
                    pdData.setUserName(jobRoot.getString("userName"));
                if (!jobRoot.isNull("state"))
                    pdData.setLoginState(jobRoot.getString("state"));
                if (!jobRoot.isNull("type"))
                    pdData.setType(jobRoot.getString("type"));
                // gender is read with getInt, so a value that cannot become an int throws here
                // and, through the catch, leaves every later field unfilled.
                if (!jobRoot.isNull("gender"))
                    pdData.setGenderType(jobRoot.getInt("gender"));
                if (!jobRoot.isNull("genderView"))
                    pdData.setGenderView(jobRoot.getString("genderView"));
                if (!jobRoot.isNull("userLogoUrl"))
                    pdData.setLogoPhoneUrl(jobRoot.getString("userLogoUrl"));
                if (!jobRoot.isNull("slogan"))
                    pdData.setSlogan(jobRoot.getString("slogan"));
                // resume is stored through setVipInfo, the same field parsePersonInfo fills from
                // the vipInfo key.
                if (!jobRoot.isNull("resume"))
                    pdData.setVipInfo(jobRoot.getString("resume"));
                if (!jobRoot.isNull("mobileStatus"))
                    pdData.setMobileState(jobRoot.getString("mobileStatus"));
                // mobileView feeds setMobile while the mobile key further down feeds setPhoneNum;
                // they are two separate fields.
                if (!jobRoot.isNull("mobileView"))
                    pdData.setMobile(jobRoot.getString("mobileView"));
                if (!jobRoot.isNull("followerNumber"))
                    pdData.setFollowNum(jobRoot.getString("followerNumber"));
                if (!jobRoot.isNull("interestedNumber"))
                    pdData.setInterestedNum(jobRoot.getString("interestedNumber"));
                if (!jobRoot.isNull("friendNumber"))
                    pdData.setFriendNum(jobRoot.getString("friendNumber"));
                if (!jobRoot.isNull("favoriteNumber"))
                    pdData.setCollectNum(jobRoot.getString("favoriteNumber"));
                // Like other counts in this method, the stock number is kept as text rather than
                // converted.
                if (!jobRoot.isNull("userStockNumber"))
                    pdData.setTotalStock(jobRoot.getString("userStockNumber"));
                //认证图标
                if (!jobRoot.isNull("userIcons"))
                    pdData.setUserIcons(TopicJsonParser.parseUserIcons(jobRoot.getJSONArray("userIcons")));
                //是否显示
                if (!jobRoot.isNull("IsShow"))
                    pdData.setIsShow(jobRoot.getInt("IsShow"));
                // "accountID" is read as text into the account id and does not affect the show
                // flag set from "IsShow".
                if (!jobRoot.isNull("accountID"))
                    pdData.setAccountID(jobRoot.getString("accountID"));
                // These remaining keys are reached only if the TopicJsonParser call for userIcons
                // and the getInt read of IsShow above did not throw, since any exception skips all
                // later keys.
                if (!jobRoot.isNull("isAuthentication"))
                    pdData.setIsAuthFundUser(jobRoot.getString("isAuthentication"));
                // 手机号
                if (!jobRoot.isNull("mobile"))
                    pdData.setPhoneNum(jobRoot.getString("mobile"));
                //是否设置密码
                if (!jobRoot.isNull("isSetPassword"))
                    pdData.setIsSetPassword(jobRoot.getInt("isSetPassword"));
                // isSetPassword just above is also read with getInt, so a non-numeric value there
                // would leave practisCert unset.
                if (!jobRoot.isNull("practisCert"))
                    pdData.setPractisCert(jobRoot.getString("practisCert"));
            } catch (Exception e) {
                // Failures are logged and swallowed, so the caller cannot tell a partial fill from
                // a full one: fields set before the failing key keep their values and later ones
                // stay at their defaults.
                ThrowableExtension.printStackTrace(e);
            }
        }
    }

    /**
     * 解析用户资金账户详情数据
     *
     * @param jaTradeList 请求结果数据
     * @return 资金账户列表
     */
    private static List<TradeAccountData> parseTradeAccounts(JSONArray jaTradeList) {
        // Always returns a list, never null: an empty one for a null array, and on error the
        // accounts completed before the failure.
        List<TradeAccountData> accountList = new ArrayList<>();
        if (jaTradeList != null) {
            try {
                JSONObject job;
                TradeAccountData taData;

                // The length is cached so the last-item check below compares against the full
                // array size.
                int length = jaTradeList.length();
                for (int j = 0; j < length; j++) {
                    taData = new TradeAccountData();
                    job = jaTradeList.getJSONObject(j);
                    // Each account records its array position, and only the final element gets
                    // last sign 1; for three elements, indices 0, 1 and 2 are set and only index 2
                    // is flagged. Because the flag depends on the array length, an exception that
                    // stops the loop early leaves no returned account flagged.
                    taData.setIndex(j);
                    if (j == length - 1)
                        taData.setLastSign(1);

                    if (!job.isNull("monthYield"))
                        taData.setMonthYield(job.getString("monthYield")); // 月收益率
                    if (!job.isNull("totalYield"))
                        taData.setTotalYield(job.getString("totalYield"));
                    if (!job.isNull("winRatio"))
                        taData.setWinRatio(job.getString("winRatio"));
                    if (!job.isNull("name"))
                        taData.setName(job.getString("name"));
                    if (!job.isNull("accountID"))
                        taData.setAccountID(job.getString("accountID")); // 账户ID
                    // name is read a second time into the trade title, so name and trade title
                    // carry the same text whenever the key exists.
                    if (!job.isNull("name"))
                        taData.setTradeTitle(job.getString("name")); // 账户名
                    if (!job.isNull("stock"))
                        taData.setStcoks(job.getString("stock")); // 股
                    if (!job.isNull("yieldUrl"))
                        taData.setRateUrl(job.getString("yieldUrl")); // 曲线图URL

                    // 目标
                    if (!job.isNull("target"))
                        taData.setTarget(job.getString("target"));
                    if (!job.isNull("fID"))
                        taData.setFid(job.getString("fID"));
                    // 历史组合信息
                    if (!job.isNull("historyinfo"))
                        taData.setHistoryinfo(job.getString("historyinfo"));

                    // Here isShow is kept as a string, whereas fillPersonFields reads the
                    // differently cased IsShow key as an int.
                    if (!job.isNull("isShow"))
                        taData.setIsShow(job.getString("isShow"));

                    if (!job.isNull("courseID"))
                        taData.setCourseID(job.getString("courseID"));

                    //课程数据加锁标记
                    if (!job.isNull("locktxt"))
                        taData.setLocktxt(job.getString("locktxt"));
                    // 资金账户信息数组
                    if (!job.isNull("datas")) {
                        // Only the first three datas entries are used, by position: index 0 fills
                        // the month rate, 1 the last month and 2 the win rate; entries from index
                        // 3 on are read but have no effect.
                        JSONArray jaAccounts = job.getJSONArray("datas");
                        JSONObject account;
                        for (int i = 0; i < jaAccounts.length(); i++) {
                            account = jaAccounts.getJSONObject(i);
                            // Key supplies the title of the slot chosen by the entry index.
                            if (!account.isNull("Key")) {
                                String key = account.getString("Key");
                                if (i == 0)
                                    taData.setMonthRateTitle(key); // 月收益率
                                else if (i == 1)
                                    taData.setLastMonthTitle(key); // 上月收益率
                                else if (i == 2)
                                    taData.setWinRateTitle(key); // 月胜率
                            }
                            // Value is checked independently of Key, so an entry with only a Value
                            // still sets that slot's value and leaves its title untouched.
                            if (!account.isNull("Value")) {
                                String value = account.getString("Value");
                                if (i == 0)
                                    taData.setMonthRateValue(value); // 月收益率
                                else if (i == 1)
                                    taData.setLastMonthValue(value); // 上月收益率
                                else if (i == 2)
                                    taData.setWinRateValue(value); // 月胜率
                            }
                        }
                    }
                    // The account is added only after all its fields parse; if any read throws,
                    // the account in progress is dropped along with every later one.
                    accountList.add(taData);
                }
            } catch (Exception e) {
                // The catch sits outside the loop, so one bad element ends parsing for the rest of
                // the array.
                ThrowableExtension.printStackTrace(e);
            }
        }
        return accountList;
    }

    /**
     * 解析首页数据
     *
     * @param resultData 请求结果数据
     * @return PersonData，解析失败时为null
     */
    public static PersonData parseHomeInfo(String resultData) {
        // Returns null for empty input or when a read outside fillPersonFields throws; errors
        // inside fillPersonFields are swallowed there and do not null the result.
        PersonData pdData = null;
        if (!StringUtils.isEmpty(resultData)) {
            pdData = new PersonData();
            try {
                JSONObject jobRoot = new JSONObject(resultData);
                // code is read with getInt, so a non-numeric code nulls the whole result.
                if (!jobRoot.isNull("code"))
                    pdData.setResultCode(jobRoot.getInt("code"));
                // In this response userInfo sits at the top level, whereas parseDataResult finds
                // it under dataResult.
                if (!jobRoot.isNull("userInfo")) {
                    JSONObject item = jobRoot.getJSONObject("userInfo");
                    fillPersonFields(item, pdData);
                }
                // 个人分享信息
                if (!jobRoot.isNull("shareInfo")) {
                    JSONObject item = jobRoot.getJSONObject("shareInfo");
                    if (!item.isNull("title"))
                        pdData.setShareTitle(item.getString("title"));
                    if (!item.isNull("content"))
                        pdData.setShareContent(item.getString("content"));
                    if (!item.isNull("url"))
                        pdData.setShareUrl(item.getString("url"));
                }
                // 背景图URL
                if (!jobRoot.isNull("background"))
                    pdData.setBackgroundUrl(jobRoot.getString("background"));
                // 广告图数组
                if (!jobRoot.isNull("banner"))
                    pdData.setAdList(AdBbsJsonParser.parseAdLinkArray(jobRoot.getJSONArray("banner")));
                // 当前最大操盘赛信息
                if (!jobRoot.isNull("contestInfo")) {
                    // contestInfo id is read with getInt, so a non-integer id throws and nulls the
                    // entire result.
                    JSONObject item = jobRoot.getJSONObject("contestInfo");
                    if (!item.isNull("id")) {
                        pdData.setMaxCSEID(item.getInt("id"));
                    }
                }
                // 蓝钻信息
                if (!jobRoot.isNull("buleDiamondInfo")) {
                    // The lookup key is spelled buleDiamondInfo and must match exactly;
                    // parseDataResult reads the same key.
                    JSONObject item = jobRoot.getJSONObject("buleDiamondInfo");
                    if (!item.isNull("url")) {
                        pdData.setBlueDiamondUrl(item.getString("url"));
                    }
                }
                // 图文直播信息
                if (!jobRoot.isNull("graphicLiveInfo")) {
                    JSONObject item = jobRoot.getJSONObject("graphicLiveInfo");
                    if (!item.isNull("url")) {
                        pdData.setLiveUrl(item.getString("url"));
                    }
                    //直播开关
                    if (!item.isNull("switch")) {
                        // optString yields text for numbers too, so both the string "1" and the
                        // number 1 turn the switch on, while "0", "true" or any other value turns
                        // it off; an absent or null switch leaves the field untouched.
                        if ("1".equals(item.optString("switch"))) {
                            pdData.setLiveSwitch(true);
                        } else {
                            pdData.setLiveSwitch(false);
                        }
                    }
                }
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
                pdData = null;
            }
        }
        return pdData;
    }

    /**
     * 解析用户数据
     *
     * @param resultData 请求结果数据
     * @return PersonData，解析失败时为null
     */
    public static PersonData parseDataResult(String resultData) {
        // Returns null for empty input or when any exception escapes the try block.
        PersonData pdData = null;
        if (StringUtils.isEmpty(resultData)) {
            return pdData;
        }

        pdData = new PersonData();
        try {
            JSONObject jobRoot = new JSONObject(resultData);
            // Only code is read from the top level; every other section comes from the nested
            // dataResult object.
            if (!jobRoot.isNull("code"))
                pdData.setResultCode(jobRoot.getInt("code"));
            // If dataResult is absent, the returned object carries only the result code.
            if (!jobRoot.isNull("dataResult")) {
                JSONObject jobData = jobRoot.getJSONObject("dataResult");
                // 用户信息
                if (!jobData.isNull("userInfo")) {
                    JSONObject item = jobData.getJSONObject("userInfo");
                    // Errors inside fillPersonFields are swallowed, so a bad userInfo field does
                    // not null this result.
                    fillPersonFields(item, pdData);
                }
                // 个人分享信息
                if (!jobData.isNull("shareInfo")) {
                    // Gson maps the shareInfo text straight into a ShareInfoBean, whereas
                    // parseHomeInfo copies title, content and url into separate share fields one
                    // by one.
                    PersonData.ShareInfoBean shareInfoBean = new Gson().fromJson(jobData.getString("shareInfo"), PersonData.ShareInfoBean.class);
                    pdData.setShareInfo(shareInfoBean);
                }
                // 资金账号列表
                if (!jobData.isNull("simulateCombin")) {
                    JSONObject item = jobData.getJSONObject("simulateCombin");
                    // 资金信息列表
                    if (!item.isNull("data")) {
                        JSONArray jaTradeList = item.getJSONArray("data");
                        // parseTradeAccounts never returns null, so once data is present the
                        // account list is always set, possibly empty or cut short by an error.
                        pdData.setAccountList(parseTradeAccounts(jaTradeList));
                    }
                }
                // 关注关系数据
                if (!jobData.isNull("friendRelation"))
                    pdData.setFriendData(ApiResponseParser.parseRelationSigns(jobData.getString("friendRelation")));
                // 蓝钻信息
                if (!jobData.isNull("buleDiamondInfo")) {
                    // Same blue diamond lookup as in parseHomeInfo, but taken from dataResult
                    // instead of the top level.
                    JSONObject jitem = jobData.getJSONObject("buleDiamondInfo");
                    if (!jitem.isNull("url")) {
                        pdData.setBlueDiamondUrl(jitem.getString("url"));
                    }
                }
                // 直播信息
                if (!jobData.isNull("liveDatas")) {
                    // Gson throws on text that does not fit LiveData, and that exception nulls the
                    // whole result.
                    LiveData liveData = new Gson().fromJson(jobData.getString("liveDatas"), LiveData.class);
                    pdData.setLiveDatas(liveData);
                }
                // 最佳视频
                if (!jobData.isNull("bestVideo")) {
                    // The best video section follows the same Gson pattern, so a mismatch there
                    // also nulls the result.
                    PersonBestVideoData bestVideoData = new Gson().fromJson(jobData.getString("bestVideo"), PersonBestVideoData.class);
                    pdData.setBestVideo(bestVideoData);
                }

                // 课程数据
                if (!jobData.isNull("courseData")) {
                    // Course data is mapped the same way from the courseData section.
                    CourseData courseData = new Gson().fromJson(jobData.getString("courseData"), CourseData.class);
                    pdData.setCourseData(courseData);
                }
                // 动态交易数据
                if (!jobData.isNull("dynamicTrade")) {
                    // Unlike the other Gson calls, this one parses the whole dataResult object,
                    // not only dynamicTrade, and then takes the dynamicTrade field from it; Gson
                    // ignores keys with no matching field, but a type clash in any mapped field
                    // throws and nulls the result.
                    DynamicTradeData dynamicTradeData = new Gson().fromJson(jobData.toString(), DynamicTradeData.class);
                    pdData.setDynamicTradeDatas(dynamicTradeData.dynamicTrade);
                }
            }
        } catch (Exception e) {
            // Any escaped exception discards everything parsed so far, including fields already
            // copied from userInfo.
            pdData = null;
            ThrowableExtension.printStackTrace(e);
        }
        return pdData;
    }


    /**
     * 解析用户认证信息
     *
     * @param resultData 请求结果数据
     * @return PersonData，解析失败时为null
     */
    public static PersonData parseVerifyInfo(String resultData) {
        // Returns null for empty input, invalid JSON or a failed read outside fillPersonFields.
        PersonData pdData = null;
        if (!StringUtils.isEmpty(resultData)) {
            pdData = new PersonData();
            try {
                JSONObject jobRoot = new JSONObject(resultData);
                // 用户信息
                if (!jobRoot.isNull("userInfo")) {
                    JSONObject item = jobRoot.getJSONObject("userInfo");
                    // User fields reuse the shared fill, so a bad value there stops only the
                    // remaining user fields.
                    fillPersonFields(item, pdData);
                }

                // Each verifyIntent key is optional and read as text; an absent verifyIntent
                // leaves all four auth fields unset.
                if (!jobRoot.isNull("verifyIntent")) {
                    JSONObject item = jobRoot.getJSONObject("verifyIntent");
                    if (!item.isNull("verifyUrl")) {
                        pdData.setAuthUrl(item.getString("verifyUrl"));
                    }
                    if (!item.isNull("verifyTitle")) {
                        pdData.setAuthTitle(item.getString("verifyTitle"));
                    }
                    if (!item.isNull("verifyStatus")) {
                        pdData.setAuthStatus(item.getString("verifyStatus"));
                    }
                    if (!item.isNull("verifyView")) {
                        pdData.setAuthView(item.getString("verifyView"));
                    }

                }

            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
                // On failure the partly filled object is dropped and null is returned.
                pdData = null;
            }
        }
        return pdData;
    }
}
