/*
 * The outer class holds no state and only namespaces Menu, which pairs an int course id with a
 * URL.
 */
package com.priroren.stock.data.entity;

public class EntranceData {
    public static class Menu {
        private int courseid;
        private String url;

        public int getCourseid() {
            return courseid;
        }

        public String getUrl() {
            return url;
        }
    }
}
