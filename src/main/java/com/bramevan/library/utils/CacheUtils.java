package com.bramevan.library.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * Where the library modules keep their caches (images, HTTP responses).
 */
public class CacheUtils {

    /**
     * The app's external cache directory when external storage is mounted and writable, else its
     * internal cache directory.
     */
    public static File getCacheDirectory(Context context) {
        File dir = null;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            dir = context.getExternalCacheDir();
        }
        if (dir == null) {
            dir = context.getCacheDir();
        }
        return dir;
    }
}
