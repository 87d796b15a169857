/*
 * Base for a replay player screen that is opened with a section and a video id, fetches a paged
 * replay listing for them and leaves the display to subclasses. onCreate and onNewIntent both read
 * the intent extras through updateIntentParams, show dialog 0 and queue request 425. The response
 * is parsed in updateViewData, which stores replayData and then calls onFirstDataLoaded (unless
 * the requesting flag is set) and onDataLoaded. The back key first leaves landscape fullscreen and
 * only then hands over to onBackFallback. onDestroy reports leaving the video when a videoEntity
 * is held.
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
import com.priroren.stock.activity.basic.ActivityRequestContext;
import com.priroren.stock.activity.basic.SystemBasicSubActivity;
import com.priroren.stock.chatroom.manager.FollowManager;
import com.priroren.stock.chatroom.model.LiveManager;
import com.priroren.stock.chatroom.model.entity.VideoEntity;
import com.priroren.stock.data.entity.KeyValueData;
import com.priroren.stock.data.entity.PlayVideoData;
import com.priroren.stock.data.helper.ActivityNavigator;
import com.priroren.stock.data.resolver.impl.CommonResponseParser;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频播放Activity抽象父类
 *
 */
public abstract class HKUSVideoAbstractActivity extends SystemBasicSubActivity {
    protected String videoId;
    protected String liveId;
    protected String section;
    protected String sectionVideoId;
    /**
     * Passed as the first argument to FollowManager.toggleFollow in onClick; it stays "0" unless a
     * subclass changes it.
     */
    protected String defaultSection = "0";
    protected String userId;

    protected VideoEntity videoEntity;
    PlayVideoData playVideoData;
    PlayVideoData.DataBean replayData;

    /**
     * Set to true only after the hooks of a successful 425 response have run, so during the first
     * onFirstDataLoaded and onDataLoaded it is still false.
     */
    protected boolean dataLoaded = false;
    private Handler handler;

    protected String lastVideoId;
    protected String lastLiveId, lastSection;
    /**
     * Together with lastVideoId, holds the section and video id from before the latest
     * updateIntentParams call, for isSameVideo.
     */
    protected String lastSectionValue;

    /**
     * Page number sent as "index". It starts at 1, is reset to 1 by onNewIntent and is otherwise
     * changed only through setPageIndex; pageSize is sent as "size".
     */
    int pageIndex = 1;
    int pageSize = 20;

    /**
     * While true, a 425 response skips onFirstDataLoaded and only calls onDataLoaded; it is
     * written only through setRequesting.
     */
    boolean requesting;

    /**
     * The extra keys "section" and "videoid" match what updateIntentParams reads. With
     * FLAG_ACTIVITY_SINGLE_TOP, a launch onto a running instance at the top arrives in onNewIntent
     * instead of creating a second screen.
     */
    public static void start(Context context, String section, String videoid, Class<? extends Activity> clss) {
        Intent intent = new Intent(context, clss);
        intent.putExtra("section", section);
        intent.putExtra("videoid", videoid);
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
        loadReplayList();
    }

    @Override
    @Instrumented
    protected void onNewIntent(Intent intent) {
        VdsAgent.onNewIntent(this, intent);
        super.onNewIntent(intent);
        // setIntent must come before updateIntentParams, which reads the new extras from
        // getIntent().
        setIntent(intent);
        updateIntentParams();
        showDialog(0);
        // A new intent restarts the listing at its first page.
        pageIndex = 1;
        requestReplayList();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, not just once, so operation 68 for userId is queued again after
        // each return to this screen.
        ActivityNavigator.requestAddOperation(68, "", userId);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }


    /**
     * Compares lastSectionValue with section and lastVideoId with the current sectionVideoId,
     * the latter in the same "" + x text form it was saved in.
     */
    protected boolean isSameVideo() {
        return TextUtils.equals(lastSectionValue, section) && TextUtils.equals(lastVideoId, "" + sectionVideoId);
    }

    /*更新数据*/
    protected void updateIntentParams() {
        // The old values are saved before the extras overwrite them. On the first call from
        // onCreate both fields are still null, so lastSectionValue becomes null and lastVideoId
        // becomes the text "null".
        lastSectionValue = section;
        lastVideoId = "" + sectionVideoId;

        section = getIntent().getStringExtra("section");
        sectionVideoId = getIntent().getStringExtra("videoid");
    }

    protected void loadReplayList() {
        requestReplayList();
    }

