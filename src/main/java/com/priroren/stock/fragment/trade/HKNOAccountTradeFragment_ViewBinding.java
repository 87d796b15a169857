/*
 * Binds the fragment's view fields to the inflated layout by id and routes both clickable views to
 * onViewClicked; unbind undoes each step. The constructor needs a view that contains every listed
 * id, since each lookup is required. unbind may run once, after which the fragment's view fields
 * and the listeners are cleared.
 */
package com.priroren.stock.fragment.trade;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.priroren.stock.R;

public class HKNOAccountTradeFragment_ViewBinding implements Unbinder {
    /**
     * The bound fragment. It is set to null in unbind so that a second call can be detected.
     */
    private HKNOAccountTradeFragment target;

    /**
     * These views are kept so unbind can detach their click listeners without another lookup.
     */
    private View btnDownloadView;
    private View changeTradeView;

    @UiThread
    public HKNOAccountTradeFragment_ViewBinding(final HKNOAccountTradeFragment target, View source) {
        this.target = target;

        // Each required lookup throws, naming the field in the message, if the id is missing or
        // has another type, so no field is left null silently.
        target.ivWorld = Utils.findRequiredViewAsType(source, R.id.iv_world, "field 'ivWorld'", ImageView.class);
        target.ivBanner = Utils.findRequiredViewAsType(source, R.id.iv_banner, "field 'ivBanner'", ImageView.class);
        target.tvTitleWorld = Utils.findRequiredViewAsType(source, R.id.tv_title_world, "field 'tvTitleWorld'", TextView.class);
        target.tvTitleWorldDes = Utils.findRequiredViewAsType(source, R.id.tv_title_world_des, "field 'tvTitleWorldDes'", TextView.class);
        target.ivChart = Utils.findRequiredViewAsType(source, R.id.iv_chart, "field 'ivChart'", ImageView.class);
        target.tvTitleChart = Utils.findRequiredViewAsType(source, R.id.tv_title_chart, "field 'tvTitleChart'", TextView.class);
        target.tvTitleChartDes = Utils.findRequiredViewAsType(source, R.id.tv_title_chart_des, "field 'tvTitleChartDes'", TextView.class);
        target.ivOpenCount = Utils.findRequiredViewAsType(source, R.id.iv_open_count, "field 'ivOpenCount'", ImageView.class);
        target.tvTitleOpenCount = Utils.findRequiredViewAsType(source, R.id.tv_title_open_count, "field 'tvTitleOpenCount'", TextView.class);
        target.tvTitleOpenCountDes = Utils.findRequiredViewAsType(source, R.id.tv_title_open_count_des, "field 'tvTitleOpenCountDes'", TextView.class);
        target.ivEmployeeCost = Utils.findRequiredViewAsType(source, R.id.iv_employee_cost, "field 'ivEmployeeCost'", ImageView.class);
        target.tvEmployeeCost = Utils.findRequiredViewAsType(source, R.id.tv_employee_cost, "field 'tvEmployeeCost'", TextView.class);
        target.tvEmployeeCostDes = Utils.findRequiredViewAsType(source, R.id.tv_employee_cost_des, "field 'tvEmployeeCostDes'", TextView.class);
        // findRequiredView and then castView are used because the same view is also kept for the
        // listener. The description names both the field and the method for error messages.
        View view = Utils.findRequiredView(source, R.id.btn_download, "field 'btnDownload' and method 'onViewClicked'");
        target.btnDownload = Utils.castView(view, R.id.btn_download, "field 'btnDownload'", TextView.class);
        btnDownloadView = view;
        // DebouncingOnClickListener drops rapid repeat clicks, so one tap cannot start two screens
        // from onViewClicked.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.bannerText = Utils.findRequiredViewAsType(source, R.id.banner_text, "field 'bannerText'", TextView.class);
        target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scroll_container, "field 'mScrollView'", ScrollView.class);
        target.rlWorld = Utils.findRequiredViewAsType(source, R.id.rl_world, "field 'rlWorld'", RelativeLayout.class);
        target.rlChart = Utils.findRequiredViewAsType(source, R.id.rl_chart, "field 'rlChart'", RelativeLayout.class);
        target.rlOpenCount = Utils.findRequiredViewAsType(source, R.id.rl_open_count, "field 'rlOpenCount'", RelativeLayout.class);
        target.llEmployeeCost = Utils.findRequiredViewAsType(source, R.id.ll_employee_cost, "field 'llEmployeeCost'", RelativeLayout.class);
        // changeTrade uses the same onViewClicked handler, which tells the two views apart by id.
        view = Utils.findRequiredView(source, R.id.changeTrade, "field 'changeTrade' and method 'onViewClicked'");
        target.changeTrade = Utils.castView(view, R.id.changeTrade, "field 'changeTrade'", TextView.class);
        changeTradeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        HKNOAccountTradeFragment target = this.target;
        // A second unbind throws here, because target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // From here on, the fragment code that touches these fields sees null.
        target.ivWorld = null;
        target.ivBanner = null;
        target.tvTitleWorld = null;
        target.tvTitleWorldDes = null;
        target.ivChart = null;
        target.tvTitleChart = null;
        target.tvTitleChartDes = null;
        target.ivOpenCount = null;
        target.tvTitleOpenCount = null;
        target.tvTitleOpenCountDes = null;
        target.ivEmployeeCost = null;
        target.tvEmployeeCost = null;
        target.tvEmployeeCostDes = null;
        target.btnDownload = null;
        target.bannerText = null;
        target.mScrollView = null;
        target.rlWorld = null;
        target.rlChart = null;
        target.rlOpenCount = null;
        target.llEmployeeCost = null;
        target.changeTrade = null;

        // The listeners are removed before the references are dropped, so the views stop calling
        // into the fragment.
        btnDownloadView.setOnClickListener(null);
        btnDownloadView = null;
        changeTradeView.setOnClickListener(null);
        changeTradeView = null;
    }
}
