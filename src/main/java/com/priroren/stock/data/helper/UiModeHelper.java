/*
 * Returns the UI mode type from the system resources' configuration with the night bits masked
 * off; for example, uiMode 0x21 gives 1 (UI_MODE_TYPE_NORMAL).
 */
package com.priroren.stock.data.helper;

import android.content.res.Configuration;
import android.content.res.Resources;

/**
 * UI 模式工具类。
 */
public class UiModeHelper {

    /**
     * 获取系统当前 UI 模式类型（uiMode & 0x0F）。
     */
    public static int getSystemUiMode() {
        Configuration config = Resources.getSystem().getConfiguration();
        return config.uiMode & 0x0F;
    }
}
