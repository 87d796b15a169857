// Stand-in for the Zego live video SDK's ZegoUser (a video device and renderer; not served by any
// registry).
package com.zego.zegoavkit2.entity;

public class ZegoUser {
    private final String userId;
    private final String userName;

    public ZegoUser(String userId, String userName) {
        this.userId = userId;
        this.userName = userName;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }
}
