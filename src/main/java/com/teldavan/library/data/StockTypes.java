/*
 * Sorts instrument type codes, given as strings, into categories by comparing them with fixed code
 * sets, and sizes a TextView's font from the text's length. Each literal comparison calls equals
 * on the constant, so a null code matches none of them. The sets overlap, so one code can pass
 * several checks, and callers pick the check that fits. getTypeLevel turns a code into a level
 * from 0 to 4.
 */
package com.teldavan.library.data;

import android.util.TypedValue;
import android.widget.TextView;

import com.teldavan.library.util.CommonUtil;

/**
 * 交易相关类型 公共类
 */

public class StockTypes {
    public static int defaultValue = 0;

    public static int pageSize = 5;

    public static String defaultText = "";

    /**
     * 是否是指数类型
     */
    public static boolean isIndexType(String type) {
        return "5".equals(type) || "21".equals(type);
    }

    /**
     * 是否是期货类型
     */
    public static boolean isFutureType(String type) {
        if ("7".equals(type) || "8".equals(type)) {
            return true;
        }
        return false;
    }

    /**
     * 是否是指数或者etf类型
     */
    public static boolean isIndexOrEtf(String type) {
        return "5".equals(type) || "21".equals(type) || "17".equals(type) || "18".equals(type);
    }

    /**
     * 是否是股票类型
     */
    public static boolean isStockType(String type) {
        return "1".equals(type) || "2".equals(type) || "14".equals(type) || "22".equals(type) || "11".equals(type) || "10".equals(type) || "12".equals(type) || "13".equals(type);
    }

    /**
     * 是否是牛熊窝轮类型
     */
    public static boolean isWarrantType(String type) {
        // Like the other checks this calls equals on the constant, so a null type returns false.
        return "19".equals(type) || "20".equals(type);
    }

    /**
     * 期权/期货 类型，空类型也算在内
     */
    public static boolean isOptionType(String type) {
        if (CommonUtil.isEmptyString(type)) {
            return true;
        }
        if ("3".equals(type) || "4".equals(type) || "6".equals(type) || "8".equals(type) || "15".equals(type)) {
            return true;
        }
        return false;
    }

    /**
     * 债券类型
     */
    public static boolean isBondType(String type) {
        if ("5".equals(type) || "17".equals(type) || "18".equals(type) || "21".equals(type) || "6".equals(type) || "22".equals(type) || "8".equals(type) || "7".equals(type)) {
            return true;
        }
        return false;
    }

    /**
     * The branches test disjoint code sets, so their order does not change the result. A code in
     * none of them falls to 0, including null: "17" gives 1, "8" gives 2, "19" gives 3, "15" gives
     * 4 and "1" gives 0.
     */
    public static int getTypeLevel(String type) {
        if ("5".equals(type) || "6".equals(type) || "17".equals(type) || "18".equals(type) || "21".equals(type)) {
            //指数类
            return 1;
        } else if ("7".equals(type) || "8".equals(type)) {
            //期货类
            return 2;
        } else if ("14".equals(type) || "15".equals(type) || "16".equals(type)) {
            //指数期权与明财期权
            return 4;
        } else if ("19".equals(type) || "20".equals(type)) {
            //窝轮与牛熊
            return 3;
        } else {
            //美股
            return 0;
        }
    }

    /**
     * 根据字符串长度展示不同字号
     */
    public static void showText(String content, TextView tvName, int originLength) {
        // A null content leaves the TextView's text and size unchanged. The comparison is strict:
        // with originLength 15, a 15-character string gets 15sp and a 16-character string gets
        // 10sp.
        if (content != null) {
            int nameLength = content.length();
            if (nameLength > originLength) {
                tvName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10f);
            } else {
                tvName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f);
            }
            tvName.setText(content);
        }

    }

    /**
     * 根据名称长度设置字体
     */
    public static void setTextAdaptive(String content, TextView tvName){
        // Uses a threshold of 15, so names of 16 or more characters drop to 10sp.
        if (content != null){
            showText(content, tvName, 15);
        }
    }
}
