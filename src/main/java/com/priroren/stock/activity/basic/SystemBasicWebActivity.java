/*
 * Hosts an H5 page in a WebView and registers the activity itself as the page's JavaScript object
 * "android", so page scripts can set the title, share and close buttons, and open native screens.
 * In onCreate, paramStr is built first, then the subclass's setUrl fills url (normally through
 * updateUrl), and then getWebHTMl5 loads it. Bridge calls that change views post Message codes to
 * handler or use runOnUiThread, and native results go back to the page by loading "javascript:"
 * URLs. The file chooser, the camera and gallery results, broker lookups and a payment broadcast
 * share state through fields such as mUploadMessage2, localImgPathList, openBrokerData and
 * isOpenPayBank.
 */
package com.priroren.stock.activity.basic;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.webkit.HttpAuthHandler;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.priroren.stock.R;
import com.priroren.stock.network.HttpSender;
import com.priroren.stock.activity.hottopic.HotTopicActivity;
import com.priroren.stock.activity.hottopic.detail.HotTopicDetailActivity;
import com.priroren.stock.activity.pager.BbsActivity2;
import com.priroren.stock.activity.pager.BindMobileActivity;
import com.priroren.stock.activity.pager.BrokerOpenActivity;
import com.priroren.stock.activity.pager.ForeignPortfolioActivity;
import com.priroren.stock.activity.pager.StockTalkActivity;
import com.priroren.stock.activity.pager.TradeActivity;
import com.priroren.stock.activity.pager.TradeForeignFirstBuyActivity;
import com.priroren.stock.activity.pager.TradeForeignPositionActivity;
import com.priroren.stock.activity.pager.TradeVirtualActivity1;
import com.priroren.stock.activity.pager.WebActivity;
import com.priroren.stock.chatroom.model.LiveManager;
import com.priroren.stock.data.entity.BrokerData;
import com.priroren.stock.data.entity.PayResultCallBackData;
import com.priroren.stock.data.entity.PayResultData;
import com.priroren.stock.data.entity.SubscribeResponse;
import com.priroren.stock.data.helper.ActivityNavigator;
import com.priroren.stock.data.helper.BrokerManager;
import com.priroren.stock.data.helper.CourseActions;
import com.priroren.stock.data.helper.DeviceInfo;
import com.priroren.stock.data.helper.ForeignTradeHelper;
import com.priroren.stock.data.helper.FundNavigator;
import com.priroren.stock.data.helper.RedPacketHelper;
import com.priroren.stock.data.helper.StockMarketUtil;
import com.priroren.stock.data.helper.UserManager;
import com.priroren.stock.data.resolver.impl.BrokerResolver;
import com.priroren.stock.data.resolver.impl.CommonResponseParser;
import com.priroren.stock.data.resolver.impl.SubscribeResolver;
import com.priroren.stock.log.FileDownloader;
import com.priroren.stock.log.Logger;
import com.priroren.stock.log.ShareHelper;
import com.priroren.stock.tool.ActivityStack;
import com.priroren.stock.tool.BitmapUtils;
import com.priroren.stock.tool.DialogHelper;
import com.priroren.stock.tool.StockInfoLoader;
import com.priroren.stock.tool.StringUtils;
import com.priroren.stock.tool.ToastTool;
import com.priroren.stock.tool.ViewUtil;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/********************************** 类描述：浏览器根类 *******************************************/
public abstract class SystemBasicWebActivity extends SystemBasicShareActivity {
	/**
	 * Address of the H5 page. setUrl fills it before the first load, shouldOverrideUrlLoading
	 * compares link hosts against it, and goBack can replace it with the account-opening page.
	 */
	protected String url = "";

	protected ProgressBar progressBar;

	protected WebView webView;

	/**
	 * The share fields are filled by the initShare overloads and by startInviteFriend, and are
	 * read by the title share button and the inviteVia* methods.
	 */
	protected String shareTitle;

	protected String shareContent;

	protected String shareUrl;

	/**
	 * Only the five-argument initShare sets this, so otherwise it keeps the int default of 0.
	 */
	protected int shareType;

	protected boolean refresh = true;

	// 浏览器关闭标记
	private int closeState = -1;

	/**
	 * Kept by toOpenOneAccount so that onActivityResult can save the same broker when a result
	 * code of 4 comes back.
	 */
	private BrokerData openBrokerData;

	private RelativeLayout shareLayout;

	private ImageView shareImg;

	private RelativeLayout inviteLayout;

	private TextView wxBtn, msgBtn, cancelBtn, qqBtn, weiboBtn;

	private String appUrl = "http://www.app-invite.example/app_invitation.aspx";

	/**
	 * Set by toStockSecuritiesLogin and matched against the broker list that the 257 reply returns
	 * in updateViewData.
	 */
	private String brokerID;

	private RelativeLayout selectPicLayout;

	private TextView cameraBtn, choosePhotoBtn, cancelChoose;

	/**
	 * The last camera or gallery intent, kept so onActivityResult can resolve the picked image's
	 * path through StringUtils.getImagePath.
	 */
	private Intent mSourceIntent;

	private ValueCallback<Uri> mUploadMessage;

	/**
	 * Pending file chooser callback from showFIle on API 21 and above. It must be answered once,
	 * either with the compressed image in onActivityResult or with null in cancelShowSelectPic,
	 * which also clears it.
	 */
	private ValueCallback<Uri[]> mUploadMessage2;

	private static final int REQUEST_CODE_PICK_IMAGE = 0;

	private static final int REQUEST_CODE_IMAGE_CAPTURE = 1;

	/**
	 * Set in onPageFinished when a payment page has loaded; goBack uses it and then resets it to
	 * false.
	 */
	boolean isOpenPayBank;

	/**
	 * Paths of camera shots and their compressed copies, created lazily and emptied by
	 * uploadImageFinished after the files are deleted.
	 */
	private List<String> localImgPathList;

	private static final int REQUEST_CODE_TO_COURSE_DETAIL = 1100;

	private RelativeLayout closePageBtn;

