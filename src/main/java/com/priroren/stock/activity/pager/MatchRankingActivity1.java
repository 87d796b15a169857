/*
 * Shows a match's ranking list under a banner header, with a title bar that fades in as the list
 * scrolls. onCreate reads the match id and type from initRequest and wires the RecyclerView, the
 * header and this scroll listener. Each reply with request code 413 reaches updateViewData, which
 * parses MatchRankData, fills the title and banner, and refills the shared topList. The adapter
 * then draws every row in one of two layouts, picked by the match state. Follow and unfollow
 * buttons send request 46, and its reply re-sends initRequest to reload the ranking; pull-down
 * refresh and onRestart also queue a 413 request.
 */
package com.priroren.stock.activity.pager;

import com.priroren.stock.tool.ViewUtils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.priroren.stock.R;
import com.priroren.stock.activity.basic.ActivityRequestContext;
import com.priroren.stock.activity.basic.SystemBasicRecyclerActivity;
import com.priroren.stock.data.entity.ADLinkData;
import com.priroren.stock.data.entity.MatchRankData;
import com.priroren.stock.data.entity.UserData;
import com.priroren.stock.data.helper.RankViewHelper;
import com.priroren.stock.data.helper.ActivityNavigator;
import com.priroren.stock.data.helper.UserManager;
import com.priroren.stock.data.resolver.impl.CommonResponseParser;
import com.priroren.stock.data.resolver.impl.ApiResponseParser;
import com.priroren.stock.tool.StringUtils;
import com.priroren.stock.tool.ToastTool;
import com.priroren.stock.ui.component.CarouselView;
import com.priroren.stock.ui.component.CircleImageView;
import com.priroren.stock.ui.component.lrecyclerview.RecyclerListBaseAdapter;
import com.priroren.stock.ui.component.lrecyclerview.recyclerview.LRecyclerView;
import com.priroren.stock.ui.component.lrecyclerview.recyclerview.LRecyclerViewAdapter;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

/**
 * 名称：比赛排行列表页
 *
 */

public class MatchRankingActivity1 extends SystemBasicRecyclerActivity implements LRecyclerView.LScrollListener {

    /**
     * 列表适配器
     */
    private RankAdapter rankAdapter;

    /**
     * 头部布局文件
     */
    private View headerView;

    /**
     * 横幅轮播控件
     */
    private CarouselView carousel;

    /**
     * 比赛说明布局
     */
    private View matchInfoLayout;

    /**
     * 比赛说明文字
     */
    private TextView matchInfoText;

    /**
     * 我的排名布局
     */
    private RelativeLayout myRankLayout;

    /**
     * 我的头像
     */
    private CircleImageView myAvatar;

    /**
     * 我的收益率
     */
    private TextView myEarningsText;

    /**
     * 我的排名名次
     */
    private TextView myRankText;

    /**
     * 标题布局(透明)
     */
    private RelativeLayout titleLayout;

    /**
     * 工具栏
     */
    private View toolbarLayout;

    /**
     * Both are copied from initRequest in onCreate and reused in onRestart to rebuild the 413
     * request.
     */
    private String matchId;
    private String matchType;

    /**
     * Replaced on each 413 reply; itemClick reads its state to decide whether tapping a row opens
     * that user's page.
     */
    private MatchRankData matchRankData;

    /**
     * This same list instance is given to RankAdapter in initViews, so updates must clear and
     * refill it in place; assigning a new list here would leave the adapter showing the old rows.
     */
    private List<MatchRankData.TopListBean> topList = new ArrayList<MatchRankData.TopListBean>();

    /**
     * Replaced by reference when a 413 reply carries banner data; the handler binds it to the
     * carousel and onAdClicked indexes it by banner position.
     */
    private List<ADLinkData> adList = new ArrayList<ADLinkData>();

