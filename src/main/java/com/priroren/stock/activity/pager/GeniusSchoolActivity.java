/*
 * Shows a learning screen: a pull-to-refresh two-column list of videos under a header view that
 * holds a banner image, a horizontal strip of featured items and a two-column grid of links.
 * refreshData queues request 423 with the current page index and size. updateViewData parses the
 * reply into GeniusSchoolData, loads the banner, swaps in the lists that TopItemAdapter and
 * GridItemAdapter read, and then either replaces or appends the video page depending on pageIndex.
 * Pull-down and onResume reset pageIndex to 1, and pull-up increments it. A scroll listener fades
 * the toolbar toward white while the header scrolls away, then switches to an opaque title bar.
 */
package com.priroren.stock.activity.pager;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.priroren.stock.R;
import com.priroren.stock.activity.basic.ActivityRequestContext;
import com.priroren.stock.activity.basic.SystemBasicRecyclerActivity;
import com.priroren.stock.data.entity.GeniusSchoolData;
import com.priroren.stock.data.entity.KeyValueData;
import com.priroren.stock.data.resolver.impl.CommonResponseParser;
import com.priroren.stock.ui.component.lrecyclerview.RecyclerListBaseAdapter;
import com.priroren.stock.ui.component.lrecyclerview.recyclerview.HeaderSpanSizeLookup;
import com.priroren.stock.ui.component.lrecyclerview.recyclerview.InnerHorizontalRecyclerView;
import com.priroren.stock.ui.component.lrecyclerview.recyclerview.LRecyclerView;
import com.priroren.stock.ui.component.lrecyclerview.recyclerview.LRecyclerViewAdapter;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

/**
 * 天才学堂
 */
public class GeniusSchoolActivity extends SystemBasicRecyclerActivity implements View.OnClickListener {
    /**
     * Banner image inside the inflated header layout, filled from the reply's banner URL.
     */
    ImageView topImage;
    /***最受欢迎*/
    InnerHorizontalRecyclerView bestTopRecyclerView;
    /**
     * Two-column grid inside the header, backed by gridAdapter and compulsoryList.
     */
    RecyclerView gridRecyclerView;
    VideoListAdapter videoAdapter;
    private GridItemAdapter gridAdapter;
    FrameLayout toolbarLayout;
    RelativeLayout mainTitleLayout;

    DisplayImageOptions imageOptions;

    /**
     * 1-based page number sent as "index". A value of 1 makes the reply replace the video list,
     * and any higher value makes it append.
     */
    private int pageIndex = 1;
    private int pageSize = 20;
    private RelativeLayout topLayout;
    private LayoutInflater inflater;

    /**
     * Items for the horizontal strip. The list starts empty, so the strip shows nothing until the
     * first reply, and updateViewData reassigns the field rather than adding to it.
     */
    List<GeniusSchoolData.DataBean.MustLearnBean> mustLearnList = new ArrayList<>();
    /**
     * Items for the header grid, handled the same way as mustLearnList.
     */
    List<GeniusSchoolData.DataBean.CompulsoryBean> compulsoryList = new ArrayList<>();
    private TopItemAdapter topAdapter;
    /**
     * Written only by the share-button branch of onClick.
     */
    private String shareUrl;

    // 设置布局文件
    @Override
    protected void setLayout() {
        setContentView(R.layout.genius_school_layout);
    }

    // 初始化界面
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // On API 19 and above the status bar becomes translucent, so the banner can show beneath
        // it while the title bar is transparent.
        if (Build.VERSION.SDK_INT >= 19) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        super.onCreate(savedInstanceState);

