/*
 * Models a course detail payload. It holds the result fields action, code, message and result,
 * followed by course, price, teacher, live and agreement values. It also carries nested lists for
 * pay options, course items, schedule, descriptions, related courses, prices, notes, videos, live
 * entries and virtual data. Every scalar is a String except liveswitch and istrainningrel, which
 * are ints. Each getter returns the stored reference as is. Several fields take a different JSON
 * key through @SerializedName. relcourseData nests this same class, so each related course has the
 * full shape.
 */
package com.priroren.stock.data.entity;

import com.google.gson.annotations.SerializedName;
import com.priroren.stock.chatroom.model.entity.VideoEntity;

import java.util.List;

public class CourseDetailResponse{

    private String action;
    /**
     * code and result are strings, so any check against them compares text, such as
     * "0".equals(getCode()), not numbers.
     */
    private String code;
    private String message;
    private String result;
    /**
     * actualpay, price, discount and the count fields are strings as sent. Any arithmetic needs
     * parsing first, and that fails on null or blank values.
     */
    private String actualpay;
    private String btnstatus;
    private String btntext;
    private String buycount;
    private String clmobile;
    private String courseid;
    private String coursename;
    private String coursetime;
    private String discount;
    private String hasother;
    private String intro;
    private String paydesc;
    private String orderdate;
    private String price;
    private String privilege;
    private String purchasecycle;
    private String tag;
    private String tagcontent;
    private String totalcount;
    private String userid;
    private String userintro;
    private String userlogo;
    private String username;
    private String validtime;
    /**
     * The field is named agreementtext, but its JSON key is "newagreementtext". A payload carrying
     * only "agreementtext" leaves it null.
     */
    @SerializedName("newagreementtext")
    private String agreementtext;
    private String agreementurl;
    private String hasbuy;
    private String inshort;
    private String hdurl;
    private String feetype;
    private String showlongtext;
    private String issub;
    private String liveurl;
    /**
     * liveswitch and istrainningrel are primitive ints. A missing key reads as 0, which cannot be
     * told apart from an explicit 0.
     */
    private int liveswitch;
    private int istrainningrel;
    private String liveid;
    private String salesdesc;
    private String hasvdays;
    private String logourl;
    private String nextshowtime;
    private String followcount;
    private String hxstrategy;
    private String hxtagcontent;
    private String hasvalidcash;
    private String showvaltime;
    private String vplaycount;

    /**
     * No list in this class has an initializer. A missing key leaves the list null, not empty, so
     * each getter can return null.
     */
    private List<PayWayData> choosepay;

    /**
     * Filled from the key "courseData". Getters and setters use the Java name courseDataList
     * instead.
     */
    @SerializedName("courseData")
    private List<CourseInfo> courseDataList;

    private List<CourseSchedule> courseplanData;

    /**
     * Reads the key "picdesData". It shares the CourseDesc element type with courseintroData, so
     * both lists hold content, title and url entries.
     */
    @SerializedName("picdesData")
    private List<CourseDesc> descImgData;

    /**
     * Each element is a full CourseDetailResponse. It carries every field of this class, including
     * its own relcourseData list, so nesting can go as deep as the payload does.
     */
    private List<CourseDetailResponse> relcourseData;

    private List<CourseTqData> tqData;

    private List<CourseAgreementData> courseagreementData;

    /**
     * Each CoursePayDateData entry gets its date from a "purchasecycle" key. That value is
     * separate from the top-level purchasecycle string in this class.
     */
    private List<CoursePayDateData> coursepriceData;

    /**
     * Reads the key "planlistitem" into noteList.
     */
    @SerializedName("planlistitem")
    private List<NoteList.PlanListDataBean> noteList;

    /**
     * Reads the key "coursevideoData" into videoList.
     */
    @SerializedName("coursevideoData")
    private List<VideoEntity> videoList;

    private List<LiveData.Data> liveData;

    /**
     * The key "VirtualData" starts with a capital V. Gson matches keys case-sensitively, so
     * "virtualData" would leave this list null.
     */
    @SerializedName("VirtualData")
    private List<CourseVirtualData> virturalData;

