/*
 * Shows one page of a stock guide. The list bean passed to newInstance supplies a title and a
 * two-column grid of stocks that the user toggles. getCheckedStocks turns the checked stocks into
 * StockDataContext objects that carry only the inner code. Selection lives in each bean's
 * ischecked field, which the adapter reads to style every cell. The check-all button text and the
 * allChecked flag follow a tap on the button or, after a single-cell tap, the result of
 * updateAllCheckedState. The click handlers and getCheckedStocks read stockList, which is only
 * filled in onActivityCreated.
 */
package com.priroren.stock.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bramevan.library.widget.recyclerview.adapter.BaseQuickAdapter;
import com.bramevan.library.widget.recyclerview.adapter.BaseViewHolder;
import com.priroren.stock.R;
import com.priroren.stock.data.entity.StockGuideData;
import com.priroren.stock.data.resolver.impl.StockDataContext;
import com.priroren.stock.fragment.basic.BaseFragment;
import com.priroren.stock.ui.component.lrecyclerview.GridDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

/**
 * 股票引导页
 */
public class StockGuidePagerFragment extends BaseFragment implements BaseQuickAdapter.OnItemClickListener {

    @BindView(R.id.titlePager)
    TextView titlePager;
    @BindView(R.id.checkAllBtn)
    TextView checkAllBtn;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    private List<StockGuideData.StockListBean.StockBean> stockList;
    private GuideStockAdapter adapter;
    /**
     * True means the next tap on the button checks every stock, and false means it clears them. It
     * starts true and is changed only by the button and by updateAllCheckedState.
     */
    private boolean allChecked = true;

    /**
     * The bean travels as a Serializable under the key "stockListBean", which onActivityCreated
     * reads back.
     */
    public static StockGuidePagerFragment newInstance(StockGuideData.StockListBean stockListBean) {
        Bundle args = new Bundle();
        StockGuidePagerFragment fragment = new StockGuidePagerFragment();
        fragment.setArguments(args);
        args.putSerializable("stockListBean", stockListBean);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.stock_guide_pager;
    }

    @Override
    protected void initViews(View view) {

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        StockGuideData.StockListBean stockListBean = (StockGuideData.StockListBean) getArguments().getSerializable("stockListBean");
        // Without the argument, the title keeps its layout text and stockList stays null.
        if (stockListBean != null) {
            stockList = stockListBean.list;
            String title = stockListBean.title;
            titlePager.setText(title);
        }
        //股票列表
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 2, GridLayoutManager.VERTICAL, false);
        // Two columns, scrolling vertically; the adapter is given the stockList reference itself.
        recyclerView.setLayoutManager(gridLayoutManager);
        adapter = new GuideStockAdapter(R.layout.stock_guide_item, stockList);
        recyclerView.addItemDecoration(new GridDividerItemDecoration(getActivity()));
        adapter.setOnItemClickListener(this);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void handleResponse(int responseID, String result, String action) {
    }

    @OnClick(R.id.checkAllBtn)
    public void onViewClicked() {
        //全选
        if (allChecked) {
            // Every flag is set to 1 before the text flips to deselect-all and allChecked becomes
            // false, so the next tap takes the else branch and clears them all.
            for (int i = 0; i < stockList.size(); i++) {
                stockList.get(i).ischecked = 1;
                adapter.notifyDataSetChanged();
            }
            checkAllBtn.setText("取消全选");
            allChecked = false;

        } else {
            for (int i = 0; i < stockList.size(); i++) {
                stockList.get(i).ischecked = 0;
                adapter.notifyDataSetChanged();
            }
            checkAllBtn.setText("全选");
            allChecked = true;
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int i) {
        StockGuideData.StockListBean.StockBean stockBean = (StockGuideData.StockListBean.StockBean) adapter.getItem(i);
        if (stockBean != null) {                        //点击不重新刷新列表
            // Only 1 counts as checked here: 1 becomes 0, and any other value becomes 1.
            if (stockBean.ischecked == 1) {
                stockBean.ischecked = 0;
            } else {
                stockBean.ischecked = 1;
            }
            // For example, with three stocks of which two are checked, checking the third makes
            // updateAllCheckedState return true and set allChecked to false, so the button reads
            // 取消全选 and its next tap clears all three.
            checkAllBtn.setText(updateAllCheckedState() ? "取消全选" : "全选");
            adapter.notifyItemChanged(i);
        }
    }

    /**
     * 更新全选状态
     */
    private boolean updateAllCheckedState() {
        // With an empty list it returns false and leaves allChecked true, so the button keeps
        // offering select-all.
        if (!stockList.isEmpty()) {
            for (int i = 0; i < stockList.size(); i++) {
                if (stockList.get(i).ischecked == 0) {
                    //只要有一个未选中就未全选
                    allChecked = true;
                    return false;
                }
            }
            // Reached only when no flag equals 0, so values other than 0 and 1 count as checked
            // here.
            allChecked = false;
            return true;
        } else {
            allChecked = true;
            return false;
        }
    }

    private static class GuideStockAdapter extends BaseQuickAdapter<StockGuideData.StockListBean.StockBean, BaseViewHolder> {

        public GuideStockAdapter(int layoutResId, @Nullable List<StockGuideData.StockListBean.StockBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder holder, StockGuideData.StockListBean.StockBean item) {
            View itemView = holder.getView(R.id.itemView);
            //股票名称
            holder.setText(R.id.tvStockName, item.stockname);
            //股票代码
            holder.setText(R.id.tvStockCode, item.stockcode);
            // Any value other than 1 is drawn with the unselected colors and icon.
            if (item.ischecked == 1) {
                holder.setBackgroundColor(R.id.itemView, ContextCompat.getColor(itemView.getContext(), R.color.C18));
                holder.setTextColor(R.id.tvStockName, ContextCompat.getColor(itemView.getContext(), R.color.C13));
                holder.setTextColor(R.id.tvStockCode, ContextCompat.getColor(itemView.getContext(), R.color.C13));
                holder.setImageResource(R.id.checkImg, R.drawable.select_icon);
            } else {
                holder.setBackgroundColor(R.id.itemView, ContextCompat.getColor(itemView.getContext(), R.color.white));
                holder.setTextColor(R.id.tvStockName, ContextCompat.getColor(itemView.getContext(), R.color.C1));
                holder.setTextColor(R.id.tvStockCode, ContextCompat.getColor(itemView.getContext(), R.color.C4));
                holder.setImageResource(R.id.checkImg, R.drawable.noselect_icon);
            }
        }
    }

    /**
     * Builds a new list on each call, with one StockDataContext per bean whose flag is 1, in grid
     * order and holding only the inner code; with nothing checked the list is empty.
     */
    public List<StockDataContext> getCheckedStocks() {
        List<StockDataContext> selectedList = new ArrayList<>();
        for (int i = 0; i < stockList.size(); i++) {
            StockGuideData.StockListBean.StockBean stockBean = stockList.get(i);
            if (stockBean.ischecked == 1) {
                StockDataContext stockDataContext = new StockDataContext();
                stockDataContext.setInnerCode(stockBean.innercode);
                selectedList.add(stockDataContext);
            }

        }
        return selectedList;
    }
}
