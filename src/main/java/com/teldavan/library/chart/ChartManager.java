/*
 * Lays out and refreshes one shared time-chart setup made of a waterline view, a time image view
 * and an index view. Callers take the instance from getInstance, hand over the views with bind,
 * then call setup to compute the padding, text size and four drawing rectangles from the screen
 * metrics. Quote series arriving through onQuoteUpdate or setQuoteData are either redrawn in place
 * or trigger a clear and relayout. The toggle methods flip the static IndicatorConfig flag and
 * schedule a delayed rebuild on the main thread.
 */
package com.teldavan.library.chart;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.teldavan.library.R;
import com.teldavan.library.data.StockTypes;
import com.norsatra.base.model.QuoteSeries;
import com.norsatra.base.callback.QuoteListener;
import com.norsatra.base.callback.RefreshListener;
import com.norsatra.base.quote.IndicatorConfig;
import com.norsatra.base.quote.QuoteFormat;
import com.norsatra.base.quote.SessionState;
import com.norsatra.base.view.IndexView;
import com.norsatra.base.view.TimeImageView;
import com.norsatra.base.view.WaterLineView;
import com.bramevan.library.BaseApplication;

public class ChartManager {
	private Context context;
	private int padding = 5;
	private int textSize;
	private DisplayMetrics displayMetrics;
	private RelativeLayout rootLayout;
	private FrameLayout frameLayout;
	private ImageView toggleImage;
	private QuoteSeries quoteData;
	private int drawType = 1;
	private int viewWidth;
	private Rect imageRect;
	private static ChartManager instance;
	private WaterLineView waterLine;
	private TimeImageView timeImage;
	private Handler mainHandler = new Handler(Looper.getMainLooper());
	private IndexView indexView;
	private String stockCode;
	private boolean showIndex = false;
	private boolean showTrend = true;
	private boolean expanded = false;

	/**
	 * Creates the instance lazily under a class lock, so concurrent first calls still get one
	 * object. All state below is shared by every caller.
	 */
	public static ChartManager getInstance() {
		synchronized (ChartManager.class) {
			if (instance == null) {
				instance = new ChartManager();
			}
		}
		return instance;
	}

	protected boolean drawEnabled = false;

	/**
	 * Must run before setup and the refresh methods, which call into the views stored here.
	 */
	public void bind(RelativeLayout rootLayout, FrameLayout frameLayout, QuoteListener quoteListener, RefreshListener refreshListener, TimeImageView timeImage, WaterLineView waterLine, IndexView indexView, String stockCode) {
		this.timeImage = timeImage;
		this.waterLine = waterLine;
		this.indexView = indexView;
		this.rootLayout = rootLayout;
		this.frameLayout = frameLayout;
		this.indexView.setQuoteInfo(quoteListener);
		this.stockCode = stockCode;
		this.timeImage.setQuoteIndexLine(indexView);
		this.timeImage.setQuoteKLine(refreshListener);
		timeImage.setDrawTarget(2);
	}

	public void setup(int drawType, Context context) {
		try {
			this.context = context;

			displayMetrics = context.getResources().getDisplayMetrics();

			viewWidth = displayMetrics.widthPixels;

			// Padding is 5 dp rounded up to pixels, for example 15 at density 3.
			padding = (int) Math.ceil(5 * displayMetrics.density);

			// Only the local value is replaced by SessionState's result. The drawType field keeps
			// whatever setDrawType stored.
			drawType = SessionState.applyState(drawType);

			waterLine.setDrawType(drawType);
			timeImage.setIsShowAverageLine(true);
			applyTextSize(context.getResources().getDimensionPixelOffset(R.dimen.textsize_quote_image_info));


			layoutViews(drawType);

		} catch (Exception e) {
			ThrowableExtension.printStackTrace(e);
		}
	}

	private void applyTextSize(int textSize) {
		this.textSize = textSize;
		if (waterLine != null) {
			waterLine.setTextSize(this.textSize);
		}
		if (timeImage != null) {
			timeImage.setTextSize(this.textSize);
		}

		if (indexView != null) {
			indexView.setTextSize(this.textSize);
		}
	}


	public void setDrawType(int drawType) {
		this.drawType = drawType;
    }


