/*
 * Empties the app's cache directory or its shared preferences directory by deleting files, but
 * never directories. Both public methods hand a directory to deleteFilesIn, which goes only one
 * level deep.
 */
package com.priroren.stock.tool;

import android.content.Context;

import java.io.File;

/**
 * 清理缓存
 */
public class CacheCleaner {

    /**
     * 清理应用缓存
     * 
     * @param context
     */
    public static void clearCache(Context context) {
        // 清除缓存文件
        deleteFilesIn(context.getCacheDir());
    
    }
    
    /**
     * 清楚缓存目录下的preference文件
     *
     * @param context
     */
    public static void clearSharedPrefs(Context context) {
        //清除preferences缓存文件
        deleteFilesIn(new File("/data/data/" + context.getPackageName() + "/shared_prefs"));
    }

    /**
     * 删除指定目录下的文件（含一级子目录中的文件）
     * 
     * @param dir
     */
    private static void deleteFilesIn(File dir) {

        // A null, missing or non-directory path is ignored.
        if (null != dir && dir.exists() && dir.isDirectory()) {
            // Files directly inside, and files in immediate subfolders, are deleted. Deeper files
            // and the folders themselves remain, and each delete result is printed to standard
            // output.
            for (File file : dir.listFiles()) {
                // 判断若是文件存在则删除
                if (file.exists() && file.isFile()) {
                    boolean b = file.delete();
                    System.out.println("" + b);
                } else if (file.exists() && file.isDirectory()) {
                    // 循环这个文件夹下面的文件
                    for (File file2 : file.listFiles()) {
                        // 如果为文件则删除文件
                        if (file2.exists() && file2.isFile()) {
                            boolean b = file2.delete();
                            System.out.println("" + b);
                        }
                    }
                }
            }
        }

    }
}
