/*
 * Shows one forum's topics as a paged list, with a header of forum details and a sort chooser
 * above it. refreshData and onLoadMore set pageIndex and call ActivityNavigator.openBbsForum with
 * request ID 117. updateViewData handles results for that same ID. Page 1 replaces topicList
 * through setTopics, and later pages are appended through appendTopics. TopicListAdapter renders
 * every row from the shared topicList, sortType and imageSize fields. It builds clickable title
 * and content text with TagClickSpan, and an image grid through ImageGridAdapter. Each span click
 * goes to a web page, user, plate ranking, stock or native screen, chosen by the span's type code.
 */
package com.priroren.stock.activity.main;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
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

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.priroren.stock.R;
import com.priroren.stock.activity.basic.ActivityRequestContext;
import com.priroren.stock.activity.basic.ActivityRequestContextFactory;
import com.priroren.stock.activity.basic.SystemBasicListActivity;
import com.priroren.stock.activity.pager.ImagePagerActivity;
import com.priroren.stock.activity.pager.StockRankingActivity;
import com.priroren.stock.activity.pager.StockTalkActivity;
import com.priroren.stock.activity.pager.TopicActivity;
import com.priroren.stock.activity.pager.WebActivity;
import com.priroren.stock.data.entity.BbsBlockData;
import com.priroren.stock.data.entity.ImageSizeData;
import com.priroren.stock.data.entity.KeyValueData;
import com.priroren.stock.data.entity.TopicContentData;
import com.priroren.stock.data.entity.TopicData;
import com.priroren.stock.data.entity.TopicStockData;
import com.priroren.stock.data.helper.ActivityNavigator;
import com.priroren.stock.data.helper.DeviceInfo;
import com.priroren.stock.data.helper.DynamicViewHelper;
import com.priroren.stock.data.helper.StockMarketUtil;
import com.priroren.stock.data.helper.TabColorHelper;
import com.priroren.stock.data.helper.TrackingHelper;
import com.priroren.stock.data.helper.UserManager;
import com.priroren.stock.data.resolver.impl.TopicJsonParser;
import com.priroren.stock.face.FaceParser;
import com.priroren.stock.tool.StringUtils;
import com.priroren.stock.ui.component.LinkTouchMovementMethod;
import com.priroren.stock.ui.component.MultiGridView;

import java.util.ArrayList;
import java.util.List;

public class BbsActivity extends SystemBasicListActivity {

