/*
 * Hosts a single MyWatchFragment in R.id.fragmentContent and passes every reply from
 * updateViewData to its handleWatchResponse. That method ignores codes other than 393. A new
 * fragment is created and committed on each onCreate.
 */
package com.priroren.stock.chatroom.ui.my_courses;

import android.os.Bundle;

import com.priroren.stock.R;
import com.priroren.stock.activity.basic.SystemBasicSubActivity;

public class MyWatchLiveActivity extends SystemBasicSubActivity {

    private MyWatchFragment watchFragment;


    @Override
    protected void setLayout() {
        setContentView(R.layout.chat_common_activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        watchFragment = new MyWatchFragment();
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragmentContent, watchFragment).commit();
    }

    @Override
    protected void refreshData() {

    }

    @Override
    protected void updateViewData(int reqCode, String resp) {
        // The base class handles the reply first, then the fragment gets the same code and body.
        super.updateViewData(reqCode, resp);

        if (watchFragment != null) {
            watchFragment.handleWatchResponse(reqCode, resp);
        }
    }
}
