/*
 * Gathers static entry points for the live and course screens. One group queues network requests
 * and the other opens activities. Each request method builds an ActivityRequestContext for a fixed
 * request id, fills in page, user, card or content fields, and adds it to the activity's request
 * cache. The response therefore comes back through that activity's own handling, not as a return
 * value. Navigation methods start RoomActivity, TapedActivity, MyCourseActivity and other screens
 * directly, or delegate to ActivityNavigator, and several overloads only forward with a default
 * orderFlag of 0 or a null user id.
 */
package com.priroren.stock.chatroom.model;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.priroren.stock.activity.basic.ActivityRequestContext;
import com.priroren.stock.activity.basic.SystemBasicActivity;
import com.priroren.stock.chatroom.ui.live_recommend.LiveRecommendActivity;
import com.priroren.stock.chatroom.ui.my_courses.MyCourseActivity;
import com.priroren.stock.chatroom.ui.my_courses.MyWatchLiveActivity;
import com.priroren.stock.chatroom.ui.text_live.RoomActivity;
import com.priroren.stock.chatroom.ui.video.TapedActivity;
import com.priroren.stock.data.helper.ActivityNavigator;
import com.priroren.stock.data.helper.UserManager;

public class LiveManager {


    /**
     * Paged requests pass only the page number through setCurPage; the context holds no page size,
     * and the page value is stored as given with no range check.
     */
    public static void requestRmdList(SystemBasicActivity activity, int page) {
        ActivityRequestContext context = new ActivityRequestContext(391);
        context.setCurPage(page);
        activity.addRequestToRequestCache(context);
    }

    /**
     * Same shape as requestRmdList, with request id 392 in place of 391.
     */
    public static void requestRmdTextList(SystemBasicActivity activity, int page) {
        ActivityRequestContext context = new ActivityRequestContext(392);
        context.setCurPage(page);
        activity.addRequestToRequestCache(context);
    }

    public static void requestNiceList(SystemBasicActivity activity, int page) {
        ActivityRequestContext context = new ActivityRequestContext(382);
        context.setCurPage(page);
        activity.addRequestToRequestCache(context);
    }

    public static void requestFollowTextList(SystemBasicActivity activity, int page) {
        ActivityRequestContext context = new ActivityRequestContext(383);
        context.setCurPage(page);
        activity.addRequestToRequestCache(context);
    }


    /**
     * Overload of requestNiceList that switches to request id 384 and also stores the target user
     * id.
     */
    public static void requestNiceList(SystemBasicActivity activity, String uid, int page) {
        ActivityRequestContext context = new ActivityRequestContext(384);
        context.setCurPage(page);
        context.setUserId(uid);
        activity.addRequestToRequestCache(context);
    }

    public static void requestMyCourseList(SystemBasicActivity activity, int page) {
        ActivityRequestContext context = new ActivityRequestContext(385);
        context.setCurPage(page);
        activity.addRequestToRequestCache(context);
    }


    public static void requestMyPublicVideoList(SystemBasicActivity activity, int page) {
        ActivityRequestContext context = new ActivityRequestContext(386);
        context.setCurPage(page);
        activity.addRequestToRequestCache(context);
    }

    public static void requestMyWatchLives(SystemBasicActivity activity, int page) {
        ActivityRequestContext context = new ActivityRequestContext(393);
        context.setCurPage(page);
        activity.addRequestToRequestCache(context);
    }

    /**
     * Takes the page before the uid, unlike the requestNiceList overload, which takes uid first.
     */
    public static void requestUserVideos(SystemBasicActivity activity, int page, String uid) {
        ActivityRequestContext context = new ActivityRequestContext(409);
        context.setCurPage(page);
        context.setUserId(uid);
        activity.addRequestToRequestCache(context);
    }

    public static void requestAllTextCourses(SystemBasicActivity activity, int page) {
        ActivityRequestContext context = new ActivityRequestContext(394);
        context.setCurPage(page);
        activity.addRequestToRequestCache(context);
    }

    /**
     * Not paged: request id 406 is queued with no page or user set.
     */
    public static void requestUserCourses(SystemBasicActivity activity) {
        ActivityRequestContext context = new ActivityRequestContext(406);
        activity.addRequestToRequestCache(context);
    }

    /**
     * The card id goes to setCardID and the live id to the generic setId field, while
     * requestVideoInfo stores a video id in setId and the live id in setCardID. Check which field
     * a handler reads before reusing either method.
     */
    public static void requestRoomVideos(SystemBasicActivity activity, String cardId, String liveId, int page) {
        ActivityRequestContext context = new ActivityRequestContext(396);
        context.setCurPage(page);
        context.setCardID(cardId);
        context.setId(liveId);
        activity.addRequestToRequestCache(context);
    }

    /**
     * The banner request sets a type of 15 and no page, unlike the paged requests above.
     */
    public static void requestBanner(SystemBasicActivity activity) {
        ActivityRequestContext context = new ActivityRequestContext(366);
        context.setType(15);
        activity.addRequestToRequestCache(context);
    }


    // 自动根据参数跳转到直播
    public static void moveToTextLive(Activity activity, String uid, String roomId) {
        // Passes 0 as the default orderFlag.
        RoomActivity.start(activity, uid, roomId, 0);
    }

