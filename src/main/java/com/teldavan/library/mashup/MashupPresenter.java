package com.teldavan.library.mashup;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.teldavan.library.base.RequestPresenter;
import com.teldavan.library.data.api.MarketApi;
import com.teldavan.library.data.model.MashupBanner;
import com.teldavan.library.network.RetrofitClient;
import com.bramevan.library.network.HttpResponseFunc;
import com.bramevan.library.network.exception.ResponeThrowable;
import com.bramevan.library.rxjava.Factory;

import io.reactivex.functions.BiConsumer;
import io.reactivex.j;

/**
 * Registers request 28, the id MashupActivity.requestBanner starts, and routes its result to
 * showBanner.
 */
public class MashupPresenter extends RequestPresenter<MashupActivity> {

    @Override
    protected void onInit(@Nullable Bundle savedInstanceState) {
        super.onInit(savedInstanceState);
        // The id must match RequestContext(28) in the activity or the banner never loads.
        request(28, new Factory() {

            @Override
            public Object create() {
                return fetchBanner();
            }

            public j<MashupBanner> fetchBanner() {
                return RetrofitClient
                        .create("https://tr.stockapp.example/")
                        .createService(MarketApi.class)
                        .getBanners()
                        .d(new HttpResponseFunc())
                        .a(RetrofitClient.applySchedulers());
            }

        }, new BiConsumer<MashupActivity, MashupBanner>() {
            @Override
            public void accept(MashupActivity activity, MashupBanner banner) throws Exception {
                activity.showBanner(banner);
            }
        }, new BiConsumer<MashupActivity, ResponeThrowable>() {
            @Override
            public void accept(MashupActivity activity, ResponeThrowable error) throws Exception {
            }
        });

    }
}
