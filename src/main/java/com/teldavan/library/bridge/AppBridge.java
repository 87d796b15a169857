/*
 * Keeps the trade SDK's navigator and quote provider in static fields set by init, which also
 * initialises BaseApplication with the context; both getters return null until init runs.
 */
package com.teldavan.library.bridge;

import android.content.Context;

import com.bramevan.library.BaseApplication;

/**
 * 交易sdk向外提供跳转抽象方法类
 */

public class AppBridge {

    private static QuoteProvider provider;

    private static TradeNavigator navigator;

    public static void init(Context context, TradeNavigator navigator, QuoteProvider provider){
        BaseApplication.init(context);

        AppBridge.provider = provider;
        AppBridge.navigator = navigator;
    }

    public static QuoteProvider getProvider() {
        return provider;
    }

    public static TradeNavigator getNavigator() {
        return navigator;
    }

}
