/*
 * Opens one user's video list. start puts the user id and title into the Intent, and onCreate
 * copies both into the arguments of a new UserVideosFragment placed in fragmentContent.
 * updateViewData then hands every reply to that fragment.
 */
package com.priroren.stock.chatroom.ui.my_courses;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.priroren.stock.R;
import com.priroren.stock.activity.basic.SystemBasicSubActivity;

public class UserVideosActivity extends SystemBasicSubActivity {

    private UserVideosFragment videosFragment;

    /**
     * Does nothing when the activity is null or the user id is empty; the title is not checked.
     */
    public static void start(Activity activity, String userId, String title) {
        if (activity != null && !TextUtils.isEmpty(userId)) {
            Intent intent = new Intent(activity, UserVideosActivity.class);
            intent.putExtra("userId", userId);
            intent.putExtra("title", title);
            activity.startActivity(intent);
        }
    }

    @Override
    protected void setLayout() {
        setContentView(R.layout.chat_common_activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        videosFragment = new UserVideosFragment();
        Bundle args = new Bundle();
        // These keys match the ones UserVideosFragment reads in its onCreate.
        args.putString("userId", getIntent().getStringExtra("userId"));
        args.putString("title", getIntent().getStringExtra("title"));
        videosFragment.setArguments(args);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragmentContent, videosFragment).commit();
    }

    @Override
    protected void refreshData() {

    }

    @Override
    protected void updateViewData(int reqCode, String resp) {
        super.updateViewData(reqCode, resp);
        if (videosFragment != null) {
            videosFragment.handleVideosResponse(reqCode, resp);
        }
    }

}
