/*
 * Lists the user's bank cards for a fund payment flow and returns the card the user taps to the
 * calling screen. onCreate must run initViews, then initData, then refreshData: initData reads the
 * launch request's title and type into requestType, and requestBankList picks its server request
 * from that type. Each reply that reaches updateViewData with one of the three bank-list actions
 * replaces bankInfoList, which BankAdapter reads directly for every row. A row tap sends the
 * chosen FundBankInfoData back under "result" with RESULT_OK, while the footer tip opens
 * FundAddBankActivity for a result with request code 1.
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

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.priroren.stock.R;
import com.priroren.stock.activity.basic.ActivityRequestContext;
import com.priroren.stock.activity.basic.SystemBasicListActivity;
import com.priroren.stock.data.entity.FundBankInfoData;
import com.priroren.stock.data.entity.FundBankInfoResponse;
import com.priroren.stock.data.entity.KeyValueData;
import com.priroren.stock.data.helper.FundActionParser;
import com.priroren.stock.data.resolver.impl.FundJsonResolver;
import com.priroren.stock.image.basic.StockFormatter;
import com.priroren.stock.tool.StringUtils;
import com.bramevan.library.widget.pultorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 支付渠道银行列表
 */
public class FundPayChannelActivity extends SystemBasicListActivity implements View.OnClickListener{
	
	private View titleBackBtn;
	private TextView titleNameText;
	private View titleShareBtn;
	private ImageView rightIcon;
	private PullToRefreshListView bankListView;
	private BankAdapter bankAdapter;
	/**
	 * Footer row added to the list once in addFooterView and kept hidden; its tip child opens the
	 * add-bank screen.
	 */
	View footerView;
	private View footerTipsView;
	/**
	 * Rows shown by BankAdapter; each non-empty reply replaces the whole list, so the adapter
	 * reads this field on every call instead of keeping its own copy.
	 */
	private List<FundBankInfoData> bankInfoList;
	private LayoutInflater inflater;
	/**
	 * Last row tapped; set just before it is returned as the activity result.
	 */
	private FundBankInfoData selectedBankInfo;
	/**
	 * Taken from the launch request. It picks both the request and the row text: 1 and 3 select
	 * the choice list, 2 the change list, and any other value the plain user list.
	 */
	private int requestType;

