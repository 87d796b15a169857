/*
 * Shows the community home screen as one list: a header pager of forum blocks, then promoted link
 * rows, then a paged list of topics. A request goes out through requestTopicList and comes back in
 * updateViewData. On page 1 that reply replaces the topics, links and blocks and rebuilds the
 * header; later pages only append topics. TopicListAdapter puts the link rows first, so a topic's
 * index is its list position minus getAdLinkCount(). Topic text becomes tappable spans that a
 * shared listener routes to stock, user, web, plate or match screens, and each header block opens
 * its forum.
 */
package com.priroren.stock.activity.pager;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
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

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.priroren.stock.R;
import com.priroren.stock.activity.basic.ActivityRequestContext;
import com.priroren.stock.activity.basic.ActivityRequestContextFactory;
import com.priroren.stock.activity.basic.SystemBasicListActivity;
import com.priroren.stock.data.entity.ADLinkData;
import com.priroren.stock.data.entity.BbsBlockData;
import com.priroren.stock.data.entity.ImageSizeData;
import com.priroren.stock.data.entity.TopicContentData;
import com.priroren.stock.data.entity.TopicData;
import com.priroren.stock.data.entity.TopicStockData;
import com.priroren.stock.data.entity.TradeChanceStock;
import com.priroren.stock.data.helper.ActivityNavigator;
import com.priroren.stock.data.helper.ADLinkManager;
import com.priroren.stock.data.helper.DeviceInfo;
import com.priroren.stock.data.helper.DynamicViewHelper;
import com.priroren.stock.data.helper.StockMarketUtil;
import com.priroren.stock.data.helper.TrackingHelper;
import com.priroren.stock.data.helper.UserManager;
import com.priroren.stock.data.resolver.impl.AdBbsJsonParser;
import com.priroren.stock.data.resolver.impl.TopicJsonParser;
import com.priroren.stock.face.FaceParser;
import com.priroren.stock.tool.StringUtils;
import com.priroren.stock.ui.component.LinkTouchMovementMethod;
import com.priroren.stock.ui.component.MultiGridView;

import java.util.ArrayList;
import java.util.List;

/**
 * 社区首页
 */
