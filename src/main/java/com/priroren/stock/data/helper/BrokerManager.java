/*
 * Keeps the selected broker in the static currentBroker field and routes the user to the right
 * trading screen for a broker ID. ID "1" goes to a native login screen or an empty placeholder,
 * "4" to ForeignTradeHelper, and others to BrokerWebActivity, unless isuseH5 is "0". Background
 * threads fetch the current broker from the server and send broker requests. A type-1 broker
 * request triggers a reload of currentBroker. Small per-key values live in two SharedPreferences
 * files, and verifyMobileIfNeeded starts phone verification when no value is stored for a broker
 * ID.
 */
package com.priroren.stock.data.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.priroren.stock.activity.basic.ActivityRequestContext;
import com.priroren.stock.activity.basic.ActivityRequestContextFactory;
import com.priroren.stock.activity.basic.SystemBasicActivity;
import com.priroren.stock.activity.pager.BrokerSelectActivity;
import com.priroren.stock.activity.pager.BrokerWebActivity;
import com.priroren.stock.activity.pager.FirstBuyStockActivity1;
import com.priroren.stock.activity.pager.HTRegAndLoginActivity;
import com.priroren.stock.activity.pager.VerifyMobileActivity;
import com.priroren.stock.data.entity.BrokerData;
import com.priroren.stock.data.request.OpenAccountRequest;
import com.priroren.stock.data.request.UserRequest;
import com.priroren.stock.data.resolver.impl.BrokerResolver;
import com.priroren.stock.data.resolver.impl.DefaultRequestResolver;
import com.priroren.stock.network.RequestDispatcher;
import com.priroren.stock.tool.StringUtils;

import java.util.List;

/**
 * Manages broker state and navigation.
 */
public class BrokerManager {

    /**
     * Shared state, replaced from a worker thread by loadBrokerInBackground and read by
     * openCurrentBroker, hasBroker, notifyBrokerChanged and openCurrentBrokerOrDefault; null means
     * no broker is known yet or it was cleared.
     */
    public static BrokerData currentBroker = null;

    /** Open the broker selection screen. */
    public static void openBrokerSelect(int requestId, boolean live, SystemBasicActivity activity) {
        // The caller's requestId travels in the type field and the live flag in boo, since the
        // context has no dedicated fields for them.
        ActivityRequestContext request = new ActivityRequestContext(-1);
        request.setType(requestId);
        request.setBoo(live);
        activity.moveNextActivity(BrokerSelectActivity.class, request);
    }

    /** Open the broker selection screen with forwarded request context. */
    public static void openBrokerSelectWithContext(int requestId, boolean live,
            ActivityRequestContext request, SystemBasicActivity activity) {
        ActivityRequestContext r = new ActivityRequestContext(-1);
        r.setType(requestId);
        r.setBoo(live);
        // Only the tab, next-type and stock fields are copied; with a null request the screen
        // receives just type and flag.
        if (request != null) {
            r.setShowTab(request.isShowTab());
            r.setNextType(request.getNextType());
            r.setStockMark(request.getStockMark());
            r.setInnerCode(request.getInnerCode());
            r.setStockCode(request.getStockCode());
            r.setStockName(request.getStockName());
            r.setBuySellType(request.getBuySellType());
        }
        activity.moveNextActivity(BrokerSelectActivity.class, r);
    }

    /** Open the current broker's trade screen. */
    public static void openCurrentBroker(ActivityRequestContext request, boolean showTab,
            SystemBasicActivity activity) {
        // Dispatches by ID: "1" goes to the placeholder and "2" or "3" to the web path. Any other
        // ID, a null broker or an empty ID opens nothing.
        if (currentBroker != null && !StringUtils.isEmpty(currentBroker.getBrokerID())) {
            if ("1".equals(currentBroker.getBrokerID())) {
                openBrokerPlaceholder(request, showTab, activity);
            } else if ("2".equals(currentBroker.getBrokerID())
                    || "3".equals(currentBroker.getBrokerID())) {
                openBrokerWeb(currentBroker, showTab, request, activity);
            }
        }
    }

