/*
 * Static helpers that set new text in a TextView and play the stock_alpha_scoket animation only
 * when the shown value changed. Each method does nothing at all when the view is null, its current
 * text is "--", or the new text is empty or "--". So a view showing "--" is never changed by them.
 * All of them are static synchronized and share the class lock.
 */
package com.priroren.stock.tool;

import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.priroren.stock.R;

/**
 * 文本刷新时的闪动动画
 */
public class StockTextAnimator {

    /**
     * 设置数字文本，当数值改变时播放动画
     */
    public static synchronized void setNumberTextWithFade(TextView v, String newText) {
        if (v == null || v.getText().toString().equals("--") || StringUtils.isEmpty(newText) || "--".equals(newText))
            return;
        // When the old text does not parse as a number, the new text is shown without
        // animation.
        Double old;
        try {
            // A non-numeric current text skips the comparison and only sets the new text.
            old = Double.parseDouble(v.getText().toString());
        } catch (NumberFormatException e) {
            v.setText(newText);
            return;
        }

        // newText must parse as a number, or NumberFormatException is thrown after the text is
        // set. The comparison unboxes old, so "1.50" replacing "1.5" counts as equal and plays
        // nothing.
        v.setText(newText);
        if (old != Double.parseDouble(newText)) {
            Animation animation3 = AnimationUtils.loadAnimation(v.getContext(), R.anim.stock_alpha_scoket);
            v.startAnimation(animation3);
        }
    }

    /**
     * 设置文本，当文本内容改变时播放动画
     */
    public static synchronized void setTextWithFade(TextView v, String newText) {

        if (v == null || v.getText().toString().equals("--") || StringUtils.isEmpty(newText) || "--".equals(newText))
            return;

        String oldText = v.getText().toString();

        v.setText(newText);
        // Plain string comparison, so "1.50" replacing "1.5" does play; the interpolator comes
        // from the animation resource.
        if (!oldText.equals(newText)) {
            Animation animation3 = AnimationUtils.loadAnimation(v.getContext(), R.anim.stock_alpha_scoket);
            v.startAnimation(animation3);
        }


    }


    /**
     * 设置文本，当文本内容改变时播放动画
     */
    public static synchronized void updateTextFade(TextView v, String newText) {
        if (v == null || v.getText().toString().equals("--") || StringUtils.isEmpty(newText) || "--".equals(newText))
            return;

        String oldText = v.getText().toString();

        v.setText(newText);
        if (!oldText.equals(newText)) {
            Animation animation3 = AnimationUtils.loadAnimation(v.getContext(), R.anim.stock_alpha_scoket);
            // Replaces the resource's interpolator with accelerate-decelerate easing.
            animation3.setInterpolator(new AccelerateDecelerateInterpolator());
            v.startAnimation(animation3);
        }

    }

    /**
     * 设置文本，当文本内容改变时播放动画
     */
    public static synchronized void updateTextFadeSmooth(TextView v, String newText) {
        if (v == null || v.getText().toString().equals("--") || StringUtils.isEmpty(newText) || "--".equals(newText))
            return;

        String oldText = v.getText().toString();

        v.setText(newText);
        // Same body as updateTextFade; updateTextFadeInterp and updateTextFadeAlt below are
        // identical as well.
        if (!oldText.equals(newText)) {
            Animation animation3 = AnimationUtils.loadAnimation(v.getContext(), R.anim.stock_alpha_scoket);
            animation3.setInterpolator(new AccelerateDecelerateInterpolator());
            v.startAnimation(animation3);
        }

    }


    /**
     * 设置文本，当文本内容改变时播放动画
     */
    public static synchronized void updateTextFadeInterp(TextView v, String newText) {
        if (v == null || v.getText().toString().equals("--") || StringUtils.isEmpty(newText) || "--".equals(newText))
            return;

        String oldText = v.getText().toString();

        v.setText(newText);
        if (!oldText.equals(newText)) {
            Animation animation3 = AnimationUtils.loadAnimation(v.getContext(), R.anim.stock_alpha_scoket);
            animation3.setInterpolator(new AccelerateDecelerateInterpolator());
            v.startAnimation(animation3);
        }

    }

    /**
     * 设置文本，当文本内容改变时播放动画
     */
    public static synchronized void updateTextFadeAlt(TextView v, String newText) {
        if (v == null || v.getText().toString().equals("--") || StringUtils.isEmpty(newText) || "--".equals(newText))
            return;

        String oldText = v.getText().toString();

        v.setText(newText);
        if (!oldText.equals(newText)) {
            Animation animation3 = AnimationUtils.loadAnimation(v.getContext(), R.anim.stock_alpha_scoket);
            animation3.setInterpolator(new AccelerateDecelerateInterpolator());
            v.startAnimation(animation3);
        }

    }

}
