/*
 * Binds the five views of a ChartItemFooterHolder from its item view and clears them on unbind.
 * The constructor finds each view by id and assigns it to the holder's field, throwing if a
 * required view is absent or of the wrong type. unbind nulls the same fields and drops the holder,
 * so a second unbind throws.
 */
package com.priroren.stock.quotes;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.mikephil.charting.charts.LineChart;
import com.priroren.stock.R;

public class QuotesDetailsFinanceForcesSection$ChartItemFooterHolder_ViewBinding implements Unbinder {
    private QuotesDetailsFinanceForcesSection.ChartItemFooterHolder target;

    @UiThread
    public QuotesDetailsFinanceForcesSection$ChartItemFooterHolder_ViewBinding(QuotesDetailsFinanceForcesSection.ChartItemFooterHolder target, View source) {
        this.target = target;
        target.mForecastChart = Utils.findRequiredViewAsType(source, R.id.forecastChart, "field 'mForecastChart'", LineChart.class);
        target.tvCurrency = Utils.findRequiredViewAsType(source, R.id.tvCurrency, "field 'tvCurrency'", TextView.class);
        // The two legend marks are kept as plain views, so no type check is made for them.
        target.mLegendTruth = Utils.findRequiredView(source, R.id.legend_truth, "field 'mLegendTruth'");
        target.mTvLegendTruth = Utils.findRequiredViewAsType(source, R.id.tv_legend_truth, "field 'mTvLegendTruth'", TextView.class);
        target.mLegendForecast = Utils.findRequiredView(source, R.id.legend_forecast, "field 'mLegendForecast'");
    }

    @Override // butterknife.Unbinder
    @CallSuper
    public void unbind() {
        QuotesDetailsFinanceForcesSection.ChartItemFooterHolder target = this.target;
        if (target != null) {
            // Nulling the reference first makes any later call fall through to the exception.
            this.target = null;
            target.mForecastChart = null;
            target.tvCurrency = null;
            target.mLegendTruth = null;
            target.mTvLegendTruth = null;
            target.mLegendForecast = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
