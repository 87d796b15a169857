/*
 * Shows one section's videos in a two-column grid below a header image. The banner text, banner
 * image and video list come from request 424, keyed by the section value in the launching request.
 * The window is made translucent before the base onCreate; then initViews builds the header and
 * initData wires the grid into it. onResume and pull-down both send the request, and
 * updateViewData fills the title, header image and adapter. Scrolling fades the title bar from
 * clear to opaque white through setTitleBarStyle, and tapping a cell opens
 * GeniusSchoolVideoActivity for that video.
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
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.priroren.stock.R;
import com.priroren.stock.activity.basic.ActivityRequestContext;
import com.priroren.stock.activity.basic.SystemBasicRecyclerActivity;
import com.priroren.stock.data.entity.GSchoolIntroductionData;
import com.priroren.stock.data.entity.KeyValueData;
import com.priroren.stock.data.resolver.impl.CommonResponseParser;
import com.priroren.stock.ui.component.lrecyclerview.RecyclerListBaseAdapter;
import com.priroren.stock.ui.component.lrecyclerview.recyclerview.HeaderSpanSizeLookup;
import com.priroren.stock.ui.component.lrecyclerview.recyclerview.LRecyclerView;
import com.priroren.stock.ui.component.lrecyclerview.recyclerview.LRecyclerViewAdapter;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

public class GeniusSchoolIntroductionActivity extends SystemBasicRecyclerActivity {
    List<String> itemList = new ArrayList<>();
    FrameLayout toolbarLayout;
    RelativeLayout mainTitleLayout;
    ImageView topImage;
    private LayoutInflater inflater;
    private RelativeLayout topLayout;
    private int page = 1;
    private int pageSize = 20;
    VideoListAdapter adapter;
    /**
     * Section value from the launching request: it is sent as "section" in request 424 and passed
     * on to the video screen. It stays 0 when there is no launching request.
     */
    int type;
    /**
     * Built once in initData and shared by the header image and every grid cell.
     */
    DisplayImageOptions displayOptions;

    @Override
    protected void setLayout() {
        setContentView(R.layout.genius_school_introduction_layout);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // On API 19 and up the status bar is made translucent, so the header image can reach under
        // it; the flag is added before super.onCreate runs.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        super.onCreate(savedInstanceState);
        // initViews must run first, because initData adds the header layout that initViews
        // inflates.
        initViews();
        initData();
    }

    @Override
    protected void refreshData() {
        List<KeyValueData> temp = new ArrayList<>();
        // The section value is sent as text, for example type 3 becomes "3".
        temp.add(new KeyValueData("section", "" + type));
        ActivityRequestContext requestContent = new ActivityRequestContext();
        requestContent.setRequestID(424);
        requestContent.setKeyValueDatas(temp);
        addRequestToRequestCache(requestContent);
    }

    @Override
    protected void updateViewData(int tag, String content) {
        super.updateViewData(tag, content);
        setList();
        if (tag == 424) {
            GSchoolIntroductionData data = CommonResponseParser.fromJson2(content, GSchoolIntroductionData.class);
            // An empty or unparseable response leaves the header and list as they were.
            if (data == null || data.getData() == null)
                return;
            if (data.getData().getBanner() != null) {
                titleNameView.setText(data.getData().getBanner().getText());
                ImageLoader.getInstance().displayImage(data.getData().getBanner().getBanner(), topImage, displayOptions);
            }
            // An empty video list keeps the previously shown videos instead of clearing the grid.
            if (data.getData().getVideo() != null && data.getData().getVideo().size() > 0) {
                adapter.setDataList(data.getData().getVideo());
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The request is sent on every resume, so the data reloads when the user comes back from a
        // video.
        refreshData();
    }

    private void initViews() {
        toolbarLayout = (FrameLayout) findViewById(R.id.toolbarLayout);
        mainTitleLayout = (RelativeLayout) findViewById(R.id.main_title_layout);
        // The title bar starts fully see-through over the header image, with a white back icon and
        // no divider line.
        mainTitleLine.setVisibility(View.GONE);
        titleBackImg.setImageResource(R.drawable.titlebar_white_lefterbackicon);
        // mutate() gives each view its own drawable copy, so setting alpha 0 does not change other
        // views that share the same background resource.
        toolbarLayout.getBackground().mutate().setAlpha(0);
        titleBackBtn.getBackground().mutate().setAlpha(0);
        mainTitleLayout.getBackground().mutate().setAlpha(0);
        inflater = LayoutInflater.from(this);
        // Inflated without a parent because initData attaches it later as a list header.
        topLayout = (RelativeLayout) inflater.inflate(R.layout.genius_school_introduction_top_layout, null);
        topImage = $(R.id.top_img, topLayout);
    }

    private void initData() {
        if (initRequest != null) {
            type = initRequest.getType();
        }
        // The default logo is shown while loading, for an empty URL and on failure. RGB_565 uses
        // two bytes per pixel instead of four.
        displayOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.default_logo)
                .showImageForEmptyUri(R.drawable.default_logo)
                .showImageOnFail(R.drawable.default_logo)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .resetViewBeforeLoading(true).cacheInMemory(true)
                .displayer(new SimpleBitmapDisplayer()).build();

        mRecyclerView.setFocusableInTouchMode(false);
        adapter = new VideoListAdapter(this);
        mLRecyclerViewAdapter = new LRecyclerViewAdapter(adapter);
        setRcyclerItemClicklistener(true);
        mRecyclerView.setAdapter(mLRecyclerViewAdapter);
        // Two columns. The span lookup is given the wrapping adapter and the column count.
        GridLayoutManager manager = new GridLayoutManager(this, 2);
        manager.setSpanSizeLookup(new HeaderSpanSizeLookup((LRecyclerViewAdapter) mRecyclerView.getAdapter(), manager.getSpanCount()));
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setRefreshProgressStyle(-1);
        mLRecyclerViewAdapter.addHeaderView(topLayout);
        mRecyclerView.setLScrollListener(new LRecyclerView.LScrollListener() {
            @Override
            public void onScrollUp() {
            }

            @Override
            public void onScrollDown() {
            }

            @Override
            public void onScrolled(int distanceX, int distanceY) {
                // The cast holds because GridLayoutManager extends LinearLayoutManager.
                LinearLayoutManager layoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
                // Fades the bar while the item at position 1 is on top and partly scrolled off.
                // dis is how many pixels its top has moved above the list edge.
                if (layoutManager.findFirstVisibleItemPosition() == 1 && mRecyclerView.getChildAt(0).getTop() <= 0) {
                    int dis = Math.abs(mRecyclerView.getChildAt(0).getTop());
                    if (dis <= 110) {
                        // Alpha grows linearly with dis. For example, dis 55 gives 55/183.4*255 ≈
                        // 76.5, which rounds to 76. At the 110 px limit it gives about 153, so the
                        // fade never reaches full opacity before the switch to the opaque style.
                        int alpha = Math.round((Math.abs(dis)) / 183.4f * 255);
                        setTitleBarStyle(0, alpha);
                    } else {
                        // Once the title layout is already fully opaque on API 19 and up, nothing
                        // is redone on further scrolls.
                        if (Build.VERSION.SDK_INT >= 19 && mainTitleLayout.getBackground().getAlpha() == 255) {
                        } else
                            setTitleBarStyle(1, 0);
                    }
                } else if (Build.VERSION.SDK_INT >= 19 && mainTitleLayout.getBackground().getAlpha() == 255) {
                } else if (mRecyclerView.getChildAt(0).getTop() != 0) {
                    // Any other scrolled state where the top child is not flush with the edge
                    // switches to the opaque title bar.
                    setTitleBarStyle(1, 0);
                }
            }

            @Override
            public void onScrollStateChanged(int state) {
            }
        });
        mRecyclerView.setLoadMoreEnabled(false);
    }

    /**
     * The parameter type shadows the field of the same name. Style 0 is the see-through bar, with
     * the given alpha on the toolbar, a white icon and a hidden title; any other value gives an
     * opaque white bar, a black icon, and a visible title and line.
     */
    private void setTitleBarStyle(int type, int alpha) {
        if (type == 0) {
            // The background is reset each call, so the alpha below applies to a fresh drawable.
            toolbarLayout.setBackgroundResource(R.color.color_standard_white);
            toolbarLayout.getBackground().mutate().setAlpha(alpha);
            mainTitleLayout.getBackground().setAlpha(0);
            titleBackImg.setImageResource(R.drawable.titlebar_white_lefterbackicon);
            titleNameView.setVisibility(View.GONE);
            mainTitleLine.setVisibility(View.GONE);
        } else {
            titleBackImg.setImageResource(R.drawable.titlebar_black_lefterbackicon);
            mainTitleLine.setVisibility(View.VISIBLE);
            titleNameView.setVisibility(View.VISIBLE);
            toolbarLayout.setBackgroundResource(R.color.color_standard_white);
            toolbarLayout.getBackground().setAlpha(255);
            mainTitleLayout.getBackground().setAlpha(255);
        }
    }

    @Override
    protected void pullDownRefresh() {
        refreshData();
    }

    @Override
    protected void pullUpRefresh() {
        // Loading more is disabled in initData, so pull-up only calls setList.
        setList();
    }

    @Override
    protected void itemClick(int position) {
        // The position indexes the adapter's own data list, whose entries are VideoBean objects
        // set in updateViewData.
        openVideo((GSchoolIntroductionData.DataBean.VideoBean) adapter.getmDataList().get(position));
    }

    private void openVideo(GSchoolIntroductionData.DataBean.VideoBean videoBean) {
        // Opens the player with the section as text and this video's id.
        GeniusSchoolVideoActivity.start(this, type + "", videoBean.getVideoId(), GeniusSchoolVideoActivity.class);
    }

    /**
     * Binds VideoBean entries to cells inflated from genius_sclool_list_item, using the activity's
     * shared image options.
     */
    private class VideoListAdapter extends RecyclerListBaseAdapter {

        public VideoListAdapter(Context _ctx) {
            mContext = _ctx;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new VideoViewHolder(LayoutInflater.from(mContext).inflate(R.layout.genius_sclool_list_item, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            GSchoolIntroductionData.DataBean.VideoBean item = (GSchoolIntroductionData.DataBean.VideoBean) mDataList.get(position);
            VideoViewHolder videoViewHolder = (VideoViewHolder) holder;
            ImageLoader.getInstance().displayImage(item.getImgUrl(), videoViewHolder.liveBackgroundImg, displayOptions);
            ImageLoader.getInstance().displayImage(item.getImgUrl(), videoViewHolder.liveBackgroundImg, displayOptions);
            videoViewHolder.timeText.setText(item.getTimeSpan());
            videoViewHolder.nameText.setText(item.getTitle());
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            DisplayMetrics metrics = getResources().getDisplayMetrics();
            // Converts dp to pixels. At density 2.0 this gives top 2, middle 14 and large 30.
            int top = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, metrics);
            int middle = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 7, metrics);
            int large = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, metrics);
            // Even positions are laid out as the left column: 15 dp outer margin and 7 dp inner.
            // Odd positions mirror this, so the two columns share a 14 dp gap and both outer edges
            // get 15 dp.
            if (position % 2 == 0) {
                layoutParams.setMargins(large, top, middle, top);
            } else {
                layoutParams.setMargins(middle, top, large, top);
            }
            videoViewHolder.backgroundLayout.setLayoutParams(layoutParams);
        }
    }

    /**
     * Looks up the cell's views once, so binding does not search the view tree every time.
     */
    class VideoViewHolder extends RecyclerView.ViewHolder {
        private final ImageView liveBackgroundImg;
        private final ImageView playImg;
        private final TextView timeText;
        private final TextView nameText;
        private final RelativeLayout liveBackgroundLayout;
        private final View rootView;
        private final LinearLayout backgroundLayout;
        private final View leftView;

        public VideoViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            liveBackgroundLayout = (RelativeLayout) itemView.findViewById(R.id.live_backgroud_rlayout);
            backgroundLayout = (LinearLayout) itemView.findViewById(R.id.backgroud_llayout);
            liveBackgroundImg = (ImageView) itemView.findViewById(R.id.live_backgroud_img);
            playImg = (ImageView) itemView.findViewById(R.id.news_play_img);
            timeText = (TextView) itemView.findViewById(R.id.tv_time);
            nameText = (TextView) itemView.findViewById(R.id.name_tv);
            leftView = itemView.findViewById(R.id.left_view);

        }
    }

}
