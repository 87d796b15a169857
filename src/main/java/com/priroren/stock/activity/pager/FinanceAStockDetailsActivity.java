/*
 * Shows one of three financial statements for a stock as swipeable pages, with report-period tabs
 * above and a row of dots marking the current page. onCreate reads the launch request in initData
 * and builds the tabs. requestData then queues a request whose ID (426, 427 or 428) follows the
 * statement type. updateViewData turns the matching response into one page per value-list entry
 * and installs a new pager adapter. Checking a period tab stores timeType and calls
 * reloadFragments, which clears the fragments and calls ActivityNavigator.openFinanceAStock.
 * fragments and titles are rebuilt together and must stay the same length.
 */
package com.priroren.stock.activity.pager;

import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.priroren.stock.R;
import com.priroren.stock.activity.basic.ActivityRequestContext;
import com.priroren.stock.activity.basic.SystemBasicSubActivity;
import com.priroren.stock.data.entity.FinanceAStockDetailsResponse;
import com.priroren.stock.data.entity.KeyValueData;
import com.priroren.stock.data.helper.ActivityNavigator;
import com.priroren.stock.data.helper.DeviceInfo;
import com.priroren.stock.data.resolver.impl.CommonResponseParser;
import com.priroren.stock.fragment.FinanceAStockDetailsFragment;
import com.priroren.stock.log.Logger;
import com.priroren.stock.tool.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * A股财务报表详情页
 */
public class FinanceAStockDetailsActivity extends SystemBasicSubActivity {
    /**
     * Page titles for statement types 0, 1 and 2. type indexes this array both for the single-page
     * title and as the prefix of each per-entry title.
     */
    String[] typeNames = new String[] {"利润表","资产负债表","现金流量表"};

    /**
     * Labels for the report-period tabs. A label's position is used as its button id, so it
     * becomes the timeType sent as the "type" request parameter.
     */
    String[] timeTypeNames = new String[] {"最新","年报","中报","一季报","三季报"};
    RadioGroup dotIndexGroup;

    private String title;
    /**
     * Report-period index. It is set from the launch request, overwritten when a period tab is
     * checked, and then passed on by reloadFragments.
     */
    private int timeType;
    RadioGroup timeTypeGroup;
    /**
     * Statement index that chooses both the request ID in requestData and the page name from
     * typeNames.
     */
    private int type;

    /**
     * Pages for the current response. The list is replaced as a whole on each response, together
     * with titles, and is read by MyPagerAdapter.
     */
    List<FinanceAStockDetailsFragment> fragments;
    List<String> titles;
    /**
     * Pager position. It is reset to 0 on each response and updated by PageChangeListener.
     */
    private int currentPage = 0;

    @Override
    protected void setLayout() {
        setContentView(R.layout.finance_astock_details);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views must be looked up before initData, because initData builds the tabs inside
        // timeTypeGroup.
        initViews();
        initData();
        refreshData();
    }


    @Override
    @Instrumented
    protected void onNewIntent(Intent intent) {
        VdsAgent.onNewIntent(this, intent);
        super.onNewIntent(intent);
        // A null intent, or one without extras, leaves the screen as it is.
        if (intent != null) {
            Bundle extras = intent.getExtras();
            if (extras != null) {
                // When the extra holds a request, it is also queued through
                // addRequestToRequestCache before the screen's own data request.
                initRequest = (ActivityRequestContext) extras.getSerializable("initRequest");
                if (initRequest != null) {
                    addRequestToRequestCache(initRequest);
                }
                // Rebuilds the period tabs from the new request, so the checked tab follows the
                // new timeType.
                initData();//更新上层参数，等待界面刷新

                refreshData();//刷新
            }

        }
    }

    /**
     * 初始化界面
     */
    private void initViews() {

        dotIndexGroup = (RadioGroup) findViewById(R.id.rg_dot_index);
        timeTypeGroup = (RadioGroup) findViewById(R.id.rg_time_type);
    }

    private void initData() {
        // The inherited title-bar refresh button is hidden on this screen. innerCode below is also
        // an inherited field.
        titleRefreshBtn.setVisibility(View.GONE);

        title = initRequest.getTitle();
        innerCode = initRequest.getInnerCode();
        timeType = initRequest.getTimeType();
        // A type above typeNames.length falls back to 0. For example, a type of 5 becomes 0, while
        // 1 stays 1.
        type = initRequest.getType() > typeNames.length ? 0 : initRequest.getType();
        // The tabs are built after timeType is read, so the tab at that index starts out checked.
        buildTimeTypeTabs(timeType);
    }

