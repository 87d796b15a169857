/*
 * A pull-to-refresh header that shows a hint text, a last-updated label and an image that spins
 * while refreshing. The constructor looks up the children of the header layout and prepares an
 * endless rotation. The state callbacks swap the hint strings and start or clear that rotation.
 */
package com.priroren.stock.ui.component;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bramevan.library.widget.pultorefresh.ILoadingLayout;
import com.bramevan.library.widget.pultorefresh.LoadingLayout;
import com.priroren.stock.R;

public class RotateLoadingLayout extends LoadingLayout {

    private RelativeLayout headerLayout;
    private ImageView rotateImage;
    private TextView hintText;
    private TextView lastUpdatedText;
    private TextView lastUpdatedTitle;

    @Override
    protected View createView(Context context, AttributeSet attrs) {
        // With a null root, the layout_* attributes of the XML root are not applied when it is
        // inflated.
        return LayoutInflater.from(context).inflate(R.layout.pull_to_refresh_header2, null);
    }



    @Override
    public void setLastUpdatedLabel(CharSequence label) {
        // An empty or null label hides the title but keeps its space, because INVISIBLE still
        // takes part in layout.
        lastUpdatedTitle.setVisibility(TextUtils.isEmpty(label) ? View.INVISIBLE : View.VISIBLE);
        lastUpdatedText.setText(label);
    }

    @Override
    public int getContentSize() {
        // Before layout, or without the header view, this falls back to 60dp. Example: at density
        // 2.0 that is 120px.
        int height = headerLayout != null ? headerLayout.getHeight() : (int) (60 * getResources()
                .getDisplayMetrics().density);
        return height;
    }

    static final Interpolator linearInterpolator = new LinearInterpolator();
    private Animation rotateAnimation;

    public RotateLoadingLayout(Context context) {
        super(context);
        headerLayout = (RelativeLayout) findViewById(R.id.pull_to_refresh_header_content);
        rotateImage = (ImageView) findViewById(R.id.pull_to_refresh_header_arrow);
        hintText = (TextView) findViewById(R.id.pull_to_refresh_header_hint_textview);
        lastUpdatedText = (TextView) findViewById(R.id.pull_to_refresh_last_update_time_text);
        lastUpdatedTitle = (TextView) findViewById(R.id.pull_to_refresh_last_update_time_title);
        // Turns 0 to 720 degrees about the image centre in 1200 ms at a linear rate, about 600
        // degrees per second. It restarts forever.
        rotateAnimation = new RotateAnimation(0, 720, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setFillAfter(true);
        rotateAnimation.setInterpolator(linearInterpolator);
        rotateAnimation.setDuration(1200);
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        rotateAnimation.setRepeatMode(Animation.RESTART);
        // Called after the lookups, because the state callbacks here write to hintText and
        // rotateImage.
        setState(State.RESET);
    }

    /** Inflated as the header of the pull-to-refresh views. */
    public RotateLoadingLayout(Context context, AttributeSet attrs) {
        // The attributes are ignored, and construction is the same as the single-argument form.
        this(context);
    }

    protected RotateLoadingLayout() {
        super(null);
    }

    @Override
    protected void onStateChanged(ILoadingLayout.State previousState, ILoadingLayout.State state) {
        super.onStateChanged(previousState, state);
    }

    @Override
    protected void onReset() {
        // Stops any spin and restores the normal pull hint.
        resetAnimation();
        hintText.setText(R.string.pull_to_refresh_header_hint_normal);
    }

    @Override
    protected void showReleaseHint() {
        hintText.setText(R.string.pull_to_refresh_header_hint_ready);
    }

    @Override
    protected void showPullUpHint() {
        hintText.setText(R.string.pull_to_refresh_header_hint_normal);
    }

    @Override
    protected void showRefreshingHint() {
        // The animation is cleared before it starts, so each refresh spins from 0 degrees.
        resetAnimation();
        rotateImage.startAnimation(rotateAnimation);
        hintText.setText(R.string.pull_to_refresh_header_hint_loading);
    }

    /**
     * @param scaleOfLayout the scale of layout
     */
    @Override
    public void onPull(float scaleOfLayout) {
        final float angle = 180.0f * scaleOfLayout;
    }

    /**
     * Resets the animation.
     */
    private void resetAnimation() {
        // Clearing stops the rotation and removes it from the image.
        rotateImage.clearAnimation();
    }
}