	/**
	 * Splits the image rectangle into a left strip, a right strip, a centre area and a bottom
	 * area. With padding 15 and an image rect of (16, 1, 1079, 839): the left strip spans 15 to
	 * 30, the right strip starts at 1064, and the centre spans 30 to 1064 from top 15 down to 839.
	 * The centre top is the text height instead when the drawType field is 2. The bottom area
	 * starts at 839.
	 */
	private void layoutViews(int drawType) {
		Paint paint = new Paint();
		paint.setTextSize(textSize);
		Rect rect = computeImageRect(paint, drawType);
		Rect rectLeft = new Rect(rect);
		Rect rectRight = new Rect(rect);
		Rect rectCenter = new Rect(rect);
		Rect rectBottom = new Rect(rect);
		// For types 0, 18, 19 and 22 the bottom area reaches the image's right edge. For other
		// types it stops where the right strip starts.
		if (drawType != 0 && drawType != 18 && drawType != 19 && drawType != 22) {
			rectLeft.left = padding;
			rectLeft.right = rectLeft.left + padding;

			rectRight.left = rect.right - padding;

			rectBottom.left = rectLeft.right;
			rectBottom.top = rect.bottom;
			rectBottom.right = rectRight.left;

			if (this.drawType == 2) {
				rectCenter.top = QuoteFormat.getTextHeight(paint);
			} else {
				rectCenter.top = padding;
				rectRight.left = rect.right - padding;
			}
			rectCenter.left = rectLeft.right;
			rectCenter.right = rectRight.left;
			rectCenter.bottom = rectBottom.top;
		} else {
			rectLeft.left = padding;
			rectLeft.right = rectLeft.left + padding;

			rectRight.left = rect.right - padding;
			if (this.drawType == 2) {
				rectCenter.top = QuoteFormat.getTextHeight(paint);
			} else {
				rectCenter.top = padding;
				rectRight.left = rect.right - padding;
			}
			rectBottom.left = rectLeft.right;
			rectBottom.top = rect.bottom;
			rectBottom.right = rect.right;
			rectCenter.left = rectLeft.right;
			rectCenter.right = rectRight.left;
			rectCenter.bottom = rectBottom.top;
		}

		waterLine.setBounds(rectLeft, rectRight, rectCenter, rectBottom);
		timeImage.setRects(rectLeft, rectRight, rectCenter, rectBottom);
		indexView.setImageRect(rectCenter);
	}

	/**
	 * Cached until a full refresh, clearQuote, reset or postRefresh sets it to null. drawType does
	 * not affect the result.
	 */
	private Rect computeImageRect(Paint paint, int drawType) {
		if (imageRect == null) {
			if (displayMetrics == null && context != null) {
				displayMetrics = context.getResources().getDisplayMetrics();
			}
			int viewWidth = this.viewWidth;
			int viewHeight = timeImage != null ? timeImage.getImageHeight() - padding : 0;
			viewWidth = timeImage != null ? timeImage.getImageWidth() : viewWidth;
			// Heights of 150 px or less fall back to 280 dp, for example 840 px at density 3. This
			// includes the height 0 used when no time image is bound.
			if (viewHeight <= 150) {
				viewHeight = (int) (Math.ceil(280 * displayMetrics.density));
			}
			if (viewWidth <= 0) {
				viewWidth = this.viewWidth;
			}

			imageRect = new Rect(padding, 0, viewWidth, viewHeight);
			imageRect.inset(1, 1);
		}
		return imageRect;
	}


	public boolean isPriceVisible(int drawType) {
		return (StockTypes.isStockType(stockCode) || (showIndex && showTrend) || expanded) && drawType != 1 && !IndicatorConfig.initialized;
	}


	/**
	 * 获取行情数据展示的接口
	 */
	public void onQuoteUpdate(QuoteSeries quote, String innerCode, int imageType) {
		// A null innerCode accepts any series. Otherwise a series for another code is ignored, and
		// an empty series clears the chart.
		if (quote != null && (null == innerCode || innerCode.equals(quote.innerCode()))) {
			if (quote.size() == 0) {
				clear();
			} else {
				setQuoteData(quote);
			}
		}
	}

	public void setQuoteData(QuoteSeries quote) {
		if (quote != null) {
			boolean isSameStock = (quoteData != null && isSameQuote(quoteData, quote));
			if (!isSameStock) {
				clearQuote();
			}
			quoteData = quote;
			refreshData(isSameStock);
		}
	}

	private void refreshData(boolean update) {
		if (!update) {
			int imageType = QuoteFormat.normalizeFlag(quoteData.imageType());
			waterLine.setDrawType(imageType);

			timeImage.setDrawType(imageType);
			imageRect = null;


			layoutViews(imageType);

			timeImage.setQuoteData(quoteData, update);

			waterLine.invalidate();
			timeImage.invalidate();
		} else {
			// For the same series only the data is replaced, and postInvalidate lets this path run
			// off the UI thread.
			timeImage.setQuoteData(quoteData, update);
			timeImage.postInvalidate();
		}
	}

