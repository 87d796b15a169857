package com.teldavan.library.data.model;

//订阅股池页
public class StopPoolModel {
    //	返回数据更新状态 1：需要更新 0：不需要更新
    public int update;
}
