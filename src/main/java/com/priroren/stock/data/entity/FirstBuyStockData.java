/*
 * Holds the texts and images for an offer of stock on a first purchase. These are a logo and five
 * numbered texts for the real trading page, a logo and one text for the virtual page, and grant
 * title, content, icon and trade fields. Every field is a String taken as received from JSON,
 * including type and the show flag, so callers compare text rather than numbers or booleans. The
 * class has only accessors and does not itself choose between the real and virtual values.
 */
package com.priroren.stock.data.entity;

/***
 * 首次买入股票送股
 */
public class FirstBuyStockData {

    private String reallogo; //实盘页面LOGO
    /**
     * realtext001 to realtext005 are five independent fields, not an array, so a sixth text needs
     * a new field and accessor pair.
     */
    private String realtext001;
    private String realtext002;
    private String realtext003;
    private String realtext004;
    private String realtext005;
    private String virtualext001;//虚盘页面文字描述
    private String virtuallogo; //虚盘页面LOGO
    private String type;
    private String trade;
    /**
     * A String rather than a boolean, so an absent key gives null and the caller decides which
     * text means shown.
     */
    private String isViewGrantTrade;//是否显示任意一股
    private String grantcontent;
    private String granticon;
    private String granttitle;
    /**
     * granttrade is separate from trade, and neither is checked against the other.
     */
    private String granttrade;
    /**
     * statement is plain text here; nothing trims or formats it.
     */
    private String statement;

    public String getReallogo() {
        return reallogo;
    }

    public void setReallogo(String reallogo) {
        this.reallogo = reallogo;
    }

    public String getRealtext001() {
        return realtext001;
    }

    public void setRealtext001(String realtext001) {
        this.realtext001 = realtext001;
    }

    public String getRealtext002() {
        return realtext002;
    }

    public void setRealtext002(String realtext002) {
        this.realtext002 = realtext002;
    }

    public String getRealtext003() {
        return realtext003;
    }

    public void setRealtext003(String realtext003) {
        this.realtext003 = realtext003;
    }

    public String getRealtext004() {
        return realtext004;
    }

    public void setRealtext004(String realtext004) {
        this.realtext004 = realtext004;
    }

    public String getRealtext005() {
        return realtext005;
    }

    public void setRealtext005(String realtext005) {
        this.realtext005 = realtext005;
    }

    public String getVirtualext001() {
        return virtualext001;
    }

    public void setVirtualext001(String virtualext001) {
        this.virtualext001 = virtualext001;
    }

    public String getVirtuallogo() {
        return virtuallogo;
    }

    public void setVirtuallogo(String virtuallogo) {
        this.virtuallogo = virtuallogo;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTrade() {
        return trade;
    }

    public void setTrade(String trade) {
        this.trade = trade;
    }

    public String getIsViewGrantTrade() {
        return isViewGrantTrade;
    }

    public void setIsViewGrantTrade(String isViewGrantTrade) {
        this.isViewGrantTrade = isViewGrantTrade;
    }

    public String getGrantcontent() {
        return grantcontent;
    }

    public void setGrantcontent(String grantcontent) {
        this.grantcontent = grantcontent;
    }

    public String getGranticon() {
        return granticon;
    }

    public void setGranticon(String granticon) {
        this.granticon = granticon;
    }

    public String getGranttitle() {
        return granttitle;
    }

    public void setGranttitle(String granttitle) {
        this.granttitle = granttitle;
    }

    public String getGranttrade() {
        return granttrade;
    }

    public void setGranttrade(String granttrade) {
        this.granttrade = granttrade;
    }

    public String getStatement() {
        return statement;
    }

    public void setStatement(String statement) {
        this.statement = statement;
    }
}
