/*
 * Reads and writes integer flags in preferences that decide whether one-time guides and a red dot
 * are shown, plus two stored trade settings. Guide checks return true while the stored value is 0,
 * and the matching mark method writes 1.
 */
package com.priroren.stock.data.helper;

import android.content.Context;

import com.priroren.stock.R;

public class GuideFlags {

    public static boolean shouldShowNoteGuide(Context context) {
        return PrefsHelper.getInt2(context, "note_guide_flag") == 0;
    }

    public static void markNoteGuideShown(Context context) {
        PrefsHelper.putInt(context, "note_guide_flag", 1);
    }

    /**
     * Only rank types 3, 9 and 10 have a guide key. For any other type this returns false,
     * markGeniusGuideShown does nothing and getGeniusGuideImage returns 0. For example, type 9
     * whose stored flag reads 0 returns true, and after markGeniusGuideShown(context, 9) it reads
     * 1 and returns false.
     */
    public static boolean shouldShowGeniusGuide(Context context, int rankType) {
        String key;
        boolean shouldShow = false;
        if (rankType == 3) {
            key = "genius_rank_guide_wj_flag";
        } else if (rankType == 9) {
            key = "genius_rank_guide_dx_flag";
        } else if (rankType != 10) {
            return shouldShow;
        } else {
            key = "genius_rank_guide_zq_flag";
        }
        if (PrefsHelper.getInt2(context, key) == 0) {
            shouldShow = true;
        }
        return shouldShow;
    }

    public static void markGeniusGuideShown(Context context, int rankType) {
        String key;
        if (rankType == 3) {
            key = "genius_rank_guide_wj_flag";
        } else if (rankType == 9) {
            key = "genius_rank_guide_dx_flag";
        } else if (rankType != 10) {
            return;
        } else {
            key = "genius_rank_guide_zq_flag";
        }
        PrefsHelper.putInt(context, key, 1);
    }

    public static int getGeniusGuideImage(int rankType) {
        if (rankType == 3) {
            return R.drawable.genius_rank_guide_wj;
        }
        if (rankType == 9) {
            return R.drawable.genius_rank_guide_dx;
        }
        return rankType == 10 ? R.drawable.genius_rank_guide_zq : 0;
    }

    /**
     * Returns the raw stored value, which markDynamicFirstReddot sets to 1.
     */
    public static int getDynamicFirstReddot(Context context) {
        return PrefsHelper.getInt2(context, "dynamic_first_reddot");
    }

    public static void markDynamicFirstReddot(Context context) {
        PrefsHelper.putInt(context, "dynamic_first_reddot", 1);
    }

    public static void setLocalBrokerType(Context context, int brokerType) {
        PrefsHelper.putInt(context, "trade_local_broker_type", brokerType);
    }

    public static int getLastTradeType(Context context) {
        return PrefsHelper.getInt2(context, "trade_last_type");
    }

    public static void setLastTradeType(Context context, int tradeType) {
        PrefsHelper.putInt(context, "trade_last_type", tradeType);
    }
}
