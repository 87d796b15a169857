/*
 * Shows consecutive-login sign-in status: title, day count, coins, optional tips, a sign button, a
 * task list with progress bars and rule text. refreshData sends request 355 with the user token,
 * and updateViewData parses the reply before bindSignData fills every view from it. The sign
 * button calls NiucoinNavigator.requestNiucoinInfo. A reply arriving under ID 356 is parsed with
 * the same parser, its message is shown as a toast, and a result of "1" reloads the page through
 * request 355. Each bind decides again whether the button is clickable.
 */
package com.priroren.stock.activity.pager;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.priroren.stock.R;
import com.priroren.stock.activity.basic.ActivityRequestContext;
import com.priroren.stock.activity.basic.SystemBasicScrollActivity;
import com.priroren.stock.data.entity.CoinLoginSignResponse;
import com.priroren.stock.data.entity.CoinSignData;
import com.priroren.stock.data.entity.KeyValueData;
import com.priroren.stock.data.helper.NiucoinNavigator;
import com.priroren.stock.data.helper.UserManager;
import com.priroren.stock.data.resolver.impl.CoinResponseParser;
import com.priroren.stock.tool.StringUtils;
import com.priroren.stock.tool.ToastTool;

import java.util.ArrayList;
import java.util.List;

/**
 * 牛币连续登录签到页面
 */
public class NiucoinSignActivity extends SystemBasicScrollActivity {
	LayoutInflater inflater;
	View contentView;

	/**
	 * Latest parsed 355 reply, read by bindSignData. It is overwritten only by a non-null parse.
	 */
	CoinLoginSignResponse signResponse;
	SignTaskAdapter adapter;
	TextView titleView;
	TextView daysView;
	TextView coinsView;
	TextView tipsView;
	TextView signButton;
	ListView taskList;
	TextView ruleView;

