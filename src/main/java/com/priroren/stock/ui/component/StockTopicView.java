/*
 * Shows a stock's discussion topics inside the quote-details screen and drives the host activity's
 * fast-reply panel. onTopicLoaded parses a page of topics and hands it to setTopicList, which
 * throws away every row and inflates one row per TopicData, tagging child views with the row index
 * or data object. Taps on rows, likes, expand/collapse links, stock links and the reply panel all
 * go through mItemClickListener, which handles known ids itself and passes the rest to
 * handleClick; most handlers either open another activity or change mTopicList and rebuild the
 * rows. A reply is posted on a background thread, and the result comes back through mHandler on
 * the thread that built this view, which clears the submitting flag and, on success, resets the
 * input and appends the reply locally. Navigation and posting read the fields set by setStockInfo,
 * so that call must come before any such click.
 */
package com.priroren.stock.ui.component;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.priroren.stock.R;
import com.priroren.stock.activity.basic.ActivityRequestContext;
import com.priroren.stock.activity.basic.ActivityRequestContextFactory;
import com.priroren.stock.activity.basic.SystemBasicActivity;
import com.priroren.stock.activity.pager.ImagePagerActivity;
import com.priroren.stock.activity.pager.QuoteDetailsActivity;
import com.priroren.stock.activity.pager.StockRankingActivity;
import com.priroren.stock.activity.pager.StockTalkActivity;
import com.priroren.stock.activity.pager.StockTopicActivity;
import com.priroren.stock.activity.pager.WebActivity;
import com.priroren.stock.data.entity.ImageSizeData;
import com.priroren.stock.data.entity.TopicContentData;
import com.priroren.stock.data.entity.TopicData;
import com.priroren.stock.data.entity.TopicReplyData;
import com.priroren.stock.data.entity.TopicStockData;
import com.priroren.stock.data.helper.ActivityNavigator;
import com.priroren.stock.data.helper.DeviceInfo;
import com.priroren.stock.data.helper.DynamicViewHelper;
import com.priroren.stock.data.helper.StockMarketUtil;
import com.priroren.stock.data.helper.UserManager;
import com.priroren.stock.data.resolver.impl.StockDataContext;
import com.priroren.stock.data.resolver.impl.TopicJsonParser;
import com.priroren.stock.face.FaceParser;
import com.priroren.stock.tool.MultipartUploader;
import com.priroren.stock.tool.StringUtils;
import com.priroren.stock.tool.ToastTool;

import java.util.ArrayList;
import java.util.List;

public class StockTopicView extends RelativeLayout {
	private LinearLayout mTopicListLayout;
	private LinearLayout mNoDataView;
	private RelativeLayout mMoreBtn;
	private TextView mDataText;
	/**
	 * Taken from the first topic of each loaded page; ImageGridAdapter appends its small or
	 * thumbnail suffix to every image URL, so this must be set before any row with images is
	 * bound.
	 */
	private ImageSizeData mSizeData;
	SystemBasicActivity mActivity;
	/**
	 * Replaced by reference in setTopicList; row views keep their position in this list in their
	 * tags, so those indices are only valid for the list the rows were built from.
	 */
	protected List<TopicData> mTopicList = new ArrayList<TopicData>();
	protected int mPageIndex = 1; //当前获取第几页，主要是用于分页查询
	private LayoutInflater mInflater;
	private String mReplyUrl = "https://bbsapi.forum.example/api/bbspost_app.ashx"; //回复帖子地址
	private TopicReplyData mReplyTarget; //回复的目标用户
	/**
	 * Stays -1 until a reply button is tapped; with -1, addReplyToList's get(-1) throws, its catch
	 * swallows the exception, and no local reply is added.
	 */
	private int mReplyIndex = -1;
	/**
	 * handleClick only ever sets 0 here; addReplyToList writes source id 0 for 0, and for 1 also
	 * copies the target user's id and name.
	 */
	private int mReplyType; //回复类型
	private String mMainId; //回复帖子的主贴id
	private String mTopId; //回复帖子的topId
	private String mReplyContent; //回复内容
	/**
	 * Cap used by addReplyToList: with 30 replies already stored, a new reply first removes index
	 * 0, so the list stays at 30.
	 */
	protected int mPageSize = 30; //回复列表最多保留的条数
	/**
	 * Row whose reply count is updated after sending; it defaults to 0, the first row.
	 */
	private int mSelectedIndex = 0; //选中项的索引
	private String mStockCode;//该评论归属的股票代码
	private String mMarketType;
	private int mTopicType;
	/**
	 * Set once the upload thread is started and cleared by mHandler on any message; while it is
	 * true the send button does nothing.
	 */
	private boolean mSubmitting = false;
	private String mInnerCode;
	private String mStockName;

	/**
	 * The context is cast to SystemBasicActivity here and to QuoteDetailsActivity in initView, so
	 * any other host throws ClassCastException; the host's fastReplyView must already exist.
	 */
	public StockTopicView(Context context) {
		super(context);
		mActivity = (SystemBasicActivity) context;
		mInflater = (LayoutInflater) mActivity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflating with attachToRoot true makes the layout's children children of this view, so
		// the findViewById calls in initView can find them.
		LayoutInflater.from(context).inflate(R.layout.fragment_stocktopic, this,
				true);
		initView();
	}

