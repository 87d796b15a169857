/*
 * Response for a page of combined fund offerings: a list of selection items plus a selection type,
 * tip and question texts with their addresses, an image address, a page address, a name, a subname
 * and free text. Every field has a getter and none has a setter, so values keep Java's default of
 * null unless set some other way.
 */
package com.priroren.stock.data.entity;

import java.util.List;

public class FundMoreUniteResponse {
    private List<FundSelectItem> combinationData;
    private String selType;
    private String tipText;
    private String question;
    private String imgUrl;
    private String tipUrl;
    private String questionUrl;
    private String url;
    private String name;
    private String subname;
    private String text;

    public List<FundSelectItem> getCombinationData() {
        return combinationData;
    }

    public String getSelType() {
        return selType;
    }

    public String getTipText() {
        return tipText;
    }

    public String getQuestion() {
        return question;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getTipUrl() {
        return tipUrl;
    }

    public String getQuestionUrl() {
        return questionUrl;
    }

    public String getUrl() {
        return url;
    }

    public String getName() {
        return name;
    }

    public String getSubname() {
        return subname;
    }

    public String getText() {
        return text;
    }
}
