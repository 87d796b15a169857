/*
 * Binds the views of QuotesDetailsFundFragment to its fields and routes the tips icon's clicks to
 * its onClick. The constructor looks up each view by id in the given root and casts it to the
 * field's type, and unbind later clears those same fields and the click listener. The two calls
 * must happen in that order, and unbind may run only once, because a second call finds target
 * already null and throws.
 */
package com.priroren.stock.quotes;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.PieChart;
import com.priroren.stock.R;

public class QuotesDetailsFundFragment_ViewBinding implements Unbinder {
  /**
   * Set only between construction and unbind; null afterwards marks the bindings as cleared.
   */
  private QuotesDetailsFundFragment target;

  /**
   * Kept so unbind can remove the click listener from the same view.
   */
  private View fundTipsView;

  @UiThread
  public QuotesDetailsFundFragment_ViewBinding(final QuotesDetailsFundFragment target, View source) {
    this.target = target;

    View view;
    // A required lookup fails, naming the quoted field, when the id is missing from the layout or
    // the view has another type.
    target.tvFundUnits = Utils.findRequiredViewAsType(source, R.id.tv_fund_units, "field 'tvFundUnits'", TextView.class);
    target.tvFiveUnits = Utils.findRequiredViewAsType(source, R.id.tv_five_units, "field 'tvFiveUnits'", TextView.class);
    // The tips icon is looked up as a plain view and then cast, because the same view both fills a
    // field and receives the click listener.
    view = Utils.findRequiredView(source, R.id.iv_fund_tips, "field 'ivFundTips' and method 'onClick'");
    target.ivFundTips = Utils.castView(view, R.id.iv_fund_tips, "field 'ivFundTips'", ImageView.class);
    fundTipsView = view;
    // The debouncing listener drops clicks that follow too closely on one another before calling
    // onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.pieChart = Utils.findRequiredViewAsType(source, R.id.pie_chart, "field 'pieChart'", PieChart.class);
    target.barChartIn = Utils.findRequiredViewAsType(source, R.id.bar_chart_in, "field 'barChartIn'", BarChart.class);
    target.barChartOut = Utils.findRequiredViewAsType(source, R.id.bar_chart_out, "field 'barChartOut'", BarChart.class);
    target.tvFundIn = Utils.findRequiredViewAsType(source, R.id.tv_fund_in, "field 'tvFundIn'", TextView.class);
    target.tvFundStr = Utils.findRequiredViewAsType(source, R.id.tv_fund_str, "field 'tvFundStr'", TextView.class);
    target.tvFundOut = Utils.findRequiredViewAsType(source, R.id.tv_fund_out, "field 'tvFundOut'", TextView.class);
    target.tvFiveFundOut = Utils.findRequiredViewAsType(source, R.id.tv_five_date_fund_out, "field 'tvFiveFundOut'", TextView.class);
    target.barChartFiveBay = Utils.findRequiredViewAsType(source, R.id.bar_chart_five_bay, "field 'barChartFiveBay'", BarChart.class);
    target.pieChartLengend = Utils.findRequiredViewAsType(source, R.id.pie_chart_lengend, "field 'pieChartLengend'", RelativeLayout.class);
    target.day5FundLayout = Utils.findRequiredViewAsType(source, R.id.day5_fund_layout, "field 'day5FundLayout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    QuotesDetailsFundFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvFundUnits = null;
    target.tvFiveUnits = null;
    target.ivFundTips = null;
    target.pieChart = null;
    target.barChartIn = null;
    target.barChartOut = null;
    target.tvFundIn = null;
    target.tvFundStr = null;
    target.tvFundOut = null;
    target.tvFiveFundOut = null;
    target.barChartFiveBay = null;
    target.pieChartLengend = null;
    target.day5FundLayout = null;

    // Removing the listener also drops the anonymous listener's reference to the fragment.
    fundTipsView.setOnClickListener(null);
    fundTipsView = null;
  }
}
