/*
 * Holds one trading-plan record as Gson parses it from a server response. Each annotated field
 * takes the JSON key named in its @SerializedName. Fields without one (code, message, result,
 * userIcons, historyData, isFirst, isLast, dynamicType) match keys spelled exactly like the Java
 * field. The class is plain data behind getters and setters, with no logic between them. Several
 * of its lists share the nested KeyValueData pair type. NoteRankResponse also reuses that type and
 * carries whole lists of this class as its ranked entries.
 */
package com.priroren.stock.data.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class NoteDetailResponse {


    private int code;
    private String message;
    private int result;
    /**
     * DelegateID is kept as a String here, whereas NoteList.PlanListDataBean holds a field of the
     * same name as an int, so values moved between the two need conversion.
     */
    @SerializedName("DelegateID")
    private String delegateID;
    @SerializedName("Description")
    private String description;
    @SerializedName("InnerCode")
    private String innerCode;
    /**
     * IsShow maps to a primitive boolean, so an absent key leaves it false.
     * NoteList.PlanListDataBean keeps a field of the same name as a String instead.
     */
    @SerializedName("IsShow")
    private boolean isShow;
    /**
     * PlanData, PlanNow and PlanStaData each arrive as arrays of Key/Value objects, but the Java
     * names noteData, currentData and geniusNoteData differ from the JSON keys. When tracing a
     * key, search by the annotation value.
     */
    @SerializedName("PlanData")
    private List<KeyValueData> noteData;
    @SerializedName("PlanNow")
    private List<KeyValueData> currentData;
    @SerializedName("PlanStaData")
    private List<KeyValueData> geniusNoteData;
    /**
     * Slogan is stored under geniusDesc, so getGeniusDesc returns the server's Slogan text.
     */
    @SerializedName("Slogan")
    private String geniusDesc;

    /**
     * State and PlanState are separate ints with separate accessors. A missing key leaves either
     * at 0, which cannot be told apart from a 0 the server sent.
     */
    @SerializedName("State")
    private int state;
    @SerializedName("StateInfo")
    private String stateInfo;
    @SerializedName("StateName")
    private String stateName;
    @SerializedName("StockCode")
    private String stockCode;
    @SerializedName("StockMarket")
    private String stockMarket;
    @SerializedName("PlanName")
    private String planName;
    @SerializedName("PlanState")
    private int planState;

    /**
     * TradeListInfo lands in noteDetail and is read through getNoteDetail.
     * NoteList.PlanListDataBean holds its TradeListInfo pairs in its own TradeListInfoBean list.
     */
    @SerializedName("TradeListInfo")
    private List<KeyValueData> noteDetail;

    @SerializedName("StockName")
    private String stockName;
    @SerializedName("UserID")
    private String userID;
    @SerializedName("UserLogoUrl")
    private String userLogoUrl;

    @SerializedName("UserName")
    private String userName;
    /**
     * Yield and YieldInfo are kept as text, so any sign, percent mark or rounding in them comes
     * through unchanged.
     */
    @SerializedName("Yield")
    private String yield;
    @SerializedName("YieldInfo")
    private String yieldInfo;
    @SerializedName("NewDelegateID")
    private String newDelegateID;
    @SerializedName("DelegateInfo")
    private String delegateInfo;

    /**
     * TimePercent is stored as processPercent and kept as a String rather than a number.
     */
    @SerializedName("TimePercent")
    private String processPercent;

    private List<Integer> userIcons;

    private NoteAdjustPositionData historyData;

    /**
     * The JSON key URL is exposed through getIntroduceUrl.
     */
    @SerializedName("URL")
    private String introduceUrl;

    @SerializedName("BtnText")
    private String btnText;

    public String getBtnText() {
        return btnText;
    }

    public void setBtnText(String btnText) {
        this.btnText = btnText;
    }

    public String getCourseID() {
        return courseID;
    }

    public void setCourseID(String courseID) {
        this.courseID = courseID;
    }

    public String getCourseType() {
        return courseType;
    }

    public void setCourseType(String courseType) {
        this.courseType = courseType;
    }

    public String getGoBtnText() {
        return goBtnText;
    }

    public void setGoBtnText(String goBtnText) {
        this.goBtnText = goBtnText;
    }

    public String getLittleBtnText() {
        return littleBtnText;
    }

    public void setLittleBtnText(String littleBtnText) {
        this.littleBtnText = littleBtnText;
    }

    /**
     * These course fields are declared after their accessors. Field order in Java has no effect on
     * Gson mapping or on the getters above.
     */
    @SerializedName("CourseID")
    private String courseID;
    @SerializedName("CourseType")
    private String courseType;
    @SerializedName("GoBtnText")
    private String goBtnText;
    @SerializedName("LittleBtnText")
    private String littleBtnText;
    @SerializedName("TipText")
    private String tipText;

    public String getTipText() {
        return tipText;
    }

    public void setTipText(String tipText) {
        this.tipText = tipText;
    }

    public boolean isFirst() {
        return isFirst;
    }

    public void setFirst(boolean first) {
        isFirst = first;
    }

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    /**
     * CourseTypeName is stored under courseName, so getCourseName returns the type name text.
     */
    @SerializedName("CourseTypeName")
    private String courseName;

    /**
     * isFirst, dynamicType and isLast carry no annotation, so Gson binds them only to keys of
     * those exact names. Their getters read false or null until a setter runs.
     */
    private boolean isFirst;

    private String dynamicType;

    public String getDynamicType() {
        return dynamicType;
    }

    public void setDynamicType(String dynamicType) {
        this.dynamicType = dynamicType;
    }

    /**
     * CourseData is parsed as one nested NoteCourseData object rather than as a Key/Value list.
     */
    @SerializedName("CourseData")
    private NoteCourseData courseData;

    public NoteCourseData getCourseData() {
        return courseData;
    }

    public void setCourseData(NoteCourseData courseData) {
        this.courseData = courseData;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    @SerializedName("ImgUrl")
    private String imgUrl;

    private boolean isLast;
    /**
     * The getter is isLast and the setter setLast, the same boolean accessor pattern used for
     * isFirst and isShow.
     */
    public boolean isLast() {
        return isLast;
    }

    public void setLast(boolean last) {
        isLast = last;
    }

    public String getIntroduceUrl() {
        return introduceUrl;
    }

    public void setIntroduceUrl(String introduceUrl) {
        this.introduceUrl = introduceUrl;
    }

    public NoteAdjustPositionData getHistoryData() {
        return historyData;
    }

    public void setHistoryData(NoteAdjustPositionData historyData) {
        this.historyData = historyData;
    }

    public List<Integer> getUserIcons() {
        return userIcons;
    }

    public void setUserIcons(List<Integer> userIcons) {
        this.userIcons = userIcons;
    }

    public String getProcessPercent() {
        return processPercent;
    }

    public void setProcessPercent(String processPercent) {
        this.processPercent = processPercent;
    }

    public String getStockMarket() {
        return stockMarket;
    }

    public void setStockMarket(String stockMarket) {
        this.stockMarket = stockMarket;
    }

    public int getPlanState() {
        return planState;
    }

    public void setPlanState(int planState) {
        this.planState = planState;
    }

    public List<KeyValueData> getNoteDetail() {
        return noteDetail;
    }

    public void setNoteDetail(List<KeyValueData> noteDetail) {
        this.noteDetail = noteDetail;
    }

    public String getPlanName() {
        return planName;
    }

    public void setPlanName(String planName) {
        this.planName = planName;
    }
    public String getDelegateInfo() {
        return delegateInfo;
    }

    public void setDelegateInfo(String delegateInfo) {
        this.delegateInfo = delegateInfo;
    }

    public String getNewDelegateID() {
        return newDelegateID;
    }

    public void setNewDelegateID(String newDelegateID) {
        this.newDelegateID = newDelegateID;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public String getDelegateID() {
        return delegateID;
    }

    public void setDelegateID(String delegateID) {
        this.delegateID = delegateID;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getInnerCode() {
        return innerCode;
    }

    public void setInnerCode(String innerCode) {
        this.innerCode = innerCode;
    }

    public boolean isShow() {
        return isShow;
    }

    public void setShow(boolean show) {
        isShow = show;
    }

    public List<KeyValueData> getNoteData() {
        return noteData;
    }

    public void setNoteData(List<KeyValueData> noteData) {
        this.noteData = noteData;
    }

    public List<KeyValueData> getCurrentData() {
        return currentData;
    }

    public void setCurrentData(List<KeyValueData> currentData) {
        this.currentData = currentData;
    }

    public List<KeyValueData> getGeniusNoteData() {
        return geniusNoteData;
    }

    public void setGeniusNoteData(List<KeyValueData> geniusNoteData) {
        this.geniusNoteData = geniusNoteData;
    }

    public String getGeniusDesc() {
        return geniusDesc;
    }

    public void setGeniusDesc(String geniusDesc) {
        this.geniusDesc = geniusDesc;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getStateInfo() {
        return stateInfo;
    }

    public void setStateInfo(String stateInfo) {
        this.stateInfo = stateInfo;
    }

    public String getStateName() {
        return stateName;
    }

    public void setStateName(String stateName) {
        this.stateName = stateName;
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

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getUserLogoUrl() {
        return userLogoUrl;
    }

    public void setUserLogoUrl(String userLogoUrl) {
        this.userLogoUrl = userLogoUrl;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getYield() {
        return yield;
    }

    public void setYield(String yield) {
        this.yield = yield;
    }

    public String getYieldInfo() {
        return yieldInfo;
    }

    public void setYieldInfo(String yieldInfo) {
        this.yieldInfo = yieldInfo;
    }

    /**
     * KeyValueData holds one Key/Value pair from the JSON arrays above. It is a non-static inner
     * class, so code that builds one with new needs an enclosing NoteDetailResponse instance.
     * NoteRankResponse imports this same type for its own lists.
     */
    public class KeyValueData {
        @SerializedName("Key")
        private String key;
        @SerializedName("Value")
        private String value;

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }
}
