/*
 * Shows a custom in-app keyboard view in place of the system soft keyboard. show cancels a queued
 * hideTask, stops the window from resizing, makes the view visible and hides the system keyboard.
 * hide reverses this by removing the view and restoring resize mode. create replaces the static
 * instance each time, and release clears it.
 */
package com.priroren.stock.util;

import android.app.Activity;
import android.view.View;
import android.view.WindowManager;

// CHECKSTYLE:OFF

public class SoftKeyboardPopup
{

  private static SoftKeyboardPopup instance = null;

  private Activity activity;

  private View     view;

  public static SoftKeyboardPopup create(final Activity act, final View keyboardView)
  {
    instance = new SoftKeyboardPopup(act, keyboardView);
    return instance;
  }

  private SoftKeyboardPopup(final Activity act, final View keyboardView)
  {
    activity = act;
    view = keyboardView;
  }

  public void release()
  {
    instance = null;
  }

  public boolean isShowing()
  {
    return view.getVisibility() == View.VISIBLE;
  }

  public void show()
  {
    // Removes hideTask from this view's queue if it was posted, so an earlier delayed hide cannot
    // undo this show.
    view.removeCallbacks(hideTask);
    KeyboardUtil.setSoftInputMode(activity, WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
    view.setVisibility(View.VISIBLE);
    KeyboardUtil.hideKeyboard(activity.getCurrentFocus());
  }

  public void hide()
  {
    // The guard skips resetting the input mode when the view is already gone.
    if (view.getVisibility() != View.GONE)
      {
        view.setVisibility(View.GONE);
        KeyboardUtil.setSoftInputMode(activity, WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
      }
  }

  /**
   * Runnable that calls hide; show removes it from the view's message queue.
   */
  public Runnable hideTask = new Runnable() {

                             @Override
                             public void run()
                             {
                               hide();
                             }
                           };
}
