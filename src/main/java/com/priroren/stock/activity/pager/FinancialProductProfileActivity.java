/*
 * Shows one section of a financial product's detail (introduction, asset safety or more details)
 * as a pull-to-refresh list, picked by the type carried in initRequest. onCreate wires the views
 * and adapter, then every onResume or pull sends request 195 for the product id. updateViewData
 * parses the reply, and updateList swaps in the section's rows. ProfileAdapter draws each row
 * either as a title/content pair (types 0 and 1) or as a table row (type 2). Picture rows are
 * bound by bindImage, and tapping a picture opens the image pager at that index.
 */
package com.priroren.stock.activity.pager;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.priroren.stock.R;
import com.priroren.stock.activity.basic.ActivityRequestContext;
import com.priroren.stock.activity.basic.SystemBasicListActivity;
import com.priroren.stock.data.entity.FinancialSubscribeInfoData;
import com.priroren.stock.data.entity.TradeLCBasicData;
import com.priroren.stock.data.helper.TradeLcResultChecker;
import com.priroren.stock.data.resolver.impl.FinancialResponseParser;
import com.priroren.stock.tool.StringUtils;
import com.bramevan.library.widget.pultorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 理财-产品详情
 */
public class FinancialProductProfileActivity extends SystemBasicListActivity implements OnClickListener {

    /**
     * Rows of the current section; starts empty so the adapter shows nothing until the first
     * reply, then is replaced by a list taken from the parsed response.
     */
    private List<FinancialSubscribeInfoData> subscribeList;
    private ProfileAdapter adapter;
    /**
     * Section selector read from initRequest in initData; 0, 1 and 2 each have a title and a list,
     * and getView uses 2 to choose the table layout.
     */
    private int type = 0;
    private LayoutInflater inflater;

    private PullToRefreshListView listView3;

    @Override
    protected void setLayout() {
        setContentView(R.layout.financial_product_list);
    }