    /**
     * Uses its field name as the key and shares CourseDesc entries with descImgData.
     */
    private List<CourseDesc> courseintroData;
    /**
     * The only constructor takes no arguments and sets nothing, so every field starts as null or 0
     * until assigned.
     */
    public CourseDetailResponse() {
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getActualpay() {
        return actualpay;
    }

    public void setActualpay(String actualpay) {
        this.actualpay = actualpay;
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

    public String getBuycount() {
        return buycount;
    }

    public void setBuycount(String buycount) {
        this.buycount = buycount;
    }

    /**
     * Returns the held list itself, not a copy. Changes made through it are seen by everything
     * else holding this response.
     */
    public List<PayWayData> getChoosepay() {
        return choosepay;
    }

    public void setChoosepay(List<PayWayData> choosepay) {
        this.choosepay = choosepay;
    }

    public String getClmobile() {
        return clmobile;
    }

    public void setClmobile(String clmobile) {
        this.clmobile = clmobile;
    }

    public List<CourseInfo> getCourseDataList() {
        return courseDataList;
    }

    public void setCourseDataList(List<CourseInfo> courseDataList) {
        this.courseDataList = courseDataList;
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

    public List<CourseSchedule> getCourseplanData() {
        return courseplanData;
    }

    public void setCourseplanData(List<CourseSchedule> courseplanData) {
        this.courseplanData = courseplanData;
    }

    public String getCoursetime() {
        return coursetime;
    }

    public void setCoursetime(String coursetime) {
        this.coursetime = coursetime;
    }

    public String getDiscount() {
        return discount;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public String getHasother() {
        return hasother;
    }

    public void setHasother(String hasother) {
        this.hasother = hasother;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public String getPaydesc() {
        return paydesc;
    }

    public void setPaydesc(String paydesc) {
        this.paydesc = paydesc;
    }

    public String getOrderdate() {
        return orderdate;
    }

    public void setOrderdate(String orderdate) {
        this.orderdate = orderdate;
    }

    public List<CourseDesc> getDescImgData() {
        return descImgData;
    }

    public void setDescImgData(List<CourseDesc> descImgData) {
        this.descImgData = descImgData;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getPrivilege() {
        return privilege;
    }

    public void setPrivilege(String privilege) {
        this.privilege = privilege;
    }

    public String getPurchasecycle() {
        return purchasecycle;
    }

    public void setPurchasecycle(String purchasecycle) {
        this.purchasecycle = purchasecycle;
    }

    /**
     * An element of this list answers getRelcourseData() with its own nested list. That list is
     * null when that level of the payload had none, so walking the tree needs a null check at each
     * step.
     */
    public List<CourseDetailResponse> getRelcourseData() {
        return relcourseData;
    }

    public void setRelcourseData(List<CourseDetailResponse> relcourseData) {
        this.relcourseData = relcourseData;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getTagcontent() {
        return tagcontent;
    }

    public void setTagcontent(String tagcontent) {
        this.tagcontent = tagcontent;
    }

    public String getTotalcount() {
        return totalcount;
    }

    public void setTotalcount(String totalcount) {
        this.totalcount = totalcount;
    }

    public List<CourseTqData> getTqData() {
        return tqData;
    }

    public void setTqData(List<CourseTqData> tqData) {
        this.tqData = tqData;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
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

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getValidtime() {
        return validtime;
    }

    public void setValidtime(String validtime) {
        this.validtime = validtime;
    }

    /**
     * Returns the value read from the "newagreementtext" key.
     */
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

    public String getHasbuy() {
        return hasbuy;
    }

    public void setHasbuy(String hasbuy) {
        this.hasbuy = hasbuy;
    }

    public String getInshort() {
        return inshort;
    }

    public void setInshort(String inshort) {
        this.inshort = inshort;
    }

    public String getHdurl() {
        return hdurl;
    }

    public void setHdurl(String hdurl) {
        this.hdurl = hdurl;
    }

    public String getFeetype() {
        return feetype;
    }

    public void setFeetype(String feetype) {
        this.feetype = feetype;
    }

    public String getShowlongtext() {
        return showlongtext;
    }

    public void setShowlongtext(String showlongtext) {
        this.showlongtext = showlongtext;
    }

    public List<CourseAgreementData> getCourseagreementData() {
        return courseagreementData;
    }

    public void setCourseagreementData(List<CourseAgreementData> courseagreementData) {
        this.courseagreementData = courseagreementData;
    }

    public List<CoursePayDateData> getCoursepriceData() {
        return coursepriceData;
    }

    public void setCoursepriceData(List<CoursePayDateData> coursepriceData) {
        this.coursepriceData = coursepriceData;
    }

    public List<NoteList.PlanListDataBean> getNoteList() {
        return noteList;
    }

    public void setNoteList(List<NoteList.PlanListDataBean> noteList) {
        this.noteList = noteList;
    }

    public String getIssub() {
        return issub;
    }

    public void setIssub(String issub) {
        this.issub = issub;
    }

    /**
     * Returns 0 when liveswitch was never set or was absent from the payload.
     */
    public int getLiveswitch() {
        return liveswitch;
    }

    public void setLiveswitch(int liveswitch) {
        this.liveswitch = liveswitch;
    }

    public String getLiveid() {
        return liveid;
    }

    public void setLiveid(String liveid) {
        this.liveid = liveid;
    }

    public int getIstrainningrel() {
        return istrainningrel;
    }

    public void setIstrainningrel(int istrainningrel) {
        this.istrainningrel = istrainningrel;
    }

    public String getLiveurl() {
        return liveurl;
    }

    public void setLiveurl(String liveurl) {
        this.liveurl = liveurl;
    }

    public List<VideoEntity> getVideoList() {
        return videoList;
    }

    public void setVideoList(List<VideoEntity> videoList) {
        this.videoList = videoList;
    }

    public List<LiveData.Data> getLiveData() {
        return liveData;
    }

    public void setLiveData(List<LiveData.Data> liveData) {
        this.liveData = liveData;
    }

    public String getSalesdesc() {
        return salesdesc;
    }

    public void setSalesdesc(String salesdesc) {
        this.salesdesc = salesdesc;
    }

    /**
     * The getter and setter keep the field's spelling virturalData, while the JSON key is
     * "VirtualData".
     */
    public List<CourseVirtualData> getVirturalData() {
        return virturalData;
    }

    public void setVirturalData(List<CourseVirtualData> virturalData) {
        this.virturalData = virturalData;
    }

    public String getHasvdays() {
        return hasvdays;
    }

    public void setHasvdays(String hasvdays) {
        this.hasvdays = hasvdays;
    }

    public List<CourseDesc> getCourseintroData() {
        return courseintroData;
    }

    public void setCourseintroData(List<CourseDesc> courseintroData) {
        this.courseintroData = courseintroData;
    }

    public String getLogourl() {
        return logourl;
    }

    public void setLogourl(String logourl) {
        this.logourl = logourl;
    }

    public String getNextshowtime() {
        return nextshowtime;
    }

    public void setNextshowtime(String nextshowtime) {
        this.nextshowtime = nextshowtime;
    }

    public String getFollowcount() {
        return followcount;
    }

    public void setFollowcount(String followcount) {
        this.followcount = followcount;
    }

    public String getHasvalidcash() {
        return hasvalidcash;
    }

    public void setHasvalidcash(String hasvalidcash) {
        this.hasvalidcash = hasvalidcash;
    }

    public String getHxstrategy() {
        return hxstrategy;
    }

    public void setHxstrategy(String hxstrategy) {
        this.hxstrategy = hxstrategy;
    }

    public String getHxtagcontent() {
        return hxtagcontent;
    }

    public void setHxtagcontent(String hxtagcontent) {
        this.hxtagcontent = hxtagcontent;
    }

    public String getShowvaltime() {
        return showvaltime;
    }

    public void setShowvaltime(String showvaltime) {
        this.showvaltime = showvaltime;
    }

    public String getVplaycount() {
        return vplaycount;
    }

    public void setVplaycount(String vplaycount) {
        this.vplaycount = vplaycount;
    }


    /**
     * CourseSchedule is a non-static inner class, so outside code needs an enclosing response to
     * create one, for example response.new CourseSchedule(). Its courseid field is separate from
     * the outer courseid.
     */
    public class CourseSchedule {
        private String id;
        private String title;
        private String courseid;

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

        public String getCourseid() {
            return courseid;
        }

        public void setCourseid(String courseid) {
            this.courseid = courseid;
        }
    }



    /**
     * Serves as the element type for both descImgData and courseintroData. Any field added or
     * renamed here changes what both lists can hold.
     */
    public class CourseDesc {
        private String content;
        private String title;
        private String url;

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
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
    }

    /**
     * These fields are package-private rather than private. Code in com.priroren.stock.data.entity
     * can read url, length and start directly without the getters.
     */
    public class CourseAgreementData {
        String url;
        /**
         * length and start are strings, so any numeric use needs parsing first.
         */
        String length;
        String start;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getLength() {
            return length;
        }

        public void setLength(String length) {
            this.length = length;
        }

        public String getStart() {
            return start;
        }

        public void setStart(String start) {
            this.start = start;
        }
    }
}
