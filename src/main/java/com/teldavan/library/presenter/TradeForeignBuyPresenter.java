/*
 * Backs a foreign-market buy screen by registering three trade-proxy calls in onCreate: buy page,
 * order placement and login. It also registers US and HK five-level depth requests, and each reply
 * is routed to the bound TradeForeignBuyDTActivity. handleForeignBuyResult checks the buy-page
 * reply and stores the parsed page in foreignBuyPage before updating the screen. An order reply
 * that the activity's handleBasicResult rejects shows the server's error text and closes the
 * activity. The depth requests share the null-to-error, ErrorMapper, retry and scheduler chain
 * used for quotes, and each failure stops its own request id.
 */
package com.teldavan.library.presenter;

import android.os.Bundle;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.Gson;
import com.teldavan.library.UserSession;
import com.teldavan.library.base.RequestPresenter;
import com.teldavan.library.data.api.QuoteApi;
import com.teldavan.library.data.api.TradeApi;
import com.teldavan.library.data.model.ForeignBuyPageData;
import com.teldavan.library.data.model.TradeForeignBasicData;
import com.teldavan.library.data.parser.ForeignResponseParser;
import com.teldavan.library.dialog.ToastHelper;
import com.teldavan.library.util.LogUtil;
import com.teldavan.library.network.RetrofitClient;
import com.teldavan.library.trade.TradeTokenHelper;
import com.teldavan.library.ui.stock.TradeForeignBuyDTActivity;
import com.bramevan.library.network.ErrorMapper;
import com.bramevan.library.network.RetryWithDelay;
import com.bramevan.library.network.exception.ServerError;

public class TradeForeignBuyPresenter extends RequestPresenter<TradeForeignBuyDTActivity> {
    private TradeForeignBuyDTActivity activity;
    /**
     * Holds the most recent buy page whose reply had error number 0; any other reply leaves it
     * unchanged.
     */
    private ForeignBuyPageData foreignBuyPage;

