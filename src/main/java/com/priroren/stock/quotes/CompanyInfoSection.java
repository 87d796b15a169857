/*
 * Shows a company's brief as key/value rows in a RecyclerView section, with a header and a footer.
 * The constructor takes the entries from the brief's list, and each row binds one entry by its
 * position. Each row has an expandable text, and its expand state is written back into the entry.
 * The mode passed in decides whether the header is filled in, while the title and subtitle
 * visibility set through the setters are read again at each header and footer bind.
 */
package com.priroren.stock.quotes;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.priroren.stock.R;
import com.priroren.stock.data.entity.CIDetailsData;
import com.priroren.stock.tool.ViewUtils;
import com.priroren.stock.ui.component.ExpandableTextView;
import com.priroren.stock.ui.component.lrecyclerview.section.Section;

import java.util.ArrayList;
import java.util.List;

public class CompanyInfoSection extends Section {

    private HeaderClickListener listener;
    /**
     * Starts as an empty list so that getContentItemsTotal returns 0 when the brief or its list is
     * null.
     */
    private List<CIDetailsData.CombriefBean.ListBean> items = new ArrayList<>();
    private String title = "";
    private boolean subtitleVisible = true;
    private boolean footerVisible;
    private CIDetailsData.CombriefBean brief;
    /**
     * Only the value 1 makes onBindHeaderViewHolder set the title, line and arrow; any other value
     * leaves the header as the superclass bound it.
     */
    private int mode;

    public CompanyInfoSection(int listResourceId, CIDetailsData.CombriefBean brief,int mode) {
        // Call constructor
        super(R.layout.item_quotes_details_finance_header, R.layout.space_line, listResourceId, 0, R.layout.emptypartview);

        this.brief = brief;
        // The brief's own list is kept by reference, so setExpanded calls in onBindItemViewHolder
        // change entries inside the brief.
        if (this.brief != null && brief.getList() != null)
            this.items = brief.getList();
        this.mode=mode;
    }

    @Override
    public int getContentItemsTotal() {
        return items == null ? 0 : items.size();
    }

    @Override
    public RecyclerView.ViewHolder getHeaderViewHolder(View view) {
        return new HeaderHolder(view);
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder) {
        super.onBindHeaderViewHolder(holder);

        if(mode==1)
        {
            HeaderHolder headerHolder = (HeaderHolder) holder;
            headerHolder.title.setText(title);
            // INVISIBLE rather than GONE keeps the line's space in the header when the subtitle is
            // turned off.
            headerHolder.line.setVisibility(subtitleVisible ? View.VISIBLE : View.INVISIBLE);
            headerHolder.arrow.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public RecyclerView.ViewHolder getItemViewHolder(View view) {
        return new DetailItemHolder(view);
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof DetailItemHolder) {
            final DetailItemHolder itemHolder = (DetailItemHolder) holder;
            Context context = holder.itemView.getContext();
            // The position counts from the first content row of this section, so it must be below
            // items.size().
            final CIDetailsData.CombriefBean.ListBean item = items.get(position);
            // A null entry returns before any view is set, so a recycled holder keeps the previous
            // row's text.
            if (item == null) return;
            itemHolder.name.setText(item.getKey());
            itemHolder.text.setContent(item.getVal(), true);
            itemHolder.source.setText(item.getVal());
            // Stores each expand or collapse in the row's entry, so the entry records its current
            // expanded state.
            itemHolder.text.setListener(new ExpandableTextView.ExpandStateListener() {
                @Override
                public void onExpandStateChanged(boolean isExpanded) {
                    if(!isExpanded){
                        item.setExpanded(false);
                    }else {
                        item.setExpanded(true);
                    }
                }
            });
            // Only the last row gets 10dp of bottom padding; the other rows are set back to 0
            // because holders are recycled.
            if (position == items.size()-1){
                itemHolder.container.setPadding(0,0,0, ViewUtils.dpToPx(context,10f));
            }else {
                itemHolder.container.setPadding(0,0,0,0);
            }

            // Rows are striped: position 0 is white, 1 is tinted, 2 is white, and so on.
            if (position % 2 == 1) {
                itemHolder.container.setBackgroundColor(Color.parseColor("#f9fbfd"));
            } else {
                itemHolder.container.setBackgroundColor(Color.WHITE);
            }
        }
    }

    /**
     * Read at the next header bind, so set it before the list binds or notify a change afterwards.
     */
    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Also controls the footer line, which onBindFooterViewHolder hides when this is false.
     */
    public void setSubtitleVisible(boolean visible) {
        this.subtitleVisible = visible;
    }

    @Override
    public RecyclerView.ViewHolder getFooterViewHolder(View view) {
        return new FooterHolder(view);
    }

    @Override
    public void onBindFooterViewHolder(RecyclerView.ViewHolder holder) {
        if (holder instanceof FooterHolder) {
            FooterHolder footerHolder = (FooterHolder) holder;
            // The spacer is GONE unless footerVisible is true.
            footerHolder.spaceView.setVisibility(footerVisible ? View.VISIBLE : View.GONE);
            // The line is only ever hidden here, never set back to visible.
            if (!subtitleVisible) {
                footerHolder.line.setVisibility(View.INVISIBLE);
            }
        }
    }

    public interface HeaderClickListener {
        void onHeaderClick();
    }


    /**
     * Hides the subtitle once, when the holder is created, and sends any click on the header to
     * the listener if one is set.
     */
    private class HeaderHolder extends RecyclerView.ViewHolder {
        TextView title;
        TextView subtitle;
        ImageView arrow;
        RelativeLayout layout;
        View line;
        View divider;

        HeaderHolder(View view) {
            super(view);

            title = (TextView) itemView.findViewById(R.id.tv_header_finance_title);
            subtitle = (TextView) itemView.findViewById(R.id.tv_header_finance_subtitle);
            subtitle.setVisibility(View.INVISIBLE);
            arrow = (ImageView) itemView.findViewById(R.id.iv_header_arrow);
            layout = (RelativeLayout) itemView.findViewById(R.id.layout_header);
            line = itemView.findViewById(R.id.line);
            divider = itemView.findViewById(R.id.divider);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    // Reports the click to VdsAgent before the section's own handling.
                    VdsAgent.onClick(this, v);
                    if (listener != null)
                        listener.onHeaderClick();
                }
            });
        }
    }

    private class DetailItemHolder extends RecyclerView.ViewHolder {
        TextView name, source;
        ExpandableTextView text;
        LinearLayout container;
        View line;

        public DetailItemHolder(View view) {
            super(view);
            name = (TextView) view.findViewById(R.id.tv_item_name);
            source= (TextView) view.findViewById(R.id.id_source_textview);
            text = (ExpandableTextView) view.findViewById(R.id.tv_item_text);
            container = (LinearLayout) view.findViewById(R.id.ll_info_item);
            line = view.findViewById(R.id.line);
        }
    }

    private class FooterHolder extends RecyclerView.ViewHolder {

        View spaceView;
        View line;

        FooterHolder(View view) {
            super(view);
            spaceView =  view.findViewById(R.id.space_view);
            line =  view.findViewById(R.id.line);
        }
    }
}
