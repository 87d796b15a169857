package com.priroren.stock.activity.pager;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.mikephil.charting.charts.HorizontalBarChart;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.priroren.stock.R;
import com.priroren.stock.activity.basic.ActivityRequestContext;
import com.priroren.stock.activity.basic.ActivityRequestContextFactory;
import com.priroren.stock.activity.basic.SystemBasicImageActivity;
import com.priroren.stock.data.entity.FundPortfolioData;
import com.priroren.stock.data.entity.FundProfilesData;
import com.priroren.stock.data.entity.IEntityData;
import com.priroren.stock.data.helper.TabColorHelper;
import com.priroren.stock.fragment.TradeFragment;
import com.priroren.stock.image.chart.ChartEventListener;
import com.priroren.stock.position.PositionListener;
import com.priroren.stock.ui.component.StockTopicView;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Quote detail screen whose lower tabs change meaning with stockMark; the same tab id opens
 * different content for each group of marks.
 */
public class QuoteDetailsActivity extends SystemBasicImageActivity implements
        PositionListener, TradeFragment.TradeFragmentListener, ChartEventListener {

    /**
     * Parallel to timeTextIds: the same position in both arrays refers to the same period button,
     * so their order and length must stay matched.
     */
    private static int[] timeBtnIds = new int[]{// 按钮
            R.id.rtBtn, R.id.klBtn, R.id.weekKlBtn, R.id.monthKlBtn,
            R.id.rt5DayBtn, R.id.minuteKlBtn};

    private static int[] timeTextIds = new int[]{// 文字
            R.id.rtTv, R.id.klDayTv, R.id.klWeekTv, R.id.klMonthTv,
            R.id.rt5DayTv, R.id.klMinuteTv};

    RelativeLayout barChartTitleLayout;

    HorizontalBarChart barChart;

    LinearLayout barChartLayout;

    LinearLayout legendLayout;

    LinearLayout summaryLayout;

    TextView summaryTitleTv;

    TextView summaryValueTv;

    LinearLayout footerLayout;

    TextView footerTv;

    LinearLayout chartContainer;

    private ImageView arrowImage;

    private LinearLayout contentContainer;

    private FrameLayout contentFrame;

    private LinearLayout detailLayout2;

    private LinearLayout detailLayout4;

    private LinearLayout detailLayout5;
    // 基金概况需要用到
    private FundProfilesData fundProfile;

    private RelativeLayout bottomBarLayout;

    private int[] columnIds;

    private IEntityData stockData;

    private int[] tabTargetIds;

    private int[] tabLineIds;

    private StockTopicView topicView;

    private TextView klMinuteTv;

    // 基金持仓需要用到
    private Map<String, List<FundPortfolioData>> fundPortfolioMap = new HashMap<String, List<FundPortfolioData>>();

    /**
     * Labels for the minute K-line periods, indexed by the what value 0-4 of messageHandler
     * messages.
     */
    private final String[] klPeriodLabels = {"1\u5206", "5\u5206", "15\u5206", "30\u5206", "60\u5206"};

    /**
     * -1 means no minute period has been chosen yet; the -2 message relies on this to skip the
     * label update.
     */
    private int lastSelectedIndex = -1;

    private int firstFilterIndex = 0;

    private int pageOffset2 = 0;

    private int pageIndex = 1;

    /**
     * True only while tab 0 is shown; every other tab sets it back to false.
     */
    private boolean autoRefresh = true;

    /**
     * Holds the K-line request type picked in messageHandler; 5 until a minute period is selected.
     */
    private int klRequestType = 5;

    public class ItemHolder {
        TextView nameView;
        TextView priceText;
        TextView changeText;

        RelativeLayout rowLayout;

    }

    public class TitleHolder {
        TextView textView;
    }

    /**
     * 点击下标的底部显示
     */
    View.OnClickListener tabClickListener = new View.OnClickListener() {

        @Override
        @Instrumented
        public void onClick(View v) {
            VdsAgent.onClick(this, v);
            // The view id here is the tab position (0, 1, 2, ...), not a resource id, and is
            // compared against small integers below.
            int id = v.getId();
            // Every tab first resets to the shared content container with the detail layouts
            // hidden, so each branch below only turns on what it needs.
            contentContainer.setVisibility(View.VISIBLE);
            detailLayout2.setVisibility(View.GONE);

            detailLayout4.setVisibility(View.GONE);
            detailLayout5.setVisibility(View.GONE);
            TabColorHelper.updateTabVisibility(QuoteDetailsActivity.this, id, tabTargetIds,
                    tabLineIds);
            // Tab 0 is the same for every stockMark, so it is handled before the stockMark
            // dispatch.
            if (id == 0) {
                autoRefresh = true;
                contentContainer.setVisibility(View.VISIBLE);
                contentFrame.setVisibility(View.GONE);

                requestDetailList();

                if (topicView != null) {
                    // The topic view is moved back into the container after the content is
                    // cleared, so it stays the only child shown on tab 0.
                    contentContainer.removeAllViews();
                    contentContainer.addView(topicView);
                }

            } else {
                autoRefresh = false;
                // stockMark is compared as a string; marks not listed in any branch leave only the
                // shared reset above in effect.
                if ("1".equals(stockMark) || "2".equals(stockMark)) {
                    if (id == 1) {
                        contentFrame.setVisibility(View.GONE);
                        requestRealTime();
                    } else if (id == 2) {
                        contentFrame.setVisibility(View.GONE);

                        loadNoticeList();

                    } else if (id == 3) {
                        contentContainer.setVisibility(View.GONE);
                        contentFrame.setVisibility(View.VISIBLE);

                        showFragment(1);
                    } else if (id == 4) {
                        contentFrame.setVisibility(View.GONE);
                        showF10View(0);
                    }
                } else if ("3".equals(stockMark) || "4".equals(stockMark)) {
                    // For these marks the container is cleared and pageIndex follows the tab so
                    // the tab content fills it from empty.
                    contentContainer.removeAllViews();
                    pageIndex = id;
                    if (id == 1) {
                        showTabOne();
                    } else if (id == 2) {
                        showTabTwo();
                    } else if (id == 3) {
                        showTabThree();
                    }
                } else if ("5".equals(stockMark) || "21".equals(stockMark)) {
                    if (id == 1) {
                        contentFrame.setVisibility(View.GONE);
                        requestRealTime();
                    } else if (id == 2) {
                        contentFrame.setVisibility(View.GONE);
                        loadNoticeList();
                    } else if (id == 3) {
                        detailLayout2.setVisibility(View.VISIBLE);
                        contentContainer.setVisibility(View.GONE);
                        contentFrame.setVisibility(View.GONE);
                        // Ranking paging and the filter restart from the first page each time this
                        // tab is opened.
                        pageOffset2 = 0;
                        firstFilterIndex = 0;

                        requestStockRanking();
                    } else if (id == 4) {
                        detailLayout2.setVisibility(View.GONE);
                        contentContainer.setVisibility(View.GONE);
                        contentFrame.setVisibility(View.VISIBLE);
                        showFragment(0);
                    } else if (id == 5) {
                        detailLayout2.setVisibility(View.GONE);
                        // Mark 21 shows fragment 2 on tab 5, while mark 5 shows fragment 1.
                        if ("21".equals(stockMark)) {
                            contentContainer.setVisibility(View.GONE);
                            contentFrame.setVisibility(View.VISIBLE);
                            showFragment(2);
                        } else {
                            contentContainer.setVisibility(View.GONE);
                            contentFrame.setVisibility(View.VISIBLE);
                            showFragment(1);
                        }
                    } else if (id == 6) {
                        detailLayout2.setVisibility(View.GONE);
                        contentContainer.setVisibility(View.GONE);
                        contentFrame.setVisibility(View.VISIBLE);
                        showFragment(2);

                    }

                } else if ("6".equals(stockMark)) {

                    pageIndex = id;

                    if (id == 1) {
                        showStockRanking(0);
                    } else if (id == 2) {
                        showStockRanking(1);
                    }
                } else if ("8".equals(stockMark)) {
                    pageIndex = id;
                    if (id == 1) {
                        showStockRankingSecond(0);
                    } else if (id == 2) {
                        showStockRankingSecond(1);
                    }
                } else if ("15".equals(stockMark)) {
                    pageIndex = id;
                    if (id == 1) {
                        showTabOne();

                    } else if (id == 2) {
                        showTabTwo();
                    } else if (id == 3) {
                        showTabThreeLoad();
                    }
                } else if ("17".equals(stockMark) || "18".equals(stockMark)) {
                    if (id == 1) {
                        contentFrame.setVisibility(View.GONE);
                        requestAnalysis();
                    } else if (id == 2) {
                        contentFrame.setVisibility(View.GONE);
                        requestRealTime();
                    } else if (id == 3) {
                        detailLayout2.setVisibility(View.GONE);
                        contentContainer.setVisibility(View.GONE);
                        contentFrame.setVisibility(View.VISIBLE);
                        showFragment(0);
                    } else if (id == 4) {
                        contentFrame.setVisibility(View.GONE);
                        loadNoticeList();
                    } else if (id == 5) {
                        detailLayout2.setVisibility(View.VISIBLE);
                        contentContainer.setVisibility(View.GONE);
                        contentFrame.setVisibility(View.GONE);
                        pageOffset2 = 0;
                        firstFilterIndex = 0;

                        requestStockRanking();
                    }
                } else if ("14".equals(stockMark)) {
                    if (id == 1) {
                        requestRealTime();
                    } else if (id == 2) {
                        loadNoticeList();
                    } else if (id == 3) {
                        requestMarketInfo();
                    }
                } else if ("7".equals(stockMark)) {
                    if (id == 1) {
                        contentFrame.setVisibility(View.GONE);
                        requestRealTime();


                    } else if (id == 2) {
                        contentContainer.setVisibility(View.GONE);
                        contentFrame.setVisibility(View.VISIBLE);
                        showFragment(0);
                    } else if (id == 3) {
                        // Tab 3 shows a ranking list only for ETF data; a null stockData falls
                        // through to fragment 1.
                        if (stockData != null && 1 == stockData.isEtf()) {
                            contentFrame.setVisibility(View.GONE);
                            showStockRankingThird();
                        } else {
                            contentContainer.setVisibility(View.GONE);
                            contentFrame.setVisibility(View.VISIBLE);
                            showFragment(1);
                        }
                    } else if (id == 4) {
                        contentContainer.setVisibility(View.GONE);
                        contentFrame.setVisibility(View.VISIBLE);
                        showFragment(2);
                    }
                } else if ("10".equals(stockMark) || "11".equals(stockMark)) {

                    if (id == 1) {
                        detailLayout4.setVisibility(View.VISIBLE);
                        detailLayout5.setVisibility(View.GONE);
                        contentContainer.setVisibility(View.GONE);
                        // Fund profile data is fetched once; after it is loaded, returning to the
                        // tab only switches layouts.
                        if (fundProfile == null) {
                            showDialog(0);
                            requestCapitalFlow();
                        }
                    } else if (id == 2) {
                        detailLayout4.setVisibility(View.GONE);
                        detailLayout5.setVisibility(View.VISIBLE);
                        contentContainer.setVisibility(View.GONE);
                        // Holdings are requested only while the map is empty, so a loaded map is
                        // reused.
                        if (fundPortfolioMap == null || fundPortfolioMap.size() <= 0) {
                            showDialog(0);
                            requestOrderBook();
                        }
                    }
                } else if ("12".equals(stockMark) || "13".equals(stockMark) || "22".equals(stockMark)) {
                    if (id == 1) {
                        requestBasicInfo();
                    } else if (id == 2) {
                        requestQuoteDetail();
                    }
                }
            }

        }
    };


    Handler messageHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                // what 0-4 selects one of the minute K-line periods
                case 0:
                case 1:
                case 2:
                case 3:
                case 4:
                    bottomBarLayout.setVisibility(View.GONE);
                    chartContainer.setVisibility(View.GONE);
                    arrowImage.setVisibility(View.GONE);
                    // Index 5 is the minute K-line entry in timeBtnIds and timeTextIds, so the
                    // minute tab is highlighted whichever period is chosen.
                    TabColorHelper.updateTabs(QuoteDetailsActivity.this, 5, timeBtnIds,
                            timeTextIds, timeLineIds);

                    ActivityRequestContext context = ActivityRequestContextFactory
                            .createDatedRequest(
                                    columnIds[msg.what + 3 + 1], innerCode,
                                    stockCode, stockName, stockMark, "", requestMode);
                    timeType = context.getTimeType();
                    lastSelectedIndex = msg.what;

                    // lastSelectedIndex is only set from what 0-4, so it always indexes within the
                    // five klPeriodLabels entries here.
                    klMinuteTv.setText(klPeriodLabels[lastSelectedIndex]);

                    timeImageView.setKlDescription(klPeriodLabels[lastSelectedIndex]);

                    // initRequest must be replaced before resetChart and updateBottomBar, since
                    // the bottom bar reads its time type from it.
                    initRequest = context;
                    resetChart();
                    updateBottomBar(initRequest.getTimeType());
                    // The loading dialog is shown before the request is queued so it is already
                    // visible when the response arrives.
                    showDialog(0);
                    addRequestToRequestCache(context);

                    // The request type does not follow what directly: what 0 maps to 11 while what
                    // 1-4 map to 1-4, and the initial value 5 stands until the first minute period
                    // is picked.
                    if (msg.what == 0) {
                        klRequestType = 11;
                    } else if (msg.what == 1) {

                        klRequestType = 1;
                    } else if (msg.what == 2) {
                        klRequestType = 2;
                    } else if (msg.what == 3) {
                        klRequestType = 3;
                    } else if (msg.what == 4) {
                        klRequestType = 4;
                    }

                    break;
                // Restores the minute label after the period text was reset; skipped while no
                // minute period has been picked yet, because -1 would be out of range for
                // klPeriodLabels.
                case -2:// K线周期显示
                    if (lastSelectedIndex >= 0) {
                        klMinuteTv.setText(klPeriodLabels[lastSelectedIndex]);
                    }
                    break;
                default:
                    break;
            }
        }
    };

}
