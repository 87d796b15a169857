/*
 * Plays one course video and shows its content, using a play fragment and a content fragment
 * declared in the layout. The base class HKUSVideoAbstractActivity supplies videoEntity and the
 * load callbacks. The first load closes the dialog, starts playback, and then runs the same check
 * as later loads: the add button is hidden when the video belongs to the current user. Responses
 * with tag 425 go to the content fragment. Rotation resizes the play fragment between a top strip
 * in portrait and full screen in landscape.
 */
package com.priroren.stock.activity.pager;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.priroren.stock.R;
import com.priroren.stock.chatroom.ui.HKUSVideoAbstractActivity;
import com.priroren.stock.data.helper.UserManager;
import com.priroren.stock.fragment.GeniusSchoolVideoContentFragment;
import com.priroren.stock.fragment.GeniusSchoolVideoPlayFragment;

public class GeniusSchoolVideoActivity extends HKUSVideoAbstractActivity {

    private GeniusSchoolVideoPlayFragment playFragment;
    private GeniusSchoolVideoContentFragment contentFragment;
    private Button addButton;

    @Override
    protected void setLayout() {
        setContentView(R.layout.genius_school_video_activity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FragmentManager fm = getSupportFragmentManager();
        // Both fragments are looked up once, after the base onCreate. Either may be null, so every
        // later use checks them first.
        playFragment = (GeniusSchoolVideoPlayFragment) fm.findFragmentById(R.id.videoFragment);
        contentFragment = (GeniusSchoolVideoContentFragment) fm.findFragmentById(R.id.contentFragment);
        findAddButton();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new intent for a different video resets playback; the same video keeps playing.
        if (!isSameVideo()) {
            if (playFragment != null) {
                playFragment.resetPlayback();
            }
        }
    }

    @Override
    protected void onFirstDataLoaded() {
        closeDialog(0);
        if (playFragment != null) {
            playFragment.loadVideo();
        }
        onDataLoaded();
    }

    @Override
    protected void onDataLoaded() {
        // Does nothing until both the video data is loaded and findAddButton has found the button.
        if (videoEntity == null || addButton == null) return;
        if (UserManager.isCurrentUser(videoEntity.getUserId())){
            addButton.setVisibility(View.GONE);
        }else {
            addButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onBackFallback() {
        finish();
    }

    @Override
    protected void refreshData() {
    }

    @Override
    protected void updateViewData(int tag, String content) {
        super.updateViewData(tag, content);
        // Empty content and any tag other than 425 stop after the base handling.
        if (TextUtils.isEmpty(content) || tag != 425)
            return;
        if (contentFragment == null) return;
        contentFragment.onRequestMessage(tag, content);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (playFragment != null) {
            // The new layout params are set before the fragment updates its video layout, so the
            // update works against the new bounds.
            rotateView(playFragment.getView());
            playFragment.updateVideoLayout();
        }
    }

    @Override
    public void rotateView(View view) {
        boolean isPortrait = (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT);
        // Portrait uses full width and wrapped height pinned to the top left; landscape stretches
        // the view to all four parent edges.
        if (isPortrait) {
            RelativeLayout.LayoutParams parames = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            parames.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            parames.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            view.setLayoutParams(parames);
        } else {
            RelativeLayout.LayoutParams parames = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            parames.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            parames.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            parames.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            parames.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            view.setLayoutParams(parames);
        }
    }

    // Retries every 50 ms until the add button is present in the layout.
    private void findAddButton() {
        addButton = (Button) findViewById(R.id.addButton);
        if (addButton == null) {
            getHandler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    findAddButton();
                }
            }, 50);
        }
    }

}
