/*
 * Replaces a TextView's text and plays the stock_alpha_scoket animation when the value changed.
 * Calls are skipped when the view is null, already shows "--", or the new text is empty or "--".
 * setNumberWithFlash compares parsed doubles, and setTextWithFlash compares strings with no
 * interpolator. The four setTextWithDecelerate methods share one body: they compare strings and
 * set an accelerate-decelerate interpolator. Every method is static synchronized, so calls lock on
 * the class and run one at a time.
 */
package com.teldavan.library.util;

import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.teldavan.library.R;

@SuppressWarnings("all")
public class TextAnimationHelper {

    public static synchronized void setNumberWithFlash(TextView v, String text) {
        // "--" acts as a placeholder: once a view shows it, these methods never replace it.
        if (v != null && !v.getText().toString().equals("--")
                && !CommonUtil.isEmptyString(text) && !"--".equals(text)) {
            // Both texts must parse as numbers. A non-numeric current text throws before anything
            // is set. A non-numeric new text throws after the text is set but before any
            // animation.
            Double savedDouble = Double.parseDouble(v.getText().toString());
            v.setText(text);

            // The comparison is numeric, so "1.50" replacing "1.5" updates the text with no
            // animation.
            if (savedDouble != Double.parseDouble(text)) {
                Animation animation =
                        AnimationUtils.loadAnimation(v.getContext(), R.anim.stock_alpha_scoket);
                v.startAnimation(animation);

            }
        }
    }

    public static synchronized void setTextWithFlash(TextView v, String text) {
        if (v != null && !v.getText().toString().equals("--")
                && !CommonUtil.isEmptyString(text) && !"--".equals(text)) {
            String savedText = v.getText().toString();
            v.setText(text);

            // This is a string comparison, so "1.50" replacing "1.5" does animate.
            if (!savedText.equals(text)) {
                Animation animation =
                        AnimationUtils.loadAnimation(v.getContext(), R.anim.stock_alpha_scoket);
                // Each call loads a fresh Animation from the resource.
                v.startAnimation(animation);

            }
        }
    }

    public static synchronized void setTextWithDecelerate(TextView v, String text) {
        if (v != null && !v.getText().toString().equals("--")
                && !CommonUtil.isEmptyString(text) && !"--".equals(text)) {
            String savedText = v.getText().toString();
            v.setText(text);

            if (!savedText.equals(text)) {
                Animation animation =
                        AnimationUtils.loadAnimation(v.getContext(), R.anim.stock_alpha_scoket);
                // The interpolator is set on this fresh instance only, so other loads of the
                // resource are unaffected.
                animation.setInterpolator(new AccelerateDecelerateInterpolator());
                v.startAnimation(animation);

            }
        }
    }

    /**
     * Its body is the same as setTextWithDecelerate, so a change to one method must be repeated in
     * the others.
     */
    public static synchronized void setTextWithDecelerateAlt(TextView v, String text) {
        if (v != null && !v.getText().toString().equals("--")
                && !CommonUtil.isEmptyString(text) && !"--".equals(text)) {
            String savedText = v.getText().toString();
            v.setText(text);

            if (!savedText.equals(text)) {
                Animation animation =
                        AnimationUtils.loadAnimation(v.getContext(), R.anim.stock_alpha_scoket);
                animation.setInterpolator(new AccelerateDecelerateInterpolator());
                v.startAnimation(animation);

            }
        }
    }

    /**
     * Its body is the same as setTextWithDecelerate and setTextWithDecelerateAlt.
     */
    public static synchronized void setTextWithDecelerateAltTwo(TextView v, String text) {
        if (v != null && !v.getText().toString().equals("--")
                && !CommonUtil.isEmptyString(text) && !"--".equals(text)) {
            String savedText = v.getText().toString();
            v.setText(text);

            if (!savedText.equals(text)) {
                Animation animation =
                        AnimationUtils.loadAnimation(v.getContext(), R.anim.stock_alpha_scoket);
                animation.setInterpolator(new AccelerateDecelerateInterpolator());
                v.startAnimation(animation);

            }
        }
    }

    /**
     * Its body is the same as the other three setTextWithDecelerate methods.
     */
    public static synchronized void setTextWithDecelerateAltThree(TextView v, String text) {
        if (v != null && !v.getText().toString().equals("--")
                && !CommonUtil.isEmptyString(text) && !"--".equals(text)) {
            String savedText = v.getText().toString();
            v.setText(text);

            if (!savedText.equals(text)) {
                Animation animation =
                        AnimationUtils.loadAnimation(v.getContext(), R.anim.stock_alpha_scoket);
                animation.setInterpolator(new AccelerateDecelerateInterpolator());
                v.startAnimation(animation);

            }
        }
    }
}
