/*
 * Checks BaseQuickAdapter on a RecyclerView inside a Robolectric activity: a header row, item
 * click positions, replacing the data, and the load-more footer's requests. The nested Adapter
 * writes each String item into a simple list row and starts from the items a and b. bind creates
 * and binds a holder by hand for one adapter position, which is how the footer is made to ask for
 * a page. layout measures and lays the list out at 480 by 800 so that real child rows exist. Both
 * helpers idle the main looper, so anything posted during binding or layout has run before the
 * assertions.
 */
package com.bramevan.library.widget.recyclerview.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BaseQuickAdapterTest {

    private final ArrayList<String> clicks = new ArrayList<>();
    private int loadRequests;
    private RecyclerView list;
    private Adapter adapter;

    static class Adapter extends BaseQuickAdapter<String, BaseViewHolder> {
        Adapter() {
            super(android.R.layout.simple_list_item_1, new ArrayList<>(Arrays.asList("a", "b")));
        }

        @Override
        protected void convert(BaseViewHolder helper, String item) {
            helper.setText(android.R.id.text1, item);
        }
    }

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        activity.setContentView(list);
        adapter = new Adapter();
        adapter.bindToRecyclerView(list);
    }

    private BaseViewHolder bind(int position) {
        // The holder's type comes from the position, so binding position 2 with two items and
        // load-more on yields the LOADING_VIEW holder.
        BaseViewHolder holder = adapter.createViewHolder(new FrameLayout(list.getContext()),
                adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        shadowOf(Looper.getMainLooper()).idle();
        return holder;
    }

    private void layout() {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void rowsBindTheirItemsAndClicksCountFromTheFirstItem() {
        adapter.addHeaderView(new View(RuntimeEnvironment.getApplication()));
        adapter.setOnItemClickListener((a, view, position) -> clicks.add(adapter.getItem(position)));
        // One header plus two items, with the header at adapter position 0.
        assertEquals(3, adapter.getItemCount());
        assertEquals(BaseQuickAdapter.HEADER_VIEW, adapter.getItemViewType(0));
        layout();
        // Child 0 is the header, so child 2 shows the second item, b.
        assertEquals("b", ((TextView) list.getChildAt(2).findViewById(android.R.id.text1)).getText().toString());
        list.getChildAt(1).performClick();
        // Tapping child 1, the first data row, reports a. The listener's position counts from the
        // first item, not from the header.
        assertEquals("[a]", clicks.toString());
        adapter.setNewData(new ArrayList<>(Arrays.asList("x", "y")));
        // setNewData replaces the items: the header plus x and y still make three rows.
        assertEquals(3, adapter.getItemCount());
    }

    @Test
    public void footerAsksForTheNextPageOncePerLoad() {
        adapter.setOnLoadMoreListener(() -> loadRequests++, list);
        // Two items plus the load-more footer at position 2.
        assertEquals(3, adapter.getItemCount());
        BaseViewHolder footer = bind(2);
        assertEquals(BaseQuickAdapter.LOADING_VIEW, footer.getItemViewType());
        // Binding the footer asks for one page and leaves the adapter loading.
        assertEquals(1, loadRequests);
        assertTrue(adapter.isLoading());
        bind(2);
        // Binding it again while loading asks nothing more.
        assertEquals(1, loadRequests);

        adapter.addData(Arrays.asList("c"));
        adapter.loadMoreComplete();
        assertFalse(adapter.isLoading());
        bind(3);
        // addData makes three items, so the footer moves to position 3. Once loadMoreComplete has
        // cleared loading, binding the footer asks again, bringing the count to 2.
        assertEquals(2, loadRequests);

        // a failed page is asked again after a tap on the footer
        adapter.loadMoreFail();
        BaseViewHolder failed = bind(3);
        // After loadMoreFail, binding the footer alone does not ask for the page.
        assertEquals(2, loadRequests);
        failed.itemView.performClick();
        bind(3);
        assertEquals(3, loadRequests);

        // all loaded: the footer goes and nothing more is asked
        adapter.loadMoreEnd(true);
        // Three rows are now just a, b and c: the footer no longer counts.
        assertEquals(3, adapter.getItemCount());
    }
}
