/*
 * Describes one broker: its id, name, info page and image, three tags, and its trading setup with
 * download URL, channel, package, scheme and the H5 buy, sell and trade URLs. Every field is text.
 * Flags such as isuseH5 and isSelected hold strings, not booleans.
 */
package com.priroren.stock.data.entity;

public class BrokerData {
    private String brokerID;
    private String brokerName;
    private String brokerInfoUrl;
    private String brokerImg;
    /**
     * tag, tag1 and tag2 are three independent strings; setting one leaves the others as they
     * were.
     */
    private String tag;
    private String tag1;
    private String tag2;
    /**
     * downUrl, channel, packageName and scheme have setters but no getters in this class.
     */
    private String downUrl;
    private String channel;
    private String packageName;
    private String scheme;
    private String tradeTag;
    /**
     * isuseH5 is returned as given. This class does not choose between the H5 URLs and the app
     * scheme.
     */
    private String isuseH5;
    /**
     * The buy, sell and general trade URLs are separate fields, each null until set.
     */
    private String tradeBuyUrl;
    private String tradeSellUrl;
    private String tradeUrl;
    /**
     * isSelected, sdk and agu are settable text with no getter here.
     */
    private String isSelected;
    private String sdk;
    private String agu;

    public String getBrokerID() {
        return brokerID;
    }

    public void setBrokerID(String brokerID) {
        this.brokerID = brokerID;
    }

    public String getBrokerName() {
        return brokerName;
    }

    public void setBrokerName(String brokerName) {
        this.brokerName = brokerName;
    }

    public String getBrokerInfoUrl() {
        return brokerInfoUrl;
    }

    public void setBrokerInfoUrl(String brokerInfoUrl) {
        this.brokerInfoUrl = brokerInfoUrl;
    }

    public String getBrokerImg() {
        return brokerImg;
    }

    public void setBrokerImg(String brokerImg) {
        this.brokerImg = brokerImg;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getTag1() {
        return tag1;
    }

    public void setTag1(String tag1) {
        this.tag1 = tag1;
    }

    public String getTag2() {
        return tag2;
    }

    public void setTag2(String tag2) {
        this.tag2 = tag2;
    }

    public void setDownUrl(String downUrl) {
        this.downUrl = downUrl;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setScheme(String scheme) {
        this.scheme = scheme;
    }

    public String getTradeTag() {
        return tradeTag;
    }

    public void setTradeTag(String tradeTag) {
        this.tradeTag = tradeTag;
    }

    public String getIsuseH5() {
        return isuseH5;
    }

    public void setIsuseH5(String isuseH5) {
        this.isuseH5 = isuseH5;
    }

    public String getTradeBuyUrl() {
        return tradeBuyUrl;
    }

    public void setTradeBuyUrl(String tradeBuyUrl) {
        this.tradeBuyUrl = tradeBuyUrl;
    }

    public String getTradeSellUrl() {
        return tradeSellUrl;
    }

    public void setTradeSellUrl(String tradeSellUrl) {
        this.tradeSellUrl = tradeSellUrl;
    }

    public String getTradeUrl() {
        return tradeUrl;
    }

    public void setTradeUrl(String tradeUrl) {
        this.tradeUrl = tradeUrl;
    }

    public void setIsSelected(String isSelected) {
        this.isSelected = isSelected;
    }

    public void setSdk(String sdk) {
        this.sdk = sdk;
    }

    public void setAgu(String agu) {
        this.agu = agu;
    }
}
