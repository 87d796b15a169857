package com.priroren.stock.activity.basic;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.priroren.stock.R;
import com.priroren.stock.activity.pager.FundBindStepsActivity;
import com.priroren.stock.activity.pager.MyApplication;
import com.priroren.stock.data.helper.ActivityNavigator;
import com.priroren.stock.data.helper.UserManager;
import com.priroren.stock.data.request.BaseRequest;
import com.priroren.stock.log.Logger;
import com.priroren.stock.service.basic.RequestRefreshManager;
import com.priroren.stock.tool.ActivityStack;
import com.priroren.stock.tool.DialogHelper;
import com.priroren.stock.tool.ToastTool;
import com.teldavan.library.base.LoadingView;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * Root of every screen. The screen's ActivityRequestContext comes in the intent extra
 * "initRequest" and is sent at creation unless autoRequestFlag is cleared first. A queued
 * request goes through RequestRefreshManager: DefaultRequestResolver turns it into a
 * BaseRequest, RequestDispatcher sends it on a worker thread, and the answer comes back through
 * onReceive to the nested fragments (with the request's tag) and to updateViewData, on the UI
 * thread. Dialog id 0 is the loading dialog (showDialog(0) / closeDialog(0)).
 */
public abstract class SystemBasicActivity extends FragmentActivity implements LoadingView {

    /**
     * A fragment that queues its requests through the host activity and gets their answers.
     */
    public interface NestedFragmentListener {
        void onResponse(int requestId, String jsonString, String tag);

        void onRequestError(int requestId, Exception e);
    }

    /** The request the screen was opened with, read from the "initRequest" extra. */
    protected ActivityRequestContext initRequest;

    /** Subclasses clear this before super.onCreate() to keep initRequest from being sent. */
    protected boolean autoRequestFlag = true;

    /** The request id and stock a screen works on, as the screen takes them from initRequest. */
    protected int requestID;
    protected String innerCode;

    /** Sends the requests and keeps the screen's auto-refresh. */
    protected RequestRefreshManager refreshRequestManager = RequestRefreshManager.getInstance();

    /** Set by a user refresh; the next answer then shows the update prompt. */
    private boolean reStartRequestBoo;

    /** True while updateViewData handles an answer from the auto-refresh timer. */
    private boolean refreshState;

    private final List<NestedFragmentListener> nestedListeners = new CopyOnWriteArrayList<NestedFragmentListener>();

    private final CompositeDisposable disposables = new CompositeDisposable();

    private View emptyView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A tab lives in the group, which is on the stack for it.
        if (getParent() == null) {
            ActivityStack.getInstance().pushActivity(this);
        }
        becomeCurrent();
        getInitBundle();
        // Ids 0 and below only carry navigation data; there is nothing to fetch for them.
        if (autoRequestFlag && initRequest != null && initRequest.getRequestID() > 0) {
            addRequestToRequestCache(initRequest);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        becomeCurrent();
        refreshRequestManager.startRefresh(getRequestCacheKey());
    }

    @Override
    protected void onPause() {
        super.onPause();
        refreshRequestManager.stopRefresh(getRequestCacheKey());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Leaves the stack; finishing an activity that is already destroyed does nothing.
        if (getParent() == null) {
            ActivityStack.getInstance().finishActivity(this);
        }
        disposables.dispose();
        refreshRequestManager.clearCache(getRequestCacheKey());
        if (refreshRequestManager.getActivity() == this) {
            refreshRequestManager.stopRefresh(getRequestCacheKey());
        }
    }

    /** Answers and the shared helpers go to the screen the user sees. */
    private void becomeCurrent() {
        ActivityNavigator.setCurrentActivity(this);
        DialogHelper.setActivity(this);
        ToastTool.initToast(this);
        refreshRequestManager.setActivity(this);
    }

    /** The key under which this screen's auto-refresh requests are kept. */
    protected String getRequestCacheKey() {
        return getClass().getName();
    }

    /**
     * Reads initRequest from the "initRequest" extra of the intent the screen was started with.
     */
    public void getInitBundle() {
        getInitBundle(getIntent());
    }

    public void getInitBundle(Intent intent) {
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null && bundle.getSerializable("initRequest") != null) {
                initRequest = (ActivityRequestContext) bundle.getSerializable("initRequest");
            }
        }
    }

    public ActivityRequestContext getInitRequest() {
        return initRequest;
    }

    public boolean getAutoRequestFlag() {
        return autoRequestFlag;
    }

    /**
     * Sends the request; a request marked isNeedRefresh is sent again by the refresh timer while
     * the screen is shown.
     */
    public void addRequestToRequestCache(ActivityRequestContext requestContext) {
        if (requestContext == null) {
            return;
        }
        refreshRequestManager.sendRequest(getRequestCacheKey(), requestContext);
    }

    /**
     * Called on the worker thread once the request has been answered.
     */
    public void onReceive(final int requestID, final BaseRequest request, final boolean isRefresh) {
        final String result;
        try {
            Object data = request.getData();
            result = data == null ? null : data.toString();
        } catch (Exception e) {
            requestErrorCallBack(requestID, e);
            return;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isFinishing()) {
                    return;
                }
                refreshState = isRefresh;
                try {
                    // Each answer reaches the screen and its fragments, whichever of them sent it:
                    // StockListManager.addRequest flags every request as a fragment's, and the
                    // fragments read unflagged ones too (601); each picks its own ids.
                    for (NestedFragmentListener listener : nestedListeners) {
                        listener.onResponse(requestID, result, request.getTag());
                    }
                    updateViewData(requestID, result);
                } finally {
                    refreshState = false;
                }
            }
        });
    }

    /**
     * Called on the worker thread when the request failed.
     */
    public void requestErrorCallBack(final int requestID, final Exception e) {
        Logger.logInfo("response_error", "request 0x" + Integer.toHexString(requestID) + " " + e);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                for (NestedFragmentListener listener : nestedListeners) {
                    listener.onRequestError(requestID, e);
                }
            }
        });
    }

    /**
     * The answer to a request of this screen, on the UI thread.
     */
    protected abstract void updateViewData(int requestID, String result);

    public void addNestedFragmentResponseListener(NestedFragmentListener listener) {
        if (listener != null && !nestedListeners.contains(listener)) {
            nestedListeners.add(listener);
        }
    }

    public void removeNestedFragmentResponseListener(NestedFragmentListener listener) {
        nestedListeners.remove(listener);
    }

    public boolean isReStartRequestBoo() {
        return reStartRequestBoo;
    }

    public void setReStartRequestBoo(boolean reStartRequestBoo) {
        this.reStartRequestBoo = reStartRequestBoo;
    }

    /** True while the answer being handled came from the auto-refresh timer. */
    public boolean isRefreshState() {
        return refreshState;
    }

    /**
     * After a user refresh, shows the update prompt once.
     */
    public void showSuccessToast(boolean success, int requestID) {
        if (reStartRequestBoo) {
            reStartRequestBoo = false;
            showUpdateToast(success, requestID);
        }
    }

    /** The update prompt; screens with a title status line show it there. */
    public void showUpdateToast(boolean success, int requestID) {
        ToastTool.showToast(success ? "更新成功" : "更新失败");
    }

    /** A request failed while the network is up; screens react to their own ids. */
    public void showError(int requestID) {
    }

    /**
     * The answer's update flag: "0" means the market is closed and the auto-refresh stops.
     */
    public void stopRefresh(String update) {
        if ("0".equals(update)) {
            refreshRequestManager.stopRefresh(getRequestCacheKey());
        }
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        if (id == 0) {
            ProgressDialog dialog = new ProgressDialog(this);
            dialog.setMessage("加载中...");
            dialog.setCanceledOnTouchOutside(false);
            return dialog;
        }
        return super.onCreateDialog(id);
    }

    /** Closes the dialog opened with showDialog(id); callable from any thread. */
    public void closeDialog(final int id) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                removeDialog(id);
            }
        });
    }

    @Override
    public void showDialog() {
        showDialog(0);
    }

    @Override
    public void dismiss() {
        closeDialog(0);
    }

    @Override
    public void addDispose(Disposable d) {
        disposables.add(d);
    }

    /** The answer of a confirm dialog that DialogHelper opened for this screen. */
    public void onDialogClick() {
    }

    public int getResColor(int colorId) {
        return ContextCompat.getColor(this, colorId);
    }

    /** A dimension resource in pixels. */
    public int getDpi(int dimenId) {
        return getResources().getDimensionPixelSize(dimenId);
    }

    public Drawable getBasicDrawable(int drawableId) {
        return ContextCompat.getDrawable(this, drawableId);
    }

    /** True when the system font is set larger than normal. */
    public boolean isBigFont() {
        return getResources().getConfiguration().fontScale > 1.0f;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T $(int id) {
        return (T) findViewById(id);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T $(int id, View parent) {
        return (T) parent.findViewById(id);
    }

    /**
     * The one "no data" view of this screen, made on first use.
     */
    public View getEmptyView(ViewGroup parent) {
        if (emptyView == null) {
            emptyView = LayoutInflater.from(this).inflate(R.layout.common_empty_view, parent, false);
            TextView text = (TextView) emptyView.findViewById(R.id.emptyText);
            if (text != null) {
                text.setText("暂无数据");
            }
        }
        return emptyView;
    }

    /**
     * Opens the next screen; its request goes along as the "initRequest" extra.
     */
    public void moveNextActivity(Class<?> activityClass, ActivityRequestContext requestContext) {
        Intent intent = new Intent(this, activityClass);
        if (requestContext != null) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("initRequest", requestContext);
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    /**
     * Opens the next screen like moveNextActivity; its result comes back to onActivityResult
     * under requestCode.
     */
    public void moveActivityForResult(Class<?> activityClass, ActivityRequestContext requestContext, int requestCode) {
        Intent intent = new Intent(this, activityClass);
        if (requestContext != null) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("initRequest", requestContext);
            intent.putExtras(bundle);
        }
        startActivityForResult(intent, requestCode);
    }

    /**
     * Opens the next screen with a flag, read there as the "boo" extra.
     */
    public void moveNextActivity(Class<?> activityClass, boolean boo) {
        Intent intent = new Intent(this, activityClass);
        Bundle bundle = new Bundle();
        bundle.putBoolean("boo", boo);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * Opens the fund account steps while the fund account is not complete (init step 4 is
     * done). Returns true when it took over, that is when it opened the login or a step.
     */
    public boolean moveFundBindStep() {
        if (UserManager.checkLoginTo(this, 3)) {
            return true;
        }
        int step = ((MyApplication) getApplication()).initStep;
        if (step == 4) {
            return false;
        }
        ActivityRequestContext requestContext = new ActivityRequestContext();
        requestContext.setIndex(step);
        moveNextActivity(FundBindStepsActivity.class, requestContext);
        return true;
    }
}
