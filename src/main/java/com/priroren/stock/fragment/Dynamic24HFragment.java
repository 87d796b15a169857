/*
 * Shows a 7x24 news timeline, paged by the id of the last entry received. requestHours sends
 * request 522 with lastId and the user token. onRequestMessage parses the JSON array of date
 * groups and hands it to appendHours. appendHours flattens the groups into hoursList, keeps each
 * group's date only on its first entry, and saves the id of the final entry as the next lastId. A
 * refresh sets lastId back to "0", which makes the next reply replace the list. bindHours draws
 * each entry and, when it has a link, sends taps by link category.
 */
package com.priroren.stock.fragment;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.priroren.stock.R;
import com.priroren.stock.activity.basic.ActivityRequestContext;
import com.priroren.stock.activity.pager.WebActivity;
import com.priroren.stock.chatroom.ui.dialog.CopyWechatDialog;
import com.priroren.stock.data.entity.KeyValueData;
import com.priroren.stock.data.entity.NewsHoursDataResponse;
import com.priroren.stock.data.helper.ActivityNavigator;
import com.priroren.stock.data.helper.UserManager;
import com.priroren.stock.fragment.basic.BaseRecyclerLazyFragment;
import com.priroren.stock.tool.StringUtils;
import com.priroren.stock.ui.component.lrecyclerview.recyclerview.LRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

