/*
 * Runs the recorded-video screen, which holds a player fragment and a content fragment, and passes
 * the base activity's callbacks on to them. onCreate stops the floating live window service, looks
 * up both fragments by id and starts the search for the follow button. When video info arrives, or
 * comes back empty, the screen closes the dialog and stores the follow relation. It then updates
 * the player or shows a no-permission toast, refreshes the content header, requests the video list
 * and restyles the follow button. Network results with request id 396 go to the content fragment's
 * list handler, loaded courses go to its course list, and rotation changes go to the player
 * layout.
 */
package com.priroren.stock.chatroom.ui.video;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.priroren.stock.R;
import com.priroren.stock.chatroom.ui.VideoAbstractActivity;
import com.priroren.stock.chatroom.window.LiveFloatWindow;
import com.priroren.stock.data.helper.PushSettings;
import com.priroren.stock.data.helper.UserManager;

/**
 * 录播
 */
public class TapedActivity extends VideoAbstractActivity {
    /**
     * Both fragments are looked up by id in onCreate and may be null, so every use checks them
     * first.
     */
    private VideoPlayFragment videoPlayFragment;
    private TapedContentFragment contentFragment;
    /**
     * Looked up from the layout, maybe only after several retries, so it can still be null when
     * onVideoReady runs.
     */
    private Button followButton;

    @Override
    protected void setLayout() {
        setContentView(R.layout.taped_activity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LiveFloatWindow.stopFloatService(getApplicationContext());

        videoPlayFragment = (VideoPlayFragment) getSupportFragmentManager().findFragmentById(R.id.videoFragment);
        contentFragment = (TapedContentFragment) getSupportFragmentManager().findFragmentById(R.id.contentFragment);

        // If the button is not in the view hierarchy yet, findFollowButton reposts itself until it
        // is found.
        findFollowButton();
    }

    @Override
    @Instrumented
    protected void onNewIntent(Intent intent) {
        VdsAgent.onNewIntent(this, intent);
        super.onNewIntent(intent);
        // Playback is reset only when the new intent points at a different video. This clears the
        // saved position and play flag, so the next onResume does not seek within the old video.
        if (!isSameVideo() && videoPlayFragment != null) {
            videoPlayFragment.resetPlayback();
        }
    }

    @Override
    protected void onVideoInfoLoaded() {
        closeDialog(0);
        // The relation must be stored before onVideoReady at the end of this method, because the
        // button styling reads it.
        relation = videoEntity.getIsWatcher();
        if (videoPlayFragment != null) {
            videoPlayFragment.updateVideoInfo();
        }
        if (contentFragment != null) {
            contentFragment.refreshHeader();
        }
        if (contentFragment != null) {
            contentFragment.requestVideos();
        }

        onVideoReady();
    }

    @Override
    protected void onVideoInfoEmpty() {
        closeDialog(0);
        // The empty-info path stores the relation and refreshes the content fragment the same way
        // the loaded path does; only the player call differs.
        relation = videoEntity.getIsWatcher();
        if (videoPlayFragment != null) {
            videoPlayFragment.showNoPermissionToast();
        }
        if (contentFragment != null) {
            contentFragment.refreshHeader();
        }
        if (contentFragment != null) {
            contentFragment.requestVideos();
        }

        onVideoReady();
    }

    @Override
    protected void onVideoReady() {
        if (videoEntity != null && followButton != null) {
            // The viewer's own video hides the follow button completely.
            if (UserManager.isCurrentUser(videoEntity.getUserId())) {
                followButton.setVisibility(View.GONE);
            } else {
                followButton.setVisibility(View.VISIBLE);
                // Only the relation values "1" and "2" give the followed style. Any other value,
                // including null, falls to the else branch and shows the follow style.
                if ("1".equals(relation) || "2".equals(relation)) {
                    PushSettings.isAllowed(TapedActivity.this, 2);
                    followButton.setText("已经关注");
                    followButton.setTextColor(getResources().getColor(R.color.white_50));
                    followButton.setBackgroundResource(R.drawable.shape_chat_room_trans_50_white_bg);
                } else {
                    followButton.setText("关注播主");
                    followButton.setTextColor(getResources().getColor(R.color.white));
                    followButton.setBackgroundResource(R.drawable.shape_chat_room_trans_bg);

                }
            }
        }
    }

    @Override
    protected void refreshData() {
        // 不需要刷新逻辑，视频列表在onVideoInfoLoaded中请求
    }

    @Override
    protected void updateViewData(int requestId, String jsonResult) {
        super.updateViewData(requestId, jsonResult);
        // super runs first for every request id. After that, an empty or null result is dropped,
        // and only id 396 is passed to the content fragment.
        if (!TextUtils.isEmpty(jsonResult)) {
            switch (requestId) {
                case 396:
                    if (contentFragment != null) {
                        contentFragment.onVideoListResult(requestId, jsonResult);
                    }
                    break;
            }
        }
    }

    @Override
    protected void onBackFallback() {
        finish();
    }

    @Override
    protected void onCoursesLoaded() {
        if (contentFragment != null) {
            contentFragment.updateCourseList();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (videoPlayFragment != null) {
            // Both the fragment's root view and its inner video view are laid out again for the
            // new orientation.
            rotateView(videoPlayFragment.getView());
            videoPlayFragment.adjustVideoLayout();
        }
    }

    /**
     * 旋转可旋转的控件
     */
    @Override
    public void rotateView(View cv) {
        Configuration mConfiguration = this.getResources().getConfiguration(); // 获取设置的配置信息
        int ori = mConfiguration.orientation; // 获取屏幕方向
        // Portrait gives full width with wrapped height, pinned to the top left. Landscape fills
        // the parent and is pinned to all four edges.
        if (ori == Configuration.ORIENTATION_PORTRAIT) {
            // 竖屏
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            cv.setLayoutParams(params);
        } else {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            cv.setLayoutParams(params);
        }
    }

    /**
     * 查找关注按钮，尚未加载时稍后重试
     */
    private void findFollowButton() {
        // If the lookup returns null, the method reposts itself on the base handler after 50 ms,
        // with no limit on the number of retries.
        followButton = (Button) findViewById(R.id.addButton);
        if (followButton == null) {
            getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    findFollowButton();
                }
            }, 50);
        }
    }
}
