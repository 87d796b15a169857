package com.bramevan.library.widget;

import android.support.v7.widget.Toolbar;

/**
 * Toolbar subclass with no behaviour of its own.
 */
public class InsetsToolbar extends Toolbar {

    protected InsetsToolbar() {
        super(null);
    }
}
