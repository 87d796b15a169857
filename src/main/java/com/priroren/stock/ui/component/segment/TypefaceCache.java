package com.priroren.stock.ui.component.segment;

import android.content.res.AssetManager;
import android.graphics.Typeface;

import java.util.HashMap;
import java.util.Map;

/**
 * Typefaces read from the app's assets, each loaded once.
 */
public class TypefaceCache {

    private static final TypefaceCache INSTANCE = new TypefaceCache();
    private final Map<String, Typeface> cache = new HashMap<>();

    public static TypefaceCache getInstance() {
        return INSTANCE;
    }

    /** The typeface of the asset file name, e.g. "fonts/x.ttf". */
    public synchronized Typeface getTypeface(String name, AssetManager assets) {
        Typeface typeface = cache.get(name);
        if (typeface == null) {
            typeface = Typeface.createFromAsset(assets, name);
            cache.put(name, typeface);
        }
        return typeface;
    }
}
