/*
 * Gives fragments a base that attaches to a SystemBasicActivity host and registers with it, so
 * responses the host delivers reach the subclass's handleResponse. The view is inflated from
 * getLayoutId once and bound with ButterKnife. Then loadInitRequest reads the host Intent's
 * "initRequest" extra and, when the host's auto request flag is set, tags it and caches it with
 * the host, all before initViews runs. onAttach must come before view creation, since these steps
 * use the host. A shared loading dialog, a lazily made tips controller and emitAsync round it out,
 * with emitAsync subscriptions cleared on detach.
 */
package com.priroren.stock.fragment.basic;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.priroren.stock.activity.basic.ActivityRequestContext;
import com.priroren.stock.activity.basic.SystemBasicActivity;
import com.priroren.stock.log.Logger;
import com.priroren.stock.ui.component.loading.LoadingDialog;
import com.priroren.stock.ui.component.tips.DefaultTipsController;
import com.priroren.stock.ui.component.tips.TipsController;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.UUID;

/**
 * 基础Fragment 设置了一些通用上的基本效果
 */

@Instrumented
public abstract class BaseFragment extends Fragment implements SystemBasicActivity.NestedFragmentListener {

    /**
     * The host cast in onAttach; loadInitRequest dereferences it without a null check, so it must
     * be set before onCreateView.
     */
    protected SystemBasicActivity activity;

    private Unbinder unbinder;

    /**
     * Kept for the fragment's lifetime, so a later onCreateView, e.g. after returning from the
     * back stack, reuses the same view instead of inflating again.
     */
    protected View rootView;

    /**
     * Holds emitAsync subscriptions; onDetach calls clear, which disposes them but leaves the
     * container usable, so a fragment attached again can still add new ones.
     */
    protected io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();

    /**
     * fragment当前的Request
     */
    protected ActivityRequestContext initRequest;

    private LoadingDialog loadingDialog;

    /**
     * UI展示的统一控制器
     */
    protected TipsController tipsDisplay;

    /**
     * 当前用户可见与否
     */
    private boolean userVisible = false;

    /**
     * 对外暴露当前用户可见的设置方法
     */
    public void setUserVisible(boolean userVisible) {
        this.userVisible = userVisible;
    }

    /**
     * 检查Fragment当前用户可见与否
     */
    public boolean isUserVisible() {
        return userVisible;
    }

