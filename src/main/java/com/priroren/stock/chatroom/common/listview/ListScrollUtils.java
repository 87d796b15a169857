package com.priroren.stock.chatroom.common.listview;

import android.widget.ListView;

/**
 * Scroll helpers for the chat message lists.
 */
public class ListScrollUtils {

    /**
     * True when the list is empty, not laid out yet, or shows its last row.
     */
    public static boolean isAtBottom(ListView listView) {
        if (listView == null || listView.getCount() == 0 || listView.getChildCount() == 0) {
            return true;
        }
        return listView.getLastVisiblePosition() >= listView.getCount() - 1;
    }

    public static void scrollToBottom(final ListView listView) {
        if (listView == null) {
            return;
        }
        listView.post(new Runnable() {
            @Override
            public void run() {
                if (listView.getCount() > 0) {
                    listView.setSelection(listView.getCount() - 1);
                }
            }
        });
    }
}
