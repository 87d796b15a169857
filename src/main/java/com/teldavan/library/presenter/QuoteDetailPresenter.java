/*
 * Feeds a stock quote detail screen with Hong Kong and US market data plus some trade-side pages,
 * registering each request in onCreate under a numbered id. The quote, five-level and time-share
 * chains share one shape: call the host-specific QuoteApi, turn a null body into an error with
 * code 1008, pass errors through ErrorMapper, retry, and compose the schedulers last so they wrap
 * the retries. Quote results clear the shared ChartManager and push freshly parsed QuoteData
 * before handing a stock image to the activity. Most failure callbacks show the message and stop
 * their own request id. Every request reads its parameters from the inherited requestContext when
 * its factory runs.
 */
package com.teldavan.library.presenter;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.Gson;
import com.teldavan.library.UserSession;
import com.teldavan.library.base.RequestPresenter;
import com.teldavan.library.chart.ChartManager;
import com.teldavan.library.data.api.MarketApi;
import com.teldavan.library.data.api.QuoteApi;
import com.teldavan.library.data.api.TradeApi;
import com.teldavan.library.data.model.ForeignBuyPageData;
import com.teldavan.library.data.model.TradeForeignBasicData;
import com.teldavan.library.data.parser.ForeignResponseParser;
import com.teldavan.library.network.RetrofitClient;
import com.teldavan.library.network.StockImageParser;
import com.teldavan.library.trade.TradeTokenHelper;
import com.teldavan.library.ui.stock.QuoteDetailStockActivity;
import com.norsatra.base.data.QuoteData;
import com.norsatra.base.data.QuoteDataParser;
import com.bramevan.library.network.ErrorMapper;
import com.bramevan.library.network.RetryWithDelay;
import com.bramevan.library.network.exception.ServerError;
import com.bramevan.library.rxjava.RequestFactory;

import io.reactivex.Observable;

/**
 * 主要请求港股、美股，其他参数由CMD指定
 */

public class QuoteDetailPresenter extends RequestPresenter<QuoteDetailStockActivity> {
    private QuoteDetailStockActivity activity;
    /**
     * Buy page parsed from the latest request-22 reply with error number 0; its fund account is
     * also copied into TradeTokenHelper.
     */
    private ForeignBuyPageData foreignBuyPage;

