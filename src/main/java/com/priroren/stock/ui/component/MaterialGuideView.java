package com.priroren.stock.ui.component;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.priroren.stock.R;
import com.priroren.stock.data.helper.PrefsHelper;
import com.priroren.stock.tool.ViewUtils;

/**
 * <p/>
 * A MaterialGuideView represents a circular view which indicates a
 * target view
 */
public class MaterialGuideView extends RelativeLayout {

    private Context context;
    /**
     * Holds the OnDismiss listener of a MaterialGuideView
     */
    private OnDismissListener dismissListener;

    /**
     * The mask color - Default #70000000 (semi-transparent)
     */
    private int maskColor;

    /**
     * The target view, the MaterialGuideView will be centered to this target view
     */
    private View target;

    /**
     * Determines if any touch dismisses the view, not only a touch inside the circle area
     */

    private boolean touchOutsideDismiss;

    /**
     * The padding of the indication area. Default value - 20.
     */
    private int padding = 0;

    /**
     * Determines if animations should be used in MaterialGuideView
     */
    private boolean animated;

    /**
     * The identifier of the guide. It's used to track if the guide has been displayed
     */
    private String usageId;

    /**
     * Used for indicating the radius of circle of MaterialGuideView
     */
    private int radius;

    /**
     * Use to indicate the coordinate position of circle in MaterialGuideView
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
    /**
     * The handler that will be used to schedule run events to the main UI thread
     */
    private Handler handler;

    /**
     * The info layout shown on top of the mask
     */
    private View infoLayout;
    private ImageView arrowView;
    /**
     * The utility that will help holding track of displayed views
     */
    private PrefsHelper usageStore;

    private boolean dismissing;

    public MaterialGuideView(Context context) {
        super(context);
        init(context);
    }

