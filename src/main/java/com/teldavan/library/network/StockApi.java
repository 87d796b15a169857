package com.teldavan.library.network;

import com.teldavan.library.data.api.MarketApi;
import com.teldavan.library.data.model.DiscoverSetiing;
import com.teldavan.library.data.model.MashupDLP;

import io.reactivex.Observable;

import okhttp3.RequestBody;

/**
 * Builds Rx streams for the market, discovery, trade and user endpoints. Each call targets its own
 * base URL through RetrofitClient and applies the shared RetrofitClient.applySchedulers transformer.
 */
public class StockApi {
    public static Observable<MashupDLP> fetchMashupDlp(int page, int pageSize) {
        return RetrofitClient.create("https://shqus.stockhost.example/").createService(MarketApi.class).getDlpList(page, pageSize)
                .compose(RetrofitClient.applySchedulers());
    }

    public static Observable<DiscoverSetiing> fetchDiscoverSetting() {
        return RetrofitClient.create("https://api.tradehost.example/").createService(ApiService.class).getDiscoverPage()
               .compose(RetrofitClient.applySchedulers());
    }

    public static Observable<String> postTrade(RequestBody body) {
        // This base URL has no trailing slash while the others do; the value passed to create
        // must match the form Retrofit expects for the relative paths in ApiService.
        return RetrofitClient.create("https://trade.tradehost.example").createService(ApiService.class)
                .confirmEtfOrder(body).compose(RetrofitClient.applySchedulers());
    }

    public static Observable<String> postUser(RequestBody body) {
        return RetrofitClient.create("https://user.stockhost.example/").createService(ApiService.class)
                .registerDevice(body).compose(RetrofitClient.applySchedulers());
    }
}
