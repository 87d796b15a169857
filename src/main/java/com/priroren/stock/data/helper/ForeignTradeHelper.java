/*
 * Holds static state and entry points for Hong Kong and US stock trading. It picks which trade,
 * account-opening or info screen to open from the account data on MyApplication, and it handles
 * trade replies from the server. handleTradeResponse and the start methods record the calling
 * activity in currentActivity, and the two main-thread handlers later navigate from it, so a
 * handler message only works after one of those calls. A successful reply stores the trade token
 * both in tradeToken and in preferences; loadTradeToken reads it back, and resetState clears only
 * the in-memory copy. Trade time, currency and trade type are written through PrefsHelper and read
 * back through SharedPreferences.
 */
package com.priroren.stock.data.helper;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.growingio.android.sdk.agent.VdsAgent;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.priroren.stock.activity.basic.ActivityRequestContext;
import com.priroren.stock.activity.basic.ActivityRequestContextFactory;
import com.priroren.stock.activity.basic.SystemBasicActivity;
import com.priroren.stock.activity.pager.FinancingActivity;
import com.priroren.stock.activity.pager.ForgetTradePwdActivity;
import com.priroren.stock.activity.pager.GeniusSchoolActivity;
import com.priroren.stock.activity.pager.GeniusSchoolIntroductionActivity;
import com.priroren.stock.activity.pager.HKUSStrategyActivity;
import com.priroren.stock.activity.pager.HotStockListActivity;
import com.priroren.stock.activity.pager.MyApplication;
import com.priroren.stock.activity.pager.PlayHKAndUSStockActivity;
import com.priroren.stock.activity.pager.TradeForeignBuyActivity;
import com.priroren.stock.activity.pager.TradeForeignFirstBuyActivity;
import com.priroren.stock.activity.pager.TradeForeignHistoryPositionDetailsActivity;
import com.priroren.stock.activity.pager.TradeForeignPositionActivity;
import com.priroren.stock.activity.pager.TradePwdSetResetActivity;
import com.priroren.stock.activity.pager.WebActivity;
import com.priroren.stock.data.entity.OpenAccountData;
import com.priroren.stock.data.entity.TradeForeignBasicData;
import com.priroren.stock.data.resolver.impl.ForeignTradeParser;
import com.priroren.stock.fragment.trade.HKTradeActivity;
import com.priroren.stock.tool.DialogHelper;
import com.priroren.stock.tool.StringUtils;
import com.priroren.stock.tool.ToastTool;
import com.priroren.stock.ui.component.MessageDialog;

/**
 * 港美股交易数据辅助类
 */
public class ForeignTradeHelper {
    /**
     * Set by handleTradeResponse and by each start method; both handlers open the forgot-password
     * screen from this activity.
     */
    private static SystemBasicActivity currentActivity;
    /**
     * Filled from the account data in openTradeEntry; resetState sets it to null.
     */
    public static String waipanAccountId;
    /**
     * Starts at 1, and resetState puts it back to 1; no other method in this class changes it.
     */
    public static int currentTradeMode = 1;
    /**
     * openTradeEntry sets this to 0 and openForeignPosition sets it to 1, so it records which of
     * the two entries ran last.
     */
    public static int positionMode;
    /**
     * Cached URL: openForeignAccount fills it only when empty, while openTradeEntry overwrites it
     * on every pass that has account data.
     */
    public static String openAccountUrl;
    /**
     * Starts as an empty string; saveTradeToken and loadTradeToken replace it, and resetState
     * empties it again.
     */
    public static String tradeToken = "";
    /**
     * Copied from the account data in openForeignPosition; resetState sets it to null rather than
     * back to an empty string.
     */
    public static String virtualAccountId = "";
    /**
     * Cached error dialogs. Each one is paired with the activity it was built for, so
     * handleTradeResponse can tell whether to reuse it or build a new one.
     */
    private static MessageDialog retryDialog;
    private static MessageDialog forgetPwdDialog;
    private static SystemBasicActivity retryDialogActivity;
    private static SystemBasicActivity forgetPwdDialogActivity;

