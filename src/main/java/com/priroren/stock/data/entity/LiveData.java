/*
 * Holds a response made of a success flag, a message and a list of live entries, each entry a flat
 * set of text fields. Names follow the keys in the sample comments, which show result true with
 * message success. The outer class and Data only store and return what is set, with no checks,
 * defaults or copying. Even counts and ids such as liveonlinenum and streamId are kept as strings,
 * so callers must parse them before comparing or adding.
 */
package com.priroren.stock.data.entity;

import java.util.List;

public class LiveData {

    /**
     * result : true
     * message : success
     */
    private boolean result;
    private String message;
    /**
     * Null until setData runs, so code that iterates it must check for null first.
     */
    private List<Data> data;

    /**
     * The boolean getter uses the is prefix, so by the JavaBeans convention the property is named
     * result.
     */
    public boolean isResult() {
        return result;
    }

    public void setResult(boolean result) {
        this.result = result;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public List<Data> getData() {
        return data;
    }

    public void setData(List<Data> data) {
        this.data = data;
    }

    /**
     * One live entry; livename, username, liveurl and livetitle have no counterpart in the sample
     * above and stay null unless set.
     */
    public static class Data {
        /**
         * liveid : 57
         * userid : 199
         * liveswitch : 1
         * livetype : 1
         * liveonlinenum : 20
         * replynum : 0
         * streamId : 2349525553
         * livechannel : 1Y8C
         * videoid : 0
         * isvideo : 0
         * displayone : 0
         * graphicauth : 3
         * livestatus : 1
         */
        private String liveid;
        private String livename;
        private String userid;
        private String username;
        private String liveswitch;
        private String livetype;
        /**
         * A count kept as text, as in the sample 20; parse it before comparing, since string order
         * puts "100" before "20".
         */
        private String liveonlinenum;
        private String liveurl;
        private String replynum;
        /**
         * Held as a String: the sample value 2349525553 is larger than the int maximum of
         * 2147483647, so parsing it needs a long.
         */
        private String streamId;
        private String livechannel;
        private String videoid;
        private String isvideo;
        private String livetitle;
        private String displayone;
        private String graphicauth;
        /**
         * Like liveswitch, isvideo and displayone, this is a flag kept as text such as "1" or "0",
         * so checks must compare strings, not ints.
         */
        private String livestatus;

        public String getLiveid() {
            return liveid;
        }

        public void setLiveid(String liveid) {
            this.liveid = liveid;
        }

        public String getLivename() {
            return livename;
        }

        public void setLivename(String livename) {
            this.livename = livename;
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

        public String getLiveswitch() {
            return liveswitch;
        }

        public void setLiveswitch(String liveswitch) {
            this.liveswitch = liveswitch;
        }

        public String getLivetype() {
            return livetype;
        }

        public void setLivetype(String livetype) {
            this.livetype = livetype;
        }

        public String getLiveonlinenum() {
            return liveonlinenum;
        }

        public void setLiveonlinenum(String liveonlinenum) {
            this.liveonlinenum = liveonlinenum;
        }

        public String getLiveurl() {
            return liveurl;
        }

        public void setLiveurl(String liveurl) {
            this.liveurl = liveurl;
        }

        public String getReplynum() {
            return replynum;
        }

        public void setReplynum(String replynum) {
            this.replynum = replynum;
        }

        public String getStreamId() {
            return streamId;
        }

        public void setStreamId(String streamId) {
            this.streamId = streamId;
        }

        public String getLivechannel() {
            return livechannel;
        }

        public void setLivechannel(String livechannel) {
            this.livechannel = livechannel;
        }

        public String getVideoid() {
            return videoid;
        }

        public void setVideoid(String videoid) {
            this.videoid = videoid;
        }

        public String getIsvideo() {
            return isvideo;
        }

        public void setIsvideo(String isvideo) {
            this.isvideo = isvideo;
        }

        public String getLivetitle() {
            return livetitle;
        }

        public void setLivetitle(String livetitle) {
            this.livetitle = livetitle;
        }

        public String getDisplayone() {
            return displayone;
        }

        public void setDisplayone(String displayone) {
            this.displayone = displayone;
        }

        public String getGraphicauth() {
            return graphicauth;
        }

        public void setGraphicauth(String graphicauth) {
            this.graphicauth = graphicauth;
        }

        public String getLivestatus() {
            return livestatus;
        }

        public void setLivestatus(String livestatus) {
            this.livestatus = livestatus;
        }
    }
}
