/*
 * Pairs a list of User entries with a timestamp string; with no setters, both stay null unless
 * filled through reflection.
 */
package com.priroren.stock.data.entity;

import java.util.List;

public class LivingUserResponse {
    private List<User> userList;
    private String timestamp;

    public List<User> getUserList() {
        return userList;
    }

    public String getTimestamp() {
        return timestamp;
    }
}
