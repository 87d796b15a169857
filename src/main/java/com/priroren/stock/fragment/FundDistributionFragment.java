/*
 * Shows a fund's dividend and distribution tables in a lazily loaded list. It sends the same
 * request ID 217 and inner code as the holdings list, but with index 2. onDataLoaded parses the
 * JSON under the "bonusinfo" key into FundPositionData tables that replace bonusList. The adapter
 * rebuilds each table's header and body TextViews on every getView, with ListRowBuilder spacer
 * lines between the rows. onActivityCreated restores the inner code from the arguments and creates
 * the adapter that onDataLoaded later notifies.
 */
package com.priroren.stock.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.priroren.stock.R;
import com.priroren.stock.activity.basic.ActivityRequestContext;
import com.priroren.stock.data.entity.FundPositionData;
import com.priroren.stock.data.helper.ActivityNavigator;
import com.priroren.stock.data.resolver.impl.FinanceJsonParser;
import com.priroren.stock.fragment.basic.BaseLazyFragment;
import com.priroren.stock.tool.ListRowBuilder;

import java.util.ArrayList;
import java.util.List;

public class FundDistributionFragment extends BaseLazyFragment {

	/**
	 * Replaced by each parsed response rather than appended to; getCount treats null as empty.
	 */
	private List<FundPositionData> bonusList = new ArrayList<FundPositionData>();
	private DistributionAdapter adapter;
	private String innerCode;

	/**
	 * The system recreation path; innerCode then comes from the arguments alone.
	 */
	public FundDistributionFragment() {

	}
	/**
	 * The inner code is kept in the arguments too, so a fragment rebuilt by the system through the
	 * empty constructor reads it back in onActivityCreated.
	 */
	@SuppressLint("ValidFragment")
	public FundDistributionFragment(String innerCode){
		this.innerCode = innerCode;
		Bundle args = new Bundle();
		args.putString("innerCode", innerCode);
		setArguments(args);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The arguments override the field, so a recreated fragment still has the code.
		if (getArguments() != null) {
			innerCode = getArguments().getString("innerCode");
		}

		// The rows draw their own spacer lines, so the list divider is turned off.
		listView.setDivider(null);
		adapter = new DistributionAdapter(activity);
		listView.setAdapter(adapter);
		// All tables arrive in one response, which is why onLoadMore does nothing.
		stopRefreshDisableLoad();
	}

	/**
	 * The request is queued on the current activity rather than sent from here; onDataLoaded
	 * reacts only to this same ID.
	 */
	public void requestBonusData(){
		ActivityRequestContext requestContext = new ActivityRequestContext();
		requestContext.setRequestID(217);
		requestContext.setInnerCode(innerCode);
		requestContext.setType(3);  //3-基金
		requestContext.setIndex(2); //2-分红配送
		ActivityNavigator.currentActivity.addRequestToRequestCache(requestContext);
	}

	@Override
	protected void onRefresh() {
		requestBonusData();
	}

	@Override
	protected void onLoadMore() {

	}

	@Override
	protected void onListItemClick(int position) {

	}

	/**
	 * Any exception is caught and printed. If it comes from the parse, bonusList keeps its old
	 * value, and in every failing case stopRefresh is skipped.
	 */
	public void onDataLoaded(int requestId, String content) {
		if(requestId == 217) {
			try {
				bonusList = FinanceJsonParser.parseFundPositionList(content,"bonusinfo");
				adapter.notifyDataSetChanged();
				stopRefresh();
			} catch (Exception e) {
				ThrowableExtension.printStackTrace(e);
			}
		}
	}

	/**
	 * One table per entry. Because views are rebuilt each time, a recycled convertView only saves
	 * the inflate and the lookup.
	 */
	private class DistributionAdapter extends BaseAdapter {

		private LayoutInflater inflater;

		public DistributionAdapter(Context context) {
			this.inflater = LayoutInflater.from(context);
		}

		public int getCount() {
			return bonusList != null ? bonusList.size() : 0;
		}

		public Object getItem(int position) {

			// A null or empty list gives null instead of an index error.
			return (bonusList != null && bonusList.size() > 0) ? bonusList
					.get(position) : null;
		}

		public long getItemId(int position) {

			return position;
		}

