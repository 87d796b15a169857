/*
 * Lets the user choose a payment method for the product whose id arrives as the "pid" intent
 * extra. refreshData queues request 196 with type 15 and that id as fid; updateViewData parses the
 * reply with parsePaymentList and, once it passes checkLcResult with action "choosepay", takes its
 * payment list and refreshes the adapter. Each row shows the method's logo, name and card text. A
 * click returns the whole chosen entry under "payment" with result code 1 and closes the screen.
 */
package com.priroren.stock.activity.pager;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.priroren.stock.R;
import com.priroren.stock.activity.basic.ActivityRequestContext;
import com.priroren.stock.activity.basic.SystemBasicListActivity;
import com.priroren.stock.data.entity.FinacialBankInfo;
import com.priroren.stock.data.entity.TradeLCBasicData;
import com.priroren.stock.data.helper.TradeLcResultChecker;
import com.priroren.stock.data.resolver.impl.FinancialResponseParser;
import com.priroren.stock.image.download.SmartImageView;

import java.util.List;

/**
 * 类描述：选择支付方式
 */
public class FinancialSelectPayment extends SystemBasicListActivity {
	private LayoutInflater inflater;
	private PaymentAdapter adapter;
	/**
	 * Null until the first accepted response; the adapter then reports zero rows.
	 */
	private List<FinacialBankInfo> paymentList; 
	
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
	 * 初始化支付方式列表
	 * */
	private void initList() {
		titleNameView.setText("选择支付方式");
		inflater = LayoutInflater.from(this);
		adapter = new PaymentAdapter();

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
		// Only a null or empty list is guarded; index must still be a valid position.
		if (paymentList != null && paymentList.size() > 0) {
			Intent intent = new Intent();
			// The entry object itself is put into the intent, so FinacialBankInfo must be
			// Serializable or Parcelable for this overload to compile.
			intent.putExtra("payment",paymentList.get(index));
			setResult(1, intent);
			finish();
		}
	}
	
	
	class PaymentViewHolder {
		SmartImageView logoImage;
		TextView nameText;
		TextView tailNoText;
		View dividerView;
	}
	

	private class PaymentAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return paymentList != null ? paymentList.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return paymentList != null ? paymentList.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			PaymentViewHolder holder = null;
			// Rows are inflated once and their holder kept in the tag for reuse by recycled views.
			if (convertView == null) {
				holder = new PaymentViewHolder();
				convertView = inflater.inflate(R.layout.item_finacial_select_payment, null);
				holder.logoImage = (SmartImageView) convertView.findViewById(R.id.bankImg);
				holder.nameText = (TextView) convertView.findViewById(R.id.bankName);
				holder.tailNoText = (TextView) convertView.findViewById(R.id.bankTailNo);
				holder.dividerView = convertView.findViewById(R.id.spaceLine);
				convertView.setTag(holder);
			} else {
				holder = (PaymentViewHolder) convertView.getTag();
			}
			if (paymentList != null) {
				FinacialBankInfo bankInfo = paymentList.get(position);
				if (bankInfo != null) {
					// The default drawable shows until the logo URL loads or if it fails.
					holder.logoImage.setImageUrl(bankInfo.getBanklogo(), R.drawable.bbs_img_default_rect);
					holder.nameText.setText(bankInfo.getBankname());
					// The card text from getBankcard fills the tail-number field.
					holder.tailNoText.setText(bankInfo.getBankcard());
				}
			}
			return convertView;
		}
	}
	
	
	
	@Override
	protected void refreshData() {
		Intent intent = getIntent();
		// When "pid" is absent this is null and is passed on unchanged as the fid.
		String requesID = intent.getStringExtra("pid");
		ActivityRequestContext tempRequest = new ActivityRequestContext();
		tempRequest.setRequestID(196);
		//支付方式列表
		tempRequest.setType(15);
		tempRequest.setFid(requesID);
		addRequestToRequestCache(tempRequest);
	}
	
	@Override
	protected void updateViewData(int requestID, String result) {
		super.updateViewData(requestID, result);

		if (requestID==196) {
			// Unlike the bank list screen, one parse yields both the result header and the payment
			// list.
			TradeLCBasicData responseData = FinancialResponseParser.parsePaymentList(result);
			if (TradeLcResultChecker.checkLcResult(responseData, this, null)) {
				if (responseData.getAction().equals("choosepay")) {
					paymentList = responseData.getPaymentList();
					stopLoadMore();
					adapter.notifyDataSetChanged();
				}
			}
		}
	}
}
