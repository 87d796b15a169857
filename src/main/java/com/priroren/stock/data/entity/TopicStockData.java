package com.priroren.stock.data.entity;

import java.util.List;

/**
 * One entry of topic content that carries many optional groups at once: display text with color,
 * style and size; a url; a user id and name; plate type, id and name; stock code, name, inner code
 * and market; main id and id; a native type with its params; and index, length and end. Every
 * field has a setter, so one instance can be filled field by field with just the group it needs.
 * Unset ints read 0 and unset objects read null, so a missing plateID cannot be told from plate 0.
 */
public class TopicStockData {
    /**
     * type and tokenType are separate ints; setting one leaves the other unchanged, and no named
     * constants here map their values.
     */
    private int type;
    private String text;
    private String url;
    private int tokenType;
    private String userId;
    private String userName;
    private int plateType;
    private int plateID;
    private String plateName;
    private String stockCode;
    private String stockName;
    private String innerCode;
    private String stockMarket;
    /**
     * mainID and id are ints here, while TopicReplyData keeps mainId and id as strings, so joining
     * the two needs a conversion.
     */
    private int mainID;
    private int id;
    /**
     * Nothing here derives end from index and length or checks the three against each other, so
     * each must be set on its own; all three start at 0.
     */
    private int index;
    private int length;
    private int nativeType;
    /**
     * setNativeParams stores the list as given, so later changes made through the caller's
     * reference show up here.
     */
    private List<KeyValueData> nativeParams;
    /**
     * color, style and size are kept as strings, so parsing a color value or a size number is left
     * to the reader.
     */
    private String color;
    private int end;
    private String style;
    private String size;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getTokenType() {
        return tokenType;
    }

    public void setTokenType(int tokenType) {
        this.tokenType = tokenType;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public int getPlateType() {
        return plateType;
    }

    public void setPlateType(int plateType) {
        this.plateType = plateType;
    }

    public int getPlateID() {
        return plateID;
    }

    public void setPlateID(int plateID) {
        this.plateID = plateID;
    }

    public String getPlateName() {
        return plateName;
    }

    public void setPlateName(String plateName) {
        this.plateName = plateName;
    }

    public String getStockCode() {
        return stockCode;
    }

    public void setStockCode(String stockCode) {
        this.stockCode = stockCode;
    }

    public String getStockName() {
        return stockName;
    }

    public void setStockName(String stockName) {
        this.stockName = stockName;
    }

    public String getInnerCode() {
        return innerCode;
    }

    public void setInnerCode(String innerCode) {
        this.innerCode = innerCode;
    }

    public String getStockMarket() {
        return stockMarket;
    }

    public void setStockMarket(String stockMarket) {
        this.stockMarket = stockMarket;
    }

    public int getMainID() {
        return mainID;
    }

    public void setMainID(int mainID) {
        this.mainID = mainID;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getLength() {
        return length;
    }

    public void setLength(int length) {
        this.length = length;
    }

    public int getNativeType() {
        return nativeType;
    }

    public void setNativeType(int nativeType) {
        this.nativeType = nativeType;
    }

    public List<KeyValueData> getNativeParams() {
        return nativeParams;
    }

    public void setNativeParams(List<KeyValueData> nativeParams) {
        this.nativeParams = nativeParams;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setEnd(int end) {
        this.end = end;
    }

    public void setStyle(String style) {
        this.style = style;
    }

    public void setSize(String size) {
        this.size = size;
    }
}
