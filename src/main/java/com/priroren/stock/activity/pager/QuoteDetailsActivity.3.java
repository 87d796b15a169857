package com.priroren.stock.activity.pager;

import android.app.Dialog;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.priroren.stock.R;
import com.priroren.stock.activity.basic.ActivityRequestContext;
import com.priroren.stock.activity.basic.ActivityRequestContextFactory;
import com.priroren.stock.activity.basic.SystemBasicImageActivity;
import com.priroren.stock.data.entity.BuySellInfoDetailViewData;
import com.priroren.stock.data.entity.FinancingData;
import com.priroren.stock.data.entity.IEntityData;
import com.priroren.stock.data.entity.NewsData;
import com.priroren.stock.data.entity.QuantStockGuide;
import com.priroren.stock.data.entity.StockGeniusData;
import com.priroren.stock.data.entity.TradePositionData;
import com.priroren.stock.data.helper.ActivityNavigator;
import com.priroren.stock.data.helper.ForeignTradeHelper;
import com.priroren.stock.data.helper.StockMarketUtil;
import com.priroren.stock.data.helper.TabColorHelper;
import com.priroren.stock.data.helper.UserManager;
import com.priroren.stock.data.resolver.impl.StockDataContext;
import com.priroren.stock.fragment.TradeFragment;
import com.priroren.stock.image.chart.ChartEventListener;
import com.priroren.stock.position.PositionListener;
import com.priroren.stock.tool.AnimUtil;
import com.priroren.stock.ui.component.ExpandableLayout;
import com.priroren.stock.ui.component.MinuteSelectPopup;
import com.priroren.stock.ui.component.QuoteDetailsBuySellInfoView;
import com.priroren.stock.ui.component.WarrantsPopWindow;

