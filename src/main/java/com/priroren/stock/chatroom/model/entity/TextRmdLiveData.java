/*
 * Wraps a list of recommended text lives. Each item has a live id, the host's logo URL, three
 * display lines and an on/off live switch.
 */
package com.priroren.stock.chatroom.model.entity;

import java.util.List;

/**
 * Recommended text lives.
 */
public class TextRmdLiveData {

    private List<DataEntity> data;

    public List<DataEntity> getData() {
        return data;
    }

    /**
     * One recommended live card.
     */
    public static class DataEntity {
        private String liveid;
        private String userlogourl;
        private String displayone;
        private String displaytwo;
        private String displaythree;
        /**
         * 1 while the live is on, 0 for a past live.
         */
        private int liveswitch;

        public String getLiveid() {
            return liveid;
        }

        public String getUserlogourl() {
            return userlogourl;
        }

        public String getDisplayone() {
            return displayone;
        }

        public String getDisplaytwo() {
            return displaytwo;
        }

        public String getDisplaythree() {
            return displaythree;
        }

        /**
         * A primitive int, so a missing value reads as 0 and the live counts as past.
         */
        public int getLiveswitch() {
            return liveswitch;
        }
    }
}
