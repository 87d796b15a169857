/*
 * Shows the user's subscription list on a scroll page. Each time the page comes to the front, and
 * on each pull-down, request 323 is sent with the user's token; updateViewData parses the reply
 * into subscribeResponse and geniusList, then notifies GeniusAdapter. The adapter styles each row
 * by its isshow value: a profile row, a timed profile row, an add-subscription row, or a row
 * hidden under a blurred snapshot of itself. One shared click listener routes taps on the button,
 * rows and blur covers, reading its URLs from the latest subscribeResponse. initViews must run
 * before any reply arrives, because updateViewData writes to the button and adapter it creates.
 */
package com.priroren.stock.activity.pager;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.priroren.stock.R;
import com.priroren.stock.activity.basic.ActivityRequestContext;
import com.priroren.stock.activity.basic.SystemBasicScrollActivity;
import com.priroren.stock.data.entity.KeyValueData;
import com.priroren.stock.data.entity.SubscribeGeniusData;
import com.priroren.stock.data.entity.SubscribeResponse;
import com.priroren.stock.data.helper.ActivityNavigator;
import com.priroren.stock.data.helper.UserManager;
import com.priroren.stock.data.resolver.impl.SubscribeResolver;
import com.priroren.stock.tool.StringUtils;
import com.priroren.stock.tool.blur.BlurUtils;
import com.priroren.stock.ui.component.NoScrollListView;
import com.priroren.stock.ui.component.RoundImageView;

import java.util.ArrayList;
import java.util.List;

public class SubscribeActivity extends SystemBasicScrollActivity {

	/**
	 * Inflated subscribe_layout, added as the scroll view's only content; the button and list are
	 * looked up after it is attached.
	 */
	View headerView;

	LayoutInflater inflater;

	Button moreGeniusButton;

	GeniusAdapter geniusAdapter;

	NoScrollListView geniusListView;

	/**
	 * Overwritten by every request-323 reply, whether or not its result is 1; the click listener
	 * reads its gourl, nrurl and gotype.
	 */
	SubscribeResponse subscribeResponse;

	/**
	 * Holds the reply's data list on success, or a new empty list when that list is null, so
	 * getCount and getView never see null.
	 */
	List<SubscribeGeniusData> geniusList = new ArrayList<SubscribeGeniusData>();

