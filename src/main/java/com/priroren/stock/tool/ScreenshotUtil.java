package com.priroren.stock.tool;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;

import java.io.ByteArrayOutputStream;

/**
 * Screenshots for sharing: a view or a whole screen drawn into a bitmap, pieces stacked, a mark
 * added at the foot and the result shrunk to a size limit.
 */
public class ScreenshotUtil {

    private static final int MARK_HEIGHT = 80;

    /**
     * The view drawn at its full content size (a scroll view's whole child, not only the visible
     * part) on white; null when the view has no size yet.
     */
    public static Bitmap captureView(View view) {
        int width = view.getWidth();
        int height = view.getHeight();
        if (view instanceof ViewGroup && ((ViewGroup) view).getChildCount() == 1
                && view.getClass().getSimpleName().contains("ScrollView")) {
            height = Math.max(height, ((ViewGroup) view).getChildAt(0).getHeight());
        }
        if (width <= 0 || height <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        view.draw(canvas);
        return bitmap;
    }

    /** The activity's whole window as it shows now. */
    public static Bitmap captureActivity(Activity activity) {
        return captureView(activity.getWindow().getDecorView());
    }

    /** top above bottom, as wide as the wider one. */
    public static Bitmap mergeVertical(Bitmap top, Bitmap bottom) {
        Bitmap merged = Bitmap.createBitmap(Math.max(top.getWidth(), bottom.getWidth()),
                top.getHeight() + bottom.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(merged);
        canvas.drawColor(Color.WHITE);
        canvas.drawBitmap(top, 0, 0, null);
        canvas.drawBitmap(bottom, 0, top.getHeight(), null);
        return merged;
    }

    /**
     * The picture with a strip at its foot saying the quotes are for reference; quotes of foreign
     * markets also say they are delayed.
     */
    public static Bitmap addShareMark(Bitmap bitmap, boolean foreignMarket) {
        Bitmap marked = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight() + MARK_HEIGHT,
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(marked);
        canvas.drawColor(Color.WHITE);
        canvas.drawBitmap(bitmap, 0, 0, null);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(0xFF666666);
        paint.setTextSize(MARK_HEIGHT / 3f);
        String mark = foreignMarket ? "行情仅供参考 · 港美股行情延时15分钟" : "行情仅供参考";
        canvas.drawText(mark, (bitmap.getWidth() - paint.measureText(mark)) / 2f,
                bitmap.getHeight() + MARK_HEIGHT * 0.6f, paint);
        return marked;
    }

    /**
     * The picture as a JPEG of at most maxKb kilobytes, lowering the quality step by step (down to
     * 10), decoded back into a bitmap.
     */
    public static Bitmap compressBitmap(Bitmap bitmap, int maxKb) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        while (out.size() / 1024 > maxKb && quality > 10) {
            out.reset();
            quality -= 10;
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        byte[] bytes = out.toByteArray();
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }
}