	/**
	 * Replaced as a whole on each bind; the adapter reads this field when drawing.
	 */
	List<CoinSignData> taskItems = new ArrayList<>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
		refreshData();
	}

	/**
	 * Every view is looked up inside the inflated contentView, which is added to the inherited
	 * scroll container.
	 */
	private void initView() {
		titleNameView.setText("连续登录");
		inflater = LayoutInflater.from(this);
		contentView = inflater.inflate(R.layout.niucoin_login_info, null);
		scrollView.addView(contentView);
		scrollView.setFillViewport(true);

		titleView = (TextView) contentView.findViewById(R.id.sign_title);
		daysView = (TextView) contentView.findViewById(R.id.days_tv);
		coinsView = (TextView) contentView.findViewById(R.id.niucoin_num);
		tipsView = (TextView) contentView.findViewById(R.id.niucoin_add_info);
		signButton = (TextView) contentView.findViewById(R.id.sign_btn);
		taskList = (ListView) contentView.findViewById(R.id.task_list);
		ruleView = (TextView) contentView.findViewById(R.id.rule_tv);

		adapter = new SignTaskAdapter();
		taskList.setAdapter(adapter);
	}

	@Override
	protected void pullDownRefresh() {
		refreshData();
	}

	@Override
	protected void setLayout() {
		setContentView(R.layout.commonscroll);
	}

	@Override
	protected void refreshData() {
		List<KeyValueData> keyValueDatas = new ArrayList<KeyValueData>();
		keyValueDatas.add(new KeyValueData("userToken", UserManager.getToken()));

		ActivityRequestContext requestContext = new ActivityRequestContext();
		requestContext.setRequestID(355);
		requestContext.setKeyValueDatas(keyValueDatas);
		addRequestToRequestCache(requestContext);
	}

	@Override
	protected void updateViewData(int requestID, String responseContent) {
		super.updateViewData(requestID, responseContent);
		if (requestID == 355) {
			// Completing the refresh before parsing ends the pull indicator even when the reply
			// cannot be parsed.
			completeRefresh();
			signResponse = CoinResponseParser.parseCoinLoginSign(responseContent);
			if (signResponse != null) {
				bindSignData();
			}
		}else if(requestID == 356){
			// The sign reply is kept in a local and does not replace signResponse, so the screen
			// changes only after the follow-up refresh.
			CoinLoginSignResponse response = CoinResponseParser.parseCoinLoginSign(responseContent);
			if(response != null){
				ToastTool.showToast(response.getMessage());
				// Calling equals on the literal means a missing result counts as no success rather
				// than failing.
				if("1".equals(response.getResult())){
					//签到成功时结果为1，刷新页面
					refreshData();
				}
			}
		}
	}

	private void bindSignData() {
		titleView.setText(signResponse.getTitle());
		daysView.setText(signResponse.getDay());
		coinsView.setText(signResponse.getCoins());
		tipsView.setText(signResponse.getTips());
		signButton.setText(signResponse.getBtnText());
		// Each rule is followed by a newline, so ["a","b"] becomes "a\nb\n" and a null list shows
		// nothing.
		ruleView.setText(joinRules(signResponse.getRule()));

		//提示为空时隐藏
		if (StringUtils.isEmpty(signResponse.getTips())) {
			tipsView.setVisibility(View.GONE);
		} else {
			tipsView.setVisibility(View.VISIBLE);
		}

		//设置签到按钮是否可用
		if ("1".equals(signResponse.getIsSign())) {
			// isSign "1" greys the button and removes its listener so taps do nothing. Any other
			// value, including null, restores yellow and the listener. Both branches matter
			// because the same button is rebound on every refresh.
			signButton.setBackgroundDrawable(getBasicDrawable(R.drawable.shape_button_niucoin_gray));
			signButton.setOnClickListener(null);
		} else {
			signButton.setBackgroundDrawable(getBasicDrawable(R.drawable.shape_button_niucoin_yellow));
			signButton.setOnClickListener(signClickListener);
		}

		// A null task list empties the list rather than keeping the old tasks.
		taskItems = (signResponse.getData() == null ? new ArrayList<CoinSignData>() 
				: signResponse.getData());
		adapter.notifyDataSetChanged();
	}
	
	View.OnClickListener signClickListener = new View.OnClickListener() {
		
		@Override
		@Instrumented
		public void onClick(View v) {
			VdsAgent.onClick(this, v);
			NiucoinNavigator.requestNiucoinInfo(NiucoinSignActivity.this);
		}
	};

	/**
	 * Uses a single loop with no separator logic, so the result always ends with a newline when
	 * the list is non-empty.
	 */
	private String joinRules(List<String> rules) {
		if (rules == null) {
			return "";
		} else {
			StringBuffer buffer = new StringBuffer();
			for (String tem : rules) {
				buffer.append(tem).append("\n");
			}
			return buffer.toString();
		}
	}

	class SignTaskAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return taskItems.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			// Uses the position as the row ID because the rows carry no ID of their own.
			return position;
		}

		@Override
		public View getView(int index, View v, ViewGroup parent) {
			SignTaskHolder holder;
			if (v == null) {
				v = inflater.inflate(R.layout.niucoin_sub_task_item, null);
				holder = new SignTaskHolder();
				holder.taskTitleView = (TextView) v.findViewById(R.id.task_title);
				holder.stateView = (TextView) v.findViewById(R.id.state_tv);
				holder.progressBar = (ProgressBar) v.findViewById(R.id.progressBar);
				v.setTag(holder);
			} else {
				holder = (SignTaskHolder) v.getTag();
			}
			// Any parse failure skips the remaining setters, so title and days set before it stay
			// but the progress bar is reset to zero.
			try{
				CoinSignData data = taskItems.get(index);
				holder.taskTitleView.setText(data.getName());//标题
				holder.stateView.setText(data.getDays());//天数
				// percentNum is a fraction, scaled to the bar's percent and truncated by the int
				// cast: "0.5" gives 50 and "0.999" gives 99.
				int progress = (int) (Double.parseDouble(data.getPercentNum())*100);
				holder.progressBar.setProgress(progress);//百分比（小数）
			}catch (Exception e){
				holder.progressBar.setProgress(0);
			}
			return v;
		}

	}
	
	/**
	 * Caches a row's child views in its tag so recycled rows skip the lookups.
	 */
	class SignTaskHolder {
		TextView taskTitleView;
		TextView stateView;
		ProgressBar progressBar;
	}
}