    @Override
    protected void onTakeView(TradeForeignBuyDTActivity activtyObject) {
        super.onTakeView(activtyObject);
        this.activity = activtyObject;
    }

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);

        // Retries through retryUntilUpdated(5, true), as request 22 does in the quick-trade
        // presenter; both callbacks hide the loading state first.
        registerLatestRequest(22, () -> {
            return RetrofitClient
                    .create("https://orders.broker.example/proxy/", true)
                    .createService(TradeApi.class)
                    .buyPage(requestContext)
                    .onErrorResumeNext(new ErrorMapper<>())
                    .compose(RetrofitClient.retryUntilUpdated(5,true))
                    .compose(RetrofitClient.applySchedulers());
        }, (activity, data) -> {
            activity.hideLoading();
            handleForeignBuyResult(activity, data);
        }, (activity, data) -> {
            activity.hideLoading();
            ToastHelper.showToast(data.message);
        });

        registerRequest(24, () -> {
            return RetrofitClient
                    .create("https://orders.broker.example/proxy/", true)
                    .createService(TradeApi.class)
                    .placeOrder(requestContext)
                    .onErrorResumeNext(new ErrorMapper<>())
                    .compose(RetrofitClient.applySchedulers());

        }, (activity, data) -> {
            activity.hideLoading();
            // Both order outcomes hide the loading and progress displays, so neither is left
            // showing.
            activity.hideProgress();
            TradeForeignBasicData basicData =
                    ForeignResponseParser.parseForeignBasic(data);
            // When handleBasicResult returns false, the error info is toasted and the activity
            // finishes, so a rejected order closes the buy screen; when it returns true, nothing
            // more happens here.
            if (!activity.handleBasicResult(basicData, activity, null)) {
                ToastHelper.showToast(basicData.getErrorInfo());
                activity.finish();

            }
        }, (activity, data) -> {
            activity.hideLoading();
            activity.hideProgress();
            ToastHelper.showToast(data.message);
        });

        registerRequest(23, () -> {
            return RetrofitClient.create("https://orders.broker.example/proxy/", true)
                    .createService(TradeApi.class)
                    .login(requestContext)
                    .onErrorResumeNext(new ErrorMapper<>())
                    .compose(RetrofitClient.applySchedulers());
        }, (activity, data) -> {
            activity.hideLoading();
            ForeignResponseParser.parseForeignBasic(data);
            // Logs a fixed tag and message, then passes the raw reply to
            // TradeTokenHelper.handleBuyResult with a null second argument.
            LogUtil.logError("hk position ","COMMAND_FOREIGN_ENTRUST_DEL   ");
            TradeTokenHelper.handleBuyResult(data,null,activity);
        });

        registerLatestRequest(6, () -> {
            return RetrofitClient
                    .create("https://us.quote.example/")
                    .createService(QuoteApi.class)
                    .getDishByStepUs(
                            requestContext.getInnerCode(),
                            requestContext.getStep(),
                            requestContext.getStart(),
                            requestContext.getEnd(),
                            requestContext.getStockMark(),
                            1,
                            UserSession.getUserToken())
                    .map(data -> {
                        // A null body becomes a RuntimeException carrying the JSON of a
                        // ServerError with code 1008; this happens before ErrorMapper runs, so the
                        // mapper sees it.
                        ServerError exception = new ServerError();
                        if (data == null) {
                            exception.setCode(1008);

                            exception.setMessage("暂无数据");
                            throw new RuntimeException(new Gson().toJson(exception));
                        }
                        return data;
                    })
                    .onErrorResumeNext(new ErrorMapper<>())
                    .compose(RetrofitClient.retryUntilUpdated(5, false))
                    .retryWhen(new RetryWithDelay())
                    .compose(RetrofitClient.applySchedulers());

        }, (activity, data) -> {
            // Depth replies go to updateFiveLevel along with requestContext; this success path
            // does not call hideLoading.
            activity.updateFiveLevel(data, requestContext);
        }, (activity, data) -> {
            activity.hideLoading();
            activity.getTipHelper().showError(data.message);
            // stopRequest uses the same id this depth request was registered under.
            stopRequest(6);
        });

        // HK counterpart of request 6, calling getDishByStep on the HK host with the same
        // parameters and chain.
        registerLatestRequest(5, () -> {
            return RetrofitClient
                    .create("https://hk.quote.example/")
                    .createService(QuoteApi.class)
                    .getDishByStep(
                            requestContext.getInnerCode(),
                            requestContext.getStep(),
                            requestContext.getStart(),
                            requestContext.getEnd(),
                            requestContext.getStockMark(),
                            1,
                            UserSession.getUserToken())
                    .map(data -> {
                        ServerError exception = new ServerError();
                        if (data == null) {
                            exception.setCode(1008);

                            exception.setMessage("暂无数据");
                            throw new RuntimeException(new Gson().toJson(exception));
                        }
                        return data;
                    })
                    .onErrorResumeNext(new ErrorMapper<>())
                    .compose(RetrofitClient.retryUntilUpdated(5, false))
                    .retryWhen(new RetryWithDelay())
                    .compose(RetrofitClient.applySchedulers());

        }, (activity, data) -> {
            activity.updateFiveLevel(data, requestContext);
        }, (activity, data) -> {
            activity.hideLoading();
            activity.getTipHelper().showError(data.message);
            stopRequest(5);
        });
    }

    /**
     * Error number 0 parses and stores the buy page and passes it to updatePageData; 2 is ignored
     * silently; any other number toasts the server's error info. A parse exception is logged and
     * the no-data toast is shown instead.
     */
    private void handleForeignBuyResult(TradeForeignBuyDTActivity activity, String data) {
        try {
            TradeForeignBasicData basicData =
                    ForeignResponseParser.parseForeignBasic(data);
            if (basicData != null && basicData.getErrorNo() == 0) {
                foreignBuyPage = ForeignResponseParser.parseForeignBuyPage(data);
                activity.updatePageData(foreignBuyPage);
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