public class BbsActivity2 extends SystemBasicListActivity implements
        View.OnClickListener {

    /**
     * Title-bar button found in findTitleViews. It must be set before initViews makes it visible
     * and before setListeners attaches the click handler.
     */
    private RelativeLayout titleReplyView;
    private LayoutInflater inflater;
    private TopicListAdapter topicAdapter;

    /**
     * Topics in display order, after the promoted links. A page-1 reply replaces this reference
     * with the parsed list instead of refilling it; later pages append to it.
     */
    private List<TopicData> topicList = new ArrayList<>();
    /**
     * Promoted links shown as the first rows. Their count shifts every topic position, so every
     * place that turns a list position into a topic index reads getAdLinkCount().
     */
    private List<ADLinkData> adLinkList = new ArrayList<>();
    /**
     * Forum blocks for the header pager, replaced only by a page-1 reply. Eight blocks fill one
     * pager page.
     */
    public List<BbsBlockData> blockList = new ArrayList<>();
    /**
     * 1-based page of the topic request. updateViewData reads this field, not anything in the
     * reply, to choose between replacing and appending, so it must be set before requestTopicList
     * is called.
     */
    public int pageIndex = 1;
    /**
     * Pages handed to the header pager. setupPager swaps in a fresh list each time the header is
     * rebuilt.
     */
    private List<View> pageViews = new ArrayList<>();

    private ViewPager viewPager;
    private LinearLayout dotLayout;
    /**
     * Image-size suffixes taken from the first topic of the latest non-empty reply.
     * ImageGridAdapter appends them to every grid image URL, so a reply must have arrived before
     * any image grid is drawn.
     */
    private ImageSizeData sizeData;
    private View headerView;
    /**
     * One dot per header page. The dots are filled in only when there are at least two pages.
     */
    private ImageView[] dotImages;

    private MyPagerAdapter pagerAdapter;

    @Override
    protected void setLayout() {
        setContentView(R.layout.base_listview);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Title views are looked up first, because initViews changes titleReplyView's visibility
        // and setListeners attaches to it.
        findTitleViews();
        initViews();
        setListeners();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Fetches only while nothing is shown, so returning to a filled screen keeps its list and
        // scroll. If a page-1 reply held no topics, the list stays empty and the request repeats
        // on each resume.
        if (topicList == null || topicList.size() == 0) {
            requestTopicList(false, pageIndex);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    private void findTitleViews() {
        titleReplyView = (RelativeLayout) findViewById(R.id.titleReplyBtn);
    }

    private void initViews() {
        titleNameView.setText("社区");
        titleRefreshBtn.setVisibility(View.GONE);
        titleReplyView.setVisibility(View.VISIBLE);

        // The inflater is needed by initHeaderView and by both adapters, so it is created before
        // either.
        inflater = LayoutInflater.from(this);
        // The header is added before initAdapter sets the adapter, since older ListView versions
        // reject addHeaderView once an adapter is set.
        initHeaderView();

        listView.setDivider(null);
        listView.setCacheColorHint(0);
        initAdapter();
    }

    private void setListeners() {
        titleReplyView.setOnClickListener(this);
    }


    /**
     * 初始化listView的headerview
     */
    private void initHeaderView() {
        // Inflated with no parent, so the root's layout attributes are dropped and the ListView
        // assigns its own params when the header is added.
        headerView = inflater.inflate(
                R.layout.header_base_empty_viewpager, null);
        viewPager = (ViewPager) headerView.findViewById(R.id.viewPager);
        dotLayout = (LinearLayout) headerView.findViewById(R.id.dotLayout);
        listView.addHeaderView(headerView);
    }

    private void initAdapter() {
        topicAdapter = new TopicListAdapter();
        listView.setAdapter(topicAdapter);
    }

    /**
     * 拉取话题列表
     *
     * @param showLoading 是否显示加载框
     * @param index       页面index
     */
    public void requestTopicList(boolean showLoading, int index) {
        // Queues the request only while the refresh request manager is tied to this activity.
        // Otherwise the call does nothing, and no loading dialog is shown either.
        if (refreshRequestManager.getActivity() instanceof BbsActivity2) {
            if (showLoading) {
                showDialog(0);
            }
            ActivityRequestContext requestContext = new ActivityRequestContext();
            // Request 118 asks for one page of 20 topics at the given index. The reply comes back
            // to updateViewData under the same id.
            requestContext.setRequestID(118);
            requestContext.setIndex(index);
            requestContext.setSize(20);
            addRequestToRequestCache(requestContext);
        }
    }

    private void refreshHeader() {
        // With no blocks the whole header, pager and dots included, is hidden. Otherwise it is
        // shown and the pager is rebuilt from blockList.
        if (blockList == null || blockList.size() == 0) {
            headerView.setVisibility(View.GONE);
        } else {
            headerView.setVisibility(View.VISIBLE);
            setupPager();
        }
    }

    @Override
    public void updateViewData(final int requestID, String response) {
        // One reply carries topics, promoted links and forum blocks under "forumlist". All three
        // are parsed every time, but links and blocks are used only on page 1.
        if (requestID == 118) {
            List<TopicData> dataList = TopicJsonParser
                    .parseTopicPageJson(response);
            List<ADLinkData> adLinkData = AdBbsJsonParser
                    .parseTopAdLinks(response);
            List<BbsBlockData> blockDataList = AdBbsJsonParser
                    .parseBbsBlocks(response, "forumlist");

            // A missing or empty topic list ends paging through stopLoadMore, whatever page was
            // asked for. pageIndex is not stepped back.
            if (dataList != null && dataList.size() != 0) {
                sizeData = dataList.get(0).getSizeData();

                // Page 1 (first load or pull-to-refresh) swaps in all three lists and rebuilds the
                // header. For example, a refresh returning 20 topics and 2 links makes the adapter
                // show 22 rows below the header.
                if (pageIndex == 1) {
                    topicList.clear();
                    adLinkList.clear();
                    topicList = dataList;
                    adLinkList = adLinkData;
                    blockList = blockDataList;
                    enableLoadMore();
                    refreshHeader();
                } else if (pageIndex > 1) {
                    // Later pages add only topics; the links and blocks from page 1 stay.
                    topicList.addAll(dataList);
                }

                stopRefreshing();
                if (topicAdapter == null) {
                    initAdapter();
                }
                topicAdapter.notifyDataSetChanged();
            } else {
                stopLoadMore();
            }
        }
    }

    @Override
    protected void refreshData() {
    }

    @Override
    protected void onRefresh() {
        // pageIndex is reset before the request so that updateViewData treats the reply as page 1
        // and replaces the list instead of appending.
        pageIndex = 1;
        requestTopicList(false, pageIndex);
        enableLoadMore();
    }

    @Override
    protected void onLoadMore() {
        // Incremented before the request, so the reply is appended. For example, after page 2 the
        // next load asks for page 3 with 20 topics.
        ++pageIndex;
        requestTopicList(false, pageIndex);
    }


    /**
     * 获取推广链接数量
     */
    private int getAdLinkCount() {
        // A null or empty link list counts as zero rows.
        return (adLinkList != null && adLinkList.size() > 0) ? adLinkList
                .size() : 0;
    }

    private int getTopicCount() {
        return (topicList != null && topicList.size() > 0) ? topicList.size()
                : 0;
    }


    @Override
    protected void onItemClick2(final int position) {
        // Only topic rows (view type 1) open a topic; link rows open through their own
        // TopClickListener.
        if (topicAdapter.getItemViewType(position) == 1) {
            TopicData data = null;
            if (listView.getHeaderViewsCount() > 0 && position > 0) {
                // 列表带有头部时需减去头部所占位置
                int dataIndex = position - 1 - getAdLinkCount();
                // For example, with the header and 2 links, position 3 gives topic index 0. A
                // negative index leaves data null, and the tap is ignored.
                if (dataIndex >= 0) {
                    data = topicList.get(dataIndex);
                }
            } else {
                // Without a header, position 0 is ignored, and the topic index is the position
                // minus the link rows.
                if (position == 0) {
                    return;
                }
                data = topicList.get(position - getAdLinkCount());
            }
            if (data == null) {
                return;
            }
            ActivityRequestContext activityRequestContext = new ActivityRequestContext();
            // Request 120 opens the topic detail at reply page 1 with 20 per page. It carries the
            // topic's main ID, topic ID and title.
            activityRequestContext.setRequestID(120);
            activityRequestContext.setMid(data.getMainID());
            activityRequestContext.setTopicId(data.getTopId());
            activityRequestContext.setType(0);
            activityRequestContext.setContent(data.getTitle());
            activityRequestContext.setIndex(1);
            activityRequestContext.setSize(20);
            moveNextActivity(TopicActivity.class,
                    activityRequestContext);
        }
    }


    /**
     * View holder for one topic row. bindHolderViews fills it once per inflated row, and it is
     * then kept as the row's tag for reuse.
     */
    public class TopicHolder {
        ImageView userLogo;
        TextView userNameView;
        ImageView image1;
        ImageView image2;
        ImageView image3;
        ImageView image4;
        TextView timeView;
        TextView titleView;
        TextView contentView;
        LinearLayout sourceLayout;
        TextView sourceUserName;
        TextView sourceTitle;
        TextView sourceContent;
        ImageView sourceImage;
        TextView sourceTopic;
        LinearLayout goodLayout;
        LinearLayout replyLayout;
        ImageView goodImage;
        TextView goodNum;
        TextView replyNum;
        RelativeLayout personLayout;
        LinearLayout contentLayout;
        MultiGridView imageGrid;
        ImageView geniusImage;
        LinearLayout itemLayout;
    }

    /**
     * Looks up every child view of an item_bbs_main row once, so recycled rows skip these lookups.
     */
    private void bindHolderViews(TopicHolder holder, View convertView) {
        holder.userLogo = (ImageView) convertView.findViewById(R.id.userImg);
        holder.userNameView = (TextView) convertView
                .findViewById(R.id.userName);
        holder.image1 = (ImageView) convertView.findViewById(R.id.img1);
        holder.image2 = (ImageView) convertView.findViewById(R.id.img2);
        holder.image3 = (ImageView) convertView.findViewById(R.id.img3);
        holder.image4 = (ImageView) convertView.findViewById(R.id.img4);
        holder.timeView = (TextView) convertView.findViewById(R.id.time);
        holder.titleView = (TextView) convertView
                .findViewById(R.id.title);
        holder.contentView = (TextView) convertView
                .findViewById(R.id.content);
        holder.sourceLayout = (LinearLayout) convertView
                .findViewById(R.id.sourceContentLayout);
        holder.sourceUserName = (TextView) convertView
                .findViewById(R.id.sourceUserName);
        holder.sourceTitle = (TextView) convertView
                .findViewById(R.id.sourceTitle);
        holder.sourceContent = (TextView) convertView
                .findViewById(R.id.sourceContent);
        holder.sourceImage = (ImageView) convertView
                .findViewById(R.id.source_content_img);
        holder.sourceTopic = (TextView) convertView
                .findViewById(R.id.sourceTopic);

        holder.goodLayout = (LinearLayout) convertView
                .findViewById(R.id.goodBtn);
        holder.replyLayout = (LinearLayout) convertView
                .findViewById(R.id.replyBtn);
        holder.goodImage = (ImageView) convertView
                .findViewById(R.id.goodImg);
        holder.goodNum = (TextView) convertView.findViewById(R.id.goodNum);
        holder.replyNum = (TextView) convertView.findViewById(R.id.replyNum);
        holder.personLayout = (RelativeLayout) convertView
                .findViewById(R.id.personLayout);
        holder.contentLayout = (LinearLayout) convertView
                .findViewById(R.id.contentLayout);
        holder.imageGrid = (MultiGridView) convertView
                .findViewById(R.id.imgGridView);
        holder.geniusImage = (ImageView) convertView
                .findViewById(R.id.geniusTopicImg);
        holder.itemLayout = (LinearLayout) convertView
                .findViewById(R.id.itemLayout);
    }


    private void bindTopicItem(TopicHolder holder, int position) {
        // Turns the adapter position into a topic index by removing the link rows. For example,
        // position 5 with 2 links binds topicList[3]; later calls in this method use this adjusted
        // index.
        position -= getAdLinkCount();
        TopicData data = topicList.get(position);

        if (data != null) {
            StringUtils.loadImage(data.getUserLogoUrl(), holder.userLogo,
                    R.drawable.bbs_img_default);
            // The title carries the TopicData as its tag, so itemClickListener can open the topic
            // from a title tap.
            bindTitleText(holder.titleView, data.getTitleList());
            holder.titleView.setTag(data);
            holder.titleView.setOnClickListener(itemClickListener);

            DynamicViewHelper.setUserBadgesAlt(data.getUserIcons(),
                    holder.image1, holder.image2, holder.image3, holder.image4);

            // Empty strings are set explicitly so a recycled row does not keep the previous
            // topic's time, user name or source user name.
            if (!StringUtils.isEmpty(data.getAddTime())) {
                holder.timeView.setText(data.getAddTime());
            } else {
                holder.timeView.setText("");
            }

            if (!StringUtils.isEmpty(data.getUserName())) {
                holder.userNameView.setText(data.getUserName());
            } else {
                holder.userNameView.setText("");
            }

            if (!StringUtils.isEmpty(data.getSourceUserName())) {
                holder.sourceUserName.setText(data.getSourceUserName());
            } else {
                holder.sourceUserName.setText("");
            }

            List<TopicContentData> contentList = data.getContentList();
            // Only the first content entry is shown. The touch listener makes its spans tappable
            // without giving the whole view a movement method.
            if (contentList != null && contentList.size() > 0) {
                holder.contentView.setText(buildContentSpan(
                        contentList.get(0), 0));
                holder.contentView.setHighlightColor(0xFFC6CEDC);
                holder.contentView.setOnTouchListener(spanTouchListener);
            } else {
                holder.contentView.setText("");
            }

            // Row, avatar, person area and title all carry the same TopicData as their tag;
            // itemClickListener tells them apart by view id.
            holder.itemLayout.setTag(data);
            holder.itemLayout.setOnClickListener(itemClickListener);

            // Level sign "6" shows the badge image; any other value hides it.
            if (data.getLevelSign().equals("6")) {
                holder.geniusImage.setVisibility(View.VISIBLE);
            } else {
                holder.geniusImage.setVisibility(View.GONE);
            }

            // A non-empty count is shown as it is, except "0", which shows the reply label
            // instead. An empty count leaves the view untouched.
            if (!StringUtils.isEmpty(data.getReplyNum())) {
                holder.replyNum.setVisibility(View.VISIBLE);
                holder.replyNum.setText(data.getReplyNum());
                if ("0".equals(data.getReplyNum())) {
                    holder.replyNum.setText("回复");
                }
            }

            holder.userLogo.setTag(data);
            holder.userLogo.setOnClickListener(itemClickListener);

            holder.personLayout.setTag(data);
            holder.personLayout.setOnClickListener(itemClickListener);

            // The like helper takes a List<Object>, so the topics are copied into a new list for
            // each bound row. The position passed is the already adjusted topic index.
            List<Object> topicObjs = new ArrayList<>();
            topicObjs.addAll(topicList);

            DynamicViewHelper.bindTopicLike(this, position, topicObjs,
                    holder.goodImage, holder.goodNum, holder.goodLayout,
                    topicAdapter, 0,
                    DynamicViewHelper.SOURCE_HOME);

            holder.replyLayout.setTag(data);
            DynamicViewHelper.bindTopicReplyClick(this,
                    holder.replyLayout, DynamicViewHelper.SOURCE_HOME);

            // A source delete sign of "1" hides the source user, title and topic. Any other value,
            // including empty, shows them.
            if (!StringUtils.isEmpty(data.getSourceDeleteSign())
                    && data.getSourceDeleteSign().equals("1")) {
                holder.sourceUserName.setVisibility(View.GONE);
                holder.sourceTitle.setVisibility(View.GONE);
                holder.sourceTopic.setVisibility(View.GONE);
            } else {
                holder.sourceUserName.setVisibility(View.VISIBLE);
                holder.sourceTitle.setVisibility(View.VISIBLE);
                holder.sourceTopic.setVisibility(View.VISIBLE);
            }

            // A new grid adapter is created on every bind, backed by this topic's image list.
            if (holder.imageGrid != null) {
                ImageGridAdapter imageAdapter = new ImageGridAdapter(
                        data.getImageList(), this);
                holder.imageGrid.setAdapter(imageAdapter);
            }
            // bindImageGrid sets the column count, width and item taps. The invalid-position
            // listener returns false for every position.
            if (contentList.size() > 0) {
                bindImageGrid(holder.imageGrid, data.getImageList());
                holder.imageGrid
                        .setOnTouchInvalidPositionListener(new MultiGridView.OnInvalidPositionListener() {

                            @Override
                            public boolean onInvalidPosition(int position) {
                                return false;
                            }
                        });
            }
        }
    }

    /**
     * Each "Complex" or "Text" entry overwrites the title text, so the last such entry wins, and
     * other types are skipped. A null or empty list hides the title.
     */
    private void bindTitleText(TextView textView, List<TopicContentData> list) {
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                TopicContentData data = list.get(i);
                if (data.getType().equals("Complex")
                        || data.getType().equals("Text")) {

                    textView.setText(buildContentSpan(data, 0));
                    // LinkTouchMovementMethod lets the title's spans receive taps.
                    textView.setMovementMethod(LinkTouchMovementMethod
                            .getInstance());
                    textView.setHighlightColor(0xFFC6CEDC);
                    textView.setVisibility(View.VISIBLE);
                }
            }

        } else {
            textView.setVisibility(View.GONE);
        }
    }

    private void bindImageGrid(MultiGridView gridView,
                               List<TopicContentData> list) {
        // Keeps the raw image URLs, without a size suffix, for the full-screen pager opened on
        // tap.
        final String[] urls = new String[list.size()];
        for (int i = 0; i < list.size(); i++) {
            urls[i] = list.get(i).getImgUrl();
        }

        // Four images go in a 2-column grid two thirds as wide as the 3-column area. For example,
        // screen 1080 and padding 351 px give (729/3*2)-10 = 476 px. Other counts use 3 columns at
        // 1080-351-10 = 719 px.
        if (list.size() == 4) {
            gridView.setNumColumns(2);
            int padding = DeviceInfo.dpToPx(117.0F, this);
            int itemWidth = ((DeviceInfo.screenWidth - padding) / 3 * 2) - 10;
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    itemWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
            gridView.setLayoutParams(params);
        } else {
            gridView.setNumColumns(3);
            int padding = DeviceInfo.dpToPx(117.0F, this);
            int itemWidth = DeviceInfo.screenWidth - padding - 10;
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    itemWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
            gridView.setLayoutParams(params);
        }
        // The tapped grid position becomes the starting index into the URL array captured above.
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                VdsAgent.onItemClick(this, parent, view, position, id);
                openImagePager(position, urls);
            }

        });
    }

    /**
     * Passes all URLs and the starting index under "image_urls" and "image_index".
     */
    private void openImagePager(int position, String[] urls) {
        Intent intent = new Intent(this, ImagePagerActivity.class);
        intent.putExtra("image_urls", urls);
        intent.putExtra("image_index", position);
        startActivity(intent);
    }

    /**
     * Adapter for one topic's image grid. Each cell is sized when it is first inflated and loads
     * its URL with the size suffix from sizeData.
     */
    public class ImageGridAdapter extends BaseAdapter {

        private List<TopicContentData> imageList;
        private LayoutInflater inflater;

        public ImageGridAdapter(List<TopicContentData> list, Context context) {
            imageList = list;
            inflater = LayoutInflater.from(context);
        }

        private class ImageHolder {
            ImageView imageView;
        }

        @Override
        public int getCount() {
            return imageList == null ? 0 : imageList.size();
        }

        @Override
        public Object getItem(int position) {
            return getImageUrl(position);
        }

        /**
         * A lone image gets the small suffix; several images get the thumbnail suffix. sizeData
         * must already be set by a reply.
         */
        public String getImageUrl(int position) {
            String url;
            if (imageList.size() == 1) {
                url = imageList.get(position).getImgUrl() + sizeData.getSmall();
            } else {
                url = imageList.get(position).getImgUrl()
                        + sizeData.getThumbnail();
            }
            return url;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ImageHolder holder = null;

            // Sizes are computed only for newly inflated cells; recycled cells keep the params
            // they were given.
            if (convertView == null) {
                holder = new ImageHolder();
                convertView = inflater.inflate(R.layout.stockimgeitem,
                        parent, false);
                holder.imageView = (ImageView) convertView
                        .findViewById(R.id.stockimage);

                AbsListView.LayoutParams param = new AbsListView.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);

                // The minimum cell is a third of the padded width minus 10, the same cell as in
                // the 3-column grid.
                int padding = DeviceInfo.dpToPx(117.0F, BbsActivity2.this);
                int itemWidth = (DeviceInfo.screenWidth - padding) / 3 - 10;
                convertView.setMinimumWidth(itemWidth);
                convertView.setMinimumHeight(itemWidth);
                // A single image keeps its bitmap's aspect ratio on a width of a third of the
                // screen minus 10. For example, screen 1080 gives 350 px, and a 400x1200 bitmap
                // gives 1200*350/400 = 1050 px high.
                if (imageList.size() == 1) {
                    int width = imageList.get(position).getBitmapWidth();
                    int height = imageList.get(position).getBitmapHeight();
                    int itemImageWidth = DeviceInfo.screenWidth / 3 - 10;
                    // Integer division by the bitmap width; a zero width from the data shows a
                    // square.
                    int itemImageHeihgt = width > 0 ? height * itemImageWidth / width : itemImageWidth;
                    // Heights of twice the width or more are cut to 1.5 times the width, so the
                    // 1050 px example becomes 525 px.
                    if (itemImageHeihgt >= itemImageWidth * 2) {
                        itemImageHeihgt = itemImageWidth * 3 / 2;
                    }
                    param = new AbsListView.LayoutParams(itemImageWidth,
                            itemImageHeihgt);
                } else {
                    // With several images every cell is square.
                    int temp = ((DeviceInfo.screenWidth - padding) / 3 - 10);
                    param = new AbsListView.LayoutParams(temp, temp);
                }
                convertView.setLayoutParams(param);
                convertView.setTag(holder);
            } else {
                holder = (ImageHolder) convertView.getTag();
            }
            StringUtils.loadImage(getImageUrl(position), holder.imageView,
                    R.drawable.bbs_img_default_rect);
            return convertView;
        }
    }

    /**
     * Builds the styled text for one content entry. Each stock item becomes a StockSpan over its
     * index and length, then FaceParser processes the same string. status becomes the spans'
     * highlight flag.
     */
    private SpannableString buildContentSpan(TopicContentData data,
                                             final int status) {
        // One listener serves every span of this text. StockSpan puts its TopicStockData on the
        // widget's tag just before calling it, and this is how the tapped item is read here.
        final View.OnClickListener stockClickListener = new View.OnClickListener() {

            @Override
            @Instrumented
            public void onClick(View widget) {

                VdsAgent.onClick(this, widget);
                try {
                    TopicStockData stockItem = (TopicStockData) widget.getTag();
                    int type = stockItem.getType();
                    // Type 1 opens the item's URL in WebActivity with request id -1.
                    if (type == 1) {
                        // 网页类型，需要跳转
                        ActivityRequestContext activityRequestContext = new ActivityRequestContext();
                        activityRequestContext
                                .setRequestID(-1);
                        activityRequestContext.setUrl(stockItem.getUrl());

                        moveNextActivity(WebActivity.class,
                                activityRequestContext);
                    } else if (type == 2) {
                        // Type 2 opens the linked user's page.
                        ActivityNavigator.moveToUserPage(
                                50,
                                stockItem.getUserId(),
                                stockItem.getUserName(), true);
                    } else if (type == 3) {
                        // Type 3 opens the plate ranking. Plate type 1 maps to 4, type 2 to 135
                        // and any other to -1; that value, the plate ID and fixed paging arguments
                        // are passed on.
                        ActivityRequestContext activityRequestContext = ActivityRequestContextFactory
                                .createPagedRequest(
                                        stockItem.getPlateType() == 1 ? 4
                                                : (stockItem.getPlateType() == 2 ? 135
                                                : -1),
                                        stockItem.getPlateID(),
                                        0, 45, 1, 15);
                        activityRequestContext.setMainTitleName(stockItem
                                .getPlateName());
                        activityRequestContext.setRankingIndex(1);
                        moveNextActivity(StockRankingActivity.class,
                                activityRequestContext);
                    } else if (type == 0) {
                        // Type 0 opens the stock or fund page, with the market string turned into
                        // a market id by StockMarketUtil.
                        String stockCode = stockItem.getStockCode();
                        String stockName = stockItem.getStockName();
                        String innerCode = stockItem.getInnerCode();
                        String stockMarket = stockItem.getStockMarket();
                        ActivityNavigator.moveToStockOrFundPlain(
                                StockMarketUtil.toMarketId(stockMarket),
                                innerCode, stockCode, stockName, stockMarket);
                    } else if (type == 5) {
                        // Type 5: native type 1 opens the user's stock match, and native type 2
                        // opens the match ranking with the first native param's value, skipped
                        // when there are no params. Other native types do nothing.
                        int nativeID = stockItem.getNativeType();
                        if (nativeID == 1) {
                            ActivityNavigator.openMyStockMatch(
                                    99,
                                    UserManager.getUserId(), nativeID, true);
                        } else if (nativeID == 2) {
                            if (stockItem.getNativeParams() != null
                                    && stockItem.getNativeParams().size() > 0) {
                                ActivityNavigator.openMatchRanking(
                                        85,
                                        stockItem.getNativeParams().get(0)
                                                .getValue(), "", "0",
                                        UserManager.getUserId(), true);
                            }
                        }
                    }
                } catch (Exception e) {
                    // Any failure, such as a tag that is not TopicStockData, is printed and the
                    // tap is dropped.
                    ThrowableExtension.printStackTrace(e);
                }

            }
        };
        // Spans use character offsets into data.getText(). An offset out of range throws, the
        // catch prints it, spans set before it stay, and the FaceParser step is skipped.
        SpannableString ss = new SpannableString(data.getText());
        try {
            List<TopicStockData> stockList = data.getStockList();
            for (int i = 0; i < stockList.size(); i++) {
                TopicStockData stockItem = stockList.get(i);
                StockSpan span = new StockSpan(stockClickListener, stockItem,
                        status);
                ss.setSpan(span, stockItem.getIndex(),
                        stockItem.getIndex() + stockItem.getLength(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            FaceParser.parse(this, ss);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        return ss;
    }

    /**
     * Handles taps on span text in views that have no movement method. The touch point is moved
     * into text coordinates by removing padding and adding scroll, then mapped to a line and a
     * character offset.
     */
    View.OnTouchListener spanTouchListener = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {

            CharSequence text = ((TextView) v).getText();
            Spannable stext = Spannable.Factory.getInstance()
                    .newSpannable(text);
            TextView widget = (TextView) v;
            int action = event.getAction();
            if (action == MotionEvent.ACTION_UP
                    || action == MotionEvent.ACTION_DOWN) {
                int x = (int) event.getX();
                int y = (int) event.getY();
                x -= widget.getTotalPaddingLeft();
                y -= widget.getTotalPaddingTop();
                x += widget.getScrollX();
                y += widget.getScrollY();
                Layout layout = widget.getLayout();
                int line = layout.getLineForVertical(y);
                int off = layout.getOffsetForHorizontal(line, x);

                // A DOWN on a span returns true to claim the gesture, so the later UP also arrives
                // here and fires the first span found. Touches off any span return false and pass
                // on.
                ClickableSpan[] link = stext
                        .getSpans(off, off, ClickableSpan.class);
                if (link.length != 0) {
                    if (action == MotionEvent.ACTION_UP) {
                        link[0].onClick(widget);
                    }
                    return true;
                }
            }
            return false;
        }
    };

    /**
     * Clickable span over one stock or link item in topic text, drawn in a fixed blue without
     * underline.
     */
    class StockSpan extends ClickableSpan implements View.OnClickListener {
        private TopicStockData stockData;
        private View.OnClickListener clickListener;
        private int highlight = 0;

        public StockSpan(View.OnClickListener listenter, TopicStockData data,
                         int status) {
            stockData = data;
            clickListener = listenter;
            this.highlight = status;
        }

        @Override
        @Instrumented
        public void onClick(View widget) {
            VdsAgent.onClick(this, widget);
            // The widget's tag is swapped for this span's data only while the shared listener
            // runs, then restored. The same TextView's tag holds the TopicData that
            // itemClickListener reads.
            Object previousTag = widget.getTag();
            widget.setTag(stockData);
            // highlight 1 sets a selector background. Every caller in this class passes 0, so the
            // background is cleared.
            if (highlight == 1) {
                widget.setBackgroundResource(R.drawable.stextselector);
            } else {
                widget.setBackgroundColor(0x00000000);
            }
            clickListener.onClick(widget);
            widget.setTag(previousTag);
        }

        @Override
        public void updateDrawState(TextPaint ds) {// 设置链接文字样式
            super.updateDrawState(ds);
            ds.setColor(0xFF37589F);
            ds.setUnderlineText(false); // 去掉下划线
        }
    }

    /**
     * Shared click handler for topic rows, dispatched on view id. Each branch casts the view tag
     * to the type its bind step stored there.
     */
    View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        @Instrumented
        public void onClick(final View v) {
            VdsAgent.onClick(this, v);
            int id = v.getId();
            // This branch expects a TradeChanceStock tag, unlike the TopicData tags the other
            // branches expect.
            if (id == R.id.personStockLayout) {
                TradeChanceStock data = (TradeChanceStock) v.getTag();
                ActivityNavigator.moveToUserPage(
                        50,
                        data.getUserId(), data.getUserName(), true);

            } else if (id == R.id.userImg || id == R.id.personLayout) {
                TopicData data = (TopicData) v.getTag();
                ActivityNavigator.moveToUserPage(
                        50,
                        data.getUserID(),
                        data.getUserName(), true);

            } else if (id == R.id.replyBtn) {
                TopicData data = (TopicData) v.getTag();
                DynamicViewHelper.openTopicTalk(BbsActivity2.this, data);
            } else if (id == R.id.itemLayout
                    || id == R.id.title) {
                // The type check means a view with a tag of another type opens nothing.
                if (v.getTag() instanceof TopicData) {
                    TopicData data = (TopicData) v.getTag();
                    openTopicDetail(data, 1);
                }
            }
        }
    };

    /**
     * Chooses the topic ID to open. from 1 always uses the topic's own ID; from 2 uses the source
     * ID for types "1", "2" and "3", and any other type keeps the topic ID. The only caller here
     * passes 1.
     */
    private void openTopicDetail(TopicData data, int from) {
        if (data != null) {
            String type = data.getType();
            String topicId = data.getTopId();
            if ("1".equals(type)) {
                if (from == 1) {
                    topicId = data.getTopId();
                } else if (from == 2) {
                    topicId = data.getSourceID();
                }
            } else if ("2".equals(type)) {
                if (from == 1) {
                    topicId = data.getTopId();
                } else if (from == 2) {
                    topicId = data.getSourceID();
                }
            } else if ("3".equals(type)) {
                if (from == 1) {
                    topicId = data.getTopId();
                } else if (from == 2) {
                    topicId = data.getSourceID();
                }
            }
            ActivityNavigator.openTopicWithId(
                    data.getMainID(),
                    topicId, true);
        }
    }

    public class TopHolder {
        RelativeLayout topLayout;
        ImageView signView;
        TextView titleView;
    }

    /**
     * Click handler for a list row. Type 0 opens the promoted link at the position and tracks it;
     * type 1 opens the topic row at the position.
     */
    class TopClickListener implements View.OnClickListener {
        int type = 0;
        int position = 0;

        public TopClickListener(int type, int position) {
            this.type = type;
            this.position = position;
        }

        @Override
        @Instrumented
        public void onClick(View v) {
            VdsAgent.onClick(this, v);
            switch (type) {
                case 0:
                    openAdLink(position);
                    // The event name joins position and "1", so position 2 gives "BBS-top21".
                    TrackingHelper.trackEvent(BbsActivity2.this, "BBS-top" + position + "1");
                    break;
                case 1:
                    openTopicAt(position);
                    TrackingHelper.trackEvent(BbsActivity2.this, "BBS-content");
                    break;

                default:
                    break;
            }
        }

    }

    /**
     * 推广链接数据实体
     */
    private void bindTopTopic(TopHolder holder, int position) {
        // Sets the link's text and icon. Without an icon URL, the default top drawable becomes the
        // background instead.
        holder.titleView.setText(adLinkList.get(position).getDisplayContent());
        // A new listener per bind carries the row position, which equals the link index because
        // links come first.
        holder.topLayout.setOnClickListener(new TopClickListener(0, position));
        if (!StringUtils.isEmpty(adLinkList.get(position).getDisplayIcon())) {
            StringUtils.loadImage(adLinkList.get(position).getDisplayIcon(),
                    holder.signView, R.drawable.bbs_top);
        } else {
            holder.signView.setBackgroundResource(R.drawable.bbs_top);
        }
        topicAdapter.notifyDataSetChanged();
    }

    private void openAdLink(final int position) {
        ADLinkManager.handleAdClick(adLinkList.get(position), this);
    }

    private void openTopicAt(final int position) {
        // The position is an adapter position. A topic row resolves to topicList only after
        // removing the link rows.
        int itemType = topicAdapter.getItemViewType(position);
        if (itemType == 1) {
            TopicData data = topicList.get(position
                    - getAdLinkCount());
            ActivityRequestContext activityRequestContext = new ActivityRequestContext();
            activityRequestContext.setRequestID(120);
            activityRequestContext.setMid(data.getMainID());
            activityRequestContext.setTopicId(data.getTopId());
            activityRequestContext.setType(0);
            activityRequestContext.setContent(data.getTitle());
            activityRequestContext.setIndex(1);
            activityRequestContext.setSize(20);
            moveNextActivity(TopicActivity.class,
                    activityRequestContext);
        }
    }

    /**
     * Adapter for the main list: rows 0 to links-1 are link rows (type 0), followed by one row per
     * topic (type 1). The two holder fields hold the holder of the row being bound and are reset
     * on every getView.
     */
    class TopicListAdapter extends BaseAdapter {
        TopHolder topHolder;
        TopicHolder topicHolder;

        @Override
        public int getViewTypeCount() {
            return 2;
        }

        @Override
        public int getCount() {
            return getAdLinkCount() + getTopicCount();
        }

        @Override
        public Object getItem(int arg0) {
            // Returns null; taps are resolved by position in onItemClick2 and by view tags.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getItemViewType(int position) {
            // For example, with 3 links positions 0–2 return 0 and position 3 onward returns 1.
            // With no links, every position is a topic.
            if (adLinkList != null && adLinkList.size() > 0) {
                if (position <= adLinkList.size() - 1) {
                    return 0;
                }
            }
            return 1;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            int itemType = getItemViewType(position);

            // New rows are inflated per type and get their holder as tag. Recycled rows reuse the
            // holder from the tag; this relies on getViewTypeCount of 2, so the ListView only
            // recycles a row into the same type.
            if (convertView == null) {
                switch (itemType) {
                    case 0:
                        convertView = inflater.inflate(
                                R.layout.item_bbs_hot_top_topic, null);
                        topHolder = new TopHolder();

                        topHolder.topLayout = (RelativeLayout) convertView
                                .findViewById(R.id.topHotLayout);
                        topHolder.signView = (ImageView) convertView
                                .findViewById(R.id.topicSign);
                        topHolder.titleView = (TextView) convertView
                                .findViewById(R.id.topicTitle);
                        convertView.setTag(topHolder);
                        break;
                    case 1:
                        convertView = inflater.inflate(
                                R.layout.item_bbs_main, null);
                        topicHolder = new TopicHolder();
                        bindHolderViews(topicHolder, convertView);
                        convertView.setTag(topicHolder);
                        break;
                }
            } else {
                switch (itemType) {
                    case 0:
                        topHolder = (TopHolder) convertView.getTag();
                        break;
                    case 1:
                        topicHolder = (TopicHolder) convertView.getTag();
                        break;
                }
            }

            switch (itemType) {
                case 0:
                    bindTopTopic(topHolder, position);
                    break;
                case 1:
                    bindTopicItem(topicHolder, position);
                    break;
            }
            return convertView;
        }

    }

    /**
     * Keeps the header dots in step with the pager: the selected page's dot gets the dian1 image
     * and every other dot dian2.
     */
    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageSelected(int position) {
            if (dotImages != null) {
                for (int i = 0; i < dotImages.length; i++) {
                    dotImages[position]
                            .setImageResource(R.drawable.fund_icon_dian1);
                    if (position != i) {
                        dotImages[i]
                                .setImageResource(R.drawable.fund_icon_dian2);
                    }
                }
            }
        }
    }

    /**
     * Pager adapter over prebuilt page views, using the older View-based callbacks. Pages are
     * never removed in destroyItem, so instantiateItem adds a page only while it has no parent.
     */
    public class MyPagerAdapter extends PagerAdapter {

        public List<View> pageViews;

        public MyPagerAdapter(List<View> pageViews) {
            this.pageViews = pageViews;
        }

        @Override
        public void destroyItem(View arg0, int arg1, Object arg2) {

        }

        @Override
        public void finishUpdate(View arg0) {

        }

        @Override
        public int getCount() {

            return pageViews.size();

        }

        @Override
        public Object instantiateItem(View arg0, int arg1) {

            if (arg1 >= 0 && arg1 < pageViews.size()) {

                if (pageViews.get(arg1).getParent() == null) {

                    ((ViewPager) arg0).addView(pageViews.get(arg1), 0);

                }

            }

            return pageViews.get(arg1);

        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {

            // A page is matched by identity, because instantiateItem returns the page view itself.
            return arg0 == arg1;

        }

        @Override
        public void restoreState(Parcelable arg0, ClassLoader arg1) {

        }

        @Override
        public Parcelable saveState() {

            // No pager state is saved, and restoreState does nothing.
            return null;

        }

        @Override
        public void startUpdate(View arg0) {

        }

    }

    private void setupPager() {

        // Rebuilds the header pager from blockList. It clears the dots, creates dots when there
        // are two or more pages, builds the pages, sets a new adapter at page 0 and attaches the
        // page listener.
        pageViews = new ArrayList<>();

        dotLayout.removeAllViews();
        int count = getPageCount();

        if (blockList.size() > 0) {
            dotImages = new ImageView[count];
            if (dotImages.length > 1) {
                for (int i = 0; i < dotImages.length; i++) {
                    ImageView imageView = new ImageView(this);
                    dotImages[i] = imageView;
                    if (i == 0) {
                        dotImages[i]
                                .setImageResource(R.drawable.fund_icon_dian1);
                    } else {
                        dotImages[i]
                                .setImageResource(R.drawable.fund_icon_dian2);
                    }
                    // Each dot is followed by a 10x10 px spacer.
                    dotLayout.addView(dotImages[i]);
                    View viewSpace = new View(this);
                    viewSpace.setLayoutParams(new LinearLayout.LayoutParams(10,
                            10));
                    dotLayout.addView(viewSpace);
                }
            }
        }


        buildPages(count);

        pagerAdapter = new MyPagerAdapter(pageViews);

        viewPager.setAdapter(pagerAdapter);

        viewPager.setCurrentItem(0, true);

        pagerAdapter.notifyDataSetChanged();

        MyOnPageChangeListener listener = new MyOnPageChangeListener();
        viewPager.setOnPageChangeListener(listener);
    }


    /**
     * Lays out each page as up to two rows of four blocks. Every page but the last holds 8, and
     * the last holds the rest; for example, 19 blocks give pages of 8, 8 and 3.
     */
    private void buildPages(int count) {
        for (int i = 0; i < count; i++) {
            int itemPageCount;
            if (i == count - 1) {
                itemPageCount = blockList.size() - (count - 1)
                        * 8;
            } else {
                itemPageCount = 8;
            }

            int columnsCount = (itemPageCount - itemPageCount % 4) / 4;
            columnsCount += 1;
            // Row count per page: 8 blocks give 2, 3 give (3-3)/4+1 = 1, and 6 give 2.
            int rowCount = itemPageCount % 4;
            if (rowCount == 0) {
                rowCount = itemPageCount / 4;
            } else {
                rowCount = (itemPageCount - itemPageCount % 4) / 4 + 1;
            }

            LinearLayout linearLayout = new LinearLayout(this);
            linearLayout.setOrientation(LinearLayout.VERTICAL);
            // A weight sum of 2 with each row weighted 1 keeps rows at half the page height, even
            // on a page with a single row.
            linearLayout.setWeightSum(2);
            for (int j = 0; j < rowCount; j++) {
                LinearLayout innerLayout = new LinearLayout(this);
                innerLayout.setOrientation(LinearLayout.HORIZONTAL);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.FILL_PARENT, 0);
                params.weight = 1;
                innerLayout.setLayoutParams(params);
                innerLayout.setWeightSum(4);

                int rowItemCount;
                // A page whose count is a multiple of four has full rows. Otherwise row j gets
                // min(4, remaining), so 6 blocks give rows of 4 and 2.
                if (itemPageCount % 4 == 0) {
                    rowItemCount = 4;
                } else {
                    rowItemCount = Math.min(4, itemPageCount - j * 4);
                }
                for (int k = 0; k < rowItemCount; k++) {
                    // The block index is page*8 + row*4 + column, matching how getPageCount splits
                    // the list.
                    final BbsBlockData block = blockList
                            .get(i * 8 + j * 4 + k);
                    final int page = i;
                    final int row = j;
                    final int col = k;
                    View view = inflater.inflate(
                            R.layout.item_bbs_header_block, null);
                    LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(0,
                            LinearLayout.LayoutParams.WRAP_CONTENT);
                    itemParams.weight = 1;
                    view.setLayoutParams(itemParams);

                    ImageView img = (ImageView) view
                            .findViewById(R.id.img_bbs_block_icon);
                    TextView textView = (TextView) view
                            .findViewById(R.id.tv_bbs_block_name);

                    textView.setText(block.getForumName());

                    StringUtils.loadImage(block.getForumLogo(), img, 0);

                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        @Instrumented
                        public void onClick(final View v) {
                            VdsAgent.onClick(this, v);
                            try {
                                // pos is the block's 1-based overall index; for example, page 1,
                                // row 0, column 2 gives 11. It names the tracking event and is
                                // passed in the days field.
                                int pos = page * 8 + row * 4 + col + 1;
                                TrackingHelper.trackEvent(BbsActivity2.this,
                                        "BBS-topic" + pos);

                                ActivityRequestContext wcontext = new ActivityRequestContext();
                                wcontext.setDays(pos);
                                wcontext.setReplyType(block.getForumStatus());
                                requestForum(wcontext, block.getId());
                            } catch (Exception e) {
                                ThrowableExtension.printStackTrace(e);
                            }

                        }
                    });
                    innerLayout.addView(view);
                }

                linearLayout.addView(innerLayout);
                // Each row is followed by a 1 px separator line.
                View v = new View(this);
                LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.FILL_PARENT, 1);
                v.setBackgroundColor(getResColor(R.color.color_space_line));
                v.setLayoutParams(params2);
                linearLayout.addView(v);
            }
            pageViews.add(linearLayout);
        }
    }

    /**
     * Opens the forum for the block id with request id 117. The context carries the block position
     * and the forum status.
     */
    public void requestForum(ActivityRequestContext context, String fid) {
        ActivityNavigator.openBbsForum(
                context,
                117,
                1, 1, fid, true);
    }

    /**
     * Rounds blocks/8 up: 16 blocks give 2 pages, 19 give (19-3)/8+1 = 3, and none give 0.
     */
    private int getPageCount() {
        int count = 0;
        if (blockList.size() > 0) {
            if (blockList.size() % 8 == 0) {
                count = blockList.size() / 8;
            } else {
                count = (blockList.size() - blockList.size() % 8) / 8 + 1;
            }
        }
        return count;
    }


    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        int id = v.getId();
        // The title button opens StockTalkActivity only when UserManager.checkLogin returns false,
        // then tracks "BBS-publish".
        if (id == R.id.titleReplyBtn) {
            if (!UserManager.checkLogin(BbsActivity2.this)) {
                ActivityRequestContext activityRequestContext = new ActivityRequestContext();
                activityRequestContext.setFid("null");
                moveNextActivity(StockTalkActivity.class, activityRequestContext);
                TrackingHelper.trackEvent(this, "BBS-publish");
            }
        }

    }

}
