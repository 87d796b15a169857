/*
 * Shows a paged list of article items, with an optional banner carousel as the list header.
 * requestDepthList queues request 605 with the lastTid cursor and the user token. onRequestMessage
 * parses the reply, rebuilds the banner header with applyBanners, and then appendItems stores the
 * tid of the last item as the next cursor. A lastTid of 0 marks a first page: appending clears the
 * list, and an empty banner list removes the header, which is why refresh resets it to 0 before
 * requesting. Tapping an item opens its link in WebActivity, and tapping a banner goes through
 * ADLinkManager.
 */
package com.priroren.stock.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.priroren.stock.R;
import com.priroren.stock.activity.basic.ActivityRequestContext;
import com.priroren.stock.activity.pager.WebActivity;
import com.priroren.stock.data.entity.ADLinkData;
import com.priroren.stock.data.entity.DynamicDepthData;
import com.priroren.stock.data.entity.KeyValueData;
import com.priroren.stock.data.helper.ADLinkManager;
import com.priroren.stock.data.helper.DeviceInfo;
import com.priroren.stock.data.helper.UserManager;
import com.priroren.stock.data.resolver.impl.CommonResponseParser;
import com.priroren.stock.fragment.basic.BaseRecyclerLazyFragment;
import com.priroren.stock.network.HttpSender;
import com.priroren.stock.tool.StringUtils;
import com.priroren.stock.ui.component.CarouselView;
import com.priroren.stock.ui.component.lrecyclerview.recyclerview.LRecyclerViewAdapter;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