	private static boolean isSameQuote(QuoteSeries quote1, QuoteSeries quote2) {
		// Needs both series non-null with the same innerCode and image type, and the old one must
		// not be empty while the new one has data. For example, an empty series followed by data
		// for the same code counts as different and forces a relayout.
		return quote1 != null && quote2 != null && (quote1.size() != 0 || quote2.size() == 0) && quote1.innerCode().equals(quote2.innerCode()) && quote1.imageType() == (quote2.imageType());
	}

	/**
	 * Unlike clear, this also resets the waterline and drops the cached rectangle, but leaves the
	 * index view as it is. Both do nothing when no series is held.
	 */
	private void clearQuote() {
		if (quoteData != null) {
			quoteData = null;
			imageRect = null;

			waterLine.reset();
			timeImage.resetState();
		}
	}

	public void reset(int drawType, Context context) {
		clear();
		imageRect = null;

		setup(drawType, context);
		timeImage.setDrawIndexLine(false);
		timeImage.invalidate();
	}

	public void clear() {
		if (quoteData != null) {
			quoteData = null;
			timeImage.resetState();
			timeImage.invalidate();
			indexView.clear();
		}
	}

	public void requestLayouts() {
		if (timeImage != null)
			timeImage.requestLayout();
		if (waterLine != null)
			waterLine.requestLayout();
		if (indexView != null)
			indexView.requestLayout();
	}

	public void postRefresh(final int drawType) {
		// Runs 200 ms later on the main thread. It rebuilds the layout with the stored context and
		// redraws with the current series, which may be null after a clear.
		mainHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				imageRect = null;

				setup(drawType, context);
				timeImage.setQuoteData(quoteData, false);
				timeImage.setDrawIndexLine(false);
				timeImage.invalidate();
				waterLine.invalidate();
			}
		}, 200);
	}

	public void updateToggle(ImageView toggleImage, int drawType, String stockCode) {
		this.toggleImage = toggleImage;
		// Stores the toggle image, which toggleExpand needs. The toggle is only shown for types 0,
		// 18 and 22 when the stock, index-and-trend or expanded condition holds, and its icon
		// follows the IndicatorConfig flag.
		if (StockTypes.isStockType(stockCode) || (showIndex && showTrend) || isExpanded()) {
			if (drawType == 0 || drawType == 18 || drawType == 22) {
				toggleImage.setVisibility(View.VISIBLE);
				if (IndicatorConfig.initialized) {
					toggleImage.setImageResource(R.mipmap.market_quote_expand);
				} else {
					toggleImage.setImageResource(R.mipmap.market_quote_close);
				}

				getInstance().requestLayouts();
				getInstance().postRefresh(drawType);
			} else {
				toggleImage.setVisibility(View.GONE);
			}
		} else {
			toggleImage.setVisibility(View.GONE);
		}


	}

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    public void setShowTrend(boolean showTrend) {
		this.showTrend = showTrend;
	}

	public void setShowIndex(boolean showIndex) {
		this.showIndex = showIndex;
	}


	public void resetState() {
		showIndex = false;
		showTrend = true;
		expanded = false;
	}


	public void setViewVisibility(View view, int drawType) {
		if (drawType != 0 && drawType != 18 && drawType != 22 && drawType != 23) {
			if (this.drawType == 2) {
				view.setVisibility(View.VISIBLE);
			} else {
				view.setVisibility(View.GONE);
			}
		} else {
			view.setVisibility(View.GONE);
		}
	}

	public void setTopMargin(ImageView imageView, float dp) {
		// The image must sit in a FrameLayout, since its params are cast to
		// FrameLayout.LayoutParams. All other margins are set to 0.
		FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) imageView.getLayoutParams();
		lp.setMargins(0, AppEnv.dpToPx(dp, BaseApplication.getAppContext()), 0, 0);
		imageView.setLayoutParams(lp);
	}

	public void toggleExpand(int drawType) {
		// Flips the static IndicatorConfig flag that isPriceVisible and updateToggle also read.
		// toggleImage must already have been set by updateToggle.
		if (IndicatorConfig.initialized) {
			IndicatorConfig.initialized = false;
			toggleImage.setImageResource(R.mipmap.market_quote_close);
		} else {
			IndicatorConfig.initialized = true;
			toggleImage.setImageResource(R.mipmap.market_quote_expand);
		}
		getInstance().requestLayouts();
		getInstance().postRefresh(drawType);
	}


	public int getDefaultHeight(){
		// Uses AppEnv's metrics, so AppEnv.init or dpToPx must have run first. At density 3, 326
		// dp gives 978 px.
		return (int) Math.ceil(326 * AppEnv.displayMetrics.density);
	}
}
