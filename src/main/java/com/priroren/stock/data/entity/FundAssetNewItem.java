/*
 * Serializable row for the new smart-asset home page. It holds string fields for holding,
 * cash-treasure, selection and group rows plus an int listType. Only listType can be changed
 * through a method; every other field is exposed by a getter alone.
 */
package com.priroren.stock.data.entity;

import java.io.Serializable;

/**
 *  新版智能资产首页--itemData
 */

public class FundAssetNewItem implements Serializable {

    /**
     * The only int field; it stays 0 until setListType is called.
     */
    private int listType;
    private String assets;//分配现金
    private String addincome;//累计浮动盈亏
    private String assetsname;
    private String updatetime;

    //持仓
    private String name;
    private String income;
    private String incomename;
    /**
     * The capitalized Info is read back through getInfo, so a mapping by field name would need the
     * key Info.
     */
    private String Info;
    private String stockCode;//证券代码
    private String stockName;//证券名称
    /**
     * innerCode here and innercode below are two separate fields that differ only in case. Each
     * has its own getter (getInnerCode and getInnercode), so one can hold a value while the other
     * is null.
     */
    private String innerCode;

    //现金宝
    private String fundname;
    /**
     * fundcode sits apart from stockCode above; each has its own getter, and neither falls back to
     * the other.
     */
    private String fundcode;//基金代码


    //自选
    private String market;
    private String tano;
    private String innercode;

    //分组
    private String groupid;
    private String iscantrans;
    private String yestincome;


    public String getInnerCode() {
        return innerCode;
    }

    public String getStockCode() {
        return stockCode;
    }

    public String getStockName() {
        return stockName;
    }


    public int getListType() {
        return listType;
    }

    public void setListType(int listType) {
        this.listType = listType;
    }

    public String getName() {
        return name;
    }

    public String getInfo() {
        return Info;
    }

    public String getAssetsname() {
        return assetsname;
    }

    public String getAssets() {
        return assets;
    }

    public String getIncomename() {
        return incomename;
    }

    public String getUpdatetime() {
        return updatetime;
    }

    public String getIncome() {
        return income;
    }

    public String getAddincome() {
        return addincome;
    }

    public String getFundcode() {
        return fundcode;
    }

    public String getFundname() {
        return fundname;
    }

    public String getInnercode() {
        return innercode;
    }

    public String getIscantrans() {
        return iscantrans;
    }

    public String getMarket() {
        return market;
    }

    public String getTano() {
        return tano;
    }

    public String getYestincome() {
        return yestincome;
    }

    public String getGroupid() {
        return groupid;
    }
}
