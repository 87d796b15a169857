/*
 * An order confirmation dialog, 85% of the screen wide, that displays trade values passed in as
 * strings and reports the user's answer as an empty message on the given Handler: 1 to submit and
 * -1 to cancel. The constructor only stores the strings. onCreate inflates the layout and then
 * runs initViews, bindData and setListeners in that order, since binding and wiring use the views
 * found first. The cancel and submit buttons dismiss the dialog and send their code. A cancel of
 * the dialog sends -1 through the cancel listener, and the back key is taken in onKeyDown.
 */
package com.teldavan.library.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.teldavan.library.R;
import com.teldavan.library.util.CommonUtil;

public class OrderConfirmDialog extends Dialog {
	private Context context;
	/**
	 * These strings are shown exactly as given; no formatting or parsing is done on them here.
	 */
	String margin,transactionCost,orderAmount,virtualTradeText;
	TextView marginValueText,transactionCostText,orderAmountText,virtualTradeView;
	private Handler handler;
	private int dialogWidth;
	private String dialogTitle;
	private String direction;
	private String stockName;
	private String stockPrice;
	private String stockAmount;
	private String stopLoss;
	private String stopEarn;
	private TextView directionView;
	private TextView stockNameView;
	private TextView stockAmountView;
	private RelativeLayout cancelLayout;
	private RelativeLayout submitLayout;
	private TextView titleView;
	private LinearLayout stopEarnLayout;
	private LinearLayout stopLossLayout;
	private TextView stopEarnQtyView;
	private TextView stopLossQtyView;

	public OrderConfirmDialog(Context context, Handler handler, String title, String direction, String stockName, String stockPrice, String stockAmount, String stopLoss, String stopEarn, String margin, String transactionCost, String orderAmount, String virtualTradeText) {
		super(context, R.style.dialog);
		this.context = context;
		this.handler = handler;
		this.dialogTitle = title;
		this.direction = direction;
		this.stockName = stockName;
		this.stockPrice = stockPrice;
		this.stockAmount = stockAmount;
		this.stopLoss = stopLoss;
		this.stopEarn = stopEarn;
		this.margin = margin;
		this.transactionCost = transactionCost;
		this.orderAmount = orderAmount;
		this.virtualTradeText = virtualTradeText;
		DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
		// For example, a screen 720 pixels wide gives a dialog 612 pixels wide.
		dialogWidth = (int) (displayMetrics.widthPixels * 0.85);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		LayoutInflater inflater = LayoutInflater.from(context);
		setContentView(inflater.inflate(R.layout.dialog_foreign_order_confirm_dt, null));
		getWindow().setLayout(dialogWidth, LayoutParams.WRAP_CONTENT);
		initViews();
		bindData();
		setListeners();

	}
	private void initViews() {
		directionView = (TextView)findViewById(R.id.direction);
		stockNameView = (TextView) findViewById(R.id.stockName);
		stockAmountView = (TextView) findViewById(R.id.stockAmount);
		marginValueText = (TextView) findViewById(R.id.orderMarginValueText);
		transactionCostText = (TextView) findViewById(R.id.TransactionCostsValueTxt);
		orderAmountText = (TextView) findViewById(R.id.orderAmountValueTxt);
		virtualTradeView = (TextView)findViewById(R.id.virtualTradeTip);
		cancelLayout = (RelativeLayout)findViewById(R.id.cancelBtn);
		submitLayout = (RelativeLayout)findViewById(R.id.submitBtn);
		titleView = (TextView)findViewById(R.id.dialogTitle);
		stopEarnLayout = (LinearLayout) findViewById(R.id.stopEarnLlayout);
		stopLossLayout = (LinearLayout) findViewById(R.id.stopLossLlayout);
		stopEarnQtyView = (TextView) findViewById(R.id.stopEarnQtyTxt);
		stopLossQtyView = (TextView) findViewById(R.id.stopLossQtyTxt);
	}
	private void bindData() {
		// Text values are set as passed, so a null value shows as empty text.
		titleView.setText(dialogTitle);
		directionView.setText(direction);
		stockNameView.setText(stockName);
		stockAmountView.setText(stockAmount);
		// The stop-loss text is set without touching its row's visibility, while the stop-earn row
		// below is made visible only when it has text.
		stopLossQtyView.setText(stopLoss);

		if(!CommonUtil.isEmptyString(stopEarn)){
			stopEarnLayout.setVisibility(View.VISIBLE);
			stopEarnQtyView.setText(stopEarn);
		}

		marginValueText.setText(margin);
		transactionCostText.setText(transactionCost);
		orderAmountText.setText(orderAmount);

		// The virtual-trade tip is made visible only when there is text for it.
		if(!CommonUtil.isEmptyString(virtualTradeText)){
			virtualTradeView.setVisibility(View.VISIBLE);
			virtualTradeView.setText(virtualTradeText);
		}

		// Long names get a smaller font: a 24-character name is set at 11 sp and a 12-character
		// one at 15 sp. The size stays as laid out when the name is empty.
		if(!CommonUtil.isEmptyString(stockName)){
			if(stockName.length()>=20){
				stockNameView.setTextSize(11);
			}else{
				stockNameView.setTextSize(15);
			}
		}
	}
	/**
	 * Both buttons dismiss before sending their code. Because dismiss does not fire the cancel
	 * listener, each button press sends exactly one message.
	 */
	private void setListeners() {
		cancelLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				OrderConfirmDialog.this.dismiss();
				// These button listeners require a non-null handler.
				handler.sendEmptyMessage(-1);
			}
		});

		submitLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				OrderConfirmDialog.this.dismiss();
				handler.sendEmptyMessage(1);

			}
		});

		// This runs when the dialog is cancelled, not when it is dismissed, so the button paths
		// above do not reach it.
		this.setOnCancelListener(new OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialogInterface) {
				// Cancelling with a tap outside the dialog arrives here; the back key is answered
				// in onKeyDown below, which dismisses without a cancel.
				handler.sendEmptyMessage(-1);
			}
		});
	}
    @Override
    public boolean onKeyDown(int keyCode,  KeyEvent event) {
        // Sends -1 for the back key and dismisses the dialog itself, so that no cancel follows to
        // send -1 a second time.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && handler != null) {
            handler.sendEmptyMessage(-1);
            dismiss();
            return true;
        }
        // Other keys, and the back key when no handler is set, fall through to the default Dialog
        // handling.
        return super.onKeyDown(keyCode, event);
    }
}
