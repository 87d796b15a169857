/*
 * Shows a paged news list in a RecyclerView with an optional image carousel as its header.
 * requestNews queues request 523 through subActivity with the current page token. onRequestMessage
 * parses the reply, rebuilds the header in showBanner, then calls appendNews, which clears the
 * list only on the first page and stores the last item's t value as the next token. Refresh resets
 * that shared pageToken to "0", while load-more reuses it. The carousel is filled later through a
 * Handler message, and each page change updates the header's tag, title and dot row.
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
import com.priroren.stock.data.entity.DynamicNewsData;
import com.priroren.stock.data.entity.DynamicNewsData.NewsData;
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

/**
 * 动态新闻
 *
 */
public class DynamicNewsFragment extends BaseRecyclerLazyFragment implements CarouselView.OnPageSelectListener{

	private LayoutInflater layoutInflater;
	
	private CarouselView carouselView;
	private TextView tagText, titleText;
	private LinearLayout dotLayout;
	private NewsAdapter newsAdapter;
	
	private View headerView, layoutRoot;
	/**
	 * Backing list for NewsAdapter. While it is empty, onResume issues a request, and appendNews
	 * clears it only when pageToken is "0".
	 */
	private List<NewsData> newsList = new ArrayList<>(); 
	/**
	 * Paging cursor sent as parameter t, where "0" means the first page. appendNews replaces it
	 * with the t of the last item received; for example, a page ending with t "1500" makes the
	 * next load-more send t=1500.
	 */
	private String pageToken = "0";
	/**
	 * Carousel entries built only from banners that have an image. Its size sets the dot count and
	 * selectDot's loop, and openAdLink indexes it by page position.
	 */
	private List<ADLinkData> adLinkList = new ArrayList<ADLinkData>();
	/**
	 * Filtered banners kept parallel to adLinkList; onPageSelected reads tag and title from it by
	 * the same position.
	 */
	private List<NewsData> bannerList = new ArrayList<NewsData>();


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		layoutRoot = inflater.inflate(R.layout.recyclerview_fragment, container, false);
		return layoutRoot;
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		this.initViews();
	}

    @Override
    public void onResume() {
        super.onResume();
		// Requests only when no news is held yet, so coming back to the fragment keeps the loaded
		// pages and token instead of reloading.
		if (StringUtils.isEmpty(newsList)){
			this.requestNews();
		}
    }

	private void initViews() {
		layoutInflater = subActivity.getLayoutInflater().from(subActivity);
		
		// Inflated without a parent and kept here; showBanner attaches it to the adapter only when
		// banners exist.
		headerView = layoutInflater.inflate(R.layout.header_dynamic_news, null);
		carouselView = (CarouselView) headerView.findViewById(R.id.carousel_title);
		tagText 	 = (TextView) headerView.findViewById(R.id.tv_banner_tag);
		titleText 	 = (TextView) headerView.findViewById(R.id.tv_banner_title);
		dotLayout 	 = (LinearLayout) headerView.findViewById(R.id.dotLayout);
		
		newsAdapter = new NewsAdapter();
		
		recyclerView.setFocusableInTouchMode(false);
		// The LRecyclerViewAdapter wrapper hosts the header view; showBanner adds and removes the
		// header on this wrapper, not on NewsAdapter.
		adapter = new LRecyclerViewAdapter(newsAdapter);
		recyclerView.setAdapter(adapter);
		recyclerView.setLayoutManager(new LinearLayoutManager(subActivity));
		recyclerView.setRefreshProgressStyle(-1);

		// The tips display starts in its loading state and stays there until the first reply
		// arrives.
		this.showTips(recyclerView);
		this.getTipsDisplay().setLoading(true);
	}
	
	/**
	 * Fills one row from newsList at position. Rows with an image hide the summary, rows without
	 * an image show the summary instead, and the tag label appears only when tags are non-empty.
	 */
	private void bindNewsItem(final NewsViewHolder holder, int position){
		final NewsData newsData = newsList.get(position);
		
		holder.titleText.setText(newsData.getTitle());
		
		if(StringUtils.isEmpty(newsData.getImg())){
			holder.imageView.setVisibility(View.GONE);
			holder.contentText.setVisibility(View.VISIBLE);
			holder.contentText.setText(newsData.getSummary());
		}else{
			holder.imageView.setVisibility(View.VISIBLE);
			StringUtils.loadImage(newsData.getImg(), holder.imageView, R.drawable.default_logo);
			holder.contentText.setVisibility(View.GONE);
		}
		
		
		if(!StringUtils.isEmpty(newsData.getSite())){
			holder.timeText.setText(newsData.getTime());
		}else{
			holder.timeText.setText(newsData.getTime());
		}
		
		if(!StringUtils.isEmpty(newsData.getTags())){
			holder.tagText.setVisibility(View.VISIBLE);
			holder.tagText.setText(newsData.getTags());
		}else{
			holder.tagText.setVisibility(View.GONE);
		}
		
		// A click opens the item's detailurl in WebActivity with the title 要闻; no navigation
		// happens while subActivity is null.
		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				ActivityRequestContext requestContext = new ActivityRequestContext();
		        requestContext.setRequestID(-1);
		        requestContext.setTitle("要闻");
				requestContext.setUrl(newsData.getDetailurl());
				if (subActivity != null) {
					subActivity.moveNextActivity(WebActivity.class, requestContext);
				}
			}
		});
	}

	@Override
	protected void loadData() {
		return;
	}

	@Override
	protected void onListRefresh() {
		// A "0" token fetches the first page and makes appendNews clear the old rows before adding
		// new ones.
		pageToken = "0";
		requestNews();
	}

	@Override
	protected void onListLoadMore() {
		// Load-more sends the token saved by the previous appendNews.
		requestNews();
	}

	@Override
	protected void onListItemClick(int position) {
		
	}
	
	/**
	 * Queues request 523 with the page token and the current user token; the reply arrives in
	 * onRequestMessage. Nothing is queued while subActivity is null.
	 */
	public void requestNews(){
		List<KeyValueData> keyValueDatas = new ArrayList<KeyValueData>();
		keyValueDatas.add(new KeyValueData("t", pageToken));
		keyValueDatas.add(new KeyValueData("userToken", UserManager.getToken()));

		ActivityRequestContext requestContext = new ActivityRequestContext();
		requestContext.setRequestID(523);
		requestContext.setKeyValueDatas(keyValueDatas);
		if (subActivity != null) {
			subActivity.addRequestToRequestCache(requestContext);
		}
	}

    @Override
    public void onRequestMessage(int dwREQID, String pResultJson2) {
		// Only replies tagged 523 are handled here; other request IDs are ignored.
		if (dwREQID == 523) {

			if (this.getTipsDisplay() != null) {
				this.getTipsDisplay().showLoading();
			}

			DynamicNewsData newsData = CommonResponseParser.fromJson2(pResultJson2,  DynamicNewsData.class);
			
			// A null reply, a missing list or an empty list shows the empty state and returns
			// before any banner or list code runs, so pageToken and newsList keep their old
			// values.
			if(newsData == null || newsData.getNewsDataList() == null || newsData.getNewsDataList().size() == 0){
				this.showEmptyData();
				return;
			}
			
			if(StringUtils.isEmpty(newsList)
					|| "0".equals(pageToken)){
				this.resetLoadingState();
			} else {
				this.resetLoadingState();
			}
			
			// The header is rebuilt before rows are appended, so both come from the same reply.
			showBanner(newsData);
			appendNews(newsData);
		}
	}
	
	/**
	 * With no banners in the reply, the header is removed. Otherwise this builds the links,
	 * creates the dots, adds the header once and restarts the carousel.
	 */
	private void showBanner(DynamicNewsData newsData){
		if(newsData == null){
			return;
		}
		this.bannerList = newsData.getBannerList();
		if(StringUtils.isEmpty(bannerList)){
			if(adapter.getHeaderViewsCount() > 0){
                adapter.removeHeaderView();
			}
			return;
		}
		
		// Banner items without an image are dropped here from both adLinkList and bannerList, so
		// dot and page indexes line up with bannerList.
		this.adLinkList = buildAdLinks(newsData.getBannerList());
		List<NewsData> imageBanners = new ArrayList<NewsData>();
		for (NewsData banner : bannerList) {
			if (!StringUtils.isEmpty(banner.getImg())) {
				imageBanners.add(banner);
			}
		}
		this.bannerList = imageBanners;

		if(!StringUtils.isEmpty(adLinkList)){
			createDots(adLinkList.size());
		}

		// This count check keeps repeated replies, such as each load-more, from adding the header
		// a second time.
		if(adapter.getHeaderViewsCount() == 0){
            adapter.addHeaderView(headerView);
		}

		// The reset happens before startCarousel hands over the new adLinkList, and this fragment
		// is registered as the listener that drives onPageSelected.
		carouselView.reset();
		carouselView.setPageSelecetListener(DynamicNewsFragment.this);
		startCarousel();
	}
	
	/**
	 * Adds one dot ImageView and one 4dp spacer per link. Each dot's view id equals its link
	 * index, so selectDot can find dot i with findViewById(i). A single image gets no dots.
	 */
	private void createDots(int imageCount){
		dotLayout.removeAllViews();
		if (imageCount > 1){
			for(int i=0;i<adLinkList.size();i++){
				ImageView imageView = new ImageView(subActivity);
				imageView.setId(i);
				imageView.setImageResource(R.drawable.importantnews_small_dot);

				View  v =new View(subActivity);
				v.setLayoutParams(new LinearLayout.LayoutParams(DeviceInfo.dpToPx(4.0F, subActivity),LinearLayout.LayoutParams.WRAP_CONTENT));

				dotLayout.addView(imageView);
				dotLayout.addView(v);
			}
		}
	}
	
	/**
	 * Shows the big dot for index and resets every other index to the small dot. Nothing changes
	 * when no view has that id, for example when only one image exists and no dots were made.
	 */
	private void selectDot(int index){
		ImageView imageView = (ImageView) dotLayout.findViewById(index);
		if (imageView != null){
			imageView.setImageResource(R.drawable.importantnews_big_dot);
			for(int i=0;i<adLinkList.size();i++){
				if(i != index){
					ImageView tempview = (ImageView) dotLayout.findViewById(i);
					tempview.setImageResource(R.drawable.importantnews_small_dot);
				}
			}
		}
	}
	
	/**
	 * Maps each banner to a type "1" link holding its detail URL and image, keeping only banners
	 * with an image, in their original order. For example, banners A (image), B (no image) and C
	 * (image) give links for A and C at positions 0 and 1.
	 */
	private List<ADLinkData> buildAdLinks(List<NewsData> imageNewsLinks){
		List<ADLinkData> adLinkDataTmp = new ArrayList<>();
		for(int i=0;i<imageNewsLinks.size();i++){
			NewsData data = imageNewsLinks.get(i);
			
			ADLinkData adLinkData = new ADLinkData();
			adLinkData.setType("1");
			adLinkData.setTitle("要闻详情");
			adLinkData.setUrl(data.getDetailurl());
			adLinkData.setDisplayContent(data.getImg());
			if (!StringUtils.isEmpty(data.getImg())){
				adLinkDataTmp.add(adLinkData);
			}
		}
		
		return adLinkDataTmp;
	}
	
	/**
	 * The caller has already rejected empty lists, so the size - 1 index below always points at a
	 * real last item.
	 */
	private void appendNews(DynamicNewsData newsData){
		if ("0".equals(pageToken)) {
			newsList.clear();
		}
		pageToken = newsData.getNewsDataList().get(newsData.getNewsDataList().size() -1).getT();
		
		newsList.addAll(newsData.getNewsDataList());
		newsAdapter.notifyDataSetChanged();
	}

	@Override
	public void onPageSelected(int pos) {
		// A position outside bannerList is ignored, so a page with no matching banner leaves the
		// header text unchanged.
		if(StringUtils.isEmpty(bannerList) || bannerList.size() <= pos){
		    return;
		}
		NewsData data = bannerList.get(pos);
		if(!StringUtils.isEmpty(data.getTags())){
			tagText.setVisibility(View.VISIBLE);
			tagText.setText(data.getTags());
		}else{
			tagText.setVisibility(View.GONE);
		}
		titleText.setText(data.getTitle());
		
		selectDot(pos);
	}
	
	
	/**
	 * Holds the views of one item_dynamic_news row, looked up once when the holder is created.
	 */
	class NewsViewHolder extends RecyclerView.ViewHolder {
		TextView tagText, timeText, titleText, contentText;
		ImageView imageView;
		View dividerView;

		public NewsViewHolder(View itemView) {
			super(itemView);
			titleText	 = (TextView) itemView.findViewById(R.id.tv_news_title);
			imageView	 = (ImageView) itemView.findViewById(R.id.iv_news_img);
			contentText	 = (TextView) itemView.findViewById(R.id.tv_news_content);
			timeText	 = (TextView) itemView.findViewById(R.id.tv_news_time);
			dividerView  = itemView.findViewById(R.id.view_news_divider);
			tagText 	 = (TextView) itemView.findViewById(R.id.tv_item_tag);
		}
	}
	
	private class NewsAdapter extends RecyclerView.Adapter {
		public NewsAdapter() {
			super();
			// This replaces the inflater set in initViews; both come from subActivity.
			layoutInflater = LayoutInflater.from(subActivity);
		}

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			View view = layoutInflater.inflate(R.layout.item_dynamic_news, null);
			return new NewsViewHolder(view);

		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
			bindNewsItem((NewsViewHolder) holder, position);
		}

		@Override
		public int getItemCount() {
			return newsList == null ? 0 : newsList.size();
		}
	}
	
	/**
	 * Stops any running auto play, then leaves filling the carousel to NewsMessageHandler through
	 * the handle_carouselView message.
	 */
	private void startCarousel(){
		carouselView.stopAutoPlay();
		handler.sendEmptyMessage(handle_carouselView);
	}
	
	final static int handle_carouselView = 1003;// 轮播
	
	private final Handler handler = new NewsMessageHandler();
	
	private class NewsMessageHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			// On handle_carouselView, turns auto play on. If links exist, it loads adLinkList into
			// the carousel and shows it; otherwise it hides the carousel with INVISIBLE, which
			// keeps the header's space.
			switch(msg.what) {
			case handle_carouselView:
				carouselView.setIsCarouseAutoPlay(true);
				if(adLinkList != null && adLinkList.size() > 0){
					carouselView.setVisibility(View.VISIBLE);
					carouselView.setData(adLinkList, carouselListener);
					carouselView.setEnabled(false);
				}
				if(adLinkList == null || adLinkList.size() == 0) {
					carouselView.setVisibility(View.INVISIBLE);
				}
				break;
			}
		}
	}
	
	private CarouselView.CarouselListener carouselListener = new CarouselView.CarouselListener(){
		@Override
		public void displayImage(final ADLinkData adLinkData, CarouselView.CarouselHolder holder, ImageView image) {
			// default_logo is shown while loading, for an empty URI and on failure. Images are
			// cached in memory and on disk and decoded as RGB_565, which uses half the bytes per
			// pixel of ARGB_8888.
			DisplayImageOptions options = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.default_logo)
			.showImageForEmptyUri(R.drawable.default_logo)
			.showImageOnFail(R.drawable.default_logo)
			.cacheInMemory(true)
			.cacheOnDisk(true)
			.bitmapConfig(Bitmap.Config.RGB_565)
			.resetViewBeforeLoading(true)
			.cacheInMemory(true)
			.displayer(new SimpleBitmapDisplayer())
			.build();
			// The image path stored by buildAdLinks goes through HttpSender.resolve before
			// loading.
			ImageLoader.getInstance().displayImage(HttpSender.resolve(adLinkData.getDisplayContent()), image, options);
			image.setContentDescription(adLinkData.getTitle());
		}

		@Override
		public void onItemClick(int pos, View image) {
			openAdLink(pos);
		}
	};
	/**
	 * 跳转轮播图详情
	 * @param pos
	 */
	private void openAdLink(int pos){
		// pos indexes the filtered adLinkList, the same list that the dots and bannerList follow,
		// so a click opens the link shown on that page through ADLinkManager.
		if (adLinkList != null && !adLinkList.isEmpty()) {
			ADLinkManager.handleAdClick(adLinkList.get(pos), subActivity);
		}
	}
}
