/*
 * Response that adds one field, datas, a list of Course2 entries, to what FundBaseResponse
 * carries; the list is null until set.
 */
package com.priroren.stock.data.entity;

import com.priroren.stock.chatroom.model.entity.Course2;

import java.util.List;

public class PostSelectCourseResponse extends FundBaseResponse {
    private List<Course2> datas;

    public List<Course2> getDatas() {
        return datas;
    }

    public void setDatas(List<Course2> datas) {
        this.datas = datas;
    }
}
