package com.teldavan.library.bridge;

import com.teldavan.library.data.model.HKRealTimeTips;

/**
 * 行情组件接口
 */

public interface QuoteProvider {

    /**
     * 获取当前正在查看个股代码
     */
    String getCode();

    /**
     * 获取当前正在查看个股名称
     */
    String getName();

    /**
     * 获取实时提示数据
     */
    HKRealTimeTips getTips();

    /**
     * 获取行情服务启动状态
     * return:true:行情处于已启动状态，false：行情处于关闭状态
     */
    boolean isOpen();

    /**
     * 当前用户是否已登录
     */
    boolean isLoggedIn();

}