	/**
	 * Only stores values; nothing reloads here. Later clicks read them to build navigation
	 * requests and the reply post.
	 */
	public void setStockInfo(String stockCode,String stockName,
							 String marketType,String innerCode, int topicType) {
		mStockCode = stockCode;
		mStockName = stockName;
		mMarketType = marketType;
		mInnerCode = innerCode;
		mTopicType = topicType;
	}

	/**
	 * The reply panel and its send button belong to the host activity but share
	 * mItemClickListener; their ids are not handled in its switch, so their clicks reach
	 * handleClick.
	 */
	private void initView() {
		mNoDataView = (LinearLayout) findViewById(R.id.noDataView);
		mDataText = (TextView) findViewById(R.id.dataText);
		mMoreBtn = (RelativeLayout) findViewById(R.id.moreBtn);
		mMoreBtn.setOnClickListener(mItemClickListener);
		mTopicListLayout = (LinearLayout) findViewById(R.id.topicListLayout);
		//设置监听
		((QuoteDetailsActivity)mActivity).fastReplyView.replyLayout.setOnClickListener(mItemClickListener);
		((QuoteDetailsActivity)mActivity).fastReplyView.sendButton.setOnClickListener(mItemClickListener);
	}

	/**
	 * Two layouts: exactly four images use 2 columns two thirds as wide, any other count uses 3
	 * columns at full width. With screenWidth 1080 and 117dp at 351px: (1080-351)/3*2-10 =
	 * 243*2-10 = 476 for four images, and 729-10 = 719 otherwise.
	 */
	private void setupImageGrid(MultiGridView gvImages,
								final List<TopicContentData> urlList) {
		if (gvImages != null) {
			// The pager gets the raw image URLs without the size suffix the grid adapter adds, so
			// the full images open from the thumbnails.
			final String[] urls = new String[urlList.size()];
			for (int i = 0; i < urlList.size(); i++) {
				urls[i] = urlList.get(i).getImgUrl();
			}
			if (urlList.size() == 4) {
				gvImages.setNumColumns(2);
				int gridWidth = (DeviceInfo.screenWidth
						- DeviceInfo.dpToPx(117.0F, mActivity)) / 3 * 2 - 10;
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(gridWidth,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				gvImages.setLayoutParams(params);
			} else {
				gvImages.setNumColumns(3);
				int gridWidth = (DeviceInfo.screenWidth
						- DeviceInfo.dpToPx(117.0F, mActivity)) - 10;
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(gridWidth,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				gvImages.setLayoutParams(params);
			}
			//绑定点击事件
			gvImages.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				@Instrumented
				public void onItemClick(AdapterView<?> parent, View view,
										int position, long id) {
					VdsAgent.onItemClick(this, parent, view, position, id);
					openImagePager(position, urls);
				}
			});
		}
	}

	/**
	 * 有用、没用切换事件
	 */
	protected void toggleTopVote(TextView tvVote) {
		// The TextView's tag is the row index set in setTopicList. Only the local TopicData and a
		// vote request change here; the caller rebuilds the rows so the icon and count are
		// redrawn. A missing or bad tag throws, and the exception is caught and printed.
		try {
			final int index = (Integer) tvVote.getTag();
			TopicData topItem = mTopicList.get(index);
			String topDownValue = topItem.getTopDownValue();
			String topMainId = topItem.getMainID();
			String topId = topItem.getTopId();
			int topCount = topItem.getTopNum();
			// A value of "1" means voted. Any other value, including null, counts as not voted.
			if (!"1".equals(topDownValue)) {//没有点过赞
				topCount++;
				topItem.setTopDownValue("1");//设为已点赞状态
				ActivityNavigator.requestMidSort(89, topMainId,
						topId, 1);
			} else {
				topCount--;
				topItem.setTopDownValue("0");//设为未点赞状态
				ActivityNavigator.requestMidSort(89, topMainId,
						topId, 0);
			}
			// The count is floored at zero, e.g. a stored 0 with state "1" toggles to -1 and is
			// saved as 0.
			topItem.setTopNum(topCount < 0 ? 0 : topCount);
			mTopicList.set(index, topItem);
		} catch (Exception ex) {
			ThrowableExtension.printStackTrace(ex);
		}
	}

