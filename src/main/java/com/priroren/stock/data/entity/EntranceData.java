package com.priroren.stock.data.entity;

public class EntranceData {
    public static class Menu {
        private String courseid;
        private String url;

        public String getCourseid() {
            return courseid;
        }

        public String getUrl() {
            return url;
        }
    }
}
