/*
 * Holds one collected item and converts it to and from a compact JSON string with org.json.
 * setCollect reads six keys from JSON text, and toJson writes those same six keys back. toString
 * delegates to toJson, so an instance round-trips through its string form. addTime, collectID and
 * userId travel only through their setters and are left out of both conversions.
 */
package com.priroren.stock.data.entity;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import org.json.JSONObject;

public class CollectData {
    private String addTime;//订阅时间
    private String collectID;//收藏ID
    private String collectTime;//收藏时间
    /**
     * A primitive int, so it reads 0 before setCollect or setCollectType runs.
     */
    private int collectType; //收藏类型
    private String id;//收藏的Key值
    private String title;//标题
    private String url;//url链接
    private String userId;//用户ID
    private String replyNum;//回复数量

    public String getAddTime() {
        return addTime;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public String getCollectID() {
        return collectID;
    }

    public void setCollectID(String collectID) {
        this.collectID = collectID;
    }

    public String getCollectTime() {
        return collectTime;
    }

    public void setCollectTime(String collectTime) {
        this.collectTime = collectTime;
    }

    public int getCollectType() {
        return collectType;
    }

    public void setCollectType(int collectType) {
        this.collectType = collectType;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getReplyNum() {
        return replyNum;
    }

    public void setReplyNum(String replyNum) {
        this.replyNum = replyNum;
    }

    @Override
    public String toString() {
        // Gives the JSON form, so logging or string concatenation produces the same text that
        // setCollect accepts.
        return toJson();
    }

    /**
     * Returns true only when all six reads succeed. Null or empty input returns false at once and
     * changes nothing. Fields are assigned one at a time, so a missing key partway through leaves
     * earlier fields updated and later ones untouched. In that case getString or getInt throws
     * JSONException, which is printed and swallowed. For example, {"id":"a","type":1} sets id to
     * "a" and collectType to 1, then fails on "time" and returns false.
     */
    public boolean setCollect(String json) {
        boolean flag = false;
        if (json != null && !"".equals(json)) {
            try {
                JSONObject jsonObject = new JSONObject(json);
                setId(jsonObject.getString("id"));
                // The JSON key "type" feeds collectType. The JSON key "time" feeds collectTime,
                // not addTime.
                setCollectType(jsonObject.getInt("type"));
                setCollectTime(jsonObject.getString("time"));
                setTitle(jsonObject.getString("title"));
                setUrl(jsonObject.getString("url"));
                setReplyNum(jsonObject.getString("replyNum"));
                flag = true;
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }

        }
        return flag;
    }

    /**
     * Null fields and the literal text "null" are written as empty strings, so the output carries
     * all six keys with string values except type. If building the object throws, it returns ""
     * rather than partial JSON.
     */
    public String toJson() {
        String res = "";
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("id", getString(id));
            jsonObject.put("type", collectType);
            jsonObject.put("time", getString(collectTime));
            jsonObject.put("title", getString(title));
            jsonObject.put("url", getString(url));
            jsonObject.put("replyNum", getString(replyNum));
            res = jsonObject.toString();
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        return res;
    }

    /**
     * Turns null and the four-letter string "null" into "". For example, a title stored as "null"
     * is written as an empty title, so the two cannot be told apart after a round trip.
     */
    private String getString(String str) {
        if (str == null || "null".equals(str)) {
            str = "";
        }
        return str;
    }
}
