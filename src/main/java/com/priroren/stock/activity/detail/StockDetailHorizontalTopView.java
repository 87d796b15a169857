/*
 * Draws the quote header of the landscape detail screen: stock name and code, latest price,
 * change, change rate and a grid of price fields. bindData fills every field from an IEntityData,
 * and clearData resets them through the same formatters given empty input. applyQuoteStyle later
 * refreshes the price fields from a PositionNode with fading text, but only once a price is
 * already on screen. Taps on the name area and on the close button go to a TopViewClickListener,
 * together with the name text and its two divider lines.
 */
package com.priroren.stock.activity.detail;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.priroren.stock.R;
import com.priroren.stock.data.entity.IEntityData;
import com.priroren.stock.data.helper.StockMarketUtil;
import com.priroren.stock.image.basic.StockFormatter;
import com.priroren.stock.position.PositionNode;
import com.priroren.stock.tool.BitmapUtils;
import com.priroren.stock.tool.StockTextAnimator;
import com.priroren.stock.tool.StringUtils;

public class StockDetailHorizontalTopView extends ConstraintLayout implements View.OnClickListener {
    private TextView stockNameText;
    private TextView stockCodeText;
    private View stockNameRightLine;
    private View stockNameBottomLine;
    private LinearLayout stockNameLayout;
    private TextView newPriceText;
    private TextView upDownText;
    private TextView upDownRateText;
    /**
     * Size in pixels, read from the layout in initView and used to restore the rate text after a
     * long value has shrunk it.
     */
    private float upDownRateTextSize;

    private TextView openPriceLabel;
    private TextView openPriceText;
    private TextView highPriceLabel;
    private TextView highPriceText;
    private TextView volLabel;
    private TextView volText;
    private TextView lowPriceLabel;
    private TextView lowPriceText;
    private TextView handRateLabel;
    private TextView handRateText;
    private TextView amplitudeLabel;
    private TextView amplitudeText;

    private ImageView quoteCloseButton;
    private TopViewClickListener topViewClickListener;

    public StockDetailHorizontalTopView(Context context) {
        super(context);
        initView(context);
    }


    public StockDetailHorizontalTopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public StockDetailHorizontalTopView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // attachToRoot is true, so the inflated layout becomes this view's children and the
        // findView lookups below search them.
        LayoutInflater.from(context).inflate(R.layout.layout_period_and_kline_top_new, this, true);

        stockNameText = findView(R.id.hStockName);
        stockNameLayout = findView(R.id.stockNameLayout);
        stockCodeText = findView(R.id.hStockCode);
        stockNameRightLine = findView(R.id.hStockName_right_line);
        stockNameBottomLine = findView(R.id.hStockName_bottom_line);
        newPriceText = findView(R.id.hNewPrice);
        upDownText = findView(R.id.hUpDown);
        upDownRateText = findView(R.id.hUpDownRate);
        // Must run after upDownRateText is looked up and before any bindData call, which reads the
        // saved size back.
        upDownRateTextSize = upDownRateText.getTextSize();

        openPriceLabel = findView(R.id.hOpenPriceTitle);
        openPriceText = findView(R.id.hOpenPrice);
        highPriceLabel = findView(R.id.hHighPriceTitle);
        highPriceText = findView(R.id.hHighPrice);
        volLabel = findView(R.id.hVolTitle);
        volText = findView(R.id.hVol);
        lowPriceLabel = findView(R.id.hLowPriceTitle);
        lowPriceText = findView(R.id.hLowPrice);
        handRateLabel = findView(R.id.hHsTitle);
        handRateText = findView(R.id.hHs);
        amplitudeLabel = findView(R.id.hAmplitudeTitle);
        amplitudeText = findView(R.id.hAmplitude);

        quoteCloseButton = findView(R.id.hQuoteCloseBtn);

