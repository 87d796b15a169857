/*
 * Plain data for one course: id, name, notice, button text, purchase relation and a tag list. Each
 * tag names a colour and the part of its text to draw in that colour.
 */
package com.priroren.stock.chatroom.model.entity;

import java.util.List;

/**
 * A course of a live room's teacher.
 */
public class Course {

    private String courseId;
    private String courseName;
    private String notice;
    private String buttonText;
    /**
     * 0 while the user has not bought the course.
     */
    private int relation;
    private List<TagListEntity> tagList;

    public String getCourseId() {
        return courseId;
    }

    public String getCourseName() {
        return courseName;
    }

    public String getNotice() {
        return notice;
    }

    public String getButtonText() {
        return buttonText;
    }

    public int getRelation() {
        // Only 0 is given a meaning: not bought. Any other value is returned as is.
        return relation;
    }

    public List<TagListEntity> getTagList() {
        return tagList;
    }

    /**
     * A tag line. When matchText occurs inside text, that span can be drawn in color while the
     * rest keeps the default style.
     */
    public static class TagListEntity {
        private String text;
        /**
         * The part of text drawn in color.
         */
        private String matchText;
        /**
         * A colour value kept as a string. Callers parse it before applying it, and a bad value
         * fails at that point.
         */
        private String color;

        public String getText() {
            return text;
        }

        public String getMatchText() {
            return matchText;
        }

        public String getColor() {
            return color;
        }
    }
}
