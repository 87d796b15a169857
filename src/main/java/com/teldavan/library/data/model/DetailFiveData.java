/*
 * Holds one snapshot of quote data for a stock: several text values, three lists of
 * TradePositionData, three lists of warning beans and integer flags. Two lists carry Gson
 * @SerializedName, so when Gson maps JSON onto the object the keys bidasklist and transaction land
 * in fiveList and detailsList. Most accessors only read or replace a field. The exceptions are
 * hasHkVipLevel, hasUsVipLevel and isCanviewLevel2, which compare integer flags with 1;
 * isCanviewLevel2 also requires the Hong Kong flag. The nested NotavailablelistBean gives one
 * shape to all three warning lists.
 */
package com.teldavan.library.data.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * 五档实时行情
 */
public class DetailFiveData {
    /**
     * Text values such as update, wb, wc and the two volumes are kept as received; nothing here
     * parses or checks them, so an absent key leaves null.
     */
    private String update;
    private String wb;
    private String wc;
    private String innerVol;
    private String outerVol;
    /**
     * Starts at -1 rather than 0, so an object that never receives this value can be told apart
     * from one that was sent 0.
     */
    private int hqvisible = -1;
    private int step; // 刷新时间间隔，单位秒
    /**
     * The -1 start feeds hasHkVipLevel and isCanviewLevel2: both compare with 1, so an unset -1
     * gives false, as does 0.
     */
    private int haslevel2 = -1;  // 港股返回  是否显示vip， 1 显示
    /**
     * Unlike haslevel2 this starts at 0, so unset and an explicit 0 look the same, and
     * hasUsVipLevel returns false for both.
     */
    private int haslevel; // 美股返回  是否显示vip， 1 显示
    /**
     * Has a setter but no int getter; it is read only through isCanviewLevel2, which combines it
     * with haslevel2, and through toString.
     */
    private int canviewLevel2; // 是否可以看2档行情, 1代表可以, 0代表不可以
    private String level2warning; // 权限提示
    private String depositeurl;
    private String level2tip; // 用来提示开通level2
    private String buyratio;
    private String sellratio;
    @SerializedName("bidasklist")
    private List<TradePositionData> fiveList = new ArrayList<>();
    private List<TradePositionData> positionList = new ArrayList<>();
    @SerializedName("transaction")
    private List<TradePositionData> detailsList = new ArrayList<>();
    /**
     * These three warning lists have no initializer, unlike the three quote lists above, so they
     * stay null until set and callers must check for null before iterating.
     */
    private List<NotavailablelistBean> notavailablelist;
    private List<NotavailablelistBean> assetwarning;
    private List<NotavailablelistBean> closewarning;

    public String getUpdate() {
        return update;
    }

    public void setUpdate(String update) {
        this.update = update;
    }

    public String getWb() {
        return wb;
    }

    public void setWb(String wb) {
        this.wb = wb;
    }

    public String getWc() {
        return wc;
    }

    public void setWc(String wc) {
        this.wc = wc;
    }

    public String getInnerVol() {
        return innerVol;
    }

    public void setInnerVol(String innerVol) {
        this.innerVol = innerVol;
    }

    public String getOuterVol() {
        return outerVol;
    }

    public void setOuterVol(String outerVol) {
        this.outerVol = outerVol;
    }

    /**
     * Returns the stored list itself, not a copy, so changes a caller makes to it show up in this
     * object.
     */
    public List<TradePositionData> getFiveList() {
        return fiveList;
    }

    /**
     * Replaces the reference outright; the old list is neither merged nor cleared.
     */
    public void setFiveList(List<TradePositionData> fiveList) {
        this.fiveList = fiveList;
    }

    public List<TradePositionData> getPositionList() {
        return positionList;
    }

    public void setPositionList(List<TradePositionData> positionList) {
        this.positionList = positionList;
    }

    public List<TradePositionData> getDetailsList() {
        return detailsList;
    }

    public void setDetailsList(List<TradePositionData> detailsList) {
        this.detailsList = detailsList;
    }

    public int getHqvisible() {
        return hqvisible;
    }

    public void setHqvisible(int hqvisible) {
        this.hqvisible = hqvisible;
    }

    /**
     * 获取刷新时间间隔 单位是 秒
     */
    public int getStep() {
        return step;
    }

    public void setStep(int step) {
        this.step = step;
    }

    public int getHaslevel2() {
        return haslevel2;
    }

    public void setHaslevel2(int haslevel2) {
        this.haslevel2 = haslevel2;
    }

    /**
     * 是否是港股 VIP 用户
     */
    public boolean hasHkVipLevel() {
        // Only exactly 1 counts: -1 (never set), 0 and 2 all return false.
        return haslevel2 == 1;
    }

    public int getHaslevel() {
        return haslevel;
    }

    /**
     * 是否是美股 VIP用户
     */
    public boolean hasUsVipLevel() {
        // Same rule as hasHkVipLevel but applied to haslevel, whose default of 0 also gives false.
        return haslevel == 1;
    }

