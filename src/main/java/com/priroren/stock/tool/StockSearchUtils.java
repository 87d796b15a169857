package com.priroren.stock.tool;

import java.util.ArrayList;
import java.util.List;

/**
 * Searches the local stock list (StockInfoLoader.stockList: "status,inner code,code,pinyin,name,
 * market,weight" rows, the pinyin initials of a name's readings separated by "|").
 */
public class StockSearchUtils {

    /**
     * The rows whose code starts with the keyword, whose pinyin initials start with it or whose
     * name contains it, without the status field ("inner code,code,pinyin,name,market,weight"),
     * in list order. At most limit + 1 rows come back, so a caller can tell that more exist.
     */
    public static List<String> searchStocks(List<String> stocks, String keyword, int limit) {
        List<String> found = new ArrayList<String>();
        if (stocks == null || keyword == null || keyword.trim().length() == 0) {
            return found;
        }
        String key = keyword.trim().toLowerCase();
        for (int i = 0; i < stocks.size() && found.size() <= limit; i++) {
            String row = stocks.get(i);
            String[] fields = row.split(",");
            if (fields.length < 6) {
                continue;
            }
            if (fields[2].toLowerCase().startsWith(key) || fields[4].toLowerCase().contains(key)
                    || pinyinMatches(fields[3], key)) {
                found.add(row.substring(row.indexOf(',') + 1));
            }
        }
        return found;
    }

    private static boolean pinyinMatches(String pinyin, String key) {
        for (String reading : pinyin.split("\\|")) {
            if (reading.toLowerCase().startsWith(key)) {
                return true;
            }
        }
        return false;
    }
}
