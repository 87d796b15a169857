/*
 * Builds a SectionedRecyclerViewAdapter with three recording sections and binds every adapter
 * position directly, without any RecyclerView. The tests then compare the order of bound rows
 * after adding a section first, setting a section FAILED, hiding a section, removing a section and
 * showing a section again. Every section appends to one shared list, so the list's order is the
 * adapter's row order.
 */
package com.priroren.stock.ui.component.lrecyclerview.section;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;

import com.priroren.stock.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Rows of the sectioned adapter: each section's header, then its rows or, while it is FAILED, its
 * failed row; hidden and removed sections take no rows, and a section added first comes first.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SectionedRecyclerViewAdapterTest {

    /** Records what each row was bound to. */
    static class Rows extends Section {
        final int count;
        final String name;
        final List<String> bound;

        Rows(String name, int count, List<String> bound) {
            // The same layout resource is given for every non-zero layout argument, so each row
            // type inflates a view. The views are only bound here, never inspected.
            super(R.layout.pull_to_load_footer, R.layout.pull_to_load_footer, 0, R.layout.pull_to_load_footer);
            this.name = name;
            this.count = count;
            this.bound = bound;
        }

        @Override
        public int getContentItemsTotal() {
            return count;
        }

        @Override
        public RecyclerView.ViewHolder getItemViewHolder(View view) {
            // A plain holder is enough here, because binding records only the section's name and
            // position.
            return new SectionedRecyclerViewAdapter.EmptyViewHolder(view);
        }

        @Override
        public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder) {
            bound.add(name + ":header");
        }

        @Override
        public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
            bound.add(name + ":" + position);
        }

        @Override
        public void onBindFailedViewHolder(RecyclerView.ViewHolder holder) {
            bound.add(name + ":failed");
        }
    }

    /**
     * Asks the adapter for each position's view type, creates a holder for that type and binds it.
     * The FrameLayout parent only supplies a context for inflation.
     */
    private void bindAll(SectionedRecyclerViewAdapter adapter) {
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        for (int i = 0; i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(parent, adapter.getItemViewType(i));
            adapter.onBindViewHolder(holder, i);
        }
    }

    @Test
    public void rowsFollowTheSectionsAndTheirStates() {
        List<String> bound = new ArrayList<>();
        SectionedRecyclerViewAdapter adapter = new SectionedRecyclerViewAdapter();
        adapter.addSection("position", new Rows("p", 2, bound));
        adapter.addSectionFirst("entrust", new Rows("e", 1, bound));
        // This section has no tag, so it can only be reached by its position, not through
        // getSection.
        adapter.addSection(new Rows("x", 1, bound));

        bindAll(adapter);
        // "entrust" was added first, so it comes before "position". The seven positions are one
        // header plus one row, one header plus two rows, and one header plus one row.
        assertEquals(List.of("e:header", "e:0", "p:header", "p:0", "p:1", "x:header", "x:0"), bound);

        bound.clear();
        // While FAILED, "position" shows its header and one failed row instead of its two rows.
        // The hidden "entrust" section takes no positions, which leaves four in total.
        adapter.getSection("position").setState(Section.State.FAILED);
        adapter.getSection("entrust").setVisible(false);
        bindAll(adapter);
        assertEquals(List.of("p:header", "p:failed", "x:header", "x:0"), bound);

        bound.clear();
        // After "position" is removed and "entrust" is shown again, "entrust" keeps its place
        // ahead of the untagged section.
        adapter.removeSection("position");
        adapter.getSection("entrust").setVisible(true);
        bindAll(adapter);
        assertEquals(List.of("e:header", "e:0", "x:header", "x:0"), bound);
    }
}
