package com.github.mikephil.charting.utils;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.view.View;

/**
 * This class contains all matrices and methods for calculating the
 * transformations in the CHART.
 */
public class ViewPortHandler {

    // matrix used for touch events
    protected final Matrix mMatrixTouch = new Matrix();

    // this rectangle defines the area in which graph values can be drawn
    protected RectF mContentRect = new RectF();

    // width and height of the chart view
    protected float mChartWidth = 0f;
    protected float mChartHeight = 0f;

    // minimum and maximum scale on the y-axis
    private float mMinScaleY = 1f, mMaxScaleY = Float.MAX_VALUE;
    // minimum and maximum scale on the x-axis
    private float mMinScaleX = 1f, mMaxScaleX = Float.MAX_VALUE;

    // current scale on the x- and y-axis
    private float mScaleX = 1f, mScaleY = 1f;
    // current translation on the x- and y-axis
    private float mTransX = 0f, mTransY = 0f;
    // allowed drag offset beyond the content edges on the x- and y-axis
    private float mTransOffsetX = 0f, mTransOffsetY = 0f;

    protected float[] valsBufferForFitScreen = new float[9];
    /**
     * This scratch matrix is reused by centerViewPort(float[], View), and each call overwrites its contents.
     */
    protected Matrix mCenterViewPortMatrixBuffer = new Matrix();
    /** buffer for the values of the matrix being constrained */
    protected final float[] matrixBuffer = new float[9];

    /**
     * Sets the width and height of the chart view.
     */
    public void setChartDimens(float width, float height) {
        // The offsets are read before the size changes because the right and bottom ones come from
        // the old size. For example, with width 500 and content right 480, the right offset is 20,
        // and after a resize to 600 the content right becomes 580.
        final float offsetLeft = offsetLeft();
        final float offsetTop = offsetTop();
        final float offsetRight = offsetRight();
        final float offsetBottom = offsetBottom();

        this.mChartHeight = height;
        this.mChartWidth = width;

        restrainViewPort(offsetLeft, offsetTop, offsetRight, offsetBottom);
    }

    /**
     * Returns true if both the width and height values of this handler are
     * greater than 0.
     */
    public boolean hasChartDimens() {
        if (mChartHeight > 0 && mChartWidth > 0)
            return true;
        else
            return false;
    }

    public void restrainViewPort(float offsetLeft, float offsetTop, float offsetRight, float offsetBottom) {
        // Right and bottom are given as margins from the view edges. For example, width 500 with
        // offsetRight 20 puts the content right edge at 480.
        mContentRect.set(offsetLeft, offsetTop, mChartWidth - offsetRight, mChartHeight - offsetBottom);
    }

    public float offsetLeft() {
        return mContentRect.left;
    }

    public float offsetRight() {
        return mChartWidth - mContentRect.right;
    }

    public float offsetTop() {
        return mContentRect.top;
    }

    public float offsetBottom() {
        return mChartHeight - mContentRect.bottom;
    }

    /**
     * Returns the top-edge of the content rect (in pixels).
     */
    public float contentTop() {
        return mContentRect.top;
    }

    /**
     * Returns the left-edge of the content rect (in pixels).
     */
    public float contentLeft() {
        return mContentRect.left;
    }

    /**
     * Returns the right-edge of the content rect (in pixels).
     */
    public float contentRight() {
        return mContentRect.right;
    }

    /**
     * Returns the bottom-edge of the content rect (in pixels).
     */
    public float contentBottom() {
        return mContentRect.bottom;
    }

    public float contentWidth() {
        return mContentRect.width();
    }

    public float contentHeight() {
        return mContentRect.height();
    }

    public RectF getContentRect() {
        return mContentRect;
    }

    public MPPointF getContentCenter() {
        return MPPointF.getInstance(mContentRect.centerX(), mContentRect.centerY());
    }

    /**
     * Returns the height of the chart in pixels.
     */
    public float getChartHeight() {
        return mChartHeight;
    }

    /**
     * Returns the width of the chart in pixels.
     */
    public float getChartWidth() {
        return mChartWidth;
    }

    /**
     * Returns the smaller side length.
     *
     * Ex. if the width is greater than the height, the height value will be
     * returned, and vice versa.
     */
    public float getSmallestContentExtension() {

        // This measures the content rect, not the view. When the sides are equal, the width is
        // returned.
        if (mContentRect.width() > mContentRect.height())
            return mContentRect.height();
        else
            return mContentRect.width();
    }