    /**
     * Runs on the main looper. what 0 opens the forgot-password screen from currentActivity, what
     * 1 shows the default trade password dialog, and any other code only reaches the base handler.
     */
    static Handler retryHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    //忘记密码
                    currentActivity.moveNextActivity(ForgetTradePwdActivity.class, null);
                    break;
                case 1:
                    DialogHelper.showDefaultTradePwdDialog();
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Main-looper handler for the -3 dialog. It answers only what 0, opening the forgot-password
     * screen from currentActivity.
     */
    static Handler forgetPwdHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    //忘记密码
                    currentActivity.moveNextActivity(ForgetTradePwdActivity.class, null);
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * 检查基本数据响应的错误
     *
     * @param basicData TradeForeignBasicData
     * @param activity  SystemBasicActivity
     * @param context   ActivityRequestContext
     * @return 数据为空或有错误时返回 true
     */
    public static boolean handleBasicResult(TradeForeignBasicData basicData, SystemBasicActivity activity, ActivityRequestContext context) {
        // Starts as true, so null data is reported as an error.
        boolean result = true;
        if (basicData != null) {
            try {
                int errNo = basicData.getErrorNo();
                // Any nonzero code first stops the refresh indicator and then chooses a reaction.
                // Code 1 asks for the trade password again, tagged with the request tag when a
                // context is given and with "" otherwise. Code 2 opens the password set/reset
                // screen at index 1. Any other code toasts the server's error text.
                if (errNo != 0) {
                    activity.stopRefresh("0");//设置刷新状态
                    switch (errNo) {
                        case 1:
                            if (context != null) {
                                DialogHelper.showTradePwdDialog(context.getTag());
                            } else {
                                DialogHelper.showTradePwdDialog("");
                            }
                            break;
                        case 2:
                            ActivityRequestContext acr = new ActivityRequestContext(-1);
                            acr.setIndex(1);
                            activity.moveNextActivity(TradePwdSetResetActivity.class, acr);
                            break;
                        default:
                            ToastTool.showToast(basicData.getErrorInfo());
                            break;
                    }
                    // Every nonzero code returns true here.
                    return result;
                }
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
            // Reached for errorNo 0 or after a caught exception. Example: errorNo 0 gives false;
            // errorNo 1 shows the password dialog and gives true; null data gives true.
            result = false;
        }
        return result;
    }

    /**
     * Resets in-memory session values only. The token saved in preferences, positionMode and
     * openAccountUrl keep their values, so loadTradeToken can bring the saved token back
     * afterwards.
     */
    public static void resetState() {
        waipanAccountId = null;
        currentTradeMode = 1;
        virtualAccountId = null;
        tradeToken = "";
    }

    public static void openForeignAccount(SystemBasicActivity activity) {
        // The account data is read only when no URL is cached. If both are missing, the web page
        // still opens with that null or empty URL.
        if (StringUtils.isEmpty(openAccountUrl)) {
            if (MyApplication.getInstance().openAccountData != null) {
                openAccountUrl = MyApplication.getInstance().openAccountData.getWaipanOpenUrl();
            }
        }
        ActivityRequestContext acr = new ActivityRequestContext();
        acr.setRequestID(-1);
        acr.setUrl(openAccountUrl);
        acr.setTitle("港美股开户");
        acr.setType(1);
        activity.moveNextActivity(WebActivity.class, acr);
    }

    public static void saveTradeTime(Context context, int time) {
        PrefsHelper.putInt(context, "foreign_trade_time", time);
    }

    public static int getTradeTime(Context context) {
        // Reads the "init" entry from a preferences file named "foreign_trade_time" and returns 2
        // when that entry is absent.
        SharedPreferences preferences = context.getSharedPreferences("foreign_trade_time", Context.MODE_PRIVATE);
        int initValue = 2;
        return preferences.getInt("init", initValue);
    }

    /**
     * Turns a trade time code into minutes, as a string. Example: 1 gives "15", 2 (also
     * getTradeTime's default) gives "1440", and any other value gives "0".
     */
    public static String getIntervalMinutes(int tradeTime) {
        String durations = "0";
        if (tradeTime == 1) {
            durations = "15";
        } else if (tradeTime == 2) {
            durations = "1440";
        }
        return durations;
    }

    public static void saveTradeToken(String tradeToken, Context context) {
        // Updates the in-memory token and then persists the same value, so the two stay in step.
        ForeignTradeHelper.tradeToken = tradeToken;
        PrefsHelper.putString2(context, "foreign_trade_token", tradeToken);
    }

    public static void loadTradeToken(Context context) {
        tradeToken = PrefsHelper.getString2(context, "foreign_trade_token");
        // A missing stored token becomes "", so tradeToken is not null after loading.
        if (tradeToken == null) {
            tradeToken = "";
        }
    }

    /**
     * 港美股交易-解析登录数据
     */
    public static boolean handleTradeResponse(String content, ActivityRequestContext context, SystemBasicActivity activity) {

        boolean result = true;
        TradeForeignBasicData basicData = ForeignTradeParser.parseTradeBasic(content);
        // A reply that cannot be parsed returns false. No activity is recorded and no toast or
        // dialog is shown.
        if (basicData == null) {
            return false;
        }

        // Recorded before branching so that whichever dialog appears, its handler navigates from
        // this activity.
        currentActivity = activity;
        int errNo = basicData.getErrorNo();
        if (errNo == 0) {
            // On success the token is set here and again inside saveTradeToken, which also
            // persists it; the request is then added to the activity's request cache.
            tradeToken = basicData.getTradeToken();
            saveTradeToken(basicData.getTradeToken(), activity);
            activity.addRequestToRequestCache(context);
        } else {
            // Every nonzero code returns false and toasts the server message, and a dialog follows
            // as well.
            result = false;
            ToastTool.showToast(basicData.getErrorInfo());
            // Error -3 gets the forgot-password dialog. It is created once per activity and reused
            // on later calls from that activity.
            if (errNo == -3) {
                if (forgetPwdDialog == null || forgetPwdDialogActivity != activity) {
                    forgetPwdDialog = new MessageDialog(activity, forgetPwdHandler, true, "", basicData.getErrorInfo(), "", "忘记密码", "取消");
                    forgetPwdDialogActivity = activity;
                }
                // Shown only when not already visible, so repeated failures don't reopen it.
                // Unlike the retry dialog, a reused -3 dialog keeps the text it was built with.
                if (!forgetPwdDialog.isShowing()) {
                    MessageDialog dialog = forgetPwdDialog;
                    // An android Dialog is shown through VdsAgent.showDialog; anything else has
                    // show() called directly.
                    if (!(dialog instanceof Dialog)) {
                        dialog.show();
                    } else {
                        VdsAgent.showDialog((Dialog) dialog);
                    }
                }
            } else {
                // All other error codes use the retry dialog, which offers forgot-password and
                // retry. When it is reused for the same activity, its text is replaced with the
                // new error and its views are refreshed, so the latest message shows.
                if (retryDialog == null || retryDialogActivity != activity) {
                    retryDialog = new MessageDialog(activity, retryHandler, true, "", basicData.getErrorInfo(), "", "忘记密码", "重试");
                    retryDialogActivity = activity;
                } else {
                    retryDialog.setContent(basicData.getErrorInfo());
                    retryDialog.updateViews();
                }
                if (!retryDialog.isShowing()) {
                    MessageDialog dialog = retryDialog;
                    if (!(dialog instanceof Dialog)) {
                        dialog.show();
                    } else {
                        VdsAgent.showDialog((Dialog) dialog);
                    }
                }
            }
        }
        return result;
    }

    public static void saveCurrency(Context context, int currency) {
        PrefsHelper.putInt(context, "foreign_trade_currency", currency);
    }

    public static int getCurrency(Context context) {
        // Reads the "init" entry from the "foreign_trade_currency" preferences file, defaulting to
        // 0.
        SharedPreferences preferences = context.getSharedPreferences("foreign_trade_currency", Context.MODE_PRIVATE);
        int initValue = 0;
        return preferences.getInt("init", initValue);
    }

    public static void resetCurrencyState(Context context) {
        // Writes 0 under both currency keys, which matches the 0 defaults of getCurrency and
        // getVirtualCurrency.
        PrefsHelper.putInt(context, "foreign_trade_virtual_currency", 0);
        PrefsHelper.putInt(context, "foreign_trade_currency", 0);
    }

    public static void saveVirtualCurrency(Context context, int currencyVir) {
        PrefsHelper.putInt(context, "foreign_trade_virtual_currency", currencyVir);
    }

    public static int getVirtualCurrency(Context context) {
        // Reads the "init" entry from the "foreign_trade_virtual_currency" preferences file,
        // defaulting to 0.
        SharedPreferences preferences = context.getSharedPreferences("foreign_trade_virtual_currency", Context.MODE_PRIVATE);
        int initValue = 0;
        return preferences.getInt("init", initValue);
    }

    public static void saveTradeType(Context context, int tradeType) {
        PrefsHelper.putInt(context, "foreign_trade_type", tradeType);
    }

    public static int getTradeType(Context context) {
        // Reads the "init" entry from the "foreign_trade_type" preferences file, defaulting to 0.
        SharedPreferences preferences = context.getSharedPreferences("foreign_trade_type", Context.MODE_PRIVATE);
        int initValue = 0;
        return preferences.getInt("init", initValue);
    }

    public static void startForeignBuy(SystemBasicActivity activity, int requestCode, String stockName, String stockCode,
                                       String stockType, String stockMark) {
        currentActivity = activity;
        ActivityRequestContext context;
        // The request's market is "HK" for Hong Kong marks, "US" for mark "7", and the mark itself
        // otherwise; requestCode goes into the type field.
        if (StockMarketUtil.isHkMarket(stockMark)) {// 港股
            context = ActivityRequestContextFactory.createStockRequest(-1, stockType, stockCode, stockName, "HK");
            context.setType(requestCode);
        } else if ("7".equals(stockMark)) {// 美股
            context = ActivityRequestContextFactory.createStockRequest(-1, stockType, stockCode, stockName, "US");
            context.setType(requestCode);
        } else {
            context = ActivityRequestContextFactory.createStockRequest(-1, stockType, stockCode, stockName, stockMark);
            context.setType(requestCode);
        }

        // Accounts that isNewForeignAccount reports as new go to the first-buy screen, with the
        // original mark attached; all others go to the normal buy screen.
        if (isNewForeignAccount()) {
            context.setStockMark(stockMark);
            currentActivity.moveNextActivity(TradeForeignFirstBuyActivity.class, context);
        } else {
            activity.moveNextActivity(TradeForeignBuyActivity.class, context);
        }
    }

    public static void startForeignBuyWithType(SystemBasicActivity activity, int requestCode, String stockName, String stockCode, String stockType, String stockMark, int userTradeType) {
        currentActivity = activity;
        ActivityRequestContext context;
        if (StockMarketUtil.isHkMarket(stockMark)) {// 港股
            context = ActivityRequestContextFactory.createStockRequest(-1, stockType, stockCode, stockName, "HK");
            context.setType(requestCode);
        } else if ("7".equals(stockMark)) {// 美股
            context = ActivityRequestContextFactory.createStockRequest(-1, stockType, stockCode, stockName, "US");
            context.setType(requestCode);
        } else {
            context = ActivityRequestContextFactory.createStockRequest(-1, stockType, stockCode, stockName, stockMark);
            context.setType(requestCode);
        }
        // Same market mapping and screen choice as startForeignBuy. The only addition is that
        // userTradeType is stored on the request before the choice.
        context.setUserTradeType(userTradeType);
        if (isNewForeignAccount()) {
            context.setStockMark(stockMark);
            currentActivity.moveNextActivity(TradeForeignFirstBuyActivity.class, context);
        } else {
            activity.moveNextActivity(TradeForeignBuyActivity.class, context);
        }
    }

    public static void startForeignBuyWithPrice(SystemBasicActivity activity, int requestCode, String stockName,
                                                String stockCode, String stockType, String stockMark, boolean isSHOrSZ, String priceEditValue, String numEditValue) {
        currentActivity = activity;
        ActivityRequestContext context;
        // Empty marks skip both market checks and fall to the last branch unchanged.
        if (!StringUtils.isEmpty(stockMark) && StockMarketUtil.isHkMarket(stockMark))// 港股
        {
            context = ActivityRequestContextFactory.createStockRequest(-1, stockType, stockCode, stockName, "HK");
            context.setType(requestCode);
        } else if (!StringUtils.isEmpty(stockMark) && stockMark.equals("7")) {// 美股
            context = ActivityRequestContextFactory.createStockRequest(-1, stockType, stockCode, stockName, "US");
            context.setType(requestCode);
        } else {
            context = ActivityRequestContextFactory.createStockRequest(-1, stockType, stockCode, stockName, stockMark);
            context.setType(requestCode);
        }
        // Always opens the normal buy screen, with no new-account check, preloaded with the price,
        // the quantity and the isSHOrSZ flag.
        context.setHGTOrSGT(isSHOrSZ);
        context.setPriceEditValue(priceEditValue);
        context.setNumEditValue(numEditValue);
        activity.moveNextActivity(TradeForeignBuyActivity.class, context);
    }

    public static void startBuyActivity(SystemBasicActivity activity, int requestCode, String stockName, String stockCode, String stockType, String stockMark) {
        currentActivity = activity;
        ActivityRequestContext context = null;
        if (!StringUtils.isEmpty(stockMark) && StockMarketUtil.isHkMarket(stockMark)) {// 港股
            context = ActivityRequestContextFactory.createStockRequest(-1, stockType, stockCode, stockName, "HK");
            context.setType(requestCode);
        } else if ("7".equals(stockMark)) {// 美股
            context = ActivityRequestContextFactory.createStockRequest(-1, stockType, stockCode, stockName, "US");
            context.setType(requestCode);
        } else {
            context = ActivityRequestContextFactory.createStockRequest(-1, stockType, stockCode, stockName, stockMark);
            context.setType(requestCode);
        }
        // Same market mapping as startForeignBuy, but always opens the normal buy screen, with no
        // new-account check.
        activity.moveNextActivity(TradeForeignBuyActivity.class, context);
    }

    public static void startBuyByMarket(SystemBasicActivity activity, int requestCode, String stockName, String stockCode, String stockType, String stockMark) {
        currentActivity = activity;
        // Only Hong Kong marks and "7" open the buy screen; any other mark opens nothing.
        if (StockMarketUtil.isHkMarket(stockMark)) {// 港股
            ActivityRequestContext context = ActivityRequestContextFactory.createStockRequest(-1, stockType, stockCode, stockName, "HK");
            context.setType(requestCode);
            activity.moveNextActivity(TradeForeignBuyActivity.class, context);
        } else if (stockMark.equals("7")) {// 美股
            ActivityRequestContext context = ActivityRequestContextFactory.createStockRequest(-1, stockType, stockCode, stockName, "US");
            context.setType(requestCode);
            activity.moveNextActivity(TradeForeignBuyActivity.class, context);
        }
    }

    /**
     * 是否是新的港美股开户
     */
    private static boolean isNewForeignAccount() {
        // Starts as true, so a logged-out user, or one with no account data, counts as a new
        // account.
        boolean result = true;
        if (UserManager.isLoggedIn()) {
            OpenAccountData accountData = MyApplication.getInstance().openAccountData;
            if (accountData != null) {
                String virtualID = accountData.getVirtualHKAccountID();
                String waipanID = accountData.getWaipanAccountID();
                String openStatus = accountData.getWaipanOpenStatus();
                // Only all three values together mean a new account. Example: virtual id "0",
                // account id "0" and status "-1" give true; the same ids with status "1" give
                // false.
                if ("0".equals(virtualID) && "0".equals(waipanID) && "-1".equals(openStatus)) {
                    result = true;
                } else {
                    result = false;
                }
            }
        }
        return result;
    }

    /**
     * 通用港美股交易入口
     */
    public static void openTradeEntry(SystemBasicActivity activity, boolean requestDefaultPwd) {
        // Continues only when UserManager.checkLoginTo returns false.
        if (!UserManager.checkLoginTo(activity, 1)) {
            // This local shadows the static waipanAccountId; the static field is written
            // separately below through the class name.
            String waipanAccountId = "";
            String waipanAccountUrl = "";
            String isSetTradePassword = "";

            if (MyApplication.getInstance().openAccountData != null) {
                openAccountUrl = MyApplication.getInstance().openAccountData.getWaipanOpenUrl();
                ForeignTradeHelper.waipanAccountId = MyApplication.getInstance().openAccountData.getWaipanAccountID();
                waipanAccountId = MyApplication.getInstance().openAccountData.getWaipanAccountID();
                waipanAccountUrl = MyApplication.getInstance().openAccountData.getWaipanOpenUrl();
                isSetTradePassword = MyApplication.getInstance().openAccountData.getIsSetTradePW();//获取是否设置交易密码
            }
            // Marks this as the trading entry, as opposed to openForeignPosition, which sets 1.
            positionMode = 0;
            // An empty or "0" account id means there is no account. Then the open-account page is
            // opened only if an open URL exists; otherwise nothing happens.
            if (!StringUtils.isEmpty(waipanAccountId) && !"0".equals(waipanAccountId)) {
                // When the password flag is "0", the password set/reset screen opens at index 1
                // with boo set to true, instead of the trade screen.
                if ("0".equals(isSetTradePassword)) {
                    ActivityRequestContext context = new ActivityRequestContext(-1);
                    context.setIndex(1);
                    context.setBoo(true);
                    activity.moveNextActivity(TradePwdSetResetActivity.class, context);
                } else {
                    ActivityRequestContext context = new ActivityRequestContext(-1);
                    // requestDefaultPwd only adds index 1; the user trade type is 0 either way.
                    if (requestDefaultPwd) {
                        context.setIndex(1);
                    }
                    context.setUserTradeType(0);
                    activity.moveNextActivity(HKTradeActivity.class, context);
                }
            } else if (!StringUtils.isEmpty(waipanAccountUrl)) {
                openForeignAccount(activity);
            }

        }
    }

    /**
     * 港美股持仓
     */

    public static void openForeignPosition(SystemBasicActivity activity) {
        // Without account data nothing opens, and virtualAccountId keeps its previous value.
        if (MyApplication.getInstance().openAccountData != null) {
            virtualAccountId = MyApplication.getInstance().openAccountData.getVirtualHKAccountID();
            positionMode = 1;
            activity.moveNextActivity(TradeForeignPositionActivity.class, null);
        }

    }

    /**
     * 玩转港美股介绍
     */

    public static void openPlayHkUs(SystemBasicActivity activity) {
        activity.moveNextActivity(PlayHKAndUSStockActivity.class, null);
    }

    /**
     * 天才学校
     */

    public static void openGeniusSchool(SystemBasicActivity activity) {
        activity.moveNextActivity(GeniusSchoolActivity.class, null);
    }

    /**
     * 天才学校详情
     */
    public static void openGeniusIntroduction(SystemBasicActivity activity, int type) {
        ActivityRequestContext acr = new ActivityRequestContext();
        acr.setRequestID(-1);
        acr.setType(type);
        activity.moveNextActivity(GeniusSchoolIntroductionActivity.class, acr);
    }

    /**
     * 港美股历史持仓详情
     */
    public static void openHistoryPositionDetails(SystemBasicActivity activity, String positionId) {
        ActivityRequestContext acr = new ActivityRequestContext();
        // The position id is passed in the id field, with type 0 and trade type "1".
        acr.setId(positionId);
        acr.setType(0);
        acr.setTradeType("1");
        activity.moveNextActivity(TradeForeignHistoryPositionDetailsActivity.class, acr);
    }

    /**
     * 打新上融资
     */
    public static void openFinancing(SystemBasicActivity activity, int type, String stockMark, String ids) {
        ActivityRequestContext acr = new ActivityRequestContext();
        acr.setType(type);
        acr.setStockMark(stockMark);
        // The ids string is passed in the request's title field.
        acr.setTitle(ids);
        activity.moveNextActivity(FinancingActivity.class, acr);
    }

    /**
     * 港美股股票策略
     */
    public static void openHkUsStrategy(SystemBasicActivity activity, int complexType) {
        ActivityRequestContext acr = new ActivityRequestContext();
        acr.setRequestID(-1);
        acr.setType(complexType);
        activity.moveNextActivity(HKUSStrategyActivity.class, acr);
    }

    public static boolean isRestrictedCode(int retCode, int simType) {
        // Returns false only when simType is 5 and retCode is one of 227, 234, 252 or 253; every
        // other combination gives true. Example: (234, 5) gives false, (234, 4) gives true, and
        // (200, 5) gives true.
        return !(retCode == 227 || retCode == 234 || retCode == 252 || retCode == 253) || simType != 5;
    }

    /**
     * 热门股票
     */
    public static void openHotStockList(SystemBasicActivity activity) {
        activity.moveNextActivity(HotStockListActivity.class, null);
    }

}
