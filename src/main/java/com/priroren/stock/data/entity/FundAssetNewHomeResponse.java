/*
 * Gson-mapped smart-asset home response. It holds summary figures as strings, tip and jump values,
 * group and selection lists, and three section lists of FundRealCompoundData. getDatas flattens
 * the cash-treasure, holding and group sections, in that order, into one list, stamping each item
 * with listType 0, 1 or 2 so that one list can show all three. The other accessors return their
 * fields unchanged.
 */
package com.priroren.stock.data.entity;

import com.google.gson.annotations.SerializedName;
import com.priroren.stock.tool.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 新版智能资产首页Res
 */

public class FundAssetNewHomeResponse extends FundBaseResponse {

    private String isInvestment;
    private String assets;//可分配现金
    private String yestincome;//昨日收益
    private String addincome;//累计浮动盈亏
    private String onpassageassets;//在途持仓(市值)
    private String updatetime;//持仓更新时间
    private String groupupdatetime;//分组更新时间
    private String testurl;
    private String contenttype;
    private String contentname;
    private String istip;
    private String tip;
    private String jump;

    /**
     * Only group and selection are renamed from their JSON keys; every other field maps by its own
     * name.
     */
    @SerializedName("group")
    private List<FundGoupData> groupList;//分组列表数据

    @SerializedName("selection")
    private List<FundSelectData> selectList;//可分配的自选列表数据

    /**
     * getDatas neither reads nor returns this field; it builds its result from xjbdatas,
     * positiondatas and groupdatas.
     */
    private List<FundRealCompoundData> datas;//持仓

    private List<FundRealCompoundData> xjbdatas;//现金宝

    private List<FundRealCompoundData> positiondatas;//持仓

    private List<FundRealCompoundData> groupdatas;//分组


    public String getIstip() {
        return istip;
    }

    public String getTip() {
        return tip;
    }

    public String getJump() {
        return jump;
    }

    public String getIsInvestment() {
        return isInvestment;
    }

    public void setIsInvestment(String isInvestment) {
        this.isInvestment = isInvestment;
    }

    public String getAssets() {
        return assets;
    }

    public String getTesturl() {
        return testurl;
    }

    public String getYestincome() {
        return yestincome;
    }

    public String getAddincome() {
        return addincome;
    }

    public String getUpdatetime() {
        return updatetime;
    }

    public String getOnpassageassets() {
        return onpassageassets;
    }

    public String getContentname() {
        return contentname;
    }

    public String getContenttype() {
        return contenttype;
    }

    public String getGroupupdatetime() {
        return groupupdatetime;
    }

    /**
     * Builds a fresh list on each call, but sets listType on the shared items themselves, so the
     * tags stay on the objects held in the section lists. For example, 1 cash-treasure item, 2
     * holdings and no groups give 3 items typed 0, 1, 1.
     */
    public List<FundRealCompoundData> getDatas() {
        List<FundRealCompoundData> dataList = new ArrayList<>();
        // A section that StringUtils.isEmpty reports as empty is skipped, and the remaining
        // sections keep their relative order.
        if(!StringUtils.isEmpty(getXjbdatas())){
            for (FundRealCompoundData data : getXjbdatas()) {
                // 0 marks cash-treasure rows, with 1 for holdings and 2 for groups below, so code
                // that switches on listType depends on this numbering.
                data.setListType(0);
                dataList.add(data);
            }
        }
        if(!StringUtils.isEmpty(getPositiondatas())){
            for (FundRealCompoundData data : getPositiondatas()) {
                data.setListType(1);
                dataList.add(data);
            }
        }
        if(!StringUtils.isEmpty(getGroupdatas())){
            for (FundRealCompoundData data : getGroupdatas()) {
                data.setListType(2);
                dataList.add(data);
            }
        }
        return dataList;
    }


    public List<FundRealCompoundData> getXjbdatas() {
        return xjbdatas;
    }

    public List<FundRealCompoundData> getPositiondatas() {
        return positiondatas;
    }

    public List<FundRealCompoundData> getGroupdatas() {
        return groupdatas;
    }

    public List<FundSelectData> getSelectList() {
        return selectList;
    }

    public List<FundGoupData> getGroupList() {
        return groupList;
    }
}
