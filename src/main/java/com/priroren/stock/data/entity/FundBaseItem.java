package com.priroren.stock.data.entity;

/**
 * Base of the fund list items. The summary fields (an asset's name and amount, the income's name
 * and amount, the update time) are null here; the asset item carries them.
 */
public class FundBaseItem {

    public String getAssetsname() {
        return null;
    }

    public String getAssets() {
        return null;
    }

    public String getIncomename() {
        return null;
    }

    public String getUpdatetime() {
        return null;
    }

    public String getIncome() {
        return null;
    }
}