	//绑定内容
	protected void bindContent(TopicData topData, TextView tvContent,
							   TextView tvLookAll, int type) {
		// Only items of type "Complex" or "Text" are joined, each through buildContentSpan so
		// stock, user and plate links and faces stay in the text; other types, such as images, are
		// skipped. A null topic or content list leaves the views unchanged.
		if (topData != null) {
			List<TopicContentData> lstContent = topData.getContentList();
			if (lstContent != null) {
				//组装获取文本内容
				int len = lstContent.size();
				SpannableStringBuilder builder = new SpannableStringBuilder();
				StringBuffer tmp = new StringBuffer();
				for (int i = 0; i < len; i++) {
					TopicContentData contentItem = lstContent.get(i);
					if (contentItem.getType().equals("Complex")
							|| contentItem.getType().equals("Text")) {
						builder.append(buildContentSpan(contentItem, type));
						tmp.append(contentItem.getText());
					}
				}
				// Beyond 150 characters the row folds: with showAll 0 a 200-character text shows
				// its first 148 characters plus "..." and the "查看全文" link; any other showAll value
				// shows the whole text and "收起".
				if (builder.length() > 150) {//显示查看全文
					if (topData.getShowAll() == 0) {
						tvContent.setText(builder.subSequence(0, 148));
						tvContent.append("...");
						tvLookAll.setText("查看全文");
					} else {
						tvContent.setText(builder);
						tvLookAll.setText("收起");
					}
					tvLookAll.setVisibility(View.VISIBLE);
				} else {
					tvContent.setText(builder);
					tvLookAll.setVisibility(View.GONE);
				}
				// TextView does not deliver ClickableSpan clicks without a movement method, so
				// this listener finds the span under the touch and calls it directly.
				tvContent.setOnTouchListener(mTextTouchListener);
				tvContent.setHighlightColor(0xffc6cedc);
			}
		}
	}

	//打开图片浏览器
	private void openImagePager(int index, String[] urls) {
		// The extras carry every URL of the topic and the tapped position, so the pager opens at
		// the tapped image.
		Intent intent = new Intent(mActivity, ImagePagerActivity.class);
		intent.putExtra("image_urls", urls);
		intent.putExtra("image_index", index);
		mActivity.startActivity(intent);
	}

	/**
	 * Built with no Looper argument, so it runs on the thread that created this view. Every
	 * message clears mSubmitting; what 0 shows success and resets the reply input, which also
	 * appends the reply to the local list; what 1 shows the bundle's "message" text and closes
	 * dialog 0; other codes only clear the flag.
	 */
	protected Handler mHandler = new Handler() {

		public void handleMessage(Message msg) {
			mSubmitting = false;
			switch (msg.what) {
				case 0:
					ToastTool.showToast("发表成功");
					resetReplyInput();
					break;
				case 1:
					//结果
					Bundle data = msg.getData();
					ToastTool.showToast(data.getString("message"));
					mActivity.closeDialog(0);
					break;
			}
			super.handleMessage(msg);
		}

	};

