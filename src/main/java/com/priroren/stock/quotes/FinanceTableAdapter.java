/*
 * Lays out a list of finance groups as a table with fixed headers. Each group is one column headed
 * by its title. The row titles come from the first group's list, and each cell shows the val at
 * the same row in its column's group. The corner cell shows the title passed to the constructor.
 * getItemViewType marks header cells with -1, and getView sends each kind to its builder, all of
 * which reuse one cell layout.
 */
package com.priroren.stock.quotes;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.priroren.stock.R;
import com.priroren.stock.data.entity.QuotesDetailsFinanceData;
import com.priroren.stock.tool.ViewUtils;
import com.priroren.stock.ui.component.tablefixheaders.TableFixHeadersAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Describe： 个股详情 - 财务
 */

public class FinanceTableAdapter extends TableFixHeadersAdapter {

    private final Context context;
    private final LayoutInflater inflater;
    /**
     * Every group's list is read by row index, so each must be at least as long as the first
     * group's list, which sets the row count.
     */
    private List<QuotesDetailsFinanceData.GroupBean> groups = new ArrayList<>();
    private String title;

    public FinanceTableAdapter(Context context, String title, List<QuotesDetailsFinanceData.GroupBean> groups) {
        this.context = context;
        this.title = title;
        this.groups = groups;
        inflater = LayoutInflater.from(context);
    }


    /**
     * Returns -1 for no data, including a null or empty group list.
     */
    @Override
    public int getRowCount() {
        // The row count comes only from group 0's list; a null or empty group list, or a null
        // first list, gives -1.
        return groups == null || groups.isEmpty() ? -1 : groups.get(0).list == null ? -1 : groups.get(0).list.size();
    }

    @Override
    public int getColumnCount() {
        // One column per group: a null list gives -1, while an empty list gives 0.
        return groups == null ? -1 : groups.size();
    }

    @Override
    public View getView(int row, int column, View convertView, ViewGroup parent) {
        final View view;
        switch (getItemViewType(row, column)) {
            case 0:
                view = buildCornerCell(row, column, convertView, parent);
                break;
            case 1:
                view = buildGroupTitleCell(row, column, convertView, parent);
                break;
            case 2:
                view = buildRowTitleCell(row, column, convertView, parent);
                break;
            case 3:
                view = buildDataCell(row, column, convertView, parent);
                break;
            default:
                // Reached only if getItemViewType returns a value outside 0 to 3.
                throw new RuntimeException("wtf?");
        }
        return view;
    }

    private View buildCornerCell(int row, int column, View convertView, ViewGroup parent) {
        // Reuses the recycled cell if there is one; otherwise it inflates the shared cell layout
        // without attaching it to the parent.
        final View view = convertView != null ? convertView : inflater.inflate(R.layout.item_quotes_details_finance_report_table, parent, false);
        View  line  = view.findViewById(R.id.line);
        line.setVisibility(View.VISIBLE);

        TextView title_tv = (TextView) view.findViewById(R.id.tv_value);
        title_tv.setGravity(Gravity.LEFT);
        title_tv.setText(title);
        title_tv.setTextSize(13f);
        title_tv.setPadding(ViewUtils.dpToPx(context,15f),0,0,0);
        return view;
    }

    private View buildGroupTitleCell(int row, int column, View convertView, ViewGroup parent) {
        final View view = convertView != null ? convertView : inflater.inflate(R.layout.item_quotes_details_finance_report_table, parent, false);
        View line = view.findViewById(R.id.line);
        line.setVisibility(View.VISIBLE);
        TextView title_tv = (TextView) view.findViewById(R.id.tv_value);
        title_tv.setText(groups.get(column).title);
        title_tv.setTextSize(13f);
        return view;
    }

    private View buildRowTitleCell(int row, int column, View convertView, ViewGroup parent) {
        final View view = convertView != null ? convertView : inflater.inflate(R.layout.item_quotes_details_finance_report_table, parent, false);
        TextView title_tv = (TextView) view.findViewById(R.id.tv_value);

        // Row titles always come from group 0, whatever the column.
        QuotesDetailsFinanceData.ListBean bean = groups.get(0).list.get(row);
        title_tv.setText(bean.name);
        title_tv.setGravity(Gravity.LEFT);
        title_tv.setTextSize(14f);
        // showcolor 1 marks a row to be drawn in black; any other value is drawn in gray.
        if (bean.showcolor == 1) {
            title_tv.setTextColor(ContextCompat.getColor(context, R.color.color_standard_black));
        } else {
            title_tv.setTextColor(ContextCompat.getColor(context, R.color.color_standard_gray));
        }
        title_tv.setPadding(ViewUtils.dpToPx(context,15f),0,0,0);
        return view;
    }

    private View buildDataCell(int row, int column, View convertView, ViewGroup parent) {
        final View view = convertView != null ? convertView : inflater.inflate(R.layout.item_quotes_details_finance_report_table, parent, false);
        QuotesDetailsFinanceData.GroupBean bean = groups.get(column);
        TextView title_tv = (TextView) view.findViewById(R.id.tv_value);
        // Table row n reads entry n of this column's list, with no offset, unlike the name list in
        // FinanceProfileTableAdapter.
        title_tv.setText(bean.list.get(row).val);
        title_tv.setTextSize(12f);
        title_tv.setTextColor(ContextCompat.getColor(context, R.color.color_standard_black));
        // Row 0 uses the normal typeface and rows from 1 onward are bold; for example, row 0 is
        // normal and row 3 is bold.
        if (row > 0) {
            title_tv.setTypeface(Typeface.defaultFromStyle(1));
        } else {
            title_tv.setTypeface(Typeface.defaultFromStyle(0));
        }
        return view;
    }

    @Override
    public int getWidth(int column) {
        // Column -1 is the row-title column at 130dp; each group column is 110dp.
        return column == -1 ? ViewUtils.dpToPx(context, 130f) : ViewUtils.dpToPx(context, 110f);
    }

    @Override
    public int getHeight(int row) {
        // Every row, header included, has a fixed height of 52dp.
        return ViewUtils.dpToPx(context, 52f);
    }

    @Override
    public int getItemViewType(int row, int column) {
        // Both indexes at -1 is the corner (0), row -1 is a group title (1), column -1 is a row
        // title (2), and anything else is a data cell (3).
        if (row == -1 && column == -1) {
            return 0;
        }
        if (row == -1) {
            return 1;
        }
        if (column == -1) {
            return 2;
        }
        return 3;
    }

    @Override
    public int getViewTypeCount() {
        return 4;
    }
}
