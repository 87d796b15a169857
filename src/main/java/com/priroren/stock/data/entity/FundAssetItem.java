/*
 * Row model for the smart-asset group list that extends FundBaseItem. Five getters (assetsname,
 * assets, incomename, updatetime and income) override the parent's and return this class's own
 * fields. The fields are grouped as common, selection, group and holding values, and only listType
 * has a setter, so every other field can be assigned only by code in this class or by reflection.
 */
package com.priroren.stock.data.entity;

/**
 * 新版智能资产分组--itemData
 */

public class FundAssetItem extends FundBaseItem {

    //公共字段
    private int listType;
    private String addincome;
    private String assets;
    private String fundname;
    private String assetsname;
    private String updatetime;
    private String iscantrans;
    private String fundcode;
    private String yestincome;


    //自选
    private String name;
    private String market;
    private String tano;
    private String innercode;

    //分组
    private String groupid;

    //持仓
    private String income;
    private String incomename;
    /**
     * The field name is capitalized, so any mapping by field name reads it from the key Info with
     * a capital I, while the getter is getInfo.
     */
    private String Info;


    /**
     * The int field defaults to 0 until setListType is called, and it is the one value callers can
     * change through a method.
     */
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

    @Override
    public String getAssetsname() {
        return assetsname;
    }

    @Override
    public String getAssets() {
        return assets;
    }

    @Override
    public String getIncomename() {
        return incomename;
    }

    @Override
    public String getUpdatetime() {
        return updatetime;
    }

    @Override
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
