/*
 * Shows a paged list of ranked traders and a filter panel that can replace it with a filtered
 * search. onCreate builds both panels and wires five seek-bar rows through one listener, which
 * tells them apart by each bar's integer tag. Responses come back through updateViewData, where
 * request ids 49 and 69 are parsed the same way as 58, the id this file sends for filtered
 * searches. lastRankedId decides whether a page replaces or extends rankingList, and isSearching
 * decides which request onLoadMore and refreshData send. The adapter reads rankingList directly,
 * so every change to the list is followed by notifyDataSetChanged.
 */
package com.priroren.stock.activity.pager;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.priroren.stock.R;
import com.priroren.stock.activity.basic.SystemBasicListActivity;
import com.priroren.stock.data.entity.GeniusRankingData;
import com.priroren.stock.data.helper.ActivityNavigator;
import com.priroren.stock.data.helper.GuideFlags;
import com.priroren.stock.data.helper.RankViewHelper;
import com.priroren.stock.data.resolver.impl.GeniusDataResolver;
import com.priroren.stock.image.basic.StockFormatter;
import com.priroren.stock.tool.StringUtils;
import com.priroren.stock.tool.ToastTool;

import java.util.ArrayList;
import java.util.List;

public class GeniusRankingActivity extends SystemBasicListActivity {
    /**
     * Backing list for the adapter. showRankingList swaps in the caller's list object, so later
     * appends and clears act on that same object.
     */
    private List<GeniusRankingData> rankingList = new ArrayList<GeniusRankingData>();
    private GeniusRankingAdapter rankingAdapter;
    private RelativeLayout geniusListLayout, geniusSearchLayout;
    /**
     * Filter values are captured from the text of the three visible rows when a search is
     * submitted. onLoadMore and refreshData reuse them, so later pages keep the same criteria.
     */
    private String mainTitle, searchTradeCount, searchWinRate, searchPeriod;
    /**
     * Paging cursor. "0" means the next response starts a fresh list; any other value is the
     * ranked value of the last row, and the response is appended. Example: after a first page of
     * 20 rows, onLoadMore sets it to the 20th row's getRanked().
     */
    private String lastRankedId = "0";
    /**
     * Type taken from the launching request. It picks the guide image, and type 4 shows yield
     * without a percent suffix.
     */
    private int requestType;
    //每月平均交易次数,胜率,平均持股周期,总交易笔数,粉丝数
    private TextView tradeTitle, tradeValue, tradeCountUnit, winRateTitle, winRateValue,
            periodTitle, periodValue, winRateUnit, periodUnit, tradeNumTitle, tradeNumValue,
            fansTitle, fansValue, tradeMinValue, tradeMaxValue, winRateMinValue, winRateMaxValue,
            periodMinValue, periodMaxValue, tradeNumMinValue, tradeNumMaxValue, fansMinValue,
            fansMaxValue, tradeMinDesc, tradeMaxDesc, winRateMinDesc, winRateMaxDesc,
            periodMinDesc, periodMaxDesc, tradeNumMinDesc, tradeNumMaxDesc, fansMinDesc, fansMaxDesc;
    private SeekBar tradeSeekBar, winRateSeekBar, periodSeekBar, tradeNumSeekBar, fansSeekBar;
    private LinearLayout tradeLayout, winRateLayout, periodLayout, tradeNumLayout, fansLayout;
    private RelativeLayout resetSearchValueView;
    private ImageView guideImage;
    /**
     * Each range is {min, max} for one seek bar. The max becomes the bar's max, so progress runs
     * 0..max and is shown as is. tradeNumRange is the exception: its bar runs 0..999 and the shown
     * value is shifted by one.
     */
    private int[] tradeCountRange = {0, 30};
    private int[] winRateRange = {0, 100};
    private int[] periodRange = {0, 120};//天数
    private int[] tradeNumRange = {1, 1000};
    private int[] fansRange = {0, 120};
    /**
     * Low/high captions shown under the left and right ends of each bar, in the same row order as
     * the ranges.
     */
    private String[] tradeCountDescs = {"偶尔", "频繁"};
    private String[] winRateDescs = {"低", "高"};
    private String[] periodDescs = {"短", "长"};
    private String[] tradeNumDescs = {"低", "高"};
    private String[] fansDescs = {"低", "高"};
    /**
     * Becomes true once a filter is submitted. From then on, paging and refresh send request 58
     * with the saved criteria instead of the initial request.
     */
    private boolean isSearching = false;

