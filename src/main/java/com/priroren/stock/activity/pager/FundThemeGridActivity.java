/*
 * Shows a grid of fund themes under a banner carousel, where each grid cell and each banner opens
 * a theme page. onCreate builds the views, sets empty lists and the grid adapter, then sends
 * request 351 with no parameters; pull-down refresh sends it again. updateViewData stops the
 * refresh indicators and parses the reply, and bindThemeData swaps in the theme and banner lists,
 * redraws the grid and, through a handler message, loads the carousel. The adapter and carousel
 * listener read the activity's current lists, so the lists are replaced before the redraw.
 */
package com.priroren.stock.activity.pager;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.priroren.stock.R;
import com.priroren.stock.activity.basic.ActivityRequestContext;
import com.priroren.stock.activity.basic.SystemBasicScrollActivity;
import com.priroren.stock.data.entity.ADLinkData;
import com.priroren.stock.data.entity.FundThemeGridResponse;
import com.priroren.stock.data.entity.FundTopicData;
import com.priroren.stock.data.entity.KeyValueData;
import com.priroren.stock.data.helper.DeviceInfo;
import com.priroren.stock.data.helper.FundNavigator;
import com.priroren.stock.data.resolver.impl.CommonResponseParser;
import com.priroren.stock.tool.StringUtils;
import com.priroren.stock.ui.component.CarouselView;
import com.priroren.stock.ui.component.CarouselView.CarouselHolder;
import com.priroren.stock.ui.component.CarouselView.CarouselListener;
import com.priroren.stock.ui.component.MultiGridView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

/**
 * 基金主题列表页
 */
