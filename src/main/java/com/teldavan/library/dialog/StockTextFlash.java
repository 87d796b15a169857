/*
 * Replaces a TextView's text and plays the stock_alpha_scoket animation only when the value
 * actually changed. Nothing happens when the view is null, currently shows "--", or the new text
 * is empty or "--". setNumberWithAnimation compares parsed doubles, and the other two methods
 * compare strings. setTextWithInterpolator also sets an accelerate-decelerate interpolator. All
 * three are static synchronized, so calls lock on the class and run one at a time.
 */
package com.teldavan.library.dialog;

import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.teldavan.library.R;
import com.teldavan.library.util.CommonUtil;

public class StockTextFlash {

    public static synchronized void setNumberWithAnimation(TextView v, String text) {
        if (v != null && !v.getText().toString().equals("--")
                && !CommonUtil.isEmptyString(text) && !"--".equals(text)) {
            // Both texts must parse as numbers, or parseDouble throws. Because values are
            // compared, "1.50" replacing "1.5" sets the text without animating.
            Double savedDouble = Double.parseDouble(v.getText().toString());
            v.setText(text);

            if (savedDouble != Double.parseDouble(text)) {
                Animation animation=
                        AnimationUtils.loadAnimation(v.getContext(), R.anim.stock_alpha_scoket);
                v.startAnimation(animation);

            }
        }
    }
    public static synchronized void setTextWithAnimation(TextView v, String text) {
        if (v != null && !v.getText().toString().equals("--")
                && !CommonUtil.isEmptyString(text) && !"--".equals(text)) {
              String  savedText = v.getText().toString();
            v.setText(text);

            // This is a string comparison, so "1.50" replacing "1.5" does animate.
            if (!savedText.equals(text)) {
                Animation animation=
                        AnimationUtils.loadAnimation(v.getContext(), R.anim.stock_alpha_scoket);
                v.startAnimation(animation);

            }
        }
    }

    public static synchronized void setTextWithInterpolator(TextView v, String text) {
        if (v != null && !v.getText().toString().equals("--")
                && !CommonUtil.isEmptyString(text) && !"--".equals(text)) {
            String  savedText = v.getText().toString();
            v.setText(text);

            if (!savedText.equals(text)) {
                Animation animation=
                        AnimationUtils.loadAnimation(v.getContext(), R.anim.stock_alpha_scoket);
                animation.setInterpolator(new AccelerateDecelerateInterpolator());
                v.startAnimation(animation);

            }
        }
    }
}
