/*
 * Shows a floating panel of quote details for the point under a chart's cross cursor. The
 * constructors inflate the panel layout and bind its labels once. setStockMarket and
 * setAnchorViews should be called first, because updateTouchInfo reads the market to pick formats
 * and the panel's position comes from the anchor view. Each updateTouchInfo call fills the labels
 * for one data point in one of two layouts and asks for the panel to be shown, which only happens
 * in portrait. hideTouchInfo hides it again.
 */
package com.teldavan.library.chart;

import android.content.Context;
import android.content.res.Configuration;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teldavan.library.R;
import com.teldavan.library.data.model.ATStockImageEntity;
import com.teldavan.library.util.CommonUtil;
import com.teldavan.library.util.QuoteFormatUtil;
import com.teldavan.library.ui.stock.StockLabelUtils;
import com.norsatra.base.model.Category;
import com.norsatra.base.model.QuoteSeries;
import com.norsatra.base.quote.ProductType;

/**
 * 十字光标K线图详情
 */

public class ChartInfoView extends RelativeLayout {
	private LinearLayout klineTouchLayout;
	private LinearLayout touchTwoLayout;
	private TextView touchTimeView;
	private TextView priceTitle;
	private TextView priceView;
	private TextView averagePriceTitle;
	private TextView averagePriceView;
	private TextView upDownRateTitle;
	private TextView upDownRateView;
	private TextView preCloseTitle;
	private TextView preCloseView;
	private TextView minimumPriceTitle;
	private TextView minimumPriceView;
	private TextView turnoverTitle;
	private TextView turnoverView;
	private String stockMarket;
	/**
	 * Set by setAnchorViews. showTouchInfo reads its screen position, so it must be set before the
	 * panel is first shown.
	 */
	private View anchorView;
	private int anchorOffset;
	private int scrollSlideY;
	private int statusBarHeight;

	public ChartInfoView(Context context) {
		this(context, null);
	}

