/*
 * Extends TradeLCBasicData with draw figures: the draw amount, its relation and source with their
 * text, a total amount and a not-yet-confirmed value. All seven fields are strings held as
 * received, and the class has only plain accessors, so parsing the amounts is up to the reader.
 */
package com.priroren.stock.data.entity;

public class FinancialBalanceData extends TradeLCBasicData {
    private String drawAmount;
    private String drawrelation;
    private String drawsource;
    private String relationcontent;
    private String sourcecontent;
    /**
     * totalAmount is a separate string from drawAmount; nothing here checks one against the other.
     */
    private String totalAmount;
    private String noconfirm;

    public String getDrawAmount() {
        return drawAmount;
    }

    public void setDrawAmount(String drawAmount) {
        this.drawAmount = drawAmount;
    }

    public String getDrawrelation() {
        return drawrelation;
    }

    public void setDrawrelation(String drawrelation) {
        this.drawrelation = drawrelation;
    }

    public String getDrawsource() {
        return drawsource;
    }

    public void setDrawsource(String drawsource) {
        this.drawsource = drawsource;
    }

    public String getRelationcontent() {
        return relationcontent;
    }

    public void setRelationcontent(String relationcontent) {
        this.relationcontent = relationcontent;
    }

    public String getSourcecontent() {
        return sourcecontent;
    }

    public void setSourcecontent(String sourcecontent) {
        this.sourcecontent = sourcecontent;
    }


    public String getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(String totalAmount) {
        this.totalAmount = totalAmount;
    }

    public String getNoconfirm() {
        return noconfirm;
    }

    public void setNoconfirm(String noconfirm) {
        this.noconfirm = noconfirm;
    }
}
