/*
 * Static helpers that start the ask-stock screens through SystemBasicActivity.moveNextActivity.
 * Both chat variants go to AskStockChatGeniusActivity with an ActivityRequestContext holding the
 * id and relation id, and differ only in whether the type field is set. The three list screens are
 * started with a null context, and only when UserManager.checkLogin returns false; when it returns
 * true, they start nothing.
 */
package com.priroren.stock.data.helper;

import com.priroren.stock.activity.basic.ActivityRequestContext;
import com.priroren.stock.activity.basic.SystemBasicActivity;
import com.priroren.stock.activity.pager.AskStockChatActivity;
import com.priroren.stock.activity.pager.AskStockChatGeniusActivity;
import com.priroren.stock.activity.pager.AskStockMsgListActivity;
import com.priroren.stock.activity.pager.AskStockQuestionListActivity;

/**
 * Ask-stock chat feature navigation.
 */
public class AskStockNavigator {

    /** Open an ask-stock chat screen (basic mode). */
    public static void openAskStockChat(SystemBasicActivity activity, String id, String relationId) {
        // Delegates with isGenius false, so the basic chat opens the same activity as genius mode,
        // with type left at the ActivityRequestContext default.
        openAskStockChatGenius(activity, id, relationId, false);
    }

    /** Open an ask-stock chat screen (genius mode sets type 1). */
    public static void openAskStockChatGenius(SystemBasicActivity activity, String id,
            String relationId, boolean isGenius) {
        ActivityRequestContext request = new ActivityRequestContext();
        request.setId(id);
        request.setRelationId(relationId);
        // Only genius mode writes type 1; the receiving screen must tell the two modes apart by
        // this field alone.
        if (isGenius) {
            request.setType(1);
        }
        activity.moveNextActivity(AskStockChatGeniusActivity.class, request);
    }

    /** Open the ask-stock chat list screen. */
    public static void openAskStockChatList(SystemBasicActivity activity) {
        // Navigation happens only on a false result from checkLogin; a true result leaves the
        // caller on its current screen.
        if (!UserManager.checkLogin(activity)) {
            activity.moveNextActivity(AskStockChatActivity.class, null);
        }
    }

    /** Open the ask-stock message list. */
    public static void openAskStockMsgList(SystemBasicActivity activity) {
        if (!UserManager.checkLogin(activity)) {
            activity.moveNextActivity(AskStockMsgListActivity.class, null);
        }
    }

    /** Open the ask-stock question list. */
    public static void openAskStockQuestionList(SystemBasicActivity activity) {
        if (!UserManager.checkLogin(activity)) {
            activity.moveNextActivity(AskStockQuestionListActivity.class, null);
        }
    }
}