	/**
	 * One listener serves the more button, list rows and blur covers, telling them apart by view
	 * id; profile rows carry their SubscribeGeniusData in the view tag.
	 */
	View.OnClickListener itemClickListener = new View.OnClickListener() {

		@Override
		@Instrumented
		public void onClick(View v) {
			VdsAgent.onClick(this, v);
			int id = v.getId();
			if (id == R.id.more_genius) {
				if (subscribeResponse != null){
					// A gotype of 0 opens the gourl page under a fixed title; any other value
					// opens the nrurl page with no title set.
					if (subscribeResponse.getGotype() == 0){
						ActivityRequestContext ctx = new ActivityRequestContext();
						ctx.setRequestID(-1);
						ctx.setTitle("股票开户送蓝钻");
						ctx.setUrl(subscribeResponse.getGourl());
						moveNextActivity(WebActivity.class, ctx);
					}else{
						ActivityRequestContext ctx = new ActivityRequestContext();
						ctx.setRequestID(-1);
						ctx.setUrl(subscribeResponse.getNrurl());
						moveNextActivity(WebActivity.class, ctx);
					}
				}
			} else if (id == R.id.genius_layout) {
				// A null tag comes from the add-subscription row (isshow "-1"), so the tap opens
				// the nrurl page instead of a user page.
				SubscribeGeniusData value = (SubscribeGeniusData) v.getTag();
				if(value == null){
					ActivityRequestContext ctx = new ActivityRequestContext();
					ctx.setRequestID(-1);
					// subscribeResponse may be null after a failed parse while old rows remain,
					// in which case the tap does nothing.
					if (subscribeResponse != null) {
						ctx.setUrl(subscribeResponse.getNrurl());
						moveNextActivity(WebActivity.class, ctx);
					}
				} else {
					ActivityNavigator.moveToUserPage(50,value.getSubuserid(),value.getSubusername(), true);
				}
			} else if (id == R.id.blur_layout) {
				// A tap on the blur cover of an isshow "0" row opens the gourl page through
				// openOpenAccountWeb.
				if (subscribeResponse != null) {
					ActivityNavigator.openOpenAccountWeb(subscribeResponse.getGourl());
				}
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		initViews();
	}

	@Override
	protected void onResume() {
		// Refreshing here rather than in onCreate reloads the list on the first show and again
		// each time the page returns to the front.
		super.onResume();
		//刷新数据
		refreshData();
	}

	/**
	 * Inits the views.
	 */
	private void initViews() {
		titleNameView.setText("我的订阅");
		inflater = LayoutInflater.from(this);
		// Inflated with no parent, so the layout's root layout params are not applied until
		// addView attaches it.
		headerView = inflater.inflate(R.layout.subscribe_layout, null);
		scrollView.addView(headerView);
		// Stretches the content to at least the scroll view's height when the list is short.
		scrollView.setFillViewport(true);

		// Found through the activity, which only works because headerView was added to the scroll
		// view just above.
		moreGeniusButton = (Button) findViewById(R.id.more_genius);
		moreGeniusButton.setOnClickListener(itemClickListener);

		// The adapter reads the geniusList field on each call, so replacing that field shows up
		// after notifyDataSetChanged.
		geniusAdapter = new GeniusAdapter();
		initScrollContent();
		geniusListView = (NoScrollListView) findViewById(R.id.genius_listview);
		geniusListView.setAdapter(geniusAdapter);
		geniusListView.setDivider(null);
	}

	/**
	 * The subscription list comes in one response, so the scroll content refreshes only by pulling
	 * down.
	 */
	private void initScrollContent() {
		// Load-more is turned off; only pull-down reloads the list.
		pullRefreshScrollView.setPullLoadEnabled(false);
	}

	@Override
	protected void pullDownRefresh() {
		refreshData();
	}

	@Override
	protected void setLayout() {
		this.setContentView(R.layout.commonscroll);
	}

	/** 刷新数据. */
	@Override
	protected void refreshData() {
		// The request carries the user's token and the action name getsublist.
		List<KeyValueData> mHttpParamList = new ArrayList<KeyValueData>();
		mHttpParamList.add(new KeyValueData("userToken", UserManager
				.getToken()));
		mHttpParamList.add(new KeyValueData("action", "getsublist"));

		ActivityRequestContext ctx = new ActivityRequestContext();
		// ID 323 is what updateViewData matches to recognise the reply.
		ctx.setRequestID(323);
		ctx.setKeyValueDatas(mHttpParamList);
		addRequestToRequestCache(ctx);
	}

	/*
	* 监听到返回
	* */
	@Override
	protected void updateViewData(int requestCode, String value) {
		super.updateViewData(requestCode,value);

		if (requestCode == 323) {
			// The refresh indicator stops for every 323 reply; a reply that fails to parse or has
			// a result other than 1 leaves the list and button text as they were.
			completeRefresh();
			subscribeResponse = SubscribeResolver.parseSubscribeResponse(value);
			if (null != subscribeResponse && subscribeResponse.getResult() == 1){
				geniusList = (subscribeResponse.getDatas() == null ? new ArrayList<SubscribeGeniusData>() : subscribeResponse.getDatas());
				moreGeniusButton.setText(subscribeResponse.getButtontext());
				geniusAdapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * Caches the row's child views in the row's tag so recycled rows skip findViewById.
	 */
	class GeniusViewHolder {
		LinearLayout layout;
		RoundImageView logoImage;
		TextView nameText;
		TextView descText;
		TextView limitTimeText;
		RelativeLayout blurLayout;
		ImageView blurImage;
		ImageView blurInfoIcon;
		TextView blurInfoText;
	}

	class GeniusAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return geniusList.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			GeniusViewHolder holder;
			// Data is read for the current position on every call, so a recycled row is rebound to
			// whatever sits at its new position.
			SubscribeGeniusData data = geniusList.get(position);
			if (null == convertView) {
				convertView = inflater.inflate(R.layout.subscribe_genius_item,
						parent, false);
				holder = new GeniusViewHolder();
				holder.layout = (LinearLayout) convertView
						.findViewById(R.id.genius_layout);
				holder.logoImage = (RoundImageView) convertView
						.findViewById(R.id.genius_img);
				holder.nameText = (TextView) convertView
						.findViewById(R.id.genius_name);
				holder.descText = (TextView) convertView
						.findViewById(R.id.genius_desc);
				holder.limitTimeText = (TextView) convertView
						.findViewById(R.id.limit_time);
				holder.blurLayout = (RelativeLayout) convertView.findViewById(R.id.blur_layout);
				holder.blurImage = (ImageView) convertView.findViewById(R.id.blur_iv);
				holder.blurInfoIcon = (ImageView) convertView.findViewById(R.id.blur_info_iv);
				holder.blurInfoText = (TextView) convertView.findViewById(R.id.blur_info_tv);
				convertView.setTag(holder);

			} else {
				holder = (GeniusViewHolder) convertView.getTag();
			}
			bindItem(data, holder);
			return convertView;
		}

		/**
		 * First resets the description, blur cover and time text to their defaults, since a
		 * recycled row may keep visibility from another isshow state; isshow then picks one of
		 * four looks, and any other value changes nothing beyond that reset.
		 */
		private void bindItem(SubscribeGeniusData data, final GeniusViewHolder holder){

			if (null != data) {
				holder.descText.setVisibility(View.VISIBLE);
				holder.blurLayout.setVisibility(View.GONE);
				holder.limitTimeText.setVisibility(View.GONE);

				if (data.getIsshow().equals("0")){
					// The cover must match the row's measured height, which is known only after
					// layout, so the work waits for the next global layout pass.
					holder.layout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
					{
						@Override
						public void onGlobalLayout()
						{
							int height = holder.layout.getHeight();
							//设置模糊遮罩高度
							FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, height);
							// A full-width cover as tall as the row, e.g. a 120-pixel row gets a
							// 120-pixel cover.
							holder.blurLayout.setLayoutParams(layoutParams);
							holder.blurLayout.setVisibility(View.VISIBLE);

							// Taps on the cover open the gourl page; the listener then removes
							// itself so later layout passes don't repeat the snapshot and blur.
							holder.blurLayout.setOnClickListener(itemClickListener);

							// removeTreeObserver
							holder.layout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
							// The row is captured through its drawing cache and blurred into
							// blurImage, after which caching is turned off; a null cache leaves
							// the image unset.
							holder.layout.setDrawingCacheEnabled(true);
							holder.layout.buildDrawingCache();
							Bitmap drawingCache = holder.layout.getDrawingCache();
							if (drawingCache != null){
								BlurUtils.setBlurredImage(drawingCache, holder.blurImage, 4.0F);
							}
							holder.layout.setDrawingCacheEnabled(false);
							// Clearing the row's own listener leaves the cover as the row's only
							// tap target.
							holder.layout.setOnClickListener(null);

						}
					});

				}else if (data.getIsshow().equals("1")){
					// isshow "1" shows the profile with its time limit; the row's tag holds the
					// data, so a tap opens that user's page.
					StringUtils.loadImage(data.getSubuserlogo(), holder.logoImage, R.drawable.user_male);
					holder.nameText.setText(data.getSubusername());
					holder.descText.setText(data.getSubuserinfo());
					holder.limitTimeText.setVisibility(View.VISIBLE);
					holder.limitTimeText.setText(data.getTimelimit());
					holder.layout.setTag(data);
					holder.layout.setOnClickListener(itemClickListener);
				}else if (data.getIsshow().equals("2")){
					// isshow "2" binds the same profile without the time text, which the reset
					// above has already hidden.
					StringUtils.loadImage(data.getSubuserlogo(), holder.logoImage, R.drawable.user_male);
					holder.nameText.setText(data.getSubusername());
					holder.descText.setText(data.getSubuserinfo());
					holder.layout.setTag(data);
					holder.layout.setOnClickListener(itemClickListener);
				}else if (data.getIsshow().equals("-1")){
					// isshow "-1" shows the default avatar and a fixed title with no description;
					// the null tag makes a tap open the nrurl page.
					holder.logoImage.setImageResource(R.drawable.user_male);
					holder.nameText.setText("添加订阅");
					holder.descText.setVisibility(View.GONE);
					holder.layout.setTag(null);
					holder.layout.setOnClickListener(itemClickListener);
				}
			}
		}
	}


}
