/*
 * Gathers a user's profile and account summary into one mutable holder: identity and login texts,
 * gender, share and invite texts, counts, yield and asset figures, trading and fund flags, and
 * nested objects for friends, live data, best video, course data, trade accounts, ads and trade
 * dynamics. It has no logic; each getter returns the stored value or reference unchanged, so a
 * list returned by getUserIcons, getAccountList or getAdList is the same object this instance
 * holds. Fields are independent: setting one never updates a related one, such as mobile and
 * phoneNum or the various yield fields.
 */
package com.priroren.stock.data.entity;

import java.util.ArrayList;
import java.util.List;

public class PersonData {
    /**
     * userIcons holds boxed Integer values; reading an element into an int throws
     * NullPointerException when that element is null.
     */
    private List<Integer> userIcons;
    private String authTitle;
    private String authUrl;
    /**
     * mobile and phoneNum are stored separately; updating one leaves the other untouched.
     */
    private String mobile;
    private String phoneNum;
    /**
     * loginState is text, not a boolean, so it must be compared with equals, and it reads null,
     * not an empty string, until set.
     */
    private String loginState;
    private String slogan;
    private String userName;
    private String genderView;
    private String logoPhoneUrl;
    private String authView;
    /**
     * genderType and resultCode are primitive ints, so a value never filled reads as 0 and cannot
     * be told apart from a real 0.
     */
    private int genderType;
    private int resultCode;
    /**
     * shareInfo is typed as the nested ShareInfoBean, which declares no members, while the share
     * texts themselves sit in shareTitle, shareContent and shareUrl.
     */
    private ShareInfoBean shareInfo;
    /**
     * isAuthFundUser and most other is-prefixed fields are Strings; only isSetPassword and isShow
     * are ints, so each needs the matching test, equals for text and == for ints.
     */
    private String isAuthFundUser;
    private String blueDiamondUrl;
    private String accountID;
    /**
     * totalStock, interestedNum, followNum and collectNum are number-like values kept as strings;
     * arithmetic needs parsing, and Integer.parseInt throws NumberFormatException on null or an
     * empty string.
     */
    private String totalStock;
    private String interestedNum;
    private String followNum;
    private String vipInfo;
    private String practisCert;
    /**
     * The nested objects friendData, liveDatas, bestVideo and courseData all start as null, so
     * chained reads need a check at each level.
     */
    private FriendData friendData;
    /**
     * liveDatas holds a single LiveData, not a list.
     */
    private LiveData liveDatas;
    /**
     * bestVideo reuses PersonBestVideoData, whose data part holds count and videoName; a read such
     * as getBestVideo().getData().getCount() needs bestVideo and its data to be non-null, and
     * count reads 0 when it was never filled.
     */
    private PersonBestVideoData bestVideo;
    private CourseData courseData;
    /**
     * accountList keeps the TradeAccountData entries in whatever order they were set; this class
     * neither sorts nor copies it.
     */
    private List<TradeAccountData> accountList;
    /**
     * isSetPassword is an int while isSetTradePW is a String, so the two password flags are tested
     * in different ways.
     */
    private int isSetPassword;
    private String collectNum;
    /**
     * maxCSEID is an int but maxLCID is a String, so comparing them needs a conversion, for
     * example Integer.parseInt(maxLCID) == maxCSEID, which throws when maxLCID is null.
     */
    private int maxCSEID;
    private String backgroundUrl;
    /**
     * adList holds ADLinkData, a different element type from the AdData list in MatchRankingData.
     */
    private List<ADLinkData> adList;
    private String shareTitle;
    private String shareContent;
    private String shareUrl;
    private String liveUrl;
    /**
     * liveSwitch is the only boolean field; it reads false until set, and its getter is
     * isLiveSwitch.
     */
    private boolean liveSwitch;
    private String isSetTradePW;
    private String isViewVForeign;
    /**
     * fund_yield, fund_myield and fund_retracement keep underscores, and their accessors follow
     * them, for example getFund_yield and setFund_retracement.
     */
    private String fund_yield;
    private String fund_myield;
    private String isViewFund;
    private String groupTitle;
    /**
     * inviteurl, invitetitle and invitationText are independent; the URL is not built from the
     * title or the text.
     */
    private String inviteurl;
    private String invitetitle;
    private String invitationText;
    private String ranked;
    /**
     * totalYield, avgMonthYield and the other yield values are plain strings that are not computed
     * from one another; Double.parseDouble throws on null and on text such as a trailing percent
     * sign, as in "5%".
     */
    private String totalYield;
    private String avgMonthYield;
    private String virtualText;
    private String realText;
    private String pzText;
    private String companyText;
    private String grantCompany;
    private String foreignOpenUrl;
    private String niuren;
    private String isCard;
    private String vipSign;
    /**
     * addresslist is a single String, not a collection.
     */
    private String addresslist;
    private String pzViewState;
    /**
     * pzViewState, financialState and mobileState are textual states compared with equals, and
     * each is null until set.
     */
    private String financialState;
    private String pzTitle;
    private String maxLCID;
    private String financialTitle;
    private String financialText;
    private String foreignAccount;
    private String fundTitle;
    private String fundText;
    private String foreignVirtualText;
    private String foreignRealText;
    private String mobileState;
    /**
     * Every field from userId down to authStatus has only a setter, so these values can be written
     * but not read back through this class.
     */
    private String userId;
    private String friendNum;
    private String accountOpening;
    private String isComplete;
    private String monthYield;
    private String weekYield;
    private String yieldUrl;
    private String contestID;
    private String contestName;
    private String yieldView;
    private String available;
    private String avgHoldingDay;
    private String marketAssets;
    private String totalAssets;
    /**
     * winRatio, totalAssets, marketAssets and available are figures kept as text; none is derived
     * from another here, so a total shown beside its parts can disagree if they are set
     * inconsistently.
     */
    private String winRatio;
    private String equity;
    private String totalPoints;
    private String pageTitle;
    private String pageUrl;
    private String pzTradeState;
    private String pzUrl;
    private String fund_retracement;
    private String isViewYield;
    private String type;
    /**
     * isShow is an int that reads 0 until set, unlike the String isShow in NoteCourseData.
     */
    private int isShow;
    /**
     * dynamicTradeDatas is declared as ArrayList rather than List, so its setter accepts only an
     * ArrayList; a caller holding another List must copy it first, for example with new
     * ArrayList<>(list).
     */
    private ArrayList<DynamicTradeData.ListBean> dynamicTradeDatas;
    private String authStatus;

