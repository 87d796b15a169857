/*
 * Static helpers for view effects: starting an XML view animation, throttling clicks, playing the
 * chart intro only until a stored flag marks it as played, and cutting long text with "...".
 */
package com.priroren.stock.tool;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.priroren.stock.data.helper.PrefsHelper;
import com.priroren.stock.image.basic.TimeImageView;
import com.priroren.stock.image.basic.WaterLineView;

public class AnimUtil {

    /**
     * Time of the most recent isClickAllowed call, shared by all callers; it starts at 0, so the
     * first call is allowed.
     */
    private static long lastClickTime;

    /**
     * 公共View 启用动画 <br>
     *
     * @param context     上下文
     * @param id          执行动画的 View
     * @param layoutResID 动画资源 ID
     */
    public static void startViewAnimation(Context context, View id, int layoutResID) {
        try {
            Animation animation = AnimationUtils.loadAnimation(context, layoutResID);
            id.startAnimation(animation);

        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }

    }

    /**
     * 是否允许点击用户按钮（两次点击间隔至少 500 毫秒）
     */
    public static boolean isClickAllowed() {
        long currentTime = System.currentTimeMillis();
        boolean isAllowed = (currentTime - lastClickTime) >= 500L;
        // The time is stored even for refused clicks, so a burst keeps being refused. Calls at t,
        // t+300 and t+600 ms give allowed, refused, refused; a call at t+1100 is allowed again.
        lastClickTime = currentTime;

        return isAllowed;
    }

    /**
     * 首次时播放行情图动画
     *
     * @param context       上下文
     * @param timeimageview 分时图画面
     * @param waterline     水位线画面
     */
    public static void playMarketImageAnimation(Context context, TimeImageView timeimageview, WaterLineView waterline) {
        //0 表示尚未播放过
        if (PrefsHelper.getInt2(context, "market_image_animation") == 0) {
            AnimatorSet picAnimatorSet = new AnimatorSet();
            // ObjectAnimator drives each view's changeImage property through its setter, and with
            // a single value it animates from the current value to 10.
            ObjectAnimator timeanimator = ObjectAnimator.ofInt(timeimageview, "changeImage", new int[]{10});
            ObjectAnimator waterlineanimator = ObjectAnimator.ofInt(waterline, "changeImage", new int[]{10});

            picAnimatorSet.setDuration(500L);
            picAnimatorSet.setStartDelay(500L);
            picAnimatorSet.play(timeanimator).with(waterlineanimator);
            // The flag is written right after start, so leaving the screen during the animation
            // still counts as played.
            picAnimatorSet.start();

            //记录已播放
            PrefsHelper.putInt(context, "market_image_animation", 1);
        }
    }

    /**
     * 设置字符串，超长时截断并加 "..."
     *
     * @param tv          文本框
     * @param truncateTo  原字符串
     * @param truncateTo2 最多保留的字符数
     */
    public static void setTruncatedText(TextView tv, String truncateTo, int truncateTo2) {
        // Example: "abcdef" with 4 gives "abcd..."; text of 4 characters or fewer is set
        // unchanged.
        String str = (truncateTo.length() > truncateTo2) ? truncateTo.substring(0, truncateTo2) + "..." : truncateTo;
        tv.setText(str);

    }
}
