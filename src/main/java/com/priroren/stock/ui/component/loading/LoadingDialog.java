/*
 * Builds a non-cancelable dialog that shows a spinner in a dark translucent rounded box,
 * optionally with white message text below it. The constructor is private, so create() in the
 * nested builder is the only way to get one. setType and setMessage only store values that
 * create() reads.
 */
package com.priroren.stock.ui.component.loading;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Small modal box with a spinner and a message, made through LoadingDialogBuilder.
 */
public class LoadingDialog extends Dialog {

    private LoadingDialog(Context context) {
        super(context);
    }

    public static class LoadingDialogBuilder {

        private final Context context;
        /**
         * Only 1 adds the message; any other value gives the spinner alone.
         */
        private int type = 0;
        private String message;

        public LoadingDialogBuilder(Context context) {
            this.context = context;
        }

        /** 1 shows the message under the spinner; 0 the spinner alone. */
        public LoadingDialogBuilder setType(int type) {
            this.type = type;
            return this;
        }

        public LoadingDialogBuilder setMessage(String message) {
            this.message = message;
            return this;
        }

        public LoadingDialog create() {
            LoadingDialog dialog = new LoadingDialog(context);
            // This must run before setContentView, because window features can't be requested once
            // content is set.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            float density = context.getResources().getDisplayMetrics().density;
            int padding = (int) (20 * density);
            LinearLayout box = new LinearLayout(context);
            box.setOrientation(LinearLayout.VERTICAL);
            box.setGravity(Gravity.CENTER);
            box.setPadding(padding, padding, padding, padding);
            // The padding is 20 dp and the box is at least 110 dp wide, both converted with the
            // screen density.
            box.setMinimumWidth((int) (110 * density));
            GradientDrawable background = new GradientDrawable();
            background.setColor(0xcc000000);
            background.setCornerRadius(8 * density);
            box.setBackground(background);
            box.addView(new ProgressBar(context));
            // The message is also skipped when it was never set, even with type 1.
            if (type == 1 && message != null) {
                TextView text = new TextView(context);
                text.setText(message);
                text.setTextColor(0xffffffff);
                text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                text.setPadding(0, padding / 2, 0, 0);
                box.addView(text);
            }
            dialog.setContentView(box);
            // Back presses and outside touches don't close it; the caller has to dismiss it.
            dialog.setCancelable(false);
            if (dialog.getWindow() != null) {
                // A transparent window background leaves only the rounded box visible.
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            }
            return dialog;
        }
    }
}
