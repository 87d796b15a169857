/*
 * Feeds a sectioned RecyclerView with a table of shareholder rows, with one group of rows per
 * date. The constructor collects every date and loads only the first date's rows, and the adapter
 * then asks for the count, the item holders and the header holder. For a tab type that
 * StockMarketUtil treats as a US stock, the header shows the first date as a subtitle. For a Hong
 * Kong market it shows one tab per date; picking a tab swaps the rows and tells the shared adapter
 * which positions changed. Row 0 gets a plain gray style, and later rows get a bold style with an
 * up or down arrow.
 */
package com.priroren.stock.quotes;

import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.priroren.stock.R;
import com.priroren.stock.data.entity.OuterMainHolderDetail;
import com.priroren.stock.data.helper.StockMarketUtil;
import com.priroren.stock.image.basic.StockFormatter;
import com.priroren.stock.ui.component.ProfileTabTitleView;
import com.priroren.stock.ui.component.lrecyclerview.section.Section;
import com.priroren.stock.ui.component.lrecyclerview.section.SectionedRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: The type Main holder section.
 */
public class MainHolderSection extends Section {


    /**
     * The Rows.
     */
    private List<List<String>> rows = new ArrayList<>();
    /**
     * Holds one date string per holder bean, in the same order as holderBeans, so a single tab
     * index picks both the label and the bean. It stays empty when the constructor gets null.
     */
    private List<String> dates = new ArrayList<String>();

    /**
     * Set only when the constructor gets a non-null list. The tab listener reads it by the
     * selected index to replace rows, so it needs an entry for every date shown as a tab.
     */
    private List<OuterMainHolderDetail.MainholderBean.MainHolderBean> holderBeans;

    /**
     * Adapter that receives the range notifications after a tab switch replaces the rows.
     */
    private SectionedRecyclerViewAdapter adapter;


    private String tabType;


    /**
     * Index of the chosen date. It is handed back to the tab view on each header bind, so the
     * highlight survives rebinding. It starts at 0 to match the rows the constructor loads.
     */
    private int selectedIndex = 0;


    /**
     * Instantiates a new Main holder section.
     *
     * @param contentResId the content res id
     */
    public MainHolderSection(int contentResId, List<OuterMainHolderDetail.MainholderBean.MainHolderBean> holderBeans, SectionedRecyclerViewAdapter adapter, String tabType) {
        // Only the first bean's list becomes the visible rows, and later beans only add their
        // date. With null input, rows and dates stay empty, so getContentItemsTotal returns 0.
        super(
                R.layout.item_quotes_section_header_with_tab,
                R.layout.space_line,
                contentResId,
                0,
                R.layout.emptypartview);
        this.adapter = adapter;
        this.tabType = tabType;
        if (null != holderBeans) {
            this.holderBeans = holderBeans;
            for (int i = 0; i < holderBeans.size(); i++) {

                OuterMainHolderDetail.MainholderBean.MainHolderBean bean = holderBeans.get(i);

                dates.add(bean.date);
                if (i == 0) {
                    rows.clear();
                    rows.addAll(bean.list);
                }
            }
        }

    }


    @Override
    public int getContentItemsTotal() {
        // Counts only the rows of the selected date, so the total changes when a tab switch
        // replaces rows.
        return rows.size();
    }


    @Override
    public RecyclerView.ViewHolder getItemViewHolder(View view) {
        return new ItemViewHolder(view);
    }


