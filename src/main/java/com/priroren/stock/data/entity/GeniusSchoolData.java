/*
 * Wraps one DataBean that holds a banner string and three lists: mustLearn, compulsory and video
 * entries. Access goes getData(), then one list getter. No field has a setter, so every level can
 * be null, and a caller must check each before iterating.
 */
package com.priroren.stock.data.entity;

import java.util.List;

public class GeniusSchoolData {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String banner;
        private List<MustLearnBean> mustLearn;
        private List<CompulsoryBean> compulsory;
        private List<VideoBean> video;

        public String getBanner() {
            return banner;
        }

        public List<MustLearnBean> getMustLearn() {
            return mustLearn;
        }

        public List<CompulsoryBean> getCompulsory() {
            return compulsory;
        }

        public List<VideoBean> getVideo() {
            return video;
        }

        /**
         * Entry with text, iocn and url strings; it differs from MustLearnBean only in carrying
         * url where that type has section.
         */
        public static class CompulsoryBean {
            private String text;
            private String iocn;
            private String url;

            public String getText() {
                return text;
            }

            public String getIocn() {
                return iocn;
            }

            public String getUrl() {
                return url;
            }
        }

        /**
         * Entry with text, iocn and section strings; it shares its shape with CompulsoryBean
         * except for section.
         */
        public static class MustLearnBean {
            private String text;
            private String iocn;
            private String section;

            public String getText() {
                return text;
            }

            public String getIocn() {
                return iocn;
            }

            public String getSection() {
                return section;
            }
        }

        /**
         * Has the same fields as GSchoolIntroductionData.DataBean.VideoBean but is a separate
         * type, so an instance of one cannot be passed where the other is expected.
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
    }
}