    public void zoom(float scaleX, float scaleY, float x, float y, Matrix outputMatrix) {
        outputMatrix.reset();
        outputMatrix.set(mMatrixTouch);
        // The copy of the touch matrix is scaled about the pivot (x, y). The touch matrix mMatrixTouch is
        // left unchanged, and the result is not clamped to the scale limits.
        outputMatrix.postScale(scaleX, scaleY, x, y);
    }

    public void centerViewPort(float[] pts, View v) {
        Matrix tempMatrix = this.mCenterViewPortMatrixBuffer;

        tempMatrix.reset();
        tempMatrix.set(mMatrixTouch);

        // These are the distances from the content's left/top to the point. For example, pts (150,
        // 90) with offsets 30 and 10 shifts the matrix by (-120, -80), so the point moves to the
        // content's top-left corner.
        float dX = pts[0] - offsetLeft();
        float dY = pts[1] - offsetTop();

        tempMatrix.postTranslate(-dX, -dY);

        refresh(tempMatrix, v, true);
    }

    public Matrix refresh(Matrix newMatrix, View v, boolean invalidate) {

        // store the matrix
        mMatrixTouch.set(newMatrix);

        // make sure scale and translation are within their bounds
        limitTransAndScale(mMatrixTouch, mContentRect);

        if (invalidate)
            v.invalidate();

        // The clamped values are written back, so the caller's matrix matches the stored one. The
        // same instance is returned.
        newMatrix.set(mMatrixTouch);

        return newMatrix;
    }

    /**
     * Limits the scale and translation values of the given matrix to the
     * allowed bounds.
     */
    public void limitTransAndScale(Matrix matrix, RectF contentRect) {
        // This works through the shared buffer matrixBuffer and stores the clamped values in
        // mScaleX, mScaleY, mTransX and mTransY as a side effect.
        matrix.getValues(matrixBuffer);
        float curTransX = matrixBuffer[Matrix.MTRANS_X];
        float curScaleX = matrixBuffer[Matrix.MSCALE_X];
        float curTransY = matrixBuffer[Matrix.MTRANS_Y];
        float curScaleY = matrixBuffer[Matrix.MSCALE_Y];

        // Each scale is held within [minimum, maximum]. If the minimum exceeds the maximum, the
        // maximum wins.
        mScaleX = Math.min(Math.max(mMinScaleX, curScaleX), mMaxScaleX);
        mScaleY = Math.min(Math.max(mMinScaleY, curScaleY), mMaxScaleY);

        float width = 0f;
        float height = 0f;
        // With a null rect the size counts as 0, so the translation may only move within the drag
        // offsets.
        if (contentRect != null) {
            width = contentRect.width();
            height = contentRect.height();
        }

        // For example, width 400 at x scale 2 gives -400, so the x translation stays within [-400
        // - mTransOffsetX, mTransOffsetX].
        float maxTransX = -width * (mScaleX - 1f);
        mTransX = Math.min(Math.max(curTransX, maxTransX - mTransOffsetX), mTransOffsetX);

        // For example, height 300 at y scale 2 gives 300, so the y translation stays within
        // [-mTransOffsetY, 300 + mTransOffsetY].
        float maxTransY = height * (mScaleY - 1f);
        mTransY = Math.max(Math.min(curTransY, maxTransY + mTransOffsetY), -mTransOffsetY);

        matrixBuffer[Matrix.MTRANS_X] = mTransX;
        matrixBuffer[Matrix.MSCALE_X] = mScaleX;
        matrixBuffer[Matrix.MTRANS_Y] = mTransY;
        matrixBuffer[Matrix.MSCALE_Y] = mScaleY;

        matrix.setValues(matrixBuffer);
    }

    public void setMinimumScaleX(float xScale) {
        // A minimum below 1 is raised to 1. The current matrix is clamped again at once.
        if (xScale < 1f)
            xScale = 1f;
        this.mMinScaleX = xScale;

        limitTransAndScale(mMatrixTouch, mContentRect);
    }

    public void setMaximumScaleX(float xScale) {
        // A maximum of 0 means there is no upper limit.
        if (xScale == 0f)
            xScale = Float.MAX_VALUE;
        this.mMaxScaleX = xScale;

        limitTransAndScale(mMatrixTouch, mContentRect);
    }

