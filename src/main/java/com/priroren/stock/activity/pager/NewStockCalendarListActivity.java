/*
 * Shows the new-stock calendar as one list that mixes several section types, each row a stock with
 * four columns. refreshData sends request 149, and updateViewData swaps in the parsed list and
 * notifies CalendarAdapter. The adapter labels and fills the columns by each entry's type and adds
 * a section header when an entry has a first title. Each row's click listener reads a tag set
 * while binding to choose between NewStockCalendarDetails and StockDetailActivity. There is no
 * paging: load-more is stopped after each load and onLoadMore is empty.
 */
package com.priroren.stock.activity.pager;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.priroren.stock.R;
import com.priroren.stock.activity.basic.ActivityRequestContext;
import com.priroren.stock.activity.basic.ActivityRequestContextFactory;
import com.priroren.stock.activity.basic.SystemBasicListActivity;
import com.priroren.stock.activity.detail.StockDetailActivity;
import com.priroren.stock.data.entity.NewStockCalendar;
import com.priroren.stock.data.resolver.impl.StockListParser;
import com.priroren.stock.tool.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 新股日历
 *
 */

public class NewStockCalendarListActivity extends SystemBasicListActivity {

    private CalendarAdapter adapter;
    private LayoutInflater inflater;

    /**
     * Replaced wholesale by each parse result and may become null; the adapter treats null as an
     * empty list.
     */
    List<NewStockCalendar> calendars = new ArrayList<NewStockCalendar>();

    // 每种日历类型对应的列标题
    private String[][] titles = {
            {"申购代码", "发行价", "发行市盈率", "可申购上限"},
            {"股票代码", "发行价", "发行市盈率", "上市日期"},
            {"股票代码", "发行价", "发行市盈率", "中签率"},
            {"股票代码", "发行价", "中签公布", "上市日期"},
            {"申购代码", "发行价", "发行市盈率", "申购日期"}
    };

