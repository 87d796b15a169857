/*
 * One reply: its author's id and name, a main id, its own id, content, a source id and the source
 * user's id and name, plus sign and addTime. Every field has a setter, so an instance can be built
 * field by field. sourceId is an int, while id, mainId and sourceUserId are strings, so an unset
 * sourceId reads 0.
 */
package com.priroren.stock.data.entity;

public class TopicReplyData {
    private String userId;
    private String userName;
    private String mainId;
    private String content;
    /**
     * Matching sourceId against another reply's id needs a conversion: sourceId 42 equals the id
     * "42" only after String.valueOf(42).
     */
    private int sourceId;
    private String id;
    private String sourceUserName;
    private String sourceUserId;
    private String sign;
    private String addTime;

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

    public String getMainId() {
        return mainId;
    }

    public void setMainId(String mainId) {
        this.mainId = mainId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getSourceId() {
        return sourceId;
    }

    public void setSourceId(int sourceId) {
        this.sourceId = sourceId;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSourceUserName() {
        return sourceUserName;
    }

    public void setSourceUserName(String sourceUserName) {
        this.sourceUserName = sourceUserName;
    }

    public String getSourceUserId() {
        return sourceUserId;
    }

    public void setSourceUserId(String sourceUserId) {
        this.sourceUserId = sourceUserId;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }
}