    public void setMinimumScaleY(float yScale) {
        if (yScale < 1f)
            yScale = 1f;

        this.mMinScaleY = yScale;

        limitTransAndScale(mMatrixTouch, mContentRect);
    }

    public void setMaximumScaleY(float yScale) {
        if (yScale == 0f)
            yScale = Float.MAX_VALUE;
        this.mMaxScaleY = yScale;

        limitTransAndScale(mMatrixTouch, mContentRect);
    }

    public Matrix getMatrixTouch() {
        return mMatrixTouch;
    }

    /**
     * Returns true if the x-value is within the bounds of the content
     * rectangle, false if not.
     */
    public boolean isInBoundsX(float x) {
        if (isInBoundsLeft(x) && isInBoundsRight(x))
            return true;
        else
            return false;
    }

    /**
     * Returns true if the y-value is within the bounds of the content
     * rectangle, false if not.
     */
    public boolean isInBoundsY(float y) {
        if (isInBoundsTop(y) && isInBoundsBottom(y))
            return true;
        else
            return false;
    }

    /**
     * Returns true if the x and y values are within the content rectangle, false if not.
     */
    public boolean isInBounds(float x, float y) {

        if (isInBoundsX(x) && isInBoundsY(y))
            return true;
        else
            return false;
    }

    /**
     * Returns true if the given x-value is within the left bound of the
     * content rectangle, false if not.
     */
    public boolean isInBoundsLeft(float x) {
        // The left edge allows 1 pixel of tolerance.
        return mContentRect.left <= x + 1 ? true : false;
    }

    /**
     * Returns true if the given x-value is within the right bound of the
     * content rectangle, false if not.
     */
    public boolean isInBoundsRight(float x) {
        // The value is truncated toward zero to two decimals before the check, and 1 pixel of
        // tolerance is allowed. For example, 480.996 becomes 480.99, which passes for right 480.
        x = (int) (x * 100f) / 100f;
        return mContentRect.right >= x - 1 ? true : false;
    }

    /**
     * Returns true if the given y-value is within the top bound of the
     * content rectangle, false if not.
     */
    public boolean isInBoundsTop(float y) {
        // The top edge has no tolerance.
        return mContentRect.top <= y ? true : false;
    }

    /**
     * Returns true if the given y-value is within the bottom bound of the
     * content rectangle, false if not.
     */
    public boolean isInBoundsBottom(float y) {
        // The value is truncated to two decimals, so 300.004 becomes 300.0 and passes for bottom
        // 300.
        y = (int) (y * 100f) / 100f;
        return mContentRect.bottom >= y ? true : false;
    }

    public float getScaleX() {
        return mScaleX;
    }

    public float getScaleY() {
        return mScaleY;
    }

    /**
     * Returns true if the current scale factors of both axes are at their
     * minimum and that minimum is 1 (not scaled in).
     */
    public boolean isFullyZoomedOut() {
        return isFullyZoomedOutX() && isFullyZoomedOutY();
    }

    public boolean isFullyZoomedOutY() {
        // This is true only if the current y scale is not above its minimum and that minimum is
        // not above 1.
        return !(mScaleY > mMinScaleY || mMinScaleY > 1f);
    }

    public boolean isFullyZoomedOutX() {
        return !(mScaleX > mMinScaleX || mMinScaleX > 1f);
    }

    public void setDragOffsetX(float offset) {
        mTransOffsetX = Utils.convertDpToPixel(offset);
    }

    public void setDragOffsetY(float offset) {
        mTransOffsetY = Utils.convertDpToPixel(offset);
    }

    public boolean hasNoDragOffset() {
        // This is true when no drag is allowed beyond the content edges on either axis.
        return mTransOffsetX <= 0 && mTransOffsetY <= 0 ? true : false;
    }

    public boolean canZoomOutMoreX() {
        // These compare the current scale with its limits: canZoomOutMoreX() and canZoomOutMoreY()
        // tell whether zooming out is still possible, and canZoomInMoreX() and canZoomInMoreY()
        // tell whether zooming in is.
        return mScaleX > mMinScaleX;
    }

    public boolean canZoomInMoreX() {
        return mScaleX < mMaxScaleX;
    }

    public boolean canZoomOutMoreY() {
        return mScaleY > mMinScaleY;
    }

    public boolean canZoomInMoreY() {
        return mScaleY < mMaxScaleY; }
}