	@Override
	protected void setLayout() {
		this.setContentView(R.layout.fund_bank_info_list);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initViews();
		initData();
		refreshData();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	/**
	 * 刷新页面数据
	 */
	@Override
	protected void refreshData() {
		requestBankList();
	}
	
	/**
	 * 下拉刷新PullToRefreshListView
	 */
	@Override
	protected void onRefresh() {
		// Pull-down only ends the loading indicator and does not re-send requestBankList, so the
		// list changes only through refreshData.
		stopLoadMore();
	}

	/**
	 * 上拉刷新PullToRefreshListView
	 */
	@Override
	protected void onLoadMore() {
	}
	
	/**
	 * 请求银行卡列表
	 */
	protected void requestBankList() {
		// Types 1 and 3 build identical requests (ID 342, action "getchoiceuserbanknew"), 2 uses
		// 298 "changeuserbanklist", and every other value uses 295 "getuserbanklist". Each branch
		// sends an empty key-value list.
		if(requestType==3){
			List<KeyValueData> bankInfoDatas = new ArrayList<KeyValueData>();
			ActivityRequestContext requestContext = new ActivityRequestContext();
			requestContext.setRequestID(342);
			requestContext.setId("getchoiceuserbanknew");
			requestContext.setKeyValueDatas(bankInfoDatas);
			addRequestToRequestCache(requestContext);
		} else if(requestType==1){
			List<KeyValueData> bankInfoDatas = new ArrayList<KeyValueData>();
			ActivityRequestContext requestContext = new ActivityRequestContext();
			requestContext.setRequestID(342);
			requestContext.setId("getchoiceuserbanknew");
			requestContext.setKeyValueDatas(bankInfoDatas);
			addRequestToRequestCache(requestContext);
		} else if(requestType==2){
			List<KeyValueData> bankInfoDatas = new ArrayList<KeyValueData>();
			ActivityRequestContext requestContext = new ActivityRequestContext();
			requestContext.setRequestID(298);
			requestContext.setId("changeuserbanklist");
			requestContext.setKeyValueDatas(bankInfoDatas);
			addRequestToRequestCache(requestContext);
		} else{
			List<KeyValueData> bankInfoDatas = new ArrayList<KeyValueData>();
			ActivityRequestContext requestContext = new ActivityRequestContext();
			requestContext.setRequestID(295);
			requestContext.setId("getuserbanklist");
			requestContext.setKeyValueDatas(bankInfoDatas);
			addRequestToRequestCache(requestContext);
		}
	}
	
	private void initViews() {
		titleBackBtn = findViewById(R.id.fund_titleBackBtn);
		titleShareBtn = findViewById(R.id.fund_titleShareBtn);
		titleNameText = (TextView) findViewById(R.id.tv_titleName);
		rightIcon = (ImageView) findViewById(R.id.iv_right);
		inflater = LayoutInflater.from(this);
		// Inflated with no parent, so the footer root's layout params are not applied until the
		// list adds it.
		footerView = inflater.inflate(R.layout.footer_fund_pay_channel, null);
		footerTipsView=footerView.findViewById(R.id.footer_tips);
		bankListView = (PullToRefreshListView) findViewById(R.id.dataListView);
		titleBackBtn.setOnClickListener(this);
		titleShareBtn.setOnClickListener(this);
		footerTipsView.setOnClickListener(this);
	}
	
	private void initData() {
		titleNameText.setText(initRequest.getTitle());
		titleShareBtn.setVisibility(View.VISIBLE);
		rightIcon.setVisibility(View.GONE);
		requestType = initRequest.getType();
		addFooterView();
		bankInfoList = new ArrayList<FundBankInfoData>();
		bankAdapter = new BankAdapter();
		bankListView.setPullRefreshEnabled(true);
		// The adapter is attached while bankInfoList is still empty, so no rows show until the
		// first reply arrives.
		listView.setAdapter(bankAdapter);
	}
	
	private void addFooterView() {
		// The footer starts hidden, and showBankList hides it again after each load.
		footerView.setVisibility(View.GONE);
		listView.addFooterView(footerView);
	}
	
	@Override
	protected void updateViewData(int requestID, String result) {
		super.updateViewData(requestID, result);
		stopLoadMore();
		// Replies are matched by the action parsed out of the JSON, not by requestID, so a reply
		// for any of the three list actions is handled whatever requestType is.
		if ("getuserbanklist"
				.equals(FundActionParser.parseAction(result))
				|| "changeuserbanklist".equals(FundActionParser
				.parseAction(result))
				|| "getchoiceuserbanknew".equals(FundActionParser
			.parseAction(result)) ) {
			FundBankInfoResponse bankListResponse = FundJsonResolver
					.parseFundBankInfo(result);
			// If parsing returns null, the list and its visibility stay as they were.
			if (bankListResponse != null) {
				if (bankListResponse.getBankInfoList() != null && bankListResponse.getBankInfoList().size() > 0) {
					refreshListView.setVisibility(View.VISIBLE);
					// The adapter reads this field, so the response's own list object becomes the
					// displayed data.
					bankInfoList = bankListResponse.getBankInfoList();
					showBankList(bankListResponse);
				} else {
					// An empty reply clears the current rows and hides the whole list view rather
					// than showing an empty list.
					bankInfoList.clear();
					refreshListView.setVisibility(View.GONE);
					stopLoadMore();
				}
			}
		}
	}
	
	/**
	 * 显示银行列表
	 */
	private void showBankList(FundBankInfoResponse bankListResponse) {
		footerView.setVisibility(View.GONE);
		stopLoadMore();
		// Hides the footer, ends loading and makes the adapter re-read bankInfoList; the response
		// argument itself is not read here.
		bankAdapter.notifyDataSetChanged();
	}

	@Override
	protected void onItemClick2(int selectPostion) {
	}

	@Override
	protected void goBack() {
		// Reports RESULT_CANCELED with an empty intent before finishing, so the caller can tell
		// backing out apart from a card choice.
		setResult(RESULT_CANCELED, new Intent());
		finish();
		super.goBack();
	}

	@Override
	@Instrumented
	public void onClick(View view) {
		VdsAgent.onClick(this, view);
		switch (view.getId()) {
		// The title back and share buttons both finish without calling setResult here.
		case R.id.fund_titleBackBtn:
			finish();
			break;
		case R.id.fund_titleShareBtn:
			finish();
			break;
		case R.id.footer_tips:
			// Passes a fresh, empty request context under the "initRequest" key to the add-bank
			// screen, which is opened for a result with request code 1.
			ActivityRequestContext mRequestContext = new ActivityRequestContext();
			Bundle mBundle = new Bundle();
			mBundle.putSerializable("initRequest", mRequestContext);
			Intent i = new Intent(FundPayChannelActivity.this, FundAddBankActivity.class);
			i.putExtras(mBundle);
			startActivityForResult(i, 1);
			break;
		default:
			break;
		}
	}

	/**
	 * Keeps a row's child views in the row's tag so that recycled rows skip findViewById.
	 */
	class ViewHolder {
		ImageView avatar;
		TextView title;
		TextView tips1;
		TextView tips2;
	}

	class BankAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			// The null guard gives zero rows if the list is ever null.
			return bankInfoList == null ? 0:bankInfoList.size();
		}

