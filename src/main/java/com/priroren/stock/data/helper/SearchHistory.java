/*
 * Keeps the recent-search list of SearchData. addToHistory edits a caller-owned list in place,
 * removing duplicates, moving the entry to the front and capping the list at ten. saveHistory
 * flattens the list to one ';'-separated string under a preferences key, and loadHistory rebuilds
 * a new list from that string. The round trip holds only as far as SearchData.toString and its
 * String constructor agree and no entry's text contains ';'.
 */
package com.priroren.stock.data.helper;

import android.content.Context;

import com.priroren.stock.data.entity.SearchResponse;
import com.priroren.stock.data.entity.SearchResponse.SearchData;

import java.util.ArrayList;
import java.util.List;

public class SearchHistory {

    /**
     * 将列表缓存为String
     */
    private static String toSaveString(List<SearchData> slist) {
        // A null or empty list saves as "", which parseSaved turns back into an empty list.
        if (slist != null && slist.size() > 0) {
            int maxSize = slist.size();
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < maxSize; i++) {
                SearchData sd = slist.get(i);
                sb.append(sd.toString());
                if (i != maxSize - 1) {
                    sb.append(";");
                }
            }
            return sb.toString();
        }
        return "";
    }

    /**
     * 解析存储的字符串
     * 
     * @param saved 原始字符串
     */
    private static List<SearchData> parseSaved(String saved) {
        List<SearchData> slist = new ArrayList<SearchData>();
        if (saved != null && !"".equals(saved)) {
            String[] strs = saved.split(";");
            for (String s : strs) {
                SearchResponse re = new SearchResponse();
                // Each piece becomes one SearchData through the inner-class constructor, which
                // needs an enclosing SearchResponse instance.
                SearchData data = re.new SearchData(s);
                slist.add(data);
            }
        }
        return slist;
    }

    public static void addToHistory(SearchData sdata, List<SearchData> sList) {
        if (sdata == null) {
            return;
        }
        int maxSize = sList.size();
        String innerCode = sdata.getInnercode().trim();
        // Matching is on the trimmed inner code. A match replaces the old entry with sdata at
        // index 0, so the size stays the same.
        for (int i = 0; i < maxSize; i++) {
            if (sList.get(i).getInnercode().trim().equals(innerCode)) {
                sList.remove(i);
                sList.add(0, sdata);
                return;
            }
        }
        // With ten entries and a new code, index 9 is dropped and the new entry is inserted at 0,
        // leaving ten.
        if (maxSize >= 10) {
            sList.remove(maxSize - 1);
        }
        sList.add(0, sdata);
    }

    public static void saveHistory(Context ctx, List<SearchData> sList) {
        String saveString = toSaveString(sList);
        PrefsHelper.putString2(ctx, "histroy_search_save", saveString);
    }

    /**
     * 加载缓存的搜索历史记录
     * 
     * @return 缓存的搜索历史
     */
    public static List<SearchData> loadHistory(Context ctx) {
        String saved = PrefsHelper.getString2(ctx, "histroy_search_save");
        return parseSaved(saved);
    }
}
