/*
 * Carries one trading contest as received: its ids, name, content, images, page link, bonus text,
 * state, time and user count. It also holds the current user's entry in it: account id, rank,
 * assets, user id and join sign. All fields are Strings that start null and pass unchanged through
 * plain accessors, with no checks or conversions.
 */
package com.priroren.stock.data.entity;

/**
 * <P>
 * Title: 炒股大赛主数据实体类
 * </P>
 */
public class StockMatchData {
    /**
     * The image and page fields (adPhotoUrl, begunLogo, endLogo, infoPhoto, pageUrl) are stored as
     * given, without any check that they hold valid links.
     */
    private String adPhotoUrl;

    private String begunLogo;

    private String bonus;

    private String bonusTitle;

    private String content;

    /**
     * contestID and id are separate fields, and nothing here keeps them equal.
     */
    private String contestID;

    private String endLogo;

    private String id;

    private String infoPhoto;

    private String name;

    private String pageUrl;

    /**
     * state and joinSign are plain text, and nothing here restricts which values they hold.
     */
    private String state;

    private String time;

    /**
     * The user count is kept as a string, so it must be parsed before arithmetic, and it is null
     * when the reply lacks it.
     */
    private String totalUserAccount;

    // 用户账户信息
    private String accountID;

    /**
     * accountRanked is also a String, so sorting by it as text does not match numeric order: "10"
     * sorts before "9".
     */
    private String accountRanked;

    /**
     * The accessors keep the lowercase c after get and set: getcSEASourceAssets and
     * setcSEASourceAssets.
     */
    private String cSEASourceAssets;

    /**
     * userId belongs to the account part and is stored apart from the contest ids.
     */
    private String userId;

    private String joinSign;

    public String getAdPhotoUrl() {
        return adPhotoUrl;
    }

    public void setAdPhotoUrl(String adPhotoUrl) {
        this.adPhotoUrl = adPhotoUrl;
    }

    public String getBegunLogo() {
        return begunLogo;
    }

    public void setBegunLogo(String begunLogo) {
        this.begunLogo = begunLogo;
    }

    public String getBonus() {
        return bonus;
    }

    public void setBonus(String bonus) {
        this.bonus = bonus;
    }

    public String getBonusTitle() {
        return bonusTitle;
    }

    public void setBonusTitle(String bonusTitle) {
        this.bonusTitle = bonusTitle;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContestID() {
        return contestID;
    }

    public void setContestID(String contestID) {
        this.contestID = contestID;
    }

    public String getEndLogo() {
        return endLogo;
    }

    public void setEndLogo(String endLogo) {
        this.endLogo = endLogo;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getInfoPhoto() {
        return infoPhoto;
    }

    public void setInfoPhoto(String infoPhoto) {
        this.infoPhoto = infoPhoto;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPageUrl() {
        return pageUrl;
    }

    public void setPageUrl(String pageUrl) {
        this.pageUrl = pageUrl;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getTotalUserAccount() {
        return totalUserAccount;
    }

    public void setTotalUserAccount(String totalUserAccount) {
        this.totalUserAccount = totalUserAccount;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getAccountID() {
        return accountID;
    }

    public void setAccountID(String accountID) {
        this.accountID = accountID;
    }

    public String getAccountRanked() {
        return accountRanked;
    }

    public void setAccountRanked(String accountRanked) {
        this.accountRanked = accountRanked;
    }

    public String getcSEASourceAssets() {
        return cSEASourceAssets;
    }

    public void setcSEASourceAssets(String cSEASourceAssets) {
        this.cSEASourceAssets = cSEASourceAssets;
    }

    public String getJoinSign() {
        return joinSign;
    }

    public void setJoinSign(String joinSign) {
        this.joinSign = joinSign;
    }
}