public class FundThemeGridActivity extends SystemBasicScrollActivity implements
		OnClickListener {

	private View titleBackBtn, titleShareBtn;
	private TextView titleName;

	/**
	 * Backs the grid, as bannerList backs the carousel; both start empty in initData and are never
	 * left null, since getCount and the handler read them without checks.
	 */
	private List<FundTopicData> themeList;
	private MultiGridView gridView;

	private LayoutInflater inflater;
	private ThemeGridAdapter adapter;
	private List<ADLinkData> bannerList;
	private RelativeLayout headerRoot;
	private CarouselView carouselView;

	@Override
	protected void setLayout() {
		setContentView(R.layout.fund_scroll_base);
	}

	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		// Views first, then the set-up that uses them, then the first request; resuming does not
		// reload this page.
		initViews();
		initData();
		refreshData();
	}

	@Override
	protected void pullDownRefresh() {
		refreshData();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void refreshData() {
		requestThemeList();
	}

	private void requestThemeList() {
		List<KeyValueData> postKVDatas;
		ActivityRequestContext activityRequestContext;
		postKVDatas = new ArrayList<KeyValueData>();

		activityRequestContext = new ActivityRequestContext();
		// 351 links this request to the matching branch in updateViewData.
		activityRequestContext.setRequestID(351);
		activityRequestContext.setKeyValueDatas(postKVDatas);
		addRequestToRequestCache(activityRequestContext);
	}

	private void initViews() {
		inflater = LayoutInflater.from(this);
		titleBackBtn = findViewById(R.id.fund_titleBackBtn);
		titleShareBtn = findViewById(R.id.fund_titleShareBtn);
		titleName = (TextView) findViewById(R.id.tv_titleName);

		// Sets the scroll view height from DeviceInfo.getBottomOffset with 44.
		pullRefreshScrollView.getLayoutParams().height = DeviceInfo.getBottomOffset(44, this);

		View titledView = LayoutInflater.from(this).inflate(R.layout.fund_theme_grid, null);
		// The grid layout joins the scroll view before its views are looked up through the
		// activity.
		scrollView.addView(titledView);
		headerRoot = (RelativeLayout) findViewById(R.id.headerRoot);
		carouselView = (CarouselView) findViewById(R.id.carousel_fund_main);
		gridView = (MultiGridView) findViewById(R.id.grid_fund_theme);

		titleBackBtn.setOnClickListener(this);
		titleShareBtn.setOnClickListener(this);
	}

	private void initData() {
		bannerList = new ArrayList<>();
		themeList = new ArrayList<>();
		carouselView.setHighLightPointer(R.drawable.dot_focused);
		titleName.setText("主题基金");
		titleShareBtn.setVisibility(View.GONE);

		adapter = new ThemeGridAdapter();
		gridView.setAdapter(adapter);
	}

	/**
	 * Resets the carousel, then posts message 100 so the banners are bound on a later pass of the
	 * main loop.
	 */
	private void showContent() {
		headerRoot.setVisibility(View.VISIBLE);
		carouselView.reset();
		handler.sendEmptyMessage(100);
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// With banners the carousel is shown, filled and set to auto-play while disabled; with
			// none it becomes INVISIBLE and keeps its space.
			if (msg.what == 100) {
				carouselView.setIsCarouseAutoPlay(true);
				if (bannerList.size() > 0) {
					carouselView.setVisibility(View.VISIBLE);
					carouselView.setData(bannerList, carouselListener);
					carouselView.setEnabled(false);
				}
				if (bannerList.size() == 0) {
					carouselView.setVisibility(View.INVISIBLE);
				}
			}
		}
	};

	@Override
	protected void updateViewData(int requestId, String result) {
		super.updateViewData(requestId, result);
		FundThemeGridResponse resultData;
		if (requestId == 351) {
			// Refresh indicators stop before parsing, so a reply that fails to parse still ends
			// the spinner and leaves the old content.
			endLoadMore();
			completeRefresh();

			resultData = CommonResponseParser.fromJson2(result,
					FundThemeGridResponse.class);
			if (resultData != null) {
				bindThemeData(resultData);
			}
		}
	}

	private void bindThemeData(FundThemeGridResponse result) {
		// The response may set either list to null; a null list is replaced by an empty one so
		// getCount and the handler keep working.
		themeList = result.getThemeData();
		if (themeList == null) {
			themeList = new ArrayList<>();
		}
		bannerList = result.getBannerUrl();
		if (bannerList == null) {
			bannerList = new ArrayList<>();
		}
		if (themeList != null) {
			// The grid is notified for every response, including an empty list.
			adapter.notifyDataSetChanged();
		}
		showContent();
	}

	@Override
	@Instrumented
	public void onClick(View view) {
		VdsAgent.onClick(this, view);
		int viewId = view.getId();
		switch (viewId) {
			case R.id.fund_titleBackBtn:
				finish();
				break;
			
			default:
				break;
		}
	}

	class ThemeViewHolder {
		LinearLayout itemContainer;
		ImageView logo;
		TextView titleText;
	}

	class ThemeGridAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return themeList.size();
		}

		@Override
		public Object getItem(int position) {
			// No item is returned here; getView reads themeList directly.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ThemeViewHolder holder;
			FundTopicData topic;
			if (convertView == null) {
				holder = new ThemeViewHolder();
				convertView = inflater.inflate(R.layout.item_grid_theme, null);
				holder.itemContainer = (LinearLayout) convertView.findViewById(R.id.itemContainer);
				holder.titleText = (TextView) convertView.findViewById(R.id.tv_title);
				holder.logo = (ImageView) convertView.findViewById(R.id.iv_logo);
				convertView.setTag(holder);
			} else {
				holder = (ThemeViewHolder) convertView.getTag();
			}
			topic = themeList.get(position);
			holder.titleText.setText(topic.getTitle());

			StringUtils.loadImage(topic.getIconUrl(), holder.logo,
					R.drawable.bbs_img_default_rect);

			// A fresh listener per bind opens the theme at the cell's current position.
			convertView.setOnClickListener(new OnClickListener() {
				@Override
				@Instrumented
				public void onClick(View v) {
					VdsAgent.onClick(this, v);
					FundNavigator.openSpecialTopic(topic.getThemeID());
				}
			});
			return convertView;
		}
	}

	/**
	 * Loads each banner from its display content with default_logo for loading, empty and failed
	 * states, RGB_565 bitmaps and memory caching; a tap opens the banner's fund main id as a
	 * special topic.
	 */
	private CarouselListener carouselListener = new CarouselListener() {

		// 广告图动态加载
		@Override
		public void displayImage(ADLinkData adInfo, CarouselHolder holder, ImageView image) {
			DisplayImageOptions options = new DisplayImageOptions.Builder()
					.showImageOnLoading(R.drawable.default_logo)
					// 设置图片在下载期间显示的图片
					.showImageForEmptyUri(R.drawable.default_logo)
					// 设置图片Uri为空或是错误的时候显示的图片
					.showImageOnFail(R.drawable.default_logo)
					// 设置图片加载/解码过程中错误时候显示的图片
					.bitmapConfig(Bitmap.Config.RGB_565)
					.resetViewBeforeLoading(true)// 设置图片在下载前是否重置，复位
					.cacheInMemory(true)// 设置下载的图片是否缓存在内存中
					.displayer(new SimpleBitmapDisplayer())
					.build();
			ImageLoader.getInstance().displayImage(adInfo.getDisplayContent(),
					image, options);
		}

		@Override
		public void onItemClick(int position, View v) {
			// position indexes bannerList, the same list handed to setData.
			ADLinkData adInfo = bannerList.get(position);
			FundNavigator.openSpecialTopic(adInfo.getFundMainID());
		}
	};
}
