package com.priroren.stock.activity.main;

/**
 * The "我的" tab of the main screen: the user page of UserActivity, with the unread state of
 * the answers to the user's own ask-stock questions, which AskStockQuestionListActivity shows as
 * a red dot and clears once the list is read.
 */
public class MyTabActivity extends UserActivity {

    public static boolean hasUnreadOwnerQuestion;
}