public class Dynamic24HFragment extends BaseRecyclerLazyFragment {
	private Dynamic24HAdapter hoursAdapter;
	/**
	 * Flat list of entries from all pages in arrival order; getItemCount and bindHours both read
	 * it.
	 */
	private List<NewsHoursDataResponse.Hours> hoursList = new ArrayList<>();
	private View layoutRoot;
	private LayoutInflater inflater;
	/**
	 * "0" marks a first-page request, and appendHours clears the list when it sees it; after each
	 * page it holds the id of the last entry appended.
	 */
	private String lastId = "0";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		layoutRoot = inflater.inflate(R.layout.recyclerview_fragment, container, false);
		return layoutRoot;
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		initRecycler();
	}

	@Override
	public void onResume() {
		super.onResume();
		// The first fetch happens here rather than in loadData. Resuming with entries already
		// loaded does not fetch again.
		if (StringUtils.isEmpty(hoursList)) {
			requestHours();
		}
	}

	private void initRecycler() {
		hoursAdapter = new Dynamic24HAdapter();
		recyclerView.setFocusableInTouchMode(false);
		adapter = new LRecyclerViewAdapter(hoursAdapter);
		recyclerView.setAdapter(adapter);
		recyclerView.setLayoutManager(new LinearLayoutManager(subActivity));
		recyclerView.setRefreshProgressStyle(-1);
	}

	@Override
	protected void loadData() {

	}

	@Override
	protected void onListRefresh() {
		// Must be reset before the request so that the reply counts as a first page and replaces
		// the old entries.
		lastId = "0";
		requestHours();
	}

	@Override
	protected void onListLoadMore() {
		// Sends the current lastId, so the server is asked for entries after the last one shown.
		requestHours();
	}

	@Override
	protected void onListItemClick(int postion) {

	}

	public void requestHours() {
		List<KeyValueData> list = new ArrayList<>();
		list.add(new KeyValueData("id", lastId));
		list.add(new KeyValueData("userToken", UserManager.getToken()));
		ActivityRequestContext requestContext = new ActivityRequestContext();
		requestContext.setRequestID(522);
		requestContext.setKeyValueDatas(list);
		// When subActivity is null the request is dropped and no reply arrives.
		if (subActivity != null) {
			subActivity.addRequestToRequestCache(requestContext);
		}
	}

	@Override
	public void onRequestMessage(int requestID, String data) {
		if (requestID == 522) {
			Gson gson = new Gson();
			// The anonymous TypeToken subclass keeps the generic List type, so Gson can build
			// NewsHoursDataResponse elements.
			List<NewsHoursDataResponse> orderList = gson.fromJson(data, new TypeToken<List<NewsHoursDataResponse>>() {
			}.getType());
			// An empty reply changes neither hoursList nor lastId, so an empty refresh keeps the
			// old entries on screen.
			if (orderList == null || orderList.size() == 0) {
				disableLoadMore();
				return;
			} else {
				// hoursList here is the field. Existing entries plus a non-"0" lastId mean a
				// load-more page; anything else is treated as a first page and re-enables
				// load-more.
				if (!StringUtils.isEmpty(hoursList) && !"0".equals(lastId)) {
					resetLoadingState();
				} else {
					enableLoadMore();
				}
				// Runs after the lastId check above because appendHours overwrites lastId.
				appendHours(orderList);
			}
		}
	}

	/**
	 * The parameter shadows the field, so the field is always written as this.hoursList.
	 */
	private void appendHours(List<NewsHoursDataResponse> hoursList) {
		if ("0".equals(lastId)) {
			this.hoursList.clear();
		}
		// Computed once after the possible clear, so on a first page no group's first entry is
		// compared. On later pages each group's first entry is compared with the last entry so
		// far, and its date is hidden when both getD1() values are equal.
		boolean checkDate = this.hoursList.size() > 0;
		for (int i = 0; i < hoursList.size(); i++) {
			NewsHoursDataResponse data = hoursList.get(i);
			List<NewsHoursDataResponse.Hours> hoursList2 = new ArrayList<>();
			for (int j = 0; j < data.getDataList().size(); j++) {
				NewsHoursDataResponse.Hours hours = data.getDataList().get(j);
				// Only a group's first entry keeps the date; the blank date on the other entries
				// makes bindHours hide their date view.
				if (j == 0) {
					hours.setDate(data.getDate());
					if (checkDate && this.hoursList.get(this.hoursList.size() - 1).getD1().equals(hours.getD1())) {
						hours.setDate("");
					}
				} else {
					hours.setDate("");
				}
				// If the last group has an empty data list this condition never holds, and lastId
				// keeps its previous value.
				if ((i == hoursList.size() - 1) && (j == data.getDataList().size() - 1)) {
					lastId = hours.getId();
				}
				hoursList2.add(hours);
			}
			this.hoursList.addAll(hoursList2);
		}
		hoursAdapter.notifyDataSetChanged();
	}

	class HoursViewHolder extends RecyclerView.ViewHolder {
		TextView dateView;
		TextView timeView;
		ImageView pointView;
		TextView contentView;
		TextView descriptionView;
		View topLine;
		View bottomLine;
		TextView linkView;
		LinearLayout descriptionLayout;

		public HoursViewHolder(View itemView) {
			super(itemView);
			dateView = (TextView) itemView.findViewById(R.id.tv_24_date);
			timeView = (TextView) itemView.findViewById(R.id.tv_24_time);
			pointView = (ImageView) itemView.findViewById(R.id.iv_time_point);
			contentView = (TextView) itemView.findViewById(R.id.tv_24h_content);
			descriptionView = (TextView) itemView.findViewById(R.id.tv_24h_description);
			topLine = itemView.findViewById(R.id.topTimeLine);
			bottomLine = itemView.findViewById(R.id.timeLine);
			linkView = (TextView) itemView.findViewById(R.id.tv_24h_link);
			descriptionLayout = (LinearLayout) itemView.findViewById(R.id.descriptionLayout);
		}
	}

	private class Dynamic24HAdapter extends RecyclerView.Adapter {
		public Dynamic24HAdapter() {
			// Sets the fragment's shared inflater, so the adapter must be created after subActivity
			// is available.
			inflater = LayoutInflater.from(subActivity);
		}

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			return new HoursViewHolder(inflater.inflate(R.layout.item_dynamic_7x24, parent, false));
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
			bindHours((HoursViewHolder) holder, position);
		}

		@Override
		public int getItemCount() {
			return hoursList == null ? 0 : hoursList.size();
		}
	}

	private void bindHours(HoursViewHolder holder, int position) {
		final NewsHoursDataResponse.Hours hours = hoursList.get(position);
		// The first row hides its upper line, so the timeline starts at the first point.
		if (position == 0) {
			holder.topLine.setVisibility(View.GONE);
		} else {
			holder.topLine.setVisibility(View.VISIBLE);
		}
		if (StringUtils.isEmpty(hours.getDate())) {
			holder.dateView.setVisibility(View.GONE);
		} else {
			holder.dateView.setVisibility(View.VISIBLE);
			holder.dateView.setText(hours.getDate());
		}
		if (StringUtils.isEmpty(hours.getSummary())) {
			holder.descriptionView.setVisibility(View.GONE);
		} else {
			holder.descriptionView.setVisibility(View.VISIBLE);
			holder.descriptionLayout.setVisibility(View.VISIBLE);
			holder.descriptionView.setText(hours.getSummary());
		}
		// Overrides the VISIBLE set above: the block is hidden only when the summary and the link
		// text are both empty.
		if (StringUtils.isEmpty(hours.getSummary()) && (hours.getLink() == null || StringUtils.isEmpty(hours.getLink().getLinktext()))) {
			holder.descriptionLayout.setVisibility(View.GONE);
		} else {
			holder.descriptionLayout.setVisibility(View.VISIBLE);
		}
		// Only isRed == 1 gets the highlight point and C17 text color; every other value gets the
		// default look.
		if (hours.getIsRed() == 1) {
			holder.pointView.setImageResource(R.drawable.dynamic_24h_point1);
			holder.contentView.setTextColor(subActivity.getResColor(R.color.C17));
		} else {
			holder.pointView.setImageResource(R.drawable.shape_circle_c13);
			holder.contentView.setTextColor(Color.parseColor("#2f4157"));
		}
		holder.timeView.setText(hours.getT1());
		holder.contentView.setText(hours.getTitle());
		if (hours.getLink() != null) {
			// Link text is read from the link object, after the null check on getLink().
			if (!StringUtils.isEmpty(hours.getLink().getLinktext())) {
				holder.linkView.setVisibility(View.VISIBLE);
				holder.linkView.setText(hours.getLink().getLinktext());
			} else {
				holder.linkView.setVisibility(View.GONE);
			}
			// The listener reads the link when tapped. Rows without a link clear it in the else
			// branch, so a recycled holder does not keep another row's action.
			holder.descriptionLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				@Instrumented
				public void onClick(View view) {
					VdsAgent.onClick(this, view);
					// Category 1 opens the user page for getUserid(), 2 opens WebActivity with
					// getUrl(), and 3 shows the copy dialog for getWeixin(); any other value does
					// nothing.
					int type = hours.getLink().getCategy();
					if (type == 1) {
						ActivityNavigator.moveToUserPage(50, hours.getLink().getUserid(), "", true);
					} else if (type == 2) {//跳转外链
						ActivityRequestContext requestContext = new ActivityRequestContext();
						requestContext.setRequestID(-1);
						requestContext.setUrl(hours.getLink().getUrl());
						requestContext.setTitle("7X24");
						requestContext.setType(type);
						subActivity.moveNextActivity(WebActivity.class, requestContext);
					} else if (type == 3) {//跳转微信
						CopyWechatDialog dialog = new CopyWechatDialog(subActivity, hours.getLink().getWeixin());
						if (!(dialog instanceof Dialog)) {
							dialog.show();
						} else {
							VdsAgent.showDialog((Dialog) dialog);
						}
					}
				}
			});
		} else {
			// Without a link object the link text is always hidden.
			holder.linkView.setVisibility(View.GONE);
			holder.descriptionLayout.setOnClickListener(null);
		}
	}
}
