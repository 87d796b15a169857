/*
 * Turns alert-related server JSON text into plain values: a success code, a fixed-position string
 * array of alert bounds and flags, a list of AlertData for alert stocks, and a three-slot array of
 * push switches. Each method parses the raw text with org.json and catches any failure. On failure
 * it prints the stack trace and returns -1 or null instead of throwing. parseQuoteSummary also
 * writes three static fields as a side effect, so those values are shared by every caller and hold
 * whatever the latest call found.
 */
package com.priroren.stock.data.resolver.impl;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import com.priroren.stock.data.entity.AlertData;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 解析提醒相关响应JSON
 */
public class AlertResponseParser {

    /**
     * Last "nowprice" value seen by parseQuoteSummary, set even when the response status is not
     * "success" and left unchanged when the key is absent or JSON null.
     */
    public static String nowPrice;
    public static String upDownRate;
    public static String usPushAll;

    /**
     * 解析响应状态，成功返回0，否则返回-1
     * @param jsonData
     */
    public static int parseTradeStatus(String jsonData) {
        // Defaults to -1, so null input, malformed JSON, a missing "status" key or any status
        // other than "success" all yield -1.
        int status = -1;
        if (jsonData != null) {
            try {
                JSONObject json = new JSONObject(jsonData);
                String statu = json.getString("status");
                if (statu != null && "success".equals(statu)) {
                    status = 0;
                }
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
        return status;
    }

    /**
     * 解析提醒设置及行情JSON，失败返回null
     * @param jsonData
     */
    public static String[] parseQuoteSummary(String jsonData) {
        String[] quote = null;
        if (jsonData != null) {
            JSONObject json;
            try {
                json = new JSONObject(jsonData);
                // Read first, so a missing "status" makes getString throw before the static fields
                // below are touched, and they keep their old values.
                String statu = json.getString("status");

                if (!json.isNull("nowprice")) {
                    nowPrice = json.getString("nowprice");
                }

                if (!json.isNull("updownrate")) {
                    upDownRate = json.getString("updownrate");
                }
                if (!json.isNull("uspushall")) {
                    usPushAll = json.getString("uspushall");
                }
                if (statu != null && "success".equals(statu)) {
                    // Slot layout: 0 max price, 1 min price, 2 max rate, 3 min rate, 4 to 6 flags,
                    // 7 "posprice". If any required key is missing, the catch returns null, though
                    // the static fields above may already have changed.
                    quote = new String[8];
                    quote[0] = json.getString("maxprice");
                    quote[1] = json.getString("minprice");
                    quote[2] = json.getString("maxrate");
                    quote[3] = json.getString("minrate");
                    // 是否有研报
                    String report = json.getString("report");
                    // 是否有公告
                    String annouce = json.getString("annouce");
                    String quanti = json.getString("quanti");

                    // Flags are normalised to "1" or empty, so a report of "0" or "2" becomes ""
                    // and only "1" is kept.
                    if (report != null && "1".equals(report)) {
                        quote[4] = report;
                    } else {
                        quote[4] = "";
                    }
                    if (annouce != null && "1".equals(annouce)) {
                        quote[5] = annouce;
                    } else {
                        quote[5] = "";
                    }
                    if (annouce != null && "1".equals(quanti)) {
                        quote[6] = quanti;
                    } else {
                        quote[6] = "";
                    }

                    quote[7] = json.getString("posprice");
                }
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
                quote = null;
            }
        }
        return quote;
    }

    /**
     * 解析提醒股票列表JSON，失败返回null
     *
     * @param jsonData
     */
    public static List<AlertData> parseAlertList(String jsonData) {
        List<AlertData> dataList = null;
        if (jsonData != null) {
            // Null input returns null, but any non-null text starts a list; an empty "list" array
            // gives an empty list, while unparsable text or a missing "list" key gives null.
            dataList = new ArrayList<AlertData>();
            JSONObject json;
            try {
                json = new JSONObject(jsonData);
                JSONArray arrJson = json.getJSONArray("list");
                for (int i = 0; i < arrJson.length(); i++) {
                    AlertData alertData = new AlertData();
                    JSONObject obj = arrJson.getJSONObject(i);
                    // Every item must carry name, stockcode, code and market, and one missing key
                    // fails the whole list, not just that item.
                    alertData.setStockName(obj.getString("name"));
                    alertData.setStockCode(obj.getString("stockcode"));
                    alertData.setInnerCode(obj.getString("code"));
                    alertData.setStockMarket(obj.getString("market"));
                    dataList.add(alertData);
                }
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
                dataList = null;
            }
        }
        return dataList;
    }

    /**
     * 解析推送开关设置，失败返回null
     * @param jsonData
     * @return String[]
     */
    public static String[] parseSwitchSettings(String jsonData) {
        String[] value = null;
        if (jsonData != null) {
            // Slots 0 to 2 hold the strategy, trade and breaking-news switches; a key that is
            // absent or JSON null leaves its slot null, so an object with none of them returns
            // three nulls rather than null.
            value = new String[3];
            JSONObject json;
            try {
                json = new JSONObject(jsonData);

                if (!json.isNull("strategyswitch")) {
                    value[0] = json.getString("strategyswitch");
                }

                if (!json.isNull("tradeswitch")) {
                    value[1] = json.getString("tradeswitch");
                }

                if (!json.isNull("breakingnewsswitch")) {
                    value[2] = json.getString("breakingnewsswitch");
                }
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
                value = null;
            }
        }
        return value;
    }
}
