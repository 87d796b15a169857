/*
 * Finds the image cache folder, preferring the disk cache folder of an initialized image loader
 * over the app's standard cache folder. It then sums the folder's file sizes recursively, or
 * deletes everything under it. clearCache judges success by measuring the folder again after
 * deleting.
 */
package com.priroren.stock.image.download;

import android.content.Context;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;
import java.util.Locale;

/**
 * Size and clearing of the disk cache of the downloaded images.
 */
public class ImageCacheUtil {

    private static File cacheDir(Context context) {
        ImageLoader loader = ImageLoader.getInstance();
        if (loader.isInited() && loader.getDiskCache() != null && loader.getDiskCache().getDirectory() != null) {
            return loader.getDiskCache().getDirectory();
        }
        return StorageUtils.getCacheDirectory(context);
    }

    /** The size of the cached images in megabytes, e.g. "12.3 M". */
    public static String getCacheSize(Context context) {
        // Bytes become megabytes with one decimal, and the US locale keeps the decimal point a
        // dot; for example, 12,897,485 bytes gives "12.3 M".
        return String.format(Locale.US, "%.1f M", sizeOf(cacheDir(context)) / 1024f / 1024f);
    }

    /** Deletes the cached images; true when none is left. */
    public static boolean clearCache(Context context) {
        File dir = cacheDir(context);
        if (ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().clearDiskCache();
        }
        // This removes whatever the loader's own clear left behind, but keeps the folder itself.
        deleteContents(dir);
        return sizeOf(dir) == 0;
    }

    private static long sizeOf(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += sizeOf(child);
            }
        }
        return size;
    }

    private static void deleteContents(File dir) {
        // A plain file lists as null, which ends the recursion.
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            deleteContents(child);
            // Children are emptied first, because a folder that still has contents is not deleted.
            child.delete();
        }
    }
}
