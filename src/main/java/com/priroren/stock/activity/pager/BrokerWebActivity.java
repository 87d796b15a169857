/*
 * Hosts a broker web page in a WebView and exposes this activity to the page's JavaScript under
 * the name "android". onCreate reads the title and the buy flag from the init request, sets up the
 * title bar and the trade-type controls, and loads the request URL. Links to another host open in
 * an external browser, while same-host pages stay in the view. Bridge methods that touch views
 * post messages to the shared handler, which applies them on the thread that created it. goBack
 * walks the page history before closing the screen.
 */
package com.priroren.stock.activity.pager;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.HttpAuthHandler;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.priroren.stock.R;
import com.priroren.stock.activity.basic.SystemBasicSubActivity;
import com.priroren.stock.activity.basic.WebProgressChromeClient;
import com.priroren.stock.data.helper.ActivityNavigator;
import com.priroren.stock.data.helper.BrokerManager;
import com.priroren.stock.data.helper.StockMarketUtil;
import com.priroren.stock.network.HttpSender;
import com.priroren.stock.tool.StockInfoLoader;
import com.priroren.stock.tool.ToastTool;
import com.priroren.stock.tool.ViewUtil;

@SuppressWarnings("deprecation")
public class BrokerWebActivity extends SystemBasicSubActivity {
	private String titleName = "";

	/* 基本控件 */
	private RelativeLayout titleBackBtn, sTitleRightBtn; // 返回按钮
	private TextView titleNameView; // title name
	private ProgressBar progressBar;
	private WebView webView;
	/**
	 * True when entered from a buy. It shows the trade-type switch instead of the broker-select
	 * controls and is passed on to openBrokerSelect.
	 */
	private boolean isBuyBoo; // 是否买入进来
	private RelativeLayout selectTradeTypeLayout; // 「选择交易券商」
	private RelativeLayout switchTypeLayout; // 交易类型选择layout
	private Button realBtn, virtualBtn; // 「实盘交易」，「模拟交易」
	private ImageView titleBackImg;
	private RelativeLayout closePageBtn;

	View.OnClickListener btnListener = new View.OnClickListener() {
		@Override
		@Instrumented
		public void onClick(View v) {
			VdsAgent.onClick(this, v);
			switch (v.getId()) {
				// Opens broker selection with type 1 and closes this page.
				case R.id.sTitleRightBtn: // 选择交易券商按钮
					BrokerManager.openBrokerSelect(1,
							isBuyBoo,
							BrokerWebActivity.this);
					finish();
					break;
				// Falls through to the close case, so both buttons just finish.
				case R.id.titleBackBtn: // 返回按钮

				case R.id.titleClosePageBtn: // 关闭web页面按钮
					finish();
					break;
				// Saves trade type 1, marks the init request with index 1 and user trade type 1,
				// then opens TradeActivity and closes this page.
				case R.id.foreign_virtual_trade: // A股模拟按钮
					BrokerManager.saveTradeType(BrokerWebActivity.this, 1);

					initRequest.setIndex(1);
					initRequest.setUserTradeType(1);
					moveNextActivity(TradeActivity.class, initRequest);
					finish();
					break;
			}
		}
	};// 点击事件

	@Override
	protected void setLayout() {
		setContentView(R.layout.brokerwebview);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (null != initRequest) {
			titleName = initRequest.getTitle();
			isBuyBoo = initRequest.isBoo();
		}
		titleBackBtn = findViewById(R.id.titleBackBtn);
		titleBackImg = findViewById(R.id.titleBackImg);
		titleNameView = findViewById(R.id.mainTitleView);
		sTitleRightBtn = findViewById(R.id.sTitleRightBtn);

		titleNameView.setText(titleName);
		sTitleRightBtn.setVisibility(View.VISIBLE);
		sTitleRightBtn.setOnClickListener(btnListener);
		titleBackBtn.setOnClickListener(btnListener);
		titleBackImg.setImageResource(R.drawable.titlebar_black_lefterbackicon);

		closePageBtn = findViewById(R.id.titleClosePageBtn);
		closePageBtn.setOnClickListener(btnListener);

		selectTradeTypeLayout = findViewById(R.id.selectTradeTypeLayout);
		switchTypeLayout = findViewById(R.id.foreignSwitchTypeLayout);
		realBtn = findViewById(R.id.foreign_real_trade);
		virtualBtn = findViewById(R.id.foreign_virtual_trade);
		realBtn.setText("A股实盘");
		virtualBtn.setText("A股模拟");
		virtualBtn.setOnClickListener(btnListener);

		if (isBuyBoo) {
			sTitleRightBtn.setVisibility(View.GONE);
			selectTradeTypeLayout.setVisibility(View.GONE);
			switchTypeLayout.setVisibility(View.VISIBLE);
		} else {
			selectTradeTypeLayout.setVisibility(View.VISIBLE);
			switchTypeLayout.setVisibility(View.GONE);
		}
		webView = findViewById(R.id.webView);
		webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);

		webSettings.setSupportZoom(false);// 禁用缩放
					
		// Every load goes to the network and never uses the WebView cache.
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		// Only methods annotated with @JavascriptInterface are callable from the page, for example
		// android.setWebTitle("x").
		webView.addJavascriptInterface(this, "android");
		// 添加进度条监听
		progressBar = findViewById(R.id.webProgressBar);

