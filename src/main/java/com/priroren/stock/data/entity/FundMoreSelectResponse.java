/*
 * Bundles a FundGoupData and a FundSelectData on top of FundBaseResponse; both are plain
 * references returned as stored and stay null until set.
 */
package com.priroren.stock.data.entity;

public class FundMoreSelectResponse extends FundBaseResponse {

    public FundGoupData getCombinationData() {
        return combinationData;
    }

    public void setCombinationData( FundGoupData combinationData ) {
        this.combinationData = combinationData;
    }

    public FundSelectData getFofsDataSel() {
        return fofsDataSel;
    }

    public void setFofsDataSel( FundSelectData fofsDataSel ) {
        this.fofsDataSel = fofsDataSel;
    }

    private FundGoupData combinationData;
    private FundSelectData fofsDataSel;


}
