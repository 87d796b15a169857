/*
 * Shows a ranked list of users from a single request: refreshData queues initRequest, and
 * updateViewData parses the caseKey 340 answer with GeniusDataResolver and hands the user list to
 * RankAdapter. Tapping a row opens that user's page. Scroll loading is turned off and onLoadMore
 * is empty, so the list is one page that only pull-down refresh reloads.
 */
package com.priroren.stock.activity.pager;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.priroren.stock.R;
import com.priroren.stock.activity.basic.SystemBasicListActivity;
import com.priroren.stock.data.helper.ActivityNavigator;
import com.priroren.stock.data.entity.HKUSGeniusRank;
import com.priroren.stock.data.resolver.impl.GeniusDataResolver;
import com.priroren.stock.image.basic.StockFormatter;
import com.priroren.stock.image.download.SmartImageView;
import com.priroren.stock.tool.StringUtils;
import com.priroren.stock.ui.component.BaseListAdapter;

import java.util.List;

/**
 * 港美股牛人榜
 */
public class GeniusHKRankingActivity extends SystemBasicListActivity {
	private RankAdapter rankAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		titleNameView.setText("港美股牛人");
		rankAdapter = new RankAdapter();
		listView.setAdapter(rankAdapter);
		// The empty view stays hidden until the first parsed answer arrives, so an empty list is
		// not reported while the progress dialog below is showing.
		rankAdapter.setShowEmpty(false);
		showDialog(0);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Turned off again on every resume, which keeps the list to the single page the request
		// returns.
		refreshListView.setScrollLoadEnabled(false);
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
		HKUSGeniusRank.RankItem rankItem = (HKUSGeniusRank.RankItem) rankAdapter
				.getItem(position);
		// Uses the tapped row's user ID and name to open that user's page.
		ActivityNavigator.moveToUserPage(50, rankItem.getUserID(),
				rankItem.getUserName(), true);
	}

	@Override
	protected void setLayout() {
		setContentView(R.layout.commonlist);
	}

	@Override
	protected void refreshData() {
		// A pull-down refresh sends the same initRequest again, and its answer comes back through
		// updateViewData.
		addRequestToRequestCache(initRequest);
	}

	@Override
	protected void updateViewData(int caseKey, String result) {
		super.updateViewData(caseKey, result);
		stopRefreshing();
		switch (caseKey) {
		case 340:
			HKUSGeniusRank rank = GeniusDataResolver
					.parseHkusGeniusRank(result);
			// A result that does not parse leaves the rows and the empty-view setting as they
			// were.
			if (rank != null) {
				List<HKUSGeniusRank.RankItem> list = rank.getUserlist();
				rankAdapter.setData(list);
				rankAdapter.setShowEmpty(true);
				rankAdapter.notifyDataSetChanged();
			}
			break;
		default:
			break;
		}
	}

	class RankAdapter extends BaseListAdapter<HKUSGeniusRank.RankItem> {

		@Override
		protected CommonViewHolder createItemView(int position, View convertView,
				ViewGroup parent) {
			HKUSGeniusRank.RankItem rankItem = (HKUSGeniusRank.RankItem) getItem(position);
			HKUSGeniusRank.RankItem.DicInfoItem dicInfoItem;
			// Only the first dic info entry is shown; a missing or empty list leaves dicInfoItem
			// null, which clears the rate texts below.
			if (rankItem.getDicInfo() != null && !rankItem.getDicInfo().isEmpty()) {
				dicInfoItem = rankItem.getDicInfo().get(0);
			} else {
				dicInfoItem = null;
			}
			// Rows are reused through CommonViewHolder, so every view below has to be set on every
			// call.
			CommonViewHolder holder = CommonViewHolder.get(convertView, parent,
					R.layout.item_hk_us_rank);
			ImageView rankImg = (ImageView) holder.findView(R.id.rankImg);
			TextView rankingNum = (TextView) holder.findView(R.id.rankingNum);
			String rankNum = rankItem.getRankNum();
			// Ranks "1" to "3" are drawn as images, with the number hidden by INVISIBLE; any other
			// rank, even an empty one, is shown as text. Each branch sets the visibility of both
			// views, so a reused row never keeps the previous row's state.
			if ("1".equals(rankNum)) {
				rankImg.setImageResource(R.drawable.rank1);
				rankImg.setVisibility(View.VISIBLE);
				rankingNum.setVisibility(View.INVISIBLE);
			} else if ("2".equals(rankNum)) {
				rankImg.setImageResource(R.drawable.rank2);
				rankImg.setVisibility(View.VISIBLE);
				rankingNum.setVisibility(View.INVISIBLE);
			} else if ("3".equals(rankNum)) {
				rankImg.setImageResource(R.drawable.rank3);
				rankImg.setVisibility(View.VISIBLE);
				rankingNum.setVisibility(View.INVISIBLE);
			} else {
				rankImg.setVisibility(View.INVISIBLE);
				rankingNum.setVisibility(View.VISIBLE);
				rankingNum.setText(rankNum);
			}
			ImageView avatar = (ImageView) holder.findView(R.id.iv_avatar);
			StringUtils.loadImage(rankItem.getUserLogoUrl(), avatar,
					R.drawable.user_male);

			((TextView) holder.findView(R.id.matchName)).setText(rankItem
					.getUserName());
			TextView rateText = (TextView) holder.findView(R.id.rateText);
			TextView rateValue = (TextView) holder.findView(R.id.rateValue);
			// With no dic info, the rate views are cleared so a recycled row does not keep the
			// previous item's values.
			if (dicInfoItem != null) {
				rateText.setText(dicInfoItem.getKey());
				rateValue.setText(StockFormatter.stripPlusSign(dicInfoItem.getValue()));
				rateValue.setTextColor(StockFormatter.colorByChangeText(dicInfoItem
						.getValue()));
			} else {
				rateText.setText("");
				rateValue.setText("");
			}
			SmartImageView rateImg = (SmartImageView) holder.findView(R.id.rateImg);
			rateImg.setImageUrl(rankItem.getYieldUrl());
			return holder;
		}
	}

}
