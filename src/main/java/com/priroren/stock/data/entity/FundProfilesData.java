/*
 * Holds descriptive text for one fund: listingdate, location, basicManager, trustManager,
 * totalShares, cShares, type, setUpdate and years. All are Strings behind plain accessors with no
 * parsing, so any field never set reads as null.
 */
package com.priroren.stock.data.entity;

public class FundProfilesData {

    public String getBasicManager() {
        return basicManager;
    }

    public void setBasicManager(String basicManager) {
        this.basicManager = basicManager;
    }

    public String getTrustManager() {
        return trustManager;
    }

    public void setTrustManager(String trustManager) {
        this.trustManager = trustManager;
    }

    public String getTotalShares() {
        return totalShares;
    }

    public void setTotalShares(String totalShares) {
        this.totalShares = totalShares;
    }

    /**
     * The accessor keeps the field's lowercase c right after get and set, giving getcShares and
     * setcShares.
     */
    public String getcShares() {
        return cShares;
    }

    public void setcShares(String cShares) {
        this.cShares = cShares;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * The field itself is named setUpdate, which is why its accessors read getSetUpdate and
     * setSetUpdate; renaming the field means renaming both.
     */
    public String getSetUpdate() {
        return setUpdate;
    }

    public void setSetUpdate(String setUpdate) {
        this.setUpdate = setUpdate;
    }

    public String getYears() {
        return years;
    }

    public void setYears(String years) {
        this.years = years;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getListingdate() {
        return listingdate;
    }

    public void setListingdate(String listingdate) {
        this.listingdate = listingdate;
    }

    private String listingdate;

    private String location;

    private String basicManager;

    private String trustManager;

    private String totalShares;

    private String cShares;

    private String type;

    private String setUpdate;

    private String years;
}
