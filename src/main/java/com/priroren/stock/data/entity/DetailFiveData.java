/*
 * Holds one quote-detail response: string market figures, three lists of TradePositionData,
 * level-2 and VIP int flags, and three lists of NotavailablelistBean prompt records. The Gson
 * annotations tie the JSON keys "bidasklist" and "transaction" to fiveList and detailsList, and
 * the other fields bind by their own names. Callers read the int flags through the boolean
 * methods, each of which compares with 1, so any other value, including the -1 defaults, reads as
 * false.
 */
package com.priroren.stock.data.entity;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class DetailFiveData {

    private String update;
    private String wb;
    private String wc;
    private String innerVol;
    private String outerVol;
    /**
     * Filled from the JSON key "bidasklist". It starts as an empty list, so a response without
     * that key leaves an empty list rather than null when Gson builds the object through its
     * no-argument constructor.
     */
    @SerializedName("bidasklist")
    private List<TradePositionData> fiveList= new ArrayList<>();
    /**
     * Bound by its field name and, like the lists around it, starts empty.
     */
    private List<TradePositionData> positionList= new ArrayList<>();
    /**
     * Filled from the JSON key "transaction" and starts empty, like fiveList.
     */
    @SerializedName("transaction")
    private List<TradePositionData> detailsList= new ArrayList<>();

     /**
      * Starts at -1, so a response that omits the key can be told apart from an explicit 0 or 1.
      */
     private int hqvisible=-1;

    private String litotalvolumetrade;
    private String time;
    private int step;
    /**
     * Starts at -1 like hqvisible; hasHkVipLevel, canViewHKLeve2 and isCanviewLevel2 all require
     * it to equal exactly 1.
     */
    private int haslevel2 = -1;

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
     * Returns the list held by this object, so changes the caller makes show up in later reads;
     * the setters below can replace it, including with null.
     */
    public List<TradePositionData> getFiveList() {
        return fiveList;
    }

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



    public String getLitotalvolumetrade() {
        return litotalvolumetrade;
    }

    public void setLitotalvolumetrade(String litotalvolumetrade) {
        this.litotalvolumetrade = litotalvolumetrade;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public int getStep() {
        return step;
    }

    public void setStep(int step) {
        this.step = step;
    }

    public int getHaslevel2() {
        return haslevel2;
    }
    /**
     * True only when haslevel2 is 1; the -1 default, 0 or any other value gives false.
     */
    public boolean hasHkVipLevel(){
        return this.haslevel2==1;
    }

    public void setHaslevel2(int haslevel2) {
        this.haslevel2 = haslevel2;
    }

    /**
     * Unlike haslevel2 this has no initializer, so it is 0 when the key is absent, and
     * hasUsVipLevel then returns false.
     */
    private int haslevel;

    private String depositeurl;

    private String level2tip;

    /**
     * 委买
     */
    private String buyratio;

    /**
     * 委卖
     */
    private String sellratio;

    public int getHaslevel() {
        return haslevel;
    }
    /**
     * True only when haslevel is exactly 1.
     */
    public boolean hasUsVipLevel(){
        return this.haslevel==1;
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




    /**
     * One prompt record holding two download addresses, a title, two options, two button texts and
     * a link title. The same type backs the notavailablelist, assetwarning and closewarning lists.
     * It is static, so it can be created without an enclosing DetailFiveData.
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
    }

    /**
     * Unlike the lists at the top, this has no initializer, so it stays null when the response
     * omits it; the same holds for assetwarning and closewarning, and callers must check for null.
     */
    private List<NotavailablelistBean> notavailablelist;

    public List<NotavailablelistBean> getNotavailablelist() {
        return notavailablelist;
    }

    public void setNotavailablelist(List<NotavailablelistBean> notavailablelist) {
        this.notavailablelist = notavailablelist;
    }

    private List<NotavailablelistBean> assetwarning;

    public List<NotavailablelistBean> getAssetwarning() {
        return assetwarning;
    }

    public void setAssetwarning(List<NotavailablelistBean> assetwarning) {
        this.assetwarning = assetwarning;
    }

    private List<NotavailablelistBean> closewarning;

    public List<NotavailablelistBean> getClosewarning() {
        return closewarning;
    }

    public void setClosewarning(List<NotavailablelistBean> closewarning) {
        this.closewarning = closewarning;
    }


    /**
     * Defaults to 0 and has a setter and two boolean checks, but no plain int getter.
     */
    private int canviewLevel2;

    /**
     * Needs both canviewLevel2 and haslevel2 to be 1; for example, canviewLevel2 = 1 with
     * haslevel2 = -1 gives false.
     */
    public boolean canViewHKLeve2(){
        return this.canviewLevel2==1&&this.haslevel2==1;
    }



    /**
     * Gives the same result as canViewHKLeve2, since hasHkVipLevel tests haslevel2 == 1; only the
     * order of the two tests differs.
     */
    public boolean isCanviewLevel2() {
        return hasHkVipLevel()&&canviewLevel2 == 1;
    }

    public void setCanviewLevel2(int canviewLevel2) {
        this.canviewLevel2 = canviewLevel2;
    }



    private String level2warning;

    public String getLevel2warning() {
        return level2warning;
    }

    public void setLevel2warning(String level2warning) {
        this.level2warning = level2warning;
    }



}
