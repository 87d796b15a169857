/*
 * Renders a discussion thread as list rows, where each TopicData in the shared topics list becomes
 * a main post row, a follow-up row, a reply row for the current topic, or an empty-hint row, as
 * chosen by getItemViewType. getView inflates or recycles a row of that type together with its
 * holder, then passes it to a bind method. That method fills in user info, styled text, image
 * grids, like avatars, prize rows and the like button. Clicks go through one shared listener keyed
 * on view id, through TopicActionListener, and through the spans that buildStyledText builds; each
 * of these opens other screens through ActivityNavigator or the host activity. Like and follow
 * toggles change state in place and then call notifyDataSetChanged, and a non-empty currentTopId
 * switches follow-up rows to their reply-focused behaviour.
 */
package com.priroren.stock.ui.component;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.priroren.stock.activity.basic.SystemBasicSubActivity;
import com.priroren.stock.activity.pager.ImagePagerActivity;
import com.priroren.stock.activity.pager.StockRankingActivity;
import com.priroren.stock.activity.pager.TopicActivity;
import com.priroren.stock.activity.pager.TopicLikeListActivity;
import com.priroren.stock.activity.pager.TopicReplyActivity;
import com.priroren.stock.activity.pager.WebActivity;
import com.priroren.stock.data.entity.TopicContentData;
import com.priroren.stock.data.entity.TopicData;
import com.priroren.stock.data.entity.TopicPrize;
import com.priroren.stock.data.entity.TopicStockData;
import com.priroren.stock.data.entity.UserData;
import com.priroren.stock.data.helper.ActivityNavigator;
import com.priroren.stock.data.helper.DeviceInfo;
import com.priroren.stock.data.helper.DynamicViewHelper;
import com.priroren.stock.data.helper.UserManager;
import com.priroren.stock.data.helper.StockMarketUtil;
import com.priroren.stock.data.helper.TopicLinkHandler;
import com.priroren.stock.face.FaceParser;
import com.priroren.stock.tool.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class TopicListAdapter extends BaseAdapter {

	/**
	 * Host screen, used for inflation, resources and navigation; some paths cast it to
	 * TopicActivity or TopicReplyActivity, so those paths require that concrete class.
	 */
	private SystemBasicSubActivity activity;

	private LayoutInflater inflater;

	 /**
	  * Held by reference from the constructor or setTopics and read directly by getCount,
	  * getItemViewType and getView; like toggles change its TopicData objects in place.
	  */
	 private List<TopicData> topics;

	 /**
	  * isPlaceholderList can return true only while this is 1, which is also the default.
	  */
	 private int listMode = 1;
	 /**
	  * When non-empty, follow-up rows hide their floor label and reply count and get no row-level
	  * click listeners, the reply button opens inline input on TopicReplyActivity, and
	  * openLikeList uses this id; a row whose top id equals it renders as type 2.
	  */
	 private String currentTopId;

	 /**
	  * Id passed to the like list screen when currentTopId is empty.
	  */
	 private String fallbackId;

	 /**
	  * Text set on the type -1 row.
	  */
	 private String emptyHint = "暂无回贴";

	 /**
	  * The inflater comes from the host activity, so it is created once here and reused for every
	  * row and for each prize item.
	  */
	 public TopicListAdapter(SystemBasicSubActivity activity, List<TopicData> topics) {
	  this.activity = activity;
	  this.topics = topics;
	  this.inflater = this.activity.getLayoutInflater();
	 }

	 public void setTopics(List<TopicData> topics) {
	  this.topics = topics;
	 }

	 public void setCurrentTopId(String currentTopId) {
	  this.currentTopId = currentTopId;
	 }

	 public void setFallbackId(String fallbackId) {
	  this.fallbackId = fallbackId;
	 }

	 public void setListMode(int listMode) {
	  this.listMode = listMode;
	 }

	 @Override
	 public int getCount() {
	  return topics.size();
	 }

	 @Override
	 public Object getItem(int position) {
	  return null;
	 }

	 @Override
	 public long getItemId(int position) {
	  return 0;
	 }

	 // -1: empty hint, 0: main post, 1: follow-up post, 2: reply to the current topic
	 @Override
	 public int getItemViewType(int position) {
	  // An empty list returns the empty-hint type before any element is read, so isPlaceholderList
	  // is never asked to index an empty list from here.
	  if (topics == null || topics.size() <= 0) {
	   return -1;
	  }
		 TopicData topic =  topics.get(position);
		 String id = topic.getTopId();
		 String mainId = topic.getMainID();

		 // The main-post check runs first. A row whose top id equals its main id therefore stays
		 // type 0 even if it also equals currentTopId or the list is a placeholder list.
		 if(id != null && mainId != null &&  id.equals(mainId) )
			 return 0;
		 else if(currentTopId != null && currentTopId.equals(id))
			 return 2;
		 else
			 return isPlaceholderList(topics) ? -1 : 1;
	 }

	 /**
	  * True for a two-entry list in mode 1 whose second entry has no id, text, content parts or
	  * images. Example: [main post, blank entry] makes the blank row type -1, so it shows
	  * emptyHint instead of a follow-up row. The last element is read before the size test, so the
	  * list must not be empty.
	  */
	 public boolean isPlaceholderList(List<TopicData> topics) {
		 TopicData lastTopic = topics.get(topics.size() - 1);
		 return listMode == 1
				 && topics.size() == 2
				 && StringUtils.isEmpty(lastTopic.getTopId())
				 && StringUtils.isEmpty(lastTopic.getContent())
				 && StringUtils.isEmpty(lastTopic.getContentList())
				 && StringUtils.isEmpty(lastTopic.getImageList());
	 }

	 @Override
	 public int getViewTypeCount() {
	  // Counts the three row layouts besides the empty hint; getItemViewType returns one of -1, 0,
	  // 1 or 2.
	  return 3;
	 }

	 @Override
	 public View getView(int position, View contentView,
			 ViewGroup parent) {

	  EmptyViewHolder emptyViewHolder = null;
	  MainViewHolder mainViewHolder = null;
	  FollowViewHolder followViewHolder = null;
	  ReplyViewHolder replyViewHolder = null;
	  // The type is computed once and used both to pick the holder and to pick the bind method, so
	  // the two switches always agree for a given call.
	  int type = this.getItemViewType(position);

	  // New rows are inflated with a null parent, so the XML root's layout params are not applied;
	  // the holder is stored as the view tag so later recycles skip findViewById.
	  if (contentView == null) {
	   switch (type) {
	   case -1:
		   contentView = inflater.inflate(R.layout.emptypartview, null);
		   emptyViewHolder = new EmptyViewHolder();
		   findEmptyViews(emptyViewHolder, contentView);
		   contentView.setTag(emptyViewHolder);
	    break;
	   case 0:
	    contentView = inflater.inflate(R.layout.item_topic_main, null);
	    mainViewHolder = new MainViewHolder();
	    findMainViews(contentView, mainViewHolder);
	    contentView.setTag(mainViewHolder);
	    break;
	   case 1:
		   contentView = inflater.inflate(R.layout.item_topic_follow, null);
		   followViewHolder = new FollowViewHolder();
		   findFollowViews(contentView, followViewHolder);
		   contentView.setTag(followViewHolder);
		   break;
	   case 2:
		   contentView = inflater.inflate(R.layout.item_topic_reply_main, null);
		   replyViewHolder = new ReplyViewHolder();
		   findReplyViews(contentView, replyViewHolder);
		   contentView.setTag(replyViewHolder);
		   break;
	   }
	  } else {
	   // The cast assumes the recycled view was created for the same type as this position,
	   // because each layout carries its own holder class.
	   switch (type) {
	   case -1:
		   emptyViewHolder = (EmptyViewHolder) contentView.getTag();
	    break;
	   case 0:
	    mainViewHolder = (MainViewHolder) contentView.getTag();
	    break;
	   case 1:
		   followViewHolder = (FollowViewHolder) contentView.getTag();
		   break;
	   case 2:
		   replyViewHolder = (ReplyViewHolder) contentView.getTag();
		   break;
	   }
	  }

	  final TopicData topic =  topics
	    .get(position);

	  // A null entry returns the view without binding, so a recycled view keeps whatever it showed
	  // before.
	  if (topic != null) {
	   switch (type) {

	   case -1:
		   emptyViewHolder.emptyText.setText(emptyHint);
	    break;
	   case 0:
		   bindMainItem(topic, position, mainViewHolder);
	    break;
	   case 1:
		   bindFollowItem(topic, position, followViewHolder, contentView);
		   break;
	   case 2:
		   bindReplyItem(topic, position, replyViewHolder);
		   break;

	   }
	  }

	  return contentView;
	 }

	 /**
	  * bindUserInfo runs first because it tags the shared header views with the topic that the
	  * click listener later reads. The like avatars use the full screen width as their budget.
	  */
	 private void bindMainItem(TopicData topic, int position, MainViewHolder holder) {
		 bindUserInfo(topic, position, holder);
		 bindRelationButton(holder);
		 DynamicViewHelper.setUserBadgesAlt(topic.getUserIcons(), holder.img1, holder.img2, holder.img3, holder.img4);
		 holder.statement.setText(topic.getDeclaration());
		 bindStyledText(holder.titleText, topic.getTitle(), topic.getTitleList());
		 applyTextSize(holder.titleText);
		 bindContent(holder.contentLayout, topic, topic.getContentList());
		 bindLikeAvatars(topic, holder.likeImageLayout, holder.goodLayout, holder.moreImage, DeviceInfo.screenWidth);
		 holder.moreImage.setOnClickListener(itemClickListener);
		 // bindTopButton receives an Object copy of the list. Its write-back lands in the copy,
		 // but it changes the same TopicData instance that topics holds, so the redraw sees the
		 // new like state.
		 List<Object> topicList = new ArrayList<>();
		 topicList.addAll(topics);
		 bindTopButton(position, topicList, holder.goodImg, holder.goodNum, holder.goodLayout, this);
		 bindPrizeList(topic, holder);
	 }

	 private void bindFollowItem(TopicData topic, int position, FollowViewHolder holder, View contentView) {
		 bindUserInfo(topic, position, holder);
		 // 楼层号
		 if (!StringUtils.isEmpty(topic.getSign())) {
			 if(holder.floorText != null)
				 holder.floorText.setText(formatFloor(topic.getSign()));
		 }
		 // With a current topic the floor label gives way to a spacer and no click listeners are
		 // attached. In the thread view, the quoted text, reply text and whole row each open the
		 // topic through TopicActionListener.
		 if(!StringUtils.isEmpty(currentTopId)){
			 holder.floorText.setVisibility(View.GONE);
			 holder.spaceView.setVisibility(View.VISIBLE);
		 }else {
			 holder.floorText.setVisibility(View.VISIBLE);
			 holder.spaceView.setVisibility(View.GONE);
			 // 正文
			 holder.sourceContent.setOnClickListener(new TopicActionListener(topic));
			 holder.replyContent.setOnClickListener(new TopicActionListener(topic));
			 contentView.setOnClickListener(new TopicActionListener(topic));
		 }

		 // Quote and image grids are bound before the like button, and the like button is bound
		 // through DynamicViewHelper.bindTopicLike rather than bindTopButton.
		 bindSourceSection(holder, topic);
		 List<Object> topicList = new ArrayList<>();
		 topicList.addAll(topics);
		 DynamicViewHelper.bindTopicLike(activity, position, topicList, holder.goodImg, holder.goodNum, holder.goodLayout, this, 2 , DynamicViewHelper.SOURCE_PROFILE);
		 // This overrides the count set in bindUserInfo. Example: "0", or any count while
		 // currentTopId is set, leaves the field blank; "7" in the thread view shows "7".
		 if (!StringUtils.isEmpty(topic.getReplyNum())) {
			 holder.replyNum.setText(topic.getReplyNum());
			 if("0".equals(topic.getReplyNum()) ||  !StringUtils.isEmpty(currentTopId) )
			 	holder.replyNum.setText("");
		 }
	 }

	 private void bindReplyItem(TopicData topic, int position, ReplyViewHolder holder) {
		 bindUserInfo(topic, position, holder);
		 // 渲染引用部分
		 bindReplySourceSection(holder, topic);
		 // The like avatar budget is the screen minus 40dp and 30dp. Example: a 1080px screen at
		 // density 3 gives 1080 - 120 - 90 = 870px.
		 int contentWidth = DeviceInfo.screenWidth - DeviceInfo.dpToPx(40,activity) - DeviceInfo.dpToPx(30,activity);
		 bindLikeAvatars(topic, holder.likeImageLayout, holder.goodLayout, holder.moreImage, contentWidth);
		 holder.moreImage.setOnClickListener(itemClickListener);
		 List<Object> topicList = new ArrayList<>();
		 topicList.addAll(topics);
		 bindTopButton(position, topicList, holder.goodImg, holder.goodNum, holder.goodLayout, this);
	 }

	 /**
	  * Fills the avatar, name, time and reply count shared by every row type. An empty name or
	  * time is written as "" so a recycled row does not keep an old value; an empty reply count
	  * leaves the field untouched.
	  */
	 private void bindUserInfo(TopicData topic, int position, BaseViewHolder2 holder) {
		 if(topic != null){
			 // 頭像
			 StringUtils.loadImage(topic.getUserLogoUrl(), holder.userImg,
					 R.drawable.user_male);
			 // 用戶名稱
			 if (!StringUtils.isEmpty(topic.getUserName()))
				 holder.userName.setText(topic.getUserName());
			 else
				 holder.userName.setText("");
			 // 時間
			 if (!StringUtils.isEmpty(topic.getAddTime()))
				 holder.time.setText(topic.getAddTime());
			 else
				 holder.time.setText("");
			 // 回复数量
			 if (!StringUtils.isEmpty(topic.getReplyNum())) {
				 holder.replyNum.setText(topic.getReplyNum());
				 if("0".equals(topic.getReplyNum()))
					 holder.replyNum.setText("0");
			 }
			 // Tagging the header views with the topic lets the shared itemClickListener find
			 // which user to open without capturing the position.
			 holder.personLayout.setTag(topic);
			 holder.userName.setTag(topic);
			 holder.userImg.setTag(topic);
			 holder.userName.setOnClickListener(itemClickListener);
			 holder.userImg.setOnClickListener(itemClickListener);

		 }
	 }

	 /**
	  * Does nothing while the host's friendData is null, so the follow button keeps its last look
	  * and has no listener until that data arrives. Relation "1" or "2" renders the followed
	  * style; any other value renders the follow style.
	  */
	 private void bindRelationButton(MainViewHolder holder) {
		 if(((TopicActivity) activity).friendData == null)
			 return;
		 holder.addUserText.setOnClickListener(itemClickListener);
		 String relation = ((TopicActivity) activity).friendData.getRelation();
		 if("1".equals(relation) || "2".equals(relation)){
			 Drawable drawable = activity.getResources().getDrawable(R.drawable.yijia);
			 // setCompoundDrawables draws with the drawable's own bounds, so the bounds are set to
			 // its minimum size first or the icon would not appear.
			 drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			 holder.addUserText.setCompoundDrawables(drawable, null, null, null);
			 holder.addUserText.setText("已关注");
			 holder.addUserText.setTextColor(activity.getResColor(R.color.color_first_text));
		 }else{
			 Drawable drawable = activity.getResources().getDrawable(R.drawable.jia);
			 drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			 holder.addUserText.setCompoundDrawables(drawable, null, null, null);
			 holder.addUserText.setText("关注");
			 holder.addUserText.setTextColor(activity.getResColor(R.color.color_white));
		 }
	 }

	 /**
	  * Reads the prize data from a static field on TopicActivity, not from the row's topic, so
	  * every main row shows the same prizes. Rows are rebuilt only when the prize list is
	  * non-empty; a null or empty list leaves prizeLayout as it was.
	  */
	 private void bindPrizeList(TopicData data, MainViewHolder holder) {
		 if(TopicActivity.topicPrize == null)
			 return;
		 TopicPrize topicPrize = TopicActivity.topicPrize;
			 holder.payPrizeNumText.setText(topicPrize.getText());
			 if(topicPrize.getPrizeList() != null && !topicPrize.getPrizeList().isEmpty()){
				 holder.prizeLayout.removeAllViews();
				 for (int i = 0; i < topicPrize.getPrizeList().size(); i++) {
					 TopicPrize.Prize prize = topicPrize.getPrizeList().get(i);
					 View itemView = inflater.inflate(R.layout.item_topic_prize, null);
					 RoundImageView userLogo = (RoundImageView)itemView.findViewById(R.id.prizeUser);
					 TextView prizeNum = (TextView)itemView.findViewById(R.id.prizeNum);
					 StringUtils.loadImage(prize.getLogoUrl(), userLogo,
							 R.drawable.user_male, true);
					 prizeNum.setText(prize.getMoney());
					 holder.prizeLayout.addView(itemView);
				 }
			 }
	 }

	 /**
	  * Fits as many 65px avatars as the width allows and shows moreImage when the topic has more
	  * likes than fit. Example: uiWidth 1080 at density 3 gives 1080 - 180 = 900, minus the
	  * estimated name width 70 + 75 = 145, which is 755. That allows 755 / 65 = 11 avatars; with
	  * 20 likes and topNum 25, the spaced count becomes 755 / (65 + 21) = 8.
	  */
	 private void bindLikeAvatars(TopicData topic, LinearLayout imageLayout, LinearLayout userNameLayout, ImageView moreImage, int uiWidth) {
		 // 点赞组件 (们)
		 imageLayout.removeAllViews();
		 List<UserData> likeList = topic.getLikeList();
		 if (likeList == null || likeList.size() == 0) {
			 return;
		 }

		 int nMaxSepCount = 0;
		 final int nDrawWidth = 65;
		 int nSpaceWidth = DeviceInfo.dpToPx(7,activity);//7距离
		 int usernameWidth=0;
		 int software = uiWidth - DeviceInfo.dpToPx(30,activity)*2;

		 usernameWidth = userNameLayout.getWidth();
		 // Before the first layout pass the name block reports width 0, so a fixed estimate of
		 // 70px plus 25dp stands in for it.
		 if(usernameWidth == 0){
			 usernameWidth = 70 +  DeviceInfo.dpToPx(25,activity);
		 }

		 if( moreImage.getWidth() != 0 ){
			 moreImage.getWidth();
		 }

		 software = software - usernameWidth;

		 int nSoftwidth =
				 imageLayout.getWidth();
		 // Once imageLayout has been measured, its real width replaces the whole estimate,
		 // including the name-width subtraction.
		 if (nSoftwidth > 0) {
			 software = nSoftwidth;
		 }

		 nMaxSepCount = software / nDrawWidth;
		 if (nMaxSepCount > likeList.size())
			 nMaxSepCount = likeList.size();

		 // 显示大于当前的点赞数量
		 if (nMaxSepCount >= topic.getTopNum()) {
			 moreImage.setVisibility(View.GONE);
		 } else {// 有更多收起，开放
			 // With the more button shown, the count is recomputed with the 7dp gap added to each
			 // avatar. The count is capped at the list size, so a short list never reads past its
			 // end.
			 moreImage.setVisibility(View.VISIBLE);
			 nMaxSepCount = software / (nDrawWidth+nSpaceWidth);
			 if (nMaxSepCount > likeList.size())
				 nMaxSepCount = likeList.size();
		 }
		 for (int i = 0; i < nMaxSepCount; i++) {
			 final RoundImageView netImageView = new RoundImageView(activity);
			 netImageView.setLayoutParams(new LinearLayout.LayoutParams(
					 nDrawWidth, nDrawWidth));
			 final UserData user = likeList.get(i);
			 StringUtils.loadImage(user.getPhotoUrl(),
					 netImageView, R.drawable.user_male, true);
			 imageLayout.addView(netImageView);
			 // The spacer is added after every avatar except the last, so N avatars use N - 1
			 // gaps.
			 final View view = new View(activity);
			 view.setLayoutParams(new LinearLayout.LayoutParams(nSpaceWidth,
					 20));// 7距离
			 if (i != nMaxSepCount - 1)
				 imageLayout.addView(view);
			 // 点赞图片监听
			 netImageView.setOnClickListener(new View.OnClickListener() {
				 @Override
				 @Instrumented
				 public void onClick(View view) {
					 VdsAgent.onClick(this, view);
					 // Tapping an avatar opens that user's page and sets the shared spanClicked
					 // flag.
					 ActivityNavigator.moveToUserPage(50, user.getUserId(), "", true);
					 DynamicViewHelper.spanClicked = true;
				 }
			 });
		 }
	 }

	 private void applyTextSize(TextView textView) {
		 // Unit 2 is TypedValue.COMPLEX_UNIT_SP. The title is drawn 2sp larger than the body size
		 // that createTextView and bindStyledText use.
		 textView.setTextSize(2, DeviceInfo.topicTextSize + 2);
	 }

	 /**
	  * Rebuilds the main post body. With no content parts, the plain content goes through
	  * FaceParser into one TextView. Otherwise each Complex or Text part becomes its own linked
	  * TextView and each Image part becomes an ImageView, in list order; parts of any other type
	  * are skipped.
	  */
	 private void bindContent(LinearLayout parentLayout, TopicData topic, List<TopicContentData> data) {
		if(topic == null)
			return;

		 try {
			 parentLayout.removeAllViews();
			 if (data == null) {
				TextView textView = createTextView();
				 if (topic.getContent() != null) {
					 textView.setText(FaceParser.parse(
							 activity, topic.getContent()));
					 parentLayout.addView(textView);
				}
			 } else {
				int size = data.size();
				if (data != null && size > 0) {
					for (int i = 0; i < size; i++) {
						TopicContentData content = data.get(i);
						// A part with a null type throws here; the catch below stops the loop, so
						// parts already added stay and the rest are dropped.
						if (content.getType().equals("Complex") || content
								.getType().equals("Text")) {
							TextView textView = createTextView();
							textView.setText(DynamicViewHelper
									.buildTopicSpannable(
											content, activity));
							// The movement method lets the ClickableSpans from buildTopicSpannable
							// receive taps, and the highlight colour replaces the default
							// selection tint on press.
							textView.setMovementMethod(LinkTouchMovementMethod.getInstance());
							textView.setHighlightColor(0xffc6cedc);
							parentLayout.addView(textView);
						} else if (content.getType().equals("Image")) {
							addImageContent(parentLayout, content);
						}
					}
				}
			 }
		 } catch (Exception ex) {
			 ThrowableExtension.printStackTrace(ex);
		 }
	 }

	 /**
	  * Binds the quoted-source block and the reply's own text and images on a follow-up row. The
	  * quoted floor is shown only when a source sign exists, and the quoted block is visible only
	  * when the source has content parts, even if none of them are images.
	  */
	 private void bindSourceSection(FollowViewHolder holder, TopicData topic) {
		 if (topic != null) {
			 // 引用：显示被引用的用户名
			 if (holder.sourceUserName != null) {
				 holder.sourceUserName.setText(StringUtils.isEmpty(topic.getSourceUserName()) ? "" : topic.getSourceUserName());
			 }
			 // 引用：显示楼层号
			 if (!StringUtils.isEmpty(topic.getSourceSign())) {
				 holder.sourceFloor.setVisibility(View.VISIBLE);
				 holder.sourceFloor.setText(topic.getSourceSign() + "楼");
			 } else {
				 holder.sourceFloor.setVisibility(View.GONE);
			 }

			 /*-----------------------楼层 正文 图片、模版相关操作-----------------------*/
			 List<TopicContentData> topicContentData = bindTextAndCollectImages(
					 holder.replyContent, topic.getContent(), topic.getContentList());
			 List<TopicContentData> sTopicContentData = bindTextAndCollectImages(
					 holder.sourceContent, topic.getSourceContent(),
					 topic.getsContentList());

			 // Fresh adapters are set on every bind, so a recycled row never shows the previous
			 // topic's images through an old adapter.
			 if(holder.imgGridView!=null){
				 TopicImageAdapter topicImageAdapter = new TopicImageAdapter(topicContentData,activity);
				 holder.imgGridView.setAdapter(topicImageAdapter);
			 }
			 if(holder.sourceImgGridView!=null){
				 TopicImageAdapter sTopicImageAdapter = new TopicImageAdapter(sTopicContentData,activity);
				 holder.sourceImgGridView.setAdapter(sTopicImageAdapter);
			 }
	 		// The reply grid's columns, width and click handler are set only when it has images;
	 		// with none, it keeps the adapter above, which reports zero items.
	 		if (topicContentData.size() > 0){
				bindImageGrid(holder.imgGridView, topicContentData);
				holder.imgGridView.setOnTouchInvalidPositionListener(new MultiGridView.OnInvalidPositionListener() {
					@Override
					public boolean onInvalidPosition(int motionEvent) {
						return false;
					}
				});
			}

			 // A null source content list is treated like an empty one.
			 if (topic.getsContentList() != null && topic.getsContentList().size() > 0){
				 holder.sourceContentLayout.setVisibility(View.VISIBLE);
				 bindImageGrid(holder.sourceImgGridView, sTopicContentData);
			 }else{
				 holder.sourceContentLayout.setVisibility(View.GONE);
			 }

			 // The reply button carries the topic so itemClickListener knows which topic to reply
			 // to.
			 holder.replyBtn.setTag(topic);
			 holder.replyBtn.setOnClickListener(itemClickListener);

		 }
	 }

	 /**
	  * Like bindSourceSection but for the type 2 row. It shows the quoted title instead of a floor
	  * number and, unlike bindSourceSection, attaches no reply button listener.
	  */
	 private void bindReplySourceSection(ReplyViewHolder holder, TopicData topic) {
		 if (topic != null) {
			 // 引用：显示被引用的用户名
			 if (holder.sourceUserName != null) {
				 holder.sourceUserName.setText(StringUtils.isEmpty(topic.getSourceUserName()) ? "" : topic.getSourceUserName());
			 }
			 // 引用：显示标题
			 if (!StringUtils.isEmpty(topic.getSourceTitle())) {
				 String sourceId = topic.getSourceID();
				 String mainId = topic.getMainID();
				 // A source id of "0" shows the quoted title in sourceTitle. Any other id that
				 // differs from the main id shows it in sourceTopic instead. When the source id
				 // equals the main id, neither view's visibility is changed.
				 if ("0".equals(sourceId)) {
					 holder.sourceTitle.setVisibility(View.VISIBLE);
					 holder.sourceTitle.setText(topic.getSourceTitle());
					 holder.sourceTopic.setVisibility(View.GONE);
				 } else if (!sourceId.equals(mainId)) {
					 holder.sourceTitle.setVisibility(View.GONE);
					holder.sourceTopic.setVisibility(View.VISIBLE);
					 holder.sourceTopic.setText(topic.getSourceTitle());
				 }
			 }

			 /*-----------------------楼层 正文 图片、模版相关操作-----------------------*/
			 List<TopicContentData> topicContentData = bindTextAndCollectImages(
					 holder.content, topic.getContent(), topic.getContentList());
			 List<TopicContentData> sTopicContentData = bindTextAndCollectImages(
					 holder.sourceContent, topic.getSourceContent(),
					 topic.getsContentList());

			 if(holder.imgGridView!=null){
				 TopicImageAdapter topicImageAdapter = new TopicImageAdapter(topicContentData,activity);
				 holder.imgGridView.setAdapter(topicImageAdapter);
			 }
			 if(holder.sourceImgGridView!=null){
				 TopicImageAdapter sTopicImageAdapter = new TopicImageAdapter(sTopicContentData,activity);
				 holder.sourceImgGridView.setAdapter(sTopicImageAdapter);
			 }
			 if (topicContentData.size() > 0){
				 bindImageGrid(holder.imgGridView, topicContentData);
			 }

			 if (topic.getsContentList() != null && topic.getsContentList().size() > 0){
				 holder.sourceContentLayout.setVisibility(View.VISIBLE);
				 bindImageGrid(holder.sourceImgGridView, sTopicContentData);
			 }else{
				 holder.sourceContentLayout.setVisibility(View.GONE);
			 }

		 }
	 }

	 /**
	  * Four images get a two-column grid, and any other count gets three columns. Example: a
	  * 1080px screen at density 3 has 117dp = 351px, so four images give (729 / 3) * 2 - 10 =
	  * 476px and other counts give 1080 - 351 - 10 = 719px, with wrap-content height.
	  */
	 private void bindImageGrid(MultiGridView imgGridView,List<TopicContentData> contentData) {
		 // The URLs are copied into an array so the click handler opens the pager over the images
		 // in grid order, with the tapped index as the starting page.
		 final String [] urls =new String[contentData.size()];

		 for (int j = 0; j < contentData.size(); j++) {
			 urls[j]=contentData.get(j).getImgUrl();
		 }
		 if(contentData.size()==4){
			 imgGridView.setNumColumns(2);
            int width = DeviceInfo.dpToPx(117,activity);
            width = (DeviceInfo.screenWidth-width)/3*2-10;
            LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(width, -2);
            imgGridView.setLayoutParams(llp);
		 }else{
			 imgGridView.setNumColumns(3);
			 int width = DeviceInfo.dpToPx(117,activity);
                width = DeviceInfo.screenWidth-width-10;
			LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(width, -2);
			imgGridView.setLayoutParams(llp);
		 }
		 imgGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			@Instrumented
			public void onItemClick(AdapterView<?> parent, View view, int index,long id) {
				VdsAgent.onItemClick(this, parent, view, index, id);
				openImagePager(index, urls);
				DynamicViewHelper.spanClicked = true;
			}
		});
	 }

	 /**
	  * Sets the text, then returns only the Image parts for the grid. A null content list gives an
	  * empty result.
	  */
	 private List<TopicContentData> bindTextAndCollectImages(
			 TextView textView, String fallbackText,
			 List<TopicContentData> contentList) {
		 bindStyledText(textView, fallbackText, contentList);
		 List<TopicContentData> collected = new ArrayList<TopicContentData>();
			int totalItems = contentList == null ? 0 : contentList.size();
			for (int i = 0; i < totalItems; i++) {
				TopicContentData contentData = contentList.get(i);
				if (contentData.getType().equals("Image")) {
					collected.add(contentData);
				}
			}
		return collected;
	 }

	 /**
	  * Builds a full-width, wrap-height body TextView with a 10px bottom margin; its size is in sp
	  * from DeviceInfo.topicTextSize, so it follows the user's text size setting.
	  */
	 private TextView createTextView() {
		 TextView textView = new TextView(activity);
		 LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				 -1,
				 -2);
		 params.setMargins(0, 0, 0, 10);
		 textView.setLayoutParams(params);
		 textView.setTextColor(activity.getResColor(
				 R.color.color_first_text));
		 textView.setTextSize(2,
				 DeviceInfo.topicTextSize);
		 textView.setLineSpacing(1.0f, 1.0f);
		 return textView;
	 }

	 /**
	  * Images wider than a third of the available width are stretched to the full width while
	  * keeping their ratio; narrower images keep their pixel size. Example: 990px available and a
	  * 600x400 image becomes 990x660, while a 200x150 image stays 200x150.
	  */
	 private void addImageContent(LinearLayout parentLayout, TopicContentData imageData) {
		 ImageView imageView = new ImageView(activity);
		 LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -2);
		 params.setMargins(0, 0, 0, 10);
		 // The layout params must be set before bindImage, which writes width and height into
		 // iv.getLayoutParams().
		 parentLayout.addView(imageView);
		 imageView.setLayoutParams(params);
		 int bitmapWidth = imageData.getBitmapWidth();
		 int bitmapHeight = imageData.getBitmapHeight();
		 int maxDisplayWidth = DeviceInfo.screenWidth
				 - DeviceInfo.dpToPx(30,activity);
		 int scaledHeight = bitmapHeight * maxDisplayWidth / bitmapWidth;
		 if (bitmapWidth > maxDisplayWidth / 3) {
			 bitmapWidth = maxDisplayWidth;
			 bitmapHeight = scaledHeight;
		 }

		 bindImage(imageData.getImgUrl(), imageView, bitmapWidth, bitmapHeight);
	 }

	 /**
	  * Opens the like list for the current topic, or for fallbackId while no current topic is set.
	  */
	 private void openLikeList() {
		 ActivityRequestContext requestContext = new ActivityRequestContext();
		 if (StringUtils.isEmpty(currentTopId)) {
			 requestContext.setId(fallbackId);
		 } else {
			 requestContext.setId(currentTopId);
		 }

		 activity.moveNextActivity(TopicLikeListActivity.class, requestContext);
	 }

	 /**
	  * Must run on a view inflated from item_topic_main; findUserViews fills the header fields
	  * shared with the other row types first.
	  */
	 private void findMainViews(View view, MainViewHolder holder) {
		 findUserViews(view, holder);
		 holder.titleText = (TextView) view.findViewById(R.id.topicTitle);
		 holder.replyNumLayout = (LinearLayout) view.findViewById(R.id.replyNumLayout);
		 holder.img1 = (ImageView) view.findViewById(R.id.img1);
		 holder.img2 = (ImageView) view.findViewById(R.id.img2);
		 holder.img3 = (ImageView) view.findViewById(R.id.img3);
		 holder.img4 = (ImageView) view.findViewById(R.id.img4);
		 holder.contentLayout = (LinearLayout) view.findViewById(R.id.contentLayout);
		 holder.likeLayout = (RelativeLayout) view.findViewById(R.id.likeLayout);
		 holder.likeImageLayout = (LinearLayout) view.findViewById(R.id.likeImageLayout);
		 holder.moreImage = (ImageView) view.findViewById(R.id.moreImage);
		 holder.statement = (TextView) view.findViewById(R.id.statement);
		 holder.payPrizeLayout = (LinearLayout) view.findViewById(R.id.payPrizeLayout);
		 holder.payPrizeImage = (ImageView) view.findViewById(R.id.payPrize);
		 holder.payPrizeNumText = (TextView) view.findViewById(R.id.payPrizeNumText);
		 holder.prizeLayout = (LinearLayout) view.findViewById(R.id.prizeLayout);
		 holder.addUserText = (TextView) view.findViewById(R.id.addUserText);
	 }

	 private void findFollowViews(View view, FollowViewHolder holder) {
		 findUserViews(view, holder);
		 holder.floorText = (TextView) view.findViewById(R.id.floor);
		 holder.spaceView = (ImageView) view.findViewById(R.id.spaceView);
		 holder.replyBtn = (LinearLayout) view.findViewById(R.id.replyBtn);
		 holder.replyImg = (ImageView) view.findViewById(R.id.repyImg);
		 holder.topicImgLayout = (LinearLayout) view.findViewById(R.id.topicImgLayout);
		 holder.replyContent = (TextView) view.findViewById(R.id.replyContent);
		 holder.imgGridView = (MultiGridView) view.findViewById(R.id.imgGridView);
		 holder.sourceContentLayout = (LinearLayout) view.findViewById(R.id.sourceContentLayout);
		 holder.sourceUserName = (TextView) view.findViewById(R.id.sourceUserName);
		 holder.sourceFloor = (TextView) view.findViewById(R.id.sourceFloor);
		 holder.sourceContent = (TextView) view.findViewById(R.id.sourceContent);
		 holder.sourceImgGridView = (MultiGridView) view.findViewById(R.id.sourceImgGridView);
	 }

	 private void findReplyViews(View view, ReplyViewHolder holder) {
		 findUserViews(view, holder);
		 holder.replyNumLayout = (LinearLayout) view.findViewById(R.id.replyNumLayout);
		 holder.img1 = (ImageView) view.findViewById(R.id.img1);
		 holder.img2 = (ImageView) view.findViewById(R.id.img2);
		 holder.img3 = (ImageView) view.findViewById(R.id.img3);
		 holder.img4 = (ImageView) view.findViewById(R.id.img4);
		 holder.content = (TextView) view.findViewById(R.id.content);
		 holder.imgGridView = (MultiGridView) view.findViewById(R.id.imgGridView);
		 holder.sourceContentLayout = (LinearLayout) view.findViewById(R.id.sourceContentLayout);
		 holder.sourceUserName = (TextView) view.findViewById(R.id.sourceUserName);
		 holder.sourceFloor = (TextView) view.findViewById(R.id.sourceFloor);
		 holder.sourceTitle = (TextView) view.findViewById(R.id.sourceTitle);
		 holder.sourceTopic = (TextView) view.findViewById(R.id.sourceTopic);
		 holder.sourceContent = (TextView) view.findViewById(R.id.sourceContent);
		 holder.sourceImgGridView = (MultiGridView) view.findViewById(R.id.sourceImgGridView);
		 holder.likeLayout = (RelativeLayout) view.findViewById(R.id.likeLayout);
		 holder.likeImageLayout = (LinearLayout) view.findViewById(R.id.likeImageLayout);
		 holder.moreImage = (ImageView) view.findViewById(R.id.moreImage);
	 }

	 /**
	  * Every row layout passed here must contain these ids, because bindUserInfo and the like
	  * bindings read each field without null checks.
	  */
	 private void findUserViews(View view, BaseViewHolder2 holder) {
		 holder.personLayout = (RelativeLayout) view.findViewById(R.id.personLayout);
		holder.userImgLayout = (RelativeLayout) view.findViewById(R.id.userImgLayout);

		 holder.userImg = (ImageView) view
				 .findViewById(R.id.userImg);

		 holder.userIdentifyImg = (ImageView) view
				 .findViewById(R.id.user_indentify);

		 holder.userName = (TextView) view
				 .findViewById(R.id.userName);

		 holder.time = (TextView) view.findViewById(R.id.time);
		 holder.goodLayout = (LinearLayout) view
				 .findViewById(R.id.goodBtn);
		 holder.goodImg = (ImageView) view
				 .findViewById(R.id.goodImg);
		 holder.goodNum = (TextView) view
				 .findViewById(R.id.goodNum);
		 holder.replyNum = (TextView) view
				 .findViewById(R.id.replyNum);
	 }

	 /**
	  * The argument order here is (holder, view), the reverse of the other find methods.
	  */
	 private void findEmptyViews(EmptyViewHolder holder, View view) {
		holder.emptyText = (TextView)view.findViewById(R.id.emptytext);
	 }

	/**
	 * The view tag holds the last URL bound to this ImageView. When it changes, the default image
	 * is shown at once so the old picture is not visible while the new one loads. The size is
	 * applied only when both dimensions are positive, and a tap opens the pager on this single
	 * image.
	 */
	private void bindImage( final String url, final ImageView iv, int width, int height){
		 String oldImageUrl = (String)iv.getTag();
		 if (oldImageUrl != null && !oldImageUrl.equals(url)) {
			 iv.setImageResource (R.drawable.bbs_img_default);
		 }
		 if (width > 0 && height > 0){
			 iv.getLayoutParams().width = width;
			 iv.getLayoutParams().height = height;
			 iv.setBackgroundColor(0xfff5f4f2);
		 }

		 iv.setTag(url);
		 iv.setOnClickListener(new View.OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				openImagePager(0, new String[]{url});
				DynamicViewHelper.spanClicked = true;
			}
		});
		 StringUtils.loadImage(url, iv, R.drawable.bbs_img_default_rect,true);
			}

	 /**
	  * One listener shared by every row, which dispatches on the clicked view's id and reads the
	  * topic from that view's tag.
	  */
	 private View.OnClickListener itemClickListener = new View.OnClickListener(){
		 @Override
		 @Instrumented
		 public void onClick(View v) {
			 VdsAgent.onClick(this, v);
			 switch(v.getId()){
				 case R.id.replyBtn:
					 TopicData topicData = (TopicData)v.getTag();
					 if(topicData != null){
						 // With a current topic, the reply is written in place: the host is cast
						 // to TopicReplyActivity, its send button and edit field are tagged with
						 // the target topic, and its input is opened for that topic id. Without
						 // one, a separate reply screen opens.
						 if(!StringUtils.isEmpty(currentTopId)){
							 ((TopicReplyActivity)activity).sendButton.setTag(topicData);
							 ((TopicReplyActivity)activity).replyEditText.setTag(topicData);
							 ((TopicReplyActivity)activity).showInputFor(topicData.getTopId());

						 }else{
							 ActivityNavigator.openTopicReply(topicData.getTopId());
						 }
					 }
					 DynamicViewHelper.spanClicked = true;
					 break;
				 case R.id.userName:
				 case R.id.userImg:

					 // Both the name and the avatar were tagged with the topic in bindUserInfo.
					 TopicData topicData1 = (TopicData)v.getTag();
					 ActivityNavigator.moveToUserPage(50, topicData1.getUserID(), topicData1.getUserName(), true);
					 DynamicViewHelper.spanClicked = true;
					 break;
				 case R.id.moreImage:
					 openLikeList();
					 break;
				 case R.id.addUserText:
					 // Relations "3", "0", "4", "5" and "6" send an add request; "1" and "2" send
					 // a delete. The local value then flips optimistically: 3 becomes 1 and 0
					 // becomes 2 on add, 1 becomes 3 and 2 becomes 0 on delete. Values 4, 5 and 6
					 // are sent but left unchanged, and the redraw re-runs bindRelationButton.
					 String relation = ((TopicActivity)activity).friendData.getRelation();
					 String userId = ((TopicActivity)activity).mainUserId;
					 if("3".equals(relation) || "0".equals(relation) || "4".equals(relation)
							 || "5".equals(relation)||  "6".equals(relation)) {
						 ActivityNavigator.requestAddOperation(46, "add",userId);//加
						 if("3".equals(relation))
							 ((TopicActivity)activity).friendData.setRelation("1");
						 else if("0".equals(relation))
							 ((TopicActivity)activity).friendData.setRelation("2");
						 notifyDataSetChanged();
					 }else if("1".equals(relation) || "2".equals(relation)){
						 ActivityNavigator.requestAddOperation(46,"del",userId);//删
						 if("1".equals(relation))
							 ((TopicActivity)activity).friendData.setRelation("3");
						 else if("2".equals(relation))
							 ((TopicActivity)activity).friendData.setRelation("0");
						 notifyDataSetChanged();
					 }
					 break;
			 }
		 }
	 };

	 /**
	  * ImagePagerActivity receives the URL array under "image_urls" and the starting position
	  * under "image_index".
	  */
	 private void openImagePager(int index, String[] allThumbUrls) {
			Intent intent = new Intent(activity,ImagePagerActivity.class);
	         intent.putExtra("image_urls",allThumbUrls);
	         intent.putExtra("image_index", index);
	         this.activity.startActivity(intent);
		}

	 /**
	  * Sets the size, then writes each Complex or Text part over the previous one, so the last
	  * such part is what remains shown. A non-empty list with no text parts does not set text, and
	  * the view keeps its earlier text; only a null or empty list falls back to the plain value.
	  */
	 private void bindStyledText(TextView textView, String value, List<TopicContentData> topicContent) {
		 textView.setTextSize(2,DeviceInfo.topicTextSize);
		 if (topicContent != null && topicContent.size() > 0) {
			 for (int index = 0; index < topicContent.size(); index++) {
				 TopicContentData topicContentData = topicContent
						 .get(index);
				 if (!topicContentData.getType().equals("Complex")
						 && !topicContentData.getType().equals("Text"))
					 continue;
				 textView.setText(buildStyledText(topicContentData));
				 textView.setMovementMethod(LinkTouchMovementMethod
						 .getInstance());
				 textView.setHighlightColor(0xffc6cedc);
			 }
		 } else {
			 textView.setText(value);
		 }
	 }

	 /**
	  * "0" and "1" map to two fixed labels, and any other sign gets the floor suffix. Example: "5"
	  * becomes "5" followed by the suffix; null or "" gives "".
	  */
	 private String formatFloor(String sign) {

		 if(sign == null || "".equals(sign) )
			 return "";
		 if("0".equals(sign)){
			return "楼主";
		 }else if("1".equals(sign)){
			 return "沙发";
		 }
		 return sign+"楼";
	 }

	 /**
	  * Opens the topic talk view when a current topic is set, and otherwise the reply screen for
	  * the captured topic. spanClicked is set even when the topic is null.
	  */
	 private class TopicActionListener implements View.OnClickListener{
		 TopicData topicData;
		 public TopicActionListener(TopicData topicData){
			 this.topicData = topicData;
		 }

		 @Override
		 @Instrumented
		 public void onClick(View v) {
			 VdsAgent.onClick(this, v);
			 if(topicData != null){
				 if(!StringUtils.isEmpty(currentTopId)){
					 DynamicViewHelper.openTopicTalk(activity,topicData);
				 }else{
					 ActivityNavigator.openTopicReply(topicData.getTopId());
				 }
			 }
			 DynamicViewHelper.spanClicked = true;
		 }
	 }


	 /**
	  * Wraps each stock entry's range [index, index + length) in a StockClickableSpan that shares
	  * one click listener. That listener reads the TopicStockData from the view tag, which
	  * StockClickableSpan sets just before calling it.
	  */
	 private SpannableString buildStyledText(final TopicContentData sc) {
		 View.OnClickListener clickListener = new View.OnClickListener() {
			 @Override
			 @Instrumented
			 public void onClick(View view) {
				 VdsAgent.onClick(this, view);
				 try {
					 TopicStockData topicStockData = (TopicStockData) view
							 .getTag();
					 int linkType = topicStockData.getType();
					 // Link type 1 opens a web page, 2 opens a user page, 3 opens a plate ranking,
					 // 0 opens a stock or fund page, 4 opens a sub-topic and 5 goes to
					 // TopicLinkHandler; other values only set spanClicked.
					 if (linkType == 1) {
						 ActivityRequestContext requestContext = new ActivityRequestContext();
						 requestContext.setRequestID(-1);
						 requestContext.setTitle(topicStockData.getText());
						 requestContext.setUrl(topicStockData.getUrl());
						 requestContext.setType(topicStockData
								 .getTokenType());
						 activity.moveNextActivity(
								 WebActivity.class, requestContext);
					 } else if (linkType == 2) {
						 ActivityNavigator.moveToUserPage(50, topicStockData
								 .getUserId(), topicStockData.getUserName(),
								 true);
					 } else if (linkType == 3) {
						 // Plate type 1 maps to request id 4 and plate type 2 to 135; any other
						 // plate type keeps -1.
						 int requestId = -1;
						 if (topicStockData.getPlateType() == 1) {
							 requestId = 4;
						 } else if (topicStockData.getPlateType() == 2) {
							 requestId = 135;
						 }

						 ActivityRequestContext stockRankingContext = ActivityRequestContextFactory
								 .createPagedRequest(requestId, topicStockData.getPlateID(),
										 0, 45, 1, 15);

						 stockRankingContext.setMainTitleName(topicStockData
								 .getPlateName());
						 stockRankingContext.setRankingIndex(1);
						 activity.moveNextActivity(
								 StockRankingActivity.class, stockRankingContext);
					 } else if(linkType == 0){
						 // The market string is turned into a market id through
						 // StockMarketUtil.toMarketId and passed along with the raw market string.
						 String symbol = topicStockData.getStockCode();
						 String name = topicStockData.getStockName();
						 String innerCode = topicStockData.getInnerCode();
						 String market=topicStockData.getStockMarket();
						 ActivityNavigator.moveToStockOrFundPlain(
								 StockMarketUtil.toMarketId(market), innerCode,symbol,name,market);
					 }else if(linkType == 4){
						 // The sub-topic request carries this content part's whole text, not just
						 // the linked range.
						 ActivityRequestContext subTopicContext = new ActivityRequestContext();
						 subTopicContext.setRequestID(120);
						 subTopicContext.setMid(topicStockData.getMainID() + "");
						 subTopicContext.setTopicId(topicStockData.getId() + "");
						 subTopicContext.setType(0);
						 subTopicContext.setContent(sc.getText());
						 subTopicContext.setIndex(1);
						 subTopicContext.setSize(20);
						 activity.moveNextActivity(
								 TopicActivity.class, subTopicContext);
					 }else if(linkType == 5){
						 topicStockData.getNativeType();
						 TopicLinkHandler.handleClick(topicStockData, activity);
					 }
					 DynamicViewHelper.spanClicked = true;
				 } catch (Exception ex) {
					 ThrowableExtension.printStackTrace(ex);
				 }
			 }
		 };
		 // If the stock list is null or a range falls outside the text, the exception stops adding
		 // further spans; the text is still returned with the spans added so far.
		 SpannableString styledValue = new SpannableString(sc.getText());
		 try {
			 List<TopicStockData> list = sc.getStockList();
			 for (int i = 0; i < list.size(); i++) {
				 TopicStockData sw = list.get(i);
				 ClickableSpan linkSpan = new StockClickableSpan(
						 clickListener, sw);
				 styledValue.setSpan(linkSpan, sw.getIndex(), sw
						 .getIndex() + sw.getLength(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			 }
			 // FaceParser runs after the link spans are set, on the same spannable.
			 FaceParser.parse(activity, styledValue);
		 } catch (Exception ex) {
			 ThrowableExtension.printStackTrace(ex);
		 }
		 return styledValue;
	 }

	 /**
	  * Feeds a MultiGridView from the Image parts collected by bindTextAndCollectImages. The cell
	  * size depends on whether there is one image or several.
	  */
	 public class TopicImageAdapter extends BaseAdapter {
		 private LayoutInflater inflater;
		private List<TopicContentData> imageUrls;
		public TopicImageAdapter(List<TopicContentData> imageUrls, Context context) {
			this.imageUrls=imageUrls;
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return imageUrls == null ? 0 : imageUrls.size();
		}

		@Override
		public Object getItem(int position) {
			return getImageUrl(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Appends the shared small-size suffix for a lone image and the thumbnail suffix
		 * otherwise; getView loads the plain URL instead.
		 */
		public String getImageUrl(int position){
			if(imageUrls.size() ==1)
				return imageUrls.get(position).getImgUrl()+ DynamicViewHelper.sharedImageSize.getSmall();
			else
			     return imageUrls.get(position).getImgUrl()+ DynamicViewHelper.sharedImageSize.getThumbnail();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ImageViewHolder holder;
			if (convertView == null) {
				holder = new ImageViewHolder();
				convertView = inflater.inflate(
						R.layout.stockimgeitem, parent, false);
				holder.imageView = (ImageView) convertView
						.findViewById(R.id.stockimage);

				// Sizes are set only when a cell is first inflated, so a recycled cell keeps its
				// first size. Example for several images: a 1080px screen at density 3 gives (1080
				// - 351) / 3 - 10 = 233px square cells, which also serve as the minimum size.
				int width = DeviceInfo.dpToPx(117,activity);
				 width = (DeviceInfo.screenWidth-width)/3-10;
			        AbsListView.LayoutParams layoutparam = new AbsListView.LayoutParams(-2, -2);
			        convertView.setMinimumWidth(width);
			        convertView.setMinimumHeight(width);

			        // A single image is a third of the screen wide at its own aspect ratio, but if
			        // it is at least twice as tall as it is wide, the height is capped at 3:2.
			        // Example: width 350 and image 100x400 gives 1400, capped to 525. An unknown
			        // or zero bitmap width gives a square.
			        if(imageUrls.size() ==1){
			        	int imageWidth = imageUrls.get(position).getBitmapWidth();
						int  imageHeight = imageUrls.get(position).getBitmapHeight();
						int topicWidth = DeviceInfo.screenWidth/3-10;
						int topicHeight = imageWidth > 0 ? imageHeight*topicWidth/imageWidth : topicWidth;
						int images_height_rectangle = topicWidth*3/2;//100:150
						if(topicHeight >= 2*topicWidth){//比例大于2，取长方形比例
							topicHeight = images_height_rectangle;
	        			}
						layoutparam =  new AbsListView.LayoutParams(topicWidth, topicHeight);
			        }else{
			        	width = (DeviceInfo.screenWidth-DeviceInfo.dpToPx(117,activity))/3-10;
			        	layoutparam =  new AbsListView.LayoutParams(width, width);
			        }
			        convertView.setLayoutParams(layoutparam);
				convertView.setTag(holder);
			} else {
				holder = (ImageViewHolder) convertView.getTag();
			}

			StringUtils.loadImage(this.imageUrls.get(position).getImgUrl(),
					holder.imageView, R.drawable.bbs_img_default_rect);
			return convertView;
		}

		private class ImageViewHolder{
			ImageView imageView;
		}
	}

	/**
	 * Link span for stock and topic references, drawn in a fixed blue with no underline. On a tap
	 * it puts its data on the widget's tag, because the shared listener reads the target from the
	 * tag rather than from the span.
	 */
	class StockClickableSpan extends ClickableSpan implements View.OnClickListener {
		private View.OnClickListener clickListener;
		private TopicStockData stockData;
		public StockClickableSpan( View.OnClickListener clickListener,TopicStockData stockData) {
			this.stockData = stockData;
			this.clickListener = clickListener;
		}
		@Override
		public void updateDrawState(TextPaint ds) {
			super.updateDrawState(ds);
			ds.setColor(0xff37589f);
			ds.setUnderlineText(false);
		}  
		@Override
		@Instrumented
		public void onClick(View view) {
			VdsAgent.onClick(this, view);
			view.setTag(stockData);
			// The widget's background is set to transparent on each tap before the shared listener
			// runs.
			view.setBackgroundColor(Color.TRANSPARENT);
			clickListener.onClick(view);
		}
		 
	}

	/**
	 * Flips the like state optimistically: "1" becomes "0" with the count minus one, anything else
	 * becomes "1" with the count plus one, and the request is sent before the list redraws.
	 * Example: topNum 12 with flag "1" becomes 11 with flag "0". A topic whose flag is null is
	 * treated like any flag other than "1".
	 */
	private void bindTopButton(final int position ,
							   final List<Object> data ,
							   final ImageView imageView ,
							   final TextView countView,
							   final LinearLayout clickLayout ,
							   final BaseAdapter adapter){
		try {
			final TopicData topic = (TopicData)data.get(position);
			// A null flag leaves the icon as it was, and an empty flag also skips the count and
			// colour below, so a recycled row can keep the previous topic's like look.
			String topDownValue = topic.getTopDownValue();
			if(topDownValue != null){
				if(topDownValue.equals("1")){
					imageView.setImageResource(R.drawable.dynamic_icon_red_dz);
				}else{
					imageView.setImageResource(R.drawable.dynamic_icon_dz);
				}
			}

			if (!StringUtils.isEmpty(topic.getTopDownValue())) {
		     	if ("1".equals(topic.getTopDownValue())) {
					countView.setText(topic.getTopNum() + "");
					imageView.setImageResource(R.drawable.dynamic_icon_red_dz);
					countView.setTextColor(activity.getResColor(R.color.color_fund_f23030));
				} else {
					if (topic.getTopNum() > 0) {
						countView.setText(topic.getTopNum() + "");
					} else {
						countView.setText("0");
					}
					imageView.setImageResource(R.drawable.dynamic_icon_dz);
					countView.setTextColor(activity.getResColor(R.color.color_gray_text));
				}
			}

			clickLayout.setOnClickListener(new View.OnClickListener() {

				@Override
				@Instrumented
				public void onClick(View v) {
					VdsAgent.onClick(this, v);
					// The toggle runs only when UserManager.checkLoginTo(activity, 1) returns
					// false; otherwise nothing changes.
					if(!UserManager.checkLoginTo(activity, 1)){
						String isFlag = topic.getTopDownValue();
						String mainID = topic.getMainID();
						String topID = topic.getTopId();
						topic.getSign();
						int topNum = topic.getTopNum();
						String isFlagEfficient=null;
						int topNumEfficient=0;
						if ("1".equals(isFlag)) {
							isFlagEfficient="0";
							topNumEfficient = topNum - 1;
							ActivityNavigator.requestMidSort(89,mainID,topID,0);
						} else {
							isFlagEfficient="1";
							topNumEfficient = topNum + 1;
							ActivityNavigator.requestMidSort(89,mainID,topID,1);
						}
						topic.setTopDownValue(isFlagEfficient);
						topic.setTopNum(topNumEfficient);
						DynamicViewHelper.flagged = true;
						// The write-back targets the caller's copy, but topic is the same object
						// the adapter lists, so notifyDataSetChanged redraws with the new flag and
						// count.
						data.set(position, topic);
						adapter.notifyDataSetChanged();
					}
				}
			});
		} catch (Exception ex) {
			ThrowableExtension.printStackTrace(ex);
		}
	}

	/**
	 * Holds the views of a follow-up row: floor label, reply text and image grid, and the quoted
	 * source block.
	 */
	public class FollowViewHolder extends BaseViewHolder2 {

		 ImageView spaceView;
		 TextView floorText;
		 LinearLayout replyBtn;
		 ImageView replyImg;
		 LinearLayout topicImgLayout;
		 TextView replyContent;
		 MultiGridView imgGridView;
		 LinearLayout sourceContentLayout;
		 TextView sourceUserName;
		 TextView sourceFloor;
		 TextView sourceContent;
		 MultiGridView sourceImgGridView;

	}

	/**
	 * Holds the views of the main post row: title, badge images, body, like avatars, prize rows
	 * and the follow button.
	 */
	public class MainViewHolder extends BaseViewHolder2 {


		 TextView titleText;
		 LinearLayout replyNumLayout;
		 ImageView img1;
		 ImageView img2;
		 ImageView img3;
		 ImageView img4;
		 LinearLayout contentLayout;
		 RelativeLayout likeLayout;
		 LinearLayout likeImageLayout;
		 ImageView moreImage;
		 TextView statement;
		 LinearLayout payPrizeLayout;
		 ImageView payPrizeImage;
		 TextView payPrizeNumText;
		 LinearLayout prizeLayout;
		TextView addUserText;

	}

	/**
	 * Holds the views of a reply row for the current topic, including the quoted title and topic
	 * lines and the like avatars.
	 */
	public class ReplyViewHolder extends BaseViewHolder2 {

		 LinearLayout replyNumLayout;
		 ImageView img1;
		 ImageView img2;
		 ImageView img3;
		 ImageView img4;
		 TextView content;
		 LinearLayout sourceContentLayout;
		 TextView sourceUserName;
		 TextView sourceFloor;
		 TextView sourceTitle;
		 TextView sourceContent;
		 MultiGridView imgGridView;
		 MultiGridView sourceImgGridView;
		 TextView sourceTopic;
		 RelativeLayout likeLayout;
		 LinearLayout likeImageLayout;
		 ImageView moreImage;

	}

	/**
	 * Header and like-button views that every non-empty row type shares, filled by findUserViews
	 * and bound by bindUserInfo.
	 */
	public class BaseViewHolder2 {
		 RelativeLayout personLayout;
		 RelativeLayout userImgLayout;
		 ImageView userImg;
		 ImageView userIdentifyImg;
		 TextView userName;
		 TextView time;
		 LinearLayout goodLayout;
		 ImageView goodImg;
		 TextView goodNum;
		 TextView replyNum;
	}

	/**
	 * Holds only the hint text of the placeholder row.
	 */
	private class EmptyViewHolder {
		 TextView emptyText;
	}
}
