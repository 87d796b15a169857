/*
 * Shows and edits push-notification settings: a header holds sound and vibrate switches, a
 * quiet-time range and a row shown while notifications are off, and the list below holds one
 * switch per server setting. onCreate inflates the header, wires the recycler, then requests the
 * settings as request 700. updateViewData renders the reply and groups the rows by type. Toggling
 * a row rewrites its value and resubmits the whole list as request 266, and confirming a time
 * range saves it as request 701. Sound and vibrate live in static PushSettings fields, which
 * onResume pushes into the switches and onPause saves.
 */
package com.priroren.stock.activity.pager;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.priroren.stock.R;
import com.priroren.stock.activity.basic.ActivityRequestContext;
import com.priroren.stock.activity.basic.SystemBasicRecyclerActivity;
import com.priroren.stock.data.entity.KeyValueData;
import com.priroren.stock.data.entity.PushSettingsUniteResponse;
import com.priroren.stock.data.helper.PushSettings;
import com.priroren.stock.data.helper.UserManager;
import com.priroren.stock.data.resolver.impl.CommonResponseParser;
import com.priroren.stock.tool.NotificationPermissionUtils;
import com.priroren.stock.tool.StringUtils;
import com.priroren.stock.tool.ToastTool;
import com.priroren.stock.ui.component.SlipButton;
import com.priroren.stock.ui.component.TimeRangePickerDialog;
import com.priroren.stock.ui.component.lrecyclerview.RecyclerListBaseAdapter;
import com.priroren.stock.ui.component.lrecyclerview.recyclerview.LRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 消息推送设置页面
 */
public class PushSettingsUniteActivity extends SystemBasicRecyclerActivity{
	/**
	 * Last reply whose status was "success"; it is kept across reloads, so a failed reload renders
	 * the previous settings again.
	 */
	PushSettingsUniteResponse response;
	/**
	 * Rows handed to the adapter; SwitchListener edits these objects in place and
	 * submitPushSettings sends their current values, while onBindViewHolder reads display data
	 * from this same list.
	 */
	List<KeyValueData> dataList;
	
	View pageLayout;
	View headerView;
	View goPushLayout;
	View setTimeLayout;
	
	TextView pushTimeView;
	
	private SlipButton soundBtn;//声音
	private SlipButton shakeBtn;// 震动
	
	LayoutInflater inflater;
	
	private SettingsAdapter adapter;//消息设置
	

	@Override
	protected void setLayout() {
		setContentView(R.layout.profile_recycler_list);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initViews();
		initRecycler();
		refreshData();

	}
	
	private void initViews() {
		inflater = LayoutInflater.from(this);
		pageLayout = findViewById(R.id.pageLayout);
		// Inflated without a parent because initRecycler attaches it as the recycler header, so
		// initViews must run before initRecycler.
		headerView = inflater.inflate(R.layout.push_setttings_unite_header, null);
		goPushLayout = headerView.findViewById(R.id.goPushLayout);
		setTimeLayout = headerView.findViewById(R.id.setTimeLayout);
		
		pushTimeView = (TextView) headerView.findViewById(R.id.tvPushTime);
		soundBtn = (SlipButton) headerView.findViewById(R.id.soundBtn);
		shakeBtn = (SlipButton) headerView.findViewById(R.id.shakeBtn);
	}
	
	@SuppressLint("NewApi") 
	private void initRecycler() {

		titleNameView.setText("推送设置");
		mRecyclerView.setFocusableInTouchMode(false);
		mRecyclerView.setHasFixedSize(false);
		adapter = new SettingsAdapter(this);
		// The wrapper lets headerView sit above the adapter's rows.
		mLRecyclerViewAdapter = new LRecyclerViewAdapter(adapter);
		setRcyclerItemClicklistener(true);
		mRecyclerView.setAdapter(mLRecyclerViewAdapter);
		
		LinearLayoutManager layoutManager = new LinearLayoutManager(this);
		mRecyclerView.setLayoutManager(layoutManager);
		mRecyclerView.setBackgroundColor(getResColor(R.color.color_standard_white));
		
		mRecyclerView.setLoadMoreEnabled(false);
		mLRecyclerViewAdapter.addHeaderView(headerView);
		
		//监听事件
		pageLayout.setBackgroundColor(getResColor(R.color.color_main_bg));
		// The switches write straight into the static PushSettings flags, and onPause persists
		// them.
		soundBtn.SetOnChangedListener(checked -> PushSettings.soundEnabled = checked);
		shakeBtn.SetOnChangedListener(checked -> PushSettings.vibrateEnabled = checked);
		goPushLayout.setOnClickListener(new PushSettingsClickListener(this));
		setTimeLayout.setOnClickListener(new PushSettingsSecondClickListener(this));

	}
	
