/*
 * Robolectric tests that wrap a small string adapter in LRecyclerViewAdapter, put it in an
 * LRecyclerView and lay that list out by hand at a fixed size. The first test checks item counts,
 * header positions and the positions handed to the click listener. The second test checks when
 * RecyclerViewStateUtils adds the load-more footer. setUp builds a fresh activity, list, wrapped
 * adapter and wrapping adapter for each test. Each test sets the rows and then calls layout(), so
 * that row views exist before rowView looks them up by text.
 */
package com.priroren.stock.ui.component.lrecyclerview.recyclerview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.priroren.stock.ui.component.lrecyclerview.RecyclerListBaseAdapter;
import com.priroren.stock.ui.component.lrecyclerview.interfaces.OnItemClickListener;
import com.priroren.stock.ui.component.lrecyclerview.util.RecyclerViewStateUtils;
import com.priroren.stock.ui.component.lrecyclerview.view.LoadingFooter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The wrapping adapter puts the refresh header at 0 and the header views before the rows; clicks
 * and the load-more footer work in the wrapped adapter's own positions.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LRecyclerViewAdapterTest {

    private Activity activity;
    private LRecyclerView list;
    private Rows rows;
    private LRecyclerViewAdapter adapter;

    /**
     * Minimal wrapped adapter: each row is a TextView that shows the string stored at its position
     * in the inherited mDataList.
     */
    static class Rows extends RecyclerListBaseAdapter<String> {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            TextView view = new TextView(parent.getContext());
            // A fixed height of 40 pixels keeps a handful of rows well inside the 800-pixel
            // layout, so each row becomes a child view that rowView can find.
            view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 40));
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ((TextView) holder.itemView).setText(mDataList.get(position));
        }
    }

    @Before
    public void setUp() {
        // setup() drives the activity through create, start and resume, so the list can be
        // attached once setContentView runs.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        list = new LRecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        rows = new Rows();
        adapter = new LRecyclerViewAdapter(rows);
        list.setAdapter(adapter);
        activity.setContentView(list);
    }

    /**
     * Measures and lays out the list synchronously at exactly 480 by 800 pixels. This is needed
     * after each data change, because otherwise the children would not reflect the current rows.
     */
    private void layout() {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
    }

    /**
     * Searches only the children laid out by the last layout() call and matches them by text.
     * Header views are plain Views, so they are never matched. If no row has the text, it throws
     * AssertionError, which fails the test.
     */
    private View rowView(String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            if (child instanceof TextView && text.equals(((TextView) child).getText().toString())) {
                return child;
            }
        }
        throw new AssertionError("no row " + text);
    }

    @Test
    public void clickReportsTheRowOfTheWrappedAdapter() {
        adapter.addHeaderView(new View(activity));
        adapter.addHeaderView(new View(activity));
        rows.setDataList(Arrays.asList("a", "b", "c"));
        final List<Integer> clicked = new ArrayList<>();
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                clicked.add(position);
            }

            @Override
            public void onItemLongClick(View view, int position) {
            }
        });
        layout();

        // One refresh header, plus two header views, plus three rows gives 6 adapter items.
        assertEquals(1 + 2 + 3, adapter.getItemCount());
        assertTrue(adapter.isRefreshHeader(0));
        // Position 0 is the refresh header and positions 1 and 2 are the two headers, so rows
        // begin at adapter position 3.
        assertTrue(adapter.isHeader(2));
        rowView("c").performClick();
        rowView("a").performClick();
        // "c" sits at adapter position 5 and is reported as 5 - 3 = 2; "a" sits at 3 and is
        // reported as 0.
        assertEquals(Arrays.asList(2, 0), clicked);

        // The row is appended through the wrapped adapter, and the list is laid out again so the
        // new row gets a view. It is then reported as wrapped position 3 rather than adapter
        // position 6.
        rows.addAll(Arrays.asList("d"));
        layout();
        rowView("d").performClick();
        assertEquals(Arrays.asList(2, 0, 3), clicked);
    }

    @Test
    public void loadMoreFooterOnlyForAFullPage() {
        rows.setDataList(Arrays.asList("a", "b"));
        // Two rows against a page size of 5 is fewer than a full page, so asking for Loading adds
        // no footer and the state stays Normal.
        RecyclerViewStateUtils.setFooterViewState(activity, list, 5, LoadingFooter.State.Loading, null);
        assertEquals("a short list is complete: no footer", 0, adapter.getFooterViewsCount());
        assertEquals(LoadingFooter.State.Normal, RecyclerViewStateUtils.getFooterViewState(list));

        rows.setDataList(Arrays.asList("a", "b", "c", "d", "e"));
        // Five rows equal the page size of 5, so this time the footer is added and shows Loading.
        RecyclerViewStateUtils.setFooterViewState(activity, list, 5, LoadingFooter.State.Loading, null);
        assertEquals(1, adapter.getFooterViewsCount());
        assertEquals(LoadingFooter.State.Loading, RecyclerViewStateUtils.getFooterViewState(list));

        // This overload only changes the footer state: it takes no context or page size, and it
        // leaves the footer count at 1.
        RecyclerViewStateUtils.setFooterViewState(list, LoadingFooter.State.TheEnd);
        assertEquals(LoadingFooter.State.TheEnd, RecyclerViewStateUtils.getFooterViewState(list));
        assertEquals("the footer is added once", 1, adapter.getFooterViewsCount());
    }
}
