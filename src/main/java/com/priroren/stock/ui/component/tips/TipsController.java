package com.priroren.stock.ui.component.tips;

import android.view.View;


/**
 * Contract for switching a view between loading, empty and load-failed states.
 */
public interface TipsController {


    /***
     * 显示空界面
     *
     */
    public abstract void showEmpty() ;

    /***
     * 显示空界面，并设置空原因
     *
     * @param reason  空原因
     */
    public abstract void showEmpty(String reason);

    /**
     * 当正在加载时是否展示加载动画
     * @param visible 是否可见
     */
    public abstract void setLoading(boolean visible);

    /***
     *隐藏空界面、加载失败及加载中的提示
     */
    public abstract void showLoading();


    /**
     * 当加载失败时是否显示
     * @param visible 是否可见
     * @param reason 失败原因
     * @param listener 重试监听
     */
    public abstract void setLoadFailed(boolean visible, String reason, View.OnClickListener listener);

   /***
    *隐藏加载失败
    */
    public abstract void hideLoadFailed();

}
