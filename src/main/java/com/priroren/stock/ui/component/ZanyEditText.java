/*
 * EditText whose input connection turns a one-character backspace from the input method into DEL
 * key-down and key-up events, so the key path sees these deletes even when they arrive as text
 * edits.
 */
package com.priroren.stock.ui.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.widget.EditText;

/**
 * Description: 如果输入框为空,时点击删除键,KeyEvent.KEYCODE_DEL 是监听不到的,只能使用自定义的InputConnectionWrapper
 */
public class ZanyEditText extends EditText {

    public ZanyEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public ZanyEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ZanyEditText(Context context) {
        super(context);
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        InputConnection connection = super.onCreateInputConnection(outAttrs);
        // Every connection the editor hands out is wrapped; mutable true lets the wrapper's target
        // be replaced later.
        return new DelKeyInputConnection(connection, true);
    }

    /**
     * Wraps the editor's own connection and passes every call straight through except
     * deleteSurroundingText.
     */
    private class DelKeyInputConnection extends InputConnectionWrapper {

        public DelKeyInputConnection(InputConnection target, boolean mutable) {
            super(target, mutable);
        }

        @Override
        public boolean deleteSurroundingText(int beforeLength, int afterLength) {
            boolean flag = false;
            // A single-character backspace from the IME is turned into a DEL down/up pair, which
            // the editor handles as a normal key delete.
            if (beforeLength == 1 && afterLength == 0) {
                // 删除一个字符时改为发送删除键事件
                flag =  sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL)) && sendKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL));
            } else {
                // Any other delete, including multi-character deletes or text after the cursor,
                // goes to the wrapped connection unchanged.
                flag =  super.deleteSurroundingText(beforeLength, afterLength);
            }
            // For a one-character delete this is true only when both key sends returned true; the
            // key-up is not sent if the key-down returned false.
            return flag;
        }
    }

    private OnDelKeyEventListener delKeyListener;

    public interface OnDelKeyEventListener {
    }

    public void setDelKeyEventListener(final OnDelKeyEventListener listener){
        this.delKeyListener = listener;
    }
}
