/*
 * A ListView with a pull-down refresh header and a load-more footer, each hidden by a negative top
 * padding equal to its measured height. Touch moves drive the header through three states: normal,
 * ready and refreshing. Releasing while ready shows the whole header and calls onRefresh. When
 * scrolling stops on the last row and loading more is enabled, the footer is shown and onLoadMore
 * is called. The caller must then call onRefreshComplete, which hides the footer if a load-more is
 * pending and otherwise resets the header.
 */
package com.priroren.stock.ui.component.PanelListView;

import android.content.Context;
import android.support.v4.view.ViewConfigurationCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.priroren.stock.R;

import java.text.SimpleDateFormat;
import java.util.Date;

public class CustomRefreshListView extends ListView implements AbsListView.OnScrollListener {
	private final int pullStateNormal = 0;// 默认状态
	private final int pullStateReady = 1;// 准备刷新状态
	private final int pullStateRefreshing = 2;// 正在刷新状态
	/**
	 * Touch moves switch this between normal and ready, and a release while ready makes it
	 * refreshing; only onRefreshComplete brings it back from refreshing.
	 */
	private int pullState = pullStateNormal;

	private View headerView;// 下拉刷新HeaderView
	private ImageView arrowImage;
	private ProgressBar progressBar;
	private TextView hintText;
	private TextView lastUpdateText;
	private RotateAnimation flipUpAnimation;
	private RotateAnimation flipDownAnimation;
	private int headerHeight;// HeaderView的高度
	/**
	 * Set on ACTION_DOWN; every later move measures its pull distance from this point.
	 */
	private int touchDownY;
	/**
	 * A pull must go further than this before the header starts to follow the finger.
	 */
	private final int touchSlop;// 触发滑动事件的最短距离

	private OnRefreshListener2 refreshListener;
	/**
	 * Besides blocking repeat load-more calls, this flag decides whether onRefreshComplete resets
	 * the footer or the header.
	 */
	private boolean loadingMore = false;// 是否加载更多数据
	/**
	 * Off by default, so the footer never triggers until setLoadingMoreEnable(true) is called.
	 */
	private boolean loadingMoreEnabled = false;
	private View footerView;

	private int footerHeight;

	public interface OnRefreshListener2 {
		public void onRefresh();

		void onLoadMore();
	}

