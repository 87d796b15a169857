/*
 * Shows videos as a two-column grid, with a header row inside a GeniusSchoolVideoActivity, and
 * shares paging state with that host. The first visible load sends request 425 with the host's
 * section and ID. onRequestMessage parses the answer, and page 1 replaces the list while later
 * pages are appended only while the host's requesting flag is set. Refresh and load-more move the
 * page number, store it on the host, set its requesting flag and ask it to reload, so the page
 * field and the host's page index must change together. A tap opens another video screen and
 * clears the flag.
 */
package com.priroren.stock.fragment;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.priroren.stock.R;
import com.priroren.stock.activity.basic.ActivityRequestContext;
import com.priroren.stock.activity.pager.GeniusSchoolVideoActivity;
import com.priroren.stock.data.entity.KeyValueData;
import com.priroren.stock.data.entity.PlayVideoData;
import com.priroren.stock.data.entity.TradeForeignData;
import com.priroren.stock.data.resolver.impl.CommonResponseParser;
import com.priroren.stock.fragment.basic.BaseRecyclerLazyFragment;
import com.priroren.stock.ui.component.lrecyclerview.RecyclerListBaseAdapter;
import com.priroren.stock.ui.component.lrecyclerview.recyclerview.HeaderSpanSizeLookup;
import com.priroren.stock.ui.component.lrecyclerview.recyclerview.LRecyclerViewAdapter;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

public class GeniusSchoolVideoContentFragment extends BaseRecyclerLazyFragment {

