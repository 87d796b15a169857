/*
 * Holds a row of indicator tabs for the landscape chart and a second group of three rights tabs.
 * In each group the chosen tab is drawn in the target color and the rest in the secondary color.
 * The first highlight comes from the shared static IndicatorConfig.entranceType. Clicks go to a
 * TargetClickListener and then recolor the tapped group. updateForStock hides the reverse and
 * trend tabs for stocks that are not simple A shares, and if one of them was active it moves both
 * the shared setting and the chart to volume.
 */
package com.priroren.stock.activity.detail;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.priroren.stock.R;
import com.priroren.stock.data.helper.IndicatorConfig;
import com.priroren.stock.data.helper.StockMarketUtil;
import com.priroren.stock.image.basic.TimeImageView;

public class TargetLayout extends LinearLayout {
    /**
     * A tab's index in this array is the position passed to highlightTab. entranceType minus 2
     * maps onto it, so entranceType 2 is the reverse tab and 4 is the volume tab.
     */
    public final static int topTabIds[] = {R.id.reverseTextBtn, R.id.trendTextBtn, R.id.volBtn, R.id.macdBtn, R.id.kdjBtn, R.id.rsiBtn};
    /**
     * Position 1 here, the before-rights tab, is highlighted when the layout starts.
     */
    public final static int rightTabIds[] = {R.id.noRightsBtn, R.id.beforeRightsBtn, R.id.afterRightsBtn};

    private TargetClickListener targetClickListener;

    private TextView afterRightsView;
    private TextView beforeRightsView;
    private TextView noRightsView;
    private TextView volView;
    private TextView reverseView;
    private TextView trendView;
    private TextView macdView;
    private TextView kdjView;
    private TextView rsiView;

    public TargetLayout(Context context) {
        super(context);

        initView(context);
    }

    public TargetLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public TargetLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        setOrientation(VERTICAL);

        LayoutInflater.from(context).inflate(R.layout.layout_target_horizontal, this, true);
        afterRightsView = findViewById(R.id.afterRightsBtn);
        beforeRightsView = findViewById(R.id.beforeRightsBtn);
        noRightsView = findViewById(R.id.noRightsBtn);

        volView = findViewById(R.id.volBtn);
        reverseView = findViewById(R.id.reverseTextBtn);
        trendView = findViewById(R.id.trendTextBtn);
        macdView = findViewById(R.id.macdBtn);
        kdjView = findViewById(R.id.kdjBtn);
        rsiView = findViewById(R.id.rsiBtn);

        // One listener serves all nine tabs and tells them apart by id.
        ButtonClickListener buttonClickListener = new ButtonClickListener();

        volView.setOnClickListener(buttonClickListener);
        reverseView.setOnClickListener(buttonClickListener);
        trendView.setOnClickListener(buttonClickListener);
        macdView.setOnClickListener(buttonClickListener);
        kdjView.setOnClickListener(buttonClickListener);
        rsiView.setOnClickListener(buttonClickListener);
        noRightsView.setOnClickListener(buttonClickListener);
        beforeRightsView.setOnClickListener(buttonClickListener);
        afterRightsView.setOnClickListener(buttonClickListener);

        // Worked example: entranceType 5 gives position 3, the MACD tab. A value outside 2 to 7
        // matches no index, so every tab gets the secondary color.
        highlightTab(IndicatorConfig.entranceType - 2, topTabIds);
        highlightTab(1, rightTabIds);
    }

    public void updateForStock(String stockCode, TimeImageView timeImageView) {
        if (StockMarketUtil.isSimpleAShare(stockCode)) {
            this.trendView.setVisibility(VISIBLE);
            this.reverseView.setVisibility(VISIBLE);
        } else {
            this.trendView.setVisibility(GONE);
            this.reverseView.setVisibility(GONE);

            // trend and reverse are unavailable here, fall back to volume
            if (IndicatorConfig.entranceType == 3 || IndicatorConfig.entranceType == 2) {
                // Writing the static setting means later readers of IndicatorConfig see volume.
                // The next two calls keep the tab row and the chart in step with it: volume is
                // position 2 of topTabIds, and draw target 4 matches entranceType 4.
                IndicatorConfig.entranceType = 4;
                highlightTab(2, topTabIds);
                timeImageView.setDrawTarget(4);
            }
        }
    }

    public void setOnTargetClickListener(TargetClickListener listener) {
        this.targetClickListener = listener;
    }

    /**
     * Recolors every tab in the group, not just the old and new ones, so one call fully sets the
     * group's state. tabIds must hold ids of TextViews inside this layout.
     */
    public void highlightTab(int position, int[] tabIds) {
        for (int i = 0; i < tabIds.length; i++) {
            TextView tab = (TextView) findViewById(tabIds[i]);
            if (position == i) {
                tab.setTextColor(getResources().getColor(R.color.color_target_text));
            } else {
                tab.setTextColor(getResources().getColor(R.color.color_second_text));
            }
        }
    }

    public interface TargetClickListener {
        void onTargetClick(View view);
    }

    private class ButtonClickListener implements OnClickListener {
        @Instrumented
        @Override
        public void onClick(View v) {
            VdsAgent.onClick(this, v);
            // The listener is called first, and only then is the tapped tab's group recolored;
            // each of the nine registered ids has a branch below.
            if (targetClickListener != null)
                targetClickListener.onTargetClick(v);

            int id = v.getId();
            if (id == R.id.reverseTextBtn) {
                highlightTab(0, topTabIds);
            } else if (id == R.id.trendTextBtn) {
                highlightTab(1, topTabIds);
            } else if (id == R.id.volBtn) {
                highlightTab(2, topTabIds);
            } else if (id == R.id.macdBtn) {
                highlightTab(3, topTabIds);
            } else if (id == R.id.kdjBtn) {
                highlightTab(4, topTabIds);
            } else if (id == R.id.rsiBtn) {
                highlightTab(5, topTabIds);
            } else if (id == R.id.noRightsBtn) {
                highlightTab(0, rightTabIds);
            } else if (id == R.id.beforeRightsBtn) {
                highlightTab(1, rightTabIds);
            } else if (id == R.id.afterRightsBtn) {
                highlightTab(2, rightTabIds);
            }
        }
    }
}
