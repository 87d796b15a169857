package com.priroren.stock.tool;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.LinearLayoutCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.priroren.stock.R;
import com.priroren.stock.activity.basic.ActivityRequestContext;
import com.priroren.stock.activity.basic.SystemBasicActivity;
import com.priroren.stock.activity.basic.SystemBasicSubActivity;
import com.priroren.stock.activity.pager.FundCompoundData;
import com.priroren.stock.activity.pager.FundMoreActivity;
import com.priroren.stock.activity.pager.QuoteDetailsActivity;
import com.priroren.stock.data.entity.ClearStock;
import com.priroren.stock.data.entity.DividendElement;
import com.priroren.stock.data.entity.DraftLocalData;
import com.priroren.stock.data.entity.DynamicTradeData;
import com.priroren.stock.data.entity.EntrustStock;
import com.priroren.stock.data.entity.FundHistoryData;
import com.priroren.stock.data.entity.FundInfoData;
import com.priroren.stock.data.entity.FundPortfolioData;
import com.priroren.stock.data.entity.FundRealCompoundData;
import com.priroren.stock.data.entity.FundTableData;
import com.priroren.stock.data.entity.FundValueData;
import com.priroren.stock.data.entity.GeniusRankingData;
import com.priroren.stock.data.entity.HistoryData;
import com.priroren.stock.data.entity.MatchData;
import com.priroren.stock.data.entity.NewsData;
import com.priroren.stock.data.entity.PositionStock;
import com.priroren.stock.data.entity.ShareholderElement;
import com.priroren.stock.data.entity.StockGeniusData;
import com.priroren.stock.data.entity.StockMatchData;
import com.priroren.stock.data.entity.TopicContentData;
import com.priroren.stock.data.entity.TopicData;
import com.priroren.stock.data.entity.TradeAccountData;
import com.priroren.stock.data.entity.TradeChanceStock;
import com.priroren.stock.data.entity.TradePositionData;
import com.priroren.stock.data.entity.UserLogoutData;
import com.priroren.stock.data.entity.WarrantsBrief;
import com.priroren.stock.data.helper.DeviceInfo;
import com.priroren.stock.data.helper.OrderFormatter;
import com.priroren.stock.data.helper.RankViewHelper;
import com.priroren.stock.data.helper.StockMarketUtil;
import com.priroren.stock.data.helper.UserManager;
import com.priroren.stock.data.resolver.impl.StockDataContext;
import com.priroren.stock.face.FaceParser;
import com.priroren.stock.image.basic.StockFormatter;
import com.priroren.stock.image.download.SmartImageView;

import java.util.List;

/**
 * Holds no instance state: every member is static, and the only stored data is rowLabels, the ten
 * fixed order-book labels (five 卖 levels counting down to 卖1, then 买1 up to 买5) that types 6, 32
 * and 36 and fillQuoteRows index by row position. Screen-dependent values come from DeviceInfo's
 * static screenHeight, screenWidth and displayMetrics, read at each call; with screenHeight still
 * 0 every size helper takes its smallest-screen branch.
 */
public class ListRowBuilder {

    //盘口
    private static String[] rowLabels = {"卖5", "卖4", "卖3", "卖2", "卖1",
            "买1", "买2", "买3", "买4", "买5"};