    /** Open a given broker's trade screen. */
    public static void openBroker(BrokerData broker, ActivityRequestContext request,
            boolean showTab, SystemBasicActivity activity) {
        if (broker != null && activity != null) {
            // The broker ID is stored as an int. A non-numeric or null ID makes Integer.valueOf
            // throw NumberFormatException, which is only logged, so navigation still continues
            // below.
            try {
                GuideFlags.setLocalBrokerType(activity,
                        Integer.valueOf(broker.getBrokerID()).intValue());
            } catch (NumberFormatException e) {
                ThrowableExtension.printStackTrace(e);
            }
            if ("1".equals(broker.getBrokerID())) {
                openBrokerPlaceholder(request, showTab, activity);
            } else if ("4".equals(broker.getBrokerID())) {
                // Requires a non-null request, since its stock fields are read directly; the
                // market code is converted first, e.g. "SH" becomes "1". The calling screen is
                // then closed.
                ForeignTradeHelper.startForeignBuyWithPrice(
                        activity, request.getBuySellType(),
                        request.getStockName(), request.getStockCode(),
                        request.getInnerCode(),
                        marketToBrokerType(request.getStockMark()),
                        request.isHGTOrSGT(), "", "");
                activity.finish();
            } else {
                // Every ID other than "1" and "4" takes the web path, which itself opens nothing
                // when isuseH5 is "0".
                openBrokerWeb(broker, showTab, request, activity);
            }
        }
    }

    /** Convert a market code (SH/SZ) to its numeric id; other codes are returned unchanged. */
    public static String marketToBrokerType(String market) {
        // Case-exact upper or lower only: "SH"/"sh" give "1", "SZ"/"sz" give "2", "Sh" or "HK"
        // come back unchanged, and null or empty give null. The empty check runs first, so the
        // switch never sees null.
        String result = market;
        if (StringUtils.isEmpty(market)) {
            result = null;
        } else {
            switch (market) {
                case "SH":
                case "sh":
                    result = "1";
                    break;
                case "SZ":
                case "sz":
                    result = "2";
                    break;
            }
        }
        return result;
    }

    /**
     * Navigate to an external trading website (WebView) for the given broker.
     */
    private static void openBrokerWeb(BrokerData broker, boolean showTab,
            ActivityRequestContext request, SystemBasicActivity activity) {
        // With isuseH5 "0", the calling screen is closed without opening any web page.
        if ("0".equals(broker.getIsuseH5())) {
            activity.finish();
        } else {
            ActivityRequestContext req = new ActivityRequestContext();
            req.setRequestID(-1);
            req.setTitle(broker.getBrokerName());
            req.setBoo(showTab);
            // Example: with showTab, code "600000" and buySellType 1, the URL becomes tradeSellUrl
            // + "600000"; any other buySellType keeps the buy URL. Request must be non-null on
            // this branch only.
            if (showTab) {
                String code = request.getStockCode();
                req.setUrl(broker.getTradeBuyUrl() + code);
                if (request.getBuySellType() == 1) {
                    req.setUrl(broker.getTradeSellUrl() + code);
                }
                req.setInnerCode(request.getInnerCode());
                req.setStockCode(request.getStockCode());
                req.setStockName(request.getStockName());
                req.setBuySellType(request.getBuySellType());
            } else {
                // Without showTab, the general trade URL is used and no stock fields are
                // forwarded.
                req.setUrl(broker.getTradeUrl());
            }
            activity.moveNextActivity(BrokerWebActivity.class, req);
            // The calling screen is closed after the web screen is started, so both web branches
            // leave it off the back stack.
            activity.finish();
        }
    }

    private static void openBrokerPlaceholder(ActivityRequestContext request,
            boolean showTab, SystemBasicActivity activity) {
    }

    /** Save a value to the open-trade preferences. */
    public static void saveOpenTradeValue(SystemBasicActivity activity, String key, String value) {
        // Mode 0 is Context.MODE_PRIVATE; commit writes synchronously on the calling thread, and
        // its boolean result is ignored.
        SharedPreferences psp = activity.getSharedPreferences("save_astock_opentrade", 0);
        SharedPreferences.Editor mEditor = psp.edit();
        mEditor.putString(key, value);
        mEditor.commit();
    }

    /** Load a value from the open-trade preferences. */
    public static String loadOpenTradeValue(SystemBasicActivity activity, String key) {
        SharedPreferences psp = activity.getSharedPreferences("save_astock_opentrade", 0);
        // Returns null when nothing was saved under the key; keys are broker IDs in
        // verifyMobileIfNeeded and saveBrokerId.
        return psp.getString(key, null);
    }

    /** Verify mobile phone number if no value is saved for the given id. */
    public static boolean verifyMobileIfNeeded(SystemBasicActivity activity,
            ActivityRequestContext request, String id, int requestId) {
        boolean verify = false;
        String openTradeValue = loadOpenTradeValue(activity, id);
        // Verification starts only when no non-empty value is saved for this id; the true result
        // tells the caller that a result will come back under request code 4.
        if (StringUtils.isEmpty(openTradeValue)) {
            verify = true;
            // A passed-in request is modified in place: its type and id are overwritten before it
            // is sent as the "initRequest" extra.
            if (request == null) {
                request = new ActivityRequestContext(-1);
            }
            request.setType(requestId);
            request.setId(id);
            Intent intent = new Intent();
            intent.putExtra("initRequest", request);
            intent.setClass(activity, VerifyMobileActivity.class);
            activity.startActivityForResult(intent, 4);
        }
        return verify;
    }

