/*
 * Drives a quick-trade screen by registering four server requests in onCreate and sending each
 * result to the bound QuickTradeFragment. Request 32 fetches open info from the portal host.
 * Requests 22, 24 and 23 call the trade proxy for the buy page, order placement and login, and
 * each reads the inherited requestContext when its factory runs. Every callback shown calls
 * finishRefresh first, so the fragment's refresh state ends whatever the outcome. Buy-page replies
 * go through handleQuickTradeResult, which stores the parsed page in foreignBuyPage before binding
 * it.
 */
package com.teldavan.library.presenter;

import android.os.Bundle;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.teldavan.library.base.RequestPresenter;
import com.teldavan.library.data.api.MarketApi;
import com.teldavan.library.data.api.TradeApi;
import com.teldavan.library.data.model.ForeignBuyPageData;
import com.teldavan.library.data.model.TradeForeignBasicData;
import com.teldavan.library.data.parser.ForeignResponseParser;
import com.teldavan.library.dialog.ToastHelper;
import com.teldavan.library.network.RetrofitClient;
import com.teldavan.library.trade.TradeTokenHelper;
import com.teldavan.library.ui.fragment.QuickTradeFragment;
import com.bramevan.library.network.ErrorMapper;

public class QuickTradePresenter extends RequestPresenter<QuickTradeFragment> {
    private QuickTradeFragment fragment;
    /**
     * Holds the last parsed buy page; it is replaced only when a request-22 reply has error number
     * 0, and any other reply leaves it unchanged.
     */
    private ForeignBuyPageData foreignBuyPage;

    @Override
    protected void onTakeView(QuickTradeFragment fragmentObject) {
        super.onTakeView(fragmentObject);
        this.fragment = fragmentObject;
    }

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);

        registerRequest(32, () -> {
        return RetrofitClient
                .create("https://www.portal.example/")
                .createService(MarketApi.class)
                .getOpenInfo()
                .onErrorResumeNext(new ErrorMapper<>())
                .compose(RetrofitClient.applySchedulers());
        }, (fragment, data) -> {
           fragment.finishRefresh();
            fragment.onAccountData(data);
        }, (fragment, throwable) -> {
            fragment.finishRefresh();
        });

        // Among these trade calls, only the buy page adds retryUntilUpdated(5, true) before the
        // schedulers; order and login go straight from ErrorMapper to applySchedulers.
        registerLatestRequest(22, () -> {
            return RetrofitClient
                    .create("https://orders.broker.example/proxy/", true)
                    .createService(TradeApi.class)
                    .buyPage(requestContext)
                    .onErrorResumeNext(new ErrorMapper<>())
                    .compose(RetrofitClient.retryUntilUpdated(5,true))
                    .compose(RetrofitClient.applySchedulers());
        }, (fragment, data) -> {
            fragment.finishRefresh();
            handleQuickTradeResult(fragment, data);
        }, (fragment, data) -> {
            fragment.finishRefresh();
            ToastHelper.showToast(data.message);
        });

        registerRequest(24, () -> {
            return RetrofitClient
                    .create("https://orders.broker.example/proxy/", true)
                    .createService(TradeApi.class)
                    .placeOrder(requestContext)
                    .onErrorResumeNext(new ErrorMapper<>())
                    .compose(RetrofitClient.applySchedulers());

        }, (fragment, data) -> {
            fragment.finishRefresh();
            fragment.hideProgress();
            // The order reply is parsed and passed to handleTradeResult as it is, with no
            // error-number check in this presenter.
            TradeForeignBasicData basicData =
                    ForeignResponseParser.parseForeignBasic(data);
            fragment.handleTradeResult(basicData);


        }, (fragment, data) -> {
            fragment.finishRefresh();
            // hideProgress runs on failure as well as on success, so the fragment's progress is
            // dismissed either way.
            fragment.hideProgress();
            ToastHelper.showToast(data.message);
        });

        registerRequest(23, () -> {
            return RetrofitClient.create("https://orders.broker.example/proxy/", true)
                    .createService(TradeApi.class)
                    .login(requestContext)
                    .onErrorResumeNext(new ErrorMapper<>())
                    .compose(RetrofitClient.applySchedulers());
        }, (fragment, data) -> {
            fragment.finishRefresh();
            // The raw login reply is handed to TradeTokenHelper together with the fragment, which
            // carries the result on from there.
            TradeTokenHelper.handleQuickTradeResult(data,fragment);

        });
    }

    /**
     * Parses the reply twice: first for its error number, then, only when that number is 0, as a
     * full buy page that is stored and bound. Error number 2 is dropped without a toast, and any
     * other number shows the server's error info; for example, 0 binds the page, 2 does nothing
     * and 5 shows a toast. A parse exception is logged and replaced by the no-data toast.
     */
    private void handleQuickTradeResult(QuickTradeFragment fragment, String data) {
        try {

            TradeForeignBasicData basicData =
                    ForeignResponseParser.parseForeignBasic(data);
            if (basicData != null && basicData.getErrorNo() == 0) {
                foreignBuyPage = ForeignResponseParser.parseForeignBuyPage(data);
                fragment.bindPageData(foreignBuyPage);
            } else if (!(basicData != null && basicData.getErrorNo() == 2)) {
                ToastHelper.showToast(basicData.getErrorInfo());
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
            ToastHelper.showToast("暂无数据");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