public class QuoteDetailsActivity extends SystemBasicImageActivity implements PositionListener,
		TradeFragment.TradeFragmentListener, ChartEventListener {
	RelativeLayout rootLayout;
	LinearLayout chartContainer;
	TextView chipSpaceTv;
	com.priroren.stock.ui.component.QuoteDetailsBuySellInfoView buySellInfoView;
	android.widget.ListView listView;
	android.view.View arrowView2;
	android.widget.LinearLayout bottomLayout2;

	private int columnIds[];

	private int listMode = 0;

	/**
	 * These arrays are index-aligned: entry i of timeBtnIds pairs with entry i of timeTextIds, and
	 * tab indices passed to TabColorHelper follow this order.
	 */
	private static int timeBtnIds[] = { R.id.rtBtn, R.id.klBtn, R.id.weekKlBtn,
			R.id.monthKlBtn, R.id.rt5DayBtn, R.id.minuteKlBtn };

	private static int timeTextIds[] = { R.id.rtTv, R.id.klDayTv,
			R.id.klWeekTv, R.id.klMonthTv, R.id.rt5DayTv, R.id.klMinuteTv };

	private static int indicatorTextIds[] = { R.id.volText, R.id.macdText,
			R.id.kdjText, R.id.rsiText };

	private static int rightsTextIds[] = { R.id.noRightsText,
			R.id.beforeRightsText, R.id.afterRightsText };

	// ========== Layout references ==========
	private ImageView arrowImage;

	private LinearLayout bottomBar;

	private ExpandableLayout expandableLayout;

	private TextView arrowTextView;

	private RelativeLayout minuteAnchorLayout;

	private android.widget.RelativeLayout bottomBarLayout;

	private android.widget.RelativeLayout listLayout6;

	private IEntityData stockData;

	private Button actionButton1;

	private Button actionButton2;

	// ========== Trade Fragment ==========
	private com.priroren.stock.fragment.TradeFragment tradeFragment;

	// ========== State ==========
	private int maxVisibleCount = 19;

	/**
	 * Labels for the minute K-line popup; lastSelectedIndex indexes this array, with -1 meaning
	 * none chosen.
	 */
	private final String[] klPeriodLabels = { "1分", "5分", "15分", "30分", "60分" };

	private int lastSelectedIndex = -1;

	private int pageMode = 1;

	private int firstFilterIndex = 0;

	private int pageOffset2 = 0;

	BuySellInfoDetailViewData buySellInfo = new BuySellInfoDetailViewData();

	/**
	 * -1 marks an intraday chart; 1 to 3 are day, week and month K-lines.
	 */
	private int klTypeIndex = -1;

	private int klRequestType = 5;

	public class TitleHolder {
		TextView textView;
	}

	// ========== Click Listener ==========
	View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		@Instrumented
		public void onClick(View v) {
			VdsAgent.onClick(this, v);
			int id = v.getId();
			if (id == R.id.positionLayout) {
				int currentOrientation = QuoteDetailsActivity.this
						.getRequestedOrientation();
				// Landscape is only requested when not already landscape and no trade fragment is
				// attached, so the chart does not rotate while the trade panel is open.
				if (currentOrientation != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
						&& (tradeFragment == null || !tradeFragment.isAdded())) {
					QuoteDetailsActivity.this
							.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
				}

			} else if (id == R.id.volBtn) {
				// The index passed to setTabTextColor follows the order of indicatorTextIds; draw
				// targets 4 to 7 match volume, MACD, KDJ and RSI.
				TabColorHelper.setTabTextColor(QuoteDetailsActivity.this, 0,
						indicatorTextIds);
				timeImageView.setDrawTarget(4);
			} else if (id == R.id.macdBtn) {
				TabColorHelper.setTabTextColor(QuoteDetailsActivity.this, 1,
						indicatorTextIds);
				timeImageView.setDrawTarget(5);
			} else if (id == R.id.kdjBtn) {
				TabColorHelper.setTabTextColor(QuoteDetailsActivity.this, 2,
						indicatorTextIds);
				timeImageView.setDrawTarget(6);
			} else if (id == R.id.rsiBtn) {
				TabColorHelper.setTabTextColor(QuoteDetailsActivity.this, 3,
						indicatorTextIds);
				timeImageView.setDrawTarget(7);
			}
			// 除权
			else if (id == R.id.noRightsBtn) {
				switchRightsMode(0);
			} else if (id == R.id.beforeRightsBtn) {
				switchRightsMode(1);
			} else if (id == R.id.afterRightsBtn) {
				TabColorHelper.setTabTextColor(QuoteDetailsActivity.this, 2,
						rightsTextIds);
				switchRightsMode(2);
			}
			// 窝轮
			else if (id == R.id.warrantsTypeBtn) {
				WarrantsPopWindow warrantsPopupWindow = new WarrantsPopWindow(
						QuoteDetailsActivity.this, actionButton1,
						messageHandler2, 0);
				// The popup is shown through the analytics agent when it is a Dialog so the
				// display is recorded; otherwise its own showPopup is used.
				if (!((Object) warrantsPopupWindow instanceof Dialog)) {
					warrantsPopupWindow.showPopup();
				} else {
					VdsAgent.showDialog((Dialog) (Object) warrantsPopupWindow);
				}
			} else if (id == R.id.warrantsTimeBtn) {
				WarrantsPopWindow warrantsPopupWindow = new WarrantsPopWindow(
						QuoteDetailsActivity.this, actionButton2,
						messageHandler2, 1);
				if (!((Object) warrantsPopupWindow instanceof Dialog)) {
					warrantsPopupWindow.showPopup();
				} else {
					VdsAgent.showDialog((Dialog) (Object) warrantsPopupWindow);
				}
			}
			// 买卖
			else if (id == R.id.tradeBtn) {
				if (AnimUtil.isClickAllowed()) {
					showStockActionDialog();
				}
			}
			// ------股票分享（股票详情页面）----
			else if (id == R.id.shareBtn || id == R.id.titleShareBtn) {
				scrollToTop();
			}
			// -------"预警股票"的按钮------
			else if (id == R.id.alertStockBtn) {
				openAlertStock();
			}
			else if (id == R.id.itemTitle3Layout || id == R.id.itemTitle4Layout) {
				onSortHeaderClick(v);
			}
			// ----选择其他的K线周期-----
			else if (id == R.id.minuteKlBtn) {
				MinuteSelectPopup minutePopupWindow = new MinuteSelectPopup(
						QuoteDetailsActivity.this, minuteAnchorLayout,
						messageHandler, klPeriodLabels, lastSelectedIndex);
				minutePopupWindow.showDropDown();
				// klTypeIndex is set from the index chosen before this popup opens, so a choice
				// made inside the popup is not reflected here; with no prior choice (-1) it
				// becomes 3.
				klTypeIndex = 4 + lastSelectedIndex;
			} else if (id == R.id.expand_button) {
				expandableLayout.toggle();
			} else if (id == R.id.btn_expand1) {
				// A financial flag of 1 or a view tag of "1" opens financing in mode 0; anything
				// else opens mode 1.
				if (stockData.isfinancial() == 1 || "1".equals(v.getTag())) {
					ForeignTradeHelper.openFinancing(QuoteDetailsActivity.this, 0,
							stockMark, ((TextView) v).getText().toString());
				} else {
					ForeignTradeHelper.openFinancing(QuoteDetailsActivity.this, 1,
							stockMark, ((TextView) v).getText().toString());
				}
			} else if (id == R.id.btn_expand2) {
				FinancingData financingData = (FinancingData) v.getTag();
				// Mode 1 financing needs a funded account that allows both shorting and margin; a
				// funded account lacking either goes to the foreign buy screen instead.
				// getCanShort and getCanMargin must not return null here.
				if (financingData != null
						&& financingData.getFundAccount() != 0
						&& financingData.getCanShort().equals("1")
						&& financingData.getCanMargin().equals("1")) {
					ForeignTradeHelper.openFinancing(QuoteDetailsActivity.this, 1,
							stockMark, ((TextView) v).getText().toString());
				} else if (financingData != null
						&& financingData.getFundAccount() != 0) {
					ActivityRequestContext ctx = new ActivityRequestContext(-1);
					ctx.setUserTradeType(0);
					ctx.setStockCode(stockCode);
					ctx.setStockMark(stockMark);
					ctx.setInnerCode(innerCode);
					ctx.setType(0);
					moveNextActivity(TradeForeignBuyActivity.class, ctx);
				} else {
					// With no financing data or a zero fund account, the foreign account flow is
					// opened only when checkLogin returns false.
					if (!UserManager.checkLogin(QuoteDetailsActivity.this)) {
						ForeignTradeHelper.openForeignAccount(QuoteDetailsActivity.this);
					}
				}
			} else if (id == R.id.quantRemindLayout) {
				QuantStockGuide quantGuild = (QuantStockGuide) v.getTag();
			} else if (id == R.id.iv_quant_delete) {
				listLayout6.setVisibility(View.GONE);
			} else if (id == R.id.horizontal_stock_name_llayout) {// 横屏
				// Toggling the side list only acts in landscape; the layout and chart are rebuilt
				// after each change so the chart width follows the list visibility.
				if (QuoteDetailsActivity.this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
					if (listView.getVisibility() == View.GONE) {
						listView.setVisibility(View.VISIBLE);
						setArrowState(0, arrowTextView);
						isWideMode = true;
					} else {
						listView.setVisibility(View.GONE);
						setArrowState(1, arrowTextView);
						isWideMode = false;
					}
					relayoutViews();
					resetChart();
				}
			} else if (id == R.id.indexTv || id == R.id.chipTv) {
			}
			else if (id == R.id.hkus_vip_sevices_open
					|| id == R.id.titleStockName) {
				openMyQuoteWeb();
			}
			else if (id == R.id.marketSwitchBtn) {
				toggleNorsaTraExpand();
			} 
			else {
				// Every id not matched above falls through to this branch and is treated as a
				// time-period tab; an id that matches none of the four inner cases leaves context
				// null and initRequest.getTimeType() below throws.
				bottomBarLayout.setVisibility(View.GONE);
				arrowImage.setVisibility(View.GONE);

				ActivityRequestContext context = null;
				// Existing chart data is cleared before the new request is built so the old period
				// is not drawn under the new one.
				clearData();

				if (id == R.id.rtBtn) {
					// The buy/sell range request and bottom bar are only shown for this market
					// type, for a non-trading enabled stock, or in half-screen mode; otherwise
					// they stay hidden from the reset above.
					if (StockMarketUtil.isCnType(stockMark)
							|| isNoTrade && isEnabled || isHalfScreen) {
						bottomBarLayout.setVisibility(View.VISIBLE);
						ActivityNavigator.requestKeyValueRange(innerCode, stockMark,
								buySellInfoView.getStep(), listMode,
								maxVisibleCount);
					}
					TabColorHelper.setTabTextColors(QuoteDetailsActivity.this, 0,
							timeBtnIds, timeTextIds, timeLineIds);
					context = ActivityRequestContextFactory
							.createTimeTypeRequest(columnIds[0], innerCode,
									stockCode, stockName, stockMark);
					timeType = context.getTimeType();

					bottomBar.setVisibility(View.GONE);
					klTypeIndex = -1;
				} else if (id == R.id.rt5DayBtn) {
					TabColorHelper.setTabTextColors(QuoteDetailsActivity.this, 4,
							timeBtnIds, timeTextIds, timeLineIds);
					// The five-day chart reuses the intraday request and then overrides it with
					// time type 23 and type 1.
					context = ActivityRequestContextFactory
							.createTimeTypeRequest(columnIds[0], innerCode,
									stockCode, stockName, stockMark);
					context.setTimeType(23);
					context.setType(1);
					timeType = context.getTimeType();

					klTypeIndex = -1;
				} else if (id == R.id.klBtn) {
					TabColorHelper.setTabTextColors(QuoteDetailsActivity.this, 1,
							timeBtnIds, timeTextIds, timeLineIds);

					context = ActivityRequestContextFactory
							.createDatedRequest(columnIds[1], innerCode,
									stockCode, stockName, stockMark, "",
									requestMode);
					timeType = context.getTimeType();
					timeImageView.setKlDescription("日线");

					// Message 1111 is sent now and 1112 two seconds later.
					messageHandler2.sendEmptyMessage(1111);
					messageHandler2.sendEmptyMessageDelayed(1112, 2000L);
					klTypeIndex = 1;
					// klRequestType pairs with klTypeIndex: day is 5, week 6, month 9.
					klRequestType = 5;
					chartContainer.setVisibility(View.GONE);
				} else if (id == R.id.weekKlBtn) {
					TabColorHelper.setTabTextColors(QuoteDetailsActivity.this, 2, timeBtnIds,
							timeTextIds, timeLineIds);
					context = ActivityRequestContextFactory
							.createDatedRequest(columnIds[2], innerCode,
									stockCode, stockName, stockMark, "",
									requestMode);
					timeType = context.getTimeType();
					timeImageView.setKlDescription("周线");
					klTypeIndex = 2;
					klRequestType = 6;
					chartContainer.setVisibility(View.GONE);
				} else if (id == R.id.monthKlBtn) {
					TabColorHelper.setTabTextColors(QuoteDetailsActivity.this, 3, timeBtnIds,
							timeTextIds, timeLineIds);
					context = ActivityRequestContextFactory
							.createDatedRequest(columnIds[3], innerCode,
									stockCode, stockName, stockMark, "",
									requestMode);
					timeType = context.getTimeType();
					timeImageView.setKlDescription("月线");
					klTypeIndex = 3;
					klRequestType = 9;
					chartContainer.setVisibility(View.GONE);
				}

				// The new request becomes initRequest before the chart reset and bottom bar
				// update, which read its time type.
				initRequest = context;
				resetChart();
				updateBottomBar(initRequest.getTimeType());
				showDialog(0);
				// Progress dialog 0 is shown before the request is queued.
				addRequestToRequestCache(context);
			}

		}
	};

	private boolean initialized = false;

	// 列表项点击：新闻、公告、牛人、相关股票、窝轮和持仓
	View.OnClickListener itemClickListener = new View.OnClickListener() {
		@Override
		@Instrumented
		public void onClick(View v) {
			VdsAgent.onClick(this, v);
			try {
				int id = v.getId();
				// View ids here are numeric section codes set by the list adapters, not resource
				// ids. A null tag means the section's "more" row, which opens the full list.
				if (id == 16) {
					NewsData news = (NewsData) v.getTag();
					if (news == null) {
						// The news list request id depends on the market mark: 14, then 7, then
						// the group 5/21/17/18, and all others.
						if ("14".equals(stockMark)) {
							ActivityNavigator.moveToNewsList(141, innerCode, 1, "新闻", true);
						} else if (!"5".equals(stockMark)
								&& !stockMark.equals("21")
								&& !stockMark.equals("17")
								&& !stockMark.equals("18")) {
							// Mark 7 uses its own news list; it is checked after the 5/21/17/18
							// group is excluded.
							if ("7".equals(stockMark)) {
								ActivityNavigator.moveToNewsList(193, innerCode, 1, "新闻", true);
							} else {
								ActivityNavigator.moveToNewsList(33, innerCode, 1, "新闻", true);
							}
						} else {
							ActivityNavigator.moveToNewsList(158, innerCode, 1, "新闻", true);
						}
					} else {
						ActivityNavigator.moveToNewsDetail(news.getNewsId(), "新闻", id,
								news.getCurl(), news.getNewsTitle(), news.getNewsTime());
					}
				} else if (id == 17) {
					NewsData news = (NewsData) v.getTag();
					if (news == null) {
						if ("14".equals(stockMark)) {
							ActivityNavigator.moveToNewsList(142, innerCode, 1, "公告", true);
						} else if (!"5".equals(stockMark)
								&& !stockMark.equals("21")
								&& !stockMark.equals("17")
								&& !stockMark.equals("18")) {
							ActivityNavigator.moveToNewsList(72, innerCode, 1, "公告", true);
						} else {
							ActivityNavigator.moveToNewsList(159, innerCode, 1, "公告", true);
						}
					} else {
						ActivityNavigator.moveToNewsDetail(news.getNewsId(), "公告", id,
								news.getCurl(), news.getNewsTitle(), news.getNewsTime());
					}
				} else if (id == 35) {
					StockGeniusData genius = (StockGeniusData) v.getTag();
					if (genius == null) {
						ActivityRequestContext ctx = new ActivityRequestContext();
						ctx.setInnerCode(innerCode);
						moveNextActivity(StockGeniusActivity.class, ctx);
					} else {
						ActivityNavigator.moveToUserPage(50, genius.getUserId(), genius.getUserName(), true);
					}
				} else if (id != 2 && id != 3 && id != 4 && id != 39) {
					if (id == 38) {
						// The chart is updated before navigation regardless of whether a single
						// warrant or the full list is opened.
						updateChart(true);
						StockDataContext stock = (StockDataContext) v.getTag();
						if (stock == null) {
							ActivityRequestContext ctx = new ActivityRequestContext();
							ctx.setRequestID(153);
							ctx.setInnerCode(innerCode);
							// The warrant list opens with the current page mode, first filter
							// index and page offset so it keeps the filters in use here.
							ctx.setType(pageMode);
							ctx.setIndex(firstFilterIndex);
							ctx.setDays(pageOffset2);
							ctx.setCurPage(1);
							ctx.setTitle(stockName + "-窝轮");
							moveNextActivity(WarrantsListActivity.class, ctx);
						} else {
							ActivityNavigator.moveToStock(StockMarketUtil.getMarketType(stock.getStockMarket()),
									stock.getInnerCode(), stock.getStockCode(), stock.getStockName(),
									stock.getStockMarket());
						}
					} else if (id == 32 && tradeFragment != null
							&& tradeFragment.isAdded()) {
						TradePositionData position = (TradePositionData) v.getTag();
						if (position != null) {
							// Sign characters are stripped so a price like "+12.30" or "-12.30"
							// becomes "12.30".
							setTradePrice(position.getPrice().replace("+", "").replace("-", ""));
						}
					}
				} else {
					StockDataContext stock = (StockDataContext) v.getTag();
					if (stock != null) {
						ActivityNavigator.moveToStock(StockMarketUtil.getMarketType(stock.getStockMarket()),
								stock.getInnerCode(), stock.getStockCode(), stock.getStockName(),
								stock.getStockMarket());
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

}
