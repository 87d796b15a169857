/*
 * Shows a fragment built from the request's inner code and titles both the header and the column
 * "大事提醒". Each response this activity receives is re-posted on the default EventBus as a sticky
 * event.
 */
package com.priroren.stock.activity.pager;

import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.priroren.stock.R;
import com.priroren.stock.activity.basic.SystemBasicSubActivity;
import com.priroren.stock.event.IntStringPair;
import com.priroren.stock.fragment.BulletinKeyListFragment;

import org.greenrobot.eventbus.EventBus;

public class BulletinKeyListActivity extends SystemBasicSubActivity {


    BulletinKeyListFragment fragment;
    String innerCode;
    TextView columnTitle;
    FrameLayout container;

    @Override
    protected void setLayout(){
        setContentView(R.layout.bulletin_key_list_header);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        innerCode = initRequest.getInnerCode();

        titleNameView.setText("大事提醒");

        columnTitle = (TextView) findViewById(R.id.tv_column_title);
        container = (FrameLayout) findViewById(R.id.fragment_container);

        // The fragment gets only the inner code read from initRequest. Data for it reaches it
        // through the sticky events posted in updateViewData.
        fragment = BulletinKeyListFragment.newInstance(innerCode);

        columnTitle.setText("大事提醒");
        // The transaction replaces whatever sits in the container and is put on the back stack.
        // commitAllowingStateLoss lets the commit go through even after state has been saved.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_container,fragment)
                .addToBackStack(null)
                .commitAllowingStateLoss();
    }

    @Override
    protected void refreshData() {

    }

    @Override
    public void updateViewData(int requestId, String result) {
        super.updateViewData(requestId, result);


        // Because the post is sticky, EventBus keeps the last pair, so a subscriber that registers
        // after this call can still receive it.
        EventBus.getDefault().postSticky(new IntStringPair(requestId, result));

    }

}
