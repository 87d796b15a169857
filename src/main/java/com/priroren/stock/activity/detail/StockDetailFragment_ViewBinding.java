/*
 * Connects StockDetailFragment to its layout. The constructor finds each view by ID and stores it
 * in the fragment's fields. For six clickable views it also installs debounced listeners, all of
 * which call the fragment's onViewClicked with the clicked view. Those six views are also kept in
 * this object's own fields, because unbind nulls the fragment's fields first and still needs the
 * views to remove their listeners. unbind may run only once; a second call throws
 * IllegalStateException.
 */
package com.priroren.stock.activity.detail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.v4.widget.Space;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.priroren.stock.R;
import com.priroren.stock.image.basic.IndexView;
import com.priroren.stock.image.basic.TimeImageView;
import com.priroren.stock.image.basic.WaterLineView;
import com.priroren.stock.ui.component.AdjustListView;
import com.priroren.stock.ui.component.ObservableScrollView;
import com.priroren.stock.ui.component.QuoteDetailsTopInfoView;
import com.priroren.stock.ui.component.tablefixheaders.TabSegment;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;

public class StockDetailFragment_ViewBinding implements Unbinder {
  private StockDetailFragment target;

  /**
   * Own references to the six clickable views, held only so that unbind can clear their listeners
   * after the fragment's fields are nulled.
   */
  private View marketSwitchBtnView;
  private View tradeBtnView;
  private View talkStockBtnView;
  private View alertStockBtnView;
  private View diagnosticStockView;
  private View myStockBtnView;