	public ChartInfoView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ChartInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		attachView(context);
	}

	private void attachView(Context context) {
		LayoutInflater inflater = LayoutInflater.from(context);
		// The layout is inflated without attaching it, so the layout params from the layout file
		// are kept, and then it is added as a child here.
		View view = inflater.inflate(R.layout.chart_k_line_touch_layout_dt, this, false);
		initViews(view);
		addView(view);
	}

	private void initViews(View view) {
		klineTouchLayout = (LinearLayout) view.findViewById(R.id.k_line_touch_llayout);
		touchTwoLayout = (LinearLayout) view.findViewById(R.id.touch_two_llayout);
		touchTimeView = (TextView) view.findViewById(R.id.touch_time);
		priceTitle = (TextView) view.findViewById(R.id.touch_price_title);
		priceView = (TextView) view.findViewById(R.id.touch_price);
		averagePriceTitle = (TextView) view.findViewById(R.id.touch_average_price_title);
		averagePriceView = (TextView) view.findViewById(R.id.touch_average_price);
		upDownRateTitle = (TextView) view.findViewById(R.id.touch_UpDownRate_title);
		upDownRateView = (TextView) view.findViewById(R.id.touch_UpDownRate);
		preCloseTitle = (TextView) view.findViewById(R.id.touch_preclosepx_title);
		preCloseView = (TextView) view.findViewById(R.id.touch_preclosepx_txt);
		minimumPriceTitle = (TextView) view.findViewById(R.id.touch_minimum_price_title);
		minimumPriceView = (TextView) view.findViewById(R.id.touch_minimum_price);
		turnoverTitle = (TextView) view.findViewById(R.id.touch_turnover_title);
		turnoverView = (TextView) view.findViewById(R.id.touch_turnover);
	}

	/**
	 * Only acts in portrait: in landscape a show request leaves the panel as it is. isDay shows
	 * the second row of fields, which the open-high-low layout uses, and hides it for the
	 * price-and-average layout.
	 */
	public void setTouchInfoVisible(boolean isVisible, boolean isDay) {
		if (klineTouchLayout != null) {
			if (isVisible) {
				if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
					if (isDay) {
						touchTwoLayout.setVisibility(View.VISIBLE);
					} else {
						touchTwoLayout.setVisibility(View.GONE);
					}
					// The position is only computed when the panel goes from hidden to visible.
					// Moving the cursor while the panel is shown does not move it.
					if (klineTouchLayout.getVisibility() != View.VISIBLE) {
						showTouchInfo();
					}
				}
			} else {
				klineTouchLayout.setVisibility(View.GONE);
			}
		}
	}

	public void showTouchInfo() {
		int xy[] = new int[2];
		anchorView.getLocationOnScreen(xy);
		int x = xy[0];
		int anchorY = xy[1];
		int anchorHeight = CommonUtil.measureHeight(klineTouchLayout);
		// Places the panel just above the anchor, converted from screen to layout coordinates.
		// Example: an anchor at y 600, a panel 120 high, a status bar of 72, a header of 200 and a
		// scroll of 0 give a top margin of 208. If no status bar height was found it is -1, which
		// adds 1.
		int y = anchorY - anchorHeight - statusBarHeight - anchorOffset + scrollSlideY;
		CommonUtil.setTopMargin(klineTouchLayout, y);
		klineTouchLayout.setVisibility(View.VISIBLE);
	}

	public void setScrollViewSlideY(int scrollY) {
		scrollSlideY = scrollY;
	}

	public void setAnchorViews(View headView, View anchorView) {
		anchorOffset = CommonUtil.measureHeight(headView);
		statusBarHeight = getStatusBarHeight(headView.getContext());
		this.anchorView = anchorView;
	}

	private int getStatusBarHeight(Context context) {
		// Looks up the platform status_bar_height dimension by name and returns -1 when that
		// resource is absent.
		int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
		int statusBarHeight = -1;
		if (resourceId > 0) {
			statusBarHeight = context.getResources().getDimensionPixelSize(resourceId);
		}
		return statusBarHeight;
	}

	public void setPriceField(TextView textView, String text, int difPrice) {
		// For market values 3, 4, 6 and 8 the field shows "--" and keeps its colour. Otherwise the
		// text is set and coloured by the sign of difPrice.
		if ("3".equals(stockMarket) || "4".equals(stockMarket) || "6".equals(stockMarket) || "8".equals(stockMarket)) {
			textView.setText("--");
		} else {
			textView.setText(text);
			textView.setTextColor(QuoteFormatUtil.getColorForChange(difPrice));
		}
	}

	public boolean isIndexMarket() {
		// True when StockLabelUtils maps the market to product code 7 or 9. In the open-high-low
		// layout this picks a month-day-time format for the time label instead of a plain date.
		return StockLabelUtils.getProductCode(stockMarket) == 7 || StockLabelUtils.getProductCode(stockMarket) == 9;
	}

	public void setStockMarket(String stockMarket) {
		this.stockMarket = stockMarket;
	}

	/**
	 * Does nothing when quote is null. When quote is set, dataInfo must be non-null, since its
	 * point value gives the decimal precision for every price. Prices are long fixed-point values
	 * formatted with that precision.
	 */
	public void updateTouchInfo(ATStockImageEntity dataInfo, Category quote, int touchValue, QuoteSeries quoteData, int bidImageType) {
		if (quote != null) {
			int precision = dataInfo.getPoint();
			// Type values other than 0, 18, 22 and 23 use the open-high-low layout with the
			// previous close, change rate and volume. The listed types use the price-and-average
			// layout with the change rate.
			if (bidImageType != 0 && bidImageType != 18 && bidImageType != 22 && bidImageType != 23) {
				long Open = quote.getOpen();
				long Latest = quote.getClose();
				dataInfo.lastClosePrice();
				long High = quote.getHigh();
				long Low = quote.getLow();
				long preclose = quote.getPreClose();
				long dealAmount = quote.getVolume();
				long turnover = quote.getTurnover();

				int realDif1 = (int) (High - preclose);
				int realDif2 = (int) (Open - preclose);
				int realDif3 = (int) (Low - preclose);

				String strOpen = QuoteFormatUtil.formatFixedDecimal(Open, precision);
				String strLatest = QuoteFormatUtil.formatFixedDecimal(Latest, precision);
				String strHigh = QuoteFormatUtil.formatFixedDecimal(High, precision);
				String strLow = QuoteFormatUtil.formatFixedDecimal(Low, precision);
				String strDif = QuoteFormatUtil.formatFixedDecimal((int) (Latest - preclose), precision);
				String strPreClose = QuoteFormatUtil.formatFixedDecimal(preclose, precision);

				// The change is scaled by 100000 before dividing. For example, latest 1050 against
				// previous close 1000 gives 5000, which formatPercent renders. A previous close of
				// 0 gives 0.
				long upDownBasePoint = preclose == 0 ? 0 : (Latest - preclose) * 100L * 1000L / preclose;
				String strUpDownBasePoint = QuoteFormatUtil.formatPercent(upDownBasePoint, true);
				if (!ProductType.isFundType(stockMarket)) {
					// Non-fund volumes are divided by 100, and isRoundUp is applied to the volume
					// divided by 10. For 12345 the result is 123 plus what isRoundUp returns for
					// 1234.
					dealAmount = dealAmount / 100L + QuoteFormatUtil.isRoundUp(dealAmount / 10L);
				}
				String strdealamount = QuoteFormatUtil.formatVolume(dealAmount);
				String strturnover = QuoteFormatUtil.formatVolume(turnover);

				// Asks for the panel to be shown with its second row before the labels are filled.
				// In landscape, visibility stays as it was, but the texts are still set.
				setTouchInfoVisible(true, true);
				priceTitle.setText("今开");
				averagePriceTitle.setText("最高");
				upDownRateTitle.setText("涨跌幅");
				preCloseTitle.setText("昨收");
				minimumPriceTitle.setText("最低");
				turnoverTitle.setText("成交量");
				if (isIndexMarket()) {
					touchTimeView.setText(CommonUtil.formatMonthDayTime(quote.getTime()));
				} else {
					touchTimeView.setText(CommonUtil.formatDate(quote.getTime()));
				}
				priceView.setTextColor(QuoteFormatUtil.getColorForChange(realDif1));
				priceView.setText(QuoteFormatUtil.stripSign(strHigh));
				averagePriceView.setTextColor(QuoteFormatUtil.getColorForChange(realDif2));
				averagePriceView.setText(QuoteFormatUtil.placeholderIfEmpty(strOpen + ""));
				upDownRateView.setTextColor(QuoteFormatUtil.getColorForString(strUpDownBasePoint));
				upDownRateView.setText(QuoteFormatUtil.placeholderIfEmpty(strUpDownBasePoint));
				preCloseView.setText(QuoteFormatUtil.stripSign(strPreClose));
				minimumPriceView.setTextColor(QuoteFormatUtil.getColorForChange(realDif3));
				minimumPriceView.setText(QuoteFormatUtil.stripSign(strLow));
				turnoverView.setText(QuoteFormatUtil.placeholderIfEmpty(strdealamount + ""));
				turnoverView.setTextColor(ContextCompat.getColor(turnoverView.getContext(), R.color.color_standard_black));
			} else {
				long Latest = quote.getClose();
				long LastClose = dataInfo.lastClosePrice();
				long dealAmount = quote.getVolume();

				// The change against dataInfo's last close colours both the price and the rate. It
				// is also passed to setPriceField to colour the average.
				int Dif = (int) (Latest - LastClose);

				long turnover = quote.getTurnover();

				String UpDownBasePoint = "";
				String averagePrice = "";
				String strLatest = QuoteFormatUtil.formatFixedDecimal(Latest, precision);
				String strDif = QuoteFormatUtil.formatFixedDecimal(Dif, precision);
				// Uses dataInfo's last close as the base instead of the quote's own previous
				// close. A last close of 0 gives 0.
				long upDownBasePoint = LastClose == 0 ? 0 : (Latest - LastClose) * 100L * 1000L / LastClose;

				UpDownBasePoint = QuoteFormatUtil.formatPercent(upDownBasePoint, true);
				if (!ProductType.isFundType(stockMarket)) {
					dealAmount = dealAmount / 100L + QuoteFormatUtil.isRoundUp(dealAmount / 10L);
				}
				String strdealamount = QuoteFormatUtil.formatVolume(dealAmount);
				String strturnover = QuoteFormatUtil.formatVolume(turnover);
				setTouchInfoVisible(true, false);
				priceTitle.setText("价格");
				averagePriceTitle.setText("均价");
				upDownRateTitle.setText("涨跌幅");
				long averagePriceLong = quote.getAvgPrice();
				// For types that ProductType does not treat as stock, the average is divided by 10
				// and adjusted by isRoundUp of the undivided value. For example, 10237 gives 1023
				// plus isRoundUp(10237).
				if (!ProductType.isStockType(stockMarket)) {
					averagePriceLong = averagePriceLong / 10L + QuoteFormatUtil.isRoundUp(averagePriceLong);
				}
				averagePrice = QuoteFormatUtil.formatFixedDecimal(averagePriceLong, precision);
				touchTimeView.setText(CommonUtil.formatMonthDayTime(quote.getTime()));
				priceView.setText(QuoteFormatUtil.stripSign(strLatest));
				// Goes through setPriceField, so the market values 3, 4, 6 and 8 show "--" instead
				// of an average.
				setPriceField(averagePriceView, QuoteFormatUtil.placeholderIfEmpty(averagePrice), Dif);
				upDownRateView.setText(QuoteFormatUtil.placeholderIfEmpty(UpDownBasePoint));
				priceView.setTextColor(QuoteFormatUtil.getColorForChange(Dif));
				upDownRateView.setTextColor(QuoteFormatUtil.getColorForChange(Dif));
			}
		}
	}

	/**
	 * Equivalent to a hide request, which works in any orientation.
	 */
	public void hideTouchInfo() {
		setTouchInfoVisible(false, false);
	}
}
