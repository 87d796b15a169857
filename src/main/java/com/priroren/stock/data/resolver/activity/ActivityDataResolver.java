package com.priroren.stock.data.resolver.activity;

import com.priroren.stock.activity.basic.ActivityRequestContext;
import com.priroren.stock.data.request.BaseRequest;

/**
 * 活动-数据解析器接口
 */
public interface ActivityDataResolver {
    /**
     * 解析数据请求
     *
     * @param context 请求上下文
     * @return 数据请求
     */
    BaseRequest resolve(ActivityRequestContext context);
}