    @Override
    protected void setLayout() {
        setContentView(R.layout.activity_match_ranking1);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // On API 19 (KitKat) and above the status bar is made translucent, letting the layout
        // extend beneath it; the window flag is added before super.onCreate runs.
        if (Build.VERSION.SDK_INT >= 19) {
            getWindow().addFlags(
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        super.onCreate(savedInstanceState);

        // initRequest is the request that opened this screen, inherited from the base class.
        this.matchId = initRequest.getId();
        this.matchType = initRequest.getMatchType();

        // initViews uses inherited views such as mRecyclerView and titleBackBtn, so it runs after
        // super.onCreate.
        initViews();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // On returning to this screen a fresh 413 request is queued from the stored id and type;
        // its reply is handled in updateViewData.
        ActivityRequestContext requestContext = new ActivityRequestContext(413);
        requestContext.setId(this.matchId);
        requestContext.setMatchType(this.matchType);
        super.addRequestToRequestCache(requestContext);
    }

    private void initViews() {
        titleLayout = (RelativeLayout) findViewById(R.id.mainTitleLayout);
        titleLayout.setClickable(true);
        // mutate() gives this view its own drawable state, so setting alpha 0 does not change
        // other views sharing the same background resource; the title bar starts fully
        // transparent.
        titleLayout.getBackground().mutate().setAlpha(0);

        /**
         * 回退按钮
         */
        titleBackBtn.setBackgroundResource(R.color.transparent);
        titleBackImg.setImageResource(R.drawable.titlebar_white_lefterbackicon);

        /**
         * 标题
         */
        titleNameView.setTextColor(Color.WHITE);
        titleNameView.setTextSize(16);

        mainTitleLine.setVisibility(View.GONE);

        /**
         * 工具栏
         */
        toolbarLayout = findViewById(R.id.toolbarLayout);
        // The toolbar starts transparent too; setTitleBarAlpha always changes the alpha of both
        // backgrounds together.
        toolbarLayout.getBackground().mutate().setAlpha(0);


        //初始化banner
        headerView = LayoutInflater.from(this).inflate(R.layout.activity_match_header, null);
        carousel = (CarouselView) headerView.findViewById(R.id.carousel_find_main);

        // The info panel and the my-rank bar come from the activity layout, not from the header,
        // so they stay in place while the list scrolls.
        matchInfoLayout = findViewById(R.id.view_match_info);
        matchInfoText = (TextView) findViewById(R.id.tv_match_info);

        myRankLayout = (RelativeLayout) findViewById(R.id.view_my_rank);
        myAvatar = (CircleImageView) findViewById(R.id.iv_rank_avatar);
        myEarningsText = (TextView) findViewById(R.id.tv_rank_earnings);
        myRankText = (TextView) findViewById(R.id.tv_mymatch_rank);

        carousel.setHighLightPointer(R.drawable.dot_focused);
        /**
         * 取消RecycleView默认获取焦点的效果
         */
        mRecyclerView.setFocusableInTouchMode(false);

        // The adapter shares topList; LRecyclerViewAdapter wraps it to add the header view.
        rankAdapter = new RankAdapter(this, topList);
        mLRecyclerViewAdapter = new LRecyclerViewAdapter(rankAdapter);
        mRecyclerView.setBackgroundColor(getResColor(R.color.color_white));
        setRcyclerItemClicklistener(true);
        mRecyclerView.setAdapter(mLRecyclerViewAdapter);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));


        // Load-more is switched off and pullUpRefresh is empty, so the ranking loads as one page.
        mRecyclerView.setRefreshProgressStyle(-1);
        mLRecyclerViewAdapter.addHeaderView(headerView);
        // onScrolled, called through this listener, drives the title bar fade.
        mRecyclerView.setLScrollListener(this);
        mRecyclerView.setOnLoadMoreListener(null);
        mRecyclerView.setLoadMoreEnabled(false);
    }

    @Override
    protected void refreshData() {
    }

    @Override
    protected void pullDownRefresh() {
        // Re-queuing initRequest makes the 413 branch of updateViewData refill topList.
        setList();
        this.addRequestToRequestCache(initRequest);
    }

    @Override
    protected void pullUpRefresh() {
    }

