package com.priroren.stock.activity.pager;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.priroren.stock.R;
import com.priroren.stock.activity.basic.SystemBasicImageActivity;
import com.priroren.stock.data.helper.DeviceInfo;
import com.priroren.stock.data.helper.IndicatorConfig;
import com.priroren.stock.data.helper.PrefsHelper;
import com.priroren.stock.data.helper.StockMarketUtil;
import com.priroren.stock.data.helper.TabColorHelper;
import com.priroren.stock.data.helper.UserManager;
import com.priroren.stock.data.entity.HorizontalStockListData;
import com.priroren.stock.data.entity.IEntityData;
import com.priroren.stock.data.entity.QuoteDetailsStockSourceList;
import com.priroren.stock.data.entity.TradePositionData;
import com.priroren.stock.data.resolver.impl.StockDataContext;
import com.priroren.stock.fragment.TradeFragment;
import com.priroren.stock.fragment.trade.HKUSQuickSaleFragment;
import com.priroren.stock.image.event.NorsaTraEvent;
import com.priroren.stock.market.MarketPresenter;
import com.priroren.stock.market.MarketView;
import com.priroren.stock.tool.AnimUtil;
import com.priroren.stock.tool.BackgroundColorListener;
import com.priroren.stock.tool.DialogHelper;
import com.priroren.stock.tool.ListRowBuilder;
import com.priroren.stock.tool.ScreenshotUtil;
import com.priroren.stock.tool.ShareUploader;
import com.priroren.stock.tool.StringUtils;
import com.priroren.stock.tool.ToastTool;
import com.priroren.stock.ui.component.QuoteZSInfoView;
import com.priroren.stock.ui.component.StockFastReplyView;
import com.teldavan.library.network.RequestContext;
import com.teldavan.library.ui.stock.QuoteDetailStockActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;

