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
    protected final Matrix a = new Matrix();

    // this rectangle defines the area in which graph values can be drawn
    protected RectF b = new RectF();

    // width and height of the chart view
    protected float c = 0f;
    protected float d = 0f;

    // minimum and maximum scale on the y-axis
    private float h = 1f, i_2 = Float.MAX_VALUE;
    // minimum and maximum scale on the x-axis
    private float j = 1f, k = Float.MAX_VALUE;

    // current scale on the x- and y-axis
    private float l = 1f, m = 1f;
    // current translation on the x- and y-axis
    private float n = 0f, o = 0f;
    // allowed drag offset beyond the content edges on the x- and y-axis
    private float p = 0f, q = 0f;

    protected float[] e_4 = new float[9];
    /**
     * This scratch matrix is reused by a(float[], View), and each call overwrites its contents.
     */
    protected Matrix f = new Matrix();
    /** buffer for the values of the matrix being constrained */
    protected final float[] g = new float[9];

    /**
     * Sets the width and height of the chart view.
     */
    public void a(float width, float height) {
        // The offsets are read before the size changes because the right and bottom ones come from
        // the old size. For example, with width 500 and content right 480, the right offset is 20,
        // and after a resize to 600 the content right becomes 580.
        final float offsetLeft = b();
        final float offsetTop = d();
        final float offsetRight = c();
        final float offsetBottom = e();

        this.d = height;
        this.c = width;

        a(offsetLeft, offsetTop, offsetRight, offsetBottom);
    }

    /**
     * Returns true if both the width and height values of this handler are
     * greater than 0.
     */
    public boolean a() {
        if (d > 0 && c > 0)
            return true;
        else
            return false;
    }

    public void a(float offsetLeft, float offsetTop, float offsetRight, float offsetBottom) {
        // Right and bottom are given as margins from the view edges. For example, width 500 with
        // offsetRight 20 puts the content right edge at 480.
        b.set(offsetLeft, offsetTop, c - offsetRight, d - offsetBottom);
    }

    public float b() {
        return b.left;
    }

    public float c() {
        return c - b.right;
    }

    public float d() {
        return b.top;
    }

    public float e() {
        return d - b.bottom;
    }

    /**
     * Returns the top-edge of the content rect (in pixels).
     */
    public float f() {
        return b.top;
    }

    /**
     * Returns the left-edge of the content rect (in pixels).
     */
    public float g() {
        return b.left;
    }

    /**
     * Returns the right-edge of the content rect (in pixels).
     */
    public float h() {
        return b.right;
    }

    /**
     * Returns the bottom-edge of the content rect (in pixels).
     */
    public float i() {
        return b.bottom;
    }

    public float j() {
        return b.width();
    }

    public float k() {
        return b.height();
    }

    public RectF l() {
        return b;
    }

    public MPPointF m() {
        return MPPointF.getInstance(b.centerX(), b.centerY());
    }

    /**
     * Returns the height of the chart in pixels.
     */
    public float n() {
        return d;
    }

    /**
     * Returns the width of the chart in pixels.
     */
    public float o() {
        return c;
    }

    /**
     * Returns the smaller side length.
     *
     * Ex. if the width is greater than the height, the height value will be
     * returned, and vice versa.
     */
    public float p() {

        // This measures the content rect, not the view. When the sides are equal, the width is
        // returned.
        if (b.width() > b.height())
            return b.height();
        else
            return b.width();
    }


    public void a(float scaleX, float scaleY, float x, float y, Matrix outputMatrix) {
        outputMatrix.reset();
        outputMatrix.set(a);
        // The copy of the touch matrix is scaled about the pivot (x, y). The touch matrix a is
        // left unchanged, and the result is not clamped to the scale limits.
        outputMatrix.postScale(scaleX, scaleY, x, y);
    }

    public void a(float[] pts, View v) {
        Matrix tempMatrix = this.f;

        tempMatrix.reset();
        tempMatrix.set(a);

        // These are the distances from the content's left/top to the point. For example, pts (150,
        // 90) with offsets 30 and 10 shifts the matrix by (-120, -80), so the point moves to the
        // content's top-left corner.
        float dX = pts[0] - b();
        float dY = pts[1] - d();

        tempMatrix.postTranslate(-dX, -dY);

        a(tempMatrix, v, true);
    }

    public Matrix a(Matrix newMatrix, View v, boolean invalidate) {

        // store the matrix
        a.set(newMatrix);

        // make sure scale and translation are within their bounds
        a(a, b);

        if (invalidate)
            v.invalidate();

        // The clamped values are written back, so the caller's matrix matches the stored one. The
        // same instance is returned.
        newMatrix.set(a);

        return newMatrix;
    }

    /**
     * Limits the scale and translation values of the given matrix to the
     * allowed bounds.
     */
    public void a(Matrix matrix, RectF contentRect) {
        // This works through the shared buffer g and stores the clamped values in l, m, n and o as
        // a side effect.
        matrix.getValues(g);
        float curTransX = g[Matrix.MTRANS_X];
        float curScaleX = g[Matrix.MSCALE_X];
        float curTransY = g[Matrix.MTRANS_Y];
        float curScaleY = g[Matrix.MSCALE_Y];

        // Each scale is held within [minimum, maximum]. If the minimum exceeds the maximum, the
        // maximum wins.
        l = Math.min(Math.max(j, curScaleX), k);
        m = Math.min(Math.max(h, curScaleY), i_2);

        float width = 0f;
        float height = 0f;
        // With a null rect the size counts as 0, so the translation may only move within the drag
        // offsets.
        if (contentRect != null) {
            width = contentRect.width();
            height = contentRect.height();
        }

        // For example, width 400 at x scale 2 gives -400, so the x translation stays within [-400
        // - p, p].
        float maxTransX = -width * (l - 1f);
        n = Math.min(Math.max(curTransX, maxTransX - p), p);

        // For example, height 300 at y scale 2 gives 300, so the y translation stays within [-q,
        // 300 + q].
        float maxTransY = height * (m - 1f);
        o = Math.max(Math.min(curTransY, maxTransY + q), -q);

        g[Matrix.MTRANS_X] = n;
        g[Matrix.MSCALE_X] = l;
        g[Matrix.MTRANS_Y] = o;
        g[Matrix.MSCALE_Y] = m;

        matrix.setValues(g);
    }

    public void a(float xScale) {
        // A minimum below 1 is raised to 1. The current matrix is clamped again at once.
        if (xScale < 1f)
            xScale = 1f;
        this.j = xScale;

        a(a, b);
    }

    public void b(float xScale) {
        // A maximum of 0 means there is no upper limit.
        if (xScale == 0f)
            xScale = Float.MAX_VALUE;
        this.k = xScale;

        a(a, b);
    }

    public void c(float yScale) {
        if (yScale < 1f)
            yScale = 1f;

        this.h = yScale;

        a(a, b);
    }

    public void d(float yScale) {
        if (yScale == 0f)
            yScale = Float.MAX_VALUE;
        this.i_2 = yScale;

        a(a, b);
    }

    public Matrix q() {
        return a;
    }

    /**
     * Returns true if the x-value is within the bounds of the content
     * rectangle, false if not.
     */
    public boolean e(float x) {
        if (g(x) && h(x))
            return true;
        else
            return false;
    }

    /**
     * Returns true if the y-value is within the bounds of the content
     * rectangle, false if not.
     */
    public boolean f(float y) {
        if (i(y) && j(y))
            return true;
        else
            return false;
    }

    /**
     * Returns true if the x and y values are within the content rectangle, false if not.
     */
    public boolean b(float x, float y) {

        if (e(x) && f(y))
            return true;
        else
            return false;
    }

    /**
     * Returns true if the given x-value is within the left bound of the
     * content rectangle, false if not.
     */
    public boolean g(float x) {
        // The left edge allows 1 pixel of tolerance.
        return b.left <= x + 1 ? true : false;
    }

    /**
     * Returns true if the given x-value is within the right bound of the
     * content rectangle, false if not.
     */
    public boolean h(float x) {
        // The value is truncated toward zero to two decimals before the check, and 1 pixel of
        // tolerance is allowed. For example, 480.996 becomes 480.99, which passes for right 480.
        x = (int) (x * 100f) / 100f;
        return b.right >= x - 1 ? true : false;
    }

    /**
     * Returns true if the given y-value is within the top bound of the
     * content rectangle, false if not.
     */
    public boolean i(float y) {
        // The top edge has no tolerance.
        return b.top <= y ? true : false;
    }

    /**
     * Returns true if the given y-value is within the bottom bound of the
     * content rectangle, false if not.
     */
    public boolean j(float y) {
        // The value is truncated to two decimals, so 300.004 becomes 300.0 and passes for bottom
        // 300.
        y = (int) (y * 100f) / 100f;
        return b.bottom >= y ? true : false;
    }

    public float r() {
        return l;
    }

    public float s() {
        return m;
    }

    /**
     * Returns true if the current scale factors of both axes are at their
     * minimum and that minimum is 1 (not scaled in).
     */
    public boolean t() {
        return v() && u();
    }

    public boolean u() {
        // This is true only if the current y scale is not above its minimum and that minimum is
        // not above 1.
        return !(m > h || h > 1f);
    }

    public boolean v() {
        return !(l > j || j > 1f);
    }

    public void k(float offset) {
        p = Utils.convertDpToPixel(offset);
    }

    public void l(float offset) {
        q = Utils.convertDpToPixel(offset);
    }

    public boolean w() {
        // This is true when no drag is allowed beyond the content edges on either axis.
        return p <= 0 && q <= 0 ? true : false;
    }

    public boolean x() {
        // These compare the current scale with its limits: x() and z() tell whether zooming out is
        // still possible, and y() and A() tell whether zooming in is.
        return l > j;
    }

    public boolean y() {
        return l < k;
    }

    public boolean z() {
        return m > h;
    }

    public boolean A() {
        return m < i_2; }
}
