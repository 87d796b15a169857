package com.priroren.stock.data.helper;

import com.priroren.stock.tool.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the locally stored lists (watchlist, recently viewed, collects): a list is kept in the
 * preferences as its entries joined with commas.
 */
public class BaseListManager {

    /** The entries joined with commas; "" for an empty list. */
    public static String joinList(List<String> list) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.size(); i++) {
            if (i > 0) {
                sb.append(",");
            }
            sb.append(list.get(i));
        }
        return sb.toString();
    }

    /** A stored list back into its entries; null when nothing is stored. */
    public static List<String> splitList(String saved) {
        if (StringUtils.isEmpty(saved)) {
            return null;
        }
        List<String> list = new ArrayList<String>();
        for (String entry : saved.split(",")) {
            if (entry.length() > 0) {
                list.add(entry);
            }
        }
        return list;
    }
}