    /**
     * Open the trade screen for brokers 1 and 2; returns whether the arguments were usable.
     */
    public static boolean submitStockOrder(String brokerId, int buySellType,
            SystemBasicActivity activity, ActivityRequestContext request) {
        boolean submitted = false;
        // Returns true whenever brokerId is non-empty and both objects are non-null, even for IDs
        // other than "1" and "2", which open nothing.
        if (!StringUtils.isEmpty(brokerId) && activity != null && request != null) {
            submitted = true;
            if ("1".equals(brokerId) || "2".equals(brokerId)) {
                // Unlike openBroker, the stock mark is passed as stored, without
                // marketToBrokerType, and the HGT/SGT flag is always true.
                ForeignTradeHelper.startForeignBuyWithPrice(
                        activity, buySellType,
                        request.getStockName(), request.getStockCode(),
                        request.getInnerCode(), request.getStockMark(),
                        true, "", "");
            }
        }
        return submitted;
    }

    public static void saveBrokerId(BrokerData data, SystemBasicActivity activity) {
        // Looks up the value saved under this broker ID, which may be null, and passes it with the
        // ID to ActivityNavigator.requestPhoneVerify; data must be non-null.
        String brokerId = data.getBrokerID();
        String phone = loadOpenTradeValue(activity, brokerId);
        ActivityNavigator.requestPhoneVerify(phone, brokerId);
    }

    public static void onBrokerListLoaded(Activity activity, List<BrokerData> list) {
    }

