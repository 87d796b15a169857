/*
 * Holds a two-level list: each FinanceItem has a name, two int fields (more, type) and its own
 * list of KeyValue name/value string pairs. There are only getters, so every field stays null or 0
 * unless something outside these methods writes it.
 */
package com.priroren.stock.data.entity;

import java.util.List;

public class FinanceHomeData {
    private List<FinanceItem> list;

    public List<FinanceItem> getList() {
        return list;
    }

    public static class FinanceItem {
        private String name;
        private int more;
        private List<KeyValue> list;
        private int type;

        public String getName() {
            return name;
        }

        public int getMore() {
            return more;
        }

        public List<KeyValue> getList() {
            return list;
        }

        public int getType() {
            return type;
        }
    }

    public static class KeyValue {
        private String name;
        private String val;

        public String getName() {
            return name;
        }

        public String getVal() {
            return val;
        }
    }
}
