/*
 * Keeps per-key lists of DraftLocalData as a JSON string in preferences, using Gson and
 * ActivityNavigator.currentActivity as the context. Every write path reads the current list with
 * loadDrafts, changes it, and writes the whole list back through saveDrafts. parseDrafts turns
 * stored JSON into a list sorted newest first by timestamp, so indices and titles follow that
 * order.
 */
package com.priroren.stock.data.helper;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.priroren.stock.data.entity.DraftLocalData;
import com.priroren.stock.tool.DateUtil;
import com.priroren.stock.tool.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class DraftStore {

    private static Gson gson = new Gson();

    public static void saveDrafts(String key, List<DraftLocalData> list) {
        PrefsHelper.putString2(ActivityNavigator.currentActivity, key, gson.toJson(list));
    }

    public static List<DraftLocalData> loadDrafts(String key) {
        String json = PrefsHelper.getString2(ActivityNavigator.currentActivity, key);
        if (!StringUtils.isEmpty(json)) {
            return parseDrafts(json);
        }
        return new ArrayList<>();
    }

    public static List<String> loadDraftTitles(String key) {
        List<String> titles = new ArrayList<>();
        String json = PrefsHelper.getString2(ActivityNavigator.currentActivity, key);
        if (!StringUtils.isEmpty(json)) {
            List<DraftLocalData> drafts = parseDrafts(json);
            for (DraftLocalData draft : drafts) {
                titles.add(draft.getTitle());
            }
        }
        return titles;
    }

    /**
     * Stamps data with the current time, drops a stored entry equal to it by
     * DraftLocalData.equals, and appends it. Since loading re-sorts, the saved draft comes first
     * on the next load.
     */
    public static void saveDraft(String key, DraftLocalData data) {
        Long timeStamp = Long.valueOf(System.currentTimeMillis());
        data.setTimeStamp(timeStamp);
        data.setEditTime(DateUtil.formatMonthDayHourMinute(timeStamp));

        List<DraftLocalData> list = loadDrafts(key);
        for (int i = 0; i < list.size(); i++) {
            if (data.equals(list.get(i))) {
                list.remove(list.get(i));
            }
        }
        list.add(data);
        saveDrafts(key, list);
    }

    /**
     * Same as saveDraft, but it matches stored entries by topic id, so data must have a non-null
     * topic id.
     */
    public static void saveDraftByTopic(String key, DraftLocalData data) {
        Long timeStamp = Long.valueOf(System.currentTimeMillis());
        data.setTimeStamp(timeStamp);
        data.setEditTime(DateUtil.formatMonthDayHourMinute(timeStamp));

        List<DraftLocalData> list = loadDrafts(key);
        for (int i = 0; i < list.size(); i++) {
            if (data.getTopicId().equals(list.get(i).getTopicId())) {
                list.remove(list.get(i));
            }
        }
        list.add(data);
        saveDrafts(key, list);
    }

    /**
     * index is a position in the newest-first list from loadDrafts; an out-of-range index throws.
     */
    public static void removeDraft(String key, int index) {
        List<DraftLocalData> list = loadDrafts(key);
        list.remove(list.get(index));
        saveDrafts(key, list);
    }

    /**
     * Writes an empty string, which loadDrafts and parseDrafts read back as an empty list.
     */
    public static void clearDrafts(String key) {
        PrefsHelper.putString2(ActivityNavigator.currentActivity, key, "");
    }

    /**
     * Empty or malformed JSON gives a new empty list. Each parsed entry needs a timestamp because
     * the comparator unboxes it. The sort is descending, so timestamps 100, 300 and 200 load as
     * 300, 200, 100.
     */
    public static List<DraftLocalData> parseDrafts(String json) {
        List<DraftLocalData> drafts;
        if (StringUtils.isEmpty(json)) {
            drafts = new ArrayList<>();
        } else {
            try {
                drafts = gson.fromJson(json, new TypeToken<List<DraftLocalData>>() {
                }.getType());
                // newest first
                Collections.sort(drafts, new Comparator<DraftLocalData>() {
                    public int compare(DraftLocalData a, DraftLocalData b) {
                        return compareTimeStamps(a, b);
                    }

                    public int compareTimeStamps(DraftLocalData lhs, DraftLocalData rhs) {
                        return Long.compare(rhs.getTimeStamp().longValue(), lhs.getTimeStamp().longValue());
                    }
                });
            } catch (JsonSyntaxException e) {
                ThrowableExtension.printStackTrace(e);
                drafts = new ArrayList<>();
            }
        }
        return drafts;
    }
}
