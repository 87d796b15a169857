/*
 * Holds chip-quote data for one stock in a Gson-mapped shape. It carries an inner code, integer
 * section, type and size values, a start-time string, and a map from string keys to ChipInfo
 * entries. Each ChipInfo keeps its average cost, profit-loss, 90 and 70 cost intervals and
 * concentration ratios as strings, plus a list of string-array rows. Accessors are plain
 * pass-throughs that return the stored objects themselves.
 */
package com.priroren.stock.data.entity;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 筹码行情数据
 */

public class ChipQuoteData {

    private String innercode;

    /**
     * section and type are ints that read 0 when unset. No value has a meaning assigned in this
     * code.
     */
    private int section;

    private int type;

    private String startdatetime;

    /**
     * Stored as received. Nothing here keeps it equal to chipMapData.size() or to any row count.
     */
    private int size;

    /**
     * Bound to the JSON key "list". It starts as an empty HashMap so a fresh instance has zero
     * entries, but setChipMapData can store null, and HashMap gives no key order.
     */
    @SerializedName("list")
    private Map<String, ChipInfo> chipMapData = new HashMap<String, ChipInfo>();

    public String getInnercode() {
        return innercode;
    }

    public void setInnercode(String innercode) {
        this.innercode = innercode;
    }

    public int getSection() {
        return section;
    }

    public void setSection(int section) {
        this.section = section;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getStartdatetime() {
        return startdatetime;
    }

    public void setStartdatetime(String startdatetime) {
        this.startdatetime = startdatetime;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public Map<String, ChipInfo> getChipMapData() {
        return chipMapData;
    }

    public void setChipMapData(Map<String, ChipInfo> chipMapData) {
        this.chipMapData = chipMapData;
    }

    /**
     * ChipInfo is a non-static inner class, so code creating one directly needs an enclosing
     * ChipQuoteData instance.
     */
    public class ChipInfo {
        private String averagecost;
        private String profitloss;
        private String costinterval90;
        private String costinterval70;
        
        /**
         * The 90 and 70 ratios and intervals are independent strings, and no ordering between them
         * is checked.
         */
        private String concentrationratio90;
        private String concentrationratio70;

        /**
         * The field name chipslist is what binds by default, while its accessors are spelled
         * getChipsList/setChipsList. Renaming the field, not the methods, is what would change
         * parsing.
         */
        private List<String[]> chipslist = new ArrayList<>();

        public String getAveragecost() {
            return averagecost;
        }

        public void setAveragecost(String averagecost) {
            this.averagecost = averagecost;
        }

        public String getProfitloss() {
            return profitloss;
        }

        public void setProfitloss(String profitloss) {
            this.profitloss = profitloss;
        }

        public String getCostinterval90() {
            return costinterval90;
        }

        public void setCostinterval90(String costinterval90) {
            this.costinterval90 = costinterval90;
        }

        public String getCostinterval70() {
            return costinterval70;
        }

        public void setCostinterval70(String costinterval70) {
            this.costinterval70 = costinterval70;
        }

        public String getConcentrationratio90() {
            return concentrationratio90;
        }

        public void setConcentrationratio90(String concentrationratio90) {
            this.concentrationratio90 = concentrationratio90;
        }

        public String getConcentrationratio70() {
            return concentrationratio70;
        }

        public void setConcentrationratio70(String concentrationratio70) {
            this.concentrationratio70 = concentrationratio70;
        }

        /**
         * Returns the live list, which is empty on a fresh instance and null only if setChipsList
         * stored null.
         */
        public List<String[]> getChipsList() {
            return chipslist;
        }

        public void setChipsList(List<String[]> chipslist) {
            this.chipslist = chipslist;
        }
    }
}
