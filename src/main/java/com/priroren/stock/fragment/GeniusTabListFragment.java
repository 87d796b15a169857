/*
 * Shows one tab of a paged ranking of users, and the ranking type is fixed per instance by
 * tabType. onLoadData and onRefresh reset pageIndex to 0 and onLoadMore increments it, and each
 * then calls requestRanking, which queues request 452 with type, topn and sign parameters.
 * handleRankingResponse parses the reply: a non-empty first page replaces rankingList, later pages
 * append to it, and an empty first page swaps the list for the empty container. RankingAdapter
 * renders rankingList and picks which figure to highlight from tabType.
 */
package com.priroren.stock.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.priroren.stock.R;
import com.priroren.stock.activity.basic.ActivityRequestContext;
import com.priroren.stock.data.entity.GeniusRankingData;
import com.priroren.stock.data.entity.KeyValueData;
import com.priroren.stock.data.helper.ActivityNavigator;
import com.priroren.stock.data.helper.DeviceInfo;
import com.priroren.stock.data.resolver.impl.GeniusDataResolver;
import com.priroren.stock.fragment.basic.BaseLazyFragment;
import com.priroren.stock.image.basic.StockFormatter;
import com.priroren.stock.tool.StringUtils;
import com.bramevan.library.widget.pultorefresh.PullToRefreshListView;
import com.priroren.stock.ui.component.RoundImageView;

import java.util.ArrayList;
import java.util.List;

public class GeniusTabListFragment extends BaseLazyFragment {
	/**
	 * Created in onActivityCreated, so a response that arrives earlier would find it null.
	 */
	private RankingAdapter adapter;

	/**
	 * Page number sent as "sign". 0 means the response replaces the list, and any higher value
	 * means it appends.
	 */
	private int pageIndex = 0;

	/**
	 * Stays null until a first page with data arrives. After that, later pages are added into this
	 * same list.
	 */
	private List<GeniusRankingData> rankingList;

	//排行榜类型 3:稳健炒股牛人 9:短线炒股牛人 10:最赚钱炒股牛人
	private int tabType;

	LinearLayout emptyContainer;

	/**
	 * Used when the system recreates the fragment, and tabType then comes only from the arguments.
	 */
	public GeniusTabListFragment() {

	}

	/**
	 * tabType is kept in the arguments too, so a fragment that the system recreates with the empty
	 * constructor reads it back in onActivityCreated.
	 */
	@SuppressLint("ValidFragment")
	public GeniusTabListFragment(int tabType) {
		this.tabType = tabType;
		Bundle args = new Bundle();
		args.putInt("tabType", tabType);
		setArguments(args);
	}

	@SuppressLint("NewApi")
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if (getArguments() != null) {
			// Without arguments tabType stays 0, which the adapter renders through its fallback
			// branch, the same layout as type 3.
			tabType = getArguments().getInt("tabType");
		}

