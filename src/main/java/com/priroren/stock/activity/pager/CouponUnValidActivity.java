/*
 * Lists the user's expired coupons, reusing the coupon request and item layout of the valid-coupon
 * screen. refreshData queues request 418. updateViewData keeps only the expired part of the reply
 * in unValidList and unValidCount, toggles the empty view and redraws the list.
 * UnValidCouponAdapter reads those two fields from the activity and fills each reused row with a
 * coupon's texts, price and expiry time. The only interactive element is the help icon, which
 * opens a dialog with the coupon's tag content.
 */
package com.priroren.stock.activity.pager;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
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
import com.priroren.stock.activity.basic.SystemBasicListActivity;
import com.priroren.stock.data.entity.CouponData;
import com.priroren.stock.data.entity.CouponListResponse;
import com.priroren.stock.data.entity.KeyValueData;
import com.priroren.stock.data.helper.DeviceInfo;
import com.priroren.stock.data.helper.UserManager;
import com.priroren.stock.data.resolver.impl.CommonResponseParser;
import com.priroren.stock.image.basic.StockFormatter;
import com.priroren.stock.tool.StringUtils;
import com.priroren.stock.tool.DialogHelper;

import java.util.ArrayList;
import java.util.List;

//失效优惠券
public class CouponUnValidActivity extends SystemBasicListActivity {

	RelativeLayout emptyLayout;

	LinearLayout unValidLayout;

	LayoutInflater inflater;

	UnValidCouponAdapter adapter;

	/**
	 * Reset to 1 on refresh and never advanced, since load-more is turned off. Only the first page
	 * of up to pageSize coupons is fetched.
	 */
	int pageIndex = 1;

	int pageSize = 50;

	CouponListResponse response;

	List<CouponData> unValidList = new ArrayList<CouponData>();

	/**
	 * Row count for the adapter. It is always set from unValidList.size() in the same step that
	 * replaces the list.
	 */
	int unValidCount = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		inflater = LayoutInflater.from(this);
		titleNameView.setText("失效优惠券");
		titleRefreshBtn.setVisibility(View.GONE);
		emptyLayout = (RelativeLayout) this.findViewById(R.id.emptyLayout);
		unValidLayout = (LinearLayout) this.findViewById(R.id.un_valid_layout);
		// The entry that links to the expired list is hidden, because this screen is that list.
		unValidLayout.setVisibility(View.GONE);
		this.refreshData();

