/*
 * Builds a settings screen in which every row sends its tap through one shared click listener to
 * another screen, a background job or a server request. The image cache size is computed on a
 * worker thread and passed to the main thread through postCacheSize and the Handler, which writes
 * it into cacheText. Clearing the cache uses the same path with a fixed text. On each resume, a
 * logged-out user has the account rows hidden, while a logged-in user triggers request 88, whose
 * reply in updateViewData fills warningType and mobile and sets up the risk row. Logout is request
 * 62, and a reply whose result is "1" resets shared login, trade and chat state before the screen
 * finishes.
 */
package com.priroren.stock.activity.pager;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.priroren.stock.R;
import com.priroren.stock.activity.basic.ActivityRequestContext;
import com.priroren.stock.activity.basic.SystemBasicSubActivity;
import com.priroren.stock.chatroom.data.ChatRoomCache;
import com.priroren.stock.data.entity.UserData;
import com.priroren.stock.data.helper.ActivityNavigator;
import com.priroren.stock.data.helper.ForeignTradeHelper;
import com.priroren.stock.data.helper.GuideFlags;
import com.priroren.stock.data.helper.TradePzAuthManager;
import com.priroren.stock.data.helper.UserManager;
import com.priroren.stock.data.resolver.impl.ApiResponseParser;
import com.priroren.stock.fragment.trade.EmptyTradeMarkerN;
import com.priroren.stock.image.download.ImageCacheUtil;
import com.priroren.stock.chatroom.window.LiveFloatWindow;
import com.priroren.stock.tool.CacheCleaner;
import com.priroren.stock.tool.MiuiUtils;
import com.priroren.stock.tool.SmartBarUtils;
import com.priroren.stock.tool.StringUtils;
import com.priroren.stock.tool.ViewUtil;
import com.priroren.stock.tool.ToastTool;
import com.priroren.stock.ui.component.SlipButton;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class SettingsActivity extends SystemBasicSubActivity {

	private RelativeLayout personInfoLayout;
	private RelativeLayout alertSetLayout;
	private RelativeLayout pwUpdateLayout;
	private RelativeLayout clearDataLayout;
	private RelativeLayout aboutLayout;
	private RelativeLayout quitLayout;
	private RelativeLayout feedbackLayout;
	private RelativeLayout gradeLayout;
	private RelativeLayout riskSetLayout;
	private RelativeLayout guideLayout;
	private RelativeLayout quotePeriodLayout;
	private RelativeLayout contactLayout;//联系我们
	private TextView riskText;
	/**
	 * Set only in onCreate and only while logged in, otherwise left null; onResume does not
	 * refresh them.
	 */
	private String userId;
	private String userName;
	/**
	 * Filled only by the reply to request 88, so it is null until that reply has been parsed.
	 */
	private String mobile;
	private TextView cacheText;
	/**
	 * Comes from the reply to request 88: "0" shows the low label in riskText and any other value
	 * shows the high one. It is also forwarded as the operate value when the risk row is tapped.
	 */
	private String warningType;
	private SlipButton floatSwitch;

	@Override
	protected void setLayout() {
		setContentView(R.layout.settings);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.titleNameView.setText("设置中心");
		if (UserManager.isLoggedIn()) {
			userId = UserManager.getUserId();
			userName = UserManager.getUserName();
		}
		quotePeriodLayout = (RelativeLayout) findViewById(R.id.quotePeriod);
		personInfoLayout = (RelativeLayout) findViewById(R.id.personInfo);
		alertSetLayout = (RelativeLayout) findViewById(R.id.alertSet);
		pwUpdateLayout = (RelativeLayout) findViewById(R.id.pwUpdate);
		clearDataLayout = (RelativeLayout) findViewById(R.id.clearData);
		aboutLayout = (RelativeLayout) findViewById(R.id.about);
		quitLayout = (RelativeLayout) findViewById(R.id.quitBtn);
		feedbackLayout = (RelativeLayout)findViewById(R.id.feedbackBtn);
		gradeLayout = (RelativeLayout)findViewById(R.id.gradeBtn);
		riskSetLayout = (RelativeLayout)findViewById(R.id.riskSet);
		guideLayout = (RelativeLayout)findViewById(R.id.guideBtn);
		contactLayout = (RelativeLayout)findViewById(R.id.contact);
		riskText = (TextView)findViewById(R.id.riskText);

		personInfoLayout.setOnClickListener(clickListener);
		alertSetLayout.setOnClickListener(clickListener);
		pwUpdateLayout.setOnClickListener(clickListener);
		clearDataLayout.setOnClickListener(clickListener);
		aboutLayout.setOnClickListener(clickListener);
		quitLayout.setOnClickListener(clickListener);
		feedbackLayout.setOnClickListener(clickListener);
		gradeLayout.setOnClickListener(clickListener);
		riskSetLayout.setOnClickListener(clickListener);
		guideLayout.setOnClickListener(clickListener);
		quotePeriodLayout.setOnClickListener(clickListener);
		contactLayout.setOnClickListener(clickListener);

		cacheText = (TextView)findViewById(R.id.cacheText);
		floatSwitch = (SlipButton)findViewById(R.id.floatBtn);



		// The size is read off the main thread and posted back with code 0, because cacheText may
		// only be changed on the UI thread.
		new Thread(new Runnable(){
			@Override
			public void run() {
				try {
					String cacheSize = ImageCacheUtil.getCacheSize(SettingsActivity.this);
					postCacheSize(cacheSize, 0);
				} catch (Exception ex) {
					ThrowableExtension.printStackTrace( ex);
				}
			}
		}).start();

		// The switch starts from the stored preference. Each change is saved first; turning it on
		// also shows the permission hint when MiuiUtils or SmartBarUtils report true, and turning
		// it off hides every float window.
		floatSwitch.setCheck(LiveFloatWindow.isUserFloat(this));
		floatSwitch.SetOnChangedListener(new SlipButton.OnChangedListener() {
			@Override
			public void onChanged(boolean CheckState) {
				LiveFloatWindow.setUserFloat(SettingsActivity.this, CheckState);
				if(CheckState && (MiuiUtils.isMiui() || SmartBarUtils.hasSmartBar())){
					showFloatWindowDialog();
				}

				if(!CheckState){
					LiveFloatWindow.hideAllWindows(SettingsActivity.this);
				}
			}
		});
	}

	@Override
	public void getInitBundle() {
		// Restores initRequest from the serialized "initRequest" extra, which is later passed on
		// to AboutActivity. With no intent or no extras, initRequest keeps its current value.
		Intent intent = getIntent();
		if (intent != null) {
			Bundle bundle = intent.getExtras();
			if (null != bundle) {
				initRequest = (ActivityRequestContext) bundle.getSerializable("initRequest");
			}
		}
	}

	/**
	 * Wraps the text under the key "cache". Code 0 is used for the first measurement and 1 after
	 * clearing; the Handler treats both the same way.
	 */
	private void postCacheSize(String cacheSize, int msgCode) {
		Bundle cacheBundle = new Bundle();
		cacheBundle.putString("cache", cacheSize);
		Message msg = new Message();
		msg.what = msgCode;
		msg.setData(cacheBundle);
		handler.sendMessage(msg);
	}

	/**
	 * The no-argument Handler binds to the Looper of the thread that constructs the activity, so
	 * handleMessage and the text update run there rather than on the worker threads that post.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				updateCacheText(msg);
				break;
			case 1:
				updateCacheText(msg);
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * Reads the "cache" entry that postCacheSize stored and shows it as it is.
	 */
	private void updateCacheText(Message msg) {
		Bundle bundle = msg.getData();
		String cacheStr = bundle.getString("cache");
		cacheText.setText(cacheStr);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every return to the screen. Logged-out users lose the profile, password, risk
		// and quit rows and get the quotePeriodLine divider shown; logged-in users get the divider
		// hidden and queue request 88 with userId.
		if(!UserManager.isLoggedIn()){
			personInfoLayout.setVisibility(View.GONE);
			pwUpdateLayout.setVisibility(View.GONE);
			riskSetLayout.setVisibility(View.GONE);
			quitLayout.setVisibility(View.GONE);

			this.findViewById(R.id.quotePeriodLine).setVisibility(View.VISIBLE);
		}else{
			this.findViewById(R.id.quotePeriodLine).setVisibility(View.GONE);
			try {
				ActivityRequestContext  context =new ActivityRequestContext ();
				context.setRequestID(88);
				context.setUserId(userId);
				addRequestToRequestCache(context);

			} catch (Exception ex) {
				ThrowableExtension.printStackTrace( ex);
			}
		}
	}

	View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		@Instrumented
		public void onClick(View v) {
			// Reports the tap to the analytics agent before the switch dispatches on the view id.
			VdsAgent.onClick(this, v);
			switch (v.getId()) {
			case R.id.personInfo: {
				ActivityNavigator.openUserSetting(67, userId, true);
			}
				break;
			case R.id.alertSet: {
				// The alert settings screen depends on login state: PushSettingsUniteActivity when
				// logged in, PushSettingActivity otherwise.
				if(UserManager.isLoggedIn()) {
					moveNextActivity(PushSettingsUniteActivity.class, null);
				}else{
					moveNextActivity(PushSettingActivity.class, null);
				}
			}
				break;
			case R.id.pwUpdate: {
				// Passes mobile as the id, which is still null if the request 88 reply has not
				// arrived.
				ActivityRequestContext context =new ActivityRequestContext (-1);
				context.setId(mobile);
				moveNextActivity(PwdManagerActivity.class, context);
			}
				break;
			case R.id.clearData: {
				// Deletes the app caches, shared preferences and both image loader caches on a
				// worker thread. "0.0 M" is posted with code 1 only when ImageCacheUtil.clearCache
				// returns true; otherwise the old size stays on screen.
				new Thread(new Runnable(){
					@Override
					public void run() {
						try {
							CacheCleaner.clearCache(SettingsActivity.this);
							CacheCleaner.clearSharedPrefs(SettingsActivity.this);
							ImageLoader.getInstance().clearDiscCache();
							ImageLoader.getInstance().clearMemoryCache();
							if (ImageCacheUtil.clearCache(SettingsActivity.this)) {
								postCacheSize("0.0 M", 1);
							}
						} catch (Exception ex) {
							ThrowableExtension.printStackTrace( ex);
						}
					}
				}).start();
			}
				break;
			case R.id.about: {
				moveNextActivity(AboutActivity.class, initRequest);
			}
				break;
			case R.id.quitBtn:
				// Does not log out here: ActivityNavigator sends request 62 through a dialog, and
				// the logout itself happens when the reply reaches updateViewData.
				ActivityNavigator.requestContentWithDialog(62, -1, "");
				break;
			case R.id.userLayout:{
				if(!StringUtils.isEmpty(userId)){
					ActivityNavigator.moveToUserPage(50, userId, userName, true);
				}
				break;
			}
			case R.id.gradeBtn:{
				try {
					// startActivity throws when no installed app handles the market: URI, and the
					// catch stops that from ending the tap with a crash.
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setData(Uri.parse("market://details?id=com.priroren.stock"));
					startActivity(intent);
				}catch (Exception e){

				}
				break;
			}
			case R.id.riskSet: {
				// Opens AccountOpenActivity as type 2 and carries the current warningType as its
				// operate value.
				ActivityRequestContext  context =new ActivityRequestContext ();
				context.setRequestID(-1);
				context.setContent("交易风险偏好");
				context.setType(2);
				context.setOperate(warningType);
				moveNextActivity(AccountOpenActivity.class,	context);
				break;
			}
			case R.id.guideBtn: {
				moveNextActivity(NewbieGuideActivity.class, false);
				break;
			}
			case R.id.quotePeriod: {
				moveNextActivity(QuotePeriodActivity.class, null);
				break;
			}
			case R.id.contact:{
				// Dials only when CALL_PHONE is already granted; otherwise the tap does nothing
				// and no permission request is made.
				if (ActivityCompat.checkSelfPermission(SettingsActivity.this, Manifest.permission.CALL_PHONE) ==
						PackageManager.PERMISSION_GRANTED) {
					ViewUtil.dialPhone(SettingsActivity.this, "4000000000");
				}
				break;
			}
			case R.id.feedbackBtn: {
				// The feedback conversation opens only when UserManager.checkLoginTo returns
				// false.
				if (!UserManager.checkLoginTo(SettingsActivity.this, 1)) {
					ActivityNavigator.openTalkRecord(1, "5934049", "意见反馈", true);
				}
				break;
			}
			default:
				break;
			}
		}
	};

	@Override
	protected void refreshData() {
	}

	@Override
	protected void updateViewData(int reqType, String result) {
		super.updateViewData(reqType, result);
		switch (reqType) {
		// Logout reply: if the parse yields null, a retry toast is shown; result "1" runs the
		// cleanup; any other result shows the server message and keeps the user signed in.
		case 62:
			UserData userDetail = ApiResponseParser.parseLoginResponse(result);
			if (userDetail == null) {
				ToastTool.showToast("退出失败,请重试");
			} else {
				String check = userDetail.getResult();
				if (check != null && "1".equals(check)) {
					// Clears everything tied to the signed-in account (trade markers, open-account
					// data, currency state, session, trade certificate refresh, chat cache, guide
					// flags, float windows) and then finishes the screen.
					EventBus.getDefault().post(new EmptyTradeMarkerN());
					MyApplication.getInstance().openAccountData = null;
					ForeignTradeHelper.resetCurrencyState(this);
					ToastTool.showToast(userDetail.getMessage());
					UserManager.logout(this);
					TradePzAuthManager.tradeCert = null;
					TradePzAuthManager.getInstance().stopRefresh();
					ForeignTradeHelper.resetState();
					ChatRoomCache.clear();
					GuideFlags.setLastTradeType(this,1);
					GuideFlags.setLocalBrokerType(this,0);
					LiveFloatWindow.clearFloatWindows(this);
					ActivityNavigator.fetchOpenAccount();
					finish();
				} else {
					ToastTool.showToast(userDetail.getMessage());
				}
			}
			break;
		case 88:{
			// An empty reply is ignored. getString throws when a key is missing, which skips every
			// later step; for example, a reply without "mobile" still sets warningType but leaves
			// riskText and the risk row unchanged.
			if(!StringUtils.isEmpty(result)){
				try {
					JSONObject object = new JSONObject(result);
					warningType = object.getString("warningType");
					String openState = object.getString("openState");
					mobile = object.getString("mobile");
					if(warningType.equals("0")){
						riskText.setText("低");
					}else{
						riskText.setText("高");
					}
					// Any openState other than "0" shows the risk row; for example, "1" makes it
					// visible and "0" hides it.
					if (!"0".equals(openState)) {
						riskSetLayout.setVisibility(View.VISIBLE);
					} else {
						riskSetLayout.setVisibility(View.GONE);
					}
				} catch (Exception e) {
					ThrowableExtension.printStackTrace(e);
				}
			}
			break;
		}

		default:
			break;
		}
	}

	/**
	 * The path text depends only on MiuiUtils.isMiui(). The dialog cannot be cancelled, so it
	 * closes only through its button, and it is shown through VdsAgent so the display is recorded.
	 */
	public void showFloatWindowDialog(){
		String intent = "";
		if(MiuiUtils.isMiui()){
			intent = "设置-更多应用-股票牛-权限管理-打开显示悬浮窗";
		}else{
			intent = "设置-应用管理-股票牛-权限管理-打开显示悬浮窗";
		}
		AlertDialog dialog = new AlertDialog.Builder(this)
				.setTitle("提示")
				.setMessage("直播小窗功能上线，小窗播放一键返回，打开权限即可享受！点击" + intent + "即可。如未打开显示悬浮窗权限，可能会出现只有声音没有画面的情况。")
				.setNegativeButton("我知道了", new DialogInterface.OnClickListener () {
					@Override
					@Instrumented
					public void onClick(DialogInterface dialog, int whichButton) {
						VdsAgent.onClick(this, dialog, whichButton);
						dialog.dismiss();
					}
				}).setCancelable(false).create();
		VdsAgent.showDialog(dialog);
	}

}
