/*
 * Retrofit declarations for quote server requests, each returning an RxJava Observable. They cover
 * K-line data, depth by step and stock detail, each with an hkquote path and a usquote path that
 * take the same parameters, plus a POST that submits a risk confirmation. K-line and stock detail
 * responses arrive as raw strings for the caller to parse. The depth response is converted into
 * DetailFiveData by the Retrofit converter.
 */
package com.teldavan.library.data.api;

import com.teldavan.library.data.model.DetailFiveData;
import com.teldavan.library.network.RequestContext;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * 行情服务器
 * <br>
 **/
public interface QuoteApi {
    /**
     * K线接口
     *
     * @param count	K线数目
     * @param code	股票代码
     * @param type	K线类型
     * @param ex	复权类型
     * @param start 起始日期
     */
    @GET("hkquote/quotedata/kline.ashx")
    Observable<String> getKline(@Query("count") int count, @Query("code") String code, @Query("type") int type,
                                @Query("ex") int ex, @Query("start") String start);


    /**
     * The leading slash makes Retrofit resolve this path from the host root of the base URL and
     * drop any path segment the base URL carries, unlike getKline's relative path.
     */
    @GET("/usquote/quotedata/kline.ashx")
    Observable<String> getKlineUs(@Query("count") int count, @Query("code") String code, @Query("type") int type,
                       @Query("ex") int ex, @Query("start") String start);

    /**
     * 格式五档接口
     * @param step  档次步长
     * @param start 档次起始值
     * @param end 档次结束值
     * @param stockMarket  股票市场
     */
    @GET("hkquote/quotedata/getdishbystep.ashx")
    Observable<DetailFiveData> getDishByStep(@Query("code") String code, @Query("step") int step, @Query("start") int start,
                                                  @Query("end") int end,@Query("stockMarket") String stockMarket,
                                                  @Query("strictDevice") int i, @Query("deviceid") String deviceid);

    /**
     * Has the same query set as getDishByStep, including strictDevice and deviceid; only the
     * relative path differs.
     */
    @GET("usquote/quotedata/getdishbystep.ashx")
    Observable<DetailFiveData> getDishByStepUs(@Query("code") String code, @Query("step") int step, @Query("start") int start,
                                    @Query("end") int end,@Query("stockMarket") String stockMarket,
                                    @Query("strictDevice") int i, @Query("deviceid") String deviceid);

    /**
     * 查询个股详细信息 getStockShare
     * @param deviceid        安卓设备id
     */
    @GET("hkquote/quotedata/stockshare.ashx")
    Observable<String> getStockShare(@Query("code") String code, @Query("type") int type,
                            @Query("deviceid")String deviceid, @Query("strictDevice")int
                                    strict, @Query("auto") int auto);

    /**
     * The leading slash resolves from the host root as in getKlineUs; the parameters match
     * getStockShare.
     */
    @GET("/usquote/quotedata/stockshare.ashx")
    Observable<String> getStockShareUs(@Query("code") String code, @Query("type") int type,
                            @Query("deviceid")String deviceid, @Query("strictDevice")int
                                    strict, @Query("auto") int auto);


    /**
     * Retrofit serialises the RequestContext as the POST body with its converter, and the reply
     * comes back as an unparsed string.
     */
    @POST("dlp/dlpriskconfirm.ashx")
    Observable<String> submitRisk(@Body RequestContext context);

}
