/*
 * Shows a spinner or an error text over one target view. The overlay is built once, by ensureViews
 * on the first showLoading or showError; the hide methods only touch views that exist, so they can
 * run first. The loading and error flags are shared by both pairs of calls, and refreshTarget
 * shows the target again only when both are cleared, so hiding one tip keeps the target hidden
 * while the other is still up.
 */
package com.bramevan.library.widget.tips;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bramevan.library.R;

/**
 * Tips drawn over one target view. On first use the target is wrapped, in its parent and with its
 * layout params and id, by a FrameLayout that holds the target and the tip views on top of it.
 */
public class ViewTips implements Tips {

    private final Context context;
    private final View target;
    private FrameLayout wrapper;
    private ProgressBar loadingView;
    private TextView messageView;
    private boolean loading;
    private boolean error;

    public ViewTips(Context context, View target) {
        this.context = context;
        this.target = target;
    }

    @Override
    public void showLoading(boolean cover) {
        loading = true;
        ensureViews();
        loadingView.setVisibility(View.VISIBLE);
        // INVISIBLE keeps the target's size in the wrapper while the spinner covers it.
        target.setVisibility(cover ? View.INVISIBLE : View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        loading = false;
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
        refreshTarget();
    }

    /**
     * Nothing shows an empty tip here, so there is none to hide.
     */
    @Override
    public void hideEmpty() {
    }

    @Override
    public void showError(String message) {
        error = true;
        ensureViews();
        // A null or empty message falls back to the tips_error string.
        messageView.setText(TextUtils.isEmpty(message) ? context.getString(R.string.tips_error) : message);
        messageView.setVisibility(View.VISIBLE);
        target.setVisibility(View.INVISIBLE);
    }

    @Override
    public void hideError() {
        error = false;
        if (messageView != null) {
            messageView.setVisibility(View.GONE);
        }
        refreshTarget();
    }

    private void refreshTarget() {
        if (!loading && !error) {
            target.setVisibility(View.VISIBLE);
        }
    }

    private void ensureViews() {
        if (wrapper != null) {
            return;
        }
        wrapper = new FrameLayout(context);
        // Index and params are read before the removal. The id moves to the wrapper, so a lookup
        // by that id now finds the wrapper, and the target gets NO_ID so the id is not on two
        // views. With no parent, the wrapper is built but attached nowhere.
        ViewGroup parent = (ViewGroup) target.getParent();
        if (parent != null) {
            int index = parent.indexOfChild(target);
            ViewGroup.LayoutParams params = target.getLayoutParams();
            parent.removeViewAt(index);
            wrapper.setId(target.getId());
            target.setId(View.NO_ID);
            parent.addView(wrapper, index, params);
        }
        wrapper.addView(target, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // Children added later draw on top, so the spinner and then the message sit over the
        // target.
        loadingView = new ProgressBar(context);
        loadingView.setVisibility(View.GONE);
        wrapper.addView(loadingView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        messageView = new TextView(context);
        messageView.setGravity(Gravity.CENTER);
        messageView.setVisibility(View.GONE);
        wrapper.addView(messageView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }
}
