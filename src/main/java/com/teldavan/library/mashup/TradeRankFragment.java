/*
 * Shows a sortable stock ranking list inside MashupActivity. Tapping one of five header columns
 * advances that column's direction through nextSortState, redraws the header arrows in setSort and
 * sends a request with start 0; initData and onRefresh also request through requestRank. Each
 * request carries requestId, the sort type from getSortType, the direction in colState and a start
 * offset. TradeRankPresenter replies through showRankData, which replaces or appends rows,
 * advances startIndex, relabels the headers and passes the response's link up to the host
 * activity.
 */
package com.teldavan.library.mashup;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.teldavan.library.R;
import com.teldavan.library.base.BaseRefreshFragment;
import com.teldavan.library.bridge.AppBridge;
import com.teldavan.library.data.model.MashupDLP;
import com.teldavan.library.network.RequestContext;
import com.bramevan.library.factory.RequiresPresenter;
import com.bramevan.library.widget.recyclerview.adapter.BaseQuickAdapter;
import com.bramevan.library.widget.refresh.RefreshLayout;

import java.util.ArrayList;
import java.util.List;

@RequiresPresenter(value = TradeRankPresenter.class)
public class TradeRankFragment extends BaseRefreshFragment<TradeRankPresenter> implements View.OnClickListener {


    /**
     * Created in initList; showRankData also hands it the market open flags before adding rows.
     */
    private TradeRankListAdapter listAdapter;

    private int requestId;     // 30 for tab 0, otherwise 31
    private TextView newPriceName, priceLimitName, fiveMinutesName, validRdName;
    /**
     * Updated in initData but never read for the request, which pages by startIndex instead.
     */
    private int itemCount = 0;


    /**
     * Holds a column index from 0 to 4 in header order, which getSortType maps to the request's
     * sort type.
     */
    private int sortState = 0;//当前按照那列排序
    /**
     * Sent as the request's rise type; it restarts when a different column is picked.
     */
    private int colState = 0; //0默认  ，  1上，  2下
    /**
     * Offset of the next page: onRefresh resets it to 0, and showRankData advances it by the row
     * count of each response.
     */
    int startIndex = 0;
    /**
     * Header arrows are stored in pairs, one pair per column, with the short-type arrow in even
     * slots and the right-hand arrow in odd slots; setSort depends on this parity.
     */
    private ArrayList<ImageView> list;
    /**
     * Kept only when the host is a MashupActivity, so the rank link can be passed to setUrl.
     */
    private MashupActivity mFTActivity;

    /**
     * The tab index goes into the arguments, so it survives recreation and is read again in
     * onViewCreated.
     */
    public static TradeRankFragment newInstance(int index) {
        Bundle args = new Bundle();
        args.putInt("tabIndex", index);
        TradeRankFragment fragment = new TradeRankFragment();
        fragment.setArguments(args);
        return fragment;
    }

    // maps the sorted column to the request's sort type; columns 2 and 3 send 0
    private int getSortType() {
        // For example, sortState 4 (the largest column) gives sort type 3, and sortState 0 gives
        // 1.
        int sortType = 0;
        switch (sortState) {
            case 0:
                sortType = 1;
                break;
            case 1:
                sortType = 2;
                break;
            case 4:
                sortType = 3;
                break;
        }

        return sortType;
    }


