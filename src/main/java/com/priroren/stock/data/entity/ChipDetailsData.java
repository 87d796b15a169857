/*
 * Holds one stock's chip-distribution details in a shape meant for Gson mapping. It carries
 * top-level identifiers and a date range, and a string-keyed map of per-entry DetailsData. It also
 * carries buy and sell rankings, a price range, and blocks of contact, purchase, dialog, user and
 * coupled-stock data. Each field is reached only through a plain getter/setter pair that does no
 * validation. Getters hand back the stored map, list, array or object itself, so any change a
 * caller makes to it shows up in this instance. The nested types are non-static inner classes, so
 * code that builds one directly needs an enclosing instance, as in outer.new DetailsData().
 */
package com.priroren.stock.data.entity;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 单个股票的筹码详情
 */

public class ChipDetailsData {
    /**
     * The unannotated fields here bind to JSON keys of the same spelling under Gson's default
     * naming, so renaming one stops its value from being read.
     */
    private String innercode;
    private String startdatetime;
    private String enddatetime;
    /**
     * Has no initializer, so it stays null when never set. Nothing in this class relates these
     * strings to the keys of chipMapData, or checks their order or count.
     */
    private String[] datekeys;

    /**
     * Bound to the JSON key "rank", so renaming the Java field keeps parsing intact, but editing
     * the annotation does not. Without an initializer it is null when the key is absent, and
     * callers must check before reading the buy or sell lists.
     */
    @SerializedName("rank")
    private Rank rankList;
    /**
     * Bound to the JSON key "list". It starts as an empty HashMap, so a fresh instance reports
     * zero entries instead of null. That default holds only until something replaces the map, and
     * setChipMapData(null) leaves the field null. HashMap keeps no key order, so iterating it does
     * not follow the source order or datekeys.
     */
    @SerializedName("list")
    private Map<String, DetailsData> chipMapData = new HashMap<String, DetailsData>();

    /**
     * These are primitive floats, so an instance where they were never set reads 0.0 for both. A
     * real price of 0 cannot be told apart from an unset one, and nothing here checks that
     * maxprice is at least minprice.
     */
    private float maxprice;
    private float minprice;

    /**
     * The contact, help and share strings are kept as received and are null until set. No format
     * check is made on the phone text or the URLs.
     */
    private String tel;
    private String telext;
    private String teltext;
    private String helpurl;
    private String shareurl;

    private String customerserviceid;
    private String customerservicename;

    /**
     * purchaseinfo, userinfo and coupling bind by field name. dialogInfo alone is renamed through
     * its annotation. All four nested objects are null until set.
     */
    private PurchaseInfo purchaseinfo;

    /**
     * Bound to the JSON key "dialog", not to the field name.
     */
    @SerializedName("dialog")
    private DialogInfo dialogInfo;
    private UserInfo userinfo;
    private String declaration;
    private Coupling coupling;

    public Coupling getCoupling() {
        return coupling;
    }

    public void setCoupling(Coupling coupling) {
        this.coupling = coupling;
    }

    public String getTelext() {
        return telext;
    }

    public void setTelext(String telext) {
        this.telext = telext;
    }

    public String getTeltext() {
        return teltext;
    }

    public void setTeltext(String teltext) {
        this.teltext = teltext;
    }

    public String getInnercode() {
        return innercode;
    }

    public void setInnercode(String innercode) {
        this.innercode = innercode;
    }

    public String getStartdatetime() {
        return startdatetime;
    }

    public void setStartdatetime(String startdatetime) {
        this.startdatetime = startdatetime;
    }

    public String getEnddatetime() {
        return enddatetime;
    }

    public void setEnddatetime(String enddatetime) {
        this.enddatetime = enddatetime;
    }

    public Rank getRankList() {
        return rankList;
    }

    public void setRankList(Rank rankList) {
        this.rankList = rankList;
    }

    /**
     * Returns the live map, not a copy, so put or remove through the result edits this object. It
     * can return null if setChipMapData stored null.
     */
    public Map<String, DetailsData> getChipMapData() {
        return chipMapData;
    }

    /**
     * Replaces the whole map reference with no copy, so later changes to the passed map are seen
     * here. Passing null undoes the empty default.
     */
    public void setChipMapData(Map<String, DetailsData> chipMapData) {
        this.chipMapData = chipMapData;
    }

    /**
     * Returns the stored array itself. Writing into an element changes this object, and the result
     * is null when no keys were set.
     */
    public String[] getDatekeys() {
        return datekeys;
    }

    public void setDatekeys(String[] datekeys) {
        this.datekeys = datekeys;
    }

    /**
     * Yields 0.0 when unset, as the field is primitive.
     */
    public float getMaxprice() {
        return maxprice;
    }

    public void setMaxprice(float maxprice) {
        this.maxprice = maxprice;
    }

    public float getMinprice() {
        return minprice;
    }

