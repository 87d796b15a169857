/*
 * Binds one holdings section: a header whose title, count, closing message and column-title
 * background follow positionType (0 intraday, 1 ordinary), and one row per item. Each row is drawn
 * according to its item's getItemType. Type 1 rows are PositionStock holdings with buy, sell and
 * detail actions. Type 4 rows are DTSStockData with stop-loss and take-profit text and modify and
 * quick-close actions. Every tap needs both a listener set through setListener and a passing
 * AnimUtil.isClickAllowed() check.
 */
package com.priroren.stock.fragment.trade;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.priroren.stock.R;
import com.priroren.stock.data.entity.DTSStockData;
import com.priroren.stock.data.entity.PositionStock;
import com.priroren.stock.data.entity.TradeStock;
import com.priroren.stock.image.basic.StockFormatter;
import com.priroren.stock.tool.AnimUtil;
import com.priroren.stock.tool.StringUtils;
import com.bramevan.library.widget.recyclerview.adapter.BaseViewHolder;
import com.priroren.stock.ui.component.lrecyclerview.section.Section;

import java.util.ArrayList;
import java.util.List;

/**
 * 持仓tab的Section
 */
public class PositionSection extends Section {

  /**
   * Read at tap time; while it is null, every row tap is ignored.
   */
  private HKTradeFragmentListAdapter.TradeItemActionListener listener;
  private int positionType = 0;//0,日内持仓；1,普通持仓
  private List<? extends TradeStock> items = new ArrayList<>();
  /**
   * Shown in closemsgTxt only when positionType is 0.
   */
  private String closeMsg;
  /**
   * Controls titleViewLlayout in the header and is read only when the header is bound.
   */
  private boolean titleVisible ;

  /**
   * Uses the same header and tradeforeign_empty layouts as EntrustSection; itemsList is kept by
   * reference, so its size at bind time drives the header count.
   */
  public PositionSection(List<? extends TradeStock> itemsList, int positionType,int statusId,String closeMsg,boolean titleVisible) {
    super(R.layout.layout_trade_tab_item_header, statusId, 0, R.layout.tradeforeign_empty);
    this.items = itemsList;
    this.positionType = positionType;
    this.closeMsg = closeMsg;
    this.titleVisible = titleVisible;
  }

  @Override
  public int getContentItemsTotal() {
    return items.size();
  }

  /**
   * Takes effect only at the next header bind, so the header has to be rebound to show or hide the
   * title bar.
   */
  public void setTitleVisible(boolean visibile){
    this.titleVisible = visibile;
  }


