/*
 * Inflates recyclerview_fragment into a plain Robolectric activity before each test and lays it
 * out at a fixed 480 by 800. Synthetic touch sequences then go to the root, so they pass through
 * the real dispatch path. Listeners count their calls in one-element arrays, which lambdas and
 * anonymous classes can change. Each test ends the refresh or load through the widget's own
 * complete method and checks the next gesture again.
 */
package com.priroren.stock.ui.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.bramevan.library.widget.pultorefresh.ILoadingLayout;
import com.bramevan.library.widget.pultorefresh.PullToRefreshBase;
import com.bramevan.library.widget.pultorefresh.PullToRefreshListView;
import com.priroren.stock.R;
import com.priroren.stock.ui.component.lrecyclerview.recyclerview.LRecyclerView;
import com.priroren.stock.ui.component.lrecyclerview.recyclerview.LRecyclerViewAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The pull-to-refresh views as a list screen uses them: pulled down at their top and released,
 * they call their refresh listener once and stay open until the screen ends the refresh.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PullToRefreshViewsTest {

    private Activity activity;
    /**
     * Reassigned in the list test, so that layout() acts on the view that is the content.
     */
    private View root;

    /**
     * A fresh activity and layout per test keep counts and refresh state from carrying over.
     */
    @Before
    public void inflate() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        root = LayoutInflater.from(activity).inflate(R.layout.recyclerview_fragment, null);
        activity.setContentView(root);
    }

    private void layout() {
        // Exact specs give every view a definite size; without measure and layout the views stay
        // zero-sized and no row sits at a top.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        // Idling runs work the first pass posted, and the second pass lays out what that work
        // changed.
        shadowOf(Looper.getMainLooper()).idle();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
    }

    /** A finger put down at fromY, moved in steps to toY and lifted. */
    private void drag(View target, float fromY, float toY) {
        // Every event shares down time t; moves come 16 ms apart and the up comes at t+200.
        long t = SystemClock.uptimeMillis();
        target.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, fromY, 0));
        for (int i = 1; i <= 10; i++) {
            // Ten equal steps: for drag(root, 100, 500) each is 40 px, y = 140, 180, up to 500.
            float y = fromY + (toY - fromY) * i / 10;
            target.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 16, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        target.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 100, toY, 0));
    }

    private static RecyclerView.Adapter<RecyclerView.ViewHolder> rows(final int count) {
        return new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                TextView view = new TextView(parent.getContext());
                // Rows of 60 px: 30 rows make 1800 px, taller than the 800 px screen.
                view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 60));
                return new RecyclerView.ViewHolder(view) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                ((TextView) holder.itemView).setText("row " + position);
            }

            @Override
            public int getItemCount() {
                return count;
            }
        };
    }

    @Test
    public void recyclerListRefreshesOnPullDownUntilComplete() {
        LRecyclerView list = (LRecyclerView) root.findViewById(R.id.dataListView);
        final int[] refreshes = {0};
        list.setOnRefreshListener(() -> refreshes[0]++);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(new LRecyclerViewAdapter(rows(30)));
        layout();

        // A 60 px pull must not refresh, while the 400 px pull below must.
        drag(root, 100, 160);
        assertEquals("a short pull does not refresh", 0, refreshes[0]);

        drag(root, 100, 500);
        assertEquals(1, refreshes[0]);
        // Child 0 is taken as the refresh header, whose height stays above 0 while refreshing.
        View header = list.getChildAt(0);
        assertTrue("the header stays open while refreshing", header.getLayoutParams().height > 0);

        drag(root, 100, 500);
        assertEquals("no second refresh while one runs", 1, refreshes[0]);

        // Completing collapses the header to 0 and lets the next pull count, bringing the total to
        // 2.
        list.refreshComplete();
        assertEquals(0, header.getLayoutParams().height);
        drag(root, 100, 500);
        assertEquals(2, refreshes[0]);
    }

    @Test
    public void scrollViewRefreshesOnPullDownUntilComplete() {
        // Shows the empty layout and hides the list, so touches reach the scroll view.
        root.findViewById(R.id.emptyRecommandLayout).setVisibility(View.VISIBLE);
        root.findViewById(R.id.dataListView).setVisibility(View.GONE);
        PullToRefreshScrollView scrollView = (PullToRefreshScrollView) root.findViewById(R.id.dataScrollView);
        TextView content = new TextView(activity);
        // 2000 px of content is taller than the screen, and the view starts at its top, where a
        // pull down refreshes.
        content.setHeight(2000);
        scrollView.getRefreshableView().addView(content);
        final int[] pulls = {0, 0};
        scrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ObservableScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ObservableScrollView> refreshView) {
                pulls[0]++;
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ObservableScrollView> refreshView) {
                pulls[1]++;
            }
        });
        layout();

        drag(root, 100, 500);
        assertEquals(1, pulls[0]);
        assertTrue(scrollView.isPullRefreshing());
        assertEquals(ILoadingLayout.State.REFRESHING, scrollView.getHeaderLoadingLayout().getState());

        // Completing ends the refresh and returns the header from REFRESHING to RESET.
        scrollView.onPullDownRefreshComplete();
        assertFalse(scrollView.isPullRefreshing());
        assertEquals(ILoadingLayout.State.RESET, scrollView.getHeaderLoadingLayout().getState());
        assertEquals("pull-up loading is off", 0, pulls[1]);
    }

    @Test
    public void listLoadsMoreWhenScrolledToItsEnd() {
        PullToRefreshListView refreshList = new PullToRefreshListView(activity);
        final int[] loads = {0};
        refreshList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                loads[0]++;
            }
        });
        // With scroll load on, becoming idle at the list's end calls onPullUpToRefresh without any
        // gesture.
        refreshList.setScrollLoadEnabled(true);
        String[] items = new String[40];
        java.util.Arrays.fill(items, "row");
        ListView listView = refreshList.getRefreshableView();
        listView.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, items));
        // root now points at this list, so layout() measures the activity's new content.
        root = refreshList;
        activity.setContentView(refreshList);
        layout();

        // At the first rows the last item isn't shown, so this idle doesn't load.
        refreshList.onScrollStateChanged(listView, android.widget.AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        assertEquals("the first rows are no end", 0, loads[0]);

        // layout() must run after setSelection so that the visible positions include the last of
        // 40 rows before idle is reported.
        listView.setSelection(items.length - 1);
        layout();
        refreshList.onScrollStateChanged(listView, android.widget.AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        assertEquals(1, loads[0]);
        // Idle again at the end while the first load isn't completed must not start a second one.
        refreshList.onScrollStateChanged(listView, android.widget.AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        assertEquals("no second load while one runs", 1, loads[0]);

        // Completing ends the running load, and with scroll load turned off even an idle at the
        // end no longer loads.
        refreshList.onPullUpRefreshComplete();
        refreshList.setScrollLoadEnabled(false);
        refreshList.onScrollStateChanged(listView, android.widget.AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        assertEquals("no load once loading is off", 1, loads[0]);
    }
}