    public void requestReplayList() {
        List<KeyValueData> keyValueData = new ArrayList<>();
        // The section parameter is left out when section is null or "0", while videoid, index and
        // size are always sent. For example, section "3", videoid "77" and page 1 give section=3,
        // videoid=77, index=1, size=20. A null videoid is sent as the text "null".
        if (!"0".equals(section) && section != null) {
            keyValueData.add(new KeyValueData("section", "" + section));
        }
        keyValueData.add(new KeyValueData("videoid", "" + sectionVideoId));
        keyValueData.add(new KeyValueData("index", "" + pageIndex));
        keyValueData.add(new KeyValueData("size", "" + pageSize));
        ActivityRequestContext activityRequestContext = new ActivityRequestContext();
        activityRequestContext.setRequestID(425);
        activityRequestContext.setKeyValueDatas(keyValueData);
        // The request is only queued here; its response is handled in updateViewData under id 425.
        addRequestToRequestCache(activityRequestContext);
    }

    @Override
    protected void updateViewData(int requestId, String result) {
        // Empty results and request ids other than 425 are ignored, and nothing happens when
        // parsing yields no data block.
        if (!TextUtils.isEmpty(result)) {
            if (requestId == 425) {
                playVideoData = CommonResponseParser.fromJson2(result, PlayVideoData.class);
                if (playVideoData != null && playVideoData.getData() != null) {
                    // replayData is replaced only when the new data carries a replay URL;
                    // otherwise the previous replayData stays while the hooks still run.
                    if (playVideoData.getData().getReplayUrl() != null) {
                        replayData = playVideoData.getData();
                    }

                    if (!requesting) {
                        onFirstDataLoaded();
                    }
                    onDataLoaded();
                    dataLoaded = true;
                }
            }
        }
    }

    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // Only the addButton view reacts, and only once a videoEntity is present.
        if (R.id.addButton == v.getId() && videoEntity != null) {
            FollowManager.toggleFollow(defaultSection, videoEntity.getUserId());
        }
    }

    /*销毁的时候发清推出观看的请求*/
    @Override
    protected void onDestroy() {
        // Reports leaving with type "2" before the base class tears the screen down.
        if (videoEntity != null) {
            LiveManager.requestRecordLogLeave(this, videoEntity.getStreamId(), videoEntity.getMainId(), "2");
        }
        super.onDestroy();
    }

    @SuppressWarnings("deprecation")
    public void rotateView(View anchor) {
        int orientation = getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            // In portrait the anchor is 230 dp tall and pinned to the top left; the height is
            // converted with the display density, so at density 3.0 it is 690 px. In other
            // orientations it fills the parent.
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int) (230 * getResources().getDisplayMetrics().density));
            lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            anchor.setLayoutParams(lp);
        } else {
            RelativeLayout.LayoutParams el = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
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
        // The branch follows the current configuration. Portrait switches to landscape and adds
        // FLAG_FULLSCREEN and FLAG_LAYOUT_NO_LIMITS; any other orientation switches to portrait
        // and clears both flags.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            getWindow().setAttributes(lp);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            WindowManager.LayoutParams attr = getWindow().getAttributes();
            attr.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().setAttributes(attr);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
    }

    private boolean isLandscape() {
        return getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * 如果是横屏全屏模式则返回到竖屏模式
     *
     * @return boolean
     */
    public boolean exitFullScreenIfLandscape() {
        // Returns true only when the screen was landscape and has been turned back toward
        // portrait, so the caller knows the back action was used up.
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
        // The back key is always consumed and routed through onBackPressed, so it never reaches
        // the base class; other keys go to super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressed();
            result = true;
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    /**
     * Called after every 425 response that parses to a data block.
     */
    protected abstract void onDataLoaded();

    /**
     * Called before onDataLoaded for a 425 response that arrives while requesting is false.
     */
    protected abstract void onFirstDataLoaded();

    protected abstract void onBackFallback();

    public Handler getHandler() {
        return handler;
    }

    public String getVideoId() {
        return videoId;
    }

    public PlayVideoData.DataBean getReplayData() {
        return replayData;
    }

    public String getSection() {
        return section;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public boolean isRequesting() {
        return requesting;
    }

    /**
     * Setting this to true before calling requestReplayList, for example for a further page, makes
     * the next response skip onFirstDataLoaded.
     */
    public void setRequesting(boolean requesting) {
        this.requesting = requesting;
    }
}