    @Override
    protected void itemClick(int position) {
        // In state "0" rows use the no-rank layout and taps do nothing; otherwise position indexes
        // topList directly and opens that user's page with request code 50.
        if (!matchRankData.getCSEState().equals("0")) {
            MatchRankData.TopListBean rankObj = topList.get(position);
            ActivityNavigator.moveToUserPage(50, rankObj.getUserID(), rankObj.getUserName(), true);
        }
    }

    @Override
    public void onScrollUp() {

    }

    @Override
    public void onScrollDown() {

    }

    @Override
    public void onScrolled(int xOffset, int yOffset) {

        // Fading runs only while the item at adapter position 1 is first visible and its top is at
        // or above the list top.
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
        int firstItem = linearLayoutManager.findFirstVisibleItemPosition();
        if (firstItem == 1 && mRecyclerView.getChildAt(0).getTop() <= 0) {
            int scrollY = mRecyclerView.getChildAt(0).getTop();
            scrollY = Math.abs(scrollY);
            // Up to 110 px the alpha grows linearly. For example, 55 px gives round(55 / 183.4 *
            // 255) = 76, and 110 px gives 153. Past 110 px the bar jumps straight to fully opaque
            // (255).
            if (scrollY <= 110) {
                setTitleBarAlpha(0, Math.round(Math.abs(scrollY) / 183.4f * 255));
            } else {
                // Drawable.getAlpha exists only from API 19, hence the version check. On those
                // versions the opaque switch is skipped once alpha is already 255, which avoids
                // resetting the text colour and icon on every scroll event.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    if (titleLayout.getBackground().mutate().getAlpha() != 255) {
                        setTitleBarAlpha(1, 0);
                    }
                } else {
                    setTitleBarAlpha(1, 0);
                }
            }
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                if (titleLayout.getBackground().mutate().getAlpha() == 255) {
                }

            }
        }

    }

    /**
     * Type 0 sets both backgrounds to the given alpha and keeps white text and a white back icon.
     * Any other type makes both backgrounds opaque and switches to black text and a black icon.
     */
    private void setTitleBarAlpha(int type, int alpha) {
        if (type == 0) {
            titleLayout.getBackground().mutate().setAlpha(alpha);
            toolbarLayout.getBackground().mutate().setAlpha(alpha);
            titleNameView.setTextColor(getResColor(R.color.color_white));
            titleBackImg.setImageResource(R.drawable.titlebar_white_lefterbackicon);
        } else {
            titleNameView.setTextColor(getResColor(R.color.color_black_text));
            titleBackImg.setImageResource(R.drawable.titlebar_black_lefterbackicon);
            titleLayout.getBackground().mutate().setAlpha(255);
            toolbarLayout.getBackground().mutate().setAlpha(255);
        }
    }

    @Override
    public void onScrollStateChanged(int state) {

    }


    /**
     * 开始轮播
     */
    private void startCarousel() {
        // The carousel is reset and its pointer gravity set before message 100 hands the data
        // binding to the handler.
        carousel.reset();
        carousel.setPointerGravity(1);
        handler.sendEmptyMessage(100);
    }


    /**
     * Created with the no-argument constructor, this handler is bound to the looper of the thread
     * that builds the activity. It acts only on message 100, and only once the carousel exists.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(android.os.Message msg) {
            if (msg.what == 100 && carousel != null) {
                carousel.setIsCarouseAutoPlay(true);
                // A non-empty list makes the carousel visible and bound. An empty or null list
                // makes it INVISIBLE, so it still takes up its space in the header.
                if (adList != null && adList.size() > 0) {
                    carousel.setVisibility(View.VISIBLE);
                    carousel.setData(adList,
                            carouselListener);
                    carousel.setEnabled(false);
                }
                if (adList == null || adList.size() == 0) {
                    carousel.setVisibility(View.INVISIBLE);
                }
            }
        }
    };

    /**
     * 轮播图监听器
     */
    private CarouselView.CarouselListener carouselListener = new CarouselView.CarouselListener() {
        /**
         * 绑定数据
         */
        @Override
        public void displayImage(ADLinkData data, CarouselView.CarouselHolder holder,
                              ImageView image) {
            // default_logo is shown while loading, for an empty URL and on failure. RGB_565 uses 2
            // bytes per pixel. resetViewBeforeLoading clears a reused ImageView before the new
            // image arrives.
            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.drawable.default_logo)
                    .showImageForEmptyUri(R.drawable.default_logo)
                    .showImageOnFail(R.drawable.default_logo)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .resetViewBeforeLoading(true).cacheInMemory(true)
                    .displayer(new SimpleBitmapDisplayer()).build();
            ImageLoader.getInstance().displayImage(data.getImg(), image,
                    options);
        }

        /**
         * 绑定事件 跳转
         */
        @Override
        public void onItemClick(final int position, View view) {
            // The carousel position is passed unchanged and used as an index into adList.
            onAdClicked(position);
        }
    };


    @Override
    protected void updateViewData(int reqCode, String resultStr) {
        // The base class handles the reply first; the result is then routed by request code, 413
        // for the ranking and 46 for a follow or unfollow reply.
        super.updateViewData(reqCode, resultStr);
        if (reqCode == 413) {
            matchRankData = CommonResponseParser.fromJson2(resultStr, MatchRankData.class);

            if (matchRankData != null) {
                titleNameView.setText(matchRankData.getCSEName());

                //轮播图数据
                if (matchRankData.getAddatas() != null) {
                    // adList is replaced only when the reply has banner data; otherwise the
                    // earlier banners stay.
                    adList = matchRankData.getAddatas();
                    startCarousel();
                }

                // In state "0" the info panel is shown, and literal backslash-n pairs in cseInfo
                // become real line breaks. setJoined(true) makes every row use view type 0, the
                // no-rank layout, and rows come from getTopComment.
                if (matchRankData.getCSEState().equals("0")) {
                    matchInfoLayout.setVisibility(View.VISIBLE);
                    matchInfoText.setText(matchRankData.getCseInfo().replace("\\n", "\n"));
                    rankAdapter.setJoined(true);
                    topList.clear();
                    topList.addAll(matchRankData.getTopComment());
                } else {
                    // For a logged-in user with isJoin "1", the list gets a 50 dp bottom margin
                    // and the my-rank bar is shown; FILL_PARENT is the older name for
                    // MATCH_PARENT.
                    if (UserManager.isLoggedIn() && matchRankData.getIsJoin().equals("1")) {
                        RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
                        rl.setMargins(0, 0, 0, ViewUtils.dpToPx(this, 50));
                        mRecyclerView.setLayoutParams(rl);
                        myRankLayout.setVisibility(View.VISIBLE);
                    }
                    // The avatar, yield and rank are filled whenever myself data exists, even if
                    // the bar stayed hidden.
                    MatchRankData.MyselfBean myselfBean = matchRankData.getMyself();
                    if (myselfBean != null) {
                        StringUtils.loadImage(myselfBean.getUserLogoUrl(), myAvatar, R.drawable.user_male);
                        myEarningsText.setText(myselfBean.getYield());
                        myRankText.setText(myselfBean.getRank());
                    }
                    rankAdapter.setJoined(false);
                    topList.clear();
                    topList.addAll(matchRankData.getTopList());
                }
                // A single full refresh is needed because switching the joined flag changes the
                // view type of every row at once.
                rankAdapter.notifyDataSetChanged();

            }
        } else if (reqCode == 46) {
            // Request 46 is the follow or unfollow reply. On a parsed reply its message is shown
            // and the ranking reloaded, so each row's isWatck state and button text are refreshed.
            UserData userData = ApiResponseParser.parseUserInfoResponse(resultStr);
            if (userData != null) {
                ToastTool.showToast(userData.getMessage());
                this.addRequestToRequestCache(initRequest);
            }
        }

    }

    private void onAdClicked(int position) {
        ADLinkData adLinkData = adList.get(position);
        ActivityRequestContext requestContext = new ActivityRequestContext();

        requestContext.setTitle(adLinkData.getTitle());

        // The banner type string is parsed to an int. Types 0 to 4 each open a different screen,
        // and any other value does nothing.
        int type = Integer.valueOf(adLinkData.getType());

        // Types 0 and 1 open the link's URL in WebActivity, with request id -1 and the type passed
        // through.
        if (type == 0 || type == 1) {
            requestContext.setRequestID(-1);
            requestContext.setUrl(adLinkData.getUrl());
            requestContext.setTitle(adLinkData.getTitle());
            requestContext.setType(type);
            moveNextActivity(WebActivity.class, requestContext);
        } else if (type == 2) {
            ActivityNavigator.openMyStockMatch(99, "", 1, true);
        } else if (type == 3) {
            // Type 3 opens another ranking screen, passing the link's URL and title along with "0"
            // and an empty string.
            ActivityNavigator.openMatchRanking(85, adLinkData.getUrl(), adLinkData.getTitle(), "0", "", true);
        } else if (type == 4) {
            // Type 4 opens TopicActivity with request id 120, the link's URL as the mid, and
            // paging from index 1 at 20 items.
            ActivityRequestContext topicContext = new ActivityRequestContext();
            topicContext.setRequestID(120);
            topicContext.setMid(adLinkData.getUrl());
            topicContext.setType(0);
            topicContext.setContent(adLinkData.getTitle());
            topicContext.setIndex(1);
            topicContext.setSize(20);
            moveNextActivity(TopicActivity.class, topicContext);
        }
    }


    /**
     * All rows share one view type chosen by the joined flag: true gives type 0 with
     * item_match_no_ranking, and false gives type 1 with item_match_ranking.
     */
    private class RankAdapter extends RecyclerListBaseAdapter {
        private LayoutInflater inflater;

        /**
         * The empty list is replaced in the constructor by the caller's list, which here is
         * topList.
         */
        private List<MatchRankData.TopListBean> rankList = new ArrayList<MatchRankData.TopListBean>();
        private boolean joined;

        public boolean isJoined() {
            return joined;
        }

        public void setJoined(boolean joined) {
            this.joined = joined;
        }

        RankAdapter(Context context, List<MatchRankData.TopListBean> rankList) {
            this.mContext = context;
            this.inflater = LayoutInflater.from(context);
            this.rankList = rankList;
        }

        @Override
        public int getItemCount() {
            // A null list counts as zero rows.
            return this.rankList != null ? rankList.size() : 0;
        }

        @Override
        public int getItemViewType(int position) {
            return isJoined() ? 0 : 1;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == 0) {
                View view = inflater.inflate(R.layout.item_match_no_ranking, parent, false);
                return new NoRankViewHolder(view);
            } else {
                View view = inflater.inflate(R.layout.item_match_ranking, parent, false);
                return new RankViewHolder(view);
            }


        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewholder, int position) {
            if (viewholder instanceof RankViewHolder) {
                int truePos = position;

                final MatchRankData.TopListBean rankObj = rankList.get(truePos);
                RankViewHolder holder = (RankViewHolder) viewholder;
                // The rank value is handed to RankViewHelper together with the row's medal icon
                // and number views.
                RankViewHelper.bindRankMedal(holder.rankIcon, holder.rankNumber, rankObj.getRank());

                holder.rankName.setText(rankObj.getUserName());
                StringUtils.loadImage(rankObj.getUserLogoUrl(), holder.avatar, R.drawable.user_male);
                holder.rankEarnings.setText(rankObj.getYieldInfo());
                holder.focusButton.setText(rankObj.getBtnText());

                // isWatck "0" shows the orange button, "1" shows the attention background, and any
                // other value hides the button; its text always comes from btnText.
                if (rankObj.getIsWatck().equals("0")) {
                    holder.focusButton.setBackgroundResource(R.drawable.find_btn_orange);
                    holder.focusButton.setVisibility(View.VISIBLE);
                } else if (rankObj.getIsWatck().equals("1")) {
                    holder.focusButton.setBackgroundResource(R.drawable.redpacket_attention);
                    holder.focusButton.setVisibility(View.VISIBLE);
                } else {
                    holder.focusButton.setVisibility(View.GONE);
                }

                // A new listener is set on every bind, capturing this row's rankObj, so a reused
                // holder acts on the row it currently shows. "add" or "del" is sent with request
                // code 46, and the reply comes back through updateViewData.
                holder.focusButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        if (rankObj.getIsWatck().equals("0")) {
                            // 关注操作
                            ActivityNavigator.requestAddOperation(46, "add", rankObj.getUserID());

                        } else if (rankObj.getIsWatck().equals("1")) {
                            // 取消关注
                            ActivityNavigator.requestAddOperation(46, "del", rankObj.getUserID());
                        }
                    }
                });

            } else if (viewholder instanceof NoRankViewHolder) {
                MatchRankData.TopListBean rankObj = rankList.get(position);
                NoRankViewHolder holder = (NoRankViewHolder) viewholder;
                RankViewHelper.bindRankMedal(holder.noRankIcon, holder.noRankNumber, rankObj.getRank());
                StringUtils.loadImage(rankObj.getUserLogoUrl(), holder.noRankAvatar, R.drawable.user_male);
                // With no title the name and yield are shown in the main name line. With a title,
                // the title overwrites the number text set by bindRankMedal just above, the name
                // moves to the sub line and the earnings text is cleared. Calling bindRankMedal
                // first is what lets the title take its place.
                if (StringUtils.isEmpty(rankObj.getTitle())) {
                    holder.noRankSubName.setVisibility(View.GONE);
                    holder.noRankName.setVisibility(View.VISIBLE);
                    holder.noRankName.setText(rankObj.getUserName());
                    holder.noRankEarnings.setText(rankObj.getYieldInfo());
                } else {
                    holder.noRankNumber.setText(rankObj.getTitle());
                    holder.noRankName.setVisibility(View.GONE);
                    holder.noRankSubName.setVisibility(View.VISIBLE);
                    holder.noRankSubName.setText(rankObj.getUserName());
                    holder.noRankEarnings.setText("");
                }
            }

        }

        /**
         * Caches the row's views, looked up once when the ranked layout is inflated.
         */
        class RankViewHolder extends RecyclerView.ViewHolder {
            ImageView rankIcon;
            TextView rankNumber;
            TextView rankName;
            TextView rankEarnings;
            CircleImageView avatar;
            Button focusButton;

            public RankViewHolder(View view) {
                super(view);
                rankIcon = (ImageView) view.findViewById(R.id.iv_rank_number);
                rankNumber = (TextView) view.findViewById(R.id.tv_rank_number);
                rankName = (TextView) view.findViewById(R.id.tv_rank_name);
                rankEarnings = (TextView) view.findViewById(R.id.tv_rank_earnings);
                avatar = (CircleImageView) view.findViewById(R.id.iv_rank_avatar);
                focusButton = (Button) view.findViewById(R.id.btn_rank_focus);
            }
        }

        /**
         * Caches the views of the no-rank layout, including the separate sub-name line used when a
         * row has a title.
         */
        class NoRankViewHolder extends RecyclerView.ViewHolder {
            ImageView noRankIcon;
            TextView noRankNumber;
            TextView noRankName;
            TextView noRankSubName;
            TextView noRankEarnings;
            CircleImageView noRankAvatar;


            public NoRankViewHolder(View view) {
                super(view);
                noRankIcon = (ImageView) view.findViewById(R.id.iv_no_rank_number);
                noRankNumber = (TextView) view.findViewById(R.id.tv_no_rank_number);
                noRankName = (TextView) view.findViewById(R.id.tv_no_rank_name);
                noRankSubName = (TextView) view.findViewById(R.id.tv_no_rank_name1);
                noRankEarnings = (TextView) view.findViewById(R.id.tv_no_rank_earnings);
                noRankAvatar = (CircleImageView) view.findViewById(R.id.iv_no_rank_avatar);
            }
        }
    }


}
