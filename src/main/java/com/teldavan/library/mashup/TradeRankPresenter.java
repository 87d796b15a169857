/*
 * Registers rank request 31 for TradeRankFragment. The factory builds a network call for the rank
 * list using the sort type and rise type held in the presenter's current requestContext. It maps
 * errors through ErrorMapper and applies the shared schedulers. Success hands the data to
 * showRankData and an error only ends the refresh, so both paths stop the refresh indicator.
 */
package com.teldavan.library.mashup;

import android.os.Bundle;

import com.teldavan.library.base.RequestPresenter;
import com.teldavan.library.data.api.MarketApi;
import com.teldavan.library.data.model.MashupDLP;
import com.teldavan.library.network.RetrofitClient;
import com.bramevan.library.network.ErrorMapper;
import com.bramevan.library.network.exception.ResponeThrowable;
import com.bramevan.library.rxjava.RequestFactory;

import io.reactivex.functions.BiConsumer;
import io.reactivex.Observable;

public class TradeRankPresenter extends RequestPresenter<TradeRankFragment> {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        registerRequest(31, new RequestFactory() {

            @Override
            public Object create() {
                return fetchRank();
            }

            public Observable<MashupDLP> fetchRank() {

                // The sort and rise values are read when create runs, so each call uses the
                // context current at that moment.
                return RetrofitClient
                        .create("https://shqus.stockapp.example/")
                        .createService(MarketApi.class)
                        .getDlpList(TradeRankPresenter.this.requestContext.getSortType(),TradeRankPresenter.this.requestContext.getRiseType())
                        .onErrorResumeNext(new ErrorMapper<>())
                        .compose(RetrofitClient.applySchedulers());
            }

        }, new BiConsumer<TradeRankFragment, MashupDLP>() {
            @Override
            public void accept(TradeRankFragment activity, MashupDLP dlp) throws Exception {
                // a request starting at 0 replaces the list, any other appends to it
                activity.showRankData(dlp, TradeRankPresenter.this.requestContext.getStart() == 0);
                // finishRefresh runs after the rows are applied, and the error path calls it too.
                activity.finishRefresh();
            }
        }, new BiConsumer<TradeRankFragment, ResponeThrowable>() {
            @Override
            public void accept(TradeRankFragment activity, ResponeThrowable error) throws Exception {
                activity.finishRefresh();
            }
        });

    }
}
