/*
 * Holds a flat set of top-level strings and ints plus lists of nested value classes, several of
 * which hold further lists, forming a tree of plain data with no validation. Almost every member
 * is a getter or setter that stores or returns a field as is, and the outer class's fields are
 * split into three groups around the nested classes. ServiceTimeEntity.StItemEntity is the one
 * place with logic: it parses its timeType text into an int, builds a default list of four rows,
 * and maps the first three type codes to time-of-day labels.
 */
package com.priroren.stock.chatroom.model.entity;

import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.util.ArrayList;
import java.util.List;

public class PreBuyCourseDetail {

    /**
     * Top-level status values: action and message are text, while code and result are ints that
     * stay 0 when never set.
     */
    private String action;
    private int code;
    private String message;
    private int result;

    /**
     * Most descriptive fields below are Strings, btnstatus included, so any state it carries is
     * compared as text rather than as a number.
     */
    private String agreementtext;
    private String agreementurl;
    private String riskurl;
    private String btnstatus;
    private String btntext;
    private String intro;
    private String userid;
    private String username;
    /**
     * Declared with a wildcard, so elements come back as Object and callers must cast them to
     * whatever type they expect.
     */
    private List<?> coursepriceData;
    /**
     * All list fields start as null and stay null until a setter runs, so readers must guard
     * before iterating.
     */
    private List<AccountDataEntity> AccountData;
    private List<ChoosepayEntity> choosepay;
    private List<EnjoyServiceEntity> enjoyService;
    private List<ServiceTimeEntity> serviceTime;
    private List<HistoryRecordEntity> historyRecord;
    private List<NrintroListEntity> nrintroList;
    private List<HotCourse> hotVipService;
    /**
     * Getters here and below hand back the stored list itself, so changes made through the
     * returned list show up in this object.
     */
    public List<HotCourse> getHotVipService() {
        return hotVipService;
    }

