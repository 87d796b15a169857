/*
 * A footer that shows pull-to-load progress. It inflates a small or a regular footer layout and
 * keeps its progress bar and hint text in fields. The base LoadingLayout's state changes then
 * switch those two views on and off. Each state change first hides both views, and each hint
 * method turns on only the views it needs. The constructors look up the views only after the
 * superclass constructor has returned. They then reset the state, and that reset already uses both
 * fields.
 */
package com.priroren.stock.ui.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bramevan.library.widget.pultorefresh.LoadingLayout;
import com.priroren.stock.R;

public class FooterLoadingLayout extends LoadingLayout {

    /**
     * Null until initViews runs; onStateChanged and the show methods use it without a check.
     */
    private ProgressBar progressBar;
    private TextView hintView;

    public FooterLoadingLayout(Context context) {
        super(context);
        initViews(context);
    }

    /** Inflated as the footer of the pull-to-refresh views. */
    public FooterLoadingLayout(Context context, AttributeSet attrs) {
        // attrs is ignored, so a view inflated from XML is built exactly as by the one-argument
        // constructor.
        this(context);
    }

    public FooterLoadingLayout(Context context, boolean isSmall) {
        super(context, isSmall);
        // isSmall is the flag that createView reads to pick the compact layout.
        this.isSmall = isSmall;
        initViews(context);
    }

    private void initViews(Context context) {
        progressBar = (ProgressBar) findViewById(R.id.pull_to_load_footer_progressbar);
        hintView = (TextView) findViewById(R.id.pull_to_load_footer_hint_textview);
        // Called last because the state change goes through onStateChanged, which needs both
        // fields already found.
        this.setState(State.RESET);
    }

    /**
     * Inflates without a parent, so the footer layout's own root layout parameters are not applied
     * here.
     */
    @Override
    protected View createView(Context context, AttributeSet attrs) {
        View view;
        if (isSmall) {
            view = LayoutInflater.from(context).inflate(R.layout.pull_to_load_footer_small, null);
        } else {
            view = LayoutInflater.from(context).inflate(R.layout.pull_to_load_footer, null);
        }
        return view;
    }

    /**
     * The footer has no last-updated text, so the label is dropped.
     */
    @Override
    public void setLastUpdatedLabel(CharSequence label) {}

    @Override
    public int getContentSize() {
        // The content view's real height once it is laid out; before layout it reports 0. When no
        // content view is found, the fallback is 40dp, for example 80 px at density 2.
        View view = findViewById(R.id.pull_to_load_footer_content);
        if (null != view) {
            return view.getHeight();
        }

        return (int) (getResources().getDisplayMetrics().density * 40);
    }

    @Override
    protected void onStateChanged(State curState, State oldState) {
        // Hides both views before the base class handles the new state, so a hint from the old
        // state does not linger.
        progressBar.setVisibility(View.GONE);
        hintView.setVisibility(View.INVISIBLE);
        super.onStateChanged(curState, oldState);
    }

    @Override
    protected void showRefreshingHint() {
        // Changes only the text; visibility stays as onStateChanged left it.
        hintView.setText(R.string.pull_to_refresh_header_hint_loading);
    }

    @Override
    protected void showPullUpHint() {
    	// Visibility must be restored here because onStateChanged made the hint invisible.
    	hintView.setVisibility(VISIBLE);
    	hintView.setText(R.string.pushmsg_center_pull_up_text);
    }

    @Override
    protected void showReleaseHint() {
        hintView.setVisibility(VISIBLE);
        hintView.setText(R.string.pull_to_refresh_header_hint_ready);
    }

    @Override
    protected void showLoading() {
        // Only the loading state shows the progress bar; every other state leaves it GONE.
        progressBar.setVisibility(View.VISIBLE);
        hintView.setVisibility(View.VISIBLE);
        hintView.setText(R.string.pull_to_refresh_header_hint_loading);
    }

    @Override
    protected void showNoMoreData() {
        // The progress bar stays hidden, so only the end-of-list text shows.
        hintView.setVisibility(View.VISIBLE);
        hintView.setText(R.string.pushmsg_center_no_more_msg);
    }
}