	/**
	 * 通知中心
	 * @param view
	 */
	final void openNotificationSettings(View view){
        // API 21 and above opens the app's notification settings page, naming the app by package
        // and uid extras; both lower branches open the same app-details screen from a "package:"
        // URI.
        if(Build.VERSION.SDK_INT >= 21){
            //5.0
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra("app_package", getPackageName());
            intent.putExtra("app_uid", getApplicationInfo().uid);
            startActivity(intent);
        }else if(Build.VERSION.SDK_INT == 19){
            //4.4
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.setData(Uri.parse("package:" + getPackageName()));
            startActivity(intent);
        }else{
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.setData(Uri.parse("package:" + getPackageName()));
            startActivity(intent);
        }
    }
	
	/**
	 * 弹出时间设置框
	 * @param view
	 */
	final void showTimePicker(View view){
		// The picker starts from the header's current text; on confirm the header shows "start -
		// end" and the range is sent as request 701. Cancel leaves both unchanged.
		TimeRangePickerDialog timeRangePickerDialog = new TimeRangePickerDialog(this,pushTimeView.getText().toString(),new TimeRangePickerDialog.TimeRangeListener() {
			
			@Override
			public void onConfirm(String startTime, String endTime) {
				pushTimeView.setText(startTime+" - "+endTime);
				savePushTime(startTime, endTime);
			}
			
			@Override
			public void onCancel() {
				
			}
		});
		// A picker that is a Dialog is shown through VdsAgent.showDialog; any other picker uses
		// show() directly.
		if (!(timeRangePickerDialog instanceof Dialog)) {
			timeRangePickerDialog.show();
		} else {
			VdsAgent.showDialog((Dialog) timeRangePickerDialog);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		//声音及震动开关
		if (PushSettings.soundEnabled) {
			soundBtn.setCheck(true);
		} else {
			soundBtn.setCheck(false);
		}
		if (PushSettings.vibrateEnabled) {
			shakeBtn.setCheck(true);
		} else {
			shakeBtn.setCheck(false);
		}
		
		// The row that leads to the notification settings is visible only while notifications are
		// disabled, so it hides once the user enables them and comes back.
		if (!NotificationPermissionUtils.isNotificationEnabled(this)) {
			goPushLayout.setVisibility(View.VISIBLE);
		} else {
			goPushLayout.setVisibility(View.GONE);
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Persists the sound and vibrate flags each time the page leaves the foreground.
		PushSettings.saveSettings(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void refreshData() {
		
		//请求消息设置
		List<KeyValueData> keyValueDatas = new ArrayList<KeyValueData>();
		// Request 700 carries only the user token; its reply is routed by id in updateViewData.
		keyValueDatas.add(new KeyValueData("usertoken", UserManager.getToken()));
		ActivityRequestContext requestContext = new ActivityRequestContext();
		requestContext.setRequestID(700);
		requestContext.setKeyValueDatas(keyValueDatas);
		addRequestToRequestCache(requestContext);
		
		addRequestToRequestCache(requestContext);
		
	}

	@Override
	protected void pullDownRefresh() {
		refreshData();
	}
	
	@Override
	protected void pullUpRefresh() {
	}

	@Override
	protected void updateViewData(int requestId, String resultStr) {
		super.updateViewData(requestId, resultStr);
		// setEnd runs before the id check, so every reply ends the refresh state, including ones
		// that fail to parse.
		setEnd();
		// 700 loads the settings, 266 acknowledges a switch change and 701 acknowledges a saved
		// time range; a reply that does not parse is dropped without a message.
		if(requestId == 700){
			PushSettingsUniteResponse rsp = CommonResponseParser.fromJson2(resultStr, PushSettingsUniteResponse.class);
			if(rsp == null){
				return;
			}
			if("success".equals(rsp.getStatus())){
				response = rsp;
			}
			// 尚无成功返回的数据时不刷新
			if(response == null){
				return;
			}
			//刷新header的等待消息时间
				pushTimeView.setText(response.getPushStartTime()+" - "+response.getPushEndTime());
			
			dataList = response.getList();
			// An empty or missing list clears the adapter's rows, so later toggles are not submitted.
			if(dataList == null){
				dataList = new ArrayList<KeyValueData>();
			}
			// Group headings must be marked before the adapter binds the rows.
			dataList = markTypeVisibility(dataList);
			adapter.setDataList(dataList);
		}else if (requestId == 266){
			//推送设置回调
			PushSettingsUniteResponse rsp = CommonResponseParser.fromJson2(resultStr, PushSettingsUniteResponse.class);
			if(rsp == null){
				return;
			}
			// Only success shows a toast; any other status is silent.
			if("success".equals(rsp.getStatus())){
				ToastTool.showToast("设置成功");
			}
			
		}else if (requestId == 701) {
			//保存时间回调
			PushSettingsUniteResponse rsp = CommonResponseParser.fromJson2(resultStr, PushSettingsUniteResponse.class);
			if(rsp == null){
				return;
			}
			if("success".equals(rsp.getStatus())){
				ToastTool.showToast("设置成功");
			}
		}
		
	}

	@Override
	protected void itemClick(int position) {
		
	}

	/**
	 * 提交设置消息
	 */
	private void submitPushSettings() {
		// With no rows loaded there is nothing to send, e.g. before the first 700 reply arrives.
		if (dataList == null || dataList.size() == 0) {
			return;
		}
		
		// Every non-null row contributes key to value, so the request carries the full set of
		// settings rather than only the changed one; if two rows share a key, the later row wins.
		Map<String, String> valueMap=new HashMap<String, String>();
		for (KeyValueData data : dataList) {
			if(data == null){
				continue;
			}
			valueMap.put(data.getKey(), data.getValue());
		}
		
		ActivityRequestContext requestContext  =new ActivityRequestContext();
		requestContext.setRequestID(266);
		requestContext.setValueMap(valueMap);
		addRequestToRequestCache(requestContext);

	}
	
	
	/**
	 * 保存等待消息推送时间
	 * @param startTime
	 * @param endTime
	 */
	private void savePushTime(String startTime,String endTime){
		List<KeyValueData> keyValueDatas = new ArrayList<KeyValueData>();
		keyValueDatas.add(new KeyValueData("usertoken", UserManager.getToken()));
		keyValueDatas.add(new KeyValueData("pushStartTime", startTime));
		keyValueDatas.add(new KeyValueData("pushEndTime", endTime));
		ActivityRequestContext requestContext = new ActivityRequestContext();
		requestContext.setRequestID(701);
		requestContext.setKeyValueDatas(keyValueDatas);
		addRequestToRequestCache(requestContext);
	}
	
	/**
	 * Marks the first row of each run of equal types so its heading shows, working in place and
	 * returning the same list. Rows with an empty type keep their old flag and do not break a run.
	 * Example with types A, A, B, empty, B, A: rows 0, 2 and 5 show a heading, row 1 and row 4 do
	 * not, and row 3 is left untouched.
	 */
	private List<KeyValueData> markTypeVisibility(List<KeyValueData> list){
		if (list.size() >= 1) {
			String type = "";
			if (!StringUtils.isEmpty(list.get(0).getType())) {
				type = list.get(0).getType();
			}
			for (int i = 0; i < list.size(); i++) {
				if (!StringUtils.isEmpty(list.get(i).getType())) {
					if (type.equals(list.get(i).getType())) {
						list.get(i).setShowType(false);
					}else {
						type  = list.get(i).getType();
						list.get(i).setShowType(true);
					}
				}
			}
			// Row 0 compares equal to itself in the loop and gets false, so it is forced back to
			// true here; this also covers a first row with an empty type.
			list.get(0).setShowType(true);// 第一条数据的type一定显示
		}
		return list;
	}
	
	/**
	 *   推送设置开关
	 */
	private class SwitchListener implements SlipButton.OnChangedListener {
		/**
		 * The switch and its row position, captured when the row is bound.
		 */
		SlipButton button;
		int position;
		
		public SwitchListener(SlipButton button, int position) {
			this.button = button;
			this.position = position;
		}

		@Override
		public void onChanged(boolean ckeckState) {
			button.setCheck(ckeckState);
			KeyValueData data = dataList.get(position);
			// Values are coded inversely: switched on stores "0" and switched off stores "1",
			// matching onBindViewHolder, which shows "1" as off.
			if (ckeckState) {
				data.setValue("0");
			} else {
				data.setValue("1");
			}
			// Every toggle sends the whole list at once as request 266.
			submitPushSettings();
		}
	}

	
	/**
	 * 消息设置Holder
	 */
	class ItemViewHolder extends RecyclerView.ViewHolder {
		/**
		 * Views of one settings row; typeLine and typeText form the group heading that
		 * markTypeVisibility enables.
		 */
		final View itemView;
		View bottomLine;
		View dividerLine;
		View typeLine;
		TextView typeText;
		TextView pushText;
		SlipButton pushSwitch;

		public ItemViewHolder(View itemView) {
			super(itemView);
			this.itemView = itemView;
			bottomLine = itemView.findViewById(R.id.bottomLine);
			dividerLine = itemView.findViewById(R.id.dividerLine);
			typeLine = itemView.findViewById(R.id.typeLine);
			typeText = (TextView) itemView.findViewById(R.id.tvType);
			pushText = (TextView) itemView.findViewById(R.id.pushText);
			pushSwitch = (SlipButton) itemView.findViewById(R.id.tradePushSignBtn);
		}
	}
	
	/**
	 * 消息设置 Adapter
	 */
	private class SettingsAdapter extends RecyclerListBaseAdapter{
		public SettingsAdapter(Context mContext) {
			// Stores the context that onCreateViewHolder uses to inflate rows.
			this.mContext = mContext;
		}

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			return new ItemViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_push_settings_unite, parent,false));
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder mholder, int position) {
			KeyValueData entityData = (KeyValueData) mDataList.get(position);
			
			ItemViewHolder holder = (ItemViewHolder) mholder;

			// The last row shows bottomLine in place of the divider, e.g. with 4 rows only
			// position 3 gets bottomLine.
			if (position == dataList.size() - 1) {
				holder.bottomLine.setVisibility(View.VISIBLE);
				holder.dividerLine.setVisibility(View.GONE);
			} else {
				holder.bottomLine.setVisibility(View.GONE);
				holder.dividerLine.setVisibility(View.VISIBLE);
			}
			
			KeyValueData data = dataList.get(position);
			// A null entry returns early, leaving the recycled holder's heading, text, switch and
			// listener as they were.
			if (data == null) {
				return;
			}
			if(data.isShowType()){
				holder.typeLine.setVisibility(View.VISIBLE);
				holder.typeText.setVisibility(View.VISIBLE);
				holder.typeText.setText(data.getTypename());
			}else {
				holder.typeLine.setVisibility(View.GONE);
				holder.typeText.setVisibility(View.GONE);
			}
			holder.pushText.setText(data.getName());
			// Only "1" shows the switch off; any other value, including null, shows it on.
			if (data.getValue() != null && data.getValue().equals("1")) {
				holder.pushSwitch.setCheck(false);
			}else {
				holder.pushSwitch.setCheck(true);
			}
			// A new listener replaces the recycled one, so a toggle always edits the row currently
			// bound at this position.
			holder.pushSwitch.SetOnChangedListener(new SwitchListener(holder.pushSwitch, position));
			
		}
	}
}
