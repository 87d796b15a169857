package com.priroren.stock.data.entity;

public class PersonBestVideoData {
    private String result;
    private Data data;

    public String getResult() {
        return result;
    }

    public Data getData() {
        return data;
    }

    /** The user's videos: how many there are and the best one's name. */
    public static class Data {
        private int count;
        private String videoName;

        public int getCount() {
            return count;
        }

        public String getVideoName() {
            return videoName;
        }
    }
}
