/*
 * Initializes shared app state at launch, refreshes a stored splash ad configuration and, after a
 * short delay, forwards to MainActivityGroup with any push or deep-link data from the starting
 * intent. onCreate drops a repeated launcher start when the task already has a root, then loads
 * device, push, session and collection data, reads the stored ad JSON to set splashDuration, and
 * queues request 136. A worker thread loads stock and live-user data. onResume starts a timer
 * thread that calls navigateNext, which copies extras by menuIndex or parses the intent URI, then
 * finishes. The reply to 136 is only stored under "splash_url" for the next launch.
 */
package com.priroren.stock.activity.pager;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.view.View;
import android.widget.ImageView;

import com.priroren.stock.R;
import com.priroren.stock.activity.basic.ActivityRequestContext;
import com.priroren.stock.activity.basic.ActivityRequestContextFactory;
import com.priroren.stock.activity.basic.SystemBasicSubActivity;
import com.priroren.stock.activity.main.MainActivityGroup;
import com.priroren.stock.data.entity.ADLinkData;
import com.priroren.stock.data.entity.ParamsList;
import com.priroren.stock.data.helper.ActivityNavigator;
import com.priroren.stock.data.helper.CollectStore;
import com.priroren.stock.data.helper.DeviceInfo;
import com.priroren.stock.data.helper.LivingUserManager;
import com.priroren.stock.data.helper.PrefsHelper;
import com.priroren.stock.data.helper.PushSettings;
import com.priroren.stock.data.helper.StockMarketUtil;
import com.priroren.stock.data.helper.UserManager;
import com.priroren.stock.data.helper.VersionHelper;
import com.priroren.stock.data.resolver.impl.AdBbsJsonParser;
import com.priroren.stock.tool.DateUtil;
import com.priroren.stock.tool.StockInfoLoader;
import com.priroren.stock.tool.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class Splash extends SystemBasicSubActivity {

	/**
	 * Delay in milliseconds before navigateNext runs. It is 500 by default and is replaced by
	 * viewTimes times 1000 when the stored ad qualifies; for example, "3" gives 3000.
	 */
	private int splashDuration = 500;

	private ImageView splashImage;

	/**
	 * When true, the timer thread skips one navigation and resets the flag to false.
	 */
	private boolean skipSplash;

	private ADLinkData adLinkData;

	@Override
	protected void setLayout() {
		setContentView(R.layout.splash);
	}
	@Override
	public void getInitBundle() {
		Intent intent = getIntent();
		if (intent != null) {
			Bundle bundle = intent.getExtras();
			if (bundle != null) {
				String jumpTab = bundle.getString("intentType");
				if(jumpTab!=null&&!"".equals(jumpTab)){
					String innerCode = bundle.getString("innerCode");
					String stockCode = bundle.getString("stockCode");
					String stockName = bundle.getString("stockName");
					String toMarket = bundle.getString("stockMark");
					
					StockMarketUtil.requestContext=(ActivityRequestContextFactory.createTimeTypeRequest(StockMarketUtil.toMarketId(toMarket),innerCode , stockCode, stockName,toMarket));
				}					

			}
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try{
		// A launcher MAIN intent reaching an activity that is not the task root means the app's
		// task already exists, so finishing returns the user to it instead of running startup
		// again.
		if (!isTaskRoot()) {
			Intent intent = getIntent();
			if (intent != null) {
				String action = intent.getAction();
				if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && Intent.ACTION_MAIN.equals(action)) {
					finish();
					return;
				}
			}
		}
		splashImage = (ImageView) this.findViewById(R.id.splashImg);
		DeviceInfo.initDeviceInfo(this);
		PushSettings.initSettings(this);
		// Test mode is switched off for every launch here.
		DeviceInfo.isTestMode = false;
		UserManager.restoreSession(this);
		CollectStore.loadCollects(this);
		// The ad shown now comes from the JSON saved on an earlier run; requestSplashAd only
		// fetches the data for the next launch.
		loadSplashAd();
		requestSplashAd();
		((MyApplication) getApplication()).syncDailyData((Handler) null);
		( MyApplication.getInstance()).setInitialized(true);
		// Stock info and live-user data are loaded on a worker thread so that onCreate is not held
		// up; failures are only logged.
		new Thread(new Runnable(){
			@Override
			public void run() {
				try {
					StockInfoLoader stockInfoLoader = new StockInfoLoader();
					stockInfoLoader.init(Splash.this);
					stockInfoLoader.fetchStockInfo();
					LivingUserManager.fetchLivingUsers(Splash.this);
				} catch (Exception ex) {
					ThrowableExtension.printStackTrace( ex);
				}
			}
		}).start();
		this.createShortcut();
		}catch(Exception ex){
			ThrowableExtension.printStackTrace( ex);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		// These fetches run on every resume, not only on the first launch.
		ActivityNavigator.fetchInitStep();
		ActivityNavigator.fetchLocalNotification();

		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// A pending stock request from getInitBundle waits only 100 ms; otherwise the
					// thread waits splashDuration.
					if(StockMarketUtil.requestContext!=null){
						Thread.sleep(100);
					}else{
						Thread.sleep(splashDuration);
					}
					if (!skipSplash) {
						navigateNext();
					} else {
						skipSplash = false;
					}
				} catch (InterruptedException ex) {
					ThrowableExtension.printStackTrace( ex);
				}
			}
		}).start();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	private void createShortcut() {
		try {
			// An empty saved version code marks a first run. Any old shortcut is removed, an
			// install broadcast is sent with duplicate set to false, and the version code is saved
			// so later launches skip this. Exceptions are swallowed.
			String verCode = VersionHelper.getSavedVerCode(this);
			if (StringUtils.isEmpty(verCode)) {
				this.removeShortcut();
				Intent shortcutIntent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
				shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, getResources().getString(R.string.app_name));
				Parcelable icon = Intent.ShortcutIconResource.fromContext(this, R.mipmap.jinniu_launcher);
				shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, icon);
				shortcutIntent.putExtra("duplicate", false);
				Intent intent = new Intent(Intent.ACTION_MAIN);
				// The shortcut targets this Splash class, so a launch from it comes
				// back through this activity.
				intent.setComponent(new ComponentName(this, Splash.class));
				intent.addCategory(Intent.CATEGORY_LAUNCHER);
				shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent);
				this.sendBroadcast(shortcutIntent);
				VersionHelper.saveVerCode(this);
			}
		} catch (Exception ex) {
		}
	}

	private void removeShortcut() {
		Intent shortcut = new Intent("com.android.launcher.action.UNINSTALL_SHORTCUT");
		String title = getString(R.string.app_name);
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, title);
		// getLocalClassName drops the package prefix, so joining it with the package name rebuilds
		// the activity's full class name for the shortcut target.
		String className = this.getPackageName() + "." + this.getLocalClassName();
		ComponentName comp = new ComponentName(this.getPackageName(), className);
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_LAUNCHER);
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent.setComponent(comp));
		sendBroadcast(shortcut);
	}

	@Override
	protected void updateViewData(int reqType, String result) {
		try {
			switch (reqType) {
			case 136:
				// The ad JSON is saved only when it is non-empty and differs from the stored
				// value, so an empty reply keeps the previous configuration.
				if (!StringUtils.isEmpty(result) && !result.equals(loadConfig("splash_url"))) {
					saveConfig("splash_url", result);
				}
				break;
			default:
				break;
			}
		} catch (Exception e) {
			ThrowableExtension.printStackTrace( e);
			splashImage.setVisibility(View.GONE);
		}
	}

	@Override
	protected void refreshData() {

	}

	private void loadSplashAd() {
		try {
			String jsonSplashAd = loadConfig("splash_url");
			// A null parse result, including the case where nothing has been stored yet, hides the
			// image.
			adLinkData = AdBbsJsonParser.parseAdLink(jsonSplashAd);
			if (adLinkData == null) {
				splashImage.setVisibility(View.GONE);
			}else{
				String imgUrl = adLinkData.getLaunchimage();		
				Long beginTime = DateUtil.parseTimestamp(adLinkData.getBegin());//拿到后台的开始时间
				Long endTime = DateUtil.parseTimestamp(adLinkData.getEnd());//拿到后台给的结束时间
				// The ad qualifies when the image URL is set, viewTimes compares as a string
				// greater than "0" and nextLaunch is 1, or when the current time lies between
				// begin and end. parseInt then throws on a non-numeric viewTimes; the catch leaves
				// splashDuration at its previous value.
				if ((!StringUtils.isEmpty(imgUrl)&& adLinkData.getViewTimes().compareTo("0") > 0 && adLinkData.getNextLaunch() == 1) || 
						((System.currentTimeMillis() >=beginTime) && (System.currentTimeMillis()<=endTime) )) {
					splashDuration = Integer.parseInt(adLinkData.getViewTimes()) * 1000;
					splashImage.setVisibility(View.GONE);
					showLaunchImage(imgUrl);
				} else {
					splashImage.setVisibility(View.GONE);
				}
			}
		} catch (Exception ex) {
			splashImage.setVisibility(View.GONE);
			ThrowableExtension.printStackTrace( ex);
		}
	}

	private void requestSplashAd() {
		ActivityRequestContext context =new ActivityRequestContext ();
		context.setRequestID(136);
		addRequestToRequestCache(context);
	}

	private void showLaunchImage(String imgUrl) {
	}

	private void saveConfig(String key, String value) {
		PrefsHelper.putString2(this, key, value);
	}

	private String loadConfig(String key) {
		return PrefsHelper.getString2(this, key);
	}

	public void navigateNext() {
		// The stored version is updated only when VersionHelper reports the running versionName as
		// newer.
		String verName = VersionHelper.getSavedVersion(this);
		if (VersionHelper.isNewerVersion(verName, DeviceInfo.versionName)) {
			VersionHelper.saveVersion(this);
		}

		Intent intentStart = getIntent();
		// -1 means the intent carries no push routing, so the URI branch below is used instead.
		int index = intentStart.getIntExtra("menuIndex", -1);
		if (index != -1) {
			Intent ne = new Intent();
			ne.putExtra("menuIndex", index);
			// Each known index copies its own set of extras; any other index passes only menuIndex
			// to MainActivityGroup.
			if (index == 2) {
				String name = intentStart.getStringExtra("name");	
				String userid = intentStart.getStringExtra("userid");			
				String stock = intentStart.getStringExtra("stock");					
				String url = intentStart.getStringExtra("url");
				String pushType = intentStart.getStringExtra("pushType");
				int from =  intentStart.getIntExtra("from", 0);
				int notid = intentStart.getIntExtra("notificationid", -1);
				String ishk = intentStart.getStringExtra("ishk");
				String isfund = intentStart.getStringExtra("isfund");
				String listID = intentStart.getStringExtra("listID");					
				
				ne.putExtra("name", name);					
				ne.putExtra("userid", userid);					
				ne.putExtra("stock", stock);
				ne.putExtra("url", url);
				ne.putExtra("from", from);
				ne.putExtra("notificationid", notid);
				ne.putExtra("ishk", ishk);
				ne.putExtra("isfund", isfund);
				ne.putExtra("listID", listID);	
				ne.putExtra("pushType", pushType);	
				
			} else if(index == 0){
				String pushType  =   intentStart.getStringExtra("pushType");
				String marketid = intentStart.getStringExtra("market");
				String stockcode = intentStart.getStringExtra("innercode");
				String code = intentStart.getStringExtra("stockcode");
				String name = intentStart.getStringExtra("stockname");
				String url = intentStart.getStringExtra("url");
				String liveUserId = intentStart.getStringExtra("liveUserId");
				String BBSMid = intentStart.getStringExtra("BBSMid");
				ne.putExtra("pushType", pushType);
				ne.putExtra("market", marketid);
				ne.putExtra("innercode", stockcode);
				ne.putExtra("stockcode", code);
				ne.putExtra("stockname", name);
				ne.putExtra("url", url);
				ne.putExtra("liveUserId", liveUserId);
				ne.putExtra("BBSMid", BBSMid);
				
			}else if(index == 3){
				String pushType = intentStart.getStringExtra("pushType");
				String pushId = intentStart.getStringExtra("pushId");
				int notid = intentStart.getIntExtra("notificationid", -1);
				ne.putExtra("pushType", pushType);
				ne.putExtra("pushId", pushId);
				ne.putExtra("notificationid", notid);					
			}
			ne.setClass(this, MainActivityGroup.class);
			this.startActivity(ne);
		}else{
			//判断url scheme
			String urlType = "";
			// 解析url的Intent
			Intent intent = getIntent();
			Uri uri = intent.getData();
			if (uri != null) {
				String schemeType = uri.getScheme();
				String keyWordType = uri.getHost();

				if ("com.priroren.stock".equals(schemeType)) {
					moveNextActivity(MainActivityGroup.class, null);
				} else {
					urlType = keyWordType;
					// PathSegments 是数据的路径
					List<String> pathSegments = uri.getPathSegments();
					// 如果只有一层PathSegment说明pathSegment即为id
					if (pathSegments.size() > 0) {
						String idString = pathSegments.get(0);
						List<String> paramsList = new ArrayList<String>();
						for (int i = 0; i < pathSegments.size(); i++) {
							paramsList.add(pathSegments.get(i));
						}
						startMainWithUrl(urlType, idString, paramsList);

					} else {
						moveNextActivity(MainActivityGroup.class, null);
					}

				}
			} else {
				moveNextActivity(MainActivityGroup.class, null);
			}
		}
		// Runs on every path, so the splash screen leaves the back stack once navigation starts.
		finish();
	}
	/**
	 * The segment list is wrapped in a ParamsList so it can travel as the single "params" extra.
	 */
	private void startMainWithUrl(String keyWord, String id, List<String> paramsList) {
		Intent sntent = new Intent(this, MainActivityGroup.class);
		sntent.putExtra("urlType", keyWord);
		sntent.putExtra("id", id);
		ParamsList lists = new ParamsList();
		lists.setParams(paramsList);
		sntent.putExtra("params", lists);
		startActivity(sntent);
	}
}
