package com.priroren.stock.activity.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.priroren.stock.R;
import com.priroren.stock.activity.basic.ActivityRequestContext;
import com.priroren.stock.activity.basic.SystemBasicSubActivity;
import com.priroren.stock.activity.pager.MessageCenterActivity;
import com.priroren.stock.activity.pager.NewsContentActivity;
import com.priroren.stock.activity.pager.StockTalkActivity;
import com.priroren.stock.activity.pager.TalkRecordActivity;
import com.priroren.stock.data.helper.ActivityNavigator;
import com.priroren.stock.data.helper.TrackingHelper;
import com.priroren.stock.data.helper.TradePzAuthManager;
import com.priroren.stock.data.helper.UserManager;
import com.priroren.stock.data.helper.DeviceInfo;
import com.priroren.stock.data.helper.PushSettings;
import com.priroren.stock.fragment.Dynamic24HFragment;
import com.priroren.stock.fragment.DynamicAllFragment;
import com.priroren.stock.fragment.DynamicDepthFragment;
import com.priroren.stock.fragment.DynamicNewsFragment;
import com.priroren.stock.fragment.FinacialCalendarFragment;
import com.priroren.stock.fragment.basic.BaseRecyclerLazyFragment;
import com.priroren.stock.greendao.core.DaoFactory;
import com.priroren.stock.tool.StringUtils;
import com.priroren.stock.tool.NetworkUtil;
import com.priroren.stock.ui.component.OnItemSelectedListener;
import com.priroren.stock.ui.component.PagerSlidingTabStrip;

public class DynamicActivity1 extends SystemBasicSubActivity implements View.OnClickListener , OnItemSelectedListener{
    private static String[] tabTitles = {"要闻", "深度", "7 x 24","财经日历"};
    // Value of Context.RECEIVER_NOT_EXPORTED (API 33)
    private static final int FLAG_RECEIVER_NOT_EXPORTED = 0x4;
    private PagerSlidingTabStrip tabStrip;
    private ViewPager viewPager;
    private MyPagerAdapter pagerAdapter;

    private DynamicNewsFragment newsFragment;
    private Dynamic24HFragment fragment24H;
    private DynamicDepthFragment depthFragment;
    private FinacialCalendarFragment calendarFragment;

    private DynamicAllFragment allFragment;

    private NotificationReceiver receiver;
    private RelativeLayout informBtn;
    private TextView informRedDot;
    private RelativeLayout editBbsLayout;
    private long lastBackPressTime;
    private SharedPreferences preferences;

    private RelativeLayout networkUnavailableLayout;
    private TextView reloadBtn;

    @Override
    protected void setLayout() {
        setContentView(R.layout.subdynamic1);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            initViews();
            initPager();
            initListeners();

            DaoFactory.init(this);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    private void initViews() {
        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.tabs);
        viewPager = (ViewPager) findViewById(R.id.pager);

        informBtn = (RelativeLayout) findViewById(R.id.bbsInformBtn);
        informRedDot = (TextView) findViewById(R.id.bbsInformRedDot);

        editBbsLayout = (RelativeLayout) findViewById(R.id.editBbsLayout);
        pagerAdapter = new MyPagerAdapter(getSupportFragmentManager());

        networkUnavailableLayout = (RelativeLayout) findViewById(R.id.network_unavailable_layout);
        ViewGroup.LayoutParams p = networkUnavailableLayout.getLayoutParams();
        p.height = DeviceInfo.getBottomOffset(134, this);

        reloadBtn = (TextView) findViewById(R.id.reload_btn);
        reloadBtn.setOnClickListener(this);
    }

