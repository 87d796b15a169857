/*
 * Wraps a list of plan list items typed by the nested NoteList.PlanListDataBean class.
 */
package com.priroren.stock.data.entity;

import com.priroren.stock.data.entity.NoteList.PlanListDataBean;

import java.util.List;

public class CourseNoteMoreResponse {
    private List<PlanListDataBean> planlistitem;

    public List<PlanListDataBean> getPlanlistitem() {
        return planlistitem;
    }
}
