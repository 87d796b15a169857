/*
 * Shows a margin-risk gauge for the user's foreign-market positions and lets the user try out
 * price moves with a slider on each row. refreshData sends request 362 for the chosen currency.
 * When it returns, updateViewData fills riskCaculator and posList, saves each position's current
 * price as its baseline, and draws the gauge. Moving a row's slider rewrites that position's
 * price, earn rate and change text, then recalculateRisk sums every position, converting each into
 * the chosen currency, to move the gauge needle. The reset button sends the request again, and the
 * new response replaces all slider edits with fresh data.
 */
package com.priroren.stock.activity.pager;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.priroren.stock.R;
import com.priroren.stock.activity.basic.ActivityRequestContext;
import com.priroren.stock.activity.basic.SystemBasicListActivity;
import com.priroren.stock.data.entity.TradeForeignBasicData;
import com.priroren.stock.data.entity.TradeForeignRiskCaculator;
import com.priroren.stock.data.entity.TradeForeignRiskCaculator.Pos;
import com.priroren.stock.data.helper.ActivityNavigator;
import com.priroren.stock.data.helper.ForeignTradeHelper;
import com.priroren.stock.data.helper.StockMarketUtil;
import com.priroren.stock.data.resolver.impl.ForeignTradeParser;
import com.priroren.stock.image.basic.StockFormatter;
import com.priroren.stock.tool.StringUtils;
import com.priroren.stock.ui.component.MessageDialog;
import com.priroren.stock.ui.component.RotateView;

import java.util.List;

