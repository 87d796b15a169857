/*
 * Converts a list of stock objects into the shared static mHorizontalStockListData on a background
 * thread, keeping only StockDataContext entries whose market is neither a fund type nor a
 * portfolio. setStockSourceList starts the thread and returns at once, so readers can still see
 * the previous list until the thread finishes. ClearAll empties the list currently held.
 */
package com.priroren.stock.data.entity;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.priroren.stock.data.helper.StockMarketUtil;
import com.priroren.stock.data.resolver.impl.StockDataContext;

import java.util.ArrayList;
import java.util.List;

public class QuoteDetailsStockSourceList<T> {

    /**
     * Shared by all callers and threads; setStockSourceList's background thread writes it with no
     * synchronization here.
     */
    public static HorizontalStockListData mHorizontalStockListData = new HorizontalStockListData();

    public static String selType;
    public static String selid;

    /**
     * Returns null straight away; the conversion runs on a new thread, and any exception there is
     * printed rather than reported to the caller.
     */
    public static <T> QuoteDetailsStockSourceList<T> setStockSourceList(final List<T> stockList) {
        new Thread(new Runnable() {
            @Override
            public void run() {

                try {
                    List<HorizontalStockListData.ListBean> lists = new ArrayList<>();
                    for (int i = 0; i < stockList.size(); i++) {
                        if (stockList.get(i) instanceof StockDataContext) {
                            StockDataContext stockData = (StockDataContext) stockList.get(i);
                            HorizontalStockListData.ListBean bean = new HorizontalStockListData.ListBean();

                            if (!StockMarketUtil.isFundType(stockData.getStockMarket()) && !StockMarketUtil.isPortfolio(stockData.getStockMarket())) {
                                bean.setInnercode(stockData.getInnerCode());
                                bean.setStockcode(stockData.getStockCode());
                                bean.setMarket(stockData.getStockMarket());
                                bean.setStockname(stockData.getStockName());
                                lists.add(bean);
                            }
                        } else if (stockList.get(i) instanceof StockDataContext) {
                        }
                    }

                    // The new list replaces the old one only after the whole loop succeeds, so an
                    // exception partway through leaves the previous list in place.
                    mHorizontalStockListData.setList(lists);
                } catch (Exception e){
                    ThrowableExtension.printStackTrace(e);
                }
            }
        }).start();
        return null;
    }

    public static void ClearAll() {
        if (mHorizontalStockListData.getList() != null && mHorizontalStockListData.getList().size() > 0) {
            mHorizontalStockListData.getList().clear();
        }
    }
}