		public View getView(final int position, View convertView,
				ViewGroup parent) {

			ItemHolder holder = null;

			// Inflate once and cache the container in the tag for later recycling.
			if (convertView == null) {

				holder = new ItemHolder();

				convertView = inflater.inflate(R.layout.item_fund_position, null);

				holder.contentLayout = (LinearLayout) convertView.findViewById(R.id.fundPositionListLayout);

				convertView.setTag(holder);

			} else {

				holder = (ItemHolder) convertView.getTag();

			}



			FundPositionData item = bonusList.get(position);
			// A null entry collapses its container instead of showing an empty table.
			if(item != null){
				//表格不为空才显示
				holder.contentLayout.setVisibility(View.VISIBLE);

				/**创建表头*/
				LinearLayout headLayout = new LinearLayout(activity);
				headLayout.setBackgroundColor(activity.getResColor(R.color.color_main_bg));

				// Clears the table left over in a recycled view before the new one is added.
				holder.contentLayout.removeAllViews();

				// The header list's size sets both the number of header cells and the number of
				// cells read from each body row, so extra row cells are not shown.
				for(int i=0;i<item.getHeadList().size();i++){
					TextView headView = new TextView(activity);
					headView.setText(item.getHeadList().get(i));
					headView.setPadding(2, 15, 2, 15);
					headView.setTextColor(activity.getResColor(R.color.color_second_text));
					headView.setTextSize(12);
					headView.setGravity(Gravity.CENTER);
					// The first column is left-aligned with a 30px left inset and the last is
					// right-aligned with a 30px right inset; with a single column the last-column
					// settings win because that check runs second.
					if(i==0){
                        headView.setPadding(30, 30, 2, 30);
                        headView.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
                    }else{
                        headView.setGravity(Gravity.CENTER);
                    }
					if(i==item.getHeadList().size()-1){
					    headView.setPadding(2,15,30,15);
                        headView.setGravity(Gravity.RIGHT|Gravity.CENTER_VERTICAL);
					}
					// Every column has weight 1, so N columns split the row evenly, for example a
					// third each for three columns; unlike the holdings table, three columns get
					// no special weights.
					LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
					layoutParams.weight = 1f;
					headView.setLayoutParams(layoutParams);
					headLayout.addView(headView);
				}

				LinearLayout itemLayout = new LinearLayout(activity);
				itemLayout.setOrientation(LinearLayout.VERTICAL);
				for (int i = 0; i < item.getItemList().size(); i++) {
					LinearLayout listLayout = new LinearLayout(activity);

					for (int j = 0; j < item.getHeadList().size(); j++) {
						TextView itemView = new TextView(activity);
						itemView.setText(item.getItemList().get(i).get(j));
						itemView.setPadding(2, 15, 2, 15);
						itemView.setTextColor(activity.getResColor(R.color.color_second_text));
						itemView.setTextSize(14);
						// Body cells follow the header's alignment so they line up under their
						// titles, with 30px vertical padding on the last column where the header
						// uses 15.
						if(j==0){
                            itemView.setPadding(30, 30, 2, 30);
                            itemView.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
                        }else{
                            itemView.setGravity(Gravity.CENTER);
                        }
                        if(j==item.getHeadList().size()-1){
                            itemView.setPadding(2,30,30,30);
                            itemView.setGravity(Gravity.RIGHT|Gravity.CENTER_VERTICAL);
                        }
                        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                        layoutParams.weight = 1f;
						itemView.setLayoutParams(layoutParams);
						listLayout.addView(itemView);
					}
					itemLayout.addView(listLayout);
					// A spacer line follows every row, including the last one.
					itemLayout.addView(ListRowBuilder.createSpacerLine(activity));
				}

				// Container order: header, spacer, then the block of body rows.
				holder.contentLayout.addView(headLayout);
				holder.contentLayout.addView(ListRowBuilder.createSpacerLine(activity));
				holder.contentLayout.addView(itemLayout);

			}else{
				holder.contentLayout.setVisibility(View.GONE);
			}

			return convertView;

		}

	}

	/**
	 * Keeps the inflated container so that recycled views skip findViewById.
	 */
	private class ItemHolder {

		LinearLayout contentLayout;
	}


	/**
	 * The first lazy load sends the same request as refresh.
	 */
	@Override
	protected void onLoadData() {
		requestBonusData();
	}

}
