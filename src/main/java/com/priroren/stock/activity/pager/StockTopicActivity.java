/*
 * Shows a stock's discussion board: a paged list of topics, an embedded web page as the list
 * header, short reply previews, image grids and a bottom bar for quick replies. Pages are
 * requested with code 121 at 20 topics per page. updateViewData parses each response and either
 * replaces or extends topicList, depending on pageIndex. It also loads the header page when the
 * parser supplies an embed URL. Tapping a reply button or a reply line binds the fast-reply view
 * to a target and stores replyMainId and replyTopId; the send button posts them on a worker
 * thread, and onSendFinished inserts a local copy and schedules a refresh through refreshHandler.
 */
package com.priroren.stock.activity.pager;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.HttpAuthHandler;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.priroren.stock.R;
import com.priroren.stock.activity.basic.ActivityRequestContext;
import com.priroren.stock.activity.basic.ActivityRequestContextFactory;
import com.priroren.stock.activity.basic.SystemBasicTopicActivity;
import com.priroren.stock.data.helper.ActivityNavigator;
import com.priroren.stock.data.helper.DeviceInfo;
import com.priroren.stock.data.helper.DynamicViewHelper;
import com.priroren.stock.data.helper.UserManager;
import com.priroren.stock.data.entity.ImageSizeData;
import com.priroren.stock.data.entity.TopicContentData;
import com.priroren.stock.data.entity.TopicData;
import com.priroren.stock.data.entity.TopicReplyData;
import com.priroren.stock.data.entity.TopicStockData;
import com.priroren.stock.data.resolver.impl.StockDataContext;
import com.priroren.stock.data.resolver.impl.TopicJsonParser;
import com.priroren.stock.tool.StringUtils;
import com.priroren.stock.tool.ToastTool;
import com.priroren.stock.tool.MultipartUploader;
import com.priroren.stock.tool.ViewUtil;
import com.priroren.stock.ui.component.MultiGridView;
import com.priroren.stock.ui.component.RoundImageView;
import com.priroren.stock.ui.component.StockFastReplyView;

import java.util.ArrayList;
import java.util.List;

/**
 * Uses fields inherited from SystemBasicTopicActivity, such as initRequest, listView, topicList,
 * pageIndex, innerCode, clickListener and handler. Views wired to clickListener here are matched
 * by id in the branches of onContentClick.
 */
public class StockTopicActivity extends SystemBasicTopicActivity {

	// 底部按钮栏
	private LinearLayout btnLayout;
	// 发表主题
	private RelativeLayout stockTopicBtn;
	// 快速回复
	private StockFastReplyView fastReplyView;

	// webView
	private WebView webView;

	/**
	 * Taken from the first topic of each non-empty page. ImageGridAdapter appends its small or
	 * thumbnail suffix to every image URL, so it must be set before any grid binds.
	 */
	private ImageSizeData imageSizeData;

	// 无数据的访问
	private LinearLayout noDataLayout;
	// 访问结果
	private TextView noDataText;

	// 评论信息
	/** Replies shown under one topic; more than this adds the "查看全部" link. */
	private final int replyLimit = 3;

	/**
	 * The reply being answered when replyMode is 1, read from the tapped reply line's tag_second.
	 * addLocalReply reads its user id and name only in that mode.
	 */
	private TopicReplyData replyTarget;
	/**
	 * Index into topicList of the topic being answered, -1 until a target is tapped. addLocalReply
	 * writes the new reply into the topic at this index.
	 */
	private int replyPosition = -1;
	// 回复模式
	private int replyMode = 0;
	/**
	 * Captured from the edit box when send is tapped. It is kept here because onSendFinished
	 * clears the box before addLocalReply builds the local copy from this text.
	 */
	private String replyContent;
	// top信息
	private String replyMainId;
	/**
	 * Posted together with replyMainId. In mode 0 it holds the topic's top id; in mode 1 it holds
	 * the id of the reply being answered.
	 */
	private String replyTopId;
	// 跳转到指定的评论
	private String pendingTopId;

	//base api
	private String apiUrl = "https://bbsapi.stockforum.example/api/bbspost_app.ashx";

	// 头部网页的协议和域名
	private String embedScheme;
	/**
	 * Scheme and host of the header page as first loaded. isEmbedPage compares later pages against
	 * both before the JS bridge hands out the user token.
	 */
	private String embedHost;
	// 当前加载的网页地址
	private volatile String currentPageUrl;

	/**
	 * Copied from the launch request in onCreate. stockType goes with every page request and post,
	 * and the name and code feed the title and the request that opens StockTalkActivity.
	 */
	private String stockName;
	private String stockCode;
	private int stockType;