    /**
     * 保存Fragment状态
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * 恢复Fragment状态
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    /**
     * Removes every non-null fragment with commitAllowingStateLoss, which lets the removal commit
     * even after state has been saved. It then hands type, timeType, innerCode and title to
     * ActivityNavigator.openFinanceAStock. If the manager returns a null fragment list, nothing is
     * removed and no navigation happens.
     */
    private void reloadFragments() {//重新加载fragment
        List<Fragment> listFragments = getSupportFragmentManager().getFragments();
        if (listFragments != null) {
            for (Fragment frag : listFragments) {
                if (frag != null) {
                    getSupportFragmentManager().beginTransaction().remove(frag).commitAllowingStateLoss();
                }
            }
            ActivityNavigator.openFinanceAStock(type, timeType, innerCode, title);
        }
    }

    @Override
    protected void refreshData() {
        requestData();
    }

    protected void requestData() {
        // Each call builds a new request. The stock code and the period index go in as key/value
        // parameters, and the request ID is chosen by type.
        ActivityRequestContext activityRequestContext = new ActivityRequestContext();
        List<KeyValueData> keyValueDatas = new ArrayList<>();
        keyValueDatas.add(new KeyValueData("code", innerCode));
        keyValueDatas.add(new KeyValueData("type", timeType));
        switch (type) {
            case 0://利润表
                activityRequestContext.setRequestID(426);
                break;
            case 1://资产负债表
                activityRequestContext.setRequestID(427);
                break;
            case 2://现金流量表
                activityRequestContext.setRequestID(428);
                break;
            // A type outside 0 to 2 leaves the request ID unset.
            default:
                break;
        }

        activityRequestContext.setKeyValueDatas(keyValueDatas);
        // updateViewData acts only on IDs 426, 427 and 428, which are the three IDs set above.
        addRequestToRequestCache(activityRequestContext);

    }

    @Override
    public void updateViewData(int requestID, String data) {
        super.updateViewData(requestID, data);
        if (requestID == 426 || requestID == 427 || requestID == 428) {//利润表 or 资产负债表 or 现金流量表
            // A null parse result leaves the current pages untouched.
            FinanceAStockDetailsResponse financeAStockDetailsResponse = CommonResponseParser.fromJson2(data, FinanceAStockDetailsResponse.class);
            if (financeAStockDetailsResponse != null) {
                fragments = new ArrayList<>();
                titles = new ArrayList<>();
                // If either list is empty, a single page is built with null data and index 0,
                // titled with the plain statement name.
                if (StringUtils.isEmpty(financeAStockDetailsResponse.getNamelist()) || StringUtils.isEmpty(financeAStockDetailsResponse.getVallist())) {
                    currentPage = 0;//初始页为第一个页面
                    fragments.add(new FinanceAStockDetailsFragment(this, currentPage, requestID, null));
                    titles.add(typeNames[type]);
                } else {
                    currentPage = 0;//初始页为第一个页面
                    // Builds one page per value-list entry, each given the full response text and
                    // its own index. The title appends the entry's first cell, so an entry whose
                    // list starts with X yields the statement name followed by "(X)".
                    for (int i = 0; i < financeAStockDetailsResponse.getVallist().size(); i++) {
                        fragments.add(new FinanceAStockDetailsFragment(this, i, requestID, data));
                        titles.add(typeNames[type] + "(" + financeAStockDetailsResponse.getVallist().get(i).getList().get(0) + ")");
                    }
                }

                ViewPager pager = (ViewPager) findViewById(R.id.pager);
                // A new adapter is installed on each response, so the pager reads the freshly
                // built fragments and titles.
                pager.setAdapter(new MyPagerAdapter(getSupportFragmentManager()));

                // Converts 4 dp to pixels using the current display density. At a density of 2.0
                // this gives an 8 px gap between pages.
                int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
                pager.setPageMargin(pageMargin);
                pager.setOnPageChangeListener(new PageChangeListener());
                pager.setCurrentItem(currentPage);
                // The dot row is shown only with two or more pages. INVISIBLE rather than GONE
                // keeps its space in the layout.
                if (titles != null && titles.size() > 1) {
                    dotIndexGroup.setVisibility(View.VISIBLE);
                } else {
                    dotIndexGroup.setVisibility(View.INVISIBLE);
                }
                // This call also sets the title bar text to the first page's title.
                buildDotIndicator(currentPage);
            }
        }
    }

