package com.priroren.stock.activity.pager;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.priroren.stock.R;
import com.priroren.stock.activity.basic.ActivityRequestContext;
import com.priroren.stock.activity.basic.ActivityRequestContextFactory;
import com.priroren.stock.activity.basic.SystemBasicImageActivity;
import com.priroren.stock.data.entity.BuySellInfoDetailViewData;
import com.priroren.stock.data.entity.DetailFiveData;
import com.priroren.stock.data.entity.FinacialUsData;
import com.priroren.stock.data.entity.IElementData;
import com.priroren.stock.data.entity.IEntityData;
import com.priroren.stock.data.entity.KeyValueData;
import com.priroren.stock.data.entity.QuantStockGuide;
import com.priroren.stock.data.entity.XsbCompanyBrief;
import com.priroren.stock.data.helper.ForeignTradeHelper;
import com.priroren.stock.data.helper.PrefsHelper;
import com.priroren.stock.data.helper.StockMarketUtil;
import com.priroren.stock.data.helper.UserManager;
import com.priroren.stock.position.PositionListener;
import com.priroren.stock.fragment.TradeFragment;
import com.priroren.stock.fragment.trade.HKUSQuickSaleFragment;
import com.priroren.stock.image.basic.StockFormatter;
import com.priroren.stock.image.chart.ChartEventListener;
import com.priroren.stock.tool.StringUtils;
import com.priroren.stock.ui.component.QuoteDetailsTopInfoView;
import com.priroren.stock.ui.component.StockFastReplyView;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class QuoteDetailsActivity extends SystemBasicImageActivity implements PositionListener,
        TradeFragment.TradeFragmentListener, ChartEventListener {

    public class ItemHolder {
        RelativeLayout rowLayout;
        TextView nameView, priceText, changeText;
    }

    public class TitleHolder {
        TextView textView;
    }

    BuySellInfoDetailViewData buySellInfo = new BuySellInfoDetailViewData();
    int floatingTop;
    int floatingHeight;
    int contentWidth;
    int offsetTop;
    int offsetExtra;
    public HKUSQuickSaleFragment buyQuickSaleFragment;
    public HKUSQuickSaleFragment sellQuickSaleFragment;
    QuoteDetailsTopInfoView topInfoView;
    LinearLayout chartContainer;
    ListView listView;
    private ListView listView2;
    TextView priceLabel;
    TextView highPriceLabel;
    TextView changeRateLabel;
    TextView prevCloseView;
    TextView lowPriceLabel;
    TextView marketValueText;
    TextView openPriceView;
    TextView highPriceView;
    TextView changeRateView;
    TextView prevCloseView2;
    TextView lowPriceView;
    TextView floatValueText;
    public StockFastReplyView stockFastReplyView;
    TextView titleTextView;
    TextView buyText;
    LinearLayout firstListLayout;
    LinearLayout bottomLayout2;
    private LinearLayout bottomBar;
    private TextView priceView;
    private TextView changeView;
    private TextView changeRateTopView;
    private TextView openPriceTv;
    private TextView highPriceTv;
    private TextView highPriceView2;
    private TextView lowPriceView2;
    private TextView amplitudeView;
    private TextView amplitudeTv;
    private LinearLayout contentLayout2;
    private IEntityData stockData;
    private DetailFiveData detailFiveData;
    private View headerView = null;
    private List<KeyValueData> keyValueList;
    private List<FinacialUsData> usFinancialList;
    private XsbCompanyBrief companyBrief;
    private LayoutInflater layoutInflater;
    QuantStockGuide quantGuide;

    /**
     * 功能：显示量化引导页
     * 说明：只显示一次
     */
    private void showQuantGuide() {
        // A stored value of 1 means the guide was already shown. The flag is written only when the
        // guide actually becomes visible, so a missing guideLayout leaves it to be tried again
        // next time.
        int isClose = PrefsHelper.getInt2(this, "quant_rorate_guide");
        if (isClose == 1) {
            return;
        }
        if (guideLayout != null) {
            if (guideLayout.getVisibility() != View.VISIBLE) {
                guideLayout.setVisibility(View.VISIBLE);
                setImagebg(findViewById(R.id.fund6), R.drawable.market_trackmatte);
                PrefsHelper.putInt(this, "quant_rorate_guide", 1);
            }

        }
    }

    /**
     * 功能：根据图表高度调整详情布局高度
     * 说明：图表显示时更新容器高度
     */
    private void adjustDetailHeight() {
            // The container height is synced only while it is visible. A hidden container keeps
            // its previous height.
            if(chartContainer.getVisibility()==View.VISIBLE) {
                int chartHeight = StringUtils.viewHeight(imageLayout);
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) chartContainer.getLayoutParams();
                params.height = chartHeight;
                chartContainer.setLayoutParams(params);
            }
    }

    /**
     * 功能：恢复详情布局默认高度
     */
    private void resetDetailHeight(boolean moveList) {
            if(chartContainer.getVisibility()==View.VISIBLE) {
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) chartContainer.getLayoutParams();
                // The default height is a fixed 462 pixels set through the layout params. moveList
                // is not read.
                params.height = 462;
                chartContainer.setLayoutParams(params);
            }
    }


    public void updateChart(boolean clickedMA) {

        if (clickedMA) {
            pullRefreshScrollView.setBackgroundColor(getResColor(R.color.color_standard_white));
        } else {
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                if (stockData != null)
                    pullRefreshScrollView.setBackgroundColor(StockFormatter.signedOrGrayColor(stockData.markUp()));
            }
        }
    }


    /**
     * 解析内容中的 hqvisible 字段
     * @return 是否显示
     * @throws JSONException
     */
    private boolean parseHqVisible(String content, String topicId) throws JSONException {
        // The content defaults to shown. Only an explicit hqvisible of 0 hides it. Malformed JSON
        // throws JSONException to the caller, and topicId is not read.
        boolean isShow = true;
        if (!StringUtils.isEmpty(content)) {
            JSONObject jobj = new JSONObject(content);
            if (!jobj.isNull("hqvisible")) {
                int visareaVisiable = jobj.getInt("hqvisible");
                if (visareaVisiable == 0) {
                    isShow = false;
                }
            }
        }
        return isShow;
    }

    /**
     * 状态为"0"时停止刷新
     */
    private boolean checkStopRefresh(String tradeStatus) {
        boolean doRefresh = true;
        // A trade status of "0" stops refreshing and returns false. A null status or any other
        // value keeps refreshing.
        if(tradeStatus != null && "0".equals(tradeStatus)){
            stopRefresh("0");
            doRefresh = false;
        }
        return doRefresh;
    }

    /**
     * 给listView添加盘口的表头
     */
    private void addFiveHeader() {
        // The header is added only once. Later calls are no-ops while the list already has a
        // header view.
        if (listView2.getHeaderViewsCount() == 0) {
            headerView = LayoutInflater.from(this).inflate(R.layout.header_five_details, null);
            TextView sellNameTV = (TextView) headerView.findViewById(R.id.tradeName);
            TextView sellPriceTV = (TextView) headerView.findViewById(R.id.tradePrice);
            TextView sellVolTV = (TextView) headerView.findViewById(R.id.tradeVol);
            sellNameTV.setTextSize(defaultType);
            sellPriceTV.setTextSize(defaultType);
            sellVolTV.setTextSize(defaultType);
            listView2.addHeaderView(headerView);
        }
    }

    @Override
    protected void goBack() {
        // Back is handled in priority order. First, layout mode 2 returns to portrait. Next, an
        // open emoji panel is closed. Then an open reply box is dismissed. Only after all of these
        // does back leave the activity.
        if (layoutMode == 2) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            if(stockFastReplyView.faceVisible){
                stockFastReplyView.hideFacePanel();
            } else if(stockFastReplyView.replyLayout.isShown()){
                stockFastReplyView.unbindTopic(stockFastReplyView.topicId);
                StringUtils.hideSoftKeyboard(this, stockFastReplyView.replyEditText);
                stockFastReplyView.replyEditText.getText().clear();
                stockFastReplyView.replyEditText.setHint("");
                // The quote bottom bar comes back when the reply box closes, but only for
                // non-domestic stocks, or for stocks flagged "1" for hugangtong or shengangtong.
                if(!StockMarketUtil.isDomesticType(stockMark)
                        || stockData != null && !StringUtils.isEmpty(stockData.hugangtong()) && stockData.hugangtong().equals("1")
                        || stockData != null && !StringUtils.isEmpty(stockData.shengangtong()) && stockData.shengangtong().equals("1")){
                    quoteBottomLayout.setVisibility(View.VISIBLE);
                }
            } else {
                super.goBack();
            }
        }

    }

    private void fillCompanyBrief() {
        // Clearing the layout first keeps repeated calls from stacking duplicate briefs.
        // companyBrief must be non-null here.
        contentLayout2.removeAllViews();
        View view = layoutInflater.inflate(R.layout.xsb_brief_layout, null);

        TextView companyNameTextView = (TextView) view.findViewById(R.id.companyName);
        TextView listingDateTextView = (TextView) view.findViewById(R.id.companyDate);
        TextView groupsTextView = (TextView) view.findViewById(R.id.companyGroup);
        TextView reportDateTextView = (TextView) view.findViewById(R.id.reportDate);
        LinearLayout financialListLayout = (LinearLayout) view.findViewById(R.id.financialListLayout);

        companyNameTextView.setText(companyBrief.getComabbr());
        listingDateTextView.setText(companyBrief.getListingdate());
        groupsTextView.setText(companyBrief.getGroups());
        reportDateTextView.setText(companyBrief.getReportdate());

        List<XsbCompanyBrief.Financial> financialList = companyBrief.getFinancialList();
        if (financialList != null && financialList.size() > 0) {
            for (int i = 0; i < financialList.size(); i++) {
                XsbCompanyBrief.Financial financial = financialList.get(i);
                View feeRateView = layoutInflater.inflate(R.layout.item_fee_rate_big, null);
                TextView typeTitleTextView = (TextView) feeRateView.findViewById(R.id.typeTitle);
                LinearLayout feeListLayout = (LinearLayout) feeRateView.findViewById(R.id.feeListLayout);

                typeTitleTextView.setText(financial.getTitle());
                List<XsbCompanyBrief.KeyValue> keyValueList = financial.getList();
                // An inner financial list that is null throws here, because only the outer list is
                // checked.
                for (int j = 0; j < keyValueList.size(); j++) {
                    XsbCompanyBrief.KeyValue keyValue = keyValueList.get(j);
                    View feeRateTypeView = layoutInflater.inflate(R.layout.item_fee_rate_small, null);
                    TextView typeKeyTextView = (TextView) feeRateTypeView.findViewById(R.id.typeKey);
                    TextView typeValueTextView = (TextView) feeRateTypeView.findViewById(R.id.typeValue);

                    typeKeyTextView.setText(keyValue.getKey());
                    typeValueTextView.setText(keyValue.getValue());
                    feeListLayout.addView(feeRateTypeView);
                }
                financialListLayout.addView(feeRateView);
            }
        }
        contentLayout2.addView(view);
    }

    /**
     * 更新底部栏显示（横屏/竖屏与时间类型差异）
     * @param timeType 时间类型
     */
    private void updateBottomBar(int timeType) {
        if (timeType == 0 || timeType == 18
                || timeType == 22 || timeType == 23) {
            bottomBar.setVisibility(View.GONE);
        } else {
            if (layoutMode == 2) {
                bottomBar.setVisibility(View.VISIBLE);
            } else {
                bottomBar.setVisibility(View.GONE);
            }
        }
    }

    private void fillBondBrief() {
        // The key/value rows are framed by a one-pixel divider above and below. Nothing is cleared
        // first, so each call appends another block.
        View view1 = new View(this);
        view1.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));
        view1.setBackgroundColor(getResColor(R.color.color_space_line));
        contentLayout2.addView(view1);

        for (int i = 0; i < keyValueList.size(); i++) {
            View view = layoutInflater.inflate(R.layout.item_bond_brief, null);
            TextView typeKeyTextView = (TextView) view.findViewById(R.id.typeKey);
            TextView typeValueTextView = (TextView) view.findViewById(R.id.typeValue);

            KeyValueData keyValueData = keyValueList.get(i);
            typeKeyTextView.setText(keyValueData.getKey());
            typeValueTextView.setText(keyValueData.getValue());
            contentLayout2.addView(view);
        }

        View view2 = new View(this);
        view2.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));
        view2.setBackgroundColor(getResColor(R.color.color_space_line));
        contentLayout2.addView(view2);

    }

    private void fillFinancialUs() {
        // Each entry inflates item_finacial_us twice. The first inflation shows only its title
        // section, and each value row shows only its value section. The same layout therefore
        // serves as both header and row.
        for (int i = 0; i < usFinancialList.size(); i++) {
            View view = layoutInflater.inflate(R.layout.item_finacial_us, null);
            RelativeLayout financeTopLayout = (RelativeLayout) view.findViewById(R.id.financeTopLayout);
            TextView titleNameTextView = (TextView) view.findViewById(R.id.titleName);
            TextView datetimeTextView = (TextView) view.findViewById(R.id.datetime);

            FinacialUsData usData = usFinancialList.get(i);
            financeTopLayout.setVisibility(View.VISIBLE);
            titleNameTextView.setText(usData.getTitle());
            datetimeTextView.setText(usData.getDatetime());
            contentLayout2.addView(view);

            List<KeyValueData> valueList = usData.getValuesList();
            if (valueList != null && valueList.size() > 0) {
                for (int j = 0; j < valueList.size(); j++) {
                    View view1 = layoutInflater.inflate(R.layout.item_finacial_us, null);
                    RelativeLayout vauleLayout = (RelativeLayout) view1.findViewById(R.id.vauleLayout);
                    TextView keyTextView = (TextView) view1.findViewById(R.id.keyText);
                    TextView valueTextView = (TextView) view1.findViewById(R.id.valueText);

                    vauleLayout.setVisibility(View.VISIBLE);
                    KeyValueData keyValueData = valueList.get(j);
                    keyTextView.setText(keyValueData.getKey());
                    valueTextView.setText(keyValueData.getValue());
                    contentLayout2.addView(view1);
                }
            }
        }
    }


    /**
     * 用行情数据刷新顶部价格信息
     */
    @Override
    public void loadData() {

            try {

                // The detail overlay is hidden before the top row is refreshed from the quote
                // snapshot. Time type 0 leaves open, previous close and low untouched.
                setDetailVisibility(false, false);
                if (this.stockData != null) {
                    int timeType = this.initRequest.getTimeType();
                    if (timeType == 0) {

                        priceView.setTextColor(StockFormatter.colorByChangeText(this.stockData.markUp()));
                        priceView.setText(StockFormatter.stripSign(this.stockData.newPrice()));
                        changeView.setTextColor(StockFormatter.colorByChangeText(this.stockData.rise()));
                        changeView.setText(StockFormatter.dashIfEmpty(this.stockData.rise()));
                        changeRateTopView.setTextColor(StockFormatter.colorByChangeText(this.stockData.markUp()));
                        changeRateTopView.setText(StockFormatter.dashIfEmpty(this.stockData.markUp()));
                        highPriceView2.setText(StockFormatter.stripSign(this.stockData.highPrice()));
                        amplitudeView.setText(StockFormatter.dashIfEmpty(this.stockData.markUp()));
                        amplitudeTv.setText(StockFormatter.dashIfEmpty(this.stockData.totalVol()));


                    } else {

                        priceView.setTextColor(StockFormatter.colorByChangeText(this.stockData.markUp()));
                        priceView.setText(StockFormatter.stripSign(this.stockData.newPrice()));
                        changeView.setTextColor(StockFormatter.colorByChangeText(this.stockData.rise()));
                        changeView.setText(StockFormatter.dashIfEmpty(this.stockData.rise()));
                        changeRateTopView.setTextColor(StockFormatter.colorByChangeText(this.stockData.markUp()));
                        changeRateTopView.setText(StockFormatter.dashIfEmpty(this.stockData.markUp()));
                        openPriceTv.setText(StockFormatter.stripSign(this.stockData.openPrice()));
                        highPriceView2.setText(StockFormatter.stripSign(this.stockData.highPrice()));
                        // highPriceTv receives the previous close, not the high price, matching
                        // the candle branch in updateElementData.
                        highPriceTv.setText(StockFormatter.stripSign(this.stockData.lastClosePriceStr()));
                        lowPriceView2.setText(StockFormatter.stripSign(this.stockData.lowPrice()));
                        amplitudeView.setText(StockFormatter.dashIfEmpty(this.stockData.markUp()));
                        amplitudeTv.setText(StockFormatter.dashIfEmpty(this.stockData.totalVol()));
                    }
                }
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
    }


    /**
     * 用图表元素数据刷新顶部价格信息与明细浮层
     * @param ele 图表元素数据
     */
    @Override
    public void updateElementData(IElementData ele) {


        if (ele != null) {

            try {
                // stockData is dereferenced without a null check. If it is still null when the
                // chart calls back, the catch below absorbs the NullPointerException and nothing
                // is updated.
                int decimalPoint2 = this.stockData.getPoint();
                // Time types 0, 18, 22 and 23 take the intraday branch below, which compares
                // against the stock's last close. All other types are candle periods, which
                // compare against the element's own preClose. The same set of time types hides the
                // bottom bar in updateBottomBar, so the two checks must stay in step.
                if (this.initRequest.getTimeType() != 0 && this.initRequest.getTimeType() != 18
                        && this.initRequest.getTimeType() != 22 && this.initRequest.getTimeType() != 23) {
                    long highPrice = ele.getHigh();
                    long closePrice = ele.getClose();
                    this.stockData.lastClosePrice();
                    long openPrice = ele.getOpen();
                    long lowPrice = ele.getLow();
                    long preClose = ele.getPreClose();
                    long vol = ele.getVol();
                    long turnOver = ele.getTurnover();
                    // The price differences are narrowed to int for colorBySign and
                    // formatScaledDecimal. A difference outside the int range wraps and can flip
                    // the sign colour.
                    int closePriceRise = (int) (closePrice - preClose);
                    int openPriceRise = (int) (openPrice - preClose);
                    int maxPriceRise = (int) (highPrice - preClose);
                    int lowPriceRise = (int) (lowPrice - preClose);
                    String maxPriceFormat = StockFormatter.formatScaledDecimal(highPrice, decimalPoint2);
                    String closePriceFormat = StockFormatter.formatScaledDecimal(closePrice, decimalPoint2);
                    String openPriceFormat = StockFormatter.formatScaledDecimal(openPrice, decimalPoint2);
                    String minPriceFormat = StockFormatter.formatScaledDecimal(lowPrice, decimalPoint2);
                    String closePriceRiseFormat = StockFormatter.formatScaledDecimal(closePriceRise, decimalPoint2);
                    String dayClosePriceFormat = StockFormatter.formatScaledDecimal(preClose, decimalPoint2);
                    // Change rate is the close-vs-previous-close change times 100*1000 divided by
                    // preClose, a per-mille-scaled percentage. With preClose 1000 and close 1050
                    // it is 50*100000/1000 = 5000, which formatPermilleWithSign renders with a
                    // sign. A preClose of 0 throws ArithmeticException, which the surrounding
                    // catch swallows, so the views keep whatever they showed before.
                    String riseRangeFormat = StockFormatter.formatPermilleWithSign((closePrice - preClose) * 100L * 1000L / preClose, true);
                    if (!StockMarketUtil.isOverseasType(this.stockMark)) {
                        // For non-overseas markets the raw volume is rescaled. vol/100 is kept,
                        // and roundingCarry of vol/10 is added. With vol 12345 that gives 123 plus
                        // roundingCarry(1234). The exact result depends on what roundingCarry
                        // returns for that tenth-scale value.
                        long vol0 = vol / 100L;
                        vol = StockFormatter.roundingCarry(vol / 10L) + vol0;
                    }
                    String totalVolFormat = StockFormatter.formatCompactCount(vol);
                    StockFormatter.formatCompactCount(turnOver);
                    this.priceView.setTextColor(StockFormatter.colorBySign(closePriceRise));
                    this.priceView.setText(StockFormatter.stripSign(closePriceFormat));
                    this.changeView.setTextColor(StockFormatter.colorBySign(closePriceRise));
                    this.changeView.setText(StockFormatter.dashIfEmpty(closePriceRiseFormat));
                    this.changeRateTopView.setTextColor(StockFormatter.colorBySign(closePriceRise));
                    this.changeRateTopView.setText(riseRangeFormat);
                    this.highPriceView2.setText(StockFormatter.stripSign(maxPriceFormat));
                    this.openPriceTv.setText(StockFormatter.stripSign(openPriceFormat));
                    this.highPriceTv.setText(StockFormatter.stripSign(dayClosePriceFormat));
                    this.lowPriceView2.setText(StockFormatter.stripSign(minPriceFormat));
                    this.amplitudeView.setText(riseRangeFormat);
                    this.amplitudeTv.setText(StockFormatter.dashIfEmpty(totalVolFormat));
                    // The labelled detail overlay is filled only in layout mode 1. Other modes
                    // update just the top price row.
                    if (this.layoutMode == 1) {
                        setDetailVisibility(true, true);
                        this.priceLabel.setText("今开");
                        this.highPriceLabel.setText("最高");
                        this.changeRateLabel.setText("涨跌幅");
                        this.prevCloseView.setText("昨收");
                        this.lowPriceLabel.setText("最低");
                        this.marketValueText.setText("成交量");

                        // For request IDs 453 to 457, candle timestamps are shown with seconds.
                        // All other request IDs show the short time form.
                        if (isSpecialRequestId()) {
                            this.buyText.setText(StringUtils.formatTimeWithSeconds(ele.getTimestamp()));
                        } else {
                            this.buyText.setText(StringUtils.formatTimeShort(ele.getTimestamp()));
                        }
                        this.openPriceView.setTextColor(StockFormatter.colorBySign(openPriceRise));
                        this.openPriceView.setText(StockFormatter.stripSign(openPriceFormat));
                        this.highPriceView.setTextColor(StockFormatter.colorBySign(maxPriceRise));
                        this.highPriceView.setText(StockFormatter.dashIfEmpty("" + maxPriceFormat));
                        this.changeRateView.setTextColor(StockFormatter.colorByChangeText(riseRangeFormat));
                        this.changeRateView.setText(StockFormatter.dashIfEmpty(riseRangeFormat));
                        this.prevCloseView2.setText(StockFormatter.stripSign(dayClosePriceFormat));
                        this.lowPriceView.setTextColor(StockFormatter.colorBySign(lowPriceRise));
                        this.lowPriceView.setText(StockFormatter.stripSign(minPriceFormat));
                        this.floatValueText.setText(StockFormatter.dashIfEmpty(totalVolFormat));
                        this.floatValueText.setTextColor(getResources().getColor(R.color.color_standard_black));
                    }

                } else {
                    // The intraday branch uses stockData.lastClosePrice() as the reference, not
                    // ele.getPreClose(). Every point on the line is therefore coloured against the
                    // same day's previous close.
                    long closePrice = ele.getClose();
                    long dayClosePriceLong = this.stockData.lastClosePrice();
                    long vol = ele.getVol();
                    int closePriceInt = (int) (closePrice - dayClosePriceLong);
                    long turnOver = ele.getTurnover();
                    String closePriceFormat = StockFormatter.formatScaledDecimal(closePrice, decimalPoint2);
                    String closePriceRise = StockFormatter.formatScaledDecimal(closePriceInt, decimalPoint2);
                    // This branch uses the same per-mille scaling as the candle branch. A last
                    // close of 0 throws here as well and is swallowed by the catch.
                    String riseRangeFormat = StockFormatter.formatPermilleWithSign((closePrice - dayClosePriceLong) * 100L * 1000L / dayClosePriceLong,
                            true);
                    if (!StockMarketUtil.isOverseasType(this.stockMark)) {
                        long vol0 = vol / 100L;
                        vol = StockFormatter.roundingCarry(vol / 10L) + vol0;
                    }
                    String totalVolFormat = StockFormatter.formatCompactCount(vol);
                    StockFormatter.formatCompactCount(turnOver);
                    this.priceView.setTextColor(StockFormatter.colorBySign(closePriceInt));
                    this.priceView.setText(StockFormatter.stripSign(closePriceFormat));
                    this.changeView.setTextColor(StockFormatter.colorBySign(closePriceInt));
                    this.changeView.setText(StockFormatter.dashIfEmpty(closePriceRise));
                    this.changeRateTopView.setTextColor(StockFormatter.colorBySign(closePriceInt));
                    this.changeRateTopView.setText(riseRangeFormat);
                    this.amplitudeView.setText(riseRangeFormat);
                    this.amplitudeTv.setText(StockFormatter.dashIfEmpty(totalVolFormat));
                    if (this.layoutMode == 1) {
                        setDetailVisibility(true, false);
                        this.priceLabel.setText("价格");
                        this.highPriceLabel.setText("均价");
                        this.changeRateLabel.setText("涨跌幅");
                        long avgPriceLong = ele.getAverage();
                        // The average price is adjusted for every market except HK/ETF. avg/10 is
                        // added to roundingCarry(avg) before formatting with the stock's decimal
                        // point.
                        if (!StockMarketUtil.isHkOrEtf(this.stockMark)) {
                            long avgPrice0 = avgPriceLong / 10L;
                            avgPriceLong = StockFormatter.roundingCarry(avgPriceLong) + avgPrice0;
                        }
                        String avgPrice = StockFormatter.formatScaledDecimal(avgPriceLong, decimalPoint2);
                        this.buyText.setText(StringUtils.formatTimeWithSeconds(ele.getTimestamp()));
                        this.openPriceView.setText(StockFormatter.stripSign(closePriceFormat));
                        setColoredText(this.highPriceView, StockFormatter.dashIfEmpty(avgPrice), closePriceInt);
                        this.changeRateView.setText(StockFormatter.dashIfEmpty(riseRangeFormat));
                        this.openPriceView.setTextColor(StockFormatter.colorBySign(closePriceInt));
                        this.changeRateView.setTextColor(StockFormatter.colorBySign(closePriceInt));
                    }
                }


            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
    }

    public void setColoredText(TextView view, String priceStr, int n) {
        // For stock marks "3", "4", "6" and "8" the average price is replaced by "--" and no
        // colour is applied.
        if ("3".equals(this.stockMark) || "4".equals(this.stockMark) || "6".equals(this.stockMark) || "8".equals(this.stockMark)) {
            view.setText("--");
        } else {
            view.setText(priceStr);
            view.setTextColor(StockFormatter.colorBySign(n));
        }
    }

    /**
     * 判断是否特殊请求ID
     */
    public boolean isSpecialRequestId() {
        int requestId = this.initRequest.getRequestID();
        return requestId == 453 || requestId == 454 || requestId == 455 || requestId == 456 || requestId == 457;
    }

    /**
     * 隐藏明细浮层
     */
    @Override
    public void bindData() {
            this.setDetailVisibility(false, false);
    }


    /**
     * A hidden request always hides the overlay. A shown request acts only in portrait. The
     * overlay is repositioned only when it is not already visible, which avoids re-measuring on
     * every chart move.
     */
    private void setDetailVisibility(boolean isVisibility, boolean isShowBottom) {
        if (firstListLayout != null) {
            if(isVisibility) {
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                    if(isShowBottom){
                        bottomLayout2.setVisibility(View.VISIBLE);
                    }else{
                        bottomLayout2.setVisibility(View.GONE);
                    }
                    if (firstListLayout.getVisibility()  != View.VISIBLE) {
                        this.positionFloatingLayout();
                    }
                }
            }else{
                firstListLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 浮动层定位：将明细浮层定位到图表上方
     */
    private void positionFloatingLayout() {
        int[] chartXY = new int[2];
        imageLayout.getLocationOnScreen(chartXY);
        int x = chartXY[0];
        int y = chartXY[1];

        floatingHeight = StringUtils.viewHeight(firstListLayout);
        // The overlay's top is the chart's on-screen y minus the overlay's own height, offsetTop
        // and contentWidth, plus offsetExtra. With y 800, height 120, offsetTop 60, contentWidth 0
        // and offsetExtra 20, the top is 640.
        floatingTop = y - floatingHeight - offsetTop - contentWidth + offsetExtra;
        StringUtils.setViewTop(firstListLayout, floatingTop);
        firstListLayout.setVisibility(View.VISIBLE);
    }

    private String nullToEmpty(String str) {
        if (str == null) {
            return "";
        }
        return str;
    }

    private int dialogAction;

    @Override
    public void onDialogClick() {
        // dialogAction picks the follow-up for the shared dialog. 0 opens the deposit page if a
        // URL exists. 1 opens a foreign account once login passes the check. 2 resets the
        // initialized flag.
        switch (dialogAction) {
            case 0:
                if (detailFiveData.getDepositeurl() != null) {
                    ActivityRequestContext requestContext = new ActivityRequestContext();
                    requestContext.setRequestID(-1);
                    requestContext.setUrl(detailFiveData.getDepositeurl());
                    requestContext.setTitle("入金");
                    moveNextActivity(WebActivity.class, requestContext);
                }
                break;
            case 1:
                if (!UserManager.checkLoginTo(this, 1)) {
                    ForeignTradeHelper.openForeignAccount(this);
                }
                break;
            case 2:
            	MyApplication.getInstance().setInitialized(false);
                break;
            default:
                break;
        }
    }

    private void openAlertStock() {
        // Nothing opens until quote data exists, because the price fields come from stockData.
        if (stockData != null) {
            ActivityRequestContext requestContext = ActivityRequestContextFactory.createStockRequest(-1,
                    innerCode, stockCode, stockName, stockMark);
            requestContext.setNewPrice(StockFormatter.stripSign(stockData.newPrice()));
            requestContext.setUpdown(StockFormatter.dashIfEmpty(stockData.rise()));
            requestContext.setUpdownRate(StockFormatter.dashIfEmpty(stockData.markUp()));
            moveNextActivity(AlertStockActivity.class, requestContext);
        }
    }

    private void scrollToTop() {
        Handler handler2 = new Handler();
        // Posting defers the scroll until after the current layout pass. Message 10003 is sent
        // only after the scroll to the top.
        handler2.post(new Runnable() {
            @Override
            public void run() {
                scrollView.fullScroll(View.FOCUS_UP);
                messageHandler2.sendEmptyMessage(10003);
            }
        });
    }

}