    /**
     * Sort chooser panel. Tapping quoteTitleLayout toggles it, and picking a sort or tapping the
     * panel itself hides it.
     */
    private RelativeLayout chooseLayout;
    private ImageView quoteDownImg;
    private TextView newSpeekView, newReplyView, onlyGoodView;
    private TopicListAdapter listAdapter;
    private List<TopicData> topicList = new ArrayList<TopicData>();
    /**
     * Array positions are the tab indices given to TabColorHelper.setTabTextColors. They do not
     * equal sortType values: tab 0 (newSpeek) sets sortType 1, and tab 1 (newReply) sets sortType
     * 0.
     */
    private int sortIds[] = {R.id.newSpeek, R.id.newReply, R.id.onlyGood};
    /**
     * Page number starting at 1. refreshData resets it and onLoadMore increments it before
     * fetching. updateViewData compares it with 1 to choose between replacing and appending the
     * list.
     */
    private int pageIndex = 1;
    private int sortType = 0; // 排序方式(0.最新回复 1.最新发表 2.只看精华)
    /**
     * Taken from the launching request in onCreate. It is passed to every page fetch and to the
     * StockTalkActivity request.
     */
    private String fid = "";
    private RelativeLayout quoteTitleLayout;
    private RelativeLayout replyButton;
    /**
     * Non-null once initHeader has run. onItemClick2 then treats list position 0 as the header and
     * shifts topic positions by one.
     */
    private View headerView = null;
    /**
     * Reply count text in the header. It is a separate view from the per-row
     * TopicViewHolder.replyNumView.
     */
    TextView replyNumView;
    private ImageView forumLogoView;
    private TextView forumNameView;
    private TextView mainCountView;
    private BbsBlockData bbsBlock;
    /**
     * Starts from the launching request and is overwritten by the forum status in bindForumInfo.
     * Value 3 hides the reply button in both places.
     */
    private int replyType = 0;
    /**
     * Size suffixes appended to image URLs. They are read from the first topic of the most recent
     * non-empty page, and getView and ImageGridAdapter.getImageUrl both read them.
     */
    private ImageSizeData imageSize;
    /**
     * One listener shared by the title bar, the sort chooser and each row. It dispatches on view
     * ID, and row views read the TopicData that getView stored in their tag.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        @Instrumented
        public void onClick(View v) {
            VdsAgent.onClick(this, v);
            int id = v.getId();
            if (id == R.id.titleReplyBtn) {
                // StockTalkActivity opens, carrying fid, only when checkLogin returns false.
                if (!UserManager.checkLogin(BbsActivity.this)) {
                    ActivityRequestContext initRequest = new ActivityRequestContext();
                    initRequest.setFid(fid);
                    moveNextActivity(StockTalkActivity.class, initRequest);
                    overridePendingTransition(R.anim.bottom_in, R.anim.nochange_inout);
                }

            } else if (id == R.id.userImg || id == R.id.topicUserName) {
                // Avatar and name tags are set to the row's TopicData in getView.
                TopicData tpData = (TopicData) v.getTag();
                ActivityNavigator.moveToUserPage(50, tpData.getUserID(), tpData.getUserName(),
                        true);

            } else if (id == R.id.chooseLayout) {
                chooseLayout.setVisibility(View.GONE);

            } else if (id == R.id.quoteTitleLayout) {
                // Each tap on the title alternates the chooser between shown and hidden.
                if (chooseLayout.isShown()) {
                    chooseLayout.setVisibility(View.GONE);
                } else {
                    chooseLayout.setVisibility(View.VISIBLE);
                }
            } else if (id == R.id.newSpeek) {
                // Each sort choice recolors the tabs, sets the title text and sortType, and shows
                // dialog 0. It then reloads from page 1 through refreshData and hides the chooser.
                TabColorHelper.setTabTextColors(BbsActivity.this, 0, sortIds, R.color.color_first_text,
                        R.color.color_fund_f23030);
                quoteTitleInfo.setText("最新发表");
                sortType = 1;
                showDialog(0);
                refreshData();
                chooseLayout.setVisibility(View.GONE);
            } else if (id == R.id.newReply) {
                TabColorHelper.setTabTextColors(BbsActivity.this, 1, sortIds, R.color.color_first_text,
                        R.color.color_fund_f23030);

                quoteTitleInfo.setText("最后回复");
                sortType = 0;
                showDialog(0);
                refreshData();
                chooseLayout.setVisibility(View.GONE);
            } else if (id == R.id.onlyGood) {
                TabColorHelper.setTabTextColors(BbsActivity.this, 2, sortIds, R.color.color_first_text,
                        R.color.color_fund_f23030);

                quoteTitleInfo.setText("只看精华");
                sortType = 2;
                showDialog(0);
                refreshData();
                chooseLayout.setVisibility(View.GONE);
            } else if (id == R.id.replyBtn) {
                TopicData tp = (TopicData) v.getTag();
                DynamicViewHelper.openTopicTalk(BbsActivity.this, tp);
                return;
            } else if (id == R.id.topicTitle) {
                // The title's tag is swapped for a TopicStockData while a TagClickSpan click runs,
                // so the instanceof check lets only a TopicData tag open the topic.
                Object obj = v.getTag();
                if (obj instanceof TopicData) {
                    TopicData tp = (TopicData) obj;
                    // Builds the same request as onItemClick2: request 120, the topic's main and
                    // topic IDs, type 0, index 1 and size 20.
                    ActivityRequestContext topicRequest = new ActivityRequestContext();
                    topicRequest.setRequestID(120);
                    topicRequest.setMid(tp.getMainID());
                    topicRequest.setTopicId(tp.getTopId());
                    topicRequest.setType(0);
                    topicRequest.setContent(tp.getTitle());
                    topicRequest.setIndex(1);
                    topicRequest.setSize(20);
                    moveNextActivity(TopicActivity.class, topicRequest);

                }

            }
        }

    };

    @Override
    protected void setLayout() {
        setContentView(R.layout.subbbs);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // titleNameView, quoteTitleInfo, initRequest, refreshListView, listView and titleBackBtn
        // are all set up by the base class's onCreate, so they must be used after super.onCreate.
        titleNameView.setVisibility(View.GONE);
        quoteTitleInfo.setText("最后回复");
        fid = initRequest.getFid();
        quoteTitleLayout = (RelativeLayout) findViewById(R.id.quoteTitleLayout);
        replyButton = (RelativeLayout) findViewById(R.id.titleReplyBtn);
        replyButton.setVisibility(View.VISIBLE);
        replyButton.setOnClickListener(clickListener);
        titleBackBtn.setVisibility(View.VISIBLE);

        replyType = initRequest.getReplyType();

        // Status 3 hides the reply button. bindForumInfo applies the same rule again with the
        // status returned by the server.
        if (replyType == 3) {
            replyButton.setVisibility(View.GONE);
        }

        refreshListView.getLayoutParams().height = DeviceInfo.getBottomOffset(44, this);
        listView.setDivider(null);
        listView.setDividerHeight(0);

        // initHeader adds the header view before setAdapter is called. ListView requires that
        // order on older platform versions, and onItemClick2's position offset depends on the
        // header being present.
        listAdapter = new TopicListAdapter(this);
        initHeader();
        listView.setAdapter(listAdapter);
        chooseLayout = (RelativeLayout) findViewById(R.id.chooseLayout);
        newSpeekView = (TextView) findViewById(R.id.newSpeek);
        newReplyView = (TextView) findViewById(R.id.newReply);
        onlyGoodView = (TextView) findViewById(R.id.onlyGood);
        chooseLayout.setOnClickListener(clickListener);
        newSpeekView.setOnClickListener(clickListener);
        newReplyView.setOnClickListener(clickListener);
        onlyGoodView.setOnClickListener(clickListener);
        quoteDownImg = (ImageView) findViewById(R.id.titleQuoteDownImg);
        quoteDownImg.setVisibility(View.VISIBLE);
        quoteTitleLayout.setOnClickListener(clickListener);
        // Starts on tab index 1 (newReply), which matches the default sortType 0 and the "最后回复"
        // title set above.
        TabColorHelper.setTabTextColors(BbsActivity.this, 1, sortIds, R.color.color_first_text,
                R.color.color_fund_f23030);

        showDialog(0);
        refreshData();

    }

    @Override
    protected void onRefresh() {
        // 去刷新数据
        refreshData();
    }

    @Override
    protected void onLoadMore() {
        // The page number goes up before the request, so the response reaches the append branch of
        // updateViewData. sortType and fid are unchanged, so each new page continues the current
        // sort.
        pageIndex++;
        ActivityRequestContext activityRequestContext = new ActivityRequestContext();
        ActivityNavigator.openBbsForum(activityRequestContext, 117, pageIndex, sortType, fid, false);
    }

    @Override
    protected void refreshData() {
        // Going back to page 1 makes updateViewData replace the list and re-enable load-more.
        pageIndex = 1;
        ActivityRequestContext activityRequestContext = new ActivityRequestContext();
        ActivityNavigator.openBbsForum(activityRequestContext, 117, pageIndex, sortType, fid, false);
    }

    @Override
    protected void onItemClick2(int position) {
        TopicData tp;
        // Without a header, positions map straight to topics. With the header, position 0 is the
        // header and is ignored, and position 3 maps to topicList.get(2).
        if (headerView == null) {
            tp = topicList.get(position);
        } else {
            // 有列表头部时第0行是头部
            if (position == 0) {
                return;
            }
            tp = topicList.get(position - 1);
        }
        ActivityRequestContext topicRequest = new ActivityRequestContext();
        topicRequest.setRequestID(120);
        topicRequest.setMid(tp.getMainID());
        topicRequest.setTopicId(tp.getTopId());
        topicRequest.setType(0);
        topicRequest.setContent(tp.getTitle());
        topicRequest.setIndex(1);
        topicRequest.setSize(20);
        moveNextActivity(TopicActivity.class, topicRequest);
        // The event name has initRequest.getDays() inserted between the fixed prefix and suffix.
        TrackingHelper.trackEvent(this, "BBS-topic" + initRequest.getDays() + "-content");
    }

    /**
     * 绑定主题标题
     */
    private void bindTitleSpans(TextView title, List<TopicContentData> titleList) {
        // Only entries of type "Complex" or "Text" are shown, and each overwrites the previous
        // one, so the last matching entry wins. If no entry matches, the view keeps the text and
        // visibility left by its earlier binding.
        if (titleList != null && titleList.size() > 0) {
            for (int i = 0; i < titleList.size(); i++) {
                TopicContentData contentData = titleList.get(i);

                if (contentData.getType().equals("Complex") || contentData.getType().equals("Text")) {
                    title.setText(buildClickableText(contentData, 0));
                    title.setMovementMethod(LinkTouchMovementMethod.getInstance());
                    title.setHighlightColor(0xffc6cedc);
                    title.setVisibility(View.VISIBLE);
                }
            }
        } else {
            // 隐藏话题标题
            title.setVisibility(View.GONE);
        }

    }

