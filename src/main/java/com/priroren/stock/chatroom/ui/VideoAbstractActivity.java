/*
 * Base for a video screen that is opened with a live id, a video id and a user id, and loads the
 * video's details and the user's course list. The ids come from the intent through
 * updateIntentParams. onCreate requests both, while onNewIntent requests only what changed against
 * the previous ids. updateViewData sorts responses by request id and calls subclass hooks. Video
 * info (387) leads to onVideoInfoLoaded or onVideoInfoEmpty and then onVideoReady, the relation
 * (68) updates relation and calls onVideoReady again, and courses (389) lead to onCoursesLoaded.
 * The back key first leaves landscape fullscreen before onBackFallback.
 */
package com.priroren.stock.chatroom.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.priroren.stock.R;
import com.priroren.stock.activity.basic.SystemBasicShareActivity;
import com.priroren.stock.chatroom.manager.FollowManager;
import com.priroren.stock.chatroom.model.LiveManager;
import com.priroren.stock.chatroom.model.LiveParseUtil;
import com.priroren.stock.chatroom.model.entity.CommResponse;
import com.priroren.stock.chatroom.model.entity.Course;
import com.priroren.stock.chatroom.model.entity.VideoEntity;
import com.priroren.stock.data.entity.FriendData;
import com.priroren.stock.data.entity.UserData;
import com.priroren.stock.data.helper.ActivityNavigator;
import com.priroren.stock.data.resolver.impl.ApiResponseParser;
import com.priroren.stock.tool.ToastTool;

import java.util.List;

/**
 * 视频播放Activity抽象父类
 */
public abstract class VideoAbstractActivity extends SystemBasicShareActivity {
    protected String videoId;
    protected String liveId;

    protected String userId;

    protected VideoEntity videoEntity;
    /**
     * Replaced on each 387 response; videoEntity is its data part.
     */
    protected CommResponse<VideoEntity> videoInfoResponse;

    /**
     * Relation to the user, "0" until a 68 response sets it. It is sent to
     * FollowManager.toggleFollow from the add button and copied into videoEntity as the watcher
     * state.
     */
    protected String relation = "0";
    /**
     * Set after any 387 response, including one whose code leads to showErrorAndFinish.
     */
    protected boolean dataLoaded = false;
    private Handler handler;

    /**
     * Ids from before the latest updateIntentParams call, used by isSameUser and isSameVideo.
     */
    protected String lastLiveId, lastUserId, lastVideoId;

    protected List<Course> courseList;

    /**
     * The extra keys match what updateIntentParams reads. With FLAG_ACTIVITY_SINGLE_TOP, a launch
     * onto a running instance at the top arrives in onNewIntent instead of creating a second
     * screen.
     */
    public static void start(Context context, String videoId, String liveId,
            String userId, Class<? extends Activity> clss) {
        Intent intent = new Intent(context, clss);
        intent.putExtra("liveId", liveId);
        intent.putExtra("videoId", videoId);
        intent.putExtra("userId", userId);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Handler bound to the main thread and exposed through getHandler; it is null until
        // onCreate runs.
        handler = new Handler(getMainLooper());
        updateIntentParams();
        showDialog(0);
        requestVideoAndCourses();
    }

