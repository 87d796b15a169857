/*
 * Base fragment that adds a reusable progress dialog and a slide-in effect for panels, and gives
 * typed access to the hosting activity. getBaseActivity and getToolbarHelper cast the host, so the
 * fragment must sit in a BaseActivity or a BaseToolbarActivity respectively, or a
 * ClassCastException follows.
 */
package com.teldavan.library.base;

import android.app.ProgressDialog;
import android.view.View;
import android.view.animation.TranslateAnimation;

import com.growingio.android.sdk.agent.VdsAgent;
import com.bramevan.library.view.RxBaseFragment;

public abstract class BaseFragment<P extends RequestPresenter> extends RxBaseFragment<P> {

    private ProgressDialog progressDialog;

    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    public BaseActivity getBaseActivity() {
        return (BaseActivity) getActivity();
    }

    /**
     * Makes panel a fly-out over the screen: it takes the touches that land on it, and slides in
     * from its bottom edge.
     */
    public void initFlyout(View panel) {
        panel.setClickable(true);
        // The Y delta runs from 1 to 0 of the panel's own height, so a 300 px panel starts 300 px
        // below its place and slides up into it, while X stays at 0.
        TranslateAnimation slideIn = new TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, 0,
                TranslateAnimation.RELATIVE_TO_SELF, 1, TranslateAnimation.RELATIVE_TO_SELF, 0);
        slideIn.setDuration(250);
        panel.startAnimation(slideIn);
    }

    /**
     * The toolbar of the screen showing this fragment.
     */
    public View getToolbarHelper() {
        return ((BaseToolbarActivity) getActivity()).toolbar;
    }

    public void showProgress(String message) {
        // The dialog is built once and reused; later calls only change its message, so repeated
        // calls never stack dialogs.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(getBaseActivity());
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        }
        progressDialog.setMessage(message);
        progressDialog.setCancelable(true); //可以取消
        ProgressDialog dialog = progressDialog;
        if (!(dialog instanceof ProgressDialog)) {
            dialog.show();
        } else {
            VdsAgent.showDialog(dialog);
        }
    }

    public void hideProgress() {
        // Does nothing if no dialog was ever created or it is already hidden.
        if (progressDialog != null && progressDialog.isShowing()) progressDialog.dismiss();
    }
}
