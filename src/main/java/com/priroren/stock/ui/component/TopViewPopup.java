/*
 * Shows a full-width popup just below an anchor view, with a title line and an optional value or
 * tip line. Either constructor inflates pop_topview, caches the text views and builds the
 * PopupWindow once. The window's height is fixed at that point from heightView's natural measured
 * height, so later text changes do not resize it. show and showWithTip only set texts and
 * visibility, then place the same window again. The styled constructor also tints the text block:
 * white for bgStyle 1, and the fund background color for any other value.
 */
package com.priroren.stock.ui.component;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.priroren.stock.R;
import com.priroren.stock.data.helper.ActivityNavigator;
import com.priroren.stock.image.basic.StockFormatter;

/**
 * 弹出指示图
 */

public class TopViewPopup {
    /**
     * Built in either constructor, so it is non-null once construction returns; it is public, so
     * callers can reach the window directly.
     */
    public PopupWindow popupWindow;
    private View anchorView;
    private View heightView;//计算高度用
    private TextView titleText;
    private TextView valueText;
    private TextView valueTipText;
    private View textLayout;
    private Context context;

    /**
     * Read only by initStyledPopup; the three-argument constructor leaves it at 0.
     */
    private int bgStyle;

    public TopViewPopup(Context context, View anchorView, View heightView) {
        this.context = context;
        this.anchorView = anchorView;
        this.heightView = heightView;
        initPopup();
    }

    public TopViewPopup(Context context, View anchorView, View heightView, int bgStyle) {
        this.context = context;
        this.anchorView = anchorView;
        this.heightView = heightView;
        this.bgStyle = bgStyle;
        initStyledPopup();
    }

    private void initPopup() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The cast requires the root of pop_topview to be a RelativeLayout; the styled path keeps
        // the root as a plain View.
        RelativeLayout parent = (RelativeLayout) inflater.inflate(R.layout.pop_topview, null);
        parent.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        titleText = (TextView) parent.findViewById(R.id.topText);
        valueText = (TextView) parent.findViewById(R.id.topValue);
        valueTipText = (TextView) parent.findViewById(R.id.topValueTip);

        // Both specs are UNSPECIFIED, so heightView reports the height it wants with no parent
        // limit, and that value becomes the popup height.
        heightView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int[] location = new int[2];
        anchorView.getLocationOnScreen(location);
        popupWindow = new PopupWindow(parent, ViewGroup.LayoutParams.MATCH_PARENT, heightView.getMeasuredHeight());
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(false);
        // With clipping off, the window may extend past the screen edge instead of being pushed
        // back inside it.
        popupWindow.setClippingEnabled(false);
    }

    private void initStyledPopup() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View parent = inflater.inflate(R.layout.pop_topview, null);
        parent.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        textLayout = parent.findViewById(R.id.topTextLayout);
        titleText = (TextView) parent.findViewById(R.id.topText);
        valueText = (TextView) parent.findViewById(R.id.topValue);
        valueTipText = (TextView) parent.findViewById(R.id.topValueTip);

        // Needs ActivityNavigator.currentActivity to be set when this constructor runs, since both
        // branches read their color through it.
        if(bgStyle == 1) {
            textLayout.setBackgroundColor(ActivityNavigator.currentActivity.getResColor(R.color.color_white));
        } else {
            textLayout.setBackgroundColor(ActivityNavigator.currentActivity.getResColor(R.color.color_fund_bg));
        }

        heightView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int[] location = new int[2];
        anchorView.getLocationOnScreen(location);
        popupWindow = new PopupWindow(parent, ViewGroup.LayoutParams.MATCH_PARENT, heightView.getMeasuredHeight());
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(false);
        popupWindow.setClippingEnabled(false);
    }

    public void dismiss() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    public void show(String text, String value) {
        int[] location = new int[2];
        // Gives the anchor's top-left corner in window coordinates; x is used as is, and the
        // anchor height is added to y so the popup's top edge sits on the anchor's bottom edge.
        anchorView.getLocationInWindow(location);

        titleText.setText(text);
        // A null or empty value hides both the value and tip views. Any other value shows both,
        // and the tip view keeps whatever text the layout or an earlier showWithTip left in it.
        if(value == null || "".equals(value)) {
            valueText.setVisibility(View.GONE);
            valueTipText.setVisibility(View.GONE);
        } else {
            valueText.setText(value);
            valueText.setVisibility(View.VISIBLE);
            valueTipText.setVisibility(View.VISIBLE);
        }
        VdsAgent.showAtLocation(popupWindow, anchorView, Gravity.LEFT | Gravity.TOP, location[0], location[1] + anchorView.getHeight());
    }

    /**
     * Like show, but at most one of the value and tip lines is visible, and the value wins when
     * both are given. Example: value null and tip "-3.2" show only the tip line, built from
     * 盈亏：-3.2, the tip and a color that StockFormatter picks from the tip.
     */
    public void showWithTip(String text, String value, String tip) {
        int[] location = new int[2];
        anchorView.getLocationInWindow(location);

        titleText.setText(text);
        if(value == null || "".equals(value)) {
            // The value line is hidden, and the tip line is shown only when a tip is present.
            if(tip == null || "".equals(tip)) {
                valueText.setVisibility(View.GONE);
                valueTipText.setVisibility(View.GONE);
            } else {
                //盈亏
                valueTipText.setText(StockFormatter.colorSpanIfContains("盈亏：" + tip, tip, StockFormatter.changeColorRes(tip)));
                valueTipText.setVisibility(View.VISIBLE);
                valueText.setVisibility(View.GONE);
            }
        } else {
            // A non-empty value hides the tip line.
            valueText.setText(value);
            valueText.setVisibility(View.VISIBLE);
            valueTipText.setVisibility(View.GONE);
        }
        // Placement is the same as in show: the left edge at the anchor's x, the top edge at the
        // anchor's bottom.
        VdsAgent.showAtLocation(popupWindow, anchorView, Gravity.LEFT | Gravity.TOP, location[0], location[1] + anchorView.getHeight());
    }
}
