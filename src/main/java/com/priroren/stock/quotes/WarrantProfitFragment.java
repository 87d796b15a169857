/*
 * Lazy-loaded fragment that lists warrant briefs for the stock given by innerCode. It sends
 * request 162 from onFirstVisible, which initViews calls directly and onBundleReady calls again on
 * a forced reload. handleResponse parses the reply, clears the content layout and either adds one
 * row per brief or shows the empty tip.
 */
package com.priroren.stock.quotes;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.priroren.stock.R;
import com.priroren.stock.activity.basic.ActivityRequestContext;
import com.priroren.stock.data.entity.WarrantsBrief;
import com.priroren.stock.data.resolver.impl.StockJsonParser;
import com.priroren.stock.fragment.basic.LazyLoadFragment;
import com.priroren.stock.tool.ListRowBuilder;

import java.util.List;

public class WarrantProfitFragment extends LazyLoadFragment {
    private String innerCode;
    private LinearLayout contentLayout;

    /**
     * Stores the code under EXTRA_INNER_CODE, the key that initViews and onBundleReady read back.
     */
    public static WarrantProfitFragment newInstance(String innerCode) {
        Bundle args = new Bundle();
        args.putString("EXTRA_INNER_CODE", innerCode);
        WarrantProfitFragment fragment = new WarrantProfitFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_stock_detail_bottom_fragment;
    }

    @Override
    protected void initViews(View rootView) {
        contentLayout = (LinearLayout) rootView.findViewById(R.id.content);
        Bundle args = getArguments();
        // While the fragment is user-visible this read is skipped and innerCode keeps its current
        // value.
        if (!isUserVisible()) {
            innerCode = args.getString("EXTRA_INNER_CODE");
        }
        showTips(contentLayout);
        // The tip area is shown in its loading state before the request goes out.
        getTipsDisplay().setLoading(true);
        onFirstVisible();
    }

    @Override
    public void onBundleReady(Bundle args, boolean forceReload) {
        super.onBundleReady(args, forceReload);
        if (args != null) {
            innerCode = args.getString("EXTRA_INNER_CODE");
            // Without forceReload a new code is only stored and used by the next request.
            if (forceReload) {
                onFirstVisible();
            }
        }
    }

    @Override
    public void onFirstVisible() {
        super.onFirstVisible();
        requestWarrantBrief();
    }

    private void requestWarrantBrief() {
        ActivityRequestContext context = new ActivityRequestContext();
        context.setRequestID(162);
        context.setInnerCode(innerCode);
        context.setFragmentRequest(true);
        // Tagged and marked as a fragment request; handleResponse only acts on ID 162.
        context.setTag(tag);
        attachRequest(context);
    }

    @Override
    public void handleResponse(int requestId, String response, String code) {
        if (requestId == 162) {
            List<WarrantsBrief> briefList = StockJsonParser.parseWarrantsBrief(requestId, response);
            // Old rows are removed first, so a repeated response replaces the rows rather than
            // adding to them.
            contentLayout.removeAllViews();
            // A null or empty parse result shows the empty tip.
            if (briefList != null && briefList.size() > 0) {
                getTipsDisplay().showLoading();
                ListRowBuilder.fillStockRows(getActivity(), contentLayout, R.layout.item_warrants_brief, briefList, 40, null);
            } else {
                getTipsDisplay().showEmpty();
            }
        }
    }
}
