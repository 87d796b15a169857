/*
 * Sends stock data requests on background threads from one shared manager and re-sends selected
 * ones on a timer. sendRequest resolves an ActivityRequestContext into a BaseRequest through the
 * resolver and starts a RequestThread for it. It then drops cached refresh requests that clash
 * with it, and when the context asks for refresh it stores a request in refreshCache under a cache
 * key and starts the timer. On each tick RefreshTask starts one thread per cached request of its
 * key. Threads report data or errors to the current activity, and notifyResult posts messages to a
 * Handler that ends the activity's refresh UI and shows notices. setActivity should come before
 * any send, because threads and the handler call methods on the activity field.
 */
package com.priroren.stock.service.basic;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import android.os.Handler;
import android.os.Message;

import com.priroren.stock.activity.basic.ActivityRequestContext;
import com.priroren.stock.activity.basic.SystemBasicActivity;
import com.priroren.stock.activity.basic.SystemBasicListActivity;
import com.priroren.stock.activity.basic.SystemBasicRecyclerActivity;
import com.priroren.stock.activity.basic.SystemBasicScrollActivity;
import com.priroren.stock.activity.main.DynamicActivity;
import com.priroren.stock.activity.main.GeniusActivity;
import com.priroren.stock.activity.main.QuoteActivity1;
import com.priroren.stock.activity.pager.QuoteDetailsActivity;
import com.priroren.stock.data.helper.DeviceInfo;
import com.priroren.stock.data.helper.ForeignTradeHelper;
import com.priroren.stock.data.helper.StockMarketUtil;
import com.priroren.stock.data.request.BaseRequest;
import com.priroren.stock.data.resolver.activity.ActivityDataResolver;
import com.priroren.stock.data.resolver.impl.DefaultRequestResolver;
import com.priroren.stock.exception.ApplicationException;
import com.priroren.stock.exception.ApplicationTimeOutException;
import com.priroren.stock.image.basic.StockFormatter;
import com.priroren.stock.log.Logger;
import com.priroren.stock.network.RequestDispatcher;
import com.priroren.stock.tool.ToastTool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

public class RequestRefreshManager {

    /**
     * Puts request IDs into groups 1 to 4. IDs in the same group replace each other in a key's
     * refresh list, and only IDs present here are looked at by cancelConflictingRequests.
     */
    private static final HashMap<Integer, Integer> requestPriorities = new HashMap<Integer, Integer>();
    private static RequestRefreshManager instance;
    /**
     * Maps a cache key to the requests re-sent on each timer tick. addToRefreshCache creates it
     * lazily, destroy clears and nulls it, and edits happen under cacheLock.
     */
    private HashMap<String, ArrayList<BaseRequest>> refreshCache;
    /**
     * Only one timer and task exist at a time, because startRefresh returns early while refreshing
     * is true, so only one key is refreshed at once.
     */
    private Timer refreshTimer;
    private RefreshTask refreshTask;
    private SystemBasicActivity activity;
    private ActivityDataResolver resolver;
    /**
     * Set by startRefresh and cleared by stopRefresh or destroy. It blocks a second timer and
     * makes RefreshTask skip ticks after a stop.
     */
    private boolean refreshing;
    /**
     * Guards the contents of refreshCache. The synchronized methods lock the manager itself
     * instead, so timer state and cache edits sit under two different locks.
     */
    private final Object cacheLock = new Object();

