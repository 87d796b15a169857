/*
 * Caches display metrics, resources and screen width from a context. init must run before dpToPx,
 * which otherwise dereferences null metrics.
 */
package com.priroren.stock.util;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

// CHECKSTYLE:OFF

/**
 * 屏幕维度相关
 * 
 */
public class ScreenUtil
{

  private static DisplayMetrics metrics;
  private static Resources     resources;
  private static int            cachedWidth;

  public static void init(Context context)
  {
    metrics = context.getResources().getDisplayMetrics();
    resources = context.getResources();
    cachedWidth = metrics.widthPixels;
  }

  public static int getCachedWidth()
  {
    return cachedWidth;
  }

  /**
   * 根据dp值计算px值
   */
  public static int dpToPx(int dp)
  {
    // Adding 0.5 before truncating rounds to the nearest pixel: 3 dp at density 1.5 gives 4.5 +
    // 0.5 = 5.0, so 5.
    return (int) (dp * metrics.density + 0.5f);
  }

}