	@Override
	protected void setLayout() {
		setContentView(R.layout.stocktopic);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// pendingTopId, when present, is the top id of a topic to scroll to once a loaded page
		// contains it.
		innerCode = initRequest.getInnerCode();
		stockName = initRequest.getStockName();
		stockCode = initRequest.getStockCode();
		stockType = initRequest.getType();
		pendingTopId = initRequest.getId();

		titleNameView.setText(stockName);
		// With a code, the title becomes "name(code)". If the two lengths together exceed 15, for
		// example a 12-character name with a 6-character code (18), the text size drops to 14.
		if (!StringUtils.isEmpty(stockCode)) {
			titleNameView.setText(stockName + "(" + stockCode + ")");
			if (stockName.length() + stockCode.length() > 15) {
				titleNameView.setTextSize(14);
			}
		}

		// The WebView becomes a list header and is added before setAdapter, which older platform
		// versions require. Because it counts in getHeaderViewsCount, list selections add the
		// header count to topic indexes.
		webView = new WebView(this);
		AbsListView.LayoutParams HeaderLayoutParams = new AbsListView.LayoutParams(
				AbsListView.LayoutParams.MATCH_PARENT,
				AbsListView.LayoutParams.WRAP_CONTENT);
		webView.setLayoutParams(HeaderLayoutParams);
		topicAdapter = new TopicListAdapter(this);

		listView.addHeaderView(webView);

		listView.setAdapter(topicAdapter);

		btnLayout = findViewById(R.id.btnLayout);
		stockTopicBtn = findViewById(R.id.stockTopicBtn);

		// 快评控件
		fastReplyView = findViewById(R.id.fastReplyLayout);

		noDataLayout = findViewById(R.id.noDataView);
		noDataText = findViewById(R.id.dataText);

		// The send button, the reply layout and the new-topic button all use clickListener; their
		// handling is in the sendBtn, replyLayout and stockTopicBtn branches of onContentClick.
		fastReplyView.sendButton.setOnClickListener(clickListener);
		fastReplyView.replyLayout.setOnClickListener(clickListener);
		stockTopicBtn.setOnClickListener(clickListener);

		// 初始化弹窗
		functionLayout = (RelativeLayout) findViewById(R.id.functionLayout);
		reportView = (TextView) findViewById(R.id.reportBtn);
		copyView = (TextView) findViewById(R.id.copyBtn);
		cancelView = (TextView) findViewById(R.id.cancelBtn);
		// functionLayout is itself clickable, so a tap on the dimmed area outside the menu buttons
		// closes the menu.
		functionLayout.setOnClickListener(functionClickListener);
		reportView.setOnClickListener(functionClickListener);
		copyView.setOnClickListener(functionClickListener);
		cancelView.setOnClickListener(functionClickListener);
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Refreshes only while on the first page. Returning to the screen after loading more pages
		// keeps the longer list instead of cutting it back to page one.
		if (pageIndex == 1) {
			refreshData();
		}
	}

	// 错误处理
	@Override
	protected boolean hasNetworkUnavailableLayout() {
		return true;
	}

	// 下拉刷新
	@Override
	protected void onRefresh() {
		refreshData();
	}

	// 加载更多
	@Override
	protected void onLoadMore() {
		// pageIndex is raised before the request, and updateViewData reads pageIndex > 1 to append
		// the response instead of replacing the list.
		pageIndex++;
		ActivityNavigator.requestStockPageTyped(121, innerCode,
				pageIndex, 20, stockType);
	}

	@Override
	protected void refreshData() {
		// Resetting to page 1 makes updateViewData replace topicList with the response and
		// re-check whether a full page of 20 arrived.
		pageIndex = 1;
		ActivityNavigator.requestStockPageTyped(121, innerCode,
				pageIndex, 20, stockType);
	}

	@Override
	protected void onItemClick2(int position) {

	}

