/*
 * Keeps three in-memory lists of inner codes in static fields, selected by an int type: 1 is
 * recent stocks, 2 is recent funds and any other value is the watchlist. Each list is persisted
 * under its own preferences key through PrefsHelper. The add methods move a code to the front
 * without duplicating it and cap only the recent-stock list at ten. The watch toggles act on the
 * watchlist: removal edits it locally and queues a server request, while adding only queues a
 * request on the activity.
 */
package com.priroren.stock.data.helper;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.priroren.stock.R;
import com.priroren.stock.activity.basic.ActivityRequestContext;
import com.priroren.stock.activity.basic.SystemBasicActivity;
import com.priroren.stock.activity.basic.SystemBasicImageActivity;
import com.priroren.stock.data.entity.SearchResponse.SearchData;
import com.priroren.stock.data.resolver.impl.StockDataContext;
import com.priroren.stock.tool.StringUtils;
import com.priroren.stock.tool.ToastTool;

import java.util.ArrayList;
import java.util.List;

/**
 * 代码说明：关于StockList的帮助类
 * 列表类型：0为自选，1为最近查看的股票，2为最近查看的基金
 */
public class StockListManager extends BaseListManager{

    /**
     * 股票数据列表
     */
    public static List<StockDataContext> stockContexts = new ArrayList<StockDataContext>();

    /**
     * 自选股列表
     */
    private static List<String> myStocks = new ArrayList<String>();
    
    /**
     * 最近查看的股票列表
     */
    private static List<String> recentStocks = new ArrayList<String>();
    
    /**
     * 最近查看的基金列表
     */
    private static List<String> recentFunds = new ArrayList<String>();

    /**
     * 把一个list 转化成用逗号拼接的innercode列表的字符串
     * 
     * @param list 原始数据
     * @return 用逗号拼接的innercode列表的字符串
     */
    public static String joinInnerCodes(List<StockDataContext> list) {
        // A null list gives "", and so does an empty list because the loop never runs. Codes A, B,
        // C give "A,B,C".
        if (list == null)
            return "";
        StringBuffer sb = new StringBuffer();
        int size = list.size();
        for (int i = 0; i < size; i++) {
            sb.append(list.get(i).getInnerCode());
            if (i != size - 1) {
                sb.append(",");
            }
        }
        return sb.toString();
    }

    /**
     * 把代码添加到对应列表的最前面
     * 
     * @param code 股票代码
     * @param type 列表类型
     */
    public static void addCode(String code, int type) {
        if (code == null || "".equals(code))
            return;

        int size = getList(type).size();
        // The loop only checks whether the code is present; remove(Object) then drops its first
        // occurrence, so an existing code moves to the front instead of appearing twice.
        for (int i = 0; i < size; i++) {
            if (getList(type).get(i).equals(code)) {
                getList(type).remove(code);
                break;
            }
        }
        // Type 2 and the watchlist grow without limit. For type 1, a full list of ten loses its
        // last entry before the insert.
        if (type == 1) { // 只控制最近查看列表长度
            if (getList(type).size() >= 10) {
                getList(type).remove(getList(type).size() - 1);
            }
        }
        getList(type).add(0, code);
    }

    /**
     * 把按钮上绑定的股票添加到对应列表的最前面
     * 
     * @param sbutton 绑定了SearchData的按钮
     * @param type 列表类型
     */
    public static void addFromView(ImageView sbutton, int type) {
        // The result of this call is not used.
        PushSettings.isAllowed(ActivityNavigator.currentActivity, 3);
        if (sbutton == null)
            return;
        // The tag must hold a SearchData, or the cast throws.
        SearchData data = (SearchData) sbutton.getTag();
        String innercode = data.getInnercode();
        if (innercode == null || "".equals(innercode))
            return;

        int size = getList(type).size();
        for (int i = 0; i < size; i++) {
            if (getList(type).get(i).equals(innercode)) {
                getList(type).remove(innercode);
                break;
            }
        }
        if (type == 1) { // 只控制最近查看列表长度
            if (getList(type).size() >= 10) {
                getList(type).remove(getList(type).size() - 1);
            }
        }
        getList(type).add(0, innercode);
    }

    /**
     * 从对应列表中移除代码
     * 
     * @param code 股票代码
     * @param type 0为自选，1为最近查看的股票，2为最近查看的基金
     */
    public static void removeCode(String code, int type) {
        if (code == null || "".equals(code))
            return;
        // Only the first matching entry is removed.
        getList(type).remove(code);
    }

    /**
     * 将一列股票从自选中去除
     */
    public static void removeStocks(List<StockDataContext> toremove) {
        if (toremove != null) {
            int size = toremove.size();
            for (int i = 0; i < size; i++) {
                // Always acts on the watchlist, whatever type the caller is showing.
                myStocks.remove(toremove.get(i).getInnerCode());
            }
        }
    }

    public static void clearList(int type) {
        getList(type).clear();
    }

    public static int sizeOf(int type) {
        return getList(type).size();
    }

