/*
 * Holds a topic count for one stock under a parent type, as both a raw count and a separate
 * display string.
 */
package com.priroren.stock.data.entity;

public class StockTopicNumData {

    private String parentType;

    private String innerCode;

    private String topicNum;

    private String topicNumStr;

    public String getParentType() {
        return parentType;
    }

    public void setParentType(String parentType) {
        this.parentType = parentType;
    }

    public String getInnerCode() {
        return innerCode;
    }

    public void setInnerCode(String innerCode) {
        this.innerCode = innerCode;
    }

    public String getTopicNum() {
        return topicNum;
    }

    public void setTopicNum(String topicNum) {
        this.topicNum = topicNum;
    }

    public String getTopicNumStr() {
        return topicNumStr;
    }

    public void setTopicNumStr(String topicNumStr) {
        this.topicNumStr = topicNumStr;
    }

    /**
     * Joins parentType and innerCode with a comma and leaves out the count, so records for the
     * same type and stock share a key even when their counts differ. Null parts print as "null".
     * Example: parentType "1" and innerCode "600000" give "1,600000".
     */
    public String key() {
        StringBuffer sb = new StringBuffer();
        sb.append(parentType).append(",").append(innerCode);
        return sb.toString();
    }

    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer();
        // Adds topicNum as a third part, so the same record prints "1,600000,12" when topicNum is
        // "12". topicNumStr appears in neither string.
        sb.append(parentType).append(",").append(innerCode).append(",").append(topicNum);
        return sb.toString();
    }
}
