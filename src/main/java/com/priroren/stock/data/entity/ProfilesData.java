/*
 * Holds a company's profile fields as plain text, among them company name, pulishDate,
 * pulishStockPrice, pulishStockNum, industry, share counts, representative and main holder, plus a
 * list of dividend entries. Every field but the list is a String set and read through accessors
 * that do no checks.
 */
package com.priroren.stock.data.entity;

import java.util.ArrayList;
import java.util.List;

public class ProfilesData {
    /**
     * All values are kept as strings, so any number parsing is left to whoever reads this object.
     */
    private String companyName,pulishDate,pulishStockPrice,
            pulishStockNum,
            industry, // 所属行业
            totalshares,//流通总股本
            hkshare,//港股股数
            lots;// 港股每手股数
    /**
     * Starts empty and is never replaced, since no setter exists; it only grows through
     * addDividendList.
     */
    private List<DividendElement> dividendList = new ArrayList<DividendElement>();//分红列表
    private String representative,// 法人代表
            mainholder//主要股东
            ;
    

	public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getPulishDate() {
        return pulishDate;
    }

    public void setPulishDate(String pulishDate) {
        this.pulishDate = pulishDate;
    }

    public String getPulishStockPrice() {
        return pulishStockPrice;
    }

    public void setPulishStockPrice(String pulishStockPrice) {
        this.pulishStockPrice = pulishStockPrice;
    }

    public String getPulishStockNum() {
        return pulishStockNum;
    }

    public void setPulishStockNum(String pulishStockNum) {
        this.pulishStockNum = pulishStockNum;
    }

    public String getIndustry() {
        return industry;
    }

    public void setIndustry(String industry) {
        this.industry = industry;
    }

    /**
     * Returns the live list, so changes made by the caller show up in this object.
     */
    public List<DividendElement> getDividendList() {
        return dividendList;
    }

    /**
     * Appends one entry; duplicates are kept and order follows the calls.
     */
    public void addDividendList(DividendElement d) {
        this.dividendList.add(d);
    }

	public String getRepresentative() {
		return representative;
	}

	public void setRepresentative(String representative) {
		this.representative = representative;
	}

	public String getMainholder() {
		return mainholder;
	}

	public void setMainholder(String mainholder) {
		this.mainholder = mainholder;
	}

	public String getTotalshares() {
		return totalshares;
	}

	public void setTotalshares(String totalshares) {
		this.totalshares = totalshares;
	}

	public String getHkshare() {
		return hkshare;
	}

	public void setHkshare(String hkshare) {
		this.hkshare = hkshare;
	}

	public String getLots() {
		return lots;
	}

	public void setLots(String lots) {
		this.lots = lots;
	}
}
