/*
 * Lists the managers of one fund and opens a manager's detail screen on tap. onCreate sets up the
 * list and queues request 254 for the fund's inner code. updateViewData parses the reply, copies
 * each entry's manager into the managers list and redraws. Tapping a row passes the inner code and
 * that manager's id to FundManagerActivity, which sends the same request and picks the manager out
 * by id. Data reloads only on creation and on pull-to-refresh.
 */
package com.priroren.stock.activity.pager;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.priroren.stock.R;
import com.priroren.stock.activity.basic.ActivityRequestContext;
import com.priroren.stock.activity.basic.SystemBasicListActivity;
import com.priroren.stock.data.entity.FundManagerData;
import com.priroren.stock.data.resolver.impl.FinanceJsonParser;
import com.priroren.stock.image.basic.StockFormatter;
import com.priroren.stock.tool.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/*
 * 基金经理列表Activity
 */
public class FundManagerListActivty extends SystemBasicListActivity {

	private ManagerListAdapter adapter;
	
	/**
	 * Shared with the adapter; the same list is cleared and refilled on each non-empty reply.
	 */
	private List<FundManagerData> managers;
	private List<Map<String, Object>> resultList;

	@Override
	protected void setLayout() {
		setContentView(R.layout.base_listview);
	}

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// initViews must run before refreshData because it sets the innerCode that the request
		// sends.
		initViews();
		refreshData();
	}

	private void initViews() {
		titleNameView.setText("基金经理");
		// Reads initRequest without a null check, so the screen expects to be started with a
		// request context that carries the fund's inner code.
		innerCode = initRequest.getInnerCode();	
		
		listView.setDivider(null);
		adapter = new ManagerListAdapter(this);
		listView.setAdapter(adapter);
	}

	@Override
	protected void onRefresh() {
		refreshData();
	}

	@Override
	protected void onLoadMore() {

	}

	@Override
	protected void onItemClick2(int index) {
		// The index is used directly as a position in managers.
		if(managers != null && managers.size() > 0){
			FundManagerData mannager = managers.get(index);
			ActivityRequestContext requestContext = new ActivityRequestContext();
			requestContext.setInnerCode(innerCode);
			// The manager id lets the detail screen pick this manager out of the same reply.
			requestContext.setId(mannager.getManagerid());
			moveNextActivity(FundManagerActivity.class, requestContext);
		}		
	}

	@Override
	protected void refreshData() {
		//基金经理，mbState=254
		ActivityRequestContext requestContext = new ActivityRequestContext();
		requestContext.setRequestID(254);
		requestContext.setInnerCode(innerCode);		
		addRequestToRequestCache(requestContext);
	}

	@Override
	protected void updateViewData(int id, String content) {
		super.updateViewData(id, content);
		if (id == 254) {
			this.stopLoadMore();
			//解析基金经理数据
			resultList = FinanceJsonParser.parseFundManagerList(content);
			
			// A null or empty parse leaves the previous managers in place, yet the refresh is
			// still stopped and the list redrawn below.
			if (null != resultList && resultList.size() > 0) {
				FundManagerData manager;
				if(managers == null){
					managers = new ArrayList<FundManagerData>();
				}else{
					managers.clear();
				}
				for (int i = 0; i < resultList.size(); i++) {
					Map<String, Object> m = resultList.get(i);
					manager = (FundManagerData) m.get("manager");					
					// Entries without a manager are skipped, so every row has data to show.
					if (manager != null) {
						managers.add(manager);
					}
				}
			}				
			stopRefreshing();
			adapter.notifyDataSetChanged();
		}
	}

	private class ManagerListAdapter extends BaseAdapter {

		private LayoutInflater inflater;

		public ManagerListAdapter(Context context) {
			this.inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return managers != null ? managers.size(): 0;
		}

		@Override
		public Object getItem(int arg0) {
			return managers != null && managers.size() > 0 ? managers.get(arg0): null;
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		@Override
		public View getView(int arg0, View arg1, ViewGroup arg2) {
			ViewHolder holder = null;
			if (arg1 == null) {
				holder = new ViewHolder();
				arg1 = inflater.inflate(R.layout.item_fund_list_mannager, null);

				holder.avatar = (ImageView) arg1.findViewById(R.id.managerAvatar);
				holder.managerName = (TextView) arg1.findViewById(R.id.managerName);
				holder.managerDate = (TextView) arg1.findViewById(R.id.managerDate);
				holder.returnRate = (TextView) arg1.findViewById(R.id.returnRate);
				holder.returnRateDesc = (TextView) arg1.findViewById(R.id.returnRateDesc);
				holder.dividerLine = arg1.findViewById(R.id.dividerLine);
				holder.bottomLine = arg1.findViewById(R.id.bottomLine);

				arg1.setTag(holder);
			} else {
				holder = (ViewHolder) arg1.getTag();
			}

			FundManagerData manager = managers.get(arg0);

			if (manager != null) {
				StringUtils.loadImage(manager.getUrl(),holder.avatar, R.drawable.fund_pic_idpic);
				holder.managerName.setText(manager.getManagername());
				holder.managerDate.setText(manager.getEffectivedate());
				holder.returnRate.setText(manager.getReturnvalue());
				// The colour is chosen from the return text itself.
				holder.returnRate.setTextColor(StockFormatter.colorByChangeText(manager.getReturnvalue()));
				holder.returnRateDesc.setText(manager.getReturndesc());
				
				// The last row swaps the divider for the bottom line. Both views are set on every
				// bind because rows are recycled. For example, with two managers, row 0 shows the
				// divider and row 1 the bottom line.
				if(arg0 == managers.size() - 1){
					holder.dividerLine.setVisibility(View.GONE);
					holder.bottomLine.setVisibility(View.VISIBLE); 
				}else{
					holder.dividerLine.setVisibility(View.VISIBLE);
					holder.bottomLine.setVisibility(View.GONE);
				}
			}
			return arg1;
		}
	}

	/**
	 * Holds one row's views and is stored as the row's tag, so recycled rows reuse them without
	 * new lookups.
	 */
	private class ViewHolder {
		ImageView avatar;//头像
		TextView managerName;//经理姓名
		TextView managerDate;//任职时间
		TextView returnRate;//任职区间回报率
		TextView returnRateDesc;//回报率描述		
		View bottomLine;
		View dividerLine;//分隔线
	}
}
