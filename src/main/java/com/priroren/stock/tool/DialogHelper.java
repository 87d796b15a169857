/*
 * Builds and shows the app's dialogs and bottom sheets on top of a shared static activity. These
 * range from plain confirm and info boxes to the course purchase flow (pay date, coupon, coupon
 * exchange and pay way pickers), plus a trade password prompt and an ad image dialog. Most show
 * methods read currentActivity, so setActivity must be called first; the variants ending in In
 * take an Activity instead, though the coupon list adapter still reads currentActivity. The static
 * alertBuilder is rebuilt on each use, while currentDialog is shared by the subscribe, pay date
 * and trade password dialogs, so one can block or close another. The purchase dialogs pass choices
 * through static fields of CourseActions and report back through ResultCallback, whose argument
 * type differs per button.
 */
package com.priroren.stock.tool;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.priroren.stock.R;
import com.priroren.stock.activity.basic.ActivityRequestContext;
import com.priroren.stock.activity.basic.SystemBasicActivity;
import com.priroren.stock.activity.main.BbsActivity;
import com.priroren.stock.activity.main.DynamicActivity;
import com.priroren.stock.activity.main.GeniusActivity;
import com.priroren.stock.activity.main.GeniusActivity2;
import com.priroren.stock.activity.main.QuoteActivity1;
import com.priroren.stock.activity.main.TradeTabActivity;
import com.priroren.stock.activity.main.UserActivity;
import com.priroren.stock.activity.pager.BrokerOpenActivity;
import com.priroren.stock.activity.pager.LocalSearchActivity;
import com.priroren.stock.activity.pager.MatchActivity;
import com.priroren.stock.activity.pager.MyAlertActivity;
import com.priroren.stock.activity.pager.MyStockEditActivity;
import com.priroren.stock.activity.pager.SellStockActivity;
import com.priroren.stock.activity.pager.TradeCancelActivity;
import com.priroren.stock.activity.pager.TradePzAccountActivity;
import com.priroren.stock.activity.pager.TradeVirtualActivity1;
import com.priroren.stock.activity.pager.UserSettingActivity;
import com.priroren.stock.activity.pager.WebActivity;
import com.priroren.stock.data.entity.ADLinkData;
import com.priroren.stock.data.entity.CouponData;
import com.priroren.stock.data.entity.CouponListResponse;
import com.priroren.stock.data.entity.CourseDetailResponse;
import com.priroren.stock.data.entity.CoursePayDateData;
import com.priroren.stock.data.entity.FundTableData;
import com.priroren.stock.data.entity.KeyValueData;
import com.priroren.stock.data.entity.PayWayData;
import com.priroren.stock.data.helper.ADLinkManager;
import com.priroren.stock.data.helper.ActivityNavigator;
import com.priroren.stock.data.helper.CourseActions;
import com.priroren.stock.data.helper.ForeignTradeHelper;
import com.priroren.stock.data.helper.UserManager;
import com.priroren.stock.data.request.KeyValueRequest;
import com.priroren.stock.data.resolver.impl.CommonResponseParser;
import com.priroren.stock.network.RequestDispatcher;
import com.priroren.stock.ui.component.CoursePayDateAdapter;
import com.priroren.stock.ui.component.MultiGridView;
import com.priroren.stock.util.ScreenUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Executors;

import org.json.JSONObject;

/**
 * Holds no instance state. Every show method is static, and the three static fields below are
 * shared by all dialogs, so calls made from different screens affect each other. Each view and
 * dialog-button click handler first passes the event to VdsAgent before doing its own work.
 */
public class DialogHelper {

	/**
	 * Callback for showActionDialog. onConfirm runs when the submit area is tapped, before the
	 * dialog is cancelled; the cancel area closes the dialog without calling it.
	 */
	public interface ActionCallback {
		void onConfirm();
	}
	/**
	 * Context for nearly every dialog. It is set by setActivity and read when a dialog is built,
	 * and again later inside click handlers. A handler therefore acts on whatever activity was set
	 * last, which may not be the one that showed the dialog.
	 */
	private static SystemBasicActivity currentActivity;
	/**
	 * Replaced by a fresh AlertDialog.Builder at the start of each builder-based dialog, so
	 * settings from an earlier call do not carry over. In most methods both branches of the null
	 * check around the replacement end in the same state.
	 */
	private static AlertDialog.Builder alertBuilder;
	/**
	 * Dialog shared by showSubscribeDialog, showPayDateDialogIn and showTradePwdDialog.
	 * showSubscribeDialog skips showing while it is still showing. showTradePwdDialog returns
	 * early under the same condition once alertBuilder exists. showPayDateDialogIn dismisses
	 * whatever it holds before replacing it.
	 */
	private static Dialog currentDialog;

