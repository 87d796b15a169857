/*
 * Retrofit POST declarations for login, the DLP buy page and order placement; each sends a
 * RequestContext as the body and receives the raw response string as an Observable.
 */
package com.teldavan.library.data.api;

import com.teldavan.library.network.RequestContext;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * 接口服务器
 * <br>
 **/
public interface TradeApi {

     @POST("user/login.ashx")
     Observable<String> login(@Body RequestContext request);

     /**
      *DLP看涨看跌数据获取
      */
     @POST("dlp/dlpbuypage.ashx")
     Observable<String> buyPage(@Body RequestContext request);

     /**
      * 下单
      */
     @POST("order/order.ashx")
     Observable<String>   placeOrder(@Body RequestContext request);


}