	/**
	 * One listener serves the title, invite and picture-picker buttons, switching on the clicked
	 * view's id.
	 */
	View.OnClickListener btnListener = new View.OnClickListener() {
		@Instrumented
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.titleReplyBtn:
					// 分享
					String userid = UserManager.isLoggedIn() ? UserManager.getUserId() : "";
					// Passes -1 as the share type here, while the shareUrl bridge method passes
					// the shareType field.
					openShare(shareTitle, shareContent, shareUrl, -1, userid);
					break;
				case R.id.weiboBtn:
					// 微博
					inviteViaWeibo();
					break;
				case R.id.wxBtn:
					// 微信
					inviteViaWx();
					break;
				case R.id.msgBtn:
					// 短信邀请
					inviteViaMsg();
					break;
				case R.id.qqBtn:
					// QQ邀请
					inviteViaQQ();
					break;
				case R.id.cancelBtn:
					// 取消
					inviteLayout.setVisibility(View.GONE);
					break;
				case R.id.titleClosePageBtn:
					// 关闭页面
					finish();
					break;
				case R.id.cameraBtn: // 拍照
					// The picker is hidden right after launch, but mUploadMessage2 stays pending
					// until onActivityResult answers it.
					mSourceIntent = StringUtils.getCameraIntent();
					startActivityForResult(mSourceIntent, REQUEST_CODE_IMAGE_CAPTURE);
					selectPicLayout.setVisibility(View.GONE);
					break;

				case R.id.choosePhotoBtn: // 从相册选择
					mSourceIntent = StringUtils.getPickImageIntent();
					startActivityForResult(mSourceIntent, REQUEST_CODE_PICK_IMAGE);
					selectPicLayout.setVisibility(View.GONE);
					break;

				// Cancelling answers any pending chooser callback with null, so the page's file
				// input is released.
				case R.id.cancelChoose
				: // 取消选择
					cancelShowSelectPic();
					break;
				default:
					break;
			}
		}
	};

	// 处理H5回调引起的界面更新
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Bridge calls run off the main thread, so they post these codes here. 0 and 1 set the
			// share and refresh states, 2 sets the title, 3 shows a toast, 4 passes a PDF title to
			// the page, 5 hides the progress bar, 6 toggles the close button, 7 returns subscribe
			// data, 8 toggles the skip button and 9 hides sharing.
			switch (msg.what) {
				// showShareBtn passes the page's shareState in directly as the code, so a
				// shareState of 1 hides the share layout and both title buttons.
				case 1:
					shareImg.setImageResource(R.drawable.titlebar_black_shareicon);
					shareLayout.setVisibility(View.GONE);
					titleRefreshBtn.setVisibility(View.GONE);
					titleShareBtn.setVisibility(View.GONE);
					break;
				case 0:
					shareLayout.setVisibility(View.GONE);
					titleRefreshBtn.setVisibility(View.VISIBLE);
					break;
				case 2: {
					String title = (String) msg.obj;
					if (title != null && !"".equals(title)) {
						// Null or empty titles are skipped, so the previous title stays.
						titleNameView.setText("" + title);
					}
					break;
				}
				case 3: {
					String toastInfo = (String) msg.obj;
					if (toastInfo != null && !"".equals(toastInfo)) {
						ToastTool.showToast(toastInfo);
					}
					break;
				}
				case 4: {
					String pdfTitle = (String) msg.obj;
					if (pdfTitle != null && !"".equals(pdfTitle)) {
						// The title is placed inside single quotes in the script text, which
						// becomes the argument of the page's changePdfTitle.
						webView.loadUrl("javascript:changePdfTitle('" + pdfTitle + "')");
					}
					break;
				}
				case 5:
					progressBar.setVisibility(View.GONE);
					break;
				case 6:
					// The Boolean object comes from setClosePage and is auto-unboxed here.
					if ((Boolean) msg.obj) {
						closePageBtn.setVisibility(View.VISIBLE);
					} else {
						closePageBtn.setVisibility(View.GONE);
					}
					break;
				case 7:
					// msg.obj comes from response.getResult() in updateViewData and is placed as
					// the raw argument text of subscribeGeniusData.
					webView.loadUrl("javascript:subscribeGeniusData(" + msg.obj + ")");
					break;
				case 8:
					// Sent by skipTest. When shown, the talk button is relabelled as a skip button
					// with the first-text colour.
					if ((Boolean) msg.obj) {
						talkBtn.setVisibility(View.VISIBLE);
						talkText.setTextColor(getResColor(R.color.color_first_text));
						talkText.setText("跳过");
					} else {
						talkBtn.setVisibility(View.GONE);
					}
					break;
				case 9:
					titleShareBtn.setVisibility(View.GONE);
					shareLayout.setVisibility(View.GONE);
					break;
				default:
					break;
			}
		}
	};

	/**
	 * Built in onCreate before setUrl runs. getUrl appends it, so URLs built before onCreate would
	 * get "null" in its place.
	 */
	private String paramStr;

	@Override
	protected void setLayout() {
		this.setContentView(R.layout.webview);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The views are looked up after super.onCreate, which is where the layout from setLayout
		// is expected to be in place.
		inviteLayout = (RelativeLayout) findViewById(R.id.inviteLayout);
		selectPicLayout = (RelativeLayout) findViewById(R.id.selectPicLayout);
		cameraBtn = (TextView) findViewById(R.id.cameraBtn);
		choosePhotoBtn = (TextView) findViewById(R.id.choosePhotoBtn);
		cancelChoose = (TextView) findViewById(R.id.cancelChoose);
		webView = (WebView) findViewById(R.id.webView);
		// 滚动条样式
		webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);

		WebSettings webSettings = webView.getSettings();
		// 启动DOM storage API功能
		webSettings.setDomStorageEnabled(true);
		// JavaScript must be on for the "android" bridge below. Its @JavascriptInterface methods
		// are called on a WebView thread, not the main thread.
		webSettings.setJavaScriptEnabled(true);
		webSettings.setSupportZoom(false);
		// 关闭使用缓存
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		// 下面代码是web调用本地方法
		webView.addJavascriptInterface(this, "android");

		progressBar = (ProgressBar) findViewById(R.id.webProgressBar);

		shareLayout = (RelativeLayout) findViewById(R.id.titleReplyBtn);
		shareImg = (ImageView) findViewById(R.id.titleRightImg);
		shareLayout.setOnClickListener(btnListener);

		closePageBtn = (RelativeLayout) findViewById(R.id.titleClosePageBtn);
		closePageBtn.setOnClickListener(btnListener);

		wxBtn = (TextView) findViewById(R.id.wxBtn);
		msgBtn = (TextView) findViewById(R.id.msgBtn);
		cancelBtn = (TextView) findViewById(R.id.cancelBtn);
		qqBtn = (TextView) findViewById(R.id.qqBtn);
		weiboBtn = (TextView) findViewById(R.id.weiboBtn);
		wxBtn.setOnClickListener(btnListener);
		msgBtn.setOnClickListener(btnListener);
		cancelBtn.setOnClickListener(btnListener);
		qqBtn.setOnClickListener(btnListener);
		weiboBtn.setOnClickListener(btnListener);

		cameraBtn.setOnClickListener(btnListener);
		choosePhotoBtn.setOnClickListener(btnListener);
		cancelChoose.setOnClickListener(btnListener);
		selectPicLayout.setOnClickListener(btnListener);

		// For example, channelCode "c1", versionName "3.0", defaultMarketId 2 and retryCount 0
		// give "s=c1&version=3.0&packtype=2&goldstock=0".
		paramStr = "s=" + DeviceInfo.channelCode + "&version=" + DeviceInfo.versionName + "&packtype=" + DeviceInfo.defaultMarketId
				+ "&goldstock=" + DeviceInfo.retryCount;

		// 设置url
		setUrl();

		// url has been filled by setUrl on the line before, so this loads the subclass's page.
		getWebHTMl5(url);
		// Registered for the whole life of the activity and unregistered in onDestroy.
		mBroadcastReceiver = new PayResultReceiver();
		registerReceiver(mBroadcastReceiver, new IntentFilter("course_wxpay_result"));
	}

	/**
	 * 获取H5
	 */
	public void getWebHTMl5(String url) {
		Logger.logError("loadUrl", url);
		Logger.logError("loadUrl User", UserManager.getToken());

		// The address passes through HttpSender.resolve before loading, and the host check in
		// shouldOverrideUrlLoading uses the same resolved form.
		webView.loadUrl(HttpSender.resolve(url));

		// 设置Web视图
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				Logger.logError("onpagestart", url);
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Returning false keeps the link inside the WebView. Any other link is handed to
				// the system, and true stops the WebView from loading it. For example, a link on
				// the page's own host stays inside, and a tel: link opens the dialer.
				Logger.logError("shouldOverrideUrlLoading", url);
				// 如果是本页面所在主机或银行支付页面的网络请求，则交给WebView处理，其他网站交给浏览器
				if ((url.startsWith("http:") || url.startsWith("https:"))
						&& (HttpSender.sameHost(url, HttpSender.resolve(SystemBasicWebActivity.this.url)) || url.startsWith(URL1) || url.startsWith(URL2))) {
					// 继续加载网页
					return false;
				}

				try {
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
					// The weixin pay scheme is skipped here because the block below opens it and
					// then finishes this activity.
					if (!url.startsWith("weixin://wap/pay?")) {
						startActivity(intent);
					}
				} catch (Exception e) {
				}
				// After opening the pay scheme, the activity finishes. An exception, such as no
				// app handling the scheme, is swallowed and the page stays open.
				if (url.indexOf("tel:") < 0 && url.indexOf("mailto:") < 0 && url.startsWith("weixin://wap/pay?")) {// 微信支付
					try {
						Intent webIntent = new Intent();
						webIntent.setAction("android.intent.action.VIEW");
						Uri content_url = Uri.parse(url);
						webIntent.setData(content_url);
						startActivity(webIntent);
						finish();
					} catch (Exception e) {
					}
				}
				// true is returned even when no app could open the URL, so such links simply do
				// nothing.
				return true;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				Logger.logError("onpagefinish", url);
				// A finished load of a URL1 or URL2 page marks the session, so goBack leaves the
				// payment flow instead of stepping back through it.
				if (url.indexOf(URL1) >= 0 || url.indexOf(URL2) >= 0) {
					isOpenPayBank = true;
				}
				super.onPageFinished(view, url);
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
			}

			@Override
			public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
				super.onReceivedHttpAuthRequest(view, handler, host, realm);

			}
		});

		// 申明WebChromeClient
		if (Build.VERSION.SDK_INT >= 21) {
			// On API 21 and above, showFIle receives the Uri[] chooser callback. Older versions
			// get openFile, which overrides nothing.
			webView.setWebChromeClient(new WebProgressChromeClient(showFIle, progressBar, handler));
		} else {
			webView.setWebChromeClient(new WebProgressChromeClient(openFile, progressBar, handler));
		}

	}

	WebProgressChromeClient.FileChooserHost openFile = new WebProgressChromeClient.FileChooserHost() {

	};

	WebProgressChromeClient.FileChooserCallback showFIle = new WebProgressChromeClient.FileChooserCallback() {

		@Override
		public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
			// Returning false tells the WebView the request was not taken, so the callback is not
			// stored while the picker is already open.
			if (selectPicLayout.isShown()) {
				// 如果选择图片界面以弹出，就不响应H5的点击事件了
				return false;
			}
			// The callback is stored before the picker is shown, and the image directory is
			// created before the camera can write to it.
			mUploadMessage2 = filePathCallback;
			selectPicLayout.setVisibility(View.VISIBLE);

			fixDirPath();
			return true;
		}

	};

	@Override
	protected void refreshData() {
		// Reloads the current WebView page rather than the original url.
		webView.reload();
	}

	@JavascriptInterface
	public void refresh() {
		// 刷新界面
		refreshData();
	}

	@Override
	protected void updateViewData(final int requestId, final String jsonData) {
		// 327 is the subscribe reply. A dialog is shown from its code and texts, and the result is
		// passed to the page through handler code 7.
		if (requestId == 327) {
			// 返回关注信息
			SubscribeResponse response = SubscribeResolver.parseSubscribeResponse(jsonData);
			if (response != null) {
				DialogHelper.showDialogByCode(response.getCode(), response.getTitle(), response.getContent(), response.getUrl());
				// 动态改变连接的“已关注牛人”的状态
				Message msg = new Message();
				msg.what = 7;
				msg.obj = response.getResult();
				handler.sendMessage(msg);
			}
		} else if (requestId == 257) {
			// The first broker whose ID equals the stored brokerID is opened. TextUtils.equals
			// treats two nulls as equal, and no match does nothing.
			List<BrokerData> dataList = BrokerResolver.parseBrokerList(jsonData);
			if (dataList != null && !dataList.isEmpty()) {
				for (BrokerData data : dataList) {
					if (TextUtils.equals(data.getBrokerID(), brokerID)) {
						BrokerManager.openBrokerByData(data, false, this);
						break;
					}
				}
			}
		} else if (requestId == 370) {
			// 查询订单支付情况
			final PayResultData payResult = CommonResponseParser.fromJson2(jsonData, PayResultData.class);
			// A paystatus of "1" shows the success dialog, "0" shows a dialog whose link dials
			// getTelphone, and "2" shows the failure dialog. Any other value shows nothing.
			if ("1".equals(payResult.getPaystatus())) {// 支付成功
				DialogHelper.showInfoConfirmDialog(payResult.getContent(), payResult.getTitle(), "确定", null, R.color.color_fund_f23030, 0, null, null);
			} else if ("0".equals(payResult.getPaystatus())) {// 打电话
				DialogHelper.showLinkInfoDialog(payResult.getContent(), payResult.getTitle(), "关闭", null, R.color.color_first_text, 0, null, null, payResult
						.getTelphone(), new DialogHelper.DialogClickListener() {
					@Override
					public void onDialogClick() {
						ViewUtil.dialPhone(SystemBasicWebActivity.this, payResult.getTelphone());
					}
				});
			} else if ("2".equals(payResult.getPaystatus())) {// 支付失败
				DialogHelper
						.showInfoConfirmDialog(payResult.getContent(), payResult.getTitle(), "关闭", null, R.color.color_first_text, R.color.color_fund_f23030, null,
								null);
			}
		}
	}

	// 设置刷新
	protected void updateUrl(String url, int flag) {
		// Stores the decorated address in url. Subclasses call this from setUrl.
		this.url = getUrl(url, flag);
	}

	/**
	 * A null url stays "" with no parameters. With flag 1 and token T, "a.html" becomes
	 * "a.html?usertoken=T&"+paramStr and "a.html?x=1" becomes "a.html?x=1&usertoken=T&"+paramStr.
	 * A url already containing "?usertoken=" gets T appended directly after it. Other flags only
	 * append paramStr, using "?" or "&". A logged-out user gets an empty token.
	 */
	private String getUrl(String url, int flag) {
		String usertoken;

		if (url == null) {
			url = "";
		} else if (flag == 1) {
			usertoken = "";
			if (UserManager.isLoggedIn()) {
				usertoken = UserManager.getToken();
			}
			if (url.indexOf("?usertoken=") != -1 || url.indexOf("?userToken=") != -1) {
				url += usertoken + "&" + paramStr;
			} else {
				if (url.indexOf("?") != -1) {
					url += "&usertoken=" + usertoken + "&" + paramStr;
				} else {
					url += "?usertoken=" + usertoken + "&" + paramStr;
				}
			}
		} else {
			if (url.indexOf("?") != -1) {
				url += "&" + paramStr;
			} else {
				url += "?" + paramStr;
			}
		}

		return url;
	}


	/**
	 * 关闭状态
	 *
	 * @param state
	 */
	@JavascriptInterface
	public void setCloseSate(int state) {
		// goBack checks this value: 1 makes Back close the page even when WebView history remains.
		closeState = state;
	}

	/**
	 * 分享
	 *
	 * @param title1    标题
	 * @param content1  内容
	 * @param shareUrl1 分享链接
	 * @param shareCode 渠道编号 1=微信；2=微信朋友圈；3=QQ；0=微博
	 * @param jsonData  其他传参
	 */
	@JavascriptInterface
	public void share(String title1, String content1, String shareUrl1, int shareCode, String jsonData) {
		// shareCode 0 maps to SINA, 1 to WEIXIN, 2 to WEIXIN_CIRCLE and 3 to QQ. Any other code
		// leaves channel null and nothing is shared. This overload forwards jsonData through
		// shareWebLink.
		String userid = "";
		if (UserManager.isLoggedIn()) {
			userid = UserManager.getUserId();
		}
		SHARE_MEDIA channel = null;
		switch (shareCode) {
			case 0:
				channel = SHARE_MEDIA.SINA;
				break;
			case 1:
				channel = SHARE_MEDIA.WEIXIN;
				break;
			case 2:
				channel = SHARE_MEDIA.WEIXIN_CIRCLE;
				break;
			case 3:
				channel = SHARE_MEDIA.QQ;
				break;
		}
		if (channel != null) {
			ShareHelper.create(SystemBasicWebActivity.this).shareWebLink(channel, content1, title1, shareUrl1, userid, shareType, jsonData);
		}

	}

	@JavascriptInterface
	public void share(String title1, String content1, String shareUrl1, int shareCode) {
		String userid = "";
		if (UserManager.isLoggedIn()) {
			userid = UserManager.getUserId();
		}
		SHARE_MEDIA channel = null;
		switch (shareCode) {
			case 0:
				channel = SHARE_MEDIA.SINA;
				break;
			case 1:
				channel = SHARE_MEDIA.WEIXIN;
				break;
			case 2:
				channel = SHARE_MEDIA.WEIXIN_CIRCLE;
				break;
			case 3:
				channel = SHARE_MEDIA.QQ;
				break;
		}
		if (channel != null) {

			ShareHelper.create(SystemBasicWebActivity.this).shareDefault(channel, content1, title1, shareUrl1, userid, shareType);
		}
	}

	/**
	 * 当前页面关闭菜单
	 *
	 * @param state 0不显示，1显示
	 */
	private boolean showCloseBoo = true;

	@JavascriptInterface
	public void initClose(int state) {
		// Values other than 0 and 1 keep the previous flag, but the current state is still
		// re-posted.
		if (state == 0) {// 不需要显示
			showCloseBoo = false;
		} else if (state == 1) {// 需要显示
			showCloseBoo = true;
		}

		setClosePage(showCloseBoo);
	}


	/**
	 * 当前页面刷新浏览器
	 *
	 * @param state 1需要； 0不需要
	 */
	protected int refreshState = 0;// 默认0不需要刷新

	@JavascriptInterface
	public void initRefresh(int state) {
		// Any int is stored as-is.
		refreshState = state;
	}

	/**
	 * 加载HTML页面时初始化内容
	 *
	 * @param title       标题
	 * @param content     内容
	 * @param shareUrl    链接
	 * @param shareState  显示状态
	 * @param shareType   类型
	 */
	@JavascriptInterface
	public void initShare(String title, String content, String shareUrl, int shareState, int shareType) {
		// shareState goes through showShareBtn as a handler code, so 0, 1 and 9 are the values
		// with share-related effects.
		shareTitle = title;
		shareContent = content;
		this.shareUrl = shareUrl;
		this.shareType = shareType;
		showShareBtn(shareState);
	}

	@JavascriptInterface
	public void initShare(String title, String content, String shareUrl, int shareState) {
		// This overload leaves the shareType field unchanged.
		Logger.logError("bac", "initshare " + shareState);
		shareTitle = title;
		shareContent = content;
		this.shareUrl = shareUrl;
		showShareBtn(shareState);
	}

	/**
	 * 加载HTML页面时初始化内容
	 */
	@JavascriptInterface
	public void initShare(String title, String content, String shareUrl) {
		// Only stores the texts and does not change the share button's visibility.
		shareTitle = title;
		shareContent = content;
		this.shareUrl = shareUrl;
	}

	private void inviteViaWx() {

		// The invite methods share with an empty user id and hide the invite panel right after
		// starting the share.
		ShareHelper.create(SystemBasicWebActivity.this).shareDefault(SHARE_MEDIA.WEIXIN, shareContent, shareTitle, shareUrl, "", shareType);
		inviteLayout.setVisibility(View.GONE);
	}

	private void inviteViaWeibo() {

		ShareHelper.create(SystemBasicWebActivity.this).shareDefault(SHARE_MEDIA.SINA, shareContent, shareTitle, shareUrl, "", shareType);
		inviteLayout.setVisibility(View.GONE);
	}

	private void inviteViaQQ() {
		ShareHelper.create(SystemBasicWebActivity.this).shareDefault(SHARE_MEDIA.QQ, shareContent, shareTitle, shareUrl, "", shareType);
		inviteLayout.setVisibility(View.GONE);
	}

	private void inviteViaMsg() {
		ShareHelper.create(SystemBasicWebActivity.this).shareDefault(SHARE_MEDIA.SMS, shareContent, shareTitle, shareUrl, "", shareType);
		inviteLayout.setVisibility(View.GONE);
	}

	/**
	 * 设置显示的标题
	 */
	@JavascriptInterface
	public void setWebTitle(String titleStr) {
		// Code 2: the handler ignores null or empty titles.
		Message msg = new Message();
		msg.what = 2;
		msg.obj = titleStr;
		handler.sendMessage(msg);
	}

	public void showShareBtn(int what) {
		Message msg = new Message();
		// The caller's int is used directly as the message code, with no obj.
		msg.what = what;
		handler.sendMessage(msg);
	}

	/**
	 * 显示Toast
	 *
	 * @param toastInfo 内容
	 */
	@JavascriptInterface
	public void showToast(String toastInfo) {
		Message msg = new Message();
		msg.obj = toastInfo;
		// Code 3: empty or null text shows no toast.
		msg.what = 3;
		handler.sendMessage(msg);
	}

	/**
	 * 关闭页面
	 */
	public void setClosePage(boolean state) {
		Message msg = new Message();
		// Code 6: the boolean is boxed into msg.obj and read back as a Boolean.
		msg.obj = state;
		msg.what = 6;
		handler.sendMessage(msg);
	}

	/**
	 * 当前页面跳过按钮
	 *
	 * @param state 0不显示，1显示
	 */
	private boolean showSkipBoo = true;

	@JavascriptInterface
	public void skipTest(int state) {
		// State 0 hides the skip button and 1 shows it. Other values re-send the last state
		// through code 8.
		if (state == 0) {// 不需要显示
			showSkipBoo = false;
		} else if (state == 1) {// 需要显示
			showSkipBoo = true;
		}

		Message msg = new Message();
		msg.obj = showSkipBoo;
		msg.what = 8;
		handler.sendMessage(msg);
	}

	/**
	 * 登录接口
	 */
	@JavascriptInterface
	public void login() {
		// The boolean result of checkLoginTo is ignored here.
		UserManager.checkLoginTo(this, 1);
	}

	/**
	 * 获取用户TOK
	 */
	@JavascriptInterface
	public String getUserToken() {
		// Returns "" when logged out, so the page can test for an empty string.
		String usertoken = "";
		if (UserManager.isLoggedIn()) {
			usertoken = UserManager.getToken();
		}

		return usertoken;
	}

	/**
	 * 跳到对话
	 */
	@JavascriptInterface
	public void goForDialogue(String userID, String sinaUserID) {
		ActivityNavigator.openTalkRecord(1, userID, sinaUserID, true);
	}

	/**
	 * 参与比赛
	 */
	@JavascriptInterface
	public void joinMatch(String userID, String sinaUserID) {
		// Closes this page after opening the match ranking screen.
		ActivityNavigator.openMatchRanking(85, userID, sinaUserID, "0", "", true);
		finish();
	}

	/**
	 * 前往大赛详情
	 *
	 * @param matchId
	 */
	@JavascriptInterface
	public void goMatchDetail(String matchId) {
		ActivityNavigator.openMatchRanking(85, matchId, "", "0", "", true);
		finish();
	}

	/**
	 * 前往所有大赛
	 */
	@JavascriptInterface
	public void goAllMatch() {
		ActivityNavigator.openMyStockMatch(99, "", 1, true);
	}

	/**
	 * 打开股吧主主界面
	 */
	@JavascriptInterface
	public void goBbsMain() {
		moveNextActivity(BbsActivity2.class, null);
	}

	/**
	 * 打开股吧板块
	 *
	 * @param replyCount
	 */
	@JavascriptInterface
	public void goBbsBlock(int replyCount, String userID) {
		ActivityRequestContext bbsContext = new ActivityRequestContext();
		bbsContext.setReplyType(replyCount);
		ActivityNavigator.openBbsForum(bbsContext, 117, 1, 1, userID, true);
	}

	/**
	 * 绑定手机号
	 */
	@JavascriptInterface
	public void bindMobile() {
		moveNextActivity(BindMobileActivity.class, true);

	}

	/**
	 * 打开牛人 人气 排行
	 */
	@JavascriptInterface
	public void goNoteRankList() {
		ActivityNavigator.openNoteRank();
	}

	/**
	 * 打开牛人日记详情
	 *
	 * @param liveId
	 */
	@JavascriptInterface
	public void goNoteDetail(String liveId) {
		ActivityNavigator.openNoteDetail(liveId);
	}

	/**
	 * 去课程详情
	 *
	 * @param courseID
	 */
	@JavascriptInterface
	public void toCourseDetail(String courseID) {
		CourseActions.openCourseDetailForResult(this, courseID, REQUEST_CODE_TO_COURSE_DETAIL);
	}

	/**
	 * 课程支付
	 *
	 * @param courseID
	 * @param payMode  支付方式
	 */
	@SuppressWarnings("rawtypes")
	@JavascriptInterface
	public void toCoursePayment(String courseID, String payMode) {
		CourseActions.fetchCourseAsync(this, courseID, payMode, new CourseActions.CourseFetchCallback() {
			@Override
			public void onResult(CourseActions.CourseResult result, Object data, String payMode, String courseName) {

			}
		});
	}

	/**
	 * 基金详情-榜单
	 *
	 * @param Id
	 */
	@JavascriptInterface
	public void toFundRevenueRanking(int Id) {
		FundNavigator.openRankList(Id);

	}

	/**
	 * 基金详情-决策专题
	 *
	 * @param id
	 */
	@JavascriptInterface
	public void toFundTopicDetails(String id) {
		FundNavigator.openTopicList(id);
	}

	/**
	 * 基金详情-前往基金主页
	 *
	 * @param id
	 */
	@JavascriptInterface
	public void goFundHome(String id) {
		FundNavigator.openFundHome(" 基金实盘交易 ", id);
	}

	/**
	 * 基金详情-前往基金具体详情
	 *
	 * @param id
	 */
	@JavascriptInterface
	public void goFundDetails(String id, String name, String geniusId, String sinUserID) {
		// The market id is derived from the fund id itself, and the target screen is opened in
		// "virtual" mode.
		int marketId = StockMarketUtil.toMarketId(id);
		ActivityNavigator.moveToStockOrFund(marketId, name, geniusId, sinUserID, id, "virtual");

	}

	/**
	 * 基金详情-前往基金诞生
	 *
	 * @param id
	 */
	@JavascriptInterface
	public void toFundDebutDetail(String id, String name, String geniusId, String sinUserID) {
		FundNavigator.openDebut(id, name, geniusId, sinUserID);
	}

	/**
	 * 基金详情-前往私募授权详情
	 */
	@JavascriptInterface
	public void goFundPortfolioDetails(String uniteId, String name) {
		FundNavigator.openAuthOrPortfolio(null, uniteId, name);
	}

	/**
	 * 基金详情-前往基金个人中心
	 */
	@JavascriptInterface
	public void goFundProfile() {
		FundNavigator.openAssetHome(UserManager.getUserId());
	}
	/**
	 * 前往香港美股牛人排名
	 */
	@JavascriptInterface
	public void goGeniusHKUSRank(){
		ActivityNavigator.openGeniusHKRanking();
	}

	/**
	 * 基金详情-现金宝页面
	 */
	@JavascriptInterface
	public void toFundXianJinBao() {
		FundNavigator.openCashHomeForCurrentUser();
	}

	@JavascriptInterface
	public void toFundLanding() {
		FundNavigator.openShopWindow();
	}

	/**
	 * 基金详情-基金资产
	 */
	@JavascriptInterface
	public void toFundAsset() {
		FundNavigator.openAssetHome(UserManager.getUserId());
	}

	/**
	 * 基金交易
	 */
	@JavascriptInterface
	public void toFundAccount() {
		FundNavigator.openFundHome("", UserManager.getUserId());
	}

	/**
	 * 基金详情-基金联合建仓
	 *
	 * @param fundId
	 */
	@JavascriptInterface
	public void toFundGroupPurchase(String fundId) {
		FundNavigator.openUniteOperateByGroup(fundId);
	}

	/**
	 * 基金详情-模拟基金联合建仓列表
	 *
	 * @param fundId
	 */
	@JavascriptInterface
	public void toVirtualFundGroupPurchase(String fundId) {
		FundNavigator.openUniteOperateByGroup(fundId);
	}

	/**
	 * 基金详情-前往基金联合建仓列表
	 */
	@JavascriptInterface
	public void toFundSmartGroup() {
		FundNavigator.openUniteList();
	}

	/**
	 * 前往话题
	 *
	 * @param topicID
	 */
	@JavascriptInterface
	public void goTopic(String topicID) {
		ActivityNavigator.openTopicWithId(topicID, topicID, true);
	}

	/**
	 * 前往牛人
	 *
	 * @param userId 牛人ID
	 */
	@JavascriptInterface
	public void goGenius(String userId, String name) {
		ActivityNavigator.moveToUserPage(50, userId, name, true);
	}

	/**
	 * 前往牛人排名
	 *
	 * @param type
	 * @param mid
	 */
	@JavascriptInterface
	public void goGeniusRanking(int type, String mid) {
		ActivityNavigator.openGeniusTab(0);
	}

	/**
	 * 前往邀请好友
	 *
	 * @param title 标题
	 * @param url   链接
	 */
	@JavascriptInterface
	public void goInviteFriend(final String title, final String url) {
		// A true result from checkLoginTo ends the call, the same check used by the other bridge
		// methods that need login. An empty url also ends it.
		if (UserManager.checkLoginTo(this, 1)) {
			return;
		}
		if (StringUtils.isEmpty(url)) {
			return;
		}
		// Moved to the main thread because bridge calls arrive on a WebView thread.
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				ActivityRequestContext bbsContext = new ActivityRequestContext();
				bbsContext.setRequestID(-1);
				bbsContext.setUrl(url);
				bbsContext.setTitle(title);
				bbsContext.setType(1);
				moveNextActivity(WebActivity.class, bbsContext);
			}
		});
	}

	/**
	 * 邀请好友
	 *
	 * @param inviteTitle
	 * @param inviteContent
	 * @param inviteUrl
	 */
	@JavascriptInterface
	public void startInviteFriend(String inviteTitle, String inviteContent, String inviteUrl) {
		// Stores the texts before showing the invite panel, because the panel's buttons read these
		// fields when tapped.
		shareUrl = inviteUrl;

		shareTitle = inviteTitle;
		shareContent = inviteContent;
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				inviteLayout.setVisibility(View.VISIBLE);
			}
		});
	}

	/**
	 * 打开发表专题
	 */
	@JavascriptInterface
	public void sendTopic() {
		if (UserManager.checkLoginTo(this, 1)) {
			return;
		}

		ActivityRequestContext bbsContext = new ActivityRequestContext();
		// The forum id is the literal string "null", not a null reference.
		bbsContext.setFid("null");
		moveNextActivity(StockTalkActivity.class, bbsContext);
	}

	/**
	 * 去分享 (点击分享按钮的)
	 */
	@JavascriptInterface
	public void shareUrl(final String title, final String content, final String shareUrl) {
		String userid = UserManager.isLoggedIn() ? UserManager.getUserId() : "";

		// The parameters shadow the share fields, so the page's values are shared without being
		// stored, along with the stored shareType.
		openShare(title, content, shareUrl, shareType, userid);
	}

	/**
	 * 跳到行情页
	 *
	 * @param marketId
	 */
	@JavascriptInterface
	public void toQuote(String stockId, String stockName, String stockCode, String marketId) {
		// The market id string is passed both as-is and converted through
		// StockMarketUtil.toMarketId.
		int marketId1 = StockMarketUtil.toMarketId(marketId);
		ActivityNavigator.moveToStockOrFundPlain(marketId1, stockId, stockCode, stockName, marketId);
	}

	/**
	 * 跳到行情
	 */
	@JavascriptInterface
	public void toQuote(final String stockCode, final String stockName) {
		try {
			String marketIdStr = "";
			String stockId = "";
			// A linear scan over StockInfoLoader.stockList. Each entry drops its first two
			// characters and is split on commas. For example, "xx7,600000,p,Name,1" yields id "7",
			// code "600000", name "Name" and market "1". The first entry matching both name and
			// code wins. A malformed entry throws and is caught, which ends the call.
			int listSize = StockInfoLoader.stockList.size();
			for (int i = 0; i < listSize; i++) {
				String stockInfo = StockInfoLoader.stockList.get(i).substring(2);
				String[] stockInfoArray = stockInfo.split(",");
				String stockIdStr = stockInfoArray[0];
				String stockCodeStr = stockInfoArray[1];
				String stockNameStr = stockInfoArray[3];
				String marketStr = stockInfoArray[4];
				if (stockName.equals(stockNameStr) && stockCode.equals(stockCodeStr)) {
					stockId = stockIdStr;
					marketIdStr = marketStr;
					break;
				}
			}

			// 股票数据为空，不跳转
			if (stockId == null || "".equals(stockId)) {
				return;
			}
			// 行情
			int marketId1 = StockMarketUtil.toMarketId(marketIdStr);
			ActivityNavigator.moveToStockOrFundPlain(marketId1, stockId, stockCode, stockName, marketIdStr);

		} catch (Exception e) {
			ThrowableExtension.printStackTrace(e);
		}
	}

	/**
	 * 返回GM的token
	 *
	 * @return
	 */
	@JavascriptInterface
	public String getGMToken() {
		JSONObject jsonObj = new JSONObject();
		try {
			// Returns a JSON string with three keys. flowno post-increments the shared
			// ForeignTradeHelper.currentTradeMode, so each call reports the current value and
			// raises it for the next caller.
			jsonObj.put("niuguToken", UserManager.getToken());
			jsonObj.put("tradeToken", ForeignTradeHelper.tradeToken);
			jsonObj.put("flowno", ForeignTradeHelper.currentTradeMode++);
		} catch (Exception e) {
			ThrowableExtension.printStackTrace(e);
		}

		return jsonObj.toString();
	}

	/**
	 * 跳到进行玩的详情
	 *
	 * @param matchId
	 */
	@JavascriptInterface
	public void toGMDetail(final String matchId) {
		Logger.logError("toPlay", "to" + matchId);

		// matchId only appears in the log. A logged-in user goes to the trade entry, and this page
		// closes.
		if (UserManager.checkLoginTo(this, 1)) {
			return;
		}
		ForeignTradeHelper.openTradeEntry(this, false);
		finish();
	}

	/**
	 * 跳到开户
	 */
	@JavascriptInterface
	public void toOpenAccount() {
		moveNextActivity(BrokerOpenActivity.class, null);
	}

	/**
	 * 打开券商证券选择界面
	 */
	@JavascriptInterface
	public void toStockSecuritiesList() {
		if (UserManager.checkLoginTo(this, 1)) {
			return;
		}
		BrokerManager.openBrokerSelectSell(this);
	}

	/**
	 * 直接登录券商账号
	 */
	@JavascriptInterface
	public void toStockSecuritiesLogin(String brokerID, String packageName) {
		if (UserManager.checkLoginTo(this, 1)) {
			return;
		}
		// The id is stored first, because the 257 reply handled in updateViewData matches brokers
		// against it.
		this.brokerID = brokerID;
		requestBrokerData();
	}

	/**
	 * 模拟A股进行买入
	 *
	 * @param id
	 * @param code
	 * @param name
	 * @param fid        基金ID
	 * @param buySellType 买入或卖出
	 */
	@JavascriptInterface
	public void toVirtualABuy(final String id, final String code, String name, String fid, int buySellType) {
		if (UserManager.checkLoginTo(this, 1)) {
			return;
		}
		// Only these six id values open the trade screen. Any other id does nothing.
		if (id.equals("1") || id.equals("2") || id.equals("10") || id.equals("11") || id.equals("12") || id.equals("13")) {
			ActivityRequestContext bbsContext = ActivityRequestContextFactory.createTimeTypeRequest(-1, code, name, fid, id);

			bbsContext.setUserTradeType(1);
			bbsContext.setBuySellType(buySellType);
			moveNextActivity(TradeActivity.class, bbsContext);
		}
	}

	/**
	 * 模拟A股账户列表
	 */
	@JavascriptInterface
	public void toVirtualAccount(final String id, final String userId) {
		// Uses checkLogin rather than checkLoginTo, but a true result returns early in the same
		// way.
		if (UserManager.checkLogin(this)) {
			return;
		}
		ActivityRequestContext bbsContext = new ActivityRequestContext();
		bbsContext.setUserTradeType(1);
		bbsContext.setId(id);
		bbsContext.setUserId(userId);
		moveNextActivity(TradeVirtualActivity1.class, bbsContext);
	}

	/**
	 * 模拟基金-我的配置类型列表
	 */
	@JavascriptInterface
	public void toVirtualFundAccount(final String id) {
		FundNavigator.openVirtualHomeOrPortfolio("", id, "", 1);
	}

	/**
	 * 模拟基金-买入界面
	 */
	@JavascriptInterface
	public void toFundPurchase(String fundId, String code, String name, String geniusId) {
		FundNavigator.openTabOperateByCode(fundId, code, name, geniusId, 1, 1001);
	}

	/**
	 * 我的基金组合列表
	 */
	@JavascriptInterface
	public void toVirtualFundGroupDetails(final String id, String fundCode, String name, String fundManger) {
		FundNavigator.openPortfolioByType(id, fundCode, name, fundManger);
	}

	/**
	 * 模拟香港美股账户列表
	 */
	@JavascriptInterface
	public void toVirtualForeignAccount(final String id) {
		Logger.logError("toPlay", "5");
		ActivityRequestContext context = new ActivityRequestContext(-1);
		context.setId(id);
		moveNextActivity(ForeignPortfolioActivity.class, context);
	}

	/**
	 * 香港美股账户
	 */
	@JavascriptInterface
	public void toMyVirtualForeignAccount(final String id) {
		if (UserManager.checkLoginTo(this, 1)) {
			return;
		}
		Logger.logError("toPlay", "4");
		// The account id and position mode are set in ForeignTradeHelper's static fields before
		// the position screen opens.
		ForeignTradeHelper.virtualAccountId = id;
		ForeignTradeHelper.positionMode = 1;
		moveNextActivity(TradeForeignPositionActivity.class, null);
	}

	/**
	 * 我的基金
	 */
	@JavascriptInterface
	public void toMyVirtualFundAccount(final String userId, String name, String id) {
		if (UserManager.checkLoginTo(this, 1)) {
			return;
		}
		Logger.logError("toPlay", "3");
		FundNavigator.openAuthByType(userId, name, id);
	}

	/**
	 * 到开户界面
	 */
	@JavascriptInterface
	public void toOpenFundAccount(int state) {
		// When moveFundBindStep returns false, state 1 shows an "already opened" toast, and any
		// other state opens the fund profile instead.
		if (state == 1) {
			if (!moveFundBindStep()) {// 已开过户了
				ToastTool.showToast("您已开户成功");
			}

		} else {
			if (!moveFundBindStep()) {
				goFundProfile();
			}
		}
	}

	/**
	 * 券商开户
	 *
	 * @param brokerID     券商ID
	 * @param downOrAppUrl 下载URL
	 * @param packageName  包名
	 * @param channel      渠道
	 * @param scheme       scheme
	 */
	@JavascriptInterface
	public void toOpenOneAccount(String brokerID, String downOrAppUrl, String channel, String packageName, String scheme) {
		if (UserManager.checkLoginTo(this, 1)) {
			return;
		}
		BrokerData brokerData = new BrokerData();
		brokerData.setBrokerID(brokerID);
		brokerData.setDownUrl(downOrAppUrl);
		brokerData.setChannel(channel);
		brokerData.setPackageName(packageName);
		brokerData.setScheme(scheme);
		// Kept in openBrokerData before any early return, so a later result code of 4 in
		// onActivityResult can still save it.
		openBrokerData = brokerData;
		ActivityNavigator.request112(brokerData.getBrokerID(), 0);
		// Broker "1", or a true result from verifyMobileIfNeeded, stops here before saving.
		// Otherwise the broker id is saved right away.
		if ("1".equals(brokerData.getBrokerID()) || BrokerManager.verifyMobileIfNeeded(this, null, brokerData.getBrokerID(), 2)) {
			return;
		}
		BrokerManager.saveBrokerId(brokerData, this);
	}

	/**
	 * 实盘
	 *
	 * @param brokerData
	 */
	@JavascriptInterface
	public void logRealTrade(String brokerData) {
		// The page's string goes to request112 as the broker id with flag 1, where
		// toOpenOneAccount uses 0.
		ActivityNavigator.request112(brokerData, 1);
	}

	@JavascriptInterface
	public void startOpenAccount(String url) {

	}

	/**
	 * 打电话
	 *
	 * @param phoneNo
	 */
	@JavascriptInterface
	public void telPhone(String phoneNo) {
		ViewUtil.dialPhone(this, phoneNo);
	}

	/**
	 * 复制到剪切板
	 */
	@JavascriptInterface
	public void copy(String value) {
		try {
			StringUtils.copyToClipboard(value, this);
		} catch (Exception e) {
			ThrowableExtension.printStackTrace(e);
		}
	}

	@JavascriptInterface
	public void startToKaihu() {
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				// Only acts when TradeForeignFirstBuyActivity is on the activity stack. That
				// activity is finished before the open-account fetch starts.
				if (ActivityStack.getInstance().hasActivity(TradeForeignFirstBuyActivity.class)) {
					ActivityStack.getInstance().finishActivity(TradeForeignFirstBuyActivity.class);
					ActivityNavigator.fetchOpenAccount();
				}
			}
		});
	}

	private boolean isForeignKaihu = false;

	@JavascriptInterface
	public String loadKaihuInTrade() {

		// This field is only ever set to true, so every later onPause of this activity triggers
		// fetchOpenAccount.
		isForeignKaihu = true;

		return "0";
	}

	/**
	 * 关注牛人
	 *
	 * @param genius id
	 */
	@JavascriptInterface
	public void subscribeGenius(String genius) {
		ActivityNavigator.requestSubscribe(genius);
	}

	/**
	 * 红包列表
	 */
	@JavascriptInterface
	public void toPacketList() {
		RedPacketHelper.openRedPacketPage(this, 1);
	}

	/**
	 * 红包赛
	 */
	@JavascriptInterface
	public void toPacketMatchList(String userId, String sinaUserID) {
		ActivityNavigator.openMatchRanking1(413, userId, sinaUserID, true);

	}

	/**
	 * 打开直播
	 *
	 * @param url
	 */
	@JavascriptInterface
	public void toOpenScreenLive(String id, String name, String img, String url) {
		LiveManager.moveToVideo(this, id, name, img, url);
	}

	/**
	 * 关闭页面
	 */
	@JavascriptInterface
	public void closePage() {
		Logger.logError("toPlay", "2");
		// finish runs on the main thread, since the bridge call arrives on a WebView thread.
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				finish();
			}
		});
	}

	/**
	 * 获取App版本号
	 */
	@JavascriptInterface
	public String getVersion() {

		return DeviceInfo.versionName;
	}

	@Override
	protected void goBack() {

		// Back is resolved in order: the invite panel closes first, then the picture picker, then
		// WebView history (unless closeState is 1), and finally the activity finishes.
		if (inviteLayout.isShown()) {
			inviteLayout.setVisibility(View.GONE);
		} else if (selectPicLayout.isShown()) {
			cancelShowSelectPic();
		} else if (webView.canGoBack() && closeState != 1) {
			setClosePage(showCloseBoo);
			// After a payment page, Back loads the fixed account-opening page instead of stepping
			// back, then clears the history 1000 ms later so Back from there no longer returns
			// into the payment pages.
			if (isOpenPayBank) {
				String openBlankUrl = "https://openaccount.broker.example/Embed/openaccount/index.html#!/";
				url = openBlankUrl;
				webView.loadUrl(url);
				webView.postDelayed(new Runnable() {

					@Override
					public void run() {
						webView.clearHistory();
					}
				}, 1000);
				isOpenPayBank = false;
			} else {
				webView.goBack();
			}
		} else {
			finish();
		}
	}

	/**
	 * 打开pdf
	 *
	 * @param fileName
	 * @param fileUrl
	 */
	@JavascriptInterface
	public void openPDF(final String fileName, final String fileUrl) {
		// The download runs on a new thread, into a folder named after the package under external
		// storage, and gets handler for posting back.
		new Thread(new Runnable() {
			@Override
			public void run() {
				String path = Environment.getExternalStorageDirectory().toString();
				String filePath = path + "/com.priroren.stock/";
				FileDownloader.downloadPdf(filePath, fileName, fileUrl, SystemBasicWebActivity.this, handler);
			}
		}).start();
	}

	/**
	 * 通知原生删除已上传的图片
	 */
	@JavascriptInterface
	public void uploadImageFinished() {
		// Deletes the camera shots and compressed copies collected in onActivityResult, then
		// empties the list so later uploads start fresh.
		if (localImgPathList != null && !localImgPathList.isEmpty()) {
			for (int i = 0; i < localImgPathList.size(); i++) {
				FileDownloader.deleteFile(localImgPathList.get(i));
			}
			if (localImgPathList != null && !localImgPathList.isEmpty()) {
				localImgPathList.clear();
			}
		}
	}

	/**
	 * 热门话题
	 */
	@JavascriptInterface
	public void toHotTopic() {
		startActivity(new Intent(this, HotTopicActivity.class));
	}

	/**
	 * 热门话题
	 */
	@JavascriptInterface
	public void toHotTopicDetails(String retId) {
		// A non-numeric retId throws NumberFormatException from Integer.parseInt.
		int result = Integer.parseInt(retId);
		Intent intent = new Intent(this, HotTopicDetailActivity.class);
		intent.putExtra("id", result);
		startActivity(intent);
	}

	/**
	 * 跳转热门直播
	 */
	@JavascriptInterface
	public void goLiveHotList() {
		LiveManager.moveToRmdLive(this, 0);
	}

	/**
	 * 打开原生港美股交易界面
	 */
	@JavascriptInterface
	public void toPlayHKUSStock() {
		Logger.logError("toPlay", "123");
		ForeignTradeHelper.openPlayHkUs(this);
	}

	@Override
	protected void onActivityResult(int requestCode, final int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		try {
			// A result code of 4 is handled first for any request. Course detail results come
			// next, then successful image picks. Any other non-OK result cancels the picker and
			// answers a pending chooser with null.
			if (resultCode == 4) {
				if (openBrokerData != null) {
					BrokerManager.saveBrokerId(openBrokerData, this);
				}
			} else if (requestCode == REQUEST_CODE_TO_COURSE_DETAIL) {
				String courseID = data.getStringExtra("courseID");
				String payMode = data.getStringExtra("payType");
				// courseID and payMode are placed unquoted as the arguments of
				// courseStateCallback.
				webView.loadUrl("javascript:courseStateCallback(" + courseID + "," + payMode + ")");
			} else if (resultCode == RESULT_OK) {
				Uri uri;
				switch (requestCode) {
					case REQUEST_CODE_PICK_IMAGE:
					case REQUEST_CODE_IMAGE_CAPTURE:
						// With no chooser waiting, the image is not processed.
						if (mUploadMessage == null && mUploadMessage2 == null) {
							return;
						}
						String sourcePath = StringUtils.getImagePath(this, mSourceIntent, data);
						if (!TextUtils.isEmpty(sourcePath)) {
							// 检查该图片路径 是否存在
							if (new File(sourcePath).exists()) {
								if (localImgPathList == null) {
									localImgPathList = new ArrayList<String>();
								}
								// Gallery originals are not recorded, so uploadImageFinished
								// deletes only camera shots and the compressed copies.
								if (requestCode != REQUEST_CODE_PICK_IMAGE) {
									localImgPathList.add(sourcePath);// 相机拍照所得图片的路径
								}
								String outputFile = BitmapUtils.compressImage(this, sourcePath); // 图片压缩处理之后 新的存放图片的路径
								uri = Uri.fromFile(new File(outputFile));
								// The callback type follows the same API 21 split used when the
								// chrome client was chosen in getWebHTMl5.
								if (Build.VERSION.SDK_INT >= 21) {
									Uri[] results = {uri};
									mUploadMessage2.onReceiveValue(results);
								} else {
									mUploadMessage.onReceiveValue(uri);
								}
								// 将压缩后图片的路径存起来
								localImgPathList.add(outputFile);
							} else {
								// A missing file or empty path answers the chooser with null
								// instead of leaving it pending.
								cancelShowSelectPic();
							}
						} else {
							cancelShowSelectPic();
						}
						break;
				}
			} else {
				cancelShowSelectPic();
			}
		} catch (Exception e) {
			ThrowableExtension.printStackTrace(e);
		}
	}

	private void cancelShowSelectPic() {
		// Answering with null tells the WebView the selection was cancelled. Each callback is
		// cleared after use, so it is answered only once.
		selectPicLayout.setVisibility(View.GONE);
		if (mUploadMessage != null) {
			mUploadMessage.onReceiveValue(null);
			mUploadMessage = null;
		}
		if (mUploadMessage2 != null) {
			mUploadMessage2.onReceiveValue(null);
			mUploadMessage2 = null;
		}
	}

	private void fixDirPath() {
		// Creates the image directory, including any missing parents, when it does not exist yet.
		String path = StringUtils.getImageDirPath();

		File file = new File(path);

		if (!file.exists()) {
			file.mkdirs();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Set by loadKaihuInTrade. Leaving the page then triggers fetchOpenAccount.
		if (isForeignKaihu) {
			ActivityNavigator.fetchOpenAccount();
		}
	}

	@JavascriptInterface
	private void requestBrokerData() {
		ActivityRequestContext context = new ActivityRequestContext();
		// 257 is the request id that updateViewData handles by opening the broker that matches
		// brokerID.
		context.setRequestID(257);
		context.setType(1);
		addRequestToRequestCache(context);
	}

	/**
	 * 打开原生直播
	 *
	 * @param roomNo     直播间ID
	 * @param fromType
	 */
	@JavascriptInterface
	public void toOpenNativeLive(String roomNo, String fromType) {
		LiveManager.moveToTextLive(this, roomNo);
	}

	/**
	 * 隐藏Navigation Bar
	 */
	@JavascriptInterface
	private void hideNavigationBar() {
		// Hides the navigation bar, with immersive mode keeping it hidden until the user swipes.
		getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |//hide nav bar
				View.SYSTEM_UI_FLAG_IMMERSIVE);
	}

	/**
	 * 返回H5页面url
	 */
	protected abstract void setUrl();

	/**
	 * URL1 and URL2 are payment-page prefixes: links starting with them stay inside the WebView,
	 * and pages containing them set isOpenPayBank.
	 */
	String URL1 = "https://www.pa-sys.com/v2/payment";

	String URL2 = "https://www2.pa-sys.com/v2/payment";

	PayResultReceiver mBroadcastReceiver;

	/**
	 * Receives the "course_wxpay_result" broadcast registered in onCreate. A missing result extra
	 * reads as -10000, and only a result of 0 acts.
	 */
	class PayResultReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			int payResult = intent.getIntExtra("result", -10000);
			if (payResult == 0) {
				PayResultCallBackData data = new PayResultCallBackData();
				data.setType(payResult);
				// The page gets the result as a Gson-built JSON object, and the order is then
				// queried using CourseActions' pending pay type and bill number.
				String json = new Gson().toJson(data);
				webView.loadUrl("javascript:coursePaymentCallBack(" + json + ")");
				// 微信查询订单
				CourseActions.requestBillNoQuery(SystemBasicWebActivity.this, CourseActions.pendingPayType, CourseActions.pendingBillNo);
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The receiver from onCreate is unregistered before the WebView is destroyed.
		if (mBroadcastReceiver != null) {
			unregisterReceiver(mBroadcastReceiver);
		}
		if (webView != null) {
			webView.destroy();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Resets FileDownloader's shared static downloading flag whenever this page stops.
		FileDownloader.downloading = false;
	}
}
