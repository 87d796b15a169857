/*
 * Lists the bank card types available for opening a financed account and returns the one the user
 * taps. Each load queues request 133 with type 29, and updateViewData parses the reply into
 * bankList, which BankAdapter renders as rows of logo and name. The list reloads in onResume and
 * on pull-to-refresh. Choosing a row puts that bank in a Bundle under "bank" and finishes with
 * result code 2.
 */
package com.priroren.stock.activity.pager;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.priroren.stock.R;
import com.priroren.stock.activity.basic.ActivityRequestContext;
import com.priroren.stock.activity.basic.SystemBasicListActivity;
import com.priroren.stock.data.entity.TradePzBankData;
import com.priroren.stock.data.entity.TradePzBasicData;
import com.priroren.stock.data.helper.DeviceInfo;
import com.priroren.stock.data.helper.TradePzAuthManager;
import com.priroren.stock.data.resolver.impl.TradePzJsonParser;
import com.priroren.stock.image.download.SmartImageView;
import com.bramevan.library.widget.pultorefresh.PullToRefreshListView;

import java.util.List;

/**
 * 配资开户,选择银行卡
 */
public class TradePzSelectBankActivity extends SystemBasicListActivity {
	/**
	 * Replaced as a whole by each response. It is null until the first response arrives, and until
	 * then the adapter reports zero rows.
	 */
	private List<TradePzBankData> bankList;
	private ListView listView10;
	private LayoutInflater inflater;
	private BankAdapter adapter;

	@Override
	protected void setLayout() {
		setContentView(R.layout.pz_select_bank);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initListView();
		initAdapter();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The list reloads every time the page returns to the foreground, not only when it is
		// first created.
		refreshData();
	}

	private void initListView() {
		refreshListView.getLayoutParams().height = DeviceInfo.getBottomOffset(44, this);
		refreshListView = (PullToRefreshListView) findViewById(R.id.dataListView);
		refreshListView.setBackgroundColor(getResColor(R.color.color_main_bg));
		listView10 = refreshListView.getRefreshableView();
	}

	private void initAdapter() {
		inflater = LayoutInflater.from(this);
		titleNameView.setText("选择银行卡类型");
		titleRefreshBtn.setVisibility(View.GONE);
		adapter = new BankAdapter();
		listView10.setAdapter(adapter);
	}

	@Override
	protected void onRefresh() {
		// Builds the same request as refreshData; each pull creates a new request instead of
		// reusing an earlier one.
		ActivityRequestContext req = new ActivityRequestContext();
		req.setType(29);
		req.setRequestID(133);
		addRequestToRequestCache(req);
	}

	@Override
	protected void onLoadMore() {

	}

	@Override
	protected void onItemClick2(int position) {
		// Taps are ignored while no banks are loaded, so tapping before the first response does
		// nothing.
		if (bankList == null || bankList.size() <= 0)
			return;
		Intent intent = new Intent();
		Bundle data = new Bundle();
		data.putSerializable("bank", bankList.get(position));
		intent.putExtras(data);
		// Result code 2, with the chosen bank stored under the key "bank", is what the caller
		// reads back.
		setResult(2, intent);
		finish();
	}

	@Override
	protected void refreshData() {
		ActivityRequestContext req = new ActivityRequestContext();
		req.setType(29);
		req.setRequestID(133);
		addRequestToRequestCache(req);
	}

	@Override
	protected void updateViewData(int requestCode, String returnString) {
		super.updateViewData(requestCode, returnString);

		if (requestCode == 133) {
			// The loading indicator is stopped before parsing, so it ends even when the auth
			// helper takes over below.
			stopLoadMore();
			TradePzBasicData model = TradePzJsonParser.parsePzBasic(returnString);
			if (TradePzAuthManager.handleLoginResult(model, this, null)) {
				return;
			}
			bankList = model.getBankList();
			adapter.notifyDataSetChanged();
		}
	}

	private class BankAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// A null list and an empty list both give zero rows.
			return (bankList != null && bankList.size() > 0) ? bankList.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return (bankList != null && bankList.size() > 0) ? bankList.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// A new row is inflated only when no recycled view is supplied, and its holder is kept
			// in the view's tag for later reuse.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.item_pz_bank, null);
				holder.logoImage = (SmartImageView) convertView.findViewById(R.id.bankImageView);
				holder.titleText = (TextView) convertView.findViewById(R.id.bankTitle);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			TradePzBankData model = bankList.get(position);
			// A null entry leaves a recycled row showing the previous bank's logo and name.
			if (model != null) {
				holder.logoImage.setImageUrl(model.getBankLogoUrl(), R.drawable.default_task);
				holder.titleText.setText(model.getBankName());
			}
			return convertView;
		}
	}

	class ViewHolder {
		public SmartImageView logoImage;
		public TextView titleText;
	}
}