    /**
     * The no-argument Handler binds to the Looper of the thread that creates the manager, so
     * messages posted by request and timer threads are handled on that thread.
     */
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:// 当前网络不稳定
                    // notifyResult never sets arg1 on message 0, so showError gets 0 here.
                    if (activity instanceof QuoteActivity1) {
                        activity.showError(msg.arg1);
                    }
                    ToastTool.showToast("当前网络不稳定,请稍后再试");
                    break;
                case 1:// 结束刷新状态
                    try {
                        // Messages are queued, so the activity may have finished or been replaced
                        // between posting and handling.
                        if (activity == null || activity.isFinishing()) {
                            return;
                        }
                        // The first matching branch wins. QuoteDetailsActivity is tested before
                        // the general SystemBasicScrollActivity case so it also gets endRefresh
                        // and the flag reset, and the casts mean it must be a
                        // SystemBasicScrollActivity.
                        if (activity instanceof SystemBasicListActivity) {
                            ((SystemBasicListActivity) activity).stopRefreshing();
                        } else if (activity instanceof QuoteActivity1) {
                            ((QuoteActivity1) activity).refreshCurrentTab();
                        } else if (activity instanceof GeniusActivity) {
                            ((GeniusActivity) activity).completeRefresh();
                        } else if (activity instanceof DynamicActivity) {
                            ((DynamicActivity) activity).refreshCurrentFragment();
                        } else if (activity instanceof QuoteDetailsActivity) {
                            ((SystemBasicScrollActivity) activity).completeRefresh();
                            ((SystemBasicScrollActivity) activity).endRefresh();
                            // StockFormatter.flagE is a static field, so clearing it here affects
                            // every user of StockFormatter, not only this screen.
                            StockFormatter.flagE = false;
                        } else if (activity instanceof SystemBasicScrollActivity) {
                            ((SystemBasicScrollActivity) activity).completeRefresh();
                        } else if (activity instanceof SystemBasicRecyclerActivity) {
                            ((SystemBasicRecyclerActivity) activity).refreshComplete();
                        }
                    } catch (Exception e) {
                        ThrowableExtension.printStackTrace(e);
                    }
                    break;
                case 2:// 重连提示
                    // arg1 holds the request ID put there by notifyResult. Clearing the restart
                    // flag stops this notice from repeating until the flag is set again.
                    int id = msg.arg1;
                    activity.showUpdateToast(false, id);
                    activity.setReStartRequestBoo(false);

