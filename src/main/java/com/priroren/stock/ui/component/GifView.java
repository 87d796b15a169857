/*
 * Decodes a raw resource with android.graphics.Movie. When the resource animates, the view
 * measures and draws the movie itself and redraws on every animation frame while visible;
 * otherwise it hands the resource to ImageView. Whether movie is set decides which path onMeasure
 * and onDraw take.
 */
package com.priroren.stock.ui.component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.io.InputStream;

/**
 * Plays an animated GIF resource in a loop; a resource that is no GIF is shown as a still image.
 */
public class GifView extends ImageView {

    private Movie movie;
    private long movieStart;

    public GifView(Context context) {
        super(context);
    }

    public GifView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMovieResource(int resId) {
        movie = null;
        try {
            InputStream stream = getResources().openRawResource(resId);
            Movie decoded = Movie.decodeStream(stream);
            stream.close();
            // A zero duration is kept out because onDraw takes the elapsed time modulo the
            // duration. Such a resource, like one that fails to decode, falls back to
            // setImageResource.
            if (decoded != null && decoded.duration() > 0) {
                movie = decoded;
            }
        } catch (Exception e) {
            movie = null;
        }
        if (movie == null) {
            setImageResource(resId);
        } else {
            setImageDrawable(null);
            setLayerType(LAYER_TYPE_SOFTWARE, null);
            // Resetting the start makes the next frame drawn time zero, so a new resource plays
            // from its beginning; requestLayout lets onMeasure pick up the movie's size.
            movieStart = 0;
            requestLayout();
        }
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (movie == null) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            // A 200 x 100 movie under wrap_content measures 200 x 100, within the parent's limits.
            setMeasuredDimension(resolveSize(movie.width(), widthMeasureSpec), resolveSize(movie.height(), heightMeasureSpec));
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (movie == null) {
            super.onDraw(canvas);
            return;
        }
        long now = SystemClock.uptimeMillis();
        if (movieStart == 0) {
            movieStart = now;
        }
        // With a 1000 ms loop, 2500 ms after the first frame the time is 500.
        movie.setTime((int) ((now - movieStart) % movie.duration()));
        // Fits the movie evenly into the view from the top-left corner: a 200 x 100 movie in a 400
        // x 400 view gets min(2, 4) = 2 and covers 400 x 200.
        float scale = Math.min(getWidth() / (float) movie.width(), getHeight() / (float) movie.height());
        int save = canvas.save();
        canvas.scale(scale, scale);
        movie.draw(canvas, 0, 0);
        canvas.restoreToCount(save);
        // Each frame asks for the next one; once the view is not visible the loop stops until
        // something else invalidates it.
        if (getVisibility() == VISIBLE) {
            postInvalidateOnAnimation();
        }
    }
}
