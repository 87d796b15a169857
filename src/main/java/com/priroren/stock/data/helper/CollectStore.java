/*
 * Holds the collect list in a static in-memory list shared by all callers and persists it as one
 * semicolon-separated string under "save_collect" through PrefsHelper. loadCollects rebuilds the
 * list from that string, and saveCollects writes the current list back, so edits made between the
 * two calls are kept only after a save.
 */
package com.priroren.stock.data.helper;

import android.content.Context;

import com.priroren.stock.data.entity.CollectData;
import com.priroren.stock.tool.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Manages the local collect (favorites/bookmarks) list.
 */
public class CollectStore extends BaseListManager {

    private static List<CollectData> collectList = new ArrayList<CollectData>();

    /** Join a list of CollectData items into a delimited string. */
    private static String joinCollects(List<CollectData> list, String separator) {
        String r;
        // A null list gives ""; items A, B, C give "A;B;C", with the separator placed only between
        // items, using each item's toString.
        if (list == null) {
            r = "";
        } else {
            StringBuffer sb = new StringBuffer();
            int size = list.size();
            for (int i = 0; i < size; i++) {
                CollectData item = list.get(i);
                sb.append(item.toString());
                if (i != size - 1) {
                    sb.append(separator);
                }
            }
            r = sb.toString();
        }
        return r;
    }

    /** Save collects to persistent storage. */
    public static void saveCollects(Context context) {
        PrefsHelper.putString2(context, "save_collect", joinCollects(collectList, ";"));
    }

    /** Load collects from persistent storage. */
    public static void loadCollects(Context context) {
        // Cleared first, so an empty or missing stored value leaves the list empty, not stale.
        collectList.clear();
        String value = PrefsHelper.getString2(context, "save_collect");
        try {
            if (!StringUtils.isEmpty(value)) {
                String[] cs = value.split(";");
                for (int i = 0; i < cs.length; i++) {
                    CollectData item = new CollectData();
                    // Segments that setCollect rejects are dropped. An exception stops parsing but
                    // keeps the items already added.
                    boolean flag = item.setCollect(cs[i]);
                    if (flag) {
                        collectList.add(item);
                    }
                }
            }
        } catch (Exception e) {
            // ignore
        }
    }
}
