/*
 * Shows a lazily loaded list with three stock sections, hgt, ggt and AH, under a header that shows
 * two balance texts. onLoadData and onRefresh both queue request 165 with the host activity, and
 * onDataResponse parses the reply into three lists, updates the header and tells the adapter to
 * redraw. HgtAdapter treats the three lists as one run of rows in hgt, ggt, AH order, so its view
 * types, the bind methods and onListItemClick all rely on the same offsets from getHgtCount and
 * getGgtCount. The balance texts come through static fields on StockJsonParser, which
 * updateHeaderText clears after reading.
 */
package com.priroren.stock.fragment;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.priroren.stock.R;
import com.priroren.stock.activity.basic.ActivityRequestContext;
import com.priroren.stock.activity.basic.ActivityRequestContextFactory;
import com.priroren.stock.activity.detail.StockDetailActivity;
import com.priroren.stock.activity.pager.AhRankingActivity;
import com.priroren.stock.activity.pager.StockRankingActivity;
import com.priroren.stock.data.helper.ActivityNavigator;
import com.priroren.stock.data.helper.DeviceInfo;
import com.priroren.stock.data.helper.StockMarketUtil;
import com.priroren.stock.data.resolver.impl.StockDataContext;
import com.priroren.stock.data.resolver.impl.StockJsonParser;
import com.priroren.stock.fragment.basic.BaseLazyFragment;
import com.priroren.stock.image.basic.StockFormatter;
import com.priroren.stock.tool.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class HGTFrament extends BaseLazyFragment {

    /**
     * Created once in onActivityCreated; onDataResponse calls notifyDataSetChanged on it, so a
     * response that arrives before that call would fail inside the try block and only stop the
     * refresh.
     */
    private HgtAdapter adapter;
    /**
     * Set in initHeaderView and reused by the adapter's getView to inflate rows, so the header
     * must be built before any row is drawn.
     */
    private LayoutInflater inflater;
    private TextView hgtLeftText;
    private TextView ggtLeftText;

    /**
     * Each list is replaced as a whole, never changed in place, when a response is parsed; the map
     * may yield null, which every count and bind method checks for.
     */
    private List<StockDataContext> hgtList = new ArrayList<>();
    private List<StockDataContext> ggtList = new ArrayList<>();
    private List<StockDataContext> ahList = new ArrayList<>();

    /**
     * Sizes the refresh layout, adds the header and then sets the adapter. ListView on older
     * platforms rejects headers that are added after an adapter is set, so this order matters.
     */
    @Override
    @SuppressLint("NewApi")
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The height comes from DeviceInfo.getBottomOffset with the fixed value 133 and the
        // activity, so the list fills the space the helper computes.
        refreshLayout.getLayoutParams().height = DeviceInfo.getBottomOffset(133, activity);
        initHeaderView();
        adapter = new HgtAdapter();
        listView.setAdapter(adapter);
        // Scroll loading is turned off because every section arrives in one response, which is why
        // onLoadMore is empty.
        refreshLayout.setScrollLoadEnabled(false);
    }

    /**
     * Inflates the header without a parent and keeps its two balance TextViews so updateHeaderText
     * can fill them later.
     */
    private void initHeaderView () {
        inflater = LayoutInflater.from(activity);
        View view = inflater.inflate(R.layout.item_header_hgt, null);
        hgtLeftText = view.findViewById(R.id.hgtLeftText);
        ggtLeftText = view.findViewById(R.id.ggtLeftText);
        listView.addHeaderView(view);
    }

    /**
     * Each balance is written only when it is not empty, so a response without one keeps the text
     * already shown. Both statics are then set to null so a later response cannot show a stale
     * value left over from an earlier parse.
     */
    private void updateHeaderText() {
        if (!StringUtils.isEmpty(StockJsonParser.hgtBalance)) {
            hgtLeftText.setText(StockJsonParser.hgtBalance);
        }
        if (!StringUtils.isEmpty(StockJsonParser.ggtBalance)) {
            ggtLeftText.setText(StockJsonParser.ggtBalance);
        }
        StockJsonParser.hgtBalance = null;
        StockJsonParser.ggtBalance = null;
    }

    /**
     * Queues request 165 in the activity's request cache; onDataResponse acts only on that same
     * event ID.
     */
    public void requestHgtData() {
        ActivityRequestContext request = new ActivityRequestContext();
        request.setRequestID(165);
        activity.addRequestToRequestCache(request);
    }

    @Override
    protected void onRefresh() {
        // Sets the activity's restart flag before queuing the same request that onLoadData sends
        // on first load.
        activity.setReStartRequestBoo(true);
        requestHgtData();
    }

    @Override
    protected void onLoadMore() {

    }

    /**
     * List positions count the header as row 0, so each branch subtracts 1 to get an adapter
     * position. With 3 hgt and 2 ggt rows, a tap at list position 5 gives adapter position 4, type
     * 1, and ggtList.get(5 - 3 - 1), the second ggt item. AH rows match neither branch; their taps
     * go through the listeners set in bindAhItem.
     */
    @Override
    protected void onListItemClick(int position) {
        // position 0 is the list header
        if (position != 0) {
            if (adapter.getItemViewType(position - 1) == 0) {
                StockDataContext hgt = hgtList.get(position - 1);
                // An hgt row opens the detail screen with the fixed first argument 5 and the
                // item's codes, name and market.
                ActivityRequestContext object = ActivityRequestContextFactory.createTimeTypeRequest(5, hgt.getInnerCode(), hgt.getStockCode(), hgt.getStockName(), hgt.getStockMarket());
                activity.moveNextActivity(StockDetailActivity.class, object);
            } else if (adapter.getItemViewType(position - 1) == 1){
                StockDataContext ggt = ggtList.get(position - getHgtCount() - 1);
                // A ggt row derives its market ID from the item's market through StockMarketUtil
                // and lets ActivityNavigator pick the target screen.
                ActivityNavigator.moveToStockOrFundPlain(StockMarketUtil.toMarketId(ggt.getStockMarket()), ggt.getInnerCode(), ggt.getStockCode(), ggt.getStockName(), ggt.getStockMarket());
            }
        }
    }

    /**
     * Ignores every event except 165. Parsing, list replacement and the header update all sit in
     * one try block, so a failure at any step skips notifyDataSetChanged.
     */
    public void onDataResponse(final int event, String response) {
        if (event == 165) {
            try {
                // The parser returns all three sections keyed by name; a missing key gives a null
                // list, which the adapter counts as empty.
                Map<String, List<StockDataContext>> map = StockJsonParser.parseConnectFlow(event, response);
                hgtList = map.get("hgtList");
                ggtList = map.get("ggtList");
                ahList = map.get("ahList");
                updateHeaderText();
                // The lists are replaced before notifying the adapter, so the counts and view
                // types it reads match the new data. Any parse failure is logged, stops the
                // refresh and leaves the old lists and header in place.
                adapter.notifyDataSetChanged();
                // Called on both success and failure so the pull-to-refresh indicator always ends;
                // the success toast is shown only after a clean parse.
                stopRefresh();
                activity.showSuccessToast(true, event);
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
                stopRefresh();
            }
        }
    }

    /**
     * Holds the views of the item_xsb row layout, which hgt and ggt rows share, so types 0 and 1
     * reuse each other's holder type.
     */
    private class StockViewHolder {
        private RelativeLayout titleItemLayout;
        private TextView subTitleView;
        private TextView stockName;
        private TextView stockCode;
        private TextView newPrice;
        private TextView changeRate;
        private TextView xsbTypeImg;
    }

    /**
     * Holds the views of the AH row layout, including the column title row and divider that only
     * the first AH row shows.
     */
    private class AhViewHolder {
        private RelativeLayout titleItemLayout;
        private TextView subTitleView;
        private TextView stockName;
        private TextView aPrice;
        private TextView aUpdownrate;
        private TextView hPrice;
        private TextView hUpdownrate;
        private TextView premiumpx;

        private LinearLayout ahTitleLayout;
        private LinearLayout stockItemLayout;

        private View titleDivider;
    }

    /**
     * Rows run hgt first, then ggt, then AH, with no gaps. Every position-to-list mapping here and
     * in the bind methods subtracts the sizes of the sections before it.
     */
    public class HgtAdapter extends BaseAdapter {

        /**
         * Reassigned on every getView call before binding, so each field only means the holder for
         * the row being drawn right now.
         */
        StockViewHolder stockHolder;
        AhViewHolder ahHolder;

        @Override
        public int getCount() {
            // With 3 hgt, 2 ggt and 4 AH items this gives 9 rows; null lists count as 0.
            return getHgtCount() + getGgtCount() + getAhCount();
        }

        @Override
        public Object getItem(int position) {
            // Returns no item, since clicks and binds read the lists directly by offset.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Picks the section by comparing the position with the running list sizes. With 3 hgt and
         * 2 ggt items, positions 0 to 2 are type 0, 3 and 4 are type 1, and 5 onward are type 2.
         * With both lists empty, every position is type 2.
         */
        @Override
        public int getItemViewType(int position) {
            int type = 0;
            if (hgtList != null && hgtList.size() >0) {
                if (position <= hgtList.size()-1) {
                    type = 0;
                } else {
                    if (ggtList != null && ggtList.size() >0) {
                        if (position <= ggtList.size()+hgtList.size()-1) {
                            type =  1;
                        } else {
                            type =  2;
                        }
                    } else {
                        type =  2;
                    }
                }
            } else {
                if (ggtList != null && ggtList.size() >0) {
                    if (position <= ggtList.size()-1) {
                        type =  1;
                    } else {
                        type =  2;
                    }
                } else {
                    type =  2;
                }
            }
            return type;
        }

        @Override
        public int getViewTypeCount() {
            // Three types tell ListView to recycle a convertView only among rows of the same type,
            // which is what makes the tag casts in getView valid.
            return 3;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final int viewType = getItemViewType(position);
            // A new row view is inflated for its type and its holder stored as the tag so later
            // reuse can skip the findViewById calls.
            if (convertView == null) {
                switch (viewType) {
                    case 0:
                    case 1:
                        convertView = inflater.inflate(R.layout.item_xsb, null);
                        stockHolder = new StockViewHolder();
                        stockHolder.titleItemLayout = convertView.findViewById(R.id.titleItemLayout);
                        stockHolder.subTitleView = convertView.findViewById(R.id.subTitleView);
                        stockHolder.stockName = convertView.findViewById(R.id.stockName);
                        stockHolder.stockCode = convertView.findViewById(R.id.stockCode);
                        stockHolder.newPrice = convertView.findViewById(R.id.newPrice);
                        stockHolder.changeRate = convertView.findViewById(R.id.changeRate);
                        stockHolder.xsbTypeImg = convertView.findViewById(R.id.xsbTypeImg);
                        convertView.setTag(stockHolder);
                        break;
                    case 2:
                        convertView = inflater.inflate(R.layout.item_hgt_ah, null);
                        ahHolder = new AhViewHolder();
                        ahHolder.titleItemLayout = convertView.findViewById(R.id.titleItemLayout);
                        ahHolder.subTitleView = convertView.findViewById(R.id.subTitleView);

                        ahHolder.stockName = convertView.findViewById(R.id.stockName);
                        ahHolder.ahTitleLayout = convertView.findViewById(R.id.ahTitleLayout);
                        ahHolder.premiumpx = convertView.findViewById(R.id.premiumpx);
                        ahHolder.aPrice = convertView.findViewById(R.id.aPrice);
                        ahHolder.aUpdownrate = convertView.findViewById(R.id.aUpdownrate);
                        ahHolder.hUpdownrate = convertView.findViewById(R.id.hUpdownrate);
                        ahHolder.hPrice = convertView.findViewById(R.id.hPrice);
                        ahHolder.titleDivider = convertView.findViewById(R.id.titleDivider);
                        ahHolder.stockItemLayout = convertView.findViewById(R.id.stockItemLayout);
                        convertView.setTag(ahHolder);
                        break;
                }
            } else {
                // A recycled view always has the same type as this row, so its tag is the matching
                // holder class.
                switch (viewType) {
                    case 0:
                        stockHolder = (StockViewHolder) convertView.getTag();
                        break;
                    case 1:
                        stockHolder = (StockViewHolder) convertView.getTag();
                        break;
                    case 2:
                        ahHolder = (AhViewHolder) convertView.getTag();
                        break;
                }
            }

            // Binding runs for both new and recycled views, because a recycled view still shows
            // the previous row's data.
            switch (viewType) {
                case 0:
                    bindHgtItem(stockHolder, position);
                    break;
                case 1:
                    bindGgtItem(stockHolder, position);
                    break;
                case 2:
                    bindAhItem(ahHolder, position);
                default:
                    break;
            }
            return convertView;
        }

    }

    /**
     * Null-safe size used as the offset for the ggt and AH sections; a null list gives 0.
     */
    private int getHgtCount() {
        return hgtList != null && hgtList.size() > 0 ? hgtList.size() : 0;
    }

    private int getGgtCount() {
        return ggtList != null && ggtList.size() > 0 ? ggtList.size() : 0;
    }

    private int getAhCount() {
        return ahList != null && ahList.size() > 0 ? ahList.size() : 0;
    }

    /**
     * Adapter positions 0 to hgt size minus 1 are the hgt rows, so the position is used directly
     * as the list index. Only position 0 shows the section title, and tapping it opens the ranking
     * screen with request 166.
     */
    private void bindHgtItem(StockViewHolder viewHolder, final int position) {
        if (hgtList != null && hgtList.size() > 0) {
            final StockDataContext item = hgtList.get(position);
            if (position == 0) {
                viewHolder.titleItemLayout.setVisibility(View.VISIBLE);
                viewHolder.subTitleView.setText("沪股通");
            } else {
                viewHolder.titleItemLayout.setVisibility(View.GONE);
            }
            viewHolder.stockName.setText(item.getStockName());
            viewHolder.stockCode.setText(item.getStockCode());
            // An empty price is shown through dashIfEmpty instead of as blank text.
            viewHolder.newPrice.setText(StockFormatter.dashIfEmpty(item.getNewPrice()));
            viewHolder.changeRate.setText(item.getChangeRate());
            viewHolder.changeRate.setTextColor(StockFormatter.colorByChangeText(item.getChangeRate()));
            // INVISIBLE rather than GONE keeps the tag's space, so hgt rows line up with ggt rows,
            // which show the tag.
            viewHolder.xsbTypeImg.setVisibility(View.INVISIBLE);
            viewHolder.xsbTypeImg.setBackgroundColor(activity.getResColor(R.color.color_hk));
            // The listener is set again on every bind because the view may be recycled, and the
            // new listener captures the item for this position.
            viewHolder.titleItemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    final ActivityRequestContext requestContext = new ActivityRequestContext();
                    requestContext.setRequestID(166);
                    requestContext.setStockMark(item.getStockMarket());
                    requestContext.setType(1);
                    requestContext.setSortType(1);
                    requestContext.setMainTitleName("沪股通");
                    requestContext.setRankingIndex(3);
                    activity.moveNextActivity(StockRankingActivity.class, requestContext);
                }
            });
        }
    }

    /**
     * Subtracts the hgt count to get the ggt index. With 3 hgt items, adapter position 3 maps to
     * ggtList.get(0) and is the one row that shows the ggt title, whose tap opens the ranking
     * screen with request 167.
     */
    private void bindGgtItem(StockViewHolder viewHolder, final int position) {
        if (ggtList != null && ggtList.size() > 0) {
            final StockDataContext item = ggtList.get(position - getHgtCount());
            if (position == getHgtCount()) {
                viewHolder.titleItemLayout.setVisibility(View.VISIBLE);
                viewHolder.subTitleView.setText("港股通");
            } else {
                viewHolder.titleItemLayout.setVisibility(View.GONE);
            }
            viewHolder.stockName.setText(item.getStockName());
            viewHolder.stockCode.setText(item.getStockCode());
            viewHolder.newPrice.setText(item.getNewPrice());
            viewHolder.changeRate.setText(item.getChangeRate());
            viewHolder.changeRate.setTextColor(StockFormatter.colorByChangeText(item.getChangeRate()));
            // Unlike hgt rows, ggt rows show the tag with the text HK on the same background
            // color.
            viewHolder.xsbTypeImg.setVisibility(View.VISIBLE);
            viewHolder.xsbTypeImg.setText("HK");
            viewHolder.xsbTypeImg.setBackgroundColor(activity.getResColor(R.color.color_hk));

            viewHolder.titleItemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    final ActivityRequestContext requestContext = new ActivityRequestContext();
                    requestContext.setRequestID(167);
                    requestContext.setStockMark(item.getStockMarket());
                    requestContext.setType(1);
                    requestContext.setSortType(1);
                    requestContext.setMainTitleName("港股通");
                    requestContext.setRankingIndex(3);
                    activity.moveNextActivity(StockRankingActivity.class, requestContext);
                }
            });
        }
    }

    /**
     * Subtracts both earlier section sizes. With 3 hgt and 2 ggt items, adapter position 6 maps to
     * ahList.get(1), and only position 5 shows the AH title.
     */
    private void bindAhItem(AhViewHolder viewHolder, final int position) {
        if (ahList != null && ahList.size() > 0) {
            final StockDataContext item = ahList.get(position - getHgtCount() - getGgtCount());
            // The first AH row also shows the column title row and divider; every other AH row
            // hides them, since a recycled view may still have them visible.
            if (position == getHgtCount() + getGgtCount()) {
                viewHolder.titleItemLayout.setVisibility(View.VISIBLE);
                viewHolder.ahTitleLayout.setVisibility(View.VISIBLE);
                viewHolder.titleDivider.setVisibility(View.VISIBLE);
                viewHolder.subTitleView.setText("AH股");
            } else {
                viewHolder.titleItemLayout.setVisibility(View.GONE);
                viewHolder.ahTitleLayout.setVisibility(View.GONE);
                viewHolder.titleDivider.setVisibility(View.GONE);
            }
            // Names longer than five characters drop from 16 to 14 sp so they fit the name column.
            if (item.getStockName().length() > 5) {
                viewHolder.stockName.setTextSize(14);
            } else {
                viewHolder.stockName.setTextSize(16);
            }
            viewHolder.stockName.setText(item.getStockName());
            viewHolder.aPrice.setText(item.getNewPrice());
            viewHolder.aUpdownrate.setText(item.getChangeRate());
            viewHolder.hPrice.setText(item.getHnowv());
            viewHolder.hUpdownrate.setText(item.getHupdownrate());
            viewHolder.premiumpx.setText(item.getPremiumpx());
            // Each value sets its own color through colorByChangeText; the premium text keeps the
            // layout's color.
            viewHolder.aPrice.setTextColor(StockFormatter.colorByChangeText(item.getNewPrice()));
            viewHolder.aUpdownrate.setTextColor(StockFormatter.colorByChangeText(item.getChangeRate()));
            viewHolder.hPrice.setTextColor(StockFormatter.colorByChangeText(item.getHnowv()));
            viewHolder.hUpdownrate.setTextColor(StockFormatter.colorByChangeText(item.getHupdownrate()));

            viewHolder.titleItemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    // The AH title opens its ranking screen with no request context.
                    activity.moveNextActivity(AhRankingActivity.class, null);
                }
            });

            // AH rows take taps through this listener on the row layout, opening the detail screen
            // with a market ID derived from the item's market.
            viewHolder.stockItemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    ActivityRequestContext object = ActivityRequestContextFactory.createTimeTypeRequest(StockMarketUtil.toMarketId(item.getStockMarket()), item.getInnerCode(), item.getStockCode(), item.getStockName(), item.getStockMarket());
                    activity.moveNextActivity(StockDetailActivity.class, object);
                }
            });
        }
    }

    /**
     * First lazy load sends the same request as a pull-to-refresh, without setting the restart
     * flag.
     */
    @Override
    protected void onLoadData() {
        requestHgtData();
    }
}
