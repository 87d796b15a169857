/*
 * Builds and submits an investment note for one stock, with the stock's limits fetched from the
 * server. onCreate wires the views and text watchers, then sends request 315. Its reply, in
 * updateViewData, fills noteData and the min/max fields through fillNoteData. Until then those
 * fields stay at Java's default of zero. The watchers on the target-yield and stop-loss fields use
 * noteData's rate to show, in each other's hints, the value the other field may take. The publish
 * button checks every field against the same limits and the rate before sending request 317, whose
 * reply closes the screen on code "0".
 */
package com.priroren.stock.activity.pager;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.priroren.stock.R;
import com.priroren.stock.activity.basic.ActivityRequestContext;
import com.priroren.stock.activity.basic.SystemBasicScrollActivity;
import com.priroren.stock.data.helper.UserManager;
import com.priroren.stock.data.entity.KeyValueData;
import com.priroren.stock.data.entity.NoteData;
import com.priroren.stock.data.resolver.impl.NoteResolver;
import com.priroren.stock.tool.StringUtils;
import com.priroren.stock.tool.ToastTool;

import java.util.ArrayList;
import java.util.List;

/**
 * 创建投资笔记
 */
public class NoteCreateActivity extends SystemBasicScrollActivity {

	LayoutInflater layoutInflater;
	private View noteView;

	private TextView stockNameView;
	private TextView currentPriceView;
	private EditText cycleEdit;
	private EditText targetNumEdit;
	TextView profitLossTip;
	private EditText lossNumEdit;
	private TextView lossUnitView;
	private EditText tradeDescEdit;
	private Button publishBtn;

	NoteData noteData;
	RelativeLayout profitLayout;
	RelativeLayout stopLossLayout;
	/**
	 * Numeric limits parsed from noteData by fillNoteData; validation and the watchers compare
	 * against these rather than the strings.
	 */
	private double minExpectYield;
	private double maxExpectYield;
	private double minStopLossYield;
	private double maxStopLossYield;
	private int maxDays;
	private int minDays;
	private double defaultStopLossYield;

	@Override
	@SuppressLint("NewApi")
	protected void onCreate(Bundle savedInstanceState) {
		// The base class must create the title bar and scrollView first, because initViews uses
		// them.
		super.onCreate(savedInstanceState);
		// Views must exist before setListeners attaches watchers, and before refreshData's reply
		// calls fillNoteData.
		initViews();
		setListeners();
		refreshData();
	}

