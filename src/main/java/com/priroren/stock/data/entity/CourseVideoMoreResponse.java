/*
 * Wraps a list of course video entries, reusing the chat room module's VideoEntity type.
 */
package com.priroren.stock.data.entity;

import com.priroren.stock.chatroom.model.entity.VideoEntity;

import java.util.List;

public class CourseVideoMoreResponse {
    private List<VideoEntity> coursevideoData;

    public List<VideoEntity> getCoursevideoData() {
        return coursevideoData;
    }
}
