/*
 * Extends the support Toolbar without changing its behaviour: each constructor only forwards its
 * arguments, and the protected no-argument one passes a null context.
 */
package com.bramevan.library.widget;

import android.content.Context;
import android.support.v7.widget.Toolbar;
import android.util.AttributeSet;

public class InsetsToolbar extends Toolbar {

    public InsetsToolbar(Context context) {
        super(context);
    }

    public InsetsToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InsetsToolbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    protected InsetsToolbar() {
        super(null);
    }
}