    /**
     * 生成报告期类型TAB
     */
    private void buildTimeTypeTabs(final int selectedPosition) {
        // Old tabs are cleared first, because initData calls this method again from onNewIntent.
        timeTypeGroup.removeAllViews();
        for (int i = 0; i < timeTypeNames.length; i++) {
            RadioButton radioButton = new RadioButton(FinanceAStockDetailsActivity.this);
            // A transparent button drawable hides the radio circle, leaving only the coloured text
            // cell.
            radioButton.setButtonDrawable(android.R.color.transparent);
            radioButton.setPadding(15, 15, 15, 15);
            radioButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            radioButton.setGravity(Gravity.CENTER);
            if (selectedPosition == i) {
                radioButton.setBackgroundColor(getResColor(R.color.color_standard_red));
                radioButton.setTextColor(getResColor(R.color.white));
                // The initial checked state is set before the listener is attached below, so
                // building the tabs does not trigger reloadFragments.
                radioButton.setChecked(true);
            } else {
                radioButton.setBackgroundColor(getResColor(R.color.gray_f2));
                radioButton.setTextColor(getResColor(R.color.black));
                radioButton.setChecked(false);
            }


            RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.MATCH_PARENT, RadioGroup.LayoutParams.MATCH_PARENT);
            params.weight = 1.0f;
            radioButton.setLayoutParams(params);
            // The id equals the index into timeTypeNames and is read back as the new timeType.
            radioButton.setId(i);
            radioButton.setText(timeTypeNames[i]);
            timeTypeGroup.addView(radioButton);
            //加线
            View view = new View(FinanceAStockDetailsActivity.this);
            // A 1 px wide view after each button acts as a divider, including after the last
            // button.
            view.setLayoutParams(new RelativeLayout.LayoutParams(1, RelativeLayout.LayoutParams.MATCH_PARENT));
            timeTypeGroup.addView(view);

            radioButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                @Instrumented
                public void onCheckedChanged(final CompoundButton buttonView, boolean isChecked) {
                    VdsAgent.onCheckedChanged(this, buttonView, isChecked);
                    if (isChecked) {
                        buttonView.setBackgroundColor(getResColor(R.color.color_standard_red));
                        buttonView.setTextColor(getResColor(R.color.white));
                        // Checking a tab records its id as timeType and reloads the pages. When
                        // the group unchecks the previous tab, the else branch restores that tab's
                        // grey style.
                        timeType = buttonView.getId();
                        reloadFragments();//重新加载fragment
                    } else {
                        buttonView.setBackgroundColor(getResColor(R.color.gray_f2));
                        buttonView.setTextColor(getResColor(R.color.black));
                    }
                }
            });
        }
    }

    private void buildDotIndicator(final int selectedPosition) {
        // The dots are rebuilt from scratch on each call, one per title.
        dotIndexGroup.removeAllViews();
        for (int i = 0; i < titles.size(); i++) {
            RadioButton radioButton = new RadioButton(FinanceAStockDetailsActivity.this);
            radioButton.setPadding(0, 0, 0, 0);

            // Each dot is a 6 dp square with a 4 dp top margin. Every dot after the first also
            // gets a 6 dp left gap.
            RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(DeviceInfo.dpToPx(6f, this), DeviceInfo.dpToPx(6f, this));
            params.setMargins(DeviceInfo.dpToPx(6f, this), DeviceInfo.dpToPx(4f, this), 0, 0);
            if (i == 0) {
                params.setMargins(0, DeviceInfo.dpToPx(4f, this), 0, 0);
            }

            radioButton.setLayoutParams(params);
            radioButton.setGravity(Gravity.CENTER);
            radioButton.setBackgroundResource(R.drawable.shape_base_rounded);//设置背景图
            if (selectedPosition == i) {
                // The title bar shows the selected page's title.
                titleNameView.setText(titles.get(selectedPosition));
                ((GradientDrawable) radioButton.getBackground()).setColor(getResColor(R.color.hot_red));//设置背景颜色
                radioButton.setChecked(true);
            } else {
                ((GradientDrawable) radioButton.getBackground()).setColor(getResColor(R.color.color_normal_bg));//设置背景颜色
                radioButton.setChecked(false);
            }
            // The id is the page index, matching the position passed in.
            radioButton.setId(i);
            radioButton.setText(titles.get(i));
            dotIndexGroup.addView(radioButton);

            radioButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                @Instrumented
                public void onCheckedChanged(final CompoundButton buttonView, boolean isChecked) {
                    VdsAgent.onCheckedChanged(this, buttonView, isChecked);
                    if (isChecked) {
                        titleNameView.setText(titles.get(selectedPosition));
                        ((GradientDrawable) buttonView.getBackground()).setColor(getResColor(R.color.hot_red));
                    } else {
                        ((GradientDrawable) buttonView.getBackground()).setColor(getResColor(R.color.color_normal_bg));
                    }
                }
            });
        }
    }

    /**
     * Serves pages straight from the fragments and titles fields. The count comes from titles, so
     * both lists must be the same length.
     */
    public class MyPagerAdapter extends FragmentPagerAdapter {
        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }

        @Override
        public int getCount() {
            return titles.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }
    }

    /**
     * ViewPage切换监听
     */
    class PageChangeListener implements ViewPager.OnPageChangeListener {
        //当滑动状态改变时调用
        @Override
        public void onPageScrollStateChanged(int state) {
        }

        //当前页面被滑动时调用
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        //当新的页面被选中时调用
        @Override
        public void onPageSelected(int position) {
            // Stores the page and redraws all dots with the new selection, which also updates the
            // title bar text.
            currentPage = position;
            Logger.logDebug("onPageSelected", "onPageSelected " + position);
            //选中的页面
            buildDotIndicator(position);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
