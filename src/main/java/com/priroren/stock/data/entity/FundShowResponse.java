/*
 * Holds a fund display response on top of FundBaseResponse. It combines account flags, link lists
 * and nested section objects. Most JSON keys map to fields of the same name; only the key "data"
 * is renamed, and it lands in topDataList. The two inner classes, FundItemData and FundSimpleData,
 * have no setters, so their fields get values only by reflection during deserialization and are
 * read through getters afterward. Four top-level fields (bottom, xjb, customData, increaseFund)
 * reuse the FundSimpleData shape, so a change to that class affects all four sections at once.
 */
package com.priroren.stock.data.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FundShowResponse extends FundBaseResponse{
    private String accountID;
    /**
     * isAuthentication, isrisktest, isAnswer and isLogin are kept as raw String values, not
     * booleans. Callers must compare the text themselves, and a key absent from the JSON leaves
     * the field null.
     */
    private String isAuthentication;
    /**
     * The JSON key is "data" but the field is topDataList. The field can be renamed freely, but
     * changing the annotation value breaks the mapping.
     */
    @SerializedName(value = "data")
    private List<ADLinkData> topDataList;
    private FundHotData hotData;
    /**
     * bottom, xjb, customData and increaseFund share FundSimpleData, which declares a wide set of
     * fields. Any key the server does not send for a given section simply stays null in that
     * section's object.
     */
    private FundSimpleData bottom;
    private FundGoupData combinationData;
    private List<FundTopicData> themeList;
    private FundItemData fund;
    private String isrisktest;
    private String testurl;
    /**
     * Here bannerUrl is a list of ADLinkData, unlike FundTopicListResponse, where a field of the
     * same name is a single String.
     */
    private List<ADLinkData> bannerUrl;
    private String isAnswer;
    private String isLogin;
    private FundSimpleData xjb;
    private FundSimpleData customData;
    private FundSimpleData increaseFund;
    private FundSelectData fofsDataSel;

    /**
     * The return and parameter types are written fully qualified but name the same inner
     * FundSimpleData as getBottom and getXjb.
     */
    public com.priroren.stock.data.entity.FundShowResponse.FundSimpleData getIncreaseFund() {
        return increaseFund;
    }

    public void setIncreaseFund(com.priroren.stock.data.entity.FundShowResponse.FundSimpleData increaseFund) {
        this.increaseFund = increaseFund;
    }

    public String getIsLogin() {
        return isLogin;
    }

    public void setIsLogin(String isLogin) {
        this.isLogin = isLogin;
    }

    public com.priroren.stock.data.entity.FundShowResponse.FundSimpleData getCustomData() {
        return customData;
    }

    public void setCustomData(com.priroren.stock.data.entity.FundShowResponse.FundSimpleData customData) {
        this.customData = customData;
    }

    public String getIsAnswer() {
        return isAnswer;
    }

    public void setIsAnswer(String isAnswer) {
        this.isAnswer = isAnswer;
    }

    public String getTesturl() {
        return testurl;
    }

    public void setTesturl(String testurl) {
        this.testurl = testurl;
    }

    public String getIsrisktest() {
        return isrisktest;
    }

    public void setIsrisktest(String isrisktest) {
        this.isrisktest = isrisktest;
    }

    public String getAccountID() {
        return accountID;
    }

    public void setAccountID(String accountID) {
        this.accountID = accountID;
    }

    public String getIsAuthentication() {
        return isAuthentication;
    }

    public void setIsAuthentication(String isAuthentication) {
        this.isAuthentication = isAuthentication;
    }

    /**
     * Getters hand back the stored reference, not a copy. A returned list may be null, and changes
     * made to it are seen by this object.
     */
    public List<ADLinkData> getBannerUrl() {
        return bannerUrl;
    }

    public void setBannerUrl(List<ADLinkData> bannerUrl) {
        this.bannerUrl = bannerUrl;
    }

    public FundSimpleData getBottom() {
        return bottom;
    }

    public void setBottom(FundSimpleData bottom) {
        this.bottom = bottom;
    }

    public FundSimpleData getXjb() {
        return xjb;
    }

    public void setXjb(FundSimpleData xjb) {
        this.xjb = xjb;
    }

    public List<ADLinkData> getTopDataList() {
        return topDataList;
    }

    public void setTopDataList(List<ADLinkData> topDataList) {
        this.topDataList = topDataList;
    }

    public List<FundTopicData> getThemeList() {
        return themeList;
    }

    public void setThemeList(List<FundTopicData> themeList) {
        this.themeList = themeList;
    }

    public FundSelectData getFofsDataSel() {
        return fofsDataSel;
    }

    public void setFofsDataSel(FundSelectData fofsDataSel) {
        this.fofsDataSel = fofsDataSel;
    }

    public FundGoupData getCombinationData() {
        return combinationData;
    }

    public void setCombinationData(FundGoupData combinationData) {
        this.combinationData = combinationData;
    }

    public FundHotData getHotData() {
        return hotData;
    }

    public void setHotData(FundHotData hotData) {
        this.hotData = hotData;
    }

    public FundItemData getFund() {
        return fund;
    }

    public void setFund(FundItemData fund) {
        this.fund = fund;
    }

    /**
     * A non-static inner class with getters only. Its lists and tips are filled by reflection
     * during deserialization and cannot be reassigned through any method here.
     */
    public class FundItemData {
        private List<FundRankingData> timedata;
        private List<FundTopicData> typelist;
        private List<FundManagerData> ctypes;
        private String tips;

        public List<FundRankingData> getTimedata() {
            return timedata;
        }

        public List<FundTopicData> getTypelist() {
            return typelist;
        }

        public List<FundManagerData> getCtypes() {
            return ctypes;
        }

        public String getTips() {
            return tips;
        }
    }

    /**
     * A shared shape for several sections of the response; each getter returns its field
     * unchanged. A section only uses whichever keys arrive for it, so callers must expect null
     * from any getter.
     */
    public class FundSimpleData{
        private String accountID;
        private String name;
        private String tel;
        private String text;
        private String url;
        private String tips;
        private String subname;
        private String btnSave;
        private String btnText;
        private String date;
        private String icon;
        private String info;
        private String yield;
        /**
         * dic and tags are lists of plain strings and are null, not empty, when their keys are
         * missing.
         */
        private List<String> dic;
        private String title;
        private String isAuthentication;
        private String status;
        private String targetType;
        private String leftImgUrl;
        private String middleImgUrl;
        private String rightImgUrl;
        private String h5url;

        /**
         * list and typelist are declared below their getters; declaration order has no effect on
         * how the fields are filled or read.
         */
        public List<FundRankingData> getList() {
            return list;
        }

        public String getStatus() {
            return status;
        }

        private List<FundRankingData> list;

        public List<FundTopicData> getTypelist() {
            return typelist;
        }

        private List<FundTopicData> typelist;
        private List<String> tags;
        private String tipUrl;

        public String getLeftImgUrl() {
            return leftImgUrl;
        }

        public String getMiddleImgUrl() {
            return middleImgUrl;
        }

        public String getRightImgUrl() {
            return rightImgUrl;
        }

        public List<String> getTags() {
            return tags;
        }

        public String getTipUrl() {
            return tipUrl;
        }

        public String getAccountID() {
            return accountID;
        }

        public String getIsAuthentication() {
            return isAuthentication;
        }

        public String getName() {
            return name;
        }

        public String getSubname() {
            return subname;
        }

        public String getTel() {
            return tel;
        }

        public String getText() {
            return text;
        }

        public String getTips() {
            return tips;
        }

        public String getUrl() {
            return url;
        }

        public String getBtnSave() {
            return btnSave;
        }

        public String getBtnText() {
            return btnText;
        }

        public String getDate() {
            return date;
        }

        public List<String> getDic() {
            return dic;
        }

        public String getIcon() {
            return icon;
        }

        public String getInfo() {
            return info;
        }

        public String getTitle() {
            return title;
        }

        public String getYield() {
            return yield;
        }

        public String getH5url() {
            return h5url;
        }

        public String getTargetType() {
            return targetType;
        }
    }
}
