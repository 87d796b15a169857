package com.priroren.stock.tool;

import android.os.Build;

import java.lang.reflect.Method;

/**
 * Whether the device has Meizu's SmartBar, which Meizu's system tells through Build.hasSmartBar().
 */
public class SmartBarUtils {

    public static boolean hasSmartBar() {
        try {
            Method method = Build.class.getMethod("hasSmartBar");
            return (Boolean) method.invoke(null);
        } catch (Exception e) {
            return false;
        }
    }
}