    public void onBundleReady(Bundle arguments, boolean initByCreation) {
    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        // Throws ClassCastException if the host is not a SystemBasicActivity; registering lets the
        // host call onResponse and onRequestError.
        this.activity = (SystemBasicActivity) activity;
        this.activity.addNestedFragmentResponseListener(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflates only on the first call; attachToRoot is false because the fragment manager adds
        // the returned view to the container itself.
        if (this.rootView == null) {
            this.rootView = inflater.inflate(getLayoutId(), container, false);
            unbinder = ButterKnife.bind(this, rootView);
        }

        // Binds on every call, so the bound fields point into rootView whether it was just
        // inflated or reused.
        unbinder = ButterKnife.bind(this, rootView);
        // Runs before initViews so subclasses can read initRequest while setting up views.
        loadInitRequest();
        initViews(rootView);
        return this.rootView;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    protected abstract int getLayoutId();

    /**
     * Called on every onCreateView, including when rootView is reused, so set-up must tolerate
     * running again on views already configured.
     */
    protected abstract void initViews(View rootView);

    @Override
    public void onResume() {
        VdsAgent.onFragmentResume(this);
        super.onResume();
    }

    @Override
    public void onPause() {
        VdsAgent.onFragmentPause(this);
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // onDetach, which follows onDestroy, removes the listener again as well.
        super.onDestroy();
        if (this.unbinder != null) {
            this.unbinder.unbind();
        }
        if (this.activity != null) {
            this.activity.removeNestedFragmentResponseListener(this);
        }
    }

    /**
     * 绑定一个需要进行操作fragment的数据的Request
     */
    public void attachRequest(ActivityRequestContext initRequest) {
        // Tag order: the request's own tag, else this fragment's tag, else a random UUID; e.g. a
        // fragment added with tag "quotes" and an untagged request gives "quotes". Before attach
        // the request is only marked, not cached.
        initRequest.setFragmentRequest(true);
        // 如果当前的请求未带有Tag则默认进行UUID处理
        if (TextUtils.isEmpty(initRequest.getTag())) {
            initRequest.setTag(TextUtils.isEmpty(getTag()) ? UUID.randomUUID().toString() : getTag());
        }
        if (this.activity != null) {
            this.activity.addRequestToRequestCache(initRequest);
        }
    }

    /**
     * 显示加载框
     *
     * @param message 描述内容
     */
    public void showLoading(String message) {
        showLoadingDialog(message, false);
    }

    /**
     * 加载框已显示时关闭，否则显示；byTime为true时1.5秒后自动关闭
     *
     * @param message 描述内容
     * @param byTime  是否要用时间显示
     */
    public void showLoadingDialog(String message, boolean byTime) {
        try {
            // Acts as a toggle: a second call while the dialog is showing closes it instead of
            // stacking another.
            if (loadingDialog != null && loadingDialog.isShowing()) {
                dismissLoading();
            } else {
                loadingDialog = new LoadingDialog.LoadingDialogBuilder(getContext()).setType(1).setMessage(message).create();
                // Dialog instances are shown through VdsAgent.showDialog, other types through
                // their own show().
                if (!(loadingDialog instanceof Dialog)) {
                    loadingDialog.show();
                } else {
                    VdsAgent.showDialog((Dialog) loadingDialog);
                }
                if (byTime) {
                    // new Handler() uses the calling thread's Looper, so this must run on the main
                    // thread; after 1500 ms it closes whichever loading dialog is current then.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            dismissLoading();
                        }
                    }, 1500L);
                }
            }
        } catch (Exception e) {
            // Any failure building or showing the dialog is only printed; the caller gets no
            // signal.
            e.printStackTrace();
        }
    }

    protected void showProcessing() {
        try {
            // Unlike showLoadingDialog there is no toggle: an open dialog is left as is and its
            // message is not changed.
            if (loadingDialog == null || !loadingDialog.isShowing()) {
                loadingDialog = new LoadingDialog.LoadingDialogBuilder(getContext()).setType(1).setMessage("正在处理").create();
                if (!(loadingDialog instanceof Dialog)) {
                    loadingDialog.show();
                } else {
                    VdsAgent.showDialog((Dialog) loadingDialog);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    /**
     * 加载初始化页面请求
     */
    public void loadInitRequest() {
        // Needs activity from onAttach; the extra is read as a Serializable ActivityRequestContext
        // under the key "initRequest".
        Intent intent = activity.getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                this.initRequest = (ActivityRequestContext) bundle
                        .getSerializable("initRequest");
                // The request stays in initRequest even when the host's auto request flag is off;
                // only the forwarding to the cache is skipped.
                if (this.initRequest != null) {
                    // 只有启用的自动请求才会让数据进行转发
                    if (this.activity.getAutoRequestFlag())
                        attachRequest(initRequest);
                }
            }
        }
    }

    /**
     * 用户的可见性变化通知
     *
     * @param visible
     */
    public void onUserVisibilityChanged(boolean visible) {

    }

    /**
     * The host's network went up or down; fragments that reload on reconnect override this.
     */
    public void onNetworkStateChanged(boolean available) {
    }

    /**
     * 显示TIP，已经创建时只更新所依附的View
     */
    public void showTips(View view) {
        // Created once, anchored to the first view; later calls only move the anchor, and only for
        // a DefaultTipsController, so another controller type ignores the new view.
        if (this.tipsDisplay == null) {
            this.tipsDisplay = new DefaultTipsController(getContext(), view);
        } else {
            if (tipsDisplay instanceof DefaultTipsController) {
                ((DefaultTipsController) tipsDisplay).setAnchorView(view);
            }
        }
    }

    public TipsController getTipsDisplay() {
        return tipsDisplay;
    }

    @Override
    public void onResponse(int requestId, String jsonString, String errorString) {
        handleResponse(requestId, jsonString, errorString);
    }

    public abstract void handleResponse(int requestId, String jsonString, String errorString);

    @Override
    public void onRequestError(int requestId, final Exception e) {
        // Only logs; a null message is appended as the text "null", e.g. id 5 with message
        // "timeout" logs "...ID5timeout".
        Logger.logInfo("response_error", "网络请求错误请求 ID" + requestId + e.getMessage());
    }

    public void onRequestMessage(int requestId, final String errorInfo) {

    }

    protected Resources getAppResources() {
        // Valid only while attached: getContext() returns null otherwise and this call throws
        // NullPointerException.
        return getContext().getResources();
    }

    /**
     * Emits the single value on the io scheduler and delivers it on the main thread; the emitter
     * never completes. The subscription joins disposables, so onDetach drops a delivery still
     * pending.
     */
    protected <T> void emitAsync(final T emit, final ResultCallback<T> callback) {
        Observable.create((ObservableOnSubscribe<T>) emitter -> emitter.onNext(emit)).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Observer<T>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(T t) {
                        // A null callback is allowed; the value is then dropped, and errors below
                        // likewise never reach the callback.
                        if (callback != null) {
                            callback.onResult(t);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops pending emitAsync deliveries so no callback reaches a detached fragment.
        disposables.clear();
        if (this.activity != null) {
            this.activity.removeNestedFragmentResponseListener(this);
        }
    }

    /**
     * Unchecked cast: a wrong target type throws ClassCastException at the caller's assignment,
     * e.g. a Button assigned to an ImageView.
     */
    public <TT> TT findView(int resId, View rootView) {
        return (TT) rootView.findViewById(resId);
    }


    public interface ResultCallback<T> {
        void onResult(T data);
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        VdsAgent.onFragmentHiddenChanged(this, hidden);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        VdsAgent.setFragmentUserVisibleHint(this, isVisibleToUser);
    }
}