    public List<Integer> getUserIcons() {
        return userIcons;
    }

    public void setUserIcons(List<Integer> userIcons) {
        this.userIcons = userIcons;
    }

    public String getAuthTitle() {
        return authTitle;
    }

    public void setAuthTitle(String authTitle) {
        this.authTitle = authTitle;
    }

    public String getAuthUrl() {
        return authUrl;
    }

    public void setAuthUrl(String authUrl) {
        this.authUrl = authUrl;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    public String getLoginState() {
        return loginState;
    }

    public void setLoginState(String loginState) {
        this.loginState = loginState;
    }

    public String getSlogan() {
        return slogan;
    }

    public void setSlogan(String slogan) {
        this.slogan = slogan;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getGenderView() {
        return genderView;
    }

    public void setGenderView(String genderView) {
        this.genderView = genderView;
    }

    public String getLogoPhoneUrl() {
        return logoPhoneUrl;
    }

    public void setLogoPhoneUrl(String logoPhoneUrl) {
        this.logoPhoneUrl = logoPhoneUrl;
    }

    public String getAuthView() {
        return authView;
    }

    public void setAuthView(String authView) {
        this.authView = authView;
    }

    public int getGenderType() {
        return genderType;
    }

    public void setGenderType(int genderType) {
        this.genderType = genderType;
    }

    public int getResultCode() {
        return resultCode;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public ShareInfoBean getShareInfo() {
        return shareInfo;
    }

    public void setShareInfo(ShareInfoBean shareInfo) {
        this.shareInfo = shareInfo;
    }

    public String getIsAuthFundUser() {
        return isAuthFundUser;
    }

    public void setIsAuthFundUser(String isAuthFundUser) {
        this.isAuthFundUser = isAuthFundUser;
    }

    public String getBlueDiamondUrl() {
        return blueDiamondUrl;
    }

    public void setBlueDiamondUrl(String blueDiamondUrl) {
        this.blueDiamondUrl = blueDiamondUrl;
    }

    public String getAccountID() {
        return accountID;
    }

    public void setAccountID(String accountID) {
        this.accountID = accountID;
    }

    public String getTotalStock() {
        return totalStock;
    }

    public void setTotalStock(String totalStock) {
        this.totalStock = totalStock;
    }

    public String getInterestedNum() {
        return interestedNum;
    }

    public void setInterestedNum(String interestedNum) {
        this.interestedNum = interestedNum;
    }

    public String getFollowNum() {
        return followNum;
    }

    public void setFollowNum(String followNum) {
        this.followNum = followNum;
    }

    public String getVipInfo() {
        return vipInfo;
    }

    public void setVipInfo(String vipInfo) {
        this.vipInfo = vipInfo;
    }

    public String getPractisCert() {
        return practisCert;
    }

    public void setPractisCert(String practisCert) {
        this.practisCert = practisCert;
    }

    public FriendData getFriendData() {
        return friendData;
    }

    public void setFriendData(FriendData friendData) {
        this.friendData = friendData;
    }

    public LiveData getLiveDatas() {
        return liveDatas;
    }

    public void setLiveDatas(LiveData liveDatas) {
        this.liveDatas = liveDatas;
    }

    public PersonBestVideoData getBestVideo() {
        return bestVideo;
    }

    public void setBestVideo(PersonBestVideoData bestVideo) {
        this.bestVideo = bestVideo;
    }

    public CourseData getCourseData() {
        return courseData;
    }

    public void setCourseData(CourseData courseData) {
        this.courseData = courseData;
    }

    public List<TradeAccountData> getAccountList() {
        return accountList;
    }

    public void setAccountList(List<TradeAccountData> accountList) {
        this.accountList = accountList;
    }

    public int getIsSetPassword() {
        return isSetPassword;
    }

    public void setIsSetPassword(int isSetPassword) {
        this.isSetPassword = isSetPassword;
    }

    public String getCollectNum() {
        return collectNum;
    }

    public void setCollectNum(String collectNum) {
        this.collectNum = collectNum;
    }

    public int getMaxCSEID() {
        return maxCSEID;
    }

    public void setMaxCSEID(int maxCSEID) {
        this.maxCSEID = maxCSEID;
    }

    public String getBackgroundUrl() {
        return backgroundUrl;
    }

    public void setBackgroundUrl(String backgroundUrl) {
        this.backgroundUrl = backgroundUrl;
    }

    public List<ADLinkData> getAdList() {
        return adList;
    }

    public void setAdList(List<ADLinkData> adList) {
        this.adList = adList;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    public String getShareContent() {
        return shareContent;
    }

    public void setShareContent(String shareContent) {
        this.shareContent = shareContent;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getLiveUrl() {
        return liveUrl;
    }

    public void setLiveUrl(String liveUrl) {
        this.liveUrl = liveUrl;
    }

    public boolean isLiveSwitch() {
        return liveSwitch;
    }

    public void setLiveSwitch(boolean liveSwitch) {
        this.liveSwitch = liveSwitch;
    }

    public String getIsSetTradePW() {
        return isSetTradePW;
    }

    public void setIsSetTradePW(String isSetTradePW) {
        this.isSetTradePW = isSetTradePW;
    }

    public String getIsViewVForeign() {
        return isViewVForeign;
    }

    public void setIsViewVForeign(String isViewVForeign) {
        this.isViewVForeign = isViewVForeign;
    }

    public String getFund_yield() {
        return fund_yield;
    }

    public void setFund_yield(String fund_yield) {
        this.fund_yield = fund_yield;
    }

    public String getFund_myield() {
        return fund_myield;
    }

    public void setFund_myield(String fund_myield) {
        this.fund_myield = fund_myield;
    }

    public String getIsViewFund() {
        return isViewFund;
    }

    public void setIsViewFund(String isViewFund) {
        this.isViewFund = isViewFund;
    }

    public String getGroupTitle() {
        return groupTitle;
    }

    public void setGroupTitle(String groupTitle) {
        this.groupTitle = groupTitle;
    }

    public String getInviteurl() {
        return inviteurl;
    }

    public void setInviteurl(String inviteurl) {
        this.inviteurl = inviteurl;
    }

    public String getInvitetitle() {
        return invitetitle;
    }

    public void setInvitetitle(String invitetitle) {
        this.invitetitle = invitetitle;
    }

    public String getInvitationText() {
        return invitationText;
    }

    public void setInvitationText(String invitationText) {
        this.invitationText = invitationText;
    }

    public String getRanked() {
        return ranked;
    }

    public void setRanked(String ranked) {
        this.ranked = ranked;
    }

    public String getTotalYield() {
        return totalYield;
    }

    public void setTotalYield(String totalYield) {
        this.totalYield = totalYield;
    }

    public String getAvgMonthYield() {
        return avgMonthYield;
    }

    public void setAvgMonthYield(String avgMonthYield) {
        this.avgMonthYield = avgMonthYield;
    }

    public String getVirtualText() {
        return virtualText;
    }

    public void setVirtualText(String virtualText) {
        this.virtualText = virtualText;
    }

    public String getRealText() {
        return realText;
    }

    public void setRealText(String realText) {
        this.realText = realText;
    }

    public String getPzText() {
        return pzText;
    }

    public void setPzText(String pzText) {
        this.pzText = pzText;
    }

    public String getCompanyText() {
        return companyText;
    }

    public void setCompanyText(String companyText) {
        this.companyText = companyText;
    }

    public String getGrantCompany() {
        return grantCompany;
    }

    public void setGrantCompany(String grantCompany) {
        this.grantCompany = grantCompany;
    }

    public String getForeignOpenUrl() {
        return foreignOpenUrl;
    }

    public void setForeignOpenUrl(String foreignOpenUrl) {
        this.foreignOpenUrl = foreignOpenUrl;
    }

    public String getNiuren() {
        return niuren;
    }

    public void setNiuren(String niuren) {
        this.niuren = niuren;
    }

    public String getIsCard() {
        return isCard;
    }

    public void setIsCard(String isCard) {
        this.isCard = isCard;
    }

    public String getVipSign() {
        return vipSign;
    }

    public void setVipSign(String vipSign) {
        this.vipSign = vipSign;
    }

    public String getAddresslist() {
        return addresslist;
    }

    public void setAddresslist(String addresslist) {
        this.addresslist = addresslist;
    }

    public String getPzViewState() {
        return pzViewState;
    }

    public void setPzViewState(String pzViewState) {
        this.pzViewState = pzViewState;
    }

    public String getFinancialState() {
        return financialState;
    }

    public void setFinancialState(String financialState) {
        this.financialState = financialState;
    }

    public String getPzTitle() {
        return pzTitle;
    }

    public void setPzTitle(String pzTitle) {
        this.pzTitle = pzTitle;
    }

    public String getMaxLCID() {
        return maxLCID;
    }

    public void setMaxLCID(String maxLCID) {
        this.maxLCID = maxLCID;
    }

    public String getFinancialTitle() {
        return financialTitle;
    }

    public void setFinancialTitle(String financialTitle) {
        this.financialTitle = financialTitle;
    }

    public String getFinancialText() {
        return financialText;
    }

    public void setFinancialText(String financialText) {
        this.financialText = financialText;
    }

    public String getForeignAccount() {
        return foreignAccount;
    }

    public void setForeignAccount(String foreignAccount) {
        this.foreignAccount = foreignAccount;
    }

    public String getFundTitle() {
        return fundTitle;
    }

    public void setFundTitle(String fundTitle) {
        this.fundTitle = fundTitle;
    }

    public String getFundText() {
        return fundText;
    }

    public void setFundText(String fundText) {
        this.fundText = fundText;
    }

    public String getForeignVirtualText() {
        return foreignVirtualText;
    }

    public void setForeignVirtualText(String foreignVirtualText) {
        this.foreignVirtualText = foreignVirtualText;
    }

    public String getForeignRealText() {
        return foreignRealText;
    }

    public void setForeignRealText(String foreignRealText) {
        this.foreignRealText = foreignRealText;
    }

    public String getMobileState() {
        return mobileState;
    }

    public void setMobileState(String mobileState) {
        this.mobileState = mobileState;
    }

    /**
     * Each setter from here on stores its argument as is, null included, with no check or
     * conversion.
     */
    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setFriendNum(String friendNum) {
        this.friendNum = friendNum;
    }

    public void setAccountOpening(String accountOpening) {
        this.accountOpening = accountOpening;
    }

    public void setIsComplete(String isComplete) {
        this.isComplete = isComplete;
    }

    public void setMonthYield(String monthYield) {
        this.monthYield = monthYield;
    }

    public void setWeekYield(String weekYield) {
        this.weekYield = weekYield;
    }

    public void setYieldUrl(String yieldUrl) {
        this.yieldUrl = yieldUrl;
    }

    public void setContestID(String contestID) {
        this.contestID = contestID;
    }

    public void setContestName(String contestName) {
        this.contestName = contestName;
    }

    public void setYieldView(String yieldView) {
        this.yieldView = yieldView;
    }

    public void setAvailable(String available) {
        this.available = available;
    }

    public void setAvgHoldingDay(String avgHoldingDay) {
        this.avgHoldingDay = avgHoldingDay;
    }

    public void setMarketAssets(String marketAssets) {
        this.marketAssets = marketAssets;
    }

    public void setTotalAssets(String totalAssets) {
        this.totalAssets = totalAssets;
    }

    public void setWinRatio(String winRatio) {
        this.winRatio = winRatio;
    }

    public void setEquity(String equity) {
        this.equity = equity;
    }

    public void setTotalPoints(String totalPoints) {
        this.totalPoints = totalPoints;
    }

    public void setPageTitle(String pageTitle) {
        this.pageTitle = pageTitle;
    }

    public void setPageUrl(String pageUrl) {
        this.pageUrl = pageUrl;
    }

    public void setPzTradeState(String pzTradeState) {
        this.pzTradeState = pzTradeState;
    }

    public void setPzUrl(String pzUrl) {
        this.pzUrl = pzUrl;
    }

    public void setFund_retracement(String fund_retracement) {
        this.fund_retracement = fund_retracement;
    }

    public void setIsViewYield(String isViewYield) {
        this.isViewYield = isViewYield;
    }

    /**
     * type here is a String, while LinkfyData and PayResultCallBackData keep their type as an int.
     */
    public void setType(String type) {
        this.type = type;
    }

    public void setIsShow(int isShow) {
        this.isShow = isShow;
    }

    /**
     * Stores the caller's ArrayList itself, so later changes the caller makes to that list show up
     * in this object.
     */
    public void setDynamicTradeDatas(ArrayList<DynamicTradeData.ListBean> dynamicTradeDatas) {
        this.dynamicTradeDatas = dynamicTradeDatas;
    }

    public void setAuthStatus(String authStatus) {
        this.authStatus = authStatus;
    }

    /**
     * ShareInfoBean declares no members; an instance adds nothing readable beyond being non-null.
     */
    public static class ShareInfoBean {
    }
    /**
     * vForeignYield and vForeignMonthYield are declared after the nested class, which Java allows;
     * their position has no effect on behaviour.
     */
    private String vForeignYield;

    /**
     * The accessors keep the field's lower-case v, so they are getvForeignYield and
     * setvForeignYield rather than getVForeignYield.
     */
    public String getvForeignYield() {
        return vForeignYield;
    }

    public void setvForeignYield(String vForeignYield) {
        this.vForeignYield = vForeignYield;
    }
    /**
     * vForeignMonthYield is a separate string from vForeignYield; neither is computed from the
     * other.
     */
    private String vForeignMonthYield;

    public String getvForeignMonthYield() {
        return vForeignMonthYield;
    }

    public void setvForeignMonthYield(String vForeignMonthYield) {
        this.vForeignMonthYield = vForeignMonthYield;
    }
}
