/*
 * Shows the user's coin balance with two tabs, tasks and exchange, inside a pull-to-refresh scroll
 * view. onCreate builds the views, then the pager, then sends request 353 with the user token. The
 * response fills the title, the button text and the balance row and hands the task list to the
 * task fragment. createFragment keeps one instance per tab, and both the adapter and the page
 * listener go through it, so they share those instances. Response 356 with result "1" shows a
 * sign-in toast and reloads.
 */
package com.priroren.stock.activity.pager;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.priroren.stock.R;
import com.priroren.stock.activity.basic.ActivityRequestContext;
import com.priroren.stock.activity.basic.SystemBasicScrollActivity;
import com.priroren.stock.data.entity.CoinLoginSignResponse;
import com.priroren.stock.data.entity.CoinTaskResponse;
import com.priroren.stock.data.entity.KeyValueData;
import com.priroren.stock.data.helper.NiucoinNavigator;
import com.priroren.stock.data.helper.UserManager;
import com.priroren.stock.data.resolver.impl.CoinResponseParser;
import com.priroren.stock.fragment.NiucoinExchangeFragment;
import com.priroren.stock.fragment.NiucoinTaskFragment;
import com.priroren.stock.tool.ToastTool;
import com.priroren.stock.ui.component.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述：牛币余额
 */
public class NiucoinActivity extends SystemBasicScrollActivity {
    LayoutInflater inflater;
    View contentView;
    /**
     * Created in setupPager before refreshData sends the first request; updateViewData calls
     * setTaskList on it without a null check.
     */
    NiucoinTaskFragment taskFragment;
    NiucoinExchangeFragment exchangeFragment;
    /**
     * Last parsed 353 response, kept so the task list can be pushed again when the first tab is
     * selected.
     */
    CoinTaskResponse taskResponse;
    /**
     * 牛币余额
     */
    TextView balanceView;
    /**
     * 牛币数量
     */
    TextView coinNumView;

    /**
     * 牛币详情
     */
    LinearLayout balanceLayout;

    /**
     * 操作按钮
     */
    TextView opButton;

    private PagerSlidingTabStrip tabStrip;
    private ViewPager viewPager;

    /**
     * Tab labels; their count of two fixes the pager size and the positions createFragment is
     * asked for.
     */
    private static String[] titles = new String[] { "任务", "兑换" };
    private MyPagerAdapter pagerAdapter;

