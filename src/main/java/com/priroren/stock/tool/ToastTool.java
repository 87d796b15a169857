/*
 * Shows messages through one shared Toast that initToast creates once, with each later message
 * reusing it with new text. initToast must run before showToast or cancelToast. showToast catches
 * the exception when the toast is missing, while cancelToast needs the toast to exist.
 */
package com.priroren.stock.tool;

import android.app.Activity;
import android.widget.Toast;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.growingio.android.sdk.agent.VdsAgent;
import com.priroren.stock.data.helper.DeviceInfo;

public class ToastTool {
    private static Toast toast;

    /**
     * 初始化 Toast
     *
     * @param context
     *            上下文
     */
    public static void initToast(Activity context) {
        try {
            if (toast == null) {
                // Created once with empty text; the Toast keeps the application context of the
                // first context passed in.
                toast = Toast.makeText(context.getApplicationContext(), "", Toast.LENGTH_SHORT);
            }

        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }

    }

    /**
     * 显示 Toast
     * <p>
     * 使用方法:
     * <p>
     * 初始化: ToastTool.initToast(context)
     *
     * @param toastText
     *            显示的文本
     */
    public static void showToast(String toastText) {

        // Empty text shows nothing and leaves any current toast alone.
        if (StringUtils.isEmpty(toastText))
            return;

        try {
            toastCancel();

            // The same Toast object is reused, with only its text replaced, and handed to
            // VdsAgent.showToast.
            toast.setText(toastText);
            VdsAgent.showToast(toast);

        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }

    }

    /**
     * 取消toast
     */
    public static void cancelToast() {
        toast.cancel();
    }

    /**
     * SDK 版本未知、无法解析或低于 14 时，先取消当前 Toast
     */
    private static void toastCancel() {
        // The toast is cancelled before reuse only when the SDK version is missing, not an
        // integer, or below 14; on 14 and above it is reused without cancelling.
        try {
            if (DeviceInfo.sdkVersion != null) {
                try {
                    if (Integer.valueOf(DeviceInfo.sdkVersion.trim()).intValue() < 14) {
                        toast.cancel();
                    }
                } catch (Exception e) {
                    toast.cancel();
                }
            } else {
                toast.cancel();
            }

        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }
}