	private void initViews() {
		titleNameView.setText("创建投资笔记");
		titleRefreshBtn.setVisibility(View.GONE);

		layoutInflater = LayoutInflater.from(this);
		noteView = layoutInflater.inflate(R.layout.note_create, null);
		scrollView.addView(noteView);
		scrollView.setFillViewport(true);

		stockNameView = (TextView) noteView.findViewById(R.id.stock_name);
		currentPriceView = (TextView) noteView.findViewById(R.id.current_price);
		cycleEdit = (EditText) noteView.findViewById(R.id.cycle);

		targetNumEdit = (EditText) noteView.findViewById(R.id.target_num);
		profitLossTip = (TextView) noteView.findViewById(R.id.profit_loss_tip);
		lossNumEdit = (EditText) noteView.findViewById(R.id.loss_num);
		lossUnitView = (TextView) noteView.findViewById(R.id.loss_unit);
		tradeDescEdit = (EditText) noteView.findViewById(R.id.trade_desc);
		publishBtn = (Button) noteView.findViewById(R.id.publish_btn);

		profitLayout = (RelativeLayout) noteView.findViewById(R.id.profit_layout);
		stopLossLayout = (RelativeLayout) noteView.findViewById(R.id.stop_loss_layout);
		// Runs on every global layout pass of the tree, so both rows get their white background
		// again after each relayout.
		profitLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				profitLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.white_bg));
				stopLossLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.white_bg));
			}
		});
	}

	private void setListeners() {
		publishBtn.setOnClickListener(publishClickListener);
		cycleEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				try {
					// A value that is not an integer throws inside the try and is ignored, so only
					// a parsed number above maxDays is clamped.
					if (!StringUtils.isEmpty(s.toString()) && Integer.parseInt(s.toString()) > maxDays) {
						ToastTool.showToast("最大周期为" + maxDays + "天");
						// setText fires this watcher again, but the new value equals maxDays and
						// is not greater, so the second pass does nothing.
						cycleEdit.setText("" + maxDays);
						cycleEdit.setSelection(("" + maxDays).length());
					}
				} catch (Exception e) {

				}
			}
		});
		targetNumEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				try {
					if (StringUtils.isEmpty(s.toString())) {
						// With the target empty, the stop-loss hint goes back to the server's
						// default stop loss.
						lossNumEdit.setHint("默认" + noteData.getStopLossYield());
					} else {
						if (noteData != null) {
							double targetSelfYield = Double.parseDouble(s.toString());
							// 最大目标收益率
							double maxTargetSelfYield = Double.parseDouble(noteData.getMaxExpectYield());
							if (targetSelfYield > maxTargetSelfYield) {
								targetSelfYield = maxTargetSelfYield;
								// Replacing the text re-enters this watcher with the maximum
								// itself, which then goes on to compute the hint.
								targetNumEdit.setText(noteData.getMaxExpectYield());
								targetNumEdit.setSelection(noteData.getMaxExpectYield().length());
								ToastTool.showToast("最大目标收益率为：" + noteData.getMaxExpectYield() + "%");
							}
							// 输入任意收益率,换算合法的止损率
							double legalStopLossYield = StringUtils.divide(targetSelfYield, noteData.getRate(), 0, 1);
							// 最大止损率
							if (legalStopLossYield > maxStopLossYield) {
								legalStopLossYield = maxStopLossYield;
							}
							lossNumEdit.setHint("最大" + trimTrailingZeros("" + legalStopLossYield));
						}
					}
				} catch (Exception e) {

				}
			}
		});
		lossNumEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				try {
					if (StringUtils.isEmpty(s.toString())) {
						targetNumEdit.setHint(noteData.getMinExpectYield() + "~" + noteData.getMaxExpectYield());
					} else {
						if (noteData != null) {
							double stopLossYield = Double.parseDouble(s.toString());
							// 最大止损率
							double maxStopLossYield = Double.parseDouble(noteData.getMaxStopLossYield());
							if (stopLossYield > maxStopLossYield) {
								stopLossYield = maxStopLossYield;
								lossNumEdit.setText(noteData.getMaxStopLossYield());
								lossNumEdit.setSelection(noteData.getMaxStopLossYield().length());
								ToastTool.showToast("最大止损率为：" + noteData.getMaxStopLossYield() + "%");
							}
							// 输入任意止损率,换算合法的目标收益率
							double legalTargetSelfYield = StringUtils.multiply(stopLossYield, noteData.getRate(), 0, 0);
							// 最小目标收益率
							if (!(legalTargetSelfYield > minExpectYield)) {
								legalTargetSelfYield = minExpectYield;
							}
							targetNumEdit.setHint(trimTrailingZeros("" + legalTargetSelfYield) + "~" + noteData.getMaxExpectYield());
						}
					}
				} catch (Exception e) {

				}
			}
		});
		tradeDescEdit.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Lets the parent scroll container intercept again. Returning false leaves the
				// touch for the EditText's own handling.
				v.getParent().requestDisallowInterceptTouchEvent(false);
				return false;
			}
		});
		tradeDescEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// 获取文本总行数
				int count = tradeDescEdit.getLineCount();
				// Above 20 lines, one character is removed, either just before a collapsed cursor
				// or at the end of the text.
				if (count > 20) {
					String str = s.toString();
					// 获取当前光标的位置
					int selectionStart = tradeDescEdit.getSelectionStart();
					if (selectionStart == tradeDescEdit.getSelectionEnd() && selectionStart < str.length() && selectionStart >= 1) {
						// 删除光标前的一个字符
						str = str.substring(0, selectionStart - 1) + str.substring(selectionStart);
					} else {
						// 删除最后一个字符
						str = str.substring(0, s.length() - 1);
					}
					// setText calls this watcher again, so the shortened text is checked against
					// the line limit once more.
					tradeDescEdit.setText(str);
					int length = tradeDescEdit.getText().length();
					// 光标移到末尾
					tradeDescEdit.setSelection(length);
					return;
				}
			}
		});
	}

	View.OnClickListener publishClickListener = new View.OnClickListener() {
		@Override
		@Instrumented
		public void onClick(View v) {
			VdsAgent.onClick(this, v);
			// Checks run in order: cycle, target yield, stop loss, then the target/stop-loss
			// ratio. Only the first failing check shows a toast, and nothing is sent.
			if (v.getId() == R.id.publish_btn) {
				if (noteData == null) {
					return;
				}
				try {
					String cycle = cycleEdit.getText().toString();
					if (StringUtils.isEmpty(cycle)) {
						ToastTool.showToast("请填写笔记周期");
					} else {
						// A non-integer cycle throws here and the catch below shows a toast.
						int cycInt = Integer.parseInt(cycle);
						if (cycInt < minDays || cycInt > maxDays) {
							ToastTool.showToast("笔记周期为" + minDays + "至" + maxDays + "天");
						} else {
							String targetYield = targetNumEdit.getText().toString();
							if (StringUtils.isEmpty(targetYield)) {
								ToastTool.showToast("请填写目标收益率");
							} else {
								double inputYieldD = Double.parseDouble(targetYield);
								if (inputYieldD < minExpectYield) {
									ToastTool.showToast("最小收益率为：" + noteData.getMinExpectYield() + "%");
								} else if (inputYieldD > maxExpectYield) {
									ToastTool.showToast("最大收益率为：" + noteData.getMaxExpectYield() + "%");
								} else {
									String stopLossYield = lossNumEdit.getText().toString();
									if (StringUtils.isEmpty(stopLossYield)) {
										// An empty stop loss falls back to the server default, and
										// that value is what gets submitted.
										stopLossYield = defaultStopLossYield + "";
									}
									double stopLossYieldDouble = Double.parseDouble(stopLossYield);
									if (stopLossYieldDouble < minStopLossYield) {
										ToastTool.showToast("最小止损率为：" + noteData.getMinStopLossYield() + "%");
									} else if (stopLossYieldDouble > maxStopLossYield) {
										ToastTool.showToast("最大止损率为：" + noteData.getMaxStopLossYield() + "%");
									} else {
										String desc = tradeDescEdit.getText().toString();
										// 计算最小均衡收益率
										double legalInputYield = StringUtils.divide(Double.parseDouble(targetYield), Double.parseDouble(stopLossYield), 3);
										if (legalInputYield < noteData.getRate()) {
											ToastTool.showToast(noteData.getRateText() + "，请调整后再试");
										} else {
											// Both price fields are sent as "0"; only yields, days
											// and description come from the form.
											submitNote(cycle, targetYield, "0", stopLossYield, "0", desc);
										}
									}
								}
							}
						}
					}
				} catch (NumberFormatException e) {
					ThrowableExtension.printStackTrace(e);
					ToastTool.showToast("输入格式不正确，请检查后再试");
				} catch (Exception e) {
					ThrowableExtension.printStackTrace(e);
				}
			}
		}
	};

	@Override
	protected void pullDownRefresh() {
		refreshData();
	}

	@Override
	protected void setLayout() {
		setContentView(R.layout.commonscroll);
	}

	@Override
	protected void refreshData() {
		// Asks for the note limits of the stock identified by initRequest; the reply arrives in
		// updateViewData as request 315.
		List<KeyValueData> reqList = new ArrayList<KeyValueData>();
		reqList.add(new KeyValueData("id", initRequest.getId()));
		ActivityRequestContext requestContext = new ActivityRequestContext();
		requestContext.setRequestID(315);
		requestContext.setKeyValueDatas(reqList);
		addRequestToRequestCache(requestContext);
	}

	private void submitNote(String days, String expectYield, String expectPrice, String stopLossYield, String stopLossPrice, String description) {
		List<KeyValueData> reqList = new ArrayList<KeyValueData>();
		// The user token goes with the stock id so the server can attach the note to the current
		// user.
		reqList.add(new KeyValueData("usertoken", UserManager.getToken()));
		reqList.add(new KeyValueData("id", initRequest.getId()));
		reqList.add(new KeyValueData("days", days));
		reqList.add(new KeyValueData("expectYield", expectYield));
		reqList.add(new KeyValueData("expectPrice", expectPrice));
		reqList.add(new KeyValueData("stopLossYield", stopLossYield));
		reqList.add(new KeyValueData("stopLossPrice", stopLossPrice));
		reqList.add(new KeyValueData("description", description.trim()));
		ActivityRequestContext requestContext = new ActivityRequestContext();
		requestContext.setRequestID(317);
		requestContext.setKeyValueDatas(reqList);
		addRequestToRequestCache(requestContext);
	}

	@Override
	protected void updateViewData(int requestId, String content) {
		super.updateViewData(requestId, content);
		// Request 315 carries the limits; 317 is the reply to submitNote. Other ids only reach the
		// superclass.
		if (requestId == 315) {
			completeRefresh();
			// A null parse leaves the form empty and noteData null, so publishing then returns at
			// once.
			noteData = NoteResolver.parseNoteData(content);
			if (noteData != null) {
				fillNoteData();
			}
		} else if (requestId == 317) {
			NoteData messgeData = NoteResolver.parseNoteData(content);
			if (messgeData == null) {
				ToastTool.showToast("创建失败");
			} else {
				// Code "0" means the note was created, so the server message is shown and the
				// screen closes. Any other code shows the message and keeps the form open.
				if ("0".equals(messgeData.getCode())) {
					ToastTool.showToast(messgeData.getMessage());
					finish();
				} else {
					ToastTool.showToast(messgeData.getMessage());
				}
			}
		}
	}

	private void fillNoteData() {
		if (noteData != null) {
			try {
				// The values are parsed in sequence, so a failure keeps every limit parsed before
				// it.
				minStopLossYield = Double.parseDouble(noteData.getMinStopLossYield());
				maxStopLossYield = Double.parseDouble(noteData.getMaxStopLossYield());
				minDays = Integer.parseInt(noteData.getMinDays());
				maxDays = Integer.parseInt(noteData.getMaxDays());
				minExpectYield = Double.parseDouble(noteData.getMinExpectYield());
				maxExpectYield = Double.parseDouble(noteData.getMaxExpectYield());
				defaultStopLossYield = Double.parseDouble(noteData.getStopLossYield());
				targetNumEdit.setHint(noteData.getMinExpectYield() + "~" + noteData.getMaxExpectYield());
			} catch (Exception e) {
				// The fallback resets the days, expect-yield and default stop-loss values. The
				// stop-loss min/max keep whatever was parsed before the exception.
				minDays = 2;
				maxDays = 30;
				minExpectYield = 5.0;
				maxExpectYield = 200.0;
				defaultStopLossYield = 10.0;
				targetNumEdit.setHint("5~200");
			}
			stockNameView.setText(noteData.getStockName() + "（" + noteData.getStockCode() + "）");
			currentPriceView.setText("当前价格为" + noteData.getNowPrice() + "元（" + noteData.getUpdownRate() + "）");
			cycleEdit.setHint("最长" + maxDays);
			lossNumEdit.setHint("默认" + noteData.getStopLossYield());
			profitLossTip.setText(noteData.getRateText());
		}
	}

	/**
	 * Drops trailing zeros, then a trailing dot, but only when a dot appears after the first
	 * character. For example, "15.0" becomes "15" and "12.50" becomes "12.5", while "100" and ".5"
	 * stay unchanged.
	 */
	public String trimTrailingZeros(String v) {
		return (v.indexOf(".") > 0) ? (v.replaceAll("0+?$", "").replaceAll("[.]$", "")) : v;
	}
}
