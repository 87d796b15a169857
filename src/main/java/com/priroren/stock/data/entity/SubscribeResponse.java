/*
 * Holds a subscribe reply: code, result and gotype as ints, title, content, message and button
 * text as strings, the url fields, and a list of SubscribeGeniusData. The ints read 0 when absent,
 * so a zero code or result cannot be told apart from a missing one.
 */
package com.priroren.stock.data.entity;

import java.util.List;

public class SubscribeResponse {
    private int code;
    private String title;
    private String content;
    private String url;
    private int result;
    private String message;
    /**
     * gotype sits beside gourl and nrurl, but nothing here ties a gotype value to either url.
     */
    private int gotype;
    private String gourl;
    private String nrurl;
    private List<SubscribeGeniusData> datas;
    private String buttontext;

    public int getCode() {
        return code;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getUrl() {
        return url;
    }

    public int getResult() {
        return result;
    }

    public String getMessage() {
        return message;
    }

    public int getGotype() {
        return gotype;
    }

    public String getGourl() {
        return gourl;
    }

    public String getNrurl() {
        return nrurl;
    }

    public List<SubscribeGeniusData> getDatas() {
        return datas;
    }

    public String getButtontext() {
        return buttontext;
    }
}