public class RiskCaculatorActivity extends SystemBasicListActivity implements
		View.OnClickListener {
	private RotateView rotateView;
	private TradeForeignRiskCaculator riskCaculator;
	private List<Pos> posList;
	private ImageView titleDownImage;
	private LayoutInflater inflater;
	private PosAdapter adapter;

	/**
	 * Currency that position values are converted into. setupViews sets it, and refreshData sends
	 * it as the request id. A setting other than 0, 1 or 2 leaves it at "USD".
	 */
	private String currency = "USD";

	/**
	 * Taken from the launching request. A value of 1 makes the risk notice appear after every
	 * load, even with no short positions.
	 */
	int requestType = 0;

	/**
	 * Passed to the risk-notice dialog. Any message it receives, whatever its what value, finishes
	 * the activity.
	 */
	private Handler finishHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			if (msg.what == 0) {
				finish();
			} else {
				finish();
			}

		}
	};

	@Override
	protected void onItemClick2(int position) {

	}

	@Override
	protected void onRefresh() {

	}

	@Override
	protected void onLoadMore() {

	}

	@Override
	protected void setLayout() {
		setContentView(R.layout.header_risk_caculator);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (initRequest != null)
			requestType = initRequest.getType();
		// The order matters: setupViews uses the views found by initViews and sets currency, and
		// refreshData needs currency to build its request.
		initViews();
		setupViews();
		bindListeners();
		refreshData();
	}

	private void initViews() {
		rotateView = (RotateView) findViewById(R.id.rotateView); // 仪表盘
		titleDownImage = (ImageView) findViewById(R.id.titleDownImg);
	}

	private void setupViews() {
		talkBtn.setVisibility(View.VISIBLE);
		talkText.setText("重置");
		talkText.setTextColor(getResColor(R.color.color_first_text));
		titleNameView.setText("风险计算器");

		int userColor = ForeignTradeHelper.getCurrency((Context) this);
		if (userColor == 0) {
			currency = "HKD";
		} else if (userColor == 1) {
			currency = "USD";
		} else if (userColor == 2) {
			currency = "CNY";
		}

		titleDownImage.setVisibility(View.VISIBLE);
		titleDownImage.setPadding(10, 10, 10, 10);
		titleDownImage.setImageResource(R.drawable.question_mark_small);
		inflater = LayoutInflater.from(this);
		adapter = new PosAdapter();
		listView.setAdapter(adapter);
		disablePullRefresh();
		stopLoadMore();
	}

	private void bindListeners() {
		titleDownImage.setOnClickListener(this);
		talkBtn.setOnClickListener(this);
	}

	/**
	 * Turns a stress percentage into a needle angle from -90 to 90. The range 0..alert fills the
	 * left half and alert..100 fills the right half. Example: with alert 50, percent 50 and excess
	 * 25, the angle is 90/50*50 + 90/50*25 = 135, and subtracting 90 gives 45. With percent 25 and
	 * excess 0, the angle is 45 - 90 = -45.
	 */
	private void updateGaugeAngle(double alert, double percent, double excess) {
		double angle = StringUtils.add(
				StringUtils.multiply(
						StringUtils.divide(90.0, alert, 4), percent),
				StringUtils.multiply(
						StringUtils.divide(
								90.0,
								StringUtils
										.subtract(Double.valueOf(100.0), Double.valueOf(alert)).doubleValue(),
								4), excess));
		rotateView.angle = (int) (angle - 90.0);
		// Clamps the needle so inputs outside 0..100 cannot swing it off the dial.
		if (rotateView.angle > 90)
			rotateView.angle = 90; 
		if (rotateView.angle < -90)
			rotateView.angle = -90;
		
		rotateView.invalidate();

	}

	@Override
	protected void refreshData() {
		ActivityRequestContext requestConext = new ActivityRequestContext();
		requestConext.setRequestID(362);
		requestConext.setId(currency);
		addRequestToRequestCache(requestConext);
	}

	@Override
	protected void updateViewData(int id, String result) {
		super.updateViewData(id, result);
		// A null basic result or a non-zero error number returns silently and leaves the current
		// screen as it is. Parsing errors are caught below with the same effect.
		if (id == 362) {
			try {
				TradeForeignBasicData basicData = ForeignTradeParser
						.parseTradeBasic(result);
				if (basicData != null) {
					int errorNo = basicData.getErrorNo();
					if (errorNo != 0) {
						return;
					}
				} else {
					return;
				}
				riskCaculator = ForeignTradeParser.parseRiskCalculator(result);
				posList = riskCaculator.getPoslist();
				// Must run before refreshRiskGauge and any slider change, because both read each
				// position's original price as the baseline for its risk.
				applyOriginalPrices();
				adapter.notifyDataSetChanged();
				refreshRiskGauge();
				// The risk notice appears when requestType is 1 or the account holds a short
				// position. It is built with finishHandler, so its messages end the activity.
				if (1 == requestType
						|| riskCaculator.getHasshortpos().equals("1")) {
					MessageDialog dialog = new MessageDialog(this, 0,
							finishHandler, false, null,
							riskCaculator.getRiskmind(), false);
					if (!(dialog instanceof Dialog)) {
						dialog.show();
					} else {
						VdsAgent.showDialog((Dialog) dialog);
					}
				}
			} catch (Exception e) {
				ThrowableExtension.printStackTrace(e);
			}
		}
	}

	@Override
	@Instrumented
	public void onClick(View view) {
		VdsAgent.onClick(this, view);
		switch (view.getId()) {
		case R.id.talkBtn:
			// Acts as the reset: the new response overwrites posList and the baselines, and the
			// list scrolls back to the top.
			refreshData();
			listView.setSelection(0);
			break;
		case R.id.titleDownImg:
			// The help dialog uses the URL from the last loaded result, so it does nothing until
			// the first response has arrived.
			if (riskCaculator != null) {

				MessageDialog dialog = new MessageDialog(this, 0,
						detailHandler, false, "风险计算器",
						riskCaculator.getRiskcalcurl());
				if (!(dialog instanceof Dialog)) {
					dialog.show();
				} else {
					VdsAgent.showDialog((Dialog) dialog);
				}
			}
			break;
		}
	}

	/**
	 * Saves each position's server price as its original price so the prices the sliders change
	 * can be compared against it.
	 */
	private void applyOriginalPrices() {
		if (posList == null || posList.isEmpty()) {
			return;
		}

		for (Pos pos : posList) {
			pos.setOriginalPrice(pos.getNowprice());
		}
	}

	/**
	 * Slider progress runs 0..200, with 100 meaning no change, and each step is one percent of the
	 * previous close. Example: progress 130 with a previous close of 10 gives +30, a price of 10 +
	 * 30*10/100 = 13 and the change text "+30.00%". With a cost price of 10, that gives an earn
	 * rate of (13-10)/10*100 = 30.0 and the text "+30.0%". Progress 70 gives -30 and a price of 7.
	 */
	private void applySeekBarChange(SeekBar seekBar, int progress, int position,
			Pos pos, View itemView) {
		double nextPrice;
		String changePercent;
		if (progress > 100) {
			nextPrice = progress - 100;
			changePercent = "+" + StringUtils.formatDecimal(nextPrice + "", 2)
					+ "%";
		} else if (progress < 100) {
			nextPrice = Math.abs((progress - 100)) * -1;
			changePercent = StringUtils.formatDecimal(nextPrice + "", 2) + "%";
		} else {
			nextPrice = 0.0;
			changePercent = "0.00%";
		}

		double changeValue = StringUtils.multiply(Math.abs(nextPrice),
				Double.parseDouble(pos.getPreclosepx()));
		double changeResult = StringUtils.divide(changeValue, 100.0, 4);

		double preclosepx = Double.parseDouble(pos.getPreclosepx());
		if (nextPrice < 0.0) {
			preclosepx = StringUtils.subtract(preclosepx,
					Double.valueOf(changeResult));
		} else if (nextPrice > 0.0) {
			preclosepx = StringUtils.add(preclosepx,
					Double.valueOf(changeResult));
		}

		double costprice = pos.getCostprice();
		double temp = StringUtils.subtract(Math.abs(preclosepx),
				Double.valueOf(costprice)).doubleValue();
		double percentt = StringUtils.divide(temp, costprice, 4);
		double earnnrate = StringUtils.multiply(percentt, 100.0);
		// Only a price strictly above cost gets the "+" prefix. A loss already carries its minus
		// sign from the negative rate.
		if (Math.abs(preclosepx) > costprice) {
			pos.setEarnrate("+" + earnnrate + "%");
		} else {
			pos.setEarnrate(earnnrate + "%");
		}

		// Signs are stripped because the stored price is always shown and parsed as an unsigned
		// number.
		pos.setNowprice(String.valueOf(preclosepx).replace("-", "")
				.replace("+", ""));
		pos.setUpdownrate(changePercent);
		// Updates the row's views in place through its holder instead of refreshing the whole
		// list.
		PosViewHolder holder = (PosViewHolder) itemView.getTag();
		posList.set(position, pos);
		holder.earnRate.setText(pos.getEarnrate());
		holder.earnRate.setTextColor(StockFormatter.colorByChangeText(pos
				.getEarnrate()));
		holder.nowPrice.setText(pos.getNowprice());
		holder.nowPrice.setTextColor(StockFormatter.colorByChangeText(pos
				.getUpdownrate()));
		holder.upDownRate.setText(changePercent);
		holder.upDownRate.setTextColor(StockFormatter.colorByChangeText(pos
				.getUpdownrate()));

		recalculateRisk(Math.abs(preclosepx), position);
	}

	/**
	 * Works the gauge out again with one price overridden at index. For each position, risk is
	 * (new - original) * quantity and value is new price * quantity. Both are weighted by 1 - mmr
	 * and converted into the chosen currency. The needle's text is el plus the total risk, rounded
	 * to 2 places. The stress is 100 * (amount / totalPrice + 1). Example: amount -500 and
	 * totalPrice 1000 give 100 * 0.5 = 50.
	 */
	private void recalculateRisk(double newNowprice, int index) {

		double el = Double.parseDouble(this.riskCaculator.getEl());
		double amount = Double.parseDouble(riskCaculator.getAmount());
		double totalPrice = 0.0, totalRisk = 0.0;
		for (int i = 0; i < posList.size(); i++) {
			Pos pos = posList.get(i);
			double value = StringUtils.subtract(1.0, Double.parseDouble(pos.getMmr()));
			double pPrice = Double.parseDouble(pos.getOriginalPrice().replace("+","").replace("-", ""));
			double nPrice = Double.parseDouble(pos.getNowprice().replace("+","").replace("-", ""));
			if (i == index) {
				nPrice = newNowprice;
			}
			double risk = StringUtils.multiply(StringUtils.subtract(nPrice, pPrice).doubleValue(), Double.parseDouble(pos.getQuantity()));
			totalRisk += convertCurrency(pos, StringUtils.multiply(risk,value));
			double price = StringUtils.multiply(nPrice, Double.parseDouble(pos.getQuantity()));
			totalPrice += convertCurrency(pos, StringUtils.multiply(price,value));
		}
		rotateView.elText = "" + StringUtils.divide(StringUtils.add(el, totalRisk).doubleValue(),1.0, 2);

		// Skips the gauge update when the weighted total is zero, so the division never runs with
		// a zero divisor.
		if (totalPrice != 0) {
			double perStress = StringUtils.multiply(100.0, StringUtils.divide(amount,totalPrice, 4) + 1.0);
			// The gauge gets the unclamped percentage for display. Only the copy used for the
			// angle is clamped to 0..100 and split at the alert line.
			rotateView.percent = perStress;
			double alert = Double.parseDouble(riskCaculator.getAlert());
			rotateView.alertValue = alert;

			if (perStress < 0)
				perStress = 0;
			if (perStress > 100)
				perStress = 100;
			double alertDelta = 0;
			if (perStress >= alert) {
				alertDelta = perStress - alert;
				perStress = alert;
			}
			updateGaugeAngle(alert, perStress, alertDelta);
		}
		rotateView.invalidate();
	}

	/**
	 * Picks the rate by the position's market. HK uses the HKD rates, US the USD rates and SH the
	 * CNY rates. No conversion happens when the market already matches the chosen currency, and
	 * values from any other market pass through unchanged.
	 */
	private double convertCurrency(Pos pos, double value) {
		String market = pos.getMarket();
		if ("HK".equals(market)) {
			if (!"HKD".equals(currency)) {
				if ("USD".equals(currency)) {
					value = StringUtils.multiply(value, Double.parseDouble(riskCaculator.getHkdToUsd()));
				} else if ("CNY".equals(currency)) {
					value = StringUtils.multiply(value, Double.parseDouble(riskCaculator.getHkdToCny()));
				}
			}
		} else if ("US".equals(market)) {
			if ("HKD".equals(currency)) {
				value = StringUtils.multiply(value, Double.parseDouble(riskCaculator.getUsdToHkd()));
			} else if ("USD".equals(currency)) {
			} else if ("CNY".equals(currency)) {
				value = StringUtils.multiply(value, Double.parseDouble(riskCaculator.getUsdToCny()));
			}
		} else if ("SH".equals(market)) {
			if ("HKD".equals(currency)) {
				value = StringUtils.multiply(value, Double.parseDouble(riskCaculator.getCnyToHkd()));
			} else if ("USD".equals(currency)) {
				value = StringUtils.multiply(value, Double.parseDouble(riskCaculator.getCnyToUsd()));
			} else if ("CNY".equals(currency)) {
			}
		}
		return value;
	}

	/**
	 * Draws the gauge from freshly loaded data. It uses el and its URL as sent by the server and
	 * sums only the weighted position values. It does not clamp the percentage, which leaves the
	 * angle clamp in updateGaugeAngle as the only limit.
	 */
	private void refreshRiskGauge() {
		if (riskCaculator != null) {
			rotateView.elText = riskCaculator.getEl();
			rotateView.elUrl = riskCaculator.getElurl();
			double amount = Double.parseDouble(riskCaculator.getAmount());
			double totalPrice = 0;
			if (posList != null && !posList.isEmpty()) {
				for (int i = 0; i < posList.size(); i++) {
					Pos pos = posList.get(i);
					double value = StringUtils.subtract(1.0,Double.parseDouble(pos.getMmr()));
					double pPrice = Double.parseDouble(pos.getOriginalPrice().replace("+", "").replace("-", ""));
					double price = StringUtils.multiply(Double.parseDouble(pos.getNowprice().replace("+", "").replace("-", "")), 
							Double.parseDouble(pos.getQuantity()));
					totalPrice += convertCurrency(pos,StringUtils.multiply(price, value));
				}
			}

			if (totalPrice != 0) {
				double perStress = StringUtils.multiply(100.0, StringUtils.divide(amount,totalPrice, 4) + 1.0);
				rotateView.percent = perStress;
				double alert = Double.parseDouble(riskCaculator.getAlert());
				rotateView.alertValue = alert;
				double alertDelta = 0;
				if (perStress >= alert) {
					alertDelta = perStress - alert;
					perStress = alert;
				}
				updateGaugeAngle(alert, perStress, alertDelta);
			}
			rotateView.invalidate();
		}
	}

	/**
	 * Cached row views, stored as each row's tag so that getView and applySeekBarChange can reach
	 * them without looking them up again.
	 */
	public class PosViewHolder {
		LinearLayout itemLayout;
		TextView stockName;
		TextView earnRate;
		TextView marketImage;
		TextView marginRatio;
		TextView nowPrice;
		TextView upDownRate;
		SeekBar seekBar;
	}

	/**
	 * Builds one row per position with a slider for a trial price change. Rows are reused, so
	 * every bind sets the text and the listeners again.
	 */
	private class PosAdapter extends BaseAdapter {
		PosViewHolder holder = null;

		@Override
		public int getCount() {
			return posList == null ? 0 : posList.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			if (convertView == null) {
				convertView = inflater.inflate(
						R.layout.item_foreign_caculator, null);
				holder = new PosViewHolder();
				holder.itemLayout = (LinearLayout) convertView
						.findViewById(R.id.ll_stock_layout);
				holder.earnRate = (TextView) convertView
						.findViewById(R.id.tv_foreign_earnnrate);
				holder.marginRatio = (TextView) convertView
						.findViewById(R.id.tv_foreign_imr);
				holder.marketImage = (TextView) convertView
						.findViewById(R.id.tv_foreign_marketimg);
				holder.nowPrice = (TextView) convertView
						.findViewById(R.id.tv_foreign_nowv);
				holder.stockName = (TextView) convertView
						.findViewById(R.id.tv_foreign_stockname);
				holder.upDownRate = (TextView) convertView
						.findViewById(R.id.tv_foreign_updownrate);
				holder.seekBar = (SeekBar) convertView
						.findViewById(R.id.updownSeekBar);
				convertView.setTag(holder);
			} else {
				holder = (PosViewHolder) convertView.getTag();
			}
			final Pos pos = posList.get(position);
			final View rowView = convertView;
			if (pos != null) {
				StockFormatter.setMarketLabel(pos.getMarket(),
						holder.marketImage);
				holder.stockName.setText(pos.getStockName());
				holder.earnRate.setText(pos.getEarnrate());
				holder.upDownRate.setText(pos.getUpdownrate());
				holder.nowPrice.setText(pos.getNowprice().replace("+", "")
						.replace("-", ""));
				holder.marginRatio.setText(pos.getMmr());
				holder.nowPrice.setTextColor(StockFormatter
						.colorByChangeText(pos.getUpdownrate()));
				holder.earnRate.setTextColor(StockFormatter
						.colorByChangeText(pos.getEarnrate()));
				holder.upDownRate.setTextColor(StockFormatter
						.colorByChangeText(pos.getUpdownrate()));
				// Sets the slider from the signed change text. "+12.5%" becomes 12 and then
				// progress 112, capped at 200. "-12.5%" becomes |12 - 100| = 88. A change with no
				// sign sits at the 100 midpoint.
				int updownrate = (int) Double.parseDouble(pos.getUpdownrate()
						.replace("+", "").replace("-", "").replace("%", ""));
				holder.seekBar.setMax(200); // 充当position的滑块的区间
				int progress = 0;
				if (pos.getUpdownrate().startsWith("+")) {
					progress = updownrate + 100;
					if (progress <= 200) {
						holder.seekBar.setProgress(progress);
					} else {
						holder.seekBar.setProgress(200);
					}
				} else if (pos.getUpdownrate().startsWith("-")) {
					updownrate = Math.abs(updownrate - 100);
					if (updownrate <= 100) {
						holder.seekBar.setProgress(updownrate);
					} else {
						holder.seekBar.setProgress(0);
					}

				} else {
					holder.seekBar.setProgress(100);
				}

				// A new listener is set on each bind so that a reused row acts on its current
				// position. The fromUser check keeps the setProgress calls above from setting off
				// a recalculation.
				holder.seekBar
						.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
							@Override
							@Instrumented
							public void onStopTrackingTouch(SeekBar seekBar) {
								VdsAgent.onStopTrackingTouch(this, seekBar);
							}

							@Override
							public void onStartTrackingTouch(SeekBar seekBar) {

							}

							@Override
							public void onProgressChanged(SeekBar seekBar,
									int progress, boolean fromUser) {
								if (fromUser) {
									applySeekBarChange(seekBar, progress, position,
											pos, rowView);
								}
							}
						});
				// Tapping a row opens that stock's detail screen, using its detailed market, inner
				// code and symbol.
				holder.itemLayout.setOnClickListener(new View.OnClickListener() {
					@Override
					@Instrumented
					public void onClick(View view) {
						VdsAgent.onClick(this, view);
						ActivityNavigator
								.moveToStockOrFundPlain(
										StockMarketUtil.toMarketId(pos
												.getDetailedMarket()), pos
												.getInnercode(), pos.getSymbol(),
										pos.getStockName(),
										pos.getDetailedMarket());
					}
				});
			}
			return convertView;
		}
	}

	/**
	 * （详情）
	 */
	Handler detailHandler = new Handler() {
		// Only passed on to the help dialog opened from the title's question mark. It does nothing
		// beyond the default handling.
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
		}
	};

}
