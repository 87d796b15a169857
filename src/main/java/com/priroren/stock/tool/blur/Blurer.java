/*
 * Blurs a copy of a bitmap in two box-blur passes over int pixel arrays. runPass cuts the rows,
 * then the columns, into bands, sends each band to BlurExecutor's thread pool and waits for all of
 * them. blurLine keeps a running sum per channel along one line.
 */
package com.priroren.stock.tool.blur;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;

/**
 * Blurs a bitmap with a box blur of the given radius, a horizontal then a vertical pass, each pass
 * split into bands that BlurExecutor's threads work on at once.
 */
public class Blurer {

    /**
     * The radius is rounded, so 0.4 gives r = 0 and 1.6 gives r = 2; any r below 1, negatives
     * included, returns the copy unblurred, and the input bitmap is never written.
     */
    public Bitmap blur(Bitmap original, float radius) {
        int r = Math.round(radius);
        Bitmap bitmap = original.copy(Bitmap.Config.ARGB_8888, true);
        if (r < 1) {
            return bitmap;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        int[] buffer = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        // The horizontal pass writes buffer and the vertical pass reads it back into pixels, where
        // the result ends up; runPass returns only after every band is done, so the second pass
        // never reads a half-written buffer.
        runPass(pixels, buffer, width, height, r, true);
        runPass(buffer, pixels, width, height, r, false);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }

    private void runPass(final int[] src, final int[] dst, final int width, final int height,
                         final int r, final boolean horizontal) {
        final int lines = horizontal ? height : width;
        // Integer division makes the bands disjoint and covers every line: 10 lines in 4 bands
        // give [0,2), [2,5), [5,7), [7,10). Each thread writes only its own lines of dst and only
        // reads src.
        int bands = Math.max(1, Math.min(BlurExecutor.cpuCount, lines));
        List<Future<Void>> futures = new ArrayList<Future<Void>>();
        for (int b = 0; b < bands; b++) {
            final int from = lines * b / bands;
            final int to = lines * (b + 1) / bands;
            futures.add(BlurExecutor.threadPool.submit(new Callable<Void>() {
                @Override
                public Void call() {
                    for (int line = from; line < to; line++) {
                        blurLine(src, dst, width, height, r, horizontal, line);
                    }
                    return null;
                }
            }));
        }
        // A failure in any band comes out here, wrapped in an IllegalStateException.
        for (Future<Void> future : futures) {
            try {
                future.get();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Each pixel of the line becomes the mean of the pixels within r of it, edges clamped. */
    private static void blurLine(int[] src, int[] dst, int width, int height, int r,
                                 boolean horizontal, int line) {
        int length = horizontal ? width : height;
        int start = horizontal ? line * width : line;
        int step = horizontal ? 1 : width;
        int window = 2 * r + 1;
        // The first window is centred on pixel 0, with indices before the edge clamped to it; for
        // r = 1 it holds p0 + p0 + p1.
        int a = 0, red = 0, green = 0, blue = 0;
        for (int i = -r; i <= r; i++) {
            int p = src[start + clamp(i, length) * step];
            a += p >>> 24;
            red += (p >> 16) & 0xff;
            green += (p >> 8) & 0xff;
            blue += p & 0xff;
        }
        for (int i = 0; i < length; i++) {
            // Each channel mean is floored. The window then slides one step, dropping the pixel at
            // i - r and adding the one at i + r + 1, both clamped; for r = 1 the sum goes from
            // p0+p0+p1 to p0+p1+p2.
            dst[start + i * step] = ((a / window) << 24) | ((red / window) << 16)
                    | ((green / window) << 8) | (blue / window);
            int out = src[start + clamp(i - r, length) * step];
            int in = src[start + clamp(i + r + 1, length) * step];
            a += (in >>> 24) - (out >>> 24);
            red += ((in >> 16) & 0xff) - ((out >> 16) & 0xff);
            green += ((in >> 8) & 0xff) - ((out >> 8) & 0xff);
            blue += (in & 0xff) - (out & 0xff);
        }
    }

    private static int clamp(int index, int length) {
        return index < 0 ? 0 : (index >= length ? length - 1 : index);
    }
}
