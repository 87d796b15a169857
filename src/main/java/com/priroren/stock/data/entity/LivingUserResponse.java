package com.priroren.stock.data.entity;

public class LivingUserResponse {
    private String userList;
    private String timestamp;

    public String getUserList() {
        return userList;
    }

    public String getTimestamp() {
        return timestamp;
    }
}
