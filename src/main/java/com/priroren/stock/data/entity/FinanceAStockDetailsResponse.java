package com.priroren.stock.data.entity;

import java.util.List;

public class FinanceAStockDetailsResponse {
    private List<FinanceProfileData> namelist;
    private List<ValBean> vallist;
    private int type;

    public List<FinanceProfileData> getNamelist() {
        return namelist;
    }

    public List<ValBean> getVallist() {
        return vallist;
    }

    public int getType() {
        return type;
    }

    /** One column of the statement: its period title and one value per namelist row. */
    public static class ValBean {
        private String tab;
        private List<String> list;

        public String getTab() {
            return tab;
        }

        public List<String> getList() {
            return list;
        }
    }
}
