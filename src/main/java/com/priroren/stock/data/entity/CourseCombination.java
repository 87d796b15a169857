/*
 * Describes one named combination: a yield URL, a table of FundTableData rows, a target text, an
 * account ID and an fID. All of them are read-only through getters, and the datas getter hands
 * back the stored list itself.
 */
package com.priroren.stock.data.entity;

import java.util.List;

public class CourseCombination {
    private String name;
    private String yieldUrl;
    private List<FundTableData> datas;
    private String target;
    private String accountID;

    public String getName() {
        return name;
    }

    public String getYieldUrl() {
        return yieldUrl;
    }

    public List<FundTableData> getDatas() {
        return datas;
    }

    public String getTarget() {
        return target;
    }

    public String getAccountID() {
        return accountID;
    }
    private String fID;

    public String getfID() {
        return fID;
    }
}
