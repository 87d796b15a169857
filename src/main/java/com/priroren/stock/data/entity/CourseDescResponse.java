/*
 * Holds two lists of CourseDetailResponse.CourseDesc items, one for description images and one for
 * course intro entries. It reuses that nested type rather than declaring its own.
 */
package com.priroren.stock.data.entity;

import java.util.List;

public class CourseDescResponse {
    private List<CourseDetailResponse.CourseDesc> descImgData;
    private List<CourseDetailResponse.CourseDesc> courseintroData;

    public List<CourseDetailResponse.CourseDesc> getDescImgData() {
        return descImgData;
    }

    public List<CourseDetailResponse.CourseDesc> getCourseintroData() {
        return courseintroData;
    }
}
