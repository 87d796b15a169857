/*
 * An abstract ImageView that draws its drawable clipped to a mask that the subclass supplies
 * through getBitmap. onDraw renders the drawable into an offscreen ARGB bitmap the size of the
 * view, draws the mask over it with DST_IN so each pixel keeps only as much alpha as the mask has
 * there, caches the result through a weak reference and draws it onto a saved layer. invalidate
 * drops that cache and recycles the mask, so the next draw rebuilds both. In the layout editor the
 * plain ImageView drawing is used.
 */
package com.priroren.stock.ui.component;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Xfermode;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;

import java.lang.ref.WeakReference;

public abstract class BaseImageView extends ImageView
{
    /**
     * DST_IN keeps the drawn image and scales its alpha by the mask's alpha.
     */
    private static final Xfermode maskXfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);

    protected Context context;

    private static final String logTag = BaseImageView.class.getSimpleName();

    private Paint paint;

    /**
     * Weak, so the composed bitmap can be reclaimed; onDraw rebuilds it when get returns null or
     * the bitmap is recycled.
     */
    private WeakReference<Bitmap> cachedBitmap;

    private Bitmap maskBitmap;

    public BaseImageView(Context context)
    {
        super(context);
        init(context);
    }

    public BaseImageView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init(context);
    }

    public BaseImageView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        init(context);
    }

    public abstract Bitmap getBitmap();

    private void init(Context context)
    {
        this.context = context;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    @Override
    public void invalidate()
    {
        cachedBitmap = null;
        if (maskBitmap != null)
        {
            // The field keeps the recycled mask; onDraw's isRecycled check then asks getBitmap for
            // a new one.
            maskBitmap.recycle();
        }
        super.invalidate();
    }

    @SuppressLint("DrawAllocation")
    @Override
    protected void onDraw(Canvas canvas)
    {
        if (!isInEditMode())
        {
            // Drawing into a separate layer lets the masked bitmap blend with what is behind the
            // view; restoreToCount in finally balances the save even when drawing throws.
            int sc = canvas.saveLayer(0, 0, getWidth(), getHeight(), null, Canvas.MATRIX_SAVE_FLAG | Canvas.CLIP_SAVE_FLAG | Canvas.HAS_ALPHA_LAYER_SAVE_FLAG
                    | Canvas.FULL_COLOR_LAYER_SAVE_FLAG | Canvas.CLIP_TO_LAYER_SAVE_FLAG);
            try
            {
                Bitmap bitmap = cachedBitmap != null ? cachedBitmap.get() : null;
                if (bitmap == null || bitmap.isRecycled())
                {
                    Drawable drawable = getDrawable();
                    if (drawable != null)
                    {
                        // The mask is later drawn at 0,0 without scaling, so only its part inside
                        // this width and height takes effect.
                        bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
                        Canvas canvas2 = new Canvas(bitmap);
                        drawable.setBounds(0, 0, getWidth(), getHeight());
                        drawable.draw(canvas2);

                        if (maskBitmap == null || maskBitmap.isRecycled())
                        {
                            maskBitmap = getBitmap();
                        }

                        // reset clears the xfermode and flags from the previous draw before the
                        // mask pass.
                        paint.reset();
                        paint.setFilterBitmap(false);
                        paint.setXfermode(maskXfermode);
                        canvas2.drawBitmap(maskBitmap, 0, 0, paint);

                        cachedBitmap = new WeakReference<Bitmap>(bitmap);
                    }
                }
                if (bitmap != null)
                {
                    // The final draw uses normal blending, not the mask mode.
                    paint.setXfermode(null);
                    canvas.drawBitmap(bitmap, 0, 0, paint);
                }
            } catch (Exception e)
            {
                // Exceptions are logged with the view id instead of propagating; System.gc only
                // requests a collection.
                System.gc();
                Log.e(logTag, String.format("Failed to draw, Id :: %s. Error occurred :: %s", getId(), e.toString()));
            } finally
            {
                canvas.restoreToCount(sc);
            }
        } else
        {
            super.onDraw(canvas);
        }

    }

}