	//文字点击事件处理
	View.OnTouchListener mTextTouchListener = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			TextView widget = (TextView) v;
			CharSequence text = ((TextView) v).getText();
			// newSpannable copies the spans of the TextView's text, so getSpans finds the spans
			// set by buildContentSpan.
			Spannable stext = Spannable.Factory.getInstance().newSpannable(
					text);
			TextView tw = (TextView) v;
			int action = event.getAction();
			if (action == MotionEvent.ACTION_UP
					|| action == MotionEvent.ACTION_DOWN) {

				int x = (int) event.getX();
				int y = (int) event.getY();
				x -= tw.getTotalPaddingLeft();
				y -= tw.getTotalPaddingTop();
				x += tw.getScrollX();
				y += tw.getScrollY();
				Layout layout = tw.getLayout();
				int line = layout.getLineForVertical(y);
				int off = layout.getOffsetForHorizontal(line, x);
				ClickableSpan[] link = stext.getSpans(off, off,
						ClickableSpan.class);
				if (link.length != 0) {
					if (action == MotionEvent.ACTION_UP)
						link[0].onClick(widget);
					return true;
				}
			}
			return false;
		}
	};

	//初始化回复框
	protected void resetReplyInput() {
		//重置回复框
		StringUtils.hideKeyboard(mActivity, ((QuoteDetailsActivity)mActivity).fastReplyView.replyEditText);
		((QuoteDetailsActivity)mActivity).fastReplyView.replyEditText.getText().clear();//清空输入框
		((QuoteDetailsActivity)mActivity).fastReplyView.replyEditText.setHint("");
		((QuoteDetailsActivity)mActivity).fastReplyView.sendButton.setVisibility(View.GONE);//隐藏发送按钮
		//添加到回复列表中
		addReplyToList(mReplyTarget, mReplyIndex, mReplyType);
		((QuoteDetailsActivity)mActivity).fastReplyView.replyLayout.setVisibility(View.GONE);//隐藏回复框
	}

	//设置评论列表数据
	public void setTopicList(List<TopicData> lstTopic) {
		// Every call, whether for a new page, a like, an expand or a reply, removes all rows and
		// inflates them again from lstTopic, so any view state not held in TopicData is lost.
		mTopicList = lstTopic;
		mTopicListLayout.removeAllViews();
		//绑定数据
		for (int i = 0; i < lstTopic.size(); i++) {
			final View topicItemView = mInflater
					.inflate(R.layout.stocktopicitem, null);
			RoundImageView imgUser = (RoundImageView) topicItemView
					.findViewById(R.id.userImg); //用户图像
			TextView tvContent = (TextView) topicItemView
					.findViewById(R.id.topicContent);
			TextView tvLookAll = (TextView) topicItemView
					.findViewById(R.id.lookAll);
			TextView tvUserName = (TextView) topicItemView
					.findViewById(R.id.topicUserName);
			TextView tvTime = (TextView) topicItemView
					.findViewById(R.id.topicTime);
			RelativeLayout layoutReply = (RelativeLayout) topicItemView
					.findViewById(R.id.topicReplyBtn); //回复按钮
			TextView tvStockLink = (TextView) topicItemView
					.findViewById(R.id.stockLink);
			TextView tvStockLinkTip = (TextView) topicItemView
					.findViewById(R.id.stockLinkTip);
			TextView tvReplyNum = (TextView) topicItemView
					.findViewById(R.id.topicReplyNum);
			LinearLayout imgLayout = (LinearLayout) topicItemView
					.findViewById(R.id.topicImgLayout); //图片区
			MultiGridView imgGrid = (MultiGridView) topicItemView
					.findViewById(R.id.imgGridView);
			RelativeLayout headerLayout_img = (RelativeLayout) topicItemView
					.findViewById(R.id.imgheaderLayout);
			RelativeLayout headerLayout = (RelativeLayout) topicItemView
					.findViewById(R.id.topicMainLayout);
			View leftView = topicItemView.findViewById(R.id.leftSpace);
			View rightView = topicItemView.findViewById(R.id.rightSpace);
			View bottomView = topicItemView
					.findViewById(R.id.divierLine);
			ImageView ivUserV1 = (ImageView) topicItemView
					.findViewById(R.id.img1);
			ImageView ivUserV2 = (ImageView) topicItemView
					.findViewById(R.id.img2);
			ImageView ivUserV3 = (ImageView) topicItemView
					.findViewById(R.id.img3);
			ImageView ivUserV4 = (ImageView) topicItemView
					.findViewById(R.id.img4);
			LinearLayout goodBtn = (LinearLayout) topicItemView
					.findViewById(R.id.topicGoodBtn); //赞按钮
			ImageView goodImg = (ImageView) topicItemView
					.findViewById(R.id.topicGoodImg); //赞图片
			TextView tvGoodCount = (TextView) topicItemView
					.findViewById(R.id.topicGoodNum); //赞数量
			// 数据初始化
			final TopicData topicData = lstTopic.get(i);
			// The reply count is a string parsed as an int; a value of zero or less leaves the
			// layout's default text.
			if (Integer.parseInt(topicData.getReplyNum()) > 0) {
				tvReplyNum.setText(topicData.getReplyNum());
			}
			List<Integer> iconlist = topicData.getUserIcons();
			DynamicViewHelper.setUserBadgesAlt(iconlist, ivUserV1, ivUserV2, ivUserV3, ivUserV4);
			leftView.setVisibility(View.GONE);
			rightView.setVisibility(View.GONE);
			bottomView.setVisibility(View.VISIBLE);
			// 用户头像
			StringUtils.loadImage(topicData.getUserLogoUrl(), imgUser,
					R.drawable.user_male,
					true);
			//绑定多图
			if (imgGrid != null) {
				// The adapter reads mSizeData when it builds URLs, so it must be set before these
				// rows are built.
				imgGrid.setAdapter(new ImageGridAdapter(topicData
						.getImageList(), mActivity));
			}
			bindContent(topicData, tvContent, tvLookAll, 0);
			// Tags form a chain: the expand link holds the content TextView, whose tag is the row
			// index, so a tap on the link finds its topic.
			tvContent.setTag(i);     // 内容
			tvLookAll.setTag(tvContent);
			tvLookAll.setOnClickListener(mItemClickListener);
			List<TopicContentData> imgList = topicData.getImageList();
			// setupImageGrid runs only when images exist; otherwise the grid keeps its layout
			// defaults.
			if (imgList.size() > 0) {
				setupImageGrid(imgGrid, imgList);
			}
			tvUserName.setText(topicData.getUserName());
			// Time type 1 shows the creation time; any other value shows the last reply time.
			if (topicData.getTimeType() == 1) {
				tvTime.setText(topicData.getAddTime());
			} else {
				tvTime.setText(topicData.getLastReplyTime());
			}
			layoutReply.setTag(i);
			layoutReply.setOnClickListener(mItemClickListener);
			// Tapping anywhere on the row opens the topic screen for this topic's topId, built
			// from the stock fields set in setStockInfo.
			topicItemView.setOnClickListener(new OnClickListener() {
				@Override
				@Instrumented
				public void onClick(View v) {
					VdsAgent.onClick(this, v);
					ActivityRequestContext actContext = ActivityRequestContextFactory
							.createStockRequest(-1, mStockCode, mStockName,
									mInnerCode, mMarketType);
					actContext.setType(StockMarketUtil
							.toTabType(mMarketType));
					actContext.setId(topicData.getTopId());
					mActivity.moveNextActivity(StockTopicActivity.class,
							actContext);
				}
			});
			tvGoodCount.setTag(i);
			int topCount = topicData.getTopNum();
			// A count of zero or less shows the "赞" label instead of a number.
			if (topCount <= 0) {
				tvGoodCount.setText("赞");
			} else {
				tvGoodCount.setText(topCount + "");
			}
			// The like button's tag is the count TextView, whose tag is the row index;
			// toggleTopVote follows this chain.
			goodBtn.setTag(tvGoodCount);
			goodBtn.setOnClickListener(mItemClickListener);
			// Only "1" shows the liked icon; null or any other value shows the unliked one.
			if (topicData.getTopDownValue() != null) {
				if (topicData.getTopDownValue().equals("1")) {//已点赞
					goodImg.setImageResource(R.drawable.topic_good_p);
				} else {
					goodImg.setImageResource(R.drawable.topic_good_n);
				}
			} else {
				goodImg.setImageResource(R.drawable.topic_good_n);
			}
			topicData.getReplyList();
			imgUser.setTag(topicData);
			tvUserName.setTag(topicData);
			tvUserName.setOnClickListener(mItemClickListener);
			imgUser.setOnClickListener(mItemClickListener);
			// Only the first linked stock is shown; INVISIBLE rather than GONE keeps the row
			// height the same when there is none.
			if (topicData.getStockList() != null
					&& topicData.getStockList().size() > 0) {
				tvStockLinkTip.setVisibility(View.VISIBLE);
				tvStockLink.setVisibility(View.VISIBLE);
				StockDataContext codeMain = topicData.getStockList().get(0);
				tvStockLink.setText(codeMain.getStockName());
				tvStockLink.setTag(codeMain);
				tvStockLink.setOnClickListener(mItemClickListener);
			} else {
				tvStockLinkTip.setVisibility(View.INVISIBLE);
				tvStockLink.setVisibility(View.INVISIBLE);
			}
			imgGrid.setOnTouchInvalidPositionListener(new MultiGridView.OnInvalidPositionListener() {
				@Override
				public boolean onInvalidPosition(int motionEvent) {
					return false;
				}
			});
			mTopicListLayout.addView(topicItemView);
		}
	}

	//显示加载失败
	public void showLoadFailed() {
		// Tapping the message asks the host to request the list again; onTopicLoaded's empty
		// branch later removes this listener.
		mNoDataView.setVisibility(View.VISIBLE);
		mDataText.setText("加载失败，点我重试");
		mNoDataView.setOnClickListener(new OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				((QuoteDetailsActivity)mActivity).requestDetailList();
			}
		});
	}

	//显示评论数据
	public void onTopicLoaded(int viewType, String html) {
		// Only view type 121 is handled; other types are ignored. The more button depends on
		// TopicJsonParser.dataTotalNum, a static total set by the parse call just made: more than
		// 5 shows it.
		if (viewType == 121) {
			List<TopicData> lstTopic = TopicJsonParser
					.parseTopicPageJson(html);
			if (lstTopic != null && lstTopic.size() > 0) {
				mSizeData = lstTopic.get(0).getSizeData();
				mNoDataView.setVisibility(View.GONE);
				if (TopicJsonParser.dataTotalNum > 5) {
					mMoreBtn.setVisibility(View.VISIBLE);
				} else {
					mMoreBtn.setVisibility(View.GONE);
				}
				// Rows are rebuilt only while mPageIndex is 1 or less; other pages only update the
				// size data and button visibility.
				if (mPageIndex <= 1) {
					setTopicList(lstTopic);
				}
			} else {
				// An empty or unparsable page shows the empty message only when no rows are loaded
				// yet; existing rows stay as they are.
				if (mTopicList == null || mTopicList.size() == 0) {
					mNoDataView.setVisibility(View.VISIBLE);
					mDataText.setText("还没有人评论，快来说两句吧！");
					mNoDataView.setOnClickListener(null);
				}
			}
		}


	}

	//将评论添加到集合中
	private void addReplyToList(TopicReplyData targetData, int index,
								int replyType) {
		// Builds the reply from the logged-in user and the stored mMainId and mReplyContent. With
		// type 1, a null target throws and the catch skips the reply. A topic without a reply list
		// is left unchanged.
		try {
			TopicReplyData replyData = new TopicReplyData();
			replyData.setUserId(UserManager.getUserId());
			replyData.setUserName(UserManager.getUserName());
			replyData.setMainId(mMainId);
			replyData.setContent(mReplyContent);
			if (replyType == 0) {
				replyData.setSourceId(0);
			} else if (replyType == 1) {
				replyData.setSourceId(1);
				replyData.setSourceUserId(targetData.getUserId());
				replyData.setSourceUserName(targetData.getUserName());
			}
			TopicData topicItem = mTopicList.get(index);
			List<TopicReplyData> lstReply = topicItem.getReplyList();
			if (lstReply != null) {
				if (lstReply.size() >= mPageSize) {//如果数据过多，删除最早的一条
					lstReply.remove(0);
				}
				lstReply.add(replyData);
			}
			mTopicList.set(index, topicItem);
		} catch (Exception ex) {
			ThrowableExtension.printStackTrace(ex);
		}
	}

	//将内容转成可点击的Spannable
	protected SpannableString buildContentSpan(TopicContentData contentItem,
											   final int type) {
		// One listener serves every span of this content item; it reads the TopicStockData that
		// StockTopicSpan stored on the view under tag_first and opens a web page for type 1, a
		// user page for 2, a plate ranking for 3 and a stock or fund for 0. Other types do
		// nothing.
		View.OnClickListener clickListener = new View.OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				try {
					TopicStockData stockData = (TopicStockData) v
							.getTag(R.id.tag_first);
					int cateType = stockData.getType();
					if (cateType == 1) {//网页
						ActivityRequestContext actContext = new ActivityRequestContext();
						actContext.setRequestID(-1);
						actContext.setTitle(stockData.getText());
						actContext.setUrl(stockData.getUrl());
						actContext.setType(1);
						mActivity.moveNextActivity(WebActivity.class,
								actContext);
					} else if (cateType == 2) {//用户
						ActivityNavigator.moveToUserPage(50,
								stockData.getUserId(), stockData.getUserName(), true);

					} else if (cateType == 3) {//板块
						int plateType = stockData.getPlateType();
						int requestId;
						// Plate type 1 maps to request id 4, type 2 to 135, anything else to -1;
						// the plate id and fixed paging values go to the ranking request.
						if (plateType == 1) {
							requestId = 4;
						} else if (plateType == 2) {
							requestId = 135;
						} else {
							requestId = -1;
						}
						ActivityRequestContext requestContext = ActivityRequestContextFactory
								.createPagedRequest(requestId, stockData.getPlateID(), 0, 45, 1, 15);
						requestContext.setMainTitleName(stockData.getPlateName());
						requestContext.setRankingIndex(1);
						mActivity.moveNextActivity(StockRankingActivity.class,
								requestContext);
					} else if (cateType == 0) {
						// 打开股票
						final String code = stockData.getStockCode();
						final String name = stockData.getStockName();
						final String innerCode = stockData.getInnerCode();
						final String market = stockData.getStockMarket();
						final int intMarket = StockMarketUtil.toMarketId(market);

						ActivityNavigator.moveToStockOrFundPlain(
								intMarket, innerCode, code, name, market);

					}
				} catch (Exception e) {
					ThrowableExtension.printStackTrace(e);
				}

			}
		};
		// Each stock span covers index to index+length, e.g. index 5 and length 4 cover characters
		// 5 to 8. A range outside the text makes setSpan throw; the catch keeps the spans set so
		// far and skips face parsing.
		SpannableString spanString = new SpannableString(
				contentItem.getText());
		try {
			//先获取所有股票
			List<TopicStockData> lstStock = contentItem.getStockList();
			for (int i = 0; i < lstStock.size(); i++) {
				TopicStockData stockData = lstStock.get(i);
				StockTopicSpan span = new StockTopicSpan(clickListener,
						stockData, type);
				spanString.setSpan(span, stockData.getIndex(),
						stockData.getIndex() + stockData.getLength(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			// Faces are parsed on the same string after the link spans are set, so a failure while
			// setting spans also skips them.
			FaceParser.parse(mActivity, spanString);
		} catch (Exception ex) {
			ThrowableExtension.printStackTrace(ex);
		}
		return spanString;
	}

	//点击事件
	protected View.OnClickListener mItemClickListener = new OnClickListener() {
		@Override
		@Instrumented
		public void onClick(View v) {
			VdsAgent.onClick(this, v);
			try {
				switch (v.getId()) {
					case R.id.topicGoodBtn:
						// The vote goes ahead only when checkLoginTo returns false.
						if (!UserManager.checkLoginTo(mActivity, 1)) {
							LinearLayout goodBtn = (LinearLayout) v;
							TextView tvGoodCount = (TextView) goodBtn
									.getTag();
							//切换赞状态
							toggleTopVote(tvGoodCount);
							// Rows are rebuilt so the new count and icon appear.
							setTopicList(mTopicList);
						}
						break;
					case R.id.stockLink:
						StockDataContext codeMain = (StockDataContext) v
								.getTag();
						if (codeMain != null) {
							final String innerCode = codeMain.getInnerCode();
							final String code = codeMain.getStockCode();
							final String name = codeMain.getStockName();
							final String market = codeMain.getStockMarket();
							final int intMarket = StockMarketUtil.toMarketId(market);
							ActivityNavigator.moveToStockOrFundPlain(intMarket, innerCode, code,
									name, market);
						}
						break;
					case R.id.topicUserName:    // 跳转到好友资料
					case R.id.userImg:
						TopicData topicData = (TopicData) v.getTag();
						ActivityNavigator.moveToUserPage(50, topicData.getUserID(),
								topicData.getUserName(), true);
						break;
					case R.id.lookAll:
						// The expand link's tag is the content TextView, whose tag is the row
						// index.
						TextView tvContent = (TextView) v.getTag();
						int topicIndex = (Integer) tvContent.getTag();
						TopicData topData = mTopicList.get(topicIndex);
						if (topData.getShowAll() == 0) {
							topData.setShowAll(1);
						} else {
							topData.setShowAll(0);
						}
						mTopicList.set(topicIndex, topData);
						// Rebuilding calls bindContent again, which reads the flipped showAll
						// value.
						setTopicList(mTopicList);
						break;
					case R.id.moreBtn://更多评论
						// Opens the full topic list for this stock; unlike a row tap, no topic id
						// is set.
						ActivityRequestContext actContext = ActivityRequestContextFactory
								.createStockRequest(-1, mStockCode, mStockName,
										mInnerCode, mMarketType);
						actContext.setType(StockMarketUtil.toTabType(mMarketType));
						mActivity.moveNextActivity(StockTopicActivity.class,
								actContext);
						break;
					default:
						handleClick(v);
				}
			} catch (Exception ex) {
				ThrowableExtension.printStackTrace(ex);
			}
		}
	};

	//处理点击事件
	protected void handleClick(View v) {
		int id = v.getId();
		// The reply button stores the row as both reply and selected index, sets reply type 0 and
		// keeps the topic's main and top ids. A topic that already has replies opens its detail
		// screen; otherwise, when checkLoginTo returns false, the fast-reply panel opens keyed by
		// stock code and main id, e.g. "600519&88".
		if (id == R.id.topicReplyBtn) { // 回复按钮
			mReplyIndex = (Integer) v.getTag();
			// 回复对象
			TopicData topic = mTopicList.get(mReplyIndex);
			mReplyType = 0;
			mSelectedIndex = mReplyIndex;
			mMainId = topic.getMainID();
			mTopId = topic.getTopId();
			if (Integer.parseInt(topic.getReplyNum()) > 0) {
				ActivityRequestContext actContext = ActivityRequestContextFactory
						.createStockRequest(-1, mStockCode, mStockName,
								mInnerCode, mMarketType);
				actContext.setType(StockMarketUtil.toTabType(mMarketType));
				actContext.setId(topic.getTopId());
				mActivity.moveNextActivity(StockTopicActivity.class,
						actContext);
			} else {
				if (!UserManager.checkLoginTo(
						mActivity, 1)) {
					((QuoteDetailsActivity)mActivity).fastReplyView.replyEditText.setHint("评论 " + topic.getUserName());
					// 打开回复面板
					((QuoteDetailsActivity)mActivity).showFastReply(mStockCode + "&" + topic.getMainID());
				}
			}
		} else if (id == R.id.replyText) {
			TopicData topicData = (TopicData) v.getTag();
			ActivityNavigator
					.openTopicWithId(topicData.getMainID(), topicData.getTopId(),
							true);
		} else if (id == R.id.sendBtn) {
			// Empty input shows a prompt; a logged-out user or a post already in progress makes
			// the tap do nothing. The post runs on a new thread and reports through mHandler.
			mReplyContent = ((QuoteDetailsActivity)mActivity).fastReplyView.replyEditText.getText()
					.toString();
			if (StringUtils.isEmpty(mReplyContent)) {
				ToastTool.showToast("请输入评论内容");
			} else {
				if (!UserManager.isLoggedIn() || mSubmitting) {
					return;
				}
				new Thread(new Runnable() {
					@Override
					public void run() {
						MultipartUploader.postShareBasic(null, mReplyUrl,
								UserManager.getToken(),
								mStockCode, mTopicType,
								mMainId, mTopId,
								"", mReplyContent, "1", "", "",
								mHandler);
					}
				}).start();
				mSubmitting = true;
				// 评论数＋1
				if (mTopicList != null
						&& mTopicList.size() > mSelectedIndex) {
					TopicData topData = mTopicList.get(mSelectedIndex);
					// Sets the selected row's count to the string "1", not count+1, and rebuilds;
					// that row then shows 1, and its reply button opens the detail screen from
					// then on.
					topData.setReplyNum("1");
					setTopicList(mTopicList);
				}
			}

		} else if (id == R.id.replyLayout) {
			((QuoteDetailsActivity)mActivity).fastReplyView.hideFacePanel();
			// Together with the face panel hidden above, this clears the input and hint but leaves
			// the panel visible, unlike resetReplyInput.
			StringUtils.hideKeyboard(mActivity, ((QuoteDetailsActivity)mActivity).fastReplyView.replyEditText);
			((QuoteDetailsActivity)mActivity).fastReplyView.replyEditText.getText().clear();//清空输入框
			((QuoteDetailsActivity)mActivity).fastReplyView.replyEditText.setHint("");
		} else if (id == R.id.stockTopicBtn) {
			// Opens the compose screen with an empty market and mTopicType as its tab type;
			// overridePendingTransition right after the start call gives it the slide-up
			// animation.
			if (!UserManager.checkLoginTo(
					mActivity, 1)) {
				ActivityRequestContext actContext = ActivityRequestContextFactory
						.createStockRequest(-1, mStockCode, mStockName,
								mInnerCode, "");
				actContext.setType(mTopicType);
				mActivity.moveNextActivity(StockTalkActivity.class,
						actContext);
				mActivity.overridePendingTransition(R.anim.bottom_in,
						R.anim.nochange_inout);
			}
		} else {//跳转到讨论详情
			// Any other id opens the topic list at mReplyIndex, which is -1 until a reply button
			// has been tapped.
			ActivityRequestContext actContext = ActivityRequestContextFactory
					.createStockRequest(-1, mStockCode, mStockName,
							mInnerCode, mMarketType);
			actContext.setType(StockMarketUtil.toTabType(mMarketType));
			actContext.setIndex(mReplyIndex);
			mActivity.moveNextActivity(StockTopicActivity.class, actContext);
		}
	}

	//股票、用户、板块等链接的点击样式
	class StockTopicSpan extends ClickableSpan implements OnClickListener {

		/**
		 * Holds one link's data; mType picks the pressed background and comes from bindContent's
		 * type, which setTopicList passes as 0.
		 */
		private TopicStockData mStockData;
		private OnClickListener mListener;
		private int mType;

		public StockTopicSpan(OnClickListener mListener,
							  TopicStockData stockData, int typeIndex) {
			this.mStockData = stockData;
			this.mListener = mListener;
			this.mType = typeIndex;
		}

		@Override
		@Instrumented
		public void onClick(View v) {
			VdsAgent.onClick(this, v);
			// The data is stored on the tapped TextView itself so the shared listener from
			// buildContentSpan knows which link was hit; the background selector varies with
			// mType.
			v.setTag(R.id.tag_first, mStockData);
			if (mType == 1) {
				v.setBackgroundResource(R.drawable.stextselector);
			} else if (mType == 2) {
				v.setBackgroundResource(R.drawable.stocktopictextselector);
			} else {
				v.setBackgroundResource(R.drawable.textselector);
			}
			mListener.onClick(v);
		}

		@Override
		public void updateDrawState(TextPaint ds) {
			super.updateDrawState(ds);
			// Links are drawn in a fixed blue without underline, whatever the TextView's own color
			// is.
			ds.setColor(0xff37589f);
			ds.setUnderlineText(false);
		}
	}

	//图片网格适配器
	public class ImageGridAdapter extends BaseAdapter {

		private List<TopicContentData> mImageUrls;
		private LayoutInflater mInflater;

		@Override
		public Object getItem(int arg0) {
			// Returns the sized URL string, not the TopicContentData.
			return getImageUrl(arg0);
		}

		public ImageGridAdapter(List<TopicContentData> images,
								Context context) {
			mImageUrls = images;
			mInflater = LayoutInflater.from(context);
		}

		public int getCount() {
			// A null list gives an empty grid.
			return mImageUrls == null ? 0 : mImageUrls.size();
		}

		/**
		 * A single image uses the small size suffix and several images use the thumbnail suffix;
		 * both need mSizeData to be set.
		 */
		public String getImageUrl(int position) {
			String url = null;
			if (mImageUrls.size() == 1) {
				url = mImageUrls.get(position).getImgUrl()
						+ mSizeData.getSmall();
			} else {
				url = mImageUrls.get(position).getImgUrl()
						+ mSizeData.getThumbnail();
			}
			return url;
		}

		public long getItemId(int position) {
			return position;
		}

		/**
		 * Sizing runs only when a cell is inflated; recycled cells keep their earlier params,
		 * which works because the image count of one adapter never changes.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;

			if (convertView == null) {
				holder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.stockimgeitem,
						parent, false);
				holder.imageView = (ImageView) convertView
						.findViewById(R.id.stockimage);
				// 设置显示大小
				int gridWidth = (DeviceInfo.screenWidth
						- DeviceInfo.dpToPx(117.0F, mActivity)) / 3 - 10;
				AbsListView.LayoutParams params = new AbsListView.LayoutParams(
						LayoutParams.WRAP_CONTENT,
						LayoutParams.WRAP_CONTENT);
				// The minimum size keeps cells square at one third of the grid width before the
				// image loads.
				convertView.setMinimumWidth(gridWidth);
				convertView.setMinimumHeight(gridWidth);
				// 只有一张图片时按原图比例显示
				if (mImageUrls.size() == 1) {
					// 原图尺寸
					int originalWidth = mImageUrls.get(position)
							.getBitmapWidth();
					int originalHeight = mImageUrls.get(position)
							.getBitmapHeight();
					// A single image is one third of the screen wide, with height scaled by the
					// original aspect ratio. A missing original width shows a square.
					int width = DeviceInfo.screenWidth / 3 - 10;
					int height = originalWidth > 0 ? originalHeight * width / originalWidth : width;
					// 长图限制显示高度
					if (height >= (width * 2)) {
						height = width * 3 / 2;
					}
					params = new AbsListView.LayoutParams(width,
							height);
					convertView.setLayoutParams(params);
				} else {
					// Several images get square cells of the same size as the minimum set above,
					// e.g. (1080-351)/3-10 = 233.
					gridWidth = (DeviceInfo.screenWidth
							- DeviceInfo.dpToPx(117.0F, mActivity)) / 3
							- 10;
					params = new AbsListView.LayoutParams(gridWidth,
							gridWidth);
					convertView.setLayoutParams(params);
				}
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			String url = getImageUrl(position);
			//加载图片
			StringUtils.loadImage(url, holder.imageView,
					R.drawable.bbs_img_default_rect, true);
			return convertView;
		}

		/**
		 * Caches the image view so recycled cells skip findViewById.
		 */
		private class ViewHolder {
			ImageView imageView;
		}

	}
}
