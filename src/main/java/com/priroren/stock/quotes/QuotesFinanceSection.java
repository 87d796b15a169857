/*
 * Builds one section of a stock's finance details inside a sectioned RecyclerView. The
 * constructors pick the header, footer and content layouts and store a FinanceInfoDetailData and a
 * numeric type. That type then decides how many content rows exist, which header and item holders
 * are created, and how each holder is bound. Types 0, 3, 5, 6 and 7 render a single chart or price
 * row from the detail object, type 4 places list entries two per row, and any other type shows one
 * text row per list entry. The setters change fields that are read when binding or, for the
 * listener, when clicked, so they take effect on the next bind.
 */
package com.priroren.stock.quotes;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.HorizontalBarChart;
import com.github.mikephil.charting.charts.PieChart;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.priroren.stock.R;
import com.priroren.stock.data.entity.FinanceF10TableData;
import com.priroren.stock.data.entity.FinanceInfoDetailData;
import com.priroren.stock.data.entity.FinanceInstitutionalRating;
import com.priroren.stock.data.helper.ChartHelper;
import com.priroren.stock.tool.StringUtils;
import com.priroren.stock.ui.component.ExpandableTextView;
import com.priroren.stock.ui.component.MyNiceSeekBar;
import com.priroren.stock.ui.component.lrecyclerview.section.Section;

import java.util.ArrayList;
import java.util.List;

/**
 * The type Quotes finance section.
 */
public class QuotesFinanceSection extends Section {
    /**
     * Rows for the list-based types and for type 4. It stays an empty list unless a constructor
     * finds a non-null detail with a non-null list, so it is never null after construction.
     */
    private List<FinanceF10TableData> dataList = new ArrayList<>();
    /**
     * Title text for the header. Types 1, 8, 3, 4, 6 and 7 display it, while types 0 and 5 hide
     * the header layout instead. It defaults to empty until setHeaderText is called.
     */
    private String headerText = "";
    /**
     * When false, onBindHeaderViewHolder sets the arrow to GONE in plain and currency headers
     * after the type-specific binding.
     */
    private boolean arrowVisible = true;
    /**
     * Types 0, 3, 4, 5, 6 and 7 each get a dedicated holder. Any other value, such as 1 or 8,
     * falls through to plain text rows.
     */
    private int type;  // 0 是 饼状图 1 是列表
    /**
     * Read by header binding (types 1 and 8), item binding and footer binding. False hides the
     * divider in all three, and in item rows it also skips the background tint.
     */
    private boolean dividerVisible = true;
    /**
     * Defaults to false, so the footer's spacer is GONE until setFooterVisible(true) is called
     * before binding.
     */
    private boolean footerVisible;
    /**
     * One listener shared by every clickable holder. When it is null, clicks are still passed to
     * VdsAgent but go nowhere else.
     */
    private ItemClickListener clickListener;
    /**
     * Source of the titles, prices, holder rows and rating data for the single-row types. It may
     * be null, and several binders check for that before reading it.
     */
    private FinanceInfoDetailData detail;


    /**
     * Instantiates a new Quotes finance section.
     *
     * @param contentLayoutId the content layout id
     * @param detail          the detail
     * @param type            the type
     */
    public QuotesFinanceSection(int contentLayoutId, FinanceInfoDetailData detail, int type) {
        // Fixes the finance header layout and the space_line footer. contentLayoutId must contain
        // the view ids looked up by the holder that getItemViewHolder picks for this type, because
        // each holder resolves its own ids.
        super(R.layout.item_quotes_details_finance_header, R.layout.space_line, contentLayoutId, 0, R.layout.emptypartview);

        this.detail = detail;

        // The list is adopted only when both detail and its list exist; otherwise the empty
        // default stays.
        if (detail != null && detail.getList() != null)
            dataList = detail.getList();
        this.type = type;
    }

    /**
     * Instantiates a new Quotes finance section.
     *
     * @param contentLayoutId the content layout id
     * @param detail          the detail
     * @param dataLists       the data lists
     * @param type            the type
     */
    public QuotesFinanceSection(int contentLayoutId, FinanceInfoDetailData detail, List<List<String>> dataLists, int type) {
        // Here dataList keeps its empty default. getContentItemsTotal therefore returns 0 for
        // list-based types and for type 4, while single-row types still report one row.
        super(R.layout.item_quotes_details_finance_header, R.layout.space_line, contentLayoutId, 0, R.layout.emptypartview);

        this.detail = detail;
        this.type = type;
    }

