/*
 * Loads image files into bitmaps using several downsampling or scaling rules, turns bitmaps into
 * JPEG bytes or size-limited JPEG files, resolves file paths from URIs, and styles a stock-name
 * header. The decode methods read the file through BitmapFactory. decodeStreamScaled and
 * decodeFileLimited pass the decoded bitmap to scaleBitmap, which keeps the aspect ratio, and
 * compressImage builds on decodeFileLimited. Most methods catch their read and decode failures and
 * return null. All members are static and share no state.
 */
package com.priroren.stock.tool;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.priroren.stock.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class BitmapUtils {

    /** 根据文件路径获取 Bitmap */
    public static Bitmap decodeFileSampled(String pabsolutePath, int pDisplayWidth) {
        // Decodes in two passes: the first reads only the size, and the second decodes with
        // inSampleSize taken from the longer side divided by the target width. It returns null if
        // the file can't be decoded or memory runs out.
        int disWidth;
        int width;
        int height;
        int scale = 1;
        BitmapFactory.Options o = new BitmapFactory.Options();// 实例化BitmapFactory.Options以获取图片宽度。
        o.inJustDecodeBounds = true;// 让decoder仅解析图片尺寸而不返回图片具体数据
        BitmapFactory.decodeFile(pabsolutePath, o);// decodeFile方法加载图片，只是解析图片尺寸
        if (pDisplayWidth == 0) {
            pDisplayWidth = 100;// 最大长边取100
        }
        disWidth = pDisplayWidth;// 显示宽度
        width = o.outWidth;// 获取图片真实宽度
        height = o.outHeight;

        // Example: a 4000x3000 image with a target of 100 takes the first branch, so scale =
        // 4000/100 = 40, which the decoder may round down to a power of two, here 32. A square
        // image larger than the target takes the third branch, where height equals width. An image
        // no larger than the target keeps scale 1.
        if (width > height && width > disWidth) {
            scale = (int) (o.outWidth / (float) disWidth);
        } else if (width < height && height > disWidth) {
            scale = (int) (o.outHeight / (float) disWidth);
        } else if (width > disWidth) {
            scale = (int) (o.outHeight / (float) disWidth);
        }
        // Only a negative target width can make the quotient zero or below, and it is clamped to
        // 1, meaning no downsampling.
        if (scale <= 0) {
            scale = 1;
        }
        // 如果scale==0或1，返回原始图片。
        o.inSampleSize = scale;// 设置采样率
        o.inJustDecodeBounds = false;// 解析完整的图片数据
        Bitmap b = null;
        try {
            b = BitmapFactory.decodeFile(pabsolutePath, o);
        } catch (OutOfMemoryError e) {

        }

        return b;
    }

    /** 根据文件路径获取bitmap */

    public static Bitmap decodeStreamSampled(String url, int sampleSize) {
        // Decodes with the caller's sample size in the 16-bit RGB_565 format, which drops alpha
        // and halves memory against ARGB_8888. Any exception, such as a missing file, gives null.
        Bitmap bitmap = null;
        BitmapFactory.Options opt = null;
        InputStream is = null;

        try {
            opt = new BitmapFactory.Options();
            opt.inPreferredConfig = Bitmap.Config.RGB_565;
            opt.inPurgeable = true;
            opt.inInputShareable = true;
            opt.inSampleSize = sampleSize;// 采样率
            is = new FileInputStream(url);
            bitmap = BitmapFactory.decodeStream(is, null, opt);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        } finally {
            // The stream is closed whenever it was opened, and a failed close is ignored.
            if (is != null) {
                try {
                    is.close();
                } catch (Exception e1) {

                }
            }
        }
        return bitmap;
    }

    /**
     * Reads only the width first, then picks the sample size. Widths up to 1500 get 2, widths of
     * 3000 or more get about width/1080 rounded up, and the caller's sampleSize is used only in
     * between.
     */
    public static Bitmap decodeFileAutoSampled(String url, int sampleSize) {
        Bitmap bitmap = null;
        BitmapFactory.Options opt = null;
        InputStream is = null;

        try {
            opt = new BitmapFactory.Options();
            opt.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(url, opt);
            int w = opt.outWidth;
            opt.inSampleSize = sampleSize;// 采样率
            if(w<=1500){
                opt.inSampleSize = 2;
            }else if(w>=3000){
                // Rounds up unless the remainder is within 50 px. A width of 4000 gives 3 rest
                // 760, so 4; a width of 3260 gives 3 rest 20, so 3.
                if(w%1080>50){
                    opt.inSampleSize = w/1080 + 1;
                }else {
                    opt.inSampleSize = w/1080;
                }
            }
            // Must be cleared before the real decode, or decodeStream would again fill in only the
            // bounds and return null.
            opt.inJustDecodeBounds = false;
            opt.inPreferredConfig = Bitmap.Config.RGB_565;
            opt.inPurgeable = true;
            opt.inInputShareable = true;

            is = new FileInputStream(url);
            bitmap = BitmapFactory.decodeStream(is, null, opt);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (Exception e1) {

                }
            }
        }
        return bitmap;
    }

    /**
     * Decodes the whole file at full size in RGB_565, then resizes it to outWidth with
     * scaleBitmap. A read failure leaves the source null, which scaleBitmap returns as null, and
     * running out of memory also gives null.
     */
    public static Bitmap decodeStreamScaled(String url, int outWidth) {
        Bitmap bitmapOutput = null;
        try {
            Bitmap bitmapSource = null;
            BitmapFactory.Options opt = null;
            InputStream is = null;
            try {
                opt = new BitmapFactory.Options();
                opt.inPreferredConfig = Bitmap.Config.RGB_565;
                opt.inPurgeable = true;
                opt.inInputShareable = true;
                // 读取文件并将其转换成bitmap
                is = new FileInputStream(url);
                bitmapSource = BitmapFactory.decodeStream(is, null, opt);

            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            } finally {
                try {
                    if (is != null) {
                        is.close();
                    }
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                }
            }
            bitmapOutput = scaleBitmap(bitmapSource, outWidth);
        } catch (OutOfMemoryError e) {

        }
        return bitmapOutput;
    }

    /**
     * Decodes at full size and scales down only images wider than 1080 px, so 2160x1440 becomes
     * 1080x720. Narrower images are returned as decoded, and failure or running out of memory
     * gives null.
     */
    public static Bitmap decodeFileLimited( String path) {
        Bitmap result = null;
        try {
            Bitmap bitmap = null;
            BitmapFactory.Options opt = null;
            InputStream is = null;
            try {
                opt = new BitmapFactory.Options();
                opt.inPreferredConfig = Bitmap.Config.RGB_565;
                opt.inPurgeable = true;
                opt.inInputShareable = true;
                is = new FileInputStream(path);
                bitmap = BitmapFactory.decodeStream(is, null, opt);
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            } finally {
                try {
                    if (is != null) {
                        is.close();
                    }
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                }
            }
            // 宽度超过1080时缩放到1080
            if (bitmap != null) {
                result = bitmap.getWidth() > 1080 ? scaleBitmap(bitmap, 1080) : bitmap;
            }
        } catch (OutOfMemoryError e) {

        }
        return result;
    }

    /**
     * Applies the same factor, dstWidth/width, to both axes, so the aspect ratio is kept and the
     * image can be enlarged as well as shrunk. For example, 2000x1500 to 1080 uses 0.54 and gives
     * 1080x810. Filtering is on; a null source or an exception gives null.
     */
    public static Bitmap scaleBitmap(Bitmap src, int dstWidth) {
        if (src == null) {
            return null;
        }
        try {
            // 获得Bitmap 的高和宽
            int src_w = src.getWidth();
            int src_h = src.getHeight();
            // The float cast is needed because integer division would give 0 for any dstWidth
            // smaller than the source width.
            float scale_w = ((float) dstWidth) / src_w;
            Matrix matrix = new Matrix();
            matrix.postScale(scale_w, scale_w);
            // createBitmap()方法中定义的参数x+width要小于或等于bitmap.getWidth()，y+height要小于或等于bitmap.getHeight()
            return Bitmap.createBitmap(src, 0, 0, src_w, src_h, matrix,true);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        return null;
    }

    /**
     * Encodes at quality 100. A null bitmap raises an exception inside the try, which makes the
     * method return null.
     */
    public static byte[] toJpegBytes(Bitmap bitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
            return baos.toByteArray();
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        } finally {
            try {
                if (baos != null) {
                    baos.close();
                }
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
        return null;
    }

    /**
     * Queries the content resolver and reads the DATA column from a result that has exactly one
     * row. A null uri or any other row count gives null. A null cursor throws
     * IllegalArgumentException, and a missing column throws from getColumnIndexOrThrow. The cursor
     * is closed in finally.
     */
    public static String getFilePathFromUri(Context context, Uri uri) {
        String path = null;
        if (uri != null) {
            ContentResolver cr = context.getContentResolver();
            Cursor cursor = cr.query(uri, null, null, null, null);
            if (cursor == null) {
                throw new IllegalArgumentException("Query on " + uri + " returns null result.");
            }
            try {
                if ((cursor.getCount() != 1) || !cursor.moveToFirst()) {
                } else {
                    path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
                }
            } finally {
                cursor.close();
            }
        }
        return path;
    }


    /** The path of a file:// Uri; null for any other Uri. */
    public static String getFilePath(Uri uri) {
        if (uri != null && ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        return null;
    }

    /** The extension after the file name's last dot, without the dot; "" when there is none. */
    public static String getFileExtension(String path) {
        if (path == null) {
            return "";
        }
        // Only the last path segment is searched, so "dir.v2/readme" gives "".
        String name = new File(path).getName();
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot + 1);
    }

    /** compressImage with a limit of 512 KB. */
    public static String compressImage(Context context, String path) {
        return compressImage(context, path, 512L);
    }

    /**
     * The image at path, at most 1080 px wide (decodeFileLimited), written as a JPEG of at most
     * maxKb kilobytes (the quality lowered step by step, down to 10) into the app's cache folder.
     * Returns the new file's path, or the original path when the image can't be read or written.
     */
    public static String compressImage(Context context, String path, long maxKb) {
        Bitmap bitmap = decodeFileLimited(path);
        if (bitmap == null) {
            return path;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        // Sizes are compared in whole kilobytes using integer division, so 524,800 bytes counts as
        // 512 and passes a 512 limit. After the quality-10 attempt the loop stops, and that output
        // is kept even if it is still too large.
        while (out.size() / 1024 > maxKb && quality > 10) {
            // Clearing the buffer makes each attempt start empty instead of appending to the
            // previous JPEG.
            out.reset();
            quality -= 10;
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        File file = new File(context.getCacheDir(), "compressed_" + System.currentTimeMillis() + ".jpg");
        try {
            FileOutputStream fileOut = new FileOutputStream(file);
            try {
                out.writeTo(fileOut);
            } finally {
                // Closed in finally so the file handle is released even when writing fails; the
                // IOException still reaches the catch below.
                fileOut.close();
            }
            return file.getAbsolutePath();
        } catch (IOException e) {
            ThrowableExtension.printStackTrace(e);
            return path;
        }
    }

    /**
     * The landscape header's stock name, which opens a list of stocks to switch to: state 0 shows
     * the close arrow and the two divider lines, state 1 the open arrow without them; any other
     * state shows the open arrow without them when there is a list (noList false), and changes
     * nothing when there is none.
     */
    public static void setStockNameStyle(int state, TextView view, View line1, View line2, boolean noList) {
        // Only a null view is checked here, so line1 and line2 must be non-null whenever the call
        // gets past this test.
        if (view == null || (state != 0 && state != 1 && noList)) {
            return;
        }
        Drawable drawable = view.getResources().getDrawable(
                state == 0 ? R.drawable.stock_arrow_close : R.drawable.stock_arrow_open);
        line1.setVisibility(state == 0 ? View.VISIBLE : View.GONE);
        line2.setVisibility(state == 0 ? View.VISIBLE : View.GONE);
        // setCompoundDrawables draws a drawable only if its bounds are set, so they are set to its
        // minimum size first.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        view.setCompoundDrawables(null, null, drawable, null);
    }
}