		@Override
		public Object getItem(int position) {
			return bankInfoList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.item_fund_pay_channel,
						null);
				holder.avatar = (ImageView) convertView.findViewById(R.id.iv_avatar);
				holder.title = (TextView) convertView.findViewById(R.id.tv_title);
				holder.tips1 = (TextView) convertView.findViewById(R.id.tv_tips1);
				holder.tips2 = (TextView) convertView.findViewById(R.id.tv_tips2);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// The listener is replaced on every bind so that the captured position always matches
			// the row now shown in a recycled view.
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				@Instrumented
				public void onClick(View v) {
					VdsAgent.onClick(this, v);
					selectedBankInfo = bankInfoList.get(position);
					Intent i = new Intent();
					i.putExtra("result", selectedBankInfo);
					setResult(RESULT_OK, i);
					finish();
				}
			});
			// Type 2 uses the default_img placeholder and tells where funds go back. Rows without
			// a transaccountid show only the bank name and "转回至现金宝账户". Other rows show the name
			// plus the card number, e.g. bankname "X" and cardno "1234" give "X（1234）", with
			// "转回至银行卡". tips2 is hidden in both cases.
			if(requestType==2){
				//加载银行logo
				StringUtils.loadImage(bankInfoList.get(position).getBanklogo(), holder.avatar, R.drawable.default_img);
				if(StringUtils.isEmpty(bankInfoList.get(position).getTransaccountid()))
				{
					holder.title.setText(bankInfoList.get(position).getBankname());
					holder.tips1.setText("转回至现金宝账户");
					holder.tips2.setVisibility(View.GONE);
				}
				else
				{	
					holder.title.setText(bankInfoList.get(position).getBankname() + "（" + bankInfoList.get(position).getCardno() + "）");
					holder.tips1.setText("转回至银行卡");
					holder.tips2.setVisibility(View.GONE);
				}
				
			} else if(requestType==1||requestType==3){
				//加载银行logo
				StringUtils.loadImage(bankInfoList.get(position).getBanklogo(), holder.avatar, R.drawable.user_male);
				// Without a transaccountid the row shows the raw onelimit as the available amount
				// ("可用金额 " + onelimit + "元"). With one, it shows bank name and card number plus
				// the single and daily limits formatted by formatAmountYuan. tips1 is hidden in
				// both cases.
				if(StringUtils.isEmpty(bankInfoList.get(position).getTransaccountid()))
				{
					holder.title.setText(bankInfoList.get(position).getBankname());
					holder.tips1.setVisibility(View.GONE);
					holder.tips2.setText("可用金额 " + bankInfoList.get(position).getOnelimit() + "元");
				}
				else
				{	
					holder.title.setText(bankInfoList.get(position).getBankname() + "（" + bankInfoList.get(position).getCardno() + "）");
					holder.tips1.setVisibility(View.GONE);
					holder.tips2.setText("单笔限额 " + StockFormatter.formatAmountYuan(bankInfoList.get(position).getOnelimit()) + ", 单日限额 " + StockFormatter.formatAmountYuan(bankInfoList.get(position).getDaylimit()));
				}
			}else{//其他页面
				//加载银行logo
				StringUtils.loadImage(bankInfoList.get(position).getBanklogo(), holder.avatar, R.drawable.user_male);
				// Same text rules as types 1 and 3, with the user_male placeholder logo.
				if(StringUtils.isEmpty(bankInfoList.get(position).getTransaccountid()))
				{
					holder.title.setText(bankInfoList.get(position).getBankname());
					holder.tips1.setVisibility(View.GONE);
					holder.tips2.setText("可用金额 " + bankInfoList.get(position).getOnelimit() + "元");
				}
				else
				{	
					holder.title.setText(bankInfoList.get(position).getBankname() + "（" + bankInfoList.get(position).getCardno() + "）");
					holder.tips1.setVisibility(View.GONE);
					holder.tips2.setText("单笔限额 " + StockFormatter.formatAmountYuan(bankInfoList.get(position).getOnelimit()) + ", 单日限额 " + StockFormatter.formatAmountYuan(bankInfoList.get(position).getDaylimit()));
				}
			}
			return convertView;
		}
	}
}
