/*
 * Static helpers for the soft keyboard. They hide it for a focused view's window, force it to show
 * for a view, and change an activity window's soft input mode only when the mode differs.
 */
package com.priroren.stock.util;

import android.app.Activity;
import android.content.Context;
import android.os.IBinder;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

// CHECKSTYLE:OFF

public class KeyboardUtil
{

  private static boolean keyboardEnabled;
  /**
   * Read from ScreenUtil once, when this class loads, so it stays 0 if ScreenUtil.init had not run
   * by then.
   */
  private static int      screenWidth        = ScreenUtil.getCachedWidth();
  public static void setKeyboardEnabled(boolean enabled)
  {
    keyboardEnabled = enabled;
  }
  public static void hideKeyboard(View focusedView)
  {
    // A null view, or one with no window token because it is not attached, is ignored.
    if (focusedView != null)
    {
      IBinder binder = focusedView.getWindowToken();
      if (binder != null)
      {
        InputMethodManager imm = (InputMethodManager) focusedView.getContext()
                                                                 .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(binder, 0);
      }
    }
  }

  public static void showKeyboard(View view)
  {
    InputMethodManager imm = (InputMethodManager) view.getContext()
                                                      .getSystemService(Context.INPUT_METHOD_SERVICE);
    imm.showSoftInput(view, InputMethodManager.SHOW_FORCED);
    imm.toggleSoftInput(InputMethodManager.SHOW_FORCED,
                        InputMethodManager.HIDE_IMPLICIT_ONLY);
  }
  /**
   * 设置输入状态
   * 
   * @param mode android.view.WindowManager.LayoutParams.SOFT_INPUT_*
   */
  public static void setSoftInputMode(Activity activity, int mode)
  {
    // Finishing activities are left alone.
    if (!activity.isFinishing())
      {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        // The attributes are written back only on a change, so an unchanged mode triggers no
        // window update.
        if (lp.softInputMode != mode)
          {
            lp.softInputMode = mode;
            activity.getWindow().setAttributes(lp);
          }
      }
  }
 
}
