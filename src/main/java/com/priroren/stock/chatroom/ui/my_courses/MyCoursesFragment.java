/*
 * Shows the user's course page: for type 0 a carousel banner, then header blocks for purchased VIP
 * courses and followed lives, a "推荐直播" label, and the recommended live list, in which one row
 * carries a horizontal strip of recommended videos. onActivityCreated builds the banner (type 0
 * only) before setupListView, so the banner header comes first, then calls onRefresh to request
 * the courses and, for type 0, the banner. The host activity forwards each reply to onDataLoaded,
 * which refills the shared lists in place and notifies the adapters. On type 0 a scroll listener
 * switches the host activity's title bar between transparent and opaque.
 */
package com.priroren.stock.chatroom.ui.my_courses;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.priroren.stock.R;
import com.priroren.stock.activity.basic.SystemBasicActivity;
import com.priroren.stock.chatroom.adapter.CourseAdapter2;
import com.priroren.stock.chatroom.common.recycler.RcyEasyViewHolder;
import com.priroren.stock.chatroom.model.LiveManager;
import com.priroren.stock.chatroom.model.LiveParseUtil;
import com.priroren.stock.chatroom.model.entity.CommResponse;
import com.priroren.stock.chatroom.model.entity.UserCourse;
import com.priroren.stock.chatroom.model.entity.VideoEntity;
import com.priroren.stock.data.entity.ADLinkData;
import com.priroren.stock.data.helper.ADLinkManager;
import com.priroren.stock.fragment.basic.SystemBasicListFragment;
import com.priroren.stock.tool.StringUtils;
import com.priroren.stock.ui.component.BaseListAdapter;
import com.priroren.stock.ui.component.CarouselView;
import com.bramevan.library.widget.pultorefresh.PullToRefreshListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

public class MyCoursesFragment extends SystemBasicListFragment {


    /**
     * Passed to the adapters in setupListView and afterwards only cleared and refilled, never
     * reassigned.
     */
    private List<UserCourse.Item> buyCourses = new ArrayList<>();
    private List<UserCourse.Item> liveCourses = new ArrayList<>();
    private List<UserCourse.Item> watchLiveCourses = new ArrayList<>();
    private List<VideoEntity> recommendVideos = new ArrayList<>();

    private CourseAdapter2 buyCourseAdapter;
    private CourseAdapter2.CourseItemAdapter watchAdapter;
    private MixedCourseAdapter recommendAdapter;


    private List<ADLinkData> bannerList = new ArrayList<>();
    /**
     * Last parsed course reply; its watch-more flag drives both the "more" text and the label
     * click of the followed block. It becomes null when a reply carries no data.
     */
    private UserCourse userCourse;


    /**
     * 0 adds the banner, the transparent title and the banner request; any other value skips all
     * three.
     */
    private int courseType = 0;



    public static MyCoursesFragment newInstance(int type){
        MyCoursesFragment result = new MyCoursesFragment();
        Bundle bundle = new Bundle();
        // The int is boxed to an Integer here, which getInt in onCreate reads back as an int.
        bundle.putSerializable("type", type);
        result.setArguments(bundle);
        return result;
    }



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        courseType = getArguments().getInt("type", 0);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // activity and refreshLayout come from the base class; refreshLayout is assigned in
        // onCreateView, which runs before this callback.
        refreshLayout.setBackgroundColor(activity.getResColor(R.color.white));

        // Initialising the banner first makes it the first header, ahead of those added in
        // setupListView.
        if (courseType == 0) {
            initBanner();
        }
        setupListView();

        // Starts the first load as soon as the list is built; there is no separate initial
        // request.
        onRefresh();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View result = null;
        result = inflater.inflate(R.layout.commonlist_fragment, container, false);
        // The pull-to-refresh wrapper and its inner ListView go into base-class fields that the
        // rest of the fragment uses.
        refreshLayout = (PullToRefreshListView) result.findViewById(R.id.dataListView);
        listView = refreshLayout.getRefreshableView();

