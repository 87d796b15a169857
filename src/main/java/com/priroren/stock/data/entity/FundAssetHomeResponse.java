/*
 * Gson-mapped response for the smart-asset home page. It holds a group list, a selection list,
 * summary amounts as strings and a list of FundAssetItem rows. Every accessor stores or returns
 * its field unchanged, and several fields take JSON keys that differ from their Java names.
 */
package com.priroren.stock.data.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 新版智能资产首页Res
 */

public class FundAssetHomeResponse extends FundBaseResponse {

    @SerializedName("group")
    private List<FundGoupData> groupList;//分组列表数据

    @SerializedName("selection")
    private List<FundSelectData> selectList;//可分配的自选列表数据

    @SerializedName("updatetime")
    private String updatetime;//分组即时尾部数据

    /**
     * Filled from the onpassageassets key, while the getter and setter use the shorter onpassage
     * name.
     */
    @SerializedName("onpassageassets")
    private String onpassage;//在途金额

    /**
     * assets, yestincome and addincome carry no annotation, so they map from JSON keys spelled
     * exactly like the fields.
     */
    private String assets;//可用金额
    private String yestincome;
    private String addincome;
    /**
     * Maps the lowercase testurl key into the camel-case testUrl field.
     */
    @SerializedName("testurl")
    private String testUrl;

    /**
     * Maps from a datas key; none of these accessors derive it from the group or selection lists.
     */
    private List<FundAssetItem> datas;


    public List<FundGoupData> getGroupList() {
        return groupList;
    }

    public void setGroupList(List<FundGoupData> groupList) {
        this.groupList = groupList;
    }

    public List<FundSelectData> getSelectList() {
        return selectList;
    }

    public void setSelectList(List<FundSelectData> selectList) {
        this.selectList = selectList;
    }

    public String getUpdatetime() {
        return updatetime;
    }

    public void setUpdatetime(String updatetime) {
        this.updatetime = updatetime;
    }

    public String getAssets() {
        return assets;
    }

    public void setAssets(String assets) {
        this.assets = assets;
    }

    public String getOnpassage() {
        return onpassage;
    }

    public void setOnpassage(String onpassage) {
        this.onpassage = onpassage;
    }

    public String getYestincome() {
        return yestincome;
    }

    public void setYestincome(String yestincome) {
        this.yestincome = yestincome;
    }

    public String getAddincome() {
        return addincome;
    }

    public void setAddincome(String addincome) {
        this.addincome = addincome;
    }

    public List<FundAssetItem> getDatas() {
        return datas;
    }

    public void setDatas(List<FundAssetItem> datas) {
        this.datas = datas;
    }

    public String getTestUrl() {
        return testUrl;
    }

    public void setTestUrl(String testUrl) {
        this.testUrl = testUrl;
    }
}