    /**
     * On bind item view holder.
     *
     * @param viewHolder the holder ItemViewHolder
     * @param position   the position
     */
    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if (viewHolder instanceof ItemViewHolder) {
            // Each row is a list of column strings: indexes 0 to 3 fill the four columns, and
            // index 1 sets the text size for row 0. A list shorter than four leaves the recycled
            // holder's previous column text in place.
            List<String> strings = rows.get(position);
            int color = 0;
            if (strings != null) {
                ItemViewHolder itemViewHolder = (ItemViewHolder) viewHolder;
                String secondRowStr = strings.get(1);

                if (strings.size() >= 4) {
                    itemViewHolder.column1Text.setText(strings.get(0));
                    itemViewHolder.column2Text.setText(secondRowStr);
                    itemViewHolder.column3Text.setText(strings.get(2));
                    itemViewHolder.column4Text.setText(strings.get(3));
                }

                color = ContextCompat.getColor(itemViewHolder.itemView.getContext(), R.color.gray);
                int c1 = ContextCompat.getColor(itemViewHolder.itemView.getContext(), R.color.C1);
                // Row 0 uses gray text at normal weight, with all four columns sized by
                // StockFormatter.pickSizeByLength from the second column's text, so they share one
                // size. Other rows use color C1, bold columns 2 to 4 and a fixed size of 14, and
                // only column 1 is sized from its own text. Both branches set every size, typeface
                // and color, so a recycled holder never keeps the other branch's style.
                if (position == 0) {
                    itemViewHolder.column1Text.setTextSize(StockFormatter.pickSizeByLength(secondRowStr, 12, 14, 5));
                    itemViewHolder.column2Text.setTextSize(StockFormatter.pickSizeByLength(secondRowStr, 12, 14, 5));
                    itemViewHolder.column3Text.setTextSize(StockFormatter.pickSizeByLength(secondRowStr, 12, 14, 5));
                    itemViewHolder.column4Text.setTextSize(StockFormatter.pickSizeByLength(secondRowStr, 12, 14, 5));

                    itemViewHolder.column2Text.setTypeface(Typeface.DEFAULT);
                    itemViewHolder.column3Text.setTypeface(Typeface.DEFAULT);
                    itemViewHolder.column4Text.setTypeface(Typeface.DEFAULT);

                    itemViewHolder.column1Text.setTextColor(color);
                    itemViewHolder.column2Text.setTextColor(color);
                    itemViewHolder.column3Text.setTextColor(color);
                    itemViewHolder.column4Text.setTextColor(color);


                } else {
                    String firstString = rows.get(position).get(0);
                    itemViewHolder.column1Text.setTextSize(StockFormatter.pickSizeByLength(firstString, 10, 14, 5));
                    itemViewHolder.column2Text.setTextSize(14);
                    itemViewHolder.column3Text.setTextSize(14);
                    itemViewHolder.column4Text.setTextSize(14);

                    itemViewHolder.column2Text.setTypeface(Typeface.DEFAULT_BOLD);
                    itemViewHolder.column3Text.setTypeface(Typeface.DEFAULT_BOLD);
                    itemViewHolder.column4Text.setTypeface(Typeface.DEFAULT_BOLD);

                    itemViewHolder.column1Text.setTextColor(c1);
                    itemViewHolder.column2Text.setTextColor(c1);
                    itemViewHolder.column3Text.setTextColor(c1);
                    itemViewHolder.column4Text.setTextColor(c1);


                }


                // Alternates the background by position: even rows, row 0 included, get the light
                // tint and odd rows plain white. Both branches set a color, so recycled views
                // never keep the other shade.
                if (position % 2 == 0) {
                    itemViewHolder.contentLayout.setBackgroundColor(Color.parseColor("#f9fbfb"));
                } else {
                    itemViewHolder.contentLayout.setBackgroundColor(android.graphics.Color.WHITE);
                }


                // The fourth column is read as a number. Row 0, a short row or text that will not
                // parse hides the arrow and leaves the column text as set above.
                String changeSValStr = strings.size() >= 4 ? strings.get(3) : null;
                Float changeSVal = parseFloatOrNull(changeSValStr);
                if (changeSVal == null || position < 1) {
                    itemViewHolder.arrowImage.setVisibility(View.INVISIBLE);
                } else {
                    float changeSValFloat = changeSVal;
                    TextView column4Text = itemViewHolder.column4Text;
                    // The sign picks the arrow and the text shows the magnitude. "-1.5" gives a
                    // down arrow and "1.5"; "2" gives an up arrow and "2.0" because the float is
                    // printed back; "0" hides the arrow and shows "0.0".
                    if (changeSValFloat > 0) {
                        itemViewHolder.arrowImage.setVisibility(View.VISIBLE);
                        itemViewHolder.arrowImage.setImageResource(R.drawable.share_change_up);
                    } else if (changeSValFloat < 0) {
                        itemViewHolder.arrowImage.setVisibility(View.VISIBLE);
                        itemViewHolder.arrowImage.setImageResource(R.drawable.share_change_down);
                        column4Text.setText(String.valueOf(Math.abs(changeSValFloat)));
                    } else {
                        itemViewHolder.arrowImage.setVisibility(View.INVISIBLE);
                    }
                    column4Text.setText(String.valueOf(Math.abs(changeSValFloat)));


                }


            }
        }
    }

    @Override
    public RecyclerView.ViewHolder getHeaderViewHolder(View view) {
        return new HeaderViewHolder(view);
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder viewHolder) {
        super.onBindHeaderViewHolder(viewHolder);
        if (viewHolder instanceof HeaderViewHolder) {
            HeaderViewHolder headerViewHolder = (HeaderViewHolder) viewHolder;

            // The two market branches are exclusive. For a tab type matching neither, the
            // visibility of the tab and the subtitle stays as the layout or an earlier bind left
            // it.
            if (StockMarketUtil.isUsStock(tabType)) {
                headerViewHolder.tabView.setVisibility(View.GONE);
                // Only the first date is shown, wrapped in parentheses, so a date d appears as
                // "(d)". An empty or missing date leaves the subtitle untouched.
                String date = dates.isEmpty() ? null : dates.get(0);
                if (!TextUtils.isEmpty(date)) {
                    headerViewHolder.subtitleText.setVisibility(View.VISIBLE);
                    headerViewHolder.subtitleText.setText(String.format("(%s)", date));
                }
            } else if (StockMarketUtil.isHkMarket(tabType)) {
                headerViewHolder.subtitleText.setVisibility(View.INVISIBLE);
                headerViewHolder.tabView.setVisibility(View.VISIBLE);
                // Tabs are rebuilt from dates on every bind, with the remembered selection
                // highlighted.
                headerViewHolder.tabView.setTabs(dates, selectedIndex, new ProfileTabTitleView.OnSelectListener() {
                    @Override
                    public void onSelect(int position) {
                        // Stores the choice before swapping rows, so a later header rebind
                        // highlights the same tab.
                        selectedIndex = position;
                        OuterMainHolderDetail.MainholderBean.MainHolderBean bean = holderBeans.get(position);
                        int size = rows.size();
                        rows.clear();
                        rows.addAll(bean.list);


                        // Rows are treated as occupying adapter positions 1 to size. Going from 5
                        // rows to 3 removes 2 items from position 4 and then refreshes positions 1
                        // to 3. Going from 3 rows to 5 inserts 2 items at position 4 and then
                        // refreshes 1 to 5. Equal counts only refresh.
                        if (size == bean.list.size()) {
                            adapter.notifyItemRangeChanged(1, size, null);
                        } else if (size > bean.list.size()) {
                            adapter.notifyItemRangeRemoved(bean.list.size() + 1, size - bean.list.size());
                            adapter.notifyItemRangeChanged(1, bean.list.size());
                        } else if (size < bean.list.size()) {
                            adapter.notifyItemRangeInserted(size + 1, bean.list.size() - size);
                            adapter.notifyItemRangeChanged(1, bean.list.size());
                        }

                    }
                });


            }

            // The title and its size of 16 are set whichever market branch ran.
            headerViewHolder.titleText.setText("主要股东");
            headerViewHolder.titleText.setTextSize(16);
        }
    }

    @Override
    public RecyclerView.ViewHolder getFooterViewHolder(View view) {
        return new FooterViewHolder(view);
    }

    /**
     * Returns null instead of throwing for null or non-numeric text, so the bind can just hide the
     * arrow. It accepts whatever Float.parseFloat accepts, such as "1.5" or "-3".
     */
    private static Float parseFloatOrNull(String value) {
        if (value == null) {
            return null;
        }
        try {
            return Float.parseFloat(value);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /**
     * The type Item view holder.
     */
    private static
    class ItemViewHolder extends RecyclerView.ViewHolder {

        /**
         * The Column 1 text.
         */
        TextView column1Text;
        /**
         * The Column 2 text.
         */
        TextView column2Text;

        /**
         * The Column 3 text.
         */
        TextView column3Text;

        /**
         * The Column 4 text.
         */
        TextView column4Text;

        /**
         * The Content layout.
         */
        LinearLayout contentLayout;

        /**
         * The Driver.
         */
        View driver;

        /**
         * The Arrow image.
         */
        ImageView arrowImage;


        /**
         * Instantiates a new Item view holder.
         *
         * @param itemView the item view
         */
        ItemViewHolder(View itemView) {
            // Looks up the four column views, the background layout and the arrow once per holder.
            // Column 1 may wrap to any number of lines and column 2 is centered. The driver and
            // bottom_line views are hidden for every row of this table.
            super(itemView);
            column1Text = (TextView) itemView.findViewById(R.id.tv_column_row1);
            column1Text.setMaxLines(Integer.MAX_VALUE);

            column2Text = (TextView) itemView.findViewById(R.id.tv_column_row2);
            column2Text.setGravity(Gravity.CENTER);

            column3Text = (TextView) itemView.findViewById(R.id.tv_column_row3);

            column4Text = (TextView) itemView.findViewById(R.id.tv_column_row4);

            contentLayout = (LinearLayout) itemView.findViewById(R.id.ll_content);

            driver = itemView.findViewById(R.id.driver);
            View bottomLine = itemView.findViewById(R.id.bottom_line);
            driver.setVisibility(View.GONE);

            bottomLine.setVisibility(View.GONE);
            arrowImage = (ImageView) itemView.findViewById(R.id.iv_arr_row4);
        }
    }

    /**
     * The type Footer view holder.
     */
    private static
    class FooterViewHolder extends RecyclerView.ViewHolder {
        /**
         * The Space view.
         */
        View spaceView;

        /**
         * Instantiates a new Footer view holder.
         *
         * @param itemView the item view
         */
        FooterViewHolder(View itemView) {
            // Only finds the spacer view; the section does no footer binding.
            super(itemView);
            spaceView = itemView.findViewById(R.id.space_view);
        }
    }


    /**
     * The type Header view holder.
     */
    private static
    class HeaderViewHolder extends RecyclerView.ViewHolder {
        /**
         * The Title txt.
         */
        TextView titleText;

        /**
         * The Sub title txt.
         */
        TextView subtitleText;

        /**
         * The Arrow image.
         */
        ImageView arrowImage;

        /**
         * The Title layout.
         */
        LinearLayout titleLayout;
        /**
         * The Header layout.
         */
        RelativeLayout headerLayout;

        ProfileTabTitleView tabView;

        /**
         * Instantiates a new Header view holder.
         *
         * @param itemView the item view
         */
        HeaderViewHolder(View itemView) {
            // Looks up the header views once. The section's header bind uses only titleText,
            // subtitleText and tabView.
            super(itemView);
            titleLayout = (LinearLayout) itemView.findViewById(R.id.ll_title);
            titleText = (TextView) itemView.findViewById(R.id.tv_header_finance_title);
            subtitleText = (TextView) itemView.findViewById(R.id.tv_header_finance_subtitle);
            arrowImage = (ImageView) itemView.findViewById(R.id.iv_header_arrow);
            headerLayout = (RelativeLayout) itemView.findViewById(R.id.layout_header);

            tabView = (ProfileTabTitleView) itemView.findViewById(R.id.tabView);

        }

    }

}