        // Both views share this instance as their listener; onClick tells them apart by id.
        stockNameLayout.setOnClickListener(this);
        quoteCloseButton.setOnClickListener(this);
    }


    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    public void applyQuoteStyle(IEntityData data, PositionNode node) {
        // Because of the check on newPriceText, a live update is skipped until the price view
        // already shows text, for example after bindData.
        if (data == null || StringUtils.isEmpty(data.markUp()) || StringUtils.isEmpty(newPriceText.getText().toString()))
            return;

        // The price and change colors both come from node.getUpdown(), and the rate color comes
        // from node.getUpdownRate(), so each label's color matches the text written into it below.
        int color = StockFormatter.colorByChangeText(node.getUpdown());
        int color1 = StockFormatter.colorByChangeText(node.getUpdown());
        int color2 = StockFormatter.colorByChangeText(node.getUpdownRate());
        newPriceText.setTextColor(color);
        upDownText.setTextColor(color1);
        upDownRateText.setTextColor(color2);
        StockTextAnimator.setNumberTextWithFade(newPriceText, StockFormatter.stripSign(node.getNewPrice()));
        StockTextAnimator.setTextWithFade(upDownText, StockFormatter.dashIfEmpty(node.getUpdown()));
        StockTextAnimator.updateTextFade(upDownRateText, StockFormatter.dashIfEmpty(node.getUpdownRate()));

        StockTextAnimator.updateTextFadeSmooth(volText, StockFormatter.stripSign(node.getHighestPrice()));
        StockTextAnimator.updateTextFadeInterp(lowPriceText, StockFormatter.stripSign(node.getLowestPrice()));
        // handRateText receives node.getUpdownRate() as it is, with no sign stripped and no dash
        // for empty.
        StockTextAnimator.updateTextFadeAlt(handRateText, node.getUpdownRate());
    }

    public void bindData(IEntityData data) {
        if (data == null)
            return;

        // The change and rate views take their color and their text from the same value, while the
        // price view is colored by markUp.
        newPriceText.setTextColor(StockFormatter.colorByChangeText(data.markUp()));
        newPriceText.setText(StockFormatter.stripSign(data.newPrice()));

        upDownText.setTextColor(StockFormatter.colorByChangeText(data.rise()));
        upDownText.setText(StockFormatter.dashIfEmpty(data.rise()));

        String upDowntext = data.markUp();
        upDownRateText.setTextColor(StockFormatter.colorByChangeText(upDowntext));
        upDownRateText.setText(StockFormatter.dashIfEmpty(upDowntext));
        // A change rate longer than 9 characters is drawn at size 12 so it fits. Shorter values
        // get the layout's original size back.
        if (upDowntext != null && upDowntext.length() > 9) {
            // The one-argument setTextSize takes scaled pixels, so this means 12sp. For example,
            // an 11-character rate such as "-12.345678%" takes this branch.
            upDownRateText.setTextSize(12);
        } else {
            // getTextSize returned pixels, so the unit must be COMPLEX_UNIT_PX for the exact
            // original size to come back.
            upDownRateText.setTextSize(TypedValue.COMPLEX_UNIT_PX, upDownRateTextSize);
        }

        openPriceText.setText(StockFormatter.stripSign(data.openPrice()));
        volText.setText(StockFormatter.stripSign(data.highPrice()));
        highPriceText.setText(StockFormatter.stripSign(data.lastClosePriceStr()));

        lowPriceText.setText(StockFormatter.stripSign(data.lowPrice()));
        handRateText.setText(StockFormatter.dashIfEmpty(data.markUp()));
        amplitudeText.setText(StockFormatter.dashIfEmpty(data.totalVol()));

        StockMarketUtil.setText(data.stockName(), stockNameText);
        stockCodeText.setText(data.stockCode());
    }

    public void clearData() {
        // Empty strings go through the same formatters bindData uses, so the cleared views show
        // whatever those formatters give for no value. Only the name gets a literal "--", and the
        // code is emptied.
        newPriceText.setTextColor(StockFormatter.colorByChangeText(""));
        newPriceText.setText(StockFormatter.stripSign(""));

        upDownText.setTextColor(StockFormatter.colorByChangeText(""));
        upDownText.setText(StockFormatter.dashIfEmpty(""));

        upDownRateText.setTextColor(StockFormatter.colorByChangeText(""));
        upDownRateText.setText(StockFormatter.dashIfEmpty(""));

        openPriceText.setText(StockFormatter.stripSign(""));
        volText.setText(StockFormatter.stripSign(""));
        highPriceText.setText(StockFormatter.stripSign(""));

        lowPriceText.setText(StockFormatter.stripSign(""));
        handRateText.setText(StockFormatter.dashIfEmpty(""));
        amplitudeText.setText(StockFormatter.dashIfEmpty(""));

        stockNameText.setText("--");
        stockCodeText.setText("");
    }

    /**
     * The cast is unchecked: the type is inferred from the field being assigned, and a view of
     * another class fails with ClassCastException at that assignment.
     */
    private <TT> TT findView(int viewId) {
        return (TT) findViewById(viewId);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        // The tap is reported to the GrowingIO agent before it is dispatched.
        VdsAgent.onClick(this, v);
        // Each branch does nothing when no listener is set. The name text and both lines are
        // passed so that the listener can restyle the name area.
        if (v.getId() == R.id.stockNameLayout) {
            if (topViewClickListener != null) {
                topViewClickListener.onStockNameClick(stockNameText, stockNameRightLine, stockNameBottomLine);
            }
        } else if (v.getId() == R.id.hQuoteCloseBtn) {
            if (topViewClickListener != null) {
                topViewClickListener.onQuoteCloseClick(stockNameText, stockNameRightLine, stockNameBottomLine);
            }
        }

    }

    public void setTopViewClickListener(TopViewClickListener listener) {
        this.topViewClickListener = listener;
    }

    /**
     * Protected, so only code in this package or in subclasses can implement it and pass it to
     * setTopViewClickListener.
     */
    protected interface TopViewClickListener {
        void onStockNameClick(TextView s1, View s2, View s3);

        void onQuoteCloseClick(TextView s1, View s2, View s3);
    }

    public void setStockNameLayoutView(HorizontalStockListAdapter adapter) {
        // Passes only whether an adapter exists; the style that follows from this flag and from
        // the value 1 is decided inside BitmapUtils.
        BitmapUtils.setStockNameStyle(1, stockNameText, stockNameRightLine, stockNameBottomLine, adapter == null);
    }

    public void setStockNameLayoutClickable(boolean isClickable) {
        // A disabled layout performs no click, so the name branch of onClick stops firing until
        // this is called with true.
        stockNameLayout.setEnabled(isClickable);
    }

}
