/*
 * Gets the action field from a JSON reply by parsing it into FundBaseResponse with one shared Gson
 * instance. Null or empty input, and any parse error, give an empty string.
 */
package com.priroren.stock.data.helper;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.Gson;
import com.priroren.stock.data.entity.FundBaseResponse;
import com.priroren.stock.tool.StringUtils;

/**
 * JSON处理
 */
public class FundActionParser {
    private static Gson gson = new Gson();

    /**
     * 轻量级解析 - 只提取 action 字段的值
     */
    public static String parseAction(String json) {
        if (StringUtils.isEmpty(json)) {
            return "";
        }
        try {
            FundBaseResponse baseResponse = gson.fromJson(json, FundBaseResponse.class);
            return baseResponse.getAction();
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
            return ""; // 解析失败返回空字符串
        }
    }

}
