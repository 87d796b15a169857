/*
 * Holds descriptive and trading-status text for a fund, plus a list of StockDataContext entries,
 * as a plain bean with getters and setters and no conversion of values. All scalar fields are
 * Strings that stay null until set; only the list starts non-null.
 */
package com.priroren.stock.data.entity;

import com.priroren.stock.data.resolver.impl.StockDataContext;

import java.util.ArrayList;
import java.util.List;

public class FundManageData {

    private String manager;
    private String company;
    private String doc;
    private String title;
    private String tipsUrl;
    private String adviseTips;

    private String shengoustatus;//申购状态
    private String shuhuistatus;//赎回状态

    /**
     * Both fee fields are text; nothing here combines the original fee with its discount.
     */
    private String shengourateoriginal;//申购费
    private String shengouratediscount;//申购费折扣

    public String getAdviseTips() {
        return adviseTips;
    }

    public void setAdviseTips(String adviseTips) {
        this.adviseTips = adviseTips;
    }

    public String getTipsUrl() {
        return tipsUrl;
    }

    public void setTipsUrl(String tipsUrl) {
        this.tipsUrl = tipsUrl;
    }

    private String managercount;

    public String getManager() {
        return manager;
    }

    public void setManager(String manager) {
        this.manager = manager;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getDoc() {
        return doc;
    }

    public void setDoc(String doc) {
        this.doc = doc;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Returns the live list, so adding to the result changes this object's contents.
     */
    public List<StockDataContext> getTopThreeList() {
        return topThreeList;
    }

    public void setTopThreeList(List<StockDataContext> topThreeList) {
        this.topThreeList = topThreeList;
    }

    /**
     * Starts as an empty ArrayList so getTopThreeList returns a usable list before any set;
     * setTopThreeList replaces the reference outright, so passing null there makes the getter
     * return null, and a list handed in is stored without copying, so the caller's later changes
     * show through.
     */
    private List<StockDataContext> topThreeList = new ArrayList<>();

    public String getManagercount() {
        return managercount;
    }

    public void setManagercount(String managercount) {
        this.managercount = managercount;
    }

    public String getShengoustatus() {
        return shengoustatus;
    }

    public void setShengoustatus(String shengoustatus) {
        this.shengoustatus = shengoustatus;
    }

    public String getShuhuistatus() {
        return shuhuistatus;
    }

    public void setShuhuistatus(String shuhuistatus) {
        this.shuhuistatus = shuhuistatus;
    }

    public String getShengouratediscount() {
        return shengouratediscount;
    }

    public void setShengouratediscount(String shengouratediscount) {
        this.shengouratediscount = shengouratediscount;
    }

    public String getShengourateoriginal() {
        return shengourateoriginal;
    }

    public void setShengourateoriginal(String shengourateoriginal) {
        this.shengourateoriginal = shengourateoriginal;
    }
}
