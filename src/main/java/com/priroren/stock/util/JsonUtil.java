package com.priroren.stock.util;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads JSON arrays into plain lists.
 */
public class JsonUtil {

    /**
     * The stock page's warning list: each entry an array of texts (a lone text counts as an array
     * of one), in order.
     */
    public static List<List<String>> parseWarnList(JSONArray array) {
        List<List<String>> list = new ArrayList<List<String>>();
        for (int i = 0; i < array.length(); i++) {
            List<String> item = new ArrayList<String>();
            JSONArray texts = array.optJSONArray(i);
            if (texts != null) {
                for (int j = 0; j < texts.length(); j++) {
                    item.add(texts.optString(j));
                }
            } else {
                item.add(array.optString(i));
            }
            list.add(item);
        }
        return list;
    }
}