        // initTopViews must run first and after super.onCreate: it finds the views that
        // initRecyclerViews then wires to adapters and adds as the list header.
        initTopViews();
        initRecyclerViews();
    }

    // 网络请求
    @Override
    protected void refreshData() {
        // Paging parameters are sent as strings, e.g. page 2 gives index=2 and size=20.
        List<KeyValueData> list = new ArrayList<>();
        list.add(new KeyValueData("index", pageIndex + ""));
        list.add(new KeyValueData("size", pageSize + ""));

        ActivityRequestContext request = new ActivityRequestContext();
        // The id 423 must match the case in updateViewData, or the reply is ignored.
        request.setRequestID(423);
        request.setKeyValueDatas(list);
        addRequestToRequestCache(request);
    }

    // 解析网络请求的数据并赋值到 adapter里面
    @Override
    protected void updateViewData(int requestId, String result) {
        super.updateViewData(requestId, result);
        setList();
        switch (requestId) {
            case 423:
                GeniusSchoolData info = CommonResponseParser.fromJson2(result, GeniusSchoolData.class);
                // A reply counts only when its video list is non-empty. Otherwise setEnd is called
                // and the banner, strip and grid keep their previous content, so a later page with
                // no videos leaves the header untouched.
                if (info != null && info.getData() != null && info.getData().getVideo() != null && info.getData().getVideo().size() != 0) {
                    if (info.getData().getBanner() != null) {
                        ImageLoader
                                .getInstance().displayImage(info.getData().getBanner(), topImage, imageOptions);
                    }

                    // A missing or empty list keeps the old items. Both adapters read the field on
                    // every bind, so reassigning it and notifying is enough to redraw.
                    if (info.getData().getMustLearn() != null && info.getData().getMustLearn().size() > 0) {
                        mustLearnList = info.getData().getMustLearn();
                        topAdapter.notifyDataSetChanged();
                    }

                    if (info.getData().getCompulsory() != null && info.getData().getCompulsory().size() > 0) {
                        compulsoryList = info.getData().getCompulsory();
                        gridAdapter.notifyDataSetChanged();
                    }

                    if (info.getData().getVideo() != null
                            && info.getData().getVideo().size() > 0) {
                        // Page 1 calls setStart and replaces the data. Later pages append, so a
                        // pull-up after page 3 adds rows without clearing the first 60.
                        if (pageIndex > 1) {
                            videoAdapter.addAll(info.getData().getVideo());
                        } else {
                            setStart();
                            videoAdapter.setDataList(info.getData().getVideo());
                        }
                    }
                } else {
                    setEnd();
                }

                break;
        }
    }

    private void initTopViews() {
        toolbarLayout = (FrameLayout) findViewById(R.id.toolbarLayout);
        mainTitleLayout = (RelativeLayout) findViewById(R.id.main_title_layout);
        // Starts in the transparent style: the divider is hidden and the back icon is white to sit
        // over the banner.
        mainTitleLine.setVisibility(View.GONE);

        titleBackImg.setImageResource(R.drawable.titlebar_white_lefterbackicon);

        // mutate() gives each view its own drawable state, so setting alpha to 0 does not change
        // other views that share the same background resource.
        toolbarLayout.getBackground().mutate().setAlpha(0);
        titleBackBtn.getBackground().mutate().setAlpha(0);
        mainTitleLayout.getBackground().mutate().setAlpha(0);

        inflater = LayoutInflater.from(this);
        // Inflated without a parent because it is attached later through addHeaderView.
        topLayout = (RelativeLayout) inflater.inflate(R.layout.genius_school_top_layout, null);
        topImage = $(R.id.top_img, topLayout);
        bestTopRecyclerView = $(R.id.bestTopRecyclerView, topLayout);
        gridRecyclerView = $(R.id.gridRecyclerview, topLayout);
    }

    // 初始化视图
    private void initRecyclerViews() {
        titleNameView.setText("新手学堂");

        // Loading, empty-URI and failed images all show default_logo. RGB_565 stores 2 bytes per
        // pixel instead of 4, and resetViewBeforeLoading clears recycled rows before the new image
        // arrives.
        imageOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.default_logo).showImageForEmptyUri(R.drawable.default_logo)
                .showImageOnFail(R.drawable.default_logo).bitmapConfig(Bitmap.Config.RGB_565)
                .resetViewBeforeLoading(true).cacheInMemory(true)
                .displayer(new SimpleBitmapDisplayer()).build();

        mRecyclerView.setBackgroundResource(R.color.color_standard_white);

        topAdapter = new TopItemAdapter();
        bestTopRecyclerView.setFocusableInTouchMode(false);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        bestTopRecyclerView.setLayoutManager(manager);
        bestTopRecyclerView.setAdapter(topAdapter);

        gridAdapter = new GridItemAdapter();
        gridRecyclerView.setFocusableInTouchMode(false);
        // Vertical grid with two columns of link items.
        GridLayoutManager gridManager = new GridLayoutManager(this, 2, GridLayoutManager.VERTICAL, false);
        gridRecyclerView.setLayoutManager(gridManager);
        gridRecyclerView.setAdapter(gridAdapter);

        //关闭自动获取焦点
        mRecyclerView.setFocusableInTouchMode(false);

        videoAdapter = new VideoListAdapter(this);
        // The video adapter is wrapped so the header view can be added in front of the data rows.
        mLRecyclerViewAdapter = new LRecyclerViewAdapter(videoAdapter);
        setRcyclerItemClicklistener(true);
        mRecyclerView.setAdapter(mLRecyclerViewAdapter);

        // The span lookup reads the adapter back from mRecyclerView, so it must come after
        // setAdapter. The cast holds only because an LRecyclerViewAdapter was set just above.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        gridLayoutManager.setSpanSizeLookup(new HeaderSpanSizeLookup(
                (LRecyclerViewAdapter) mRecyclerView.getAdapter(), gridLayoutManager.getSpanCount()));
        mRecyclerView.setLayoutManager(gridLayoutManager);
        mRecyclerView.setRefreshProgressStyle(-1);

        //(添加一个顶部的布局)
        mLRecyclerViewAdapter.addHeaderView(topLayout);

        //监听存在负数的返回到顶部和标题栏渐变
        mRecyclerView.setLScrollListener(new LRecyclerView.LScrollListener() {
            @Override
            public void onScrollUp() {

            }

            @Override
            public void onScrollDown() {

            }

            @Override
            public void onScrolled(int distanceX, int distanceY) {
                // The cast works because GridLayoutManager extends LinearLayoutManager. The fade
                // branch runs only while the item at position 1 is the first visible one and its
                // top has moved to or above the list's top edge.
                if (((LinearLayoutManager) mRecyclerView.getLayoutManager())
                        .findFirstVisibleItemPosition() == 1
                    && mRecyclerView.getChildAt(0).getTop() <= 0){
                    float topOfFirVisItem = Math.abs(mRecyclerView.getChildAt(0).getTop());
                    // For the first 110 px of scroll, alpha grows in proportion: 55 px gives
                    // round(55 / 183.4 * 255) = 76, and 110 px gives 153. Beyond 110 px the bar
                    // switches to the opaque style.
                    if (topOfFirVisItem <= 110) {
                        int alpha = Math.round(
                                Math.abs(topOfFirVisItem) / 183.4f * 255);
                        setTitleStyle(0, alpha);
                    } else {
                        // On API 19 and above the opaque style is skipped when the title
                        // background already has alpha 255, so it is not re-applied on every
                        // scroll event. Below API 19 it is always applied.
                        if (Build.VERSION.SDK_INT < 19
                                || !(mainTitleLayout.getBackground().getAlpha() == 255)) {
                            setTitleStyle(1, 0);
                        }
                    }
                } else {
                    // When another item is first visible, or position 1 sits below the top edge,
                    // the bar becomes opaque unless the first child's top is exactly 0.
                    if ((Build.VERSION.SDK_INT < 19 || !(mainTitleLayout.getBackground().getAlpha() == 255))
                            && mRecyclerView.getChildAt(0).getTop() != 0) {
                        setTitleStyle(1, 0);
                    }
                }
            }

            @Override
            public void onScrollStateChanged(int state) {

            }
        });

    }

    /**
     * Mode 0 tints the toolbar white at the given alpha, keeps the title layout transparent, shows
     * the white back icon and hides the title and divider. Any other mode ignores alpha, makes
     * both backgrounds fully opaque, shows the black icon, the title and the divider.
     */
    private void setTitleStyle(int i, int alpha) {
        if (i == 0) {
            toolbarLayout.setBackgroundResource(R.color.color_standard_white);
            toolbarLayout.getBackground().mutate().setAlpha(alpha);
            mainTitleLayout.getBackground().setAlpha(0);
            titleBackImg
                    .setImageResource(R.drawable.titlebar_white_lefterbackicon);
            titleNameView.setVisibility(View.GONE);
            mainTitleLine.setVisibility(View.GONE);
        } else {
            titleBackImg
                    .setImageResource(R.drawable.titlebar_black_lefterbackicon);
            titleNameView.setVisibility(View.VISIBLE);
            mainTitleLine.setVisibility(View.VISIBLE);
            toolbarLayout.setBackgroundResource(R.color.color_standard_white);
            toolbarLayout.getBackground().setAlpha(255);
            mainTitleLayout.getBackground().setAlpha(255);
        }
    }

    // 下拉刷新
    @Override
    protected void pullDownRefresh() {
        // Returning to page 1 makes the next reply replace the video list.
        pageIndex = 1;
        refreshData();
    }

    // 上拉加载
    @Override
    protected void pullUpRefresh() {
        // The next reply is appended. pageIndex stays advanced even if that page comes back empty
        // and setEnd is called.
        pageIndex++;
        refreshData();
    }

    // 点击事件
    @Override
    protected void itemClick(int position) {
        // The position is used directly as an index into the video adapter's data list, and the
        // item is cast to VideoBean. Its video id opens GeniusSchoolVideoActivity.
        GeniusSchoolData.DataBean.VideoBean active =
                (GeniusSchoolData.DataBean.VideoBean) videoAdapter.getmDataList().get(position);
        openVideo(active);
    }

    private void openVideo(GeniusSchoolData.DataBean.VideoBean geniusSchoolData) {

        GeniusSchoolVideoActivity.start(this, null, geniusSchoolData.getVideoId(), GeniusSchoolVideoActivity.class);
    }

    @Override
    protected void onResume() {

        super.onResume();
        // Every resume restarts from page 1, so the response replaces the list instead of
        // appending to it.
        pageIndex = 1;
        refreshData();
    }

    @Override
    @Instrumented
    public void onClick(View arg0) {
        VdsAgent.onClick(this, arg0);
        // Only the title share button is handled, and it only stores the share page address in
        // shareUrl.
        if (arg0.getId() == R.id.titleShareBtn) {
            shareUrl = "https://h5.stockapp.example/huodong/2017Y1Q/niurenschool/index.html";
        }
    }

    // 新手学堂视频列表
    private class VideoListAdapter extends RecyclerListBaseAdapter {

        public VideoListAdapter(Context thiz) {
            mContext = thiz;
        }

        // 创建ViewHolder对象
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Each row is inflated into the parent without being attached, so the list's layout
            // params apply.
            return new VideoViewHolder(LayoutInflater.from(mContext).inflate(R.layout.genius_sclool_list_item, parent, false));
        }

        // 根据position赋值
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            GeniusSchoolData.DataBean.VideoBean activity = (GeniusSchoolData.DataBean.VideoBean) mDataList.get(position);
            VideoViewHolder videoViewHolder = (VideoViewHolder) holder;

            ImageLoader.getInstance().displayImage(activity.getImgUrl(), videoViewHolder.liveBackgroundImage,
                    imageOptions);

            ImageLoader.getInstance().displayImage(activity.getImgUrl(), videoViewHolder.liveBackgroundImage,
                    imageOptions);

            // Duration text and title come straight from the VideoBean.
            videoViewHolder.timeText.setText(activity.getTimeSpan());

            videoViewHolder.nameText.setText(activity.getTitle());

            LinearLayout.LayoutParams layParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            DisplayMetrics dm = getResources().getDisplayMetrics();
            int padding_one = (int) TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, 1, dm);
            int padding_five = (int) TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, 7, dm);
            int padding_eight = (int) TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, 15, dm);

            // Alternating rows mirror their margins: even positions get 15 dp left and 7 dp right
            // (held in padding_five), odd positions 7 dp left and 15 dp right, with 1 dp above and
            // below. This leaves a 14 dp gap between the two columns.
            if (position % 2 == 0) {
                layParams.setMargins(padding_eight, padding_one, padding_five,
                        padding_one);
            } else {
                layParams.setMargins(padding_five, padding_one, padding_eight,
                        padding_one);
            }
            // New params are built on every bind, so a recycled row always gets the margins for
            // its current position.
            videoViewHolder.backgroundLinear.setLayoutParams(layParams);
        }
    }

    class GridItemAdapter extends RecyclerView.Adapter {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            // Inflated with a null parent, so the item's own root layout params are not taken from
            // the grid.
            return new GridItemViewHolder(inflater.inflate(R.layout.genius_sclool_grid_list_item, null));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            // Any exception while binding, such as a position outside compulsoryList, is printed
            // and the row keeps whatever was already set.
            try {
                final GridItemViewHolder gridItemHolder = (GridItemViewHolder) holder;

                // Clears the icon before the asynchronous load, so a recycled cell does not
                // briefly show another item's icon.
                gridItemHolder.iconImage
                        .setImageResource(R.color.transparent);
                gridItemHolder.nameText.setText(
                        compulsoryList.get(position).getText());

                ImageLoader.getInstance().displayImage(compulsoryList.get(position)
                        .getIocn(), gridItemHolder.iconImage, imageOptions);

                gridItemHolder.rootView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        // Opens WebActivity on the item's URL. The position is captured at bind
                        // time, so the click reads compulsoryList as it is when tapped.
                        ActivityRequestContext requestContext = new ActivityRequestContext(-1);
                        requestContext.setUrl(compulsoryList.get(position).getUrl());
                        moveNextActivity(WebActivity.class, requestContext);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public int getItemCount() {
            // The count follows the current compulsoryList field, which is 0 before the first
            // reply.
            return compulsoryList.size();
        }
    }

    class TopItemAdapter extends RecyclerView.Adapter {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new TopItemViewHolder(inflater.inflate(R.layout.genius_school_top_top_layout, null));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            final TopItemViewHolder topItemViewHolder = (TopItemViewHolder) holder;
            topItemViewHolder.leftBtnText.setText(
                    mustLearnList.get(position).getText());
            // This call passes no options, so the ImageLoader's defaults are used instead of
            // imageOptions and the default_logo placeholders do not apply here.
            ImageLoader.getInstance().displayImage(mustLearnList.get(position).getIocn(), topItemViewHolder.leftBtnImage);


            LinearLayout.LayoutParams layParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            DisplayMetrics dm = getResources().getDisplayMetrics();
            int padding_one = (int) TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, 1, dm);
            int padding_five = (int) TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, 5, dm);
            int padding_eight = (int) TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, 15, dm);

            // The first item gets 15 dp on the left, the last gets 15 dp on the right, and inner
            // items get 5 dp on both sides. With a single item, position 0 is also the last, and
            // the first branch wins, giving 15 dp left and 5 dp right.
            if (position == 0) {
                layParams.setMargins(padding_eight, 0,
                        padding_five, 0);
            } else if (position == mustLearnList.size() - 1) {
                layParams.setMargins(padding_five, 0,
                        padding_eight, 0);
            } else {
                layParams.setMargins(padding_five, 0,
                        padding_five, 0);
            }
            topItemViewHolder.rootView.setLayoutParams(layParams);

            topItemViewHolder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    ActivityRequestContext requestContext = new ActivityRequestContext();
                    // The section string becomes the request type for
                    // GeniusSchoolIntroductionActivity. Integer.parseInt throws
                    // NumberFormatException if it is not a decimal integer.
                    requestContext.setType(Integer.parseInt(mustLearnList.get(position).getSection()));
                    moveNextActivity(GeniusSchoolIntroductionActivity.class, requestContext);
                }
            });
        }


        @Override
        public int getItemCount() {
            // The count follows the current mustLearnList field, so reassigning the field in
            // updateViewData changes the count once notified.
            return mustLearnList.size();
        }
    }


    /**
     * Holds the views of one video row. Binding replaces backgroundLinear's layout params to set
     * the column margins.
     */
    class VideoViewHolder extends RecyclerView.ViewHolder {
        private final View rootView;
        private final RelativeLayout backgroundLayout;
        private final LinearLayout backgroundLinear;
        private final ImageView liveBackgroundImage;
        private final ImageView playIcon;
        private final TextView timeText;
        private final TextView nameText;
        private final View leftView;

        public VideoViewHolder(View itemView) {
            super(itemView);

            rootView = itemView;
            backgroundLayout = (RelativeLayout) itemView.findViewById(R.id.live_backgroud_rlayout);
            // Must be a LinearLayout child of a LinearLayout parent, because onBindViewHolder
            // gives it LinearLayout.LayoutParams.
            backgroundLinear = (LinearLayout) itemView.findViewById(R.id.backgroud_llayout);
            liveBackgroundImage = (ImageView) itemView.findViewById(R.id.live_backgroud_img);
            playIcon = (ImageView) itemView.findViewById(R.id.news_play_img);
            timeText = (TextView) itemView.findViewById(R.id.tv_time);
            nameText = (TextView) itemView.findViewById(R.id.name_tv);
            leftView = itemView.findViewById(R.id.left_view);
        }
    }

    /**
     * Holds the name and icon of one grid cell. rootView receives the click listener.
     */
    class GridItemViewHolder extends RecyclerView.ViewHolder {
        View rootView;
        TextView nameText;
        ImageView iconImage;

        public GridItemViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            nameText = $(R.id.name_tv, itemView);
            iconImage = $(R.id.name_img, itemView);
        }
    }

    /**
     * Holds one item of the horizontal strip. rootView receives both the per-position margins and
     * the click listener.
     */
    class TopItemViewHolder extends RecyclerView.ViewHolder {
        View rootView;
        TextView leftBtnText;
        ImageView leftBtnImage;

        public TopItemViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            leftBtnText = $(R.id.left_btn, itemView);
            leftBtnImage = $(R.id.left_btn_img, itemView);
        }
    }
}