    private void initPager() {
        titleBackBtn.setVisibility(View.GONE);
        titleRefreshBtn.setVisibility(View.GONE);
        preferences = getSharedPreferences("newguwang_newmsg", Context.MODE_PRIVATE);
        registerBroadcast2();
        viewPager.setAdapter(pagerAdapter);
        int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                4, getResources().getDisplayMetrics());
        viewPager.setPageMargin(pageMargin);
        tabStrip.setViewPager(viewPager);
        viewPager.setCurrentItem(1, true);
        tabStrip.setOnPageChangeListener(new PageChangeListener());
        tabStrip.setOnPageClickNotifyListener(this);
        viewPager.setOffscreenPageLimit(4);
        viewPager.setCurrentItem(0, true);
    }

    @Override
    protected boolean hasNetworkUnavailableLayout() {
        return true;
    }

    @Override
    public void onNetworkChanged(boolean availability) {
        super.onNetworkChanged(availability);

        if (availability) {
            refreshData();
            networkUnavailableLayout.setVisibility(View.GONE);
            viewPager.setVisibility(View.VISIBLE);
        }
    }

    private void initListeners() {
        informBtn.setOnClickListener(this);
        editBbsLayout.setOnClickListener(this);
    }

    @Override
    public void showInformRedDot(String number) {
        if (informRedDot != null) {
            if (!StringUtils.isEmpty(number) && Integer.parseInt(number) > 99) {
                number = "99+";
            }
            informRedDot.setText(number);
            informRedDot.setVisibility(View.VISIBLE);
            if (number != null) {
                if (number.length() > 1) {
                    informRedDot.setBackgroundResource(R.drawable.dot_msg_num_long_bg);
                } else {
                    informRedDot.setBackgroundResource(R.drawable.dot_msg_num_bg);
                }
            }
        }
    }

    @Override
    public void hideInformRedDot() {
        if (informRedDot != null) {
            informRedDot.setVisibility(View.GONE);
        }
    }

    private void registerBroadcast2() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("new_message");
        filter.addAction("unreadmessage");
        filter.addAction("notification_click_message");
        filter.addAction("notification_click_notice");
        filter.addAction("notification_click_stock");
        filter.addAction("notification_quite");
        filter.addAction("notification_click_replyme");
        filter.addAction("notification_click_msgcenter");
        filter.addAction("update_inform");
        receiver = new NotificationReceiver();
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(receiver, filter, FLAG_RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, filter);
        }
    }

    private final class NotificationReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            if ("new_message".equals(action)) {
                if (PushSettings.pushEnabled) {
                    refreshMessageState();
                }
            }

            if ("unreadmessage".equals(action)) {
                refreshMessageState();
            }

            if ("notification_click_message".equals(action)) {
                Intent intentMessage = new Intent(DynamicActivity1.this, TalkRecordActivity.class);
                intentMessage.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intentMessage.putExtra("name",
                        intent.getStringExtra("name"));
                intentMessage.putExtra("userid",
                        intent.getStringExtra("userid"));
                intentMessage.putExtra("notificationid",
                        intent.getIntExtra("notificationid", -1));
                intentMessage.putExtra("from", intent.getIntExtra("from", 0));
                startActivity(intentMessage);
            }

            if ("notification_click_notice".equals(action)) {
                Intent notice = new Intent(DynamicActivity1.this, NewsContentActivity.class);
                notice.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                notice.putExtra("url",
                        intent.getStringExtra("url"));
                notice.putExtra("pushType",
                        intent.getStringExtra("pushType"));
                notice.putExtra("stock",
                        intent.getStringExtra("stock"));
                notice.putExtra("notificationid",
                        intent.getIntExtra("notificationid", -1));
                startActivity(notice);
            }

            if ("notification_click_stock".equals(action)) {
                String stock = intent.getStringExtra("stock");
                int notificationid = intent.getIntExtra("notificationid", -1);
                String pushType = intent.getStringExtra("pushType");
                if (pushType != null && "".equals(pushType)) {
                }
            }

            if ("notification_quite".equals(action)) {
                if (fragment24H != null) {
                }
                if (allFragment != null) {
                    allFragment.refresh();
                }
            }

            if ("notification_click_replyme".equals(action)) {
                ActivityNavigator.openMessageReply();
            }

            if ("notification_click_msgcenter".equals(action))
                ActivityNavigator.openMessageCenter();

            if("update_inform".equals(action)){
                requestInforNew();
            }
        }

    }

    private Fragment getFragment(int position) {
        BaseRecyclerLazyFragment fragment = null;
        switch (position) {
            case 0:
                if (newsFragment == null) {
                    newsFragment = new DynamicNewsFragment();
                    Bundle args = new Bundle();
                    args.putInt("commandType", 0);
                    newsFragment.setArguments(args);
                }
                fragment = newsFragment;
                hideNewMsgTab(6);
                updateUnreadState(0);
                break;
            case 1:
                if (depthFragment == null) {
                    depthFragment = new DynamicDepthFragment();
                    Bundle args = new Bundle();
                    args.putInt("commandType", 0);
                    depthFragment.setArguments(args);
                }
                fragment = depthFragment;
                break;

            case 2:
                if (fragment24H == null) {
                    fragment24H = new Dynamic24HFragment();
                    Bundle args = new Bundle();
                    args.putInt("commandType", 1);
                    fragment24H.setArguments(args);
                }
                TrackingHelper.trackEvent(this,"statu_transaction");
                fragment = fragment24H;
                break;
            case 3:
                if (calendarFragment == null) {
                    calendarFragment = new FinacialCalendarFragment();
                    Bundle args = new Bundle();
                    args.putInt("commandType", 1);
                    calendarFragment.setArguments(args);
                }
                fragment = calendarFragment;
                break;
            case 4:
                if (allFragment == null) {
                    allFragment = new DynamicAllFragment();
                    Bundle args = new Bundle();
                    args.putInt("commandType", 1);
                    allFragment.setArguments(args);
                }
                TrackingHelper.trackEvent(this,"statu_transaction");
                fragment = allFragment;
                break;
        }
        return fragment;
    }


    public void updateUnreadState(int pos) {
        SharedPreferences.Editor editor = preferences.edit();
        switch (pos) {
            case 0:
                editor.putBoolean("newmsg_attention", false);
                break;
        }
        editor.commit();

        Intent intent = new Intent();
        intent.setAction("unreadstate");
        sendBroadcast(intent);
    }

    private void refreshMessageState() {
        try {
            if (preferences.getBoolean("newmsg_attention", false)) {
                showNewMsgTab(6);
            } else {
                hideNewMsgTab(6);
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    private void showNewMsgTab(int position) {
    }

    public void hideNewMsgTab(int position) {
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!UserManager.isLoggedIn()) {
            hideNewMsgTab(6);
        }
        requestInforNew();
    }

    public class MyPagerAdapter extends FragmentPagerAdapter {
        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles[position];
        }

        @Override
        public int getCount() {
            return tabTitles.length;
        }

        @Override
        public android.support.v4.app.Fragment getItem(int position) {
            return getFragment(position);
        }

    }

    class PageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        @Override
        public void onPageScrolled(int pos, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int position) {
            getFragment(position);
            if (position == 0) {
                if (newsFragment == null) {
                    newsFragment = new DynamicNewsFragment();
                    Bundle args = new Bundle();
                    args.putInt("commandType", 0);
                    newsFragment.setArguments(args);
                }
                newsFragment.requestNews();
            } else if (position == 1) {
                if (depthFragment == null) {
                    depthFragment = new DynamicDepthFragment();
                    Bundle args = new Bundle();
                    args.putInt("commandType", 0);
                    depthFragment.setArguments(args);
                }
                depthFragment.requestDepthList();
            } else if (position == 2) {
                if (fragment24H == null) {
                    fragment24H = new Dynamic24HFragment();
                    Bundle args = new Bundle();
                    args.putInt("commandType", 1);
                    fragment24H.setArguments(args);
                }
                fragment24H.requestHours();
            } else if (position == 3) {
                if (calendarFragment == null) {
                    calendarFragment = new FinacialCalendarFragment();
                    Bundle args = new Bundle();
                    args.putInt("commandType", 1);
                    calendarFragment.setArguments(args);
                }
                calendarFragment.requestFinacialCalendar();
            }
        }
    }

    @Override
    public void refreshData() {
        if (viewPager.getCurrentItem() == 0) {
            if (newsFragment == null) {
                newsFragment = new DynamicNewsFragment();
                Bundle args = new Bundle();
                args.putInt("commandType", 0);
                newsFragment.setArguments(args);
            }
            newsFragment.requestNews();
            getFragment(0);

        } else if (viewPager.getCurrentItem() == 1) {
            if (depthFragment == null) {
                depthFragment = new DynamicDepthFragment();
                Bundle args = new Bundle();
                args.putInt("commandType", 0);
                depthFragment.setArguments(args);
            }
            depthFragment.requestDepthList();
            getFragment(1);
        } else if (viewPager.getCurrentItem() == 2) {
            if (fragment24H == null) {
                fragment24H = new Dynamic24HFragment();
                Bundle args = new Bundle();
                args.putInt("commandType", 1);
                fragment24H.setArguments(args);
            }
            fragment24H.requestHours();
            getFragment(2);
        } else if (viewPager.getCurrentItem() == 3) {
            if (calendarFragment == null) {
                calendarFragment = new FinacialCalendarFragment();
                Bundle args = new Bundle();
                args.putInt("commandType", 2);
                calendarFragment.setArguments(args);
            }
            calendarFragment.requestFinacialCalendar();
            getFragment(3);

        } else if (viewPager.getCurrentItem() == 4) {
            if (allFragment == null) {
                allFragment = new DynamicAllFragment();
                Bundle args = new Bundle();
                args.putInt("commandType", 2);
                allFragment.setArguments(args);
            }
            allFragment.requestFeed();
            getFragment(4);

        }
    }

    public void showFirstTab() {
        viewPager.setCurrentItem(0, true);
        refreshData();
    }

    @Override
    protected void updateViewData(int what, String result) {
        try {
            super.updateViewData(what, result);
            if (what == 0x20b) {
                if (newsFragment == null) {
                    newsFragment = new DynamicNewsFragment();
                    Bundle args = new Bundle();
                    args.putInt("commandType", 0);
                    newsFragment.setArguments(args);
                }
                newsFragment.onRequestMessage(what, result);
            } else if (what == 0x1d8) {
                if (allFragment == null) {
                    allFragment = new DynamicAllFragment();
                    Bundle args = new Bundle();
                    args.putInt("commandType", 1);
                    allFragment.setArguments(args);
                }
                allFragment.onRequestMessage(what, result);

            } else if (what == 0x20a) {
                if (fragment24H == null) {
                    fragment24H = new Dynamic24HFragment();
                    Bundle args = new Bundle();
                    args.putInt("commandType", 1);
                    fragment24H.setArguments(args);
                }

                fragment24H.onRequestMessage(what, result);

            } else if (what == 0x62) {
                if (viewPager.getCurrentItem() == 0) {
                    if (newsFragment == null) {
                        newsFragment = new DynamicNewsFragment();
                        Bundle args = new Bundle();
                        args.putInt("commandType", 0);
                        newsFragment.setArguments(args);
                    }

                    newsFragment.onRequestMessage(what, result);
                } else if (viewPager.getCurrentItem() == 2) {
                    if (allFragment == null) {
                        allFragment = new DynamicAllFragment();
                        Bundle args = new Bundle();
                        args.putInt("commandType", 2);
                        allFragment.setArguments(args);
                    }
                    allFragment.onRequestMessage(what, result);
                }
            } else if (what == 0x246) {
                if (calendarFragment == null) {
                    calendarFragment = new FinacialCalendarFragment();
                    Bundle args = new Bundle();
                    args.putInt("commandType", 1);
                    calendarFragment.setArguments(args);
                }
                calendarFragment.onRequestMessage(what, result);
            }else if (what == 0x25d) {
                if (depthFragment == null) {
                    depthFragment = new DynamicDepthFragment();
                    Bundle args = new Bundle();
                    args.putInt("commandType", 0);
                    depthFragment.setArguments(args);
                }
                depthFragment.onRequestMessage(what, result);
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (receiver != null) {
            try {
                unregisterReceiver(receiver);
            } catch (IllegalArgumentException e) {
            }
            receiver = null;
        }
        DaoFactory.createQuoteActivityDao().close();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            if (System.currentTimeMillis() - lastBackPressTime > 2000) {
                Toast toast = Toast.makeText(this, "再按一次返回键退出程序", Toast.LENGTH_SHORT);
                if (!(toast instanceof Toast)) {
                    toast.show();
                } else {
                    VdsAgent.showToast(toast);
                }
                lastBackPressTime = System.currentTimeMillis();
            } else {
                TradePzAuthManager.tradeCert = null;
                finish();
            }
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onItemSelected(int index) {

    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        switch (view.getId()) {
            case R.id.bbsInformBtn:
                if (!UserManager.checkLogin(this)) {
                    if (this instanceof DynamicActivity1) {
                        TrackingHelper.trackEvent(this,"statu_message");
                    }
                    hideInformRedDot();
                    moveNextActivity(MessageCenterActivity.class, null);
                }
                break;
            case R.id.editBbsLayout:
                ActivityRequestContext atx= new ActivityRequestContext();
                atx.setIndex(0);
                atx.setFid("null");
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putSerializable("initRequest", atx);
                intent.putExtras(bundle);
                intent.setClass(this, StockTalkActivity.class);
                startActivity(intent);
                break;
            case R.id.reload_btn:
                //重新加载网络
                if (NetworkUtil.isNetworkAvailable()) {
                    refreshData();
                    networkUnavailableLayout.setVisibility(View.GONE);
                    viewPager.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

}
