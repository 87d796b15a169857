/*
 * Holds one response split into six sections: hot topics, a top banner, stock trades, text
 * banners, live recommendations and a single forum-recommend block. Every field is private with no
 * initializer, and the class has no constructor or setter, so each getter returns null until the
 * object is filled from outside; callers must null-check every list. The nested types follow the
 * same pattern, except that BbsRecommendBean lets its like and likeNum values change after
 * loading. Getters hand back the stored list itself, not a copy, so a change a caller makes to it
 * is seen by every other holder of this object.
 */
package com.priroren.stock.data.entity;

import java.util.List;

public class PlayHKAndUSStockInfo {
    private List<HotTopicBean> hotTopic;
    private List<ADLinkData> topBanner;
    private List<StockTradeBean> stockTrade;
    private List<TextBannerBean> textBanner;
    private List<LiveRecommendBean> liveRecommend;
    /**
     * bbsRecommend is one object rather than a list, so a null bbsRecommend and an empty data list
     * inside it are two separate cases to handle.
     */
    private BbsRecommend bbsRecommend;

    public List<HotTopicBean> getHotTopic() {
        return hotTopic;
    }

    public List<ADLinkData> getTopBanner() {
        return topBanner;
    }

    public List<StockTradeBean> getStockTrade() {
        return stockTrade;
    }

    public List<TextBannerBean> getTextBanner() {
        return textBanner;
    }

    public List<LiveRecommendBean> getLiveRecommend() {
        return liveRecommend;
    }

    public BbsRecommend getBbsRecommend() {
        return bbsRecommend;
    }

    /** The recommended forum posts, and the image sizes their picture urls take. */
    public static class BbsRecommend {
        private List<BbsRecommendBean> data;
        private Settings settings;

        public List<BbsRecommendBean> getData() {
            return data;
        }

        public Settings getSettings() {
            return settings;
        }
    }

    /**
     * One recommended post, with its author, title, content pieces, images, ids and like state.
     * Counts such as replyNum arrive as strings; only likeNum is an int. like and likeNum each
     * have a setter, and nothing ties them together, so updating one leaves the other as it was.
     */
    public static class BbsRecommendBean {
        private String userLogoUrl;
        private String title;
        /**
         * userIcons holds Integer objects, so an element may be null, and unboxing it into an int
         * throws NullPointerException.
         */
        private List<Integer> userIcons;
        private List<ImageFormatBean> imageFormat;
        private String addTime;
        private String userName;
        private String sourceUserName;
        /**
         * Each entry pairs a content string with its own linkify list, so the post body is read
         * piece by piece in list order.
         */
        private List<PlayHKAndUSStockInfo.BbsRecommendBean.ContentFormatBean> contentFormat;
        private String replyNum;
        private String userID;
        private String type;
        private String id;
        private String sourceID;
        private String mainID;
        private String parentID;
        private String sign;
        private String like;
        /**
         * As a primitive, likeNum reads 0 when it was never set, so a missing count and zero likes
         * look the same.
         */
        private int likeNum;

        public String getUserLogoUrl() {
            return userLogoUrl;
        }

        public String getTitle() {
            return title;
        }

        public List<Integer> getUserIcons() {
            return userIcons;
        }

        public List<ImageFormatBean> getImageFormat() {
            return imageFormat;
        }

        public String getAddTime() {
            return addTime;
        }

        public String getUserName() {
            return userName;
        }

        public String getSourceUserName() {
            return sourceUserName;
        }

        public List<PlayHKAndUSStockInfo.BbsRecommendBean.ContentFormatBean> getContentFormat() {
            return contentFormat;
        }

        public String getReplyNum() {
            return replyNum;
        }

        public String getUserID() {
            return userID;
        }

        public String getType() {
            return type;
        }

        public String getId() {
            return id;
        }

        public String getSourceID() {
            return sourceID;
        }

        public String getMainID() {
            return mainID;
        }

        public String getParentID() {
            return parentID;
        }

        public String getSign() {
            return sign;
        }

        public String getLike() {
            return like;
        }

        public void setLike(String like) {
            this.like = like;
        }

        public int getLikeNum() {
            return likeNum;
        }

        public void setLikeNum(int likeNum) {
            this.likeNum = likeNum;
        }

        /**
         * One piece of post content; a piece with no links may have a null or an empty linkify
         * list, and both must be handled.
         */
        public static class ContentFormatBean {
            private String content;
            private List<LinkifyBean> linkify;

            public String getContent() {
                return content;
            }

            public List<LinkifyBean> getLinkify() {
                return linkify;
            }

            public static class LinkifyBean {
                /**
                 * linkifyType and nativeType are plain ints with no named constants here, so what
                 * each value selects is decided by the code that reads them.
                 */
                private int linkifyType;
                private String url;
                private int plateType;
                /**
                 * Plate, stock and native groups sit on every link at once; any group that was not
                 * sent stays 0 for ints and null for strings and lists.
                 */
                private int plateID;
                private String plateName;
                private String stockCode;
                private String stockName;
                private String innerCode;
                private String market;
                private int nativeType;
                private List<KeyValueData> nativeParams;
                /**
                 * Nothing here checks index0 and length against the content string. If they are
                 * used as substring bounds, a sum past the end throws
                 * StringIndexOutOfBoundsException: index0 8 with length 5 on a 10-character string
                 * asks for characters up to 13.
                 */
                private int index0;
                private int length;

                public int getLinkifyType() {
                    return linkifyType;
                }

                public String getUrl() {
                    return url;
                }

                public int getPlateType() {
                    return plateType;
                }

                public int getPlateID() {
                    return plateID;
                }

                public String getPlateName() {
                    return plateName;
                }

                public String getStockCode() {
                    return stockCode;
                }

                public String getStockName() {
                    return stockName;
                }

                public String getInnerCode() {
                    return innerCode;
                }

                public String getMarket() {
                    return market;
                }

                public int getNativeType() {
                    return nativeType;
                }

                public List<KeyValueData> getNativeParams() {
                    return nativeParams;
                }

                public int getIndex0() {
                    return index0;
                }

                public int getLength() {
                    return length;
                }
            }
        }

        /**
         * width and height are ints that default to 0, so an integer aspect ratio of width /
         * height throws ArithmeticException when height is 0, as with 640 / 0.
         */
        public static class ImageFormatBean {
            private String src;
            private int width;
            private int height;

            public String getSrc() {
                return src;
            }

            public int getWidth() {
                return width;
            }

            public int getHeight() {
                return height;
            }
        }
    }

    /**
     * All five fields, userId included, are strings that stay null when absent.
     */
    public static class LiveRecommendBean {
        private String liveTitle;
        private String userName;
        private String btnText;
        private String bgimg;
        private String userId;

        public String getLiveTitle() {
            return liveTitle;
        }

        public String getUserName() {
            return userName;
        }

        public String getBtnText() {
            return btnText;
        }

        public String getBgimg() {
            return bgimg;
        }

        public String getUserId() {
            return userId;
        }
    }

    /**
     * Settings wraps a single ImageSizeData, so getSettings().getImageSize() needs two null checks
     * before use.
     */
    public static class Settings {
        private ImageSizeData imageSize;

        public ImageSizeData getImageSize() {
            return imageSize;
        }
    }

    public static class StockTradeBean {
    }

    /**
     * url, title and desc are independent strings; nothing here requires url to be set whenever
     * title is.
     */
    public static class TextBannerBean {
        private String url;
        private String title;
        private String desc;

        public String getUrl() {
            return url;
        }

        public String getTitle() {
            return title;
        }

        public String getDesc() {
            return desc;
        }
    }
}