  @Override
  public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder) {
    super.onBindHeaderViewHolder(holder);
    BaseViewHolder header = (BaseViewHolder) holder;

    RelativeLayout titleViewLlayout = ((BaseViewHolder) holder).getView(R.id.titleViewLlayout);
    // GONE rather than INVISIBLE, so a hidden title bar takes up no space.
    if (titleVisible) {
      titleViewLlayout.setVisibility(View.VISIBLE);
    } else {
      titleViewLlayout.setVisibility(View.GONE);
    }
    // Ordinary sections write an empty closemsgTxt so a recycled header never keeps an intraday
    // message; for example, four intraday items show 日内持仓(4) plus closeMsg.
    if (positionType == 0) {
      header.setText(R.id.tv_title, "日内持仓"+"("+items.size()+")");
      header.setText(R.id.closemsgTxt,closeMsg);

    } else {
      header.setText(R.id.tv_title, "普通持仓"+"("+items.size()+")");
      header.setText(R.id.closemsgTxt,"");

    }
    bindColumnTitles(header);
  }
  
  /**
   * 渲染项目标题列  日内持仓和普通持仓列不一样
   * */
  private void bindColumnTitles(BaseViewHolder header){
    RelativeLayout itemTitle=header.getView(R.id.item_title);
    TextView title1=header.getView(R.id.title1);
    TextView title2=header.getView(R.id.title2);
    TextView title3=header.getView(R.id.title3);
    TextView title4=header.getView(R.id.title4);
    // Both types get identical column titles and only the item_title background differs; types
    // other than 0 or 1 leave the recycled header unchanged.
    if(positionType==0){
      //日内标题
      itemTitle.setBackgroundResource(R.color.color_menu_bg);
      title1.setText("名称/市值");
      title2.setText("现价/成本");
      title3.setText("持仓/可交易");
      title4.setText("盈亏");

    }else if(positionType==1){
      //普通标题
      itemTitle.setBackgroundResource(R.color.color_white);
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
    BaseViewHolder itemHolder = (BaseViewHolder) holder;
    // Rows follow each item's getItemType: type 1 must be a PositionStock and type 4 a
    // DTSStockData or the cast throws, and other types, such as 0, bind nothing and leave the
    // recycled row's old content.
    if (items.get(position).getItemType() == 1) {
      final PositionStock positionStock = (PositionStock) items.get(position);
      final TextView marketTypeTv = (TextView) itemHolder.getView(R.id.marketType);
      marketTypeTv.setText(positionStock.getMarketType());
      StockFormatter.setMarketLabel(positionStock.getStockMarket(), marketTypeTv);
      // marketNull is shown only for short holdings.
      itemHolder.setVisible(R.id.marketNull, positionStock.isShort());
      itemHolder.setTextSize(R.id.tv_position_sysmbol, StockFormatter.textSizeFallback(positionStock.getStockName(), 16));
      itemHolder.setText(R.id.tv_position_sysmbol, positionStock.getStockName());
      itemHolder.setText(R.id.position_total_money, positionStock.getMarketTotalPrice());

      itemHolder.setTextColor(R.id.stock_current_price, StockFormatter.colorByChangeText(positionStock.getNewPrice()));
      itemHolder.setText(R.id.stock_current_price, StockFormatter.stripSign(positionStock.getNewPrice()));

      itemHolder.setText(R.id.stock_del_price, positionStock.getPerStockCost());
      itemHolder.setText(R.id.stock_position_count, positionStock.getActionAmount());
      itemHolder.setTextSize(R.id.stock_position_count, StockFormatter.pickSizeByLength(positionStock.getActionAmount(), 14, 16, 5));
      itemHolder.setText(R.id.position_can_sell_count, positionStock.getTodaySellAmount());

      // Profit and yield colours come from the raw text; only the shown copy drops the plus sign.
      itemHolder.setTextColor(R.id.position_profit, StockFormatter.colorByChangeText(positionStock.getFloatIncome()));
      itemHolder.setTextSize(R.id.position_profit, StockFormatter.pickSizeByLength(positionStock.getFloatIncome(), 14, 16, 5));
      itemHolder.setText(R.id.position_profit, StockFormatter.stripPlusSign(positionStock.getFloatIncome()));

      itemHolder.setTextColor(R.id.position_profit_percent, StockFormatter.colorByChangeText(positionStock.getFloatYield()));
      itemHolder.setText(R.id.position_profit_percent, StockFormatter.stripPlusSign(positionStock.getFloatYield()));

      // Short holdings relabel the buttons 平仓 and 沽出 but still call onBuyClick and onSellClick, so
      // the listener has to check isShort.
      itemHolder.setText(R.id.btn_position_buy, positionStock.isShort() ? "平仓" : "买入");
      itemHolder.setText(R.id.btn_position_sell, positionStock.isShort() ? "沽出" : "卖出");

      // 持仓主项
      itemHolder.setOnClickListener(R.id.position_item, new View.OnClickListener() {
        @Override
        @Instrumented
        public void onClick(View v) {
          VdsAgent.onClick(this, v);
          // The null check runs first, so isClickAllowed is consulted only when a listener exists;
          // the same gate guards every handler in both branches.
          if (listener != null && AnimUtil.isClickAllowed()) {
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
          if (listener != null && AnimUtil.isClickAllowed()) {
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
          if (listener != null && AnimUtil.isClickAllowed()) {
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
          if (listener != null && AnimUtil.isClickAllowed()) {
            // 执行卖出操作
            listener.onSellClick(positionStock);
          }
        }
      });
    } else if (items.get(position).getItemType() == 4) {
      // DTS rows fill the same views from differently named getters: market value, last price and
      // cost, quantity and available, and profit and profit percent.
      final DTSStockData positionStock = (DTSStockData) items.get(position);
      final TextView marketTypeTv = (TextView) itemHolder.getView(R.id.marketType);
      marketTypeTv.setText(positionStock.getMarket());
      // Both the market text and the label come from getMarket, whereas type 1 rows use two
      // different getters.
      StockFormatter.setMarketLabel(positionStock.getMarket(), marketTypeTv);
      itemHolder.setVisible(R.id.marketNull, positionStock.getIsshort());
      itemHolder.setTextSize(R.id.tv_position_sysmbol, StockFormatter.textSizeFallback(positionStock.getStockName(), 16));
      itemHolder.setText(R.id.tv_position_sysmbol, positionStock.getStockName());
      itemHolder.setText(R.id.position_total_money, positionStock.getMarketValue());

      itemHolder.setTextColor(R.id.stock_current_price, StockFormatter.colorByChangeText(positionStock.getLastPrice()));
      itemHolder.setText(R.id.stock_current_price, StockFormatter.stripSign(positionStock.getLastPrice()));
      itemHolder.setText(R.id.stock_del_price, positionStock.getCost());
      itemHolder.setText(R.id.stock_position_count, positionStock.getQuantity());
      itemHolder.setTextSize(R.id.stock_position_count, StockFormatter.pickSizeByLength(positionStock.getQuantity(), 14, 16, 5));
      itemHolder.setText(R.id.position_can_sell_count, positionStock.getAvailable());

      itemHolder.setTextColor(R.id.position_profit, StockFormatter.colorByChangeText(positionStock.getProfit()));
      itemHolder.setTextSize(R.id.position_profit, StockFormatter.pickSizeByLength(positionStock.getProfit(), 14, 16, 5));
      itemHolder.setText(R.id.position_profit, StockFormatter.stripPlusSign(positionStock.getProfit()));

      itemHolder.setTextColor(R.id.position_profit_percent, StockFormatter.colorByChangeText(positionStock.getProfitPercent()));
      itemHolder.setText(R.id.position_profit_percent, StockFormatter.stripPlusSign(positionStock.getProfitPercent()));
      //设置止盈止损价格数据
      if (!StringUtils.isEmpty(positionStock.getLossprice())) { //止损数据
        itemHolder.setVisible(R.id.stopSurplusTxt, true);
        itemHolder.setText(R.id.stopSurplusTxt, "止损:" + StockFormatter.dashIfEmpty(positionStock.getLossrate()) + "%(" + positionStock.getLossprice() + ")");
      } else {
        itemHolder.setVisible(R.id.stopSurplusTxt, false);
      }
      // Take-profit is cleared to empty text rather than hidden, so stopLoseTxt keeps whatever
      // visibility the layout gives it.
      if (!StringUtils.isEmpty(positionStock.getEarnprice())) { //止盈数据
        itemHolder.setText(R.id.stopLoseTxt, "止盈:" + StockFormatter.dashIfEmpty(positionStock.getEarnrate()) + "%(" + positionStock.getEarnprice() + ")");
      } else {
        itemHolder.setText(R.id.stopLoseTxt, "");
      }

      // The quick-close label comes from getBtntitleclose, passed through dashIfEmpty.
      itemHolder.setText(R.id.quicklyUnwindTxt, StockFormatter.dashIfEmpty(positionStock.getBtntitleclose()));
      // 持仓主项
      itemHolder.setOnClickListener(R.id.position_item, new View.OnClickListener() {
        @Override
        @Instrumented
        public void onClick(View v) {
          VdsAgent.onClick(this, v);
          if (listener != null && AnimUtil.isClickAllowed()) {
            listener.onItemClick(positionStock);
          }
        }
      });

      // 改单点击
      itemHolder.setOnClickListener(R.id.updateTxt, new View.OnClickListener() {
        @Override
        @Instrumented
        public void onClick(View v) {
          VdsAgent.onClick(this, v);
          // Type 4 rows get no buy, sell or detail handlers; instead, updateTxt routes to
          // onModifyClick and quicklyUnwindLlayout to onQuickCloseClick.
          if (listener != null && AnimUtil.isClickAllowed()) {
            listener.onModifyClick(positionStock);
          }
        }
      });
      //快速了结
      itemHolder.setOnClickListener(R.id.quicklyUnwindLlayout, new View.OnClickListener() {
        @Override
        @Instrumented
        public void onClick(View v) {
          VdsAgent.onClick(this, v);
          if (listener != null && AnimUtil.isClickAllowed()) {
            listener.onQuickCloseClick(positionStock);
          }
        }
      });
    }

  }

  public void setListener(HKTradeFragmentListAdapter.TradeItemActionListener listener) {
    // Only stores the reference; already bound rows use it on their next tap.
    this.listener = listener;
  }


}
