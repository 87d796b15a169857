/*
 * Popup of a given content view sized to wrap it, made through Builder. It takes focus, and a
 * touch outside it dismisses it.
 */
package com.bramevan.library.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * Popup built from a content view: wraps its content, is focusable and is dismissed by a touch
 * outside it.
 */
public class CustomPopupWindow extends PopupWindow {

    private CustomPopupWindow(Context context, View contentView) {
        // The last argument makes the popup focusable.
        super(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // A fully transparent background; older platform versions dismiss a popup on an outside
        // touch only when it has a background.
        setBackgroundDrawable(new ColorDrawable(0));
        setOutsideTouchable(true);
    }

    public static class Builder {
        private final Context context;
        private View contentView;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setContentView(View contentView) {
            this.contentView = contentView;
            return this;
        }

        public CustomPopupWindow build() {
            return new CustomPopupWindow(context, contentView);
        }
    }
}