    public void setHotVipService(List<HotCourse> hotVipService) {
        this.hotVipService = hotVipService;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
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

    public String getAgreementtext() {
        return agreementtext;
    }

    public void setAgreementtext(String agreementtext) {
        this.agreementtext = agreementtext;
    }

    public String getAgreementurl() {
        return agreementurl;
    }

    public void setAgreementurl(String agreementurl) {
        this.agreementurl = agreementurl;
    }

    public String getRiskurl() {
        return riskurl;
    }

    public void setRiskurl(String riskurl) {
        this.riskurl = riskurl;
    }

    public String getBtnstatus() {
        return btnstatus;
    }

    public void setBtnstatus(String btnstatus) {
        this.btnstatus = btnstatus;
    }

    public String getBtntext() {
        return btntext;
    }

    public void setBtntext(String btntext) {
        this.btntext = btntext;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public List<?> getCoursepriceData() {
        return coursepriceData;
    }

    public void setCoursepriceData(List<?> coursepriceData) {
        this.coursepriceData = coursepriceData;
    }

    public List<AccountDataEntity> getAccountData() {
        return AccountData;
    }

    public void setAccountData(List<AccountDataEntity> AccountData) {
        this.AccountData = AccountData;
    }

    public List<ChoosepayEntity> getChoosepay() {
        return choosepay;
    }

    public void setChoosepay(List<ChoosepayEntity> choosepay) {
        this.choosepay = choosepay;
    }

    public List<EnjoyServiceEntity> getEnjoyService() {
        return enjoyService;
    }

    public void setEnjoyService(List<EnjoyServiceEntity> enjoyService) {
        this.enjoyService = enjoyService;
    }

    public List<ServiceTimeEntity> getServiceTime() {
        return serviceTime;
    }

    public void setServiceTime(List<ServiceTimeEntity> serviceTime) {
        this.serviceTime = serviceTime;
    }

    public List<HistoryRecordEntity> getHistoryRecord() {
        return historyRecord;
    }

    public void setHistoryRecord(List<HistoryRecordEntity> historyRecord) {
        this.historyRecord = historyRecord;
    }

    public List<NrintroListEntity> getNrintroList() {
        return nrintroList;
    }

    public void setNrintroList(List<NrintroListEntity> nrintroList) {
        this.nrintroList = nrintroList;
    }

    /**
     * Groups UserID, AccountID, Title and a YieldUrl string with two lists of key-value entries;
     * the ids are Strings, not numbers.
     */
    public static class AccountDataEntity {

        private String UserID;
        private String Title;
        private String AccountID;
        private String YieldUrl;
        private List<LeftDicEntity> LeftDic;
        private List<TopDicEntity> TopDic;

        /**
         * Getters across the nested classes return fields as stored and never convert or default
         * them, so absent values come back as null.
         */
        public String getUserID() {
            return UserID;
        }

        public void setUserID(String UserID) {
            this.UserID = UserID;
        }

        public String getTitle() {
            return Title;
        }

        public void setTitle(String Title) {
            this.Title = Title;
        }

        public String getAccountID() {
            return AccountID;
        }

        public void setAccountID(String AccountID) {
            this.AccountID = AccountID;
        }

        public String getYieldUrl() {
            return YieldUrl;
        }

        public void setYieldUrl(String YieldUrl) {
            this.YieldUrl = YieldUrl;
        }

        public List<LeftDicEntity> getLeftDic() {
            return LeftDic;
        }

        public void setLeftDic(List<LeftDicEntity> LeftDic) {
            this.LeftDic = LeftDic;
        }

        public List<TopDicEntity> getTopDic() {
            return TopDic;
        }

        public void setTopDic(List<TopDicEntity> TopDic) {
            this.TopDic = TopDic;
        }

        /**
         * LeftDicEntity and TopDicEntity have the same two String fields but no shared base type,
         * so code written for one cannot take the other.
         */
        public static class LeftDicEntity {

            private String Key;
            private String Value;

            public String getKey() {
                return Key;
            }

            public void setKey(String Key) {
                this.Key = Key;
            }

            public String getValue() {
                return Value;
            }

            public void setValue(String Value) {
                this.Value = Value;
            }
        }

        public static class TopDicEntity {

            private String Key;
            private String Value;

            public String getKey() {
                return Key;
            }

            public void setKey(String Key) {
                this.Key = Key;
            }

            public String getValue() {
                return Value;
            }

            public void setValue(String Value) {
                this.Value = Value;
            }
        }
    }

    /**
     * Holds five display strings; type is text too, so any mode it selects is matched by string
     * value.
     */
    public static class ChoosepayEntity {

        private String paytext;
        private String btntxt;
        private String payimg;
        private String type;
        private String yetext;

        public String getPaytext() {
            return paytext;
        }

        public void setPaytext(String paytext) {
            this.paytext = paytext;
        }

        public String getBtntxt() {
            return btntxt;
        }

        public void setBtntxt(String btntxt) {
            this.btntxt = btntxt;
        }

        public String getPayimg() {
            return payimg;
        }

        public void setPayimg(String payimg) {
            this.payimg = payimg;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getYetext() {
            return yetext;
        }

        public void setYetext(String yetext) {
            this.yetext = yetext;
        }
    }

    /**
     * Pairs a heading string with a list of EsitemEntity rows; the list is null until set.
     */
    public static class EnjoyServiceEntity {

        private String enjoyServiceText;
        private List<EsitemEntity> esitem;

        public String getEnjoyServiceText() {
            return enjoyServiceText;
        }

        public void setEnjoyServiceText(String enjoyServiceText) {
            this.enjoyServiceText = enjoyServiceText;
        }

        public List<EsitemEntity> getEsitem() {
            return esitem;
        }

        public void setEsitem(List<EsitemEntity> esitem) {
            this.esitem = esitem;
        }

        /**
         * Each row is four Strings, including enjoytype, with no logic of its own.
         */
        public static class EsitemEntity {

            private String picurl;
            private String enjoytype;
            private String title;
            private String content;

            public String getPicurl() {
                return picurl;
            }

            public void setPicurl(String picurl) {
                this.picurl = picurl;
            }

            public String getEnjoytype() {
                return enjoytype;
            }

            public void setEnjoytype(String enjoytype) {
                this.enjoytype = enjoytype;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }
        }
    }

    /**
     * Pairs a heading string with StItemEntity rows, the only nested class here that adds
     * behaviour beyond accessors.
     */
    public static class ServiceTimeEntity {

        private String serviceTimeText;
        private List<StItemEntity> stItem;

        public String getServiceTimeText() {
            return serviceTimeText;
        }

        public void setServiceTimeText(String serviceTimeText) {
            this.serviceTimeText = serviceTimeText;
        }

        public List<StItemEntity> getStItem() {
            return stItem;
        }

        public void setStItem(List<StItemEntity> stItem) {
            this.stItem = stItem;
        }

        /**
         * One time-slot row: timePlan and timeType as Strings plus the visibility flag isShow.
         */
        public static class StItemEntity {

            private String timePlan;
            private String timeType;

            /**
             * Leaves timePlan and timeType null and keeps isShow at its initial value true.
             */
            public StItemEntity() {
            }

            /**
             * Sets all three fields; the isShow passed here overrides the true initialiser, since
             * field initialisers run before the constructor body.
             */
            public StItemEntity(String timePlan, String timeType, boolean isShow) {
                this.timePlan = timePlan;
                this.timeType = timeType;
                this.isShow = isShow;
            }

            public String getTimePlan() {
                return timePlan;
            }

            public void setTimePlan(String timePlan) {
                this.timePlan = timePlan;
            }

            public String getTimeType() {
                return timeType;
            }

            public void setTimeType(String timeType) {
                this.timeType = timeType;
            }

            /**
             * Parses timeType as a decimal int, e.g. "3" gives 3; non-numeric text or null makes
             * parseInt throw, the trace is printed and -1 is returned instead.
             */
            public int getType() {
                int type = -1;

                try {
                    type = Integer.parseInt(timeType);
                } catch (NumberFormatException e) {
                    ThrowableExtension.printStackTrace(e);
                }
                return type;
            }

            /**
             * Builds a new list of four rows with timeType "1" to "4", an empty timePlan and
             * isShow false; each call returns fresh objects, so callers may change them without
             * affecting later calls.
             */
            public static List<StItemEntity> getEntities() {
                List<StItemEntity> entityList = new ArrayList<>();
                entityList.add(new StItemEntity("", "1", false));
                entityList.add(new StItemEntity("", "2", false));
                entityList.add(new StItemEntity("", "3", false));
                entityList.add(new StItemEntity("", "4", false));
                return entityList;
            }

            /**
             * Declared after the methods but still set to true before any constructor body runs;
             * only the three-argument constructor and setShow change it.
             */
            private boolean isShow = true;

            /**
             * Returns true for rows from the no-arg constructor and false for rows from
             * getEntities, until setShow changes it.
             */
            public boolean isShow() {
                return isShow;
            }

            public void setShow(boolean show) {
                isShow = show;
            }

            /**
             * Maps timeType "1", "2" and "3" to the labels for morning, afternoon and evening; any
             * other value, including "4" from getEntities, yields null, so callers must handle a
             * missing label.
             */
            public String getTimeLabelBuyType() {
                String buyTimePoint = null;

                // TextUtils.equals accepts null on either side, so a null timeType falls through
                // every branch without throwing.
                if (TextUtils.equals("1", timeType)) {
                    buyTimePoint = "上午";
                } else if (TextUtils.equals("2", timeType)) {
                    buyTimePoint = "下午";
                } else if (TextUtils.equals("3", timeType)) {
                    buyTimePoint = "晚间";
                }
                return buyTimePoint;
            }

        }
    }

    /**
     * Pairs a heading string with HrItemEntity rows of imageUrl, content, label and title strings.
     */
    public static class HistoryRecordEntity {

        private String historyRecordText;
        private List<HrItemEntity> hrItem;

        public String getHistoryRecordText() {
            return historyRecordText;
        }

        public void setHistoryRecordText(String historyRecordText) {
            this.historyRecordText = historyRecordText;
        }

        public List<HrItemEntity> getHrItem() {
            return hrItem;
        }

        public void setHrItem(List<HrItemEntity> hrItem) {
            this.hrItem = hrItem;
        }

        public static class HrItemEntity {

            private String imageUrl;
            private String content;
            private String label;
            private String title;

            public String getImageUrl() {
                return imageUrl;
            }

            public void setImageUrl(String imageUrl) {
                this.imageUrl = imageUrl;
            }

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public String getLabel() {
                return label;
            }

            public void setLabel(String label) {
                this.label = label;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }
        }
    }

    /**
     * Wraps a single nrIntro string, so a list of these carries one string per element.
     */
    public static class NrintroListEntity {

        private String nrIntro;

        public String getNrIntro() {
            return nrIntro;
        }

        public void setNrIntro(String nrIntro) {
            this.nrIntro = nrIntro;
        }
    }

    /**
     * courseId and courseUserId are ints, unlike the String courseid on the outer class, so
     * matching the two needs parsing.
     */
    public static class HotCourse {

        private int courseId;
        private String courseName;
        private int courseUserId;
        private String courseUserLogo;
        private String courseUserName;
        private String intro;
        private String zbTag;

        public int getCourseId() {
            return courseId;
        }

        public void setCourseId(int courseId) {
            this.courseId = courseId;
        }

        public String getCourseName() {
            return courseName;
        }

        public void setCourseName(String courseName) {
            this.courseName = courseName;
        }

        public int getCourseUserId() {
            return courseUserId;
        }

        public void setCourseUserId(int courseUserId) {
            this.courseUserId = courseUserId;
        }

        public String getCourseUserLogo() {
            return courseUserLogo;
        }

        public void setCourseUserLogo(String courseUserLogo) {
            this.courseUserLogo = courseUserLogo;
        }

        public String getCourseUserName() {
            return courseUserName;
        }

        public void setCourseUserName(String courseUserName) {
            this.courseUserName = courseUserName;
        }

        public String getIntro() {
            return intro;
        }

        public void setIntro(String intro) {
            this.intro = intro;
        }

        public String getZbTag() {
            return zbTag;
        }

        public void setZbTag(String zbTag) {
            this.zbTag = zbTag;
        }
    }

    /**
     * A second group of top-level fields declared after the nested classes; their position has no
     * effect on behaviour. hasbuy and hasvalidcash are Strings, so callers compare them as text.
     */
    private String hasbuy;
    private String hasvalidcash;
    private String clmobile;
    private String channel;
    private String courseid;
    private String coursename;
    private String hklogo;

    public String getHasbuy() {
        return hasbuy;
    }

    public void setHasbuy(String hasbuy) {
        this.hasbuy = hasbuy;
    }

    public String getHasvalidcash() {
        return hasvalidcash;
    }

    public void setHasvalidcash(String hasvalidcash) {
        this.hasvalidcash = hasvalidcash;
    }

    public String getClmobile() {
        return clmobile;
    }

    public void setClmobile(String clmobile) {
        this.clmobile = clmobile;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getCourseid() {
        return courseid;
    }

    public void setCourseid(String courseid) {
        this.courseid = courseid;
    }

    public String getCoursename() {
        return coursename;

    }

    public void setCoursename(String coursename) {
        this.coursename = coursename;
    }

    /**
     * A third group of top-level Strings; followcount is text as well, so any count needs parsing
     * before arithmetic.
     */
    private String newagreementtext;
    private String followcount;
    private String inshort;
    private String userintro;
    private String userlogo;

    public String getNewagreementtext() {
        return newagreementtext;
    }

    public void setNewagreementtext(String newagreementtext) {
        this.newagreementtext = newagreementtext;
    }

    public String getFollowcount() {
        return followcount;
    }

    public void setFollowcount(String followcount) {
        this.followcount = followcount;
    }

    public String getInshort() {
        return inshort;
    }

    public void setInshort(String inshort) {
        this.inshort = inshort;
    }

    public String getUserintro() {
        return userintro;
    }

    public void setUserintro(String userintro) {
        this.userintro = userintro;
    }

    public String getUserlogo() {
        return userlogo;
    }

    public void setUserlogo(String userlogo) {
        this.userlogo = userlogo;
    }

    public String getHklogo() {
        return hklogo;
    }

    public void setHklogo(String hklogo) {
        this.hklogo = hklogo;
    }
}
