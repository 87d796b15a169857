/*
 * Shows one fund theme: a header with a banner image, title, subtitle and introduction above a
 * list of the theme's funds. Each fund row shows yield figures and a button that opens the fund or
 * a portfolio. Every resume or refresh sends request 334 with the theme id, and updateViewData
 * parses the reply into themeList, which the inner TopicAdapter reads for its rows. Scroll
 * callbacks on the header fade the title bar from transparent to opaque white as the header
 * scrolls away, switching icon and text through updateTitleStyle. A downward drag at the top
 * stretches the banner and header in onTouch, and lifting the finger animates them back in
 * restoreHeaderSize.
 */
package com.priroren.stock.activity.pager;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.view.ViewTreeObserver.OnScrollChangedListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.priroren.stock.R;
import com.priroren.stock.activity.basic.ActivityRequestContext;
import com.priroren.stock.activity.basic.SystemBasicListActivity;
import com.priroren.stock.data.entity.FundRealCompoundData;
import com.priroren.stock.data.entity.FundSpecialTopicResponse;
import com.priroren.stock.data.entity.FundTopicData;
import com.priroren.stock.data.entity.KeyValueData;
import com.priroren.stock.data.helper.ActivityNavigator;
import com.priroren.stock.data.helper.FundNavigator;
import com.priroren.stock.data.helper.StockMarketUtil;
import com.priroren.stock.data.resolver.impl.CommonResponseParser;
import com.priroren.stock.image.basic.StockFormatter;
import com.priroren.stock.tool.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 基金主题页
 */
