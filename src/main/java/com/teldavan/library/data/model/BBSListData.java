/*
 * Holds one page of the hot-topic list as a response: the ApiResult code and message and a list of
 * topics, each with id, title, description, list background and level. No field has a setter.
 */
package com.teldavan.library.data.model;

import com.teldavan.library.base.ApiResult;

import java.util.List;

/**
 * A page of the hot-topic list.
 */
public class BBSListData implements ApiResult {
    private int code;
    private String message;
    private List<DataBean> data;

    @Override
    public int getCode() {
        return code;
    }

    @Override
    public String getMessage() {
        return message;
    }

    public List<DataBean> getData() {
        return data;
    }

    /**
     * A topic entry of the list, carrying the same fields as BBSDetail.TopicInfo except the
     * banner.
     */
    public static class DataBean {
        private int id;
        private String title;
        private String describe;
        private String listBackground;
        /** 4 hot, 2 featured */
        private int levelStatus;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getDescribe() {
            return describe;
        }

        public String getListBackground() {
            return listBackground;
        }

        public int getLevelStatus() {
            return levelStatus;
        }
    }
}
