/*
 * Shows one topic's detail: a header with banner and description above a paged list of posts, plus
 * a button to start a new post in the topic. The topic id comes from the "id" intent extra and
 * feeds every requestDetail call. loadDetail fetches page 1, fills the header and replaces the
 * list, while loadMoreDetail appends the page held in page. initViews must run before loadDetail
 * because the success handler writes into the header views that initViews inflates.
 */
package com.priroren.stock.activity.hottopic.detail;

import com.priroren.stock.tool.ViewUtils;

import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bramevan.library.widget.recyclerview.adapter.BaseQuickAdapter;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.priroren.stock.R;
import com.priroren.stock.activity.basic.ActivityRequestContext;
import com.priroren.stock.activity.basic.SystemBasicActivity;
import com.priroren.stock.activity.pager.StockTalkActivity;
import com.priroren.stock.data.helper.ActivityNavigator;
import com.priroren.stock.data.helper.UserManager;
import com.priroren.stock.ui.component.MyImageView;
import com.priroren.stock.ui.component.RvDecoration;
import com.priroren.stock.ui.component.TitleView;
import com.priroren.stock.ui.component.LoadMoreView;
import com.teldavan.library.base.ResponseObserver;
import com.teldavan.library.data.model.BBSDetail;
import com.teldavan.library.network.RetrofitClient;
import com.teldavan.library.network.BbsServiceHolder;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.Collection;