    @Override
    protected int getLayoutId() {
        return R.layout.layout_trade_rank_fragment;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        int index = getArguments().getInt("tabIndex");
        if (index == 0) {
            requestId = 30;
        } else {
            requestId = 31;
        }
        // Called after requestId is set, so any request made during the base setup carries the
        // right id.
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    protected void initViews(View view) {
        initList(view);
        initSortHeader(view);
    }

    private void initSortHeader(View v){
        RelativeLayout newPriceList = v.findViewById(R.id.newPrice);
        newPriceName = (TextView) v.findViewById(R.id.tv_newPrice_name);
        ImageView newPriceDrawTop = (ImageView) v.findViewById(R.id.newPrice_short_type);
        ImageView newPriceDrawRight = (ImageView) v.findViewById(R.id.newPrice_draw_right);

        RelativeLayout priceLimitList = (RelativeLayout) v.findViewById(R.id.priceLimit);
        priceLimitName = (TextView) v.findViewById(R.id.tv_priceLimit_name);
        ImageView priceLimitDrawTop = (ImageView) v.findViewById(R.id.iv_priceLimit_short_type);
        ImageView priceLimitDrawRight = (ImageView) v.findViewById(R.id.iv_priceLimit_draw_right);

        RelativeLayout fiveMinutesList = (RelativeLayout) v.findViewById(R.id.fiveMinutesSpeed);
        fiveMinutesName = (TextView) v.findViewById(R.id.tv_fiveMinutesSpeed_name);
        ImageView fiveMinutesDrawTop = (ImageView) v.findViewById(R.id.iv_fiveMinutesSpeed_short_type);
        ImageView fiveMinutesDrawRight = (ImageView) v.findViewById(R.id.iv_fiveMinutesSpeed_draw_right);

        RelativeLayout validRdList = (RelativeLayout) v.findViewById(R.id.validRD);
        validRdName = (TextView) v.findViewById(R.id.tv_validRD_name);
        ImageView validRdDrawTop = (ImageView) v.findViewById(R.id.iv_validRD_short_type);
        ImageView validRdDrawRight = (ImageView) v.findViewById(R.id.iv_validRD_draw_right);

        RelativeLayout largestList = (RelativeLayout) v.findViewById(R.id.mashup_largest_rl);
        validRdName = (TextView) v.findViewById(R.id.tv_validRD_name);
        ImageView iv030 = (ImageView) v.findViewById(R.id.mashup_largest_highest_iv);
        ImageView iv031 = (ImageView) v.findViewById(R.id.mashup_largest_bottom_iv);



        // Insertion order fixes the slot numbers that onClick passes to setSort, two per column.
        list = new ArrayList<>();
        list.add(newPriceDrawTop);   //0
        list.add(newPriceDrawRight);  //1
        list.add(priceLimitDrawTop);  //2
        list.add(priceLimitDrawRight); //3
        list.add(fiveMinutesDrawTop); //4
        list.add(fiveMinutesDrawRight);//5
        list.add(validRdDrawTop);     //6
        list.add(validRdDrawRight);   //7
        list.add(iv030);              //8
        list.add(iv031);              //9

        // All five header cells share this fragment as listener, and onClick tells them apart by
        // view id.
        newPriceList.setOnClickListener(this);
        priceLimitList.setOnClickListener(this);
        fiveMinutesList.setOnClickListener(this);
        validRdList.setOnClickListener(this);
        largestList.setOnClickListener(this);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        int id = v.getId();
        if (id == R.id.newPrice) {
            // colState must be updated before setSort, which reads the field to decide which arrow
            // to show.
            colState = nextSortState(0,colState);
            setSort(0,1);
            sortState = 0;
        } else if (id == R.id.priceLimit) {
            colState = nextSortState(1, colState);
            setSort(2,3);
            sortState = 1;
        } else if (id == R.id.fiveMinutesSpeed) {
            colState = nextSortState(2, colState);
            setSort(4,5);
            sortState = 2;
        } else if (id == R.id.validRD) {
            colState = nextSortState(3, colState);
            setSort(6,7);
            sortState = 3;
        } else if (id == R.id.mashup_largest_rl) {
            colState = nextSortState(4, colState);
            setSort(8,9);
            sortState = 4;
        }
        // Each header tap asks for the first page again, which the presenter treats as a
        // replacement of the list.
        requestRank(getSortType(), colState, 0);
    }


    // shows the arrow pair of the clicked column; odd slots are the other columns' default arrows
    private void setSort(int posUp, int posDown) {
        Log.e("setSort", colState + " " + posUp + " " + posDown);
        // colState 0 shows the column's right arrow and hides its top one, the same default every
        // other column gets. State 1 shows the top arrow with the rise image and state 2 with the
        // fall image, hiding the right arrow. Example: colState 1 with posUp 2 and posDown 3 shows
        // slot 2 as rise and hides 3, shows slots 1, 5, 7 and 9, and hides 0, 4, 6 and 8.
        if (colState == 0) {
            for (int i = 0; i < list.size(); i++) {
                if (i == posDown) {
                    list.get(posDown).setVisibility(View.VISIBLE);
                } else if (i == posUp) {
                    list.get(posUp).setVisibility(View.GONE);
                } else {
                    if (i % 2 != 0) {
                        list.get(i).setVisibility(View.VISIBLE);
                    } else {
                        list.get(i).setVisibility(View.GONE);
                    }
                }
            }
        } else if (colState == 1) {
            for (int i = 0; i < list.size(); i++) {
                if (i == posDown) {
                    list.get(posDown).setVisibility(View.GONE);
                } else if (i == posUp) {
                    list.get(posUp).setVisibility(View.VISIBLE);
                    list.get(posUp).setImageResource(R.mipmap.rise_img);
                } else {
                    if (i % 2 != 0) {
                        list.get(i).setVisibility(View.VISIBLE);
                    } else {
                        list.get(i).setVisibility(View.GONE);
                    }
                }
            }
        } else if (colState == 2) {
            for (int i = 0; i < list.size(); i++) {
                if (i == posDown) {
                    list.get(posDown).setVisibility(View.GONE);
                } else if (i == posUp) {
                    list.get(posUp).setVisibility(View.VISIBLE);
                    list.get(posUp).setImageResource(R.mipmap.fall_img);
                } else {
                    if (i % 2 != 0) {
                        list.get(i).setVisibility(View.VISIBLE);
                    } else {
                        list.get(i).setVisibility(View.GONE);
                    }
                }
            }
        }
    }


    /**
     * Advances the direction for column sState: 0 goes to 1, 1 goes to 2, and 2 or any other value
     * goes back to 0. The cycle restarts at 1 when sState differs from the current column, and
     * sState is stored as the current column. Example: three taps on one column give 1, 2, 0, and
     * a tap on another column afterwards gives 1.
     */
    private int nextSortState(int sState,int srState){
        int re = 0;
        if (sState != sortState) {
            srState = 0;
        }
        sortState = sState;

        //0默认  ，  1上，  2下
        if(srState == 0){
            re = 1;
        }else if(srState == 1){
            re = 2;
        }
        return re;
    }

    @Override
    protected void initData() {
        if (listAdapter == null) {
            itemCount = 0;
        } else {
            itemCount = listAdapter.getItemCount();
        }
        // Uses the current startIndex, so the offset counts every row that has already arrived.
        requestRank(getSortType(), colState, startIndex);
    }


    private void requestRank(int type, int colState, int start) {
        // The presenter reads the sort and rise type from this context when it builds the call,
        // and reads start when it handles the reply.
        RequestContext requestContext = new RequestContext(requestId);
        requestContext.setSortType(type);
        requestContext.setRiseType(colState);
        requestContext.setStart(start);
        getPresenter().initRequest(requestContext);
    }

    @Override
    protected void onRefresh() {
        // Resetting startIndex first means later offsets are counted from the fresh first page.
        startIndex = 0;
        requestRank(getSortType(), colState, 0);
    }

    @Override
    protected void onLoadMore() {

    }

    private void initList(View view) {
        RecyclerView list = view.findViewById(R.id.listStock);
        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        // refreshLayout is the inherited field, assigned here from the layout.
        refreshLayout = (RefreshLayout) view.findViewById(R.id.refreshLayout);
        DividerItemDecoration divider = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
        divider.setDrawable(ContextCompat.getDrawable(getContext(), R.drawable.divider_dt));
        list.addItemDecoration(divider);
        listAdapter = new TradeRankListAdapter(R.layout.mashup_stock_list_item);
        setupRecyclerView(list, mLinearLayoutManager, listAdapter ,false);
        listAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The position indexes the adapter's data list, so the tapped row's entry is
                // passed to the navigator.
                MashupDLP.TradeRankList t = listAdapter.getData().get(position);
                openStockDetail(t);
            }
        });
        list.setAdapter(listAdapter);

    }

    private void openStockDetail(MashupDLP.TradeRankList t) {
        AppBridge.getNavigator().showRankList(t);
    }

    @Override
    public void onAttach(Activity context) {
        super.onAttach(context);
        // Any other host leaves mFTActivity null, and showRankData then skips the link update.
        if (context instanceof MashupActivity) {
            //绑定到FragmentActivity容器
            this.mFTActivity = (MashupActivity) context;
        }
    }

    public void showRankData(MashupDLP dlp, boolean isRefresh) {
        // Open flags are set before rows are added, so the status icons bind with this response's
        // values.
        listAdapter.setOpenStatus(dlp.getIsHKOpen(), dlp.getIsUSOpen());
        if (mFTActivity != null) {
            mFTActivity.setUrl(dlp.getDlpurl());
        }
        // Example: startIndex 20 and a response of 10 rows gives 30; a null list adds nothing.
        startIndex += dlp.getTradeRankList() == null ? 0 : dlp.getTradeRankList().size();
        if (dlp.getTradeRankList() != null) {
            // isRefresh replaces the rows, otherwise they are appended; a null list leaves the
            // rows unchanged.
            if (isRefresh) {
                listAdapter.setNewData(dlp.getTradeRankList());
            } else {
                listAdapter.addData(dlp.getTradeRankList());
            }
        }
        List<String> titleList = dlp.getTitlelist();
        // Headers are relabelled only when exactly four titles arrive, in header order; any other
        // count leaves the labels as they were.
        if (titleList != null && titleList.size() == 4) {
            newPriceName.setText(titleList.get(0));
            priceLimitName.setText(titleList.get(1));
            fiveMinutesName.setText(titleList.get(2));
            validRdName.setText(titleList.get(3));
        }
    }


}
