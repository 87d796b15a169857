/*
 * Describes one match or contest ranking view: its ads, descriptive texts and state, one user's
 * own standing, and a list of ranked participants as MatchUserData rows. It is a mutable holder
 * with no logic, and each getter returns the stored reference unchanged, so a caller that edits a
 * returned list also edits this object's list.
 */
package com.priroren.stock.data.entity;

import java.util.List;

public class MatchRankingData {
    private List<AdData> adList;
    private String name;
    private String content;
    private String time;
    private String stateText;
    private String timeText;
    private String pageUrl;
    /**
     * isJoin and state are kept as strings, so tests against them must use equals; with the
     * default null, a call such as isJoin.equals(x) throws NullPointerException.
     */
    private String isJoin;
    private String state;
    private String buttonText;
    /**
     * accountID through yeild describe one user's own entry, parallel to the fields each
     * MatchUserData in userList carries.
     */
    private String accountID;
    private String ranked;
    private String userId;
    private String userLogo;
    private String userName;
    /**
     * Spelled yeild here while MatchUserData names the same kind of value yield, so code copying
     * between the two types has to map the names explicitly.
     */
    private String yeild;
    /**
     * Null until setUserList runs; a caller that iterates it must handle null as well as an empty
     * list.
     */
    private List<MatchUserData> userList;
    private String logo;
    private String bonus;
    private String bonusTitle;
    private String contestId;
    private String matchId;
    private String totalUserAccount;

    public List<AdData> getAdList() {
        return adList;
    }

    public void setAdList(List<AdData> adList) {
        this.adList = adList;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getStateText() {
        return stateText;
    }

    public void setStateText(String stateText) {
        this.stateText = stateText;
    }

    public String getTimeText() {
        return timeText;
    }

    public void setTimeText(String timeText) {
        this.timeText = timeText;
    }

    public String getPageUrl() {
        return pageUrl;
    }

    public void setPageUrl(String pageUrl) {
        this.pageUrl = pageUrl;
    }

    public String getIsJoin() {
        return isJoin;
    }

    public void setIsJoin(String isJoin) {
        this.isJoin = isJoin;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getButtonText() {
        return buttonText;
    }

    public void setButtonText(String buttonText) {
        this.buttonText = buttonText;
    }

    public String getAccountID() {
        return accountID;
    }

    public void setAccountID(String accountID) {
        this.accountID = accountID;
    }

    public String getRanked() {
        return ranked;
    }

    public void setRanked(String ranked) {
        this.ranked = ranked;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserLogo() {
        return userLogo;
    }

    public void setUserLogo(String userLogo) {
        this.userLogo = userLogo;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getYeild() {
        return yeild;
    }

    public void setYeild(String yeild) {
        this.yeild = yeild;
    }

    public List<MatchUserData> getUserList() {
        return userList;
    }

    public void setUserList(List<MatchUserData> userList) {
        this.userList = userList;
    }

    /**
     * The setters from here to the end (logo, bonus, bonusTitle, contestId, matchId,
     * totalUserAccount) have no matching getters in this class.
     */
    public void setLogo(String logo) {
        this.logo = logo;
    }

    public void setBonus(String bonus) {
        this.bonus = bonus;
    }

    public void setBonusTitle(String bonusTitle) {
        this.bonusTitle = bonusTitle;
    }

    public void setContestId(String contestId) {
        this.contestId = contestId;
    }

    public void setMatchId(String matchId) {
        this.matchId = matchId;
    }

    public void setTotalUserAccount(String totalUserAccount) {
        this.totalUserAccount = totalUserAccount;
    }
}
