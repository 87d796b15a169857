/*
 * Keeps topic-count records in a static map keyed by each record's key(), and mirrors the map into
 * preferences under "save_topic_num". loadTopicNums rebuilds the map from that stored string, and
 * putTopicNum replaces one entry and rewrites the whole string. isNewerTopicNum compares an
 * incoming count against the map. If it runs before a load, the map is empty and any positive
 * count is reported as newer.
 */
package com.priroren.stock.data.helper;

import android.content.Context;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.priroren.stock.data.entity.StockTopicNumData;
import com.priroren.stock.tool.StringUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class TopicNumCache {

    /**
     * Holds one record per key; putting a record with an existing key replaces the older one.
     */
    private static Map<String, StockTopicNumData> topicNums = new HashMap<>();

    /**
     * Returns true only when the new count parses to a positive int and there is either no stored
     * record or a smaller stored count. For example, stored "3" with new "5" gives true, while new
     * "3" gives false. Parse failures, including a null count, are printed and give false.
     */
    public static boolean isNewerTopicNum(StockTopicNumData newNum) {
        if (newNum == null)
            return false;

        try {
            int num = Integer.parseInt(newNum.getTopicNum());
            if (num <= 0)
                return false;

            if (topicNums == null)
                return true;

            StockTopicNumData storeTopic = topicNums.get(newNum.key());
            if (storeTopic == null)
                return true;

            int storeNum = Integer.parseInt(storeTopic.getTopicNum());
            return num > storeNum;

        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }

        return false;
    }

    /**
     * Null records are ignored. Each accepted put rewrites the full stored string, not just the
     * one entry.
     */
    public static void putTopicNum(StockTopicNumData topicNum, Context context) {
        if (topicNums != null && topicNum != null) {
            topicNums.put(topicNum.key(), topicNum);
            saveTopicNums(topicNums, context);
        }
    }

    /**
     * Joins each record's toString with a trailing ";", in HashMap iteration order. The trailing
     * empty piece is dropped by String.split when the string is loaded.
     */
    private static void saveTopicNums(Map<String, StockTopicNumData> topicNums, Context context) {
        Set<String> keyset = topicNums.keySet();
        Iterator<String> it = keyset.iterator();
        StringBuffer sb = new StringBuffer();
        while (it.hasNext()) {
            String key = it.next();
            StockTopicNumData data = topicNums.get(key);
            sb.append(data.toString()).append(";");
        }

        PrefsHelper.putString2(context, "save_topic_num", sb.toString());
    }

    /**
     * Clears the map first, so records put earlier but never saved are lost. Entries with fewer
     * than three comma-separated fields are skipped, and any fields after the third are ignored.
     * An exception stops parsing partway and leaves the map partly filled.
     */
    public static void loadTopicNums(Context context) {
        try {

            if (topicNums == null)
                topicNums = new HashMap<>();

            topicNums.clear();

            String topicNumStr = PrefsHelper.getString2(context, "save_topic_num");
            if (!StringUtils.isEmpty(topicNumStr)) {
                String[] topics = topicNumStr.split(";");

                for (int i = 0; i < topics.length; i++) {
                    String topic = topics[i];
                    String[] props = topic.split(",");

                    // Fields are read in the order parent type, inner code, topic count.
                    if (props.length >= 3) {
                        StockTopicNumData data = new StockTopicNumData();
                        data.setParentType(props[0]);
                        data.setInnerCode(props[1]);
                        data.setTopicNum(props[2]);

                        topicNums.put(data.key(), data);
                    }
                }
            }

        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }
}
