package com.teldavan.library.network;

import com.teldavan.library.data.api.MarketApi;
import com.teldavan.library.data.model.DiscoverSetiing;
import com.teldavan.library.data.model.MashupDLP;
import com.teldavan.library.util.RxUtils;

import io.reactivex.j;

import okhttp3.aa;

/**
 * Builds Rx streams for the market, discovery, trade and user endpoints. Each call targets its own
 * base URL through RetrofitClient and applies the shared RxUtils transformer.
 */
public class StockApi {
    public static j<MashupDLP> fetchMashupDlp(int page, int pageSize) {
        return RetrofitClient.getInstance("https://shqus.stockhost.example/").create(MarketApi.class).getMashupDlp(page, pageSize)
                .a(RxUtils.transformer());
    }

    public static j<DiscoverSetiing> fetchDiscoverSetting() {
        return RetrofitClient.getInstance("https://api.tradehost.example/").create(NiuguApiService.class).getDiscoverSetting()
               .a(RxUtils.transformer());
    }

    public static j<String> postTrade(aa body) {
        // This base URL has no trailing slash while the others do; the value passed to getInstance
        // must match the form Retrofit expects for the relative paths in NiuguApiService.
        return RetrofitClient.getInstance("https://trade.tradehost.example").create(NiuguApiService.class)
                .postTrade(body).a(RxUtils.transformer());
    }

    public static j<String> postUser(aa body) {
        return RetrofitClient.getInstance("https://user.stockhost.example/").create(NiuguApiService.class)
                .postUser(body).a(RxUtils.transformer());
    }
}
