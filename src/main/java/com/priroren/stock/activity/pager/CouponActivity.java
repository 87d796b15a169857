/*
 * Shows the signed-in user's valid coupons in a list and links to a separate screen for expired
 * ones. refreshData queues request 418 with the user's token and paging values. updateViewData
 * parses the reply into validList plus counts for both valid and expired coupons, toggles the
 * empty view and the expired-coupon entry, and redraws. CouponAdapter reads validList and the
 * counts straight from the activity, so those fields must be replaced together before
 * notifyDataSetChanged. One shared click listener opens the expired list, shows a coupon's
 * explanation dialog, or runs the code-exchange dialog and reloads afterwards.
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

//优惠券
public class CouponActivity extends SystemBasicListActivity {

	RelativeLayout emptyLayout;

	LinearLayout unValidLayout;

	LayoutInflater inflater;

	CouponAdapter adapter;

	CouponListResponse response;

	/**
	 * Only reset to 1, here and in onRefresh. Load-more is turned off, so just the first page of
	 * up to pageSize coupons is ever requested.
	 */
	int pageIndex = 1;

	int pageSize = 50;

	List<CouponData> validList = new ArrayList<CouponData>();

	/**
	 * Row count reported by the adapter. It is kept equal to validList.size() so getView never
	 * indexes past the list.
	 */
	int validCount = 0;

	/**
	 * Expired-coupon count from the last reply. When it is above zero, the last valid row shows
	 * the expired-coupon header.
	 */
	int unValidCount = 0;

	LinearLayout opLayout;

	LinearLayout codeExchangeLayout;// 券码兑换

	boolean isLoadingMore = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		inflater = LayoutInflater.from(this);
		titleNameView.setText("我的优惠券");
		titleRefreshBtn.setVisibility(View.GONE);
		
		emptyLayout = (RelativeLayout) this.findViewById(R.id.emptyLayout);
		unValidLayout = (LinearLayout) this.findViewById(R.id.un_valid_layout);
		unValidLayout.setOnClickListener(clickListener);

		opLayout = (LinearLayout) this.findViewById(R.id.op_layout);
		opLayout.setVisibility(View.VISIBLE);
		codeExchangeLayout = (LinearLayout) this.findViewById(R.id.code_exchange_layout);
		codeExchangeLayout.setOnClickListener(clickListener);
		// 请求数据
		this.refreshData();
		// The adapter is built after the request is queued. updateViewData calls
		// adapter.notifyDataSetChanged, so it relies on the reply arriving after onCreate has set
		// this field.
		adapter = new CouponAdapter(this);
		listView.setDivider(null);
		listView.setAdapter(adapter);
		//不需要加载更多
		stopLoadMore();
	}

	@Override
	protected void onRefresh() {
		// Reset to the first page so the reload replaces the list instead of continuing from a
		// later page.
		pageIndex = 1;
		isLoadingMore = false;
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
		// updateViewData matches on request id 418. The expired-coupon screen sends the same id
		// and action and reads the other half of the reply.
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
			// A null parse result leaves every field and view from the previous reply untouched.
			response = CommonResponseParser.fromJson2(result, CouponListResponse.class);
			if (response != null) {
				// A missing valid list is turned into an empty one, so validCount becomes 0 and
				// the empty view shows.
				if (response.getValiddatas() == null) {
					validList = new ArrayList<CouponData>();
				} else {
					validList = response.getValiddatas();
				}
				validCount = validList.size();
				if (validCount == 0) {
					emptyLayout.setVisibility(View.VISIBLE);
				} else {
					emptyLayout.setVisibility(View.GONE);
				}
				// The expired-coupon entry shows only when the reply has at least one expired
				// coupon. For example, three expired coupons set unValidCount to 3 and show it; a
				// null or empty list sets 0 and hides it.
				if (response.getUnvaliddatas() != null && response.getUnvaliddatas().size() > 0) {
					unValidCount = response.getUnvaliddatas().size();
					unValidLayout.setVisibility(View.VISIBLE);
				} else {
					unValidCount = 0;
					unValidLayout.setVisibility(View.GONE);
				}
				adapter.notifyDataSetChanged();
			}
			break;
		}
	}

	class CouponAdapter extends BaseAdapter {

		Context context;

		public CouponAdapter(Context context) {
			super();
			this.context = context;
		}

		@Override
		public int getCount() {
			// Taken from validCount rather than from validList, because updateViewData changes the
			// count and the list in the same step.
			return validCount;
		}

		@Override
		public int getViewTypeCount() {
			return 1;
		}

		@Override
		public int getItemViewType(int position) {
			return 0;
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
			CouponViewHolder holder = null;
			if (convertView == null) {
				holder = new CouponViewHolder();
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
				holder = (CouponViewHolder) convertView.getTag();
			}
			// Hidden first, because a recycled row may still show the header from the position it
			// held before.
			holder.unValidTitleLayout.setVisibility(View.GONE);
			CouponData couponData = null;
			// getItemViewType always returns 0, so this branch always runs and couponData is set
			// before it is read below.
			if (getItemViewType(position) == 0) {
				couponData = validList.get(position);
				holder.couponLayout.setBackgroundResource(R.drawable.my_coupon_list_bg);
				LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.couponLayout.getLayoutParams();
				int leftRightMargin = DeviceInfo.dpToPx(10, context);
				int topMargin = 0;
				// Only the first row gets a 9 dp top gap. Every other row resets it to 0, because
				// the params object travels with recycled views.
				if (position == 0) {
					topMargin = DeviceInfo.dpToPx(9, context);
				}
				params.setMargins(leftRightMargin, topMargin, leftRightMargin, 0);
				// The header linking to the expired list sits under the last valid coupon. For
				// example, with 5 valid and 2 expired coupons, only position 4 shows it.
				if (position == (validCount - 1) && unValidCount > 0) {
					holder.unValidTitleLayout.setVisibility(View.VISIBLE);
					holder.unValidTitleLayout.setTag(holder.unValidIconView);
					holder.unValidTitleLayout.setOnClickListener(clickListener);
				}
			}
			// The help icon shows only for coupons that have a tag. The coupon is stored on the
			// icon so the click handler can read its tag content.
			if (StringUtils.isEmpty(couponData.getTag())) {
				holder.questionMarkView.setVisibility(View.GONE);
			} else {
				holder.questionMarkView.setVisibility(View.VISIBLE);
				holder.questionMarkView.setTag(couponData);
				holder.questionMarkView.setOnClickListener(clickListener);
			}
			holder.nameView.setText(couponData.getLargeDes());
			holder.descView.setText(couponData.getSmallDes());
			// The text is the yen sign followed by the cost (cost 20 gives "¥20"). The sign is
			// passed as the text to match, along with the value 18.
			holder.priceView.setText(StockFormatter.sizeSpanFirstMatch("¥" + couponData.getCost(), "¥", 18));
			holder.validateTimeView.setText(couponData.getValiditytime());
			return convertView;
		}

	}

	class CouponViewHolder {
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
			// The header inside the last row and the standalone entry both lead to the same
			// expired-coupon screen.
			case R.id.un_valid_title:
			case R.id.un_valid_layout:
				moveNextActivity(CouponUnValidActivity.class, null);
				break;
			case R.id.question_mark:
				CouponData tag = (CouponData) v.getTag();
				if (tag != null) {
					DialogHelper.showCouponDescDialog(tag.getTagContent());
				}
				break;
			case R.id.code_exchange_layout:
				// The coupon list is requested again whenever the exchange dialog reports a
				// result, so a newly redeemed coupon appears.
				DialogHelper.showCouponExchangeDialog(new DialogHelper.ResultCallback() {
					@Override
					public void onResult(Object result) {
						refreshData();
					}
				});
				break;

			default:
				break;
			}
		}
	};

}
