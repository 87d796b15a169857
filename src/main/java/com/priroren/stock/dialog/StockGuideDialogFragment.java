/*
 * Shows one StockGuidePagerFragment per group of the StockGuideData passed in, in a ViewPager. The
 * add button gathers the checked stocks of every attached page, joins their inner codes and sends
 * them to StockListManager.addRequest with request 30, then closes. The pages list is shared by
 * onCreateView, the pager adapter and addCheckedStocks; the adapter swaps in the fragments the
 * child FragmentManager really holds, so the checks are read from the pages the user sees.
 */
package com.priroren.stock.dialog;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.priroren.stock.R;
import com.priroren.stock.activity.basic.SystemBasicActivity;
import com.priroren.stock.data.entity.StockGuideData;
import com.priroren.stock.data.helper.StockListManager;
import com.priroren.stock.data.resolver.impl.StockDataContext;
import com.priroren.stock.fragment.StockGuidePagerFragment;
import com.priroren.stock.tool.ToastTool;

import java.util.ArrayList;
import java.util.List;

/**
 * 自选股引导: for a user with no watched stocks, one page of suggested stocks per group; the
 * checked stocks of every page are added to the watchlist with request 30.
 */
public class StockGuideDialogFragment extends DialogFragment {

    /**
     * Index i is the page at pager position i; entries may be replaced by instantiateItem.
     */
    private final List<StockGuidePagerFragment> pages = new ArrayList<>();

    public static StockGuideDialogFragment newInstance(StockGuideData stockGuideData) {
        Bundle args = new Bundle();
        args.putSerializable("stockGuideData", stockGuideData);
        StockGuideDialogFragment fragment = new StockGuideDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_stock_guide, container, false);
        StockGuideData data = (StockGuideData) getArguments().getSerializable("stockGuideData");
        // onCreateView can run again on the same instance; without clearing, every group would be
        // paged twice.
        pages.clear();
        if (data != null && data.reslist != null) {
            for (StockGuideData.StockListBean group : data.reslist) {
                pages.add(StockGuidePagerFragment.newInstance(group));
            }
        }
        ViewPager pager = view.findViewById(R.id.guidePager);
        // Keeping every page alive stops the pager from dropping pages and their checks when
        // swiping; at least 1, the pager's own lower limit, even with no groups.
        pager.setOffscreenPageLimit(Math.max(1, pages.size()));
        pager.setAdapter(new GuidePagerAdapter(getChildFragmentManager()));
        view.findViewById(R.id.guideCloseBtn).setOnClickListener(v -> dismissAllowingStateLoss());
        view.findViewById(R.id.guideAddBtn).setOnClickListener(v -> addCheckedStocks());
        return view;
    }

    private void addCheckedStocks() {
        List<StockDataContext> checked = new ArrayList<>();
        for (StockGuidePagerFragment page : pages) {
            // A page never instantiated has no views and so no checks to give.
            if (page.isAdded()) {
                checked.addAll(page.getCheckedStocks());
            }
        }
        // With nothing checked the dialog stays open after the toast.
        if (checked.isEmpty()) {
            ToastTool.showToast("请选择股票");
            return;
        }
        // The request needs a SystemBasicActivity; under any other host nothing is sent, but the
        // dialog still closes.
        if (getActivity() instanceof SystemBasicActivity) {
            StockListManager.addRequest((SystemBasicActivity) getActivity(), 30,
                    StockListManager.joinInnerCodes(checked), "", 0);
        }
        dismissAllowingStateLoss();
    }

    private class GuidePagerAdapter extends FragmentPagerAdapter {

        GuidePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return pages.get(position);
        }

        @Override
        public int getCount() {
            return pages.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            StockGuidePagerFragment page = (StockGuidePagerFragment) super.instantiateItem(container, position);
            // After a restore, super can return a fragment the FragmentManager kept, not the one
            // created in onCreateView; storing it makes addCheckedStocks read that page.
            pages.set(position, page);
            return page;
        }
    }
}