    /**
     * Instantiates a new Quotes finance section with a custom header layout.
     *
     * @param headerLayoutId the header layout id
     * @param contentLayoutId the content layout id
     * @param detail the detail
     * @param type the type
     */
    public QuotesFinanceSection(int headerLayoutId, int contentLayoutId, FinanceInfoDetailData detail, int type) {
        // Same as the first constructor, but the caller supplies the header layout. It must hold
        // the ids read by the header holder that getHeaderViewHolder picks for the type.
        super(headerLayoutId, R.layout.space_line, contentLayoutId, 0, R.layout.emptypartview);
        this.detail = detail;
        if (detail != null && detail.getList() != null) dataList = detail.getList();
        this.type = type;
    }

    /**
     * Types that draw exactly one row from the detail object, whatever the size of dataList.
     */
    private boolean isSingleItemType() {
        return type == 0 || type == 5 || type == 3 || type == 6 || type == 7;
    }

    @Override
    public int getContentItemsTotal() {
        // 每行两项
        if (type == 4) {
            // Two entries share a row, so the count rounds up. For example, 5 entries give 5/2 +
            // 5%2 = 2 + 1 = 3 rows, 4 entries give 2 rows, and 0 entries give 0 rows.
            return dataList.size() / 2 + dataList.size() % 2;
        } else {
            // Single-row types report 1 even when their data is empty. Other types report one row
            // per entry, and a null list counts as 0.
            return isSingleItemType() ? 1 : (dataList == null ? 0 : dataList.size());
        }
    }