    public static void moveToTextLive(Activity activity, String uid, String roomId, int orderFlag){
        RoomActivity.start(activity, uid, roomId, orderFlag);
    }

    /**
     * Forms without a uid forward to the three-argument overload, which starts RoomActivity with a
     * null uid. Example: moveToTextLive(a, "r1") calls moveToTextLive(a, "r1", 0), which calls
     * RoomActivity.start(a, null, "r1", 0).
     */
    public static void moveToTextLive(Activity activity, String roomId) {
        moveToTextLive(activity, roomId, 0);
    }

    /**
     * Accepts any Context rather than an Activity and forwards with orderFlag 0.
     */
    public static void moveToTextLiveOnNewTask(Context context, String roomId){
        moveToTextLiveOnNewTask(context, roomId, 0);
    }

    public static void moveToTextLive(Activity activity, String roomId, int orderFlag) {
        RoomActivity.start(activity, null, roomId, orderFlag);
    }

    public static void moveToTextLiveOnNewTask(Context context, String roomId, int orderFlag){
        RoomActivity.start(context, null, roomId, orderFlag);
    }

    public static void moveToVideoLive(SystemBasicActivity activity, String type, String vid, String lid) {
        // Opens the text-live room with vid used as the room id.
        moveToTextLive(activity, vid);
    }

    // 去点播页面
    public static void moveToVideoPlay(Activity activity, String vid, String cardId, String liveId) {
        TapedActivity.start(activity, vid, cardId, liveId, TapedActivity.class);
    }



    /**
     * Picks the screen by videoType. Exactly "1" opens the text-live room with cardId as the room
     * id, and vid and liveId go unused. Any other value opens TapedActivity. TextUtils.equals
     * treats a null videoType as not equal, so null also goes to TapedActivity and does not throw.
     */
    public static void moveToVideo(Activity activity, String vid, String cardId, String liveId, String videoType) {
        if (TextUtils.equals("1", videoType)) {
            moveToTextLive(activity, cardId);
        } else {
            TapedActivity.start(activity, vid, cardId, liveId, TapedActivity.class);
        }
    }

    // 去“我的-我的直播”页面
    public static void moveToMyWatch(SystemBasicActivity activity) {
        boolean isLogin = UserManager.checkLoginTo(activity, 1);
        if (!isLogin) {
            ActivityNavigator.openFriendList(180, UserManager.getUserId(), 2, 1, true);
        }
    }

    // 去“我的-我的课程”页面
    public static void moveToRmdLive(SystemBasicActivity activity, int pos) {
        // Starts MyCourseActivity with 0; moveToUserCourse opens the same screen with 1.
        MyCourseActivity.start(activity, 0);
    }


    // 推荐直播页面
    public static void moveToVideos(final Activity activity) {
        Intent intent = new Intent(activity, LiveRecommendActivity.class);
        activity.startActivity(intent);
    }

    public static void moveToRmdLive(SystemBasicActivity activity) {
        moveToRmdLive(activity, 0);
    }

    public static void requestVideoInfo(SystemBasicActivity activity, String videoId, String liveId) {
        // Unlike the methods above, these create the context with the no-argument constructor and
        // set the request id afterwards through setRequestID.
        ActivityRequestContext context = new ActivityRequestContext();
        context.setRequestID(387);
        context.setId(videoId);
        context.setCardID(liveId);
        activity.addRequestToRequestCache(context);
    }

    /**
     * Stores the stream id in the id field, the live id in the card id field and the live type in
     * the business-type field.
     */
    public static void requestRecordLogLeave(SystemBasicActivity activity, String streamId, String liveId, String liveType) {
        ActivityRequestContext context = new ActivityRequestContext();
        context.setRequestID(388);
        context.setId(streamId);
        context.setCardID(liveId);
        context.setBsType(liveType);
        activity.addRequestToRequestCache(context);
    }

    public static void requestCourseList(SystemBasicActivity activity, String userId) {
        ActivityRequestContext context = new ActivityRequestContext();
        context.setRequestID(389);
        context.setUserId(userId);
        activity.addRequestToRequestCache(context);
    }

    /**
     * 发送聊天室贴子
     *
     * @param roomId
     */
    public static void requestSendChatRoomMsg(SystemBasicActivity activity, String roomId, String content) {
        // The room id is stored in the news-id field of the context and the message text in
        // content. LivePackage sends request 390 as the only POST, with a JSON body.
        ActivityRequestContext context = new ActivityRequestContext();
        context.setRequestID(390);
        context.setNewsId(roomId);
        context.setContent(content);
        activity.addRequestToRequestCache(context);
    }


    public static void moveToUserZone(String userId, String userName) {
        // Needs no activity; the call goes through ActivityNavigator with a fixed 50 and true.
        ActivityNavigator.moveToUserPage(50, userId, userName, true);
    }

    public static void moveToUserCourse(SystemBasicActivity activity) {
        // A null activity is ignored here, while moveToRmdLive performs no such check.
        if (activity != null) {
            MyCourseActivity.start(activity, 1);
        }
    }

    // 去“我的-我的直播”页面
    public static void moveToWatchLives(Activity activity) {
        // Like moveToUserCourse, this does nothing when activity is null.
        if (activity != null) {
            Intent intent = new Intent(activity, MyWatchLiveActivity.class);
            activity.startActivity(intent);
        }
    }
}
