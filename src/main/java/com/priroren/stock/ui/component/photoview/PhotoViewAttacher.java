/*
 * Adds zoom and pan to an ImageView by drawing its drawable through two matrices: a base matrix
 * that fits the drawable centred inside the view, and a supplementary matrix that holds the user's
 * scale and translation. Touch events go to a tap detector and to a drag, fling and scale
 * detector, both of which call back into this class. Each gesture edits the supplementary matrix
 * and then calls applyMatrix, which pulls the image back inside the view before setting the
 * combined matrix. A fling runs as a runnable reposted every animation frame until its scroller
 * stops, and the next touch cancels it. Layout changes refit the base matrix but keep the zoom.
 */
package com.priroren.stock.ui.component.photoview;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.widget.ImageView;

import com.priroren.stock.ui.component.photoview.gesture.GestureDetectorFactory;
import com.priroren.stock.ui.component.photoview.gesture.OnGestureListener;
import com.priroren.stock.ui.component.photoview.gesture.TouchDetector;
import com.priroren.stock.ui.component.photoview.scroller.BaseScroller;

/**
 * Makes an ImageView zoomable: pinch to scale (1 to 3 times), drag and fling to pan, double tap
 * to zoom in and out. The image starts fitted into the view. A tap on the image reports where on
 * the image it fell (0 to 1 across and down); a tap beside it reports the view point.
 */
public class PhotoViewAttacher implements View.OnTouchListener, OnGestureListener, View.OnLayoutChangeListener {

    public interface OnPhotoTapListener {
        void onPhotoTap(View view, float x, float y);
    }

    public interface OnViewTapListener {
        void onViewTap(View view, float x, float y);
    }

    private static final float MIN_SCALE = 1.0f;
    private static final float MID_SCALE = 1.75f;
    private static final float MAX_SCALE = 3.0f;

    private final ImageView imageView;
    /**
     * Fits the drawable into the view; it stays identity until both the view and the drawable have
     * a size.
     */
    private final Matrix baseMatrix = new Matrix();
    /**
     * User zoom and pan, applied after baseMatrix in view pixels. Its scale is what getScale
     * reports, so 1 means just fitted.
     */
    private final Matrix suppMatrix = new Matrix();
    /**
     * Reused on every call, so the matrix from getDrawMatrix and the rect from getDisplayRect are
     * overwritten by the next call and must not be kept.
     */
    private final Matrix drawMatrix = new Matrix();
    private final RectF displayRect = new RectF();
    private final float[] matrixValues = new float[9];
    private final TouchDetector touchDetector;
    private final GestureDetector tapDetector;
    private OnPhotoTapListener photoTapListener;
    private OnViewTapListener viewTapListener;
    private FlingRunnable currentFling;

