/*
 * Lays the sections end to end in the LinkedHashMap's order and skips hidden ones. A global
 * position is mapped to a section by walking the sections and summing getSectionItemsTotal. Each
 * added section reserves a block of five consecutive view types, so onCreateViewHolder can find
 * the section by range and the row kind by the offset inside the block. Adding, removing or
 * changing sections never calls notify here; callers must do it themselves.
 */
package com.priroren.stock.ui.component.lrecyclerview.section;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

/**
 * RecyclerView adapter made of sections, each found again by its tag. Hidden sections take no
 * rows.
 */
public class SectionedRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int VIEW_TYPE_HEADER = 0;
    private static final int VIEW_TYPE_FOOTER = 1;
    private static final int VIEW_TYPE_ITEM = 2;
    private static final int VIEW_TYPE_LOADING = 3;
    private static final int VIEW_TYPE_FAILED = 4;
    /**
     * Size of the view-type block reserved per section; the five kinds above are offsets inside
     * that block.
     */
    private static final int VIEW_TYPE_QTY = 5;

    /**
     * The iteration order of the map is the display order of the sections.
     */
    private LinkedHashMap<String, Section> sections = new LinkedHashMap<>();
    /** First view type of each section; a section keeps its types while it is in the adapter. */
    private final Map<String, Integer> sectionViewTypes = new LinkedHashMap<>();
    /**
     * Only ever grows, so a removed section's type block is never handed to a later section.
     */
    private int viewTypeCount = 0;

    public String addSection(Section section) {
        // A random UUID gives a tag that does not clash with existing ones; the caller needs the
        // returned tag to find the section again.
        String tag = UUID.randomUUID().toString();
        addSection(tag, section);
        return tag;
    }

    public void addSection(String tag, Section section) {
        // Putting an existing tag replaces its section but keeps its place in the map's order, and
        // it gets a fresh type block.
        sections.put(tag, section);
        sectionViewTypes.put(tag, viewTypeCount);
        viewTypeCount += VIEW_TYPE_QTY;
    }

    /** Adds the section before all the others. */
    public void addSectionFirst(String tag, Section section) {
        // A LinkedHashMap cannot insert at its front, so the map is rebuilt with the new entry
        // first.
        LinkedHashMap<String, Section> reordered = new LinkedHashMap<>();
        reordered.put(tag, section);
        // The tag is removed before putAll, otherwise putAll would overwrite the new section with
        // the old one stored under the same tag.
        sections.remove(tag);
        reordered.putAll(sections);
        sections = reordered;
        sectionViewTypes.put(tag, viewTypeCount);
        viewTypeCount += VIEW_TYPE_QTY;
    }

    public Section getSection(String tag) {
        return sections.get(tag);
    }

    public void removeSection(String tag) {
        sections.remove(tag);
        sectionViewTypes.remove(tag);
    }

    public void removeAllSections() {
        sections.clear();
        sectionViewTypes.clear();
    }

    @Override
    public int getItemCount() {
        int count = 0;
        // Hidden sections add nothing, so their rows vanish from the positions.
        for (Section section : sections.values()) {
            if (section.isVisible()) {
                count += section.getSectionItemsTotal();
            }
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        int start = 0;
        for (Map.Entry<String, Section> entry : sections.entrySet()) {
            Section section = entry.getValue();
            if (!section.isVisible()) {
                continue;
            }
            int total = section.getSectionItemsTotal();
            // Example: a visible section A with a header and 3 rows (total 4), then section B.
            // Position 5 fails 5 < 4, so start becomes 4 and B is checked with inSection 1.
            if (position < start + total) {
                int base = sectionViewTypes.get(entry.getKey());
                int inSection = position - start;
                if (section.hasHeader() && inSection == 0) {
                    return base + VIEW_TYPE_HEADER;
                }
                // The footer is always the section's last row. This check comes after the header
                // check, so a one-row section with both flags shows the header.
                if (section.hasFooter() && inSection == total - 1) {
                    return base + VIEW_TYPE_FOOTER;
                }
                // Any other row is a state row while loading or failed, and a content row
                // otherwise.
                switch (section.getState()) {
                    case LOADING:
                        return base + VIEW_TYPE_LOADING;
                    case FAILED:
                        return base + VIEW_TYPE_FAILED;
                    default:
                        return base + VIEW_TYPE_ITEM;
                }
            }
            start += total;
        }
        throw new IndexOutOfBoundsException("Invalid position " + position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Linear scan for the section whose five-type block contains viewType.
        for (Map.Entry<String, Integer> entry : sectionViewTypes.entrySet()) {
            int base = entry.getValue();
            if (viewType < base || viewType >= base + VIEW_TYPE_QTY) {
                continue;
            }
            Section section = sections.get(entry.getKey());
            switch (viewType - base) {
                case VIEW_TYPE_HEADER:
                    return section.getHeaderViewHolder(inflate(section.headerResourceId, parent));
                case VIEW_TYPE_FOOTER:
                    return section.getFooterViewHolder(inflate(section.footerResourceId, parent));
                case VIEW_TYPE_LOADING:
                    return section.getLoadingViewHolder(inflate(section.loadingResourceId, parent));
                case VIEW_TYPE_FAILED:
                    return section.getFailedViewHolder(inflate(section.failedResourceId, parent));
                default:
                    return section.getItemViewHolder(inflate(section.itemResourceId, parent));
            }
        }
        throw new IllegalArgumentException("Invalid view type " + viewType);
    }

    private static View inflate(int layoutResourceId, ViewGroup parent) {
        // attachToRoot is false because RecyclerView attaches the row itself; the parent only
        // supplies the layout params.
        return LayoutInflater.from(parent.getContext()).inflate(layoutResourceId, parent, false);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int start = 0;
        // Iterates over a copy of the values, so a bind callback that adds or removes sections
        // does not disturb the loop.
        for (Section section : new ArrayList<>(sections.values())) {
            if (!section.isVisible()) {
                continue;
            }
            int total = section.getSectionItemsTotal();
            if (position < start + total) {
                int inSection = position - start;
                if (section.hasHeader() && inSection == 0) {
                    section.onBindHeaderViewHolder(holder);
                } else if (section.hasFooter() && inSection == total - 1) {
                    section.onBindFooterViewHolder(holder);
                } else if (section.getState() == Section.State.LOADING) {
                    section.onBindLoadingViewHolder(holder);
                } else if (section.getState() == Section.State.FAILED) {
                    section.onBindFailedViewHolder(holder);
                } else {
                    // Subtracts the header row to give the content index. Example: with a header,
                    // inSection 3 binds content row 2.
                    section.onBindItemViewHolder(holder, inSection - (section.hasHeader() ? 1 : 0));
                }
                return;
            }
            start += total;
        }
        throw new IndexOutOfBoundsException("Invalid position " + position);
    }

    /** Holder for the header, footer and state rows of a section that binds nothing into them. */
    public static class EmptyViewHolder extends RecyclerView.ViewHolder {
        /**
         * Holder with no fields, the default for rows a section does not bind.
         */
        public EmptyViewHolder(View itemView) {
            super(itemView);
        }
    }
}
