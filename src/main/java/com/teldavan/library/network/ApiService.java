/*
 * Declares the Retrofit endpoints as RxJava Observables that run the HTTP call on each
 * subscription. Methods typed Observable<String> get the body as plain text through
 * RetrofitClient's scalars converter, and the rest get a Gson-mapped model. POST methods send the
 * caller's RequestBody as is.
 */
package com.teldavan.library.network;

import com.teldavan.library.data.model.BBSDetail;
import com.teldavan.library.data.model.BBSListData;
import com.teldavan.library.data.model.DiscoverSetiing;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface ApiService {

    @GET("discover/discoverpage.ashx")
    Observable<DiscoverSetiing> getDiscoverPage();

    @POST("nztradeproxy/ETF/etfconfirm.ashx")
    Observable<String> confirmEtfOrder(@Body RequestBody body);

    @POST("api/deviceRegister.ashx")
    Observable<String> registerDevice(@Body RequestBody body);

    // 帖子
    @GET("api/bbsgettopic.ashx")
    Observable<BBSListData> getBbsTopics(@Query("categoryId") int categoryId, @Query("page") int page, @Query("pagesize") int pageSize);

    /**
     * The topid argument is sent under the query name topicId.
     */
    @GET("api/bbsgettopiclist.ashx")
    Observable<BBSDetail> getBbsTopicList(@Query("topicId") int topid, @Query("page") int page, @Query("pagesize") int pageSize);
}