	@Override
	protected void onContentClick(View view) {
		int viewId = view.getId();

		// 设置回复的对象
		if (viewId == R.id.topicReplyBtn) {
			// The branch runs only when checkLoginTo returns false; the same test guards new-topic
			// taps and reply-line taps below.
			if (!UserManager.checkLoginTo(this, 1)) {
				// The tag is the adapter position set in getView, so data is the topic on that
				// row.
				replyPosition = (Integer) view.getTag();
				TopicData data = topicList.get(replyPosition);

				// Mode 0 comments on the topic itself. The bound key joins innerCode and the main
				// id with "&", for example innerCode 42 and main id 7 give "42&7".
				replyMode = 0;
				btnLayout.setVisibility(LinearLayout.GONE);

				// 绑定主题id
				fastReplyView.bindTopic(innerCode + "&" + data.getMainID());
				fastReplyView.replyEditText.requestFocus();
				StringUtils.showKeyboard(this, fastReplyView.replyEditText);
				fastReplyView.replyEditText.setHint("评论 " + data.getUserName());

				// 使用TOP号回复
				replyMainId = data.getMainID();
				replyTopId = data.getTopId();
			}
		} else if (viewId == R.id.replyText) {
			// The "查看全部" link built in fillReplies carries its TopicData as tag; this opens the
			// full topic at that top id.
			TopicData topicData = (TopicData) view.getTag();
			ActivityNavigator.openTopicWithId(topicData.getMainID(),
					topicData.getTopId(), true);
		} else if (viewId == R.id.sendBtn) {
			// The upload does network I/O, so it runs on a new thread and reports back through the
			// inherited handler. Tapping send while logged out reads the text but posts nothing.
			replyContent = fastReplyView.replyEditText.getText().toString();
			if (UserManager.isLoggedIn()) {
				new Thread(new Runnable() {
					@Override
					public void run() {
						MultipartUploader.postShareBasic(null, apiUrl,
								UserManager.getToken(), innerCode,
								stockType, replyMainId, replyTopId, "",
								replyContent, "1", "", "", handler);
					}
				}).start();
			}
		} else if (viewId == R.id.replyLayout) {
			// Closes the reply editor: unbinds the topic, hides the keyboard and clears text and
			// hint. The 500 ms wait runs on a worker thread; only the Handler message touches
			// views, restoring the bottom bar and possibly refreshing.
			fastReplyView.unbindTopic(fastReplyView.topicId);
			StringUtils.hideKeyboard(this,
					fastReplyView.replyEditText);
			fastReplyView.replyEditText.getText().clear();
			fastReplyView.replyEditText.setHint("");

			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						Thread.sleep(500);
					} catch (InterruptedException e) {

					}
					Message msg = new Message();
					msg.what = 1;
					refreshHandler.sendMessage(msg);
				}
			}).start();
		} else if (viewId == R.id.stockTopicBtn) {
			if (!UserManager.checkLoginTo(this, 1)) {
				// Opens the new-topic screen for this stock, with -1 as the first request argument
				// and the stock type copied in, sliding in from the bottom.
				ActivityRequestContext refContext = ActivityRequestContextFactory
						.createStockRequest(-1, innerCode, stockCode,
								stockName, "");
				refContext.setType(stockType);
				moveNextActivity(StockTalkActivity.class, refContext);
				overridePendingTransition(R.anim.bottom_in, R.anim.nochange_inout);
			}
		} else if (viewId == R.id.topicMainLayout) {

		} else if (!UserManager.checkLoginTo(this, 1)) {
			// Any other id reaching here is treated as a reply line from fillReplies, which stores
			// the reply under tag_second and its topic position under tag_third; mode 1 answers
			// that reply.
			replyTarget = (TopicReplyData) view.getTag(R.id.tag_second);
			replyPosition = (Integer) view.getTag(R.id.tag_third);

			replyMode = 1;
			btnLayout.setVisibility(LinearLayout.GONE);

			// 绑定主题id
			fastReplyView.bindTopic(innerCode + "&" + replyTarget.getId());
			fastReplyView.replyEditText.requestFocus();
			StringUtils.showKeyboard(this,
					fastReplyView.replyEditText);
			fastReplyView.replyEditText.setHint("回复 " + replyTarget.getUserName());

			// Scrolls to the topic row at header count plus replyPosition, offset upward by the
			// tapped line's bottom within its parent. With one header and position 4, row 5 is
			// placed view.getBottom() pixels above the list top.
			listView.setSelectionFromTop(listView.getHeaderViewsCount() + replyPosition, -view.getBottom());

			//回复主题
			replyMainId = replyTarget.getMainId();
			replyTopId = replyTarget.getId();
		}
	}

	/**
	 * 图片显示栅格
	 */
	private void setupImageGrid(MultiGridView grid, List<TopicContentData> imgList) {
		// The pager gets the plain image URLs, while the grid's own adapter shows the same images
		// with a size suffix added.
		String[] urls = new String[imgList.size()];
		for (int i = 0; i < imgList.size(); i++) {
			urls[i] = imgList.get(i).getImgUrl();
		}

		int width0 = 0;
		// Exactly four images use 2 columns at two thirds of the free width; any other count uses
		// 3 columns. With a 1080 px screen and 117 dp = 351 px, the free width is 729: four images
		// give 729/3*2-10 = 476, others 719.
		if (imgList.size() == 4) {
			grid.setNumColumns(2);
			width0 = DeviceInfo.dpToPx(117,
					this);
			width0 = (DeviceInfo.screenWidth - width0) / 3 * 2 - 10;
			grid.setLayoutParams(new LinearLayout.LayoutParams(width0,
					LinearLayout.LayoutParams.WRAP_CONTENT));
		} else {
			grid.setNumColumns(3);
			width0 = DeviceInfo.dpToPx(117,
					this);
			width0 = DeviceInfo.screenWidth - width0 - 10;
			grid.setLayoutParams(new LinearLayout.LayoutParams(width0,
					LinearLayout.LayoutParams.WRAP_CONTENT));
		}

		// A tap opens the pager at the tapped index with every URL of this topic.
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			@Instrumented
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				VdsAgent.onItemClick(this, parent, view, position, id);
				openImagePager(position, urls);
			}
		});
	}

	// 图片展示
	private void openImagePager(int position, String[] urls) {
		Intent intent = new Intent(this,
				ImagePagerActivity.class);
		intent.putExtra("image_urls", urls);
		intent.putExtra("image_index", position);
		startActivity(intent);
	}

	// 填入回复内容
	protected void fillReplies(LinearLayout sourceLayout, TopicData curTopic,
							   List<TopicReplyData> replyList, int dataPosition) {
		// A null list leaves the layout as it was, and an empty list hides it. Otherwise one
		// TextView is built per reply, followed by an optional "view all" link.
		if (replyList != null) {
			int replyCount = replyList.size();
			// 显示评论
			sourceLayout.setVisibility(LinearLayout.VISIBLE);
			if (replyCount <= 0) {
				sourceLayout.setVisibility(LinearLayout.GONE);
			} else {
				// 评论填充
				if (sourceLayout.getRootView() != null) {
					// Rows are recycled by TopicListAdapter, so lines from the previously bound
					// topic are removed before rebuilding.
					sourceLayout.removeAllViews();
				}

				int paddingLen = DeviceInfo.dpToPx(2, this);

				// Each line carries the reply under tag_second and the topic position under
				// tag_third, which the last branch of onContentClick reads.
				for (int i = 0; i < replyCount; i++) {
					TopicReplyData reply = replyList.get(i);
					TextView text = new TextView(this);
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.MATCH_PARENT,
							LinearLayout.LayoutParams.WRAP_CONTENT);
					text.setLayoutParams(params);
					text.setPadding(0, paddingLen, 0, paddingLen);
					bindReplyText(reply, text);
					text.setTag(R.id.tag_second, reply);
					text.setTag(R.id.tag_third, dataPosition);
					text.setOnClickListener(clickListener);
					sourceLayout.addView(text);
				}

				// getReplyNum is parsed from a string, so non-numeric text throws, is logged and
				// shows no link. The link appears when the total exceeds replyLimit, for example
				// "查看全部5条评论>" for 5.
				try {
					int totalReplyCount = Integer.valueOf(curTopic
							.getReplyNum());
					if (totalReplyCount > replyLimit) {
						TextView show = new TextView(this);
						// 查看全部
						show.setTextColor(0xFF37589F);
						// This id sends the link's click to the onContentClick branch that opens
						// the full topic.
						show.setId(R.id.replyText);
						show.setLayoutParams(new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.MATCH_PARENT,
								LinearLayout.LayoutParams.WRAP_CONTENT));
						show.setPadding(0, paddingLen, 0, paddingLen);
						// 居右
						show.setGravity(Gravity.RIGHT);
						show.setText("查看全部" + totalReplyCount + "条评论>");
						show.setTag(curTopic);
						show.setOnClickListener(clickListener);
						sourceLayout.addView(show);
					}

				} catch (Exception ex) {
					ThrowableExtension.printStackTrace(ex);
				}
			}
		}
	}

	/**
	 * Builds "user : content", or "user回复source : content" when sourceId > 0, and marks the names
	 * as type-2 spans for buildText. Null or empty content leaves the TextView without text.
	 */
	private void bindReplyText(TopicReplyData reply, TextView text) {
		if (reply != null) {

			String userId = reply.getUserId();
			String userName = reply.getUserName();
			String sourceUserName = reply.getSourceUserName();
			String sourceUserId = reply.getSourceUserId();

			int sourceID = reply.getSourceId();
			String replyContent = reply.getContent();

			if (replyContent != null && !"".equals(replyContent)) {
				StringBuffer content = new StringBuffer();
				content.append(userName);
				if (sourceID > 0) {
					content.append("回复");
					content.append(sourceUserName);
				}

				content.append(" : ").append(replyContent);

				TopicContentData commentData = new TopicContentData();
				commentData.setText(content.toString());

				try {
					// 构造评论用户
					if (!StringUtils.isEmpty(userName)) {
						List<TopicStockData> userStockList = new ArrayList<TopicStockData>();
						TopicStockData stockData = new TopicStockData();
						// 评论用户
						stockData.setType(2);
						stockData.setUserId(userId);
						stockData.setUserName(userName);
						// Spans are character ranges in the built text. For "Ann" replying to
						// "Bob", the text is "Ann回复Bob : hi"; spans start at 0 and at 3+2 = 5,
						// each 3 long.
						stockData.setIndex(0);
						stockData.setLength(userName.length());
						userStockList.add(stockData);
						// 回复用户
						if (sourceID > 0 && !StringUtils.isEmpty(sourceUserName)) {
							// 多加两个字符：回复
							int sourceStart = userName.length() + 2;
							stockData = new TopicStockData();
							stockData.setType(2);
							stockData.setUserId(sourceUserId);
							stockData.setUserName(sourceUserName);
							stockData.setIndex(sourceStart);
							stockData.setLength(sourceUserName.length());

							userStockList.add(stockData);
						}
						commentData.setStockList(userStockList);
					}
				} catch (Exception ex) {
					ThrowableExtension.printStackTrace(ex);
				}

				// buildText, inherited, turns the span list into styled text. LinkMovementMethod
				// lets those spans receive taps, and the highlight color shows while one is
				// pressed.
				text.setText(buildText(commentData, 2));
				// 事件处理
				text.setMovementMethod(LinkMovementMethod.getInstance());
				// 点击高亮颜色
				text.setHighlightColor(0xFFC6CEDC);
			}
		}
	}

	@Override
	protected void onSendFinished() {
		// Runs after a post completes. It closes the editor, adds the reply locally, drops the
		// saved draft, and 200 ms later sends message 1 to restore the bar and refresh.
		StringUtils.hideKeyboard(this, fastReplyView.replyEditText);
		fastReplyView.replyEditText.getText().clear();
		fastReplyView.replyEditText.setHint("");
		fastReplyView.replyLayout.setVisibility(LinearLayout.GONE);

		// Uses the target, position and mode captured when the reply was started, so the local
		// copy lands under the same topic the post was sent to.
		addLocalReply(replyTarget, replyPosition, replyMode);
		fastReplyView.deleteDraft();

		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					Thread.sleep(200);
				} catch (InterruptedException e) {
				}
				Message msg = new Message();
				msg.what = 1;
				refreshHandler.sendMessage(msg);
			}
		}).start();
	}

	@Override
	protected void onDataChanged() {
		if (topicAdapter != null) {
			topicAdapter.notifyDataSetChanged();
		}
	}

	public void setTopics(List<TopicData> topics) {
		// Replaces the list reference outright; appendTopics below adds into that same list, so it
		// depends on a first page having been set.
		topicList = topics;
		topicAdapter.notifyDataSetChanged();

		stopRefreshing();
	}

	public void appendTopics(List<TopicData> topics) {
		topicList.addAll(topics);
		topicAdapter.notifyDataSetChanged();

		stopRefreshing();
	}

	// 加载头部网页，附带渠道和版本参数
	private void loadWebContent(String url) {
		// Adds channel, version and package-type parameters. "?" is appended regardless of any
		// query already in url.
		StringBuilder params = new StringBuilder();
		params.append("s=");
		params.append(DeviceInfo.channelCode);
		params.append("&version=");
		params.append(DeviceInfo.versionName);
		params.append("&packtype=");
		params.append(DeviceInfo.defaultMarketId);
		StringBuilder strUrl = new StringBuilder();
		strUrl.append(url);
		strUrl.append("?");
		strUrl.append(params.toString());

		// Scheme and host come from the bare url, without the added parameters, and decide which
		// later pages may read the token.
		Uri embedUri = Uri.parse(url);
		embedScheme = embedUri.getScheme();
		embedHost = embedUri.getHost();

		if (webView != null) {
			webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);

			// 设置支持java脚本
			WebSettings webSettings = webView.getSettings();
			webSettings.setJavaScriptEnabled(true);
			// 设置缩放
			webSettings.setSupportZoom(false);
			// 设置缓存
			webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
			// Exposes JsBridge to page scripts under the global name "android".
			webView.addJavascriptInterface(new JsBridge(this), "android");

			// 设置Web视图
			webView.setWebViewClient(new WebViewClient() {
				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url)
				{
					VdsAgent.loadUrl(view, url);
					return true;
				}
			});
			webView.setWebViewClient(new SslTolerantWebViewClient());
			// The header page is requested with the parameterized URL.
			VdsAgent.loadUrl(webView, strUrl.toString());
		}
	}

	class JsBridge{

		Context context;
		public JsBridge(Context c){
			context = c;
		}

		@JavascriptInterface
		public void login(){
			UserManager.checkLoginTo(StockTopicActivity.this, 1);
		}

		@JavascriptInterface
		public String getUserToken(){
			// Returns the token only when logged in and the current page shares scheme and host
			// with the header page; otherwise it returns "". currentPageUrl is volatile because
			// bridge calls arrive on a different thread from WebView callbacks.
			if(UserManager.isLoggedIn() && isEmbedPage(currentPageUrl))
				return UserManager.getToken();
			return "";
		}

		@JavascriptInterface
		public void telPhone(String tel){
			ViewUtil.dialPhone(StockTopicActivity.this,tel);
		}

		@JavascriptInterface
		public void bindMobile(){
			//绑定手机号
			moveNextActivity(BindMobileActivity.class,true);
		}

	}

	/**
	 * Returns false for a null page or before any header page was loaded. Comparison ignores case,
	 * so scheme https with host H matches HTTPS with h, but not http.
	 */
	private boolean isEmbedPage(String pageUrl) {
		if (pageUrl == null || embedHost == null || embedScheme == null) {
			return false;
		}
		Uri uri = Uri.parse(pageUrl);
		return embedScheme.equalsIgnoreCase(uri.getScheme())
				&& embedHost.equalsIgnoreCase(uri.getHost());
	}

	/**
	 * Records every page start in currentPageUrl and cancels any load whose certificate check
	 * fails; load errors are ignored.
	 */
	class SslTolerantWebViewClient extends WebViewClient{

		@Override
		public void onLoadResource(WebView view, String url){

			super.onLoadResource(view, url);
		}
		@Override
		public void onPageFinished(WebView view, String url)
		{
			super.onPageFinished(view, url);
		}
		@Override
		public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler,String host, String realm) {
			super.onReceivedHttpAuthRequest(view, handler, host, realm);
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl){
		}
		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error){
			{
				handler.cancel(); // 证书校验失败时不加载网页
			}
		}
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			// Updated on each navigation inside the WebView, so getUserToken checks the page
			// actually showing, not the first one.
			currentPageUrl = url;
			super.onPageStarted(view, url, favicon);
		}
	}

	// 更新数据
	@Override
	protected void updateViewData(int requestCode, String result) {

		super.updateViewData(requestCode, result);

		// Only responses to the topic-page request code 121 are handled here; other codes stop at
		// the base class.
		if (requestCode == 121) {

			List<TopicData> topics = TopicJsonParser.parseTopicPageJson(result);

			// A non-empty page hides the empty view, sets the list background and re-enables
			// load-more.
			if (topics != null && topics.size() > 0) {
				imageSizeData = topics.get(0).getSizeData();

				noDataLayout.setVisibility(LinearLayout.GONE);
				listView.setBackgroundColor(0xFFF9F9F9);
				enableLoadMore();

				// embedUrl is a static field on the parser. Clearing it after use makes the header
				// load once, not on every later page or refresh.
				if (!StringUtils.isEmpty(TopicJsonParser.embedUrl)) {
					// 加载头部网页
					loadWebContent(TopicJsonParser.embedUrl);
					TopicJsonParser.embedUrl = null;
				}

				// Later pages append; page 1 replaces, and fewer than 20 topics there means no
				// more pages. A later page stops load-more only when it arrives empty, through the
				// else branch.
				if (pageIndex > 1) {
					appendTopics(topics);
				} else {
					setTopics(topics);
					if (topics.size() < 20) {
						stopLoadMore();
					}
				}

				// 定位到指定的评论内容TopId
				if (!StringUtils.isEmpty(pendingTopId)) {
					// Looks for pendingTopId in every loaded topic. The selection is posted so it
					// runs after the list lays out the new rows. It is cleared on the first match;
					// if no match is found, it stays pending for later pages.
					for (int i = 0; i < topicList.size(); i++) {
						if (pendingTopId.equals(topicList.get(i).getTopId())) {
							final int position = i;
							listView.post(new Runnable() {
								@Override
								public void run() {
									listView.requestFocusFromTouch();
									listView.setSelection(listView.getHeaderViewsCount() + position);
								}
							});
							pendingTopId = null;
							break;
						}
					}
				}
			} else {
				// An empty response shows the no-data text only when nothing is loaded yet, and
				// always stops load-more.
				if (topicList == null || topicList.size() == 0) {
					noDataLayout.setVisibility(LinearLayout.VISIBLE);
					noDataText.setText("还没有人评论，快来说两句吧！");
				}
				stopLoadMore();
			}
		}
	}

	// 返回
	@Override
	protected void goBack() {
		// Back first closes the emoji panel, then an open reply editor (same steps as tapping the
		// reply layout), and only then finishes the activity.
		if (fastReplyView.faceVisible) {
			fastReplyView.hideFacePanel();
		} else if (fastReplyView.replyLayout.isShown()) {
			fastReplyView.unbindTopic(fastReplyView.topicId);
			StringUtils.hideKeyboard(this,
					fastReplyView.replyEditText);
			fastReplyView.replyEditText.getText().clear();
			fastReplyView.replyEditText.setHint("");

			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						Thread.sleep(500);
					} catch (InterruptedException e) {
					}
					Message msg = new Message();
					msg.what = 1;
					refreshHandler.sendMessage(msg);
				}
			}).start();
		} else {
			finish();
		}
	}

	/**
	 * Builds a reply from the current user, replyMainId and replyContent. Mode 1 adds the answered
	 * user from dataReply. At most replyLimit replies are kept: with 3 shown, the oldest is
	 * dropped before appending. A null reply list gets nothing; exceptions, such as position -1,
	 * are logged.
	 */
	private void addLocalReply(TopicReplyData dataReply, int position,
							   int replyMode) {

		try {
			TopicReplyData newReply = new TopicReplyData();
			newReply.setUserId(UserManager.getUserId());
			newReply.setUserName(UserManager.getUserName());
			newReply.setMainId(replyMainId);
			newReply.setContent(replyContent);

			if (replyMode == 0) {// 评论
				newReply.setSourceId(0);
			} else if (replyMode == 1) {
				newReply.setSourceId(1);
				newReply.setSourceUserId(dataReply.getUserId());
				newReply.setSourceUserName(dataReply.getUserName());
			}

			TopicData targetTopic = topicList.get(position);
			List<TopicReplyData> replyList = targetTopic.getReplyList();

			if (replyList != null) {
				if (replyList.size() >= replyLimit) {
					replyList.remove(0);
				}
				replyList.add(newReply);
			}

			topicList.set(position, targetTopic);
			topicAdapter.notifyDataSetChanged();
		} catch (Exception ex) {
			ThrowableExtension.printStackTrace(ex);
		}
	}

	// 弹出菜单的选择操作和点击监听
	private View.OnClickListener functionClickListener = new View.OnClickListener() {

		@Override
		@Instrumented
		public void onClick(View v) {
			VdsAgent.onClick(this, v);
			int viewId = v.getId();

			if (viewId == R.id.functionLayout) {
				functionLayout.setVisibility(RelativeLayout.GONE);
			} else if (viewId == R.id.reportBtn) {
				// 已登录才执行举报
				if (!UserManager.checkLogin(StockTopicActivity.this)) {
					// Report goes ahead only when checkLogin returns false. It sends request 90
					// with the long-pressed topic's top id, after checking selectedIndex against
					// the current list size.
					functionLayout.setVisibility(RelativeLayout.GONE);
					int length = topicList.size();
					if (length > 0 && selectedIndex <= length - 1) {
						ActivityNavigator.requestMid(90, topicList.get(selectedIndex).getTopId(), -1);
					}
				}
			} else if (viewId == R.id.copyBtn) {
				functionLayout.setVisibility(RelativeLayout.GONE);
				int length = topicList.size();
				// Copies the text saved by the last long press, using the same index bound check
				// as report.
				if (length > 0 && selectedIndex <= length - 1) {
					StringUtils.copyToClipboard(selectedText,
							StockTopicActivity.this);
					ToastTool.showToast("复制成功");
				}
			} else if (viewId == R.id.cancelBtn) {
				functionLayout.setVisibility(RelativeLayout.GONE);
			}
		}
	};

	// 适配器
	private class TopicListAdapter extends BaseAdapter {

		private LayoutInflater inflater;

		public TopicListAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return topicList.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// 将自定义适配器的布局文件设置给contentView
			TopicViewHolder holder;
			// Holder pattern: a new row inflates once and caches its views in the tag; a recycled
			// row reuses them and only rebinds data below.
			if (convertView == null) {
				holder = new TopicViewHolder();

				convertView = inflater.inflate(R.layout.stocktopicitem, null);
				// 用户头像区域
				holder.userImage = convertView.findViewById(R.id.userImg);
				holder.contentView = convertView.findViewById(R.id.topicContent);
				holder.lookAllView = convertView.findViewById(R.id.lookAll);
				holder.userNameView = convertView.findViewById(R.id.topicUserName);
				holder.timeView = convertView.findViewById(R.id.topicTime);
				holder.replyBtnLayout = convertView.findViewById(R.id.topicReplyBtn);
				// 股吧链接的区域
				holder.stockLinkView = convertView.findViewById(R.id.stockLink);
				holder.stockLinkTipView = convertView.findViewById(R.id.stockLinkTip);
				// 图片布局
				holder.imageLayout = convertView.findViewById(R.id.topicImgLayout);
				holder.imageGrid = convertView.findViewById(R.id.imgGridView);
				holder.imageHeaderLayout = (RelativeLayout) convertView.findViewById(R.id.imgheaderLayout);
				holder.mainLayout = convertView.findViewById(R.id.topicMainLayout);

				holder.userIcon1 = (ImageView) convertView.findViewById(R.id.img1);
				holder.userIcon2 = (ImageView) convertView.findViewById(R.id.img2);
				holder.userIcon3 = (ImageView) convertView.findViewById(R.id.img3);
				holder.userIcon4 = (ImageView) convertView.findViewById(R.id.img4);

				// 赞的布局
				holder.goodBtnLayout = (LinearLayout) convertView
						.findViewById(R.id.topicGoodBtn);
				holder.goodImage = (ImageView) convertView
						.findViewById(R.id.topicGoodImg);
				holder.goodNumView = (TextView) convertView
						.findViewById(R.id.topicGoodNum);
				holder.sourceLayout = (LinearLayout) convertView.findViewById(R.id.sourceLayout);

				convertView.setTag(holder);
			} else {
				holder = (TopicViewHolder) convertView.getTag();
			}

			// 获取topic信息
			TopicData topic = topicList.get(position);

			DynamicViewHelper.setUserBadgesAlt(topic.getUserIcons(), holder.userIcon1,
					holder.userIcon2, holder.userIcon3, holder.userIcon4);

			StringUtils.loadImage(topic.getUserLogoUrl(), holder.userImage, R.drawable.user_male);

			// 用户头像
			StringUtils.loadImage(topic.getUserLogoUrl(),
					holder.userImage, R.drawable.user_male);

			//image grid
			if (holder.imageGrid != null) {
				// Each bind creates a fresh ImageGridAdapter for this topic's images; its URLs
				// depend on imageSizeData.
				ImageGridAdapter imgAdapter = new ImageGridAdapter(topic.getImageList(), StockTopicActivity.this);
				holder.imageGrid.setAdapter(imgAdapter);
			}

			// 点击显示菜单事件
			StockTopicActivity.this.bindContent(topic, holder.contentView,
					holder.lookAllView, 0, new LongPressListener(position));
			// The content view is tagged with its position, and the "look all" view is tagged with
			// the content view so its click handler can reach it.
			holder.contentView.setTag(position);
			holder.lookAllView.setTag(holder.contentView);
			// 设置查看全副按键
			holder.lookAllView.setOnClickListener(clickListener);
			// 设置图像显示
			List<TopicContentData> imgList = topic.getImageList();
			// Grid sizing runs only when the topic has images.
			if (imgList.size() > 0) {
				setupImageGrid(holder.imageGrid, imgList);
			}
			holder.userNameView.setText(topic.getUserName());
			// 设置显示时间
			if (topic.getTimeType() == 1) {// 主贴
				// Time type 1 shows the add time; every other type shows the last reply time.
				holder.timeView.setText(topic.getAddTime());
			} else {
				holder.timeView.setText(topic.getLastReplyTime());
			}

			// 快评按钮
			holder.replyBtnLayout.setTag(position);
			holder.replyBtnLayout.setOnClickListener(clickListener);

			holder.goodNumView.setTag(position);
			// 赞数
			int upNumber = topic.getTopNum();
			// A count of zero or less shows the "赞" label instead of a number.
			if (upNumber <= 0) {
				holder.goodNumView.setText("赞");
			} else {
				holder.goodNumView.setText(upNumber + "");
			}
			// 赞
			holder.goodBtnLayout.setTag(holder.goodNumView);
			holder.goodBtnLayout.setOnClickListener(clickListener);
			// 默认点赞状态
			if (topic.getTopDownValue() != null) {
				// "1" shows the pressed thumb; any other value or null shows the normal one.
				if (topic.getTopDownValue().equals("1")) {
					holder.goodImage.setImageResource(R.drawable.topic_good_p);
				} else {
					holder.goodImage.setImageResource(R.drawable.topic_good_n);
				}
			} else {
				holder.goodImage.setImageResource(R.drawable.topic_good_n);
			}

			// 填充回复列表
			List<TopicReplyData> replyList = topic.getReplyList();
			fillReplies(holder.sourceLayout, topic, replyList, position);

			// 链接用户信息
			holder.userImage.setTag(topic);
			holder.imageHeaderLayout.setTag(topic);
			holder.imageHeaderLayout.setOnClickListener(clickListener);
			holder.userImage.setOnClickListener(clickListener);

			// 内容链接股票
			if (topic.getStockList() != null && topic.getStockList().size() > 0) {
				// Only the first linked stock is shown. INVISIBLE keeps the row height steady when
				// there is none.
				holder.stockLinkView.setVisibility(TextView.VISIBLE);
				holder.stockLinkTipView.setVisibility(TextView.VISIBLE);
				StockDataContext stockData = topic.getStockList().get(0);
				holder.stockLinkView.setText(stockData.getStockName());
				holder.stockLinkView.setTag(stockData);
				holder.stockLinkView.setOnClickListener(clickListener);
			} else {
				holder.stockLinkView.setVisibility(TextView.INVISIBLE);
				holder.stockLinkTipView.setVisibility(TextView.INVISIBLE);
			}

			// 点击事件
			holder.imageGrid.setOnTouchInvalidPositionListener(new MultiGridView.OnInvalidPositionListener() {
				@Override
				public boolean onInvalidPosition(int position) {
					return false;
				}
			});

			return convertView;
		}
	}

	/**
	 * Supplies grid cells for one topic's images; getItem returns the size-suffixed URL.
	 */
	public class ImageGridAdapter extends BaseAdapter {

		private List<TopicContentData> images;

		private LayoutInflater inflater;

		@Override
		public Object getItem(int position) {

			return getImageUrl(position);
		}

		public ImageGridAdapter(List<TopicContentData> imageUrls, Context context) {
			this.images = imageUrls;
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return images == null ? 0 : images.size();
		}

		/**
		 * A lone image gets the small suffix; two or more get the thumbnail suffix.
		 */
		public String getImageUrl(int position) {
			if (images.size() == 1) {
				return images.get(position).getImgUrl() + imageSizeData.getSmall();
			} else {
				return images.get(position).getImgUrl() + imageSizeData.getThumbnail();
			}

		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ImageViewHolder holder;

			if (convertView == null) {
				holder = new ImageViewHolder();

				convertView = inflater.inflate(R.layout.stockimgeitem, parent, false);
				holder.imageView = (ImageView) convertView.findViewById(R.id.stockimage);
				// Cell width is a third of the width left after 117 dp, minus 10. With a 1080 px
				// screen and 351 px, that is 729/3-10 = 233.
				int margin = DeviceInfo.dpToPx(117, StockTopicActivity.this);
				int width0 = (DeviceInfo.screenWidth - margin) / 3 - 10;
				// 用基本布局类型
				AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.WRAP_CONTENT,
						AbsListView.LayoutParams.WRAP_CONTENT);
				// 设置图片大小
				convertView.setMinimumWidth(width0);
				convertView.setMinimumHeight(width0);

				params = null;
				if (images.size() == 1) {
					int bitmapWidth = images.get(position).getBitmapWidth();
					int h = images.get(position).getBitmapHeight();
					// A single image is a third of the screen wide, and its height keeps the
					// bitmap's aspect ratio; a height of twice the width or more is cut to 1.5
					// times. With a 1080 px screen, w = 350; a 700x1400 bitmap gives h = 700,
					// which is cut to 525. A missing bitmap width shows a square.
					int w = DeviceInfo.screenWidth / 3 - 10;
					h = bitmapWidth > 0 ? h * w / bitmapWidth : w;
					if (h >= 2 * w) {
						h = 3 * w / 2;
					}
					params = new AbsListView.LayoutParams(w, h);
				} else {
					// With several images, each cell is a square of that width.
					width0 = (DeviceInfo.screenWidth - margin) / 3 - 10;
					params = new AbsListView.LayoutParams(width0, width0);
				}

				convertView.setLayoutParams(params);
				convertView.setTag(holder);
			} else {
				holder = (ImageViewHolder) convertView.getTag();
			}

			String imgUrl = getImageUrl(position);
			// 加载图片
			StringUtils.loadImage(imgUrl, holder.imageView, R.drawable.bbs_img_default_rect, true);
			return convertView;
		}

		// ImageView
		private class ImageViewHolder {
			ImageView imageView;
		}
	}

	/**
	 * Row index of the last long-pressed topic, set by LongPressListener and checked against
	 * topicList size before report or copy.
	 */
	private int selectedIndex;
	/**
	 * Static, so one value is shared by every instance of this activity.
	 */
	public static String selectedText;

	private TextView cancelView;
	private TextView copyView;
	private TextView reportView;
	private RelativeLayout functionLayout;
	/**
	 * Built per row in getView. copyText stays null until setCopyText is called. Returning true
	 * consumes the long press, so no ordinary click follows it.
	 */
	public class LongPressListener implements View.OnLongClickListener {

		private String copyText;
		private int position = 0;

		public LongPressListener(int pos) {
			position = pos;
		}

		public void setCopyText(String text) {
			copyText = text;
		}

		@Override
		public boolean onLongClick(View v) {

			selectedIndex = position;
			selectedText = copyText;
			functionLayout.setVisibility(RelativeLayout.VISIBLE);
			return true;
		}
	}

	// 列表适配器
	private TopicListAdapter topicAdapter;

	// 刷新控件
	Handler refreshHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Message 1 restores the bottom bar hidden when the editor opened. It then refreshes
			// only while at most 20 topics (one page) are loaded, so a longer list loaded by
			// paging is kept.
			switch (msg.what) {
				case 1:
					btnLayout.setVisibility(LinearLayout.VISIBLE);
					if (topicList != null && topicList.size() <= 20) {
						refreshData();
					}
					break;
				default:
					break;
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * Caches a row's child views in the row's tag so recycled rows skip repeated view lookups.
	 */
	public final class TopicViewHolder {
		RoundImageView userImage;
		TextView contentView;
		TextView stockLinkView;
		TextView stockLinkTipView;
		TextView lookAllView;
		TextView userNameView;
		TextView timeView;
		RelativeLayout replyBtnLayout;
		LinearLayout imageLayout;
		MultiGridView imageGrid;
		LinearLayout goodBtnLayout;
		ImageView goodImage;
		TextView goodNumView;
		RelativeLayout imageHeaderLayout;
		RelativeLayout mainLayout;

		ImageView userIcon1;
		ImageView userIcon2;
		ImageView userIcon3;
		ImageView userIcon4;

		LinearLayout sourceLayout;
	}

}