        return result;
    }


    private CarouselView bannerView;
    private View mainTitleLayout;
    private View mainTitleLine;
    private ImageView titleBackImg;
    private TextView titleNameText;
    private View toolbarLayout;

    private void initBanner() {
        // Inflated with listView as parent but not attached, so its layout params suit a list
        // header.
        View bannerLayout = LayoutInflater.from(activity).inflate(R.layout.banner_tab_page_layout, listView, false);
        listView.addHeaderView(bannerLayout);

        bannerView = (CarouselView) bannerLayout.findViewById(R.id.bannerView);
        bannerView.setPointerGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        bannerView.setHighLightPointer(R.drawable.dot_focused);

        // These views belong to the host activity's layout, not the fragment's; they are looked up
        // only for type 0, so setTitleTransparent must not be called for other types.
        mainTitleLayout = getActivity().findViewById(R.id.mainTitleLayout);
        mainTitleLine = getActivity().findViewById(R.id.mainTitleLine);
        titleBackImg = (ImageView)getActivity().findViewById(R.id.titleBackImg);
        titleNameText = (TextView)getActivity().findViewById(R.id.titleName);
        toolbarLayout = getActivity().findViewById(R.id.toolbarLayout);


        getActivity().findViewById(R.id.titleBackBtn).setBackgroundColor(getResources().getColor(R.color.transparent));
        // The title starts transparent because the list starts at the top with the banner in view.
        setTitleTransparent(true);

        refreshLayout.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Past the first row (the banner header) the title is always opaque. At the top,
                // the first child's offset decides: top -150 gives 150 > 100, so opaque; top -40
                // stays transparent. With no child laid out, the title is left as it is.
                if (firstVisibleItem > 0) {
                    setTitleTransparent(false);
                }else{
                    View firstChild = view.getChildAt(0);
                    if (firstChild != null) {
                        int top = firstChild.getTop();
                        if (Math.abs(top) > 100) {
                            setTitleTransparent(false);
                        }else{
                            setTitleTransparent(true);
                        }
                    }

                }
            }
        });
    }

    /**
     * Transparent uses the white back icon and white title text with no line; opaque switches to
     * the black icon, first-text colour, a visible line and a white title background. It only sets
     * these views, so calling it on every scroll event is harmless.
     */
    private void setTitleTransparent(boolean transparent) {
        if (transparent){
            titleBackImg.setImageResource(R.drawable.titlebar_white_lefterbackicon);
            titleNameText.setTextColor(getResources().getColor(R.color.color_white));
            mainTitleLine.setVisibility(View.GONE);
            mainTitleLayout.setBackgroundColor(getResources().getColor(android.R.color.transparent));
            toolbarLayout.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        }else{
            titleBackImg.setImageResource(R.drawable.titlebar_black_lefterbackicon);
            titleNameText.setTextColor(getResources().getColor(R.color.color_first_text));
            mainTitleLine.setVisibility(View.VISIBLE);
            mainTitleLayout.setBackgroundColor(getResources().getColor(R.color.color_white));
            toolbarLayout.setBackgroundColor(getResources().getColor(R.color.color_space_line));
        }
    }

    private void setupListView() {
        // Must run before the setData calls below, since it creates buyCourseAdapter and
        // watchAdapter.
        initHeaderViews();

        listView.setDivider(null);

        recommendAdapter = new MixedCourseAdapter();
        recommendAdapter.setShowEmpty(false);

        buyCourseAdapter.setData(buyCourses);
        watchAdapter.setData(watchLiveCourses);
        // The recommended list shows liveCourses; recommendVideos only feed the video strip row
        // inside it.
        recommendAdapter.setData(liveCourses);
        recommendAdapter.setRecommendVideos(recommendVideos);


        emptyLayout = getView().findViewById(R.id.emptyDataLayout);
        emptyImage = (ImageView) emptyLayout.findViewById(R.id.emptyImg);
        emptyText = (TextView) emptyLayout.findViewById(R.id.emptyText);
        emptyButton = (Button) emptyLayout.findViewById(R.id.emptyButton);
        emptyInnerLayout = emptyLayout.findViewById(R.id.emptyInnerLayout);

        emptyImage.setImageResource(R.drawable.empty_data_img);
        emptyImage.setVisibility(View.GONE);
        emptyText.setText("你还未购买过任何课程");
        emptyImage.setVisibility(View.VISIBLE);
        emptyButton.setVisibility(View.GONE);
        // The inner block starts invisible, while the empty layout itself is handed to the
        // ListView to toggle.
        emptyInnerLayout.setVisibility(View.INVISIBLE);

        listView.setEmptyView(emptyLayout);

        // Scroll loading is off; the whole page comes in one reply, and onLoadMore does nothing.
        refreshLayout.setScrollLoadEnabled(false);

        View labelLayout = LayoutInflater.from(activity).inflate(R.layout.my_course_header_label, listView, false);
        ((TextView)labelLayout.findViewById(R.id.labelText1)).setText("推荐直播");
        labelLayout.findViewById(R.id.labelText2).setVisibility(View.GONE);


        // Headers go in before setAdapter, which older ListView versions require. Order on screen:
        // banner (type 0), VIP courses, followed lives, then the label.
        if (buyHeaderView != null) {
            listView.addHeaderView(buyHeaderView);
        }
        if (watchHeaderView != null) {
            listView.addHeaderView(watchHeaderView);
        }
        if (labelLayout != null) {
            listView.addHeaderView(labelLayout);
        }
        listView.setAdapter(recommendAdapter);

        recommendAdapter.setShowEmpty(true);
    }

    private View emptyLayout;
    private ImageView emptyImage;
    private TextView emptyText;
    private Button emptyButton;
    private View emptyInnerLayout;

    private View buyHeaderView;
    private View watchHeaderView;
    private TextView watchMoreText;

    protected void initHeaderViews() {
        initBuyHeader();
        initWatchHeader();
    }

    private void initBuyHeader() {
        // Inflated without a parent, so the root's layout params from the XML are not applied
        // before the list adds it as a header.
        buyHeaderView = LayoutInflater.from(activity).inflate(R.layout.my_course_header_1, null);
        ListView innerListView = (ListView) buyHeaderView.findViewById(R.id.listView);
        ((TextView)buyHeaderView.findViewById(R.id.labelText1)).setText("我的VIP课程");
        buyHeaderView.findViewById(R.id.labelText2).setVisibility(View.GONE);

        innerListView.setDivider(null);
        buyCourseAdapter = new CourseAdapter2();
        buyCourseAdapter.setShowEmpty(false);
        innerListView.setAdapter(buyCourseAdapter);
    }



    private void initWatchHeader() {

        watchHeaderView = LayoutInflater.from(activity).inflate(R.layout.my_course_header_1, null);
        ListView innerListView = (ListView) watchHeaderView.findViewById(R.id.listView);
        // Kept in a field so refreshHeaderVisibility can show it when the reply's watch-more flag
        // is "1"; it starts hidden.
        watchMoreText = (TextView) watchHeaderView.findViewById(R.id.labelText2);
        watchMoreText.setVisibility(View.GONE);

        ((TextView)watchHeaderView.findViewById(R.id.labelText1)).setText("我关注的");
        watchHeaderView.findViewById(R.id.labelLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Before the first course reply, or after one with no data, userCourse is null and
                // the tap does nothing; otherwise it opens the followed-lives screen only when the
                // flag is "1", matching when the more text shows.
                if (userCourse == null) return;
                if (watchMoreText == null) return;
                if (TextUtils.equals("1", userCourse.getWatchMore())) {
                    LiveManager.moveToWatchLives((Activity) v.getContext());
                }
            }
        });

        innerListView.setDivider(null);
        watchAdapter = new CourseAdapter2.CourseItemAdapter();
        watchAdapter.setShowEmpty(false);
        innerListView.setAdapter(watchAdapter);

    }


    @Override
    protected void onRefresh() {
        //刷新
        LiveManager.requestUserCourses(activity);
        if (courseType == 0) {
            requestBanner();
        }
    }

    @Override
    protected void onLoadMore() {

    }

    public void onDataLoaded(int caseKind, String result){
        // Refreshing stops before the empty check, so a failed or blank reply still ends the
        // pull-to-refresh animation.
        stopRefresh();
        if (TextUtils.isEmpty(result)) return;

        switch (caseKind) {
            case 406:
                CommResponse<UserCourse> resp = LiveParseUtil.parseUserCourses(result);
                // An unparsable reply stops refreshing and turns loading off, leaving the old
                // lists on screen.
                if (resp == null) {
                    stopRefreshDisableLoad();
                }else{
                    // Stored even when null; the lists and headers then keep their previous state,
                    // but the followed-block label stops reacting to taps.
                    userCourse = resp.getData();
                    if (userCourse != null) {

                        // All four lists are cleared before refilling, so a section missing from
                        // the reply (null) ends up empty rather than stale.
                        buyCourses.clear();
                        liveCourses.clear();
                        watchLiveCourses.clear();
                        recommendVideos.clear();

                        List<UserCourse.Item> buyCourse = userCourse.getBuyCourse();
                        if (buyCourse != null) {
                            buyCourses.addAll(buyCourse);
                        }
                        List<UserCourse.Item> datas1 = userCourse.getLiveList();
                        if (datas1 != null) {
                            liveCourses.addAll(datas1);
                        }

                        List<UserCourse.Item> datas2 = userCourse.getWatchLive();
                        if (datas2 != null) {
                            watchLiveCourses.addAll(datas2);
                        }

                        List<VideoEntity> videos = userCourse.getRecommendRecord();
                        if (videos != null) {
                            recommendVideos.addAll(videos);
                        }


                        // One call updates header visibility and notifies all three adapters after
                        // every list is filled.
                        refreshHeaderVisibility();
                    }

                }
                break;
            case 366:
                List<ADLinkData> list = LiveParseUtil.parseBanner(result);
                // A null or empty banner reply leaves the previous banner in place.
                if (list != null && !list.isEmpty()) {
                    bannerList.clear();
                    bannerList.addAll(list);
                    updateBanner();
                }



                break;
        }
    }

    /**
     * Each header block's View1 is hidden while its list is empty, e.g. no purchased courses hides
     * the VIP block's content while the header view itself stays in the list.
     */
    private void refreshHeaderVisibility() {

        if (buyCourses == null || buyCourses.isEmpty()) {
            if (buyHeaderView != null) {
                buyHeaderView.findViewById(R.id.View1).setVisibility(View.GONE);
            }
        }else{
            if (buyHeaderView != null) {
                buyHeaderView.findViewById(R.id.View1).setVisibility(View.VISIBLE);
            }
        }

        if (watchLiveCourses == null || watchLiveCourses.isEmpty()) {
            if (watchHeaderView != null) {
                watchHeaderView.findViewById(R.id.View1).setVisibility(View.GONE);
            }
        }else{
            if (watchHeaderView != null) {
                watchHeaderView.findViewById(R.id.View1).setVisibility(View.VISIBLE);
            }
        }

        // The more text follows the same "1" flag that gates the label click in initWatchHeader.
        if (userCourse != null && watchMoreText != null) {
            if (TextUtils.equals("1", userCourse.getWatchMore())){
                watchMoreText.setVisibility(View.VISIBLE);
            }else{
                watchMoreText.setVisibility(View.GONE);
            }

        }



        // recommendAdapter is created in setupListView, so this must not run before it; the two
        // header adapters are null-checked.
        recommendAdapter.notifyDataSetChanged();
        if (buyCourseAdapter != null) {
            buyCourseAdapter.notifyDataSetChanged();
        }
        if (watchAdapter != null) {
            watchAdapter.notifyDataSetChanged();
        }
    }







    private void updateBanner() {

        bannerView.reset();
        bannerView.setIsCarouseAutoPlay(true);

        if (bannerList != null && bannerList.size() > 0) {
            bannerView.setVisibility(View.VISIBLE);

            bannerView.setData(bannerList, new CarouselView.CarouselListener() {
                @Override
                public void displayImage(ADLinkData adLinkData, CarouselView.CarouselHolder carouselHolder, final ImageView imageView) {
                    // Runs for each carousel page and loads the ad's display content into that
                    // page's ImageView through the shared ImageLoader instance. RGB_565 takes two
                    // bytes per pixel against four for ARGB_8888, at the cost of transparency.
                    final ImageLoader asynImageLoader = ImageLoader.getInstance();
                    /** 创建网络图片显示的类 */
                    DisplayImageOptions options = new DisplayImageOptions.Builder()
                            /**下载中显示的图片*/
                            .showImageOnLoading(R.drawable.default_logo)
                            /** 图片Uri为空或是错误的时候显示的图片 */
                            .showImageForEmptyUri(R.drawable.default_logo)
                            /**图片加载失败显示的图片*/
                            .showImageOnFail(R.drawable.default_logo)
                            /**指定图片的RGB*/
                            .bitmapConfig(Bitmap.Config.RGB_565)
                            /**是否重置imageView防止复用*/
                            .resetViewBeforeLoading(true)
                            /**是否缓存到内存*/
                            .cacheInMemory(true)
                            .displayer(new SimpleBitmapDisplayer())
                            .build();
                    /** 使用loader 用网络图片从网络加载到imageView中 */
                    asynImageLoader.displayImage(adLinkData.getDisplayContent(), imageView, options);
                }

                @Override
                public void onItemClick(int position, View carouselHolder) {

                    // position indexes bannerList, the same list handed to setData.
                    onBannerClick(position);
                }
            });
            bannerView.setEnabled(false);


        }
        if (bannerList == null || bannerList.size() == 0) {
            bannerView.setVisibility(View.INVISIBLE);
        }


    }

    private void onBannerClick(int position) {
        // Guards taps that arrive while bannerList is empty; otherwise the carousel's position is
        // used as the index as is.
        if (bannerList == null || bannerList.isEmpty()) return;
        ADLinkData adLinkData = bannerList.get(position);
        ADLinkManager.handleAdClick(adLinkData, (SystemBasicActivity) getActivity());
    }

    protected void requestBanner() {

        // The reply is handled in onDataLoaded under case 366, reached through the host activity.
        LiveManager.requestBanner((SystemBasicActivity) getActivity());

    }


    @Override
    protected void onListItemClick(int position) {

    }


    /**
     * Renders liveCourses with the course row inherited from CourseItemAdapter, except that one
     * row, when recommended videos exist, uses a layout holding that course plus a horizontal
     * RecyclerView of videos. getItemViewType picks that row and getViewTypeCount reserves one
     * more type for it.
     */
    static class MixedCourseAdapter extends CourseAdapter2.CourseItemAdapter {

        /**
         * Replaced by setRecommendVideos with the fragment's own list, so the fragment's refills
         * show up here once the adapter is notified.
         */
        private List<VideoEntity> recommendVideos = new ArrayList<>();

        public void setRecommendVideos(List<VideoEntity> recommendVideos) {
            this.recommendVideos = recommendVideos;
        }

        @Override
        protected BaseListAdapter.CommonViewHolder createItemView(int position, View convertView, ViewGroup parent) {
            BaseListAdapter.CommonViewHolder result = null;

            // The video-strip row still binds the course at its position, so the strip hides no
            // course.
            UserCourse.Item item = getData().get(position);

            int type = getItemViewType(position);
            if (type == 1) {
                result = getViewHolder(R.layout.item_live_recommend_3, position, convertView, parent);
                bindCourseItem(parent.getContext(), result, item);

                View divider = result.findView(R.id.divider);
                divider.setVisibility(View.GONE);
                RecyclerView recyclerView = (RecyclerView) result.findView(R.id.recyclerView);

                // A new layout manager and video adapter are made each time the row is built, so
                // the strip always reads the current recommendVideos.
                LinearLayoutManager layoutManager = new LinearLayoutManager(parent.getContext());
                layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                recyclerView.setLayoutManager(layoutManager);
                RecommendVideoAdapter adapter = new RecommendVideoAdapter();
                recyclerView.setAdapter(adapter);
                adapter.notifyDataSetChanged();
            }else {
                result = super.createItemView(position, convertView, parent);

            }

            return result;
        }


        @Override
        public int getViewTypeCount() {
            return super.getViewTypeCount() + 1;
        }

        @Override
        public long getItemId(int position) {
            return super.getItemId(position);
        }

        @Override
        public int getItemViewType(int position) {
            //有推荐视频时，第二项（不足两项时为最后一项）显示为视频行
            int result = 0;
            if (recommendVideos == null || recommendVideos.isEmpty()) {
                result = super.getItemViewType(position);
            }else {
                // Example: a getCount() of 5 gives targetPos 1; 1 gives 0; 0 gives -1, which
                // matches no position, so no strip row appears.
                final int targetPos = getCount() > 1? 1 : getCount() -1;
                result = (position == targetPos)? 1 : super.getItemViewType(position);
            }
            return result;
        }




        /**
         * Non-static inner class, so it reads the enclosing adapter's recommendVideos field
         * directly. It shows one tile per video plus a final "more" tile.
         */
        class RecommendVideoAdapter extends RecyclerView.Adapter{

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                bindVideoHolder((RcyEasyViewHolder)holder, position);
            }

            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return createVideoHolder(parent, viewType);
            }


            public RcyEasyViewHolder createVideoHolder(ViewGroup parent, int viewType){

                View convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_live_recommend_video, parent, false);
                return new RcyEasyViewHolder(convertView);
            }


            public void bindVideoHolder(RcyEasyViewHolder holder, int position) {

                TextView text1 = (TextView) holder.getView(R.id.text1);
                ImageView img1 = (ImageView)holder.getView(R.id.img1);
                final ImageView img2 = (ImageView)holder.getView(R.id.img2);
                View divider = holder.getView(R.id.divider);

                // The last position is always the "more" tile, since getItemCount adds one to the
                // video count.
                if (position == getItemCount() -1) {
                    text1.setText("更多精彩视频");
                    text1.setCompoundDrawablesWithIntrinsicBounds(0,0, R.drawable.leave_for_white, 0);
                    img1.setBackgroundResource(R.drawable.video_more_button);
                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        @Instrumented
                        public void onClick(View v) {
                            VdsAgent.onClick(this, v);
                            LiveManager.moveToVideos((Activity) v.getContext());
                        }
                    });
                    img2.setVisibility(View.GONE);
                    divider.setVisibility(View.GONE);

                }else {
                    // Positions below the last map one to one onto recommendVideos.
                    final VideoEntity video = recommendVideos.get(position);
                    // Holders are recycled, so the arrow drawable, divider and img2 set for the
                    // "more" tile are reset here.
                    text1.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    text1.setText(video.getLiveName());

                    StringUtils.loadImage(video.getImgUrl(), img1, 0);
                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        @Instrumented
                        public void onClick(View v) {
                            VdsAgent.onClick(this, v);
                            LiveManager.moveToVideoPlay((Activity) v.getContext(), video.getVideoid(), video.getLiveId(), video.getUserId());
                        }
                    });

                    divider.setVisibility(View.VISIBLE);
                    img2.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public int getItemCount() {
                // Example: 3 videos give 4 items, positions 0–2 for videos and 3 for "more"; a
                // null list still gives the single "more" tile.
                return recommendVideos == null? 1 : recommendVideos.size() + 1;
            }

            @Override
            public int getItemViewType(int position) {
                return super.getItemViewType(position);
            }


        }
    }
}