    /**
     * Initialize the MaterialGuideView and common variables
     *
     * @param context - The context of a MaterialGuideView
     */
    private void init(Context context) {
        this.context = context;
        // Without this ViewGroup skips onDraw, and the mask and highlight circle would never be
        // painted.
        setWillNotDraw(false);
        // Starts hidden so the view is not seen until show() fades it in or makes it visible after
        // its delay.
        setVisibility(View.INVISIBLE);
        maskColor = 0x70000000;
        animated = true;
        touchOutsideDismiss = false;
        padding = 20;
        handler = new Handler();
        usageStore = new PrefsHelper(context);
        // Inflated with no parent, so the info layout and arrow can be moved into this view by
        // addInfoLayout and addArrowView.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_material_guide, null);
        infoLayout = view.findViewById(R.id.rl_info_layout);
        arrowView = (ImageView) view.findViewById(R.id.iv_material_arrow);

        paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        // The paint's own colour has zero alpha. With DST_IN the mask keeps only as much alpha as
        // the source has, so the circle turns fully transparent.
        paint.setARGB(0, 255, 0, 0);

        // DST_IN keeps the mask only where the circle is drawn, scaled by the circle's alpha. That
        // punches a see-through hole over the target.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        // A SOLID blur leaves the inside of the circle alone and softens 20 px outside its edge,
        // giving the hole a blurred rim.
        paint.setMaskFilter(new BlurMaskFilter(20, BlurMaskFilter.Blur.SOLID));

        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // This runs on every layout pass until the circle centre is known, and each run
                // removes and re-adds the info layout and arrow.
                addInfoLayout();
                addArrowView();
                // centerX and centerY are set only in onDraw while a target is present. The
                // listener stays attached until both are positive, so the arrow is placed again
                // once they are.
                if (centerY > 0 && centerX > 0)
                    removeGlobalLayoutListener(MaterialGuideView.this, this);
            }
        });
    }

    /**
     * Removes a global layout listener using the API available on the running platform
     *
     * @param victim   -
     * @param listener -
     */
    @TargetApi(16)
    public static void removeGlobalLayoutListener(View victim, ViewTreeObserver.OnGlobalLayoutListener listener) {
        // removeGlobalOnLayoutListener is the only form before API 16, and
        // removeOnGlobalLayoutListener replaces it from 16 on.
        if (Build.VERSION.SDK_INT < 16) victim.getViewTreeObserver().removeGlobalOnLayoutListener(listener);
        else victim.getViewTreeObserver().removeOnGlobalLayoutListener(listener);
    }

    /**
     * Determines the size of a view
     *
     * @param widthMeasureSpec  -
     * @param heightMeasureSpec -
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Kept so onDraw can size the offscreen bitmap to the whole view.
        this.measuredWidth = getMeasuredWidth();
        this.measuredHeight = getMeasuredHeight();
    }

    /**
     * Draw on to the screen
     *
     * @param canvas -
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The bitmap is created on the first frame and created again whenever the view's
        // measured size no longer matches it.
        if (bitmap == null || bitmap.getWidth() != measuredWidth || bitmap.getHeight() != measuredHeight) {
            if (bitmap != null) {
                bitmap.recycle();
            }
            bitmap = Bitmap.createBitmap(measuredWidth, measuredHeight, Bitmap.Config.ARGB_8888);
            this.canvas = new Canvas(bitmap);
        }
        // Clearing first stops the hole from the previous frame from staying in the bitmap once
        // the mask colour is filled again.
        this.canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        this.canvas.drawColor(maskColor);
        if (target != null) {
            int width = target.getWidth();
            int height = target.getHeight();
            int[] location = new int[2];
            // Screen coordinates are used because this view fills the decor view. Touches are also
            // tested with raw screen coordinates.
            target.getLocationOnScreen(location);
            Rect rect = new Rect(
                    location[0],
                    location[1],
                    location[0] + width,
                    location[1] + height
            );
            // Radius is half the larger side plus half the padding. For example, a 120×60 target
            // with padding 20 gives 60 + 10 = 70.
            radius = width > height ? width / 2 + padding / 2 : height / 2 + padding / 2;
            // Any radius under 50 is raised to 100, so small targets still get a usable hole and
            // touch area. For example, 30×30 with padding 20 gives 25, which becomes 100.
            if (radius < 50)
                radius = 100;
            centerX = rect.left + width / 2;
            centerY = rect.top + height / 2;
            this.canvas.drawCircle(centerX, centerY, radius, paint);
            // The mask bitmap is copied to the screen only when there is a target. With no target
            // nothing is drawn over the content.
            canvas.drawBitmap(bitmap, 0, 0, null);
        }
    }

    /**
     * Called on touch event
     *
     * @param event - The motion event
     * @return - Are we going to consume the event ourselves
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                // Only ACTION_UP is acted on. Every touch is consumed below, so the content under
                // the mask gets no input while the guide is showing.
                if (touchOutsideDismiss) dismiss();
                else {
                    int rawX = (int) event.getRawX();
                    int rawY = (int) event.getRawY();
                    int dx = Math.abs(centerX - rawX);
                    int dy = Math.abs(centerY - rawY);
                    // This is the Euclidean distance from the touch to the circle centre, both in
                    // screen pixels. A touch strictly inside the radius dismisses the guide.
                    int distance = (int) Math.sqrt(Math.pow(dx, 2) + Math.pow(dy, 2));
                    if (distance < radius)
                        dismiss();
                }
                break;
            default:
                break;
        }
        // Returning true for every action keeps the gesture here, so ACTION_UP is always
        // delivered.
        return true;
    }

    /**
     * Add or re-add the info layout, filling the whole view.
     */
    private void addInfoLayout() {
        // Posted rather than run inline, because adding children inside a global-layout callback
        // would change the tree during layout.
        handler.post(new Runnable() {
            @Override
            public void run() {
                // A view can have only one parent, so it is detached before being added again.
                if (infoLayout.getParent() != null) {
                    ((ViewGroup) infoLayout.getParent()).removeView(infoLayout);
                }
                LayoutParams params = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.MATCH_PARENT
                );
                infoLayout.setLayoutParams(params);
                infoLayout.postInvalidate();
                addView(infoLayout);
            }
        });
    }

    /**
     * Add or re-add the arrow above the highlighted circle and start its animation.
     */
    private void addArrowView() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (arrowView.getParent() != null) {
                    ((ViewGroup) arrowView.getParent()).removeView(arrowView);
                }
                LayoutParams params = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT
                );
                params.height = ViewUtils.dpToPx(context, 25);
                params.width = ViewUtils.dpToPx(context, 25);
                // The arrow is centred on the circle horizontally. Its top is placed its own
                // height, plus padding, plus 40 px above the top of the circle.
                params.setMargins(
                        centerX - params.width / 2,
                        centerY - radius - params.height - padding - 40,
                        0,
                        0
                );
                arrowView.setLayoutParams(params);
                arrowView.postInvalidate();
                addView(arrowView);
                startArrowAnimation(arrowView);
            }
        });
    }

    // ### BUILDER SETTER METHODS BEGIN ###

    /**
     * Set the mask color - Default #70000000 (semi-transparent)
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
     * Set whether any touch, not only one inside the circle, will dismiss the view.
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
    private void setOnDismissListener(OnDismissListener listener) {
        this.dismissListener = listener;
    }

    /**
     * Set the usage id. This value will be used to decide whether to display the view
     */
    private void setUsageId(String usageId) {
        this.usageId = usageId;
    }
    // ### END BUILDER SETTER METHODS ###


    // ### VIEW UTIL METHODS ###

    /**
     * Show the view to the screen
     */
    public void show(Activity activity) {
        // Once a guide with this usage id has been dismissed, it is never shown again. Dismissal
        // records the id.
        if (usageStore.getBoolean(usageId)) return;
        ViewGroup root = (ViewGroup) activity.getWindow().getDecorView();
        // The guide is added to the decor view so it covers the whole window, including the bars.
        root.addView(this);
        // A 100 ms delay gives the view time to be laid out and drawn once before it becomes
        // visible.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (animated) {
                    fadeIn(MaterialGuideView.this, 700, new AnimationListeners.FadeInListener() {
                        @Override
                        public void onFadeIn() {
                            // Visibility is set when the fade starts, not when it ends. Alpha
                            // begins at 0, so the view still appears gradually.
                            setVisibility(VISIBLE);
                        }
                    });
                } else {
                    setVisibility(VISIBLE);
                }
            }
        }, 100);
    }

    /**
     * Dismiss the view from the screen
     */
    private void dismiss() {
        if (dismissing) return;
        dismissing = true;
        // The id is recorded before the fade-out starts, so the guide counts as seen even if the
        // animation never finishes.
        usageStore.setTrue(usageId);
        fadeOut(this, 300, new AnimationListeners.FadeOutListener() {
            @Override
            public void onFadeOut() {
                setVisibility(View.GONE);
                // Removing the view happens only after the fade ends, so the fade stays visible.
                removeFromParent();
                if (dismissListener != null) {
                    dismissListener.onDismiss();
                }
            }
        });
    }

    /**
     * Detach the MaterialGuideView from the parent view
     */
    private void removeFromParent() {
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }
    // ### END UTIL METHODS ###


    // ### ANIMATION METHODS ###

    @TargetApi(11)
    public void fadeIn(View view, long duration, final AnimationListeners.FadeInListener listener) {
        ObjectAnimator anim = ObjectAnimator.ofFloat(view, "alpha", 0.0f, 1.0f);
        anim.setDuration(duration);
        anim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                if (listener != null) {
                    listener.onFadeIn();
                }
            }

            @Override
            public void onAnimationEnd(Animator animator) {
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


    public void startArrowAnimation(View view) {
        // The arrow bobs between 20 and 40 px below its laid-out position, going down and back
        // each second without end.
        TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, 20, 40);
        translateAnimation.setDuration(1000);
        translateAnimation.setRepeatCount(Animation.INFINITE);
        translateAnimation.setRepeatMode(Animation.REVERSE);
        view.setAnimation(translateAnimation);
        translateAnimation.start();
    }

    /**
     * The listeners namespace holds all the used anonymous interfaces for listening to events
     */
    interface AnimationListeners {

        interface FadeInListener {
            void onFadeIn();
        }

        interface FadeOutListener {
            void onFadeOut();
        }
    }

    /**
     * Fluent builder. build() shows the guide at once, so every setter must be called before it.
     */
    public static class Builder {

        // ### BUILDER METHODS BEGIN ###

        private Activity activity;
        private MaterialGuideView guideView;

        public Builder(Activity activity) {
            this.activity = activity;
            guideView = new MaterialGuideView(activity);
        }

        /**
         * Retrieve the MaterialGuideView instance
         *
         * @return - The instance
         */
        public MaterialGuideView getGuideView() {
            return guideView;
        }

        /**
         * Set the mask color - Default #70000000 (semi-transparent)
         *
         * @param maskColor - The new mask color
         */
        public Builder setMaskColor(int maskColor) {
            guideView.setMaskColor(maskColor);
            return this;
        }

        /**
         * Set the margin of the indication area
         *
         * @param padding - The new margin value
         */
        public Builder setPadding(int padding) {
            guideView.setPadding(padding);
            return this;
        }

        /**
         * Set the target view that will be actually targeted
         *
         * @param target - The target view instance
         */
        public Builder setTarget(View target) {
            guideView.setTarget(target);
            return this;
        }

        /**
         * Set whether touching outside of the circle should dismiss the view
         *
         * @param touchOutsideDismiss - The new boolean value
         */
        public Builder setTouchOutsideDismiss(boolean touchOutsideDismiss) {
            guideView.setTouchOutsideDismiss(touchOutsideDismiss);
            return this;
        }


        /**
         * Set the usage id. This value will be used to decide whether to display the view
         */
        public Builder setUsageId(String usageId) {
            guideView.setUsageId(usageId);
            return this;
        }

        /**
         * Return the configured MaterialGuideView and display it
         *
         * @return - The instance
         */
        public MaterialGuideView build() {
            // show() returns early without attaching the view if this usage id was already
            // dismissed. The instance is returned either way.
            getGuideView().show(activity);
            return guideView;
        }
        // ### END BUILDER METHODS ###

    }


    // ### INTERNAL LISTENER INTERFACE ###

    /**
     * The listener interface which will be used to identify when the MaterialGuideView is dismissed
     */
    public interface OnDismissListener {
        void onDismiss();
    }
    // ### END INTERNAL LISTENER INTERFACE ###

}
