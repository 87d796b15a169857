/*
 * Wraps a video payload of a title, a replay url and a list of videos, each with an id, image url,
 * time span and title. The outer class only adds a data level, so callers must null-check
 * getData() before reaching the list.
 */
package com.priroren.stock.data.entity;

public class PlayVideoData {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String title;
        private String replayUrl;
        private java.util.List<VideoListBean> videoList;

        public String getTitle() {
            return title;
        }

        public String getReplayUrl() {
            return replayUrl;
        }

        public java.util.List<VideoListBean> getVideoList() {
            return videoList;
        }

        public static class VideoListBean {
            private String videoId;
            private String imgUrl;
            /**
             * timeSpan is kept as a string, so any duration arithmetic has to parse it first.
             */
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