    /**
     * 按类型填充行数据
     */
    public static void fillRowsByType(final Activity activity, LinearLayout container, int rowLayoutId, List<?> rowData, int infoType) {
        // Clears the container and rebuilds it from rowData, choosing fields by infoType: 0
        // dividends, 1 and 37 shareholders, 34 fund holdings, 6, 32, 33 and 36 order-book style
        // price rows, 20 trade history, 41 and 42 fund value history capped at six rows, 43
        // key/value pairs. After each row it appends whatever separators the type calls for. This
        // method takes no shared click listener; only types 41 and 42 wire a 'more' button, which
        // opens FundMoreActivity itself.
        try {
            // Drops the rows of any earlier call so a refresh replaces rather than stacks them.
            if (container.getRootView() != null) container.removeAllViews();

            // One inflater from the activity serves every row. Rows are inflated with a null
            // parent, so the root's layout_ attributes in the row XML are not applied and the
            // container gives each row its default layout params when it is added below.
            LayoutInflater layoutInflater = LayoutInflater.from(activity);
            // rowData must be non-null and every entry must be the entity class the infoType
            // branch casts to; otherwise the ClassCastException ends the loop in the catch at the
            // bottom, with earlier rows already added.
            for (int i = 0; i < rowData.size(); i++) {
                View rowView = null;
                // Type 0: a dividend row showing year, method and time from a DividendElement.
                if (0 == infoType) {
                    DividendElement dividend = (DividendElement) rowData.get(i);
                    rowView = layoutInflater.inflate(rowLayoutId, null);

                    TextView _tDvdYear = (TextView) rowView
                            .findViewById(R.id.dividendYear);
                    TextView _tDvdClause = (TextView) rowView
                            .findViewById(R.id.dividendMethod);
                    TextView _tDvdTime = (TextView) rowView
                            .findViewById(R.id.dividendTime);
                    View topLineView = rowView.findViewById(R.id.topLine);
                    View bottomLineView = rowView.findViewById(R.id.bottomLine);
                    // Top and bottom rules live inside the row layout rather than as separate
                    // dividers. Only the first row shows its top rule, so adjacent rows do not
                    // draw a double line, and each row's bottom rule keeps whatever visibility the
                    // XML gives it. For three entries, row 0 shows topLine and rows 1 and 2 hide
                    // it.
                    if (i == 0) {
                        topLineView.setVisibility(View.VISIBLE);
                    }
                    if (i > 0) {
                        topLineView.setVisibility(View.GONE);
                    }
                    // A one-entry list forces both rules on, so a lone row is framed top and
                    // bottom even if the layout hides the bottom rule by default.
                    if (rowData.size() == 1) {
                        topLineView.setVisibility(View.VISIBLE);
                        bottomLineView.setVisibility(View.VISIBLE);
                    }
                    // Dividend values are set as given, with no dash substitution for empty
                    // strings.
                    _tDvdYear.setText(dividend.getYear());
                    _tDvdClause.setText(dividend.getMethod());
                    _tDvdTime.setText(dividend.getTime());
                } else if (1 == infoType) {
                    ShareholderElement shareholderElement = (ShareholderElement) rowData
                            .get(i);
                    rowView = layoutInflater.inflate(rowLayoutId, null);

                    TextView _tShareholderName = (TextView) rowView
                            .findViewById(R.id.holderName);
                    TextView _tsharesaccount = (TextView) rowView
                            .findViewById(R.id.stockNum);
                    TextView _tsharesrate = (TextView) rowView
                            .findViewById(R.id.sharesrate);
                    View topLineView = rowView.findViewById(R.id.topLine);
                    View bottomLineView = rowView.findViewById(R.id.bottomLine);
                    if (i == 0) {
                        topLineView.setVisibility(View.VISIBLE);
                    }
                    if (i > 0) {
                        topLineView.setVisibility(View.GONE);
                    }
                    if (rowData.size() == 1) {
                        topLineView.setVisibility(View.VISIBLE);
                        bottomLineView.setVisibility(View.VISIBLE);
                    }
                    _tShareholderName.setText(shareholderElement.getHoldName());
                    _tsharesaccount.setText(shareholderElement
                            .getSharesaccount());
                    _tsharesrate.setText(shareholderElement.getSharesrate());
                } else if (37 == infoType) {
                    ShareholderElement shareholderElement = (ShareholderElement) rowData
                            .get(i);
                    rowView = layoutInflater.inflate(rowLayoutId, null);

                    TextView _tShareholderName = (TextView) rowView
                            .findViewById(R.id.holderName);
                    TextView _tsharesaccount = (TextView) rowView
                            .findViewById(R.id.stockNum);
                    TextView _tsharesrate = (TextView) rowView
                            .findViewById(R.id.sharesrate);
                    View topLineView = rowView.findViewById(R.id.topLine);
                    View bottomLineView = rowView.findViewById(R.id.bottomLine);
                    if (i == 0) {
                        topLineView.setVisibility(View.VISIBLE);
                    }
                    if (i > 0) {
                        topLineView.setVisibility(View.GONE);
                    }
                    if (rowData.size() == 1) {
                        topLineView.setVisibility(View.VISIBLE);
                        bottomLineView.setVisibility(View.VISIBLE);
                    }
                    _tShareholderName.setText(shareholderElement.getHoldName());
                    _tsharesaccount.setText(shareholderElement
                            .getSharesaccount());
                    _tsharesrate.setText(shareholderElement.getDate());
                } else if (34 == infoType) {
                    FundPortfolioData fundHold = (FundPortfolioData) rowData.get(i);
                    rowView = layoutInflater.inflate(rowLayoutId, null);

                    TextView _tShareholderName = (TextView) rowView
                            .findViewById(R.id.holderName);
                    TextView _tsharesaccount = (TextView) rowView
                            .findViewById(R.id.stockNum);
                    TextView _tsharesrate = (TextView) rowView
                            .findViewById(R.id.sharesrate);
                    View topLineView = rowView.findViewById(R.id.topLine);
                    View bottomLineView = rowView.findViewById(R.id.bottomLine);
                    if (i == 0) {
                        topLineView.setVisibility(View.VISIBLE);
                    }
                    if (i > 0) {
                        topLineView.setVisibility(View.GONE);
                    }
                    if (rowData.size() == 1) {
                        topLineView.setVisibility(View.VISIBLE);
                        bottomLineView.setVisibility(View.VISIBLE);
                    }
                    _tShareholderName.setText(fundHold.getInvestcode());
                    _tsharesaccount.setText(fundHold.getMarkvalue());
                    _tsharesrate.setText(fundHold.getRate());
                } else if (6 == infoType) {
                    rowView = layoutInflater.inflate(rowLayoutId, null);
                    TradePositionData positionData = (TradePositionData) rowData.get(i);
                    TextView tradeNameTextView = (TextView) rowView
                            .findViewById(R.id.tradeName);
                    TextView tradePriceTextView = (TextView) rowView
                            .findViewById(R.id.tradePrice);
                    TextView tradeVolTextView = (TextView) rowView
                            .findViewById(R.id.tradeVol);

                    // All three columns share the screen-height text size from textSizeForScreen:
                    // 10 up to 480 px high, 11 up to 1000, 12 above, in sp as setTextSize(float)
                    // uses.
                    tradeNameTextView.setTextSize(ListRowBuilder.textSizeForScreen());
                    tradePriceTextView.setTextSize(ListRowBuilder.textSizeForScreen());
                    tradeVolTextView.setTextSize(ListRowBuilder.textSizeForScreen());

                    // Fixes the price column width in pixels from itemWidthForScreen so prices
                    // line up across rows; with density 3.0 on a 1920 px high screen that is
                    // ceil(60 × 3.0) = 180 px. The layout params already exist because the view is
                    // a child inside the inflated row.
                    tradePriceTextView.getLayoutParams().width = ListRowBuilder.itemWidthForScreen();
                    //交易价位名称（买1，卖1。。。）
                    tradeNameTextView.setTextColor(activity.getResources().getColor(R.color.color_first_text));
                    //交易价格
                    tradePriceTextView
                            .setTextColor(StockFormatter.colorByPercentString(positionData.getPrice()));
                    //交易量
                    tradeVolTextView
                            .setTextColor(activity.getResources().getColor(R.color.color_first_text));

                    //填充数据
                    tradeNameTextView.setText(ListRowBuilder.rowLabels[i]);
                    // The price goes through dashIfEmpty so an empty value shows a placeholder;
                    // volume below is shown as given.
                    tradePriceTextView
                            .setText(StockFormatter.dashIfEmpty(positionData.getPrice()));
                    tradeVolTextView.setText(positionData.getVol());

                } else if (32 == infoType || 36 == infoType) {
                    // Types 32 and 36 render the same ten order-book levels as type 6 but take
                    // their text size from the hosting QuoteDetailsActivity's defaultType field.
                    // The activity passed in must therefore be a QuoteDetailsActivity and, for the
                    // big-font check below, also a SystemBasicSubActivity.
                    rowView = layoutInflater.inflate(rowLayoutId, null);
                    TradePositionData positionData = (TradePositionData) rowData.get(i);
                    TextView tradeNameTextView = (TextView) rowView
                            .findViewById(R.id.tradeName);
                    TextView tradePriceTextView = (TextView) rowView
                            .findViewById(R.id.tradePrice);
                    TextView tradeVolTextView = (TextView) rowView
                            .findViewById(R.id.tradeVol);

                    // defaultType is passed straight to setTextSize, so it is read as an sp size;
                    // the separator code further down also tests it for the value 10.
                    tradeNameTextView.setTextSize(((QuoteDetailsActivity) activity).defaultType);
                    tradePriceTextView.setTextSize(((QuoteDetailsActivity) activity).defaultType);
                    tradeVolTextView.setTextSize(((QuoteDetailsActivity) activity).defaultType);

                    tradePriceTextView.getLayoutParams().width = ListRowBuilder.itemWidthForScreen();
                    //交易价位名称（买1，卖1。。。）
                    tradeNameTextView.setTextColor(activity.getResources().getColor(R.color.color_first_text));
                    //交易价格
                    tradePriceTextView
                            .setTextColor(StockFormatter.colorByPercentString(positionData.getPrice()));
                    //交易量
                    tradeVolTextView
                            .setTextColor(activity.getResources().getColor(R.color.color_first_text));

                    //填充数据
                    tradeNameTextView.setText(ListRowBuilder.rowLabels[i]);
                    tradePriceTextView
                            .setText(StockFormatter.dashIfEmpty(positionData.getPrice()));
                    tradeVolTextView.setText(positionData.getVol());


                    // Runs after the defaultType sizes so that in big-font mode all three columns
                    // end at 7 sp; placed earlier, defaultType would win.
                    if (((SystemBasicSubActivity) activity).isBigFont()) {
                        tradeNameTextView.setTextSize(7f);
                        tradePriceTextView.setTextSize(7f);
                        tradeVolTextView.setTextSize(7f);
                    }

                } else if (33 == infoType) {
                    // Type 33: rows labelled by each entry's getTime rather than rowLabels, so
                    // there is no ten-row limit, with a fixed 10 sp text size and no big-font
                    // override.
                    rowView = layoutInflater.inflate(rowLayoutId, null);
                    TradePositionData positionData = (TradePositionData) rowData.get(i);
                    TextView tradeNameTextView = (TextView) rowView
                            .findViewById(R.id.tradeName);
                    TextView tradePriceTextView = (TextView) rowView
                            .findViewById(R.id.tradePrice);
                    TextView tradeVolTextView = (TextView) rowView
                            .findViewById(R.id.tradeVol);

                    tradeNameTextView.setTextSize(10f);
                    tradePriceTextView.setTextSize(10f);
                    tradeVolTextView.setTextSize(10f);

                    tradePriceTextView.getLayoutParams().width = ListRowBuilder.itemWidthForScreen();
                    //交易价位名称（买1，卖1。。。）
                    tradeNameTextView.setTextColor(activity.getResources().getColor(R.color.color_first_text));
                    //交易价格
                    tradePriceTextView
                            .setTextColor(StockFormatter.colorByPercentString(positionData.getPrice()));
                    //交易量
                    tradeVolTextView
                            .setTextColor(activity.getResources().getColor(R.color.color_first_text));

                    //填充数据
                    tradeNameTextView.setText(positionData.getTime());
                    tradePriceTextView
                            .setText(StockFormatter.dashIfEmpty(positionData.getPrice()));
                    tradeVolTextView.setText(positionData.getVol());

                } else if (20 == infoType) {
                    // Type 20: a trade-history row of time, direction, unit price, total value,
                    // amount and fee from HistoryData.
                    rowView = layoutInflater.inflate(rowLayoutId, null);
                    HistoryData historyData = (HistoryData) rowData.get(i);
                    TextView tradeTimeTextView = (TextView) rowView
                            .findViewById(R.id.tradeTime);//时间
                    TextView operateTextView = (TextView) rowView
                            .findViewById(R.id.operate);//操作
                    TextView buyPriceTextView = (TextView) rowView
                            .findViewById(R.id.buyPrice);//交易单价
                    TextView tradeValueTextView = (TextView) rowView
                            .findViewById(R.id.tradeValue);//交易价值
                    TextView buyNumTextView = (TextView) rowView
                            .findViewById(R.id.buyNum);//交易数量
                    TextView chargeTextView = (TextView) rowView
                            .findViewById(R.id.charge);//佣金

                    tradeTimeTextView.setText(historyData.getAddTime());
                    // The direction cell takes its background from
                    // OrderFormatter.getDirectionColor and its text from tradeTypeText, which maps
                    // "1" to 买入 and anything else to 卖出.
                    operateTextView.setBackgroundColor(OrderFormatter.getDirectionColor(historyData.getType()));
                    operateTextView.setText(tradeTypeText(historyData.getType()));
                    buyPriceTextView.setText(historyData.getTransactionUnitPrice());
                    tradeValueTextView.setText(historyData.getTotalPrice());
                    buyNumTextView.setText(historyData.getTransactionAmount());
                    chargeTextView.setText(historyData.getFee());
                    // On screens under 900 px high the total-value text drops to 14 sp; taller
                    // screens keep the layout's size.
                    if (DeviceInfo.screenHeight < 900) {
                        tradeValueTextView.setTextSize(14);
                    }

                } else if (41 == infoType || 42 == infoType) {
                    // Types 41 and 42 show at most six rows. The cap is recomputed each pass from
                    // the list size: for 8 entries draSumSize becomes 6, rows 0 to 5 are built and
                    // i = 6 reaches the return; for 4 entries draSumSize stays 4 and every entry
                    // is shown.
                    int draSumSize = rowData.size();

                    if (draSumSize > 5)
                        draSumSize = 6;
                    // Return, not continue: the method ends at the first row past the cap, which
                    // skips the remaining entries and their separators in one step.
                    if (i > draSumSize - 1) {
                        return;
                    }

                    rowView = layoutInflater.inflate(rowLayoutId, null);
                    // Final so the click listeners below can capture this entry's inner code.
                    final FundValueData data = (FundValueData) rowData.get(i);

                    LinearLayout valueTitleLayout = (LinearLayout) rowView.findViewById(R.id.valueTitleLayout);
                    LinearLayout detailsTitleLayout = (LinearLayout) rowView.findViewById(R.id.detailsTitleLayout);

                    TextView fundValueDateTextView = (TextView) rowView.findViewById(R.id.fundValueDate);
                    TextView perNetValueTextView = (TextView) rowView.findViewById(R.id.perValue);
                    TextView totalNetValueTextView = (TextView) rowView.findViewById(R.id.totalValue);
                    TextView raiseRateTextView = (TextView) rowView.findViewById(R.id.raiseRate);

                    RelativeLayout moreBtnLayout = (RelativeLayout) rowView.findViewById(R.id.moreBtn);


                    // The 'more' button shows only on the last built row and only when the list
                    // was actually cut. With 8 entries, row 5 shows it because 8 > 6; with exactly
                    // 6 entries no row shows it because nothing was hidden.
                    if (i == draSumSize - 1 && rowData.size() > draSumSize)
                        moreBtnLayout.setVisibility(View.VISIBLE);
                    else
                        moreBtnLayout.setVisibility(View.GONE);

                    // Type 42 hides the rise-rate column, shows detailsTitleLayout on the first
                    // row only, and fills the two value columns from getWanfenincome and
                    // getSevendayincome instead of net values.
                    if (infoType == 42) {
                        raiseRateTextView.setVisibility(View.GONE);
                        if (i == 0) {
                            detailsTitleLayout.setVisibility(View.VISIBLE);
                        } else {
                            detailsTitleLayout.setVisibility(View.GONE);
                        }

                        fundValueDateTextView.setText(data.getDate());//日期
                        perNetValueTextView.setText(data.getWanfenincome());//每万份
                        totalNetValueTextView.setText(data.getSevendayincome());//7日

                        // Opens FundMoreActivity for this entry's fund; request id 171 with type 1
                        // and title 历史明细 separates it from the type 41 button, which sends type 0
                        // and 历史净值.
                        moreBtnLayout.setOnClickListener(new View.OnClickListener() {

                            @Override
                            @Instrumented
                            public void onClick(View v) {
                                // Forwards the click to the GrowingIO VdsAgent before navigating.
                                VdsAgent.onClick(this, v);
                                // The activity must be a SystemBasicActivity, since the cast below
                                // happens at click time, outside this method's catch.
                                ActivityRequestContext mRequestContext = new ActivityRequestContext();
                                mRequestContext.setRequestID(171);
                                mRequestContext.setType(1);// 明细
                                mRequestContext.setInnerCode(data.getInnercode());
                                mRequestContext.setMainTitleName("历史明细");
                                ((SystemBasicActivity) activity).moveNextActivity(
                                        FundMoreActivity.class, mRequestContext);
                            }
                        });

                    } else {

                        // Type 41 shows valueTitleLayout on the first row only, so the column
                        // header appears once at the top of the list.
                        if (i == 0) {
                            valueTitleLayout.setVisibility(View.VISIBLE);
                        } else {
                            valueTitleLayout.setVisibility(View.GONE);
                        }

                        fundValueDateTextView.setText(data.getDate());
                        perNetValueTextView.setText(data.getPernetvalue());
                        totalNetValueTextView.setText(data.getTotalnetvalue());
                        raiseRateTextView.setText(data.getRisingrate());
                        // The rise rate is coloured from its own string by colorByPercentString,
                        // the same helper that colours prices elsewhere in this class.
                        raiseRateTextView.setTextColor(StockFormatter.colorByPercentString(data.getRisingrate()));

                        //更多（历史净值）
                        moreBtnLayout.setOnClickListener(new View.OnClickListener() {

                            @Override
                            @Instrumented
                            public void onClick(View v) {
                                VdsAgent.onClick(this, v);
                                // Same navigation as type 42 but with type 0 and title 历史净值.
                                ActivityRequestContext mRequestContext = new ActivityRequestContext();
                                mRequestContext.setRequestID(171);
                                mRequestContext.setType(0);//净值
                                mRequestContext.setInnerCode(data.getInnercode());
                                mRequestContext.setMainTitleName("历史净值");
                                ((SystemBasicActivity) activity).moveNextActivity(
                                        FundMoreActivity.class, mRequestContext);
                            }
                        });

                    }

                } else if (43 == infoType) {
                    // Type 43: a plain name/value pair from FundInfoData.KeyValue, with no rules
                    // and no separator.
                    rowView = layoutInflater.inflate(rowLayoutId, null);
                    FundInfoData.KeyValue keyValue = (FundInfoData.KeyValue) rowData.get(i);

                    TextView nameTextView = (TextView) rowView.findViewById(R.id.name);
                    TextView valueTextView = (TextView) rowView.findViewById(R.id.value);

                    nameTextView.setText(keyValue.getKey());
                    valueTextView.setText(keyValue.getValue());

                }

                // The row goes in before any separator, so each separator sits below the row it
                // follows.
                container.addView(rowView);//将数据的行添加到容器中
                // Types 0, 1, 34, 37 and 43 draw their own rules inside the layout and get no
                // extra view; every other type gets a spacer whose height in pixels is
                // columnCountForType(infoType), normally 5. The colour 0xFFFFFF has a zero alpha
                // byte, so the spacer is transparent and only adds a gap.
                if (0 != infoType && 1 != infoType && !(34 == infoType) && !(43 == infoType) && !(37 == infoType)) {
                    container.addView(createDividerView(activity, columnCountForType(infoType), 0xFFFFFF));//添加底部的分割线
                }
                // After row 4, the last of the five 卖 labels, type 6 inserts 15 px of gap, a 1 px
                // line in color_main_bg and 20 px more, splitting the 卖 rows from the 买 rows. With
                // the 5 px spacer just added, that is 41 px between rows 4 and 5.
                if (6 == infoType) {
                    if (i == 4) {
                        container.addView(createDividerView(activity, 15, 0xFFFFFF));
                        container.addView(createDividerView(activity, 1, activity.getResources().getColor(R.color.color_main_bg)));
                        container.addView(createDividerView(activity, 20, 0xFFFFFF));
                    }
                } else if (32 == infoType) {
                    // Type 32 uses a 1 px color_main_bg line after row 4; the LinearLayout is
                    // built inline rather than through createDividerView so that it can carry
                    // margins.
                    if (i == 4) {
                        LinearLayout linear = new LinearLayout(activity);
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.MATCH_PARENT, 1);
                        // With defaultType 10 the line gets 20 px above and below, in step with
                        // the 15 px spacers the other rows get in that mode; with other sizes it
                        // sits flush.
                        if (activity instanceof QuoteDetailsActivity && ((QuoteDetailsActivity) activity).defaultType == 10) {
                            layoutParams.setMargins(0, 20, 0, 20);
                        }
                        linear.setLayoutParams(layoutParams);
                        linear.setBackgroundColor(activity.getResources()
                                .getColor(R.color.color_main_bg));
                        container.addView(linear);
                    } else {
                        // Rows other than 4 get an extra 15 px transparent spacer only when
                        // defaultType is 10, on top of the columnCountForType spacer already
                        // added.
                        if (((QuoteDetailsActivity) activity).defaultType == 10) {
                            container.addView(createDividerView(activity, 15, 0xFFFFFF));
                        }
                    }
                } else if (36 == infoType) {
                    // Type 36 spaces by screen height: under 1000 px only row 4 gets anything
                    // extra, a bare 1 px line.
                    if (DeviceInfo.screenHeight < 1000) {
                        if (i == 4) {
                            container.addView(createDividerView(activity, 1, activity.getResources().getColor(R.color.color_main_bg)));
                        }
                    } else {

                        // On taller screens row 4 is followed by 5 px of gap, the line and 10 px
                        // of gap, and every other row by a 10 px gap, each after the 5 px default
                        // spacer.
                        if (i == 4) {
                            container.addView(createDividerView(activity, 5, 0xFFFFFF));
                            container.addView(createDividerView(activity, 1, activity.getResources().getColor(R.color.color_main_bg)));
                            container.addView(createDividerView(activity, 10, 0xFFFFFF));
                        } else {
                            container.addView(createDividerView(activity, 10, 0xFFFFFF));
                        }
                    }
                } else if (20 == infoType) {

                    // History rows also get a coloured separator whose height is the line_height
                    // dimension converted to whole pixels by getDimensionPixelOffset, below the
                    // transparent 5 px spacer.
                    container.addView(createDividerView(activity, activity.getResources().getDimensionPixelOffset(R.dimen.line_height), activity.getResources().getColor(R.color.color_main_bg)));//添加底部的分割线
                }
            }
        } catch (Exception e) {
            // Any failure ends the loop here and is only printed; rows already added stay, so the
            // container can show a partial list.
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * @param container 添加行数据的容器
     * @param rowLayout 行布局
     */
    public static void fillStockRows(Activity activity, LinearLayout container, int rowLayout, List<?> rowData, int infoType, View.OnClickListener clickLisn) {
        // Rebuilds the container from rowData for list types whose rows are clickable: each row,
        // or buttons inside it, gets clickLisn with the bound entity as tag. Types 16, 17, 19, 35
        // and 38 may build a final 'more' row instead of data, and most types are separated by 1
        // px lines rather than the spacers of fillRowsByType.
        try {
            if (container.getRootView() != null)
                container.removeAllViews();

            LayoutInflater layoutInflater = LayoutInflater.from(activity);

            // draSumSize is the number of rows built, not entries shown. For 16, 17, 19 and 35 any
            // list of five or more becomes six rows, five entries plus a 'more' row: 5 entries
            // give data rows 0 to 4 and the more row at 5, and 12 entries give the same six rows.
            // Type 38 does the same from ten entries, making eleven rows.
            int draSumSize = rowData.size();
            if (infoType == 16 || infoType == 19 || infoType == 17
                    || infoType == 35) {
                if (draSumSize >= 5)
                    draSumSize = 6;
            } else if (infoType == 38) {
                if (draSumSize >= 10)
                    draSumSize = 11;
            }

            // Every branch inflates its own row; an infoType with no branch leaves rowView null,
            // and adding null to the container throws, which the catch reports, so callers must
            // pass one of the handled codes.
            for (int i = 0; i < draSumSize; i++) {

                View rowView = null;
                //自选股数据展示
                if (2 == infoType || 3 == infoType || 4 == infoType
                        || 5 == infoType || 24 == infoType || 39 == infoType) {

                    //获取股票索引信息
                    StockDataContext subOpStock = (StockDataContext) rowData.get(i);
                    // Quote-list types 2, 3, 4, 5, 24 and 39 share one layout: name, code, latest
                    // price and one right-hand column that differs by type, from StockDataContext
                    // entries.
                    rowView = layoutInflater.inflate(rowLayout, null);

                    TextView stockTypeImg = (TextView) rowView
                            .findViewById(R.id.stockTypeImg);
                    TextView stockName = (TextView) rowView
                            .findViewById(R.id.stockName);
                    TextView stockCode = (TextView) rowView
                            .findViewById(R.id.stockCode);

                    //新价
                    TextView newPrice = (TextView) rowView
                            .findViewById(R.id.newPrice);

                    // The name size is picked next from its length, six or more characters giving
                    // 14 sp and shorter ones 16 sp; getStockName is dereferenced there, so it must
                    // not be null even though its text later goes through dashIfEmpty.
                    TextView changeRate = (TextView) rowView
                            .findViewById(R.id.changeRate);

                    //名称较长时缩小字号
                    if (subOpStock.getStockName().length() >= 6)
                        stockName.setTextSize(14);
                    else
                        stockName.setTextSize(16);

                    stockName.setText(StockFormatter.dashIfEmpty(subOpStock.getStockName()));
                    stockCode.setText(StockFormatter.dashIfEmpty(subOpStock.getStockCode()));
                    newPrice.setText(StockFormatter.dashIfEmpty(subOpStock.getNewPrice()));

                    // Only markets 5, 21, 7 and 14 get a market tag drawn into stockTypeImg; for
                    // any other market that view keeps its layout state. setMarketTag takes the
                    // activity as a SystemBasicActivity.
                    if ("5".equals(subOpStock.getStockMarket()) || "21".equals(subOpStock.getStockMarket())
                            || "7".equals(subOpStock.getStockMarket()) || "14".equals(subOpStock.getStockMarket())) {
                        StockMarketUtil.setMarketTag(subOpStock.getStockMarket(), stockTypeImg, (SystemBasicActivity) activity);
                    }

                    // The right-hand column depends on type: 2 and 3 show the coloured change
                    // rate, 24 its display variant getChangeRateShow, 4 turnover, 5 amplitude and
                    // 39 total traded value.
                    if (2 == infoType) {
                        changeRate.setTextColor(StockFormatter.colorByPercentString(subOpStock.getChangeRate()));
                        changeRate.setText(StockFormatter.dashIfEmpty(subOpStock.getChangeRate()));
                    } else if (3 == infoType) {
                        changeRate.setTextColor(StockFormatter.colorByPercentString(subOpStock.getChangeRate()));
                        changeRate.setText(StockFormatter.dashIfEmpty(subOpStock.getChangeRate()));
                    } else if (24 == infoType) {
                        changeRate.setTextColor(StockFormatter.colorByPercentString(subOpStock.getChangeRateShow()));
                        changeRate.setText(StockFormatter.dashIfEmpty(subOpStock.getChangeRateShow()));
                    } else if (4 == infoType) {
                        // Type 4 uses a fixed dark colour and picks its value per market: market 7
                        // shows turnover rate as given, market 14 shows total traded value, and
                        // any other market gets turnover with a percent sign added by
                        // appendPercent.
                        changeRate.setTextColor(0xFF2A4159);
                        if ("7".equals(subOpStock.getStockMarket())) {
                            changeRate.setText(StockFormatter.dashIfEmpty(subOpStock.getTurnoverRate()));
                        } else if ("14".equals(subOpStock.getStockMarket())) {
                            changeRate.setText(StockFormatter.dashIfEmpty(subOpStock.getLiTotalValueTrade()));
                        } else {
                            changeRate.setText(StockFormatter.appendPercent(subOpStock.getTurnoverRate(), false));
                        }
                    } else if (5 == infoType) {
                        // Amplitude uses appendPercent with true as its second argument, where the
                        // turnover branch passes false; both use the same fixed colour.
                        changeRate.setTextColor(0xFF2A4159);
                        changeRate.setText(StockFormatter.appendPercent(subOpStock.getAmplitude(), true));
                    } else if (39 == infoType) {
                        // Type 39 shows total traded value without any percent handling.
                        changeRate.setTextColor(0xFF2A4159);
                        changeRate.setText(StockFormatter.dashIfEmpty(subOpStock.getLiTotalValueTrade()));
                    }

                    // Setting the row id to infoType lets the shared listener recognise which list
                    // a click came from, and the tag hands it the StockDataContext.
                    rowView.setId(infoType);
                    rowView.setTag(subOpStock);
                    rowView.setOnClickListener(clickLisn);

                    // Big-font mode overrides the length-based name size: name, price and
                    // right-hand column all become 14 sp regardless of name length.
                    if (((SystemBasicSubActivity) activity).isBigFont()) {
                        stockName.setTextSize(14f);
                        newPrice.setTextSize(14f);
                        changeRate.setTextSize(14f);
                    }

                } else if (49 == infoType) {

                    // Type 49 uses a title plus two values and a right button. Row and btn_right
                    // both get the stock as tag and the same listener; the row's id becomes 49
                    // while the button keeps its layout id, which is how the listener can tell the
                    // two apart.
                    StockDataContext subOpStock = (StockDataContext) rowData.get(i);

                    rowView = layoutInflater.inflate(rowLayout, null);

                    View btnRight = rowView
                            .findViewById(R.id.btn_right);
                    TextView stockName = (TextView) rowView
                            .findViewById(R.id.tv_title);
                    TextView price = (TextView) rowView.findViewById(R.id.tv_left1);
                    TextView uaodown = (TextView) rowView
                            .findViewById(R.id.tv_left2);

                    stockName.setText(StockFormatter.dashIfEmpty(subOpStock.getStockName()));
                    price.setText(StockFormatter.dashIfEmpty(subOpStock.getNewPrice()));
                    uaodown.setTextColor(StockFormatter.colorByPercentString(subOpStock
                            .getChangeRate()));
                    uaodown.setText(StockFormatter.dashIfEmpty(subOpStock.getChangeRate()));
                    btnRight.setTag(subOpStock);
                    btnRight.setOnClickListener(clickLisn);

                    rowView.setId(infoType);
                    rowView.setTag(subOpStock);
                    rowView.setOnClickListener(clickLisn);


                    if (((SystemBasicSubActivity) activity).isBigFont()) {
                        stockName.setTextSize(14f);
                        price.setTextSize(14f);
                        uaodown.setTextSize(14f);
                    }

                } else if (64 == infoType) {

                    // Type 64 builds the same row as 49 but hides btn_right with GONE; the button
                    // still gets its tag and listener, which cannot fire while it is gone.
                    StockDataContext subOpStock = (StockDataContext) rowData.get(i);

                    rowView = layoutInflater.inflate(rowLayout, null);

                    View btnRight = rowView
                            .findViewById(R.id.btn_right);
                    TextView stockName = (TextView) rowView
                            .findViewById(R.id.tv_title);
                    TextView price = (TextView) rowView.findViewById(R.id.tv_left1);
                    TextView uaodown = (TextView) rowView
                            .findViewById(R.id.tv_left2);

                    stockName.setText(StockFormatter.dashIfEmpty(subOpStock.getStockName()));
                    price.setText(StockFormatter.dashIfEmpty(subOpStock.getNewPrice()));
                    uaodown.setTextColor(StockFormatter.colorByPercentString(subOpStock
                            .getChangeRate()));
                    uaodown.setText(StockFormatter.dashIfEmpty(subOpStock.getChangeRate()));
                    btnRight.setVisibility(View.GONE);
                    btnRight.setTag(subOpStock);
                    btnRight.setOnClickListener(clickLisn);

                    rowView.setId(infoType);
                    rowView.setTag(subOpStock);
                    rowView.setOnClickListener(clickLisn);


                    if (((SystemBasicSubActivity) activity).isBigFont()) {
                        stockName.setTextSize(14f);
                        price.setTextSize(14f);
                        uaodown.setTextSize(14f);
                    }

                } else if (50 == infoType) {

                    // Type 50 binds and shows exactly what type 49 does; only the row id differs,
                    // so the listener can treat the two lists separately.
                    StockDataContext subOpStock = (StockDataContext) rowData.get(i);

                    rowView = layoutInflater.inflate(rowLayout, null);

                    View btnRight = rowView
                            .findViewById(R.id.btn_right);
                    TextView stockName = (TextView) rowView
                            .findViewById(R.id.tv_title);
                    TextView price = (TextView) rowView.findViewById(R.id.tv_left1);
                    TextView uaodown = (TextView) rowView
                            .findViewById(R.id.tv_left2);

                    stockName.setText(StockFormatter.dashIfEmpty(subOpStock.getStockName()));
                    price.setText(StockFormatter.dashIfEmpty(subOpStock.getNewPrice()));
                    uaodown.setTextColor(StockFormatter.colorByPercentString(subOpStock
                            .getChangeRate()));
                    uaodown.setText(StockFormatter.dashIfEmpty(subOpStock.getChangeRate()));
                    btnRight.setTag(subOpStock);
                    btnRight.setOnClickListener(clickLisn);

                    rowView.setId(infoType);
                    rowView.setTag(subOpStock);
                    rowView.setOnClickListener(clickLisn);


                    if (((SystemBasicSubActivity) activity).isBigFont()) {
                        stockName.setTextSize(14f);
                        price.setTextSize(14f);
                        uaodown.setTextSize(14f);
                    }

                } else if (7 == infoType) {//比赛

                    // Type 7: a match list showing only the match name.
                    rowView = layoutInflater.inflate(rowLayout, null);
                    MatchData matchData = (MatchData) rowData.get(i);

                    TextView matchName = (TextView) rowView.findViewById(R.id.matchName);
                    matchName.setText(matchData.getMatchName());
                    // This row's tag is the boxed list index, not the MatchData, so the listener
                    // has to look the entry up by position in its own copy of the list.
                    rowView.setTag(Integer.valueOf(i));
                    rowView.setOnClickListener(clickLisn);

                } else if (9 == infoType) {//投顾榜

                    // Type 9: a ranking row with avatar, an image from getYeildUrl, rank badge,
                    // contest name and several statistics from GeniusRankingData.
                    rowView = layoutInflater.inflate(rowLayout, null);

                    GeniusRankingData rankingData = (GeniusRankingData) rowData.get(i);

                    ImageView rankImg = (ImageView) rowView.findViewById(R.id.rankImg);
                    SmartImageView rateImg = (SmartImageView) rowView.findViewById(R.id.rateImg);

                    SmartImageView userImg = (SmartImageView) rowView.findViewById(R.id.userImg);
                    TextView userName = (TextView) rowView.findViewById(R.id.userName);
                    TextView matchName = (TextView) rowView.findViewById(R.id.matchName);
                    TextView rankingNum = (TextView) rowView.findViewById(R.id.rankingNum);
                    TextView rateValue = (TextView) rowView.findViewById(R.id.rateValue);
                    TextView rateText = (TextView) rowView.findViewById(R.id.rateText);

                    TextView winRate = (TextView) rowView.findViewById(R.id.winRate);
                    TextView holdStock = (TextView) rowView.findViewById(R.id.holdstock);
                    TextView holdDays = (TextView) rowView.findViewById(R.id.holdDays);

                    TextView monthRate = (TextView) rowView.findViewById(R.id.monthRate);
                    TextView tradeNum = (TextView) rowView.findViewById(R.id.tradeNum);
                    TextView monthTrade = (TextView) rowView.findViewById(R.id.monthTrade);

                    RelativeLayout rankingNumLayout = (RelativeLayout) rowView.findViewById(R.id.rankingNumLayout);

                    //填充头像
                    if (StringUtils.isEmpty(rankingData.getLogoPhotoUrl()))
                        userImg.setImageUrl(rankingData.getLogoPhotoUrl(), R.drawable.user_male);
                    else
                        userImg.setImageUrl(rankingData.getLogoPhotoUrl(), R.drawable.user_male);

                    // rateImg loads from a URL with no placeholder, while the avatar above falls
                    // back to user_male.
                    rateImg.setImageUrl(rankingData.getYeildUrl());
                    // RankViewHelper.bindRankBadge receives the badge image, the number text and
                    // its layout together and sets them from getRanked; this method sets none of
                    // the three itself.
                    RankViewHelper.bindRankBadge(rankImg, rankingNum, rankingNumLayout, rankingData.getRanked());
                    userName.setText(rankingData.getUserName());
                    matchName.setText(rankingData.getContestName());
                    rateText.setText(rankingData.getYieldTitle());
                    // The yield title and value share the colour that colorByPercentString derives
                    // from the yield string.
                    rateText.setTextColor(StockFormatter.colorByPercentString(rankingData.getYield()));
                    rateValue.setTextColor(StockFormatter.colorByPercentString(rankingData.getYield()));
                    rateValue.setText(StockFormatter.appendPercent(rankingData.getYield(), false));
                    // Win ratio gets a literal "%" by string concatenation, so a null ratio shows
                    // as "null%", whereas month yield and position below go through appendPercent.
                    winRate.setText(rankingData.getWinRatio() + "%");
                    holdStock.setText(rankingData.getHoldStockNum());
                    holdDays.setText(rankingData.getAvgHoldingDay());
                    monthRate.setText(StockFormatter.appendPercent(rankingData.getMonthYield(), false));
                    // tradeNum shows getPosition through appendPercent, and monthTrade shows
                    // getMonthTradeNumber as given.
                    tradeNum.setText(StockFormatter.appendPercent(rankingData.getPosition(), false));
                    monthTrade.setText(rankingData.getMonthTradeNumber());
                    rowView.setTag(rankingData);
                    rowView.setOnClickListener(clickLisn);

                } else if (11 == infoType) {

                    // Type 11: a topic row whose icon and text depend on getTopicType; that type
                    // string must not be null because equals is called on it.
                    rowView = layoutInflater.inflate(rowLayout, null);

                    TopicData topicData = (TopicData) rowData.get(i);

                    ImageView topicSign = (ImageView) rowView.findViewById(R.id.topicSign);

                    TextView topicContent = (TextView) rowView.findViewById(R.id.topicContent);
                    TextView topicTime = (TextView) rowView.findViewById(R.id.topicTime);
                    TextView topicReplyNum = (TextView) rowView.findViewById(R.id.topicReplyNum);

                    // Type "2" shows the huitie icon with the body text; every other type shows
                    // bbs_topic with the title. Both texts pass through FaceParser.parse with the
                    // activity before display.
                    if (topicData.getTopicType().equals("2")) {
                        topicSign.setImageResource(R.drawable.huitie);
                        topicContent.setText(FaceParser.parse(activity, topicData.getContent()));
                    } else {
                        topicSign.setImageResource(R.drawable.bbs_topic);
                        topicContent.setText(FaceParser.parse(activity, topicData.getTitle()));
                    }

                    topicTime.setText(topicData.getAddTime());
                    topicReplyNum.setText(topicData.getReplyNum());
                    rowView.setTag(topicData);
                    rowView.setOnClickListener(clickLisn);
                    rowView.setId(infoType);


                } else if (12 == infoType) {//话题

                    // Type 12: a reply row that hides the title and name views and shows the reply
                    // content instead.
                    rowView = layoutInflater.inflate(rowLayout, null);
                    TopicData topicData = (TopicData) rowData.get(i);

                    TextView nameTitle = (TextView) rowView.findViewById(R.id.nameTitle);
                    TextView topicTitle = (TextView) rowView.findViewById(R.id.topicTitle);
                    TextView topicTime = (TextView) rowView.findViewById(R.id.topicTime);
                    TextView topicReplyNum = (TextView) rowView.findViewById(R.id.topicReplyNum);

                    TextView topicReplyContent = (TextView) rowView.findViewById(R.id.topicReplyContent);

                    // Hiding uses GONE, so the two views take no space in the row.
                    topicTitle.setVisibility(View.GONE);
                    nameTitle.setVisibility(View.GONE);

                    topicReplyContent.setVisibility(View.VISIBLE);
                    topicReplyContent.setText(topicData.getContent());

                    topicTitle.setText(topicData.getSourceTitle());

                    topicTime.setText(topicData.getAddTime());
                    topicReplyNum.setText(topicData.getReplyNum());

                    rowView.setTag(topicData);
                    rowView.setOnClickListener(clickLisn);
                    rowView.setId(infoType);


                } else if (13 == infoType) {//正在持仓

                    // Type 13: a current-position row with profit percentage, market value,
                    // sellable amount, cost, price and held amount, plus sell, buy and details
                    // buttons.
                    rowView = layoutInflater.inflate(rowLayout, null);
                    PositionStock positionStock = (PositionStock) rowData.get(i);

                    LinearLayout stockLayout = (LinearLayout) rowView.findViewById(R.id.stockLayout);

                    TextView stockName = (TextView) rowView.findViewById(R.id.stockName);
                    TextView stockCode = (TextView) rowView.findViewById(R.id.stockCode);

                    TextView profitValue = (TextView) rowView.findViewById(R.id.profitValue);
                    TextView newValue = (TextView) rowView.findViewById(R.id.newValue);

                    TextView stockNum = (TextView) rowView.findViewById(R.id.stockNum);
                    TextView stockCost = (TextView) rowView.findViewById(R.id.stockCost);

                    TextView newPrice = (TextView) rowView.findViewById(R.id.newPrice);
                    TextView positionNum = (TextView) rowView.findViewById(R.id.positionNum);

                    Button sellBtn = (Button) rowView.findViewById(R.id.sellBtn);
                    Button buyBtn = (Button) rowView.findViewById(R.id.buyBtn);
                    Button detailsBtn = (Button) rowView.findViewById(R.id.detailsBtn);

                    stockName.setText(positionStock.getStockName());
                    stockCode.setText(positionStock.getStockCode());
                    profitValue.setTextColor(StockFormatter.colorByPercentString(positionStock.getFloatYield()));
                    profitValue.setText(StockFormatter.appendPercent(positionStock.getFloatYield(), false));
                    newValue.setText(positionStock.getMarketTotalPrice());
                    stockNum.setText(positionStock.getTodaySellAmount());
                    stockCost.setText(positionStock.getPerStockCost());
                    positionNum.setText(positionStock.getActionAmount());

                    // The latest price is coloured by colorByPercentString applied to the price
                    // string itself.
                    newPrice.setTextColor(StockFormatter.colorByPercentString(positionStock.getNewPrice()));
                    newPrice.setText(StockFormatter.dashIfEmpty(positionStock.getNewPrice()));

                    // All three buttons carry the same PositionStock tag and listener; the
                    // listener tells them apart by their layout ids, which are left unchanged
                    // here.
                    sellBtn.setTag(positionStock);
                    sellBtn.setOnClickListener(clickLisn);

                    buyBtn.setTag(positionStock);
                    buyBtn.setOnClickListener(clickLisn);

                    // The sell button is hidden with GONE when UserManager.isCurrentUser reports
                    // the position belongs to someone else; buy and details stay.
                    if (!UserManager.isCurrentUser(positionStock.getUserId())) {
                        sellBtn.setVisibility(View.GONE);
                    }

                    detailsBtn.setTag(positionStock);
                    detailsBtn.setOnClickListener(clickLisn);

                    // The inner stockLayout, not the whole row, is made clickable, with id 13 and
                    // the position as tag.
                    stockLayout.setId(infoType);
                    stockLayout.setTag(positionStock);
                    stockLayout.setOnClickListener(clickLisn);

                } else if (14 == infoType) {//当日委托

                    // Type 14: a same-day order row showing direction and state text from
                    // OrderFormatter, plus price, amount, time and frozen amount from
                    // EntrustStock, with a cancel button.
                    rowView = layoutInflater.inflate(rowLayout, null);
                    EntrustStock entrustStock = (EntrustStock) rowData.get(i);

                    LinearLayout stockLayout = (LinearLayout) rowView.findViewById(R.id.stockLayout);

                    TextView stockName = (TextView) rowView.findViewById(R.id.stockName);
                    TextView stockCode = (TextView) rowView.findViewById(R.id.stockCode);
                    TextView operate = (TextView) rowView.findViewById(R.id.opetate);
                    TextView state = (TextView) rowView.findViewById(R.id.state);

                    TextView price = (TextView) rowView.findViewById(R.id.price);
                    TextView stockNum = (TextView) rowView.findViewById(R.id.stockNum);
                    TextView tradeTime = (TextView) rowView.findViewById(R.id.tradeTime);
                    TextView freezeFund = (TextView) rowView.findViewById(R.id.freezeFund);

                    Button cancelBtn = (Button) rowView.findViewById(R.id.cancelBtn);

                    stockName.setText(entrustStock.getStockName());
                    stockCode.setText(entrustStock.getStockCode());
                    operate.setText(OrderFormatter.getDirectionText(entrustStock.getDelegateType()));
                    state.setText(OrderFormatter.getStatusText(entrustStock.getDelegateState()));
                    price.setText(entrustStock.getDelegateUnitPrice());
                    stockNum.setText(entrustStock.getDelegateAmount());
                    tradeTime.setText(entrustStock.getDelegateTime());
                    freezeFund.setText(entrustStock.getDelegateTotalPrice());

                    cancelBtn.setTag(entrustStock);
                    cancelBtn.setOnClickListener(clickLisn);

                    // Cancel is offered only for the current user's orders; others get the button
                    // hidden with GONE.
                    if (!UserManager.isCurrentUser(entrustStock.getUserId())) {
                        cancelBtn.setVisibility(View.GONE);
                    }

                    // As with positions, stockLayout carries the id, tag and listener for opening
                    // the order.
                    stockLayout.setId(infoType);
                    stockLayout.setTag(entrustStock);
                    stockLayout.setOnClickListener(clickLisn);

                } else if (15 == infoType) {//历史持仓

                    // Type 15: a closed-position row with yield, income and settled buy and sell
                    // totals, plus a history-details button.
                    rowView = layoutInflater.inflate(rowLayout, null);
                    ClearStock clearStock = (ClearStock) rowData.get(i);

                    LinearLayout stockLayout = (LinearLayout) rowView.findViewById(R.id.stockLayout);

                    TextView stockName = (TextView) rowView.findViewById(R.id.stockName);
                    TextView stockCode = (TextView) rowView.findViewById(R.id.stockCode);

                    TextView profitValue = (TextView) rowView.findViewById(R.id.profitValue);
                    TextView profit = (TextView) rowView.findViewById(R.id.profit);

                    TextView buyTotalValue = (TextView) rowView.findViewById(R.id.buyTotalValue);
                    TextView sellTotalValue = (TextView) rowView.findViewById(R.id.sellTotalValue);


                    Button historyDetailsBtn = (Button) rowView.findViewById(R.id.historyDetailsBtn);

                    stockName.setText(clearStock.getStockName());
                    stockCode.setText(clearStock.getStockCode());
                    profitValue.setTextColor(StockFormatter.colorByPercentString(clearStock.getYield()));
                    profitValue.setText(StockFormatter.appendPercent(clearStock.getYield(), false));
                    profit.setText(clearStock.getIncome());
                    buyTotalValue.setText(clearStock.getBuyAmountOfSettlement());
                    sellTotalValue.setText(clearStock.getSellAmountOfSettlement());

                    historyDetailsBtn.setTag(clearStock);
                    historyDetailsBtn.setOnClickListener(clickLisn);

                    stockLayout.setId(infoType);
                    stockLayout.setTag(clearStock);
                    stockLayout.setOnClickListener(clickLisn);


                } else if (16 == infoType || infoType == 17) {//新闻

                    // Types 16 and 17: news rows. The same layout serves as data row and as 'more'
                    // row, switched by which inner layout is visible.
                    rowView = layoutInflater.inflate(rowLayout, null);
                    LinearLayout titleLayout = (LinearLayout) rowView.findViewById(R.id.titleLayout);

                    RelativeLayout moreBtnLayout = (RelativeLayout) rowView.findViewById(R.id.moreBtn);
                    // The more row is the last built row and appears only when the list was
                    // capped, since draSumSize > 5 holds only after the cap set it to 6; for 3
                    // entries every row shows news and no more row is made.
                    if (i >= draSumSize - 1 && draSumSize > 5) {
                        titleLayout.setVisibility(View.GONE);
                        moreBtnLayout.setVisibility(View.VISIBLE);
                    } else {
                        titleLayout.setVisibility(View.VISIBLE);
                        moreBtnLayout.setVisibility(View.GONE);
                        // The NewsData is read only on data rows, so the more row never reads
                        // rowData at the capped index, which may not exist.
                        NewsData newsData = (NewsData) rowData.get(i);
                        TextView newsTitle = (TextView) rowView.findViewById(R.id.newsTitle);
                        TextView newsTime = (TextView) rowView.findViewById(R.id.newsTime);
                        newsTitle.setText(newsData.getNewsTitle());
                        newsTime.setText(newsData.getNewsTime());
                        rowView.setTag(newsData);
                    }

                    // Both kinds of row get id infoType and the listener; this method sets no tag
                    // on the more row, while a news row carries its NewsData.
                    rowView.setId(infoType);
                    rowView.setOnClickListener(clickLisn);

                } else if (19 == infoType) {//讨论区
                    // Type 19: discussion topics, with the 'more' row handled exactly like news
                    // but using a RelativeLayout titleLayout.
                    rowView = layoutInflater.inflate(rowLayout, null);

                    RelativeLayout titleLayout = (RelativeLayout) rowView.findViewById(R.id.titleLayout);
                    RelativeLayout moreBtnLayout = (RelativeLayout) rowView.findViewById(R.id.moreBtn);
                    if (i >= draSumSize - 1 && draSumSize > 5) {
                        titleLayout.setVisibility(View.GONE);
                        moreBtnLayout.setVisibility(View.VISIBLE);
                    } else {
                        titleLayout.setVisibility(View.VISIBLE);
                        moreBtnLayout.setVisibility(View.GONE);
                        TopicData topicData = (TopicData) rowData.get(i);

                        TextView userName = (TextView) rowView.findViewById(R.id.topicUserName);
                        TextView topicTitle = (TextView) rowView.findViewById(R.id.topicTitle);
                        TextView topicTime = (TextView) rowView.findViewById(R.id.topicTime);
                        TextView topicReplyNum = (TextView) rowView.findViewById(R.id.topicReplyNum);

                        userName.setVisibility(View.VISIBLE);
                        userName.setText(topicData.getUserName());

                        topicTime.setText(topicData.getAddTime());
                        topicReplyNum.setText(topicData.getReplyNum());

                        // The title comes from the topic's content list: every item of type
                        // Complex or Text with non-null text overwrites it, so the last such item
                        // wins. For [Text "a", Image, Text "b"] the title shows "b"; with no
                        // matching item the layout default stays. Each item's getType must not be
                        // null.
                        List<TopicContentData> contentList = topicData.getContentList();
                        if (contentList != null && contentList.size() > 0) {
                            for (int j = 0; j < contentList.size(); j++) {
                                TopicContentData contentData = contentList.get(j);
                                if (contentData.getType().equals("Complex") || contentData.getType().equals("Text")) {
                                    if (null != contentData.getText() && infoType != 1) {
                                        topicTitle.setText(FaceParser.parse(activity, contentData.getText()));
                                    }
                                }
                            }
                        }
                        rowView.setTag(topicData);
                    }

                    rowView.setId(infoType);
                    rowView.setOnClickListener(clickLisn);

                } else if (21 == infoType) {//交易机会

                    // Type 21 runs inside its own try, so a failure while binding one trade-chance
                    // row is printed and the loop goes on; a row that failed after inflation is
                    // still added below, partly bound.
                    try {
                        rowView = layoutInflater.inflate(rowLayout, null);

                        TradeChanceStock chanceStock = (TradeChanceStock) rowData.get(i);

                        SmartImageView userImg = (SmartImageView) rowView.findViewById(R.id.userImg);
                        TextView userName = (TextView) rowView.findViewById(R.id.userName);
                        //买入专家  卖出操作
                        TextView buySell = (TextView) rowView.findViewById(R.id.buySell);
                        //股票名称
                        TextView stockName = (TextView) rowView.findViewById(R.id.stockName);
                        //查看按钮
                        Button operateBtn = (Button) rowView.findViewById(R.id.operateBtn);
                        RelativeLayout innerStockLayout = (RelativeLayout) rowView.findViewById(R.id.innerStockLayout);

                        LinearLayout headLayout = (LinearLayout) rowView.findViewById(R.id.headLayout);

                        TextView monthTextView = (TextView) rowView.findViewById(R.id.monthtext);
                        TextView monthRateTextView = (TextView) rowView.findViewById(R.id.monthrate);
                        TextView winRateTextView = (TextView) rowView.findViewById(R.id.winratetext);
                        TextView winRateValueTextView = (TextView) rowView.findViewById(R.id.winrate);
                        TextView stockTextView = (TextView) rowView.findViewById(R.id.stockText);
                        TextView tradeTime = (TextView) rowView.findViewById(R.id.tradeTime);

                        // The avatar loads from getLogoPhotoUrl with user_male as placeholder.
                        userImg.setImageUrl(chanceStock.getLogoPhotoUrl(), R.drawable.user_male);
                        userName.setText(chanceStock.getUserName());

                        // The text size comes from the stock name's length, 14 sp for six or more
                        // characters and 15 otherwise; stockName's text is then set twice below,
                        // finally to getMessage1.
                        if (chanceStock.getStockName().length() >= 6)
                            stockName.setTextSize(14);
                        else
                            stockName.setTextSize(15);

                        stockName.setText(chanceStock.getStockName());
                        monthTextView.setText(chanceStock.getMonthYieldTitle());
                        monthRateTextView.setTextColor(StockFormatter.colorByPercentString(chanceStock.getMonthYield()));
                        monthRateTextView.setText(StockFormatter.dashIfEmpty(chanceStock.getMonthYield()));

                        winRateTextView.setText(chanceStock.getWinRateTitle());
                        winRateValueTextView.setTextColor(StockFormatter.colorByPercentString(chanceStock.getWinRate()));
                        winRateValueTextView.setText(StockFormatter.dashIfEmpty(chanceStock.getWinRate()));

                        // stockText combines name and code as "name(code)"; a null part shows as
                        // the word null through string concatenation.
                        stockTextView.setText(chanceStock.getStockName() + "(" + chanceStock.getStockCode() + ")");
                        buySell.setText(chanceStock.getMessage0());
                        stockName.setText(chanceStock.getMessage1());

                        tradeTime.setText(chanceStock.getAddTime());

                        // The operate button, the inner stock block and the header block all carry
                        // the same TradeChanceStock and listener, told apart by their layout ids.
                        operateBtn.setTag(chanceStock);
                        operateBtn.setOnClickListener(clickLisn);

                        innerStockLayout.setTag(chanceStock);
                        innerStockLayout.setOnClickListener(clickLisn);

                        headLayout.setTag(chanceStock);
                        headLayout.setOnClickListener(clickLisn);

                        // Big font shrinks buySell and stockName to 12 sp, overriding the
                        // length-based size above.
                        if (((SystemBasicSubActivity) activity).isBigFont()) {
                            buySell.setTextSize(12f);
                            stockName.setTextSize(12f);
                        }

                    } catch (Exception e) {
                        ThrowableExtension.printStackTrace(e);
                    }
                } else if (35 == infoType) {//投顾

                    // Type 35: adviser rows with avatar, month yield, win ratio, action and time,
                    // and a 'more' row following the same rule as news.
                    rowView = layoutInflater.inflate(rowLayout, null);
                    RelativeLayout geniusLayout = (RelativeLayout) rowView.findViewById(R.id.geniusLayout);
                    RelativeLayout moreBtnLayout = (RelativeLayout) rowView.findViewById(R.id.moreBtn);

                    SmartImageView userImg = (SmartImageView) rowView.findViewById(R.id.userImg);
                    TextView userName = (TextView) rowView.findViewById(R.id.userName);

                    TextView monthRateTextView = (TextView) rowView.findViewById(R.id.monthrate);
                    TextView winRateValueTextView = (TextView) rowView.findViewById(R.id.winrate);

                    TextView winRateTextView = (TextView) rowView.findViewById(R.id.winratetext);
                    TextView monthTextView = (TextView) rowView.findViewById(R.id.monthtext);

                    TextView action = (TextView) rowView.findViewById(R.id.actionText);
                    TextView time = (TextView) rowView.findViewById(R.id.timeText);

                    // The data views are looked up before this branch, so the big-font sizing
                    // below reaches them on both kinds of row even though the more row hides
                    // geniusLayout.
                    if (i >= draSumSize - 1 && draSumSize > 5) {
                        geniusLayout.setVisibility(View.GONE);
                        moreBtnLayout.setVisibility(View.VISIBLE);
                    } else {
                        geniusLayout.setVisibility(View.VISIBLE);
                        moreBtnLayout.setVisibility(View.GONE);
                        StockGeniusData geniusData = (StockGeniusData) rowData.get(i);
                        userImg.setImageUrl(geniusData.getUserLogo(), R.drawable.user_male);

                        userName.setText(geniusData.getUserName());

                        monthRateTextView.setTextColor(StockFormatter.colorByPercentString(geniusData.getMonthYield()));
                        monthRateTextView.setText(StockFormatter.dashIfEmpty(geniusData.getMonthYield()));

                        winRateValueTextView.setTextColor(StockFormatter.colorByPercentString(geniusData.getWinRatio()));
                        winRateValueTextView.setText(StockFormatter.dashIfEmpty(geniusData.getWinRatio()));

                        String type = geniusData.getType();
                        // Action text colour: type "1" and type "2" each get a fixed opaque
                        // colour; any other type keeps the layout's colour.
                        if ("1".equals(type)) {
                            action.setTextColor(0xFFFF4C51);
                        } else if ("2".equals(type)) {
                            action.setTextColor(0xFF22BB7E);
                        }

                        action.setText(geniusData.getTypeText());
                        time.setText(geniusData.getAddTime());

                        rowView.setTag(geniusData);
                    }

                    // Big font uses 10 sp for the values and 8 sp for their captions.
                    if (((SystemBasicSubActivity) activity).isBigFont()) {
                        winRateValueTextView.setTextSize(10f);
                        monthRateTextView.setTextSize(10f);
                        winRateTextView.setTextSize(8f);
                        monthTextView.setTextSize(8f);
                    }

                    // Id and listener go on every row; only data rows carry a StockGeniusData tag.
                    rowView.setId(infoType);
                    rowView.setOnClickListener(clickLisn);


                } else if (22 == infoType) {//委托详情

                    // Type 22: an order-detail row from EntrustStock; it attaches no listener.
                    rowView = layoutInflater.inflate(rowLayout, null);
                    EntrustStock entrustStock = (EntrustStock) rowData.get(i);

                    TextView tradeTime = (TextView) rowView.findViewById(R.id.tradeTime);
                    TextView price = (TextView) rowView.findViewById(R.id.price);
                    TextView stockNum = (TextView) rowView.findViewById(R.id.stockNum);
                    TextView freezeFund = (TextView) rowView.findViewById(R.id.freezeFund);//委托金额

                    TextView operate = (TextView) rowView.findViewById(R.id.operate);
                    TextView state = (TextView) rowView.findViewById(R.id.entrustState);
                    TextView tradeTime1 = (TextView) rowView.findViewById(R.id.entrustTradeTime);


                    // The operation label puts 委托 before the direction text, and the state is
                    // always the fixed 已报 regardless of getDelegateState.
                    operate.setText("委托" + OrderFormatter.getDirectionText(entrustStock.getDelegateType()));
                    state.setText("已报");
                    price.setText(entrustStock.getDelegateUnitPrice());
                    stockNum.setText(entrustStock.getDelegateAmount());//委托数量
                    freezeFund.setText(entrustStock.getDelegateTotalPrice());//委托金额
                    tradeTime1.setText(entrustStock.getDelegateTime());
                    // tradeTime shows the delegate time after TextTrimUtil.trimAfterSpace, while
                    // tradeTime1 above shows it unchanged.
                    tradeTime.setText(TextTrimUtil.trimAfterSpace(entrustStock.getDelegateTime()));//委托时间


                } else if (25 == infoType) {

                    // Type 25: a contest card; the unstarted layout is hidden and the started
                    // layout always shown.
                    rowView = layoutInflater.inflate(rowLayout, null);

                    final StockMatchData stockMatchData = (StockMatchData) rowData.get(i);

                    LinearLayout unstartLayout = (LinearLayout) rowView.findViewById(R.id.unstartLayout);
                    LinearLayout startLayout = (LinearLayout) rowView.findViewById(R.id.startLayout);

                    SmartImageView matchLogoImg = (SmartImageView) rowView.findViewById(R.id.matchLogoImg);
                    TextView matchName = (TextView) rowView.findViewById(R.id.matchName);
                    TextView matchPeriod = (TextView) rowView.findViewById(R.id.matchPeriod);

                    TextView nameView = (TextView) rowView.findViewById(R.id.nameView);
                    TextView valueView = (TextView) rowView.findViewById(R.id.valueView);

                    unstartLayout.setVisibility(View.GONE);
                    startLayout.setVisibility(View.VISIBLE);

                    // The placeholder image depends on state: "0" applymatch, "1" startmatch, "2"
                    // endmatch; for any other state no image is requested. getState must not be
                    // null.
                    if (stockMatchData.getState().equals("0")) {//报名中
                        matchLogoImg.setImageUrl(stockMatchData.getAdPhotoUrl(), R.drawable.applymatch);
                    } else if (stockMatchData.getState().equals("1")) {//进行中
                        matchLogoImg.setImageUrl(stockMatchData.getAdPhotoUrl(), R.drawable.startmatch);
                    } else if (stockMatchData.getState().equals("2")) {//已结束
                        matchLogoImg.setImageUrl(stockMatchData.getAdPhotoUrl(), R.drawable.endmatch);
                    }

                    matchName.setText(stockMatchData.getName());
                    matchPeriod.setText(stockMatchData.getTime());

                    nameView.setText(stockMatchData.getBonusTitle());
                    valueView.setText(stockMatchData.getBonus());

                    // Only startLayout is clickable, with the StockMatchData as tag.
                    startLayout.setTag(stockMatchData);
                    startLayout.setOnClickListener(clickLisn);


                } else if (29 == infoType) {

                    // Type 29: the same card as 25 without the unstarted layout and with
                    // bottomLayout hidden; state "0" maps to unstartmatch here instead of
                    // applymatch.
                    rowView = layoutInflater.inflate(rowLayout, null);

                    final StockMatchData stockMatchData = (StockMatchData) rowData.get(i);

                    LinearLayout startLayout = (LinearLayout) rowView.findViewById(R.id.startLayout);

                    SmartImageView matchLogoImg = (SmartImageView) rowView.findViewById(R.id.matchLogoImg);
                    TextView matchName = (TextView) rowView.findViewById(R.id.matchName);
                    TextView matchPeriod = (TextView) rowView.findViewById(R.id.matchPeriod);

                    TextView nameView = (TextView) rowView.findViewById(R.id.nameView);
                    TextView valueView = (TextView) rowView.findViewById(R.id.valueView);

                    View bottomLayout = rowView.findViewById(R.id.bottomLayout);
                    bottomLayout.setVisibility(View.GONE);

                    if (stockMatchData.getState().equals("1")) {//进行中
                        matchLogoImg.setImageUrl(stockMatchData.getAdPhotoUrl(), R.drawable.startmatch);
                    } else if (stockMatchData.getState().equals("2")) {//已结束
                        matchLogoImg.setImageUrl(stockMatchData.getAdPhotoUrl(), R.drawable.endmatch);
                    } else if (stockMatchData.getState().equals("0")) {//未开始
                        matchLogoImg.setImageUrl(stockMatchData.getAdPhotoUrl(), R.drawable.unstartmatch);
                    }

                    matchName.setText(stockMatchData.getName());
                    matchPeriod.setText(stockMatchData.getTime());

                    nameView.setText(stockMatchData.getBonusTitle());
                    valueView.setText(stockMatchData.getBonus());

                    startLayout.setTag(stockMatchData);
                    startLayout.setOnClickListener(clickLisn);


                } else if (28 == infoType) {

                    // Type 28: a bare ad image for a contest; only userUnStartMatchLayout is
                    // clickable.
                    rowView = layoutInflater.inflate(rowLayout, null);

                    final StockMatchData stockMatchData = (StockMatchData) rowData.get(i);

                    RelativeLayout userUnStartMatchLayout = (RelativeLayout) rowView.findViewById(R.id.userUnStartMatchLayout);
                    SmartImageView unstartImg = (SmartImageView) rowView.findViewById(R.id.unStartImg);
                    unstartImg.setImageUrl(stockMatchData.getAdPhotoUrl());

                    userUnStartMatchLayout.setTag(stockMatchData);
                    userUnStartMatchLayout.setOnClickListener(clickLisn);


                } else if (30 == infoType) {

                    // Type 30: one ad image from UserLogoutData per row.
                    rowView = layoutInflater.inflate(rowLayout, null);

                    final UserLogoutData logoutData = (UserLogoutData) rowData.get(i);

                    SmartImageView unstartImg = (SmartImageView) rowView.findViewById(R.id.unStartImg);
                    View unStartMatchSpace = rowView.findViewById(R.id.unStartMatchSpace);
                    unstartImg.setImageUrl(logoutData.getAdPhoto());

                    // The spacing view under the image is dropped on the last row so the list ends
                    // flush; rowData.size() equals draSumSize for this type, which is never
                    // capped.
                    if (i == rowData.size() - 1) {
                        unStartMatchSpace.setVisibility(View.GONE);
                    }

                    // The whole row is clickable as id 30 with the UserLogoutData as tag.
                    rowView.setId(infoType);
                    rowView.setTag(logoutData);
                    rowView.setOnClickListener(clickLisn);


                } else if (6 == infoType) {
                    // Type 6 here builds the same order-book rows as in fillRowsByType, with the
                    // same ten-entry limit from rowLabels[i], but each row is also clickable with
                    // its TradePositionData as tag.
                    rowView = layoutInflater.inflate(rowLayout, null);
                    TradePositionData positionData = (TradePositionData) rowData.get(i);
                    TextView tradeNameTextView = (TextView) rowView
                            .findViewById(R.id.tradeName);
                    TextView tradePriceTextView = (TextView) rowView
                            .findViewById(R.id.tradePrice);
                    TextView tradeVolTextView = (TextView) rowView
                            .findViewById(R.id.tradeVol);

                    tradeNameTextView.setTextSize(ListRowBuilder.textSizeForScreen());
                    tradePriceTextView.setTextSize(ListRowBuilder.textSizeForScreen());
                    tradeVolTextView.setTextSize(ListRowBuilder.textSizeForScreen());

                    tradePriceTextView.getLayoutParams().width = ListRowBuilder.itemWidthForScreen();
                    //交易价位名称（买1，卖1。。。）
                    tradeNameTextView.setTextColor(activity.getResources().getColor(R.color.color_first_text));
                    //交易价格
                    tradePriceTextView
                            .setTextColor(StockFormatter.colorByPercentString(positionData.getPrice()));
                    //交易量
                    tradeVolTextView
                            .setTextColor(activity.getResources().getColor(R.color.color_first_text));

                    //填充数据
                    tradeNameTextView.setText(ListRowBuilder.rowLabels[i]);
                    tradePriceTextView
                            .setText(StockFormatter.dashIfEmpty(positionData.getPrice()));
                    tradeVolTextView.setText(positionData.getVol());

                    rowView.setId(infoType);
                    rowView.setTag(positionData);
                    rowView.setOnClickListener(clickLisn);

                } else if (38 == infoType) {

                    // Type 38: warrants rows with up to ten entries and an eleventh 'more' row.
                    // For 15 entries the cap makes 11 rows: rows 0 to 9 show warrants and row 10
                    // the more button.
                    rowView = layoutInflater.inflate(rowLayout, null);

                    LinearLayout warrantsLayout = (LinearLayout) rowView.findViewById(R.id.warrantsLayout);

                    TextView warrantsTitle = (TextView) rowView.findViewById(R.id.warrantsTitle);
                    TextView warrantsCode = (TextView) rowView.findViewById(R.id.warrantsCode);
                    TextView warrantsPrice = (TextView) rowView.findViewById(R.id.warrantsPrice);
                    TextView warrantsUpdown = (TextView) rowView.findViewById(R.id.warrantsUpdown);
                    TextView warrantsVolume = (TextView) rowView.findViewById(R.id.warrantsVolume);

                    RelativeLayout moreBtnLayout = (RelativeLayout) rowView.findViewById(R.id.moreBtn);
                    // draSumSize > 10 is true only once the cap set it to 11, so a list of nine or
                    // fewer never gets a more row, while ten or more always does after data rows 0
                    // to 9.
                    if (i >= draSumSize - 1 && draSumSize > 10) {
                        moreBtnLayout.setVisibility(View.VISIBLE);
                        warrantsLayout.setVisibility(View.GONE);
                    } else {
                        moreBtnLayout.setVisibility(View.GONE);

                        StockDataContext subOpStock = (StockDataContext) rowData.get(i);
                        warrantsTitle.setText(subOpStock.getStockName());
                        warrantsCode.setText(subOpStock.getStockCode());
                        warrantsPrice.setText(subOpStock.getNewPrice());
                        warrantsUpdown.setText(subOpStock.getChangeRate());
                        warrantsVolume.setText(subOpStock.getLiTotalValueTrade());
                        warrantsUpdown.setTextColor(StockFormatter.colorByPercentString(subOpStock.getChangeRate()));

                        // Names longer than five characters drop to 13 sp; the null check leaves
                        // short or missing names at the layout size.
                        if (subOpStock.getStockName() != null && subOpStock.getStockName().length() > 5) {
                            warrantsTitle.setTextSize(13);
                        }

                        rowView.setTag(subOpStock);

                    }

                    // Only data rows get a tag; the more row has id 38 and no tag set here.
                    rowView.setId(infoType);
                    rowView.setOnClickListener(clickLisn);


                } else if (40 == infoType) {

                    // Type 40: warrants brief rows of name and value, with an optional section
                    // header.
                    rowView = layoutInflater.inflate(rowLayout, null);
                    TextView itemName = (TextView) rowView.findViewById(R.id.itemName);
                    TextView name = (TextView) rowView.findViewById(R.id.name);
                    TextView value = (TextView) rowView.findViewById(R.id.value);

                    View header = rowView.findViewById(R.id.headerLine);

                    WarrantsBrief warrantsBrief = (WarrantsBrief) rowData.get(i);
                    // A null entry leaves the inflated row with its layout defaults and a null
                    // tag.
                    if (warrantsBrief != null) {

                        // A non-null item name starts a new section: the name and headerLine show
                        // above this row; entries without one continue the section with both
                        // hidden.
                        if (warrantsBrief.getItemName() != null) {
                            itemName.setVisibility(View.VISIBLE);
                            header.setVisibility(View.VISIBLE);
                            itemName.setText(warrantsBrief.getItemName());
                        } else {
                            itemName.setVisibility(View.GONE);
                            header.setVisibility(View.GONE);
                        }


                        name.setText(warrantsBrief.getName());
                        value.setText(warrantsBrief.getValue());
                    }

                    rowView.setTag(warrantsBrief);
                }

                // Rows are added in list order, so the container order matches rowData.
                container.addView(rowView);//将数据的行添加到容器中


                // Type 6 gets the 5 px transparent spacer after every row plus the 41 px split
                // after row 4, as in fillRowsByType. Every other type gets a 1 px opaque
                // 0xFFD0D5DE line between rows but none after the last built row, which for capped
                // types is the more row.
                if (6 == infoType) {
                    container.addView(createDividerView(activity, columnCountForType(infoType), 0xFFFFFF));//添加底部的分割线

                    if (i == 4) {
                        container.addView(createDividerView(activity, 15, 0xFFFFFF));
                        container.addView(createDividerView(activity, 1, activity.getResources().getColor(R.color.color_main_bg)));
                        container.addView(createDividerView(activity, 20, 0xFFFFFF));
                    }
                } else if (i != draSumSize - 1)
                    container.addView(createDividerView(activity, 1, 0xFFD0D5DE));

            }

        } catch (Exception e) {
            // Failures print and stop; rows added so far stay in the container.
            ThrowableExtension.printStackTrace(e);
        }
    }


    /**
     * Builds order-book rows for the quote screen from TradePositionData, sized from the
     * QuoteDetailsActivity's defaultType, spaced by Type, and clickable with infoType as id. It
     * has no try/catch, so a wrong entity class, a non-QuoteDetailsActivity activity or more than
     * ten entries throws to the caller.
     */
    public static void fillQuoteRows(Activity activity, LinearLayout container, int rowLayout, List<?> rowData, int infoType, View.OnClickListener clickLisn, int Type, String market) {

        // Runs only when StockMarketUtil.toMarketGroup maps market to neither 1 nor 2; for those
        // two groups the method returns without touching the container, so any earlier rows stay
        // visible.
        if (!(1 == StockMarketUtil.toMarketGroup(market)) && !(2 == StockMarketUtil.toMarketGroup(market))) {

            if (container.getRootView() != null) container.removeAllViews();

            LayoutInflater layoutInflater = LayoutInflater.from(activity);
            for (int i = 0; i < rowData.size(); i++) {

                // Each row is inflated and bound in one pass; the activity must be both a
                // QuoteDetailsActivity for defaultType and a SystemBasicSubActivity for isBigFont.
                View rowView = layoutInflater.inflate(rowLayout, null);
                TradePositionData positionData = (TradePositionData) rowData.get(i);
                TextView tradeNameTextView = (TextView) rowView
                        .findViewById(R.id.tradeName);
                TextView tradePriceTextView = (TextView) rowView
                        .findViewById(R.id.tradePrice);
                TextView tradeVolTextView = (TextView) rowView
                        .findViewById(R.id.tradeVol);

                tradeNameTextView.setTextSize(((QuoteDetailsActivity) activity).defaultType);
                tradePriceTextView.setTextSize(((QuoteDetailsActivity) activity).defaultType);
                tradeVolTextView.setTextSize(((QuoteDetailsActivity) activity).defaultType);

                tradePriceTextView.getLayoutParams().width = ListRowBuilder.itemWidthForScreen();
                //交易价位名称（买1，卖1。。。）
                tradeNameTextView.setTextColor(activity.getResources().getColor(R.color.color_first_text));
                //交易价格
                tradePriceTextView
                        .setTextColor(StockFormatter.colorByPercentString(positionData.getPrice()));
                //交易量
                tradeVolTextView
                        .setTextColor(activity.getResources().getColor(R.color.color_first_text));

                //填充数据
                tradeNameTextView.setText(ListRowBuilder.rowLabels[i]);
                tradePriceTextView
                        .setText(StockFormatter.dashIfEmpty(positionData.getPrice()));
                tradeVolTextView.setText(positionData.getVol());

                // Big font forces 7 sp after the defaultType size, as type 32 does in
                // fillRowsByType.
                if (((SystemBasicSubActivity) activity).isBigFont()) {
                    tradeNameTextView.setTextSize(7f);
                    tradePriceTextView.setTextSize(7f);
                    tradeVolTextView.setTextSize(7f);
                }

                container.addView(rowView);//将数据的行添加到容器中

                // The spacer under each row is columnCountForType(infoType) pixels, or a fixed 20
                // when Type is 1. For infoType 32 on an 800 px high screen that is 2 px, and 20
                // with Type 1.
                int columCount = columnCountForType(infoType);

                if (Type == 1) {
                    columCount = 20;
                }
                container.addView(createDividerView(activity, columCount, 0xFFFFFF));//添加底部的分割线


                // After row 4 a 1 px color_main_bg line splits the levels; with Type 2 it gets 20
                // px margins above and below, otherwise only 20 px below.
                if (i == 4) {

                    LinearLayout linear = new LinearLayout(activity);
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT, 1);
                    if (activity instanceof QuoteDetailsActivity) {
                        if (Type == 2) {
                            layoutParams.setMargins(0, 20, 0, 20);
                        } else {
                            layoutParams.setMargins(0, 0, 0, 20);
                        }

                    }
                    linear.setLayoutParams(layoutParams);
                    linear.setBackgroundColor(activity.getResources()
                            .getColor(R.color.color_main_bg));
                    container.addView(linear);
                } else {
                    // With Type 2 every other row also gets a 15 px transparent spacer, matching
                    // the wider spacing around the row 4 line in that mode.
                    if (Type == 2) {
                        container.addView(createDividerView(activity, 15, 0xFFFFFF));
                    }
                }

                // Id, tag and listener can be set after addView because none of them changes
                // layout.
                rowView.setId(infoType);
                rowView.setTag(positionData);
                rowView.setOnClickListener(clickLisn);

            }
        }
    }


