/*
 * Builds and shows modal dialogs through static methods: a plain info message, a one-button
 * notice, a risk confirmation gated by a checkbox, and a trade-password prompt that also picks a
 * token lifetime and sends a request through a presenter. The static fields hold shared state. The
 * activity given to setCurrentActivity is used for inflation, colors, the keyboard and saving the
 * time option. dialogBuilder is recreated for each dialog. dialog holds the latest risk or
 * password dialog, so dismissDialog and the package's click listeners can close it.
 * setCurrentActivity has to be called before any method that reads currentActivity. A static click
 * debounce, isClickAllowed, is kept here too.
 */
package com.teldavan.library.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.teldavan.library.R;
import com.teldavan.library.UserSession;
import com.teldavan.library.base.BaseActivity;
import com.teldavan.library.util.CommonUtil;
import com.teldavan.library.util.LogUtil;
import com.teldavan.library.network.RequestContext;
import com.teldavan.library.presenter.QuickTradePresenter;
import com.teldavan.library.presenter.TradeForeignBuyPresenter;
import com.teldavan.library.trade.TradeTokenHelper;
import com.teldavan.library.ui.fragment.QuickTradeFragment;
import com.teldavan.library.ui.stock.TradeForeignBuyDTActivity;

/**
 * 弹框工具类
 */
public class DialogHelper {

    /**
     * Replaced by a new builder on each call, so a builder never carries the previous call's view
     * or activity. The risk and password dialogs return early instead when the stored dialog is
     * still showing.
     */
    private static AlertDialog.Builder dialogBuilder = null;
    /**
     * Set only through setCurrentActivity and kept until the next call. Read by showInfoDialog,
     * showSingleDialog, selectTimeOption, the handler and the listeners in showTradePwdDialog, so
     * it must point at a live activity when any of those run.
     */
    private static BaseActivity currentActivity = null;
    /**
     * Holds the latest dialog created by showRiskConfirmDialog, showTradePwdDialog or
     * showQuickTradePwdDialog. The shared listeners and dismissDialog act on whatever this field
     * holds at click time. The info and single dialogs use local variables and are never stored
     * here.
     */
    private static Dialog dialog = null;

    public static void setCurrentActivity(BaseActivity activity) {
        currentActivity = activity;
    }

    /**
     * Shows msg in a full-screen dialog with a transparent background, and its confirm button
     * cancels it. When CommonUtil.isEmptyString(msg) is true, nothing is built. Any exception, for
     * example from a null currentActivity, is printed and swallowed, so the caller gets no signal
     * of failure.
     */
    public static void showInfoDialog(String msg) {
        if(!CommonUtil.isEmptyString(msg)){
            try {
                LayoutInflater inflater = LayoutInflater.from(currentActivity);
                View dialogView = inflater.inflate(R.layout.at_dialog_simple_info_dt, null);
                // This local shadows the static field, so dismissDialog cannot close this dialog.
                // Only its confirm button, or the back key (a plain Dialog stays cancelable),
                // closes it.
                final Dialog dialog = new Dialog(currentActivity,R.style.dialog);
                dialog.setContentView(dialogView);

                // The layout must contain views with ids dialogContent and confirm_btn. If either
                // is missing, the following setText or setOnClickListener throws, and the catch
                // below absorbs it.
                TextView dialogContent = (TextView)dialogView.findViewById(R.id.dialogContent);
                TextView confirmTxt = (TextView)dialogView.findViewById(R.id.confirm_btn);
                dialogContent.setText(msg);
                confirmTxt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View view) {
                        VdsAgent.onClick(this, view);
                        dialog.cancel();
                    }
                });