		// Created after the request is queued. updateViewData calls notifyDataSetChanged on it, so
		// the reply must arrive after onCreate has assigned it.
		adapter = new UnValidCouponAdapter(this);
		listView.setDivider(null);
		listView.setAdapter(adapter);
		//不需要加载更多
		stopLoadMore();
	}

	@Override
	protected void onRefresh() {
		pageIndex = 1;
		this.refreshData();
	}

	@Override
	protected void onLoadMore() {

	}

	@Override
	protected void onItemClick2(int position) {

	}

	@Override
	protected void setLayout() {
		setContentView(R.layout.coupon_list_layout);
	}

	@Override
	protected void refreshData() {
		ActivityRequestContext request = new ActivityRequestContext();
		// Same id and action as the valid-coupon screen. The reply carries both lists, and this
		// screen reads only the expired one.
		request.setRequestID(418);
		List<KeyValueData> keyValueDatas = new ArrayList<KeyValueData>();
		keyValueDatas.add(new KeyValueData("userToken", UserManager.getToken()));
		keyValueDatas.add(new KeyValueData("action", "getcouponlist"));
		keyValueDatas.add(new KeyValueData("index", pageIndex + ""));
		keyValueDatas.add(new KeyValueData("size", pageSize + ""));
		request.setKeyValueDatas(keyValueDatas);
		addRequestToRequestCache(request);
	}

	@Override
	protected void updateViewData(int requestType, String result) {
		super.updateViewData(requestType, result);

		switch (requestType) {
		case 418:
			stopRefreshing();
			// A null parse result skips the block and leaves the list already shown as it was.
			response = CommonResponseParser.fromJson2(result, CouponListResponse.class);
			if (response != null) {
				// A missing expired list becomes an empty one, so unValidCount is 0 and the empty
				// view is shown.
				if (response.getUnvaliddatas() == null) {
					unValidList = new ArrayList<CouponData>();
				} else {
					unValidList = response.getUnvaliddatas();
				}
				unValidCount = unValidList.size();
				if (unValidCount == 0) {
					emptyLayout.setVisibility(View.VISIBLE);
				} else {
					emptyLayout.setVisibility(View.GONE);
				}
				adapter.notifyDataSetChanged();
			}
			break;
		}
	}

	class UnValidCouponAdapter extends BaseAdapter {

		Context context;

		public UnValidCouponAdapter(Context context) {
			super();
			this.context = context;
		}

		@Override
		public int getCount() {
			// Kept in step with unValidList, so every position the list view asks for is a valid
			// index into it.
			return unValidCount;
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
			UnValidCouponViewHolder holder = null;
			if (convertView == null) {
				holder = new UnValidCouponViewHolder();
				convertView = inflater.inflate(R.layout.coupon_item, null);
				holder.couponLayout = (RelativeLayout) convertView.findViewById(R.id.coupon_layout);
				holder.nameView = (TextView) convertView.findViewById(R.id.name);
				holder.descView = (TextView) convertView.findViewById(R.id.desc);
				holder.priceView = (TextView) convertView.findViewById(R.id.price);
				holder.validateTimeView = (TextView) convertView.findViewById(R.id.validate_time);
				holder.questionMarkView = (ImageView) convertView.findViewById(R.id.question_mark);
				holder.unValidTitleLayout = (LinearLayout) convertView.findViewById(R.id.un_valid_title);
				holder.unValidIconView = (ImageView) convertView.findViewById(R.id.un_valid_iv);
				convertView.setTag(holder);
			} else {
				holder = (UnValidCouponViewHolder) convertView.getTag();
			}

			// Each row maps straight to unValidList by position, since this list has no header
			// row.
			CouponData couponData = unValidList.get(position);
			// The header that leads to the expired list is always hidden here, including on
			// recycled rows.
			holder.unValidTitleLayout.setVisibility(View.GONE);
			// Draws expired rows with the second coupon background, setting them apart from valid
			// rows drawn with my_coupon_list_bg.
			holder.couponLayout.setBackgroundResource(R.drawable.my_coupon_list_bg1);
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.couponLayout.getLayoutParams();
			int leftRightMargin = DeviceInfo.dpToPx(10, context);
			int topMargin = 0;
			// Only position 0 gets a 9 dp top margin. Other rows reset it to 0, because recycled
			// rows keep their earlier params.
			if (position == 0) {
				topMargin = DeviceInfo.dpToPx(9, context);
			}
			params.setMargins(leftRightMargin, topMargin, leftRightMargin, 0);
			// Coupons without a tag hide the help icon. For coupons with a tag, the coupon is
			// stored on the icon for the click handler.
			if (StringUtils.isEmpty(couponData.getTag())) {
				holder.questionMarkView.setVisibility(View.GONE);
			} else {
				holder.questionMarkView.setVisibility(View.VISIBLE);
				holder.questionMarkView.setTag(couponData);
				holder.questionMarkView.setOnClickListener(clickListener);
			}
			holder.nameView.setText(couponData.getLargeDes());
			holder.descView.setText(couponData.getSmallDes());
			// A cost of 15 is shown as "¥15". The yen sign is passed as the text to match,
			// together with the value 18.
			holder.priceView.setText(StockFormatter.sizeSpanFirstMatch("¥" + couponData.getCost(), "¥", 18));
			holder.validateTimeView.setText(couponData.getValiditytime());
			return convertView;
		}

	}

	class UnValidCouponViewHolder {
		RelativeLayout couponLayout;

		TextView nameView;

		TextView descView;

		TextView priceView;

		TextView validateTimeView;

		ImageView questionMarkView;

		LinearLayout unValidTitleLayout;

		ImageView unValidIconView;
	}

	View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		@Instrumented
		public void onClick(View v) {
			VdsAgent.onClick(this, v);
			switch (v.getId()) {
			case R.id.question_mark:
				// getView set this tag to the row's coupon. The null check covers an icon that
				// never received one.
				CouponData tag = (CouponData) v.getTag();
				if (tag != null) {
					DialogHelper.showCouponDescDialog(tag.getTagContent());
				}
				break;
			default:
				break;
			}
		}

	};

}
