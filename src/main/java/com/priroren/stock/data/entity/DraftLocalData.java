/*
 * Holds a locally saved draft: a timestamp, title, image URI, content, edit time, a charge flag, a
 * name and a topic id. It implements Serializable but declares no serialVersionUID, so the runtime
 * derives one from the class's shape. Adding, removing or retyping fields changes that derived id,
 * and copies serialized before the change are then rejected on reading.
 */
package com.priroren.stock.data.entity;

public class DraftLocalData implements java.io.Serializable {
    /**
     * Boxed Long, so it can be null. Unboxing it into a long without a null check throws
     * NullPointerException.
     */
    private Long timeStamp;
    private String title;
    private String imageUri;
    private String content;
    private String editTime;
    /**
     * Plain int that defaults to 0 when never set. The class does not restrict which values may be
     * stored.
     */
    private int isInCharge;
    private String name;
    private String topicId;

    public Long getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(Long timeStamp) {
        this.timeStamp = timeStamp;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImageUri() {
        return imageUri;
    }

    public void setImageUri(String imageUri) {
        this.imageUri = imageUri;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getEditTime() {
        return editTime;
    }

    public void setEditTime(String editTime) {
        this.editTime = editTime;
    }

    public int getIsInCharge() {
        return isInCharge;
    }

    public void setIsInCharge(int isInCharge) {
        this.isInCharge = isInCharge;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTopicId() {
        return topicId;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }
}
