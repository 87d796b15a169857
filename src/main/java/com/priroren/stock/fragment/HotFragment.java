/*
 * Shows a hot-topic list with an optional auto-scrolling ad banner as its header. The hosting
 * Bbs1Activity loads pages and passes the raw response to onTopicsLoaded, which splits it into
 * topics, pinned top links and banner ads. HotListAdapter shows all top links first and then all
 * topics, so topic indexes are list positions minus the top link count, and minus one more when
 * the banner header exists. onRefresh and onLoadMore change pageIndex and request data, and the
 * reply replaces the list on page 1 and appends on later pages. A background thread started in
 * onResume picks the next banner page every 6 seconds and posts message 1 to the handler, which
 * moves the pager on the UI thread. The shared volatile resumed flag stops that thread on pause or
 * when the banner is touched, and message 0 restarts it.
 */
package com.priroren.stock.fragment;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.priroren.stock.R;
import com.priroren.stock.activity.basic.ActivityRequestContext;
import com.priroren.stock.activity.main.Bbs1Activity;
import com.priroren.stock.activity.pager.ImagePagerActivity;
import com.priroren.stock.activity.pager.TopicActivity;
import com.priroren.stock.data.entity.ADLinkData;
import com.priroren.stock.data.entity.ImageSizeData;
import com.priroren.stock.data.entity.TopicContentData;
import com.priroren.stock.data.entity.TopicData;
import com.priroren.stock.data.helper.ADLinkManager;
import com.priroren.stock.data.helper.ActivityNavigator;
import com.priroren.stock.data.helper.DeviceInfo;
import com.priroren.stock.data.resolver.impl.AdBbsJsonParser;
import com.priroren.stock.data.resolver.impl.TopicJsonParser;
import com.priroren.stock.face.FaceParser;
import com.priroren.stock.fragment.basic.SystemBasicListFragment;
import com.priroren.stock.image.download.SmartImageView;
import com.priroren.stock.tool.StringUtils;
import com.priroren.stock.ui.component.FixedDurationScroller;
import com.priroren.stock.ui.component.MultiGridView;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class HotFragment extends SystemBasicListFragment implements Runnable {

    /**
     * Replaced as a whole on a page-1 load and appended to on later pages; adapter positions after
     * the top links index into it.
     */
    private List<TopicData> topics = new ArrayList<>();
    /**
     * Banner ads, one pager page per entry and one dot per entry when there are several; replaced
     * only on page-1 loads and may become null if the response has no banner list.
     */
    private List<ADLinkData> adLinks = new ArrayList<>();
    /**
     * Pinned links shown as the first rows of the list, so their count shifts every topic index
     * that follows.
     */
    private List<ADLinkData> topLinks = new ArrayList<>();
    /**
     * Size suffixes taken from the first topic of the latest non-empty load and appended to image
     * URLs; rows exist only after such a load, so it is set before any row is bound.
     */
    private ImageSizeData imageSize;
    private ViewPager adPager;
    private LinearLayout dotLayout;
    /**
     * One indicator per ad, null when there is at most one ad; dotLayout holds each indicator
     * followed by a spacer view.
     */
    private ImageView[] dots;
    private List<View> adViews = new ArrayList<>();
    private LayoutInflater inflater;
    /**
     * 1-based page number sent with each load; 1 means the reply replaces the list, higher values
     * mean it is appended.
     */
    public int pageIndex = 1;
    private HotListAdapter listAdapter;
    private MyPagerAdapter pagerAdapter;
    private FixedDurationScroller scroller;
    /**
     * True only with more than one ad; gates dot creation and the advancing done in run.
     */
    private boolean hasMultipleAds = false;
    /**
     * Read by scrollThread and written on the UI thread; clearing it ends the run loop and stops
     * message 1 from moving the pager.
     */
    public volatile boolean resumed = false;
    private Thread scrollThread;
    /**
     * Banner page to show next; written by run on the background thread and by onPageSelected,
     * read by the handler.
     */
    private int currentAd = 0;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The base fragment's list and refresh layout exist by now, so initViews can adjust them.
        initViews();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag must be set before the thread starts, or run would exit at once; a thread still
        // alive from earlier keeps running instead of a second one being started.
        resumed = true;
        if (scrollThread == null || !scrollThread.isAlive()) {
            scrollThread = new Thread(this);
            scrollThread.start();
        }

        // Only a resume with no topics requests data; later resumes keep the list already shown.
        if (topics == null || topics.size() == 0) {
            ((Bbs1Activity) activity).loadData(false, pageIndex);
        }
    }

    private void initViews() {
        inflater = LayoutInflater.from(activity);
        refreshLayout.getLayoutParams().height = DeviceInfo.getBottomOffset(133, activity);
        listView.setDivider(null);
        listView.setCacheColorHint(0);
    }

    private void initListAdapter() {
        // Used only when no banner header has been built; initAdBanner creates its own adapter
        // after adding the header.
        listAdapter = new HotListAdapter();
        listView.setAdapter(listAdapter);
    }

    /**
     * Handles only request 118 and ignores any other ID. The same response string is read by all
     * three parsers.
     */
    public void onTopicsLoaded(int requestID, String result) {
        if (requestID == 118) {
            List<TopicData> models = TopicJsonParser.parseTopicPageJson(result);
            List<ADLinkData> tops = AdBbsJsonParser.parseTopAdLinks(result);
            List<ADLinkData> ads = AdBbsJsonParser.parseBannerAdLinks(result);
            // A null or empty topic page disables further loading, and the top links and ads in
            // that response are dropped as well.
            if (models != null && models.size() != 0) {
                imageSize = models.get(0).getSizeData();
                // Page 1 swaps in all three parsed lists and re-enables load-more; the count
                // helpers treat a null list as zero rows.
                if (pageIndex == 1) {
                    if (topics != null) {
                        topics.clear();
                    }
                    if (adLinks != null) {
                        adLinks.clear();
                    }
                    if (topLinks != null) {
                        topLinks.clear();
                    }
                    topics = models;
                    adLinks = ads;
                    topLinks = tops;
                    stopRefreshEnableLoad();
                } else if (pageIndex > 1) {
                    topics.addAll(models);
                }

                stopRefresh();

                // With ads, initAdBanner builds the header and adapter the first time or rebuilds
                // the banner pages on page 1. Without ads, an existing banner is emptied on page 1
                // and the plain adapter is made if none exists yet.
                if (adLinks != null && adLinks.size() > 0) {
                    initAdBanner();
                } else {
                    if (adPager != null) {
                        initAdBanner();
                    }
                    if (listAdapter == null) {
                        initListAdapter();
                    }
                }
                // listAdapter exists here, made either by the first banner build or by
                // initListAdapter.
                listAdapter.notifyDataSetChanged();
            } else {
                stopRefreshDisableLoad(); // 下拉刷新或是加载新版新数据、若返回数据为空则禁止
            }
        }
    }

    @Override
    protected void onRefresh() {
        // Back to page 1 so the reply replaces the list; load-more is re-enabled right away,
        // before that reply arrives.
        pageIndex = 1;
        ((Bbs1Activity) activity).loadData(false, pageIndex);
        stopRefreshEnableLoad();
    }

    @Override
    protected void onLoadMore() {
        // The page is advanced before the request, so onTopicsLoaded appends the new page's
        // topics.
        pageIndex++;
        ((Bbs1Activity) activity).loadData(false, pageIndex);
    }

    @Override
    protected void onListItemClick(int i) {
        // With the banner header, list position i is adapter position i - 1. The topic index also
        // drops the top links: with the header and 2 top links, list position 5 gives 5 - 1 - 2 =
        // topics[2].
        if (listAdapter.getItemViewType(listView.getHeaderViewsCount() > 0 ? i - 1 : i) == 1) {
            TopicData topic = null;
            if (listView.getHeaderViewsCount() > 0) {
                if (i > 0) {
                    int index = i - 1 - getTopLinkCount();
                    if (index >= 0) {
                        topic = topics.get(index);
                    }
                } else {
                    return;
                }
            } else {
                // Without a header, position 0 returns early and other positions subtract only the
                // top link count.
                if (i == 0) {
                    return;
                }
                topic = topics.get(i - getTopLinkCount());
            }

            // Opens the topic view as request 120 for its first page of 20 replies, carrying the
            // main ID, topic ID and title; onTopicClick builds the same request.
            ActivityRequestContext context = new ActivityRequestContext();
            context.setRequestID(120);
            context.setMid(topic.getMainID());
            context.setTopicId(topic.getTopId());
            context.setType(0);
            context.setContent(topic.getTitle());
            context.setIndex(1);
            context.setSize(20);
            ((Bbs1Activity) activity).moveNextActivity(TopicActivity.class, context);
        }
    }

    /**
     * Ties a clicked view to an action code (0 top link, 1 topic row, 2 banner ad) and an index.
     * For codes 0 and 1 the index is an adapter position, and for code 2 it is an index into
     * adLinks.
     */
    class ItemClickListener implements View.OnClickListener {

        int action = 0;
        int i = 0;

        public ItemClickListener(int action, int i) {
            this.action = action;
            this.i = i;
        }

        @Override
        public void onClick(View view) {
            switch (action) {
                case 0:// TopLink
                    onTopLinkClick(i);
                    break;
                case 1:// Topic
                    onTopicClick(i);
                    break;
                case 2:// AD
                    onAdClick(i);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Shared by the avatar and user name of every topic row; it reads the TopicData back from the
     * tag bindTopicItem put on the clicked view and opens that user's page.
     */
    private View.OnClickListener userClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.userImg:
                case R.id.topicUserName:
                    TopicData topic = (TopicData) view.getTag();
                    ActivityNavigator.moveToUserPage(50,
                            topic.getUserID(), topic.getUserName(), true);
                    break;
            }
        }
    };

    /**
     * Fills a topic row for adapter position i, which equals the top link count plus the topic
     * index. The divider above the first topic is 20 px tall and every other divider 15 px.
     */
    private void bindTopicItem(TopicViewHolder holder, final int i) {
        holder.lineView.setVisibility(View.VISIBLE);
        if (i == getTopLinkCount()) {
            holder.lineView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 20));
        } else {
            holder.lineView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 15));
        }
        // The text block and the image strip both open the topic through the adapter position.
        holder.topicLayout.setOnClickListener(new ItemClickListener(1, i));
        holder.imgLayout.setOnClickListener(new ItemClickListener(1, i));

        int j = i - getTopLinkCount();
        TopicData topic = topics.get(j);
        holder.avatar.setImageUrl(topic.getUserLogoUrl(), R.drawable.user_male);
        holder.userName.setText(topic.getUserName());
        holder.title.setText(topic.getTitle());
        holder.time.setText(topic.getLastReplyTime());
        holder.replyNum.setText(topic.getReplyNum());

        holder.avatar.setOnClickListener(userClickListener);
        holder.avatar.setTag(topic);
        holder.userName.setOnClickListener(userClickListener);
        holder.userName.setTag(topic);

        //如果隐藏的大V标签有值且为1则显示。
        if(!StringUtils.isEmpty(topic.getNiuren()) && topic.getNiuren().equals("1"))
        {
        	holder.geniusImg.setVisibility(View.VISIBLE);
        }
        else
        {
        	holder.geniusImg.setVisibility(View.GONE);
        }

        // Level sign 6 shows the genius-topic badge. Signs 1 to 4 pick the corner image, and any
        // other value hides it and clears the drawable so a recycled row shows no stale sign.
        if (topic.getLevelSign().equals("6")) {
            holder.geniusTopicImg.setVisibility(View.VISIBLE);
        } else {
            holder.geniusTopicImg.setVisibility(View.GONE);
        }

        if (topic.getLevelSign().equals("1")) {
            holder.topSign.setVisibility(View.VISIBLE);
            holder.topSign.setImageResource(R.drawable.bbs_top);
        } else if (topic.getLevelSign().equals("2")) {
            holder.topSign.setVisibility(View.VISIBLE);
            holder.topSign.setImageResource(R.drawable.bbs_jh);
        } else if (topic.getLevelSign().equals("3")) {
            holder.topSign.setVisibility(View.VISIBLE);
            holder.topSign.setImageResource(R.drawable.bbs_tj);
        } else if (topic.getLevelSign().equals("4")) {
            holder.topSign.setVisibility(View.VISIBLE);
            holder.topSign.setImageResource(R.drawable.bbs_hot);
        } else {
            holder.topSign.setVisibility(View.GONE);
            holder.topSign.setImageDrawable(null);
        }

        // Only a holder without an adapter gets one here; getView normally sets it first.
        if (holder.imageAdapter == null) {
            holder.imageAdapter = new ImageGridAdapter(topic.getImageList(), activity);
            holder.imageGrid.setAdapter(holder.imageAdapter);
        }

        final List<TopicContentData> images = topic.getImageList();
        // With no images the strip is hidden and the grid gets a fresh adapter over the empty
        // list, so a recycled row drops its old images.
        if (images.size() <= 0) {// 若无图片
            holder.imgLayout.setVisibility(View.GONE);
            holder.imageAdapter = new ImageGridAdapter(topic.getImageList(), activity);
            holder.imageGrid.setAdapter(holder.imageAdapter);
            holder.imageAdapter.notifyDataSetChanged();
        } else {
            holder.imgLayout.setVisibility(View.VISIBLE);
            // The viewer gets URLs with the middle size suffix, while grid cells use the small or
            // thumbnail suffix chosen in ImageGridAdapter.
            final String[] imageUrlArray = new String[images.size()];
            for (int k = 0; k < images.size(); k++) {
                TopicContentData img = images.get(k);
                imageUrlArray[k] = img.getImgUrl() + imageSize.getMiddle();
            }
            // Four images form a 2x2 grid two columns wide. On a 1080 px screen where 117 dp is
            // 351 px, the column is (1080 - 351) / 3 = 243, giving a width of 243 * 2 - 10 = 476.
            // Other counts use three columns over 729 - 10 = 719 px.
            if (images.size() == 4) {
                holder.imageGrid.setNumColumns(2);
                int width = DeviceInfo.dpToPx(117.0F, activity);
                int columnWidth = (DeviceInfo.screenWidth - width) / 3;
                int w = columnWidth * 2;
                int max = w - 10; // 最大
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(max, LinearLayout.LayoutParams.WRAP_CONTENT);
                holder.imageGrid.setLayoutParams(lp);
            } else {
                holder.imageGrid.setNumColumns(3);
                int width = DeviceInfo.dpToPx(117.0F, activity);
                int width1 = DeviceInfo.screenWidth - width;
                int max = width1 - 10; // 最大
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(max, LinearLayout.LayoutParams.WRAP_CONTENT);
                holder.imageGrid.setLayoutParams(lp);
            }
            holder.imageAdapter.notifyDataSetChanged();
            holder.imageGrid.setOnTouchInvalidPositionListener(new MultiGridView.OnInvalidPositionListener() {
                @Override
                public boolean onInvalidPosition(int motionEvent) {
                    return false;
                }
            });
            holder.imageGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                    // The tapped cell's position becomes the image the viewer opens at.
                    openImageViewer(position, imageUrlArray);
                }
            });
        }

        List<TopicContentData> contents = topic.getContentList();
        // Every non-image entry with text overwrites the content view, so the last such entry is
        // the one shown. If there is none, the content view is left empty.
        holder.content.setText("");
        for (int k = 0; k < contents.size(); k++) {
            TopicContentData con = contents.get(k);
            if (!con.getType().equals("Image") && !StringUtils.isEmpty(con.getText())) {
                holder.content.setText(FaceParser.parse(activity, con.getText()));
            }
        }
    }

    /**
     * 打开图片浏览器
     */
    private void openImageViewer(int position, String[] imageUrlArray) {
        Intent intent = new Intent(activity, ImagePagerActivity.class);
        intent.putExtra("image_urls", imageUrlArray);
        intent.putExtra("image_index", position);
        startActivity(intent);
    }

    /**
     * Null and empty both count as 0, so adapter sizes and offsets work before any load.
     */
    private int getTopLinkCount() {
        return topLinks != null && topLinks.size() > 0 ? topLinks.size() : 0;
    }

    private int getTopicCount() {
        return topics != null && topics.size() > 0 ? topics.size() : 0;
    }

    /**
     * Top links fill adapter positions 0 to count - 1, so the position is also the topLinks index.
     */
    private void bindTopLinkItem(TopLinkViewHolder holder, int i) {
        ADLinkData topLink = topLinks.get(i);
        holder.title.setText(topLink.getDisplayContent());
        holder.layout.setOnClickListener(new ItemClickListener(0, i));
    }

    private void onTopLinkClick(int i) {
        ADLinkData top = topLinks.get(i);
        ADLinkManager.handleAdClick(top, activity);
        // The analytics event name ends with the clicked top link's index.
        MobclickAgent.onEvent(activity, "bbs_hot_top_" + i);
    }

    /**
     * hasMultipleAds is recomputed on each call so dots and auto-advance follow the newest ad
     * list.
     */
    private void initAdBanner() {
        if (adLinks != null && adLinks.size() > 1) {
            hasMultipleAds = true;
        } else {
            hasMultipleAds = false;
        }
        // The banner header is built only once. Later page-1 loads rebuild adViews and the dots
        // in place.
        if (listView.getHeaderViewsCount() <= 0) {
            // Inflated without a parent; the pager and the dot row both live inside this header
            // view.
            View v = inflater.inflate(R.layout.item_bbs_adlayout, null);
            adPager = (ViewPager) v.findViewById(R.id.viewPager);
            dotLayout = (LinearLayout) v.findViewById(R.id.dotLayout);
            adViews = new ArrayList<View>();
            adPager.setCurrentItem(0, true);
            addDots();
            addAdViews();
            pagerAdapter = new MyPagerAdapter(adViews);
            adPager.setAdapter(pagerAdapter);
            // Replaces ViewPager's private mScroller field by reflection with a
            // FixedDurationScroller so the handler can set the scroll duration. If the field
            // lookup fails, the default scroller stays and only the stack trace is printed.
            try {
                Field mScroller;
                mScroller = ViewPager.class.getDeclaredField("mScroller");
                mScroller.setAccessible(true);
                scroller = new FixedDurationScroller(adPager.getContext(),
                        new AccelerateInterpolator());
                mScroller.set(adPager, scroller);
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
            adPager.setOnPageChangeListener(new MyOnPageChangeListener());
            // The header is added before setAdapter, so the adapter is wrapped with the header
            // included. As a result, list positions in onListItemClick are offset by one.
            listView.addHeaderView(v);
            listAdapter = new HotListAdapter();
            listView.setAdapter(listAdapter);
            // Touching the banner clears resumed, which ends the scroll thread's loop. On release,
            // message 0 is posted 3 seconds later to restart it. Returning false keeps the pager's
            // own swipe handling.
            adPager.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    if (motionEvent.getAction() == MotionEvent.ACTION_DOWN || motionEvent.getAction() == MotionEvent.ACTION_MOVE) {
                        resumed = false;
                        return false;
                    } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                        view.performClick();
                        if (!resumed) {
                            handler.sendEmptyMessageDelayed(0, 3000);
                        }
                        return false;
                    }
                    return false;
                }
            });
            listAdapter.notifyDataSetChanged();
        } else if (adPager != null && pageIndex == 1) {
            // Page-1 reload with the header already present: pages and dots are rebuilt from the
            // new adLinks and the pager restarts at the first page.
            adViews = new ArrayList<View>();
            dotLayout.removeAllViews();
            dots = null;
            addDots();
            // adLinks can be null when the response held no banner list; the pager then gets an
            // empty page list.
            if (adLinks != null) {
                addAdViews();
            }
            currentAd = 0;
            pagerAdapter = new MyPagerAdapter(adViews);
            adPager.setAdapter(pagerAdapter);
        }
    }

    /**
     * Each ad gets an indicator followed by a 15x10 px spacer, and the first indicator starts
     * focused. With fewer than two ads nothing is added.
     */
    private void addDots() {
        if (hasMultipleAds) {
            dots = new ImageView[adLinks.size()];
            for (int i = 0; i < dots.length; i++) {
                ImageView dot = new ImageView(activity);
                dots[i] = dot;
                if (i == 0) {
                    dots[i].setImageResource(R.drawable.dot_focused);
                } else {
                    dots[i].setImageResource(R.drawable.dot);
                }
                dotLayout.addView(dots[i]);
                View view = new View(activity);
                view.setLayoutParams(new LinearLayout.LayoutParams(15, 10));
                dotLayout.addView(view);
            }
        }
    }

    /**
     * Builds one 100 px high page per ad; an ad without an image URL gets the default background
     * instead. The click listener carries the ad's index for onAdClick.
     */
    private void addAdViews() {
        for (int i = 0; i < adLinks.size(); i++) {
            ADLinkData data = adLinks.get(i);
            View view = inflater.inflate(R.layout.genius_ad, null);
            SmartImageView image = (SmartImageView) view.findViewById(R.id.headAd);
            if (!StringUtils.isEmpty(data.getDisplayContent())) {
                image.setImageUrl(data.getDisplayContent());
            } else {
                image.setBackgroundResource(R.drawable.bbs_img_default);
            }

            view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 100));
            image.setOnClickListener(new ItemClickListener(2, i));
            adViews.add(view);
        }
    }

    /**
     * i is the adapter position passed from bindTopicItem, not a list position, so no header
     * offset is removed.
     */
    private void onTopicClick(int i) {
        if (listAdapter.getItemViewType(i) == 1) {
            TopicData topic = topics.get(i - getTopLinkCount());
            ActivityRequestContext context = new ActivityRequestContext();
            context.setRequestID(120);
            context.setMid(topic.getMainID());
            context.setTopicId(topic.getTopId());
            context.setType(0);
            context.setContent(topic.getTitle());
            context.setIndex(1);
            context.setSize(20);
            ((Bbs1Activity) activity).moveNextActivity(TopicActivity.class, context);
        }
    }

    private void onAdClick(int i) {
        // Same handling as a top link, but the analytics event uses the banner's own name and
        // index.
        ADLinkData top = adLinks.get(i);
        ADLinkManager.handleAdClick(top, activity);
        MobclickAgent.onEvent(activity, "bbs_hot_topImg_" + i);
    }

    /**
     * Two row types: all top links first as type 0, then all topics as type 1.
     */
    class HotListAdapter extends BaseAdapter {

        /**
         * Holders for the row currently being built or recycled; getView sets one and binds it in
         * the same call.
         */
        TopicViewHolder topicHolder;
        TopLinkViewHolder topLinkHolder;

        @Override
        public int getCount() {
            return getTopLinkCount() + getTopicCount();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getItemViewType(int position) {
            // With 3 top links, positions 0 to 2 are type 0 and 3 onward are type 1; with none,
            // every row is type 1.
            return (topLinks != null && topLinks.size() > 0) ? position <= topLinks.size() - 1 ? 0 : 1 : 1;
        }

        @Override
        public int getViewTypeCount() {
            return 2;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int type = getItemViewType(position);
            // A new topic row gets a grid adapter for its topic and tags the grid with the
            // position it was made for.
            if (convertView == null) {
                switch (type) {
                    case 0: // TopLink
                        convertView = inflater.inflate(R.layout.item_bbs_hot_top_topic, null);
                        topLinkHolder = new TopLinkViewHolder();
                        topLinkHolder.layout = (RelativeLayout) convertView.findViewById(R.id.topHotLayout);
                        topLinkHolder.sign = (ImageView) convertView.findViewById(R.id.topicSign);
                        topLinkHolder.title = (TextView) convertView.findViewById(R.id.topicTitle);
                        convertView.setTag(topLinkHolder);
                        break;
                    case 1: // Topic
                        convertView = inflater.inflate(R.layout.bbsitem, null);
                        topicHolder = new TopicViewHolder();
                        topicHolder.avatar = (SmartImageView) convertView.findViewById(R.id.userImg);
                        topicHolder.userName = (TextView) convertView.findViewById(R.id.topicUserName);
                        topicHolder.title = (TextView) convertView.findViewById(R.id.topicTitle);
                        topicHolder.content = (TextView) convertView.findViewById(R.id.topicContent);
                        topicHolder.time = (TextView) convertView.findViewById(R.id.topicTime);
                        topicHolder.replyNum = (TextView) convertView.findViewById(R.id.topicReplyNum);
                        topicHolder.topSign = (ImageView) convertView.findViewById(R.id.topicSign);
                        topicHolder.lineView = convertView.findViewById(R.id.bbsLineView);
                        topicHolder.imgLayout = (LinearLayout) convertView.findViewById(R.id.bbsImgLayout);
                        topicHolder.imageGrid = (MultiGridView) convertView.findViewById(R.id.imgGridView);
                        topicHolder.geniusImg = (ImageView) convertView.findViewById(R.id.geniusImg);
                        topicHolder.geniusTopicImg = (ImageView) convertView.findViewById(R.id.geniusTopicImg);
                        topicHolder.topicLayout = (LinearLayout) convertView.findViewById(R.id.topicLayout);
                        int j = position - getTopLinkCount();
                        TopicData topic = topics.get(j);
                        topicHolder.imageAdapter = new ImageGridAdapter(topic.getImageList(), activity);
                        topicHolder.imageGrid.setAdapter(topicHolder.imageAdapter);
                        topicHolder.imageGrid.setTag(position);
                        convertView.setTag(topicHolder);
                        break;
                }
            } else {
                switch (type) {
                    case 0: // TopLink
                        topLinkHolder = (TopLinkViewHolder) convertView.getTag();
                        break;
                    case 1: // Topic
                        topicHolder = (TopicViewHolder) convertView.getTag();
                        // A recycled topic row whose grid tag is another position gets a new
                        // adapter for the current topic; the same position keeps its adapter.
                        if ((Integer) topicHolder.imageGrid.getTag() != position) {
                            int j = position - getTopLinkCount();
                            TopicData topic = topics.get(j);
                            topicHolder.imageAdapter = new ImageGridAdapter(topic.getImageList(), activity);
                            topicHolder.imageGrid.setAdapter(topicHolder.imageAdapter);
                            topicHolder.imageGrid.setTag(position);
                        }
                        break;
                }
            }
            switch (type) {
                case 0: // TopLink
                    bindTopLinkItem(topLinkHolder, position);
                    break;
                case 1: // Topic
                    bindTopicItem(topicHolder, position);
                    break;
            }
            return convertView;
        }
    }

    /**
     * Grid cells for one topic's images. A single image is sized from its bitmap and several
     * images become equal squares.
     */
    public class ImageGridAdapter extends BaseAdapter {

        /**
         * May be null; getCount then reports no cells.
         */
        private List<TopicContentData> imageUrls;
        private LayoutInflater inflater;

        public ImageGridAdapter(List<TopicContentData> images, Context context) {
            this.imageUrls = images;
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

        /**
         * A single image uses the small size suffix and several use the thumbnail suffix, both
         * from the fragment's imageSize.
         */
        public String getImageUrl(int i) {
            return imageUrls.size() == 1 ? imageUrls.get(i).getImgUrl()
                    + imageSize.getSmall() : imageUrls.get(i).getImgUrl()
                    + imageSize.getThumbnail();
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
                holder.image = (ImageView) convertView.findViewById(R.id.stockimage);
                AbsListView.LayoutParams params = new AbsListView.LayoutParams(
                        AbsListView.LayoutParams.WRAP_CONTENT,
                        AbsListView.LayoutParams.WRAP_CONTENT);
                int width = DeviceInfo.dpToPx(117.0F, activity);
                int w1 = (DeviceInfo.screenWidth - width) / 3;
                // Minimum cell side: one third of the screen width minus 117 dp, less 10 px.
                int w = w1 - 10; // 此处为minWidth和minHeight
                convertView.setMinimumWidth(w);
                convertView.setMinimumHeight(w);
                if (imageUrls.size() == 1) {// 若只有一条图片，则根据图片尺寸进行处理
                    int imgWidth = imageUrls.get(position).getBitmapWidth();
                    int imgHeight = imageUrls.get(position).getBitmapHeight();
                    // A single image is capped at a third of the full screen width minus 10 px,
                    // without subtracting the 117 dp.
                    int width1 = DeviceInfo.screenWidth;
                    int width2 = width1 / 3;
                    int maxWidth = width2 - 10;
                    int it = imgHeight * maxWidth;
                    // The height scales with the width. For example, 800x1200 at maxWidth 350
                    // gives 1200*350/800 = 525. A bitmap width of 0 gives a square.
                    int i = imgWidth > 0 ? it / imgWidth : maxWidth;// 此处为图片实际高度
                    // 若高度>=2倍宽度则缩小高度
                    if (i >= 2 * maxWidth) {
                        // A height of at least twice the width is cut to 1.5 times it; with
                        // maxWidth 350, a height of 900 becomes 3 * 350 / 2 = 525.
                        i = 3 * maxWidth / 2;
                    }
                    params = new AbsListView.LayoutParams(maxWidth, i);
                } else {// 1张以上图片则宽度等分
                    // Several images get equal squares; on a 1080 px screen where 117 dp is 351
                    // px, that is 729 / 3 - 10 = 233 px.
                    int width4 = DeviceInfo.screenWidth - width;
                    int width5 = width4 / 3;
                    int w2 = width5 - 10;
                    params = new AbsListView.LayoutParams(w2, w2);
                }
                convertView.setLayoutParams(params);
                convertView.setTag(holder);
            } else {
                holder = (ImageViewHolder) convertView.getTag();
            }
            // The image is loaded on every bind, so a recycled cell shows the URL for its current
            // position.
            StringUtils.loadImage(getImageUrl(position), holder.image, R.drawable.bbs_img_default_rect);
            return convertView;
        }

        private class ImageViewHolder {
            ImageView image;
        }

    }

    public class TopLinkViewHolder {
        RelativeLayout layout;
        ImageView sign;
        TextView title;
    }

    /**
     * imageAdapter travels with the holder through recycling and is replaced when the row's
     * position or image list changes.
     */
    public class TopicViewHolder {
        SmartImageView avatar;
        TextView userName;
        TextView title;
        TextView content;
        TextView time;
        TextView replyNum;
        ImageView topSign;
        View lineView;
        LinearLayout imgLayout;
        LinearLayout topicLayout;
        MultiGridView imageGrid;
        ImageGridAdapter imageAdapter;
        ImageView geniusImg;
        ImageView geniusTopicImg;
    }

    /**
     * Serves prebuilt pages. instantiateItem adds a page only while it has no parent, and
     * destroyItem leaves pages attached, so each view is added once and then reused.
     */
    public class MyPagerAdapter extends PagerAdapter {

        public List<View> views;

        public MyPagerAdapter(List<View> views) {
            this.views = views;
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            return;
        }

        @Override
        public void finishUpdate(View container) {
            return;
        }

        @Override
        public int getCount() {
            return views.size();
        }

        @Override
        public Object instantiateItem(View container, int position) {
            if (position >= 0 && position < views.size()) {
                if (views.get(position).getParent() == null) {
                    ((ViewPager) container).addView(views.get(position), 0);
                }
            }
            // The view itself is the page key, which isViewFromObject compares by reference.
            return views.get(position);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
        }

        @Override
        public Parcelable saveState() {
            // No state is saved, so the pager does not restore its pages across recreation.
            return null;
        }

        @Override
        public void startUpdate(View container) {
        }
    }

    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int i, float v, int i2) {

        }

        @Override
        public void onPageSelected(int i) {
            if (dots != null) {
                currentAd = i;
                for (int j = 0; j < dots.length; j++) {
                    dots[i].setImageResource(R.drawable.dot_focused);
                    if (i != j) {
                        dots[j].setImageResource(R.drawable.dot);
                    }
                }
            }
        }

        @Override
        public void onPageScrollStateChanged(int i) {

        }
    }

    /**
     * Runs on the UI thread, so pager changes happen there. Message 0 restarts auto-scroll after a
     * touch, and message 1 shows currentAd only while scrolling is still enabled.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:// 重新开始
                    resumed = true;
                    if (scrollThread == null || !scrollThread.isAlive()) {
                        scrollThread = new Thread(HotFragment.this);
                        scrollThread.start();
                    }
                    break;
                case 1:
                    if (resumed) {
                        adPager.setCurrentItem(currentAd, true);
                        if (scroller != null) {
                            scroller.setDuration(300);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void run() {
        while (resumed) {
            if (adPager != null && hasMultipleAds) {
                currentAd = adPager.getCurrentItem();
                currentAd++;
                if (currentAd >= adLinks.size()) {
                    currentAd = 0;
                }
                try {
                    Thread.sleep(6000);
                } catch (InterruptedException e) {
                    ThrowableExtension.printStackTrace(e);
                }
                if (resumed) {
                    handler.sendEmptyMessage(1);
                }
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Clearing resumed ends the thread after its current sleep. Removing message 0 stops a
        // pending restart from a touch release from starting it again while paused.
        resumed = false;
        handler.removeMessages(0);
    }

}
