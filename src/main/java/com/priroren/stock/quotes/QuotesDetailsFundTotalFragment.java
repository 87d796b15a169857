/*
 * Hosts two child fragments in one container and switches between them from a radio group: a fund
 * child and an analysis child. The stock identifiers travel in the argument bundle built by
 * newInstance, are read in onCreate, and are handed to whichever child gets created. initViews
 * sets the listener and then checks the flow button, so the fund child is shown first. Each switch
 * runs one transaction that hides every known child and shows the chosen one. Children are added
 * under tags, so the child FragmentManager can return existing instances instead of getting
 * duplicates.
 */
package com.priroren.stock.quotes;

import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.BindView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.priroren.stock.R;
import com.priroren.stock.fragment.basic.BaseFragment;

public class QuotesDetailsFundTotalFragment extends BaseFragment {
    private static final String EXTRA_INNER_CODE = "EXTRA_INNER_CODE";
    private static final String EXTRA_STOCK_MARKET = "EXTRA_STOCK_MARKET";
    private static final String EXTRA_STOCK_CODE = "EXTRA_STOCK_CODE";
    private static final String EXTRA_STOCK_IS_SHORT = "EXTRA_STOCK_IS_SHORT";

    private String innerCode;
    private String stockMarket;
    private String stockCode;
    /**
     * True only when newInstance received isShort equal to 1; it also stays false when no
     * arguments were set.
     */
    private boolean isShortStock;

    @BindView(R.id.radio_flow)
    RadioButton radioFlow;
    @BindView(R.id.radio_analyse)
    RadioButton radioAnalyse;
    @BindView(R.id.radio_group)
    RadioGroup radioGroup;
    @BindView(R.id.fl_child_content)
    FrameLayout flChildContent;

    /**
     * Cached child instances; each is null until first shown or recovered by its tag from the
     * child FragmentManager.
     */
    private QuotesDetailsAnalyseFragment analyseFragment;
    private QuotesDetailsFundFragment fundFragment;

    /**
     * isShort becomes a boolean here: 1 gives true, and any other value, such as 0 or 2, gives
     * false.
     */
    public static QuotesDetailsFundTotalFragment newInstance(String innerCode, String stockCode, String stockMarket, int isShort) {
        Bundle bundle = new Bundle();
        QuotesDetailsFundTotalFragment fragment = new QuotesDetailsFundTotalFragment();
        bundle.putString(EXTRA_INNER_CODE, innerCode);
        bundle.putString(EXTRA_STOCK_CODE, stockCode);
        bundle.putString(EXTRA_STOCK_MARKET, stockMarket);
        bundle.putBoolean(EXTRA_STOCK_IS_SHORT, isShort == 1);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        // Without arguments every field keeps its default, so the codes stay null and the radio
        // group is hidden.
        if (arguments != null) {
            innerCode = arguments.getString(EXTRA_INNER_CODE);
            stockCode = arguments.getString(EXTRA_STOCK_CODE);
            stockMarket = arguments.getString(EXTRA_STOCK_MARKET);
            isShortStock = arguments.getBoolean(EXTRA_STOCK_IS_SHORT, false);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_quotes_details_fund_total;
    }

    @Override
    protected void initViews(View v) {
        // The group is hidden but still used: the check at the end of this method shows the fund
        // child whether or not the buttons are visible.
        if (!isShortStock) {
            radioGroup.setVisibility(View.GONE);
        }
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            @Instrumented
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                // Forwards the event to the GrowingIO agent before the fragment reacts to it.
                VdsAgent.onCheckedChanged(this, group, checkedId);
                if (checkedId == R.id.radio_flow) {
                    showFundFragment();
                } else if (checkedId == R.id.radio_analyse) {
                    showAnalyseFragment();
                }
            }
        });
        // Must run after the listener is set, because checking fires onCheckedChanged, and that is
        // what adds and shows the first child.
        radioGroup.check(R.id.radio_flow);
    }

    private void showAnalyseFragment() {
        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // After recreation the field is null, but the child manager may still hold the restored
        // child under its tag; reusing it keeps a second copy out of the container.
        if (analyseFragment == null) {
            analyseFragment = (QuotesDetailsAnalyseFragment) fragmentManager.findFragmentByTag("analyse");
        }
        if (analyseFragment == null) {
            analyseFragment = QuotesDetailsAnalyseFragment.newInstance(stockCode, innerCode, stockMarket);
            transaction.add(R.id.fl_child_content, analyseFragment, "analyse");
        }
        // Hide and show sit in one transaction, so showing the chosen child wins over the hide
        // applied to it just before.
        hideFragments(transaction);
        transaction.show(analyseFragment).commit();
    }

    private void showFundFragment() {
        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // The analysis child is looked up here too, so hideFragments can hide a restored copy that
        // is not yet in the field.
        if (analyseFragment == null) {
            analyseFragment = (QuotesDetailsAnalyseFragment) fragmentManager.findFragmentByTag("analyse");
        }
        if (fundFragment == null) {
            fundFragment = (QuotesDetailsFundFragment) fragmentManager.findFragmentByTag("fund");
        }
        if (fundFragment == null) {
            fundFragment = QuotesDetailsFundFragment.newInstance(innerCode, stockMarket);
            transaction.add(R.id.fl_child_content, fundFragment, "fund");
        }
        hideFragments(transaction);
        transaction.show(fundFragment).commit();
    }

    /**
     * Each child that exists is hidden; a null one was never added or found, so there is nothing
     * to hide.
     */
    private void hideFragments(FragmentTransaction transaction) {
        if (analyseFragment != null) {
            transaction.hide(analyseFragment);
        }
        if (fundFragment != null) {
            transaction.hide(fundFragment);
        }
    }

    @Override
    public void handleResponse(int requestID, String resultStr, String extra) {

    }
}
