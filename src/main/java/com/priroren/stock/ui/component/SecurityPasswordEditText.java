/*
 * Builds a six-digit PIN entry from a transparent EditText that fills the frame and a row of six
 * boxes laid over it. Typing goes only into the EditText, which is capped at six characters. Its
 * TextWatcher passes each new text to onInput, which redraws the boxes and uses the complete flag
 * to call the listener. A tap on the row focuses the EditText and opens the soft keyboard.
 */
package com.priroren.stock.ui.component;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Six-digit password field: one box per digit, each showing a dot once typed. The digits go into
 * a hidden EditText; the listener hears when all six are in, and when one is taken away again.
 */
public class SecurityPasswordEditText extends FrameLayout {

    public interface PasswordCompleteListener {
        void onPasswordComplete(String password);

        void onPasswordIncomplete();
    }

    private static final int LENGTH = 6;

    /** Takes the typed digits; focus it to type. */
    public final EditText editText;
    private final TextView[] boxes = new TextView[LENGTH];
    private PasswordCompleteListener listener;
    /**
     * True from the moment six digits are in until the text gets shorter, so onPasswordIncomplete
     * fires once per drop below six and not on every shorter text.
     */
    private boolean complete = false;

    public SecurityPasswordEditText(Context context) {
        this(context, null);
    }

    public SecurityPasswordEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        editText = new EditText(context);
        editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        // The filter caps the text at LENGTH, so onInput never sees more than six characters.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(LENGTH)});
        editText.setCursorVisible(false);
        editText.setBackgroundColor(0);
        // Transparent text and background hide the typed digits, so only the boxes show input.
        editText.setTextColor(0);
        addView(editText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 44, getResources().getDisplayMetrics());
        for (int i = 0; i < LENGTH; i++) {
            TextView box = new TextView(context);
            box.setGravity(Gravity.CENTER);
            box.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
            box.setTextColor(0xff333333);
            box.setBackgroundColor(0xfff4f5f6);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, size, 1);
            // The margin is size / 22 on each side; for example, 88 px boxes get 4 px.
            lp.leftMargin = lp.rightMargin = size / 22;
            row.addView(box, lp);
            boxes[i] = box;
        }
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // The row is added after the EditText and sits above it, so this click handler is what
        // brings up the keyboard.
        row.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showKeyboard();
            }
        });
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                onInput(s.toString());
            }
        });
    }

    public void setSecurityEditCompleListener(PasswordCompleteListener listener) {
        this.listener = listener;
    }

    private void onInput(String text) {
        for (int i = 0; i < LENGTH; i++) {
            // Box i shows a dot exactly when the text has more than i characters; for example,
            // three digits fill boxes 0 to 2.
            boxes[i].setText(i < text.length() ? "●" : "");
        }
        if (text.length() == LENGTH) {
            complete = true;
            if (listener != null) {
                listener.onPasswordComplete(text);
            }
        } else if (complete) {
            complete = false;
            if (listener != null) {
                listener.onPasswordIncomplete();
            }
        }
    }

    /** Empties the field. */
    public void clear() {
        // This runs the TextWatcher, so a completed field also reports onPasswordIncomplete.
        editText.setText("");
    }

    /** Focuses the field and opens the soft keyboard. */
    public void showKeyboard() {
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        }
    }
}
