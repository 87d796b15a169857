/*
 * Wraps one DataBean, which pairs a BannerBean with a list of VideoBean entries. A reader goes
 * getData(), then getBanner() or getVideo(), and must check each step for null, because nothing
 * here assigns any field.
 */
package com.priroren.stock.data.entity;

import java.util.List;

public class GSchoolIntroductionData {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private BannerBean banner;
        private List<VideoBean> video;

        public BannerBean getBanner() {
            return banner;
        }

        public List<VideoBean> getVideo() {
            return video;
        }

        /**
         * Per-video entry: videoId, imgUrl, timeSpan and title, all kept as raw strings that
         * nothing here parses.
         */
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

        /** The page's top: its title and its picture's url. */
        public static class BannerBean {
            private String text;
            private String banner;

            public String getText() {
                return text;
            }

            public String getBanner() {
                return banner;
            }
        }
    }
}
