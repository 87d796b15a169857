/*
 * Keeps the trade session in static fields and handles a parsed reply that carries a trade token.
 * handleBuyResult and handleQuickTradeResult follow the same path. A null parse result is ignored.
 * Error_no 0 stores the token in tradeToken and in preferences under foreign_trade_token, then
 * resubmits the caller's order. Any other code shows a toast plus a MessageDialog. saveTradeTime,
 * getTradeTime and toTimeValue store, read and convert a numbered trade-time choice.
 */
package com.teldavan.library.trade;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;

import com.growingio.android.sdk.agent.VdsAgent;
import com.teldavan.library.bridge.AppBridge;
import com.teldavan.library.data.model.TradeForeignBasicData;
import com.teldavan.library.data.parser.ForeignResponseParser;
import com.teldavan.library.dialog.DialogHelper;
import com.teldavan.library.dialog.ToastHelper;
import com.teldavan.library.network.RequestContext;
import com.teldavan.library.ui.dialog.MessageDialog;
import com.teldavan.library.ui.fragment.QuickTradeFragment;
import com.teldavan.library.ui.stock.TradeForeignBuyDTActivity;
import com.teldavan.library.util.LogUtil;
import com.teldavan.library.util.PreferenceHelper;

public class TradeTokenHelper {

    /**
     * Shared by every caller in the process; the handle methods overwrite tradeToken on each
     * successful reply.
     */
    public static String tradeToken = "";
    public static String tradeAccount = "";
    public static int tradeStep = 1;
    public static String tradeCode;

    @SuppressLint("HandlerLeak")
    private static Handler messageHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {


                default:
                    super.handleMessage(msg);
                    break;
            }
        }
    };
    public static void saveTradeTime(Context context, int tradeTime) {
        PreferenceHelper.saveInitValue(context, "foreign_trade_time", tradeTime);

    }

    public static int getTradeTime(Context context) {
        SharedPreferences sp = context.getSharedPreferences("foreign_trade_time",
                Activity.MODE_PRIVATE);
        // Returns 2 when no value is stored under init, which toTimeValue turns into "1440".
        return sp.getInt("init", 2);
    }

    public static String toTimeValue(int limitTime) {
        // Maps 1 to "15" and 2 to "1440"; every other value, including 0 and negatives, gives "0".
        String valueMinute = "0";
        if (limitTime == 1) {
            valueMinute = "15";
        } else if (limitTime == 2) {
            valueMinute = "1440";
        }
        return valueMinute;
    }

    @SuppressLint("HandlerLeak")
    private static Handler loginHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                default:
                    super.handleMessage(msg);
                    break;
            }
        }
    };

    public static void handleBuyResult(String result, RequestContext requestContext, TradeForeignBuyDTActivity activity) {
        TradeForeignBasicData basicData = ForeignResponseParser
                .parseForeignBasic(result);
        if (basicData != null) {
            int errorNo = basicData.getErrorNo();
            LogUtil.logErrorDefaultTag("-------errorNo--    " + errorNo);
            if (errorNo == 0) {
                // The static field is set before the value is saved and before retryOrder runs, so
                // it is already updated when the order is retried.
                tradeToken = basicData.getTradeToken();
                PreferenceHelper.saveString(activity,
                        "foreign_trade_token", tradeToken);
                activity.retryOrder();
            } else {
                ToastHelper.showToast(basicData.getErrorInfo());
                // Error -3 gets a dialog wired to loginHandler with the labels 忘记密码 (forgot
                // password) and 取消 (cancel). Any other code gets a dialog labelled 忘记密码 and 重试
                // (retry), whose first action opens the navigator with flag 3 and whose second
                // calls showTradePwdDialog.
                if (errorNo == -3) {
                    MessageDialog dialog = new MessageDialog(activity, loginHandler, true, "", basicData
                            .getErrorInfo(), "", "忘记密码", "取消");
                    if (!(dialog instanceof Dialog)) {
                        dialog.show();
                    } else {
                        VdsAgent.showDialog((Dialog) dialog);
                    }
                } else {
                    MessageDialog dialog = new MessageDialog(activity, true, basicData
                            .getErrorInfo(), "忘记密码",
                            "重试",
                            () -> AppBridge.getNavigator().openWithFlag(activity, 3, true),
                            () -> DialogHelper.showTradePwdDialog(activity));
                    if (!(dialog instanceof Dialog)) {
                        dialog.show();
                    } else {
                        VdsAgent.showDialog((Dialog) dialog);
                    }
                }
            }
        }
    }

    /**
     * Same flow as handleBuyResult, except that the fragment's base activity supplies the context
     * and preferences, success calls resubmitOrder, and the second dialog action calls
     * showQuickTradePwdDialog for the fragment.
     */
    public static void handleQuickTradeResult(String result, QuickTradeFragment fragment) {
        TradeForeignBasicData basicData = ForeignResponseParser
                .parseForeignBasic(result);
        if (basicData != null) {

            int errorNo = basicData.getErrorNo();
            LogUtil.logErrorDefaultTag("-------errorNo--    " + errorNo);
            if (errorNo == 0) {
                // getBaseActivity casts the fragment's host, so that host must be a BaseActivity
                // here.
                tradeToken = basicData.getTradeToken();
                PreferenceHelper.saveString(fragment.getBaseActivity(),
                        "foreign_trade_token", tradeToken);
                fragment.resubmitOrder();
            } else {
                ToastHelper.showToast(basicData.getErrorInfo());
                if (errorNo == -3) {
                    MessageDialog dialog = new MessageDialog(fragment.getBaseActivity(), loginHandler, true, "", basicData
                            .getErrorInfo(), "", "忘记密码", "取消");
                    if (!(dialog instanceof Dialog)) {
                        dialog.show();
                    } else {
                        VdsAgent.showDialog((Dialog) dialog);
                    }
                } else {
                    MessageDialog dialog = new MessageDialog(fragment.getBaseActivity(), true, basicData
                            .getErrorInfo(), "忘记密码",
                            "重试",
                            () -> AppBridge.getNavigator().openWithFlag(fragment.getBaseActivity(), 3, true),
                            () -> DialogHelper.showQuickTradePwdDialog(fragment));
                    if (!(dialog instanceof Dialog)) {
                        dialog.show();
                    } else {
                        VdsAgent.showDialog((Dialog) dialog);
                    }
                }
            }
        }
    }
}
