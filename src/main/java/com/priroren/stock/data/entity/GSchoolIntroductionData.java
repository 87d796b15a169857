package com.priroren.stock.data.entity;

public class GSchoolIntroductionData {
    private String data;

    public String getData() {
        return data;
    }

    public static class DataBean {

        public static class VideoBean {
            private String videoId;
            private String imgUrl;
            private String timeSpan;
            private String title;

            public String getVideoId() {
                return videoId;
            }

            public String getImgUrl() {
                return imgUrl;
            }

            public String getTimeSpan() {
                return timeSpan;
            }

            public String getTitle() {
                return title;
            }
        }
    }
}
