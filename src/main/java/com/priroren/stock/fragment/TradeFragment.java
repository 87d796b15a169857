/*
 * Hosts a two-tab pager inside a closable panel: position 0 is a real-trade ATradeFragment and
 * position 1 a simulated SimTradeFragment. createFragment builds both from copies of this
 * fragment's arguments. The last chosen tab is restored from BrokerManager in onViewCreated and
 * saved again when a tab is selected and its page exists. Each selection, and each resume after a
 * 50 ms delay, tells the real page whether it is selected and the simulated page whether its back
 * button is enabled. setStockCode, refreshTrade and onPriceUpdated let the host push changes into
 * the pages, and the host activity must implement TradeFragmentListener or attaching fails.
 */
package com.priroren.stock.fragment;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.priroren.stock.R;
import com.priroren.stock.data.helper.BrokerManager;
import com.priroren.stock.ui.component.PagerSlidingTabStrip;

/**
 * 综合交易Fragment（实盘交易，模拟交易）
 */
@Instrumented
public class TradeFragment extends Fragment {
    /**
     * Its length, two, is the page count, so the pager only ever asks for positions 0 and 1.
     */
    private static String[] tabTitles = new String[]{"实盘交易", "模拟交易"};

    /**
     * notifyTradeType calls this on the host activity with buySellType, and onAttach rejects hosts
     * that don't implement it.
     */
    public interface TradeFragmentListener {
        public void onTradeTypeSelected(int type);
    }

    /**
     * FragmentPagerAdapter calls getItem only when the child manager holds no fragment for a
     * position; after recreation the restored pages are reused, so instantiateItem records the
     * page it returns in aTradeFragment or simTradeFragment.
     */
    public class MyPagerAdapter extends FragmentPagerAdapter {

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Object item = super.instantiateItem(container, position);
            // Only two positions exist, so every position other than 0 is the simulated page.
            if (position == 0) {
                aTradeFragment = (ATradeFragment) item;
            } else {
                simTradeFragment = (SimTradeFragment) item;
            }
            return item;
        }

        // Returns total number of pages
        @Override
        public int getCount() {
            return tabTitles.length;
        }

        // Returns the fragment to display for a particular page
        @Override
        public Fragment getItem(int position) {
            // createFragment returns the page already held in the matching field, so a page
            // recorded by instantiateItem is not rebuilt.
            return createFragment(position);
        }