    public PhotoViewAttacher(ImageView imageView) {
        this.imageView = imageView;
        imageView.setOnTouchListener(this);
        imageView.addOnLayoutChangeListener(this);
        // The MATRIX scale type is what makes the view draw with the matrix given to
        // setImageMatrix.
        imageView.setScaleType(ImageView.ScaleType.MATRIX);
        touchDetector = GestureDetectorFactory.create(imageView.getContext(), this);
        tapDetector = new GestureDetector(imageView.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                onTap(e.getX(), e.getY());
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                float scale = getScale();
                // Double tap steps through three levels: below 1.75 it goes to 1.75, below 3 it
                // goes to 3, otherwise back to 1. For example, a tap at scale 1.2 zooms to 1.75.
                zoomTo(scale < MID_SCALE ? MID_SCALE : (scale < MAX_SCALE ? MAX_SCALE : MIN_SCALE), e.getX(), e.getY());
                return true;
            }
        });
        // At construction the view may have no size yet; the base matrix then stays identity until
        // onLayoutChange refits it.
        update();
    }

    public void setOnPhotoTapListener(OnPhotoTapListener listener) {
        photoTapListener = listener;
    }

    public void setOnViewTapListener(OnViewTapListener listener) {
        viewTapListener = listener;
    }

    /** Fits the current drawable into the view again and drops any zoom. */
    public void update() {
        suppMatrix.reset();
        updateBaseMatrix();
        applyMatrix();
    }

    private void updateBaseMatrix() {
        baseMatrix.reset();
        Drawable d = imageView.getDrawable();
        int viewWidth = imageView.getWidth() - imageView.getPaddingLeft() - imageView.getPaddingRight();
        int viewHeight = imageView.getHeight() - imageView.getPaddingTop() - imageView.getPaddingBottom();
        if (d == null || viewWidth <= 0 || viewHeight <= 0 || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0) {
            return;
        }
        RectF src = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        RectF dst = new RectF(0, 0, viewWidth, viewHeight);
        // CENTER keeps the aspect ratio and centres the result: a 2000×1000 drawable in a
        // 1000×1000 area is scaled by 0.5 to 1000×500 and shifted down 250.
        baseMatrix.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);
    }

    private Matrix getDrawMatrix() {
        drawMatrix.set(baseMatrix);
        // Base first, then supplementary, so zoom and pan act on the already fitted image in view
        // pixels.
        drawMatrix.postConcat(suppMatrix);
        return drawMatrix;
    }

    private RectF getDisplayRect() {
        Drawable d = imageView.getDrawable();
        if (d == null) {
            return null;
        }
        displayRect.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        getDrawMatrix().mapRect(displayRect);
        return displayRect;
    }

    public float getScale() {
        suppMatrix.getValues(matrixValues);
        // The scale is the length of the matrix's first column. After postScale(2, 2) from
        // identity it gives 2.
        return (float) Math.sqrt(matrixValues[Matrix.MSCALE_X] * matrixValues[Matrix.MSCALE_X]
                + matrixValues[Matrix.MSKEW_Y] * matrixValues[Matrix.MSKEW_Y]);
    }

    private void zoomTo(float scale, float focusX, float focusY) {
        // Scales relative to the current zoom around the focus point: going from 1.75 to 3 uses a
        // factor of about 1.714. The bounds check afterwards may shift the image.
        float factor = scale / getScale();
        suppMatrix.postScale(factor, factor, focusX, focusY);
        applyMatrix();
    }

    /** Keeps the image from leaving the view: centred while smaller, edge to edge while larger. */
    private void checkBounds() {
        RectF rect = getDisplayRect();
        if (rect == null) {
            return;
        }
        int viewWidth = imageView.getWidth();
        int viewHeight = imageView.getHeight();
        float deltaX = 0;
        float deltaY = 0;
        // In a view 1000 high, an image 600 high with top 100 moves by (1000 - 600) / 2 - 100 =
        // 100 to be centred. An image 1500 high with top 50 moves up 50, so no gap shows above it.
        if (rect.height() <= viewHeight) {
            deltaY = (viewHeight - rect.height()) / 2 - rect.top;
        } else if (rect.top > 0) {
            deltaY = -rect.top;
        } else if (rect.bottom < viewHeight) {
            deltaY = viewHeight - rect.bottom;
        }
        if (rect.width() <= viewWidth) {
            deltaX = (viewWidth - rect.width()) / 2 - rect.left;
        } else if (rect.left > 0) {
            deltaX = -rect.left;
        } else if (rect.right < viewWidth) {
            deltaX = viewWidth - rect.right;
        }
        // The correction goes into the supplementary matrix, so it holds for later gestures.
        suppMatrix.postTranslate(deltaX, deltaY);
    }

    private void applyMatrix() {
        // Bounds are checked before every matrix is set, so no gesture leaves a gap beside an
        // image larger than the view.
        checkBounds();
        imageView.setImageMatrix(getDrawMatrix());
    }

    private void onTap(float x, float y) {
        RectF rect = getDisplayRect();
        // A tap inside the drawn image is reported as a fraction of it: with left 100 and width
        // 400, x = 300 gives 0.5. A tap outside it, or one with no photo listener, goes to the
        // view listener in raw view coordinates.
        if (photoTapListener != null && rect != null && rect.contains(x, y)) {
            photoTapListener.onPhotoTap(imageView, (x - rect.left) / rect.width(), (y - rect.top) / rect.height());
        } else if (viewTapListener != null) {
            viewTapListener.onViewTap(imageView, x, y);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent ev) {
        // Without a drawable the touch is not consumed, so the view and its parents handle it.
        if (imageView.getDrawable() == null) {
            return false;
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // A new touch stops any running fling, and the parent is told not to take the gesture;
            // onDrag may hand it back at an image edge.
            cancelFling();
            ViewParent parent = v.getParent();
            if (parent != null) {
                parent.requestDisallowInterceptTouchEvent(true);
            }
        }
        // Both detectors see every event. Returning true keeps the rest of the gesture coming
        // here.
        tapDetector.onTouchEvent(ev);
        touchDetector.onTouchEvent(ev);
        // A pinch can leave the scale below 1, down to about half (see onScale). Lifting the
        // finger springs it back to 1 around the view centre.
        if (ev.getActionMasked() == MotionEvent.ACTION_UP && getScale() < MIN_SCALE) {
            zoomTo(MIN_SCALE, v.getWidth() / 2f, v.getHeight() / 2f);
        }
        return true;
    }

    @Override
    public void onDrag(float dx, float dy) {
        // Drags are ignored while a pinch is scaling, so the two gestures do not fight.
        if (touchDetector.isScaling()) {
            return;
        }
        suppMatrix.postTranslate(dx, dy);
        applyMatrix();
        // At the side edge of an unzoomed image a sideways drag goes to the parent (a pager).
        ViewParent parent = imageView.getParent();
        RectF rect = getDisplayRect();
        // The parent gets the gesture back when the move is mostly sideways and the image edge on
        // that side is already inside the view, e.g. dragging right with rect.left at 0.
        if (parent != null && rect != null && Math.abs(dx) > Math.abs(dy)
                && ((dx > 0 && rect.left >= 0) || (dx < 0 && rect.right <= imageView.getWidth()))) {
            parent.requestDisallowInterceptTouchEvent(false);
        }
    }

    @Override
    public void onFling(float startX, float startY, float velocityX, float velocityY) {
        // The velocities arrive already negated by the detector, so they point along the scroll
        // offset that FlingRunnable tracks.
        currentFling = new FlingRunnable();
        currentFling.fling((int) velocityX, (int) velocityY);
        imageView.post(currentFling);
    }

    @Override
    public void onScale(float scaleFactor, float focusX, float focusY) {
        float scale = getScale();
        // Growing is allowed only below 3 and shrinking only above 0.5. The check is made before
        // the step, so one step can pass a limit, e.g. 2.9 × 1.1 = 3.19.
        if ((scale < MAX_SCALE || scaleFactor < 1f) && (scale > MIN_SCALE / 2 || scaleFactor > 1f)) {
            suppMatrix.postScale(scaleFactor, scaleFactor, focusX, focusY);
            applyMatrix();
        }
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight,
                               int oldBottom) {
        // Only a real change of bounds refits. The supplementary matrix is kept, so the zoom
        // stays.
        if (left != oldLeft || top != oldTop || right != oldRight || bottom != oldBottom) {
            updateBaseMatrix();
            applyMatrix();
        }
    }

    private void cancelFling() {
        if (currentFling != null) {
            currentFling.scroller.forceFinished(true);
            currentFling = null;
        }
    }

    private class FlingRunnable implements Runnable {
        /**
         * Each fling gets a fresh scroller, chosen for the running SDK.
         */
        final BaseScroller scroller = BaseScroller.getScroller(imageView.getContext());
        private int currentX;
        private int currentY;

        void fling(int velocityX, int velocityY) {
            RectF rect = getDisplayRect();
            if (rect == null) {
                return;
            }
            int viewWidth = imageView.getWidth();
            int viewHeight = imageView.getHeight();
            // Positions are scroll offsets, meaning how far the view is into the image, hence
            // -rect.left. The range runs from 0 to the overflow, e.g. an image 1800 wide in a 1000
            // view scrolls from 0 to 800.
            int startX = Math.round(-rect.left);
            int startY = Math.round(-rect.top);
            int maxX = Math.max(0, Math.round(rect.width() - viewWidth));
            int maxY = Math.max(0, Math.round(rect.height() - viewHeight));
            currentX = startX;
            currentY = startY;
            // When the image fits the view on both axes the scroller is not started.
            if (maxX > 0 || maxY > 0) {
                scroller.fling(startX, startY, velocityX, velocityY, 0, maxX, 0, maxY, 0, 0);
            }
        }

        @Override
        public void run() {
            if (scroller.isFinished() || !scroller.computeScrollOffset()) {
                return;
            }
            int newX = scroller.getCurrX();
            int newY = scroller.getCurrY();
            // Offsets grow as the image moves left or up, so the translation is the old offset
            // minus the new one.
            suppMatrix.postTranslate(currentX - newX, currentY - newY);
            applyMatrix();
            currentX = newX;
            currentY = newY;
            // The runnable reposts itself each frame until the scroller reports it is finished;
            // cancelFling ends it by forcing the scroller to finish.
            imageView.postOnAnimation(this);
        }
    }
}
