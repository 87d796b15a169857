/*
 * Binds one section of a trade list: a header showing an item count and four column titles, and
 * one row per item in the list it is given. The header wording follows positionType (0 for pending
 * orders, any other value for holdings). Each row's shape follows that item's own getItemType, so
 * the two can differ. Row taps go to the listener set through setListener, which is read at tap
 * time, so it can be set or replaced after rows are bound.
 */
package com.priroren.stock.fragment.trade;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.priroren.stock.R;
import com.priroren.stock.data.entity.EntrustStock;
import com.priroren.stock.data.entity.PositionStock;
import com.priroren.stock.data.entity.TradeStock;
import com.priroren.stock.data.helper.OrderFormatter;
import com.priroren.stock.image.basic.StockFormatter;
import com.bramevan.library.widget.recyclerview.adapter.BaseViewHolder;
import com.priroren.stock.ui.component.lrecyclerview.section.Section;

import java.util.ArrayList;
import java.util.List;

/**
 * 委托tab的Section
 */
public class EntrustSection extends Section {

  /**
   * Null until setListener is called; every click handler checks it when tapped and does nothing
   * while it is null.
   */
  private HKTradeFragmentListAdapter.TradeItemActionListener listener;
  /**
   * Only 0 and 1 get column titles; the header title treats every value other than 0 as holdings.
   */
  private int positionType = 0;//0,当前委托；1,当前持仓
  /**
   * Replaced by the constructor's list, which is kept by reference, so later changes to that list
   * show up in the count and rows on the next bind; a null list makes getContentItemsTotal throw.
   */
  private List<? extends TradeStock> items = new ArrayList<>();

  /**
   * Hands Section the shared header layout, statusId, 0 and the tradeforeign_empty layout, the
   * same layouts PositionSection passes.
   */
  public EntrustSection(List<? extends TradeStock> itemsList, int positionType, int statusId) {
    super(R.layout.layout_trade_tab_item_header, statusId, 0, R.layout.tradeforeign_empty);
    this.items = itemsList;
    this.positionType = positionType;
  }

  @Override
  public int getContentItemsTotal() {
    return items.size();
  }

