/*
 * Holds one question and its list of AnswerInfo entries, alongside ischeck, custrisk and
 * custriskgradeinfo strings; only ischeck has a setter, so the rest stay null unless filled
 * reflectively.
 */
package com.priroren.stock.data.entity;

import java.util.List;

public class FundTestInfoData {
    private String ischeck;
    private String custriskgradeinfo;
    private String custrisk;
    private String question;
    private List<AnswerInfo> answerList;

    public String getIscheck() {
        return ischeck;
    }

    public void setIscheck(String ischeck) {
        this.ischeck = ischeck;
    }

    public String getCustriskgradeinfo() {
        return custriskgradeinfo;
    }

    public String getCustrisk() {
        return custrisk;
    }

    public String getQuestion() {
        return question;
    }

    public List<AnswerInfo> getAnswerList() {
        return answerList;
    }

    /**
     * A single answer string with no setter, so code can only read it.
     */
    public static class AnswerInfo {
        private String answer;

        public String getAnswer() {
            return answer;
        }
    }
}
