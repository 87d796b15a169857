package com.priroren.stock.chatroom.common;

import android.view.View;
import android.widget.TextView;

/**
 * Looks views up inside one root view.
 */
public class ViewFinder {

    private final View root;

    public ViewFinder(View root) {
        this.root = root;
    }

    public View findView(int id) {
        return root.findViewById(id);
    }

    public TextView findTextView(int id) {
        return (TextView) root.findViewById(id);
    }
}