  @Override
  public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder) {
    super.onBindHeaderViewHolder(holder);
    BaseViewHolder header = (BaseViewHolder) holder;

    // For example, three items with positionType 0 show 当前委托(3); the size is read at bind time, so
    // it tracks the shared list.
    if (positionType == 0) {
      header.setText(R.id.tv_title, "当前委托" + "(" + items.size() + ")");
    } else {
      header.setText(R.id.tv_title, "当前持仓" + "(" + items.size() + ")");
    }

    bindColumnTitles(header);
  }


  /**
   * 渲染项目标题列  当前委托和当前持仓列不一样
   */
  private void bindColumnTitles(BaseViewHolder header) {
    TextView title1 = header.getView(R.id.title1);
    TextView title2 = header.getView(R.id.title2);
    TextView title3 = header.getView(R.id.title3);
    TextView title4 = header.getView(R.id.title4);
    // A positionType other than 0 or 1 leaves all four titles as the recycled header last had
    // them.
    if (positionType == 0) {
      title1.setText("名称/价格");
      title2.setText("委托量/价");
      title3.setText("成交量/价");
      title4.setText("状态");

    } else if (positionType == 1) {
      title1.setText("名称/市值");
      title2.setText("现价/成本");
      title3.setText("持仓/可交易");
      title4.setText("盈亏");

    }
  }


  @Override
  public RecyclerView.ViewHolder getHeaderViewHolder(View view) {
    return new BaseViewHolder(view);
  }

  @Override
  public RecyclerView.ViewHolder getItemViewHolder(View view) {
    return new BaseViewHolder(view);
  }

  @Override
  public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
    // The row shape is chosen by the item's getItemType, not by positionType: type 0 must be an
    // EntrustStock and type 1 a PositionStock or the cast throws, and any other type binds nothing
    // and leaves the recycled row as it was.
    BaseViewHolder itemHolder = (BaseViewHolder) holder;
    if (items.get(position).getItemType() == 0) {
      final EntrustStock entrustStock = (EntrustStock) items.get(position);
      //当前委托
      itemHolder.setTextSize(R.id.tv_position_sysmbol, StockFormatter.textSizeFallback(entrustStock.getStockName(), 16));
      itemHolder.setText(R.id.tv_position_sysmbol, entrustStock.getStockName());
      // The colour is taken from the unmodified price text; only the displayed copy goes through
      // stripSign.
      itemHolder.setTextColor(R.id.position_total_money, StockFormatter.colorByChangeText(entrustStock.getNewPrice()));
      itemHolder.setText(R.id.position_total_money, StockFormatter.stripSign(entrustStock.getNewPrice()));
      TextView text16 = (TextView) itemHolder.getView(R.id.marketType);
      StockFormatter.setMarketLabel(entrustStock.getStockMarket(), text16);
      itemHolder.setVisible(R.id.marketNull, entrustStock.isShort());
      // Set after setMarketLabel, so the market code replaces any text that call wrote; the
      // holdings branch below sets its text first instead.
      text16.setText(entrustStock.getMarketCode());
      // Order rows reuse the holdings row's view ids: position_total_money holds the latest price,
      // stock_current_price and stock_del_price the order amount and price, and
      // stock_position_count and position_can_sell_count the dealt amount and price, matching the
      // 委托量/价 and 成交量/价 titles.
      itemHolder.setText(R.id.stock_current_price, StockFormatter.stripSign(entrustStock.getDelegateAmount()));//委托量
      itemHolder.setText(R.id.stock_del_price, entrustStock.getDelegateUnitPrice());
      itemHolder.setText(R.id.stock_position_count, entrustStock.getDealAmount());
      itemHolder.setText(R.id.position_can_sell_count, entrustStock.getExecPrice());

      // The colour is derived from getType through OrderFormatter, while the shown text is the
      // separate getDelegateType value.
      itemHolder.setTextColor(R.id.position_profit, OrderFormatter.getMarketColor(entrustStock.getType()));
      itemHolder.setText(R.id.position_profit, entrustStock.getDelegateType());

      itemHolder.setText(R.id.position_profit_percent, entrustStock.getDelegateState());

      // Order rows hide the detail and buy controls, leaving only the sell slot, which becomes the
      // delete or cancel button.
      itemHolder.setVisible(R.id.position_detail,false);

      itemHolder.setVisible(R.id.btn_position_buy_llayout,false);
      // getState must not be null; "6" labels the button 删除 and any other state 撤单.
      String state = entrustStock.getState();
      itemHolder.setText(R.id.btn_position_sell,state.equals("6") ? "删除":"撤单");

      // Both labels lead to onSellClick with the EntrustStock, so the listener itself has to tell
      // delete from cancel.
      itemHolder.setOnClickListener(R.id.btn_position_sell_llayout, new View.OnClickListener() {
        @Override
        @Instrumented
        public void onClick(View v) {
          VdsAgent.onClick(this, v);
          // 删除或撤单
          if(listener != null){
            listener.onSellClick(entrustStock);
          }
        }
      });
      // Handlers are rebuilt on every bind and capture the final local item, so a recycled holder
      // reports the item it was last bound to.
      itemHolder.setOnClickListener(R.id.position_item, new View.OnClickListener() {
        @Override
        @Instrumented
        public void onClick(View v) {
          VdsAgent.onClick(this, v);
          if(listener != null){
            listener.onItemClick(entrustStock);
          }
        }
      });

    }else if (items.get(position).getItemType() == 1) {
      //当前持仓

      final PositionStock positionStock = (PositionStock) items.get(position);
      TextView textView = (TextView) itemHolder.getView(R.id.marketType);
      textView.setText(positionStock.getMarketType());
      StockFormatter.setMarketLabel(positionStock.getStockMarket(), textView);
      itemHolder.setVisible(R.id.marketNull, positionStock.isShort());
      itemHolder.setTextSize(R.id.tv_position_sysmbol, StockFormatter.textSizeFallback(positionStock.getStockName(), 16));
      itemHolder.setText(R.id.tv_position_sysmbol, positionStock.getStockName());
      // Holdings columns are market value, then current price and per-share cost, then held and
      // today-sellable amounts, then float income and yield.
      itemHolder.setText(R.id.position_total_money, positionStock.getMarketTotalPrice());

      itemHolder.setTextColor(R.id.stock_current_price, StockFormatter.colorByChangeText(positionStock.getNewPrice()));
      itemHolder.setText(R.id.stock_current_price, StockFormatter.stripSign(positionStock.getNewPrice()));

      itemHolder.setText(R.id.stock_del_price, positionStock.getPerStockCost());
      itemHolder.setTextSize(R.id.stock_position_count, StockFormatter.pickSizeByLength(positionStock.getActionAmount(), 14, 16, 5));//大小根据位数变
      itemHolder.setText(R.id.stock_position_count, positionStock.getActionAmount());
      itemHolder.setText(R.id.position_can_sell_count, positionStock.getTodaySellAmount());

      itemHolder.setTextColor(R.id.position_profit, StockFormatter.colorByChangeText(positionStock.getFloatIncome()));
      itemHolder.setText(R.id.position_profit, StockFormatter.stripPlusSign(positionStock.getFloatIncome()));
      itemHolder.setTextSize(R.id.position_profit, StockFormatter.pickSizeByLength(positionStock.getFloatIncome(), 14, 16, 5));//大小根据位数变
      itemHolder.setTextColor(R.id.position_profit_percent, StockFormatter.colorByChangeText(positionStock.getFloatYield()));
      itemHolder.setText(R.id.position_profit_percent, StockFormatter.stripPlusSign(positionStock.getFloatYield()));

      // Short holdings relabel the buttons 平仓 and 沽出, but the same onBuyClick and onSellClick
      // callbacks fire, so the listener must check isShort itself.
      itemHolder.setText(R.id.btn_position_buy, positionStock.isShort() ? "平仓" : "买入");
      itemHolder.setText(R.id.btn_position_sell, positionStock.isShort() ? "沽出" : "卖出");

      // 持仓主项
      itemHolder.setOnClickListener(R.id.position_item, new View.OnClickListener() {
        @Override
        @Instrumented
        public void onClick(View v) {
          VdsAgent.onClick(this, v);
          // Unlike PositionSection, these handlers have no isClickAllowed gate, so every tap
          // reaches the listener when one is set.
          if (listener != null) {
            // 持仓item点击回调
            listener.onItemClick(positionStock);

          }
        }
      });

      // 详情点击
      itemHolder.setOnClickListener(R.id.position_detail, new View.OnClickListener() {
        @Override
        @Instrumented
        public void onClick(View v) {
          VdsAgent.onClick(this, v);
          if (listener != null) {
            listener.onDetailClick(positionStock);
          }
        }
      });
      // 买入
      itemHolder.setOnClickListener(R.id.btn_position_buy_llayout, new View.OnClickListener() {
        @Override
        @Instrumented
        public void onClick(View v) {
          VdsAgent.onClick(this, v);
          if (listener != null) {
            // 执行买入操作
            listener.onBuyClick(positionStock);

          }
        }
      });
      // 卖出
      itemHolder.setOnClickListener(R.id.btn_position_sell_llayout, new View.OnClickListener() {
        @Override
        @Instrumented
        public void onClick(View v) {
          VdsAgent.onClick(this, v);
          if (listener != null) {
            // 执行卖出操作
            listener.onSellClick(positionStock);

          }
        }
      });
    }

  }

  public void setListener(HKTradeFragmentListAdapter.TradeItemActionListener listener) {
    // Only stores the reference; already bound rows use it on their next tap without a rebind.
    this.listener = listener;
  }


}
