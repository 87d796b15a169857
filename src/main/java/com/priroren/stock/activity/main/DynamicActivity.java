package com.priroren.stock.activity.main;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.priroren.stock.R;
import com.priroren.stock.activity.basic.ActivityRequestContext;
import com.priroren.stock.activity.basic.SystemBasicSubActivity;
import com.priroren.stock.fragment.FollowFragment;
import com.priroren.stock.fragment.InformFragment;

/**
 * 动态: the follow feed (request 36, FollowFragment) and the notices (request 34,
 * InformFragment) in two tabs. Answers of the fragments' requests come here and are handed to
 * the fragment they belong to; a tab's red dot shows its unread state.
 */
public class DynamicActivity extends SystemBasicSubActivity {

    private ViewPager viewPager;
    private TextView[] tabTexts;
    private ImageView followDot;
    private ImageView noticeDot;
    private FollowFragment followFragment;
    private InformFragment informFragment;
    private SharedPreferences preferences;

    @Override
    protected void setLayout() {
        setContentView(R.layout.subdynamic);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titleNameView.setText("动态");
        titleRefreshBtn.setVisibility(View.GONE);
        preferences = getSharedPreferences("newguwang_newmsg", Context.MODE_PRIVATE);

        followFragment = new FollowFragment();
        informFragment = new InformFragment();
        tabTexts = new TextView[]{(TextView) findViewById(R.id.followTab), (TextView) findViewById(R.id.noticeTab)};
        followDot = (ImageView) findViewById(R.id.followDot);
        noticeDot = (ImageView) findViewById(R.id.noticeDot);
        viewPager = (ViewPager) findViewById(R.id.pager);
        viewPager.setAdapter(new DynamicPagerAdapter(getSupportFragmentManager()));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }
        });
        for (int i = 0; i < tabTexts.length; i++) {
            final int index = i;
            tabTexts[i].setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    viewPager.setCurrentItem(index);
                }
            });
        }
        selectTab(0);
    }

    @Override
    protected void onResume() {
        super.onResume();
        followDot.setVisibility(preferences.getBoolean("newmsg_attention", false) ? View.VISIBLE : View.GONE);
    }

    private void selectTab(int position) {
        for (int i = 0; i < tabTexts.length; i++) {
            tabTexts[i].setTextColor(getResColor(i == position ? R.color.color_menu_text_selected : R.color.color_menu_text));
        }
    }

    /**
     * Hides the red dot of a message type: 6 the follow feed, 1 the notices.
     */
    public void hideRedDot(int type) {
        if (type == 6) {
            followDot.setVisibility(View.GONE);
        } else if (type == 1) {
            noticeDot.setVisibility(View.GONE);
        }
    }

    /**
     * Marks a tab read (0 the follow feed, 2 the notices) and tells the main screen, which
     * updates its badge.
     */
    public void clearUnreadState(int position) {
        if (position == 0) {
            preferences.edit().putBoolean("newmsg_attention", false).commit();
        }
        Intent intent = new Intent();
        intent.setAction("unreadstate");
        sendBroadcast(intent);
    }

    /** Ends the pull-to-refresh of the tab on show. */
    public void refreshCurrentFragment() {
        if (viewPager.getCurrentItem() == 0) {
            followFragment.stopRefresh();
        } else {
            informFragment.stopRefresh();
        }
    }

    /** Loads the first page of the tab on show again. */
    @Override
    protected void refreshData() {
        ActivityRequestContext request = new ActivityRequestContext();
        request.setCurPage(1);
        if (viewPager.getCurrentItem() == 0) {
            followFragment.setCurPage(1);
            request.setRequestID(36);
        } else {
            informFragment.setPage(1);
            request.setRequestID(34);
        }
        addRequestToRequestCache(request);
    }

    @Override
    protected void updateViewData(int requestID, String result) {
        super.updateViewData(requestID, result);
        if (requestID == 36) {
            followFragment.handleFollowResponse(requestID, result);
        } else if (requestID == 34) {
            informFragment.onNoticeResult(requestID, result);
        }
    }

    private class DynamicPagerAdapter extends FragmentPagerAdapter {
        DynamicPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return position == 0 ? followFragment : informFragment;
        }

        @Override
        public int getCount() {
            return 2;
        }
    }
}