    @Override
    public RecyclerView.ViewHolder getHeaderViewHolder(View view) {
        // Only types 3 and 4 have their own header holders. Every other type gets
        // HeaderViewHolder, whose constructor always hides the subtitle.
        if (type == 3) {
            return new PredictHeaderViewHolder(view);
        } else if (type == 4) {
            return new CurrencyHeaderViewHolder(view);
        }
        return new HeaderViewHolder(view);
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder) {
        // The base class binds first, then the type-specific branch below fills the holder created
        // in getHeaderViewHolder. The cast in each branch relies on that pairing.
        super.onBindHeaderViewHolder(holder);

        // Types 1 and 8 show the title and toggle the line. INVISIBLE keeps the line's space so
        // the header height does not change.
        if (type == 1 || 8 == type) {
            ((HeaderViewHolder) holder).titleView.setText(headerText);
            // 分隔线设置
            ((HeaderViewHolder) holder).lineView.setVisibility(dividerVisible ? View.VISIBLE : View.INVISIBLE);
        } else if (type == 0 || type == 5) {
            ((HeaderViewHolder) holder).headerLayout.setVisibility(View.GONE);
        } else if (type == 3) {
            ((PredictHeaderViewHolder) holder).titleView.setText(headerText);
            // Without detail, the prediction header shows only headerText, and predictInfoView
            // keeps its layout text.
            if (detail != null) {
                // The detail title acts as a template whose placeholders are filled from the
                // detail fields.
                String predictStr = detail.getTitle();
                // String.replace substitutes every occurrence of each placeholder. For example,
                // "{num} forecasts, avg {targetavg}" with num "12" and targetavg "30.5" becomes
                // "12 forecasts, avg 30.5".
                predictStr = predictStr.replace("{num}", detail.getNum()).replace("{targetavg}", detail.getTargetavg()).replace("{targetlow}", detail.getTargetlow()).replace("{targethigh}", detail.getTargethigh());
                ((PredictHeaderViewHolder) holder).predictInfoView.setText(predictStr);
            }
        } else if (type == 4) {
            ((CurrencyHeaderViewHolder) holder).titleView.setText(headerText);
            ((CurrencyHeaderViewHolder) holder).subtitleView.setText(detail.getTitle());
            ((CurrencyHeaderViewHolder) holder).currencyView.setText(detail.getCurrency());
        } else if (type == 6) {   // 目标价格推荐
            ((HeaderViewHolder) holder).titleView.setText(headerText);
            ((HeaderViewHolder) holder).arrowView.setVisibility(View.INVISIBLE);
            ((HeaderViewHolder) holder).lineView.setVisibility(View.INVISIBLE);
        } else if (type == 7) {   // 评级
            ((HeaderViewHolder) holder).titleView.setText(headerText);
        }

        // This applies to every type. The currency header hides its own arrow; the prediction
        // header's holder keeps no arrow view, so it has none to hide.
        if (!arrowVisible) {
            // The header classes share no supertype beyond ViewHolder, so each one that has an
            // arrow is cast separately. GONE frees the arrow's space rather than only hiding it.
            if (holder instanceof HeaderViewHolder) {
                ((HeaderViewHolder) holder).arrowView.setVisibility(View.GONE);
            } else if (holder instanceof CurrencyHeaderViewHolder) {
                ((CurrencyHeaderViewHolder) holder).arrowView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder getItemViewHolder(View view) {
        // onBindItemViewHolder dispatches on the holder class created here. A new type therefore
        // needs a holder here and a matching instanceof branch there.
        if (isSingleItemType() && type == 0) // 饼图
            return new PieTitleViewHolder(view);
        else if (5 == type) // 持仓结构
            return new PieChartViewHolder(view);
        else if (7 == type) // 评级
            return new BarChartViewHolder(view);
        else if (3 == type)    // 预测
            return new PriceViewHolder(view);
        else if (4 == type) // 货币
            return new PairViewHolder(view);
        else if (6 == type) // 目标价格推荐
            return new HorizontalBarViewHolder(view);

        // Text rows for types 1, 8 and any value not listed above. getContentItemsTotal gives one
        // row per dataList entry for these types.
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Dispatch is by holder class, not by type, so it stays consistent with getItemViewHolder.
        if (holder instanceof ItemViewHolder) {
            // position indexes dataList directly. That is valid because getContentItemsTotal
            // returns dataList.size() for every type that gets ItemViewHolder.
            final FinanceF10TableData data = dataList.get(position);

            // A null entry skips all binding for its row.
            if (data != null) {
                ((ItemViewHolder) holder).nameView.setText(data.getKey());
                // Type 8 right-aligns the source text; every other text type left-aligns it.
                // Gravity is set on each bind, so a recycled holder does not keep the other
                // alignment.
                if (8 ==type) {
                    ((ItemViewHolder) holder).sourceView.setGravity(Gravity.RIGHT);
                } else {
                    ((ItemViewHolder) holder).sourceView.setGravity(Gravity.LEFT);
                }
                ((ItemViewHolder) holder).expandableTextView.setContent(data.getVal(), true);
                ((ItemViewHolder) holder).sourceView.setText(data.getVal());
                ((ItemViewHolder) holder).expandableTextView.setListener(new ExpandableTextView.ExpandStateListener() {
                    @Override
                    public void onExpandStateChanged(boolean isExpanded) {
                        // Stores the new expanded state on the row's own data object rather than
                        // on the recycled holder.
                        if (!isExpanded) {
                            data.setExpanded(false);
                        } else {
                            data.setExpanded(true);
                        }
                    }
                });
                ((ItemViewHolder) holder).sourceView.setText(data.getVal());
                // Without dividers, the row tint and the position-based divider rules below are
                // skipped entirely.
                if (!dividerVisible) {
                    ((ItemViewHolder) holder).dividerView.setVisibility(View.INVISIBLE);
                } else {
                    // Only the second and fourth rows (positions 1 and 3) get the parsed
                    // background colour.
                    if (position == 1 || position == 3)
                        ((ItemViewHolder) holder).infoLayout.setBackgroundColor(Color.parseColor("#f9fbfd"));

                    // Positions 0 to 3 show the divider and position 4 onward hide it. For
                    // example, in a 6-row list, rows 4 and 5 have no divider.
                    if (position < 4) {
                        ((ItemViewHolder) holder).dividerView.setVisibility(View.VISIBLE);
                    } else {
                        ((ItemViewHolder) holder).dividerView.setVisibility(View.INVISIBLE);
                    }
                }
            }
        } else if (holder instanceof PieTitleViewHolder)
            bindPieTitleHolder((PieTitleViewHolder) holder);
        else if (holder instanceof HorizontalBarViewHolder)
            bindHorizontalBarHolder((HorizontalBarViewHolder) holder);
        else if (holder instanceof PieChartViewHolder)
            bindPieChartHolder((PieChartViewHolder) holder);
        else if (holder instanceof PriceViewHolder)
            bindPriceHolder((PriceViewHolder) holder);
        else if (holder instanceof PairViewHolder)
            bindPairHolder((PairViewHolder) holder, position);
        else if (holder instanceof BarChartViewHolder)
            bindBarChartHolder((BarChartViewHolder) holder);
    }

    /**
     * Bind pair holder.
     *
     * @param holder the holder
     * @param position the position
     */
    private void bindPairHolder(PairViewHolder holder, int position) {
        // Any exception while binding is caught, and its stack trace is printed through
        // ThrowableExtension. The row keeps whatever text was set before the failure.
        try {
            // These placeholders are used when one half of the pair has no entry, so the code
            // never indexes past the list.
            FinanceF10TableData data = new FinanceF10TableData();
            FinanceF10TableData data1 = new FinanceF10TableData();

            // Row p shows entries 2p (left) and 2p+1 (right). With 5 entries, row 2 takes index 4
            // on the left. Index 5 exceeds size-1 = 4, so the right side binds the placeholder.
            if (dataList.size() - 1 >= position * 2) {
                data = dataList.get(position * 2);
            }
            if (dataList.size() - 1 >= position * 2 + 1) {
                data1 = dataList.get(position * 2 + 1);
            }

            holder.titleLeftView.setText(data.getKey());
            holder.valueLeftView.setText(data.getVal());

            holder.titleRightView.setText(data1.getKey());
            holder.valueRightView.setText(data1.getVal());
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * Bind price holder.
     *
     * @param holder the holder
     */
    private void bindPriceHolder(PriceViewHolder holder) {
        // With no detail, the four price views keep their layout text.
        if (detail != null) {
            // The order is low target, current, average target, high target, filling tv_price_1 to
            // tv_price_4.
            holder.lowPriceView.setText(detail.getTargetlow());
            holder.nowPriceView.setText(detail.getNowv());
            holder.avgPriceView.setText(detail.getTargetavg());
            holder.highPriceView.setText(detail.getTargethigh());
        }
    }

    /**
     * Bind pie title holder.
     *
     * @param holder the holder   持股图表
     */
    private void bindPieTitleHolder(PieTitleViewHolder holder) {

        // The chart title is replaced only when detail has a non-empty title; otherwise the layout
        // text stays.
        if (detail != null && !StringUtils.isEmpty(detail.getTitle())) {
            holder.chartTitleView.setText(detail.getTitle());
        }

        // The chart is reset to its empty style before data is applied, so a rebind starts from
        // the same base.
        ChartHelper.initPieEmptyStyleAlt(holder.pieChart);

        // The pie layout becomes INVISIBLE if sortF10Values returns null. Its space is kept, so
        // the row height stays stable.
        List<FinanceF10TableData> data = ChartHelper.sortF10Values(dataList);
        holder.pieLayout.setVisibility(data == null ? View.INVISIBLE : View.VISIBLE);

        // Draws the slices and fills the legend layout. The pie layout supplies the Context.
        ChartHelper.showF10Pie(holder.pieChart, holder.legendLayout, holder.pieLayout.getContext(), data);
    }

    /**
     * Bind horizontal bar holder.
     *
     * @param holder the holder
     */
    private void bindHorizontalBarHolder(HorizontalBarViewHolder holder) {
        // The title views are set only when detail exists.
        if (detail != null) {
            holder.titleDetailView.setText(detail.getMessage());
            holder.titleView.setText("目标价预测");
        }

        // Four entries are built in a fixed order, with keys "0" to "3": low target, high target,
        // now value, then perval. showHorizontalBar receives them as one list.
        List<FinanceF10TableData> data = new ArrayList<>();
        FinanceF10TableData d1 = new FinanceF10TableData();
        d1.setKey("0");
        d1.setVal(detail.getLowtargetval());
        data.add(d1);

        FinanceF10TableData d2 = new FinanceF10TableData();
        d2.setKey("1");
        d2.setVal(detail.getHightargetval());
        data.add(d2);

        FinanceF10TableData d3 = new FinanceF10TableData();
        d3.setKey("2");
        d3.setVal(detail.getNowval());
        data.add(d3);

        FinanceF10TableData d44 = new FinanceF10TableData();
        d44.setKey("3");
        d44.setVal(detail.getPerval());
        data.add(d44);

        // The chart is initialised before data is shown, through the ChartHelper instance rather
        // than its static helpers.
        ChartHelper.getInstance().initHorizontalBarChart(holder.horizontalBarChart);
        ChartHelper.getInstance().showHorizontalBar(data, holder.horizontalBarChart);
    }

    /**
     * Bind pie chart holder.
     *
     * @param holder the holder
     */
    private void bindPieChartHolder(PieChartViewHolder holder) {
        // Both lists start empty, so with no holder list the pie is styled and shown with no
        // entries.
        List<List<String>> dataTmp = new ArrayList<>();
        List<FinanceF10TableData> data = new ArrayList<>();

        // Rows come from detail.getMainHolderList(). Each row is a list of strings.
        if (detail != null && detail.getMainHolderList() != null && detail.getMainHolderList().size() > 0) {

            // 复制一份，避免重复绑定时删掉原数据的首行
            dataTmp = new ArrayList<>(detail.getMainHolderList());

            // An empty default means a missing first row skips the title step below.
            List<String> list0 = new ArrayList<String>();

            if (dataTmp.size() > 0) list0 = dataTmp.get(0);

            // The first row is treated as the header. Its first two cells become the left and
            // right chart titles. For example, [["Holder","Ratio"],["A","40"]] gives the titles
            // "Holder" and "Ratio" and one entry A/40.
            if (list0.size() > 1) {
                holder.chartTitleView.setText(list0.get(0));
                holder.chartRightTitleView.setText(list0.get(1));
            }

            // When only the header row exists, the method returns before the chart is initialised
            // or drawn on this bind.
            if (dataTmp.size() > 1) {
                dataTmp.remove(0);
            } else {
                return;
            }

            // Each remaining row with at least two cells becomes one key/value entry. Shorter rows
            // are dropped.
            for (List<String> str : dataTmp) {
                FinanceF10TableData d = new FinanceF10TableData();

                if (str.size() > 1) {
                    d.setKey(str.get(0));
                    d.setVal(str.get(1));

                    data.add(d);
                }
            }
        }

        // The same reset, sort and show steps as the pie-title row, applied to the entries built
        // above.
        ChartHelper.initPieEmptyStyleAlt(holder.pieChart);

        data = ChartHelper.sortF10Values(data);
        holder.pieLayout.setVisibility(data == null ? View.INVISIBLE : View.VISIBLE);

        ChartHelper.showF10Pie(holder.pieChart, holder.legendLayout, holder.pieLayout.getContext(), data);
    }

    /**
     * Bind bar chart holder.
     *
     * @param holder the holder
     */
    private void bindBarChartHolder(final BarChartViewHolder holder) {


        // 评级：
        if (detail.getOptionlist() != null && detail.getOptionlist() != null && detail.getOptionlist().size() > 0) {
            // The seek bar section is filled only for a non-empty score other than "0". Otherwise
            // its layout keeps its inflated visibility.
            if (!StringUtils.isEmpty(detail.getScore()) && !"0".equals(detail.getScore())) {
                holder.detailTitleView.setText(detail.getMessage());
                holder.seekBarLayout.setVisibility(View.VISIBLE);
                holder.scaleTextView.setText(detail.getScore());  // 评级指数
                // The score string is parsed as an int to set the bar's progress.
                holder.seekBar.setupProgress(Integer.parseInt(detail.getScore()));
                // positionPopup runs in onDrawn, after the seek bar has drawn, and places
                // recommendLayout relative to it with the argument 0.
                holder.seekBar.setOnDrawListener(new MyNiceSeekBar.OnDrawListener() {  // 评级指数移动
                    @Override
                    public void onDrawn() {// 已绘制,此时可以测量
                        holder.seekBar.positionPopup(0, holder.recommendLayout);
                    }
                });
                List<String> limList = detail.getOptionlist(); //列表
                // At least five option labels are required. Only the first five are shown, in list
                // order, in text1 to text5.
                if (detail.getOptionlist().size() >= 5) {
                    holder.optionView1.setText(limList.get(0));
                    holder.optionView2.setText(limList.get(1));
                    holder.optionView3.setText(limList.get(2));
                    holder.optionView4.setText(limList.get(3));
                    holder.optionView5.setText(limList.get(4));
                }
            }
        }

        // Rating data comes from the first group in the institutional rating list.
        if (detail.getInstitutionalRating() != null) {
            if (detail.getInstitutionalRating() != null && detail.getInstitutionalRating().size() > 0) {
                List<FinanceInstitutionalRating.ListBean> rateList =
                        detail.getInstitutionalRating().get(0).getList();
                // The rate labels are filled in reverse order. For a list [a,b,c,d,e], Btext1 gets
                // e and Btext5 gets a.
                if (rateList != null && detail.getInstitutionalRating().get(0).getList().size() >= 5) {
                    holder.rateView1.setText(rateList.get(4).getRate());
                    holder.rateView2.setText(rateList.get(3).getRate());
                    holder.rateView3.setText(rateList.get(2).getRate());
                    holder.rateView4.setText(rateList.get(1).getRate());
                    holder.rateView5.setText(rateList.get(0).getRate());
                }
                // The chart section is shown whenever at least one rating group exists, even if
                // its list has fewer than five rates.
                holder.chartLayout.setVisibility(View.VISIBLE);
                // The unit text from detail becomes the chart's title.
                holder.titleView.setText(detail.getUnit());
                // The compact bar style is applied first, then the full rating groups are passed
                // to the drawing helper.
                ChartHelper.initBarChartCompact(holder.barChart);
                ChartHelper.showInstitutionalRating(holder.barChart, holder.chartLayout.getContext(),
                        detail.getInstitutionalRating());
            }
        }
    }

    /**
     * 设置标题
     *
     * @param headerText the header text
     */
    public void setHeaderText(String headerText) {
        // Takes effect the next time the header is bound.
        this.headerText = headerText;
    }

    @Override
    public RecyclerView.ViewHolder getFooterViewHolder(View view) {
        // Every type uses the same footer holder, built from the space_line layout.
        return new FooterViewHolder(view);
    }

    @Override
    public void onBindFooterViewHolder(RecyclerView.ViewHolder holder) {

        // The spacer follows footerVisible on each bind, using GONE so it takes no space.
        if (holder instanceof FooterViewHolder) {
            ((FooterViewHolder) holder).spaceView.setVisibility(footerVisible ? View.VISIBLE : View.GONE);
            // The divider is only ever hidden here. When dividerVisible is true it keeps the
            // visibility set in its layout.
            if (!dividerVisible) {
                ((FooterViewHolder) holder).dividerView.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Sets divider visible.
     *
     * @param dividerVisible the divider visible
     */
    public void setDividerVisible(boolean dividerVisible) {
        // Read when the header, item rows and footer are next bound.
        this.dividerVisible = dividerVisible;
    }

    public void setArrowVisible(boolean arrowVisible) {
        // Only false has an effect, applied at the end of header binding.
        this.arrowVisible = arrowVisible;
    }

    /**
     * Sets footer visible.
     *
     * @param footerVisible the footer visible
     */
    public void setFooterVisible(boolean footerVisible) {
        // Read in onBindFooterViewHolder.
        this.footerVisible = footerVisible;
    }

    /**
     * 条目点击
     */
    public interface ItemClickListener {
        /**
         * On item click.
         */
        void onItemClick();
    }

    /**
     * Sets click listener.
     *
     * @param clickListener the click listener
     */
    public void setClickListener(ItemClickListener clickListener) {
        // Read at click time, so it can be set or replaced after holders are created.
        this.clickListener = clickListener;
    }

    /**
     * Resolves space_view and line from the footer layout passed by the base class.
     */
    private class FooterViewHolder extends RecyclerView.ViewHolder {
        /**
         * The Space view.
         */
        View spaceView, /**
         * The Divider view.
         */
        dividerView;

        /**
         * Instantiates a new Footer view holder.
         *
         * @param itemView the item view
         */
        FooterViewHolder(View itemView) {
            super(itemView);
            spaceView = itemView.findViewById(R.id.space_view);
            dividerView = itemView.findViewById(R.id.line);
        }
    }

    /**
     * Field initializers run after super(itemView) has assigned itemView, so the lookups above the
     * constructor body can use it.
     */
    private class HeaderViewHolder extends RecyclerView.ViewHolder {
        /**
         * The Title view.
         */
        TextView titleView = itemView.findViewById(R.id.tv_header_finance_title),
        /**
         * The Subtitle view.
         */
        subtitleView = itemView.findViewById(R.id.tv_header_finance_subtitle);
        /**
         * The Arrow view.
         */
        ImageView arrowView;
        /**
         * The Header layout.
         */
        RelativeLayout headerLayout;
        /**
         * The Line view.
         */
        View lineView; /**
         * The Divider view.
         */
        View dividerView;

        /**
         * Instantiates a new Header view holder.
         *
         * @param itemView the item view
         */
        HeaderViewHolder(View itemView) {
            super(itemView);
            titleView.getContext();
            // The subtitle is hidden for every header that uses this holder.
            subtitleView.setVisibility(View.INVISIBLE);
            arrowView = itemView.findViewById(R.id.iv_header_arrow);
            headerLayout = itemView.findViewById(R.id.layout_header);
            lineView = itemView.findViewById(R.id.line);
            dividerView = itemView.findViewById(R.id.divider);

            // The whole header row is clickable. Clicks go to VdsAgent and then to clickListener
            // if one is set.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    if (clickListener != null) {
                        clickListener.onItemClick();
                    }
                }
            });
        }
    }

    /**
     * Holds the four price labels that bindPriceHolder fills from detail.
     */
    private class PriceViewHolder extends RecyclerView.ViewHolder {
        /**
         * The Low price view.
         */
        TextView lowPriceView, /**
         * The Now price view.
         */
        nowPriceView, /**
         * The Avg price view.
         */
        avgPriceView, /**
         * The High price view.
         */
        highPriceView;

        /**
         * Instantiates a new Price view holder.
         *
         * @param itemView the item view
         */
        PriceViewHolder(View itemView) {
            super(itemView);

            // The ids tv_price_1 to tv_price_4 map to low, now, average and high in that order.
            lowPriceView = itemView.findViewById(R.id.tv_price_1);
            nowPriceView = itemView.findViewById(R.id.tv_price_2);
            avgPriceView = itemView.findViewById(R.id.tv_price_3);
            highPriceView = itemView.findViewById(R.id.tv_price_4);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    if (clickListener != null) {
                        clickListener.onItemClick();
                    }
                }
            });
        }
    }

    //目标价格预测
    private class PredictHeaderViewHolder extends RecyclerView.ViewHolder {
        /**
         * The Title view. 目标价格推荐
         */
        TextView titleView = itemView.findViewById(R.id.tv_title),
        /**
         * The Predict info view.  目标价格推荐
         */
        predictInfoView = itemView.findViewById(R.id.tv_predicinfo);

        /**
         * Instantiates a new Predict header view holder.
         *
         * @param itemView the item view
         */
        PredictHeaderViewHolder(View itemView) {
            // titleView and predictInfoView are resolved in field initializers, which run after
            // this super call.
            super(itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    if (clickListener != null) {
                        clickListener.onItemClick();
                    }
                }
            });
        }
    }

    //货币
    private class PairViewHolder extends RecyclerView.ViewHolder {
        /**
         * The Title left view.
         */
        TextView titleLeftView, /**
         * The Value left view.
         */
        valueLeftView, /**
         * The Title right view.
         */
        titleRightView, /**
         * The Value right view.
         */
        valueRightView;

        /**
         * Instantiates a new Pair view holder.
         *
         * @param itemView the item view
         */
        public PairViewHolder(View itemView) {
            // title0/value0 hold the left entry and title1/value1 hold the right entry of the
            // pair.
            super(itemView);
            titleLeftView = itemView.findViewById(R.id.title0);
            valueLeftView = itemView.findViewById(R.id.value0);
            titleRightView = itemView.findViewById(R.id.title1);
            valueRightView = itemView.findViewById(R.id.value1);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    if (clickListener != null) {
                        clickListener.onItemClick();
                    }
                }
            });
        }
    }

    /**
     * Every view is resolved in a field initializer, so the constructor only installs the click
     * handler.
     */
    private class CurrencyHeaderViewHolder extends RecyclerView.ViewHolder {
        /**
         * The Title view.
         */
        TextView titleView = itemView.findViewById(R.id.tv_header_finance_title),
        /**
         * The Subtitle view.
         */
        subtitleView = itemView.findViewById(R.id.tv_header_finance_subtitle),
        /**
         * The Currency view.
         */
        currencyView = itemView.findViewById(R.id.currencyTxt);
        /**
         * The Arrow view.
         */
        ImageView arrowView = itemView.findViewById(R.id.iv_header_arrow);
        /**
         * The Header layout.
         */
        RelativeLayout headerLayout = itemView.findViewById(R.id.layout_header);
        /**
         * The Line view.
         */
        View lineView = itemView.findViewById(R.id.line), /**
         * The Divider view.
         */
        dividerView = itemView.findViewById(R.id.divider);

        /**
         * Instantiates a new Currency header view holder.
         *
         * @param itemView the item view
         */
        CurrencyHeaderViewHolder(View itemView) {
            // Clicks are forwarded like the other holders, through VdsAgent and then
            // clickListener.
            super(itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    if (clickListener != null) {
                        clickListener.onItemClick();
                    }
                }
            });
        }
    }


    //普通文字条目
    private class ItemViewHolder extends RecyclerView.ViewHolder {
        /**
         * The Name view.
         */
        TextView nameView, /**
         * The Source view.
         */
        sourceView;
        /**
         * The Expandable text view.
         */
        ExpandableTextView expandableTextView;
        /**
         * The Info layout.
         */
        LinearLayout infoLayout;
        /**
         * The Divider view.
         */
        View dividerView;

        /**
         * Instantiates a new Item view holder.
         *
         * @param itemView the item view
         */
        public ItemViewHolder(View itemView) {
            // Binds the text views, the info layout used for the row tint, and the line view used
            // as the row divider.
            super(itemView);
            nameView = itemView.findViewById(R.id.tv_item_name);
            expandableTextView = itemView.findViewById(R.id.tv_item_text);
            sourceView = itemView.findViewById(R.id.id_source_textview);
            expandableTextView = itemView.findViewById(R.id.tv_item_text);
            infoLayout = itemView.findViewById(R.id.ll_info_item);
            dividerView = itemView.findViewById(R.id.line);

            // Each text row forwards its clicks to the shared listener.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    if (clickListener != null) {
                        clickListener.onItemClick();
                    }
                }
            });
        }
    }

    /**
     * Has no click handler, so taps on the pie-title row are not forwarded to clickListener.
     */
    private class PieTitleViewHolder extends RecyclerView.ViewHolder {
        /**
         * The Title view.
         */
        TextView titleView;
        /**
         * The Pie chart.
         */
        PieChart pieChart;
        /**
         * The Legend layout.
         */
        LinearLayout legendLayout, /**
         * The Pie layout.
         */
        pieLayout;
        /**
         * The Chart title view.
         */
        TextView chartTitleView;

        /**
         * Instantiates a new Pie title view holder.
         *
         * @param itemView the item view
         */
        PieTitleViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_pie_title);
            pieChart = itemView.findViewById(R.id.pie_chart);
            chartTitleView = itemView.findViewById(R.id.chartTitle);
            legendLayout = itemView.findViewById(R.id.pie_legend);
            // pieLayout holds the chart whose visibility bindPieTitleHolder switches. Its Context
            // is also used for drawing.
            pieLayout = itemView.findViewById(R.id.pie_layout);
        }
    }

    //目标价格预测
    private class HorizontalBarViewHolder extends RecyclerView.ViewHolder {
        /**
         * The Title view.
         */
        TextView titleView, /**
         * The Title detail view.
         */
        titleDetailView;
        /**
         * The Horizontal bar chart.
         */
        HorizontalBarChart horizontalBarChart;

        /**
         * Instantiates a new Horizontal bar view holder.
         *
         * @param itemView the item view
         */
        HorizontalBarViewHolder(View itemView) {
            // The content layout for type 6 must place a HorizontalBarChart under the pie_chart
            // id.
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_pie_title);
            titleDetailView = itemView.findViewById(R.id.tv_pie_title_detail);
            horizontalBarChart = itemView.findViewById(R.id.pie_chart);
        }
    }

    /**
     * Like PieTitleViewHolder, but with a right-hand chart title and a click handler.
     */
    private class PieChartViewHolder extends RecyclerView.ViewHolder {
        /**
         * The Title view.
         */
        TextView titleView;
        /**
         * The Pie chart.
         */
        PieChart pieChart;
        /**
         * The Legend layout.
         */
        LinearLayout legendLayout, /**
         * The Pie layout.
         */
        pieLayout;
        /**
         * The Chart title view.
         */
        TextView chartTitleView, /**
         * The Chart right title view.
         */
        chartRightTitleView;

        /**
         * Instantiates a new Pie chart view holder.
         *
         * @param itemView the item view
         */
        PieChartViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_pie_title);
            pieChart = itemView.findViewById(R.id.pie_chart);
            chartTitleView = itemView.findViewById(R.id.chartTitle);
            // chartRightTitle receives the second cell of the holder list's first row.
            chartRightTitleView = itemView.findViewById(R.id.chartRightTitle);
            legendLayout = itemView.findViewById(R.id.pie_legend);
            pieLayout = itemView.findViewById(R.id.pie_layout);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    if (clickListener != null) {
                        clickListener.onItemClick();
                    }
                }
            });
        }
    }

    /**
     * Holds the rating seek bar, the five option labels, the five rate labels and the bar chart
     * used by type 7.
     */
    private class BarChartViewHolder extends RecyclerView.ViewHolder {
        /**
         * The Detail title view.
         */
        TextView detailTitleView, /**
         * The Title view.
         */
        titleView;
        /**
         * The Bar chart.
         */
        BarChart barChart;
        /**
         * The Chart layout.
         */
        LinearLayout chartLayout, /**
         * The Seek bar layout.
         */
        seekBarLayout, /**
         * The Recommend layout.
         */
        recommendLayout, /**
         * The Pie layout.
         */
        pieLayout;
        /**
         * The Seek bar.
         */
        MyNiceSeekBar seekBar;
        /**
         * The Scale text view.
         */
        TextView scaleTextView, /**
         * The Option view 1.
         */
        optionView1, /**
         * The Option view 2.
         */
        optionView2, /**
         * The Option view 3.
         */
        optionView3, /**
         * The Option view 4.
         */
        optionView4, /**
         * The Option view 5.
         */
        optionView5, /**
         * The Rate view 1.
         */
        rateView1, /**
         * The Rate view 2.
         */
        rateView2, /**
         * The Rate view 3.
         */
        rateView3, /**
         * The Rate view 4.
         */
        rateView4, /**
         * The Rate view 5.
         */
        rateView5;
        /**
         * The Chart title view.
         */
        TextView chartTitleView, /**
         * The Chart right title view.
         */
        chartRightTitleView;

        /**
         * Instantiates a new Bar chart view holder.
         *
         * @param itemView the item view
         */
        BarChartViewHolder(View itemView) {
            super(itemView);
            detailTitleView = itemView.findViewById(R.id.tv_pie_title_detail);
            titleView = itemView.findViewById(R.id.tv_pie_title);
            barChart = itemView.findViewById(R.id.bar_chart);
            chartLayout = itemView.findViewById(R.id.chartLlayout);
            seekBarLayout = itemView.findViewById(R.id.seekBarLLayout);
            recommendLayout= itemView.findViewById(R.id.ll_recommend);
            // The seek bar and recommendLayout together position the score popup in
            // bindBarChartHolder.
            seekBar=itemView.findViewById(R.id.mSeekBar1);
            scaleTextView = itemView.findViewById(R.id.scalText);
            optionView1 = itemView.findViewById(R.id.text1);
            optionView2 = itemView.findViewById(R.id.text2);
            optionView3 = itemView.findViewById(R.id.text3);
            optionView4 = itemView.findViewById(R.id.text4);
            optionView5 = itemView.findViewById(R.id.text5);

            // Btext1 to Btext5 are filled in reverse list order by bindBarChartHolder.
            rateView1 = itemView.findViewById(R.id.Btext1);
            rateView2 = itemView.findViewById(R.id.Btext2);
            rateView3 = itemView.findViewById(R.id.Btext3);
            rateView4 = itemView.findViewById(R.id.Btext4);
            rateView5 = itemView.findViewById(R.id.Btext5);

            chartTitleView = itemView.findViewById(R.id.chartTitle);
            chartRightTitleView = itemView.findViewById(R.id.chartRightTitle);
            pieLayout = itemView.findViewById(R.id.pie_layout);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    if (clickListener != null) {
                        clickListener.onItemClick();
                    }
                }
            });
        }
    }
}
