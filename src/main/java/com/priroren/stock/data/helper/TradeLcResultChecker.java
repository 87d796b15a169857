/*
 * Checks the result code of a TradeLCBasicData reply, where 1 means success.
 */
package com.priroren.stock.data.helper;

import com.priroren.stock.activity.basic.ActivityRequestContext;
import com.priroren.stock.activity.basic.SystemBasicActivity;
import com.priroren.stock.data.entity.TradeLCBasicData;
import com.priroren.stock.tool.ToastTool;

// ==================== 网络请求结果判断 ====================

/**
 * 网络请求结果判断
 */
public class TradeLcResultChecker {

    /**
     * 检查交易结果，失败时提示错误信息
     *
     * @param basicData 基本数据
     */
    public static boolean checkLcResult(TradeLCBasicData basicData,SystemBasicActivity activity,ActivityRequestContext context) {
        boolean result=false;
        // Null data returns false without a toast; any result other than 1 toasts the server
        // message and returns false.
        if(basicData!=null)
        {
            if (basicData.getResult() != 1) {
                //交易失败
                ToastTool.showToast(basicData.getMessage());
            } else {
                result=true;
            }
        }
        return result;
    }

    /**
     * 交易结果是否成功
     *
     * @param basicData 基本数据
     */
    public static boolean isLcSuccess(TradeLCBasicData basicData,SystemBasicActivity activity,ActivityRequestContext context) {
        // Same test as checkLcResult, but no toast is shown.
        return  basicData != null && basicData.getResult() == 1 ;
    }

}