public class QuoteDetailsActivity extends SystemBasicImageActivity implements MarketView,
		TradeFragment.TradeFragmentListener, NorsaTraEvent {

	private static int[] indicatorTextIds = { R.id.volText, R.id.macdText,
			R.id.kdjText, R.id.rsiText };

	RelativeLayout bottomTabLayout;
	LinearLayout tabLayout;

	ExecutorService executorService;

	public StockFastReplyView fastReplyView;

	public HKUSQuickSaleFragment buyQuickSaleFragment, sellQuickSaleFragment;

	StockListAdapter adapter;
	RelativeLayout stockHeadLayout;

	public int selectedTab;

	View arrowView1, arrowView2;
	LinearLayout topLayout;
	LinearLayout bottomLayout;

	private ImageView arrowImage;

	private LinearLayout infoLayout;

	private LinearLayout quoteInfoLayout;

	private RelativeLayout contentTopLayout;
	private LinearLayout contentContainer;

	private IEntityData stockData;

	private RelativeLayout itemTitle4Layout;
	private ImageView riseImage;
	private ImageView fallImage;

	private QuoteZSInfoView zsInfoView;
	private TradeFragment tradeFragment;
	private MarketPresenter marketListener;

	private List<StockDataContext> list1Data = new ArrayList<>();
	private List<StockDataContext> downStocks = new ArrayList<>();
	private List<StockDataContext> list3Data = new ArrayList<>();

	private String shareUploadUrl = "https://share.example/photo/sharestock.ashx";

	private int pageOffset3 = 0;
	private int pageOffset4 = 0;
	private boolean fragmentShown = false;

	private String sellText = "卖出";
	private String buyText2 = "买入";

	// 截取行情页面并拼接成分享图片，通过 messageHandler2 发出
	private void captureShareImage() {
		Bitmap bitmap = ScreenshotUtil.captureView(scrollView);
		if (bitmap == null) {
			ToastTool.showToast("截图分享失败");
		} else {
			DeviceInfo.dpToPx(25.0F, this);
			// Share height is the info, quote and chart-tab heights plus 20 dp and 44 dp of extra
			// space.
			int shareHeight = infoLayout.getHeight() + quoteInfoLayout.getHeight() + this.chartTabLayout.getHeight()
					+ DeviceInfo.dpToPx(20.0F, this) + DeviceInfo.dpToPx(44.0F, this);
			// Crop height is clamped to the bitmap height so createBitmap stays inside its bounds.
			// For example, with a 1800 px capture and a 2000 px sum, 1800 is used.
			int cropHeight = shareHeight > bitmap.getHeight() ? bitmap.getHeight() : shareHeight;
			Bitmap bitmap1 = Bitmap.createBitmap(bitmap, 0, 0, DeviceInfo.screenWidth, cropHeight);
			if (bitmap != null && !bitmap.isRecycled()) {
				// The full capture is recycled right after cropping to free memory. bitmap1 is a
				// separate bitmap and stays valid.
				bitmap.recycle();
			}
			Bitmap bitmap2 = ScreenshotUtil.captureView(titleBarView);
			if (bitmap2 == null) {
				ToastTool.showToast("截图分享失败");
			} else {
				// The title bar is placed above the cropped content. Both source bitmaps are
				// recycled once merged, and the merged one once the mark is added.
				Bitmap bitmap3 = ScreenshotUtil.mergeVertical(bitmap2, bitmap1);
				if (bitmap2 != null && !bitmap2.isRecycled()) {
					bitmap2.recycle();
				}
				if (bitmap1 != null && !bitmap1.isRecycled()) {
					bitmap1.recycle();
				}
				Bitmap bitmap4 = ScreenshotUtil.addShareMark(bitmap3,
						StockMarketUtil.isHkType(stockMark) || stockMark.equals("7") || "8".equals(stockMark));
				if (bitmap3 != null && !bitmap3.isRecycled()) {
					bitmap3.recycle();
				}
				// The compressed result goes to messageHandler2 with what = 10001, which is how
				// the handler recognises it.
				Bitmap bitmap5 = ScreenshotUtil.compressBitmap(bitmap4, 200);
				Message message = new Message();
				message.obj = bitmap5;
				message.what = 10001;
				messageHandler2.sendMessage(message);
			}
		}
	}

	private void uploadShareImage(String path) {
		// The dialog is shown before the upload. The upload runs on a new thread and reports back
		// through messageHandler2.
		showDialog(0);
		new Thread(new Runnable() {
			@Override
			public void run() {
				ShareUploader.upload(new File(path), QuoteDetailsActivity.this.shareUploadUrl,
						UserManager.getUserToken(), QuoteDetailsActivity.this.innerCode,
						QuoteDetailsActivity.this.messageHandler2);
			}
		}).start();
	}

	private void refreshTitleBar() {
		// Posted to scrollView so the location is read after layout.
		scrollView.post(new Runnable() {
			public void run() {
				int[] location = new int[2];
				contentTopLayout.getLocationOnScreen(location);
				// A top edge at or above the screen top means the header has scrolled away, so the
				// price replaces the stock name in the title. The animation plays only when the
				// visible state actually changes.
				if (location[1] <= 0) {
					if (!titlePriceLayout.isShown()) {
						AnimUtil.startViewAnimation(QuoteDetailsActivity.this, titleStockLayout,
								R.anim.bottom_out);
						AnimUtil.startViewAnimation(QuoteDetailsActivity.this, titlePriceLayout,
								R.anim.bottom_in);
					}

					titleStockLayout.setVisibility(View.GONE);
					titlePriceLayout.setVisibility(View.VISIBLE);
				} else {
					if (!titleStockLayout.isShown()) {
						AnimUtil.startViewAnimation(QuoteDetailsActivity.this, titleStockLayout,
								R.anim.top_in);
						AnimUtil.startViewAnimation(QuoteDetailsActivity.this, titlePriceLayout,
								R.anim.top_out);
					}

					titleStockLayout.setVisibility(View.VISIBLE);
					titlePriceLayout.setVisibility(View.GONE);
				}

				contentTopLayout.postInvalidate();
				titleStockLayout.postInvalidate();
				titlePriceLayout.postInvalidate();
			}
		});
	}

	@Override
	public void showUpdateToast(boolean success, int type) {
		StringBuffer buffer = new StringBuffer();
		buffer.append("个股");
		if (success) {
			buffer.append("行情更新成功");
		} else {
			buffer.append("行情更新失败");
		}
		titleStockInfo.setTextColor(Color.parseColor("#CCFFFFFF"));
		titleStockInfo.setText(buffer.toString());
		titleStockLayout.setVisibility(View.GONE);
		titleStockInfo.setVisibility(View.VISIBLE);
		// The update message is shown for 1 second in place of the stock title, then the title
		// returns.
		titleStockInfo.postDelayed(new Runnable() {
			@Override
			public void run() {
				titleStockLayout.setVisibility(View.VISIBLE);
				titleStockInfo.setVisibility(View.GONE);
			}
		}, 1000L);
	}

	public class ItemHolder {
		TextView nameView;
		TextView priceText;
		TextView changeText;
		RelativeLayout rowLayout;
	}

	public class TitleHolder {
		TextView textView;
	}

	// 排序标签在 null、"0"、"1" 之间循环切换
	private void onSortHeaderClick(View view) {
		if (view.getId() == R.id.itemTitle3Layout) {
			// When the other sort column holds a sort state, this column restarts its cycle from
			// null. The other column is always reset.
			if (itemTitle4Layout.getTag() != null) {
				view.setTag(null);
			}
			itemTitle4Layout.setTag(null);
			// Each click moves the tag null -> "0" -> "1" -> null. Every step sets the two page
			// offsets and asks for the ranking again before storing the next tag.
			if (view.getTag() == null) {
				riseImage.setVisibility(View.VISIBLE);
				riseImage.setImageResource(R.drawable.rise_img);
				fallImage.setVisibility(View.INVISIBLE);
				pageOffset3 = 15;
				pageOffset4 = 1;
				requestStockRanking();
				view.setTag("0");
			} else if (view.getTag() == "0") {
				riseImage.setVisibility(View.VISIBLE);
				riseImage.setImageResource(R.drawable.fall_img);
				fallImage.setVisibility(View.INVISIBLE);
				pageOffset3 = 15;
				pageOffset4 = 0;
				requestStockRanking();
				view.setTag("1");
			} else if (view.getTag() == "1") {
				riseImage.setVisibility(View.GONE);
				fallImage.setVisibility(View.VISIBLE);
				pageOffset3 = 6;
				pageOffset4 = 0;
				requestStockRanking();
				view.setTag(null);
			}
		}
	}

	public void loadTabStocks(int tabType) {

		if (list1Data != null && tabType == 1) {
			ListRowBuilder.fillStockRows((Activity) this, contentContainer,
					R.layout.stockitem1, list1Data, 2, newsClickListener);
		}
		if (downStocks != null && tabType == 2) {
			ListRowBuilder.fillStockRows((Activity) this, contentContainer,
					R.layout.stockitem1, downStocks, 3, newsClickListener);
		}

		if (list3Data != null && tabType == 3) {
			int type4 = 4;
			// Marks "6" and "8" use row type 39 for the third list; every other mark uses 4.
			if ("6".equals(stockMark) || "8".equals(stockMark)) {
				type4 = 39;
			}
			ListRowBuilder.fillStockRows((Activity) this, contentContainer,
					R.layout.stockitem1, list3Data, type4, newsClickListener);
		}

	}

	private void adjustTitleTextSize() {

		if (isBigFont()) {
			titleStockNameView.setTextSize(14.0f);
		}
	}

	public void showFastReply(String sendStockName) {
		fastReplyView.bindTopic(sendStockName);
		fastReplyView.replyEditText.requestFocus();
		// Showing the keyboard is posted so it runs after the focus request.
		messageHandler2.post(new Runnable() {

			@Override
			public void run() {
				StringUtils.showSoftKeyboard(
						QuoteDetailsActivity.this,
						fastReplyView.replyEditText);
			}
		});
		fastReplyView.sendLayout.postDelayed(new Runnable() {
			@Override
			public void run() {
				fastReplyView.sendLayout
						.setBackgroundResource(R.drawable.stocktopicbg);
			}
		}, 1500);
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	private class TradeListAdapter extends BaseAdapter {

		List<TradePositionData> trades;
		ItemHolder holder = null;
		LayoutInflater inflater;

		List<String> recentVolumes = new ArrayList<String>();

		public TradeListAdapter(List<TradePositionData> trades) {
			this.trades = trades;
			getLayoutInflater();
			inflater = LayoutInflater.from(QuoteDetailsActivity.this);
		}

		public void setTrades(List<TradePositionData> trades) {
			this.trades = trades;
		}

		public int getCount() {
			return trades == null ? 0 : trades.size();
		}

		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return 0;
		}

		public View getView(final int position, View view, ViewGroup arg2) {

			if (view == null) {

				holder = new ItemHolder();
				view = inflater.inflate(R.layout.detailfiveitem, null);

				holder.rowLayout = (RelativeLayout) view
						.findViewById(R.id.tradeRlayout);

				holder.nameView = (TextView) view.findViewById(R.id.tradeName);
				holder.priceText = (TextView) view
						.findViewById(R.id.tradePrice);
				holder.changeText = (TextView) view.findViewById(R.id.tradeVol);

				view.setTag(holder);

			} else {

				holder = (ItemHolder) view.getTag();
			}

			if (!StringUtils.isEmptyList(trades)) {
				TradePositionData trade = trades.get(position);
				if (trade != null) {
					holder.priceText.setTextSize(defaultType);
					holder.changeText.setTextSize(defaultType);
					holder.nameView.setTextSize(defaultType);
					holder.nameView.setText(trade.getTime());
					// Both signs are stripped from the price, so the column shows an unsigned
					// value. Direction comes from the volume colour.
					holder.priceText.setText(trade.getPrice().replace("+", "")
							.replace("-", ""));
					holder.changeText.setText(trade.getVol());

					// This stays 0 for trades that are neither "B" nor "S", so
					// BackgroundColorListener receives 0 as the flash colour for those rows.
					int renew = 0;
					// 判断是买入还是卖出
					if ("B".equals(trade.getBs())) {
						holder.changeText
								.setTextColor(getResColor(R.color.color_main_red));
						// ARGB value with alpha 0x33, a translucent tint of the buy colour used
						// for the row flash.
						renew = 0x33FF4C51;
						// 闪一下买入的颜色
					} else if ("S".equals(trade.getBs())) {
						holder.changeText
								.setTextColor(getResColor(R.color.color_profit_green_bg));
						// ARGB value with alpha 0x33, a translucent tint of the sell colour used
						// for the row flash.
						renew = 0x3322BB71;
						// 闪一下卖出的颜色
					}  else {
						holder.changeText
								.setTextColor(getResColor(R.color.color_first_text));
					}

					if (!StringUtils.isEmpty(trade.getDayvolume())) {
						// An empty history means this is the first row seen. Its day volume is
						// only recorded and no flash plays, so the initial fill does not animate.
						if (recentVolumes.size() > 0) {
							boolean isnew = false;
							// A row counts as already seen when its day volume matches any
							// remembered one. Only unseen volumes start the flash animation and
							// get remembered.
							for (int i = 0; i < recentVolumes.size(); i++) {
								if (recentVolumes.get(i).equals(
										trade.getDayvolume()))
									isnew = true;
							}

							if (!isnew) {
								Animation anim1 = AnimationUtils
										.loadAnimation(
												QuoteDetailsActivity.this,
												R.anim.stock_alpha_scoket);
								anim1.setAnimationListener(new BackgroundColorListener(
										holder.rowLayout, renew));
								holder.priceText.startAnimation(anim1);
								// The volume history is capped at 45 entries: at the cap the
								// oldest is dropped before the new one is added, so the list never
								// grows past 45.
								if (recentVolumes.size() == 45) {
									recentVolumes.remove(0);
								}
								recentVolumes.add(trade.getDayvolume());
							}
						} else {
							recentVolumes.add(trade.getDayvolume());
						}
					}
				}
			}

			return view;
		}
	}

	class StockListAdapter extends BaseAdapter {

		List<HorizontalStockListData.ListBean> stockList = new ArrayList<>();
		TitleHolder holder = null;
		LayoutInflater inflater;

		public StockListAdapter(List<HorizontalStockListData.ListBean> stockList) {
			this.stockList = stockList;
			getLayoutInflater();
			inflater = LayoutInflater.from(QuoteDetailsActivity.this);
		}

		@Override
		public int getCount() {
			return stockList == null ? 0 : stockList.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0L;
		}

		@Override
		public View getView(int position, View view, ViewGroup group) {
			if (view == null) {
				holder = new TitleHolder();
				view = inflater.inflate(R.layout.quote_details_stock_list_item, null);
				holder.textView = (TextView) view.findViewById(R.id.stock_name);
				view.setTag(holder);
			} else {
				holder = (TitleHolder) view.getTag();
			}
			HorizontalStockListData.ListBean bean = this.stockList.get(position);
			// The stock currently open is highlighted in blue, matched by innerCode.
			if (innerCode.equals(bean.getInnercode())) {
				holder.textView.setTextColor(getResColor(R.color.color_standard_blue));
			} else {
				holder.textView.setTextColor(getResColor(R.color.color_first_text));
			}
			holder.textView.setText(bean.getStockname());
			holder.textView.setOnClickListener(new View.OnClickListener() {
				@Override
				@Instrumented
				public void onClick(View clickedView) {
					VdsAgent.onClick(this, clickedView);
					onStockItemSelected(bean);
				}
			});
			return view;
		}
	}

	/**
	 * 设置行情图事件并刷新箭头显示状态
	 */
	private void initQuoteImages() {
		timeImageView.setNorsaTraEvent(this);

		waterLineView.setNorsaTraEvent(this);

		// The arrow shows only for CN stocks, non-trading or half-screen states, and only when
		// timeType is 0, 18 or 22.
		if ((StockMarketUtil.isCnType(stockMark) || isNoTrade || isHalfScreen)
				&& (timeType == 0 || timeType == 18 || timeType == 22)) {

			arrowImage.setVisibility(View.VISIBLE);

			if (IndicatorConfig.animationEnabled)
				arrowImage.setImageResource(R.drawable.market_quote_expand);
			else
				arrowImage.setImageResource(R.drawable.market_quote_close);

			playNorsaTraAnimation();

		} else {
			arrowImage.setVisibility(View.GONE);
		}
	}

	/**
	 * 切换展开状态
	 */
	private void toggleNorsaTraExpand() {

		// Flips the shared IndicatorConfig flag and the arrow icon together, then relays out and
		// redraws the chart.
		if (IndicatorConfig.animationEnabled) {
			IndicatorConfig.animationEnabled = false;
			arrowImage.setImageResource(R.drawable.market_quote_close);
		} else {
			IndicatorConfig.animationEnabled = true;
			arrowImage.setImageResource(R.drawable.market_quote_expand);
		}

		relayoutViews();
		resetChart();
	}

	/**
	 * 更新箭头显示的位置。
	 *
	 * @param marginDp
	 *            边距
	 */
	private void setNorsaTraMargin(float marginDp) {

		FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) arrowImage
				.getLayoutParams();

		layoutParams.setMargins(0, DeviceInfo.dpToPx(marginDp, this), 0, 0);

		arrowImage.setLayoutParams(layoutParams);
	}

	/**
	 * 首次进入时播放一次行情图切换动画。
	 */
	private void playNorsaTraAnimation() {

		// The flag is written as 1 after the first run, so the image-switch animation plays once
		// per install of the preference.
		int animationFlag = PrefsHelper.getInt2(this,
				"market_image_animation");

		if (animationFlag == 0) {
			AnimatorSet mAnimatorSet = new AnimatorSet();
			ObjectAnimator a1 = ObjectAnimator.ofInt(timeImageView,
					"changeImage", 10);
			ObjectAnimator a2 = ObjectAnimator.ofInt(waterLineView,
					"changeImage", 10);

			// Both image views animate together, starting after 500 ms and lasting 500 ms.
			mAnimatorSet.setDuration(500).setStartDelay(500);
			mAnimatorSet.play(a1).with(a2);
			mAnimatorSet.start();

			PrefsHelper.putInt(this, "market_image_animation", 1);
		}
	}

	private void forwardToTradeFragment(String stockCode) {

		// Empty codes are ignored. The code is forwarded only while the trade fragment is
		// attached.
		if (TextUtils.isEmpty(stockCode)) {
			return;
		}

		if (tradeFragment != null && tradeFragment.isAdded()) // 设置交易界面的股票代码
		{
			tradeFragment.setStockCode(stockCode);
		}
	}

	private void registerPasswordReceiver(boolean shouldRegister) {
		if (shouldRegister) {
			IntentFilter filter = new IntentFilter("com.niuguwang.action.password");
			registerReceiver(pwdReceiver, filter);
		} else {
			unregisterReceiver(pwdReceiver);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Unregistering pairs with registerPasswordReceiver(true).
		registerPasswordReceiver(false);

		if (marketListener != null) {
			marketListener.release();
		}

		if (executorService != null) {
			// Interrupts running tasks and drops the reference, so later null checks skip it.
			executorService.shutdownNow();
			executorService = null;
		}
		if (zsInfoView!=null){
			zsInfoView.updateMarquee();
		}

		// The shared horizontal stock list is replaced with an empty one when this page closes.
		QuoteDetailsStockSourceList.mHorizontalStockListData = new HorizontalStockListData();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (KeyEvent.KEYCODE_BACK == keyCode
				&& getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			// With the trade fragment shown in portrait, back removes it and consumes the key.
			if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT
					&& tradeFragment != null && tradeFragment.isAdded() && fragmentShown) {
				getSupportFragmentManager().beginTransaction()
						.remove(tradeFragment).commit();
				return true;
			}
			// While a real-trade quick sale is open, back removes the buy fragment, clears the
			// sell reference and returns false.
			if (sellQuickSaleFragment != null&&sellQuickSaleFragment.isRealTrade()) {
				if(buyQuickSaleFragment != null&&buyQuickSaleFragment.isAdded()) {
					getSupportFragmentManager().beginTransaction().remove(buyQuickSaleFragment).commit();
					sellQuickSaleFragment = null;
					fragmentShown = false;
					return false;
				}
			} else {
				super.onKeyDown(keyCode, event);
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onLoadEnd() {

		// When loading ends, the flag is forced to collapsed, whatever the user chose before.
		IndicatorConfig.animationEnabled = false;
		arrowImage.setImageResource(R.drawable.market_quote_close);

		relayoutViews();
		resetChart();
	}

	@Override
	public void onLoadStart(int timeType) {

		// Negative time types are treated as 0 before colouring the indicator tabs.
		if(timeType <0)  timeType =0;

		TabColorHelper.setTabTextColor(this, timeType, indicatorTextIds);
	}

	@Override
	public void onSelectionClear() {
	
	}

	@Override
	public void onScrollStart() {
	}

	@Override
	public void onScrollEnd() {

	}

	private void showStockActionDialog() {
		// Does nothing unless the user is logged in.
		if(!UserManager.checkLogin(QuoteDetailsActivity.this))return;
		boolean isELUSTrade = false;
		// Only HK or US stocks with loaded data read isDlp. Otherwise the dialog gets false.
		if((StockMarketUtil.isHkType(stockMark)||StockMarketUtil.isUsStock(stockMark))&&stockData != null) {
			isELUSTrade = stockData.isDlp();
		}
		DialogHelper.showTradeTypeDialog(buyText2,sellText,isELUSTrade,new DialogHelper.DialogClickListener() {
			@Override
			public void onDialogClick() {
				openBuySellFragment(0); // 买入
			}
		}, new DialogHelper.DialogClickListener() {
			@Override
			public void onDialogClick() {
				openBuySellFragment(1); // 卖出
			}
		}, new DialogHelper.DialogClickListener() {
			@Override
			public void onDialogClick() {
				RequestContext context = new RequestContext();
				context.setInnerCode(stockData.innerCode());
				context.setStockCode(stockData.stockCode());
				context.setStockName(stockData.stockName());
				context.setStockMark(stockData.stockMarkt());
				context.setTimeType(stockData.imageType());
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putSerializable("initRequest",context);
				intent.putExtras(bundle);
				intent.setClass(QuoteDetailsActivity.this, QuoteDetailStockActivity.class);
				// NEW_TASK is set because the start goes through the application context.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				MyApplication.getInstance().startActivity(intent);
			}
		});
	}

}
