/*
 * A plain Serializable holder for a tips view's content, with a getter and setter per field and no
 * logic. It stores an int type, a list of FundTableData rows, title and tip texts, three button
 * labels and a logo URL.
 */
package com.priroren.stock.data.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Java serialization of this object also serializes tableList. That succeeds only if the list and
 * every FundTableData element in it are serializable, otherwise NotSerializableException is
 * thrown.
 */
public class FundShowTipsData implements Serializable {
    /**
     * type is a primitive int, so it reads 0 when never set, while the String and list fields read
     * null.
     */
    private int type;
    private List<FundTableData> tableList;
    private String bottomTips;
    private String title;
    private String subTitle;
    private String titleTips;
    private String btnLeft;
    private String btnRight;
    private String btnSubmit;
    private String logoUrl;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public List<FundTableData> getTableList() {
        return tableList;
    }

    public void setTableList(List<FundTableData> tableList) {
        this.tableList = tableList;
    }

    public String getBottomTips() {
        return bottomTips;
    }

    public void setBottomTips(String bottomTips) {
        this.bottomTips = bottomTips;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getTitleTips() {
        return titleTips;
    }

    public void setTitleTips(String titleTips) {
        this.titleTips = titleTips;
    }

    public String getBtnLeft() {
        return btnLeft;
    }

    public void setBtnLeft(String btnLeft) {
        this.btnLeft = btnLeft;
    }

    public String getBtnRight() {
        return btnRight;
    }

    public void setBtnRight(String btnRight) {
        this.btnRight = btnRight;
    }

    public String getBtnSubmit() {
        return btnSubmit;
    }

    public void setBtnSubmit(String btnSubmit) {
        this.btnSubmit = btnSubmit;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }
}
