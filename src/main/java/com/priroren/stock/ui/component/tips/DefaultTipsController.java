/*
 * Drives the loading, load-failed and empty tips for one anchor view by delegating to TipsUtil,
 * which moves the anchor into a TipsContainer and stacks the tip layouts over it. Each show method
 * first calls showLoading. Despite its name, showLoading removes all three tips, so at most one
 * tip is attached at a time and every new show inflates a fresh layout. When anchorView is null,
 * every method does nothing.
 */
package com.priroren.stock.ui.component.tips;

import android.content.Context;
import android.support.v7.widget.AppCompatButton;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.priroren.stock.R;
import com.priroren.stock.tool.ViewUtils;

public class DefaultTipsController implements TipsController{

    /**
     * Nullable. After setAnchorView replaces it, later calls act only on the new anchor, and tips
     * already attached to the old one stay in place.
     */
    private View anchorView;
    private final Context context;
    private final ProgressBar progressBar;


    public DefaultTipsController(Context context, View anchorView) {
        this.anchorView = anchorView;
        this.context = context;

        progressBar = new ProgressBar(context);
        progressBar.setPadding(0, ViewUtils.dpToPx(context, 10.0F), 0, ViewUtils.dpToPx(context, 10.0F));
        progressBar.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewUtils.dpToPx(context, 40.0F)));
    }

    public void setAnchorView(View anchorView) {
        this.anchorView = anchorView;
    }



    /***
     * 显示空界面
     *
     */
    @Override
    public void showEmpty() {
        if(anchorView != null) {
            // Clears every tip first, so the empty tip never stacks over a loading or failed tip.
            showLoading();
            TipsUtil.showTips(anchorView, TipsType.EMPTY);
        }
    }

    /**
     * 显示空界面，并设置空原因
     *
     * @param reason 空原因
     */
    @Override
    public void showEmpty(String reason) {
        if(anchorView != null) {
            showLoading();
            // This is null when the anchor has no parent, and then the reason is not applied. A
            // null or empty reason keeps the layout's default description.
            View view = TipsUtil.showTips(anchorView, TipsType.EMPTY);
            if (view != null && !TextUtils.isEmpty(reason)) {
                TextView descriptionView = (TextView) view.findViewById(R.id.description);
                descriptionView.setText(reason);
            }
        }
    }

    public void hideEmpty() {
        if(anchorView != null) {
            TipsUtil.hideTips(anchorView, TipsType.EMPTY);
        }
    }




    /**
     * 当正在加载时是否展示加载动画
     *
     * @param visible 是否可见
     */
    @Override
    public void setLoading(boolean visible) {
        if(anchorView != null) {
            // Empty and failed tips are always cleared; then the loading tip is shown or removed.
            hideEmpty();
            hideLoadFailed();
            if (visible) {
                TipsUtil.showTips(anchorView, TipsType.LOADING);
            } else {
                TipsUtil.hideTips(anchorView, TipsType.LOADING);
            }
        }
    }


    /**
     * 隐藏空界面、加载失败及加载中的提示
     */
    @Override
    public void showLoading() {
        if(anchorView != null) {
            hideEmpty();
            hideLoadFailed();
            // Runs the empty, failed and loading hides in turn. When the last tip goes, TipsUtil
            // puts the anchor back into its original parent and makes it visible again.
            TipsUtil.hideTips(anchorView, TipsType.LOADING);
        }
    }


    /**
     * 当加载失败时是否显示
     *
     * @param visible 是否可见
     * @param reason  失败原因
     * @param listener 重试监听
     */
    @Override
    public void setLoadFailed(boolean visible, String reason, View.OnClickListener listener) {
        if(anchorView != null) {
            // With visible false, this clearing is the whole effect. With visible true, the failed
            // layout is inflated afresh, so a retry button hidden by an earlier null listener does
            // not stay hidden.
            showLoading();
            if (visible) {
                View view = TipsUtil.showTips(anchorView, TipsType.LOADING_FAILED);
                if (view == null) return;
                AppCompatButton retryButton = (AppCompatButton) view.findViewById(R.id.retry_btn);
                if (listener == null) {
                    retryButton.setVisibility(View.GONE);
                } else {
                    retryButton.setOnClickListener(listener);
                }
                if (!TextUtils.isEmpty(reason)) {
                    TextView descriptionView = (TextView) view.findViewById(R.id.description);
                    descriptionView.setText(reason);
                }
            }
        }
    }


    /**
     * 隐藏加载失败的页面
     */
    @Override
    public void hideLoadFailed() {
        if(anchorView != null) {
            TipsUtil.hideTips(anchorView, TipsType.LOADING_FAILED);
        }
    }


}
