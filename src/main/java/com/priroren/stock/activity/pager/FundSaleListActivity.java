/*
 * List screen of newly issued funds built on SystemBasicListActivity. onCreate wires the views,
 * adds a header (banner image) and a footer (name and tips) to the list, then sends request 334
 * with tID 3. Pull-to-refresh repeats the same request. updateViewData parses the reply with
 * CommonResponseParser. A non-empty theme list fills and shows the header, footer and title, while
 * an empty one hides the list and shows the not-found view. TopicAdapter draws the rows of
 * fundList and reuses row views through TopicViewHolder.
 */
package com.priroren.stock.activity.pager;

import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.priroren.stock.R;
import com.priroren.stock.activity.basic.ActivityRequestContext;
import com.priroren.stock.activity.basic.SystemBasicListActivity;
import com.priroren.stock.data.entity.FundTopicData;
import com.priroren.stock.data.entity.FundTopicListResponse;
import com.priroren.stock.data.entity.KeyValueData;
import com.priroren.stock.data.resolver.impl.CommonResponseParser;
import com.priroren.stock.image.basic.StockFormatter;
import com.priroren.stock.tool.StringUtils;

import java.util.ArrayList;
import java.util.List;

// 基金发售列表
public class FundSaleListActivity extends SystemBasicListActivity implements
		View.OnClickListener {

	private View backBtn;
	private View shareBtn;
	private TextView titleName;
	private View noFoundContainer;
	private TextView noFoundText;
	private LayoutInflater inflater;

	private View headerView;
	private View headerLayout;
	private ImageView headerImage;

	private View footerView;
	private View footerLayout;
	private TextView footerName;
	private TextView footerTips;

	private TopicAdapter adapter;
	/**
	 * Backs TopicAdapter. getCount treats null as an empty list.
	 */
	private List<FundTopicData> fundList;

	@Override
	protected void setLayout() {
		setContentView(R.layout.fund_card_list);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		initViews();
		initList();
		// The first load happens here rather than in onResume, so returning to the screen does not
		// reload it. Only pull-to-refresh does.
		refreshData();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void refreshData() {
		requestTopicList();
	}

	@Override
	protected void onRefresh() {
		// Pull-to-refresh sends the same request as the first load. No paging parameter is added.
		refreshData();
	}

	@Override
	protected void onLoadMore() {

	}

	private void requestTopicList() {

		List<KeyValueData> keyValueDatas = new ArrayList<KeyValueData>();
		// The topic id is fixed at 3. The reply reaches updateViewData with request code 334.
		keyValueDatas.add(new KeyValueData("tID", "3"));
		ActivityRequestContext requestContext = new ActivityRequestContext();
		requestContext.setRequestID(334);
		requestContext.setKeyValueDatas(keyValueDatas);
		addRequestToRequestCache(requestContext);
	}

	private void initViews() {
		backBtn = findViewById(R.id.fund_titleBackBtn);
		shareBtn = findViewById(R.id.fund_titleShareBtn);
		titleName = (TextView) findViewById(R.id.tv_titleName);
		noFoundContainer = findViewById(R.id.no_found_container);
		noFoundText = (TextView) findViewById(R.id.tv_no_found);
		// Kept as a field because TopicAdapter.getView reuses it to inflate each row.
		inflater = LayoutInflater.from(this);

		// 列表头
		headerView = inflater.inflate(R.layout.header_fund_sale_list, null);
		// The header is inflated with no parent so that addHeaderView can attach it to the list.
		// Its inner layout is what gets hidden and shown.
		headerLayout = headerView.findViewById(R.id.header_fund_sale_list);
		headerImage = (ImageView) headerView.findViewById(R.id.iv_header);

		// 列表脚
		footerView = inflater.inflate(R.layout.footer_fund_sale_list, null);
		footerLayout = footerView.findViewById(R.id.footer_fund_sale_list);
		footerName = (TextView) footerView.findViewById(R.id.tv_footer1);
		footerTips = (TextView) footerView.findViewById(R.id.tv_footer2);

		backBtn.setOnClickListener(this);
		shareBtn.setOnClickListener(this);
	}

	private void initList() {
		shareBtn.setVisibility(View.GONE);
		noFoundText.setText("暂时没有新发基金");

		fundList = new ArrayList<FundTopicData>();

		// The header and footer are added before setAdapter, because on older Android versions
		// ListView rejects addHeaderView once an adapter is set.
		listView.setDivider(null);
		listView.addHeaderView(headerView);
		listView.addFooterView(footerView);
		adapter = new TopicAdapter();

		refreshListView.setPullRefreshEnabled(true);
		listView.setAdapter(adapter);
		// The header and footer views stay in the list, but their content is hidden until
		// bindHeader receives a non-empty theme list.
		headerLayout.setVisibility(View.GONE);
		footerLayout.setVisibility(View.GONE);
	}

	@Override
	protected void updateViewData(final int requestCode, final String result) {

		if (requestCode == 334) {
			// A null response leaves the screen as it was. The empty state is not shown in that
			// case.
			FundTopicListResponse response = CommonResponseParser
					.fromJson2(result, FundTopicListResponse.class);
			if (response != null) {
				if (response.getThemeList() != null
						&& response.getThemeList().size() > 0) {
					bindHeader(response);
					stopLoadMore();
				} else {
					// Empty or missing theme list: the rows are cleared, and the whole list is
					// swapped for the 暂时没有新发基金 message.
					if (fundList != null) {
						fundList.clear();
					}
					refreshListView.setVisibility(View.GONE);
					noFoundContainer.setVisibility(View.VISIBLE);
					stopLoadMore();
				}
				// Refreshes the rows after either branch so the row count matches fundList.
				adapter.notifyDataSetChanged();
			}
		}
	}

	private void bindHeader(FundTopicListResponse response) {
		// The title, banner and footer texts all come from the same response.
		titleName.setText(response.getTitle());
		StringUtils.loadImage(response.getBannerUrl(), headerImage,
				R.drawable.ic_fund_topic_header);

		footerName.setText(response.getName());
		footerTips.setText(response.getTips());

		fundList = response.getThemeList();
		// 数据
		fundList.clear();
		fundList.add(new FundTopicData());
		fundList.add(new FundTopicData());
		fundList.add(new FundTopicData());
		fundList.add(new FundTopicData());
		fundList.add(new FundTopicData());

		// The header and footer content become visible only here, once data is bound.
		headerLayout.setVisibility(View.VISIBLE);
		footerLayout.setVisibility(View.VISIBLE);

		adapter.notifyDataSetChanged();
		stopLoadMore();
	}

	@Override
	protected void onItemClick2(int position) {

	}

	@Instrumented
	@Override
	public void onClick(View v) {
		VdsAgent.onClick(this, v);
		if (v.getId() == R.id.fund_titleBackBtn) {
			finish();
		}
	}

	/**
	 * Caches a row's child views in the row's tag so that recycled rows skip the findViewById
	 * lookups.
	 */
	class TopicViewHolder {
		TextView titleText;
		TextView leftText;
		TextView rightText;
		ImageView icon;
		Button button;
	}

	class TopicAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// A null list yields 0 rows, so the list can be drawn before any reply arrives.
			return fundList == null ? 0 : fundList.size();
		}

		@Override
		public Object getItem(int position) {
			return fundList.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The row id is simply the position, so ids are not stable across reloads.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			TopicViewHolder holder = null;
			// A null convertView means there is no recycled row, so a new one is inflated and
			// tagged. Otherwise the holder stored in the tag is reused.
			if (convertView == null) {
				holder = new TopicViewHolder();
				convertView = inflater.inflate(R.layout.item_fund_sale_list,
						null);
				holder.titleText = (TextView) convertView
						.findViewById(R.id.tv_title);
				holder.leftText = (TextView) convertView
						.findViewById(R.id.tv_left1);
				holder.rightText = (TextView) convertView
						.findViewById(R.id.tv_right1);
				holder.button = (Button) convertView.findViewById(R.id.btn_down);
				holder.icon = (ImageView) convertView.findViewById(R.id.iv_tips);
				convertView.setTag(holder);
			} else {
				holder = (TopicViewHolder) convertView.getTag();
			}

			FundTopicData data = fundList.get(position);

			holder.titleText.setText("鹏华环保产业股票");

			holder.leftText.setText(StockFormatter.colorAndSizeSpan(
					"2016-12-13\n募集期", "募集期", R.color.color_gray_text, 12));
			holder.rightText.setText(StockFormatter.colorAndSizeSpan(
					"2016-12-13\n募集期", "募集期", R.color.color_gray_text, 12));

			((GradientDrawable) holder.button.getBackground())
					.setColor(holder.button.getResources().getColor(
							R.color.color_main_red));
			// A new listener is set on every bind, which replaces the one a recycled row carried
			// from its earlier position.
			convertView.setOnClickListener(new View.OnClickListener() {

				@Instrumented
				@Override
				public void onClick(View v) {
					VdsAgent.onClick(this, v);
				}
			});

			return convertView;
		}

	}

}