    @Override
    protected void setLayout() {
        setContentView(R.layout.geniusranking);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestID, initRequest, titleNameView, geniusSearchBtn, geniusSubmitBtn and listView are
        // not declared in this class and come from the superclass.
        requestID = initRequest.getRequestID();
        requestType = initRequest.getType();
        mainTitle = initRequest.getMainTitleName();
        titleNameView.setText(mainTitle);
        guideImage = (ImageView) findViewById(R.id.guide_iv);
        geniusSearchLayout = (RelativeLayout) findViewById(R.id.geniusSearchLayout);
        // Starts in list mode with the search button hidden; the button only appears after a
        // filter is submitted.
        geniusSearchLayout.setVisibility(View.GONE);
        geniusListLayout = (RelativeLayout) findViewById(R.id.geniusListLayout);
        geniusListLayout.setVisibility(View.VISIBLE);
        geniusSearchBtn.setOnClickListener(onClickListener);
        geniusSearchBtn.setVisibility(View.GONE);
        geniusSubmitBtn.setOnClickListener(onClickListener);
        geniusSubmitBtn.setVisibility(View.GONE);
        // Every list method calls rankingAdapter.notifyDataSetChanged, so the adapter is created
        // and attached here, before any data is shown.
        rankingAdapter = new GeniusRankingAdapter(this);
        listView.setAdapter(rankingAdapter);
        tradeLayout = (LinearLayout) findViewById(R.id.tradeLayout);
        winRateLayout = (LinearLayout) findViewById(R.id.winRateLayout);
        periodLayout = (LinearLayout) findViewById(R.id.periodLayout);
        tradeNumLayout = (LinearLayout) findViewById(R.id.tradeNumLayout);
        fansLayout = (LinearLayout) findViewById(R.id.fansLayout);
        // The total-trades and fans rows are built below but hidden. Only the first three rows are
        // read when a search is submitted.
        tradeNumLayout.setVisibility(View.GONE);
        fansLayout.setVisibility(View.GONE);
        // Every row uses the same child ids, so each lookup goes through that row's own layout
        // rather than the activity.
        tradeTitle = (TextView) tradeLayout.findViewById(R.id.searchTitle);
        tradeValue = (TextView) tradeLayout.findViewById(R.id.searchValue);
        tradeCountUnit = (TextView) tradeLayout.findViewById(R.id.searchValue2);
        tradeTitle.setText("每月平均交易次数大于");
        tradeValue.setText("" + tradeCountRange[0]);
        tradeCountUnit.setText("次");
        tradeMinValue = (TextView) tradeLayout.findViewById(R.id.minValue);
        tradeMaxValue = (TextView) tradeLayout.findViewById(R.id.maxValue);
        tradeMinValue.setText("" + tradeCountRange[0]);
        tradeMaxValue.setText("" + tradeCountRange[1]);
        tradeSeekBar = (SeekBar) tradeLayout.findViewById(R.id.seekBar);
        // The bar's max equals the range max and progress starts at 0, which matches the displayed
        // minimum of 0.
        tradeSeekBar.setMax(tradeCountRange[1]);
        // The integer tag tells the shared seekBarListener which value label to update: 0 trade
        // count, 1 win rate, 2 period, 3 total trades, 4 fans.
        tradeSeekBar.setTag(0);
        tradeSeekBar.setOnSeekBarChangeListener(seekBarListener);
        tradeMinDesc = (TextView) tradeLayout.findViewById(R.id.minDesc);
        tradeMaxDesc = (TextView) tradeLayout.findViewById(R.id.maxDesc);
        tradeMinDesc.setText(tradeCountDescs[0]);
        tradeMaxDesc.setText(tradeCountDescs[1]);

        winRateTitle = (TextView) winRateLayout.findViewById(R.id.searchTitle);
        winRateValue = (TextView) winRateLayout.findViewById(R.id.searchValue);
        winRateUnit = (TextView) winRateLayout.findViewById(R.id.searchValue2);
        winRateTitle.setText("胜率大于");
        winRateValue.setText("" + winRateRange[0]);
        winRateUnit.setText("%");
        winRateMinValue = (TextView) winRateLayout.findViewById(R.id.minValue);
        winRateMaxValue = (TextView) winRateLayout.findViewById(R.id.maxValue);
        winRateMinValue.setText("" + winRateRange[0]);
        winRateMaxValue.setText("" + winRateRange[1]);
        winRateSeekBar = (SeekBar) winRateLayout.findViewById(R.id.seekBar);
        winRateSeekBar.setMax(winRateRange[1]);
        winRateSeekBar.setTag(1);
        winRateSeekBar.setOnSeekBarChangeListener(seekBarListener);
        winRateMinDesc = (TextView) winRateLayout.findViewById(R.id.minDesc);
        winRateMaxDesc = (TextView) winRateLayout.findViewById(R.id.maxDesc);
        winRateMinDesc.setText(winRateDescs[0]);
        winRateMaxDesc.setText(winRateDescs[1]);

        periodTitle = (TextView) periodLayout.findViewById(R.id.searchTitle);
        periodValue = (TextView) periodLayout.findViewById(R.id.searchValue);
        periodUnit = (TextView) periodLayout.findViewById(R.id.searchValue2);
        periodTitle.setText("平均持股周期大于");
        periodValue.setText("" + periodRange[0]);
        periodUnit.setText("天");
        periodMinValue = (TextView) periodLayout.findViewById(R.id.minValue);
        periodMaxValue = (TextView) periodLayout.findViewById(R.id.maxValue);
        periodMinValue.setText("" + periodRange[0]);
        periodMaxValue.setText("" + periodRange[1]);
        periodSeekBar = (SeekBar) periodLayout.findViewById(R.id.seekBar);
        periodSeekBar.setMax(periodRange[1]);
        periodSeekBar.setTag(2);
        periodSeekBar.setOnSeekBarChangeListener(seekBarListener);
        periodMinDesc = (TextView) periodLayout.findViewById(R.id.minDesc);
        periodMaxDesc = (TextView) periodLayout.findViewById(R.id.maxDesc);
        periodMinDesc.setText(periodDescs[0]);
        periodMaxDesc.setText(periodDescs[1]);

        tradeNumTitle = (TextView) tradeNumLayout.findViewById(R.id.searchTitle);
        tradeNumValue = (TextView) tradeNumLayout.findViewById(R.id.searchValue);
        tradeNumTitle.setText("总交易笔数大于");
        tradeNumValue.setText("" + tradeNumRange[0]);
        tradeNumMinValue = (TextView) tradeNumLayout.findViewById(R.id.minValue);
        tradeNumMaxValue = (TextView) tradeNumLayout.findViewById(R.id.maxValue);
        tradeNumMinValue.setText("" + tradeNumRange[0]);
        tradeNumMaxValue.setText("" + tradeNumRange[1]);
        tradeNumSeekBar = (SeekBar) tradeNumLayout.findViewById(R.id.seekBar);
        // The bar runs 0..999 so that adding 1 in the listener covers 1..1000. For example,
        // progress 0 shows 1 and progress 999 shows 1000.
        tradeNumSeekBar.setMax(tradeNumRange[1] - 1);
        tradeNumSeekBar.setTag(3);
        tradeNumSeekBar.setOnSeekBarChangeListener(seekBarListener);
        tradeNumMinDesc = (TextView) tradeNumLayout.findViewById(R.id.minDesc);
        tradeNumMaxDesc = (TextView) tradeNumLayout.findViewById(R.id.maxDesc);
        tradeNumMinDesc.setText(tradeNumDescs[0]);
        tradeNumMaxDesc.setText(tradeNumDescs[1]);

        fansTitle = (TextView) fansLayout.findViewById(R.id.searchTitle);
        fansValue = (TextView) fansLayout.findViewById(R.id.searchValue);
        fansTitle.setText("粉丝数大于");
        fansValue.setText("" + fansRange[0]);
        fansMinValue = (TextView) fansLayout.findViewById(R.id.minValue);
        fansMaxValue = (TextView) fansLayout.findViewById(R.id.maxValue);
        fansMinValue.setText("" + fansRange[0]);
        fansMaxValue.setText("" + fansRange[1]);
        fansSeekBar = (SeekBar) fansLayout.findViewById(R.id.seekBar);
        fansSeekBar.setMax(fansRange[1]);
        fansSeekBar.setTag(4);
        fansSeekBar.setOnSeekBarChangeListener(seekBarListener);
        fansMinDesc = (TextView) fansLayout.findViewById(R.id.minDesc);
        fansMaxDesc = (TextView) fansLayout.findViewById(R.id.maxDesc);
        fansMinDesc.setText(fansDescs[0]);
        fansMaxDesc.setText(fansDescs[1]);

        resetSearchValueView = (RelativeLayout) findViewById(R.id.resetSeachValue);
        // Tapping this view runs the filtered query the same way the submit button does.
        resetSearchValueView.setOnClickListener(onClickListener);
        // The guide image is displayed and marked as shown in the same step, so the mark does not
        // wait for the user to dismiss it; a tap only hides it.
        if (GuideFlags.shouldShowGeniusGuide(this, requestType)) {
            guideImage.setVisibility(View.VISIBLE);
            guideImage.setImageResource(GuideFlags.getGeniusGuideImage(requestType));
            guideImage.setOnClickListener(onClickListener);
            GuideFlags.markGeniusGuideShown(this, requestType);
        }
        // When both id and type are -1, the activity opens straight into the filter panel with no
        // list shown, and no data request is made here.
        if (requestID == -1 && requestType == -1) {
            geniusSearchLayout.setVisibility(View.VISIBLE);
            geniusListLayout.setVisibility(View.GONE);
            geniusSearchBtn.setVisibility(View.GONE);
            titleNameView.setText("牛人筛选");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * One listener serves four views, told apart by view id.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        @Instrumented
        public void onClick(View view) {
            VdsAgent.onClick(this, view);
            int viewID = view.getId();
            if (viewID == R.id.resetSeachValue) { //按当前筛选条件查询,显示筛选结果
                geniusSearchLayout.setVisibility(View.GONE);
                geniusListLayout.setVisibility(View.VISIBLE);
                geniusSearchBtn.setVisibility(View.VISIBLE);
                // Values are read from the label text, which the seek-bar listener keeps equal to
                // the current progress. They are therefore strings such as "5", "60" or "30".
                searchTradeCount = tradeValue.getText().toString();
                searchWinRate = winRateValue.getText().toString();
                searchPeriod = periodValue.getText().toString();
                isSearching = true;
                // Clearing the list and resetting lastRankedId to "0" before the request makes the
                // case-58 response replace the list. It also lets the empty-result toast fire when
                // nothing matches.
                clearRankingList();
                lastRankedId = "0";
                titleNameView.setText("筛选结果");
                // Request id 58 is the one updateViewData handles as filter results.
                ActivityNavigator.requestMatchWinRate(58, lastRankedId, searchTradeCount, searchWinRate, searchPeriod);
            } else if (viewID == R.id.geniusSearchBtn) { //搜索按钮,弹出筛选界面
                geniusSearchLayout.setVisibility(View.VISIBLE);
                geniusListLayout.setVisibility(View.GONE);
                geniusSearchBtn.setVisibility(View.GONE);
                titleNameView.setText("牛人筛选");
            } else if (viewID == R.id.geniusSubmitBtn) { //筛选提交按钮,隐藏筛选界面
                geniusSearchLayout.setVisibility(View.GONE);
                geniusListLayout.setVisibility(View.VISIBLE);
                geniusSearchBtn.setVisibility(View.VISIBLE);
                // Same steps as the reset branch, except the title is left unchanged.
                searchTradeCount = tradeValue.getText().toString();
                searchWinRate = winRateValue.getText().toString();
                searchPeriod = periodValue.getText().toString();
                isSearching = true;
                clearRankingList();
                lastRankedId = "0";
                ActivityNavigator.requestMatchWinRate(58, lastRankedId, searchTradeCount, searchWinRate, searchPeriod);
            } else if (viewID == R.id.guide_iv) {
                guideImage.setVisibility(View.GONE);
            }
        }
    };
    /**
     * Updates the value label of whichever row moved; the search values are read back from these
     * labels on submit.
     */
    SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {

        @Override
        @Instrumented
        public void onStopTrackingTouch(SeekBar arg0) {
            VdsAgent.onStopTrackingTouch(this, arg0);
        }

        @Override
        public void onStartTrackingTouch(SeekBar arg0) {
        }

        @Override
        public void onProgressChanged(SeekBar arg0, int arg1, boolean arg2) {
            // The tag was set in onCreate; a bar without an Integer tag would fail this cast.
            int tag = (Integer) arg0.getTag();
            if (tag == 0) {
                tradeValue.setText("" + arg1);
            } else if (tag == 1) {
                winRateValue.setText("" + arg1);
            } else if (tag == 2) {
                periodValue.setText("" + arg1);
            } else if (tag == 3) {
                //进度从0开始,总交易笔数最小为1
                tradeNumValue.setText("" + (arg1 + 1));
            } else if (tag == 4) {
                fansValue.setText("" + arg1);
            }
        }
    };

    public void showRankingList(List<GeniusRankingData> rankingList) {
        // For a first page, the given list itself replaces the current one rather than a copy of
        // it. The view is then redrawn and the refresh state ends.
        this.rankingList = rankingList;
        rankingAdapter.notifyDataSetChanged();
        stopRefreshing();
    }

    public void appendRankingList(List<GeniusRankingData> rankingList) {
        // Adds a later page to the end of the current list.
        this.rankingList.addAll(rankingList);
        rankingAdapter.notifyDataSetChanged();
        stopRefreshing();
    }

    public void clearRankingList() {
        // Does not stop refreshing or touch lastRankedId; callers reset the cursor themselves.
        rankingList.clear();
        rankingAdapter.notifyDataSetChanged();
    }

    @Override
    protected void updateViewData(int requestId, String content) {
        // Every branch parses with the same resolver. A null or empty page ends load-more and
        // leaves the rows already shown in place.
        super.updateViewData(requestId, content);
        List<GeniusRankingData> dataList;
        switch (requestId) {
            case 49:
            case 69:
                dataList = GeniusDataResolver.parseRankingJson(content);
                if (dataList != null && dataList.size() > 0) {
                    // A "0" cursor means this is a first page, so it replaces the list and
                    // re-enables load-more; otherwise the page is appended.
                    if (lastRankedId.equals("0")) {
                        enableLoadMore();
                        showRankingList(dataList);
                    } else {
                        appendRankingList(dataList);
                    }
                } else {
                    stopLoadMore();
                }
                break;
            case 58:
                dataList = GeniusDataResolver.parseRankingJson(content);
                if (dataList != null && dataList.size() > 0) {
                    if (lastRankedId.equals("0")) {
                        enableLoadMore();
                        showRankingList(dataList);
                    } else {
                        appendRankingList(dataList);
                    }
                } else {
                    // The toast only appears while the list is still empty, as it is after a new
                    // search clears it. An empty later page just stops load-more.
                    if (rankingList.size() <= 0) {
                        ToastTool.showToast("暂无符合条件的牛人");
                    }
                    stopLoadMore();
                }
                break;
        }
    }

    /**
     * Holds a row's views so that a recycled row skips the findViewById calls.
     */
    public final class GeniusRankingViewHolder {
        ImageView rankImage, rateImage, userImage;
        TextView userName, matchName, rankingNum, rateValue, rateText, winRate, holdStock,
                holdDays, monthRate, tradeNum, monthTrade;
        RelativeLayout rankingNumLayout;
    }

    @Override
    protected void onRefresh() {
        refreshData();
    }

    @Override
    protected void onLoadMore() {
        // Nothing is requested while the list is empty. Otherwise the last row's ranked value
        // becomes the cursor, and because the cursor is no longer "0" the response is appended.
        // Example: with 20 rows, index 19's getRanked() is sent.
        int itemCount = rankingList.size();
        if (itemCount > 0) {
            lastRankedId = rankingList.get(itemCount - 1).getRanked();
            if (isSearching) {
                ActivityNavigator.requestMatchWinRate(58, lastRankedId, searchTradeCount, searchWinRate, searchPeriod);
            } else {
                // Without a filter, the next page is fetched through openGeniusRanking with the
                // original id and type.
                ActivityNavigator.openGeniusRanking(requestID, requestType, lastRankedId, "", false);
            }
        }
    }

    @Override
    protected void onItemClick2(final int position) {
        if (rankingList.size() > 0) {
            // position indexes rankingList directly, so it has to be a position within the list;
            // the size check only guards the empty case.
            GeniusRankingData rankingData = rankingList.get(position);
            // Opens the tapped trader's page with request id 50.
            ActivityNavigator.moveToUserPage(50, rankingData.getUserID(), rankingData.getUserName(), true);
        }
    }

    private class GeniusRankingAdapter extends BaseAdapter {
        private LayoutInflater inflater;

        public GeniusRankingAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // The row count follows rankingList on every call, which is why each list change calls
            // notifyDataSetChanged.
            return rankingList.size();
        }

        @Override
        public Object getItem(int arg0) {
            return null;
        }

        @Override
        public long getItemId(int arg0) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            GeniusRankingViewHolder holder;
            // A null convertView means a new row: it is inflated and its views are cached in a
            // holder stored as the tag. Otherwise the stored holder is reused.
            if (convertView == null) {
                holder = new GeniusRankingViewHolder();
                convertView = inflater.inflate(R.layout.geniusitem, null);
                holder.rankImage = (ImageView) convertView.findViewById(R.id.rankImg);
                holder.rateImage = (ImageView) convertView.findViewById(R.id.rateImg);
                holder.userImage = (ImageView) convertView.findViewById(R.id.userImg);
                holder.userName = (TextView) convertView.findViewById(R.id.userName);
                holder.matchName = (TextView) convertView.findViewById(R.id.matchName);
                holder.rankingNum = (TextView) convertView.findViewById(R.id.rankingNum);
                holder.rateValue = (TextView) convertView.findViewById(R.id.rateValue);
                holder.rateText = (TextView) convertView.findViewById(R.id.rateText);
                holder.winRate = (TextView) convertView.findViewById(R.id.winRate);
                holder.holdStock = (TextView) convertView.findViewById(R.id.holdstock);
                holder.holdDays = (TextView) convertView.findViewById(R.id.holdDays);
                holder.monthRate = (TextView) convertView.findViewById(R.id.monthRate);
                holder.tradeNum = (TextView) convertView.findViewById(R.id.tradeNum);
                holder.monthTrade = (TextView) convertView.findViewById(R.id.monthTrade);
                holder.rankingNumLayout = (RelativeLayout) convertView.findViewById(R.id.rankingNumLayout);
                convertView.setTag(holder);
            } else {
                holder = (GeniusRankingViewHolder) convertView.getTag();
            }
            GeniusRankingData data = rankingList.get(position);

            // RankViewHelper sets the rank badge image or number from the ranked string.
            RankViewHelper.bindRankBadge(holder.rankImage, holder.rankingNum, holder.rankingNumLayout, data.getRanked());
            StringUtils.loadImage(data.getLogoPhotoUrl(), holder.userImage, R.drawable.user_male);
            StringUtils.loadImage(data.getYeildUrl(), holder.rateImage, R.drawable.white_bg);
            holder.userName.setText(data.getUserName());
            holder.matchName.setText(data.getContestName());
            holder.rateText.setText(data.getYieldTitle());
            // The label and the value share the color StockFormatter derives from the yield
            // string.
            holder.rateText.setTextColor(StockFormatter.colorByNumericString(data.getYield()));
            holder.rateValue.setTextColor(StockFormatter.colorByNumericString(data.getYield()));
            // Type 4 shows the yield text as given; other types pass it through appendPercent.
            if (requestType == 4) {
                holder.rateValue.setText(data.getYield());
            } else {
                holder.rateValue.setText(StockFormatter.appendPercent(data.getYield(), false));
            }
            holder.winRate.setText(data.getWinRatio());
            holder.holdStock.setText(data.getHoldStockNum());
            holder.holdDays.setText(data.getAvgHoldingDay());
            holder.monthRate.setText(data.getMonthYield());
            holder.tradeNum.setText(data.getPosition());
            holder.monthTrade.setText(data.getMonthTradeNumber());
            return convertView;
        }
    }

    @Override
    protected void refreshData() {
        // Resetting the cursor makes the response replace the list rather than append to it.
        lastRankedId = "0";
        if (isSearching) {
            ActivityNavigator.requestMatchWinRate(58, lastRankedId, searchTradeCount, searchWinRate, searchPeriod);
        } else {
            // Without a filter, the launching request is queued again through
            // addRequestToRequestCache.
            addRequestToRequestCache(initRequest);
        }
    }
}