    public static boolean containsCode(String code, int type) {
        // Any exception from the lookup is reported as not present.
        try {
            if (getList(type).contains(code))
                return true;
        } catch (Exception e) {
            return false;
        }
        return false;
    }

    public static void loadList(Context ctx, int type) {
        // Clearing first means a missing or empty stored value leaves the list empty rather than
        // keeping stale codes.
        getList(type).clear();
        String saved = PrefsHelper.getString2(ctx, getPrefsKey(type));
        List<String> biao = StockListManager.splitList(saved);
        if (biao != null) {
            getList(type).addAll(biao);
        }
    }

    public static void saveList(Context ctx, int type) {
        String biaoString = StockListManager.joinList(getList(type));
        PrefsHelper.putString2(ctx, getPrefsKey(type), biaoString);
    }

    public static void saveListFromString(Context ctx, String biaoString, int type) {
        // Writing the raw string and then reloading keeps the in-memory list matching what was
        // stored.
        PrefsHelper.putString2(ctx, getPrefsKey(type), biaoString);
        loadList(ctx, type);
    }

    private static List<String> getList(int type) {
        // Any type other than 1 or 2, including 0, selects the watchlist. getPrefsKey follows the
        // same mapping, so each list loads from and saves to its own key.
        return type == 1 ? 
                recentStocks : type == 2 ? recentFunds : myStocks;
    }

    public static String getPrefsKey(int type) {
        return type == 1 ? 
                "save_recentStock" : type == 2 ? 
                "save_recentFund" : "save_mystock";
    }

    public static void addRequest(SystemBasicActivity ctx, int requestCode, String innerCode,
            String location, int position) {
        // An empty inner code is accepted only with request code 95; every other code returns
        // without queuing anything.
        if (StringUtils.isEmpty(innerCode) && requestCode != 95)
            return;
        ActivityRequestContext request = new ActivityRequestContext(requestCode);
        request.setInnerCode(innerCode);
        request.setStockMark(location);
        request.setType(position);
        // The request is only added to the activity's request cache with the fragment flag set;
        // nothing is sent from here.
        request.setFragmentRequest(true);
        ctx.addRequestToRequestCache(request);
    }

    public static String joinCodes(int type) {
        return joinList(getList(type));
    }

    public static void addStocks(List<StockDataContext> list) {
        // Each code goes through addCode with type 0, so it is de-duplicated and moved to the
        // front. Adding A then B leaves B first and A second.
        for (int i = 0; i < list.size(); i++) {
            addCode(list.get(i).getInnerCode(), 0);
        }
    }

    public static void toggleWatch(String innerCode, String mark, int position, TextView tv, SystemBasicActivity ctx) {
        if (StringUtils.isEmpty(innerCode)) {
            return;
        }
        else if (containsCode(innerCode, 0)) {
            // Removal updates the local watchlist at once and then queues request 31. Adding
            // queues request 30 only and leaves the local list unchanged.
            removeCode(innerCode, 0);
            if (tv != null)  {
                // Image activities update their own watch state; other activities get the label
                // text set directly.
                if (ctx instanceof SystemBasicImageActivity) {
                    ((SystemBasicImageActivity) ctx).setWatchState(false);
                }
                else {
                    tv.setText("+自选");
                }
            }
            ToastTool.showToast("已删除自选");
            addRequest(ctx, 31, innerCode, mark, position);
        }
        else {
            PushSettings.isAllowed(ctx, 3);
            addRequest(ctx, 30, innerCode, mark, position);
        }
    }

    public static void toggleWatchWithButtons(String innerCode, String mark, TextView tv, ImageView image,
            SystemBasicActivity ctx) {
        if (StringUtils.isEmpty(innerCode)) {
            return;
        }
        else if (containsCode(innerCode, 0)) {
            removeCode(innerCode, 0);
            // Passing false switches the label and the icon back to the add state.
            updateButtons(false, tv, image);
            ToastTool.showToast("已删除自选");
            addRequest(ctx, 31, innerCode, mark, 0);
        }
        else {
            PushSettings.isAllowed(ctx, 3);
            addRequest(ctx, 30, innerCode, mark, 0);
        }
    }

    public static void updateButtons(boolean isAdded, TextView tv, ImageView image) {
        if (!isAdded) {
            if (tv != null)
                tv.setText("加自选");
            if (image != null)
                image.setImageResource(R.drawable.market_bottom_add);
        }
        else {
            if (tv != null)
                tv.setText("删自选");
            if (image != null)
                image.setImageResource(R.drawable.market_bottom_reduce);
        }
    }

    public static void onAddClick(ImageView image, int i, View parent, SystemBasicActivity ctx) {
        SearchData data = (SearchData) image.getTag();
        addRequest(ctx, 30, data.getInnercode(), data.getMarket(), i);
    }

    public static void refreshButtons(String innerCode, TextView mText, ImageView imgText) {
        // Shows the remove state only while the code is in the local watchlist, so the result
        // follows the last loadList, add or remove.
        if (containsCode(innerCode, 0)) {
            updateButtons(true, mText, imgText);
        }
        else {
            updateButtons(false, mText, imgText);
        }
    }
}