        // Returns the page title for the top indicator
        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles[position];
        }

    }

    // Store instance variables
    private String stockName;
    private String stockCode;
    private String market;
    private String newPrice;
    private String upPrice;
    private String downPrice;
    private String markUp;
    private int buySellType;
    private int statType;
    /**
     * The fragment's own argument bundle. createFragment writes isOpenSelect into it before
     * copying it for each page, and setStockCode updates its stockCode for pages built later.
     */
    private Bundle arguments;
    /**
     * The tab restored in onViewCreated, 0 or 1; createFragment gives isOpenSelect true only to
     * the page at this position.
     */
    private int selectedTab = 0;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Checked here so the cast in notifyTradeType cannot fail later; a host without the
        // interface gets an IllegalArgumentException while attaching.
        if (!(getActivity() instanceof TradeFragmentListener)) {
            throw new IllegalArgumentException("Activity必须实现ToTrade接口");
        }
    }

    // ~ Fragment Lifecycle Methods
    // -----------------------------------------------------------------------------------------------------------------------
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Extract the arguments from fragment and store into variable.
        arguments = getArguments();

        // Store the extra values in the bundle to ivars
        stockName = arguments.getString("stockName");
        stockCode = arguments.getString("stockCode");
        market = arguments.getString("market");
        newPrice = arguments.getString("newPrice");
        upPrice = arguments.getString("upPrice");
        downPrice = arguments.getString("downPrice");
        markUp = arguments.getString("markUp");
        buySellType = arguments.getInt("buySellType");
        statType = arguments.getInt("statType");

        IntentFilter filter = new IntentFilter();
        filter.addAction("com.niuguwang.action.password");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.trade_fragment, container, false);
    }

    @Override
    public void onViewCreated(View rootView, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);
        backImg = (ImageView) rootView.findViewById(R.id.backImg);
        closeImg = (ImageView) rootView.findViewById(R.id.closeImg);
        tabStrip = (PagerSlidingTabStrip) rootView.findViewById(R.id.tabs);
        viewPager = (ViewPager) rootView.findViewById(R.id.viewPager);
        // Pages live in the child fragment manager, so they belong to this fragment rather than to
        // the activity.
        pagerAdapter = new MyPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        tabStrip.setViewPager(viewPager);
        tabStrip.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Position 0 marks the real page selected, stores trade type 0 and disables the
                // simulated page's back button. Any other position enables that back button,
                // stores 1 and deselects the real page. Each call is skipped for a page that does
                // not exist yet, and the stored type is skipped with it.
                if (position == 0) {
                    if (aTradeFragment != null) {
                        aTradeFragment.setSelectedState(true);
                        BrokerManager.saveTradeType(getActivity(), 0);
                    }
                    if (simTradeFragment != null) {
                        simTradeFragment.setBackEnabled(false);
                    }
                } else {
                    if (simTradeFragment != null) {
                        simTradeFragment.setBackEnabled(true);
                        BrokerManager.saveTradeType(getActivity(), 1);
                    }
                    if (aTradeFragment != null) {
                        aTradeFragment.setSelectedState(false);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        closeImg.setOnClickListener(new View.OnClickListener() {

            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Removes this fragment from the activity's fragment manager, which closes the
                // whole panel.
                getActivity().getSupportFragmentManager().beginTransaction().remove(TradeFragment.this).commit();
            }
        });

        // 按上次保存的交易类型选中页签
        if (BrokerManager.getTradeType(getContext()) == 0) {
            selectedTab = 0;
            viewPager.setCurrentItem(0, true);
            BrokerManager.saveTradeType(getActivity(), 0);
        } else {
            selectedTab = 1;
            viewPager.setCurrentItem(1, true);
            BrokerManager.saveTradeType(getActivity(), 1);
        }
    }

    @Override
    public void onResume() {
        VdsAgent.onFragmentResume(this);
        super.onResume();
        // Runs 50 ms after resume on a handler of the current thread and reapplies the selected
        // and back states for the current tab. The isAdded checks skip pages that are not
        // attached, and the tab strip highlight is refreshed last.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (viewPager.getCurrentItem() == 0) {
                    if (aTradeFragment != null && aTradeFragment.isAdded()) {
                        aTradeFragment.setSelectedState(true);
                    }
                    if (simTradeFragment != null && simTradeFragment.isAdded()) {
                        simTradeFragment.setBackEnabled(false);
                    }
                } else {
                    if (simTradeFragment != null && simTradeFragment.isAdded()) {
                        simTradeFragment.setBackEnabled(true);
                    }
                    if (aTradeFragment != null && aTradeFragment.isAdded()) {
                        aTradeFragment.setSelectedState(false);
                    }
                }
                tabStrip.updateSelectedTab(viewPager.getCurrentItem());
            }
        }, 50);

    }

    private PagerSlidingTabStrip tabStrip;
    private ViewPager viewPager;
    private MyPagerAdapter pagerAdapter;
    private ATradeFragment aTradeFragment;
    private SimTradeFragment simTradeFragment;
    private ImageView closeImg, backImg;

    // 根据位置创建对应的交易Fragment
    private Fragment createFragment(int type) {
        // A page is built only while its field is null; later calls return the same instance.
        switch (type) {
            case 0:
                if (aTradeFragment == null) {
                    aTradeFragment = new ATradeFragment();
                    if (selectedTab == 0) {
                        arguments.putBoolean("isOpenSelect", true);
                    } else {
                        arguments.putBoolean("isOpenSelect", false);
                    }
                    // The page gets a copy of the shared bundle, so later writes to arguments do
                    // not reach it; setStockCode therefore edits each existing page's own bundle
                    // too.
                    aTradeFragment.setArguments(new Bundle(arguments));
                }
                return aTradeFragment;
            case 1:
                if (simTradeFragment == null) {
                    simTradeFragment = new SimTradeFragment();
                    if (selectedTab == 1) {
                        arguments.putBoolean("isOpenSelect", true);
                    } else {
                        arguments.putBoolean("isOpenSelect", false);
                    }
                    simTradeFragment.setArguments(new Bundle(arguments));
                }
                return simTradeFragment;
            default:
                // Not reached through the adapter, since getCount limits positions to 0 and 1.
                return null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Passes buySellType from the arguments, 0 when absent, to the host activity.
     */
    public void notifyTradeType() {
        ((TradeFragmentListener) getActivity()).onTradeTypeSelected(buySellType);
    }

    /**
     * Closes the whole trade panel, as its close button does; a child calls it from its own back
     * button.
     */
    public void closePanel() {
        // The isAdded check makes calls after the panel is gone do nothing instead of touching a
        // missing activity.
        if (isAdded()) {
            getActivity().getSupportFragmentManager().beginTransaction().remove(this).commit();
        }
    }

    /**
     * Takes a new stock code for the trade pages; the pages read it from their arguments.
     */
    public void setStockCode(String stockCode) {
        this.stockCode = stockCode;
        // The shared bundle is updated so that pages not yet built also get the new code.
        arguments.putString("stockCode", stockCode);
        if (aTradeFragment != null) {
            aTradeFragment.getArguments().putString("stockCode", stockCode);
        }
        if (simTradeFragment != null) {
            simTradeFragment.getArguments().putString("stockCode", stockCode);
        }
    }

    public void refreshTrade() {
        // Only the real-trade page is told to submit, and only while it is attached; the simulated
        // page is untouched.
        if (aTradeFragment != null && aTradeFragment.isAdded()) {
            aTradeFragment.submitTrade();
        }
    }

    public void onPriceUpdated(String newPrice) {
        if (isAdded()) {
            try {
                // Prices that parse to 0 are dropped, and unparsable text is caught with its stack
                // trace printed. For example, "0.00" is ignored while "12.5" goes to whichever
                // page is showing.
                float price = Float.valueOf(newPrice);
                if (price != 0) {
                    // The real page takes the text through setPrice and the simulated page through
                    // setPriceText; both get the original string rather than the parsed float.
                    if (viewPager.getCurrentItem() == 0) {
                        if (aTradeFragment != null) {
                            aTradeFragment.setPrice(newPrice);
                        }
                    } else {
                        if (simTradeFragment != null) {
                            simTradeFragment.setPriceText(newPrice);
                        }
                    }
                }
            } catch (NumberFormatException e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        VdsAgent.onFragmentHiddenChanged(this, hidden);
    }

    @Override
    public void onPause() {
        super.onPause();
        VdsAgent.onFragmentPause(this);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        VdsAgent.setFragmentUserVisibleHint(this, isVisibleToUser);
    }
}
