/*
 * Holds a parsed list of target funds, where each target is a flat set of string fields that Gson
 * reads from JSON. The outer response carries the list under the JSON key listItem. Each element
 * is an instance of the nested FundTransformTargetData class, which keeps the fund's codes, name,
 * fee, minimum count, rate and equity as raw strings.
 */
package com.priroren.stock.data.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class FundTransformResponse extends FundBaseResponse {
    /**
     * Gson fills this field from the JSON key listItem, and the setter stores whatever list it is
     * given. The field stays null until Gson or the setter assigns it.
     */
    @SerializedName("listItem")
    private List<FundTransformTargetData> fundTransformTargetList;

    public List<FundTransformTargetData> getFundTransformTargetList() {
        return fundTransformTargetList;
    }

    public void setFundTransformTargetList(List<FundTransformTargetData> fundTransformTargetList) {
        this.fundTransformTargetList = fundTransformTargetList;
    }

    /**
     * This is an inner class rather than a static one, so each instance is bound to an enclosing
     * FundTransformResponse. It has no behaviour beyond its getters and setters.
     */
    public class FundTransformTargetData implements Serializable {
        @SerializedName("innerCode")
        private String innerCode;
        @SerializedName("fundcode")
        private String fundCode;
        /**
         * fundName, convertFee, minConvertCount and equity have no SerializedName, so Gson matches
         * each to a JSON key spelled exactly like the field name. By contrast, fundCode and
         * updownRate map to the differently spelled keys fundcode and updownrate.
         */
        private String fundName;
        private String convertFee;
        private String minConvertCount;
        @SerializedName("updownrate")
        private String updownRate;
        private String equity;

        public String getInnerCode() {
            return innerCode;
        }

        public void setInnerCode(String innerCode) {
            this.innerCode = innerCode;
        }

        public String getFundCode() {
            return fundCode;
        }

        public void setFundCode(String fundCode) {
            this.fundCode = fundCode;
        }

        public String getFundName() {
            return fundName;
        }

        public void setFundName(String fundName) {
            this.fundName = fundName;
        }

        public String getConvertFee() {
            return convertFee;
        }

        public void setConvertFee(String convertFee) {
            this.convertFee = convertFee;
        }

        public String getMinConvertCount() {
            return minConvertCount;
        }

        public void setMinConvertCount(String minConvertCount) {
            this.minConvertCount = minConvertCount;
        }

        public String getUpdownRate() {
            return updownRate;
        }

        public void setUpdownRate(String updownRate) {
            this.updownRate = updownRate;
        }

        public String getEquity() {
            return equity;
        }

        public void setEquity(String equity) {
            this.equity = equity;
        }
    }
}
