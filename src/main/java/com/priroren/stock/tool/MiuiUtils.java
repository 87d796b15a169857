package com.priroren.stock.tool;

/**
 * Whether the device runs Xiaomi's MIUI, read from the system's build.prop.
 */
public class MiuiUtils {

    public static boolean isMiui() {
        try {
            BuildPropReader prop = BuildPropReader.create();
            return prop.getProperty("ro.miui.ui.version.code", null) != null
                    || prop.getProperty("ro.miui.ui.version.name", null) != null
                    || prop.getProperty("ro.miui.internal.storage", null) != null;
        } catch (Exception e) {
            return false;
        }
    }
}
