/*
 * Registers banner request 28 for MashupActivity. The factory builds a network call for the
 * banners, routes its errors through ErrorMapper and applies the shared schedulers. A successful
 * result is passed to the activity's showBanner, while a failure is dropped, so the banner keeps
 * whatever pages it had.
 */
package com.teldavan.library.mashup;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.teldavan.library.base.RequestPresenter;
import com.teldavan.library.data.api.MarketApi;
import com.teldavan.library.data.model.MashupBanner;
import com.teldavan.library.network.RetrofitClient;
import com.bramevan.library.network.ErrorMapper;
import com.bramevan.library.network.exception.ResponeThrowable;
import com.bramevan.library.rxjava.RequestFactory;

import io.reactivex.functions.BiConsumer;
import io.reactivex.Observable;

public class MashupPresenter extends RequestPresenter<MashupActivity> {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        registerRequest(28, new RequestFactory() {

            @Override
            public Object create() {
                // Each create call builds a new observable, so every request triggers its own
                // network call.
                return fetchBanner();
            }

            public Observable<MashupBanner> fetchBanner() {
                return RetrofitClient
                        .create("https://tr.stockapp.example/")
                        .createService(MarketApi.class)
                        .getBanners()
                        .onErrorResumeNext(new ErrorMapper<>())
                        .compose(RetrofitClient.applySchedulers());
            }

        }, new BiConsumer<MashupActivity, MashupBanner>() {
            @Override
            public void accept(MashupActivity activity, MashupBanner banner) throws Exception {
                activity.showBanner(banner);
            }
        }, new BiConsumer<MashupActivity, ResponeThrowable>() {
            // The activity is not told about errors and keeps its current banner pages.
            @Override
            public void accept(MashupActivity activity, ResponeThrowable error) throws Exception {
            }
        });

    }
}
