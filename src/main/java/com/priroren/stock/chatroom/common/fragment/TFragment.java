package com.priroren.stock.chatroom.common.fragment;

import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;

import com.priroren.stock.util.KeyboardUtil;

/**
 * Base fragment of the chat room screens: view lookup in the fragment's view, a main-thread
 * handler, and the soft keyboard.
 */
public abstract class TFragment extends Fragment {

    private Handler handler;

    public Handler getHandler() {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        return handler;
    }

    protected void postDelayed(Runnable runnable, long delayMillis) {
        getHandler().postDelayed(runnable, delayMillis);
    }

    /**
     * Null while the fragment has no view.
     */
    @SuppressWarnings("unchecked")
    protected <T extends View> T findView(int resId) {
        return getView() != null ? (T) getView().findViewById(resId) : null;
    }

    protected void hideSoftInput(View view) {
        KeyboardUtil.hideKeyboard(view);
    }

    /**
     * Shows the keyboard for the focused view of the activity, or hides it.
     */
    protected void showKeyboard(boolean show) {
        if (getActivity() == null) {
            return;
        }
        View focused = getActivity().getCurrentFocus();
        if (focused == null) {
            return;
        }
        if (show) {
            KeyboardUtil.showKeyboard(focused);
        } else {
            KeyboardUtil.hideKeyboard(focused);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }
}