/*
* 话题详情
* */
public class HotTopicDetailActivity extends SystemBasicActivity implements TitleView.TitleClickListener {
    @BindView(R.id.hottopic_detail_titleView)
    TitleView hottopicDetailTitleView;
    @BindView(R.id.hottopic_detail_rv)
    RecyclerView hottopicDetailRv;
    @BindView(R.id.takepart_btn)
    Button takepartBtn;
    @BindView(R.id.refreshHeader)
    ClassicsHeader refreshHeader;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    private int topicId;
    private HotTopicDetailAdapter adapter;
    ArrayList<BBSDetail.DataBean> dataList = new ArrayList<>();
    private TextView describeView;
    /**
     * Last successful page-1 answer; the take-part button reads the topic id from it, and it stays
     * null until the first load succeeds.
     */
    private BBSDetail detail;
    /**
     * Next page to request: 1 while page 1 is in flight, 2 after it arrives, then one more per
     * successful load-more answer.
     */
    private int page;
    private MyImageView headImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        }
        // 0 when the extra is absent.
        topicId = getIntent().getIntExtra("id", 0);
        setContentView(R.layout.actvity_hottopic_detail);
        ButterKnife.bind(this);
        initViews();
        loadDetail(false);
        // Turns off the refresh layout's own pull-up loading, so paging comes only from the
        // adapter's load-more listener.
        refreshLayout.setEnableLoadMore(false);
    }

    private void loadDetail(boolean showLoading) {
        page = 1;
        requestDetail(page).subscribe(new ResponseObserver<BBSDetail>(this, showLoading){
            @Override
            public void onSuccess(BBSDetail data) {
                // Stored first, so the take-part button sees the topic as soon as this answer
                // arrives.
                detail = data;
                if (refreshLayout.isRefreshing()) {
                    refreshLayout.finishRefresh();
                }

                // Without topic info the header, title and list are left as they were, and page
                // stays at 1.
                if (data.getTopicInfo() != null) {
                    adapter.setKeyword(data.getTopicInfo().getListBackground());
                    hottopicDetailTitleView.setTitle(data.getTopicInfo().getTitle());
                    describeView.setText(data.getTopicInfo().getDescribe());
                    if (!TextUtils.isEmpty(data.getTopicInfo().getBanner())) {
                        Glide.with(HotTopicDetailActivity.this).load(data.getTopicInfo().getBanner()).centerCrop().into(headImage);
                    } else {
                        headImage.setImageResource(R.drawable.tiezi_banner_zhanwei);
                    }
                    page++;
                    adapter.setNewData(data.getData());
                }

                // The inflated headView is already the first header, so the empty view goes in
                // after it; the parent check stops it from being added a second time.
                if (data.getData().size() == 0) {
                    if (getEmptyView(null).getParent() == null) {
                        adapter.addHeaderView(getEmptyView(null));
                    }
                } else {
                    adapter.removeHeaderView(getEmptyView(null));
                }
            }

            @Override
            public void onFailure(int reason, String message) {
                if (refreshLayout.isRefreshing()) {
                    refreshLayout.finishRefresh();
                }
            }
        });
    }

    /*
     * 初始化布局
     *
     * */
    private void initViews() {
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                loadDetail(false);
            }
        });
        takepartBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Continues to the post screen only when UserManager.checkLoginTo returns false.
                if (!UserManager.checkLoginTo(HotTopicDetailActivity.this, 1)) {
                    ActivityRequestContext context = new ActivityRequestContext();
                    // fid is the four-letter string "null", not a null reference.
                    context.setFid("null");
                    // Before the first successful load detail is null, so StockTalkActivity gets a
                    // context without a topic id.
                    if(detail != null && detail.getTopicInfo() != null){
                        context.setTopicId(String.valueOf(detail.getTopicInfo().getId()));
                    }
                    moveNextActivity(StockTalkActivity.class,context);
                }
            }
        });
        hottopicDetailTitleView.setMyListener(this);
        adapter = new HotTopicDetailAdapter(this, dataList);

        adapter.setOnItemClickListener((adapter, view1, position) -> {
            BBSDetail.DataBean bean = (BBSDetail.DataBean) adapter.getData().get(position);
            // The post's bbsId is passed, as text, as both of the first two arguments.
            ActivityNavigator.openTopicWithId(bean.getBbsId() + "", bean.getBbsId() + "", true);
        });

        adapter.setLoadMoreView(new LoadMoreView());
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.LoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadMoreDetail();
            }
        });

        hottopicDetailRv.addItemDecoration(new RvDecoration(ViewUtils.dpToPx(this, 10.0F), false, false, 1, 1, "#f4f5f6"));
        hottopicDetailRv.setLayoutManager(new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                // Vertical scrolling is blocked while a pull-to-refresh reload is running, so the
                // list stays still until finishRefresh is called.
                return !refreshLayout.isRefreshing();
            }
        });
        // The header is inflated against the list for its layout params but not attached;
        // addHeaderView places it above the posts, and its banner and description views are kept
        // for loadDetail.
        View headView = LayoutInflater.from(this).inflate(R.layout.hottopic_head, hottopicDetailRv, false);
        headImage = headView.findViewById(R.id.hottopic_head_iv);
        describeView = headView.findViewById(R.id.ht_detail_describe);
        adapter.addHeaderView(headView);
        hottopicDetailRv.setAdapter(adapter);

    }

    private void loadMoreDetail() {
        requestDetail(page).subscribe(new ResponseObserver<BBSDetail>(){

            @Override
            public void onSuccess(BBSDetail data) {
                if (refreshLayout.isRefreshing()) {
                    refreshLayout.finishRefresh();
                }

                // A non-empty page is appended and an empty one calls loadMoreEnd; page advances
                // either way, from 2 to 3 after the first load-more.
                if (data.getData().size() > 0) {
                    adapter.addData((Collection) data.getData());
                    adapter.loadMoreComplete();
                } else {
                    adapter.loadMoreEnd();
                }
                page++;
            }

            @Override
            public void onFailure(int reason, String message) {
                if (refreshLayout.isRefreshing()) {
                    refreshLayout.finishRefresh();
                }
                // page is unchanged on failure, so the next load-more asks for the same page.
                adapter.loadMoreFail();
            }
        });
    }


    @Override
    protected void updateViewData(int requestId, String result) {
    }

    @Override
    public void onRightClick() {

    }

    @Override
    public void onLeftClick() {
        finish();
    }

    public Observable<BBSDetail> requestDetail(int page) {
        // Request for one page of the topic identified by topicId; nothing is sent until
        // loadDetail or loadMoreDetail subscribes.
        return BbsServiceHolder.getService().getBbsTopicList(topicId, page, 10).compose(RetrofitClient.applySchedulers());
    }
}
