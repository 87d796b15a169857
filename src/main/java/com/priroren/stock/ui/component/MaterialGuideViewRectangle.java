package com.priroren.stock.ui.component;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.priroren.stock.tool.StringUtils;

/**
 * <p/>
 * A MaterialGuideViewRectangle represents a mask view which highlights
 * a target view with a rectangle
 */
public class MaterialGuideViewRectangle extends RelativeLayout {

    /**
     * Holds the OnDismiss listener of a MaterialGuideViewRectangle
     */
    private DismissListener dismissListener;

    /**
     * The mask color
     */
    private int maskColor;

    /**
     * The target view, the highlighted rectangle is drawn around this target view
     */
    private View target;

    /**
     * Determines if any touch dismisses the view, not only a touch inside the touch area
     */

    private boolean touchOutsideDismiss;

    /**
     * The margin of the indication area.
     */
    private int padding;


    /**
     * The identifier of the guide.
     */
    private String usageId;

    /**
     * Radius of the touch area around the center of the target
     */
    private int radius;

    /**
     * Use to indicate the coordinate position of the target center
     */
    private int centerX, centerY;


    /**
     * Indicate the size of area
     */
    private int measuredWidth;

    private int measuredHeight;
    /**
     * Used to draw on to the screen
     */
    private Canvas canvas;
    private Paint paint;
    private Bitmap bitmap;

    private LinearLayout arrowLayout;

    private Context context;


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        this.measuredWidth = getMeasuredWidth();
        this.measuredHeight = getMeasuredHeight();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // As in the circular guide, the bitmap is created once and then reused for later frames.
        if (bitmap == null || canvas == null) {
            if (bitmap != null) {
                bitmap.recycle();
            }
            bitmap = Bitmap.createBitmap(measuredWidth, measuredHeight, Bitmap.Config.ARGB_8888);
            this.canvas = new Canvas(bitmap);
            paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        }
        this.canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        this.canvas.drawColor(maskColor);
        if (target != null) {
            // The status bar height is subtracted because screen coordinates include it. The mask
            // is drawn in this view's own coordinates, which are assumed to start below the status
            // bar.
            int heightStatusBar = StringUtils.getStatusBarHeight(context);
            int width = target.getWidth();
            int height = target.getHeight();
            int[] location = new int[2];
            target.getLocationOnScreen(location);
            Rect rect = new Rect(
                    location[0],
                    location[1] - heightStatusBar,
                    location[0] + width,
                    location[1] + height - heightStatusBar
            );
            // This uses the same touch-radius rule as the circular guide: half the larger side
            // plus half the padding, with anything under 50 raised to 100.
            radius = width > height ? width / 2 + padding / 2 : height / 2 + padding / 2;
            if (radius < 50)
                radius = 100;
            centerX = rect.left + width / 2;
            // centerY is kept in raw screen Y, because touches are compared using raw screen Y.
            // The touch area therefore sits on the centre of the target.
            centerY = location[1] + height / 2;

            // The paint decides how the rectangle affects the mask. Its xfermode clears the
            // rectangle out of the mask.
            this.canvas.drawRect(rect.left, rect.top, rect.right, rect.bottom, paint);

            // The arrow layout is lined up vertically with the centre of the target. This is done
            // again on every draw.
            StringUtils.setTopMargin(arrowLayout, rect.top + height / 2);
            arrowLayout.setVisibility(VISIBLE);

            canvas.drawBitmap(bitmap, 0, 0, null);

        }
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                if (touchOutsideDismiss) dismiss();
                else {
                    int rawX = (int) event.getRawX();
                    int rawY = (int) event.getRawY();
                    int dx = Math.abs(centerX - rawX);
                    int dy = Math.abs(centerY - rawY);
                    int distance = (int) Math.sqrt(Math.pow(dx, 2) + Math.pow(dy, 2));
                    if (distance < radius)
                        dismiss();
                }
                break;
            default:
                break;
        }
        // Every touch is consumed so the content underneath does not react.
        return true;
    }

    // ### BUILDER SETTER METHODS BEGIN ###

    /**
     * Set the mask color
     *
     * @param maskColor - The new mask color
     */
    private void setMaskColor(int maskColor) {
        this.maskColor = maskColor;
    }

    /**
     * Set the margin of the indication area
     *
     * @param padding - The new margin value
     */
    private void setPadding(int padding) {
        this.padding = padding;
    }


    /**
     * Set the view that will be targeted.
     *
     * @param target - View instance
     */
    private void setTarget(View target) {
        this.target = target;
    }

    /**
     * Set whether any touch, not only one inside the touch area, will dismiss the view.
     *
     * @param dismiss - The new boolean value
     */
    private void setTouchOutsideDismiss(boolean dismiss) {
        this.touchOutsideDismiss = dismiss;
    }

    /**
     * Set the listener that will be called when the view is dismissed
     *
     * @param listener - The listener instance
     */
    private void setOnDismissListener(DismissListener listener) {
        this.dismissListener = listener;
    }

    /**
     * Set the usage id.
     */
    private void setUsageId(String usageId) {
        this.usageId = usageId;
    }
    // ### END BUILDER SETTER METHODS ###


    // ### VIEW UTIL METHODS ###

    /**
     * Fade out and remove the view from the screen
     */
    public void dismiss() {
        fadeOut(this, 300, new AnimationListeners.FadeOutListener() {
            @Override
            public void onFadeOut() {
                setVisibility(View.GONE);
                removeFromParent();
                if (dismissListener != null) {
                    dismissListener.onDismiss();
                }
            }
        });
    }

    /**
     * Detach the view from the parent view
     */
    private void removeFromParent() {
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }
    // ### END UTIL METHODS ###


    // ### ANIMATION METHODS ###


    @TargetApi(11)
    public void fadeOut(View view, long duration, final AnimationListeners.FadeOutListener listener) {
        ObjectAnimator anim = ObjectAnimator.ofFloat(view, "alpha", 1.0f, 0.0f);
        anim.setDuration(duration);
        anim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                if (listener != null) {
                    listener.onFadeOut();
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });
        anim.start();
    }
    // ### END ANIMATION METHODS ###

    protected MaterialGuideViewRectangle(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * The listeners namespace holds all the used anonymous interfaces for listening to events
     */
    interface AnimationListeners {

        interface FadeOutListener {
            void onFadeOut();
        }
    }


    // ### INTERNAL LISTENER INTERFACE ###

    /**
     * The listener interface which will be used to identify when the view is dismissed
     */
    public interface DismissListener {
        void onDismiss();
    }
    // ### END INTERNAL LISTENER INTERFACE ###

}
