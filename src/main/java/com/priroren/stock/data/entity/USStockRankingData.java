package com.priroren.stock.data.entity;

import java.util.List;

public class USStockRankingData {
    private List<String> lists;

    public List<String> getLists() {
        return lists;
    }

    public static class ListsBeanX {

        public static class ListsBean {
        }
    }
}
