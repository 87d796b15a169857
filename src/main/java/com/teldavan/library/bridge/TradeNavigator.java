package com.teldavan.library.bridge;

import android.content.Context;

import com.teldavan.library.data.model.MashupDLP;

/**
 * 交易调用页面
 */

public interface TradeNavigator {

    /**
     * 根据页面标记打开不同的页面
     * @param flag 页面标记
     */
    void open(Context context, int flag);

    /**
     * 与open方法类似，增加了是否需要登录的参数
     */
    void openWithFlag(Context context, int flag, boolean needLogin);

    /**
     * 打开登录页面
     */
    void login();

    /**
     * 关闭构建的页面
     */
    void dismiss();

    /**
     * 展现排行榜界面
     */
    void showRankList(MashupDLP.TradeRankList rankList);

    /**
     * 打开H5 url，显示标题
     */
    public void openUrl(Context context, String title, String url);


}