		getWebHTMl5(initRequest.getUrl());

	}

	/**
	 * 
	 * @param url
	 *            指定要显示的页面
	 */
	public void getWebHTMl5(String url) {
		// The URL goes through HttpSender.resolve, and the same resolved form of the init URL is
		// used below as the host to compare links against.
		VdsAgent.loadUrl(webView, HttpSender.resolve(url));
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// An http or https link to another host goes to an external viewer, and a failed
				// start is swallowed. Any other link is loaded in place unless it contains "tel:"
				// or "mailto:". Returning true means the WebView never loads anything by itself,
				// so tel and mailto links do nothing.
				if ((url.startsWith("http:") || url.startsWith("https:")) && !HttpSender.sameHost(url, HttpSender.resolve(initRequest.getUrl()))) {
					// 其他网站交给浏览器
					try {
						startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
					} catch (Exception e) {
					}
				} else if (url.indexOf("tel:") < 0 && url.indexOf("mailto:") < 0) {
					VdsAgent.loadUrl(view, url);
				}
				return true;
			}

			@Override
			public void onPageFinished(WebView view, String url) {// 加载网页结束时的回调
				super.onPageFinished(view, url);
			}

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
			}

			@Override
			public void onReceivedHttpAuthRequest(WebView view,
					HttpAuthHandler handler, String host, String realm) {
				super.onReceivedHttpAuthRequest(view, handler, host, realm);

			}

		});// 加载完成回调

		// From Lollipop on, the chrome client gets the showFIle callback; older versions get the
		// openFile host. Both get the progress bar and the handler.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			VdsAgent.setWebChromeClient(webView, new WebProgressChromeClient(showFIle, progressBar, handler));

		} else {
			VdsAgent.setWebChromeClient(webView, new WebProgressChromeClient(openFile, progressBar, handler));

		}
	}

	@JavascriptInterface
	public void logRealTrade(String userid) {
		// Forwards the page's user id with the value 1.
		BrokerManager.sendBrokerRequest(userid, 1);
	}

	@JavascriptInterface
	public void telPhone(String telPhone) {
		ViewUtil.dialPhone(this, telPhone);
	}

	@JavascriptInterface
	public void closePage() {
		// Bridge calls do not arrive on the UI thread, so finish is posted there.
		this.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				finish();
			}
		});
	}

	@Override
	protected void goBack() {
		// While the page has history, this shows the close button and steps back; at the first
		// page it closes the activity.
		if (webView.canGoBack()) {
			setClosePage(true);
			webView.goBack();
		} else
			finish();
	}

	@Override
	protected void refreshData() {

	}

	@JavascriptInterface
	public void setWebTitle(String title) {
		// Message 2 carries the title to the handler, which sets it on the main thread.
		Message message = new Message();
		message.what = 2;
		message.obj = title;
		handler.sendMessage(message);
	}

	@JavascriptInterface
	public void showToast(String msg) {
		Message message = new Message();
		message.obj = msg;
		// Message 3 carries the toast text.
		message.what = 3;
		handler.sendMessage(message);
	}

	@JavascriptInterface
	public void setClosePage(boolean value) {
		// Message 6 carries a boxed Boolean that decides whether the close button is shown.
		Message message = new Message();
		message.obj = value;
		message.what = 6;
		handler.sendMessage(message);
	}

	@JavascriptInterface
	public void toQuote(String code, String type) {
		try {
			// Scans StockInfoLoader.stockList in order. Each entry drops its first two characters
			// and is split on commas, with fields 0, 1, 3 and 4 taken as name, code, type and key.
			// For "ABFoo,123,x,9,K" that gives name "Foo", code "123", type "9" and key "K". A
			// match needs both type and code.
			int len = StockInfoLoader.stockList.size();
			String stockName = "";
			String stockCode = "";
			String stockKey = "";
			String stockType = "";
			int i = 0;
			for (; i < len; i++) {
				String info = StockInfoLoader.stockList.get(i).substring(2);
				String[] infos = info.split(",");
				stockName = infos[0];
				stockCode = infos[1];
				stockType = infos[3];
				stockKey = infos[4];
				if (type.equals(stockType) && code.equals(stockCode)) {
					break;
				}
			}
			// The loop ran out without a match, so the last entry's values are cleared.
			if (i >= len) {
				stockName = "";
				stockKey = "";
			}

			// Covers both no match and an empty stock list.
			if (stockName == null || "".equals(stockName)) {
				return;// 没有匹配的行情
			}
			ActivityNavigator.moveToStockOrFundPlain(StockMarketUtil.toMarketId(stockKey), stockName,
					code, type, stockKey);
		} catch (Exception e) {
			ThrowableExtension.printStackTrace(e);
		}
	}

	/**
	 * Message 2 sets the title and 3 shows a toast, both ignoring null or empty text. Message 5
	 * hides the progress bar; this class never sends it, but it passes the handler to
	 * WebProgressChromeClient. Message 6 toggles the close button.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 2:
					String titleName = (String) msg.obj;
					if (titleName != null && !"".equals(titleName)) {
						titleNameView.setText(titleName + "");
					}
					break;
				case 3:
					String message = (String) msg.obj;
					if (message != null && !"".equals(message)) {
						ToastTool.showToast(message);
					}
					break;
				case 5:
					progressBar.setVisibility(View.GONE);
					break;
				case 6:
					boolean value = (Boolean) msg.obj;
					if (value) {
						closePageBtn.setVisibility(View.VISIBLE);
					} else {
						closePageBtn.setVisibility(View.GONE);
					}
					break;
			}
		}

	};

	/**
	 * Always returns false and does not use filePathCallback.
	 */
	WebProgressChromeClient.FileChooserCallback showFIle = new WebProgressChromeClient.FileChooserCallback() {
		@Override
		public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
				WebChromeClient.FileChooserParams fileChooserParams) {

			return false;
		}
	};

	/**
	 * Given to the chrome client before Lollipop; it adds no methods of its own.
	 */
	WebProgressChromeClient.FileChooserHost openFile = new WebProgressChromeClient.FileChooserHost() {

	};
}
