/*
 * Screen that sets its title and embeds NiceVideoListFragment for the user taken from initRequest.
 * The fragment sends its list requests through this activity, so their 384 responses arrive in
 * updateViewData and are passed on to the fragment.
 */
package com.priroren.stock.chatroom.ui;

import android.os.Bundle;

import com.priroren.stock.R;
import com.priroren.stock.activity.basic.SystemBasicSubActivity;

public class OtherNiceVideoActivity extends SystemBasicSubActivity {

    private String userId;

    NiceVideoListFragment listFragment;

    @Override
    protected void setLayout() {
        setContentView(R.layout.other_nice_video);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titleNameView.setText("精彩视频");
        userId = initRequest.getUserId();
        listFragment = NiceVideoListFragment.newInstance(userId);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragmentContent, listFragment).commit();
    }

    @Override
    protected void refreshData() {

    }

    @Override
    protected void updateViewData(int requestId, String result) {
        super.updateViewData(requestId, result);
        // Forwarding is skipped if the fragment has not been created yet.
        if (requestId == 384
                && (listFragment != null)) {
            listFragment.onRequestResult(requestId, result);
        }
    }
}