                //参数设置
                DisplayMetrics dm = currentActivity.getResources().getDisplayMetrics();
                Window dialogWindow = dialog.getWindow();
                dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));   //设置透明背景
                WindowManager.LayoutParams lp = dialogWindow.getAttributes();
                // The window is stretched to the full display size, for example 1080 by 2340
                // pixels, so the inflated layout alone decides where the visible content sits.
                lp.width = dm.widthPixels;
                lp.height = dm.heightPixels;
                dialogWindow.setAttributes(lp);
                VdsAgent.showDialog(dialog);
            }catch (Exception e){
                ThrowableExtension.printStackTrace(e);
            }
        }
    }

    /**
     * Shows a one-button notice that the back key cannot close. The button runs
     * callback.onConfirm() first and then cancels the dialog. A null title hides the title view,
     * while an empty title leaves it visible but blank. Unlike the risk and password dialogs, this
     * one never checks whether another dialog is already showing, so calls can stack.
     */
    public static void showSingleDialog(String content, String title,int tvColor, ConfirmCallback callback) {
        try {
            LayoutInflater inflater = LayoutInflater.from(currentActivity);
            View dialogView = inflater.inflate(R.layout.singledialoglayoutdt, null);
            // Both branches end with a fresh builder, so the null check does not change the
            // result.
            if (dialogBuilder == null) {
                dialogBuilder = new AlertDialog.Builder(currentActivity);
            } else {
                dialogBuilder = null;
                dialogBuilder = new AlertDialog.Builder(currentActivity);
            }
            dialogBuilder.setView(dialogView);
            dialogBuilder.setCancelable(false);

            TextView tvTitle = (TextView) dialogView.findViewById(R.id.dialogTitle);
            TextView tvContent = (TextView) dialogView.findViewById(R.id.dialogContent);
            RelativeLayout btnLayout = (RelativeLayout) dialogView.findViewById(R.id.submitBtn);
            TextView btnTv = (TextView) dialogView.findViewById(R.id.submitText);
            if (title == null) {
                tvTitle.setVisibility(View.GONE);
            } else {
                tvTitle.setText(title);
            }
            // A tvColor of 0 keeps the layout's own text color. Any other value is treated as a
            // color resource id, and an unknown id throws into the catch below before anything is
            // shown.
            if(tvColor !=0){
                btnTv.setTextColor(currentActivity.getResources().getColor(tvColor));
            }

            tvContent.setText(content);

            // The created dialog stays local and is not written to the static field, so
            // dismissDialog and the shared cancel listeners do not reach it.
            final AlertDialog dialog = dialogBuilder.create();
            btnLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View view) {
                    VdsAgent.onClick(this, view);
                    // A null callback still closes the dialog. It just skips the confirm action.
                    if(callback != null){
                        callback.onConfirm();
                    }
                    dialog.cancel();
                }
            });
            VdsAgent.showDialog(dialog);
        }catch (Exception e){
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * Shows a confirmation that proceeds only once its checkbox is ticked. Cancel and close simply
     * cancel; confirm runs the callback and then cancels, all through the shared listeners. The
     * parameter currentActivity shadows the static field, so inflation, the builder and the
     * default button text use the activity passed in. There is no try/catch here, so inflation or
     * cast failures reach the caller.
     */
    public static void showRiskConfirmDialog(Activity currentActivity, String btnTitle, ConfirmCallback callback) {
        LayoutInflater inflater = LayoutInflater.from(currentActivity);
        View dialogView = inflater.inflate(R.layout.dialog_risk_confirm_dt, null);
        if (dialogBuilder == null) {
            dialogBuilder = new AlertDialog.Builder(currentActivity);
        } else {
            // While a dialog from this class is still showing, the call returns without showing
            // anything, which keeps repeated taps from stacking duplicates. The builder is
            // replaced only when nothing is showing.
            if (dialog == null || !dialog.isShowing()) {
                dialogBuilder = null;
                dialogBuilder = new AlertDialog.Builder(currentActivity);
            } else {
                return;
            }
        }
        dialogBuilder.setView(dialogView);
        dialogBuilder.setCancelable(false);

        TextView cancelBtn = (TextView) dialogView.findViewById(R.id.cancelBtn);
        TextView confirmBtn = (TextView) dialogView.findViewById(R.id.confirmBtn);
        TextView confirmText = (TextView) dialogView.findViewById(R.id.confirmText);
        // A null or empty btnTitle falls back to the R.string.risk_confirm text.
        confirmText.setText(TextUtils.isEmpty(btnTitle) ? currentActivity.getResources().getString(R.string.risk_confirm) : btnTitle);
        ImageView closeBtn = (ImageView) dialogView.findViewById(R.id.closeBtn);
        CheckBox checkBoxImage = (CheckBox) dialogView.findViewById(R.id.checkBtnImage);
        checkBoxImage.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            @Instrumented
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                VdsAgent.onCheckedChanged(this, compoundButton, isChecked);
                // Ticking enables the confirm button with the _translate background; unticking
                // disables it with the _unable one. Until the first change, the button's enabled
                // state comes from the layout.
                if (isChecked) {
                    confirmBtn.setBackgroundResource(R.drawable.shape_air_black_n_red_translate);
                    confirmBtn.setEnabled(true);
                } else {
                    confirmBtn.setBackgroundResource(R.drawable.shape_air_black_n_red_unable);
                    confirmBtn.setEnabled(false);
                }
            }
        });

        // The shared listeners reach the dialog only through the static field. It is assigned
        // below before the dialog is shown, so it is set by the time any click arrives.
        cancelBtn.setOnClickListener(CancelClickListener.INSTANCE);

        closeBtn.setOnClickListener(CloseClickListener.INSTANCE);

        // The listener re-reads the checkbox on every click, so confirm does nothing while the box
        // is unticked, whatever the button's enabled state.
        confirmBtn.setOnClickListener(new CheckClickListener(checkBoxImage, callback));
        dialog = dialogBuilder.create();
        VdsAgent.showDialog(dialog);
    }

    /**
     * Called by CancelClickListener. Cancels the dialog held in the static field, so it depends on
     * a risk or password dialog having been stored there first.
     */
    static final void onCancelClick(View view) {
        dialog.cancel();
    }

    /**
     * Called by CloseClickListener, with the same effect as onCancelClick.
     */
    static final void onCloseClick(View view) {
        dialog.cancel();
    }

    /**
     * Called by CheckClickListener. When the box is unticked nothing happens and the dialog stays
     * open. When it is ticked, the callback runs, if present, before the dialog is cancelled.
     */
    static final void onConfirmChecked(CheckBox checkBox, ConfirmCallback callback, View view) {
        if (checkBox.isChecked()) {
            if(callback != null){
                callback.onConfirm();
            }
            dialog.cancel();
        }
    }

    /**
     * Prompts for the trade password and a token lifetime, then builds a request and hands it to
     * the TradeForeignBuyDTActivity's presenter. The layout has two panes, a password pane and a
     * time-selection pane. Tapping the time row switches to the selection pane, and picking an
     * option or pressing back switches back. It returns silently while a dialog from this class is
     * showing, and prints and swallows any exception.
     */
    public static void showTradePwdDialog(TradeForeignBuyDTActivity activity) {
        try {
            LayoutInflater inflater = LayoutInflater.from(activity);
            View dialogView = inflater.inflate(R.layout.tradepwddialoglayoutdt, null);
            if (dialogBuilder == null) {
                dialogBuilder = new AlertDialog.Builder(activity);
            } else {
                // Same guard as the risk dialog: the static dialog must be absent or hidden before
                // a new password dialog is built.
                if (dialog == null || !dialog.isShowing()) {
                    dialogBuilder = null;
                    dialogBuilder = new AlertDialog.Builder(activity);
                } else {
                    return;
                }
            }
            dialogBuilder.setView(dialogView);
            dialogBuilder.setCancelable(false);

            RelativeLayout cancelBtn = (RelativeLayout) dialogView.findViewById(R.id.cancelBtn);
            RelativeLayout submitBtn = (RelativeLayout) dialogView.findViewById(R.id.pwdsubmitBtn);
            final EditText tradepwdEdit = (EditText) dialogView.findViewById(R.id.tradepwdEdit);
            final TextView tradeTime = (TextView) dialogView.findViewById(R.id.tradeTime);
            RelativeLayout tradeTimeLayout = (RelativeLayout) dialogView.findViewById(R.id.tradeTimeLayout);
            final LinearLayout pwdLayout = (LinearLayout) dialogView.findViewById(R.id.tradepwdLayout);
            final LinearLayout timeSelectLayout = (LinearLayout) dialogView.findViewById(R.id.timeSelectLayout);
            RelativeLayout oneTimeLayout = (RelativeLayout) dialogView.findViewById(R.id.oneTimeLayout);
            final TextView oneTime = (TextView) dialogView.findViewById(R.id.oneTime);
            RelativeLayout fifteenTimeLayout = (RelativeLayout) dialogView.findViewById(R.id.fifteenTimeLayout);
            final TextView fifteenTime = (TextView) dialogView.findViewById(R.id.fifteenTime);
            RelativeLayout dayTimeLayout = (RelativeLayout) dialogView.findViewById(R.id.dayTimeLayout);
            final TextView dayTime = (TextView) dialogView.findViewById(R.id.dayTime);
            RelativeLayout dialogBackBtn = (RelativeLayout) dialogView.findViewById(R.id.dialogBackBtn);
            // Restores the option saved by TradeTokenHelper.getTradeTime. This also sets
            // tradeTime's tag, which submit later reads, and selectTimeOption writes the same
            // value back.
            selectTimeOption(oneTime, fifteenTime, dayTime, tradeTime, TradeTokenHelper.getTradeTime(activity));
            dialogBackBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View view) {
                    VdsAgent.onClick(this, view);
                    pwdLayout.setVisibility(View.VISIBLE);
                    timeSelectLayout.setVisibility(View.GONE);
                }
            });
            oneTimeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View view) {
                    VdsAgent.onClick(this, view);
                    // Options 0, 1 and 2 map to oneTime, fifteenTime and dayTime. Each tap both
                    // marks and saves the choice, then returns to the password pane.
                    selectTimeOption(oneTime, fifteenTime, dayTime, tradeTime, 0);
                    pwdLayout.setVisibility(View.VISIBLE);
                    timeSelectLayout.setVisibility(View.GONE);
                }
            });
            fifteenTimeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View view) {
                    VdsAgent.onClick(this, view);
                    selectTimeOption(oneTime, fifteenTime, dayTime, tradeTime, 1);
                    pwdLayout.setVisibility(View.VISIBLE);
                    timeSelectLayout.setVisibility(View.GONE);
                }
            });
            dayTimeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View view) {
                    VdsAgent.onClick(this, view);
                    selectTimeOption(oneTime, fifteenTime, dayTime, tradeTime, 2);
                    pwdLayout.setVisibility(View.VISIBLE);
                    timeSelectLayout.setVisibility(View.GONE);
                }
            });
            tradeTimeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View view) {
                    VdsAgent.onClick(this, view);
                    // The two panes are toggled as a pair, so exactly one of them is visible after
                    // each tap here or in the option listeners.
                    pwdLayout.setVisibility(View.GONE);
                    timeSelectLayout.setVisibility(View.VISIBLE);
                }
            });
            // The cancel and submit listeners read the static field when clicked, not when they
            // are set up, so it has to be assigned before the dialog is shown.
            dialog = dialogBuilder.create();
            cancelBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View view) {
                    VdsAgent.onClick(this, view);
                    dialog.dismiss();
                    //自动软件盘隐藏
                    View v = currentActivity.getWindow().peekDecorView();
                    if (null != v) {
                        InputMethodManager imm = (InputMethodManager) currentActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
                        if (imm != null) {
                            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                        }
                    }
                }
            });
            submitBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View view) {
                    VdsAgent.onClick(this, view);
                    String tradepwd = tradepwdEdit.getText().toString().trim();
                    // The input is trimmed first, so an empty or all-space entry only shows a
                    // toast and leaves the dialog open.
                    if (CommonUtil.isEmptyString(tradepwd)) {
                        ToastHelper.showToast("请输入交易密码");
                    } else {
                        // The request carries the account and token from TradeTokenHelper, the
                        // typed password, the current time in whole seconds, and the expiry in
                        // minutes converted from the selected option tag. For example,
                        // 1700000000999 ms becomes the tick "1700000000".
                        RequestContext context = new RequestContext(23);
                        context.setFundAccount(TradeTokenHelper.tradeCode);//交易帐号
                        context.setTradepwd(tradepwd);//交易密码
                        context.setTick("" + System.currentTimeMillis() / 1000);
                        // The tag is set only by selectTimeOption, so it holds 0, 1 or 2 as long
                        // as the restored option was one of those.
                        context.setExpireMinutes(TradeTokenHelper.toTimeValue((int) tradeTime.getTag()));
                        context.setNiuguToken(UserSession.getNiuguToken());
                        context.setTradeToken(TradeTokenHelper.tradeToken);
                        // This is a post-increment. When tradeStep is 5, the request gets "5" and
                        // tradeStep becomes 6, so each submit uses a new flow number.
                        context.setFlowno("" + TradeTokenHelper.tradeStep++);
                        activity.getPresenter().initRequest(context);

                        // The dialog closes right after the request is handed over. The outcome is
                        // left to the presenter.
                        dialog.dismiss();
                        //自动软件盘隐藏
                        View v = currentActivity.getWindow().peekDecorView();
                        if (null != v) {
                            InputMethodManager imm = (InputMethodManager) currentActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
                            if (imm != null) {
                                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                            }
                        }
                    }
                }
            });
            VdsAgent.showDialog(dialog);
            // Posts message 0, so the handler's keyboard toggle runs on a later turn of its
            // looper, after the show call above.
            handler.sendEmptyMessage(0);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * Follows the same flow as showTradePwdDialog, with three differences: the activity comes from
     * the fragment's getBaseActivity, the keyboard is hidden through that activity, and the
     * request goes to the fragment's presenter. It shares the static dialog and builder, so it
     * also returns silently while another dialog from this class is showing.
     */
    public static void showQuickTradePwdDialog(QuickTradeFragment fragment) {
        try {
            final BaseActivity activity = fragment.getBaseActivity();
            LayoutInflater inflater = LayoutInflater.from(activity);
            View dialogView = inflater.inflate(R.layout.tradepwddialoglayoutdt, null);
            if (dialogBuilder == null) {
                dialogBuilder = new AlertDialog.Builder(activity);
            } else {
                if (dialog == null || !dialog.isShowing()) {
                    dialogBuilder = null;
                    dialogBuilder = new AlertDialog.Builder(activity);
                } else {
                    return;
                }
            }
            dialogBuilder.setView(dialogView);
            dialogBuilder.setCancelable(false);

            RelativeLayout cancelBtn = (RelativeLayout) dialogView.findViewById(R.id.cancelBtn);
            RelativeLayout submitBtn = (RelativeLayout) dialogView.findViewById(R.id.pwdsubmitBtn);
            final EditText tradepwdEdit = (EditText) dialogView.findViewById(R.id.tradepwdEdit);
            final TextView tradeTime = (TextView) dialogView.findViewById(R.id.tradeTime);
            RelativeLayout tradeTimeLayout = (RelativeLayout) dialogView.findViewById(R.id.tradeTimeLayout);
            final LinearLayout pwdLayout = (LinearLayout) dialogView.findViewById(R.id.tradepwdLayout);
            final LinearLayout timeSelectLayout = (LinearLayout) dialogView.findViewById(R.id.timeSelectLayout);
            RelativeLayout oneTimeLayout = (RelativeLayout) dialogView.findViewById(R.id.oneTimeLayout);
            final TextView oneTime = (TextView) dialogView.findViewById(R.id.oneTime);
            RelativeLayout fifteenTimeLayout = (RelativeLayout) dialogView.findViewById(R.id.fifteenTimeLayout);
            final TextView fifteenTime = (TextView) dialogView.findViewById(R.id.fifteenTime);
            RelativeLayout dayTimeLayout = (RelativeLayout) dialogView.findViewById(R.id.dayTimeLayout);
            final TextView dayTime = (TextView) dialogView.findViewById(R.id.dayTime);
            RelativeLayout dialogBackBtn = (RelativeLayout) dialogView.findViewById(R.id.dialogBackBtn);
            // selectTimeOption still reads the static currentActivity for colors and saving, so
            // that field must be set even though this dialog is built from the fragment's
            // activity.
            selectTimeOption(oneTime, fifteenTime, dayTime, tradeTime, TradeTokenHelper.getTradeTime(activity));
            dialogBackBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View view) {
                    VdsAgent.onClick(this, view);
                    pwdLayout.setVisibility(View.VISIBLE);
                    timeSelectLayout.setVisibility(View.GONE);
                }
            });
            oneTimeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View view) {
                    VdsAgent.onClick(this, view);
                    selectTimeOption(oneTime, fifteenTime, dayTime, tradeTime, 0);
                    pwdLayout.setVisibility(View.VISIBLE);
                    timeSelectLayout.setVisibility(View.GONE);
                }
            });
            fifteenTimeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View view) {
                    VdsAgent.onClick(this, view);
                    selectTimeOption(oneTime, fifteenTime, dayTime, tradeTime, 1);
                    pwdLayout.setVisibility(View.VISIBLE);
                    timeSelectLayout.setVisibility(View.GONE);
                }
            });
            dayTimeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View view) {
                    VdsAgent.onClick(this, view);
                    selectTimeOption(oneTime, fifteenTime, dayTime, tradeTime, 2);
                    pwdLayout.setVisibility(View.VISIBLE);
                    timeSelectLayout.setVisibility(View.GONE);
                }
            });
            tradeTimeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View view) {
                    VdsAgent.onClick(this, view);
                    pwdLayout.setVisibility(View.GONE);
                    timeSelectLayout.setVisibility(View.VISIBLE);
                }
            });
            dialog = dialogBuilder.create();
            cancelBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View view) {
                    VdsAgent.onClick(this, view);
                    dialog.dismiss();
                    //自动软件盘隐藏
                    View v = activity.getWindow().peekDecorView();
                    if (null != v) {
                        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                        if (imm != null) {
                            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                        }
                    }
                }
            });
            submitBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View view) {
                    VdsAgent.onClick(this, view);
                    String tradepwd = tradepwdEdit.getText().toString().trim();
                    if (CommonUtil.isEmptyString(tradepwd)) {
                        ToastHelper.showToast("请输入交易密码");
                    } else {
                        RequestContext context = new RequestContext(23);
                        context.setFundAccount(TradeTokenHelper.tradeCode);//交易帐号
                        context.setTradepwd(tradepwd);//交易密码
                        context.setTick("" + System.currentTimeMillis() / 1000);
                        context.setExpireMinutes(TradeTokenHelper.toTimeValue((int) tradeTime.getTag()));
                        context.setNiuguToken(UserSession.getNiuguToken());
                        context.setTradeToken(TradeTokenHelper.tradeToken);
                        context.setFlowno("" + TradeTokenHelper.tradeStep++);
                        // The request goes to the fragment's presenter rather than an activity's.
                        // The remaining fields are filled exactly as in showTradePwdDialog.
                        fragment.getPresenter().initRequest(context);

                        dialog.dismiss();
                        //自动软件盘隐藏
                        View v = activity.getWindow().peekDecorView();
                        if (null != v) {
                            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                            if (imm != null) {
                                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                            }
                        }
                    }
                }
            });
            VdsAgent.showDialog(dialog);
            handler.sendEmptyMessage(0);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * Marks option 0, 1 or 2 as chosen. It stores the option in tradeTime's tag, copies that
     * option's label into tradeTime, colors that option color_main_red and the other two
     * color_first_text. For example, option 1 sets the tag to 1 and shows fifteenTime's text. Any
     * other value changes no view but is still saved.
     */
    public static void selectTimeOption(TextView oneTime, TextView fifteenTime, TextView dayTime, TextView tradeTime, int option) {
        if (option == 0) {
            tradeTime.setTag(option);
            tradeTime.setText(oneTime.getText());
            oneTime.setTextColor(currentActivity.getResColor(R.color.color_main_red));
            fifteenTime.setTextColor(currentActivity.getResColor(R.color.color_first_text));
            dayTime.setTextColor(currentActivity.getResColor(R.color.color_first_text));
        } else if (option == 1) {
            tradeTime.setTag(option);
            tradeTime.setText(fifteenTime.getText());
            oneTime.setTextColor(currentActivity.getResColor(R.color.color_first_text));
            fifteenTime.setTextColor(currentActivity.getResColor(R.color.color_main_red));
            dayTime.setTextColor(currentActivity.getResColor(R.color.color_first_text));
        } else if (option == 2) {
            tradeTime.setTag(option);
            tradeTime.setText(dayTime.getText());
            oneTime.setTextColor(currentActivity.getResColor(R.color.color_first_text));
            fifteenTime.setTextColor(currentActivity.getResColor(R.color.color_first_text));
            dayTime.setTextColor(currentActivity.getResColor(R.color.color_main_red));
        }
        // Saved on every call, including the initial restore in the password dialogs, and always
        // through the static currentActivity.
        TradeTokenHelper.saveTradeTime(currentActivity, option);
    }

    /**
     * Called from a click listener, on the UI thread, before the dialog is cancelled.
     */
    public interface ConfirmCallback {

        void onConfirm();
    }

    /**
     * Only closes the dialog kept in the static field, which is the latest risk or password
     * dialog. Info and single dialogs are not affected. A null or already hidden dialog is left
     * alone.
     */
    public static void dismissDialog() {
        if(null != dialog){
            if (dialog.isShowing()) {
                dialog.cancel();
            }
        }
    }

    /**
     * The no-argument constructor binds this handler to the Looper of the thread that first loads
     * this class. It uses the static currentActivity at the moment each message is handled.
     */
    @SuppressLint("HandlerLeak")
    private static Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Message 0 toggles the soft keyboard when the input method is active: it is shown
                // if hidden and hidden if shown, with HIDE_NOT_ALWAYS as the hide flag. Other
                // message codes are ignored.
                case 0:
                    InputMethodManager imm_v = (InputMethodManager) currentActivity.getSystemService(Context.INPUT_METHOD_SERVICE);//获取当前的inputManager
                    LogUtil.logErrorDefaultTag("HIDE_NOT_ALWAYS");
                    if (imm_v != null && imm_v.isActive()) {
                        imm_v.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                    break;
            }
        }
    };

    /**
     * Starts at 0, so the first call is always allowed.
     */
    private static long lastClickTime;
    /**
     * Returns true when at least 2000 ms have passed since the previous call, and records the time
     * on every call, allowed or not. After an allowed tap at 0 ms, taps at 1500 and 3000 ms both
     * return false, because each refused tap restarts the window. A tap at 5000 ms is then
     * allowed.
     */
    public static boolean isClickAllowed() {
        long time = System.currentTimeMillis();
        boolean isAllowed = time - lastClickTime >= 2000;
        LogUtil.logErrorDefaultTag("curClickTime - lastClickTime:" + (time - lastClickTime) + ",flag：" + isAllowed);
        lastClickTime = time;
        return isAllowed;
    }
}