    @Override
    protected void onTakeView(QuoteDetailStockActivity fragmentObject) {
        super.onTakeView(fragmentObject);
        this.activity = fragmentObject;
    }

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);

        //获取港股行情
        registerLatestRequest(21, () -> {

            // The factory runs for each request, so inner code, type, device fields and the auto
            // flag are whatever requestContext holds at that moment.
            return RetrofitClient
                    .create("https://hk.quote.example/")
                    .createService(QuoteApi.class)
                    .getStockShare(requestContext.getInnerCode(), requestContext.getType(),
                                   requestContext.getDeviceID(), requestContext.getStrictDevice(),
                                   requestContext.getAuto())
                    .map(data -> {
                        // A null body becomes a RuntimeException whose message is the JSON of a
                        // ServerError with code 1008 and the no-data text. Because map sits before
                        // onErrorResumeNext, that exception passes through ErrorMapper like any
                        // network error.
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
            activity.hideLoading();

             /* 清除所有数据，准备重新加载缓存行情组件  */
            ChartManager.getInstance().clear();
            // The HK parse uses id 21 with the constant 18, and the same 18 is reused for
            // onQuoteUpdate and parseStockImage. This mirrors how the US handler pairs 1 with 22.
            QuoteData quote = QuoteDataParser.parse(21, data, 18,
                                                "");


            ChartManager.getInstance().onQuoteUpdate(quote, requestContext.getInnerCode(), 18);
            // The quote parsed above goes along with the image, so the activity receives both from
            // one reply.
            activity.onStockImageLoaded(StockImageParser.parseStockImage(21, data,
                                                                        18, "5"), quote);

        }, (activity, data) -> {
            activity.hideLoading();
            activity.getTipHelper().showError(data.message);
            // stopRequest uses the same id this request was registered under, so only the HK quote
            // request is stopped.
            stopRequest(21);
        });


        //美股行情
        registerLatestRequest(1, () -> {

            // Unlike HK request 21, this US quote chain has no retryUntilUpdated step and relies
            // on RetryWithDelay alone.
            return RetrofitClient
                    .create("https://us.quote.example/")
                    .createService(QuoteApi.class)
                    .getStockShareUs(requestContext.getInnerCode(), requestContext.getType(),
                                     requestContext.getDeviceID(), requestContext.getStrictDevice(),
                                     requestContext.getAuto())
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

                    .retryWhen(new RetryWithDelay())
                    .compose(RetrofitClient.applySchedulers());

        }, (activity, data) -> {
            activity.hideLoading();

             /* 清除所有数据，准备重新加载缓存行情组件  */
            ChartManager.getInstance().clear();
            // US results are parsed under id 1 with the constant 22, and the stock image uses "7"
            // where the HK path uses "5".
            QuoteData quote = QuoteDataParser.parse(1, data, 22, "");


            ChartManager.getInstance().onQuoteUpdate(quote, requestContext.getInnerCode(), 22);
            activity.onStockImageLoaded(StockImageParser.parseStockImage(1, data,
                                                                        22, "7"), quote);


        }, (activity, data) -> {
            activity.hideLoading();
            activity.getTipHelper().showError(data.message);
            stopRequest(1);
        });

        //获取美股五档行情
        registerLatestRequest(6, () -> {
            // Step, start, end and stock mark come from requestContext, while the literal 1 and
            // UserSession's current token are sent with every call.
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
            // Five-level replies go to the activity unparsed, together with requestContext; unlike
            // the quote requests, this success path neither clears ChartManager nor calls
            // hideLoading.
            activity.onFiveDetailData(data, requestContext);
        }, (activity, data) -> {
            activity.getTipHelper().showError(data.message);
            // This failure path skips hideLoading; it shows the message and stops id 6 only.
            stopRequest(6);
        });


        //获取港股五档行情
        registerLatestRequest(5, () -> {
            // Same chain as request 6, but sent to the HK host through getDishByStep.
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
            activity.onFiveDetailData(data, requestContext);
        }, (activity, data) -> {
            activity.getTipHelper().showError(data.message);
            stopRequest(5);
        });

        //港股时时走势图
        registerRequest(7, createTimeShareRequest(), (activity, data) -> {
            activity.hideLoading();
            // The chart is cleared only when requestContext has no time, so a request that carries
            // a time keeps the existing chart data before onQuoteUpdate; for example, an empty
            // time clears the chart and a set time does not.
            if (TextUtils.isEmpty(requestContext.getTime())) {
                ChartManager.getInstance().clear();
            }

            // Unlike the quote requests, the request id, inner code, time type and type all come
            // from requestContext, and the same time type is passed to onQuoteUpdate.
            QuoteData manager = QuoteDataParser.parse(requestContext.getRequestID(),
                                                   data, requestContext.getInnerCode(),
                                                   requestContext.getTimeType(),
                                                   requestContext.getType());
            ChartManager.getInstance().onQuoteUpdate(manager, requestContext.getInnerCode(),
                                         requestContext.getTimeType());
            // The parse result may be null or start with a null element; only when both checks
            // pass does the first element's time reach setTimeArg.
            if (manager != null) {
                if (manager.elementAt(0) != null) {
                    activity.setTimeArg(manager.elementAt(0).getTime());
                }


            }

        }, (activity, data) -> {
            activity.hideLoading();
            activity.getTipHelper().showError(data.message);
            stopRequest(7);
        });

        //美股时时走势图
        registerRequest(9, createTimeShareUsRequest(), (activity, data) -> {
            // Same handling as request 7, but the data comes from the US host through
            // createTimeShareUsRequest.
            activity.hideLoading();
            if (TextUtils.isEmpty(requestContext.getTime())) {
                ChartManager.getInstance().clear();
            }

            QuoteData manager = QuoteDataParser.parse(requestContext.getRequestID(),
                                                   data, requestContext.getInnerCode(),
                                                   requestContext.getTimeType(),
                                                   requestContext.getType());
            ChartManager.getInstance().onQuoteUpdate(manager, requestContext.getInnerCode(),
                                         requestContext.getTimeType());
            if (manager != null) {
                if (manager.elementAt(0) != null) {
                    activity.setTimeArg(manager.elementAt(0).getTime());
                }


            }

        }, (activity, data) -> {
            activity.hideLoading();
            activity.getTipHelper().showError(data.message);
            stopRequest(9);
        });


        //开户页面信息
        registerRequest(32, () -> {
            // Unlike id 32 in the quick-trade presenter, open info here is retried with
            // RetryWithDelay, and the activity parses the reply itself.
            return RetrofitClient
                    .create("https://www.portal.example/")
                    .createService(MarketApi.class)
                    .getOpenInfo()
                    .onErrorResumeNext(new ErrorMapper<>())
                    .retryWhen(new RetryWithDelay())
                    .compose(RetrofitClient.applySchedulers());
        }, (activity, data) -> {
              /*开户信息*/
            activity.parseOpenAccount(data);
        });

        //买入页面信息
        registerRequest(22, () -> {
            // Here the buy page is registered with registerRequest and has no retryUntilUpdated
            // step; its reply goes through handleQuoteDetailResult.
            return RetrofitClient
                    .create("https://orders.broker.example/proxy/", true)
                    .createService(TradeApi.class)
                    .buyPage(requestContext)
                    .onErrorResumeNext(new ErrorMapper<>())
                    .compose(RetrofitClient.applySchedulers());

        }, (activity, data) -> {
            handleQuoteDetailResult(activity, data);
        });

        //港股风险提示
        registerRequest(27, () -> {
            return RetrofitClient
                    .create("https://orders.broker.example/proxy/", true)
                    .createService(QuoteApi.class)
                    .submitRisk(requestContext)
                    .onErrorResumeNext(new ErrorMapper<>())
                    .compose(RetrofitClient.applySchedulers());

        }, (activity, data) -> {
            ForeignResponseParser.parseForeignBasic(data);
        });
    }

    /**
     * Builds the HK K-line request factory. Capability, inner code, time type, type and time are
     * read from requestContext each time the factory runs, so changing the context before a call
     * changes what is fetched.
     */
    @NonNull
    private RequestFactory<Observable<String>> createTimeShareRequest() {
        return () -> {
            return RetrofitClient
                    .create("https://hk.quote.example/")
                    .createService(QuoteApi.class)
                    .getKline(requestContext.getCapability(), requestContext.getInnerCode(),
                              requestContext.getTimeType(),
                              requestContext.getType(), requestContext.getTime())
                    .map(data -> {
                        ServerError exception = new ServerError();
                        if (data == null) {
                            exception.setCode(1008);
                            exception.setMessage("暂无数据");

                            throw new RuntimeException(new Gson().toJson(exception));
                        }
                        return data;
                    })
                    .onErrorResumeNext(new ErrorMapper<>()).retryWhen(new RetryWithDelay())
                    .compose(RetrofitClient.applySchedulers());
        };
    }

    /**
     * Only error number 0 leads anywhere. In that case the reply is parsed as a buy page and
     * stored; its fund account is copied into TradeTokenHelper.tradeCode when the page is
     * non-null; and the page is passed to onForeignBuyPage even when it is null. Any other error
     * number is ignored without a toast, and a parse exception is only logged.
     */
    private void handleQuoteDetailResult(QuoteDetailStockActivity activity, String data) {
        try {
            TradeForeignBasicData basicData =
                    ForeignResponseParser.parseForeignBasic(data);
            if (basicData != null && basicData.getErrorNo() == 0) {
                foreignBuyPage = ForeignResponseParser.parseForeignBuyPage(data);
                if (foreignBuyPage != null) {
                    // tradeCode is a static field, so the fund account set here is visible to any
                    // other code that reads TradeTokenHelper.tradeCode.
                    TradeTokenHelper.tradeCode = foreignBuyPage.getFundAccount();
                }
                activity.onForeignBuyPage(foreignBuyPage);
            }

        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * US counterpart of createTimeShareRequest: it calls getKlineUs on the US host with the same
     * parameters, null check and retry.
     */
    @NonNull
    private RequestFactory<Observable<String>> createTimeShareUsRequest() {
        return () -> {
            return RetrofitClient
                    .create("https://us.quote.example/")
                    .createService(QuoteApi.class)
                    .getKlineUs(requestContext.getCapability(), requestContext.getInnerCode(),
                                requestContext.getTimeType(),
                                requestContext.getType(), requestContext.getTime())
                    .map(data -> {
                        ServerError exception = new ServerError();
                        if (data == null) {
                            exception.setCode(1008);
                            exception.setMessage("暂无数据");

                            throw new RuntimeException(new Gson().toJson(exception));
                        }
                        return data;
                    })
                    .onErrorResumeNext(new ErrorMapper<>()).retryWhen(new RetryWithDelay())
                    .compose(RetrofitClient.applySchedulers());
        };
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
