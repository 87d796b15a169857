/*
 * Mirrors a nested reply. dataResult holds a simulated portfolio block and a video block. Each
 * portfolio row carries display strings, a yield page URL, a target code and an account id. Every
 * value is kept as a string as received, and any level left out of the reply reads as null, so
 * callers check each level before going deeper.
 */
package com.priroren.stock.chatroom.model.entity;

import java.util.List;

/**
 * A teacher's simulated portfolios and videos, shown in the point trading tab.
 */
public class PointTradingEntity {

    private DataResultEntity dataResult;

    public DataResultEntity getDataResult() {
        return dataResult;
    }

    public static class DataResultEntity {
        /**
         * The simulated portfolios, listed under data.
         */
        private SimulateCombinEntity simulateCombin;
        /**
         * Intro text plus the videos as VideoEntity items.
         */
        private VideoInfoEntity videoInfo;

        public SimulateCombinEntity getSimulateCombin() {
            return simulateCombin;
        }

        public VideoInfoEntity getVideoInfo() {
            return videoInfo;
        }

        public static class SimulateCombinEntity {
            private List<DataEntity> data;

            public List<DataEntity> getData() {
                return data;
            }

            public static class DataEntity {
                private String name;
                /**
                 * A string flag, not a boolean, so test it with equals against the expected text.
                 */
                private String isShow;
                /**
                 * monthYield and winRatio are display text. Numeric use needs parsing, which fails
                 * on empty values.
                 */
                private String monthYield;
                private String winRatio;
                private String historyinfo;
                private String locktxt;
                /**
                 * Address of the portfolio's yield page.
                 */
                private String yieldUrl;
                /**
                 * "50" opens the simulated account, "60" the foreign portfolio.
                 */
                private String target;
                /**
                 * The account the row refers to, passed along with target.
                 */
                private String accountID;

                public String getName() {
                    return name;
                }

                public String getIsShow() {
                    return isShow;
                }

                public String getMonthYield() {
                    return monthYield;
                }

                public String getWinRatio() {
                    return winRatio;
                }

                public String getHistoryinfo() {
                    return historyinfo;
                }

                public String getLocktxt() {
                    return locktxt;
                }

                public String getYieldUrl() {
                    return yieldUrl;
                }

                /**
                 * Compare by equals: "50" and "60" pick different screens, and any other value
                 * matches neither.
                 */
                public String getTarget() {
                    return target;
                }

                public String getAccountID() {
                    return accountID;
                }
            }
        }

        public static class VideoInfoEntity {
            private String text;
            private List<VideoEntity> videoList;

            public String getText() {
                return text;
            }

            public List<VideoEntity> getVideoList() {
                return videoList;
            }
        }
    }
}
