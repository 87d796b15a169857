/*
 * Sets up Glide when it starts. applyOptions chooses the decode format, the memory cache and
 * bitmap pool sizes, and the disk cache. registerComponents routes GlideUrl-to-InputStream loads
 * through an OkHttp client.
 */
package com.bramevan.library.widget.glide;

import android.content.Context;
import android.os.Environment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.bitmap_recycle.LruBitmapPool;
import com.bumptech.glide.load.engine.cache.DiskCache;
import com.bumptech.glide.load.engine.cache.DiskLruCacheFactory;
import com.bumptech.glide.load.engine.cache.DiskLruCacheWrapper;
import com.bumptech.glide.load.engine.cache.ExternalCacheDiskCacheFactory;
import com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory;
import com.bumptech.glide.load.engine.cache.LruResourceCache;
import com.bumptech.glide.load.engine.cache.MemorySizeCalculator;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.module.GlideModule;
import com.bramevan.library.utils.CacheUtils;

import java.io.File;
import java.io.InputStream;

import okhttp3.OkHttpClient;

public class GlideConfiguration implements GlideModule
{
    @Override
    public void applyOptions(Context context, GlideBuilder builder)
    {
        // 调整图片质量
        builder.setDecodeFormat(DecodeFormat.PREFER_ARGB_8888);

        // 内存
        MemorySizeCalculator calculator = new MemorySizeCalculator(context);
        int bitmapPoolSize = calculator.getBitmapPoolSize();
        int memoryCacheSize = calculator.getMemoryCacheSize();
        // The calculator's value is scaled by 1.2 and truncated by the int cast. For example,
        // 20,000,000 bytes becomes 24,000,000.
        builder.setMemoryCache(new LruResourceCache((int) (1.2 * memoryCacheSize)));
        builder.setBitmapPool(new LruBitmapPool((int) (1.2 * memoryCacheSize)));

        // 磁盘缓存（后设置的会覆盖前面的）
        builder.setDiskCache(new InternalCacheDiskCacheFactory(context, 10 * 1024 * 1024));
        builder.setDiskCache(new ExternalCacheDiskCacheFactory(context, 10 * 1024 * 1024));

        String downloadDirectoryPath = Environment.getDownloadCacheDirectory().getPath();
        builder.setDiskCache(new DiskLruCacheFactory(downloadDirectoryPath, bitmapPoolSize));
        // Of the four setDiskCache calls, this factory is the one Glide keeps. Glide calls build
        // when it creates the disk cache, which puts a 10,485,760-byte LRU cache in a "GlideCache"
        // folder under CacheUtils.getCacheDirectory(context).
        builder.setDiskCache(new DiskCache.Factory()
        {
            @Override
            public DiskCache build() {
                File cacheLocation = new File(CacheUtils.getCacheDirectory(context), "GlideCache");
                return DiskLruCacheWrapper.get(cacheLocation, 10 * 1024 * 1024);
            }
        });
    }

    @Override
    public void registerComponents(Context context, Glide registry)
    {
        // The client uses OkHttp's default settings. Registering its loader factory makes Glide
        // fetch GlideUrl models as InputStreams through OkHttp instead of its built-in HTTP
        // loader.
        OkHttpClient okHttpClient = new OkHttpClient();
        registry.register(GlideUrl.class, InputStream.class, new OkHttpUrlLoader.Factory(okHttpClient));
    }
}
