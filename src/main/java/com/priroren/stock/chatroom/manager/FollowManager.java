package com.priroren.stock.chatroom.manager;

import com.priroren.stock.data.helper.ActivityNavigator;

/**
 * Follow state of a user as the relation request (68) reports it: "1" and "2" mean followed.
 */
public class FollowManager {

    public static boolean isWatch(String relation) {
        return "1".equals(relation) || "2".equals(relation);
    }

    /**
     * Unfollows a followed user, else follows; the reply arrives as request 46 in the current
     * activity.
     */
    public static void toggleFollow(String relation, String userId) {
        ActivityNavigator.requestAddOperation(46, isWatch(relation) ? "del" : "add", userId);
    }
}
