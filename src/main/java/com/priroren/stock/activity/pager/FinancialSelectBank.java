/*
 * Lets the user pick a bank from a server-supplied list and returns its name to the caller.
 * onCreate builds the adapter, then refreshData queues request 196 with type 36; updateViewData
 * replaces bankList only when the response passes checkLcResult and its action is "getallbank",
 * then notifies the adapter. Pull-to-refresh repeats the same request and load-more does nothing.
 * A click on a bank whose manflag is "0" returns its name with result code 2; any other flag shows
 * a maintenance toast and keeps the screen open.
 */
package com.priroren.stock.activity.pager;

import android.content.Intent;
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
import com.priroren.stock.data.entity.FinacialBankInfo;
import com.priroren.stock.data.entity.TradeLCBasicData;
import com.priroren.stock.data.helper.TradeLcResultChecker;
import com.priroren.stock.data.resolver.impl.FinancialResponseParser;
import com.priroren.stock.tool.StringUtils;
import com.priroren.stock.tool.ToastTool;

import java.util.List;

/**
 * 类描述：理财支持银行列表选择
 */
public class FinancialSelectBank extends SystemBasicListActivity {

	private LayoutInflater inflater;
	private BankAdapter adapter;
	/**
	 * Null until the first successful response; the adapter treats null as an empty list.
	 */
	private List<FinacialBankInfo> bankList;
	
	@Override
	protected void setLayout() {
		setContentView(R.layout.finacial_listview_base);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initList();
		refreshData();
	}

	
	/**
	 * 初始化银行列表
	 * */
	private void initList() {
		titleNameView.setText("选择银行");
		inflater = LayoutInflater.from(this);
		adapter = new BankAdapter();

		listView.setDivider(null);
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
		// The guard covers only a null or empty list; index must still be a valid position in
		// bankList.
		if (bankList != null && bankList.size() > 0) {
			FinacialBankInfo bankInfo = bankList.get(index);
			if (bankInfo != null) {
				if (bankInfo.getManflag().equals("0")) {
					Intent intent = new Intent();
					intent.putExtra("bank",bankInfo.getBankname());
					// The caller receives result code 2 and reads the bank name from the "bank"
					// extra.
					setResult(2, intent);
					finish();
				}
				else {
					ToastTool.showToast("该银行维护中");
				}
			}
		}
	}
	
	
	/**
	 * Caches a row's child views so recycled rows skip repeated findViewById lookups.
	 */
	class BankViewHolder {
		ImageView logoImage;
		TextView nameText;
		TextView maintainText;
		TextView limitText;
		View dividerView;
	}
	

	private class BankAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return bankList != null ? bankList.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return bankList != null ? bankList.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			// Every row reports id 0, so ids cannot tell rows apart.
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			BankViewHolder holder = null;
			// A row is inflated only when none is recycled; its holder is stored in the tag and
			// fetched back on reuse.
			if (convertView == null) {
				holder = new BankViewHolder();
				convertView = inflater.inflate(R.layout.item_financial_bank, null);
				holder.logoImage = (ImageView) convertView.findViewById(R.id.bankImg);
				holder.nameText = (TextView) convertView.findViewById(R.id.bankName);
				holder.maintainText = (TextView) convertView.findViewById(R.id.bankMaintainTip);
				holder.limitText = (TextView) convertView.findViewById(R.id.moneyLimit);
				holder.dividerView = convertView.findViewById(R.id.spaceLine);
				convertView.setTag(holder);
			} else {
				holder = (BankViewHolder) convertView.getTag();
			}
			if (bankList != null) {
				FinacialBankInfo bankInfo = bankList.get(position);
				if (bankInfo != null) {
					holder.nameText.setText(bankInfo.getBankname());
					holder.limitText.setText(bankInfo.getLimit());
					// A maintenance message is shown in parentheses, e.g. "升级" becomes "(升级)"; the
					// empty branch clears text a recycled row may still carry.
					if (!StringUtils.isEmpty(bankInfo.getManmessage())) {
						holder.maintainText.setText("("+bankInfo.getManmessage()+")");
					}
					else {
						holder.maintainText.setText("");
					}		
					StringUtils.loadImage(bankInfo.getBanklogo(), holder.logoImage, R.drawable.bbs_img_default_rect);
					// Flag "1" greys the row; both branches set a background so a recycled row
					// never keeps the previous bank's look.
					if (bankInfo.getManflag().equals("1")) {
						convertView.setBackgroundColor(getResColor(R.color.color_finacial_cannot_selected));
					}
					else {
						convertView.setBackgroundResource(R.drawable.functionselector);
					}
				}
			}
			return convertView;
		}
	}
	
	
	
	@Override
	protected void refreshData() {
		ActivityRequestContext tempRequest = new ActivityRequestContext();
		// ID 196 routes the reply to updateViewData below; type 36 selects the supported-bank
		// list.
		tempRequest.setRequestID(196);
		//支持的银行列表
		tempRequest.setType(36);
		addRequestToRequestCache(tempRequest);
	}
	
	@Override
	protected void updateViewData(int requestID, String result) {
		super.updateViewData(requestID, result);

		if (requestID==196) {
			TradeLCBasicData responseData = FinancialResponseParser.parseAccountInfo(result);
			if (TradeLcResultChecker.checkLcResult(responseData, this, null)) {
				if (responseData.getAction().equals("getallbank")) {
					// The bank list is parsed from the full result string separately from the
					// header check above.
					bankList = FinancialResponseParser.parseBankList(result);
					stopLoadMore();
					adapter.notifyDataSetChanged();
				}
			}
		}
	}
}