		// activity, refreshLayout and listView are fields of BaseLazyFragment, and they must be
		// set before this runs.
		adapter = new RankingAdapter(activity);
		refreshLayout.getLayoutParams().height = DeviceInfo.getBottomOffset(44, activity);
		listView.setAdapter(adapter);
		// Scroll loading starts off. handleRankingResponse then calls stopRefreshEnableLoad after
		// a first page with data and stopRefreshDisableLoad after an empty reply.
		refreshLayout.setScrollLoadEnabled(false);
		listView.setCacheColorHint(0);
		listView.setDivider(null);
		listView.setDividerHeight(0);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.finance_astock_details_fragment, null, false);
		refreshLayout = (PullToRefreshListView) v.findViewById(R.id.dataListView);
		emptyContainer = (LinearLayout)v.findViewById(R.id.no_found_container);
		return v;
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	protected void onRefresh() {
		// Resetting to page 0 makes the next response replace the list instead of appending to it.
		pageIndex = 0;
		requestRanking();
	}

	@Override
	protected void onLoadMore() {
		// The page number is incremented before the request, so "sign" carries the page being
		// asked for.
		pageIndex++;
		requestRanking();
	}

	@Override
	protected void onListItemClick(int position) {
		// Opens the user page of the tapped entry with its user ID and name. Taps are ignored
		// while the list is null or empty.
		if (rankingList != null && rankingList.size() != 0) {
			if (rankingList.size() > 0) {
				GeniusRankingData rankingData = rankingList.get(position);
				ActivityNavigator.moveToUserPage(50, rankingData.getUserID(), rankingData.getUserName(), true);
			}
		}
	}


	/**
	 * 排行榜查询
	 */
	public void requestRanking() {
		// For tab 9 on its second page, the request carries type=9, topn=20 and sign=1.
		List<KeyValueData> datas = new ArrayList<KeyValueData>();
		datas.add(new KeyValueData("type", tabType));
		datas.add(new KeyValueData("topn", 20));
		datas.add(new KeyValueData("sign", pageIndex));
		ActivityRequestContext mReqContext = new ActivityRequestContext();
		mReqContext.setRequestID(452);
		mReqContext.setKeyValueDatas(datas);
		// Queued on ActivityNavigator.currentActivity, not on the activity field used by the
		// adapter.
		ActivityNavigator.currentActivity.addRequestToRequestCache(mReqContext);
	}

	public void handleRankingResponse(int shareid, String content) {
		// Replies with any other ID are ignored. For example, page 0 with 20 rows shows the list
		// with those rows, and page 2 with 20 rows appends them for 60 in all. Page 0 with no rows
		// clears the list and shows the empty container, and a later page with no rows keeps the
		// existing rows.
		if (shareid == 452) {
			List<GeniusRankingData> rankingListTemp = GeniusDataResolver.parseRankingJson(content);

			if (rankingListTemp != null && rankingListTemp.size() > 0) {
				if (pageIndex == 0) {
					refreshLayout.setVisibility(View.VISIBLE);
					emptyContainer.setVisibility(View.GONE);
					rankingList = rankingListTemp;
					stopRefreshEnableLoad();
				} else if (rankingListTemp != null && rankingListTemp.size() > 0) {
					rankingList.addAll(rankingListTemp);
				}
				stopRefresh();
				adapter.notifyDataSetChanged();
			} else{
				if (pageIndex == 0) {
					if (rankingList != null) {
						rankingList.clear();
					}
					//没有数据时显示无数据的界面
					refreshLayout.setVisibility(View.GONE);
					emptyContainer.setVisibility(View.VISIBLE);
				}
				stopRefreshDisableLoad();
			}
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void onLoadData() {
		pageIndex = 0;
		requestRanking();
	}

	private class RankingAdapter extends BaseAdapter {

		private LayoutInflater inflater;

		public RankingAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {

			// A null list counts as empty, so the adapter can be attached before any response.
			return rankingList != null ? rankingList.size() : 0;
		}

		@Override
		public Object getItem(int position) {

			return rankingList != null && rankingList.size() > 0 ? rankingList.get(position) : null;
		}

		@Override
		public long getItemId(int position) {

			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			ViewHolder viewHolder;

			// Row views are inflated once, and their child views are cached in a ViewHolder tag
			// for reuse when rows are recycled.
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = inflater.inflate(R.layout.item_genius_tab_list, null);

				viewHolder.rowView = convertView.findViewById(R.id.dividerLine);
				viewHolder.avatar = (RoundImageView) convertView.findViewById(R.id.iv_avatar);
				viewHolder.rankIcon = (ImageView) convertView.findViewById(R.id.iv_rank);
				viewHolder.graphIcon = (ImageView) convertView.findViewById(R.id.iv_graph);
				viewHolder.title = (TextView) convertView.findViewById(R.id.tv_title);
				viewHolder.titleTip = (TextView) convertView.findViewById(R.id.tv_title_tips);
				viewHolder.left1Text = (TextView) convertView.findViewById(R.id.tv_left1);
				viewHolder.left2Text = (TextView) convertView.findViewById(R.id.tv_left2);
				viewHolder.right1Text = (TextView) convertView.findViewById(R.id.tv_right1);
				viewHolder.right2Text = (TextView) convertView.findViewById(R.id.tv_right2);

				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			if (rankingList != null && rankingList.size() > 0) {
				//最后一个排行数据，不显示底部线条
				if (position == rankingList.size() - 1) {
					viewHolder.rowView.setVisibility(View.GONE);
				} else {
					viewHolder.rowView.setVisibility(View.VISIBLE);
				}

				GeniusRankingData rankingData = rankingList.get(position);

				// Only ranks "1" to "3" get a medal. Other ranks keep the icon INVISIBLE rather
				// than GONE, so the row layout keeps the same spacing.
				if ("1".equals(rankingData.getRanked())) {
					viewHolder.rankIcon.setImageResource(R.drawable.ranking_no1);
					viewHolder.rankIcon.setVisibility(View.VISIBLE);
				} else if ("2".equals(rankingData.getRanked())) {
					viewHolder.rankIcon.setImageResource(R.drawable.ranking_no2);
					viewHolder.rankIcon.setVisibility(View.VISIBLE);
				} else if ("3".equals(rankingData.getRanked())) {
					viewHolder.rankIcon.setImageResource(R.drawable.ranking_no3);
					viewHolder.rankIcon.setVisibility(View.VISIBLE);
				} else {
					viewHolder.rankIcon.setImageResource(R.drawable.ranking_no1);
					viewHolder.rankIcon.setVisibility(View.INVISIBLE);
				}

				StringUtils.loadImage(rankingData.getLogoPhotoUrl(), viewHolder.avatar, R.drawable.user_male);
				StringUtils.loadImage(rankingData.getYieldUrl001(), viewHolder.graphIcon, R.drawable.white_bg);
				viewHolder.title.setText(rankingData.getUserName());
				viewHolder.titleTip.setText(rankingData.getSlogan());
				// The win ratio value is passed both inside the label and as the substring to
				// colour with color_base_red.
				viewHolder.right1Text.setText(StockFormatter.colorSpanForMatch("胜率 " + rankingData.getWinRatio(), rankingData.getWinRatio(), R.color.color_base_red,1));
				// This is the default for the right-hand line, and every tab except 9 then
				// overwrites it with the monthly trade count.
				viewHolder.right2Text.setText("月均收益率  " + rankingData.getMonthYield());

				// Type 3 highlights total yield, type 9 highlights average holding days, and type
				// 10 highlights monthly yield. The other figures move to the second left line. Any
				// other type uses the type 3 layout.
				if (3 == tabType) {
					// An empty slogan is replaced by the label of this tab, so the tip line is
					// never blank.
					if (StringUtils.isEmpty(rankingData.getSlogan())) {
						viewHolder.titleTip.setText("稳健炒股牛人");
					}

					viewHolder.left1Text.setText(StockFormatter.colorSpanForMatch("总收益率 " + rankingData.getYield() + "%", rankingData.getYield() + "%",R.color.color_base_red,1));
					viewHolder.left2Text.setText("月均收益率  " + rankingData.getMonthYield() + "\n平均持股周期(天) " + rankingData.getAvgHoldingDay());
					viewHolder.right2Text.setText("月均交易次数 " + rankingData.getMonthTradeNumber());

				} else if (9 == tabType) {
					if (StringUtils.isEmpty(rankingData.getSlogan())) {
						viewHolder.titleTip.setText("短线炒股牛人");
					}

					viewHolder.left1Text.setText(StockFormatter.colorSpanForMatch("平均持股周期(天) " + rankingData.getAvgHoldingDay(), rankingData.getAvgHoldingDay(), R.color.color_base_red,1));
					viewHolder.left2Text.setText("总收益率 " + rankingData.getYield() + "%\n月均交易次数 " + rankingData.getMonthTradeNumber());

				} else if (10 == tabType) {
					if (StringUtils.isEmpty(rankingData.getSlogan())) {
						viewHolder.titleTip.setText("最赚钱炒股牛人");
					}

					viewHolder.left1Text.setText(StockFormatter.colorSpanForMatch("月均收益率  " + rankingData.getMonthYield(), rankingData.getMonthYield(),R.color.color_base_red,1));
					viewHolder.left2Text.setText("总收益率 " + rankingData.getYield() + "%\n平均持股周期(天) " + rankingData.getAvgHoldingDay());
					viewHolder.right2Text.setText("月均交易次数 " + rankingData.getMonthTradeNumber());
				} else {
					if (StringUtils.isEmpty(rankingData.getSlogan())) {
						viewHolder.titleTip.setText("稳健炒股牛人");
					}

					viewHolder.left1Text.setText(StockFormatter.colorSpanForMatch("总收益率 " + rankingData.getYield() + "%", rankingData.getYield() + "%",R.color.color_base_red,1));
					viewHolder.left2Text.setText("月均收益率  " + rankingData.getMonthYield() + "\n平均持股周期(天) " + rankingData.getAvgHoldingDay());
					viewHolder.right2Text.setText("月均交易次数 " + rankingData.getMonthTradeNumber());
				}
			}

			return convertView;
		}

	}

	private class ViewHolder {
		View rowView;
		RoundImageView avatar;
		ImageView rankIcon;
		ImageView graphIcon;
		TextView title;
		TextView titleTip;
		TextView left1Text;
		TextView left2Text;
		TextView right1Text;
		TextView right2Text;
	}
}
