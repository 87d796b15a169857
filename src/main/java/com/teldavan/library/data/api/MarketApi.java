package com.teldavan.library.data.api;

import com.teldavan.library.data.model.MashupBanner;
import com.teldavan.library.data.model.MashupDLP;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * 行情服务器
 * <br>
 **/
public interface MarketApi {


    /**
     * 获取行情拦截信息
     *
     * @return 行情拦截信息
     */
    @GET("api/rineibao.ashx")
    Observable<MashupBanner> getBanners();

    /**
     * 获取行情DLP信息 列表
     * @param sorttype 排序方式
     * @param risetype 涨跌幅选中
     */
    @GET("usquote/dlp/dlplist.ashx")
    Observable<MashupDLP> getDlpList(@Query("sorttype") int sorttype, @Query("risetype") int risetype);


    /**
     * 开户入口接口
     */
    @GET("tr/2016/openinfo001.ashx")
    Observable<String> getOpenInfo();


}