    @Override
    public void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        // initViews must run first because initData uses listView3 and the adapter's inflater.
        initViews();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fires on first show and again whenever the screen returns to the foreground, so the
        // section is reloaded after coming back from the web or image pages.
        refreshData();
    }

    @Override
    protected void refreshData() {
        // All three branches build the same request with the product id; the section only affects
        // which list updateList reads from the reply. A type outside 0–2 sends no request.
        if (type == 0) { // 项目介绍
            ActivityRequestContext mRequest = new ActivityRequestContext();
            mRequest.setRequestID(195);
            mRequest.setType(39);
            mRequest.setId(initRequest.getId());
            addRequestToRequestCache(mRequest);
        } else if (type == 1) { // 资产安全
            ActivityRequestContext mRequest = new ActivityRequestContext();
            mRequest.setRequestID(195);
            mRequest.setType(39);
            mRequest.setId(initRequest.getId());
            addRequestToRequestCache(mRequest);
        } else if (type == 2) { // 更多详情
            ActivityRequestContext mRequest = new ActivityRequestContext();
            mRequest.setRequestID(195);
            mRequest.setType(39);
            mRequest.setId(initRequest.getId());
            addRequestToRequestCache(mRequest);
        }
    }

    private void initViews() {
        inflater = LayoutInflater.from(this);
        listView3 = (PullToRefreshListView) findViewById(R.id.dataListView);
    }

    private void initData() {

        // type must be set here before the first refreshData, which onResume triggers after
        // onCreate.
        titleRefreshBtn.setVisibility(View.GONE);
        type = initRequest.getType();

        if (type == 0) {
            titleNameView.setText("项目介绍");
        } else if (type == 1) {
            titleNameView.setText("资产安全");
        } else if (type == 2) {
            titleNameView.setText("更多详情");
        }

        subscribeList = new ArrayList<FinancialSubscribeInfoData>();
        adapter = new ProfileAdapter();
        listView3.setPullRefreshEnabled(true);
        listView.setAdapter(adapter);
    }

    @Override
    protected void updateViewData(int requestcode, String result) {
        // The base class handles the response first; this override only acts on request 195.
        super.updateViewData(requestcode, result);
        if (requestcode == 195) {
            stopLoadMore();
            TradeLCBasicData res = FinancialResponseParser.parseProductDetail(result);
            // The rows are taken only when the checker accepts the result and the action is
            // "getsinglenew"; any other reply leaves the list as it was.
            if (TradeLcResultChecker.checkLcResult(res, this, null) && res.getAction().equals("getsinglenew")) {
                try {
                    updateList(res);
                    stopRefreshing();
                } catch (Exception e) {
                    // An exception thrown while updating is printed and swallowed, so
                    // stopRefreshing is skipped on that path.
                    ThrowableExtension.printStackTrace(e);
                }
            }
        }
    }

    /**
     * An empty or null section clears the rows, because the adapter is notified after every
     * replacement. getCount still guards against null.
     */
    private void updateList(TradeLCBasicData res) {
        if (res != null) {
            // An unmatched type leaves subscribeList unchanged, though the adapter is still
            // notified.
            switch (type) {
            case 0:
                subscribeList = res.getProductintroList();
                break;
            case 1:
                subscribeList = res.getFundsecurityList();
                break;
            case 2:
                subscribeList = res.getProductdetailList();
                break;
            }

            if (subscribeList != null && subscribeList.size() > 0) {
                stopRefreshing();
            }
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onRefresh() {
        refreshData();
    }

    @Override
    protected void onLoadMore() {

    }

    class ProfileAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Returns 0 when the section list is null, so a reply missing the section shows no
            // rows instead of crashing.
            return subscribeList == null ? 0 : subscribeList.size();
        }

        @Override
        public Object getItem(int position) {
            return subscribeList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ProfileViewHolder holder;
            // Inflates and looks up the views only for a new row; recycled rows reuse the holder
            // stored in the view tag.
            if (convertView == null) {
                holder = new ProfileViewHolder();
                convertView = inflater.inflate(R.layout.item_financial_product_profile, null);
                holder.titleContainer = convertView.findViewById(R.id.title_container);
                holder.textContainer = convertView.findViewById(R.id.text_container);
                holder.imageContainer = convertView.findViewById(R.id.image_container);
                holder.tableContainer = convertView.findViewById(R.id.table_container);

                holder.tableTitleText = (TextView) convertView.findViewById(R.id.tv_table_title);
                holder.tableContentText = (TextView) convertView.findViewById(R.id.tv_table_content);

                holder.titleText = (TextView) convertView.findViewById(R.id.tv_title);
                holder.contentText = (TextView) convertView.findViewById(R.id.tv_content);

                holder.image1 = (ImageView) convertView.findViewById(R.id.iv_image1);
                holder.image2 = (ImageView) convertView.findViewById(R.id.iv_image2);
                holder.image3 = (ImageView) convertView.findViewById(R.id.iv_image3);
                holder.image4 = (ImageView) convertView.findViewById(R.id.iv_image4);
                holder.image5 = (ImageView) convertView.findViewById(R.id.iv_image5);
                holder.image6 = (ImageView) convertView.findViewById(R.id.iv_image6);
                holder.image7 = (ImageView) convertView.findViewById(R.id.iv_image7);
                holder.image8 = (ImageView) convertView.findViewById(R.id.iv_image8);
                holder.image9 = (ImageView) convertView.findViewById(R.id.iv_image9);
                convertView.setTag(holder);
            } else {
                holder = (ProfileViewHolder) convertView.getTag();
            }
            // For type 2 the row is a table line, and only row 0 shows the title block, filled
            // with the title from initRequest, so it works as a heading over the table.
            if (type == 2) { // 更多详情
                holder.titleText.setText(initRequest.getTitle());
                if (position == 0) {
                    holder.titleContainer.setVisibility(View.VISIBLE);
                } else {
                    holder.titleContainer.setVisibility(View.GONE);
                }
                holder.textContainer.setVisibility(View.GONE);
                holder.tableContainer.setVisibility(View.VISIBLE);
                holder.imageContainer.setVisibility(View.GONE);
                holder.tableTitleText.setText(subscribeList.get(position).getTitle());
                holder.tableContentText.setText(subscribeList.get(position).getContent());
            } else {
                // Types 0 and 1 show the title/content block; the item's own type then decides
                // between plain text and a picture grid.
                holder.tableContainer.setVisibility(View.GONE);
                holder.textContainer.setVisibility(View.VISIBLE);
                holder.titleText.setText(subscribeList.get(position).getTitle());
                holder.contentText.setText(subscribeList.get(position).getContent());
                if ("0".equals(subscribeList.get(position).getType())) { // 2-图片，内容为以|分隔的图片地址
                    holder.contentText.setVisibility(View.VISIBLE);
                    holder.imageContainer.setVisibility(View.GONE);
                } else if ("1".equals(subscribeList.get(position).getType())) {
                    holder.contentText.setVisibility(View.VISIBLE);
                    holder.imageContainer.setVisibility(View.GONE);
                } else if ("2".equals(subscribeList.get(position).getType())) {
                    holder.contentText.setVisibility(View.GONE);
                    holder.imageContainer.setVisibility(View.VISIBLE);
                    // The bar is escaped because split takes a regex. Example: "a|b|c" gives 3
                    // urls; trailing empty parts are dropped, and empty content still yields one
                    // empty entry.
                    final String[] urls = subscribeList.get(position).getContent().split("\\|");
                    
                    // All nine slots are hidden first so a recycled row that had more pictures
                    // does not keep showing the extra ones.
                    for (ImageView slot : new ImageView[]{holder.image1, holder.image2, holder.image3, holder.image4,
                            holder.image5, holder.image6, holder.image7, holder.image8, holder.image9}) {
                        slot.setVisibility(View.GONE);
                    }
                    // Binds the first min(n, 9) slots in order. Example: 3 urls fill slots 1–3 and
                    // leave 4–9 hidden; with 12 urls only 9 are shown, but each tap still passes
                    // the whole array to the viewer.
                    if(urls.length >= 9){
                        bindImage(holder.image1, urls, 0);
                        bindImage(holder.image2, urls, 1);
                        bindImage(holder.image3, urls, 2);
                        bindImage(holder.image4, urls, 3);
                        bindImage(holder.image5, urls, 4);
                        bindImage(holder.image6, urls, 5);
                        bindImage(holder.image7, urls, 6);
                        bindImage(holder.image8, urls, 7);
                        bindImage(holder.image9, urls, 8);
                    }
                    else if(urls.length == 8){
                        bindImage(holder.image1, urls, 0);
                        bindImage(holder.image2, urls, 1);
                        bindImage(holder.image3, urls, 2);
                        bindImage(holder.image4, urls, 3);
                        bindImage(holder.image5, urls, 4);
                        bindImage(holder.image6, urls, 5);
                        bindImage(holder.image7, urls, 6);
                        bindImage(holder.image8, urls, 7);
                    }
                    else if(urls.length == 7){
                        bindImage(holder.image1, urls, 0);
                        bindImage(holder.image2, urls, 1);
                        bindImage(holder.image3, urls, 2);
                        bindImage(holder.image4, urls, 3);
                        bindImage(holder.image5, urls, 4);
                        bindImage(holder.image6, urls, 5);
                        bindImage(holder.image7, urls, 6);
                        
                    }
                    else if(urls.length == 6){
                        bindImage(holder.image1, urls, 0);
                        bindImage(holder.image2, urls, 1);
                        bindImage(holder.image3, urls, 2);
                        bindImage(holder.image4, urls, 3);
                        bindImage(holder.image5, urls, 4);
                        bindImage(holder.image6, urls, 5);
                    }
                    else if(urls.length == 5){
                        bindImage(holder.image1, urls, 0);
                        bindImage(holder.image2, urls, 1);
                        bindImage(holder.image3, urls, 2);
                        bindImage(holder.image4, urls, 3);
                        bindImage(holder.image5, urls, 4);
                    }
                    else if(urls.length == 4){
                        bindImage(holder.image1, urls, 0);
                        bindImage(holder.image2, urls, 1);
                        bindImage(holder.image3, urls, 2);
                        bindImage(holder.image4, urls, 3);
                    }
                    else if(urls.length == 3){
                        bindImage(holder.image1, urls, 0);
                        bindImage(holder.image2, urls, 1);
                        bindImage(holder.image3, urls, 2);
                    }
                    else if(urls.length == 2){
                        bindImage(holder.image1, urls, 0);
                        bindImage(holder.image2, urls, 1);
                    }
                    else if(urls.length == 1){
                        bindImage(holder.image1, urls, 0);
                    }
                    
                }
            }

            // The listener is set again on every bind so it captures this row's position instead
            // of the one a recycled view had before.
            convertView.setOnClickListener(new OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    ActivityRequestContext mRequestContext = new ActivityRequestContext();
                    // Rows without a web address ignore taps; the rest open WebActivity with the
                    // row's title and address.
                    if (!StringUtils.isEmpty(subscribeList.get(position).getWebUrl())) {
                        mRequestContext.setTitle(subscribeList.get(position).getTitle());
                        mRequestContext.setUrl(subscribeList.get(position).getWebUrl());
                        moveNextActivity(WebActivity.class, mRequestContext);
                    }
                }
            });
            
            return convertView;
        }

    }

    /**
     * Caches the row's views so findViewById runs once per inflated view and not on every scroll.
     */
    class ProfileViewHolder {
        TextView titleText;
        TextView contentText;
        TextView tableTitleText;
        TextView tableContentText;
        ImageView image1;
        ImageView image2;
        ImageView image3;
        ImageView image4;
        ImageView image5;
        ImageView image6;
        ImageView image7;
        ImageView image8;
        ImageView image9;
        View titleContainer;
        View textContainer;
        View imageContainer;
        View tableContainer;
    }

    @Override
    protected void onItemClick2(int position) {

    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
    }

    /**
     * Passes the full url array and the tapped index under "image_urls" and "image_index".
     */
    private void openImageViewer(int index, String[] urls){
        Intent intent = new Intent(FinancialProductProfileActivity.this, ImagePagerActivity.class);
        intent.putExtra("image_urls", urls);
        intent.putExtra("image_index", index);
        startActivity(intent);
    }
    
    /**
     * Shows a slot and loads urls[index] into it, with icon_subscribe_fail as the fallback image.
     */
    private void bindImage(ImageView iv, final String[] urls, final int index) {
        iv.setVisibility(View.VISIBLE);
        //ListView item复用时, 若ImageView原先显示的是另一张图片, 先显示占位图再加载新图片
        String existed_url = (String) iv.getTag();
        // The tag holds the address last bound to this ImageView; the placeholder is set only when
        // that address differs, so rebinding the same picture does not flicker.
        if (existed_url != null && !existed_url.equals(urls[index]))
            iv.setImageResource(R.drawable.icon_subscribe_fail);
        iv.setTag(urls[index]);

        // The tap handler captures the whole array and this index, so the viewer opens at the
        // tapped picture and can page through all of them.
        iv.setOnClickListener(new OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                openImageViewer(index, urls);
            }
        });

        StringUtils.loadImage(urls[index], iv, R.drawable.icon_subscribe_fail);
    }
}
