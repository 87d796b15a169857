/*
 * Switches status bar icons between dark and light. On API 23 and above, setDarkIcons and
 * setFullScreenDarkIcons set the standard light-status-bar flags. They then try two
 * reflection-based hooks, setMiuiDarkIcons and setMeizuDarkIcons, and ignore the hooks' results.
 * Below API 23 neither public method changes the window.
 */
package com.teldavan.library.util;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.teldavan.library.R;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class StatusBarUtil {

    private static final int fakeStatusBarViewId =  R.id.statusbarutil_fake_status_bar_view;

    private static final int translucentViewId = R.id.statusbarutil_translucent_view;

    /**
     * 设置MIUI的状态栏字体是否为黑色
     *
     * @param window
     * @param darkmode 是否为黑色
     * @return 是否设置成功
     */
    public static boolean setMiuiDarkIcons(Window window, boolean darkmode) {
        boolean result = true;

        if (window != null) {
            // The class is looked up at run time, so where it does not exist Class.forName throws
            // and the method returns false.
            Class clazz = window.getClass();
            try {
                Class layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
                Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
                // EXTRA_FLAG_STATUS_BAR_DARK_MODE is read with getInt, which ignores its argument
                // for a static field.
                int darkModeFlag = field.getInt(layoutParams);

                Method extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);

                if (darkmode) {
                    // The flag is passed as both arguments to set it, and 0 with the flag to clear
                    // it.
                    extraFlagField.invoke(window, darkModeFlag, darkModeFlag);
                } else {
                    extraFlagField.invoke(window, 0, darkModeFlag);
                }
            } catch (Exception e) {
                result = false;
            }
        } else {
            result = false;
        }
        return result;
    }

    public static void setDarkIcons(Activity act, boolean bDark) {
        Window window = act.getWindow();

        // Below API 23 nothing changes, including the two hooks.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (bDark) {
                // The light status bar flag takes effect only when the window draws its own bar
                // background and the status bar is not translucent, so both window flags are set
                // first.
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                // setSystemUiVisibility replaces every system UI flag, so any visibility flags set
                // earlier are cleared.
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

                setMiuiDarkIcons(act.getWindow(), true);
                setMeizuDarkIcons(act.getWindow(), true);
            } else {
                // The light branch turns translucency back on. setFullScreenDarkIcons leaves this
                // flag alone.
                window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
                setMiuiDarkIcons(act.getWindow(), false);
                setMeizuDarkIcons(act.getWindow(), false);
            }
        }
    }

    public static void setFullScreenDarkIcons(Activity act, boolean bDark){
        if(bDark){
            Window window = act.getWindow();

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

                setMiuiDarkIcons(act.getWindow(), true);
                setMeizuDarkIcons(act.getWindow(), true);
            }
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // Only the visibility flags are reset here; the window flags set by the dark
                // branch remain.
                act.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
                setMiuiDarkIcons(act.getWindow(), false);
                setMeizuDarkIcons(act.getWindow(), false);
            }
        }
    }

    /**
     * 设置魅族系统的状态栏字体是否为深色
     *
     * @param window
     * @param darkFlag 是否为深色
     * @return 是否设置成功
     */
    private static boolean setMeizuDarkIcons(Window window, boolean darkFlag) {
        boolean result = true;
        if (window != null) {
            try {
                WindowManager.LayoutParams lp = window.getAttributes();
                // Both fields are private and looked up by name. If either is absent,
                // getDeclaredField throws and false is returned.
                Field darkFlags = WindowManager.LayoutParams.class.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
                Field meizuFlags = WindowManager.LayoutParams.class.getDeclaredField("meizuFlags");
                darkFlags.setAccessible(true);
                meizuFlags.setAccessible(true);
                // The bit comes from a static field, and the current flags come from this window's
                // attributes.
                int bit = darkFlags.getInt(null);
                int value = meizuFlags.getInt(lp);
                if (darkFlag) {
                    value |= bit;
                } else {
                    value &= ~bit;
                }
                meizuFlags.setInt(lp, value);
                // setAttributes pushes the edited LayoutParams back so that the window applies
                // them.
                window.setAttributes(lp);
            } catch (Exception e) {
                result = false;
            }
        } else {
            result = false;
        }
        return result;
    }
}