    /**
     * Appends closed-position rows (type 15) without clearing the container, so successive calls
     * add batches after what is already there. A 1 px line separates rows within one call, but
     * none follows the last row of a call.
     */
    public static void fillClearStockRows(final Activity activity, LinearLayout container, int rowLayout, List<?> rowData, int infoType, View.OnClickListener clickLisn) {

        try {

            LayoutInflater layoutInflater = LayoutInflater.from(activity);
            int draSumSize = rowData.size();

            for (int i = 0; i < draSumSize; i++) {
                View rowView = null;

                // Only type 15 has a branch; any other infoType leaves rowView null, and the
                // addView below throws into the catch on the first entry.
                if (15 == infoType) {//历史持仓

                    rowView = layoutInflater.inflate(rowLayout, null);
                    ClearStock clearStock = (ClearStock) rowData.get(i);

                    LinearLayout stockLayout = (LinearLayout) rowView.findViewById(R.id.stockLayout);

                    TextView stockName = (TextView) rowView.findViewById(R.id.stockName);
                    TextView stockCode = (TextView) rowView.findViewById(R.id.stockCode);

                    TextView profitValue = (TextView) rowView.findViewById(R.id.profitValue);
                    TextView profit = (TextView) rowView.findViewById(R.id.profit);

                    TextView buyTotalValue = (TextView) rowView.findViewById(R.id.buyTotalValue);
                    TextView sellTotalValue = (TextView) rowView.findViewById(R.id.sellTotalValue);

                    Button historyDetailsBtn = (Button) rowView.findViewById(R.id.historyDetailsBtn);

                    stockName.setText(clearStock.getStockName());
                    stockCode.setText(clearStock.getStockCode());
                    profitValue.setTextColor(StockFormatter.colorByPercentString(clearStock.getYield()));
                    profitValue.setText(StockFormatter.appendPercent(clearStock.getYield(), false));
                    profit.setText(clearStock.getIncome());
                    buyTotalValue.setText(clearStock.getBuyAmountOfSettlement());
                    sellTotalValue.setText(clearStock.getSellAmountOfSettlement());

                    historyDetailsBtn.setTag(clearStock);
                    historyDetailsBtn.setOnClickListener(clickLisn);

                    stockLayout.setId(infoType);
                    stockLayout.setTag(clearStock);
                    stockLayout.setOnClickListener(clickLisn);


                }
                container.addView(rowView);//将数据的行添加到容器中

                // The check uses rowData.size(), so no line is drawn under a call's final row.
                if (i != rowData.size() - 1)
                    container.addView(createDividerView(activity, 1, 0xFFD0D5DE));

            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * Rebuilds the container with position, order and trade-history rows whose look depends on
     * type: 0, 2, or anything else, with 1 getting its own case only in the fund-order branch. The
     * activity is typed SystemBasicSubActivity so getResColor and isBigFont are called directly.
     * Rows are added back to back with no separator views; each layout's spaceLine, recoloured by
     * type, separates them.
     */
    public static void fillPositionRows(final SystemBasicSubActivity activity, LinearLayout container, int rowLayout, List<?> rowData, int infoType, int type, View.OnClickListener clickLisn) {
        try {
            if (container.getRootView() != null) container.removeAllViews();

            LayoutInflater layoutInflater = LayoutInflater.from(activity);
            int draSumSize = rowData.size();

            for (int i = 0; i < draSumSize; i++) {

                View rowView = null;

                // Type 13: a current stock position whose sell, buy and details controls are
                // RelativeLayouts.
                if (13 == infoType) {//正在持仓
                    rowView = layoutInflater.inflate(rowLayout, null);
                    PositionStock positionStock = (PositionStock) rowData.get(i);

                    LinearLayout stockLayout = (LinearLayout) rowView.findViewById(R.id.stockLayout);

                    TextView stockName = (TextView) rowView.findViewById(R.id.stockName);//股票名称
                    TextView stockCode = (TextView) rowView.findViewById(R.id.stockCode);//股号

                    TextView profit = (TextView) rowView.findViewById(R.id.profit);//盈亏
                    TextView profitValue = (TextView) rowView.findViewById(R.id.profitValue);//盈亏的值

                    TextView newValue = (TextView) rowView.findViewById(R.id.newValue);//市值
                    TextView stockNum = (TextView) rowView.findViewById(R.id.stockNum);//今日可卖

                    TextView stockCost = (TextView) rowView.findViewById(R.id.stockCost);//成本价
                    TextView newPrice = (TextView) rowView.findViewById(R.id.newPrice);//最新价

                    TextView positionNum = (TextView) rowView.findViewById(R.id.positionNum);//持有数量

                    RelativeLayout sellBtnLayout = (RelativeLayout) rowView.findViewById(R.id.sellBtn);
                    RelativeLayout buyBtnLayout = (RelativeLayout) rowView.findViewById(R.id.buyBtn);
                    RelativeLayout detailsBtnLayout = (RelativeLayout) rowView.findViewById(R.id.detailsBtn);

                    View spaceLine = rowView.findViewById(R.id.spaceLine);
                    TextView newPriceText = (TextView) rowView.findViewById(R.id.newPriceText);
                    TextView newValueText = (TextView) rowView.findViewById(R.id.newValueText);
                    TextView positionNumText = (TextView) rowView.findViewById(R.id.positionNumText);
                    TextView profitValueText = (TextView) rowView.findViewById(R.id.profitValueText);
                    TextView stockCostText = (TextView) rowView.findViewById(R.id.stockCostText);
                    TextView stockNumText = (TextView) rowView.findViewById(R.id.stockNumText);


                    stockName.setText(positionStock.getStockName());
                    stockCode.setText(positionStock.getStockCode());
                    profitValue.setTextColor(StockFormatter.colorByPercentString(positionStock.getFloatYield()));
                    profitValue.setText(StockFormatter.appendPercent(positionStock.getFloatYield(), false));
                    newValue.setText(positionStock.getMarketTotalPrice());
                    stockNum.setText(positionStock.getTodaySellAmount());
                    stockCost.setText(positionStock.getPerStockCost());
                    positionNum.setText(positionStock.getActionAmount());

                    // Type 0 is the read-only form: details becomes INVISIBLE, which keeps its
                    // space so the other buttons do not shift, spaceLine takes color_real_bg, the
                    // price is shown plain, and a floating-income strip is shown.
                    if (type == 0) {
                        //隐藏最右边按钮
                        detailsBtnLayout.setVisibility(View.INVISIBLE);
                        //隐藏button所在的layout的分割线
                        spaceLine.setBackgroundColor(activity.getResColor(R.color.color_real_bg));
                        //最新价（股票行情）
                        newPrice.setText(positionStock.getNewPrice());
                        //盈亏（天）显示
                        profit.setVisibility(View.VISIBLE);
                        // The strip text is 盈亏 plus two spaces and the raw floating income, and
                        // its background, not its text, is coloured from that income by
                        // colorByPercentString.
                        profit.setText("盈亏  " + positionStock.getFloatIncome());
                        profit.setBackgroundColor(StockFormatter.colorByPercentString(positionStock.getFloatIncome()));

                    } else if (type == 2) {

                        // Type 2 colours the price and shows a dash for an empty one, with
                        // color_main_bg under the buttons; the sell button stays for every user.
                        newPrice.setTextColor(StockFormatter.colorByPercentString(positionStock.getNewPrice()));
                        newPrice.setText(StockFormatter.dashIfEmpty(positionStock.getNewPrice()));
                        spaceLine.setBackgroundColor(activity.getResColor(R.color.color_main_bg));

                    } else {
                        // Any other type matches type 2 but also hides sell for positions that are
                        // not the current user's.
                        newPrice.setTextColor(StockFormatter.colorByPercentString(positionStock.getNewPrice()));
                        newPrice.setText(StockFormatter.dashIfEmpty(positionStock.getNewPrice()));
                        spaceLine.setBackgroundColor(activity.getResColor(R.color.color_main_bg));

                        if (!UserManager.isCurrentUser(positionStock.getUserId())) {
                            sellBtnLayout.setVisibility(View.GONE);
                        }
                    }

                    // Buttons and the stock block all share the PositionStock tag and listener;
                    // stockLayout keeps its layout id here, unlike the closed-position branches,
                    // which set it to infoType.
                    sellBtnLayout.setTag(positionStock);
                    sellBtnLayout.setOnClickListener(clickLisn);

                    buyBtnLayout.setTag(positionStock);
                    buyBtnLayout.setOnClickListener(clickLisn);

                    detailsBtnLayout.setTag(positionStock);
                    detailsBtnLayout.setOnClickListener(clickLisn);

                    stockLayout.setTag(positionStock);
                    stockLayout.setOnClickListener(clickLisn);

                    // Big font sets all six captions and six values to 11 sp.
                    if (activity.isBigFont()) {
                        newPriceText.setTextSize(11f);
                        newValueText.setTextSize(11f);
                        positionNumText.setTextSize(11f);
                        profitValueText.setTextSize(11f);
                        stockCostText.setTextSize(11f);
                        stockNumText.setTextSize(11f);

                        newPrice.setTextSize(11f);
                        profitValue.setTextSize(11f);
                        newValue.setTextSize(11f);
                        stockNum.setTextSize(11f);
                        stockCost.setTextSize(11f);
                        positionNum.setTextSize(11f);

                    }
                } else if (45 == infoType) {//正在持仓
                    //此行为基金持仓
                    rowView = layoutInflater.inflate(rowLayout, null);
                    // Type 45 binds the same fields as 13 from PositionStock and adds a transform
                    // button; it has no current-user check, so sell stays visible in every mode.
                    PositionStock positionStock = (PositionStock) rowData.get(i);

                    LinearLayout stockLayout = (LinearLayout) rowView.findViewById(R.id.stockLayout);

                    TextView stockName = (TextView) rowView.findViewById(R.id.stockName);//股票名称
                    TextView stockCode = (TextView) rowView.findViewById(R.id.stockCode);//股号

                    TextView profit = (TextView) rowView.findViewById(R.id.profit);//盈亏
                    TextView profitValue = (TextView) rowView.findViewById(R.id.profitValue);//盈亏的值

                    TextView newValue = (TextView) rowView.findViewById(R.id.newValue);//市值
                    TextView stockNum = (TextView) rowView.findViewById(R.id.stockNum);//今日可卖

                    TextView stockCost = (TextView) rowView.findViewById(R.id.stockCost);//成本价
                    TextView newPrice = (TextView) rowView.findViewById(R.id.newPrice);//最新价

                    TextView positionNum = (TextView) rowView.findViewById(R.id.positionNum);//持有数量

                    RelativeLayout sellBtnLayout = (RelativeLayout) rowView.findViewById(R.id.sellBtn);
                    RelativeLayout transformBtnLayout = (RelativeLayout) rowView.findViewById(R.id.transformBtn);
                    RelativeLayout buyBtnLayout = (RelativeLayout) rowView.findViewById(R.id.buyBtn);
                    RelativeLayout detailsBtnLayout = (RelativeLayout) rowView.findViewById(R.id.detailsBtn);

                    View spaceLine = rowView.findViewById(R.id.spaceLine);
                    TextView newPriceText = (TextView) rowView.findViewById(R.id.newPriceText);
                    TextView newValueText = (TextView) rowView.findViewById(R.id.newValueText);
                    TextView positionNumText = (TextView) rowView.findViewById(R.id.positionNumText);
                    TextView profitValueText = (TextView) rowView.findViewById(R.id.profitValueText);
                    TextView stockCostText = (TextView) rowView.findViewById(R.id.stockCostText);
                    TextView stockNumText = (TextView) rowView.findViewById(R.id.stockNumText);


                    stockName.setText(positionStock.getStockName());
                    stockCode.setText(positionStock.getStockCode());
                    profitValue.setTextColor(StockFormatter.colorByPercentString(positionStock.getFloatYield()));
                    profitValue.setText(StockFormatter.appendPercent(positionStock.getFloatYield(), false));
                    newValue.setText(positionStock.getMarketTotalPrice());
                    stockNum.setText(positionStock.getTodaySellAmount());
                    stockCost.setText(positionStock.getPerStockCost());
                    positionNum.setText(positionStock.getActionAmount());

                    // Mode handling mirrors type 13 for types 0 and 2, and the else branch matches
                    // type 2.
                    if (type == 0) {
                        //隐藏最右边按钮
                        detailsBtnLayout.setVisibility(View.INVISIBLE);
                        //隐藏button所在的layout的分割线
                        spaceLine.setBackgroundColor(activity.getResColor(R.color.color_real_bg));
                        //最新价（股票行情）
                        newPrice.setText(positionStock.getNewPrice());
                        //盈亏（天）显示
                        profit.setVisibility(View.VISIBLE);
                        profit.setText("盈亏  " + positionStock.getFloatIncome());
                        profit.setBackgroundColor(StockFormatter.colorByPercentString(positionStock.getFloatIncome()));

                    } else if (type == 2) {

                        newPrice.setTextColor(StockFormatter.colorByPercentString(positionStock.getNewPrice()));
                        newPrice.setText(StockFormatter.dashIfEmpty(positionStock.getNewPrice()));
                        spaceLine.setBackgroundColor(activity.getResColor(R.color.color_main_bg));

                    } else {
                        newPrice.setTextColor(StockFormatter.colorByPercentString(positionStock.getNewPrice()));
                        newPrice.setText(StockFormatter.dashIfEmpty(positionStock.getNewPrice()));
                        spaceLine.setBackgroundColor(activity.getResColor(R.color.color_main_bg));
                    }

                    // transformBtn joins the other buttons on the shared listener with the same
                    // tag.
                    sellBtnLayout.setTag(positionStock);
                    sellBtnLayout.setOnClickListener(clickLisn);
                    transformBtnLayout.setTag(positionStock);
                    transformBtnLayout.setOnClickListener(clickLisn);

                    buyBtnLayout.setTag(positionStock);
                    buyBtnLayout.setOnClickListener(clickLisn);

                    detailsBtnLayout.setTag(positionStock);
                    detailsBtnLayout.setOnClickListener(clickLisn);

                    stockLayout.setTag(positionStock);
                    stockLayout.setOnClickListener(clickLisn);

                    if (activity.isBigFont()) {
                        newPriceText.setTextSize(11f);
                        newValueText.setTextSize(11f);
                        positionNumText.setTextSize(11f);
                        profitValueText.setTextSize(11f);
                        stockCostText.setTextSize(11f);
                        stockNumText.setTextSize(11f);

                        newPrice.setTextSize(11f);
                        profitValue.setTextSize(11f);
                        newValue.setTextSize(11f);
                        stockNum.setTextSize(11f);
                        stockCost.setTextSize(11f);
                        positionNum.setTextSize(11f);

                    }
                } else if (15 == infoType) {//历史持仓

                    // Type 15: closed positions; type 0 removes the history-details button with
                    // GONE, unlike the INVISIBLE used for details in type 13.
                    rowView = layoutInflater.inflate(rowLayout, null);
                    ClearStock clearStock = (ClearStock) rowData.get(i);

                    LinearLayout stockLayout = (LinearLayout) rowView.findViewById(R.id.stockLayout);

                    TextView stockName = (TextView) rowView.findViewById(R.id.stockName);
                    TextView stockCode = (TextView) rowView.findViewById(R.id.stockCode);

                    TextView profitValue = (TextView) rowView.findViewById(R.id.profitValue);
                    TextView profit = (TextView) rowView.findViewById(R.id.profit);

                    TextView buyTotalValue = (TextView) rowView.findViewById(R.id.buyTotalValue);
                    TextView sellTotalValue = (TextView) rowView.findViewById(R.id.sellTotalValue);

                    RelativeLayout historyDetailsLayout = (RelativeLayout) rowView.findViewById(R.id.historyDetailsBtn);

                    View spaceLine = rowView.findViewById(R.id.spaceLine);
                    TextView profitText = (TextView) rowView.findViewById(R.id.profitText);
                    TextView buyTotalValueText = (TextView) rowView.findViewById(R.id.buyTotalValueText);
                    TextView profitValueText = (TextView) rowView.findViewById(R.id.profitValueText);
                    TextView sellTotalValueText = (TextView) rowView.findViewById(R.id.sellTotalValueText);


                    stockName.setText(clearStock.getStockName());
                    stockCode.setText(clearStock.getStockCode());
                    profitValue.setTextColor(StockFormatter.colorByPercentString(clearStock.getYield()));
                    profitValue.setText(StockFormatter.appendPercent(clearStock.getYield(), false));
                    profit.setText(clearStock.getIncome());
                    buyTotalValue.setText(clearStock.getBuyAmountOfSettlement());
                    sellTotalValue.setText(clearStock.getSellAmountOfSettlement());

                    if (type == 0) {
                        historyDetailsLayout.setVisibility(View.GONE);
                        spaceLine.setBackgroundColor(activity.getResColor(R.color.color_real_bg));
                    } else if (type == 2) {
                        spaceLine.setBackgroundColor(activity.getResColor(R.color.color_main_bg));
                    } else {
                        spaceLine.setBackgroundColor(activity.getResColor(R.color.color_main_bg));
                    }


                    historyDetailsLayout.setTag(clearStock);
                    historyDetailsLayout.setOnClickListener(clickLisn);

                    // Here stockLayout's id is set to 15, so the listener can recognise
                    // closed-position taps.
                    stockLayout.setId(infoType);
                    stockLayout.setTag(clearStock);
                    stockLayout.setOnClickListener(clickLisn);

                    // Big font sets four captions and four values to 11 sp.
                    if (activity.isBigFont()) {
                        profitText.setTextSize(11f);
                        buyTotalValueText.setTextSize(11f);
                        profitValueText.setTextSize(11f);
                        sellTotalValueText.setTextSize(11f);

                        profit.setTextSize(11f);
                        buyTotalValue.setTextSize(11f);
                        sellTotalValue.setTextSize(11f);
                        profitValue.setTextSize(11f);
                    }


                } else if (47 == infoType) {//历史持仓

                    // Type 47 is bound exactly like 15 from ClearStock; only the id given to
                    // stockLayout, 47, differs.
                    rowView = layoutInflater.inflate(rowLayout, null);
                    ClearStock clearStock = (ClearStock) rowData.get(i);

                    LinearLayout stockLayout = (LinearLayout) rowView.findViewById(R.id.stockLayout);

                    TextView stockName = (TextView) rowView.findViewById(R.id.stockName);
                    TextView stockCode = (TextView) rowView.findViewById(R.id.stockCode);

                    TextView profitValue = (TextView) rowView.findViewById(R.id.profitValue);
                    TextView profit = (TextView) rowView.findViewById(R.id.profit);

                    TextView buyTotalValue = (TextView) rowView.findViewById(R.id.buyTotalValue);
                    TextView sellTotalValue = (TextView) rowView.findViewById(R.id.sellTotalValue);

                    RelativeLayout historyDetailsLayout = (RelativeLayout) rowView.findViewById(R.id.historyDetailsBtn);

                    View spaceLine = rowView.findViewById(R.id.spaceLine);
                    TextView profitText = (TextView) rowView.findViewById(R.id.profitText);
                    TextView buyTotalValueText = (TextView) rowView.findViewById(R.id.buyTotalValueText);
                    TextView profitValueText = (TextView) rowView.findViewById(R.id.profitValueText);
                    TextView sellTotalValueText = (TextView) rowView.findViewById(R.id.sellTotalValueText);


                    stockName.setText(clearStock.getStockName());
                    stockCode.setText(clearStock.getStockCode());
                    profitValue.setTextColor(StockFormatter.colorByPercentString(clearStock.getYield()));
                    profitValue.setText(StockFormatter.appendPercent(clearStock.getYield(), false));
                    profit.setText(clearStock.getIncome());
                    buyTotalValue.setText(clearStock.getBuyAmountOfSettlement());
                    sellTotalValue.setText(clearStock.getSellAmountOfSettlement());

                    if (type == 0) {
                        historyDetailsLayout.setVisibility(View.GONE);
                        spaceLine.setBackgroundColor(activity.getResColor(R.color.color_real_bg));
                    } else if (type == 2) {
                        spaceLine.setBackgroundColor(activity.getResColor(R.color.color_main_bg));
                    } else {
                        spaceLine.setBackgroundColor(activity.getResColor(R.color.color_main_bg));
                    }


                    historyDetailsLayout.setTag(clearStock);
                    historyDetailsLayout.setOnClickListener(clickLisn);

                    stockLayout.setId(infoType);
                    stockLayout.setTag(clearStock);
                    stockLayout.setOnClickListener(clickLisn);

                    if (activity.isBigFont()) {
                        profitText.setTextSize(11f);
                        buyTotalValueText.setTextSize(11f);
                        profitValueText.setTextSize(11f);
                        sellTotalValueText.setTextSize(11f);

                        profit.setTextSize(11f);
                        buyTotalValue.setTextSize(11f);
                        sellTotalValue.setTextSize(11f);
                        profitValue.setTextSize(11f);
                    }


                } else if (14 == infoType) {//正在委托

                    // Type 14: open orders. Operation and state use opetate1 and state1, and the
                    // cancel button, a RelativeLayout, shows for every user in this method.
                    rowView = layoutInflater.inflate(rowLayout, null);
                    EntrustStock entrustStock = (EntrustStock) rowData.get(i);

                    LinearLayout stockLayout = (LinearLayout) rowView.findViewById(R.id.stockLayout);
                    TextView stockName = (TextView) rowView.findViewById(R.id.stockName);
                    TextView stockCode = (TextView) rowView.findViewById(R.id.stockCode);
                    TextView operate = (TextView) rowView.findViewById(R.id.opetate1);
                    TextView state = (TextView) rowView.findViewById(R.id.state1);

                    TextView price = (TextView) rowView.findViewById(R.id.price);
                    TextView stockNum = (TextView) rowView.findViewById(R.id.stockNum);
                    TextView tradeTime = (TextView) rowView.findViewById(R.id.tradeTime);
                    TextView freezeFund = (TextView) rowView.findViewById(R.id.freezeFund);

                    RelativeLayout cancelBtnLayout = (RelativeLayout) rowView.findViewById(R.id.cancelBtn);//撤销按钮

                    View spaceLine = rowView.findViewById(R.id.spaceLine);

                    TextView priceText = (TextView) rowView.findViewById(R.id.priceText);
                    TextView tradeTimeText = (TextView) rowView.findViewById(R.id.tradeTimeText);
                    TextView stockNumText = (TextView) rowView.findViewById(R.id.stockNumText);
                    TextView freezeFundText = (TextView) rowView.findViewById(R.id.freezeFundText);

                    stockName.setText(entrustStock.getStockName());
                    stockCode.setText(entrustStock.getStockCode());

                    price.setText(entrustStock.getDelegateUnitPrice());
                    stockNum.setText(entrustStock.getDelegateAmount());
                    tradeTime.setText(entrustStock.getDelegateTime());
                    freezeFund.setText(entrustStock.getDelegateTotalPrice());

                    // Type 2 shows getDelegateType itself as the operation text, coloured by
                    // OrderFormatter.getOrderColor, and the state without parentheses.
                    if (type == 2) {

                        operate.setBackgroundColor(OrderFormatter.getOrderColor(entrustStock.getDelegateType()));
                        operate.setText(entrustStock.getDelegateType());
                        state.setText(entrustStock.getDelegateState());

                    } else if (type == 0) {

                        operate.setBackgroundColor(OrderFormatter.getOrderColor(entrustStock.getDelegateType()));
                        operate.setText(entrustStock.getDelegateType());
                        // Type 0 wraps the state in parentheses and switches spaceLine to
                        // color_real_bg.
                        state.setText("(" + entrustStock.getDelegateState() + ")");
                        spaceLine.setBackgroundColor(activity.getResColor(R.color.color_real_bg));

                    } else {
                        // Other types translate the delegate type through OrderFormatter's
                        // direction text and colour and always show (已报).
                        operate.setBackgroundColor(OrderFormatter.getDirectionColor(entrustStock.getDelegateType()));
                        operate.setText(OrderFormatter.getDirectionText(entrustStock.getDelegateType()));
                        state.setText("(已报)");
                    }

                    cancelBtnLayout.setTag(entrustStock);
                    cancelBtnLayout.setOnClickListener(clickLisn);

                    stockLayout.setId(infoType);
                    stockLayout.setTag(entrustStock);
                    stockLayout.setOnClickListener(clickLisn);

                    // Big font here also shrinks the operation label, along with four captions and
                    // four values.
                    if (activity.isBigFont()) {
                        priceText.setTextSize(11f);
                        tradeTimeText.setTextSize(11f);
                        stockNumText.setTextSize(11f);
                        freezeFundText.setTextSize(11f);
                        operate.setTextSize(11f);

                        price.setTextSize(11f);
                        stockNum.setTextSize(11f);
                        tradeTime.setTextSize(11f);
                        freezeFund.setTextSize(11f);
                    }


                } else if (46 == infoType) {//正在委托

                    // Type 46: fund orders with a title block, amount, time and a cancel button
                    // whose container visibility follows getIsCancel.
                    rowView = layoutInflater.inflate(rowLayout, null);
                    final EntrustStock entrustStock = (EntrustStock) rowData.get(i);
                    LinearLayout titleContainer = (LinearLayout) rowView.findViewById(R.id.title_container);
                    TextView stockName = (TextView) rowView.findViewById(R.id.tv_title_name);
                    TextView stockCode = (TextView) rowView.findViewById(R.id.tv_title_code);
                    TextView operate = (TextView) rowView.findViewById(R.id.tv_title_operate);
                    TextView state = (TextView) rowView.findViewById(R.id.tv_title_status);

                    TextView num = (TextView) rowView.findViewById(R.id.tv_money_title);
                    TextView num_value = (TextView) rowView.findViewById(R.id.tv_money);
                    TextView time_title = (TextView) rowView.findViewById(R.id.tv_time_title);
                    TextView time = (TextView) rowView.findViewById(R.id.tv_time);
                    View cancelContainer = rowView.findViewById(R.id.cancelContainer);
                    View cancelBtn = rowView.findViewById(R.id.cancelBtn);//撤销按钮
                    View spaceLine = rowView.findViewById(R.id.spaceLine);


                    stockName.setText(entrustStock.getStockName());
                    stockCode.setText("(" + entrustStock.getStockCode() + ")");
                    // 申购金额 11 赎回份额 12
                    if ("11".equals(entrustStock.getDelegateType())) {
                        num.setText("申购金额");
                    } else if ("12".equals(entrustStock.getDelegateType())) {
                        num.setText("赎回份额");
                    }
                    // The amount caption is 申购金额 for delegate type 11 and 赎回份额 for 12, then
                    // replaced by 转出份额 whenever getTypeText is 转换, whatever the delegate type.
                    if("转换".equals(entrustStock.getTypeText())){
                        num.setText("转出份额");
                    }
                    num_value.setText(entrustStock.getDelegateAmount());
                    time.setText(entrustStock.getDelegateTime());
                    // isCancel "1" shows the cancel container and "0" hides it; any other value
                    // leaves the layout's default visibility.
                    if ("1".equals(entrustStock.getIsCancel())) {
                        cancelContainer.setVisibility(View.VISIBLE);
                    } else if ("0".equals(entrustStock.getIsCancel())) {
                        cancelContainer.setVisibility(View.GONE);
                    }


                    // Types 2 and 0 behave as in the type 14 branch.
                    if (type == 2) {

                        operate.setBackgroundColor(OrderFormatter.getOrderColor(entrustStock.getDelegateType()));
                        operate.setText(entrustStock.getDelegateType());
                        state.setText(entrustStock.getDelegateState());

                    } else if (type == 0) {

                        operate.setBackgroundColor(OrderFormatter.getOrderColor(entrustStock.getDelegateType()));
                        operate.setText(entrustStock.getDelegateType());
                        state.setText("(" + entrustStock.getDelegateState() + ")");
                        spaceLine.setBackgroundColor(activity.getResColor(R.color.color_real_bg));

                    } else if (type == 1) {
                        // Type 1 colours the operation by delegate type, fund_operate_red for 11
                        // and fund_operate_blue otherwise, and shows getTypeText with getStateText
                        // in parentheses.
                        if ("11".equals(entrustStock.getDelegateType())) {
                            operate.setBackgroundColor(activity.getResColor(R.color.fund_operate_red));
                        } else if ("12".equals(entrustStock.getDelegateType())) {
                            operate.setBackgroundColor(activity.getResColor(R.color.fund_operate_blue));
                        } else {
                            operate.setBackgroundColor(activity.getResColor(R.color.fund_operate_blue));
                        }
                        operate.setText(entrustStock.getTypeText());
                        state.setText("(" + entrustStock.getStateText() + ")");
                        spaceLine.setBackgroundColor(activity.getResColor(R.color.color_real_bg));
                    } else {
                        // Any other type falls back to direction text and (已报), as for stock
                        // orders.
                        operate.setBackgroundColor(OrderFormatter.getDirectionColor(entrustStock.getDelegateType()));
                        operate.setText(OrderFormatter.getDirectionText(entrustStock.getDelegateType()));
                        state.setText("(已报)");
                    }

                    // cancelBtn and titleContainer share the listener; titleContainer gets id 46
                    // and the order as tag.
                    cancelBtn.setTag(entrustStock);
                    cancelBtn.setOnClickListener(clickLisn);

                    titleContainer.setId(infoType);
                    titleContainer.setTag(entrustStock);
                    titleContainer.setOnClickListener(clickLisn);


                } else if (20 == infoType) {//历史委托详情
                    // Type 20: trade history as in fillRowsByType, plus a chargeText caption that
                    // mode 2 hides.
                    rowView = layoutInflater.inflate(rowLayout, null);
                    HistoryData historyData = (HistoryData) rowData.get(i);
                    TextView tradeTime = (TextView) rowView
                            .findViewById(R.id.tradeTime);//时间
                    TextView operate = (TextView) rowView
                            .findViewById(R.id.operate);//操作
                    TextView buyPrice = (TextView) rowView
                            .findViewById(R.id.buyPrice);//交易单价
                    TextView tradeValue = (TextView) rowView
                            .findViewById(R.id.tradeValue);//交易价值
                    TextView buyNum = (TextView) rowView
                            .findViewById(R.id.buyNum);//交易数量
                    TextView charge = (TextView) rowView
                            .findViewById(R.id.charge);//佣金
                    TextView chargeText = (TextView) rowView
                            .findViewById(R.id.chargeText);

                    tradeTime.setText(historyData.getAddTime());
                    operate.setBackgroundColor(OrderFormatter.getDirectionColor(historyData.getType()));
                    operate.setText(tradeTypeText(historyData.getType()));
                    buyPrice.setText(historyData.getTransactionUnitPrice());
                    tradeValue.setText(historyData.getTotalPrice());
                    buyNum.setText(historyData.getTransactionAmount());
                    charge.setText(historyData.getFee());

                    // Mode 2 hides the fee and its caption and overrides the direction label and
                    // colour set above with the raw getType and getOrderColor.
                    if (type == 2) {
                        charge.setVisibility(View.GONE);
                        chargeText.setVisibility(View.GONE);
                        operate.setBackgroundColor(OrderFormatter.getOrderColor(historyData.getType()));
                        operate.setText(historyData.getType());
                    }
                    if (DeviceInfo.screenHeight < 900) {
                        tradeValue.setTextSize(14);
                    }

                } else if (48 == infoType) {//历史委托详情
                    // Type 48: fund trade history. getTypeText selects the operation label, its
                    // colour, the two captions and whether the transfer block with both fund names
                    // shows.
                    rowView = layoutInflater.inflate(rowLayout, null);
                    final FundHistoryData historyData = (FundHistoryData) rowData.get(i);
                    View transformContainer = rowView.findViewById(R.id.transformContainer);
                    View pRightRow1 = rowView.findViewById(R.id.pRightRow1);
                    View pRightRow2 = rowView.findViewById(R.id.pRightRow2);
                    View pLeftRow1 = rowView.findViewById(R.id.pLeftRow1);
                    TextView tradeTime = (TextView) rowView.findViewById(R.id.tradeTime);//时间
                    TextView operate = (TextView) rowView.findViewById(R.id.operate);//操作
                    TextView buyPrice = (TextView) rowView.findViewById(R.id.buyPrice);//交易单价
                    TextView tradeValue = (TextView) rowView.findViewById(R.id.tradeValue);//交易价值
                    TextView tradeValue_text = (TextView) rowView.findViewById(R.id.tradeValueText);//交易价值
                    TextView buyNum = (TextView) rowView.findViewById(R.id.buyNum);//交易数量
                    TextView charge = (TextView) rowView.findViewById(R.id.charge);//佣金
                    TextView chargeText = (TextView) rowView.findViewById(R.id.chargeText);
                    TextView tv_fund_left = (TextView) rowView.findViewById(R.id.tv_fund_left);
                    TextView tv_fund_right = (TextView) rowView.findViewById(R.id.tv_fund_right);
                    tradeTime.setText(historyData.getAddTime());
                    // Purchases (认购, 申购) map to 买入 in red with 收益计息 and 买入金额; redemption (赎回) to
                    // 卖出 in blue; each transfer form to 转出 or 转入 in yellow with the transfer block
                    // visible. An unlisted type text leaves the layout's defaults for all of
                    // these.
                    if ("认购".equals(historyData.getTypeText())) {
                        operate.setBackgroundColor(activity.getResColor(R.color.fund_operate_red));
                        operate.setText("买入");
                        chargeText.setText("收益计息");
                        tradeValue_text.setText("买入金额");
                        transformContainer.setVisibility(View.GONE);
                    } else if ("申购".equals(historyData.getTypeText())) {
                        operate.setBackgroundColor(activity.getResColor(R.color.fund_operate_red));
                        operate.setText("买入");
                        chargeText.setText("收益计息");
                        tradeValue_text.setText("买入金额");
                        transformContainer.setVisibility(View.GONE);
                    } else if ("赎回".equals(historyData.getTypeText())) {
                        operate.setBackgroundColor(activity.getResColor(R.color.fund_operate_blue));
                        operate.setText("卖出");
                        chargeText.setText("成交日期");
                        tradeValue_text.setText("卖出金额");
                        transformContainer.setVisibility(View.GONE);
                    } else if ("转出".equals(historyData.getTypeText())) {
                        operate.setBackgroundColor(activity.getResColor(R.color.fund_operate_yellow));
                        operate.setText("转出");
                        chargeText.setText("成交日期");
                        tradeValue_text.setText("转出金额");
                        transformContainer.setVisibility(View.VISIBLE);
                    } else if ("转入".equals(historyData.getTypeText())) {
                        operate.setBackgroundColor(activity.getResColor(R.color.fund_operate_yellow));
                        operate.setText("转入");
                        chargeText.setText("收益计息");
                        tradeValue_text.setText("转入金额");
                        transformContainer.setVisibility(View.VISIBLE);
                    } else if ("转换转出".equals(historyData.getTypeText())) {
                        operate.setBackgroundColor(activity.getResColor(R.color.fund_operate_yellow));
                        operate.setText("转出");
                        chargeText.setText("成交日期");
                        tradeValue_text.setText("转出金额");
                        transformContainer.setVisibility(View.VISIBLE);
                    } else if ("转换转入".equals(historyData.getTypeText())) {
                        operate.setBackgroundColor(activity.getResColor(R.color.fund_operate_yellow));
                        operate.setText("转入");
                        chargeText.setText("收益计息");
                        tradeValue_text.setText("转入金额");
                        transformContainer.setVisibility(View.VISIBLE);
                    } else if ("超级转出".equals(historyData.getTypeText())) {
                        operate.setBackgroundColor(activity.getResColor(R.color.fund_operate_yellow));
                        operate.setText("转出");
                        chargeText.setText("成交日期");
                        tradeValue_text.setText("转出金额");
                        transformContainer.setVisibility(View.VISIBLE);
                    } else if ("超级转入".equals(historyData.getTypeText())) {
                        operate.setBackgroundColor(activity.getResColor(R.color.fund_operate_yellow));
                        operate.setText("转入");
                        chargeText.setText("收益计息");
                        tradeValue_text.setText("转入金额");
                        transformContainer.setVisibility(View.VISIBLE);
                    } else if ("分红".equals(historyData.getTypeText())) {
                        operate.setBackgroundColor(activity.getResColor(R.color.fund_operate_red));
                        operate.setText("分红");
                        chargeText.setText("收益计息");
                        tradeValue_text.setText("分红金额");
                        transformContainer.setVisibility(View.GONE);
                        // Dividends also hide pRightRow1, pRightRow2 and pLeftRow1.
                        pRightRow1.setVisibility(View.GONE);
                        pRightRow2.setVisibility(View.GONE);
                        pLeftRow1.setVisibility(View.GONE);
                    }
                    // charge shows getHistoryTime, so the caption set above (收益计息 or 成交日期) labels
                    // that time.
                    buyPrice.setText(historyData.getTransactionUnitPrice());
                    tradeValue.setText(historyData.getTotalPrice());
                    buyNum.setText(historyData.getTransactionAmount());
                    charge.setText(historyData.getHistoryTime());
                    tv_fund_left.setText(historyData.getOldFundName());
                    tv_fund_right.setText(historyData.getNewFundName());
                    // Fund names and their click tags are set on every row but are seen only where
                    // the transfer block is visible.
                    tv_fund_left.setTag(historyData);
                    tv_fund_left.setOnClickListener(clickLisn);
                    tv_fund_right.setTag(historyData);
                    tv_fund_right.setOnClickListener(clickLisn);

                    // Mode 2 applies the same overrides as type 20 on top of the fund mapping.
                    if (type == 2) {
                        charge.setVisibility(View.GONE);
                        chargeText.setVisibility(View.GONE);
                        operate.setBackgroundColor(OrderFormatter.getOrderColor(historyData.getType()));
                        operate.setText(historyData.getType());
                    }
                    if (DeviceInfo.screenHeight < 900) {
                        tradeValue.setTextSize(14);
                    }

                } else if (51 == infoType) {// 表格
                    // Type 51: a key/value table row; a row whose key is empty is kept but made
                    // GONE so it takes no space.
                    final FundTableData data = (FundTableData) rowData.get(i);
                    rowView = layoutInflater.inflate(rowLayout, null);
                    if (StringUtils.isEmpty(data.getKey()) && StringUtils.isEmpty(data.getKey())) {
                        rowView.setVisibility(View.GONE);
                    } else {
                        rowView.setVisibility(View.VISIBLE);
                    }
                    TextView tableTitle = (TextView) rowView.findViewById(R.id.tv_table_title);
                    TextView table = (TextView) rowView.findViewById(R.id.tv_table);

                    tableTitle.setText(data.getKey());
                    table.setText(data.getValue());

                } else if (53 == infoType) {
                    // Type 53: fund history from FundRealCompoundData, mapped like type 48 but by
                    // getType, with the extra aliases 买入 and 卖出, and with fund names set only for
                    // transfers.
                    rowView = layoutInflater.inflate(rowLayout, null);
                    final FundRealCompoundData realCompoundData = (FundRealCompoundData) rowData.get(i);
                    View transformContainer = rowView.findViewById(R.id.transformContainer);
                    View pRightRow1 = rowView.findViewById(R.id.pRightRow1);
                    View pRightRow2 = rowView.findViewById(R.id.pRightRow2);
                    View pLeftRow1 = rowView.findViewById(R.id.pLeftRow1);
                    TextView tradeTime = (TextView) rowView.findViewById(R.id.tradeTime);//时间
                    TextView operate = (TextView) rowView.findViewById(R.id.operate);//操作
                    TextView buyPrice = (TextView) rowView.findViewById(R.id.buyPrice);//交易单价
                    TextView tradeValue = (TextView) rowView.findViewById(R.id.tradeValue);//交易价值
                    TextView tradeValue_text = (TextView) rowView.findViewById(R.id.tradeValueText);//交易价值
                    TextView buyNum = (TextView) rowView.findViewById(R.id.buyNum);//交易数量
                    TextView charge = (TextView) rowView.findViewById(R.id.charge);//佣金
                    TextView chargeText = (TextView) rowView.findViewById(R.id.chargeText);
                    TextView tv_fund_left = (TextView) rowView.findViewById(R.id.tv_fund_left);
                    TextView tv_fund_right = (TextView) rowView.findViewById(R.id.tv_fund_right);
                    tradeTime.setText(realCompoundData.getAppsheetserialdate());
                    // Purchase and redemption rows leave the fund-name views at their layout text,
                    // since the transfer block stays hidden.
                    if ("买入".equals(realCompoundData.getType()) || "认购".equals(realCompoundData.getType())) {
                        operate.setBackgroundColor(activity.getResColor(R.color.fund_operate_red));
                        operate.setText("买入");
                        chargeText.setText("收益计息");
                        tradeValue_text.setText("买入金额");
                        transformContainer.setVisibility(View.GONE);
                    } else if ("申购".equals(realCompoundData.getType())) {
                        operate.setBackgroundColor(activity.getResColor(R.color.fund_operate_red));
                        operate.setText("买入");
                        chargeText.setText("收益计息");
                        tradeValue_text.setText("买入金额");
                        transformContainer.setVisibility(View.GONE);
                    } else if ("卖出".equals(realCompoundData.getType()) || "赎回".equals(realCompoundData.getType())) {
                        operate.setBackgroundColor(activity.getResColor(R.color.fund_operate_blue));
                        operate.setText("卖出");
                        chargeText.setText("成交日期");
                        tradeValue_text.setText("卖出金额");
                        transformContainer.setVisibility(View.GONE);
                    } else if ("转出".equals(realCompoundData.getType())) {
                        operate.setBackgroundColor(activity.getResColor(R.color.fund_operate_yellow));
                        operate.setText("转出");
                        chargeText.setText("成交日期");
                        tradeValue_text.setText("转出金额");
                        transformContainer.setVisibility(View.VISIBLE);
                        // Plain 转出 and 转入 show the out fund on the left and the in fund on the
                        // right; both name views get the data as tag and the shared listener.
                        tv_fund_left.setText(realCompoundData.getOutfundname());
                        tv_fund_right.setText(realCompoundData.getInfundname());
                        tv_fund_left.setTag(realCompoundData);
                        tv_fund_left.setOnClickListener(clickLisn);
                        tv_fund_right.setTag(realCompoundData);
                        tv_fund_right.setOnClickListener(clickLisn);
                    } else if ("转入".equals(realCompoundData.getType())) {
                        operate.setBackgroundColor(activity.getResColor(R.color.fund_operate_yellow));
                        operate.setText("转入");
                        chargeText.setText("收益计息");
                        tradeValue_text.setText("转入金额");
                        transformContainer.setVisibility(View.VISIBLE);
                        tv_fund_left.setText(realCompoundData.getOutfundname());
                        tv_fund_right.setText(realCompoundData.getInfundname());
                        tv_fund_left.setTag(realCompoundData);
                        tv_fund_left.setOnClickListener(clickLisn);
                        tv_fund_right.setTag(realCompoundData);
                        tv_fund_right.setOnClickListener(clickLisn);
                    } else if ("转换转出".equals(realCompoundData.getType())) {
                        operate.setBackgroundColor(activity.getResColor(R.color.fund_operate_yellow));
                        operate.setText("转出");
                        chargeText.setText("成交日期");
                        tradeValue_text.setText("转出金额");
                        transformContainer.setVisibility(View.VISIBLE);
                        // Outgoing conversions (转换转出, 超级转出) put 本基金 left and getInfundname right;
                        // the incoming forms put getInfundname left and 本基金 right.
                        tv_fund_left.setText("本基金");
                        tv_fund_right.setText(realCompoundData.getInfundname());
                        tv_fund_left.setTag(realCompoundData);
                        tv_fund_left.setOnClickListener(clickLisn);
                        tv_fund_right.setTag(realCompoundData);
                        tv_fund_right.setOnClickListener(clickLisn);
                    } else if ("转换转入".equals(realCompoundData.getType())) {
                        operate.setBackgroundColor(activity.getResColor(R.color.fund_operate_yellow));
                        operate.setText("转入");
                        chargeText.setText("收益计息");
                        tradeValue_text.setText("转入金额");
                        transformContainer.setVisibility(View.VISIBLE);
                        tv_fund_left.setText(realCompoundData.getInfundname());
                        tv_fund_right.setText("本基金");
                        tv_fund_left.setTag(realCompoundData);
                        tv_fund_left.setOnClickListener(clickLisn);
                        tv_fund_right.setTag(realCompoundData);
                        tv_fund_right.setOnClickListener(clickLisn);
                    } else if ("超级转出".equals(realCompoundData.getType())) {
                        operate.setBackgroundColor(activity.getResColor(R.color.fund_operate_yellow));
                        operate.setText("转出");
                        chargeText.setText("成交日期");
                        tradeValue_text.setText("转出金额");
                        transformContainer.setVisibility(View.VISIBLE);
                        tv_fund_left.setText("本基金");
                        tv_fund_right.setText(realCompoundData.getInfundname());
                        tv_fund_left.setTag(realCompoundData);
                        tv_fund_left.setOnClickListener(clickLisn);
                        tv_fund_right.setTag(realCompoundData);
                        tv_fund_right.setOnClickListener(clickLisn);
                    } else if ("超级转入".equals(realCompoundData.getType())) {
                        operate.setBackgroundColor(activity.getResColor(R.color.fund_operate_yellow));
                        operate.setText("转入");
                        chargeText.setText("收益计息");
                        tradeValue_text.setText("转入金额");
                        transformContainer.setVisibility(View.VISIBLE);
                        tv_fund_left.setText(realCompoundData.getInfundname());
                        tv_fund_right.setText("本基金");
                        tv_fund_left.setTag(realCompoundData);
                        tv_fund_left.setOnClickListener(clickLisn);
                        tv_fund_right.setTag(realCompoundData);
                        tv_fund_right.setOnClickListener(clickLisn);
                    } else if ("分红".equals(realCompoundData.getType()) || StringUtils.isEmpty(realCompoundData.getType())) {
                        operate.setBackgroundColor(activity.getResColor(R.color.fund_operate_red));
                        operate.setText("分红");
                        chargeText.setText("收益计息");
                        tradeValue_text.setText("分红金额");
                        transformContainer.setVisibility(View.GONE);
                        pRightRow1.setVisibility(View.GONE);
                        pRightRow2.setVisibility(View.GONE);
                        pLeftRow1.setVisibility(View.GONE);
                    }
                    // Unit price, amount and volume come from getNav, getConfirmedamount and
                    // getConfirmedvol; charge shows the same date as the time column.
                    buyPrice.setText(realCompoundData.getNav());
                    tradeValue.setText(realCompoundData.getConfirmedamount());
                    buyNum.setText(realCompoundData.getConfirmedvol());
                    charge.setText(realCompoundData.getAppsheetserialdate());

                    // Mode 2 applies the same overrides as type 20, using getType.
                    if (type == 2) {
                        charge.setVisibility(View.GONE);
                        chargeText.setVisibility(View.GONE);
                        operate.setBackgroundColor(OrderFormatter.getOrderColor(realCompoundData.getType()));
                        operate.setText(realCompoundData.getType());
                    }
                    if (DeviceInfo.screenHeight < 900) {
                        tradeValue.setTextSize(14);
                    }

                }

                // Rows stack with no separator views.
                container.addView(rowView);//将数据的行添加到容器中


            }
        } catch (Exception e) {
            // Failures print and stop; rows added so far stay.
            ThrowableExtension.printStackTrace(e);
        }

    }


    /**
     * Rebuilds the container with fund table, holding and list rows from FundTableData,
     * FundRealCompoundData, FundCompoundData and DraftLocalData; the activity must be a
     * SystemBasicActivity for getResColor. No separator views are added, so any line belongs to
     * the row layout.
     */
    public static void fillFundTableRows(final SystemBasicActivity activity, LinearLayout container, int rowLayout, List<?> rowData, int
            infoType, View.OnClickListener clickLisn) {
        try {

            if (container.getRootView() != null) container.removeAllViews();

            LayoutInflater layoutInflater = LayoutInflater.from(activity);
            int draSumSize = rowData.size();
            for (int i = 0; i < draSumSize; i++) {

                View rowView = null;

                // Type 52: a table row whose value is drawn in fund_operate_red and whose
                // table_line is hidden; empty keys make the row GONE.
                if (52 == infoType) {// 表格
                    final FundTableData data = (FundTableData) rowData.get(i);
                    rowView = layoutInflater.inflate(rowLayout, null);
                    if (StringUtils.isEmpty(data.getKey()) && StringUtils.isEmpty(data.getKey())) {
                        rowView.setVisibility(View.GONE);
                    } else {
                        rowView.setVisibility(View.VISIBLE);
                    }
                    View line = rowView.findViewById(R.id.table_line);
                    TextView tableTitle = (TextView) rowView.findViewById(R.id.tv_table_title);
                    TextView table = (TextView) rowView.findViewById(R.id.tv_table);
                    table.setTextColor(activity.getResColor(R.color.fund_operate_red));
                    line.setVisibility(View.GONE);
                    tableTitle.setText(data.getKey());
                    table.setText(data.getValue());

                } else if (59 == infoType) {// 表格
                    // Types 59, 55 and 58 are plain key/value rows, hidden with GONE when the key
                    // is empty, with no listener.
                    final FundTableData data = (FundTableData) rowData.get(i);
                    rowView = layoutInflater.inflate(rowLayout, null);
                    if (StringUtils.isEmpty(data.getKey()) && StringUtils.isEmpty(data.getKey())) {
                        rowView.setVisibility(View.GONE);
                    } else {
                        rowView.setVisibility(View.VISIBLE);
                    }
                    TextView tableTitle = (TextView) rowView.findViewById(R.id.tv_table_title);
                    TextView table = (TextView) rowView.findViewById(R.id.tv_table);
                    tableTitle.setText(data.getKey());
                    table.setText(data.getValue());

                } else if (54 == infoType) {// 表格
                    // Type 54: a single centred cell reading 每月 followed by the key, with its line
                    // shown; the row is clickable as id 54 with the FundTableData as tag.
                    final FundTableData data = (FundTableData) rowData.get(i);
                    rowView = layoutInflater.inflate(rowLayout, null);
                    if (StringUtils.isEmpty(data.getKey()) && StringUtils.isEmpty(data.getKey())) {
                        rowView.setVisibility(View.GONE);
                    } else {
                        rowView.setVisibility(View.VISIBLE);
                    }
                    View line = rowView.findViewById(R.id.table_line);
                    TextView tableMiddle = (TextView) rowView.findViewById(R.id.tv_table_middle);
                    line.setVisibility(View.VISIBLE);
                    tableMiddle.setText("每月" + data.getKey());
                    rowView.setId(infoType);
                    rowView.setTag(data);
                    rowView.setOnClickListener(clickLisn);

                } else if (55 == infoType) {// 表格
                    final FundTableData data = (FundTableData) rowData.get(i);
                    rowView = layoutInflater.inflate(rowLayout, null);
                    if (StringUtils.isEmpty(data.getKey()) && StringUtils.isEmpty(data.getKey())) {
                        rowView.setVisibility(View.GONE);
                    } else {
                        rowView.setVisibility(View.VISIBLE);
                    }
                    TextView tableTitle = (TextView) rowView.findViewById(R.id.tv_table_title);
                    TextView table = (TextView) rowView.findViewById(R.id.tv_table);
                    tableTitle.setText(data.getKey());
                    table.setText(data.getValue());

                } else if (56 == infoType) {// 表格
                    // Type 56: a two-cell holding row; the middle cell is hidden and the left cell
                    // shows name and code on two lines.
                    final FundRealCompoundData data = (FundRealCompoundData) rowData.get(i);
                    rowView = layoutInflater.inflate(rowLayout, null);
                    View line = rowView.findViewById(R.id.table_line);
                    TextView table_middle = (TextView) rowView.findViewById(R.id.tv_table_middle);
                    TextView table_left = (TextView) rowView.findViewById(R.id.tv_table_left);
                    TextView table_right = (TextView) rowView.findViewById(R.id.tv_table_right);

                    // Every row but the last shows its table_line, so lines appear only between
                    // rows.
                    if (i == rowData.size() - 1) {
                        line.setVisibility(View.GONE);
                    } else {
                        line.setVisibility(View.VISIBLE);
                    }

                    table_middle.setVisibility(View.GONE);
                    table_left.setVisibility(View.VISIBLE);
                    table_right.setVisibility(View.VISIBLE);
                    // colorAndSizeSpan is given the combined text and the code as the part to
                    // style with color_gray_text and size 12.
                    table_left.setText(StockFormatter.colorAndSizeSpan(
                            data.getStockname() + "\n" + data.getStockcode(),
                            data.getStockcode(), R.color.color_gray_text, 12));
                    table_right.setText(data.getPosition());
                    rowView.setId(infoType);
                    rowView.setTag(data);
                    rowView.setOnClickListener(clickLisn);
                } else if (57 == infoType) {// 表格
                    // Type 57: stock name, code and change value from FundCompoundData, clickable
                    // as id 57.
                    final FundCompoundData data = (FundCompoundData) rowData.get(i);
                    rowView = layoutInflater.inflate(rowLayout, null);
                    TextView title = (TextView) rowView.findViewById(R.id.tv_title);
                    TextView titleTips = (TextView) rowView.findViewById(R.id.tv_title_tips);
                    TextView right = (TextView) rowView.findViewById(R.id.tv_title_right);

                    title.setText(data.getStockName());
                    titleTips.setText(data.getStockCode());
                    right.setText(data.getChangeVal());
                    rowView.setId(infoType);
                    rowView.setTag(data);
                    rowView.setOnClickListener(clickLisn);

                } else if (61 == infoType) {// 定投
                    // Type 61: a fixed-investment entry title with a right button; row and button
                    // share the listener and the FundRealCompoundData tag, and the row's id
                    // becomes 61.
                    final FundRealCompoundData data = (FundRealCompoundData) rowData.get(i);
                    rowView = layoutInflater.inflate(rowLayout, null);

                    View btnRight = rowView.findViewById(R.id.btn_right);

                    TextView title = (TextView) rowView.findViewById(R.id.tv_title);
                    title.setText(StockFormatter.dashIfEmpty(data.getStockname()));


                    btnRight.setTag(data);
                    btnRight.setOnClickListener(clickLisn);

                    rowView.setId(infoType);
                    rowView.setTag(data);
                    rowView.setOnClickListener(clickLisn);
                } else if (60 == infoType) {// 本地草稿
                    // Type 60: a local draft title, bound the same way as type 61, with id 60.
                    final DraftLocalData data = (DraftLocalData) rowData.get(i);
                    rowView = layoutInflater.inflate(rowLayout, null);

                    View btnRight = rowView.findViewById(R.id.btn_right);

                    TextView title = (TextView) rowView.findViewById(R.id.tv_title);
                    title.setText(StockFormatter.dashIfEmpty(data.getTitle()));


                    btnRight.setTag(data);
                    btnRight.setOnClickListener(clickLisn);

                    rowView.setId(infoType);
                    rowView.setTag(data);
                    rowView.setOnClickListener(clickLisn);
                } else if (58 == infoType) {// 表格
                    final FundTableData data = (FundTableData) rowData.get(i);
                    rowView = layoutInflater.inflate(rowLayout, null);
                    if (StringUtils.isEmpty(data.getKey()) && StringUtils.isEmpty(data.getKey())) {
                        rowView.setVisibility(View.GONE);
                    } else {
                        rowView.setVisibility(View.VISIBLE);
                    }
                    TextView tableTitle = (TextView) rowView.findViewById(R.id.tv_table_title);
                    TextView table = (TextView) rowView.findViewById(R.id.tv_table);
                    tableTitle.setText(data.getKey());
                    table.setText(data.getValue());

                }

                // Each row is added in list order with no separator.
                container.addView(rowView);//将数据的行添加到容器中

            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * 持仓行（不清空容器）
     */
    public static void fillPositionRowsCompact(final SystemBasicSubActivity activity, LinearLayout container, int rowLayout, List<?> rowData, int infoType, int type, View.OnClickListener clickLisn) {
        // Appends closed (15) or current (13) position rows without clearing the container and
        // without separators. It has only two modes, type 0 and everything else, and never hides
        // the sell button.
        try {

            LayoutInflater layoutInflater = LayoutInflater.from(activity);
            int draSumSize = rowData.size();

            for (int i = 0; i < draSumSize; i++) {
                View rowView = null;
                if (15 == infoType) {//历史持仓

                    rowView = layoutInflater.inflate(rowLayout, null);
                    ClearStock clearStock = (ClearStock) rowData.get(i);

                    LinearLayout stockLayout = (LinearLayout) rowView.findViewById(R.id.stockLayout);

                    TextView stockName = (TextView) rowView.findViewById(R.id.stockName);
                    TextView stockCode = (TextView) rowView.findViewById(R.id.stockCode);

                    TextView profitValue = (TextView) rowView.findViewById(R.id.profitValue);
                    TextView profit = (TextView) rowView.findViewById(R.id.profit);

                    TextView buyTotalValue = (TextView) rowView.findViewById(R.id.buyTotalValue);
                    TextView sellTotalValue = (TextView) rowView.findViewById(R.id.sellTotalValue);

                    RelativeLayout historyDetailsLayout = (RelativeLayout) rowView.findViewById(R.id.historyDetailsBtn);

                    TextView profitText = (TextView) rowView.findViewById(R.id.profitText);
                    TextView buyTotalValueText = (TextView) rowView.findViewById(R.id.buyTotalValueText);
                    TextView profitValueText = (TextView) rowView.findViewById(R.id.profitValueText);
                    TextView sellTotalValueText = (TextView) rowView.findViewById(R.id.sellTotalValueText);

                    stockName.setText(clearStock.getStockName());
                    stockCode.setText(clearStock.getStockCode());
                    profitValue.setTextColor(StockFormatter.colorByPercentString(clearStock.getYield()));
                    profitValue.setText(StockFormatter.appendPercent(clearStock.getYield(), false));
                    profit.setText(clearStock.getIncome());
                    buyTotalValue.setText(clearStock.getBuyAmountOfSettlement());
                    sellTotalValue.setText(clearStock.getSellAmountOfSettlement());

                    historyDetailsLayout.setTag(clearStock);
                    historyDetailsLayout.setOnClickListener(clickLisn);

                    stockLayout.setId(infoType);
                    stockLayout.setTag(clearStock);
                    stockLayout.setOnClickListener(clickLisn);

                    // Big font sets four captions and four values to 11 sp.
                    if (activity.isBigFont()) {
                        profitText.setTextSize(11f);
                        buyTotalValueText.setTextSize(11f);
                        profitValueText.setTextSize(11f);
                        sellTotalValueText.setTextSize(11f);

                        profit.setTextSize(11f);
                        buyTotalValue.setTextSize(11f);
                        sellTotalValue.setTextSize(11f);
                        profitValue.setTextSize(11f);
                    }


                } else if (13 == infoType) {//正在持仓

                    // Type 13 binds the same fields as in fillPositionRows; this branch has no
                    // big-font handling.
                    rowView = layoutInflater.inflate(rowLayout, null);
                    PositionStock positionStock = (PositionStock) rowData.get(i);

                    LinearLayout stockLayout = (LinearLayout) rowView.findViewById(R.id.stockLayout);

                    TextView stockName = (TextView) rowView.findViewById(R.id.stockName);//股票名称
                    TextView stockCode = (TextView) rowView.findViewById(R.id.stockCode);//股号

                    TextView profit = (TextView) rowView.findViewById(R.id.profit);//盈亏
                    TextView profitValue = (TextView) rowView.findViewById(R.id.profitValue);//盈亏的值

                    TextView newValue = (TextView) rowView.findViewById(R.id.newValue);//市值
                    TextView stockNum = (TextView) rowView.findViewById(R.id.stockNum);//今日可卖

                    TextView stockCost = (TextView) rowView.findViewById(R.id.stockCost);//成本价
                    TextView newPrice = (TextView) rowView.findViewById(R.id.newPrice);//最新价

                    TextView positionNum = (TextView) rowView.findViewById(R.id.positionNum);//持有数量

                    RelativeLayout sellBtnLayout = (RelativeLayout) rowView.findViewById(R.id.sellBtn);
                    RelativeLayout buyBtnLayout = (RelativeLayout) rowView.findViewById(R.id.buyBtn);
                    RelativeLayout detailsBtnLayout = (RelativeLayout) rowView.findViewById(R.id.detailsBtn);

                    View spaceLine = rowView.findViewById(R.id.spaceLine);//容器底部分割线

                    stockName.setText(positionStock.getStockName());
                    stockCode.setText(positionStock.getStockCode());
                    profitValue.setTextColor(StockFormatter.colorByPercentString(positionStock.getFloatYield()));
                    profitValue.setText(StockFormatter.appendPercent(positionStock.getFloatYield(), false));
                    newValue.setText(positionStock.getMarketTotalPrice());
                    stockNum.setText(positionStock.getTodaySellAmount());
                    stockCost.setText(positionStock.getPerStockCost());
                    positionNum.setText(positionStock.getActionAmount());


                    // Type 0 shows the read-only form with the income strip; any other type shows
                    // the price through dashIfEmpty without colouring it.
                    if (type == 0) {
                        //隐藏最右边按钮
                        detailsBtnLayout.setVisibility(View.INVISIBLE);
                        //隐藏button所在的layout的分割线
                        spaceLine.setBackgroundColor(activity.getResColor(R.color.color_real_bg));
                        //最新价（股票行情）
                        newPrice.setText(positionStock.getNewPrice());
                        //盈亏（天）显示
                        profit.setVisibility(View.VISIBLE);
                        profit.setText("盈亏  " + positionStock.getFloatIncome());
                        profit.setBackgroundColor(StockFormatter.colorByPercentString(positionStock.getFloatIncome()));

                    } else {
                        spaceLine.setBackgroundColor(activity.getResColor(R.color.color_main_bg));
                        newPrice.setText(StockFormatter.dashIfEmpty(positionStock.getNewPrice()));
                    }

                    sellBtnLayout.setTag(positionStock);
                    sellBtnLayout.setOnClickListener(clickLisn);

                    buyBtnLayout.setTag(positionStock);
                    buyBtnLayout.setOnClickListener(clickLisn);

                    detailsBtnLayout.setTag(positionStock);
                    detailsBtnLayout.setOnClickListener(clickLisn);

                    stockLayout.setTag(positionStock);
                    stockLayout.setOnClickListener(clickLisn);


                }

                // Rows go after the container's existing children.
                container.addView(rowView);


            }


        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }

    }

    /**
     * 交易账户以及交易动态
     */

    public static void fillAccountRows(final SystemBasicSubActivity mActivity, LinearLayoutCompat mContainer, int mRowLayout,
                                       List<?> mRowData, int infoType, View.OnClickListener mClickLisn) {
        // Rebuilds a LinearLayoutCompat with trading-account rows (62) or trade-activity rows
        // (63). Each row's outer layout gets the entity tag and infoType id, and inner views carry
        // their own tags for the shared listener.
        try {
            if (mContainer.getRootView() != null)
                mContainer.removeAllViews();
            LayoutInflater layoutInflater = LayoutInflater.from(mActivity);
            int rawDataSize = mRowData.size();

            for (int i = 0; i < rawDataSize; i++) {
                View mRowView = null;
                if (62 == infoType) {//交易账户
                    mRowView = layoutInflater.inflate(mRowLayout, null);
                    TradeAccountData mTradeAccountData = (TradeAccountData) mRowData.get(i);
                    LinearLayout rl_invest_item = (LinearLayout) mRowView.findViewById(R.id.rl_invest_item);
                    TextView tv_invest_title = (TextView) mRowView.findViewById(R.id.tv_invest_title);
                    TextView tv_invest_tip = (TextView) mRowView.findViewById(R.id.tv_invest_tip);
                    ImageView iv_invest_rate = (ImageView) mRowView.findViewById(R.id.iv_invest_rate);
                    LinearLayout ll_warehouse = (LinearLayout) mRowView.findViewById(R.id.ll_warehouse);
                    TextView tv_warehouse_tradeInfo = (TextView) mRowView.findViewById(R.id.tv_warehouse_tradeInfo);
                    TextView tv_invest_month_earnings = (TextView) mRowView.findViewById(R.id.tv_invest_month_earnings);
                    TextView tv_invest_all_earnings = (TextView) mRowView.findViewById(R.id.tv_invest_all_earnings);
                    TextView tv_invest_success = (TextView) mRowView.findViewById(R.id.tv_invest_success);
                    TextView tv_invest_success_txt = (TextView) mRowView.findViewById(R.id.tv_invest_success_txt);
                    TextView tv_warehouse_unlock = (TextView) mRowView.findViewById(R.id.tv_warehouse_unlock);
                    tv_invest_title.setText(mTradeAccountData.getName());
                    // isShow "0" hides the tip; any other value, null included, shows it.
                    if("0".equals(mTradeAccountData.getIsShow()))
                    tv_invest_tip.setVisibility(View.GONE);
                    else
                        tv_invest_tip.setVisibility(View.VISIBLE);

                    // An empty month yield shows as an empty string; otherwise buildUnitSpannable
                    // sets its last character to 14 dp, for "3.25%" the "%". The isEmpty guard
                    // keeps an empty string away from buildUnitSpannable.
                    tv_invest_month_earnings.setText(StringUtils.isEmpty(mTradeAccountData.getMonthYield()) ? ""
                            : buildUnitSpannable(mActivity, mTradeAccountData.getMonthYield()));
                    tv_invest_all_earnings.setText(mTradeAccountData.getTotalYield());
                    tv_invest_success.setText(mTradeAccountData.getWinRateValue());
                    tv_invest_success_txt.setText(mTradeAccountData.getWinRateTitle());

                    // The warehouse block is only ever made visible here; with empty history info
                    // it keeps the layout's visibility.
                    if (!StringUtils.isEmpty(mTradeAccountData.getHistoryinfo())) {
                        ll_warehouse.setVisibility(View.VISIBLE);
                        tv_warehouse_tradeInfo.setText(mTradeAccountData.getHistoryinfo());
                    }

                    // The unlock text is shown with its content or hidden, explicitly both ways.
                    if (!StringUtils.isEmpty(mTradeAccountData.getLocktxt())) {
                        tv_warehouse_unlock.setVisibility(View.VISIBLE);
                        tv_warehouse_unlock.setText(mTradeAccountData.getLocktxt());
                    } else {
                        tv_warehouse_unlock.setVisibility(View.GONE);
                    }


                    // The month-yield colour is set even when the text was left blank.
                    tv_invest_month_earnings.setTextColor(StockFormatter.colorByPercentString(mTradeAccountData.getMonthYield()));
                    // StringUtils.loadImage loads the rate image with yeildimg as fallback.
                    StringUtils.loadImage(mTradeAccountData.getRateUrl(), iv_invest_rate, R.drawable.yeildimg);
                    // ll_warehouse's tag is the course id, not the account object, so its click
                    // handler receives only that id.
                    ll_warehouse.setTag(mTradeAccountData.getCourseID());
                    ll_warehouse.setOnClickListener(mClickLisn);
                    // The outer item gets id 62 and the full TradeAccountData tag for the shared
                    // listener.
                    rl_invest_item.setId(infoType);
                    rl_invest_item.setTag(mTradeAccountData);
                    rl_invest_item.setOnClickListener(mClickLisn);

                } else if (63 == infoType) {//交易动态
                    // Type 63: a trade-activity row from DynamicTradeData.ListBean's public
                    // fields, with a buy button.
                    mRowView = layoutInflater.inflate(mRowLayout, null);
                    DynamicTradeData.ListBean mDynamicTradeData = (DynamicTradeData.ListBean) mRowData.get(i);
                    RelativeLayout rl_warehouse_item = (RelativeLayout) mRowView.findViewById(R.id.rl_warehouse_item);
                    TextView tv_warehouse_logo = (TextView) mRowView.findViewById(R.id.tv_warehouse_logo);
                    TextView tv_warehouse_marketimg =
                            (TextView) mRowView.findViewById(R.id.tv_warehouse_marketimg);
                    TextView tv_warehouse_time = (TextView) mRowView.findViewById(R.id.tv_warehouse_time);
                    TextView tv_warehouse_name = (TextView) mRowView.findViewById(R.id.tv_warehouse_name);
                    TextView tv_warehouse_stockcode =
                            (TextView) mRowView.findViewById(R.id.tv_warehouse_stockcode);
                    TextView tv_warehouse_price = (TextView) mRowView.findViewById(R.id.tv_warehouse_price);
                    TextView tv_warehouse_updown = (TextView) mRowView.findViewById(R.id.tv_warehouse_updown);
                    TextView tv_warehouse_pricetext =
                            (TextView) mRowView.findViewById(R.id.tv_warehouse_pricetext);
                    TextView tv_warehouse_updowntext =
                            (TextView) mRowView.findViewById(R.id.tv_warehouse_updowntext);
                    Button btn_warehouse_buy = (Button) mRowView.findViewById(R.id.btn_warehouse_buy);
                    TextView tv_warehouse_logo1 = (TextView) mRowView.findViewById(R.id.tv_warehouse_logo1);
                    TextView tv_warehouse_tradeInfo =
                            (TextView) mRowView.findViewById(R.id.tv_warehouse_tradeInfo);
                    tv_warehouse_logo.setText(mDynamicTradeData.typeText);
                    // Type 1 puts the other_buy drawable left of the time; every other type gets
                    // other_sell.
                    if (mDynamicTradeData.type == 1) {
                        tv_warehouse_time.setCompoundDrawablesWithIntrinsicBounds(R.drawable.other_buy, 0, 0, 0);
                    } else {
                        tv_warehouse_time.setCompoundDrawablesWithIntrinsicBounds(R.drawable.other_sell, 0, 0, 0);
                    }
                    tv_warehouse_time.setText(mDynamicTradeData.addTime);
                    tv_warehouse_name.setText(mDynamicTradeData.stockName);
                    tv_warehouse_stockcode.setText(mDynamicTradeData.stockCode);
                    tv_warehouse_price.setText(mDynamicTradeData.price);
                    tv_warehouse_updown.setText(mDynamicTradeData.position);
                    tv_warehouse_pricetext.setText(mDynamicTradeData.priceType);
                    tv_warehouse_updowntext.setText(mDynamicTradeData.positionText);
                    // StockFormatter.setMarketLabel fills the market tag view from the market
                    // field.
                    StockFormatter.setMarketLabel(mDynamicTradeData.market, tv_warehouse_marketimg);
                    // The button keeps its layout text unless viewText is non-empty.
                    if (!StringUtils.isEmpty(mDynamicTradeData.viewText))
                        btn_warehouse_buy.setText(mDynamicTradeData.viewText);
                    // The trade-info label and text are only made visible when tradeInfo is
                    // non-empty; otherwise they keep their layout state.
                    if (!StringUtils.isEmpty(mDynamicTradeData.tradeInfo)) {
                        tv_warehouse_logo1.setVisibility(View.VISIBLE);
                        tv_warehouse_tradeInfo.setVisibility(View.VISIBLE);
                        tv_warehouse_tradeInfo.setText(mDynamicTradeData.tradeInfo);
                    }
                    // Row and buy button carry the same ListBean; the row's id becomes 63.
                    rl_warehouse_item.setId(infoType);
                    rl_warehouse_item.setTag(mDynamicTradeData);
                    rl_warehouse_item.setOnClickListener(mClickLisn);
                    btn_warehouse_buy.setTag(mDynamicTradeData);
                    btn_warehouse_buy.setOnClickListener(mClickLisn);
                }
                mContainer.addView(mRowView);
            }
        } catch (Exception e) {
            // Failures print and stop; rows added so far stay.
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * Maps a trade type code to a direction label: exactly "1" gives 买入 and any other value, null
     * included, gives 卖出, since equals is called on the literal.
     */
    private static String tradeTypeText(String type) {
        return "1".equals(type) ? "买入" : "卖出";

    }

    /**
     * Returns subStr as a Spannable whose final character gets an absolute size of 14 dp,
     * converted to pixels by ViewUtils.dpToPx; for "12.5%" the span covers index 4 to 5, the "%".
     * subStr must be non-empty, because an empty string makes the span start at -1.
     */
    private static Spannable buildUnitSpannable(Context context, String subStr) {
        Spannable sSpan = new SpannableString(subStr);
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps the span from growing if text is later inserted at its
        // edges.
        sSpan.setSpan(new AbsoluteSizeSpan(ViewUtils.dpToPx(context, 14f)),
                subStr.length() - 1, subStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return sSpan;
    }

    //填充分割线
    public static LinearLayout createDividerView(Activity activity, int lineHeight, int lineColor) {
        // Builds a full-width LinearLayout used as a separator: lineHeight is in pixels and
        // lineColor is a full ARGB int, so a value like 0xFFFFFF with no alpha byte gives a
        // transparent gap rather than a white line.
        LinearLayout divider = new LinearLayout(activity);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, lineHeight);
        divider.setLayoutParams(layoutParams);
        divider.setBackgroundColor(lineColor);
        return divider;
    }

    /**
     * Returns an sp text size stepped by DeviceInfo.screenHeight: 480 or less gives 10, 481 to
     * 1000 gives 11, above 1000 gives 12; a 1280 px screen gets 12.
     */
    public static int textSizeForScreen() {
        int textSize = 0;

        if (DeviceInfo.screenHeight <= 480) textSize = 10;
        else if (DeviceInfo.screenHeight <= 1000) textSize = 11;
        else textSize = 12;

        return textSize;
    }

    /**
     * Returns a column width in pixels: 50 dp up to 1000 px of screen height and 60 dp above,
     * scaled by displayMetrics.density and rounded up. At density 2.0 and height 800 that is
     * ceil(50 × 2.0) = 100; at density 2.75 and height 2000, ceil(60 × 2.75) = 165.
     */
    public static int itemWidthForScreen() {
        int itemWidth = 0;

        if (DeviceInfo.screenHeight <= 480)
            itemWidth = (int) Math.ceil(50 * DeviceInfo.displayMetrics.density);
        else if (DeviceInfo.screenHeight <= 1000)
            itemWidth = (int) Math.ceil(50 * DeviceInfo.displayMetrics.density);
        else
            itemWidth = (int) Math.ceil(60 * DeviceInfo.displayMetrics.density);

        return itemWidth;
    }

    /**
     * Returns a spacer height in pixels for the order-book separators: 5 for every type except 32
     * and 33, which get 2 up to 1000 px of screen height, 3 up to 1500 and 5 above. For type 32 at
     * 1280 px the result is 3.
     */
    public static int columnCountForType(int infoType) {
        int colum = 5;
        if (infoType == 32 || infoType == 33) {
            if (DeviceInfo.screenHeight <= 1000) colum = 2;
            else if (DeviceInfo.screenHeight <= 1500) colum = 3;
        }
        return colum;
    }

    /**
     * Appends a header strip to targetLayout: one equally weighted TextView per title in arry,
     * then a 1 px line from createSpacerLine. It does not clear targetLayout first.
     */
    public static void buildHeaderRow(Context context, List<String> arry, LinearLayout targetLayout) {
        //第一行(title)
        LinearLayout stockLinear = new LinearLayout(context);
        stockLinear.setBackgroundColor(context.getResources().getColor(
                R.color.color_list_item_title_bg));

        // Each cell starts as right-aligned 12 sp text with 2/15/2/15 px padding; the first and
        // last cells then get wider outer padding so their text clears the screen edges.
        for (int i = 0; i < arry.size(); i++) {

            TextView stockView = new TextView(context);
            stockView.setText(arry.get(i));
            stockView.setPadding(2, 15, 2, 15);
            stockView.setTextColor(context.getResources().getColor(
                    R.color.color_second_text));
            stockView.setTextSize(12);
            stockView.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
            // The first title is left-aligned with 30 px left padding, or 15 px on screens under
            // 720 px wide; its vertical padding is 30 px, taller than the other cells' 15.
            if (i == 0) {
                stockView.setPadding(30, 30, 2, 30);
                if (DeviceInfo.screenWidth < 720)
                    stockView.setPadding(15, 30, 1, 30);
                stockView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            } else {
                stockView.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
            }
            // Runs after the first-cell block, so a one-title list ends with the last-cell padding
            // (2, 15, 30, 15) and right alignment, overriding the left alignment just set.
            if (i == arry.size() - 1) {
                stockView.setPadding(2, 15, 30, 15);
                if (DeviceInfo.screenWidth < 720)
                    stockView.setPadding(0, 15, 15, 15);
                stockView.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
            }

            // MATCH_PARENT width with weight 1 on every cell in the horizontal strip splits it
            // equally; with 4 titles each cell gets a quarter.
            LinearLayout.LayoutParams layoutparams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT);
            layoutparams.weight = 1;
            stockView.setLayoutParams(layoutparams);
            stockLinear.addView(stockView);

        }
        targetLayout.addView(stockLinear);
        targetLayout.addView(createSpacerLine(context));
    }

    /**
     * Returns a detached full-width 1 px view in color_space_line, used under header strips.
     */
    public static View createSpacerLine(Context context) {
        //分割线
        View line = new View(context);
        line.setBackgroundColor(context.getResources().getColor(
                R.color.color_space_line));
        android.widget.LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, 1);
        line.setLayoutParams(params);
        return line;
    }
}