	/**
	 * The no-argument Handler constructor binds to the looper of the thread that first loads
	 * DialogHelper, so messages run on that thread. Message 0 hides the keyboard for the window
	 * token in obj; any other code is ignored. Because the message is queued, the hide runs after
	 * the posting click handler has returned, including its currentDialog.cancel() call.
	 */
	@SuppressLint("HandlerLeak")
	private static Handler messageHandler = new Handler() {

		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			switch (msg.what)
			{
			case 0:
				InputMethodManager m = (InputMethodManager) currentActivity
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				// hideSoftInputFromWindow only closes the keyboard for the window whose token is
				// carried in msg.obj. If the keyboard is already hidden, nothing changes.
				m.hideSoftInputFromWindow((IBinder) msg.obj, 0);
				break;

			default:
				break;
			}
		}

	};

	/**
	 * Must be called before any method that reads currentActivity. The reference is kept until the
	 * next call, and every later dialog and pending click handler uses it.
	 */
	public static void setActivity(SystemBasicActivity activity)
	{
		currentActivity = activity;
	}

	/**
	 * Shows a titled AlertDialog with content and a confirm button labelled sureBtnTxt, or the
	 * default label when that is null or empty, plus an optional cancel button. Any exception
	 * while building or showing is printed and swallowed, so the caller gets no signal of failure.
	 */
	public static void showConfirmDialog(String content, boolean isShowCancel, String sureBtnTxt)
	{
		try
		{
			// Either branch ends with a new builder on currentActivity, so nothing from a previous
			// dialog is reused.
			if (alertBuilder == null)
			{

				alertBuilder = new AlertDialog.Builder(currentActivity);

			} else
			{
				alertBuilder = null;

				alertBuilder = new AlertDialog.Builder(currentActivity);
			}

			alertBuilder.setTitle("提示");
			alertBuilder.setMessage(content);

			// With setCancelable(false), the back key and outside taps do not close the dialog;
			// only the buttons do.
			alertBuilder.setCancelable(false);
			String confirmBtnTxt = "确认";
			if (!StringUtils.isEmpty(sureBtnTxt)) confirmBtnTxt = sureBtnTxt;
			alertBuilder.setPositiveButton(confirmBtnTxt, new DialogInterface.OnClickListener() {
				@Override
				@Instrumented
				public void onClick(DialogInterface dialog, int which)
				{
					VdsAgent.onClick(this, dialog, which);
					// The confirm tap reaches currentActivity.onDialogClick only when the activity
					// set at click time is one of the listed screens. On any other screen the
					// dialog just closes. A screen that needs this callback has to be added to
					// this check.
					if (currentActivity instanceof MatchActivity || currentActivity instanceof SellStockActivity
							|| currentActivity instanceof DynamicActivity || currentActivity instanceof GeniusActivity
							|| currentActivity instanceof QuoteActivity1 || currentActivity instanceof UserActivity
							|| currentActivity instanceof BbsActivity

							|| currentActivity instanceof MyAlertActivity

							|| currentActivity instanceof MyStockEditActivity

							|| currentActivity instanceof TradeCancelActivity

							|| currentActivity instanceof UserSettingActivity

							|| currentActivity instanceof TradeVirtualActivity1

							|| currentActivity instanceof TradePzAccountActivity

							|| currentActivity instanceof LocalSearchActivity
							|| currentActivity instanceof GeniusActivity2)
					{
						currentActivity.onDialogClick();
					}
					dialog.dismiss();
				}
			});
			// Without isShowCancel the dialog has only the confirm button. Because it is not
			// cancelable, that button is then the only way to close it.
			if (isShowCancel)
				alertBuilder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					@Instrumented
					public void onClick(DialogInterface dialog, int which)
					{
						VdsAgent.onClick(this, dialog, which);
						dialog.dismiss();
					}
				});

			AlertDialog dialog = alertBuilder.create();

			// create() returns a non-null AlertDialog, so this instanceof test is false and the
			// dialog is shown through VdsAgent.showDialog. Most show methods below end with the
			// same pattern.
			if (!(dialog instanceof AlertDialog)) {
				dialog.show();
			} else {
				VdsAgent.showDialog(dialog);
			}
		} catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}

	/**
	 * 确定弹出框，含回调监听
	 */
	public static void showConfirmDialogWithListener(String content, boolean isShowCancel, final DialogClickListener listener)
	{
		// Works like showConfirmDialog, but with no title, a fixed confirm label, and the confirm
		// tap going to listener instead of the activity. listener must be non-null, because it is
		// called on confirm without a check.
		try
		{
			if (alertBuilder == null)
			{

				alertBuilder = new AlertDialog.Builder(currentActivity);

			} else
			{
				alertBuilder = null;

				alertBuilder = new AlertDialog.Builder(currentActivity);
			}

			alertBuilder.setMessage(content);

			alertBuilder.setCancelable(false);
			alertBuilder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
				@Override
				@Instrumented
				public void onClick(DialogInterface dialog, int which)
				{
					VdsAgent.onClick(this, dialog, which);
					listener.onDialogClick();
					dialog.dismiss();
				}
			});
			if (isShowCancel)
				alertBuilder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					@Instrumented
					public void onClick(DialogInterface dialog, int which)
					{
						VdsAgent.onClick(this, dialog, which);
						dialog.dismiss();
					}
				});

			AlertDialog dialog = alertBuilder.create();

			if (!(dialog instanceof AlertDialog)) {
				dialog.show();
			} else {
				VdsAgent.showDialog(dialog);
			}
		} catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}

	/**
	 * Three-way draft prompt built on its own local builder, so alertBuilder is untouched. Save
	 * calls listener, cancel only closes, and the neutral button finishes currentActivity.
	 * Standard AlertDialog buttons dismiss the dialog after their listener runs, so save needs no
	 * explicit dismiss. There is no try/catch, so a failure here reaches the caller.
	 */
	public static void showDraftDialog(String msgText, final DialogClickListener listener)
	{
		AlertDialog.Builder draftBuilder = new AlertDialog.Builder(currentActivity).setTitle("草稿箱").setMessage(msgText)
				.setPositiveButton("保存", new DialogInterface.OnClickListener() {
					@Override
					@Instrumented
					public void onClick(DialogInterface dialog, int which)
					{
						VdsAgent.onClick(this, dialog, which);
						listener.onDialogClick();
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					@Instrumented
					public void onClick(DialogInterface dialog, int whichButton)
					{
						VdsAgent.onClick(this, dialog, whichButton);
						dialog.cancel();
					}
				}).setNeutralButton("不保存", new DialogInterface.OnClickListener() {

					@Override
					@Instrumented
					public void onClick(DialogInterface dialog, int which)
					{
						VdsAgent.onClick(this, dialog, which);
						// overridePendingTransition is called right after finish so the given
						// enter and exit animations apply to this exit.
						currentActivity.finish();
						currentActivity.overridePendingTransition(R.anim.nochange_inout, R.anim.top_out);
					}
				});

		Dialog diaog = draftBuilder.create();
		if (!(diaog instanceof Dialog)) {
			diaog.show();
		} else {
			VdsAgent.showDialog(diaog);
		}

	}

	/**
	 * Custom-layout confirm dialog. Both buttons call their listener when it is non-null and then
	 * cancel the dialog. The root view is fixed at 300 dp wide.
	 */
	public static void showSimpleInfoConfirmDialog(String content, final DialogClickListener cancelListener, final DialogClickListener confirmListener, boolean isCenter)
	{
		// Null or empty content shows nothing and calls no listener.
		if (StringUtils.isEmpty(content)) return;
		try
		{
			LayoutInflater inflater = LayoutInflater.from(currentActivity);
			View view = inflater.inflate(R.layout.dialog_simple_info_confirm, null);
			final Dialog dialog = new Dialog(currentActivity, R.style.dialog);

			// 设置dialog宽度
			View rootView = view.findViewById(R.id.rootView);
			LinearLayout.LayoutParams rootParem = new LinearLayout.LayoutParams(ScreenUtil.dpToPx(300), LinearLayout.LayoutParams.WRAP_CONTENT);
			rootView.setLayoutParams(rootParem);
			// isCenter swaps the root background for a fully transparent color.
			if (isCenter) rootView.setBackgroundColor(Color.parseColor("#00000000"));
			dialog.setContentView(view);

			TextView contentTv = (TextView) view.findViewById(R.id.dialogContent);
			TextView cancelBtnTv = (TextView) view.findViewById(R.id.cancel_btn);
			TextView confirmBtnTv = (TextView) view.findViewById(R.id.confirm_btn);

			contentTv.setText(content);
			cancelBtnTv.setOnClickListener(new OnClickListener() {

				@Override
				@Instrumented
				public void onClick(View v)
				{
					VdsAgent.onClick(this, v);
					if (cancelListener != null) cancelListener.onDialogClick();

					dialog.cancel();
				}
			});
			confirmBtnTv.setOnClickListener(new OnClickListener() {

				@Override
				@Instrumented
				public void onClick(View v)
				{
					VdsAgent.onClick(this, v);
					if (confirmListener != null) confirmListener.onDialogClick();

					dialog.cancel();
				}
			});

			// The window gets a transparent background and is sized to the full display in pixels
			// (for example 1080 by 1920 on such a screen). The layout then decides where the 300
			// dp content sits.
			DisplayMetrics d = currentActivity.getResources().getDisplayMetrics();
			Window dialogWindow = dialog.getWindow();
			dialogWindow.setBackgroundDrawable(new ColorDrawable(0));
			LayoutParams lp = dialogWindow.getAttributes();
			lp.width = d.widthPixels;
			lp.height = d.heightPixels;
			dialogWindow.setAttributes(lp);
			if (!(dialog instanceof Dialog)) {
				dialog.show();
			} else {
				VdsAgent.showDialog(dialog);
			}
		} catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}

	/**
	 * Two-button dialog from dialoglayout with a title and a submit label. Submit calls
	 * currentActivity.onDialogClick and then cancels; cancel only closes. Unlike
	 * showConfirmDialog, this works for any SystemBasicActivity, not just listed screens.
	 */
	public static void showSubmitDialog(String title, String btnTxt)
	{
		try
		{
			LayoutInflater inflater = LayoutInflater.from(currentActivity);
			View view = inflater.inflate(R.layout.dialoglayout, null);

			if (alertBuilder == null)
			{

				alertBuilder = new AlertDialog.Builder(currentActivity);

			} else
			{
				alertBuilder = null;

				alertBuilder = new AlertDialog.Builder(currentActivity);
			}
			// The inflated view is the whole dialog body. The title and buttons come from it, not
			// from the builder.
			alertBuilder.setView(view);

			alertBuilder.setCancelable(false);

			TextView dialogTitle = (TextView) view.findViewById(R.id.dialogTitle);
			RelativeLayout cancelBtn = (RelativeLayout) view.findViewById(R.id.cancelBtn);
			RelativeLayout submitBtn = (RelativeLayout) view.findViewById(R.id.submitBtn);
			TextView submitText = (TextView) view.findViewById(R.id.submitText);
			String sureBtnText = "确认";
			if (!StringUtils.isEmpty(btnTxt)) sureBtnText = btnTxt;
			submitText.setText(sureBtnText);
			dialogTitle.setText(title);

			// The dialog is created before the click listeners are set so the anonymous listeners
			// can capture it as a final local.
			final AlertDialog dialog = alertBuilder.create();

			cancelBtn.setOnClickListener(new OnClickListener() {

				@Override
				@Instrumented
				public void onClick(View v)
				{
					VdsAgent.onClick(this, v);
					dialog.cancel();
				}
			});
			submitBtn.setOnClickListener(new OnClickListener() {

				@Override
				@Instrumented
				public void onClick(View v)
				{
					VdsAgent.onClick(this, v);
					currentActivity.onDialogClick();

					dialog.cancel();

				}
			});
			if (!(dialog instanceof AlertDialog)) {
				dialog.show();
			} else {
				VdsAgent.showDialog(dialog);
			}

		} catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}

	/**
	 * Uses the same layout as showSubmitDialog, with three differences: content goes into the
	 * title view, both labels fall back to defaults when empty, and submit calls
	 * callback.onConfirm instead of the activity. callback must be non-null.
	 */
	public static void showActionDialog(String content, String submitBtnText, String cancelBtnText,
			final ActionCallback callback)
	{
		try
		{
			LayoutInflater inflater = LayoutInflater.from(currentActivity);
			View view = inflater.inflate(R.layout.dialoglayout, null);

			if (alertBuilder == null)
			{

				alertBuilder = new AlertDialog.Builder(currentActivity);

			} else
			{
				alertBuilder = null;

				alertBuilder = new AlertDialog.Builder(currentActivity);
			}
			alertBuilder.setView(view);

			alertBuilder.setCancelable(false);

			TextView dialogTitle = (TextView) view.findViewById(R.id.dialogTitle);
			RelativeLayout cancelBtn = (RelativeLayout) view.findViewById(R.id.cancelBtn);
			RelativeLayout submitBtn = (RelativeLayout) view.findViewById(R.id.submitBtn);
			TextView submitTv = (TextView) view.findViewById(R.id.submitText);
			TextView cancelTv = (TextView) view.findViewById(R.id.canceText);

			String sureBtnStr = "确认";
			String cancelBtnStr = "取消";
			if (!StringUtils.isEmpty(submitBtnText)) sureBtnStr = submitBtnText;
			if (!StringUtils.isEmpty(cancelBtnText)) cancelBtnStr = cancelBtnText;

			submitTv.setText(sureBtnStr);
			cancelTv.setText(cancelBtnStr);
			// The title view carries the message text here; this layout has no separate content
			// view in use.
			dialogTitle.setText(content);

			final AlertDialog dialog = alertBuilder.create();

			cancelBtn.setOnClickListener(new OnClickListener() {
				@Override
				@Instrumented
				public void onClick(View v)
				{
					VdsAgent.onClick(this, v);
					dialog.cancel();
				}
			});
			submitBtn.setOnClickListener(new OnClickListener() {

				@Override
				@Instrumented
				public void onClick(View v)
				{
					VdsAgent.onClick(this, v);
					callback.onConfirm();

					dialog.cancel();

				}
			});
			if (!(dialog instanceof AlertDialog)) {
				dialog.show();
			} else {
				VdsAgent.showDialog(dialog);
			}

		} catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}

	/**
	 * Like showActionDialog, except the submit tap goes to currentActivity.onDialogClick. okText
	 * and cancelText fall back to the default labels when null or empty.
	 */
	public static void showTwoButtonDialog(String title, String okText, String cancelText)
	{
		try
		{
			LayoutInflater inflater = LayoutInflater.from(currentActivity);
			View view = inflater.inflate(R.layout.dialoglayout, null);

			if (alertBuilder == null)
			{

				alertBuilder = new AlertDialog.Builder(currentActivity);

			} else
			{
				alertBuilder = null;

				alertBuilder = new AlertDialog.Builder(currentActivity);
			}
			alertBuilder.setView(view);

			alertBuilder.setCancelable(false);

			TextView dialogTitle = (TextView) view.findViewById(R.id.dialogTitle);
			RelativeLayout cancelBtn = (RelativeLayout) view.findViewById(R.id.cancelBtn);
			RelativeLayout submitBtn = (RelativeLayout) view.findViewById(R.id.submitBtn);
			TextView submitText = (TextView) view.findViewById(R.id.submitText);

			TextView cancelTextView = (TextView) view.findViewById(R.id.canceText);

			String sureBtnStr = "确认";
			String cancelBtnStr = "取消";
			if (!StringUtils.isEmpty(okText)) sureBtnStr = okText;
			if (!StringUtils.isEmpty(cancelText)) cancelBtnStr = cancelText;

			submitText.setText(sureBtnStr);
			cancelTextView.setText(cancelBtnStr);

			dialogTitle.setText(title);

			final AlertDialog dialog = alertBuilder.create();

			cancelBtn.setOnClickListener(new OnClickListener() {

				@Override
				@Instrumented
				public void onClick(View v)
				{
					VdsAgent.onClick(this, v);
					dialog.cancel();
				}
			});
			submitBtn.setOnClickListener(new OnClickListener() {

				@Override
				@Instrumented
				public void onClick(View v)
				{
					VdsAgent.onClick(this, v);
					currentActivity.onDialogClick();

					dialog.cancel();

				}
			});
			if (!(dialog instanceof AlertDialog)) {
				dialog.show();
			} else {
				VdsAgent.showDialog(dialog);
			}

		} catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}

	/**
	 * One-button dialog with the layout's default button color and no listener.
	 */
	public static void showSingleDialog(String content, String titleText)
	{
		showSingleDialogWithColor(content, titleText, 0);
	}

	/**
	 * A resid of 0 keeps the layout's button color.
	 */
	public static void showSingleDialogWithColor(String content, String titleText, final int resid)
	{
		showSingleDialogWithListener(content,titleText,resid,null);
	}

	/**
	 * One-button dialog. The button calls listener when it is non-null, then cancels. Exceptions
	 * are printed and swallowed.
	 */
	public static void showSingleDialogWithListener(String content, String titleText, final int resid, final DialogClickListener listener){

		try {
			LayoutInflater inflater = LayoutInflater.from(currentActivity);
			View view = inflater.inflate(R.layout.singledialoglayout, null);

			if (alertBuilder == null) {

				alertBuilder = new AlertDialog.Builder(currentActivity);

			} else {
				alertBuilder = null;

				alertBuilder = new AlertDialog.Builder(currentActivity);
			}
			alertBuilder.setView(view);

			alertBuilder.setCancelable(false);

			TextView dialogTitle = (TextView) view.findViewById(R.id.dialogTitle);

			TextView dialogContent = (TextView) view.findViewById(R.id.dialogContent);
			RelativeLayout submitBtn = (RelativeLayout) view.findViewById(R.id.submitBtn);
			TextView submitText = (TextView) view.findViewById(R.id.submitText);

			// Only null hides the title. An empty string keeps an empty title view visible, unlike
			// showLinkInfoDialogIn, which hides on empty too.
			if (titleText == null) {
				dialogTitle.setVisibility(View.GONE);
			} else {
				dialogTitle.setText(titleText);
			}
			// A non-zero resid is resolved through currentActivity.getResColor and applied to the
			// button text.
			if (resid != 0) {
				int color = currentActivity.getResColor(resid);

				submitText.setTextColor(color);
			}

			dialogContent.setText(content);

			final AlertDialog dialog = alertBuilder.create();

			submitBtn.setOnClickListener(new OnClickListener() {

				@Override
				@Instrumented
				public void onClick(View v) {
					VdsAgent.onClick(this, v);
					if (listener != null) listener.onDialogClick();

					dialog.cancel();

				}
			});

			if (!(dialog instanceof AlertDialog)) {
				dialog.show();
			} else {
				VdsAgent.showDialog(dialog);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}

	/**
	 * 信息提示加确认框
	 */
	public static void showInfoConfirmDialog(String content,
											 String title,String cancelBtnTxt,String confirmBtnTxt,
											 int cancelColor,int confirmColor,
											 final DialogClickListener cancelListener,
											 final DialogClickListener confirmListener){
		// Delegates to showLinkInfoDialogIn on currentActivity with no link.
		showInfoConfirmDialogIn(currentActivity,content,title,cancelBtnTxt,confirmBtnTxt,
				cancelColor,confirmColor,cancelListener,confirmListener);
	}

	/**
	 * 信息提示加确认框
	 */
	public static void showInfoConfirmDialogIn(Activity activity,
			String content, String title, String cancelBtnTxt, String confirmBtnTxt, int cancelColor,
			int confirmColor, final DialogClickListener cancelListener, final DialogClickListener confirmListener)
	{
		// Same as showLinkInfoDialogIn with linkTxt null, so the link view is hidden and
		// linkListener is not used.
		showLinkInfoDialogIn(activity, content, title, cancelBtnTxt, confirmBtnTxt, cancelColor, confirmColor, cancelListener, confirmListener, null, null);
	}

	/**
	 * 信息提示加确认框
	 */
	public static void showLinkInfoDialog(String content,
									 String title,String cancelBtnTxt,String confirmBtnTxt,
									 int cancelColor,int confirmColor,
									 final DialogClickListener cancelListener,
									 final DialogClickListener confirmListener,
										  String linkTxt,
										  final DialogClickListener linkListener){
		// Link variant bound to currentActivity instead of a passed activity.
		showLinkInfoDialogIn(currentActivity,content,title,cancelBtnTxt,confirmBtnTxt,
				cancelColor,confirmColor,cancelListener,confirmListener,linkTxt,linkListener);
	}


	/**
	 * 信息提示加确认框
	 */
	public static void showLinkInfoDialogIn(Activity activity,
											String content, String title, String cancelBtnTxt, String confirmBtnTxt, int cancelColor,
											int confirmColor, final DialogClickListener cancelListener,
											final DialogClickListener confirmListener,
											String linkTxt,
											final DialogClickListener linkListener) {
		// Full-screen transparent dialog with optional title, cancel, confirm and link parts. Each
		// part is shown only when its text is non-empty. cancelColor and confirmColor are color
		// resource ids, read only for buttons that are shown. Buttons call their listener when it
		// is non-null and then cancel.
		try {
			LayoutInflater inflater = LayoutInflater.from(activity);
			View view = inflater.inflate(R.layout.dialog_simple_info_confirm_with_link, null);
			final Dialog dialog = new Dialog(activity, R.style.dialog);

			dialog.setContentView(view);

			TextView titleTv = (TextView) view.findViewById(R.id.dialogTitle);
			TextView contentTv = (TextView) view.findViewById(R.id.dialogContent);
			TextView cancelBtnTv = (TextView) view.findViewById(R.id.cancel_btn);
			TextView confirmBtnTv = (TextView) view.findViewById(R.id.confirm_btn);
			TextView linkTv = (TextView) view.findViewById(R.id.link_tv);
			View spaceLineView = view.findViewById(R.id.space_line);

			contentTv.setText(content);

			if (!StringUtils.isEmpty(title)) {
				titleTv.setVisibility(View.VISIBLE);
				titleTv.setText(title);
			}else{
				titleTv.setVisibility(View.GONE);
			}
			// Buttons are wired only when shown. An empty label hides the button, and its color
			// and listener are never read.
			if (!StringUtils.isEmpty(cancelBtnTxt)) {

				cancelBtnTv.setVisibility(View.VISIBLE);
				cancelBtnTv.setText(cancelBtnTxt);
				cancelBtnTv.setTextColor(activity.getResources().getColor(cancelColor));
				cancelBtnTv.setOnClickListener(new OnClickListener() {

					@Override
					@Instrumented
					public void onClick(View v) {
						VdsAgent.onClick(this, v);
						if (cancelListener != null) cancelListener.onDialogClick();

						dialog.cancel();
					}
				});
			}else{
				// The divider is hidden whenever either button is missing. For example, an empty
				// cancelBtnTxt with a confirm label leaves confirm alone with no separator.
				spaceLineView.setVisibility(View.GONE);
				cancelBtnTv.setVisibility(View.GONE);
			}
			if (!StringUtils.isEmpty(confirmBtnTxt)) {

				confirmBtnTv.setVisibility(View.VISIBLE);
				confirmBtnTv.setText(confirmBtnTxt);
				confirmBtnTv.setTextColor(activity.getResources().getColor(confirmColor));
				confirmBtnTv.setOnClickListener(new OnClickListener() {

					@Override
					@Instrumented
					public void onClick(View v) {
						VdsAgent.onClick(this, v);
						if (confirmListener != null) confirmListener.onDialogClick();

						dialog.cancel();
					}
				});

			}else{
				spaceLineView.setVisibility(View.GONE);
				confirmBtnTv.setVisibility(View.GONE);
			}

			// The link tap calls linkListener without closing the dialog. linkListener must be
			// non-null whenever linkTxt is non-empty, since it is called without a check.
			if (!StringUtils.isEmpty(linkTxt)) {
				linkTv.setVisibility(View.VISIBLE);
				linkTv.setText(linkTxt);
				linkTv.setOnClickListener(new OnClickListener() {

					@Override
					@Instrumented
					public void onClick(View v) {
						VdsAgent.onClick(this, v);
						linkListener.onDialogClick();
					}
				});
			}else{
				linkTv.setVisibility(View.GONE);
			}

			// Same full-display transparent window sizing as showSimpleInfoConfirmDialog, but
			// taken from the passed activity's metrics.
			DisplayMetrics d = activity.getResources().getDisplayMetrics();

			Window dialogWindow = dialog.getWindow();
			dialogWindow.setBackgroundDrawable(new ColorDrawable(0));
			LayoutParams lp = dialogWindow.getAttributes();
			lp.width = d.widthPixels;
			lp.height = d.heightPixels;
			dialogWindow.setAttributes(lp);
			if (!(dialog instanceof Dialog)) {
				dialog.show();
			} else {
				VdsAgent.showDialog(dialog);
			}
		}catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * One-button dialog that fills table_container with rows built from tables using
	 * item_fund_trade_detail_table. resid and a null title behave as in
	 * showSingleDialogWithListener, and the button only closes the dialog.
	 */
	public static void showFundTableDialog(List<FundTableData> tables,String titleText, final int resid) {
		// Returns early only when StringUtils.isEmpty reports both titleText and tables empty. A
		// title with no rows, or rows with no title, still shows.
		if(StringUtils.isEmpty(titleText)&&StringUtils.isEmpty(tables)) return;
		try {
			LayoutInflater inflater = LayoutInflater.from(currentActivity);
			View view = inflater.inflate(R.layout.singlelistdialoglayout, null);

			if (alertBuilder == null) {

				alertBuilder = new AlertDialog.Builder(currentActivity);

			} else {
				alertBuilder = null;

				alertBuilder = new AlertDialog.Builder(currentActivity);
			}
			alertBuilder.setView(view);

			alertBuilder.setCancelable(false);

			TextView dialogTitle = (TextView) view.findViewById(R.id.dialogTitle);

			LinearLayout table_container = (LinearLayout) view.findViewById(R.id.table_container);
			RelativeLayout submitBtn = (RelativeLayout) view.findViewById(R.id.submitBtn);
			TextView submitText = (TextView) view.findViewById(R.id.submitText);

			if (titleText == null) {
				dialogTitle.setVisibility(View.GONE);
			} else {
				dialogTitle.setText(titleText);
			}
			if (resid != 0) {
				int color = currentActivity.getResColor(resid);

				submitText.setTextColor(color);
			}

			// Rows are added to the container before the dialog is created, so they are in place
			// when it first appears.
			ListRowBuilder.fillFundTableRows(currentActivity, table_container, R.layout.item_fund_trade_detail_table, tables, 52, null);

			final AlertDialog dialog = alertBuilder.create();

			submitBtn.setOnClickListener(new OnClickListener() {

				@Override
				@Instrumented
				public void onClick(View v) {
					VdsAgent.onClick(this, v);
					dialog.cancel();
				}
			});

			if (!(dialog instanceof AlertDialog)) {
				dialog.show();
			} else {
				VdsAgent.showDialog(dialog);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * 信息提示框
	 */
	public static void showSimpleInfoDialog(String content){
		// Info box with one close button in a full-display transparent window. Null or empty
		// content shows nothing.
		if (StringUtils.isEmpty(content)) return;
		try
		{
			LayoutInflater inflater = LayoutInflater.from(currentActivity);
			View view = inflater.inflate(R.layout.dialog_simple_info, null);
			final Dialog dialog = new Dialog(currentActivity, R.style.dialog);
			dialog.setContentView(view);

			TextView contentTv = (TextView) view.findViewById(R.id.dialogContent);
			TextView confirmBtnTv = (TextView) view.findViewById(R.id.confirm_btn);

			contentTv.setText(content);
			confirmBtnTv.setOnClickListener(new OnClickListener() {

				@Override
				@Instrumented
				public void onClick(View v)
				{
					VdsAgent.onClick(this, v);
					dialog.cancel();
				}
			});

			DisplayMetrics d = currentActivity.getResources().getDisplayMetrics();
			Window dialogWindow = dialog.getWindow();
			dialogWindow.setBackgroundDrawable(new ColorDrawable(0));
			LayoutParams lp = dialogWindow.getAttributes();
			lp.width = d.widthPixels;
			lp.height = d.heightPixels;
			dialogWindow.setAttributes(lp);
			if (!(dialog instanceof Dialog)) {
				dialog.show();
			} else {
				VdsAgent.showDialog(dialog);
			}
		}catch (Exception ex) {
			ex.printStackTrace();
		}

	}

	/**
	 * Unlike the other full-screen info boxes, this window keeps its style's default size and
	 * background.
	 */
	public static void showBindPromptDialog(String content, final String extra){
		// Nothing is shown when UserManager.checkLogin returns true or when content is empty.
		if (UserManager.checkLogin(currentActivity)) return;
		if (StringUtils.isEmpty(content)) return;
		try
		{
			LayoutInflater inflater = LayoutInflater.from(currentActivity);
			View view = inflater.inflate(R.layout.dialog_simple_info2, null);
			final Dialog dialog = new Dialog(currentActivity, R.style.dialog);
			dialog.setContentView(view);

			TextView contentTv = (TextView) view.findViewById(R.id.dialogContent);
			TextView confirmBtnTv = (TextView) view.findViewById(R.id.confirm_btn);

			contentTv.setText(content);
			confirmBtnTv.setOnClickListener(new OnClickListener() {

				@Override
				@Instrumented
				public void onClick(View v)
				{
					VdsAgent.onClick(this, v);
					// When StringUtils.isWechatInstalled is true, extra goes to
					// StringUtils.copyToClipboard and StringUtils.openWechat is called. In every
					// case the dialog then closes.
					if (StringUtils.isWechatInstalled(currentActivity)) {
						StringUtils.copyToClipboard(extra, currentActivity);
						StringUtils.openWechat(currentActivity);
					}
					dialog.cancel();
				}
			});
			if (!(dialog instanceof Dialog)) {
				dialog.show();
			} else {
				VdsAgent.showDialog(dialog);
			}
		}catch (Exception ex) {
			ex.printStackTrace();
		}

	}

	/**
	 * 订阅弹出提示框
	 */
	public static void showSubscribeDialog(String title,String content,final String moreUrl,
										   String submitBtnText ,String cancelBtnText,boolean showCancel,final DialogClickListener listener){
		// Subscribe dialog with title, content, an optional more link, a submit button and an
		// optional cancel button. Submit calls listener when it is non-null and then closes.
		// Labels fall back to the default texts when empty.
		try {
			LayoutInflater inflater = LayoutInflater.from(currentActivity);
			View view = inflater.inflate(R.layout.dialog_subscribe, null);

			if (alertBuilder == null) {

				alertBuilder = new AlertDialog.Builder(currentActivity);

			} else {
				alertBuilder = null;

				alertBuilder = new AlertDialog.Builder(currentActivity);
			}
			alertBuilder.setView(view);

			alertBuilder.setCancelable(false);

			TextView dialogTitle = (TextView) view.findViewById(R.id.dialogTitle);
			TextView dialogContent = (TextView) view.findViewById(R.id.dialogContent);
			TextView more = (TextView) view.findViewById(R.id.more);

			RelativeLayout cancelBtn = (RelativeLayout) view.findViewById(R.id.cancelBtn);
			RelativeLayout submitBtn = (RelativeLayout) view.findViewById(R.id.submitBtn);
			TextView submitText = (TextView) view.findViewById(R.id.submitText);
			TextView cancelText = (TextView) view.findViewById(R.id.cancelText);

			View spaceView =  view.findViewById(R.id.space_view);

			String submitStr = "确认";
			String cancelStr = "取消";

			if (!StringUtils.isEmpty(submitBtnText)) submitStr = submitBtnText;
			if (!StringUtils.isEmpty(cancelBtnText)) cancelStr = cancelBtnText;

			// The more link appears only for a non-empty moreUrl. It opens WebActivity for that
			// URL through currentActivity and leaves the dialog open.
			if (StringUtils.isEmpty(moreUrl)) {
				more.setVisibility(View.GONE);
			} else {
				more.setVisibility(View.VISIBLE);
				more.setOnClickListener(new OnClickListener() {
					@Override
					@Instrumented
					public void onClick(View v) {
						VdsAgent.onClick(this, v);
						ActivityRequestContext activityRequestContext = new ActivityRequestContext();
						activityRequestContext.setRequestID(-1);
						activityRequestContext.setUrl(moreUrl);
						activityRequestContext.setTitle("");
						activityRequestContext.setType(0);
						currentActivity.moveNextActivity(WebActivity.class,activityRequestContext);
					}
				});
			}


			submitText.setText(submitStr);
			cancelText.setText(cancelStr);

			dialogTitle.setText(title);
			dialogContent.setText(content);

			// With showCancel false, both the cancel button and its spacer are hidden, so submit
			// is the only way out of this non-cancelable dialog.
			if (!showCancel){
				cancelBtn.setVisibility(View.GONE);
				spaceView.setVisibility(View.GONE);
			}

			// While currentDialog is showing, the builder and views above are set up but nothing
			// is created or shown, so the request is dropped and its listener never runs. The
			// listeners attached here cancel whatever currentDialog holds at click time.
			if (currentDialog == null || !currentDialog.isShowing()){

				currentDialog = alertBuilder.create();

				cancelBtn.setOnClickListener(new OnClickListener() {
					@Override
					@Instrumented
					public void onClick(View v) {
						VdsAgent.onClick(this, v);
						currentDialog.cancel();
					}
				});
				submitBtn.setOnClickListener(new OnClickListener() {

					@Override
					@Instrumented
					public void onClick(View v) {
						VdsAgent.onClick(this, v);
						if (listener != null) listener.onDialogClick();

						currentDialog.cancel();

					}
				});
				if (!(currentDialog instanceof Dialog)) {
					currentDialog.show();
				} else {
					VdsAgent.showDialog(currentDialog);
				}
			}

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Maps a status code to a subscribe dialog. Codes -7 and -3 offer a button that opens
	 * BrokerOpenActivity, and -4 offers one that opens ActivityNavigator.openFriendList for the
	 * current user id; these three also show cancel. Code 0 and any other code show a single
	 * button with no action.
	 */
	public static void showDialogByCode(int code,String title,String content,String moreUrl){
		switch (code) {
			case -7:
				showSubscribeDialog(title, content, moreUrl, "低佣金开户", "取消", true, new DialogClickListener() {
					@Override
					public void onDialogClick() {
						currentActivity.moveNextActivity(BrokerOpenActivity.class, null);
					}
				});
				break;

			case -4:
				showSubscribeDialog(title, content, moreUrl, "管理我订阅的高手", "取消", true, new DialogClickListener() {
					@Override
					public void onDialogClick() {
						ActivityNavigator.openFriendList(180,UserManager.getUserId(),2,1,true);
					}
				});

				break;

			case -3:
				showSubscribeDialog(title, content, moreUrl, "低佣金开户", "取消", true, new DialogClickListener() {
					@Override
					public void onDialogClick() {
						currentActivity.moveNextActivity(BrokerOpenActivity.class, null);
					}
				});

				break;
			// Case 0 shows the same dialog as default. An empty cancel label is harmless, since
			// cancel is hidden when showCancel is false.
			case 0:
				showSubscribeDialog(title, content, moreUrl, "好的", "", false, null);
				break;
			default:
				showSubscribeDialog(title, content, moreUrl, "好的", "", false, null);

				break;
		}
	}

	/**
	 * 选择交易日期
	 */
	public static void showPayDateDialog(final CourseDetailResponse response, final ResultCallback callBack, final ResultCallback couponCallBack){
		// Pay date sheet on currentActivity.
		showPayDateDialogIn(currentActivity,response,callBack,couponCallBack);
	}
	/**
	 * 选择交易日期
	 */
	public static void showPayDateDialogIn(final Activity activity,final CourseDetailResponse response, final ResultCallback callBack, final ResultCallback couponCallBack){
		// Bottom sheet to choose a course pay date, enter a phone number and see the price after
		// any coupon. It reads and writes CourseActions statics: courseFetchState picks the date,
		// selectedCoupon and courseFlag decide the coupon amount, and the price text is stored in
		// pendingCouponId. Pay passes the price text to callBack. Tapping the coupon row passes
		// the selected CoursePayDateData to couponCallBack and closes the sheet.
		try {
			// Runs before the null and empty checks, so even a call with no data closes an open
			// shared dialog.
			if (currentDialog != null && currentDialog.isShowing()) {
				currentDialog.dismiss();
			}
			if (response == null) {
				return;
			}
			// A response without price dates shows nothing and calls neither callback.
			final List<CoursePayDateData> payDateDatas = response.getCoursepriceData();
			if (payDateDatas == null || payDateDatas.size() < 1) {
				return;
			}
			// Must run before courseFetchState is read below. It leaves exactly one date with
			// selectType "1" and points courseFetchState at that date.
			selectDefaultPayDate(payDateDatas);
			LayoutInflater inflater = LayoutInflater.from(activity);
			View view = inflater.inflate(R.layout.pay_date_dialog, null);
			// Stored in currentDialog so a later pay date, subscribe or trade password call can
			// see whether it is showing.
			final Dialog dialog = new Dialog(activity, R.style.bottom_dialog_soft_invisible);
			currentDialog = dialog;
			dialog.setCancelable(true);
			dialog.setContentView(view);

			TextView titleTv = (TextView) view.findViewById(R.id.title_tv);
			MultiGridView payDateGrideView = (MultiGridView) view.findViewById(R.id.date_grid);
			LinearLayout discountLayout = (LinearLayout) view.findViewById(R.id.discountLayout);
			final TextView tagTv = (TextView) view.findViewById(R.id.tag_tv);
			final EditText phoneNumEt = (EditText) view.findViewById(R.id.phone_num_et);
			final TextView priceTv = (TextView) view.findViewById(R.id.price_tv);
			final RelativeLayout couponLayout = (RelativeLayout) view.findViewById(R.id.coupon_layout);
			View couponLineView = view.findViewById(R.id.coupon_line);
			final TextView couponPriceTv = (TextView) view.findViewById(R.id.coupon_price);
			TextView descTv = (TextView) view.findViewById(R.id.btn_desc);
			final TextView clearButton = (TextView) view.findViewById(R.id.clear_right_up);

			ImageView closeBtn = (ImageView) view.findViewById(R.id.close_btn);
			RelativeLayout opLayout = (RelativeLayout) view.findViewById(R.id.op_layout);
			RelativeLayout payDateDialogLayout = (RelativeLayout) view.findViewById(R.id.pay_date_dialog_layout);
			final LinearLayout payDateLayout = (LinearLayout) view.findViewById(R.id.pay_date_layout);

			closeBtn.setOnClickListener(new OnClickListener() {

				@Override
				@Instrumented
				public void onClick(View v) {
					VdsAgent.onClick(this, v);
					dialog.cancel();
				}
			});

			clearButton.setOnClickListener(new OnClickListener() {
				@Override
				@Instrumented
				public void onClick(View arg0) {
					VdsAgent.onClick(this, arg0);
					phoneNumEt.setText("");
				}
			});

			// Runs on every layout pass of the sheet. When the root is less than 100 px taller
			// than payDateLayout, the clear button is shown and the phone field is focused;
			// otherwise the field loses focus and the clear button hides. For example, root 1920
			// and layout 1850 give 70, so the field is focused.
			payDateLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

				@Override
				public void onGlobalLayout() {

					int heightDiff = payDateLayout.getRootView().getHeight() - payDateLayout.getHeight();

					if (heightDiff < 100) {

						clearButton.setVisibility(View.VISIBLE);
						phoneNumEt.requestFocus();

					} else {
						phoneNumEt.clearFocus();
						clearButton.setVisibility(View.GONE);
					}
				}
			});

			// On finger up, waits for the next layout pass and then moves the cursor to the end of
			// the text; that one-shot listener removes itself on its first call. Returning false
			// lets the EditText handle the touch as usual.
			phoneNumEt.setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {

					if (event.getAction() == MotionEvent.ACTION_UP) {
						phoneNumEt.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

							@Override
							public void onGlobalLayout() {
								phoneNumEt.getViewTreeObserver().removeGlobalOnLayoutListener(this);
								phoneNumEt.setSelection(phoneNumEt.getText().toString().length());
							}
						});
					}
					return false;
				}
			});
			phoneNumEt.addTextChangedListener(new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
				}

				@Override
				public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
				}

				@Override
				public void afterTextChanged(final Editable arg0) {
					// Acts only on text exactly 11 characters long. The text is stored in
					// CourseActions.pendingPayType before the phone check, so an 11-character
					// string that fails the check is still stored.
					if (arg0.toString().length() == 11) {
						CourseActions.pendingPayType = arg0.toString();
						final String mobile = arg0.toString();
						if (StringUtils.isPhoneNumber(arg0.toString())) {
							// A new cached thread pool is created for each accepted number. The
							// task sends request 445 with the token, action, course id and number.
							// Exceptions are printed and dropped, and nothing is posted back to
							// the UI.
							Executors.newCachedThreadPool().execute(new Runnable() {
								@Override
								public void run() {
									List<KeyValueData> courselogpairs = new ArrayList<>();
									courselogpairs.add(new KeyValueData("userToken", UserManager.getToken()));
									courselogpairs.add(new KeyValueData("action", "logmobile"));
									courselogpairs.add(new KeyValueData("courseid", response.getCourseid()));
									// Uses the text captured when it passed the check.
									courselogpairs.add(new KeyValueData("clmobile",mobile));
									KeyValueRequest request = new KeyValueRequest(445, courselogpairs);

									try {
										RequestDispatcher.sendRequest(request);
										String xml = (String) request.getData();
										JSONObject jsonObject = new JSONObject(xml);
										// A missing or non-integer result reads as -1 and leaves
										// the response's clmobile unchanged; only 1 records the
										// number.
										int result = jsonObject.optInt("result",-1);
										if(result == 1){
											response.setClmobile(mobile);
										}
									} catch (Exception ex) {
										ex.printStackTrace();
									}
								}
							});
						}
					}
				}
			});
			// The watcher is already attached, so setting a saved 11-character number here sends
			// the log request again when the sheet opens.
			phoneNumEt.setText(response.getClmobile());
			phoneNumEt.setSelection(phoneNumEt.getText().toString().length());

			// The description under the pay button is shown only when paydesc is non-empty.
			if (StringUtils.isEmpty(response.getPaydesc())) {
				descTv.setVisibility(View.GONE);
			} else {
				descTv.setVisibility(View.VISIBLE);
				descTv.setText(response.getPaydesc());
			}

			// courseFetchState was just set by selectDefaultPayDate, so this index is within
			// payDateDatas.
			CoursePayDateData selectedDate = payDateDatas.get(CourseActions.courseFetchState);
			titleTv.setText(response.getCoursename());
			if (selectedDate != null) {
				CourseActions.selectedPayDate = selectedDate;

				// The discount row and its tag are shown only when isDiscount is "1".
				if ("1".equals(selectedDate.getIsDiscount())) {
					discountLayout.setVisibility(View.VISIBLE);
					tagTv.setText(selectedDate.getTag());
				} else {
					discountLayout.setVisibility(View.GONE);
				}
				// The date's idiscount is the base amount the coupon is taken from.
				final Double discount = CourseActions.parseDoubleSafe(selectedDate.getIdiscount());
				Double coupon = 0.0;
				// Without a selectedCoupon, the date's qcost is the coupon amount when present,
				// and its qid goes into pendingCourseId; otherwise the row shows the no-coupon
				// text and pendingCourseId is cleared. With a selectedCoupon, that coupon's cost
				// is used instead.
				if (CourseActions.selectedCoupon == null) {
					// 默认未选中优惠券
					if (!StringUtils.isEmpty(selectedDate.getQcost())) {// 有优惠券
						coupon = CourseActions.parseDoubleSafe(selectedDate.getQcost());
						couponPriceTv.setText(selectedDate.getQcost() + selectedDate.getUnit());
						couponPriceTv.setBackgroundResource(R.drawable.pay_coupon_icon);
						couponPriceTv.setTextColor(activity.getResources().getColor(R.color.color_standard_white));
						CourseActions.pendingCourseId = selectedDate.getQid();
					} else {// 无优惠券
						couponPriceTv.setText("无可用优惠券");
						couponPriceTv.setBackgroundResource(R.color.color_standard_white);
						couponPriceTv.setTextColor(activity.getResources().getColor(R.color.course_hint_txt));
						CourseActions.pendingCourseId = "";
					}
				} else {
					coupon = CourseActions.parseDoubleSafe(CourseActions.selectedCoupon.getCost());
					couponPriceTv.setText(CourseActions.selectedCoupon.getCost() + selectedDate.getUnit());
					couponPriceTv.setBackgroundResource(R.drawable.pay_coupon_icon);
					couponPriceTv.setTextColor(activity.getResources().getColor(R.color.color_standard_white));
				}
				// 不使用优惠券
				if (!CourseActions.courseFlag) {
					coupon = 0.0;
					couponPriceTv.setText("不使用优惠券");
					couponPriceTv.setBackgroundResource(R.color.color_standard_white);
					couponPriceTv.setTextColor(activity.getResources().getColor(R.color.course_hint_txt));
					CourseActions.pendingCourseId = "";
				}
				// When courseFlag is false, the check above has already forced the coupon to zero.
				// The price is the value StringUtils.subtract returns for idiscount and the
				// coupon, rounded HALF_UP to a whole number and suffixed with the date's unit. For
				// example, 99.5 minus 10 gives 89.5, stored as "90" plus unit.
				Double price = StringUtils.subtract(discount, coupon);
				CourseActions.pendingCouponId = new BigDecimal(price + "").setScale(0, BigDecimal.ROUND_HALF_UP).intValue() + selectedDate.getUnit();
				priceTv.setText(CourseActions.pendingCouponId);
				// The coupon row appears only when hasvalidcash is "1". Its tag is set to the
				// current date only in that case.
				if ("1".equals(response.getHasvalidcash())) {
					couponLineView.setVisibility(View.VISIBLE);
					couponLayout.setVisibility(View.VISIBLE);
					couponLayout.setTag(selectedDate);
				} else {
					couponLineView.setVisibility(View.GONE);
					couponLayout.setVisibility(View.GONE);
				}
				// couponCallBack receives the row's tag, which is the selected date whenever the
				// row is visible. couponCallBack must be non-null.
				couponLayout.setOnClickListener(new OnClickListener() {
					@Override
					@Instrumented
					public void onClick(View v) {
						VdsAgent.onClick(this, v);
						couponCallBack.onResult(v.getTag());
						dialog.cancel();
					}
				});

				// The adapter renders payDateDatas, the same list whose selectType values a grid
				// tap rewrites before notifyDataSetChanged.
				final CoursePayDateAdapter payDateAdapter = new CoursePayDateAdapter(activity, payDateDatas);
				payDateGrideView.setAdapter(payDateAdapter);
				ViewUtil.setGridViewHeight(payDateGrideView, 2);
				// Grid tap handling. It records the tapped date in CourseActions, clears
				// selectedCoupon, sets courseFlag true and marks only that item with selectType
				// "1". It then recomputes the price from the date's idiscount minus qcost, with
				// the same rounding as on open.
				payDateGrideView.setOnItemClickListener(new OnItemClickListener() {
					@Override
					@Instrumented
					public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
						VdsAgent.onItemClick(this, arg0, arg1, arg2, arg3);
						// pendingCourseId becomes the tapped date's qid even when that date has no
						// qcost.
						CoursePayDateData payDate = payDateDatas.get(arg2);
						CourseActions.pendingCourseId = payDate.getQid();
						// 重置优惠券
						CourseActions.selectedCoupon = null;
						CourseActions.courseFlag = true;
						CourseActions.courseFetchState = arg2;
						CourseActions.selectedPayDate = payDate;
						// Resets every other item to "0" so exactly one date stays selected.
						for (int i = 0; i < payDateDatas.size(); i++) {
							if (i == arg2) {
								payDateDatas.get(i).setSelectType("1");
							} else {
								payDateDatas.get(i).setSelectType("0");
							}
						}
						payDateAdapter.notifyDataSetChanged();
						if ("1".equals(payDate.getIsDiscount())) {
							discountLayout.setVisibility(View.VISIBLE);
							tagTv.setText(payDate.getTag());
						} else {
							discountLayout.setVisibility(View.GONE);
						}
						priceTv.setText(payDate.getDiscount());
						if (!StringUtils.isEmpty(payDate.getQcost())) {
							couponPriceTv.setText(payDate.getQcost() + payDate.getUnit());
							couponPriceTv.setBackgroundResource(R.drawable.pay_coupon_icon);
							couponPriceTv.setTextColor(activity.getResources().getColor(R.color.color_standard_white));
						} else {
							couponPriceTv.setText("无可用优惠券");
							couponPriceTv.setBackgroundResource(R.color.color_standard_white);
							couponPriceTv.setTextColor(activity.getResources().getColor(R.color.course_hint_txt));
						}
						Double idiscount = CourseActions.parseDoubleSafe(payDate.getIdiscount());
						Double qcost = CourseActions.parseDoubleSafe(payDate.getQcost());
						Double price = StringUtils.subtract(idiscount, qcost);
						CourseActions.pendingCouponId = new BigDecimal("" + price).setScale(0, BigDecimal.ROUND_HALF_UP).intValue()
								+ payDate.getUnit();
						priceTv.setText(CourseActions.pendingCouponId);
						couponLayout.setTag(payDate);
					}
				});

				// Consumes taps on the sheet body so they do not reach payDateDialogLayout, whose
				// tap closes the sheet.
				payDateLayout.setOnClickListener(new OnClickListener() {
					@Override
					@Instrumented
					public void onClick(View v) {
						VdsAgent.onClick(this, v);
					}
				});
				// Tapping the area around the sheet closes it without calling either callback.
				payDateDialogLayout.setOnClickListener(new OnClickListener() {

					@Override
					@Instrumented
					public void onClick(View v) {
						VdsAgent.onClick(this, v);
						dialog.cancel();
					}
				});

				// The tag is taken once at open. The pay button passes the current priceTv text to
				// onResult, so a later date change is reflected.
				opLayout.setTag(priceTv.getText());
				opLayout.setOnClickListener(new OnClickListener() {
					@Override
					@Instrumented
					public void onClick(View v) {
						VdsAgent.onClick(this, v);
						// Pay requires StringUtils.isPhoneNumber to accept the field. Otherwise a
						// toast asks for a valid number and the sheet stays open.
						if(!StringUtils.isPhoneNumber(phoneNumEt.getEditableText().toString())){
							ToastTool.showToast("请输入正确的手机号");
						}else{
							callBack.onResult(priceTv.getText());
							dialog.cancel();
						}
					}
				});

				// The width is set to the display width and the window is pinned to the bottom;
				// the height is left as the window already had it.
				DisplayMetrics d = activity.getResources().getDisplayMetrics();
				Window dialogWindow = dialog.getWindow();
				dialogWindow.setBackgroundDrawable(new ColorDrawable(0));
				LayoutParams lp = dialogWindow.getAttributes();
				lp.width = d.widthPixels;
				dialogWindow.setAttributes(lp);
				dialogWindow.setGravity(Gravity.BOTTOM);
				if (!(dialog instanceof Dialog)) {
					dialog.show();
				} else {
					VdsAgent.showDialog(dialog);
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	/**
	 * 默认选择交易日期
	 */
	private static void selectDefaultPayDate(List<CoursePayDateData> list){
		// Normalises selectType across the list. The first item already "1" stays selected and
		// every later item is reset to "0"; if none is "1", item 0 is selected. courseFetchState
		// and selectedPayDate are set to the chosen item. For example, types 0,1,1 become 0,1,0
		// with index 1, and 0,0 become 1,0 with index 0. A null or empty list changes nothing.
		if(list != null){
			boolean selected = false;
			for(int i = 0;i < list.size();i++){
				CoursePayDateData data = list.get(i);
				if(selected){
					data.setSelectType("0");
				}else{
					if("1".equals(data.getSelectType())){
						selected = true;
						CourseActions.courseFetchState = i;
						CourseActions.selectedPayDate = data;
					}
				}
			}
			// This fallback covers the case where no item was marked, so the sheet always has a
			// selected date to price.
			if(!selected && list.size() > 0){
				list.get(0).setSelectType("1");
				CourseActions.courseFetchState = 0;
				CourseActions.selectedPayDate = list.get(0);
			}
		}
	}

	/**
	 * 选择优惠券
	 */
	public static void showCouponDialog(String cid, List<CouponData> couponList, final ResultCallback callBack){
		showCouponDialogIn(currentActivity,cid,couponList,callBack);
	}
	/**
	 * 选择优惠券
	 */
	public static void showCouponDialogIn(final Activity activity, final String cid, final List<CouponData> couponList, final ResultCallback callBack){
		try {
			// A null or empty coupon list shows nothing, and the callback is not called.
			if (couponList == null || couponList.size() < 1) {return;}
			LayoutInflater inflater = LayoutInflater.from(activity);
			View view = inflater.inflate(R.layout.coupon_dialog, null);
			// Shows coupons in a bottom sheet. Each outcome reports through callBack, and only
			// some update CourseActions.
			final Dialog dialog = new Dialog(activity, R.style.bottom_dialog);
			dialog.setCancelable(true);
			dialog.setContentView(view);

			// The adapter gets the dialog so a coupon tap can close it. It reads currentActivity
			// for its inflater and colors even when activity is a different screen.
			final CouponAdapter adapter = new CouponAdapter(couponList, callBack, dialog);
			RecyclerView rv = (RecyclerView) view.findViewById(R.id.coupon_rv);
			ImageView backBtn = (ImageView) view.findViewById(R.id.back_iv);
			RelativeLayout noCouponLayout = (RelativeLayout) view.findViewById(R.id.no_coupon_layout);
			ImageView noCouponCheckIv = (ImageView) view.findViewById(R.id.no_coupon_check_iv);
			RelativeLayout codeLayout = (RelativeLayout) view.findViewById(R.id.code_layout);

			// The check mark on the no-coupon row shows when courseFlag is false.
			if(CourseActions.courseFlag){
				noCouponCheckIv.setVisibility(View.GONE);
			}else{
				noCouponCheckIv.setVisibility(View.VISIBLE);
			}
			// Vertical scrolling is turned off in this layout manager, so the RecyclerView does
			// not scroll vertically by itself.
			rv.setLayoutManager(new LinearLayoutManager(activity) {
				@Override
				public boolean canScrollVertically() {
					return false;
				}
			});
			rv.setAdapter(adapter);

			RelativeLayout couponDialogLayout = (RelativeLayout) view.findViewById(R.id.coupon_dialog_layout);
			RelativeLayout couponLayout = (RelativeLayout) view.findViewById(R.id.coupon_layout);

			backBtn.setOnClickListener(new OnClickListener() {
				@Override
				@Instrumented
				public void onClick(View v) {
					VdsAgent.onClick(this, v);
					// Back reports null. Choosing no coupon reports false, and a coupon row
					// reports true from CouponAdapter.
					callBack.onResult(null);
					dialog.cancel();
				}
			});
			// Choosing no coupon clears pendingCourseId and selectedCoupon and sets courseFlag
			// false. showPayDateDialogIn reads this to show a zero coupon amount.
			noCouponLayout.setOnClickListener(new OnClickListener() {
				@Override
				@Instrumented
				public void onClick(View v) {
					VdsAgent.onClick(this, v);
					CourseActions.pendingCourseId = "";
					CourseActions.selectedCoupon = null;
					CourseActions.courseFlag = false;
					callBack.onResult(false);
					dialog.cancel();
				}
			});

			couponLayout.setOnClickListener(new OnClickListener() {
				@Override
				@Instrumented
				public void onClick(View v) {
					VdsAgent.onClick(this, v);
				}
			});
			couponDialogLayout.setOnClickListener(new OnClickListener() {
				@Override
				@Instrumented
				public void onClick(View v) {
					VdsAgent.onClick(this, v);
					dialog.cancel();
				}
			});
			// Opens the exchange sheet on top of this one. Its callback fires both after a
			// successful exchange and from its back button, and either way the coupon list is
			// fetched again.
			codeLayout.setOnClickListener(new OnClickListener() {
				@Override
				@Instrumented
				public void onClick(View v) {
					VdsAgent.onClick(this, v);
					// The refetch runs on a new thread with request 418, asking for up to 50
					// coupons from index 1 for cid.
					showCouponExchangeDialogIn(activity,new ResultCallback() {
						@Override
						public void onResult(Object obj) {
							new Thread(new Runnable() {
								@Override
								public void run() {
									List<KeyValueData> courselogpairs = new ArrayList<>();
									courselogpairs.add(new KeyValueData("userToken", UserManager.getToken()));
									courselogpairs.add(new KeyValueData("action", "getcouponlist"));
									courselogpairs.add(new KeyValueData("index","1"));
									courselogpairs.add(new KeyValueData("size","50"));
									courselogpairs.add(new KeyValueData("cid", cid));
									// ucost is added only when a pay date is selected and its
									// idiscount is non-empty.
									if(CourseActions.selectedPayDate != null && !StringUtils.isEmpty(CourseActions.selectedPayDate.getIdiscount())){
										courselogpairs.add(new KeyValueData("ucost", CourseActions.selectedPayDate.getIdiscount()));
									}
									KeyValueRequest request = new KeyValueRequest(418, courselogpairs);

									try {
										RequestDispatcher.sendRequest(request);
										String xml = (String) request.getData();
										final CouponListResponse response = CommonResponseParser.fromJson2(xml, CouponListResponse.class);
										// The list is replaced only when the reply has at least
										// one valid coupon. An empty or failed reply leaves the
										// old list on screen.
										if(response != null && response.getValiddatas() != null && response.getValiddatas().size() > 0){
											// The adapter is updated and refreshed on the UI
											// thread, because this code runs on the worker thread.
											activity.runOnUiThread(new Runnable() {
												@Override
												public void run() {
													adapter.updateCoupons(response.getValiddatas());
													adapter.notifyDataSetChanged();
												}
											});
										}
									} catch (Exception ex) {
										ex.printStackTrace();
									}
								}
							}).start();
						}
					});
				}
			});
			DisplayMetrics d = activity.getResources().getDisplayMetrics();
			Window dialogWindow = dialog.getWindow();
			dialogWindow.setBackgroundDrawable(new ColorDrawable(0));
			LayoutParams lp = dialogWindow.getAttributes();
			lp.width = d.widthPixels;
			dialogWindow.setAttributes(lp);
			if (!(dialog instanceof Dialog)) {
				dialog.show();
			} else {
				VdsAgent.showDialog(dialog);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * 优惠券兑换
	 */
	public static void showCouponExchangeDialog(final ResultCallback callBack){
		showCouponExchangeDialogIn(currentActivity,callBack);
	}

	/**
	 * 优惠券兑换
	 */
	public static void showCouponExchangeDialogIn(final Activity activity, final ResultCallback callBack){
		try {
			LayoutInflater inflater = LayoutInflater.from(activity);
			View view = inflater.inflate(R.layout.coupon_exchange_dialog, null);
			// Bottom sheet for entering an exchange code, opened from the coupon sheet or
			// directly.
			final Dialog dialog = new Dialog(activity, R.style.bottom_dialog_soft_visible);
			dialog.setCancelable(true);
			dialog.setContentView(view);

			ImageView backBtn = (ImageView) view.findViewById(R.id.back_iv);
			final EditText codeEt = (EditText) view.findViewById(R.id.exchange_code);
			TextView exchange_btn = (TextView) view.findViewById(R.id.exchange_btn);


			RelativeLayout exchangeRootLayout = (RelativeLayout) view.findViewById(R.id.coupon_exchange_dialog_layout);
			LinearLayout exchangeLayout = (LinearLayout) view.findViewById(R.id.coupon_exchange_layout);

			backBtn.setOnClickListener(new OnClickListener() {
				@Override
				@Instrumented
				public void onClick(View v) {
					VdsAgent.onClick(this, v);
					callBack.onResult(null);
					dialog.cancel();
				}
			});
			// Exchange button handling. A blank or whitespace-only code shows a toast and sends
			// nothing. Otherwise request 419 is sent on a new thread with the trimmed code.
			exchange_btn.setOnClickListener(new OnClickListener() {
				@Override
				@Instrumented
				public void onClick(View v) {
					VdsAgent.onClick(this, v);
					if(StringUtils.isEmpty(codeEt.getText().toString().trim())){
						ToastTool.showToast("请输入兑换码");
					}else{
						new Thread(new Runnable() {
							@Override
							public void run() {
								List<KeyValueData> courselogpairs = new ArrayList<>();
								courselogpairs.add(new KeyValueData("userToken", UserManager.getToken()));
								courselogpairs.add(new KeyValueData("action", "redeemcode"));
								courselogpairs.add(new KeyValueData("rcode", codeEt.getText().toString().trim()));
								KeyValueRequest request = new KeyValueRequest(419, courselogpairs);

								try {
									RequestDispatcher.sendRequest(request);
									String xml = (String) request.getData();

									CouponData couponData = CommonResponseParser.fromJson2(xml, CouponData.class);

									if(couponData != null){
										// Code "0" calls callBack with null, shows the reply
										// message and closes the sheet. Any other code only shows
										// the message, and a null parse shows nothing.
										if("0".equals(couponData.getCode())){
											callBack.onResult(null);
											ToastTool.showToast(couponData.getMessage());
											dialog.cancel();
										}else{
											ToastTool.showToast(couponData.getMessage());
										}
									}
									Log.e("test",xml);
								} catch (Exception ex) {
									ex.printStackTrace();
								}
							}
						}).start();
					}
				}
			});
			// Consumes taps on the content so only taps on the surrounding root close the sheet.
			exchangeLayout.setOnClickListener(new OnClickListener() {

				@Override
				@Instrumented
				public void onClick(View v) {
					VdsAgent.onClick(this, v);
				}
			});
			// An outside tap closes the sheet without calling callBack, unlike the back button.
			exchangeRootLayout.setOnClickListener(new OnClickListener() {
				@Override
				@Instrumented
				public void onClick(View v) {
					VdsAgent.onClick(this, v);
					dialog.cancel();
				}
			});
			DisplayMetrics d = activity.getResources().getDisplayMetrics();
			Window dialogWindow = dialog.getWindow();
			dialogWindow.setBackgroundDrawable(new ColorDrawable(0));
			LayoutParams lp = dialogWindow.getAttributes();
			lp.width = d.widthPixels;
			dialogWindow.setAttributes(lp);
			if (!(dialog instanceof Dialog)) {
				dialog.show();
			} else {
				VdsAgent.showDialog(dialog);
			}
			// Focus is requested right after show so the delayed showSoftInput targets the code
			// field.
			codeEt.setFocusable(true);
			codeEt.setFocusableInTouchMode(true);
			codeEt.requestFocus();
			// The keyboard is shown 500 ms later, once the window can accept input. The call runs
			// on the UI thread.
			codeEt.postDelayed(() -> {
				InputMethodManager inputManager = (InputMethodManager) codeEt.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
				inputManager.showSoftInput(codeEt, 0);
			}, 500L);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public static void showNotificationSettingsDialog(final Context context){
		// Uses a support AlertDialog built on context, but the settings intent is built and
		// started from currentActivity. The negative button has no listener, so it only closes the
		// dialog.
		android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(context);
		builder.setTitle("消息通知提醒");
		builder.setView(R.layout.dialog_text);
		builder.setNegativeButton("取消", null);
		builder.setPositiveButton("设置", new DialogInterface.OnClickListener() {
			@Override
			@Instrumented
			public void onClick(DialogInterface arg0, int arg1) {
				VdsAgent.onClick(this, arg0, arg1);
				Intent intent = new Intent();
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

				intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
				// Opens the system app details screen for the current package, then dismisses the
				// dialog.
				intent.setData(Uri.fromParts("package", currentActivity.getPackageName(), null));

				currentActivity.startActivity(intent);

				if (arg0 != null){
					arg0.dismiss();
				}

			}
		});
		android.support.v7.app.AlertDialog dialog = builder.create();
		// Outside taps do not close this dialog; only its buttons do.
		dialog.setCanceledOnTouchOutside(false);
		if (!(dialog instanceof Dialog)) {
			dialog.show();
		} else {
			VdsAgent.showDialog((Dialog) dialog);
		}
	}


	/**
	 * 优惠券说明
	 */
	public static void showCouponDescDialog(String desc){
		showCouponDescDialogIn(currentActivity,desc);
	}
	/**
	 * 优惠券说明
	 */
	public static void showCouponDescDialogIn(final Activity activity, String desc) {
		// Full-display transparent box showing desc. Exceptions here are swallowed without being
		// printed.
		try {
			LayoutInflater inflater = LayoutInflater.from(activity);
			View view = inflater.inflate(R.layout.coupon_desc_layout, null);
			final Dialog dialog = new Dialog(activity, R.style.dialog);
			dialog.setContentView(view);
			TextView couponDescTv = (TextView) view.findViewById(R.id.coupon_desc_tv);
			ImageView deleteIv = (ImageView) view.findViewById(R.id.delete_iv);

			couponDescTv.setText(desc);
			deleteIv.setOnClickListener(new OnClickListener() {

				@Override
				@Instrumented
				public void onClick(View v) {
					VdsAgent.onClick(this, v);
					// The delete icon closes the box only while activity is non-null and not
					// finishing.
					if (activity == null || activity.isFinishing())
						return;
					dialog.dismiss();
				}
			});

			DisplayMetrics d = activity.getResources().getDisplayMetrics();
			Window dialogWindow = dialog.getWindow();
			dialogWindow.setBackgroundDrawable(new ColorDrawable(0));
			LayoutParams lp = dialogWindow.getAttributes();
			lp.width = d.widthPixels;
			lp.height = d.heightPixels;
			dialogWindow.setAttributes(lp);
			if (!(dialog instanceof Dialog)) {
				dialog.show();
			} else {
				VdsAgent.showDialog(dialog);
			}
		} catch (Exception ex) {
		}

	}

	/**
	 * 选择支付方式
	 */
	public static void showPayWayDialog(String price, String desc, List<PayWayData> payWayDatas, ResultCallback callBack){
		showPayWayDialogIn(currentActivity,price,desc,payWayDatas,callBack);
	}
	/**
	 * 选择支付方式
	 */
	public static void showPayWayDialogIn(final Activity activity, final String price, String desc, List<PayWayData> payWayDatas, final ResultCallback callBack){
		try {
			boolean alipay = false;
			boolean wxpay = false;
			// An empty list resets CourseActions.clMobile to "" and shows nothing.
			if (payWayDatas == null || payWayDatas.size() < 1) {
				CourseActions.clMobile = "";
				return;
			}
			LayoutInflater inflater = LayoutInflater.from(activity);
			View view = inflater.inflate(R.layout.payway_dialog, null);
			final Dialog dialog = new Dialog(activity, R.style.bottom_dialog);
			dialog.setCancelable(true);
			dialog.setContentView(view);

			final LinearLayout aliPayLayout = (LinearLayout) view.findViewById(R.id.alipay_layout);
			ImageView aliPayIconIv = (ImageView) view.findViewById(R.id.alipay_icon);
			TextView aliPayNameTv = (TextView) view.findViewById(R.id.alipay_name);
			final ImageView aliPayCheckedIv = (ImageView) view.findViewById(R.id.alipay_check_iv);
			// Both pay rows start hidden. A matching entry reveals one: type "4" for the alipay
			// row, "5" for the wxpay row. Other types are ignored.
			aliPayLayout.setVisibility(View.GONE);

			final LinearLayout wxPayLayout = (LinearLayout) view.findViewById(R.id.wx_pay_layout);
			ImageView wxPayIconIv = (ImageView) view.findViewById(R.id.weixin_icon);
			TextView wxPayNameTv = (TextView) view.findViewById(R.id.wxpay_name);
			final ImageView wxPayCheckIv = (ImageView) view.findViewById(R.id.wxpay_check_iv);
			wxPayLayout.setVisibility(View.GONE);

			TextView priceTv = (TextView) view.findViewById(R.id.price_tv);
			RelativeLayout opLayout = (RelativeLayout) view.findViewById(R.id.op_layout);
			TextView descTv = (TextView) view.findViewById(R.id.btn_desc);

			ImageView backBtn = (ImageView) view.findViewById(R.id.back_iv);
			RelativeLayout payWayDialogLayout = (RelativeLayout) view.findViewById(R.id.payway_dialog_layout);
			LinearLayout payWayLayout = (LinearLayout) view.findViewById(R.id.payway_layout);

			// Back reports -1 and the pay button reports 1. The close icon and an outside tap
			// close the sheet without calling back.
			backBtn.setOnClickListener(new OnClickListener() {

				@Override
				@Instrumented
				public void onClick(View v) {
					VdsAgent.onClick(this, v);
					callBack.onResult(-1);
					dialog.cancel();
				}
			});
			ImageView closeBtn = (ImageView) view.findViewById(R.id.close_btn);
			closeBtn.setOnClickListener(new OnClickListener() {

				@Override
				@Instrumented
				public void onClick(View v) {
					VdsAgent.onClick(this, v);
					dialog.cancel();
				}
			});
			// For each matching entry, the row's icon is loaded from payimg, with the bundled icon
			// as fallback, and its label is set from paytext.
			for (PayWayData data : payWayDatas) {

				if ("4".equals(data.getType())) {

					aliPayLayout.setVisibility(View.VISIBLE);
					StringUtils.loadImage(data.getPayimg(), aliPayIconIv, R.drawable.alipay_icon);
					aliPayNameTv.setText(data.getPaytext());
					alipay = true;
				} else if ("5".equals(data.getType())) {

					wxpay = true;
					wxPayLayout.setVisibility(View.VISIBLE);
					StringUtils.loadImage(data.getPayimg(), wxPayIconIv, R.drawable.wxpay_icon);
					wxPayNameTv.setText(data.getPaytext());
				}
			}
			// The default selection is stored in CourseActions.clMobile. With both rows, a
			// previous "5" keeps the wx row selected, and anything else selects the alipay row and
			// sets "4". With one row, that row is selected and its type stored. With neither,
			// clMobile becomes "". For example, clMobile "" with both types gives "4".
			if (alipay && wxpay) {
				if ("5".equals(CourseActions.clMobile)) {
					aliPayCheckedIv.setVisibility(View.GONE);
					wxPayCheckIv.setVisibility(View.VISIBLE);
				} else {
					aliPayCheckedIv.setVisibility(View.VISIBLE);
					wxPayCheckIv.setVisibility(View.GONE);
					CourseActions.clMobile = "4";
				}
			} else if (!alipay && wxpay) {
				aliPayCheckedIv.setVisibility(View.GONE);
				wxPayCheckIv.setVisibility(View.VISIBLE);
				CourseActions.clMobile = "5";
			} else if (alipay && !wxpay) {
				aliPayCheckedIv.setVisibility(View.VISIBLE);
				wxPayCheckIv.setVisibility(View.GONE);
				CourseActions.clMobile = "4";
			} else {
				CourseActions.clMobile = "";
			}
			if (StringUtils.isEmpty(desc)) {
				descTv.setVisibility(View.GONE);
			} else {
				descTv.setVisibility(View.VISIBLE);
				descTv.setText(desc);
			}

			// Row taps switch the check mark and clMobile between "4" and "5" without closing the
			// sheet.
			aliPayLayout.setOnClickListener(new OnClickListener() {

				@Override
				@Instrumented
				public void onClick(View v) {
					VdsAgent.onClick(this, v);
					aliPayCheckedIv.setVisibility(View.VISIBLE);
					wxPayCheckIv.setVisibility(View.GONE);
					CourseActions.clMobile = "4";
				}
			});
			wxPayLayout.setOnClickListener(new OnClickListener() {

				@Override
				@Instrumented
				public void onClick(View v) {
					VdsAgent.onClick(this, v);
					aliPayCheckedIv.setVisibility(View.GONE);
					wxPayCheckIv.setVisibility(View.VISIBLE);
					CourseActions.clMobile = "5";

				}
			});
			priceTv.setText(price);
			// Consumes taps on the content so they do not reach payWayDialogLayout, which closes
			// the sheet.
			payWayLayout.setOnClickListener(new OnClickListener() {
				@Override
				@Instrumented
				public void onClick(View v) {
					VdsAgent.onClick(this, v);
				}
			});
			payWayDialogLayout.setOnClickListener(new OnClickListener() {
				@Override
				@Instrumented
				public void onClick(View v) {
					VdsAgent.onClick(this, v);
					dialog.cancel();
				}
			});
			// The pay button reports 1; the chosen method is read from CourseActions.clMobile, not
			// passed in.
			opLayout.setOnClickListener(new OnClickListener() {
				@Override
				@Instrumented
				public void onClick(View v) {
					VdsAgent.onClick(this, v);
					callBack.onResult(1);
					dialog.cancel();
				}
			});
			DisplayMetrics d = activity.getResources().getDisplayMetrics();
			Window dialogWindow = dialog.getWindow();
			dialogWindow.setBackgroundDrawable(new ColorDrawable(0));
			LayoutParams lp = dialogWindow.getAttributes();
			lp.width = d.widthPixels;
			dialogWindow.setAttributes(lp);
			if (!(dialog instanceof Dialog)) {
				dialog.show();
			} else {
				VdsAgent.showDialog(dialog);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * RecyclerView adapter for the coupon sheet. It reads currentActivity for inflation and
	 * colors, and it reads and writes CourseActions statics when binding rows and on taps.
	 */
	static class CouponAdapter extends RecyclerView.Adapter {
		List<CouponData> coupons = new ArrayList<>();
		ResultCallback callback;
		Dialog dialog;
		LayoutInflater inflater;

		public CouponAdapter(List<CouponData> coupons, ResultCallback callback, Dialog dialog){
			inflater = LayoutInflater.from(currentActivity);
			this.callback = callback;
			this.dialog = dialog;
			// A null list leaves the empty list in place. Otherwise the caller's list object is
			// kept, so updateCoupons later clears and refills that same object.
			if(coupons != null){this.coupons = coupons;}
		}
		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			// Inflating with a null parent means layout params from the row layout's root are not
			// applied.
			View view = inflater.inflate(R.layout.coupon_dialog_item, null);
			return new CouponViewHolder(view);
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
			CouponData data = coupons.get(position);
			CouponViewHolder viewHolder = (CouponViewHolder) holder;
			viewHolder.priceView.setText(data.getCost());
			viewHolder.nameView.setText(data.getShowtext());

			// Only coupons with usestatus "1" can be tapped. A tap stores the coupon in
			// selectedCoupon and its id in pendingCourseId, sets courseFlag true, reports true and
			// closes the sheet.
			if("1".equals(data.getUsestatus())){
				viewHolder.nameView.setTextColor(currentActivity.getResColor(R.color.color_standard_black));
				viewHolder.priceView.setBackgroundResource(R.drawable.pay_coupon_icon);
				viewHolder.container.setTag(data);
				viewHolder.container.setOnClickListener(new OnClickListener() {
					@Override
					@Instrumented
					public void onClick(View v) {
						VdsAgent.onClick(this, v);
						CouponData coupon = (CouponData) v.getTag();
						CourseActions.selectedCoupon = coupon;
						CourseActions.pendingCourseId = coupon.getId();
						CourseActions.courseFlag = true;
						callback.onResult(true);
						dialog.cancel();
					}
				});
			}else{
				// Unusable coupons are greyed, and their tag and listener are cleared so a
				// recycled row does not keep an earlier coupon's tap.
				viewHolder.nameView.setTextColor(currentActivity.getResColor(R.color.color_standard_gray));
				viewHolder.priceView.setBackgroundResource(R.drawable.pay_coupon_icon_gray);
				viewHolder.container.setTag(null);
				viewHolder.container.setOnClickListener(null);
			}

			// Check mark when courseFlag is true. With no pendingCourseId, only the first row is
			// checked, and only if it is usable; otherwise the usable row whose id equals
			// pendingCourseId is checked. For example, pendingCourseId "12" checks the row with id
			// "12" when its usestatus is "1".
			if(CourseActions.courseFlag){
				if(StringUtils.isEmpty(CourseActions.pendingCourseId)){
					if(position == 0 && "1".equals(data.getUsestatus())){
						viewHolder.checkView.setVisibility(View.VISIBLE);
					}else{
						viewHolder.checkView.setVisibility(View.GONE);
					}
				}else{
					if(CourseActions.pendingCourseId.equals(data.getId())){
						if("1".equals(data.getUsestatus())){
							viewHolder.checkView.setVisibility(View.VISIBLE);
						}else{
							viewHolder.checkView.setVisibility(View.GONE);
						}
					}else{
						viewHolder.checkView.setVisibility(View.GONE);
					}
				}
			}
		}

		@Override
		public int getItemCount() {
			return coupons.size();
		}

		/**
		 * A null list changes nothing. The caller must call notifyDataSetChanged afterwards, as
		 * showCouponDialogIn does.
		 */
		public void updateCoupons(List<CouponData> coupons){
			if(coupons != null){
				this.coupons.clear();
				this.coupons.addAll(coupons);
			}
		}

		/**
		 * Holds the four views of one coupon row, looked up once per created holder.
		 */
		class CouponViewHolder extends RecyclerView.ViewHolder{
			RelativeLayout container;
			TextView priceView;
			TextView nameView;
			ImageView checkView;
			public CouponViewHolder(View itemView) {
				super(itemView);
				container = (RelativeLayout) itemView.findViewById(R.id.coupon_dialog_layout);
				priceView = (TextView) itemView.findViewById(R.id.coupon_price);
				nameView = (TextView) itemView.findViewById(R.id.coupon_name);
				checkView = (ImageView) itemView.findViewById(R.id.coupon_check_iv);
			}
		}
	}
	/**
	 * Trade password dialog with an expiry picker. A non-empty trimmed password queues an
	 * ActivityRequestContext with request ID 232 in currentActivity, hides the keyboard and closes
	 * the dialog. An empty password shows a toast and keeps the dialog open.
	 */
	public static void showTradePwdDialog(final String tag)
	{
		try
		{
			LayoutInflater inflater = LayoutInflater.from(currentActivity);
			final View view = inflater.inflate(R.layout.tradepwddialoglayout, null);

			if (alertBuilder == null)
			{

				alertBuilder = new AlertDialog.Builder(currentActivity);

			} else
			{
				// Once alertBuilder exists, this returns while currentDialog is showing, so a
				// second request does not stack a dialog. The very first call, with alertBuilder
				// still null, skips this check.
				if (currentDialog != null
						&& currentDialog.isShowing()) { return; }
				alertBuilder = null;

				alertBuilder = new AlertDialog.Builder(currentActivity);
			}
			alertBuilder.setView(view);

			alertBuilder.setCancelable(false);

			final RelativeLayout cancelBtn = (RelativeLayout) view
					.findViewById(R.id.cancelBtn);
			final RelativeLayout submitBtn = (RelativeLayout) view
					.findViewById(R.id.pwdsubmitBtn);
			final EditText pwdEdit = (EditText) view
					.findViewById(R.id.tradepwdEdit);

			// 选择交易有效时间
			final TextView tradeTimeView = (TextView) view
					.findViewById(R.id.tradeTime);
			RelativeLayout tradeTimeLayout = (RelativeLayout) view.findViewById(R.id.tradeTimeLayout);
			final LinearLayout pwdLayout = (LinearLayout) view.findViewById(R.id.tradepwdLayout);
			final LinearLayout timeSelectLayout = (LinearLayout) view.findViewById(R.id.timeSelectLayout);

			RelativeLayout oneTimeLayout = (RelativeLayout) view.findViewById(R.id.oneTimeLayout);
			final TextView oneTimeView = (TextView) view.findViewById(R.id.oneTime);
			RelativeLayout fifteenTimeLayout = (RelativeLayout) view.findViewById(R.id.fifteenTimeLayout);
			final TextView fifteenTimeView = (TextView) view.findViewById(R.id.fifteenTime);
			RelativeLayout dayTimeLayout = (RelativeLayout) view.findViewById(R.id.dayTimeLayout);
			final TextView dayTimeView = (TextView) view.findViewById(R.id.dayTime);

			RelativeLayout backBtn = (RelativeLayout) view.findViewById(R.id.dialogBackBtn);

			// The option saved through ForeignTradeHelper sets the initial label, color and
			// tradeTimeView tag; selectTimeOption then saves it back.
			int tradeTimeTag = ForeignTradeHelper.getTradeTime(currentActivity);
			selectTimeOption(oneTimeView, fifteenTimeView, dayTimeView, tradeTimeView, tradeTimeTag);

			backBtn.setOnClickListener(new OnClickListener() {
				@Override
				@Instrumented
				public void onClick(View v) {
					VdsAgent.onClick(this, v);
					pwdLayout.setVisibility(View.VISIBLE);
					timeSelectLayout.setVisibility(View.GONE);
				}
			});
			// Each option tap selects and saves its index (0, 1 or 2) and returns from the picker
			// to the password view.
			oneTimeLayout.setOnClickListener(new OnClickListener() {

				@Override
				@Instrumented
				public void onClick(View v) {
					VdsAgent.onClick(this, v);
					selectTimeOption(oneTimeView, fifteenTimeView, dayTimeView, tradeTimeView, 0);
					pwdLayout.setVisibility(View.VISIBLE);
					timeSelectLayout.setVisibility(View.GONE);
				}
			});
			fifteenTimeLayout.setOnClickListener(new OnClickListener() {
				@Override
				@Instrumented
				public void onClick(View v) {
					VdsAgent.onClick(this, v);
					selectTimeOption(oneTimeView, fifteenTimeView, dayTimeView, tradeTimeView, 1);
					pwdLayout.setVisibility(View.VISIBLE);
					timeSelectLayout.setVisibility(View.GONE);
				}
			});
			dayTimeLayout.setOnClickListener(new OnClickListener() {
				@Override
				@Instrumented
				public void onClick(View v) {
					VdsAgent.onClick(this, v);
					selectTimeOption(oneTimeView, fifteenTimeView, dayTimeView, tradeTimeView, 2);
					pwdLayout.setVisibility(View.VISIBLE);
					timeSelectLayout.setVisibility(View.GONE);
				}
			});
			// Tapping the time row swaps the password view for the option picker; the back button
			// swaps them back.
			tradeTimeLayout.setOnClickListener(new OnClickListener() {
				@Override
				@Instrumented
				public void onClick(View v) {
					VdsAgent.onClick(this, v);
					pwdLayout.setVisibility(View.GONE);
					timeSelectLayout.setVisibility(View.VISIBLE);
				}
			});



			currentDialog = alertBuilder.create();

			cancelBtn.setOnClickListener(new OnClickListener() {

				@Override
				@Instrumented
				public void onClick(View v)
				{
					VdsAgent.onClick(this, v);
					// Hides the keyboard; see the note on the handler.
					messageHandler.obtainMessage(0, pwdEdit.getWindowToken()).sendToTarget();
					currentDialog.cancel();
				}
			});
			submitBtn.setOnClickListener(new OnClickListener() {

				@Override
				@Instrumented
				public void onClick(View v)
				{
					VdsAgent.onClick(this, v);
					// The password is trimmed, so leading and trailing spaces are neither sent nor
					// counted toward the empty check.
					String pwd = pwdEdit.getText().toString().trim();
					if (!StringUtils.isEmpty(pwd))
					{
						ActivityRequestContext activityRequestContext = new ActivityRequestContext();

						activityRequestContext.setRequestID(232);

						activityRequestContext.setTag(tag);
						activityRequestContext.setUserPw(pwd);
						// Requests made from TradeTabActivity are flagged as fragment requests.
						if (currentActivity instanceof TradeTabActivity)
						{
							activityRequestContext.setFragmentRequest(true);
						}
						// The expiry sent is the tradeTimeView tag (0, 1 or 2) passed through
						// ForeignTradeHelper.getIntervalMinutes.
						activityRequestContext.setTime(ForeignTradeHelper.getIntervalMinutes((int)tradeTimeView.getTag()));
						currentActivity.addRequestToRequestCache(activityRequestContext);
						// The keyboard is hidden through messageHandler before the dialog closes,
						// using the password field's window token.
						messageHandler.obtainMessage(0, pwdEdit.getWindowToken()).sendToTarget();
						currentDialog.cancel();
					} else
					{
						ToastTool.showToast("请输入交易密码");
					}

				}
			});
			if (!(currentDialog instanceof Dialog)) {
				currentDialog.show();
			} else {
				VdsAgent.showDialog(currentDialog);
			}
			// After 300 ms, focuses the password field and shows the keyboard through
			// currentActivity's input service.
			pwdEdit.postDelayed(() -> {
				pwdEdit.requestFocus();
				InputMethodManager m = (InputMethodManager) currentActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
				m.showSoftInput(pwdEdit, 0);
			},300L);
		} catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}

	/**
	 * Trade password dialog with an empty tag.
	 */
	public static void showDefaultTradePwdDialog(){
		showTradePwdDialog("");
	}

	/**
	 * Updates the picker for the given index. For 0, 1 or 2, it copies that option's text into
	 * tradeTimeView, stores the index as its tag, colors that option main red and the others
	 * first-text color. Any other value leaves the views as they are.
	 */
	public static void selectTimeOption(TextView oneTimeView, TextView fifteenTimeView, TextView dayTimeView, TextView tradeTimeView, int tag){
		if(tag == 0){
			tradeTimeView.setTag(tag);
			tradeTimeView.setText(oneTimeView.getText());
			oneTimeView.setTextColor(currentActivity.getResColor(R.color.color_main_red));
			fifteenTimeView.setTextColor(currentActivity.getResColor(R.color.color_first_text));
			dayTimeView.setTextColor(currentActivity.getResColor(R.color.color_first_text));
		}else if(tag == 1){
			tradeTimeView.setTag(tag);
			tradeTimeView.setText(fifteenTimeView.getText());
			oneTimeView.setTextColor(currentActivity.getResColor(R.color.color_first_text));
			fifteenTimeView.setTextColor(currentActivity.getResColor(R.color.color_main_red));
			dayTimeView.setTextColor(currentActivity.getResColor(R.color.color_first_text));
		}else if(tag == 2){
			tradeTimeView.setTag(tag);
			tradeTimeView.setText(dayTimeView.getText());
			oneTimeView.setTextColor(currentActivity.getResColor(R.color.color_first_text));
			fifteenTimeView.setTextColor(currentActivity.getResColor(R.color.color_first_text));
			dayTimeView.setTextColor(currentActivity.getResColor(R.color.color_main_red));
		}
		// The index is saved in every case, including values outside 0 to 2.
		ForeignTradeHelper.saveTradeTime(currentActivity,tag);
	}

	/**
	 * Builds a full-display ad image dialog but does not show it here. Tapping the image runs
	 * ADLinkManager.handleAdClick with currentActivity and then closes the dialog; the delete icon
	 * only closes it. Both taps skip dismiss when activity is null or finishing.
	 */
	public static void showAdDialog(final Activity activity, final ADLinkData data, final DialogImageListener listener){
		LayoutInflater inflater = LayoutInflater.from(activity);
		View view = inflater.inflate(R.layout.ad_dialog, null);
		final Dialog dialog = new Dialog(activity, R.style.dialog);
		dialog.setContentView(view);
		// The dialog is given to listener before the image load starts, and the same listener
		// receives the ImageLoader callbacks below.
		listener.setDialog(dialog);
		final ImageView imageView = (ImageView) view.findViewById(R.id.ad_img);
		// Images are cached in memory and on disk and decoded as RGB_565, which takes 2 bytes per
		// pixel instead of the 4 used by ARGB_8888.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.cacheInMemory(true).cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565)
				.build();
		imageView.setOnClickListener(new OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				ADLinkManager.handleAdClick(data,currentActivity);
				if (activity == null || activity.isFinishing())
					return;
				dialog.dismiss();
			}
		});
		ImageView deleteIv = (ImageView) view.findViewById(R.id.ad_delete_iv);
		deleteIv.setOnClickListener(new OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				if (activity == null || activity.isFinishing())
					return;
				dialog.dismiss();
			}
		});

		DisplayMetrics d = activity.getResources().getDisplayMetrics();
		Window dialogWindow = dialog.getWindow();
		dialogWindow.setBackgroundDrawable(new ColorDrawable(0));
		LayoutParams lp = dialogWindow.getAttributes();
		lp.width = d.widthPixels;
		lp.height = d.heightPixels;
		dialogWindow.setAttributes(lp);

		// Loads the image from getDisplayContent into the dialog's ImageView through the listener.
		ImageLoader.getInstance().displayImage(data.getDisplayContent(), imageView, options, listener);
	}

	/**
	 * 财务数据信息提示框
	 */
	public static void showFinanceDialog(String content){
		// Info box with one close button in a fixed 300 by 220 dp window. Null or empty content
		// shows nothing.
		if (StringUtils.isEmpty(content)) return;
		try
		{
			LayoutInflater inflater = LayoutInflater.from(currentActivity);
			View view = inflater.inflate(R.layout.layout_fiance_dialog, null);
			final Dialog dialog = new Dialog(currentActivity, R.style.dialog);
			dialog.setContentView(view);

			TextView contentTv = (TextView) view.findViewById(R.id.dialogContent);
			TextView confirmBtnTv = (TextView) view.findViewById(R.id.confirm_btn);

			contentTv.setText(content);
			confirmBtnTv.setOnClickListener(new OnClickListener() {

				@Override
				@Instrumented
				public void onClick(View v)
				{
					VdsAgent.onClick(this, v);
					dialog.cancel();
				}
			});

			// Only this method checks the window for null; without a window the dialog keeps its
			// style's size.
			Window dialogWindow = dialog.getWindow();
			if (dialogWindow != null) {
				dialogWindow.setBackgroundDrawable(new ColorDrawable(0));
				LayoutParams lp = dialogWindow.getAttributes();
				lp.width = ViewUtils.dpToPx(currentActivity, 300.0F);
				lp.height = ViewUtils.dpToPx(currentActivity, 220.0F);
				dialogWindow.setAttributes(lp);
			}
			if (!(dialog instanceof Dialog)) {
				dialog.show();
			} else {
				VdsAgent.showDialog(dialog);
			}
		}catch (Exception ex) {
			ex.printStackTrace();
		}

	}

	/**
	 * Bottom action sheet with buy, sell, an optional AT button and cancel. buyStr and sellStr set
	 * the labels. Outside taps cancel the sheet.
	 */
	public static void showTradeTypeDialog(String buyStr,String sellStr, boolean isShowAt,
										   final DialogClickListener buyListener,
										   final DialogClickListener sellListener,
										   final DialogClickListener atListener) {
		final Dialog dialog = new Dialog(currentActivity, R.style.ios_bottom_dialog);
		LayoutInflater inflater = LayoutInflater.from(currentActivity);
		View view = inflater.inflate(R.layout.layout_quote_trade_type, null);
		dialog.setContentView(view);
		View buyBtn = view.findViewById(R.id.buyStockBtn);
		TextView interval_text = (TextView) view.findViewById(R.id.trade_sell_text);
		TextView buy_interval_text = (TextView) view.findViewById(R.id.trade_buy_text);

		TextView interval = (TextView) view.findViewById(R.id.trade_sell);
		TextView trade_buy = (TextView) view.findViewById(R.id.trade_buy);
		buy_interval_text.setText(buyStr);
		interval_text.setText(sellStr);
		// A sellStr equal to "沽出" also changes the short sell text to "沽"; any other value keeps
		// the layout's text.
		if ("沽出".equals(sellStr)) {
			interval.setText("沽");
		}
		View sellBtn = view.findViewById(R.id.sellStockBtn);
		View atBtn = view.findViewById(R.id.atStockBtn);
		View cancelBtn = view.findViewById(R.id.cancelBtn);
		cancelBtn.setOnClickListener(new OnClickListener() {

			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				dialog.cancel();
			}
		});
		// isShowAt decides whether the AT button is shown.
		atBtn.setVisibility(isShowAt?View.VISIBLE:View.GONE);
		// 买入
		buyBtn.setOnClickListener(new OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View arg0) {
				VdsAgent.onClick(this, arg0);
				// The sheet closes only when the listener is non-null, so with a null listener the
				// tap has no effect.
				if (buyListener != null) {
					buyListener.onDialogClick();
					dialog.cancel();
				}
			}
		});
		// 卖出
		sellBtn.setOnClickListener(new OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View arg0) {
				VdsAgent.onClick(this, arg0);
				if (sellListener != null) {
					sellListener.onDialogClick();
					dialog.cancel();
				}
			}
		});

		// AT指令
		atBtn.setOnClickListener(new OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View arg0) {
				VdsAgent.onClick(this, arg0);
				if (atListener != null) {
					atListener.onDialogClick();
					dialog.cancel();
				}
			}
		});
		Window dialogWindow = dialog.getWindow();
		// Zero decor padding with MATCH_PARENT width lets the sheet span the full screen width at
		// the bottom.
		dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		dialogWindow.setGravity(Gravity.BOTTOM);
		dialog.setCanceledOnTouchOutside(true);
		dialogWindow.setAttributes(lp);
		if (!(dialog instanceof Dialog)) {
			dialog.show();
		} else {
			VdsAgent.showDialog(dialog);
		}
	}

	/**
	 * Parameterless click callback used by most dialogs here. Each call site decides whether it
	 * runs before the dialog closes.
	 */
	public interface DialogClickListener{
		public void onDialogClick();
	}
	/**
	 * Result callback whose argument depends on the caller. The pay date sheet passes price text
	 * or a CoursePayDateData, the coupon sheet passes true, false or null, the exchange sheet
	 * passes null, and the pay way sheet passes -1 or 1.
	 */
	public interface ResultCallback{
		public void onResult(Object obj);
	}

}