    @Override
    @Instrumented
    protected void onNewIntent(Intent intent) {
        VdsAgent.onNewIntent(this, intent);
        super.onNewIntent(intent);
        // setIntent must come before updateIntentParams, which reads the extras from getIntent().
        setIntent(intent);
        updateIntentParams();
        // Only what changed is requested again: courses when the user id differs, and video info
        // when the live id or video id differs.
        if (!isSameUser()) {
            LiveManager.requestCourseList(this, userId);
        }
        if (!isSameVideo()) {
            // The leave record goes out for the old video while videoEntity still holds it; the
            // next 387 response replaces videoEntity.
            if (videoEntity != null) {
                LiveManager.requestRecordLogLeave(this,
                        videoEntity.getStreamId(), videoEntity.getMainId(), "2");
            }
            LiveManager.requestVideoInfo(this, videoId, liveId);
            showDialog(0);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume; the 68 response is handled in updateViewData as the relation to
        // userId.
        ActivityNavigator.requestAddOperation(68, "", userId);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    protected boolean isSameUser() {
        // TextUtils.equals treats two nulls as equal, so two launches without a user id count as
        // the same user.
        return TextUtils.equals(lastUserId, userId);
    }

    protected boolean isSameVideo() {
        return TextUtils.equals(lastLiveId, liveId)
                && TextUtils.equals(lastVideoId, videoId);
    }

    protected void updateIntentParams() {
        // Old ids are saved before the new extras overwrite them; on the first call from onCreate
        // they are all null.
        lastLiveId = liveId;
        lastUserId = userId;
        lastVideoId = videoId;

        liveId = getIntent().getStringExtra("liveId");
        userId = getIntent().getStringExtra("userId");
        videoId = getIntent().getStringExtra("videoId");
    }

    protected void requestVideoAndCourses() {
        // Both requests are only queued; their responses arrive separately in updateViewData as
        // ids 387 and 389.
        LiveManager.requestVideoInfo(this, videoId, liveId);
        LiveManager.requestCourseList(this, userId);
    }

    protected void showErrorAndFinish() {
        // Shows the message of the just-parsed videoEntity, and a null message shows as the text
        // "null".
        ToastTool.showToast(videoEntity.getMessage() + "");
        finish();
    }

    @Override
    protected void updateViewData(int requestId, String result) {
        if (!TextUtils.isEmpty(result)) {
            if (requestId == 387) {
                videoInfoResponse = LiveParseUtil.parseVideoInfo(result);
                // videoEntity is taken from the response before the code is checked, so the error
                // path can show its message.
                videoEntity = videoInfoResponse.getData();
                // Code 0 calls onVideoInfoLoaded and -1 calls onVideoInfoEmpty, each followed by
                // onVideoReady; any other code shows the message and closes the screen.
                if (videoInfoResponse.getCode() == 0) {
                    onVideoInfoLoaded();
                    onVideoReady();
                } else if (videoInfoResponse.getCode() == -1) {
                    onVideoInfoEmpty();
                    onVideoReady();
                } else {
                    showErrorAndFinish();
                }
                dataLoaded = true;
            } else if (requestId == 46) {
                UserData mUserData = ApiResponseParser.parseLoginResponse(result);
                if (mUserData != null) {
                    // For a parsed 46 response, its message is shown and the relation (68) is
                    // asked for again.
                    ToastTool.showToast(mUserData.getMessage());
                    ActivityNavigator.requestAddOperation(68, "", userId);
                }
            } else if (requestId == 68) {
                //获取好友请求回复
                FriendData mFriendData = ApiResponseParser.parseRelationSigns(result);
                if (mFriendData != null) {
                    // onVideoReady can therefore run more than once for one video: after the 387
                    // response and again after each 68 response.
                    relation = mFriendData.getRelation();
                    if (videoEntity != null) {
                        videoEntity.setIsWatcher(relation);
                    }
                    onVideoReady();
                }
            } else if (requestId == 389) {
                CommResponse<List<Course>> r = LiveParseUtil
                        .parseCourses(result);
                // courseList keeps its old value when parsing returns null, but onCoursesLoaded is
                // called either way.
                if (r != null) {
                    courseList = r.getData();
                }
                onCoursesLoaded();
            }
        }
    }

    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // Only the addButton view reacts, and only once a videoEntity is present.
        if (R.id.addButton == v.getId() && videoEntity != null) {
            FollowManager.toggleFollow(relation, videoEntity.getUserId());
        }
    }

    /*销毁的时候发清推出观看的请求*/
    @Override
    protected void onDestroy() {
        // Reports leaving the current video with type "2" before the base class tears the screen
        // down.
        if (videoEntity != null) {
            LiveManager.requestRecordLogLeave(this,
                    videoEntity.getStreamId(), videoEntity.getMainId(), "2");
        }
        super.onDestroy();
    }


    @SuppressWarnings("deprecation")
    public void rotateView(View anchor) {
        int orientation = getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            // In portrait the anchor is 230 dp tall and pinned to the top left; at density 2.0
            // that is 460 px. In other orientations it fills the parent.
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT, (int) (230 * getResources()
                    .getDisplayMetrics().density));
            lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            anchor.setLayoutParams(lp);

        } else {
            RelativeLayout.LayoutParams el = new RelativeLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            el.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            el.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            el.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            el.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            anchor.setLayoutParams(el);
        }
    }

    /**
     * 转换横竖屏
     */
    public void toggleOrientation() {
        // Portrait switches to landscape and adds FLAG_FULLSCREEN and FLAG_LAYOUT_NO_LIMITS; any
        // other orientation switches to portrait and clears both flags.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            getWindow().setAttributes(lp);
            getWindow().addFlags(
                    WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            WindowManager.LayoutParams attr = getWindow().getAttributes();
            attr.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().setAttributes(attr);
            getWindow().clearFlags(
                    WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
    }

    private boolean isLandscape() {
        return getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * 如果是横屏全屏模式则返回到竖屏模式
     *
     * @return
     */
    public boolean exitFullScreenIfLandscape() {
        // Returns true only when the screen was landscape and has been turned back toward
        // portrait, so the back action is used up.
        boolean result = isLandscape();
        if (result) {
            toggleOrientation();
        }
        return result;
    }

    @Override
    public void onBackPressed() {
        // A back press in landscape only leaves fullscreen; onBackFallback runs only from other
        // orientations.
        if (!exitFullScreenIfLandscape()) {
            onBackFallback();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;
        // The back key is always consumed and routed through onBackPressed; other keys go to
        // super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressed();
            result = true;
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    protected abstract void onVideoInfoLoaded();

    protected abstract void onCoursesLoaded();

    /**
     * Called for a 387 response with code -1, just before onVideoReady.
     */
    protected abstract void onVideoInfoEmpty();

    /**
     * Called after every 387 response with code 0 or -1 and after every parsed 68 response.
     */
    protected abstract void onVideoReady();

    /**
     * What back does when the screen is not in landscape.
     */
    protected abstract void onBackFallback();

    public Handler getHandler() {
        return handler;
    }

    public List<Course> getCourseList() {
        return courseList;
    }

    public String getLiveId() {
        return liveId;
    }

    public String getVideoId() {
        return videoId;
    }

    public VideoEntity getVideoEntity() {
        return videoEntity;
    }

    /**
     * Named apart from ContextWrapper's hidden getUserId(), which returns the Android user id.
     */
    public String getVideoUserId() {
        return userId;
    }
}
