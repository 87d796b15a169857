/*
 * Switches between unlimited lines and three lines cut with an ellipsis. The view is its own click
 * listener, and only taps, not setContent, report the new state.
 */
package com.priroren.stock.ui.component;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

/**
 * Text that folds to its first lines and unfolds on a tap; each change is told to the listener.
 */
public class ExpandableTextView extends TextView implements View.OnClickListener {

    public interface ExpandStateListener {
        void onExpandStateChanged(boolean isExpanded);
    }

    private static final int COLLAPSED_LINES = 3;

    /**
     * Starts unfolded, so text set with plain setText shows in full until setContent folds it or
     * the user taps.
     */
    private boolean expanded = true;
    private ExpandStateListener listener;

    public ExpandableTextView(Context context) {
        this(context, null);
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setEllipsize(TextUtils.TruncateAt.END);
        setOnClickListener(this);
    }

    public void setListener(ExpandStateListener listener) {
        this.listener = listener;
    }

    /** Shows the text unfolded or folded. */
    public void setContent(CharSequence text, boolean expanded) {
        setText(text);
        applyState(expanded);
    }

    public boolean isExpanded() {
        return expanded;
    }

    private void applyState(boolean expand) {
        expanded = expand;
        setMaxLines(expand ? Integer.MAX_VALUE : COLLAPSED_LINES);
    }

    @Override
    public void onClick(View v) {
        // The state flips before the listener runs, so the listener gets the new state: a tap on
        // folded text reports true.
        applyState(!expanded);
        if (listener != null) {
            listener.onExpandStateChanged(expanded);
        }
    }
}
