package com.priroren.stock.log;

import android.app.Activity;
import android.view.Window;
import android.view.WindowManager;

import com.teldavan.library.util.StatusBarUtil;

/**
 * Status bar and full-screen settings of a screen's window.
 */
public class ActivityUtils {

    /** Dark status bar icons, for a screen with a light top. */
    public static void setStatusBarMode(Activity activity) {
        StatusBarUtil.setDarkIcons(activity, true);
    }

    /** The content reaches under a translucent status bar. */
    public static void setTranslucentStatus(Activity activity) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    }

    /** Hides the status bar while fullScreen, shows it again after. */
    public static void setFullScreen(Window window, boolean fullScreen) {
        if (fullScreen) {
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }
}
