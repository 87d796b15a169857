/*
 * Holds one hot-topic page as a response: the ApiResult code and message, the topic's own info and
 * the list of its posts. Only two values have setters, a post's like flag and like count, so those
 * are the only ones a caller can change after the object is built; every other field keeps the
 * value it was built with.
 */
package com.teldavan.library.data.model;

import com.teldavan.library.base.ApiResult;

import java.util.List;

/**
 * A page of one hot topic: the topic and its posts.
 */
public class BBSDetail implements ApiResult {
    private int code;
    private String message;
    private TopicInfo topicInfo;
    private List<DataBean> data;

    @Override
    public int getCode() {
        return code;
    }

    @Override
    public String getMessage() {
        return message;
    }

    public TopicInfo getTopicInfo() {
        return topicInfo;
    }

    public List<DataBean> getData() {
        return data;
    }

    /**
     * The topic itself. Its id, title, description and list background match the fields of a
     * BBSListData entry, plus a banner string.
     */
    public static class TopicInfo {
        private int id;
        private String title;
        private String describe;
        private String banner;
        private String listBackground;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getDescribe() {
            return describe;
        }

        public String getBanner() {
            return banner;
        }

        public String getListBackground() {
            return listBackground;
        }
    }

    /**
     * One post of the topic, with its counts of likes and replies and whether the user liked it.
     */
    public static class DataBean {
        private int bbsId;
        private String title;
        private String addTime;
        private String thumbnail;
        /** 4 hot, 2 featured */
        private int levelStatus;
        private int likeNum;
        private int replyNum;
        /** 1 when the user liked the post */
        private int like;

        public int getBbsId() {
            return bbsId;
        }

        public String getTitle() {
            return title;
        }

        public String getAddTime() {
            return addTime;
        }

        public String getThumbnail() {
            return thumbnail;
        }

        public int getLevelStatus() {
            return levelStatus;
        }

        public int getLikeNum() {
            return likeNum;
        }

        /**
         * The count and the like flag are set separately and nothing here ties them together, so a
         * caller that changes like must also update likeNum.
         */
        public void setLikeNum(int likeNum) {
            this.likeNum = likeNum;
        }

        public int getReplyNum() {
            return replyNum;
        }

        public int getLike() {
            return like;
        }

        public void setLike(int like) {
            this.like = like;
        }
    }
}