    /** Load the current broker from server in background. */
    public static void loadBrokerInBackground() {
        // Runs on its own thread and returns immediately. It does nothing when not logged in. The
        // request built for id 269 is resolved to OpenAccountRequest and sent on this thread, then
        // its response text is parsed into currentBroker. Any exception, including a failed cast,
        // is only logged, and currentBroker keeps its old value unless parsing already assigned
        // it.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (UserManager.isLoggedIn()) {
                        ActivityRequestContext request =
                                ActivityRequestContextFactory.createRequest(269);
                        OpenAccountRequest r = (OpenAccountRequest)
                                DefaultRequestResolver.getInstance().resolve(request);
                        RequestDispatcher.sendRequest(r);
                        currentBroker = BrokerResolver.parseBroker((String) r.getData());
                        checkBrokerState();
                    }
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                }
            }
        }).start();
    }

    /** Check the current broker state. */
    public static void checkBrokerState() {
        if (hasBroker() && currentBroker != null && !"2".equals(currentBroker.getBrokerID())
                && "3".equals(currentBroker.getBrokerID())) {
        }
    }

    /** Clear the current broker reference. */
    public static void clearCurrentBroker() {
        currentBroker = null;
    }

    /** Whether a broker is currently selected. */
    public static boolean hasBroker() {
        // The same non-null, non-empty ID test guards openCurrentBroker and notifyBrokerChanged.
        return currentBroker != null && !StringUtils.isEmpty(currentBroker.getBrokerID());
    }

    /** Open the native login screen of broker 1. */
    private static void openHTRegAndLogin(ActivityRequestContext request,
            boolean showTab, SystemBasicActivity activity) {
        // A passed-in request is modified in place: its requestID is reset to -1 and boo takes
        // showTab.
        if (request == null) {
            request = new ActivityRequestContext(-1);
        }
        request.setRequestID(-1);
        request.setBoo(showTab);
        activity.moveNextActivity(HTRegAndLoginActivity.class, request);
    }

    public static void prepareBrokerEntry(SystemBasicActivity activity) {
    }

    /** Open the current broker's trade screen. */
    public static void openCurrentBrokerOrDefault(boolean showTab, SystemBasicActivity activity) {
        // With no current broker, openBrokerByData opens nothing, since it requires a non-null
        // broker.
        openBrokerByData(currentBroker, showTab, activity);
    }

    /** Open the trade screen of the given broker. */
    public static void openBrokerByData(BrokerData broker, boolean showTab,
            SystemBasicActivity activity) {
        if (broker != null && activity != null) {
            try {
                GuideFlags.setLocalBrokerType(activity,
                        Integer.valueOf(broker.getBrokerID()).intValue());
            } catch (NumberFormatException e) {
                ThrowableExtension.printStackTrace(e);
            }
            // An empty ID skips routing; only when showTab is false does it fall back to the
            // selection screen with request type 1.
            if (broker != null && !StringUtils.isEmpty(broker.getBrokerID())) {
                if ("1".equals(broker.getBrokerID())) {
                    openHTRegAndLogin(null, showTab, activity);
                } else if ("0".equals(broker.getIsuseH5())) {
                    // do nothing
                } else {
                    ActivityRequestContext request = new ActivityRequestContext();
                    request.setRequestID(-1);
                    request.setTitle(broker.getBrokerName());
                    request.setUrl(broker.getTradeUrl());
                    activity.moveNextActivity(BrokerWebActivity.class, request);
                }
            } else if (!showTab) {
                openBrokerSelect(1, showTab, activity);
            }
        }
    }

    /** Get the trade type preference. */
    public static int getTradeType(Context context) {
        // Reads the int stored under "init"; -1 means nothing has been saved.
        SharedPreferences mSharedPreferences =
                context.getSharedPreferences("trade_type_save_", 0);
        return mSharedPreferences.getInt("init", -1);
    }

    /** Save the trade type preference. */
    public static void saveTradeType(Context context, int type) {
        PrefsHelper.putInt(context, "trade_type_save_", type);
    }

    /** Check first buy logic for broker setup. */
    public static boolean checkFirstBuy(int type, ActivityRequestContext context,
            SystemBasicActivity activity) {
        // showTab on the caller's context is always set to true, even when the method then returns
        // false.
        context.setShowTab(true);
        boolean open = false;
        // Only type -1 consults the stored preference. A stored -1 opens the first-buy screen and
        // returns true. A stored 0 opens the current broker and returns true, or, with no broker,
        // saves 1 and returns false. Any other case returns false.
        if (type == -1) {
            type = getTradeType(activity);
            if (type == -1) {
                activity.moveNextActivity(FirstBuyStockActivity1.class, context);
                activity.finish();
                open = true;
            } else if (type == 0) {
                if (hasBroker()) {
                    openCurrentBroker(context, true, activity);
                    open = true;
                } else {
                    saveTradeType(activity, 1);
                }
            }
        }
        return open;
    }

    /** Send a broker-related request in background; type 1 reloads the broker afterwards. */
    public static void sendBrokerRequest(String brokerId, final int type) {
        // Runs on its own thread. The request uses id 112 with the broker ID and type, is resolved
        // to UserRequest and is sent synchronously on this thread; exceptions are only logged.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    ActivityRequestContext request = new ActivityRequestContext();
                    request.setRequestID(112);
                    request.setId(brokerId);
                    request.setType(type);
                    UserRequest r = (UserRequest)
                            DefaultRequestResolver.getInstance().resolve(request);
                    RequestDispatcher.sendRequest(r);
                    if (type == 1) {
                        // Waits 300 ms on this worker thread before the reload, and the reload
                        // itself starts a further thread.
                        Thread.sleep(300L);
                        loadBrokerInBackground();
                    }
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                }
            }
        }).start();
    }

    /** Open the broker selection screen with type 1. */
    public static void openBrokerSelectSell(SystemBasicActivity activity) {
        // Equivalent to openBrokerSelect(1, false, activity).
        ActivityRequestContext request = new ActivityRequestContext(-1);
        request.setType(1);
        request.setBoo(false);
        activity.moveNextActivity(BrokerSelectActivity.class, request);
    }

    /** Open the trade URL in a web view for the given broker ID. */
    public static void openBrokerUrl(String brokerId, String tradeUrl,
            SystemBasicActivity activity) {
        // Only "1" opens the native login with a null context; any other ID, including null, opens
        // tradeUrl in the web screen.
        boolean isHTBroker = "1".equals(brokerId);
        if (isHTBroker) {
            activity.moveNextActivity(HTRegAndLoginActivity.class, null);
        } else {
            ActivityRequestContext r = new ActivityRequestContext();
            r.setRequestID(-1);
            r.setUrl(tradeUrl);
            activity.moveNextActivity(BrokerWebActivity.class, r);
        }
    }

    /**
     * Notify that the current broker changed, unless it is broker 1.
     */
    public static void notifyBrokerChanged(Context context) {
        // Broker "1", a null broker and an empty ID are all excluded from the change callback.
        if (currentBroker != null && !StringUtils.isEmpty(currentBroker.getBrokerID())
                && !"1".equals(currentBroker.getBrokerID())) {
            onBrokerChanged(currentBroker, context);
        }
    }

    private static void onBrokerChanged(BrokerData broker, Context context) {
    }
}