    public void setMinprice(float minprice) {
        this.minprice = minprice;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getHelpurl() {
        return helpurl;
    }

    public void setHelpurl(String helpurl) {
        this.helpurl = helpurl;
    }

    public String getShareurl() {
        return shareurl;
    }

    public void setShareurl(String shareurl) {
        this.shareurl = shareurl;
    }

    public String getCustomerserviceid() {
        return customerserviceid;
    }

    public void setCustomerserviceid(String customerserviceid) {
        this.customerserviceid = customerserviceid;
    }

    public String getCustomerservicename() {
        return customerservicename;
    }

    public void setCustomerservicename(String customerservicename) {
        this.customerservicename = customerservicename;
    }

    public PurchaseInfo getPurchaseinfo() {
        return purchaseinfo;
    }

    public void setPurchaseinfo(PurchaseInfo purchaseinfo) {
        this.purchaseinfo = purchaseinfo;
    }

    public DialogInfo getDialogInfo() {
        return dialogInfo;
    }

    public void setDialogInfo(DialogInfo dialogInfo) {
        this.dialogInfo = dialogInfo;
    }

    public UserInfo getUserinfo() {
        return userinfo;
    }

    public void setUserinfo(UserInfo userinfo) {
        this.userinfo = userinfo;
    }

    public String getDeclaration() {
        return declaration;
    }

    public void setDeclaration(String declaration) {
        this.declaration = declaration;
    }

    /**
     * 日期内筹码详情数据
     */
    public class DetailsData {

        /**
         * Every value in an entry, prices and costs included, is kept as a String exactly as
         * received. Callers that need numbers must parse them and handle null or non-numeric text
         * themselves. The support and resistence pair and the average-cost and profit-loss pairs
         * are stored side by side, and no relation between them is computed here.
         */
        private String price;
        private String change;
        private String chg;
        private String support;
        private String resistence;

        /**
         * The "all" and "main" cost and profit-loss pairs are independent strings, and nothing
         * here derives one from the other.
         */
        private String allaveragecost;
        private String allprofitloss;
        private String mainaveragecost;
        private String mainprofitloss;
        //筹码列表
        private List<String[]> chipslist = new ArrayList<>();
        private String analysis;

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getChange() {
            return change;
        }

        public void setChange(String change) {
            this.change = change;
        }

        public String getChg() {
            return chg;
        }

        public void setChg(String chg) {
            this.chg = chg;
        }

        public String getSupport() {
            return support;
        }

        public void setSupport(String support) {
            this.support = support;
        }

        public String getResistence() {
            return resistence;
        }

        public void setResistence(String resistence) {
            this.resistence = resistence;
        }

        public String getAllaveragecost() {
            return allaveragecost;
        }

        public void setAllaveragecost(String allaveragecost) {
            this.allaveragecost = allaveragecost;
        }

        public String getAllprofitloss() {
            return allprofitloss;
        }

        public void setAllprofitloss(String allprofitloss) {
            this.allprofitloss = allprofitloss;
        }

        public String getMainaveragecost() {
            return mainaveragecost;
        }

        public void setMainaveragecost(String mainaveragecost) {
            this.mainaveragecost = mainaveragecost;
        }

        public String getMainprofitloss() {
            return mainprofitloss;
        }

        public void setMainprofitloss(String mainprofitloss) {
            this.mainprofitloss = mainprofitloss;
        }

        /**
         * Returns the live list of rows. Each row is a String array whose width this class never
         * checks, so callers must bound their index reads. The list starts as an empty ArrayList,
         * so a fresh entry yields zero rows rather than null, unless setChipslist stored null.
         */
        public List<String[]> getChipslist() {
            return chipslist;
        }

        /**
         * Stores the given list reference directly. Passing null makes getChipslist return null
         * from then on.
         */
        public void setChipslist(List<String[]> chipslist) {
            this.chipslist = chipslist;
        }

        public String getAnalysis() {
            return analysis;
        }

        public void setAnalysis(String analysis) {
            this.analysis = analysis;
        }
    }

    //买入卖出排行
    public class Rank {
        /**
         * The buy list binds to the JSON key "buyrank" and the sell list to "sellrank". Unlike the
         * chip lists, neither has an initializer, so each is null when its key is missing. Rows
         * are String arrays of unchecked width.
         */
        @SerializedName("buyrank")
        private List<String[]> buyList;
        @SerializedName("sellrank")
        private List<String[]> sellList;

        /**
         * Returns the live list itself, or null if never set.
         */
        public List<String[]> getBuyList() {
            return buyList;
        }

        public void setBuyList(List<String[]> buyList) {
            this.buyList = buyList;
        }

        public List<String[]> getSellList() {
            return sellList;
        }

        public void setSellList(List<String[]> sellList) {
            this.sellList = sellList;
        }
    }

    /**
     * status and trialstatus are ints, so they read 0 when unset. No value has a meaning assigned
     * in this code. The start and end times are plain strings with no parsing or ordering check.
     */
    public class PurchaseInfo {
        private String courseid;
        private String coursename;
        private String starttime;
        private String endtime;
        private int status;
        private int trialstatus;

        public String getCourseid() {
            return courseid;
        }

        public void setCourseid(String courseid) {
            this.courseid = courseid;
        }

        public String getCoursename() {
            return coursename;
        }

        public void setCoursename(String coursename) {
            this.coursename = coursename;
        }

        public String getStarttime() {
            return starttime;
        }

        public void setStarttime(String starttime) {
            this.starttime = starttime;
        }

        public String getEndtime() {
            return endtime;
        }

        public void setEndtime(String endtime) {
            this.endtime = endtime;
        }

        /**
         * Returns 0 both for an explicit 0 and for a missing value.
         */
        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public int getTrialstatus() {
            return trialstatus;
        }

        public void setTrialstatus(int trialstatus) {
            this.trialstatus = trialstatus;
        }

    }

    /**
     * Holds four display strings, all null until set. No link between the bottom text and the
     * bottom URL is enforced.
     */
    public class DialogInfo {
        private String title;
        private String text;
        private String bottomtext;
        private String bottomurl;

        public String getBottomtext() {
            return bottomtext;
        }

        public void setBottomtext(String bottomtext) {
            this.bottomtext = bottomtext;
        }

        public String getBottomurl() {
            return bottomurl;
        }

        public void setBottomurl(String bottomurl) {
            this.bottomurl = bottomurl;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }
    }

    /**
     * Plain holder whose values are null until set. No format check is made on the user id or the
     * mobile text.
     */
    public class UserInfo {
        private String userid;
        private String username;
        private String mobile;

        public String getUserid() {
            return userid;
        }

        public void setUserid(String userid) {
            this.userid = userid;
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

    }

    /**
     * 筹码挂钩股信息
     */
    public class Coupling {
        //挂钩股的信息
        private String relationinnercode;
        /**
         * Pairs the relation identifiers with a parallel set of coupling identifiers, each made of
         * an inner code, a stock code, a name and a market. They are all plain strings with no
         * cross-checks.
         */
        private String relationstockcode;
        private String relationstockname;
        private String relationmarket;
        private String couplinginnercode;
        private String couplingstockcode;
        private String couplingstockname;
        private String couplingmarket;
        /**
         * An int, so it reads 0 when the value is absent, and the code here gives no meaning to
         * particular values.
         */
        private int relationindex;
        private String linktext;
        private String buttontext;
        //当前股的行情
        private String currentprice;
        /**
         * Price and change are kept as strings, so any arithmetic or sign test needs parsing
         * first.
         */
        private String currentchg;
        //挂钩股的行情
        private String couplingprice;
        private String couplingchg;
        //行业
        private String industryid;
        private String industryname;

        public String getRelationinnercode() {
            return relationinnercode;
        }

        public void setRelationinnercode(String relationinnercode) {
            this.relationinnercode = relationinnercode;
        }

        public String getRelationstockcode() {
            return relationstockcode;
        }

        public void setRelationstockcode(String relationstockcode) {
            this.relationstockcode = relationstockcode;
        }

        public String getRelationstockname() {
            return relationstockname;
        }

        public void setRelationstockname(String relationstockname) {
            this.relationstockname = relationstockname;
        }

        public String getRelationmarket() {
            return relationmarket;
        }

        public void setRelationmarket(String relationmarket) {
            this.relationmarket = relationmarket;
        }

        public String getCouplinginnercode() {
            return couplinginnercode;
        }

        public void setCouplinginnercode(String couplinginnercode) {
            this.couplinginnercode = couplinginnercode;
        }

        public String getCouplingstockcode() {
            return couplingstockcode;
        }

        public void setCouplingstockcode(String couplingstockcode) {
            this.couplingstockcode = couplingstockcode;
        }

        public String getCouplingstockname() {
            return couplingstockname;
        }

        public void setCouplingstockname(String couplingstockname) {
            this.couplingstockname = couplingstockname;
        }

        public String getCouplingmarket() {
            return couplingmarket;
        }

        public void setCouplingmarket(String couplingmarket) {
            this.couplingmarket = couplingmarket;
        }

        /**
         * Returns 0 for a missing value as well as for an explicit 0.
         */
        public int getRelationindex() {
            return relationindex;
        }

        public void setRelationindex(int relationindex) {
            this.relationindex = relationindex;
        }

        public String getLinktext() {
            return linktext;
        }

        public void setLinktext(String linktext) {
            this.linktext = linktext;
        }

        public String getButtontext() {
            return buttontext;
        }

        public void setButtontext(String buttontext) {
            this.buttontext = buttontext;
        }

        public String getCurrentprice() {
            return currentprice;
        }

        public void setCurrentprice(String currentprice) {
            this.currentprice = currentprice;
        }

        public String getCurrentchg() {
            return currentchg;
        }

        public void setCurrentchg(String currentchg) {
            this.currentchg = currentchg;
        }

        public String getCouplingprice() {
            return couplingprice;
        }

        public void setCouplingprice(String couplingprice) {
            this.couplingprice = couplingprice;
        }

        public String getCouplingchg() {
            return couplingchg;
        }

        public void setCouplingchg(String couplingchg) {
            this.couplingchg = couplingchg;
        }

        public String getIndustryid() {
            return industryid;
        }

        public void setIndustryid(String industryid) {
            this.industryid = industryid;
        }

        public String getIndustryname() {
            return industryname;
        }

        public void setIndustryname(String industryname) {
            this.industryname = industryname;
        }
    }
}
