/*
 * Fills a table with fixed headers from a FinanceAStockDetailsResponse. Entry 0 of namelist labels
 * the corner, and entries 1 and up are the row titles. Each vallist entry is one column: its tab
 * is the column header and its list holds the values. getItemViewType uses -1 to mark the header
 * row and the header column, getView sends each cell to the matching builder, and every builder
 * inflates the same cell layout. Table rows are offset by one against both lists so that entry 0
 * goes to the corner.
 */
package com.priroren.stock.quotes;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.priroren.stock.R;
import com.priroren.stock.data.entity.FinanceAStockDetailsResponse;
import com.priroren.stock.data.entity.FinanceProfileData;
import com.priroren.stock.tool.ViewUtils;
import com.priroren.stock.ui.component.tablefixheaders.TableFixHeadersAdapter;

/**
 * Describe： 个股详情 - (A股)财务
 */

public class FinanceProfileTableAdapter extends TableFixHeadersAdapter {

    private final Context context;
    private final LayoutInflater inflater;
    private FinanceAStockDetailsResponse response;

    public FinanceProfileTableAdapter(Context context, FinanceAStockDetailsResponse response) {
        this.context = context;
        this.response = response;
        inflater = LayoutInflater.from(context);
    }


    @Override
    public int getRowCount() {
        // Subtracts one because namelist entry 0 is the corner label; for example, 5 names give 4
        // data rows. A null list gives -1.
        return response.getNamelist() == null ? -1 : response.getNamelist().size() - 1;
    }

    @Override
    public int getColumnCount() {
        // One column per vallist entry; a null list gives -1.
        return response.getVallist() == null ? -1 : response.getVallist().size();
    }

    @Override
    public View getView(int row, int column, View convertView, ViewGroup parent) {
        final View view;
        switch (getItemViewType(row, column)) {
            case 0:
                view = buildCornerCell(row, column, convertView, parent);
                break;
            case 1:
                view = buildColumnHeaderCell(row, column, convertView, parent);
                break;
            case 2:
                view = buildRowTitleCell(row, column, convertView, parent);
                break;
            case 3:
                view = buildDataCell(row, column, convertView, parent);
                break;
            default:
                // getItemViewType only returns 0 to 3, so this branch is reached only if the two
                // methods fall out of step.
                throw new RuntimeException("wtf?");
        }
        return view;
    }

    private View buildCornerCell(int row, int column, View convertView, ViewGroup parent) {
        // Reuses the recycled cell if there is one, otherwise inflates the shared cell layout
        // without attaching it.
        final View view = convertView != null ? convertView : inflater.inflate(R.layout.item_quotes_details_finance_report_table, parent, false);
         View  line  = view.findViewById(R.id.line);
        line.setVisibility(View.VISIBLE);

        TextView title_tv = (TextView) view.findViewById(R.id.tv_value);
        title_tv.setGravity(Gravity.LEFT);
        title_tv.setText(response.getNamelist().get(0).getName());
        title_tv.setTextSize(13f);
        title_tv.setPadding(ViewUtils.dpToPx(context,15f),0,0,0);
        return view;
    }

    private View buildColumnHeaderCell(int row, int column, View convertView, ViewGroup parent) {
        final View view = convertView != null ? convertView : inflater.inflate(R.layout.item_quotes_details_finance_report_table, parent, false);
        View line = view.findViewById(R.id.line);
        line.setVisibility(View.VISIBLE);
        TextView title_tv = (TextView) view.findViewById(R.id.tv_value);
        title_tv.setText(response.getVallist().get(column).getTab());
        title_tv.setTextSize(13f);
        return view;
    }

    private View buildRowTitleCell(int row, int column, View convertView, ViewGroup parent) {
        final View view = convertView != null ? convertView : inflater.inflate(R.layout.item_quotes_details_finance_report_table, parent, false);
        // Adds one to skip the corner entry: table row 0 shows namelist[1].
        FinanceProfileData bean = response.getNamelist().get(row + 1);
        TextView title_tv = (TextView) view.findViewById(R.id.tv_value);
        title_tv.setText(bean.getName());

        title_tv.setGravity(Gravity.LEFT);
        title_tv.setTextSize(14f);
        // istitle is compared as the string "1" (null-safe): title rows are black, all other rows
        // gray.
        if ("1".equals(bean.getIstitle())) {
            title_tv.setTextColor(ContextCompat.getColor(context, R.color.color_standard_black));
        } else {
            title_tv.setTextColor(ContextCompat.getColor(context, R.color.color_standard_gray));
        }
        title_tv.setPadding(ViewUtils.dpToPx(context,15f),0,0,0);
        return view;
    }

    private View buildDataCell(int row, int column, View convertView, ViewGroup parent) {
        final View view = convertView != null ? convertView : inflater.inflate(R.layout.item_quotes_details_finance_report_table, parent, false);

        TextView title_tv = (TextView) view.findViewById(R.id.tv_value);
        // Each column's list is indexed the same way as namelist, so row 0 reads list[1]; every
        // list must be at least as long as namelist.
        title_tv.setText(response.getVallist().get(column).getList().get(row + 1));
        title_tv.setTextSize(12f);
        title_tv.setTextColor(ContextCompat.getColor(context, R.color.color_standard_black));
        return view;
    }

    @Override
    public int getWidth(int column) {
        // Column -1 is the row-title column, 130dp wide; data columns are 110dp.
        return column == -1 ? ViewUtils.dpToPx(context, 130f) : ViewUtils.dpToPx(context, 110f);
    }

    @Override
    public int getHeight(int row) {
        // Every row, headers included, is a fixed 52dp.
        return ViewUtils.dpToPx(context, 52f);
    }

    @Override
    public int getItemViewType(int row, int column) {
        // Maps (row, column) to a cell kind: both -1 is the corner (0), row -1 is a column header
        // (1), column -1 is a row title (2), and anything else is a data cell (3).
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