	public CustomRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
		ViewConfiguration vc = ViewConfiguration.get(context);
		touchSlop = ViewConfigurationCompat.getScaledPagingTouchSlop(vc);
	}

	public CustomRefreshListView(Context context) {
		this(context, null);
	}

	private void init() {
		setOnScrollListener(this);
		initHeader();
		initFlipAnimations();
		initFooter();
	}

	private void initHeader() {
		headerView = View.inflate(getContext(), R.layout.pull_to_refresh_header, null);
		arrowImage = (ImageView) headerView.findViewById(R.id.pull_to_refresh_header_arrow);
		progressBar = (ProgressBar) headerView.findViewById(R.id.pull_to_refresh_header_progressbar);
		hintText = (TextView) headerView.findViewById(R.id.pull_to_refresh_header_hint_textview);
		lastUpdateText = (TextView) headerView.findViewById(R.id.pull_to_refresh_last_update_time_text);

		// measure(0, 0) passes unspecified specs, so the header reports its natural height before
		// it is attached.
		headerView.measure(0, 0);// 计算出Header的测量高度，目的是初始化下拉刷新的PaddingTop部分
		headerHeight = headerView.getMeasuredHeight();
		headerView.setPadding(0, -headerHeight, 0, 0);
		addHeaderView(headerView);
	}

	private void initFlipAnimations() {
		// Turns the arrow from 0 to -180 degrees about its centre over 300 ms, and fillAfter keeps
		// the final angle; the down animation carries on from -180 to -360, which brings the arrow
		// back upright.
		flipUpAnimation = new RotateAnimation(0, -180, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		flipUpAnimation.setDuration(300);
		flipUpAnimation.setFillAfter(true);

		flipDownAnimation = new RotateAnimation(-180, -360, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		flipDownAnimation.setDuration(300);
		flipDownAnimation.setFillAfter(true);
	}

	private void initFooter() {
		footerView = View.inflate(getContext(), R.layout.pull_to_load_footer, null);
		footerView.measure(0, 0);// 计算出Footer的测量高度，目的是初始化加载更多的PaddingTop部分
		footerHeight = footerView.getMeasuredHeight();
		footerView.setPadding(0, -footerHeight, 0, 0);
		addFooterView(footerView);
	}

	public void setLoadingMoreEnable(boolean hasMoreData) {
		loadingMoreEnabled = hasMoreData;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			touchDownY = (int) ev.getY();
			break;
		case MotionEvent.ACTION_UP:
			// Released before reaching ready, so the header is hidden again.
			if (pullState == pullStateNormal) {
				headerView.setPadding(0, -headerHeight, 0, 0);
			} else if (pullState == pullStateReady) {
				headerView.setPadding(0, 0, 0, 0);
				pullState = pullStateRefreshing;
				updateHeaderByState();
				if (refreshListener != null) {
					refreshListener.onRefresh();
				}
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (pullState != pullStateRefreshing) {
				int y = (int) (ev.getY() - touchDownY);// 向下滑动的距离
				// Example: headerHeight 100 and a 150 px drag give paddingTop 50, a shown padding
				// of 25 and the ready state; a 60 px drag gives -40, a shown padding of -20, and
				// the state stays normal.
				int paddingTop = -headerHeight + y;
				// The header follows only while the first row is visible and the downward drag is
				// past the slop; upward drags leave it alone.
				if (paddingTop > -headerHeight && getFirstVisiblePosition() == 0 && y > touchSlop) {
					// Only half the drag is applied, so the header lags behind the finger; ready
					// is reached only once the drag covers the full header height.
					headerView.setPadding(0, (int) (paddingTop * 0.5f), 0, 0);
					if (paddingTop >= 0 && pullState == pullStateNormal) {
						pullState = pullStateReady;
						updateHeaderByState();
					} else if (paddingTop < 0 && pullState == pullStateReady) {
						pullState = pullStateNormal;
						updateHeaderByState();
					}
					// The list still gets the move, but true is returned so the event counts as
					// consumed here.
					super.onTouchEvent(ev);
					return true;
				}
			}
			break;
		default:
			break;
		}
		return super.onTouchEvent(ev);
	}

	private void updateHeaderByState() {
		switch (pullState) {
		case pullStateNormal:
			hintText.setText("下拉刷新");
			arrowImage.startAnimation(flipDownAnimation);
			break;
		case pullStateReady:
			hintText.setText("松开刷新");
			arrowImage.startAnimation(flipUpAnimation);
			break;
		case pullStateRefreshing:
			// Refreshing hides the arrow and shows the progress bar until onRefreshComplete swaps
			// them back.
			arrowImage.clearAnimation();
			arrowImage.setVisibility(View.INVISIBLE);
			progressBar.setVisibility(View.VISIBLE);
			hintText.setText("正在刷新...");
		}
	}

	/**
	 * Call this after the work started by onRefresh or onLoadMore has finished.
	 */
	public void onRefreshComplete() {
		if (loadingMore) {
			footerView.setPadding(0, -footerHeight, 0, 0);
			loadingMore = false;
		} else {
			headerView.setPadding(0, -headerHeight, 0, 0);
			pullState = pullStateNormal;
			progressBar.setVisibility(View.INVISIBLE);
			arrowImage.setVisibility(View.VISIBLE);
			hintText.setText("下拉刷新");
			// The refresh time is recorded only when a pull-down refresh ends, not when a
			// load-more ends.
			lastUpdateText.setText("最后刷新：" + getCurrentTime());
		}
	}

	private String getCurrentTime() {
		// A two-digit year format; a new formatter is made on each call.
		SimpleDateFormat format = new SimpleDateFormat("yy-MM-dd HH:mm:ss");
		return format.format(new Date());
	}

	public void setOnRefreshListener(OnRefreshListener2 listener) {
		this.refreshListener = listener;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// getCount() includes the header and the footer, so the last position is the footer
		// itself, and this test passes when the footer row, even at zero height, is on screen.
		if (scrollState == OnScrollListener.SCROLL_STATE_IDLE && getLastVisiblePosition() == getCount() - 1
				&& !loadingMore && loadingMoreEnabled) {
			loadingMore = true;
			footerView.setPadding(0, 0, 0, 0);
			// Moves the list to the end so the footer that has just been shown is visible.
			setSelection(getCount());
			if (refreshListener != null) {
				refreshListener.onLoadMore();
			}

		}
	}
}