public class DynamicDepthFragment extends BaseRecyclerLazyFragment implements CarouselView.OnPageSelectListener {
    private View headerView;
    private View layoutRoot;
    /**
     * Items accumulated across pages; they are cleared only when a response arrives while lastTid
     * is 0.
     */
    private List<DynamicDepthData.Items> items = new ArrayList<>();
    private DepthAdapter depthAdapter;
    /**
     * Paging cursor sent as "tid": 0 asks for the first page, otherwise it holds the tid of the
     * last item received, e.g. a page ending in tid 880 makes the next load-more request send 880.
     */
    private int lastTid = 0;
    private CarouselView carouselView;
    private LayoutInflater inflater;
    private TextView bannerTagView;
    private TextView bannerTitleView;
    private LinearLayout dotLayout;
    /**
     * Carousel entries built from banners, keeping only those with an image, so its indices can
     * differ from those of banners.
     */
    private List<ADLinkData> bannerAds = new ArrayList<>();
    /**
     * Raw banner list from the latest response that replaced it; onPageSelected reads each
     * banner's tag and title from here.
     */
    private List<DynamicDepthData.Banner> banners = new ArrayList<>();
    /**
     * Defers carousel setup to a posted message that CarouselHandler handles.
     */
    private final Handler carouselHandler = new CarouselHandler();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        layoutRoot = inflater.inflate(R.layout.recyclerview_fragment, container, false);
        return layoutRoot;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Requests only while nothing is loaded, so returning to the fragment keeps the pages
        // already shown instead of reloading them.
        if (StringUtils.isEmpty(items)) {
            requestDepthList();
        }
    }

    private void initViews() {
        inflater = subActivity.getLayoutInflater();
        inflater = LayoutInflater.from(subActivity);
        // The header is inflated here but is attached to the list only once a response brings
        // banners.
        headerView = inflater.inflate(R.layout.header_dynamic_news, null);
        carouselView = (CarouselView) headerView.findViewById(R.id.carousel_title);
        bannerTagView = (TextView) headerView.findViewById(R.id.tv_banner_tag);
        bannerTitleView = (TextView) headerView.findViewById(R.id.tv_banner_title);
        dotLayout = (LinearLayout) headerView.findViewById(R.id.dotLayout);

        depthAdapter = new DepthAdapter();
        recyclerView.setFocusableInTouchMode(false);
        // The wrapper is what applyBanners uses to add and remove the header; DepthAdapter itself
        // only serves the items.
        adapter = new LRecyclerViewAdapter(depthAdapter);
        recyclerView.setAdapter(adapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(subActivity);
        recyclerView.setLayoutManager(layoutManager);
        // 设置下拉刷新Progress的样式
        recyclerView.setRefreshProgressStyle(-1);
        // Starts the tips display in its loading state before any response has arrived.
        showTips(recyclerView);
        getTipsDisplay().setLoading(true);
    }

    /**
     * Left empty; the first page is requested from onResume when the list is empty.
     */
    @Override
    protected void loadData() {
    }

    @Override
    protected void onListRefresh() {
        // Resetting the cursor makes the next response count as a first page, so appendItems
        // clears the old items and applyBanners may drop the header.
        lastTid = 0;
        requestDepthList();
    }

    @Override
    protected void onListLoadMore() {
        // Reuses the cursor left by the previous appendItems, so the request asks for the items
        // after the last one shown.
        requestDepthList();
    }

    @Override
    protected void onListItemClick(int position) {
    }

    /**
     * Builds request 605 from the current lastTid and the user token and hands it to the
     * activity's request cache; the reply comes back through onRequestMessage under the same id.
     */
    public void requestDepthList() {
        List<KeyValueData> keyValueDatas = new ArrayList<>();
        keyValueDatas.add(new KeyValueData("tid", lastTid));
        keyValueDatas.add(new KeyValueData("userToken", UserManager.getToken()));
        ActivityRequestContext requestContext = new ActivityRequestContext();
        requestContext.setRequestID(605);
        requestContext.setKeyValueDatas(keyValueDatas);
        // If the fragment is detached, subActivity may be null and the request is silently dropped.
        if (null != subActivity) {
            subActivity.addRequestToRequestCache(requestContext);
        }
    }

    @Override
    public void onRequestMessage(int reqID, String result) {
        // Responses with any other request id are ignored here.
        if (reqID == 605) {
            if (null != getTipsDisplay())
                getTipsDisplay().showLoading();
            DynamicDepthData data = CommonResponseParser.fromJson2(result, DynamicDepthData.class);
            // A missing level or an empty item list is treated as the end of the feed and turns
            // load-more off, leaving items and banners unchanged.
            if (data != null && data.getData() != null && data.getData().getList() != null
                    && data.getData().getList().getItems() != null && data.getData().getList().getItems().size() != 0) {
                // Checked before appendItems moves the cursor, so a first page (lastTid 0) always
                // resets the loading state, and only a later page with items already present
                // re-enables load-more.
                if (!StringUtils.isEmpty(items) && lastTid != 0) {
                    enableLoadMore();
                } else
                    resetLoadingState();
                // Banners go first because applyBanners still needs lastTid at its old value to
                // tell a first page from a later one.
                applyBanners(data);
                appendItems(data);
            } else {
                disableLoadMore();
            }
        }
    }

    /**
     * The outer check skips a missing banner list, and also an empty one on a later page, so
     * paging does not disturb the header.
     */
    private void applyBanners(DynamicDepthData data) {
        if (data != null && data.getData() != null && data.getData().getBanner() != null &&
                (data.getData().getBanner().size() != 0 || lastTid == 0)) {
            banners = data.getData().getBanner();
            // An empty banner list on a first page (lastTid still 0) reaches the else branch
            // below, which removes the header; a later page's empty list leaves the banners.
            if (!StringUtils.isEmpty(banners)) {
                bannerAds = convertBanners(data.getData().getBanner());
                // dots
                if (!StringUtils.isEmpty(bannerAds)) {
                    addDotViews(bannerAds.size());
                }
                // Guards against adding the header a second time when a refresh brings banners
                // again.
                if (adapter.getHeaderViewsCount() == 0) {
                    adapter.addHeaderView(headerView);
                }
                // The view is reset and the listener set before startCarousel posts the message
                // that hands it the new bannerAds.
                carouselView.reset();
                carouselView.setPageSelecetListener(DynamicDepthFragment.this);
                startCarousel();
            } else {

                if (adapter.getHeaderViewsCount() > 0) {
                    adapter.removeHeaderView();
                }
            }
        }
    }

    /**
     * Rebuilds the indicator row. With one banner or none it stays empty; otherwise each banner
     * gets a dot ImageView whose id is its index, followed by a 4dp spacer, e.g. three ads give
     * dot, gap, dot, gap, dot, gap.
     */
    private void addDotViews(int count) {
        dotLayout.removeAllViews();
        if (count > 1) {
            for (int i = 0; i < bannerAds.size(); i++) {
                ImageView imageView = new ImageView(subActivity);
                imageView.setId(i);
                imageView.setImageResource(R.drawable.importantnews_small_dot);
                View view = new View(subActivity);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        DeviceInfo.dpToPx(4.0F, subActivity),
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                view.setLayoutParams(params);
                dotLayout.addView(imageView);
                dotLayout.addView(view);
            }
        }
    }

    private void selectDot(int position) {
        // Looks the dot up by the id addDotViews gave it; with a single banner there are no dots,
        // the lookup finds nothing, and nothing changes.
        ImageView bigDot = ((ImageView) dotLayout.findViewById(position));
        if (null != bigDot) {
            bigDot.setImageResource(R.drawable.importantnews_big_dot);
            // Every other index is set back to the small dot, so exactly one dot is big after each
            // call.
            for (int i = 0; i < bannerAds.size(); i++) {
                if (i != position) {
                    ((ImageView) dotLayout.findViewById(i))
                            .setImageResource(R.drawable.importantnews_small_dot);
                }
            }
        }
    }

    /**
     * Every entry gets type "1" and the same fixed title, with the banner url as its link and its
     * image as display content; banners with an empty image are dropped, so [A with image, B
     * without, C with] becomes [A, C].
     */
    private List<ADLinkData> convertBanners(List<DynamicDepthData.Banner> banner) {
        List<ADLinkData> ads = new ArrayList<>();
        for (int i = 0; i < banner.size(); i++) {
            DynamicDepthData.Banner item = banner.get(i);
            ADLinkData adLinkData = new ADLinkData();
            adLinkData.setType("1");
            adLinkData.setTitle("深度详情");
            adLinkData.setUrl(item.getUrl());
            adLinkData.setDisplayContent(item.getImg());
            if (!StringUtils.isEmpty(item.getImg())) {
                ads.add(adLinkData);
            }
        }
        return ads;
    }

    private void appendItems(DynamicDepthData data) {
        if(lastTid == 0) {
            items.clear();
        }
        // The new cursor is the tid of the last item in this page; the page is known to be
        // non-empty because onRequestMessage checked it.
        lastTid = data.getData().getList().getItems().get(
                data.getData().getList().getItems().size() - 1
        ).getTid();
        items.addAll(data.getData().getList().getItems());
        // A full change notification, since a first page may have replaced the whole list.
        depthAdapter.notifyDataSetChanged();
    }

    @Override
    public void onPageSelected(int position) {
        // The position indexes bannerAds, so it is mapped to the matching banner that has an
        // image before the tag and title are read.
        if (StringUtils.isEmpty(banners) || banners.size() <= position) return;
        DynamicDepthData.Banner banner = null;
        int shown = 0;
        for (DynamicDepthData.Banner b : banners) {
            // shown counts only banners with an image, because && skips the increment otherwise;
            // with [A with image, B without, C with] and position 1, A raises shown to 1, B is
            // skipped, and C matches.
            if (!StringUtils.isEmpty(b.getImg()) && shown++ == position) {
                banner = b;
                break;
            }
        }
        if (banner == null) return;
        if (!StringUtils.isEmpty(banner.getTags())) {
            bannerTagView.setVisibility(View.VISIBLE);
            bannerTagView.setText(banner.getTags());
        } else {
            bannerTagView.setVisibility(View.GONE);
        }
        bannerTitleView.setText(banner.getTitle());
        // The same position indexes the dots, because dot ids follow bannerAds order.
        selectDot(position);
    }

    /**
     * Message 1003 turns auto play on, then either hands bannerAds to the carousel and shows it,
     * or hides it as INVISIBLE (keeping its space) when there are no ads.
     */
    private class CarouselHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case 1003:
                    carouselView.setIsCarouseAutoPlay(true);
                    if (bannerAds != null && bannerAds.size() > 0) {
                        carouselView.setVisibility(View.VISIBLE);
                        carouselView.setData(bannerAds, carouselListener);
                        carouselView.setEnabled(false);
                    }
                    if (bannerAds == null || bannerAds.size() == 0) {
                        carouselView.setVisibility(View.INVISIBLE);
                    }
                    break;
            }
        }
    }

    private void startCarousel() {
        // Auto play is stopped here; the handler turns it back on when it sets the new data, which
        // happens after this call returns rather than inside it.
        carouselView.stopAutoPlay();
        carouselHandler.sendEmptyMessage(1003);
    }

    private CarouselView.CarouselListener carouselListener = new CarouselView.CarouselListener() {
        @Override
        public void displayImage(ADLinkData item, CarouselView.CarouselHolder holder, ImageView view) {
            // Options show the default logo while loading, for an empty address and on failure,
            // cache in both memory and disk, and decode as RGB_565, which uses two bytes per
            // pixel.
            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.drawable.default_logo)
                    .showImageForEmptyUri(R.drawable.default_logo)
                    .showImageOnFail(R.drawable.default_logo)
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .resetViewBeforeLoading(true) // 设置图片在下载前是否重置，复位
                    .cacheInMemory(true) // 设置下载的图片是否缓存在内存中
                    .displayer(new SimpleBitmapDisplayer())
                    .build();
            // The display content holds the banner image path, which HttpSender.resolve turns into
            // the address that is loaded.
            ImageLoader.getInstance().displayImage(HttpSender.resolve(item.getDisplayContent()),
                    view, options);
            // The description is the fixed title set in convertBanners, so every banner gets the
            // same one.
            view.setContentDescription(item.getTitle());
        }

        @Override
        public void onItemClick(int position, View view) {
            onBannerClick(position);
        }
    };

    /**
     * The position is a carousel index, so it selects from bannerAds, not from banners.
     */
    private void onBannerClick(int position) {
        if (bannerAds != null && !bannerAds.isEmpty()) {
            ADLinkData link = bannerAds.get(position);
            ADLinkManager.handleAdClick(link, subActivity);
        }
    }

    /**
     * Rebinds every view on each call because holders are recycled: the image and tag views are
     * hidden when their value is empty and shown again otherwise.
     */
    private void bindItem(final NewsViewHolder holder, final int position) {
        final DynamicDepthData.Items item = items.get(position);
        holder.titleView.setText(item.getTitle());
        if (StringUtils.isEmpty(item.getImage())) {
            holder.imageView.setVisibility(View.GONE);
        } else {
            holder.imageView.setVisibility(View.VISIBLE);
            StringUtils.loadImage(item.getImage(), holder.imageView, R.drawable.default_logo);
        }
        holder.timeView.setText(item.getPubdate());
        if (!StringUtils.isEmpty(item.getTags())) {
            holder.tagView.setVisibility(View.VISIBLE);
            holder.tagView.setText(item.getTags());
        } else {
            holder.tagView.setVisibility(View.GONE);
        }

        // A new listener on each bind captures this position's item, so a recycled holder opens
        // the link of the item it currently shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                // Reports the click to the GrowingIO agent before the navigation below.
                VdsAgent.onClick(this, v);
                ActivityRequestContext requestContext = new ActivityRequestContext();
                // Request id -1, a fixed title and the item's link go to WebActivity; nothing
                // happens if the fragment has no activity.
                requestContext.setRequestID(-1);
                requestContext.setTitle("深度详情");
                requestContext.setUrl(item.getLink());
                if (null != subActivity) {
                    subActivity.moveNextActivity(WebActivity.class, requestContext);
                }
            }
        });
    }

    private class DepthAdapter extends RecyclerView.Adapter {

        public DepthAdapter() {
            // This replaces the fragment's shared inflater field with one built from subActivity.
            inflater = LayoutInflater.from(subActivity);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated with no parent, so the layout_* attributes on the item layout's root are
            // not applied.
            return new NewsViewHolder(inflater.inflate(R.layout.item_dynamic_depth, null));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindItem((NewsViewHolder) holder, position);
        }

        @Override
        public int getItemCount() {
            // Counts only list items; the banner header is added by the LRecyclerViewAdapter
            // wrapper.
            return items == null ? 0 : items.size();
        }
    }

    /**
     * Holds the views looked up from item_dynamic_depth; bindItem fills the title, image, time and
     * tag.
     */
    class NewsViewHolder extends RecyclerView.ViewHolder {

        TextView titleView;
        ImageView imageView;
        TextView contentView;
        TextView timeView;
        View divider;
        TextView tagView;

        public NewsViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.tv_news_title);
            imageView = (ImageView) itemView.findViewById(R.id.iv_news_img);
            contentView = (TextView) itemView.findViewById(R.id.tv_news_content);
            timeView = (TextView) itemView.findViewById(R.id.tv_news_time);
            divider = itemView.findViewById(R.id.view_news_divider);
            tagView = (TextView) itemView.findViewById(R.id.tv_item_tag);
        }
    }
}
