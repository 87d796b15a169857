/*
 * Sets the header's own layout height to control how much of it shows. onMove changes the height
 * by drag deltas, releaseAction either holds it at contentHeight while refreshing or closes it,
 * and refreshComplete closes it. The state goes between NORMAL and RELEASE_TO_REFRESH while
 * dragging, to REFRESHING on a release past contentHeight, and through DONE back to NORMAL on
 * completion. Each setState changes the arrow, spinner and status text together. The listener is
 * told only when the visible height crosses to or from zero.
 */
package com.priroren.stock.ui.component.lrecyclerview.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Pull-down header that LRecyclerView keeps at adapter position 0. Its visible height follows the
 * finger; released past its full height it switches to refreshing until refreshComplete.
 */
public class ArrowRefreshHeader extends LinearLayout {

    /**
     * The states are ordered, and onMove and releaseAction compare them with < and <=, so the
     * order of these values matters.
     */
    public static final int STATE_NORMAL = 0;
    public static final int STATE_RELEASE_TO_REFRESH = 1;
    public static final int STATE_REFRESHING = 2;
    public static final int STATE_DONE = 3;

    /**
     * Told 0 when the header starts to show (a pull or a refresh is under way) and 1 when it has
     * closed again.
     */
    public interface HeaderRefreshStateListener {
        void onHeaderRefresh(int status);
    }

    private final LinearLayout container;
    private final ImageView arrowView;
    private final ProgressBar progressBar;
    private final TextView statusView;
    /**
     * 50dp in pixels, the height of the content row and the pull distance needed to start a
     * refresh.
     */
    private final int contentHeight;
    private int state = STATE_NORMAL;
    private int progressStyle = -1;
    private HeaderRefreshStateListener stateListener;

    public ArrowRefreshHeader(Context context) {
        this(context, null);
    }

    public ArrowRefreshHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        contentHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50,
                getResources().getDisplayMetrics());
        container = new LinearLayout(context);
        container.setOrientation(HORIZONTAL);
        container.setGravity(Gravity.CENTER);
        arrowView = new ImageView(context);
        arrowView.setImageResource(android.R.drawable.arrow_down_float);
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        progressBar.setVisibility(GONE);
        statusView = new TextView(context);
        // A fifth of the content height (10dp) separates the text from the arrow or spinner.
        statusView.setPadding(contentHeight / 5, 0, 0, 0);
        container.addView(arrowView);
        container.addView(progressBar);
        container.addView(statusView);
        // Bottom gravity keeps the content at the bottom edge, so a partly open header shows the
        // lower part of its row.
        setGravity(Gravity.BOTTOM);
        addView(container, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, contentHeight));
        // Starts closed at height 0; getVisibleHeight and setVisibleHeight read and write these
        // params.
        setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        // The text is still empty here, so the check in setState lets this first NORMAL call
        // through even though the state already equals it.
        setState(STATE_NORMAL);
    }

    public void setProgressStyle(int style) {
        progressStyle = style;
    }

    public void setHeaderRefreshStateListener(HeaderRefreshStateListener listener) {
        stateListener = listener;
    }

    public int getState() {
        return state;
    }

    public void setState(int newState) {
        // Skips repeated calls for the same state, except before any text has been set.
        if (newState == state && statusView.getText().length() > 0) {
            return;
        }
        state = newState;
        arrowView.setVisibility(newState == STATE_REFRESHING || newState == STATE_DONE ? GONE : VISIBLE);
        // A rotation of 180 points the arrow up once a release would start a refresh.
        arrowView.setRotation(newState == STATE_RELEASE_TO_REFRESH ? 180 : 0);
        progressBar.setVisibility(newState == STATE_REFRESHING ? VISIBLE : GONE);
        switch (newState) {
            case STATE_RELEASE_TO_REFRESH:
                statusView.setText("释放立即刷新");
                break;
            case STATE_REFRESHING:
                statusView.setText("正在刷新...");
                break;
            case STATE_DONE:
                statusView.setText("刷新完成");
                break;
            default:
                statusView.setText("下拉刷新");
        }
    }

    public int getVisibleHeight() {
        return getLayoutParams() == null ? 0 : getLayoutParams().height;
    }

    public void setVisibleHeight(int height) {
        // Clamped at 0, so pushing up never gives a negative height.
        height = Math.max(0, height);
        int old = getVisibleHeight();
        ViewGroup.LayoutParams lp = getLayoutParams();
        lp.height = height;
        setLayoutParams(lp);
        // Fires only when the height crosses zero. Example: 0 to 30 reports 0, 30 to 0 reports 1,
        // and 30 to 40 reports nothing.
        if (stateListener != null && (old == 0) != (height == 0)) {
            stateListener.onHeaderRefresh(height == 0 ? 1 : 0);
        }
    }

    /** Full height of the header content; pulling past it arms the refresh. */
    public int getContentHeight() {
        return contentHeight;
    }

    public void onMove(float delta) {
        // An upward move on a closed header is ignored, so a normal list scroll does not touch it.
        if (getVisibleHeight() > 0 || delta > 0) {
            setVisibleHeight(getVisibleHeight() + (int) delta);
            // While refreshing or done the state is left alone and only the height follows the
            // finger.
            if (state <= STATE_RELEASE_TO_REFRESH) {
                // Example: at 3x density contentHeight is 150px, so a height of 160 arms the
                // refresh and 150 does not.
                setState(getVisibleHeight() > contentHeight ? STATE_RELEASE_TO_REFRESH : STATE_NORMAL);
            }
        }
    }

    /**
     * Ends a pull. Returns true when it starts a refresh; the header then stays open at its full
     * height, otherwise it closes.
     */
    public boolean releaseAction() {
        boolean startRefresh = false;
        if (getVisibleHeight() > contentHeight && state < STATE_REFRESHING) {
            setState(STATE_REFRESHING);
            startRefresh = true;
        }
        // A header still refreshing, including one pulled further during an earlier refresh, goes
        // back to exactly contentHeight; any other header closes.
        setVisibleHeight(state == STATE_REFRESHING ? contentHeight : 0);
        return startRefresh;
    }

    public void refreshComplete() {
        // DONE, closing and NORMAL happen in one call, so the header ends closed and ready for the
        // next pull, and the listener hears 1 as it closes.
        setState(STATE_DONE);
        setVisibleHeight(0);
        setState(STATE_NORMAL);
    }
}
