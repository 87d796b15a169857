/*
 * Keeps one shared Toast, created by initToast, and reuses it for every message. showToast drops
 * empty text, runs cancelToast, then sets the new text and passes the toast to VdsAgent.showToast.
 * Any exception is caught and its stack trace printed.
 */
package com.teldavan.library.dialog;

import android.app.Activity;
import android.widget.Toast;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.growingio.android.sdk.agent.VdsAgent;
import com.teldavan.library.chart.AppEnv;
import com.teldavan.library.util.CommonUtil;

public class ToastHelper {
    /**
     * Created once and kept for the process. initToast must run before showToast; otherwise the
     * null toast throws inside showToast's try block and nothing is shown.
     */
    private static Toast toast;

    public static void initToast(Activity context) {
        try {
            if (null == toast) {
                // Later calls keep the first toast, even when they pass another activity.
                toast = Toast.makeText(context, "", Toast.LENGTH_SHORT);
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }


    public static void showToast(String text) {
        if (CommonUtil.isEmptyString(text)) {
            return;
        }
        try {
            cancelToast();
            toast.setText(text);
            VdsAgent.showToast(toast);

        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }

    }

    // Cancels the shown toast unless the stored SDK version is 14 or above
    private static void cancelToast() {
        try {
            if (AppEnv.sdkVersion != null) {
                try {
                    if (Integer.valueOf(AppEnv.sdkVersion.trim()) < 14) {
                        toast.cancel();
                    }
                } catch (Exception e) {
                    // A version string that does not parse as an integer is treated like an old
                    // version, so the toast is cancelled.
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
