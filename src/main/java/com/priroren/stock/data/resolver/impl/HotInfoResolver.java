/*
 * Maps the hot info list JSON onto HotInfoListResponse with Gson, returning null when the text is
 * empty or cannot be parsed.
 */
package com.priroren.stock.data.resolver.impl;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.Gson;
import com.priroren.stock.data.entity.HotInfoListResponse;
import com.priroren.stock.tool.StringUtils;

/**
 * Package:com.priroren.stock.data.resolver.impl
 * ClassName:HotInfoResolver
 */
public class HotInfoResolver
{

    /**
     * 解析热点资讯列表的Json数据
     * 
     * @param data
     * @return
     */
    public static HotInfoListResponse parseHotInfoList(String data)
    {
        HotInfoListResponse res = null;
        if (!StringUtils.isEmpty(data))
        {
            try
            {
                Gson gson = new Gson();
                // Gson matches JSON keys to the response class's fields by name; a parse error is
                // caught below and leaves res null.
                res = gson.fromJson(data, HotInfoListResponse.class);
            }
            catch (Exception e)
            {
                ThrowableExtension.printStackTrace(e);
            }
        }
        return res;
    }

}
