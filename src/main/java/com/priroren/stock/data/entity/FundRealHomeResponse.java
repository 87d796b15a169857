/*
 * Holds the parsed fund live-trading home reply: earnings and asset totals, counts, share texts,
 * and five lists of FundRealCompoundData read from keys delegateFund, positionfund, historyfund,
 * hotfund and hotcombination. The list fields start as empty ArrayLists, so a reply lacking one of
 * those keys leaves an empty list rather than null. Apart from testUrl (key "testurl"), the scalar
 * fields carry no annotation, so their keys equal their field names. Every method only stores or
 * returns a field.
 */
package com.priroren.stock.data.entity;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * 基金实盘首页返回数据
 */
public class FundRealHomeResponse extends FundBaseResponse {

    /*提示信息*/
    private String hint;
    /*昨日收益*/
    private String yestincome;
    /**
     * Read from key "addincome"; like the other totals it is kept as a string as received and
     * stays null when absent.
     */
    private String addincome;

    /**
     * Field names differ from keys here: delegateList reads "delegateFund", and clearStockList
     * below reads "historyfund".
     */
    @SerializedName("delegateFund")
    private List<FundRealCompoundData> delegateList = new ArrayList<FundRealCompoundData>();

    @SerializedName("positionfund")
    private List<FundRealCompoundData> positionList = new ArrayList<FundRealCompoundData>();

    @SerializedName("historyfund")
    private List<FundRealCompoundData> clearStockList = new ArrayList<FundRealCompoundData>();

    /**
     * The hot-fund and hot-combination lists use the same item type as the positions, so which
     * fields are filled depends on the list.
     */
    @SerializedName("hotfund")
    private List<FundRealCompoundData> hotfundList = new ArrayList<FundRealCompoundData>();

    @SerializedName("hotcombination")
    private List<FundRealCompoundData> hotcombinationList = new ArrayList<FundRealCompoundData>();

    public String getHint() {
        return hint;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    public String getYestincome() {
        return yestincome;
    }

    public void setYestincome(String yestincome) {
        this.yestincome = yestincome;
    }

    public String getAddincome() {
        return addincome;
    }

    public void setAddincome(String addincome) {
        this.addincome = addincome;
    }

    /**
     * Returns the stored list itself, so a caller's edits change this response.
     */
    public List<FundRealCompoundData> getPositionList() {
        return positionList;
    }

    /**
     * Stores the given reference as is, so null replaces the empty default; the other list setters
     * behave the same.
     */
    public void setPositionList(List<FundRealCompoundData> positionList) {
        this.positionList = positionList;
    }

    /*测试链接*/
    @SerializedName("testurl")
    private String testUrl;

    public String getTestUrl() {
        return testUrl;
    }

    public void setTestUrl(String testUrl) {
        this.testUrl = testUrl;
    }


    /**
     * 总盈亏
     */
    private String sumfloat;

    public String getSumfloat() {
        return sumfloat;
    }

    public void setSumfloat(String sumfloat) {
        this.sumfloat = sumfloat;
    }

    /**
     * 历史持仓个数
     */
    private String hispositioncount;

    public String getHispositioncount() {
        return hispositioncount;
    }

    public void setHispositioncount(String hispositioncount) {
        this.hispositioncount = hispositioncount;
    }

    /**
     * 历史盈亏
     */
    private String hissumfloat;

    public String getHissumfloat() {
        return hissumfloat;
    }

    public void setHissumfloat(String hissumfloat) {
        this.hissumfloat = hissumfloat;
    }

    public List<FundRealCompoundData> getDelegateList() {
        return delegateList;
    }

    public void setDelegateList(List<FundRealCompoundData> delegateList) {
        this.delegateList = delegateList;
    }

    public List<FundRealCompoundData> getClearStockList() {
        return clearStockList;
    }

    public void setClearStockList(List<FundRealCompoundData> clearStockList) {
        this.clearStockList = clearStockList;
    }


    /**
     * 持仓笔数
     */
    private String positioncount;


    /**
     * Counts such as positioncount, onpassage and hispositioncount are strings; callers must
     * convert them before doing arithmetic.
     */
    public String getPositioncount() {
        return positioncount;
    }

    public void setPositioncount(String positioncount) {
        this.positioncount = positioncount;
    }

    /**
     * 在途笔数
     */
    private String onpassage;

    public String getOnpassage() {
        return onpassage;
    }

    public void setOnpassage(String onpassage) {
        this.onpassage = onpassage;
    }

    /**
     * 资产
     */
    private String assets;

    public String getAssets() {
        return assets;
    }

    public void setAssets(String assets) {
        this.assets = assets;
    }

    /**
     * 热门基金
     */
    public List<FundRealCompoundData> getHotfundList() {
        return hotfundList;
    }

    public void setHotfundList(List<FundRealCompoundData> hotfundList) {
        this.hotfundList = hotfundList;
    }

    /**
     * 热门组合
     */
    public List<FundRealCompoundData> getHotcombinationList() {
        return hotcombinationList;
    }

    public void setHotcombinationList(List<FundRealCompoundData> hotcombinationList) {
        this.hotcombinationList = hotcombinationList;
    }

    /**
     * dealcount and dealcounttxt are unannotated and read from keys equal to their names.
     */
    private String dealcount;
    private String dealcounttxt;

    public String getDealcount() {
        return dealcount;
    }

    public void setDealcount(String dealcount) {
        this.dealcount = dealcount;
    }

    public String getDealcounttxt() {
        return dealcounttxt;
    }

    public void setDealcounttxt(String dealcounttxt) {
        this.dealcounttxt = dealcounttxt;
    }



    /**
     * Unannotated share texts, read from keys "shareTitle", "shareContent" and "shareUrl".
     */
    private String shareTitle;
    private String shareContent;
    private String shareUrl;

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
}