    /**
     * Indicator colour in 0xAARRGGBB form, fully opaque.
     */
    private int indicatorColor = 0xffef3c3c;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: views must exist before setupPager wires them, and the task fragment
        // before the response to refreshData reaches updateViewData.
        super.onCreate(savedInstanceState);
        initViews();
        setupPager();
        refreshData();
    }

    private void initViews() {
        titleNameView.setText("牛币余额");
        inflater = LayoutInflater.from(this);
        contentView = inflater.inflate(R.layout.niucoin_layout, null);
        scrollView.addView(contentView);
        // fillViewport stretches the inflated content to the scroll view's full height, leaving
        // room for the ViewPager.
        scrollView.setFillViewport(true);
        pullRefreshScrollView.setPullLoadEnabled(true);
        tabStrip = (PagerSlidingTabStrip) contentView.findViewById(R.id.tabs);
        viewPager = (ViewPager) contentView.findViewById(R.id.pager);
        pagerAdapter = new MyPagerAdapter(this.getSupportFragmentManager());

        balanceView = (TextView) contentView.findViewById(R.id.balance_tv);
        coinNumView = (TextView) contentView.findViewById(R.id.coin_num);

        balanceLayout = (LinearLayout) contentView.findViewById(R.id.balance_layout);
        balanceLayout.setOnClickListener(clickListener);

        opButton = (TextView) findViewById(R.id.op_btn);
        opButton.setOnClickListener(clickListener);
    }

    private void setupPager() {
        // Creates the task fragment up front so taskFragment is non-null before any response;
        // otherwise the adapter would create it only when getItem runs.
        this.createFragment(0);
        viewPager.setAdapter(pagerAdapter);
        // 4 dp converted to pixels for the current density, for example 8 px at density 2.0.
        final int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources()
                .getDisplayMetrics());
        viewPager.setPageMargin(pageMargin);
        tabStrip.setViewPager(viewPager);
        tabStrip.updateTabStyles();
        applyIndicatorColor(indicatorColor);
        viewPager.setCurrentItem(0, true);
        tabStrip.setOnPageChangeListener(new TabPageListener());
        // With only two tabs, a limit of 2 keeps both fragments alive while switching.
        viewPager.setOffscreenPageLimit(2);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Brings the tab highlight back in line with the page the pager shows when the screen
        // returns.
        int itemId = viewPager.getCurrentItem();
        tabStrip.updateSelectedTab(itemId);
    }

    View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        @Instrumented
        public void onClick(View v) {
            VdsAgent.onClick(this, v);
            int id = v.getId();
            // The balance row opens the coin detail screen, and op_btn opens the top-up flow.
            if (id == R.id.balance_layout) {
                // 牛币余额
                moveNextActivity(NiucoinDetailActivity.class, false);
            } else if (id == R.id.op_btn) {
                // 调用牛币充值的通用方法
                NiucoinNavigator.openNiucoinCharge(NiucoinActivity.this);
            }
        }
    };

    @Override
    protected void pullDownRefresh() {

    }

    @Override
    protected void setLayout() {
        setContentView(R.layout.commonscroll_button);
    }

    @Override
    protected void refreshData() {
        // Request 353 carries only the user token; its answer is handled in updateViewData.
        ActivityRequestContext requestContext = new ActivityRequestContext();
        requestContext.setRequestID(353);
        List<KeyValueData> requestDatas = new ArrayList<KeyValueData>();
        requestDatas.add(new KeyValueData("userToken", UserManager.getToken()));
        requestContext.setKeyValueDatas(requestDatas);
        this.addRequestToRequestCache(requestContext);
    }

    private void applyIndicatorColor(int color) {
        tabStrip.setIndicatorColor(color);
        this.indicatorColor = color;
    }

    /**
     * Lazily creates and caches one fragment per tab, and any position other than 0 or 1 gives
     * null. MyPagerAdapter.getItem calls this, so the pager and the listener share the same
     * instances.
     */
    private Fragment createFragment(int position) {
        Fragment fragment = null;
        switch (position) {
            case 0:
                if (taskFragment == null) {
                    taskFragment = new NiucoinTaskFragment();
                }
                fragment = taskFragment;
                break;
            case 1:
                if (exchangeFragment == null) {
                    exchangeFragment = new NiucoinExchangeFragment();
                }
                fragment = exchangeFragment;
                break;
        }
        return fragment;
    }

    class TabPageListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            createFragment(position);
            // Selecting the task tab again reapplies the stored task list, so the fragment shows
            // the latest loaded data.
            if (position == 0 && taskResponse != null) {
                if (taskFragment == null) {
                    taskFragment = new NiucoinTaskFragment();
                }
                taskFragment.setTaskList(taskResponse.getWork());
            }
        }

        @Override
        public void onPageScrollStateChanged(int position) {

        }
    }

    public class MyPagerAdapter extends FragmentPagerAdapter {

        public MyPagerAdapter(FragmentManager frgMgr) {
            super(frgMgr);
        }

        @Override
        public Fragment getItem(int position) {
            return createFragment(position);
        }

        @Override
        public int getCount() {
            // Two pages, one per title.
            return titles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }
    }

    @Override
    protected void updateViewData(int requestId, String content) {
        super.updateViewData(requestId, content);
        // completeRefresh runs before parsing, so the pull indicator stops even when the response
        // cannot be parsed.
        if (requestId == 353) {
            this.completeRefresh();
            taskResponse = CoinResponseParser.parseCoinTask(content);
            if (taskResponse != null) {
                bindCoinInfo();
                taskFragment.setTaskList(taskResponse.getWork());
            }
        } else if (requestId == 356) {
            CoinLoginSignResponse response = CoinResponseParser.parseCoinLoginSign(content);
            // Only result "1" counts as a successful sign-in; it then sends request 353 again to
            // reload the balance.
            if (response != null && "1".equals(response.getResult())) {
                ToastTool.showToast("签到成功");
                refreshData();
            }
        }
    }

    /**
     * Fills the title and button text from the response. The first dic entry's key goes to
     * balanceView and its value to coinNumView, and both stay unchanged when dic is null or empty.
     */
    private void bindCoinInfo() {
        titleNameView.setText(taskResponse.getTitle());
        opButton.setText(taskResponse.getBtnText());
        if (taskResponse.getDic() != null && taskResponse.getDic().size() > 0) {
            balanceView.setText(taskResponse.getDic().get(0).getKey());
            coinNumView.setText(taskResponse.getDic().get(0).getValue());
        }

    }

}
