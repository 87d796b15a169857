/*
 * Holds two lists of TextRmdLiveData.DataEntity, coursegraphic and publicgraphic, plus an int
 * hascouse, each with a plain getter and setter; the lists stay null until set.
 */
package com.priroren.stock.chatroom.model.entity;

import java.util.List;

public class TextCourse {

    private List<TextRmdLiveData.DataEntity> coursegraphic;
    private List<TextRmdLiveData.DataEntity> publicgraphic;
    /**
     * An int that stays 0 when never set.
     */
    private int hascouse;

    public List<TextRmdLiveData.DataEntity> getCoursegraphic() {
        return coursegraphic;
    }

    public void setCoursegraphic(List<TextRmdLiveData.DataEntity> coursegraphic) {
        this.coursegraphic = coursegraphic;
    }

    public List<TextRmdLiveData.DataEntity> getPublicgraphic() {
        return publicgraphic;
    }

    public void setPublicgraphic(List<TextRmdLiveData.DataEntity> publicgraphic) {
        this.publicgraphic = publicgraphic;
    }

    public int getHascouse() {
        return hascouse;
    }

    public void setHascouse(int hascouse) {
        this.hascouse = hascouse;
    }
}
