/*
 * Shows a fund's holdings as one or more tables in a lazily loaded list. onLoadData and onRefresh
 * both queue a request with ID 217 through the current activity. onDataLoaded, when called with
 * that same ID, parses the JSON under the "values" key and replaces positionList. Each
 * FundPositionData entry is one table: its header list gives the column titles and its item list
 * gives the rows, and the adapter rebuilds all the TextViews for it on every getView.
 * onActivityCreated restores the inner code from the arguments and creates the adapter that
 * onDataLoaded later notifies.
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

import java.util.ArrayList;
import java.util.List;

public class FundAssetFragment extends BaseLazyFragment {

	private PositionAdapter adapter;
	/**
	 * Replaced as a whole by each parsed response, never appended to; getCount treats a null list
	 * as empty.
	 */
	private List<FundPositionData> positionList = new ArrayList<FundPositionData>();
	/**
	 * Fund identifier sent with every request; it stays null until the constructor or the
	 * arguments set it.
	 */
	private String innerCode;

	/**
	 * Used when the system recreates the fragment, in which case innerCode comes only from the
	 * arguments.
	 */
	public FundAssetFragment() {

	}
	/**
	 * The inner code passed here is kept in the fragment arguments too, so a fragment recreated
	 * through the empty constructor reads it back in onActivityCreated.
	 */
	@SuppressLint("ValidFragment")
	public FundAssetFragment(String innerCode){
		this.innerCode = innerCode;
		Bundle args = new Bundle();
		args.putString("innerCode", innerCode);
		setArguments(args);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The arguments override the field, so the code survives recreation; with no arguments the
		// field keeps what the constructor set.
		if (getArguments() != null) {
			innerCode = getArguments().getString("innerCode");
		}

		// Each table draws its own 1px dividers, so the list's default divider is turned off.
		listView.setDivider(null);

		adapter = new PositionAdapter(activity);
		listView.setAdapter(adapter);
		// onLoadMore does nothing in this fragment, since one response fills the whole list.
		stopRefreshDisableLoad();
	}

	/**
	 * The request is handed to the current activity's request cache rather than sent from here;
	 * onDataLoaded only acts on replies tagged with this same ID.
	 */
	public void requestPositionData(){
		ActivityRequestContext requestContext = new ActivityRequestContext();
		requestContext.setRequestID(217);
		requestContext.setInnerCode(innerCode);
		requestContext.setType(3);  //3-基金
		requestContext.setIndex(1); //1-持仓明细
		ActivityNavigator.currentActivity.addRequestToRequestCache(requestContext);
	}

	@Override
	protected void onRefresh() {
		requestPositionData();
	}

	@Override
	protected void onLoadMore() {

	}

	@Override
	protected void onListItemClick(int position) {

	}

	/**
	 * Any exception is caught and printed. If it comes from the parse, positionList keeps its old
	 * contents, and in every failing case stopRefresh is not reached.
	 */
	public void onDataLoaded(int requestId, String content) {
		if(requestId == 217) {
			try {
				positionList = FinanceJsonParser.parseFundPositionList(content,"values");
				adapter.notifyDataSetChanged();
				stopRefresh();
			} catch (Exception e) {
				ThrowableExtension.printStackTrace(e);
			}
		}
	}

	/**
	 * A new view on each call, because a view can only have one parent; it is full width and 1px
	 * high.
	 */
	private View createDividerView() {
		View dividerView = new View(activity);
		dividerView.setBackgroundColor(activity.getResColor(R.color.color_space_line));
		dividerView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 1));
		return dividerView;
	}

	/**
	 * Because each table is rebuilt from scratch, a recycled convertView only saves the inflate
	 * and the findViewById lookup.
	 */
	private class PositionAdapter extends BaseAdapter {

		private LayoutInflater inflater;

		public PositionAdapter(Context context) {
			this.inflater = LayoutInflater.from(context);
		}

		public int getCount() {
			return positionList != null ? positionList.size() : 0;
		}

		public Object getItem(int position) {

			// A null or empty list gives null instead of an index error.
			return (positionList != null && positionList.size() > 0) ? positionList
					.get(position) : null;
		}

		public long getItemId(int position) {

			return position;
		}

		public View getView(final int position, View convertView,
							ViewGroup parent) {

			ItemHolder holder = null;

			// First use of this row view: inflate it and cache its container in the tag.
			if (convertView == null) {

				holder = new ItemHolder();

				convertView = inflater.inflate(R.layout.item_fund_position, null);

				holder.contentLayout = (LinearLayout) convertView.findViewById(R.id.fundPositionListLayout);

				convertView.setTag(holder);

			} else {

				holder = (ItemHolder) convertView.getTag();
			}

			FundPositionData item = positionList.get(position);


			// A null entry hides the container instead of drawing an empty table.
			if(item != null){
                    //表格不为空才显示
                    holder.contentLayout.setVisibility(View.VISIBLE);

                    /**创建表头*/
                    LinearLayout headLayout = new LinearLayout(activity);
                    headLayout.setBackgroundColor(activity.getResColor(R.color.color_main_bg));

                    // A recycled view still holds the previous table, so its children are cleared
                    // before the new one is added.
                    holder.contentLayout.removeAllViews();

                    // A null header list gives zero columns: an empty header row, and data rows
                    // without cells.
                    int columnCount = 0;
                    // A null header list gives zero columns, so the header row is empty and the
                    // body rows have no cells.
                    if (item.getHeadList()!=null) {
                        columnCount = item.getHeadList().size();
                    }
                    for(int i=0;i<columnCount;i++){
                        TextView headView = new TextView(activity);
                        headView.setText(item.getHeadList().get(i));
                        headView.setPadding(2, 15, 2, 15);
                        headView.setTextColor(activity.getResColor(R.color.color_second_text));
                        headView.setTextSize(12);
                        headView.setGravity(Gravity.CENTER);
                        // The first column is left-aligned with a 30px left inset. The last-column
                        // check runs after it, so with a single column the right alignment and the
                        // 30px right inset win.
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
                        // A width of 0 lets the weights share out the row. Only a three-column
                        // table gets 1.7 : 0.5 : 0.8, which gives the first column 1.7 / 3.0,
                        // about 57% of the width; any other count splits evenly, for example 25%
                        // each for four columns.
                        LayoutParams layoutParams = new LayoutParams(0, LayoutParams.MATCH_PARENT);

                        layoutParams.weight = 1f;
                        if(columnCount==3) {
                            if (i==0){
                            layoutParams.weight = 1.7f;
                            }else if (i==1){
                                layoutParams.weight = 0.5f;
                            }else if (i==2){
                                layoutParams.weight = 0.8f;
                            }
                        }
                        headView.setLayoutParams(layoutParams);
                        headLayout.addView(headView);
                    }

                // Rows are stacked vertically, and each one is followed by a divider.
                LinearLayout itemLayout = new LinearLayout(activity);
                itemLayout.setOrientation(LinearLayout.VERTICAL);
				if (item.getItemList()!=null) {

					for (int i = 0; i < item.getItemList().size(); i++) {
						LinearLayout listLayout = new LinearLayout(activity);

						// Cells are read only up to the header's column count, so extra cells in a
						// row are not shown.
						for (int j = 0; j < columnCount; j++) {
							TextView itemView = new TextView(activity);
							itemView.setText(item.getItemList().get(i).get(j));
							itemView.setPadding(2, 15, 2, 15);
							itemView.setTextColor(activity.getResColor(R.color.color_second_text));
							itemView.setTextSize(14);
							// Body cells use the header's alignment and weights so they line up
							// under their titles. The last column gets 30px vertical padding here,
							// where the header uses 15.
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
                            LayoutParams layoutParams = new LayoutParams(0, LayoutParams.MATCH_PARENT);
                            layoutParams.weight = 1f;
                            if(columnCount==3) {
                                if (j==0){
                                    layoutParams.weight = 1.7f;
                                }else if (j==1){
                                    layoutParams.weight = 0.5f;
                                }else if (j==2){
                                    layoutParams.weight = 0.8f;
                                }
                            }
							itemView.setLayoutParams(layoutParams);
							listLayout.addView(itemView);
						}
						itemLayout.addView(listLayout);
						itemLayout.addView(createDividerView());
					}

				}



                // Final order in the container: header, divider, then the block of rows.
                holder.contentLayout.addView(headLayout);
                holder.contentLayout.addView(createDividerView());
                holder.contentLayout.addView(itemLayout);

			}else{
                holder.contentLayout.setVisibility(View.GONE);
			}

			return convertView;

		}

	}

	/**
	 * Keeps the inflated container so that recycled views skip the lookup.
	 */
	private class ItemHolder {

		LinearLayout contentLayout;
	}

	/**
	 * The first lazy load sends the same request as pull-to-refresh.
	 */
	@Override
	protected void onLoadData() {
		requestPositionData();
	}

}