    /**
     * 获取按照语法显示的标题
     */
    private SpannableString buildClickableText(TopicContentData titleData, int flag) {
        // Dispatches on the TopicStockData placed in the view's tag by TagClickSpan.onClick. Type
        // 1 opens a web page, 2 a user page, 3 a plate ranking, 0 a stock or fund page, and 5 a
        // native screen chosen by nativeType. Any exception in the handler is caught and printed.
        View.OnClickListener clickListener = new View.OnClickListener() {

            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                try {
                    TopicStockData stockData = (TopicStockData) v.getTag();
                    int type = stockData.getType();
                    if (type == 1) {
                        // 跳转到URL
                        ActivityRequestContext uRequest = new ActivityRequestContext();
                        uRequest.setRequestID(-1);
                        uRequest.setUrl(stockData.getUrl());
                        moveNextActivity(WebActivity.class, uRequest);
                    } else if (type == 2) {

                        ActivityNavigator.moveToUserPage(50, stockData.getUserId(), stockData.getUserName(),
                                true);

                    } else if (type == 3) {
                        // Plate type 1 uses request 4 and type 2 uses 135. Any other plate type
                        // keeps -1.
                        int requestID = -1;

                        if (stockData.getPlateType() == 1) {
                            requestID = 4;
                        } else if (stockData.getPlateType() == 2) {
                            requestID = 135;
                        }

                        ActivityRequestContext activityRequestContext = ActivityRequestContextFactory.createPagedRequest(
                                requestID, stockData.getPlateID(), 0,
                                45, 1, 15);
                        activityRequestContext.setMainTitleName(stockData.getPlateName());
                        activityRequestContext.setRankingIndex(1);
                        moveNextActivity(StockRankingActivity.class, activityRequestContext);
                    } else if (type == 0) {
                        // 获取数据
                        String stockCode = stockData.getStockCode();
                        String stockName = stockData.getStockName();
                        String innerCode = stockData.getInnerCode();
                        String stockMarket = stockData.getStockMarket();
                        ActivityNavigator.moveToStockOrFundPlain(StockMarketUtil.toMarketId(stockMarket), innerCode, stockCode, stockName,
                                stockMarket);
                    } else if (type == 5) // 原生
                    {
                        int nativeType = stockData.getNativeType();
                        if (nativeType == 1) {
                            ActivityNavigator.openMyStockMatch(99,
                                    UserManager.getUserId(), nativeType, true);
                        } else if (nativeType == 2) {
                            // The match ranking opens only when nativeParams has at least one
                            // entry, and it uses the first entry's value.
                            if (stockData.getNativeParams() != null && stockData.getNativeParams()
                                    .size() > 0) {
                                ActivityNavigator.openMatchRanking(
                                        85,
                                        stockData.getNativeParams().get(0).getValue(),
                                        "", "0", UserManager.getUserId(), true);
                            }
                        }
                    }

                } catch (Exception ex) {
                    ThrowableExtension.printStackTrace(ex);
                }

            }
        };

