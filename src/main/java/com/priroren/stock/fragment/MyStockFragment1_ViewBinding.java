/*
 * Connects MyStockFragment1's view fields to the views of its inflated layout, and clears them
 * again later. The constructor looks up every field by resource ID in the given source view and
 * casts it to the field's type. Construction therefore fails at once if the layout lacks a
 * required view or holds one of another class. unbind sets the same fields to null and also clears
 * target, so a binding can be released only once; a second call throws.
 */
package com.priroren.stock.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.priroren.stock.R;
import com.priroren.stock.ui.component.lrecyclerview.recyclerview.LRecyclerView;

/**
 * Each instance binds exactly one fragment, and target is the only state it keeps.
 */
public class MyStockFragment1_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which uses its null value to detect a repeated call.
   */
  private MyStockFragment1 target;

  /**
   * Must run on the UI thread, and source must contain every ID below. Fields are filled in the
   * order listed, so a missing view stops binding at that field and leaves the ones after it
   * unset.
   */
  @UiThread
  public MyStockFragment1_ViewBinding(MyStockFragment1 target, View source) {
    this.target = target;

    // findRequiredViewAsType both looks up the ID and casts the view; the quoted text names the
    // field in the exception raised when the view is absent or of the wrong class.
    target.noMystockLayout = Utils.findRequiredViewAsType(source, R.id.noMystockLayout, "field 'noMystockLayout'", LinearLayout.class);
    target.myStockFragment = Utils.findRequiredViewAsType(source, R.id.myStockFragment, "field 'myStockFragment'", RelativeLayout.class);
    target.dataListView = Utils.findRequiredViewAsType(source, R.id.dataListView, "field 'dataListView'", LRecyclerView.class);
    // Several field names differ from their IDs, as float_title_layout here and newPrice,
    // changeRate, stockRiseImg and iv_genius_sort below; renaming either side means changing the
    // matching line here and in unbind.
    target.floatTitleLayout = Utils.findRequiredViewAsType(source, R.id.float_title_layout, "field 'floatTitleLayout'", RelativeLayout.class);
    target.networkUnavailableLayout = Utils.findRequiredViewAsType(source, R.id.network_unavailable_layout, "field 'networkUnavailableLayout'", RelativeLayout.class);
    target.reloadBtn = Utils.findRequiredViewAsType(source, R.id.reload_btn, "field 'reloadBtn'", TextView.class);
    // Fields prefixed title_ bind to IDs without that prefix, so title_priceView takes the view
    // with ID newPrice.
    target.title_priceView = Utils.findRequiredViewAsType(source, R.id.newPrice, "field 'title_priceView'", TextView.class);
    target.title_dataView = Utils.findRequiredViewAsType(source, R.id.changeRate, "field 'title_dataView'", TextView.class);
    target.title_stockRiseImg = Utils.findRequiredViewAsType(source, R.id.stockRiseImg, "field 'title_stockRiseImg'", ImageView.class);
    target.title_blockRiseImg = Utils.findRequiredViewAsType(source, R.id.blockRiseImg, "field 'title_blockRiseImg'", ImageView.class);
    target.title_stockRiseSign = Utils.findRequiredViewAsType(source, R.id.stockRiseSign, "field 'title_stockRiseSign'", ImageView.class);
    target.title_blockRiseSign = Utils.findRequiredViewAsType(source, R.id.blockRiseSign, "field 'title_blockRiseSign'", ImageView.class);
    target.title_newPriceLayout = Utils.findRequiredViewAsType(source, R.id.newPriceLayout, "field 'title_newPriceLayout'", LinearLayout.class);
    target.title_rateLayout = Utils.findRequiredViewAsType(source, R.id.rateLayout, "field 'title_rateLayout'", LinearLayout.class);
    target.addMyStockLayout = Utils.findRequiredViewAsType(source, R.id.addMyStockLayout, "field 'addMyStockLayout'", LinearLayout.class);
    target.recommandStockLayout = Utils.findRequiredViewAsType(source, R.id.recommandStockLayout, "field 'recommandStockLayout'", LinearLayout.class);
    target.iv_market_add = Utils.findRequiredViewAsType(source, R.id.iv_market_add, "field 'iv_market_add'", ImageView.class);
    target.tv_add_mystock_tip1 = Utils.findRequiredViewAsType(source, R.id.tv_add_mystock_tip1, "field 'tv_add_mystock_tip1'", TextView.class);
    target.tv_add_mystock_tip2 = Utils.findRequiredViewAsType(source, R.id.tv_add_mystock_tip2, "field 'tv_add_mystock_tip2'", TextView.class);
    target.tv_add_mystock_tip3 = Utils.findRequiredViewAsType(source, R.id.tv_add_mystock_tip3, "field 'tv_add_mystock_tip3'", TextView.class);
    target.ll_change_recommendation = Utils.findRequiredViewAsType(source, R.id.ll_change_recommendation, "field 'll_change_recommendation'", LinearLayout.class);
    target.ll_addall_mystock_btn = Utils.findRequiredViewAsType(source, R.id.ll_addall_mystock_btn, "field 'll_addall_mystock_btn'", LinearLayout.class);
    // The stock layouts, stock names and reasons form three parallel sets numbered 1 to 6; a
    // seventh slot would need a line in each set here and a null assignment in unbind.
    target.stockLayout1 = Utils.findRequiredViewAsType(source, R.id.stockLayout1, "field 'stockLayout1'", LinearLayout.class);
    target.stockLayout2 = Utils.findRequiredViewAsType(source, R.id.stockLayout2, "field 'stockLayout2'", LinearLayout.class);
    target.stockLayout3 = Utils.findRequiredViewAsType(source, R.id.stockLayout3, "field 'stockLayout3'", LinearLayout.class);
    target.stockLayout4 = Utils.findRequiredViewAsType(source, R.id.stockLayout4, "field 'stockLayout4'", LinearLayout.class);
    target.stockLayout5 = Utils.findRequiredViewAsType(source, R.id.stockLayout5, "field 'stockLayout5'", LinearLayout.class);
    target.stockLayout6 = Utils.findRequiredViewAsType(source, R.id.stockLayout6, "field 'stockLayout6'", LinearLayout.class);
    target.recommand_stock1 = Utils.findRequiredViewAsType(source, R.id.recommand_stock1, "field 'recommand_stock1'", TextView.class);
    target.recommand_stock2 = Utils.findRequiredViewAsType(source, R.id.recommand_stock2, "field 'recommand_stock2'", TextView.class);
    target.recommand_stock3 = Utils.findRequiredViewAsType(source, R.id.recommand_stock3, "field 'recommand_stock3'", TextView.class);
    target.recommand_stock4 = Utils.findRequiredViewAsType(source, R.id.recommand_stock4, "field 'recommand_stock4'", TextView.class);
    target.recommand_stock5 = Utils.findRequiredViewAsType(source, R.id.recommand_stock5, "field 'recommand_stock5'", TextView.class);
    target.recommand_stock6 = Utils.findRequiredViewAsType(source, R.id.recommand_stock6, "field 'recommand_stock6'", TextView.class);
    target.recommand_reason1 = Utils.findRequiredViewAsType(source, R.id.recommand_reason1, "field 'recommand_reason1'", TextView.class);
    target.recommand_reason2 = Utils.findRequiredViewAsType(source, R.id.recommand_reason2, "field 'recommand_reason2'", TextView.class);
    target.recommand_reason3 = Utils.findRequiredViewAsType(source, R.id.recommand_reason3, "field 'recommand_reason3'", TextView.class);
    target.recommand_reason4 = Utils.findRequiredViewAsType(source, R.id.recommand_reason4, "field 'recommand_reason4'", TextView.class);
    target.recommand_reason5 = Utils.findRequiredViewAsType(source, R.id.recommand_reason5, "field 'recommand_reason5'", TextView.class);
    target.recommand_reason6 = Utils.findRequiredViewAsType(source, R.id.recommand_reason6, "field 'recommand_reason6'", TextView.class);
    // emptyLine is bound with findRequiredView and no cast, so any View subclass in the layout
    // satisfies it.
    target.emptyLine = Utils.findRequiredView(source, R.id.emptyLine, "field 'emptyLine'");
    target.otherEmptyLayout = Utils.findRequiredViewAsType(source, R.id.otherEmptyLayout, "field 'otherEmptyLayout'", RelativeLayout.class);
    target.emptyDataImg = Utils.findRequiredViewAsType(source, R.id.emptyDataImg, "field 'emptyDataImg'", ImageView.class);
    target.emptytext = Utils.findRequiredViewAsType(source, R.id.emptytext, "field 'emptytext'", TextView.class);
    target.geniusSortLayout = Utils.findRequiredViewAsType(source, R.id.geniusSortLayout, "field 'geniusSortLayout'", LinearLayout.class);
    // Last lookup; each field bound above has a matching null assignment in unbind.
    target.geniusSortImage = Utils.findRequiredViewAsType(source, R.id.iv_genius_sort, "field 'geniusSortImage'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // target is copied to a local and the field cleared before the view fields are touched, so a
    // second call sees null and throws IllegalStateException instead of clearing again.
    MyStockFragment1 target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Drops each view reference set in the constructor, in the same order, so the fragment no
    // longer keeps those views reachable; the fragment must not read these fields after this.
    target.noMystockLayout = null;
    target.myStockFragment = null;
    target.dataListView = null;
    target.floatTitleLayout = null;
    target.networkUnavailableLayout = null;
    target.reloadBtn = null;
    target.title_priceView = null;
    target.title_dataView = null;
    target.title_stockRiseImg = null;
    target.title_blockRiseImg = null;
    target.title_stockRiseSign = null;
    target.title_blockRiseSign = null;
    target.title_newPriceLayout = null;
    target.title_rateLayout = null;
    target.addMyStockLayout = null;
    target.recommandStockLayout = null;
    target.iv_market_add = null;
    target.tv_add_mystock_tip1 = null;
    target.tv_add_mystock_tip2 = null;
    target.tv_add_mystock_tip3 = null;
    target.ll_change_recommendation = null;
    target.ll_addall_mystock_btn = null;
    target.stockLayout1 = null;
    target.stockLayout2 = null;
    target.stockLayout3 = null;
    target.stockLayout4 = null;
    target.stockLayout5 = null;
    target.stockLayout6 = null;
    target.recommand_stock1 = null;
    target.recommand_stock2 = null;
    target.recommand_stock3 = null;
    target.recommand_stock4 = null;
    target.recommand_stock5 = null;
    target.recommand_stock6 = null;
    target.recommand_reason1 = null;
    target.recommand_reason2 = null;
    target.recommand_reason3 = null;
    target.recommand_reason4 = null;
    target.recommand_reason5 = null;
    target.recommand_reason6 = null;
    target.emptyLine = null;
    target.otherEmptyLayout = null;
    target.emptyDataImg = null;
    target.emptytext = null;
    target.geniusSortLayout = null;
    target.geniusSortImage = null;
  }
}
