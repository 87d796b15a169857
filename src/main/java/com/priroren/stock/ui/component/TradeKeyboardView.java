package com.priroren.stock.ui.component;

import android.content.Context;
import android.inputmethodservice.KeyboardView;
import android.util.AttributeSet;

/**
 * The keyboard of the trade input fields: it shows the keyboard that TradeKeyboardEditText
 * binds to it and passes the keys to it.
 */
public class TradeKeyboardView extends KeyboardView {

    public TradeKeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TradeKeyboardView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
