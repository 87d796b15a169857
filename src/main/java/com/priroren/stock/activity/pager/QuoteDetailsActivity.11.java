package com.priroren.stock.activity.pager;
import android.content.res.Configuration;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.priroren.stock.activity.basic.SystemBasicImageActivity;
import com.priroren.stock.data.entity.DetailFiveData;
import com.priroren.stock.data.entity.TradePositionData;
import com.priroren.stock.fragment.TradeFragment;
import com.priroren.stock.image.chart.ChartEventListener;
import com.priroren.stock.image.basic.StockFormatter;
import com.priroren.stock.position.PositionListener;
import com.priroren.stock.position.PositionNode;
import com.priroren.stock.position.QuoteMessageCodec;
import com.priroren.stock.position.QuoteSocketClient;
import com.priroren.stock.tool.StockTextAnimator;
import com.priroren.stock.tool.StringUtils;
import com.priroren.stock.ui.component.QuoteDetailsBuySellInfoView;
import com.priroren.stock.ui.component.QuoteDetailsTopInfoView;

/**
 * Screen for one quote: receives pushed position/quote messages and redraws price, change and
 * trade list in portrait or landscape layout.
 */
public class QuoteDetailsActivity extends SystemBasicImageActivity implements
		PositionListener, TradeFragment.TradeFragmentListener ,ChartEventListener {
	public class TitleHolder {
		// 列表头部展示的内容
		TextView textView;
	}

	public class ItemHolder {
		// 成交列表展示的内容
		RelativeLayout frameLayout;
		TextView textView;
		TextView textView2;
		TextView textView3;
	}

	QuoteDetailsTopInfoView topInfoView;
	QuoteDetailsBuySellInfoView buySellInfoView;

	/**
	 * 详情页控件
	 */

	private TextView priceView;
	private TextView changeView;
	private TextView changeRateTopView;
	private TextView highPriceView2;
	private TextView lowPriceView2;
	private TextView amplitudeView;

	private DetailFiveData detailFiveData;
	private TradeListAdapter detailsAdapter;

	private QuoteSocketClient marketListener;

	/**
	 * Trade-list rows shown; realtime prepending is applied only while this is 19.
	 */
	private int maxVisibleCount = 19;
	private boolean isSubscribed = false;
	private ListView detailsListView2;

	/**
	 * Parses one raw message, waits delayMillis on the worker thread, then applies the result on
	 * the UI thread, since views may only be touched there.
	 */
	class DelayedFetchTask implements Runnable {
		private final int delayMillis;
		private final String requestKey;

		public DelayedFetchTask(String requestKey, int delayMillis) {
			this.requestKey = requestKey;
			this.delayMillis = delayMillis;

		}

		@Override
		public void run() {
			// An interrupt during the sleep drops this update silently; no UI change is posted.
			try {
				PositionNode node = QuoteMessageCodec.parse(requestKey);
				// Parsing happens before the sleep, so the delay postpones only the screen update,
				// not the decode.
				Thread.sleep(delayMillis);
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (node != null) {
							// 104 / 103: realtime quote data for the page
							if (node.getLevel() == 104
									|| node.getLevel() == 103) {
								// Portrait updates the title bar when it is showing and otherwise
								// the top info view; landscape updates the detail price views
								// instead.
								if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
								if (titlePriceLayout.getVisibility() == View.VISIBLE) {
									StockTextAnimator.setNumberTextWithFade(
											titlePrice,
											StockFormatter.stripSign(node
													.getMarketValue()));
									StockTextAnimator.setTextWithFade(
											titleUpDown,
											StockFormatter.dashIfEmpty(node
													.getAvgCost()));
									StockTextAnimator.updateTextFade(
											titleUpDownRate,
											StockFormatter.dashIfEmpty(node
													.getTotalAsset()));
								} else {
									topInfoView
											.updateRealtimeQuote(node);	
								}

								if (buySellInfoView.getVisibility() == View.VISIBLE) {
									buySellInfoView
											.updateBuySellQueue(node);
								}
								if (node.getPositions() != null
										&& node.getPositions().size() > 0) {
									if (detailFiveData != null
											&& !StringUtils
													.isEmpty(detailFiveData
															.getDetailsList())
											&& detailFiveData.getDetailsList()
													.size() > 0) {
										// The rolling update only runs while the list is visible,
										// an adapter exists and maxVisibleCount is still 19;
										// otherwise incoming trades are ignored rather than
										// queued.
										if (detailsListView2.getVisibility() == View.VISIBLE	
												&& detailsAdapter != null
												&& maxVisibleCount == 19) {
											for (TradePositionData item : node
													.getPositions()) {
												// Each new trade goes to the top and the last row is
												// dropped, so the list length never changes; with
												// three incoming items the newest ends up first in
												// reverse arrival order. An empty list would make
												// the removal index -1, which the size check above
												// prevents.
												detailFiveData.getDetailsList()
														.add(0, item);
												detailFiveData.getDetailsList()
														.remove(detailFiveData
																.getDetailsList()
																.size() - 1);
											}
											detailsAdapter
													.notifyDataSetChanged();
										}
									}
								
								}
							}else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
								// Landscape text and colours are refreshed only while
								// timeImageView reports not ready.
								if(!timeImageView.isReady()){
								// Colour follows the sign of the change text, so price and change
								// share one colour and the rate uses its own value.
								priceView
								.setTextColor(StockFormatter
										.colorByChangeText(node
												.getAvgCost()));
						changeView
								.setTextColor(StockFormatter
										.colorByChangeText(node
												.getAvgCost()));
						changeRateTopView
								.setTextColor(StockFormatter
										.colorByChangeText(node
												.getTotalAsset()));

						StockTextAnimator.setNumberTextWithFade(
								priceView, StockFormatter.stripSign(node
										.getMarketValue()));
						StockTextAnimator.setTextWithFade(changeView,
								StockFormatter.dashIfEmpty(node
										.getAvgCost()));
						StockTextAnimator.updateTextFade(changeRateTopView,
								StockFormatter.dashIfEmpty(node
										.getTotalAsset()));
						// 可用 今日盈亏
						StockTextAnimator.updateTextFadeSmooth(highPriceView2,
								StockFormatter.stripSign(node.getAvailable()));
						StockTextAnimator.updateTextFadeInterp(lowPriceView2,
								StockFormatter.stripSign(node.getTodayProfit()));
						StockTextAnimator.updateTextFadeAlt(amplitudeView,
								node.getTotalAsset());
						
								if (detailFiveData != null
										&& !StringUtils
												.isEmpty(detailFiveData
														.getDetailsList())
										&& detailFiveData.getDetailsList()
												.size() > 0) {
									if (detailsListView2.getVisibility() == View.VISIBLE	
											&& detailsListView2.isShown()
											&& detailsAdapter != null
											&& maxVisibleCount == 19) {
										if(node.getPositions()!=null&&node.getPositions().size()>0){
										for (TradePositionData item : node
												.getPositions()) {
											detailFiveData.getDetailsList()
													.add(0, item);
											detailFiveData.getDetailsList()
													.remove(detailFiveData
															.getDetailsList()
															.size() - 1);
										}
										detailsAdapter
												.notifyDataSetChanged();
									}
								}
								
								}
							}
							}
							} else if (node.getLevel() == 2
									&& isSubscribed) {
								isSubscribed = false;
								sendQuoteRequest();
							} else if (node.getLevel() == -1) {
								// Level -1 ends the feed: the subscription flag is cleared and the
								// socket client is stopped if one exists.
								isSubscribed = false;
								if (marketListener != null) {
									marketListener.stop();
								}
							}
						}
					}
				});
			} catch (InterruptedException e) {
			}
		}

	}

}
