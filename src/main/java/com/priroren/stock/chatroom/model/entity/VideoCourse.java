/*
 * Groups two lists of VideoEntity with an int flag in a plain holder whose getters return the
 * stored lists themselves, so callers share those lists and can change them.
 */
package com.priroren.stock.chatroom.model.entity;

import java.util.List;

public class VideoCourse {

    private List<VideoEntity> coursevideo;
    private List<VideoEntity> pubilcvideo;
    /**
     * As a primitive int, this reads 0 rather than null when it is never set.
     */
    private int hascourse;


    public List<VideoEntity> getCoursevideo() {
        return coursevideo;
    }

    public void setCoursevideo(List<VideoEntity> coursevideo) {
        this.coursevideo = coursevideo;
    }

    public List<VideoEntity> getPubilcvideo() {
        return pubilcvideo;
    }

    public void setPubilcvideo(List<VideoEntity> pubilcvideo) {
        this.pubilcvideo = pubilcvideo;
    }

    public int getHascourse() {
        return hascourse;
    }

    public void setHascourse(int hascourse) {
        this.hascourse = hascourse;
    }
}
