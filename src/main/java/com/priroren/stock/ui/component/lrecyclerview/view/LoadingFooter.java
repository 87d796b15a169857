/*
 * Shows the load-more footer of a list as a 40dp row with a small spinner and a text, switched
 * between four states by setState. setState sets the spinner visibility and the text for the
 * state, then either shows the row at full height or hides it and folds its height to zero.
 * Normal, and any call with showView false, take the hidden path. The current state is kept so
 * callers can read it back with getState.
 */
package com.priroren.stock.ui.component.lrecyclerview.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Footer row that shows the load-more state of an LRecyclerView: hidden (Normal), a spinner
 * (Loading), the end of the list (TheEnd) or a network error that can be tapped to retry.
 */
public class LoadingFooter extends LinearLayout {

    public enum State {
        Normal, TheEnd, Loading, NetWorkError
    }

    private State state = State.Normal;
    private final ProgressBar progressBar;
    private final TextView textView;
    /**
     * Full height of the shown row in pixels: 40dp converted for the screen density, e.g. 120 px
     * at a density of 3.
     */
    private final int rowHeight;

    public LoadingFooter(Context context) {
        this(context, null);
    }

    public LoadingFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40,
                getResources().getDisplayMetrics());
        rowHeight = height;
        // Layout params are set here, before the first setState, because setState edits their
        // height and needs them to exist.
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        textView = new TextView(context);
        // Left padding of a quarter row height, 10dp here, keeps the text off the spinner.
        textView.setPadding(height / 4, 0, 0, 0);
        addView(progressBar);
        addView(textView);
        // The footer starts hidden with zero height.
        setState(State.Normal, true);
    }

    public State getState() {
        return state;
    }

    public void setState(State status) {
        setState(status, true);
    }

    public void setState(State status, boolean showView) {
        state = status;
        // Each state sets both the spinner visibility and the text, so nothing from the previous
        // state is left showing.
        switch (status) {
            case Loading:
                progressBar.setVisibility(VISIBLE);
                textView.setText("正在加载...");
                break;
            case TheEnd:
                progressBar.setVisibility(GONE);
                textView.setText("已经到底了");
                break;
            case NetWorkError:
                progressBar.setVisibility(GONE);
                textView.setText("网络不给力，点击重试");
                break;
            default:
                progressBar.setVisibility(GONE);
                textView.setText("");
        }
        // A row of a RecyclerView keeps its size when GONE, so the Normal state folds the height.
        boolean shown = showView && status != State.Normal;
        setVisibility(shown ? VISIBLE : INVISIBLE);
        ViewGroup.LayoutParams lp = getLayoutParams();
        lp.height = shown ? rowHeight : 0;
        setLayoutParams(lp);
    }
}
