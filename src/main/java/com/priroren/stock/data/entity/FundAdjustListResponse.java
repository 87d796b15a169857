/*
 * Response for a fund's adjustment list: a title, a telephone string, the adjustment rows and a
 * separate list of question rows, both lists typed as FundAdjustData. Each row carries a date, a
 * comment, its FundCompoundData list, a question and answer, and a showData flag.
 */
package com.priroren.stock.data.entity;

import com.priroren.stock.activity.pager.FundCompoundData;

import java.util.List;

public class FundAdjustListResponse {
    private List<FundAdjustData> dataList;
    private String title;
    private String tel;
    private List<FundAdjustData> questionData;

    public List<FundAdjustData> getDataList() {
        return dataList;
    }

    public String getTitle() {
        return title;
    }

    public String getTel() {
        return tel;
    }

    public List<FundAdjustData> getQuestionData() {
        return questionData;
    }

    public static class FundAdjustData {
        private String date;
        private String comment;
        /**
         * Items come from the activity pager package's FundCompoundData type; the getter returns
         * the stored reference.
         */
        private List<FundCompoundData> data;
        /**
         * The one value of a row that has a setter. It starts false and keeps whatever setShowData
         * last stored.
         */
        private boolean showData;
        private String answer;
        private String question;

        public String getDate() {
            return date;
        }

        public String getComment() {
            return comment;
        }

        public List<FundCompoundData> getData() {
            return data;
        }

        public boolean isShowData() {
            return showData;
        }

        public String getAnswer() {
            return answer;
        }

        public String getQuestion() {
            return question;
        }
    

        public void setShowData(boolean showData) {
            this.showData = showData;
        }
}
}
