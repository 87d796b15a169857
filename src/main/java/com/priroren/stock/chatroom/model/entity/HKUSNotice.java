/*
 * Holds the notice tab's data: a head title, a list of notice items (title, description, intro,
 * picture URL) and a list of schedule entries (live time and title). Only the notice item's title
 * has a setter, so a caller can replace it after the reply is read.
 */
package com.priroren.stock.chatroom.model.entity;

import java.util.List;

/**
 * The notice tab of a Hong Kong and US stock room: a head title, the teachers' notices and the
 * live schedule.
 */
public class HKUSNotice {

    private String headTitle;
    private List<DataEntity> data;
    private List<DataEntity2> scheduleData;

    public String getHeadTitle() {
        return headTitle;
    }

    public List<DataEntity> getData() {
        return data;
    }

    public List<DataEntity2> getScheduleData() {
        return scheduleData;
    }

    /**
     * One teacher notice as shown in the tab.
     */
    public static class DataEntity {
        private String title;
        private String description;
        private String intro;
        private String picUrl;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getDescription() {
            return description;
        }

        public String getIntro() {
            return intro;
        }

        public String getPicUrl() {
            return picUrl;
        }
    }

    /**
     * One schedule entry.
     */
    public static class DataEntity2 {
        /**
         * Kept as a string, not a parsed time.
         */
        private String liveTime;
        private String title;

        public String getLiveTime() {
            return liveTime;
        }

        public String getTitle() {
            return title;
        }
    }
}
