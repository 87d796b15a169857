package com.teldavan.library.base;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.bramevan.library.factory.PresenterHelper;
import com.bramevan.library.presenter.BasePresenter;
import com.bramevan.library.rxjava.event.RxBus;
import com.bramevan.library.view.PresenterHolder;
import com.bramevan.library.widget.tips.Tips;
import com.bramevan.library.widget.tips.ViewTips;
import com.growingio.android.sdk.agent.VdsAgent;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

/**
 * Base of the library's screens. onCreate sets the layout of getLayoutId, then runs bindViews and
 * initViews; the presenter named by the screen's RequiresPresenter is attached while the screen is
 * resumed and kept across a configuration change. The screen receives RxBus events from create to
 * destroy, and can show tips over one view (setTipView) and a progress dialog (showLoading).
 */
public abstract class BaseActivity<P extends BasePresenter> extends RxAppCompatActivity {

    private static final String PRESENTER_STATE = "presenter_state";

    private final PresenterHolder<P> presenterHolder =
            new PresenterHolder<>(PresenterHelper.<P>createFactory(getClass()));
    private Tips tips;
    private ProgressDialog progressDialog;

    protected abstract int getLayoutId();

    /** Looks up the views of the layout; runs before initViews. */
    protected void bindViews() {
    }

    /** Sets the views up; runs at the end of onCreate's base part. */
    protected void initViews() {
    }

    /** Asks for the screen's data; the screen decides when. */
    protected void loadData() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            presenterHolder.restoreState(savedInstanceState.getBundle(PRESENTER_STATE));
        }
        setContentView(getLayoutId());
        RxBus.getInstance().register(this);
        bindViews();
        initViews();
    }

    public P getPresenter() {
        return presenterHolder.getPresenter();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBundle(PRESENTER_STATE, presenterHolder.saveState());
    }

    @Override
    protected void onResume() {
        super.onResume();
        presenterHolder.attachView(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        presenterHolder.detachView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        RxBus.getInstance().unregister(this);
        hideProgress();
        presenterHolder.destroy(!isChangingConfigurations());
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findView(int id) {
        return (T) findViewById(id);
    }

    public int getResColor(int colorId) {
        return ContextCompat.getColor(this, colorId);
    }

    /**
     * Tips (loading, error) are then shown over view; a null view leaves the screen without tips.
     */
    public void setTipView(View view) {
        if (view != null) {
            tips = new ViewTips(this, view);
        }
    }

    public Tips getTipHelper() {
        return tips;
    }

    /**
     * Shows the progress dialog with message; one dialog is kept and reused.
     */
    public void showLoading(String message) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setCancelable(true);
        }
        progressDialog.setMessage(message);
        VdsAgent.showDialog(progressDialog);
    }

    public void hideProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Ends every loading sign: the loading tip and the progress dialog.
     */
    public void hideLoading() {
        if (tips != null) {
            tips.hideLoading();
        }
        hideProgress();
    }
}
