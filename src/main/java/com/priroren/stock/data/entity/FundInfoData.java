/*
 * Holds the nested KeyValue type, a read-only pair of key and value strings; the outer class has
 * no fields of its own.
 */
package com.priroren.stock.data.entity;

public class FundInfoData {
    public static class KeyValue {
        private String key;
        private String value;

        public String getKey() {
            return key;
        }

        public String getValue() {
            return value;
        }
    }
}
