/*
 * Carries the data for a red packet activity: a title, count and button text, an image, a show
 * flag, a list of winners and a list of money amounts, a tip link, and names, numbers and two
 * image sizes for a real and a virtual room. All values are strings or string lists stored as
 * received, and the class has only accessors.
 */
package com.priroren.stock.data.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FindRedPacketsData {
    /**
     * activeTitle
     * 活动标题
     */
    private String activeTitle;
    private String getnum;
    private String gettitle;
    /**
     * The JSON key join fills btnText, so the button text comes from join.
     */
    @SerializedName("join")
    private String btnText;
    private String imgurl;
    /**
     * isshow is a string, not a boolean, so compare its text; it is null when the key is absent.
     */
    private String isshow;
    /**
     * money and winner are separate lists and nothing here keeps their lengths equal, so check
     * both sizes before reading the same index from each.
     */
    private List<String> money;  //中奖人列表 资金
    private List<String> winner;//中奖人列表

    private String tipUrl;
    private String roomName;
    private String virtualRoomName;
    private String roomNum;
    private String virtualRoomNum;
    private String roomImgUrl3px;

    private String roomImgUrl2px;

    public String getActiveTitle() {
        return activeTitle;
    }

    public void setActiveTitle(String activeTitle) {
        this.activeTitle = activeTitle;
    }

    public String getGetnum() {
        return getnum;
    }

    public void setGetnum(String getnum) {
        this.getnum = getnum;
    }

    public String getGettitle() {
        return gettitle;
    }

    public void setGettitle(String gettitle) {
        this.gettitle = gettitle;
    }

    public String getBtnText() {
        return btnText;
    }

    public void setBtnText(String btnText) {
        this.btnText = btnText;
    }

    public String getImgurl() {
        return imgurl;
    }

    public void setImgurl(String imgurl) {
        this.imgurl = imgurl;
    }

    public String getIsshow() {
        return isshow;
    }

    public void setIsshow(String isshow) {
        this.isshow = isshow;
    }

    public List<String> getMoney() {
        return money;
    }

    public void setMoney(List<String> money) {
        this.money = money;
    }

    public List<String> getWinner() {
        return winner;
    }

    public void setWinner(List<String> winner) {
        this.winner = winner;
    }

    public String getTipUrl() {
        return tipUrl;
    }

    public void setTipUrl(String tipUrl) {
        this.tipUrl = tipUrl;
    }

    public String getRoomNum() {
        return roomNum;
    }

    public void setRoomNum(String roomNum) {
        this.roomNum = roomNum;
    }

    public String getRoomName() {
        return roomName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public String getRoomImgUrl3px() {
        return roomImgUrl3px;
    }

    public void setRoomImgUrl3px(String roomImgUrl3px) {
        this.roomImgUrl3px = roomImgUrl3px;
    }

    public String getRoomImgUrl2px() {
        return roomImgUrl2px;
    }

    public void setRoomImgUrl2px(String roomImgUrl2px) {
        this.roomImgUrl2px = roomImgUrl2px;
    }

    /**
     * Returns virtualRoomNum. The getter name differs from both the field and its setter
     * setVirtualRoomNum, so search for both names when tracing uses.
     */
    public String getVirticalNum() {
        return virtualRoomNum;
    }

    public void setVirtualRoomNum(String virtualRoomNum) {
        this.virtualRoomNum = virtualRoomNum;
    }

    public String getVirtualRoomName() {
        return virtualRoomName;
    }

    public void setVirtualRoomName(String virtualRoomName) {
        this.virtualRoomName = virtualRoomName;
    }
}