    public void setHaslevel(int haslevel) {
        this.haslevel = haslevel;
    }

    public String getDepositeurl() {
        return depositeurl;
    }

    public void setDepositeurl(String depositeurl) {
        this.depositeurl = depositeurl;
    }

    public String getLevel2tip() {
        return level2tip;
    }

    public void setLevel2tip(String level2tip) {
        this.level2tip = level2tip;
    }

    public String getBuyratio() {
        return buyratio;
    }

    public void setBuyratio(String buyratio) {
        this.buyratio = buyratio;
    }

    public String getSellratio() {
        return sellratio;
    }

    public void setSellratio(String sellratio) {
        this.sellratio = sellratio;
    }

    public List<NotavailablelistBean> getNotavailablelist() {
        return notavailablelist;
    }

    public void setNotavailablelist(List<NotavailablelistBean> notavailablelist) {
        this.notavailablelist = notavailablelist;
    }

    public List<NotavailablelistBean> getAssetwarning() {
        return assetwarning;
    }

    public void setAssetwarning(List<NotavailablelistBean> assetwarning) {
        this.assetwarning = assetwarning;
    }

    public List<NotavailablelistBean> getClosewarning() {
        return closewarning;
    }

    public void setClosewarning(List<NotavailablelistBean> closewarning) {
        this.closewarning = closewarning;
    }

    public boolean isCanviewLevel2() {
        // Both flags must equal 1. For example, haslevel2=1 with canviewLevel2=0 gives false, and
        // canviewLevel2=1 with haslevel2 still at -1 also gives false; haslevel plays no part
        // here.
        return hasHkVipLevel() && canviewLevel2 == 1;
    }

    public void setCanviewLevel2(int canviewLevel2) {
        this.canviewLevel2 = canviewLevel2;
    }

    public String getLevel2warning() {
        return level2warning;
    }

    public void setLevel2warning(String level2warning) {
        this.level2warning = level2warning;
    }

    @Override
    public String toString() {
        // Prints raw field values, so -1 defaults show as -1 and unset warning lists print as
        // null; list contents appear through each element's own toString.
        return "DetailFiveData{" +
                "update='" + update + '\'' +
                ", wb='" + wb + '\'' +
                ", wc='" + wc + '\'' +
                ", innerVol='" + innerVol + '\'' +
                ", outerVol='" + outerVol + '\'' +
                ", hqvisible=" + hqvisible +
                ", step=" + step +
                ", haslevel2=" + haslevel2 +
                ", haslevel=" + haslevel +
                ", canviewLevel2=" + canviewLevel2 +
                ", level2warning='" + level2warning + '\'' +
                ", depositeurl='" + depositeurl + '\'' +
                ", level2tip='" + level2tip + '\'' +
                ", buyratio='" + buyratio + '\'' +
                ", sellratio='" + sellratio + '\'' +
                ", fiveList=" + fiveList +
                ", positionList=" + positionList +
                ", detailsList=" + detailsList +
                ", notavailablelist=" + notavailablelist +
                ", assetwarning=" + assetwarning +
                ", closewarning=" + closewarning +
                '}';
    }

    /**
     * One shape reused for notavailablelist, assetwarning and closewarning: eight text fields with
     * plain accessors and no logic.
     */
    public static class NotavailablelistBean {
        private String arddownurl;
        private String iosdownurl;
        private String title;
        private String option1;
        private String option2;
        private String button1;
        private String button2;
        private String linktitle;

        public String getArddownurl() {
            return arddownurl;
        }

        public void setArddownurl(String arddownurl) {
            this.arddownurl = arddownurl;
        }

        public String getIosdownurl() {
            return iosdownurl;
        }

        public void setIosdownurl(String iosdownurl) {
            this.iosdownurl = iosdownurl;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getOption1() {
            return option1;
        }

        public void setOption1(String option1) {
            this.option1 = option1;
        }

        public String getOption2() {
            return option2;
        }

        public void setOption2(String option2) {
            this.option2 = option2;
        }

        public String getButton1() {
            return button1;
        }

        public void setButton1(String button1) {
            this.button1 = button1;
        }

        public String getButton2() {
            return button2;
        }

        public void setButton2(String button2) {
            this.button2 = button2;
        }

        public String getLinktitle() {
            return linktitle;
        }

        public void setLinktitle(String linktitle) {
            this.linktitle = linktitle;
        }

        @Override
        public String toString() {
            // Uses the same field-by-field format as the outer toString, so each bean appears
            // inline when DetailFiveData prints its warning lists.
            return "NotavailablelistBean{" +
                    "arddownurl='" + arddownurl + '\'' +
                    ", iosdownurl='" + iosdownurl + '\'' +
                    ", title='" + title + '\'' +
                    ", option1='" + option1 + '\'' +
                    ", option2='" + option2 + '\'' +
                    ", button1='" + button1 + '\'' +
                    ", button2='" + button2 + '\'' +
                    ", linktitle='" + linktitle + '\'' +
                    '}';
        }
    }

}