                    break;
                case 3:// 提示错误
                    activity.showError(msg.arg1);
                    break;
                default:
                    break;
            }
            // The early return for a missing or finishing activity skips this call.
            super.handleMessage(msg);
        }
    };

    static {
        // Worked example: 32 and 47 are both in group 2, so caching 47 under a key whose list
        // holds 32 removes 32 from that list.
        requestPriorities.put(5, 1);
        requestPriorities.put(146, 1);
        requestPriorities.put(7, 1);
        requestPriorities.put(6, 1);
        requestPriorities.put(102, 1);
        requestPriorities.put(576, 1);
        requestPriorities.put(577, 1);
        requestPriorities.put(9, 1);
        requestPriorities.put(10, 1);
        requestPriorities.put(11, 1);
        requestPriorities.put(453, 1);
        requestPriorities.put(454, 1);
        requestPriorities.put(455, 1);
        requestPriorities.put(456, 1);
        requestPriorities.put(457, 1);
        requestPriorities.put(12, 1);
        requestPriorities.put(13, 1);
        requestPriorities.put(14, 1);
        requestPriorities.put(511, 1);
        requestPriorities.put(32, 2);
        requestPriorities.put(47, 2);
        requestPriorities.put(1, 2);
        requestPriorities.put(152, 2);
        requestPriorities.put(154, 2);
        requestPriorities.put(420, 2);
        requestPriorities.put(198, 2);
        requestPriorities.put(227, 3);
        requestPriorities.put(234, 3);
        requestPriorities.put(252, 3);
        requestPriorities.put(253, 3);
        requestPriorities.put(212, 4);
        requestPriorities.put(185, 4);
        requestPriorities.put(170, 4);
        requestPriorities.put(224, 4);
        requestPriorities.put(400, 4);
        requestPriorities.put(533, 4);
    }

    /**
     * Lazily created on the first call and then shared by every caller.
     */
    public static RequestRefreshManager getInstance() {
        if (instance == null) {
            instance = new RequestRefreshManager();
        }
        return instance;
    }

    /**
     * Later callbacks, including those from threads started while an earlier activity was set, go
     * to whichever activity is set at that moment.
     */
    public void setActivity(SystemBasicActivity activity) {
        this.activity = activity;
    }

    public SystemBasicActivity getActivity() {
        return activity;
    }

    /**
     * If DefaultRequestResolver.getInstance throws, the exception is dropped and null is returned,
     * so the next call tries again.
     */
    public ActivityDataResolver getResolver() {
        if (resolver == null) {
            try {
                resolver = DefaultRequestResolver.getInstance();
            } catch (Exception e) {
            }
        }
        return resolver;
    }

    /**
     * 发起请求，需要刷新时将刷新请求加入刷新缓存
     */
    public void sendRequest(String cacheKey, ActivityRequestContext context) {
        // A null request means nothing is sent and nothing is cached.
        BaseRequest request = getResolver().resolve(context);
        if (request != null) {
            request.setFragmentRequest(context.isFragmentRequest());
            request.setTag(context.getTag());
            // The first send is marked as not a refresh, and it runs on its own thread so the
            // caller is not blocked by the network.
            new RequestThread(cacheKey, request, false).start();

            // 取消 与该请求排斥的刷新 请求
            cancelConflictingRequests(cacheKey, request.getRequestID());

            // 需要刷新的时候
            if (context.isNeedRefresh()) {
                // These IDs are resolved again after changing the context, so the cached request
                // can differ from the one just sent. 32 gets type 1, 5, 6 and 7 get boo set to
                // true (isNeedRefresh is true here), and 420 gets both. Any other ID caches the
                // same object. The caller's context object keeps these changes.
                if (request.getRequestID() == 32) {
                    context.setType(1);
                    request = getResolver().resolve(context);
                } else if (request.getRequestID() == 5
                        || request.getRequestID() == 6
                        || request.getRequestID() == 7) {
                    context.setBoo(context.isNeedRefresh());
                    request = getResolver().resolve(context);
                } else if (request.getRequestID() == 420) {
                    context.setType(1);
                    context.setBoo(context.isNeedRefresh());
                    request = getResolver().resolve(context);
                }
                addToRefreshCache(cacheKey, request);
            }
        }
    }


    /**
     * The timer starts only when no refresh is running and the key has a cached list. The first
     * tick comes one interval after scheduling, because the request itself was just sent.
     */
    public synchronized void startRefresh(String cacheKey) {
        if (refreshing) {
            return;
        }
        if (refreshCache == null) {
            return;
        }
        if (refreshCache.isEmpty()) {
            return;
        }
        if (!refreshCache.containsKey(cacheKey)) {
            return;
        }

        refreshTimer = new Timer();
        refreshTask = new RefreshTask(cacheKey);

        refreshTimer.schedule(refreshTask, getRefreshInterval(cacheKey),
                getRefreshInterval(cacheKey));

        refreshing = true;

        Logger.logInfo("开始刷新", "start refresh " + cacheKey);
    }

    /**
     * Starts from 5 seconds and takes StockMarketUtil's Wi-Fi or mobile period instead when that
     * period is positive, then converts to milliseconds. Example: on mobile with mobilePeriod 0
     * the result is 5000, and with mobilePeriod 3 it is 3000. The interval is fixed when
     * scheduled, so a later change only counts after the next startRefresh.
     */
    private long getRefreshInterval(String cacheKey) {

        int time = 5; // 5秒钟

        if (DeviceInfo.isWifiConnected(activity)) {
            if (StockMarketUtil.wifiPeriod > 0) {
                time = StockMarketUtil.wifiPeriod;
            }
        } else {
            if (StockMarketUtil.mobilePeriod > 0) {
                time = StockMarketUtil.mobilePeriod;
            }
        }

        return time * 1000;
    }

    /**
     * cacheKey is used only for the log line, so this stops whatever key is refreshing. Cached
     * lists are kept, so startRefresh can resume them later.
     */
    public synchronized void stopRefresh(String cacheKey) {
        if (refreshing) {

            if (refreshTimer != null) {
                // A cancelled Timer cannot schedule again, which is why startRefresh builds a new
                // Timer each time.
                refreshTimer.cancel();
            }
            if (refreshTask != null) {
                refreshTask.cancel();
            }
            refreshing = false;

            Logger.logInfo("停止刷新", "stop refresh " + cacheKey);
        }
    }

    /**
     * Unlike stopRefresh, this also drops every cached list. A later sendRequest with refresh
     * builds a new cache.
     */
    public synchronized void destroy() {

        if (refreshTimer != null) {
            refreshTimer.cancel();
            refreshTimer = null;
        }
        if (refreshTask != null) {
            refreshTask.cancel();
            refreshTask = null;
        }
        synchronized (cacheLock) {
            if (refreshCache != null) {
                refreshCache.clear();
                refreshCache = null;
            }
        }
        refreshing = false;

        Logger.logDebug("Destroy Timer", "......................");
    }

    /**
     * The timer is not stopped. Ticks for a removed key find no list and send nothing.
     */
    public void clearCache(String cacheKey) {
        if (refreshCache == null) {
            return;
        }
        if (refreshCache.isEmpty()) {
            return;
        }
        if (!refreshCache.containsKey(cacheKey)) {
            return;
        }
        synchronized (cacheLock) {
            refreshCache.remove(cacheKey);

            Logger.logInfo("取消缓存", "Clear " + cacheKey + " refreshCache");
        }
    }

    /**
     * 将需要刷新请求添加至刷新缓存
     */
    private void addToRefreshCache(String cacheKey, BaseRequest request) {
        // If the map is empty, the request starts a new list for its key. Otherwise entries in the
        // key's list with the same ID or the same priority group are removed and the request is
        // appended. Example: list [5] plus new 7, both in group 1, gives [7]. Lists of other keys
        // stay, so the map can hold several keys while only one is on the timer.
        synchronized (cacheLock) {
            if (refreshCache == null) {
                refreshCache = new HashMap<String, ArrayList<BaseRequest>>();
            }
            if (refreshCache.isEmpty()) {
                ArrayList<BaseRequest> list = new ArrayList<BaseRequest>();
                list.add(request);
                refreshCache.put(cacheKey, list);

                Logger.logInfo("刷新缓存为空",
                        "add 0x" + Integer.toHexString(request.getRequestID())
                                + " to " + cacheKey);
            } else {
                ArrayList<BaseRequest> list = refreshCache.get(cacheKey);
                if (list != null) {
                    for (int i = 0; i < list.size(); i++) {
                        BaseRequest temp = list.get(i);
                        // The old entry with the same ID is replaced, so the latest resolved
                        // version is what gets re-sent.
                        if (temp.getRequestID() == request.getRequestID()) {
                            list.remove(i);

                            Logger.logInfo("删除刷新缓存中旧请求",
                                    Integer.toHexString(request.getRequestID())
                                            + " to " + cacheKey);
                        } else {
                            // Integer values from the map are compared with ==, which holds for
                            // the boxed 1 to 4 used here. An ID missing from the map has no group,
                            // so it never replaces another request here.
                            if (requestPriorities.get(request.getRequestID()) != null
                                    && requestPriorities.get(request.getRequestID()) == requestPriorities
                                    .get(temp.getRequestID())) {
                                list.remove(i);

                                Logger.logInfo(
                                        "删除刷新缓存中排斥请求",
                                        temp.getRequestID() + " to "
                                                + cacheKey);
                            }
                        }
                    }
                } else {
                    list = new ArrayList<BaseRequest>();
                }
                list.add(request);
                refreshCache.put(cacheKey, list);

                Logger.logInfo("刷新缓存有数据", "add 0x"
                        + Integer.toHexString(request.getRequestID()) + " to "
                        + cacheKey);
            }
        }

        // Called outside cacheLock. If a timer is already running this returns at once, and the
        // new request is still picked up on the next tick because RefreshTask reads the list fresh
        // each time.
        startRefresh(cacheKey);
    }

    /**
     * 取消 与刷新请求排斥的刷新 请求
     */
    private void cancelConflictingRequests(String cacheKey, int requestId) {
        // Acts only while refreshing and only for IDs in the priority map. It finds the first
        // cached entry whose ID is also in the map, removes it when
        // ForeignTradeHelper.isRestrictedCode agrees, and then returns. So at most one entry is
        // examined.
        if (refreshing) {
            synchronized (cacheLock) {
                if (refreshCache == null) {
                    return;
                }
                if (refreshCache.isEmpty()) {
                    return;
                }
                if (!refreshCache.containsKey(cacheKey)) {
                    return;
                }
                if (requestPriorities.containsKey(requestId)) {
                    ArrayList<BaseRequest> list = refreshCache.get(cacheKey);
                    int len = list.size();
                    for (int i = 0; i < len; i++) {
                        BaseRequest temp = list.get(i);

                        if (requestPriorities.containsKey(temp.getRequestID())) {
                            if (ForeignTradeHelper.isRestrictedCode(requestId, temp.getRequestID())) {
                                list.remove(i);
                            }

                            // This check does not depend on isRestrictedCode, so a cached 105 is
                            // removed whenever the examined entry is 5 or 146.
                            if (temp.getRequestID() == 5 || temp.getRequestID() == 146) {
                                removeRequest(list, 105);
                            }

                            Logger.logInfo("删除刷新缓存中的排斥请求", Integer.toHexString(requestId)
                                    + " to " + cacheKey);

                            return;
                        }
                    }
                }
            }
        }
    }

    /**
     * Only the first entry with a matching ID is removed.
     */
    private void removeRequest(ArrayList<BaseRequest> list, int requestId) {

        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getRequestID() == requestId) {
                list.remove(i);
                break;
            }
        }
    }

    /**
     * RequestThread
     * <p>
     * 请求结果回调
     */
    private void notifyResult(boolean isRefresh, BaseRequest request,
                              int resultcode) {
        // Called only from the timeout and ApplicationException paths, with code 1 for timeout and
        // 2 for failure. Message 1 to end the refresh UI is always posted first. Then: code 1 with
        // the restart flag set posts 2; code 1 with no network, or any code 2, posts 0; code 1
        // with network and no restart flag posts 3.
        if (activity == null) {
            return;
        }
        if (activity.isFinishing()) {
            return;
        }
        try {
            // 结束刷新状态
            Message message = null;
            message = new Message();
            message.what = 1;
            handler.sendMessage(message);

            // 重连成功 提示
            if (resultcode == 1 && activity.isReStartRequestBoo()) {
                Message msg2 = new Message();
                msg2.what = 2;
                msg2.arg1 = request.getRequestID();
                handler.sendMessage(msg2);

                // 网络为空提示;
            } else if ((resultcode == 1 && !DeviceInfo
                    .isNetworkAvailable(activity))
                    || (resultcode == 2)) {
                Message msg0 = new Message();
                msg0.what = 0;
                handler.sendMessage(msg0);

                // 当时网络不稳定提示
            } else if ((resultcode == 1 || resultcode == 2)
                    && DeviceInfo.isNetworkAvailable(activity)) {

                Message msg3 = new Message();
                msg3.what = 3;
                msg3.arg1 = request.getRequestID();
                handler.sendMessage(msg3);
            }

        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * Runs on the Timer's own thread, so each tick only starts threads and never waits on the
     * network.
     */
    private class RefreshTask extends TimerTask {
        private String cacheKey;

        public RefreshTask(String cacheKey) {
            this.cacheKey = cacheKey;
        }

        @Override
        public void run() {
            // The refreshing flag and the cache are read before the lock is taken. The cache is
            // checked again for null under the lock.
            if (!refreshing) {
                return;
            }
            if (refreshCache == null) {
                return;
            }
            if (refreshCache.isEmpty()) {
                return;
            }

            // 批量发送刷新请求
            synchronized (cacheLock) {
                // The list is read under cacheLock so addToRefreshCache cannot change it during
                // the loop. The started threads send outside the lock, each marked as a refresh.
                ArrayList<BaseRequest> list = refreshCache == null ? null : refreshCache.get(cacheKey);
                if (list != null) {
                    for (int i = 0; i < list.size(); i++) {
                        new RequestThread(cacheKey, list.get(i), true).start();
                    }
                }
            }
        }
    }

    /**
     * Sends one request synchronously on its own thread. The activity callbacks are called
     * directly from this background thread. On success isRefresh tells the activity whether the
     * data came from the first send or a timer tick.
     */
    class RequestThread extends Thread {
        String cacheKey;// 缓存key，用于缓存刷新请求
        BaseRequest request;// 请求
        boolean isRefresh = false;// 是否为刷新请求

        public RequestThread(String cacheKey, BaseRequest request,
                             boolean isRefresh) {
            this.cacheKey = cacheKey;
            this.request = request;
            this.isRefresh = isRefresh;
        }

        @Override
        public void run() {
            // After a timeout, refreshing stops only when the network is down, so timeouts on a
            // working network keep ticking. An ApplicationException always stops refreshing. Other
            // exceptions neither stop the timer nor call notifyResult, so that path does not post
            // the end-refresh message.
            try {
                // 发起请求
                RequestDispatcher.sendRequest(request);

            } catch (ApplicationTimeOutException ex) { // 请求超时

                // 检查当前网路状态
                if (!DeviceInfo.isNetworkAvailable(activity)) {
                    // 网络断开，停止自动刷新
                    stopRefresh(cacheKey);
                }
                // notifyResult runs before the dialog is closed and the error callback fires, so
                // the end-refresh message is queued first.
                notifyResult(isRefresh, request, 1);
                activity.closeDialog(0);
                activity.requestErrorCallBack(request.getRequestID(), ex);
                // On the error paths, control returns before onReceive, so the activity gets
                // either the error callback or the data, never both.
                return;
            } catch (ApplicationException ex) {

                // 停止自动刷新
                stopRefresh(cacheKey);

                // 请求失败
                notifyResult(isRefresh, request, 2);
                activity.closeDialog(0);
                activity.requestErrorCallBack(request.getRequestID(), ex);

                return;
            } catch (Exception ex) {
                activity.closeDialog(0);
                activity.requestErrorCallBack(request.getRequestID(), ex);
                return;
            }

            activity.onReceive(request.getRequestID(), request, isRefresh);
        }
    }
}