public class FundSpecialTopicActivity extends SystemBasicListActivity implements
		OnClickListener, OnTouchListener {

	/**
	 * headerRoot and topicTitleImage are the two views resized by the drag stretch and put back by
	 * the restore animation.
	 */
	private RelativeLayout headerRoot;
	private ImageView topicTitleImage;
	private TextView headerTitle, headerTips, headerDesc;

	/**
	 * contentWidth is the width both views get while stretching and after restore;
	 * displayMetrics.density scales the 100 and 200 base heights.
	 */
	private int contentWidth;
	private DisplayMetrics displayMetrics;

	/**
	 * Rows shown by TopicAdapter; null until the first response with themes, and cleared when a
	 * response has none.
	 */
	private List<FundTopicData> themeList;
	/**
	 * Title from the last response, shown in the title bar only in the opaque style.
	 */
	private String title;
	private View titleContainer, headerDescContainer, noFoundContainer;

	private TopicAdapter adapter;
	private View headerView;
	/**
	 * Read once in initHeaderAndList and passed on when a row of type "1" is opened.
	 */
	private String userId;
	private LayoutInflater inflater;

	/**
	 * Reads the FundRealCompoundData stored as the view's tag and opens its stock or fund page
	 * with source "real"; clicks on other views are ignored.
	 */
	OnClickListener titleClickListener = new OnClickListener() {
		@Override
		@Instrumented
		public void onClick(View view) {
			VdsAgent.onClick(this, view);
			if (view.getId() == R.id.title_container) {
				FundRealCompoundData data = (FundRealCompoundData) view.getTag();
				ActivityNavigator.moveToStockOrFund(StockMarketUtil.toMarketId(data.getMarket()),
						data.getInnerCode(), data.getFundcode(), data.getFundname(), data.getMarket(),
						"real");
			}
		}
	};

	@Override
	protected void setLayout() {
		setContentView(R.layout.fund_special_topic);
	}

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		// initViews must run first, because initHeaderAndList uses headerView, titleContainer and
		// topicTitleImage found there.
		initViews();
		initHeaderAndList();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads on every resume, which also covers the first load after onCreate, so returning
		// to the page refreshes the list.
		refreshData();
	}

	private void initViews() {
		titleContainer = findViewById(R.id.title_container);
		noFoundContainer = findViewById(R.id.no_found_container);
		inflater = LayoutInflater.from(this);
		// Inflated without a parent; it becomes the list's header view in initHeaderAndList.
		headerView = inflater.inflate(R.layout.header_fund_special_topic, null);
		headerRoot = (RelativeLayout) headerView.findViewById(R.id.headerRoot);
		topicTitleImage = (ImageView) headerView.findViewById(R.id.iv_topic_title);
		headerTitle = (TextView) headerView.findViewById(R.id.tv_header_title);
		headerTips = (TextView) headerView.findViewById(R.id.tv_header_tips);
		headerDesc = (TextView) headerView.findViewById(R.id.tv_header_desc);
		headerDescContainer = headerView.findViewById(R.id.header_desc_container);
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void initHeaderAndList() {
		// Starts in the transparent style so the bar overlays the banner.
		updateTitleStyle(true);
		listView.setVerticalFadingEdgeEnabled(false);
		listView.setCacheColorHint(getResColor(R.color.transparent));
		listView.setDivider(null);
		userId = initRequest.getUserId();
		findViewById(R.id.pull_to_load_footer_content).setBackgroundColor(
				getResColor(R.color.color_fund_bg));
		// Hidden until bindHeader gets a non-empty theme list, so an empty or failed load shows no
		// blank header.
		headerView.setVisibility(View.GONE);
		listView.addHeaderView(headerView);
		listView.setHeaderDividersEnabled(false);
		adapter = new TopicAdapter();
		listView.setAdapter(adapter);
		headerView.getViewTreeObserver().addOnGlobalLayoutListener(
				new OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {
						// Records the header's screen position after the first layout, then
						// removes itself so later layouts do not move this reference point for the
						// scroll listener.
						headerView.getLocationOnScreen(initialLocation);
						headerView.getViewTreeObserver().
								removeGlobalOnLayoutListener(this);
					}
				}
		);

		// 标题的渐变alpha
		headerView.getViewTreeObserver().addOnScrollChangedListener(
				new OnScrollChangedListener() {
					private int lastTop = 0;
					private int preTop = 0;
					private int prepreTop = 0;

					@Override
					public void onScrollChanged() {
						float alpha = 1;
						headerView.getLocationOnScreen(currentLocation);
						// A header lower than its first recorded position means the list is pulled
						// down, so the title bar is hidden.
						if (currentLocation[1] > initialLocation[1]) {
							titleContainer.setVisibility(View.INVISIBLE);
						} else {
							titleContainer.setVisibility(View.VISIBLE);
						}
						// A top of zero or more means the header is fully in place, so the bar
						// stays transparent.
						if (headerView.getTop() >= 0) {
							titleContainer.setBackgroundColor(
									getResColor(R.color.transparent));
							updateTitleStyle(true);
						} else {
							// The last three tops are kept; when they are equal and not positive,
							// alpha keeps its default of 1 and the bar is fully opaque.
							prepreTop = preTop;
							preTop = lastTop;
							lastTop = headerView.getTop();
							if (lastTop != preTop || preTop != prepreTop || lastTop > 0) {
								// Alpha is the distance scrolled up divided by banner height minus
								// bar height, capped at 1; e.g. top -150, banner 300, bar 100
								// gives 150 / 200 = 0.75.
								alpha = Math
										.min((float) Math.abs(headerView.getTop())
												/ (topicTitleImage.getHeight() - titleContainer
												.getHeight()), 1f);
							}
							// The divider line appears once the bar is at least half opaque.
							if (alpha >= 0.5f) {
								mainTitleLine.setVisibility(View.VISIBLE);
							} else {
								mainTitleLine.setVisibility(View.GONE);
							}
							// For alpha 0.75 this is (int) (0.75 * 255) = 191, a white background
							// at that opacity.
							int curAlpha = (int) (alpha * 0xFF);
							int color = Color.argb(curAlpha, 255, 255, 255);
							titleContainer.setBackgroundColor(color);
							updateTitleStyle(false);
						}
					}
				}
		);
	}

	/**
	 * Both buttons are always transparent; true gives a white back icon, translucent white text
	 * and an empty title over the banner, false gives a dark icon and the theme title for the
	 * white bar.
	 */
	private void updateTitleStyle(boolean isTransparent) {
		titleBackBtn.setBackgroundColor(getResColor(R.color.transparent));
		titleMoreBtn.setBackgroundColor(getResColor(R.color.transparent));
		if (isTransparent) {
			titleContainer.setBackgroundColor(getResColor(R.color.transparent));
			mainTitleLine.setVisibility(View.GONE);
			titleBackImg.setImageResource(R.drawable.titlebar_white_lefterbackicon);
			titleNameView.setTextColor(Color.parseColor("#ddffffff"));
			titleNameView.setText("");
		} else {
			titleBackImg.setImageResource(R.drawable.titlebar_black_lefterbackicon);
			titleNameView.setTextColor(getResColor(R.color.color_first_text));
			titleNameView.setText(title);
		}
	}

	@Override
	protected void onRefresh() {
		refreshData();
	}

	@Override
	protected void onLoadMore() {
	}

	@Override
	protected void onItemClick2(int position) {
	}

	@Override
	protected void refreshData() {
		requestTopicList();
	}

	private void requestTopicList() {
		List<KeyValueData> postKVDatas;
		ActivityRequestContext activityRequestContext;
		postKVDatas = new ArrayList<KeyValueData>();
		// The theme id from the starting request is the only parameter, sent as tID.
		postKVDatas.add(new KeyValueData("tID", initRequest.getId()));

		activityRequestContext = new ActivityRequestContext();
		// 334 links this request to the matching branch in updateViewData.
		activityRequestContext.setRequestID(334);
		activityRequestContext.setKeyValueDatas(postKVDatas);
		addRequestToRequestCache(activityRequestContext);

	}

	@Override
	public void updateViewData(int requestId, String result) {
		FundSpecialTopicResponse resultData;

		if (requestId == 334) {
			resultData = CommonResponseParser.fromJson2(result,
					FundSpecialTopicResponse.class);
			// A reply that fails to parse changes nothing on screen.
			if (resultData != null) {
				headerDescContainer.setVisibility(View.VISIBLE);
				// Non-empty themes fill the header and list; otherwise old rows are cleared and
				// the not-found view takes the list's place.
				if (resultData.getThemeList() != null
						&& resultData.getThemeList().size() > 0) {
					bindHeader(resultData);
					stopLoadMore();
				} else {
					if (themeList != null)
						themeList.clear();
					refreshListView.setVisibility(View.GONE);
					noFoundContainer.setVisibility(View.VISIBLE);
					stopLoadMore();
				}
				// Redraws in both cases so a cleared list shows no stale rows.
				adapter.notifyDataSetChanged();
			}
		}
	}

	private void bindHeader(FundSpecialTopicResponse resultData) {
		title = resultData.getTitle();
		headerTitle.setText(resultData.getTitle());
		headerTips.setText("── " + resultData.getSubtitle() + " ──");
		headerDesc.setText(resultData.getIntroduce());
		StringUtils.loadImage(resultData.getBannerUrl(), topicTitleImage,
				R.drawable.default_logo);
		// themeList now refers to the response's own list, which the adapter reads directly.
		themeList = resultData.getThemeList();
		if (themeList.size() == 0) {
			refreshListView.setVisibility(View.GONE);
			stopLoadMore();
		} else {
			// The header is made visible here, together with the list, once there are rows to
			// show.
			headerView.setVisibility(View.VISIBLE);
			refreshListView.setVisibility(View.VISIBLE);
			noFoundContainer.setVisibility(View.GONE);
		}
		adapter.notifyDataSetChanged();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * initialLocation is filled once by the layout listener and currentLocation on each scroll
	 * callback; index 1 holds the y coordinate.
	 */
	int[] initialLocation = new int[2];
	int[] currentLocation = new int[2];
	/**
	 * touchStartY is the y of the first move event of a drag; dragging stays true until ACTION_UP.
	 */
	private float touchStartY = 0;
	private Boolean dragging = false;

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		LayoutParams imageParam = topicTitleImage.getLayoutParams();
		LayoutParams headerParam = headerRoot.getLayoutParams();

		switch (event.getAction()) {
			// 处理拖动事件
			case MotionEvent.ACTION_MOVE:
				// A stretch starts only when the touched view is scrolled to its top, or continues
				// one already running; the start y comes from the first move, not from the down
				// event.
				if (dragging || v.getScrollY() == 0) {
					if (!dragging)
						touchStartY = event.getY();

					// Only 40% of the finger travel is applied: 50 px down gives offset 20, so the
					// banner is contentWidth + 20 wide and 20 + 100 dp high, and the header 20 +
					// 200 dp high.
					final int offset = (int) ((event.getY() - touchStartY) * 0.4f);
					// Upward movement before a stretch gives a negative offset and leaves the
					// sizes alone.
					if (offset >= 0) {
						dragging = true;
						imageParam.width = contentWidth + offset;
						imageParam.height = (int) (offset + 100 * displayMetrics.density);
						topicTitleImage.setLayoutParams(imageParam);

						headerParam.width = contentWidth;
						headerParam.height = (int) (offset + 200 * displayMetrics.density);
						headerRoot.setLayoutParams(headerParam);
						// Both paths pass the event to onTouchEvent and return its result.
						return super.onTouchEvent(event);
					}
				}
				break;
			// 处理抬起事件
			case MotionEvent.ACTION_UP:
				// Any lift ends the drag and animates back, even when no stretch took place.
				dragging = false;
				restoreHeaderSize();
				break;
		}
		return super.onTouchEvent(event);
	}

	@Override
	@Instrumented
	public void onClick(View view) {
		VdsAgent.onClick(this, view);
		int viewId = view.getId();
		ActivityRequestContext reqCtx = new ActivityRequestContext();
		switch (viewId) {
			// Only the back button is handled; it closes the page.
			case R.id.fund_titleBackBtn:
				finish();
				break;

			default:
				break;
		}
	}

	@SuppressLint("NewApi")
	public void restoreHeaderSize() {
		final LayoutParams imageParam = topicTitleImage.getLayoutParams();
		final float startWidth = topicTitleImage.getLayoutParams().width;
		final float startHeight = topicTitleImage.getLayoutParams().height;
		final float endWidth = contentWidth;
		// The added 0.5 makes the later int cast round rather than truncate; density 2.625 gives
		// 262.5 + 0.5 = 263.
		final float endHeight = (float) 0.5 + 100 * displayMetrics.density;

		final LayoutParams headerParam = headerRoot.getLayoutParams();
		final float startHeaderWidth = headerRoot.getLayoutParams().width;
		final float startHeaderHeight = headerRoot.getLayoutParams().height;
		final float endHeaderWidth = contentWidth;
		final float endHeaderHeight = (float) 0.5 + 200 * displayMetrics.density;

		final ValueAnimator anim = ObjectAnimator.ofFloat(0, 1).setDuration(200);
		anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				float per = (Float) animation.getAnimatedValue();
				// At fraction 0.5 a height going from 400 to 300 becomes 350.
				imageParam.width = (int) (startWidth - (startWidth - endWidth) * per);
				imageParam.height = (int) (startHeight - (startHeight - endHeight)
						* per);
				topicTitleImage.setLayoutParams(imageParam);

				per = (Float) animation.getAnimatedValue();
				headerParam.width = (int) (startHeaderWidth - (startHeaderWidth - endHeaderWidth) * per);
				headerParam.height = (int) (startHeaderHeight - (startHeaderHeight - endHeaderHeight)
						* per);
				headerRoot.setLayoutParams(headerParam);
			}
		});
		anim.start();

	}

	/**
	 * Rows come straight from themeList; with no list the count is 0.
	 */
	class TopicAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return themeList == null ? 0 : themeList.size();
		}

		@Override
		public Object getItem(int position) {
			return themeList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			TopicViewHolder holder;
			TopicViewHolder holder2;
			View view;
			FundTopicData topic;
			if (convertView == null) {
				holder = new TopicViewHolder();
				view = inflater.inflate(R.layout.item_fund_special_topic, null);
				holder.goBtn = view.findViewById(R.id.go_buy);
				holder.titleText = (TextView) view.findViewById(R.id.tv_title);
				holder.value1 = (TextView) view.findViewById(R.id.tv_tab_value1);
				holder.value2 = (TextView) view.findViewById(R.id.tv_tab_value2);
				holder.valueTitle1 = (TextView) view.findViewById(R.id.tv_tab_title1);
				holder.valueTitle2 = (TextView) view.findViewById(R.id.tv_tab_title2);
				view.setTag(holder);
			} else {
				holder2 = (TopicViewHolder) convertView.getTag();
				view = convertView;
				holder = holder2;
			}
			topic = themeList.get(position);
			// Names of 12 or more characters drop to 15 sp so they fit.
			if (topic.getpName().length() >= 12) {
				holder.titleText.setTextSize(15.0f);
			} else {
				holder.titleText.setTextSize(17.0f);
			}
			if (topic.getpName().contains("（") && !topic.getpName().contains("）")) {
			}
			// Shows the name-code text followed by the fund code in full-width brackets, grey at
			// size 12.
			holder.titleText.setText(StockFormatter.colorAndSizeSpan(topic.getpNameCode(), "（" + topic.getFundcode() + "）",
							R.color.color_gray_text,
							12));
			// Expects at least one yield entry; the first gets a plus sign, a smaller "%" and a
			// color chosen from its value.
			holder.valueTitle1.setText(topic.getYieldInfo().get(0).getKey());
			holder.value1.setText(StockFormatter
					.sizeSpanFirstMatch(
							StockFormatter.addPlusSign(topic.getYieldInfo().get(0).getValue()),
							"%", 12));
			holder.value1.setTextColor(getResColor(StockFormatter.changeColorRes(topic.getYieldInfo().get(0).getValue())));
			// The second column is filled only when there are exactly two entries; otherwise it is
			// cleared so a recycled row shows no earlier text.
			if (topic.getYieldInfo().size() == 2) {
				holder.valueTitle2.setText(topic.getYieldInfo().get(1).getKey());
				holder.value2.setText(StockFormatter.sizeSpanFirstMatch(
						topic.getYieldInfo().get(1).getValue(), "元",
						12));
			} else {
				holder.valueTitle2.setText("");
				holder.value2.setText("");
			}
			// A new listener is set on each bind so a recycled row opens its current fund; type
			// "2" opens the fund page, "1" opens the auth or portfolio page with userId, and other
			// types do nothing.
			holder.goBtn.setOnClickListener(new OnClickListener() {
				@Override
				@Instrumented
				public void onClick(View v) {
					VdsAgent.onClick(this, v);
					if ("2".equals(topic.getType())) {
						ActivityNavigator.moveToStockOrFundPlain(StockMarketUtil.toMarketId(topic.getMarket()), // 所属市场
								topic.getInnercode(),
								topic.getFundcode(), // 基金代码
								topic.getpName(), // 基金名称
								topic.getMarket()
						);

					} else if ("1".equals(topic.getType())) {
						FundNavigator.openAuthOrPortfolio(null, userId, topic.getFid());
					}
				}
			});
			return view;
		}
	}

	/**
	 * Holds a row's views so recycled rows skip the lookups.
	 */
	class TopicViewHolder {
		View goBtn;
		TextView titleText;
		TextView value1;
		TextView value2;
		TextView valueTitle1;
		TextView valueTitle2;
	}
}