        // Each stock entry covers the characters from getIndex() to getIndex() + getLength(), end
        // exclusive. For example, index 4 and length 4 on "Buy ABCD now" span "ABCD". An
        // exception, such as a null list or an out-of-range span, stops the loop and skips
        // FaceParser, but the text is still returned with the spans already added.
        SpannableString spannableString = new SpannableString(titleData.getText());
        try {
            List<TopicStockData> stockList = titleData.getStockList();
            for (int i = 0; i < stockList.size(); i++) {
                TopicStockData stockData = stockList.get(i);
                // flag becomes the span's spanType. Both callers in this class pass 0, which gives
                // a transparent background on click.
                TagClickSpan clickSpan = new TagClickSpan(clickListener, stockData, flag);
                spannableString.setSpan(clickSpan, stockData.getIndex(),
                        stockData.getIndex() + stockData.getLength(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            // FaceParser works on the same SpannableString after the link spans are set.
            FaceParser.parse(this, spannableString);
        } catch (Exception ex) {
            ThrowableExtension.printStackTrace(ex);
        }
        return spannableString;
    }

    /**
     * 绑定topic 置顶行数据
     */
    private void bindTopRow(TopicViewHolder holder) {
        // Top rows show only rowTop, hiding both normal rows, the image area, the bottom bar and
        // the divider. getView then replaces titleTopView with topic.getTitle().
        holder.row1.setVisibility(View.GONE);
        holder.row2.setVisibility(View.GONE);
        holder.rowTop.setVisibility(View.VISIBLE);
        holder.imgLayout.setVisibility(View.GONE);
        holder.bottomLayout.setVisibility(View.GONE);
        holder.signTopView.setImageResource(R.drawable.bbs_top);
        holder.titleTopView.setText(holder.titleView.getText());
        holder.lineView.setVisibility(View.GONE);
    }

    /**
     * 绑定普通行数据
     */
    private void bindNormalRow(TopicViewHolder holder, int position) {
        holder.row1.setVisibility(View.VISIBLE);
        holder.row2.setVisibility(View.VISIBLE);
        holder.rowTop.setVisibility(View.GONE);
        holder.imgLayout.setVisibility(View.GONE);
        // The first row has no divider. Every other row gets a full-width (-1 is MATCH_PARENT)
        // divider 20 pixels high.
        holder.lineView.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
        holder.bottomLayout.setVisibility(View.VISIBLE);
        holder.lineView.setLayoutParams(new LinearLayout.LayoutParams(-1, 20));
    }

    public void setTopics(List<TopicData> topicList) {
        // The adapter reads the topicList field on each call, so swapping the reference and
        // notifying is enough. The list is scrolled back to the top.
        this.topicList = topicList;
        listAdapter.notifyDataSetChanged();
        listView.setSelection(0);
        stopRefreshing();
    }

    public void appendTopics(List<TopicData> topics) {
        // Adds to whichever list setTopics last stored, so appending relies on page 1 having
        // arrived first.
        topicList.addAll(topics);
        listAdapter.notifyDataSetChanged();
        stopRefreshing();
    }

    @Override
    protected void updateViewData(int requestID, String resultStr) {
        super.updateViewData(requestID, resultStr);
        // An empty or missing page disables load-more and becomes an empty list. On page 1 that
        // clears the screen, and on later pages it appends nothing.
        if (requestID == 117) {
            bbsBlock = TopicJsonParser.parseBbsBlock(resultStr);
            List<TopicData> list = TopicJsonParser.parseTopicPageJson(resultStr);
            if (list == null || list.size() == 0) {
                stopLoadMore();
                list = new ArrayList<TopicData>();
            }
            // Image sizes come from the first topic of each non-empty page and stay unchanged
            // after an empty page.
            if (list != null && list.size() > 0) {
                imageSize = list.get(0).getSizeData();
            }
            // Page 1 re-enables load-more and then disables it again if fewer than 20 topics came
            // back. For example, 12 topics are shown with no further paging.
            if (pageIndex == 1) {
                enableLoadMore();
                setTopics(list);
                if (bbsBlock != null) {
                    bindForumInfo();
                }
                if (list.size() < 20) {
                    stopLoadMore();
                }
            } else {
                appendTopics(list);
            }
        }
    }

    private class TopicListAdapter extends BaseAdapter {
        private LayoutInflater inflater;

        public TopicListAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // The count follows the current topicList field, which setTopics may swap out.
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
        public View getView(int position, View convertView, ViewGroup parent) {
            TopicViewHolder holder;

            // A new row inflates bbsitem and keeps its views in a TopicViewHolder stored as the
            // view's tag. A recycled row reuses that holder. Both paths give the grid a fresh
            // ImageGridAdapter for this topic's images and tag the grid with the position.
            if (convertView == null) {
                holder = new TopicViewHolder();
                convertView = inflater.inflate(R.layout.bbsitem, null);
                holder.userAvatar = (ImageView) convertView.findViewById(R.id.userImg);
                holder.userName = (TextView) convertView.findViewById(R.id.topicUserName);
                holder.icon1 = (ImageView) convertView.findViewById(R.id.img1);
                holder.icon2 = (ImageView) convertView.findViewById(R.id.img2);
                holder.icon3 = (ImageView) convertView.findViewById(R.id.img3);
                holder.icon4 = (ImageView) convertView.findViewById(R.id.img4);
                holder.titleView = (TextView) convertView.findViewById(R.id.topicTitle);
                holder.contentView = (TextView) convertView.findViewById(R.id.topicContent);
                holder.timeView = (TextView) convertView.findViewById(R.id.topicTime);
                holder.replyNumView = (TextView) convertView.findViewById(R.id.replyNum);
                holder.signView = (ImageView) convertView.findViewById(R.id.topicSign);
                holder.lineView = convertView.findViewById(R.id.bbsLineView);
                holder.imgLayout = (LinearLayout) convertView.findViewById(R.id.bbsImgLayout);
                holder.row1 = (RelativeLayout) convertView.findViewById(R.id.bbsRow1);
                holder.row2 = (RelativeLayout) convertView.findViewById(R.id.bbsRow2);
                holder.rowTop = (RelativeLayout) convertView.findViewById(R.id.bbsRowTop);
                holder.titleTopView = (TextView) convertView.findViewById(R.id.topicTitleTop);
                holder.signTopView = (ImageView) convertView.findViewById(R.id.topicSignTop);
                holder.imageGrid = (MultiGridView) convertView
                        .findViewById(R.id.imgGridView);
                holder.goodBtn = (LinearLayout) convertView.findViewById(R.id.goodBtn);
                holder.replyBtn = (LinearLayout) convertView.findViewById(R.id.replyBtn);
                holder.goodImg = (ImageView) convertView.findViewById(R.id.goodImg);
                holder.goodNumView = (TextView) convertView.findViewById(R.id.goodNum);
                holder.spaceLine = convertView.findViewById(R.id.spaceLine);
                holder.bottomLayout = (LinearLayout) convertView.findViewById(R.id.bottomLayout);
                TopicData tempTopicData = topicList.get(position);
                holder.imageAdapter = new ImageGridAdapter(tempTopicData.getImageList(),
                        BbsActivity.this);
                holder.imageGrid.setAdapter(holder.imageAdapter);
                holder.imageGrid.setTag(position);


                convertView.setTag(holder);
            } else {
                holder = (TopicViewHolder) convertView.getTag();
                TopicData tempTopicData = topicList.get(position);
                holder.imageAdapter = new ImageGridAdapter(tempTopicData.getImageList(),
                        BbsActivity.this);
                holder.imageGrid.setAdapter(holder.imageAdapter);
                holder.imageGrid.setTag(position);
            }

            if (position == 0) {
                holder.lineView.setVisibility(View.GONE);
            } else {
                holder.lineView.setVisibility(View.VISIBLE);
            }
            TopicData topic = topicList.get(position);
            StringUtils.loadImage(topic.getUserLogoUrl(), holder.userAvatar, R.drawable.user_male);
            holder.userName.setText(topic.getUserName());
            bindTitleSpans(holder.titleView, topic.getTitleList());
            holder.titleView.setTag(topic);
            holder.titleView.setOnClickListener(clickListener);
            // Sort 0 shows the last reply time. The other sorts show the time the topic was
            // posted.
            if (sortType == 0) {
                holder.timeView.setText(topic.getLastReplyTime());
            } else {
                holder.timeView.setText(topic.getAddTime());
            }
            holder.replyNumView.setText(topic.getReplyNum());
            holder.userAvatar.setOnClickListener(clickListener);
            holder.userAvatar.setTag(topic);
            holder.userName.setOnClickListener(clickListener);
            holder.userName.setTag(topic);
            DynamicViewHelper.setUserBadgesAlt(topic.getUserIcons(), holder.icon1, holder.icon2, holder.icon3,
                    holder.icon4);
            holder.spaceLine.setVisibility(View.VISIBLE);
            // Level sign "1" renders as a top row. Signs "2" to "4" are normal rows with a badge
            // image, and any other value is a normal row with the badge hidden and cleared.
            if (topic.getLevelSign().equals("1")) {
                // 设置top
                bindTopRow(holder);
                holder.titleTopView.setText(topic.getTitle());
                holder.spaceLine.setVisibility(View.GONE);
            } else if (topic.getLevelSign().equals("2")) {
                bindNormalRow(holder, position);
                // 精华
                holder.signView.setVisibility(View.VISIBLE);
                holder.signView.setImageResource(R.drawable.bbs_jh);
            } else if (topic.getLevelSign().equals("3")) {
                bindNormalRow(holder, position);
                // 推荐
                holder.signView.setVisibility(View.VISIBLE);
                holder.signView.setImageResource(R.drawable.bbs_tj);
            } else if (topic.getLevelSign().equals("4")) {
                bindNormalRow(holder, position);
                // 热门
                holder.signView.setVisibility(View.VISIBLE);
                holder.signView.setImageResource(R.drawable.bbs_hot);
            } else {

                bindNormalRow(holder, position);
                holder.signView.setVisibility(View.GONE);
                holder.signView.setImageDrawable(null);
            }
            // A reply count of "0" shows the "回复" label instead. An empty count leaves the
            // visibility from earlier binding unchanged.
            if (!StringUtils.isEmpty(topic.getReplyNum())) {
                holder.replyNumView.setVisibility(View.VISIBLE);
                holder.replyNumView.setText(topic.getReplyNum());
                if ("0".equals(topic.getReplyNum())){
                    holder.replyNumView.setText("回复");
                }
            }
            // bindTopicLike receives a copy of topicList together with this position and
            // listAdapter.
            List<TopicData> list = new ArrayList<TopicData>();
            list.addAll(topicList);
            DynamicViewHelper.bindTopicLike(BbsActivity.this, position, list, holder.goodImg,
                    holder.goodNumView, holder.goodBtn, listAdapter, 0, DynamicViewHelper.SOURCE_HOME);
            holder.replyBtn.setTag(topic);
            DynamicViewHelper.bindTopicReplyClick(BbsActivity.this, holder.replyBtn, DynamicViewHelper.SOURCE_HOME);
            // Top rows stop here, so their image grid and content text are not rebound.
            if (topic.getLevelSign().equals("1")) {
                return convertView;
            }

            if (holder.imageAdapter == null) {
                holder.imageAdapter = new ImageGridAdapter(topic.getImageList(), BbsActivity.this);
                holder.imageGrid.setAdapter(holder.imageAdapter);
            }

            final List<TopicContentData> contents = topic.getImageList();
            // No images hides the image area and resets the grid to an empty adapter.
            if (contents.size() <= 0) {
                holder.imgLayout.setVisibility(View.GONE);

                holder.imageAdapter = new ImageGridAdapter(topic.getImageList(), BbsActivity.this);
                holder.imageGrid.setAdapter(holder.imageAdapter);
                holder.imageAdapter.notifyDataSetChanged();
            } else {
                holder.imgLayout.setVisibility(View.VISIBLE);

                // The pager gets middle-size URLs, while the grid cells load small or thumbnail
                // sizes through getImageUrl.
                final String[] urls = new String[contents.size()];
                for (int i = 0; i < contents.size(); i++) {
                    urls[i] = contents.get(i).getImgUrl()
                            + imageSize.getMiddle();
                }
                // Four images form a 2-by-2 grid two thirds as wide as the 3-column grid. For
                // example, with a 1080-pixel screen and 117 dp giving 351 px, the width is (729 /
                // 3) * 2 - 10 = 476 pixels. The 3-column width is 1080 - 351 - 10 = 719 pixels.
                if (contents.size() == 4) {
                    holder.imageGrid.setNumColumns(2);

                    int w = DeviceInfo.dpToPx(117.0F, BbsActivity.this);

                    int width = ((DeviceInfo.screenWidth - w) / 3) * 2 - 10;

                    LinearLayout.LayoutParams bbsParams = new LinearLayout.LayoutParams(width,
                            LinearLayout.LayoutParams.WRAP_CONTENT);
                    holder.imageGrid.setLayoutParams(bbsParams);
                } else {
                    holder.imageGrid.setNumColumns(3);

                    int w = DeviceInfo.dpToPx(117.0F, BbsActivity.this);

                    int width = DeviceInfo.screenWidth - w - 10;

                    LinearLayout.LayoutParams bbsParams = new LinearLayout.LayoutParams(width,
                            LinearLayout.LayoutParams.WRAP_CONTENT);
                    holder.imageGrid.setLayoutParams(bbsParams);
                }

                holder.imageAdapter.notifyDataSetChanged();
                holder.imageGrid.setOnTouchInvalidPositionListener(
                        new MultiGridView.OnInvalidPositionListener() {
                            @Override
                            public boolean onInvalidPosition(int invalidPosition) {
                                return false;
                            }
                        }
                );

                holder.imageGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    @Instrumented
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        VdsAgent.onItemClick(this, parent, view, position, id);
                        // The position here is the tapped image's index in the grid, which becomes
                        // the pager's starting index.
                        openImagePager(position, urls);
                    }
                });
            }
            // Only the first content entry is rendered. touchListener handles taps on its spans in
            // place of a movement method.
            List<TopicContentData> contentList = topic.getContentList();
            if (contentList != null && contentList.size() > 0) {
                TopicContentData contentData = contentList.get(0);
                holder.contentView.setText(buildClickableText(contentData, 0));
                // 改变高亮颜色
                holder.contentView.setHighlightColor(0xffc6cedc);
                holder.contentView.setOnTouchListener(touchListener);
            } else {
                holder.contentView.setText("");
            }

            return convertView;
        }
        private void openImagePager(int position,String[] urls){
            // Passes the URL array and the starting index under the "image_urls" and "image_index"
            // extra keys.
            Intent intent = new Intent(BbsActivity.this, ImagePagerActivity.class);
            intent.putExtra("image_urls", urls);
            intent.putExtra("image_index", position);
            startActivity(intent);

        }

    }

    /**
     * Links one TopicStockData to a range of text. When tapped, it hands that data to the shared
     * listener through the widget's tag.
     */
    class TagClickSpan extends ClickableSpan implements View.OnClickListener {

        private View.OnClickListener listener;

        private TopicStockData stock;

        private int spanType;

        public TagClickSpan(View.OnClickListener clickListener, TopicStockData stock, int flag) {
            this.stock = stock;
            this.listener = clickListener;
            this.spanType = flag;
        }

        @Override
        @Instrumented
        public void onClick(View widget) {
            VdsAgent.onClick(this, widget);
            // The widget's tag is swapped for the stock only while the listener runs, then
            // restored. That keeps the TopicData tag that clickListener and the row bindings read.
            Object previousTag = widget.getTag();
            widget.setTag(stock);
            // 更新背景颜色
            if (spanType == 1) {
                widget.setBackgroundResource(R.drawable.stextselector);
            } else {
                widget.setBackgroundColor(Color.TRANSPARENT);
            }
            listener.onClick(widget);
            widget.setTag(previousTag);
        }

        @Override
        public void updateDrawState(TextPaint paint) {
            super.updateDrawState(paint);
            // Every span is drawn in one fixed link color with no underline.
            paint.setColor(0xff37589f);
            paint.setUnderlineText(false);
        }
    }

    public class ImageGridAdapter extends BaseAdapter {
        private List<TopicContentData> contentList;
        private LayoutInflater inflater;

        public ImageGridAdapter(List<TopicContentData> contents, Context context) {
            this.contentList = contents;
            inflater = LayoutInflater.from(context);
        }

        public int getCount() {
            // A null image list counts as zero cells.
            return contentList == null ? 0 : contentList.size();
        }

        public Object getItem(int position) {
            return getImageUrl(position);
        }

        public long getItemId(int position) {
            return position;
        }

        /**
         * Cell size is computed only when a cell is inflated, so a reused cell keeps its earlier
         * size. With several images each cell is square at ((screenWidth - w) / 3) - 10. For
         * example, 1080 and 351 give 233 pixels.
         */
        public View getView(int position, View convertView, ViewGroup parent) {
            ImageViewHolder holder;
            if (convertView == null) {
                holder = new ImageViewHolder();

                convertView = inflater.inflate(R.layout.stockimgeitem, parent, false);
                holder.imageView = (ImageView) convertView.findViewById(R.id.stockimage);

                int row = 3;
                int w = DeviceInfo.dpToPx(117.0F, BbsActivity.this);

                int width = ((DeviceInfo.screenWidth - w) / row) - 10;

                new AbsListView.LayoutParams(AbsListView.LayoutParams.WRAP_CONTENT, AbsListView.LayoutParams.WRAP_CONTENT);
                convertView.setMinimumWidth(width);
                convertView.setMinimumHeight(width);
                int width2 = 0;
                // A single image keeps its aspect ratio at one third of the full screen width. For
                // example, at 1080, width2 = 350, and a 400×1000 image gives a height of 875. Any
                // height of at least 2 × width2 (700) is capped at 1.5 × width2 (525). A bitmap
                // width of 0 shows a square.
                if (contentList.size() == 1) {
                    int imgW = contentList.get(position).getBitmapWidth();
                    int imgH = contentList.get(position).getBitmapHeight();

                    width2 = (DeviceInfo.screenWidth / row) - 10;
                    int imgHeight = imgW > 0 ? imgH * width2 / imgW : width2;
                    if (imgHeight >= (width2 * 2)) {
                        imgHeight = width2 * 3 / 2;
                    }


                    AbsListView.LayoutParams params = new AbsListView.LayoutParams(width2, imgHeight);
                    convertView.setLayoutParams(params);

                } else {
                    width2 = ((DeviceInfo.screenWidth - w) / row) - 10;
                    AbsListView.LayoutParams params = new AbsListView.LayoutParams(width2, width2);
                    convertView.setLayoutParams(params);
                }

                convertView.setTag(holder);

            } else {
                holder = (ImageViewHolder) convertView.getTag();
            }

            StringUtils.loadImage(getImageUrl(position), holder.imageView, R.drawable.bbs_img_default_rect);
            return convertView;
        }

        public String getImageUrl(int position) {
            String url = "";
            // A lone image uses the small size suffix and grids of several images use the
            // thumbnail suffix. Both need imageSize to have been set by updateViewData.
            if (contentList.size() == 1) {
                url = contentList.get(position).getImgUrl()
                        + imageSize.getSmall();
            } else {
                url = contentList.get(position).getImgUrl()
                        + imageSize.getThumbnail();
            }
            return url;
        }

        /**
         * Caches the cell's ImageView in the cell's tag so reused cells skip findViewById.
         */
        private class ImageViewHolder {
            ImageView imageView;
        }
    }

    /**
     * Inflated without a parent and added to the list. The four views it keeps are filled later by
     * bindForumInfo, after the first page arrives.
     */
    private void initHeader() {
        LayoutInflater lif = LayoutInflater.from(this);
        headerView = lif.inflate(R.layout.bbs_type_header, null);
        forumLogoView = (ImageView) headerView.findViewById(R.id.bbs_img);
        forumNameView = (TextView) headerView.findViewById(R.id.bbs_name);
        mainCountView = (TextView) headerView.findViewById(R.id.bbs_mainNum);
        replyNumView = (TextView) headerView.findViewById(R.id.bbs_replyNum);
        listView.addHeaderView(headerView);
    }

    private void bindForumInfo() {

        if (bbsBlock != null) {
            StringUtils.loadImage(bbsBlock.getForumLogo(), forumLogoView,
                    R.drawable.default_task);
            // The title bar shows the forum name, and the header's name view is given the
            // introduction text.
            quoteTitleName.setText(bbsBlock.getForumName());
            forumNameView.setText(bbsBlock.getIntroduction());
            mainCountView.setText("主帖 " + bbsBlock.getMainCount());
            replyNumView.setText("回帖 " + bbsBlock.getReplyCount());
            // The server's forum status replaces the replyType from the launching request. A value
            // of 3 hides the reply button, but other values do not show it again.
            replyType = bbsBlock.getForumStatus();
            if (replyType == 3) {
                replyButton.setVisibility(View.GONE);
            }
            listAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Maps a touch to a character offset and fires the first ClickableSpan there. For example, a
     * touch at (50, 30) with left padding 10, top padding 5 and no scroll is looked up at (40,
     * 25). DOWN over a span returns true to claim the gesture, so UP arrives and fires it. Touches
     * elsewhere return false and pass through.
     */
    View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            TextView widget = (TextView) v;
            CharSequence text = widget.getText();
            // The Spannable made from the view's text carries its spans, so getSpans finds the
            // TagClickSpan objects set by buildClickableText.
            Spannable stext = Spannable.Factory.getInstance().newSpannable(
                    text);
            TextView tv = (TextView) v;
            int action = event.getAction();
            if (action == MotionEvent.ACTION_UP
                    || action == MotionEvent.ACTION_DOWN) {
                int x = (int) event.getX();
                int y = (int) event.getY();
                x -= tv.getTotalPaddingLeft();
                y -= tv.getTotalPaddingTop();
                x += tv.getScrollX();
                y += tv.getScrollY();
                Layout layout = tv.getLayout();
                int line = layout.getLineForVertical(y);
                int off = layout.getOffsetForHorizontal(line, x);
                ClickableSpan[] link = stext.getSpans(off, off, ClickableSpan.class);

                if (link.length != 0) { // 在这里实现超链接的调用

                    if (action == MotionEvent.ACTION_UP) {
                        link[0].onClick(tv);
                    }

                    return true;
                }
            }
            return false;
        }
    };

    /**
     * Holds one row's views and its current ImageGridAdapter. getView stores it in the row's tag
     * and replaces imageAdapter on every bind.
     */
    public final class TopicViewHolder {
        ImageView userAvatar;
        TextView userName;
        ImageView icon1, icon2, icon3, icon4;
        TextView titleView;
        TextView contentView;
        TextView timeView;
        ImageView signView;
        View lineView;
        LinearLayout imgLayout;
        RelativeLayout row1;
        RelativeLayout row2;
        TextView replyNumView;
        RelativeLayout rowTop;
        ImageView signTopView;
        TextView titleTopView;
        MultiGridView imageGrid;
        ImageGridAdapter imageAdapter;
        LinearLayout bottomLayout;
        LinearLayout replyBtn, goodBtn;

        ImageView goodImg;
        TextView goodNumView;
        View spaceLine;
    }

}