  /**
   * Every lookup uses a required variant, so a missing ID or a wrong view class throws during
   * binding, before the fragment uses any field. Field names do not always follow the IDs: dayBtn
   * is found under klBtn, weekBtn under weekKlBtn, monthBtn under monthKlBtn, minuteTxt under
   * klMinuteTv and periodAndKlineLayout under period_and_kline_llayout.
   */
  @UiThread
  public StockDetailFragment_ViewBinding(final StockDetailFragment target, View source) {
    this.target = target;

    // Reused holder for each clickable view between its lookup, its cast and its listener setup.
    View view;
    target.quoteDetailsTopView = Utils.findRequiredViewAsType(source, R.id.quoteqDetailsTopView, "field 'quoteDetailsTopView'", QuoteDetailsTopInfoView.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ObservableScrollView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.stickyMarketHeader = Utils.findRequiredViewAsType(source, R.id.stickyMarketHeader, "field 'stickyMarketHeader'", MarketStickyHeader.class);
    target.mTabSegment = Utils.findRequiredViewAsType(source, R.id.tabSegment, "field 'mTabSegment'", TabSegment.class);
    target.imageFrameLayout = Utils.findRequiredViewAsType(source, R.id.imageFrameLayout, "field 'imageFrameLayout'", FrameLayout.class);
    target.imageLayout = Utils.findRequiredViewAsType(source, R.id.imageLayout, "field 'imageLayout'", LinearLayout.class);
    target.waterLineView = Utils.findRequiredViewAsType(source, R.id.waterLineView, "field 'waterLineView'", WaterLineView.class);
    target.indexView = Utils.findRequiredViewAsType(source, R.id.indexView, "field 'indexView'", IndexView.class);
    target.timeImageView = Utils.findRequiredViewAsType(source, R.id.timeImageView, "field 'timeImageView'", TimeImageView.class);
    // Clickable views are first found untyped, so the same View can be cast into the field,
    // remembered for unbind and given a listener. These four steps repeat for tradeBtn,
    // talkStockBtn, alertStockBtn, diagnosticStock and myStockBtn.
    view = Utils.findRequiredView(source, R.id.marketSwitchBtn, "field 'marketSwitchBtn' and method 'onViewClicked'");
    target.marketSwitchBtn = Utils.castView(view, R.id.marketSwitchBtn, "field 'marketSwitchBtn'", ImageView.class);
    marketSwitchBtnView = view;
    // DebouncingOnClickListener drops a second click that arrives in quick succession, so a fast
    // double tap calls onViewClicked once. The fragment tells the buttons apart by the view passed
    // in.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.periodAndKlineLayout = Utils.findRequiredViewAsType(source, R.id.period_and_kline_llayout, "field 'periodAndKlineLayout'", ConstraintLayout.class);
    target.refreshHeader = Utils.findRequiredViewAsType(source, R.id.refreshHeader, "field 'refreshHeader'", ClassicsHeader.class);
    // tabTopSpace is fetched as a plain View with no type check, so the field can only rely on
    // View's API.
    target.tabTopSpace = Utils.findRequiredView(source, R.id.tabTopSpace, "field 'tabTopSpace'");
    target.stickyMarketHeaderSpace = Utils.findRequiredViewAsType(source, R.id.stickyMarketHeaderSpace, "field 'stickyMarketHeaderSpace'", Space.class);
    target.rtBtn = Utils.findRequiredViewAsType(source, R.id.rtBtn, "field 'rtBtn'", RelativeLayout.class);
    target.dayBtn = Utils.findRequiredViewAsType(source, R.id.klBtn, "field 'dayBtn'", RelativeLayout.class);
    target.weekBtn = Utils.findRequiredViewAsType(source, R.id.weekKlBtn, "field 'weekBtn'", RelativeLayout.class);
    target.monthBtn = Utils.findRequiredViewAsType(source, R.id.monthKlBtn, "field 'monthBtn'", RelativeLayout.class);
    target.rt5DayBtn = Utils.findRequiredViewAsType(source, R.id.rt5DayBtn, "field 'rt5DayBtn'", RelativeLayout.class);
    target.minuteKlBtn = Utils.findRequiredViewAsType(source, R.id.minuteKlBtn, "field 'minuteKlBtn'", RelativeLayout.class);
    target.minuteTxt = Utils.findRequiredViewAsType(source, R.id.klMinuteTv, "field 'minuteTxt'", TextView.class);
    target.bottomPager = Utils.findRequiredViewAsType(source, R.id.bottomPager, "field 'bottomPager'", FrameLayout.class);
    target.quantMenuList = Utils.findRequiredViewAsType(source, R.id.quant_rv_menu, "field 'quantMenuList'", RecyclerView.class);
    target.ivAdvertisingActivity = Utils.findRequiredViewAsType(source, R.id.iv_advertising_activity, "field 'ivAdvertisingActivity'", ImageView.class);
    // FinanceShortView and MarketStickyHeader are used without an import, so they belong to this
    // same package.
    target.financeShortView = Utils.findRequiredViewAsType(source, R.id.financeShortView, "field 'financeShortView'", FinanceShortView.class);
    target.bottomTradeLayout = Utils.findRequiredViewAsType(source, R.id.bottomTradeLayout, "field 'bottomTradeLayout'", ConstraintLayout.class);
    view = Utils.findRequiredView(source, R.id.tradeBtn, "field 'tradeBtn' and method 'onViewClicked'");
    target.tradeBtn = Utils.castView(view, R.id.tradeBtn, "field 'tradeBtn'", TextView.class);
    tradeBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.talkStockBtn, "field 'talkStockBtn' and method 'onViewClicked'");
    target.talkStockBtn = Utils.castView(view, R.id.talkStockBtn, "field 'talkStockBtn'", LinearLayout.class);
    talkStockBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.alertStockBtn, "field 'alertStockBtn' and method 'onViewClicked'");
    target.alertStockBtn = Utils.castView(view, R.id.alertStockBtn, "field 'alertStockBtn'", LinearLayout.class);
    alertStockBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.diagnosticStock, "field 'diagnosticStock' and method 'onViewClicked'");
    target.diagnosticStock = Utils.castView(view, R.id.diagnosticStock, "field 'diagnosticStock'", LinearLayout.class);
    diagnosticStockView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // myStockAddImg has no listener attached here; of the views bound around it, only myStockBtn
    // is clickable.
    target.myStockAddImg = Utils.findRequiredViewAsType(source, R.id.my_stock_add_img, "field 'myStockAddImg'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.myStockBtn, "field 'myStockBtn' and method 'onViewClicked'");
    target.myStockBtn = Utils.castView(view, R.id.myStockBtn, "field 'myStockBtn'", LinearLayout.class);
    myStockBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.myStockText = Utils.findRequiredViewAsType(source, R.id.myStockText, "field 'myStockText'", TextView.class);
    target.horizontalStockList = Utils.findRequiredViewAsType(source, R.id.horizontal_stock_list, "field 'horizontalStockList'", AdjustListView.class);
    target.fragmentContent = Utils.findRequiredViewAsType(source, R.id.fragmentContent, "field 'fragmentContent'", FrameLayout.class);
  }

  /**
   * Reads and clears target before anything else, so a repeated unbind throws instead of touching
   * fields that are already cleared.
   */
  @Override
  @CallSuper
  public void unbind() {
    StockDetailFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Any view field added in the constructor must also be nulled here, or the fragment keeps
    // holding that view after unbind.
    target.quoteDetailsTopView = null;
    target.scrollView = null;
    target.refreshLayout = null;
    target.stickyMarketHeader = null;
    target.mTabSegment = null;
    target.imageFrameLayout = null;
    target.imageLayout = null;
    target.waterLineView = null;
    target.indexView = null;
    target.timeImageView = null;
    target.marketSwitchBtn = null;
    target.periodAndKlineLayout = null;
    target.refreshHeader = null;
    target.tabTopSpace = null;
    target.stickyMarketHeaderSpace = null;
    target.rtBtn = null;
    target.dayBtn = null;
    target.weekBtn = null;
    target.monthBtn = null;
    target.rt5DayBtn = null;
    target.minuteKlBtn = null;
    target.minuteTxt = null;
    target.bottomPager = null;
    target.quantMenuList = null;
    target.ivAdvertisingActivity = null;
    target.financeShortView = null;
    target.bottomTradeLayout = null;
    target.tradeBtn = null;
    target.talkStockBtn = null;
    target.alertStockBtn = null;
    target.diagnosticStock = null;
    target.myStockAddImg = null;
    target.myStockBtn = null;
    target.myStockText = null;
    target.horizontalStockList = null;
    target.fragmentContent = null;

    // Listeners are removed through the held views, since the fragment's fields were nulled above.
    // Clearing them also drops each anonymous listener's reference to the fragment. Every held
    // view is dereferenced without a null check, so this relies on the constructor having run to
    // completion.
    marketSwitchBtnView.setOnClickListener(null);
    marketSwitchBtnView = null;
    tradeBtnView.setOnClickListener(null);
    tradeBtnView = null;
    talkStockBtnView.setOnClickListener(null);
    talkStockBtnView = null;
    alertStockBtnView.setOnClickListener(null);
    alertStockBtnView = null;
    diagnosticStockView.setOnClickListener(null);
    diagnosticStockView = null;
    myStockBtnView.setOnClickListener(null);
    myStockBtnView = null;
  }
}
