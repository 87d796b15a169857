/*
 * Fills the view fields of a QuotesDetailsAnalyseFragment from a root view, then clears them
 * again. The constructor finds each view in source by its resource id and stores it on the
 * matching field of the target, one field per id. unbind nulls those same twelve fields and
 * forgets the target. The two calls must run in that order, and unbind only once: a second call
 * finds no target and throws.
 */
package com.priroren.stock.quotes;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.mikephil.charting.charts.LineChart;
import com.priroren.stock.R;

public class QuotesDetailsAnalyseFragment_ViewBinding implements Unbinder {
    /**
     * Held only between construction and unbind; null afterwards means the bindings are already
     * cleared.
     */
    private QuotesDetailsAnalyseFragment target;

    @UiThread
    public QuotesDetailsAnalyseFragment_ViewBinding(QuotesDetailsAnalyseFragment target, View source) {
        this.target = target;
        // Each lookup throws, naming the field, when the id is absent from source or the view has
        // another type. The layout must therefore hold every one of these views before the
        // fragment is bound.
        target.layoutContent = Utils.findRequiredViewAsType(source, R.id.layoutContent, "field 'layoutContent'", RelativeLayout.class);
        target.tvHoldingTitle = Utils.findRequiredViewAsType(source, R.id.tv_holding_title, "field 'tvHoldingTitle'", TextView.class);
        target.rlHoldingTitle = Utils.findRequiredViewAsType(source, R.id.rl_holding_title, "field 'rlHoldingTitle'", RelativeLayout.class);
        // The holding chart is found under the plain chart id, while the selling chart has its own
        // chart_selling id.
        target.chartHolding = Utils.findRequiredViewAsType(source, R.id.chart, "field 'chartHolding'", LineChart.class);
        target.rlHoldingNoData = Utils.findRequiredViewAsType(source, R.id.rl_holding_no_data, "field 'rlHoldingNoData'", RelativeLayout.class);
        target.flHoldingContent = Utils.findRequiredViewAsType(source, R.id.fl_holding_content, "field 'flHoldingContent'", RelativeLayout.class);
        // line is fetched as a plain View, so any view type under this id is accepted.
        target.line = Utils.findRequiredView(source, R.id.line, "field 'line'");
        target.tvSellingTitle = Utils.findRequiredViewAsType(source, R.id.tv_selling_title, "field 'tvSellingTitle'", TextView.class);
        target.rlSellingTitle = Utils.findRequiredViewAsType(source, R.id.rl_selling_title, "field 'rlSellingTitle'", RelativeLayout.class);
        target.chartSelling = Utils.findRequiredViewAsType(source, R.id.chart_selling, "field 'chartSelling'", LineChart.class);
        target.rlSellingNoData = Utils.findRequiredViewAsType(source, R.id.rl_selling_no_data, "field 'rlSellingNoData'", RelativeLayout.class);
        target.flSellingContent = Utils.findRequiredViewAsType(source, R.id.fl_selling_content, "field 'flSellingContent'", FrameLayout.class);
    }

    @Override // butterknife.Unbinder
    @CallSuper
    public void unbind() {
        QuotesDetailsAnalyseFragment target = this.target;
        if (target != null) {
            // Clearing the target before the fields is what sends a repeated call to the exception
            // below.
            this.target = null;
            target.layoutContent = null;
            target.tvHoldingTitle = null;
            target.rlHoldingTitle = null;
            target.chartHolding = null;
            target.rlHoldingNoData = null;
            target.flHoldingContent = null;
            target.line = null;
            target.tvSellingTitle = null;
            target.rlSellingTitle = null;
            target.chartSelling = null;
            target.rlSellingNoData = null;
            target.flSellingContent = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