    @Override
    protected void setLayout() {
        setContentView(R.layout.newstock_calendar_list);
    }

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // initView creates and attaches the adapter before refreshData sends the request, so the
        // reply has an adapter to notify.
        initView();
        refreshData();
        // Load-more is shut off from the start, since onLoadMore has no next page to fetch.
        stopLoadMore();

    }

    private void initView() {
        inflater = LayoutInflater.from(this);

        titleNameView.setText("新股日历");

        // Zero divider height; rows draw their own top line and divider views instead.
        listView.setDividerHeight(0);

        adapter = new CalendarAdapter();
        listView.setAdapter(adapter);
    }

    @Override
    protected void onRefresh() {
        refreshData();
    }

    @Override
    protected void onLoadMore() {
    }

    @Override
    protected void onItemClick2(int postion) {
    }

    @Override
    protected void refreshData() {
        ActivityRequestContext requestContext = new ActivityRequestContext();
        // The request carries only its ID; no code or page is attached.
        requestContext.setRequestID(149);
        addRequestToRequestCache(requestContext);
    }

    @Override
    protected void updateViewData(int requestID, String result) {
        super.updateViewData(requestID, result);
        switch (requestID) {
            case 149:
                this.calendars = StockListParser
                        .parseNewStockCalendarList(result);

                // Load-more is stopped again after each load so the list never offers another
                // page.
                stopLoadMore();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }

                break;
        }
    }

    /**
     * Reads the calendars field directly on every call, so replacing that field and notifying is
     * enough to redraw.
     */
    class CalendarAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // A null list counts as zero rows, so a null parse result shows an empty list.
            return calendars != null ? calendars.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            // Null when there are no entries; otherwise the entry at that position.
            return calendars != null && calendars.size() > 0 ? calendars
                    .get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder mHolder;
            // Rows are recycled: only a new row is inflated and given a holder, a reused one
            // brings its holder as its tag.
            if (convertView == null) {
                mHolder = new ViewHolder();
                convertView = inflater.inflate(R.layout.item_newstockcalendar,
                        null);

                mHolder.titleView = (TextView) convertView
                        .findViewById(R.id.itemTitle);
                mHolder.secondTitleLayout = (LinearLayout) convertView
                        .findViewById(R.id.secondTitleLayout);
                mHolder.itemLayout = (LinearLayout) convertView.findViewById(R.id.itemLayout);
                mHolder.itemTitle1 = (TextView) convertView.findViewById(R.id.itemTitle1);
                mHolder.itemTitle2 = (TextView) convertView.findViewById(R.id.itemTitle2);
                mHolder.itemTitle3 = (TextView) convertView.findViewById(R.id.itemTitle3);
                mHolder.itemTitle4 = (TextView) convertView.findViewById(R.id.itemTitle4);

                mHolder.stockNameView = (TextView) convertView
                        .findViewById(R.id.newStockName);
                mHolder.stockCodeView = (TextView) convertView
                        .findViewById(R.id.newStockCode);
                mHolder.priceView = (TextView) convertView.findViewById(R.id.newPrice);
                mHolder.thirdTextView = (TextView) convertView.findViewById(R.id.thirdText);
                mHolder.fourthTextView = (TextView) convertView
                        .findViewById(R.id.fourthText);

                mHolder.topLine = convertView.findViewById(R.id.topline);
                mHolder.divider = convertView.findViewById(R.id.divider);

                convertView.setTag(mHolder);
            } else {
                mHolder = (ViewHolder) convertView.getTag();
            }

            // A null entry keeps whatever the recycled row showed last and gets no new click
            // listener.
            NewStockCalendar calendar = calendars.get(position);

            if (calendar != null) {
                int type = calendar.getType();

                // Only the first row shows the top line, giving the list a single border at its
                // top.
                if (position == 0) {
                    mHolder.topLine.setVisibility(View.VISIBLE);
                } else {
                    mHolder.topLine.setVisibility(View.GONE);
                }

                // An entry with a first title starts a section: it shows that title and the column
                // headings from titles[type], and hides the divider, while other rows hide both
                // and show the divider. type must lie in 0 to 4, the rows of titles; for type 2
                // the headings read 股票代码, 发行价, 发行市盈率, 中签率.
                if (!StringUtils.isEmpty(calendar.getFirstTitle())) {
                    mHolder.titleView.setVisibility(View.VISIBLE);
                    mHolder.secondTitleLayout.setVisibility(View.VISIBLE);
                    mHolder.titleView.setText(calendar.getFirstTitle());

                    mHolder.itemTitle1.setText(titles[type][0]);
                    mHolder.itemTitle2.setText(titles[type][1]);
                    mHolder.itemTitle3.setText(titles[type][2]);
                    mHolder.itemTitle4.setText(titles[type][3]);
                    mHolder.divider.setVisibility(View.GONE);
                } else {
                    mHolder.titleView.setVisibility(View.GONE);
                    mHolder.secondTitleLayout.setVisibility(View.GONE);
                    mHolder.divider.setVisibility(View.VISIBLE);
                }

                mHolder.stockNameView.setText(calendar.getSecuabbr());
                // By default the code column shows the stock code; type 0 overwrites it with the
                // purchase code.
                mHolder.stockCodeView.setText(calendar.getStockcode());

                // Empty issuing PE or price clears the field; types 3 and 4 then overwrite these
                // fields anyway.
                if (!StringUtils.isEmpty(calendar.getIssuingpe())) {
                    mHolder.thirdTextView.setText(calendar.getIssuingpe());
                } else {
                    mHolder.thirdTextView.setText("");
                }
                if (!StringUtils.isEmpty(calendar.getIssuingpx())) {
                    mHolder.priceView.setText(calendar.getIssuingpx());
                } else {
                    mHolder.priceView.setText("");
                }
                // "0" opens the calendar details, "1" opens the stock details
                mHolder.itemLayout.setTag("0");

                // Per type, the fourth column shows the purchase limit (0), listing date (1 and
                // 3), lottery rate (2) or purchase date (4). Type 3 also puts the lottery publish
                // date in the third column, and type 4 pads the price and PE with spaces. Only
                // type 2 switches the tag to stock details, and other types keep the defaults.
                switch (type) {
                    case 0:// 申购日历
                        mHolder.stockCodeView.setText(calendar.getPurchasecode());
                        mHolder.fourthTextView.setText(calendar.getPurchaselimit());

                        break;
                    case 1:// 上市日历
                        mHolder.fourthTextView.setText(calendar.getListingdate());

                        break;
                    case 2:// 中签率
                        mHolder.itemLayout.setTag("1");
                        mHolder.fourthTextView.setText(calendar.getLotrate());

                        break;
                    case 3:// 中签公布
                        mHolder.thirdTextView.setText(calendar.getLotpubdate());
                        mHolder.fourthTextView.setText(calendar.getListingdate());

                        break;
                    case 4:
                        mHolder.priceView.setText("  " + calendar.getIssuingpx());
                        mHolder.thirdTextView.setText(calendar.getIssuingpe() + "  ");
                        mHolder.fourthTextView.setText(calendar.getPurchasedate());
                        break;
                    default:
                        break;
                }

                // A new listener per bind captures this row's position, so a recycled row acts on
                // the entry it now shows.
                mHolder.itemLayout.setOnClickListener(new ItemClickListener(
                        position));
            }

            return convertView;
        }
    }

    /**
     * Child views of one calendar row, kept as the row's tag so recycling skips the lookups.
     */
    class ViewHolder {
        public TextView titleView;
        public LinearLayout secondTitleLayout;
        public LinearLayout itemLayout;
        public TextView itemTitle1, itemTitle2, itemTitle3, itemTitle4;

        public TextView stockNameView, stockCodeView, priceView, thirdTextView,
                fourthTextView;
        public View topLine, divider;
    }

    /**
     * Handles a row tap for one list position, acting on the tag getView set on the row.
     */
    private class ItemClickListener implements View.OnClickListener {
        int position = 0;

        public ItemClickListener(int position) {
            this.position = position;
        }

        @Override
        @Instrumented
        public void onClick(View view) {
            VdsAgent.onClick(this, view);
            // The tag is "0" or "1" as set in getView; any other value makes the tap do nothing.
            String clickType = (String) view.getTag();
            // The entry is looked up when tapped, so it is whatever calendars holds at this
            // position after the latest load.
            NewStockCalendar calendar = calendars.get(position);

            if (clickType.equals("0")) {
                ActivityRequestContext requestContext = new ActivityRequestContext();
                requestContext.setMainTitleName(calendar.getSecuabbr());
                // When both codes are present the purchase code wins because it is set second;
                // with neither, no inner code is set.
                if (!StringUtils.isEmpty(calendar.getStockcode())) {
                    requestContext.setInnerCode(calendar.getStockcode());
                }

                if (!StringUtils.isEmpty(calendar.getPurchasecode())) {
                    requestContext.setInnerCode(calendar.getPurchasecode());
                }

                moveNextActivity(NewStockCalendarDetails.class, requestContext);
            } else if (clickType.equals("1")) {
                // The same kind of stock-detail request as the details page's name tap, but built
                // with the stock code in place of a trading code.
                ActivityRequestContext requestContext = ActivityRequestContextFactory
                        .createTimeTypeRequest(5, calendar.getInnercode(),
                                calendar.getStockcode(), calendar.getSecuabbr(),
                                calendar.getDetailmarket());
                moveNextActivity(StockDetailActivity.class, requestContext);
            }
        }

    }
}