    View layoutRoot;
    private VideoListAdapter videoListAdapter;
    List<String> sections = new ArrayList<>();
    View headerView;
    DisplayImageOptions imageOptions;
    FrameLayout placeholderLayout;
    /**
     * Starts at 1 and is stepped back when a later page comes back empty.
     */
    int page = 1;
    int pageSize = 20;
    PlayVideoData videoData;
    private GeniusSchoolVideoActivity videoActivity;
    private List<TradeForeignData.ListBean> foreignTradeList = new ArrayList<>();


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Attaching to any other activity throws ClassCastException, since later calls rely on
        // videoActivity.
        videoActivity = (GeniusSchoolVideoActivity) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        layoutRoot = inflater.inflate(R.layout.genius_school_video_conten_fragment, container, false);
        return layoutRoot;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
    }

    protected void lazyLoad() {
        requestVideoList();
    }

    protected void requestVideoList() {
        List<KeyValueData> keyValueDatas = new ArrayList<KeyValueData>();
        // A null section or "0" sends no section key, and e.g. section "3" adds section=3.
        if (!"0".equals(videoActivity.getSection())&&videoActivity.getSection()!=null) {
            keyValueDatas.add(new KeyValueData("section",""+videoActivity.getSection()));
        }
        // The videoid key carries the host's getUserId() value.
        keyValueDatas.add(new KeyValueData("videoid", "" + videoActivity.getUserId()));
        ActivityRequestContext context = new ActivityRequestContext();
        context.setRequestID(425);
        context.setKeyValueDatas(keyValueDatas);
        videoActivity.addRequestToRequestCache(context);
    }

    @Override
    public void onRequestMessage(
            int requestID,
            String response) {
        // The loading state is reset before the ID check, so any answer ends the spinner.
        resetLoadingState();

        if (requestID == 425) {
            videoData = CommonResponseParser.fromJson2(response, PlayVideoData.class);
            if (videoData == null || videoData.getData() == null || videoData.getData().getVideoList() == null || videoData.getData().getVideoList().size() == 0) {
                // An empty page undoes the increment, e.g. page 3 drops back to 2 so the next
                // load-more asks for 3 again, and loading more stops.
                if (page > 1) {
                    page--;
                }
                disableLoadMore();
            } else {

                if (videoData == null || videoData.getData() == null || videoData.getData().getVideoList() == null || videoData.getData().getVideoList().size() <= 0) {
                    return;
                }

                // The header stays hidden until the first non-empty answer.
                headerView.setVisibility(View.VISIBLE);
                if (page > 1) {
                    // A later page is added only while the host is still requesting, and openVideo
                    // clears that flag, so a page that comes back after a tap is not added.
                    if (this.videoActivity.isRequesting()) {
                        videoListAdapter.addAll(videoData.getData().getVideoList());
                    }
                } else {
                    // Page 1 replaces the whole list and turns loading more back on after an
                    // earlier empty page.
                    enableLoadMore();
                    videoListAdapter.setDataList(videoData.getData().getVideoList());
                }
            }
        }

    }

    private void initView() {
        headerView = LayoutInflater.from(subActivity).inflate(R.layout.genius_sclool_list_item_top, null);
        headerView.setVisibility(View.GONE);
        // Loading, empty and failed images all show the default logo, RGB_565 uses half the memory
        // of ARGB_8888 per pixel, and bitmaps are kept in the memory cache.
        imageOptions = new DisplayImageOptions.Builder().
                showImageOnLoading(R.drawable.default_logo)
                .showImageForEmptyUri(R.drawable.default_logo)
                .showImageOnFail(R.drawable.default_logo).bitmapConfig(Bitmap.Config.RGB_565)
                .resetViewBeforeLoading(true)
                .cacheInMemory(true).displayer(new SimpleBitmapDisplayer())
                .build();
        recyclerView.setBackgroundResource(R.color.color_standard_white);
        recyclerView.setFocusableInTouchMode(false);
        videoListAdapter = new VideoListAdapter(subActivity);
        // The wrapper adds header support, and the header view is attached to it at the end of
        // this method.
        adapter = new LRecyclerViewAdapter(videoListAdapter);
        setItemClickEnabled(true);
        recyclerView.setAdapter(adapter);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(subActivity, 2);
        // The span lookup gets the wrapping adapter and the span count of 2.
        gridLayoutManager.setSpanSizeLookup(new HeaderSpanSizeLookup((LRecyclerViewAdapter) recyclerView.getAdapter(), gridLayoutManager.getSpanCount()));
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setRefreshProgressStyle(-1);
        adapter.addHeaderView(headerView);
    }

    @Override
    protected void loadData() {
        // Loads only once the activity exists and the page is shown to the user.
        if (activityCreated && isVisibleToUser) {
            lazyLoad();
        }
    }

    @Override
    protected void onInvisible() {
        super.onInvisible();
        // The placeholder is hidden whenever the page goes out of view, if it exists.
        if (placeholderLayout != null) {
            placeholderLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onListRefresh() {
        // A refresh goes back to page 1 in both this fragment and the host before the host
        // reloads.
        page = 1;
        videoActivity.setPageIndex(page);
        videoActivity.setRequesting(true);
        videoActivity.requestReplayList();
    }

    @Override
    protected void onListLoadMore() {
        // The increment is undone in onRequestMessage if the page comes back empty.
        page++;
        videoActivity.setPageIndex(page);
        videoActivity.setRequesting(true);
        videoActivity.requestReplayList();
    }

    @Override
    protected void onListItemClick(int position) {
        // position indexes the inner adapter's list, reached through a raw List cast.
        openVideo((PlayVideoData.DataBean.VideoListBean) ((List) videoListAdapter.getmDataList()).get(position));
    }


    private void openVideo(PlayVideoData.DataBean.VideoListBean item) {
        // The new screen gets the current section, or null without a host, plus the tapped video's
        // ID.
        GeniusSchoolVideoActivity.start(subActivity, videoActivity == null ? null : videoActivity.getSection(), item.getVideoId(), GeniusSchoolVideoActivity.class);
        // Clearing the flag makes onRequestMessage ignore later pages that come back after the
        // tap.
        videoActivity.setRequesting(false);
    }

    private class VideoListAdapter extends RecyclerListBaseAdapter<PlayVideoData.DataBean.VideoListBean> {

        private LayoutInflater inflater;

        public VideoListAdapter(Context context) {
            this.inflater = LayoutInflater.from(context);
            this.mContext = context;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int position4) {
            // Inflating with the parent but not attaching gives the item the grid's layout
            // parameters.
            return new VideoViewHolder(LayoutInflater.from(mContext).inflate(R.layout.genius_sclool_list_item, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            PlayVideoData.DataBean.VideoListBean item = mDataList.get(position);
            VideoViewHolder videoHolder = (VideoViewHolder) holder;
            ImageLoader.getInstance().displayImage(item.getImgUrl(), videoHolder.liveBackgroundImg, GeniusSchoolVideoContentFragment.this.imageOptions);


            ImageLoader.getInstance().displayImage(item.getImgUrl(), videoHolder.liveBackgroundImg, GeniusSchoolVideoContentFragment.this.imageOptions);
            videoHolder.timeText.setText(item.getTimeSpan());
            videoHolder.nameText.setText(item.getTitle());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            Resources r = GeniusSchoolVideoContentFragment.this.getResources();
            DisplayMetrics dm = r.getDisplayMetrics();
            // Margins are 1, 7 and 15 dp in pixels, e.g. 3, 21 and 45 at density 3.0, after
            // truncation to int.
            int small = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, dm);
            int middle = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 7, dm);
            int large = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, dm);
            // Even positions get the 15 dp margin on the left and odd ones on the right, so two
            // neighbours are 7 + 7 dp apart and the outer edges keep 15 dp.
            if (position % 2 == 0) {
                params.setMargins(large, small, middle, small);
            } else {
                params.setMargins(middle, small, large, small);
            }
            videoHolder.backgroundLayout.setLayoutParams(params);


        }


    }

    /**
     * Each item's views are looked up once, when the holder is created.
     */
    class VideoViewHolder extends RecyclerView.ViewHolder {

        private final RelativeLayout liveBackgroundLayout;
        private final LinearLayout backgroundLayout;
        private final ImageView liveBackgroundImg;
        private final View itemView;
        private final ImageView playImg;
        private final TextView timeText;
        private final TextView nameText;
        private final View leftView;

        public VideoViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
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
