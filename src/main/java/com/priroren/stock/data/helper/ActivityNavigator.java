/*
 * Builds ActivityRequestContext objects, each a request id plus page, code, user or key-value
 * fields, for many screens, and hands each one to the shared currentActivity. A context goes to
 * moveNextActivity to open a target page, or to addRequestToRequestCache without opening one, and
 * many methods choose between the two with a boolean such as isNextActivity. Any method that reads
 * currentActivity needs setCurrentActivity to have run first; until then the field is null and
 * those calls throw NullPointerException. A few methods build Intents themselves and put the
 * context under the "initRequest" extra. The fetch methods run one request on a new Thread through
 * RequestDispatcher. They store the parsed result in MyApplication or in preferences, or post
 * Messages to messageHandler.
 */
package com.priroren.stock.data.helper;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.priroren.stock.activity.basic.ActivityRequestContext;
import com.priroren.stock.activity.basic.ActivityRequestContextFactory;
import com.priroren.stock.activity.basic.SystemBasicActivity;
import com.priroren.stock.activity.detail.StockDetailActivity;
import com.priroren.stock.activity.main.BbsActivity;
import com.priroren.stock.activity.pager.BbsActivity2;
import com.priroren.stock.activity.pager.BrokerOpenActivity;
import com.priroren.stock.activity.pager.ChanceActivity;
import com.priroren.stock.activity.pager.CollectActivity;
import com.priroren.stock.activity.pager.ConceptStockListActivity;
import com.priroren.stock.activity.pager.FinanceAStockDetailsActivity;
import com.priroren.stock.activity.pager.FinanceCompanyDetailActivity;
import com.priroren.stock.activity.pager.FinanceShareholderDetailActivity;
import com.priroren.stock.activity.pager.FinancialFloatSubscribeActivity;
import com.priroren.stock.activity.pager.FinancialHomeActivity;
import com.priroren.stock.activity.pager.FinancialProductBuyActivity;
import com.priroren.stock.activity.pager.FinancialProductListActivity;
import com.priroren.stock.activity.pager.ForeignPortfolioActivity;
import com.priroren.stock.activity.pager.FriendActivity;
import com.priroren.stock.activity.pager.FundDetailsActivity;
import com.priroren.stock.activity.pager.FundVirtualPositionDetailActivity;
import com.priroren.stock.activity.pager.FundVirtualTransformActivity;
import com.priroren.stock.activity.pager.GeniusHKRankingActivity;
import com.priroren.stock.activity.pager.GeniusRankingActivity;
import com.priroren.stock.activity.pager.GeniusTabListActivity;
import com.priroren.stock.activity.pager.LoginNewActivity;
import com.priroren.stock.activity.pager.MatchRankingActivity;
import com.priroren.stock.activity.pager.MatchRankingActivity1;
import com.priroren.stock.activity.pager.MessageCenterActivity;
import com.priroren.stock.activity.pager.MessageReplyMeActivity;
import com.priroren.stock.activity.pager.MyAlertActivity;
import com.priroren.stock.activity.pager.MyApplication;
import com.priroren.stock.activity.pager.MyStockActivity;
import com.priroren.stock.activity.pager.MyStockMatchActivity1;
import com.priroren.stock.activity.pager.MyTopicActivity;
import com.priroren.stock.activity.pager.NewsActivity;
import com.priroren.stock.activity.pager.NewsContentActivity;
import com.priroren.stock.activity.pager.NoteDetailActivity;
import com.priroren.stock.activity.pager.NoteRankActivity;
import com.priroren.stock.activity.pager.PositionActivity;
import com.priroren.stock.activity.pager.StockRankingActivity;
import com.priroren.stock.activity.pager.TalkRecordActivity;
import com.priroren.stock.activity.pager.TopicActivity;
import com.priroren.stock.activity.pager.OthersActivity;
import com.priroren.stock.activity.pager.MyStockMatchActivity;
import com.priroren.stock.activity.pager.TopicReplyActivity;
import com.priroren.stock.activity.pager.TradeForeignHistoryPositionDetailsActivity;
import com.priroren.stock.activity.pager.TradeVirtualActivity1;
import com.priroren.stock.activity.pager.UserSettingActivity;
import com.priroren.stock.activity.pager.WebActivity;
import com.priroren.stock.data.entity.FundOpenAccountResponse;
import com.priroren.stock.data.entity.FundRealCompoundData;
import com.priroren.stock.data.entity.HKTIPS;
import com.priroren.stock.data.entity.KeyValueData;
import com.priroren.stock.data.entity.OpenAccountData;
import com.priroren.stock.data.entity.RedPacketsDialogData;
import com.priroren.stock.data.entity.RedPacketsResponse;
import com.priroren.stock.data.request.KeyValueRequest;
import com.priroren.stock.data.request.KeyValueRequest2;
import com.priroren.stock.data.request.UserRequest;
import com.priroren.stock.data.resolver.impl.ApiResponseParser;
import com.priroren.stock.data.resolver.impl.FundJsonResolver;
import com.priroren.stock.data.resolver.impl.RedPacketsResolver;
import com.priroren.stock.data.resolver.impl.StockListParser;
import com.priroren.stock.log.Logger;
import com.priroren.stock.network.RequestDispatcher;
import com.priroren.stock.tool.StringUtils;
import com.priroren.stock.tool.ToastTool;
import com.teldavan.library.network.RequestContext;
import com.teldavan.library.ui.stock.QuoteDetailStockActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 构建请求上下文，并通过当前页面发起请求或跳转页面的静态工具类
 */
public class ActivityNavigator {

    /** 当前用于发起请求和跳转的页面 */
    public static SystemBasicActivity currentActivity;

    /**
     * Stores the page that every later call works through. It is a single static slot, so a second
     * call replaces the first and the navigator acts only through the newer page. Methods that
     * read currentActivity throw NullPointerException until this has run with a non-null page.
     */
    public static void setCurrentActivity(SystemBasicActivity activity) {
        currentActivity = activity;
    }

    /**
     * Opens the quote detail screen of the external quote library. Unlike the
     * ActivityRequestContext paths, it fills that library's RequestContext and calls startActivity
     * itself instead of going through moveNextActivity.
     */
    public static void openQuoteDetail(String innerCode, String stockCode, String stockName,
                                       int timeType, String stockMark) {
        RequestContext requestContext = new RequestContext();
        requestContext.setInnerCode(innerCode);
        requestContext.setStockCode(stockCode);
        requestContext.setStockName(stockName);
        requestContext.setStockMark(stockMark);
        requestContext.setTimeType(timeType);

        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        // The context travels under the "initRequest" key, the same key that restoreStockDetail
        // and the login methods use for their own contexts.
        bundle.putSerializable("initRequest", requestContext);
        intent.putExtras(bundle);
        intent.setClass(currentActivity, QuoteDetailStockActivity.class);
        // setFlags replaces any flags already on the Intent rather than adding to them, so
        // FLAG_ACTIVITY_NEW_TASK is the only flag set.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        currentActivity.startActivity(intent);
    }

    /**
     * Empty body, so calling it has no effect.
     */
    public static void noOp() {
    }

    /**
     * Pages through news for one inner code. With isNextActivity true the context goes to
     * moveNextActivity and NewsActivity opens with it. With false it goes to the current page's
     * addRequestToRequestCache and no page opens. Most open methods below follow the same split.
     */
    public static void openNewsList(int requestId, String innerCode, int curPage, int size, boolean isNextActivity) {
        ActivityRequestContext requestContext = new ActivityRequestContext();
        requestContext.setRequestID(requestId);
        requestContext.setInnerCode(innerCode);
        requestContext.setCurPage(curPage);
        requestContext.setSize(size);
        if (isNextActivity) {
            currentActivity.moveNextActivity(NewsActivity.class, requestContext);
        } else {
            currentActivity.addRequestToRequestCache(requestContext);
        }
    }

    /**
     * Same flow as openNewsList, but it carries a main title instead of a page size, so size keeps
     * the initial value of ActivityRequestContext.
     */
    public static void openNewsListWithTitle(int requestId, String innerCode, int curPage, String mainTitleName, boolean isNextActivity) {
        ActivityRequestContext requestContext = new ActivityRequestContext();
        requestContext.setRequestID(requestId);
        requestContext.setInnerCode(innerCode);
        requestContext.setCurPage(curPage);
        requestContext.setMainTitleName(mainTitleName);
        if (isNextActivity) {
            currentActivity.moveNextActivity(NewsActivity.class, requestContext);
        } else {
            currentActivity.addRequestToRequestCache(requestContext);
        }
    }

    /**
     * Builds exactly the same context as openNewsListWithTitle from the same arguments and takes
     * the same branch, so the two calls give identical results.
     */
    public static void openNewsListTitled(int requestId, String innerCode, int curPage, String mainTitleName, boolean isNextActivity) {
        ActivityRequestContext requestContext = new ActivityRequestContext();
        requestContext.setRequestID(requestId);
        requestContext.setInnerCode(innerCode);
        requestContext.setCurPage(curPage);
        requestContext.setMainTitleName(mainTitleName);
        if (isNextActivity) {
            currentActivity.moveNextActivity(NewsActivity.class, requestContext);
        } else {
            currentActivity.addRequestToRequestCache(requestContext);
        }
    }

    /**
     * Never opens a page: a context with only the id, inner code and stock mark goes to the
     * current page's request cache.
     */
    public static void requestStockMark(int requestId, String innerCode, String stockMark) {
        ActivityRequestContext requestContext = new ActivityRequestContext();
        requestContext.setRequestID(requestId);
        requestContext.setInnerCode(innerCode);
        requestContext.setStockMark(stockMark);
        currentActivity.addRequestToRequestCache(requestContext);
    }

    /**
     * Each argument lands under a fixed key: innerCode as "symbol" and stockMark as "lastPrice".
     * Beside them go the user token from UserManager and the trade token from ForeignTradeHelper,
     * both read at call time.
     */
    public static void requestStockPriceKeyValues(int requestId, String innerCode, String stockMark) {
        ActivityRequestContext requestContext = new ActivityRequestContext(requestId);
        List<KeyValueData> keyValueDatas = new ArrayList<KeyValueData>();
        keyValueDatas.add(new KeyValueData("symbol", innerCode));
        keyValueDatas.add(new KeyValueData("lastPrice", stockMark));
        keyValueDatas.add(new KeyValueData("niuguToken", UserManager.getToken()));
        keyValueDatas.add(new KeyValueData("tradeToken", ForeignTradeHelper.tradeToken));
        // This is a post-increment, so the request carries the shared counter's current value and
        // the field then moves on by one. For example, if the counter is 5, this call sends 5 and
        // leaves 6 for the next call.
        keyValueDatas.add(new KeyValueData("flowno", ForeignTradeHelper.currentTradeMode++));
        requestContext.setKeyValueDatas(keyValueDatas);
        currentActivity.addRequestToRequestCache(requestContext);
    }

    /**
     * Request id -1, with newsId stored in the url field and newsContent in the time field. The
     * context always goes to moveNextActivity, so this method never only queues.
     */
    public static void openNewsContent(String id, String mainTitleName, int newsType, String newsId, String newsTitle, String newsContent) {
        ActivityRequestContext requestContext = new ActivityRequestContext();
        requestContext.setRequestID(-1);
        requestContext.setNewsId(id);
        requestContext.setMainTitleName(mainTitleName);
        requestContext.setUrl(newsId);
        requestContext.setType(newsType);
        requestContext.setTitle(newsTitle);
        requestContext.setTime(newsContent);
        currentActivity.moveNextActivity(NewsContentActivity.class, requestContext);
    }

    /**
     * Like openNewsContent without the title and time, which keep their initial values.
     */
    public static void openNewsContentNoTime(String id, String mainTitleName, int newsType, String newsId) {
        ActivityRequestContext requestContext = new ActivityRequestContext();
        requestContext.setRequestID(-1);
        requestContext.setNewsId(id);
        requestContext.setMainTitleName(mainTitleName);
        requestContext.setUrl(newsId);
        requestContext.setType(newsType);
        currentActivity.moveNextActivity(NewsContentActivity.class, requestContext);
    }

    /**
     * Puts curPage into index, not into curPage, sets fid to "1" and fixes type at 1.
     * requestStockPageTyped is the same but lets the caller pick the type.
     */
    public static void requestStockPage(int requestId, String innerCode, int curPage, int size) {
        ActivityRequestContext requestContext = new ActivityRequestContext();
        requestContext.setRequestID(requestId);
        requestContext.setInnerCode(innerCode);
        requestContext.setIndex(curPage);
        requestContext.setSize(size);
        requestContext.setType(1);
        requestContext.setFid("1");
        currentActivity.addRequestToRequestCache(requestContext);
    }

    /**
     * Identical to requestStockPage except for the caller's type; calling it with type 1 builds
     * exactly what requestStockPage builds.
     */
    public static void requestStockPageTyped(int requestId, String innerCode, int curPage, int size, int type) {
        ActivityRequestContext requestContext = new ActivityRequestContext();
        requestContext.setRequestID(requestId);
        requestContext.setInnerCode(innerCode);
        requestContext.setIndex(curPage);
        requestContext.setSize(size);
        requestContext.setType(type);
        requestContext.setFid("1");
        currentActivity.addRequestToRequestCache(requestContext);
    }

    /**
     * The page size is fixed at 20 for every call, and curPage goes into index.
     */
    public static void openMyTopicList(int requestId, int curPage, String userId, boolean isNextActivity) {
        ActivityRequestContext requestContext = new ActivityRequestContext();
        requestContext.setRequestID(requestId);
        requestContext.setIndex(curPage);
        requestContext.setSize(20);
        requestContext.setUserId(userId);
        if (isNextActivity) {
            currentActivity.moveNextActivity(MyTopicActivity.class, requestContext);
        } else {
            currentActivity.addRequestToRequestCache(requestContext);
        }
    }

    /**
     * Builds the same context as openMyTopicList and opens the same MyTopicActivity, so the two
     * calls behave the same.
     */
    public static void openUserTopicList(int requestId, int curPage, String userId, boolean isNextActivity) {
        ActivityRequestContext requestContext = new ActivityRequestContext();
        requestContext.setRequestID(requestId);
        requestContext.setIndex(curPage);
        requestContext.setSize(20);
        requestContext.setUserId(userId);
        if (isNextActivity) {
            currentActivity.moveNextActivity(MyTopicActivity.class, requestContext);
        } else {
            currentActivity.addRequestToRequestCache(requestContext);
        }
    }

    /**
     * Passes a null context, so BbsActivity2 starts without any request data from here.
     */
    public static void openBbsActivity2() {
        currentActivity.moveNextActivity(BbsActivity2.class, null);
    }

    /**
     * Opens BbsActivity for one forum id with request 117 and page 1. The 1 passed as size is
     * stored by openBbsForum as the type.
     */
    public static void openBbsByFid(String fid) {
        openBbsForum(new ActivityRequestContext(), 117, 1, 1, fid, true);
    }

    /**
     * Fills the caller's context in place, so any fields it already holds stay unless overwritten
     * here. The size argument becomes the type and the real page size is always 20. For example,
     * openBbsForum(ctx, 117, 2, 5, "8", false) gives index 2, type 5, size 20 and fid "8", then
     * queues.
     */
    public static void openBbsForum(ActivityRequestContext requestContext, int requestId, int curPage, int size, String type, boolean isNextActivity) {
        requestContext.setRequestID(requestId);
        requestContext.setFid(type);
        requestContext.setIndex(curPage);
        requestContext.setSize(20);
        requestContext.setType(size);
        if (isNextActivity) {
            currentActivity.moveNextActivity(BbsActivity.class, requestContext);
        } else {
            currentActivity.addRequestToRequestCache(requestContext);
        }
    }

    /**
     * The request id is fixed at 120. The size argument becomes the type, while the page size is
     * 20 and curPage goes into index.
     */
    public static void requestTopicByMid(String mid, int curPage, int size) {
        ActivityRequestContext activityRequestContext = new ActivityRequestContext();
        activityRequestContext.setRequestID(120);
        activityRequestContext.setMid(mid);
        activityRequestContext.setType(size);
        activityRequestContext.setIndex(curPage);
        activityRequestContext.setSize(20);
        currentActivity.addRequestToRequestCache(activityRequestContext);
    }

    /**
     * Builds the same context as requestTopicByMid, with id 120 whatever requestId holds. It then
     * hands that one object first to addRequestToRequestCache and then to moveNextActivity for
     * TopicActivity.
     */
    public static void openTopicByMid(int requestId, String mid, int curPage, int size) {
        ActivityRequestContext activityRequestContext = new ActivityRequestContext();
        activityRequestContext.setRequestID(120);
        activityRequestContext.setMid(mid);
        activityRequestContext.setType(size);
        activityRequestContext.setIndex(curPage);
        activityRequestContext.setSize(20);
        currentActivity.addRequestToRequestCache(activityRequestContext);
        currentActivity.moveNextActivity(TopicActivity.class, activityRequestContext);
    }

    /**
     * Carries the user id, friend type and page, and opens FriendActivity or only queues depending
     * on isNextActivity.
     */
    public static void openFriendList(int requestId, String userId, int friendType, int curPage, boolean isNextActivity) {
        ActivityRequestContext requestContext = new ActivityRequestContext();
        requestContext.setRequestID(requestId);
        requestContext.setUserId(userId);
        requestContext.setFriendType(friendType);
        requestContext.setCurPage(curPage);
        if (isNextActivity) {
            currentActivity.moveNextActivity(FriendActivity.class, requestContext);
        } else {
            currentActivity.addRequestToRequestCache(requestContext);
        }
    }

    /**
     * Stores arguments by position, not by name: mainTitleName goes into sign, userId into the
     * main title name and geniusType into type.
     */
    public static void openGeniusRanking(int requestId, int geniusType, String mainTitleName, String userId, boolean isNextActivity) {
        ActivityRequestContext requestContext = new ActivityRequestContext();
        requestContext.setRequestID(requestId);
        requestContext.setType(geniusType);
        requestContext.setSign(mainTitleName);
        requestContext.setMainTitleName(userId);
        if (isNextActivity) {
            currentActivity.moveNextActivity(GeniusRankingActivity.class, requestContext);
        } else {
            currentActivity.addRequestToRequestCache(requestContext);
        }
    }

    /**
     * Only queues. The four strings are carried as given, with no check for null or empty.
     */
    public static void requestMatchWinRate(int requestId, String sign, String mtrade, String winRate, String avgHoldingDay) {
        ActivityRequestContext requestContext = new ActivityRequestContext();
        requestContext.setRequestID(requestId);
        requestContext.setMtrade(mtrade);
        requestContext.setWinRate(winRate);
        requestContext.setAvgHoldingDay(avgHoldingDay);
        requestContext.setSign(sign);
        currentActivity.addRequestToRequestCache(requestContext);
    }

    /**
     * When the flag is set, showDialog(0) runs before the request is queued, so the dialog is
     * already up by the time the request is handed over.
     */
    public static void requestWithDialog(int requestId, boolean isShowDialog) {
        if (isShowDialog) {
            currentActivity.showDialog(0);
        }
        ActivityRequestContext requestContext = new ActivityRequestContext();
        requestContext.setRequestID(requestId);
        currentActivity.addRequestToRequestCache(requestContext);
    }

    /**
     * Same as requestWithDialog plus a single "userToken" pair. The token is read from UserManager
     * at call time, so a later token change does not reach this context.
     */
    public static void requestUserTokenWithDialog(int requestId, boolean isShowDialog) {
        if (isShowDialog) {
            currentActivity.showDialog(0);
        }
        List<KeyValueData> keyValueDatas = new ArrayList<KeyValueData>();
        keyValueDatas.add(new KeyValueData("userToken", UserManager.getToken()));
        ActivityRequestContext requestContext = new ActivityRequestContext();
        requestContext.setRequestID(requestId);
        requestContext.setKeyValueDatas(keyValueDatas);
        currentActivity.addRequestToRequestCache(requestContext);
    }

    /**
     * Each call carries the caller's index as "Page" and the caller's id as "BoundaryId".
     * Direction and Order are fixed at -1 and Size at 20, and the current token goes under
     * "userToken".
     */
    public static void requestBoundaryPage(int requestId, int index, String boundaryId) {
        List<KeyValueData> keyValueDatas = new ArrayList<KeyValueData>();
        keyValueDatas.add(new KeyValueData("userToken", UserManager.getToken()));
        keyValueDatas.add(new KeyValueData("Page", index));
        keyValueDatas.add(new KeyValueData("Direction", -1));
        keyValueDatas.add(new KeyValueData("Order", -1));
        keyValueDatas.add(new KeyValueData("BoundaryId", boundaryId));
        keyValueDatas.add(new KeyValueData("Size", 20));
        ActivityRequestContext requestContext = new ActivityRequestContext();
        requestContext.setRequestID(requestId);
        requestContext.setKeyValueDatas(keyValueDatas);
        currentActivity.addRequestToRequestCache(requestContext);
    }

    /**
     * The flag is named yes: true opens ChanceActivity with the id, while false only queues it.
     */
    public static void openChance(int requestId, boolean yes) {
        ActivityRequestContext requestContext = new ActivityRequestContext();
        requestContext.setRequestID(requestId);
        if (yes) {
            currentActivity.moveNextActivity(ChanceActivity.class, requestContext);
        } else {
            currentActivity.addRequestToRequestCache(requestContext);
        }
    }

    /**
     * Sets an empty list rather than null, so the context has a key-value list with no entries.
     */
    public static void requestEmptyList(int requestId) {
        List<KeyValueData> keyValueDatas = new ArrayList<KeyValueData>();
        ActivityRequestContext requestContext = new ActivityRequestContext();
        requestContext.setRequestID(requestId);
        requestContext.setKeyValueDatas(keyValueDatas);
        currentActivity.addRequestToRequestCache(requestContext);
    }

    /**
     * Only for request 46 with operation "add", PushSettings.isAllowed is called with the current
     * page and 2 before the context is built. Its result is not used here, and the request is
     * queued in every case.
     */
    public static void requestAddOperation(int requestId, String operation, String relationId) {
        if (46 == requestId && "add".equals(operation)) {
            PushSettings.isAllowed(currentActivity, 2);
        }
        ActivityRequestContext requestContext = new ActivityRequestContext();
        requestContext.setRequestID(requestId);
        requestContext.setOperate(operation);
        requestContext.setRelationId(relationId);
        currentActivity.addRequestToRequestCache(requestContext);
    }

    /**
     * Builds the same context as requestAddOperation but skips the request-46 push check.
     */
    public static void requestOperation(int requestId, String operation, String relationId) {
        ActivityRequestContext requestContext = new ActivityRequestContext();
        requestContext.setRequestID(requestId);
        requestContext.setOperate(operation);
        requestContext.setRelationId(relationId);
        currentActivity.addRequestToRequestCache(requestContext);
    }

    /**
     * Empty body, so the call has no effect for any arguments.
     */
    public static void ignoreRequest(int reqId, String ret, String msg, boolean success) {
    }

    /**
     * Stores arguments by position: fundName as user id, fundCode as id and userToken as main
     * title.
     */
    public static void openTradeVirtual(int requestId, String fundCode, String fundName, String userToken, boolean isNextActivity) {
        ActivityRequestContext requestContext = new ActivityRequestContext();
        requestContext.setRequestID(requestId);
        requestContext.setUserId(fundName);
        requestContext.setId(fundCode);
        requestContext.setMainTitleName(userToken);
        // Type is set to 1 only when fundName does not match the current user; otherwise type
        // keeps its initial value.
        if (!UserManager.isCurrentUser(fundName)) {
            requestContext.setType(1);
        }
        if (isNextActivity) {
            currentActivity.moveNextActivity(TradeVirtualActivity1.class, requestContext);
        } else {
            // The queue path shows a dialog first; the opening path shows none.
            currentActivity.showDialog(0);
            currentActivity.addRequestToRequestCache(requestContext);
        }
    }

    /**
     * A position page opens only for stock marks that are neither Hong Kong nor US. Those two
     * markets open the foreign position's details instead, with mainTitleName as the position id.
     */
    public static void openStockPositionIfValid(int requestId, String mainTitleName, int curPage, String type, String innerCode, String stockCode, String stockMark, String event, boolean isNextActivity) {
        if (!StockMarketUtil.isHkMarket(stockMark) && !StockMarketUtil.isUsStock(stockMark)) {
            // Passes false as hkFlag, so every PositionActivity context built from this path has
            // boo false.
            openPosition(requestId, mainTitleName, curPage, type, innerCode, stockCode, stockMark, event, false, isNextActivity);
        } else {
            ForeignTradeHelper.openHistoryPositionDetails(currentActivity, mainTitleName);
        }
    }

    /**
     * Like openStockPositionIfValid, but an isOwnedCode of "1" also sends a mark that is neither
     * Hong Kong nor US to openHistoryPositionDetails. openPosition runs only when all three tests
     * pass.
     */
    public static void openStockPositionChecked(int requestId, String id, int curPage, String type, String innerCode, String stockCode, String stockMark, String event, boolean isNextActivity, String isOwnedCode) {
        if (!StockMarketUtil.isHkMarket(stockMark) && !StockMarketUtil.isUsStock(stockMark) && !"1".equals(isOwnedCode)) {
            openPosition(requestId, id, curPage, type, innerCode, stockCode, stockMark, event, false, isNextActivity);
        } else {
            ForeignTradeHelper.openHistoryPositionDetails(currentActivity, id);
        }
    }

    /**
     * Fields are stored crosswise: fundCode as id, curPage as type, innerCode as stock code,
     * stockCode as stock name, fundName as inner code, event as user id and hkFlag as boo.
     * Changing one mapping changes what PositionActivity receives from every caller, including
     * openStockPositionIfValid and openStockPositionChecked.
     */
    public static void openPosition(int requestId, String fundCode, int curPage, String fundName, String innerCode, String stockCode, String stockMark, String event, boolean hkFlag, boolean isNextActivity) {
        ActivityRequestContext requestContext = new ActivityRequestContext();
        requestContext.setRequestID(requestId);
        requestContext.setId(fundCode);
        requestContext.setType(curPage);
        requestContext.setStockCode(innerCode);
        requestContext.setStockName(stockCode);
        requestContext.setInnerCode(fundName);
        requestContext.setStockMark(stockMark);
        requestContext.setUserId(event);
        requestContext.setBoo(hkFlag);
        if (isNextActivity) {
            currentActivity.moveNextActivity(PositionActivity.class, requestContext);
        } else {
            // The queue path shows a dialog before handing the request over, as openTradeVirtual
            // does.
            currentActivity.showDialog(0);
            currentActivity.addRequestToRequestCache(requestContext);
        }
    }

    /**
     * Uses the same crosswise mapping as openPosition, with fundName as inner code, innerCode as
     * stock code, stockCode as stock name and eventName as user id. It always opens
     * FundVirtualPositionDetailActivity and never only queues.
     */
    public static void openFundVirtualPosition(int requestId, String fundCode, String fundName, String innerCode, String stockCode, String stockMark, String eventName, int curPage) {
        ActivityRequestContext requestContext = new ActivityRequestContext();
        requestContext.setRequestID(requestId);
        requestContext.setId(fundCode);
        requestContext.setInnerCode(fundName);
        requestContext.setStockCode(innerCode);
        requestContext.setStockName(stockCode);
        requestContext.setStockMark(stockMark);
        requestContext.setUserId(eventName);
        requestContext.setType(curPage);
        currentActivity.moveNextActivity(FundVirtualPositionDetailActivity.class, requestContext);
    }

    /**
     * Builds a FundRealCompoundData and hands it to FundNavigator.openTabOperate rather than to
     * currentActivity. userToken ends up as the fund code and arg as the market.
     */
    public static void submitFundCompound(String innerCode, String userToken, String fundName, String arg, String eventType, int curPage) {
        FundRealCompoundData fundRealCompoundData = new FundRealCompoundData();
        fundRealCompoundData.setInnerCode(innerCode);
        fundRealCompoundData.setFundcode(userToken);
        fundRealCompoundData.setFundname(fundName);
        fundRealCompoundData.setMarket(arg);
        // Trade type starts at 1, and only "fundRedemption" changes it to 2. Any other event, null
        // included, stays at 1: "fundPurchase" gives 1, "fundRedemption" gives 2, and "x" gives 1.
        int tradeType = 1;
        if ("fundPurchase".equals(eventType)) {
            tradeType = 1;
        } else if ("fundPurchase".equals(eventType)) {
            tradeType = 1;
        } else if ("fundRedemption".equals(eventType)) {
            tradeType = 2;
        }
        FundNavigator.openTabOperate(fundRealCompoundData, tradeType, 1000);
    }

    public static void openFundTransform(String fundCode, String fundCode2, String fundName, String fundName2) {
        // An empty fundCode or fundName returns at once, with no toast and no page.
        if (StringUtils.isEmpty(fundCode) || StringUtils.isEmpty(fundName)) {
            return;
        }
        // When the first and third arguments are equal, a toast says that converting within the
        // same fund is not supported. Otherwise the four strings reach the transform page as
        // parent id, relation name, stock code and stock name.
        if (fundCode.equals(fundName)) {
            ToastTool.showToast("不支持同基金的转换");
        } else {
            ActivityRequestContext requestContext = new ActivityRequestContext();
            requestContext.setParentId(fundCode);
            requestContext.setRelationName(fundCode2);
            requestContext.setStockCode(fundName);
            requestContext.setStockName(fundName2);
            currentActivity.moveNextActivity(FundVirtualTransformActivity.class, requestContext);
        }
    }

    /**
     * Request id 32, with the string argument stored as user id and the int argument as type.
     */
    public static void openMyStock(String fundCode, int userId, boolean isNextActivity) {
        ActivityRequestContext requestContext = new ActivityRequestContext();
        requestContext.setRequestID(32);
        requestContext.setUserId(fundCode);
        requestContext.setType(userId);
        if (isNextActivity) {
            currentActivity.moveNextActivity(MyStockActivity.class, requestContext);
        } else {
            currentActivity.addRequestToRequestCache(requestContext);
        }
    }

    /**
     * Same as openMyStock but with request id 212, so both methods open MyStockActivity with
     * different ids.
     */
    public static void openMyStockByType(String fundCode, int type, boolean isNextActivity) {
        ActivityRequestContext requestContext = new ActivityRequestContext();
        requestContext.setRequestID(212);
        requestContext.setUserId(fundCode);
        requestContext.setType(type);
        if (isNextActivity) {
            currentActivity.moveNextActivity(MyStockActivity.class, requestContext);
        } else {
            currentActivity.addRequestToRequestCache(requestContext);
        }
    }

    /**
     * The codes argument is sent as "usertoken" and names as "outfundcode", with "isout" fixed to
     * "1". This is request 268, and a dialog is shown before queueing.
     */
    public static void requestFundOut(String codes, String names) {
        List<KeyValueData> keyValueDatas = new ArrayList<KeyValueData>();
        keyValueDatas.add(new KeyValueData("usertoken", codes));
        keyValueDatas.add(new KeyValueData("isout", "1"));
        keyValueDatas.add(new KeyValueData("outfundcode", names));
        ActivityRequestContext requestContext = new ActivityRequestContext();
        requestContext.setRequestID(268);
        requestContext.setKeyValueDatas(keyValueDatas);
        currentActivity.showDialog(0);
        currentActivity.addRequestToRequestCache(requestContext);
    }

    /**
     * Request 32 as in openMyStock, marked as a fragment request and always queued. The value of
     * tradeFlag does not change the context.
     */
    public static void requestMyStockFragment(String codes, int directionFlag, boolean tradeFlag) {
        ActivityRequestContext requestContext = new ActivityRequestContext();
        requestContext.setRequestID(32);
        requestContext.setUserId(codes);
        requestContext.setType(directionFlag);
        requestContext.setFragmentRequest(true);
        currentActivity.addRequestToRequestCache(requestContext);
    }

    /**
     * As requestMyStockFragment, plus tradeFlag in the tag as a decimal string, so 3 becomes "3".
     */
    public static void requestMyStockTagged(String codes, int directionFlag, int tradeFlag) {
        ActivityRequestContext requestContext = new ActivityRequestContext();
        requestContext.setRequestID(32);
        requestContext.setUserId(codes);
        requestContext.setType(directionFlag);
        requestContext.setTag(String.valueOf(tradeFlag));
        requestContext.setFragmentRequest(true);
        currentActivity.addRequestToRequestCache(requestContext);
    }

    /**
     * Request 458 marked as a fragment request, with no other data.
     */
    public static void requestFragment() {
        ActivityRequestContext requestContext = new ActivityRequestContext();
        requestContext.setRequestID(458);
        requestContext.setFragmentRequest(true);
        currentActivity.addRequestToRequestCache(requestContext);
    }

    /**
     * Puts the tag id, as a string, into the request-458 fragment context; for example, 7 becomes
     * tag "7".
     */
    public static void requestTaggedFragment(int tagId) {
        ActivityRequestContext requestContext = new ActivityRequestContext();
        requestContext.setRequestID(458);
        requestContext.setTag(String.valueOf(tagId));
        requestContext.setFragmentRequest(true);
        currentActivity.addRequestToRequestCache(requestContext);
    }

    /**
     * Request 601 with the token under the lower-case key "usertoken". Key spelling differs
     * between methods here, and each one is kept exactly as written.
     */
    public static void requestUserTokenRecord() {
        ActivityRequestContext requestContext = new ActivityRequestContext();
        requestContext.setRequestID(601);
        List<KeyValueData> keyValueDatas = new ArrayList<KeyValueData>();
        keyValueDatas.add(new KeyValueData("usertoken", UserManager.getToken()));
        requestContext.setKeyValueDatas(keyValueDatas);
        currentActivity.addRequestToRequestCache(requestContext);
    }

    /**
     * Request 215 with only "codes", shown behind a dialog. requestCodesFund sends the same id
     * with two more pairs.
     */
    public static void requestCodesDialog(String codes) {
        List<KeyValueData> keyValueDatas = new ArrayList<KeyValueData>();
        keyValueDatas.add(new KeyValueData("codes", codes));
        ActivityRequestContext requestContext = new ActivityRequestContext();
        requestContext.setRequestID(215);
        requestContext.setKeyValueDatas(keyValueDatas);
        currentActivity.showDialog(0);
        currentActivity.addRequestToRequestCache(requestContext);
    }

    /**
     * Same id as requestCodesDialog, plus "isout" "1" and names under "outfundcode", matching the
     * pairs that requestFundOut uses.
     */
    public static void requestCodesFund(String codes, String names) {
        List<KeyValueData> keyValueDatas = new ArrayList<KeyValueData>();
        keyValueDatas.add(new KeyValueData("codes", codes));
        keyValueDatas.add(new KeyValueData("isout", "1"));
        keyValueDatas.add(new KeyValueData("outfundcode", names));
        ActivityRequestContext requestContext = new ActivityRequestContext();
        requestContext.setRequestID(215);
        requestContext.setKeyValueDatas(keyValueDatas);
        currentActivity.showDialog(0);
        currentActivity.addRequestToRequestCache(requestContext);
    }

    /**
     * Request 47 with the multi code. The boolean argument does not change the context.
     */
    public static void requestMultiCode(String multiCode, boolean curPage) {
        ActivityRequestContext requestContext = new ActivityRequestContext();
        requestContext.setRequestID(47);
        requestContext.setMultiCode(multiCode);
        currentActivity.addRequestToRequestCache(requestContext);
    }

    /**
     * A context holding only request id 70, queued.
     */
    public static void requestRequest70() {
        ActivityRequestContext requestContext = new ActivityRequestContext();
        requestContext.setRequestID(70);
        currentActivity.addRequestToRequestCache(requestContext);
    }

    /**
     * Shows the dialog first, then queues the id and inner code.
     */
    public static void requestInnerCodeWithDialog(int requestId, String innerCode) {
        currentActivity.showDialog(0);
        ActivityRequestContext requestContext = new ActivityRequestContext();
        requestContext.setRequestID(requestId);
        requestContext.setInnerCode(innerCode);
        currentActivity.addRequestToRequestCache(requestContext);
    }

    /**
     * Request 59, with directionFlag as the page, codes as the relation id and names as the
     * relation name. tradeFlag true opens TalkRecordActivity; false shows a dialog and queues.
     */
    public static void openTalkRecord(int directionFlag, String codes, String names, boolean tradeFlag) {
        ActivityRequestContext requestContext = new ActivityRequestContext();
        requestContext.setRequestID(59);
        requestContext.setCurPage(directionFlag);
        requestContext.setRelationId(codes);
        requestContext.setRelationName(names);
        if (tradeFlag) {
            currentActivity.moveNextActivity(TalkRecordActivity.class, requestContext);
        } else {
            currentActivity.showDialog(0);
            currentActivity.addRequestToRequestCache(requestContext);
        }
    }

    /**
     * Arguments are stored by position: text becomes the relation name and relationName the
     * content. The dialog is shown before the context is built.
     */
    public static void requestContent60(String relationId, String text, String relationName) {
        currentActivity.showDialog(0);
        ActivityRequestContext requestContext = new ActivityRequestContext();
        requestContext.setRequestID(60);
        requestContext.setRelationId(relationId);
        requestContext.setRelationName(text);
        requestContext.setContent(relationName);
        currentActivity.addRequestToRequestCache(requestContext);
    }

    public static void requestDeviceCollect() {
        // The log line reads currentActivity's class name before anything else, so a null
        // currentActivity fails here before request 29 is built.
        Logger.logInfo("request", "requestDeviceCollect " + currentActivity.getClass().getSimpleName());
        ActivityRequestContext requestContext = new ActivityRequestContext();
        requestContext.setRequestID(29);
        currentActivity.addRequestToRequestCache(requestContext);
    }

    /**
     * Shows the dialog, then queues the caller's id with type and content.
     */
    public static void requestContentWithDialog(int requestId, int type, String content) {
        currentActivity.showDialog(0);
        ActivityRequestContext requestContext = new ActivityRequestContext();
        requestContext.setRequestID(requestId);
        requestContext.setType(type);
        requestContext.setContent(content);
        currentActivity.addRequestToRequestCache(requestContext);
    }

    /**
     * Request 140, with directionFlag as type and codes as the inner code.
     */
    public static void request140(int directionFlag, String codes) {
        ActivityRequestContext requestContext = new ActivityRequestContext();
        requestContext.setRequestID(140);
        requestContext.setType(directionFlag);
        requestContext.setInnerCode(codes);
        currentActivity.addRequestToRequestCache(requestContext);
    }

    /**
     * Stores arguments by position: timeType as id, startIndex as page, endIndex as start date and
     * directionFlag as end date.
     */
    public static void requestRangeDates(int requestId, String timeType, int startIndex, String endIndex, String directionFlag) {
        ActivityRequestContext requestContext = new ActivityRequestContext();
        requestContext.setRequestID(requestId);
        requestContext.setId(timeType);
        requestContext.setCurPage(startIndex);
        requestContext.setStartDate(endIndex);
        requestContext.setEndDate(directionFlag);
        currentActivity.addRequestToRequestCache(requestContext);
    }

    /**
     * The opening path shows no dialog, while the queue path shows one before handing the request
     * over.
     */
    public static void openUserSetting(int requestId, String userId, boolean isNextActivity) {
        ActivityRequestContext requestContext = new ActivityRequestContext();
        requestContext.setRequestID(requestId);
        requestContext.setUserId(userId);
        if (isNextActivity) {
            currentActivity.moveNextActivity(UserSettingActivity.class, requestContext);
        } else {
            currentActivity.showDialog(0);
            currentActivity.addRequestToRequestCache(requestContext);
        }
    }

    /**
     * Opens a user's home page (OthersActivity) with the user's id and name, or only queues the
     * request when isNextActivity is false.
     */
    public static void moveToUserPage(int requestId, String userId, String userName, boolean isNextActivity) {
        ActivityRequestContext requestContext = new ActivityRequestContext();
        requestContext.setRequestID(requestId);
        requestContext.setUserId(userId);
        requestContext.setUserName(userName);
        if (isNextActivity) {
            currentActivity.moveNextActivity(OthersActivity.class, requestContext);
        } else {
            currentActivity.addRequestToRequestCache(requestContext);
        }
    }

    /**
     * Request 73, with the codes argument carried as content.
     */
    public static void requestContent73(String codes) {
        ActivityRequestContext requestContext = new ActivityRequestContext();
        requestContext.setRequestID(73);
        requestContext.setContent(codes);
        currentActivity.addRequestToRequestCache(requestContext);
    }

    /**
     * Request 309, with the caller's content only.
     */
    public static void requestContent309(String content) {
        ActivityRequestContext requestContext = new ActivityRequestContext();
        requestContext.setRequestID(309);
        requestContext.setContent(content);
        currentActivity.addRequestToRequestCache(requestContext);
    }

    /**
     * Request 39 at index 1 with page size 20. The curPage argument does not reach the context, so
     * every call starts at index 1.
     */
    public static void openTopicByMid39(String mid, boolean isNextActivity, int curPage) {
        ActivityRequestContext requestContext = new ActivityRequestContext();
        requestContext.setRequestID(39);
        requestContext.setMid(mid);
        requestContext.setSize(20);
        requestContext.setIndex(1);
        if (isNextActivity) {
            currentActivity.moveNextActivity(TopicActivity.class, requestContext);
        } else {
            currentActivity.addRequestToRequestCache(requestContext);
        }
    }

    /**
     * Same as openTopicByMid39, plus a topic id.
     */
    public static void openTopicWithId(String mid, String id, boolean isNextActivity) {
        ActivityRequestContext requestContext = new ActivityRequestContext();
        requestContext.setRequestID(39);
        requestContext.setMid(mid);
        requestContext.setTopicId(id);
        requestContext.setSize(20);
        requestContext.setIndex(1);
        if (isNextActivity) {
            currentActivity.moveNextActivity(TopicActivity.class, requestContext);
        } else {
            currentActivity.addRequestToRequestCache(requestContext);
        }
    }

    /**
     * The string startIndex becomes the topic id and the int startIndex2 becomes the start index.
     * For example, ("m", "77", true, 5) opens TopicActivity with topic id "77", index 1 and start
     * index 5.
     */
    public static void openTopicStartIndex(String mid, String startIndex, boolean isNextActivity, int startIndex2) {
        ActivityRequestContext requestContext = new ActivityRequestContext();
        requestContext.setRequestID(39);
        requestContext.setMid(mid);
        requestContext.setTopicId(startIndex);
        requestContext.setSize(20);
        requestContext.setIndex(1);
        requestContext.setStartIndex(startIndex2);
        if (isNextActivity) {
            currentActivity.moveNextActivity(TopicActivity.class, requestContext);
        } else {
            currentActivity.addRequestToRequestCache(requestContext);
        }
    }

    /**
     * No request id is set, so it keeps the initial value of ActivityRequestContext. This method
     * always opens TopicReplyActivity.
     */
    public static void openTopicReply(String id) {
        ActivityRequestContext requestContext = new ActivityRequestContext();
        requestContext.setId(id);
        requestContext.setSize(20);
        requestContext.setIndex(1);
        currentActivity.moveNextActivity(TopicReplyActivity.class, requestContext);
    }

    public static void moveToStockOrFund(int requestId, String innerCode, String stockCode, String stockName, String stockMark, String defaultInnerCode) {
        // A null or empty innerCode returns before any context is built, so nothing opens; the
        // other moveToStock methods share this guard.
        if (innerCode == null || "".equals(innerCode)) {
            return;
        }
        // The factory builds the stock context and defaultInnerCode goes into the parent id.
        // isFundOrPortfolioType then picks FundDetailsActivity over StockDetailActivity.
        ActivityRequestContext requestContext = ActivityRequestContextFactory.createTimeTypeRequest(requestId, innerCode, stockCode, stockName, stockMark);
        requestContext.setParentId(defaultInnerCode);
        if (StockMarketUtil.isFundOrPortfolioType(stockMark)) {
            currentActivity.moveNextActivity(FundDetailsActivity.class, requestContext);
        } else {
            currentActivity.moveNextActivity(StockDetailActivity.class, requestContext);
        }
    }

    /**
     * Same routing as moveToStockOrFund, but without a parent id.
     */
    public static void moveToStockOrFundPlain(int requestId, String innerCode, String stockCode, String stockName, String stockMark) {
        if (innerCode == null || "".equals(innerCode)) {
            return;
        }
        ActivityRequestContext requestContext = ActivityRequestContextFactory.createTimeTypeRequest(requestId, innerCode, stockCode, stockName, stockMark);
        if (StockMarketUtil.isFundOrPortfolioType(stockMark)) {
            currentActivity.moveNextActivity(FundDetailsActivity.class, requestContext);
        } else {
            currentActivity.moveNextActivity(StockDetailActivity.class, requestContext);
        }
    }

    public static void moveToStockByType(int requestId, String innerCode, String stockCode, String stockName, String stockMark, int curPage) {
        if (innerCode == null || "".equals(innerCode)) {
            return;
        }
        ActivityRequestContext requestContext = ActivityRequestContextFactory.createTimeTypeRequest(requestId, innerCode, stockCode, stockName, stockMark);
        // curPage overwrites whatever type the factory set.
        requestContext.setType(curPage);
        if (StockMarketUtil.isFundOrPortfolioType(stockMark)) {
            currentActivity.moveNextActivity(FundDetailsActivity.class, requestContext);
        } else {
            currentActivity.moveNextActivity(StockDetailActivity.class, requestContext);
        }
    }

    public static void moveToStockSelection(int requestId, String innerCode, String stockCode, String stockName, String stockMark, String id, String mainTitleName) {
        // The log runs before the empty check, so it fires even when nothing opens.
        Log.e("moveToStock", requestId + " " + innerCode + " " + stockCode + " " + stockName + " " + stockMark + " " + id + " " + mainTitleName);
        if (innerCode == null || "".equals(innerCode)) {
            return;
        }
        ActivityRequestContext requestContext = ActivityRequestContextFactory.createTimeTypeRequest(requestId, innerCode, stockCode, stockName, stockMark);
        // id goes into selType and mainTitleName into selid.
        requestContext.setSelType(id);
        requestContext.setSelid(mainTitleName);
        if (StockMarketUtil.isFundOrPortfolioType(stockMark)) {
            currentActivity.moveNextActivity(FundDetailsActivity.class, requestContext);
        } else {
            currentActivity.moveNextActivity(StockDetailActivity.class, requestContext);
        }
    }

    public static void moveToStockSwitch(int requestId, String innerCode, String stockCode, String stockName, String stockMark, int curPage, int switchType) {
        if (innerCode == null || "".equals(innerCode)) {
            return;
        }
        ActivityRequestContext requestContext = ActivityRequestContextFactory.createTimeTypeRequest(requestId, innerCode, stockCode, stockName, stockMark);
        // -1 means no switch type, and the field stays as the factory built it. Any other value is
        // stored as its decimal string, so 2 becomes "2".
        if (-1 != curPage) {
            requestContext.setSwitchtype("" + curPage);
        }
        if (StockMarketUtil.isFundOrPortfolioType(stockMark)) {
            currentActivity.moveNextActivity(FundDetailsActivity.class, requestContext);
        } else {
            currentActivity.moveNextActivity(StockDetailActivity.class, requestContext);
        }
    }

    /**
     * The userId argument is stored as the inner code.
     */
    public static void openMyAlert(int requestId, String userId, boolean isNextActivity) {
        ActivityRequestContext requestContext = new ActivityRequestContext();
        requestContext.setRequestID(requestId);
        requestContext.setInnerCode(userId);
        if (isNextActivity) {
            currentActivity.moveNextActivity(MyAlertActivity.class, requestContext);
        } else {
            currentActivity.addRequestToRequestCache(requestContext);
        }
    }

    /**
     * Opens MyStockMatchActivity1 with a context built from -1; none of the four arguments reach
     * it.
     */
    public static void openMyStockMatch(int requestId, String userId, int type, boolean isNextActivity) {
        currentActivity.moveNextActivity(MyStockMatchActivity1.class, new ActivityRequestContext(-1));
    }

    /**
     * A page of a user's stock matches (request 79 or 99, with the user id and page): opens
     * MyStockMatchActivity with it, or only queues the request when isNextActivity is false.
     */
    public static void requestMatchList(int requestId, String userId, int curPage, boolean isNextActivity) {
        ActivityRequestContext requestContext = new ActivityRequestContext();
        requestContext.setRequestID(requestId);
        requestContext.setUserId(userId);
        requestContext.setCurPage(curPage);
        if (isNextActivity) {
            currentActivity.moveNextActivity(MyStockMatchActivity.class, requestContext);
        } else {
            currentActivity.addRequestToRequestCache(requestContext);
        }
    }

    /**
     * A context holding only the caller's request id, queued.
     */
    public static void requestSimple(int requestId) {
        ActivityRequestContext requestContext = new ActivityRequestContext();
        requestContext.setRequestID(requestId);
        currentActivity.addRequestToRequestCache(requestContext);
    }

    /**
     * Carries id, sign, user id and content, and opens MatchRankingActivity or only queues.
     */
    public static void openMatchRanking(int requestId, String id, String content, String sign, String userId, boolean isNextActivity) {
        ActivityRequestContext requestContext = new ActivityRequestContext();
        requestContext.setRequestID(requestId);
        requestContext.setId(id);
        requestContext.setSign(sign);
        requestContext.setUserId(userId);
        requestContext.setContent(content);
        if (isNextActivity) {
            currentActivity.moveNextActivity(MatchRankingActivity.class, requestContext);
        } else {
            currentActivity.addRequestToRequestCache(requestContext);
        }
    }

    /**
     * The type string goes into matchType, and the page is MatchRankingActivity1 rather than
     * MatchRankingActivity.
     */
    public static void openMatchRanking1(int requestId, String id, String type, boolean isNextActivity) {
        ActivityRequestContext requestContext = new ActivityRequestContext();
        requestContext.setRequestID(requestId);
        requestContext.setId(id);
        requestContext.setMatchType(type);
        if (isNextActivity) {
            currentActivity.moveNextActivity(MatchRankingActivity1.class, requestContext);
        } else {
            currentActivity.addRequestToRequestCache(requestContext);
        }
    }

    /**
     * sign becomes the id and index becomes the sort type.
     */
    public static void requestMidSort(int requestId, String mid, String sign, int index) {
        ActivityRequestContext requestContext = new ActivityRequestContext();
        requestContext.setRequestID(requestId);
        requestContext.setMid(mid);
        requestContext.setId(sign);
        requestContext.setSortType(index);
        currentActivity.addRequestToRequestCache(requestContext);
    }

    /**
     * Page only; opens CollectActivity or queues depending on isNextActivity.
     */
    public static void openCollect(int requestId, int curPage, boolean isNextActivity) {
        ActivityRequestContext requestContext = new ActivityRequestContext();
        requestContext.setRequestID(requestId);
        requestContext.setCurPage(curPage);
        if (isNextActivity) {
            currentActivity.moveNextActivity(CollectActivity.class, requestContext);
        } else {
            currentActivity.addRequestToRequestCache(requestContext);
        }
    }

    /**
     * curPage is stored as the type, not as the page.
     */
    public static void requestMid(int requestId, String mid, int curPage) {
        ActivityRequestContext requestContext = new ActivityRequestContext();
        requestContext.setRequestID(requestId);
        requestContext.setMid(mid);
        requestContext.setType(curPage);
        currentActivity.addRequestToRequestCache(requestContext);
    }

    /**
     * Request 112, with curPage also stored as the type.
     */
    public static void request112(String id, int curPage) {
        ActivityRequestContext requestContext = new ActivityRequestContext();
        requestContext.setRequestID(112);
        requestContext.setId(id);
        requestContext.setType(curPage);
        currentActivity.addRequestToRequestCache(requestContext);
    }

    /**
     * Request 130 with the phone number from relationId and the verify code from relationName.
     */
    public static void requestPhoneVerify(String relationId, String relationName) {
        ActivityRequestContext requestContext = new ActivityRequestContext();
        requestContext.setRequestID(130);
        requestContext.setUserPhone(relationId);
        requestContext.setVerifyCode(relationName);
        currentActivity.addRequestToRequestCache(requestContext);
    }

    /**
     * The requestId argument is stored as the type, while the id is fixed at 171 and curPage goes
     * into index.
     */
    public static void request171(int requestId, String innerCode, int curPage) {
        ActivityRequestContext requestContext = new ActivityRequestContext();
        requestContext.setRequestID(171);
        requestContext.setInnerCode(innerCode);
        requestContext.setIndex(curPage);
        requestContext.setType(requestId);
        currentActivity.addRequestToRequestCache(requestContext);
    }

    public static void requestPriceRange(String codes, String names, int curPage, int index) {
        // Delegates with step 0. For example, requestPriceRange("c", "m", 5, 9) sends code "c",
        // step 0, start 5, end 9 and stockMarket "m".
        requestKeyValueRange(codes, names, 0, curPage, index);
    }

    /**
     * Request 105, sending curPage as "step", index as "start", type as "end" and names as
     * "stockMarket", with the current token under "usertoken".
     */
    public static void requestKeyValueRange(String codes, String names, int curPage, int index, int type) {
        ActivityRequestContext requestContext = new ActivityRequestContext();
        requestContext.setRequestID(105);
        List<KeyValueData> keyValueDatas = new ArrayList<KeyValueData>();
        keyValueDatas.add(new KeyValueData("code", codes));
        keyValueDatas.add(new KeyValueData("step", curPage));
        keyValueDatas.add(new KeyValueData("start", index));
        keyValueDatas.add(new KeyValueData("end", type));
        keyValueDatas.add(new KeyValueData("stockMarket", names));
        keyValueDatas.add(new KeyValueData("usertoken", UserManager.getToken()));
        requestContext.setKeyValueDatas(keyValueDatas);
        currentActivity.addRequestToRequestCache(requestContext);
    }

    /**
     * The factory builds the context from the five values; this method only queues it.
     */
    public static void requestBasicContext(int requestId, String defaultInnerCode, String title, String curTimeType, String requestContext) {
        ActivityRequestContext activityRequestContext = ActivityRequestContextFactory.createStockRequest(requestId, defaultInnerCode, title, curTimeType, requestContext);
        currentActivity.addRequestToRequestCache(activityRequestContext);
    }

    /**
     * 若存在待打开的股票详情请求，则在新任务中打开 StockDetailActivity 并清除该请求。
     */
    public static void restoreStockDetail() {
        // StockMarketUtil.requestContext works as a one-shot slot, where null means nothing is
        // pending.
        if (StockMarketUtil.requestContext == null) {
            return;
        }
        // Uses the application instance as context, so this works without currentActivity.
        // FLAG_ACTIVITY_NEW_TASK is needed because the start comes from a non-activity context.
        Intent intent = new Intent(MyApplication.instance, StockDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("initRequest", StockMarketUtil.requestContext);
        intent.putExtras(bundle);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        MyApplication.instance.startActivity(intent);
        // The slot is cleared after the start, so a second call without a new pending context
        // returns at the null check.
        StockMarketUtil.requestContext = null;
    }

    /**
     * Request ids 176, 189 and 190 each send only an inner code, differing in the fixed id alone.
     */
    public static void request176(String innerCode) {
        ActivityRequestContext requestContext = new ActivityRequestContext();
        requestContext.setRequestID(176);
        requestContext.setInnerCode(innerCode);
        currentActivity.addRequestToRequestCache(requestContext);
    }

    public static void request189(String innerCode) {
        ActivityRequestContext requestContext = new ActivityRequestContext();
        requestContext.setRequestID(189);
        requestContext.setInnerCode(innerCode);
        currentActivity.addRequestToRequestCache(requestContext);
    }

    public static void request190(String innerCode) {
        ActivityRequestContext requestContext = new ActivityRequestContext();
        requestContext.setRequestID(190);
        requestContext.setInnerCode(innerCode);
        currentActivity.addRequestToRequestCache(requestContext);
    }

    public static void openConceptStocks(String id, String mainTitleName) {
        // Integer.parseInt throws NumberFormatException for a null or non-numeric id, before any
        // page opens. The factory gets request 135 and fixed paging values, and the ranking index
        // starts at 1.
        ActivityRequestContext requestContext = ActivityRequestContextFactory.createPagedRequest(135, Integer.parseInt(id), 0, 45, 1, 15);
        requestContext.setMainTitleName(mainTitleName);
        requestContext.setRankingIndex(1);
        currentActivity.moveNextActivity(ConceptStockListActivity.class, requestContext);
    }

    public static void openStockRanking(String id, String mainTitleName) {
        // Same as openConceptStocks, but with request 4 and StockRankingActivity.
        ActivityRequestContext requestContext = ActivityRequestContextFactory.createPagedRequest(4, Integer.parseInt(id), 0, 45, 1, 15);
        requestContext.setMainTitleName(mainTitleName);
        requestContext.setRankingIndex(1);
        currentActivity.moveNextActivity(StockRankingActivity.class, requestContext);
    }

    public static void openWebUrl(String url) {
        ActivityRequestContext requestContext = new ActivityRequestContext();
        // Request id -1 and type 1; the url is the only caller data.
        requestContext.setRequestID(-1);
        requestContext.setUrl(url);
        requestContext.setType(1);
        currentActivity.moveNextActivity(WebActivity.class, requestContext);
    }

    /**
     * Same as openWebUrl, plus a title.
     */
    public static void openWebUrlTitled(String url, String title) {
        ActivityRequestContext requestContext = new ActivityRequestContext();
        requestContext.setRequestID(-1);
        requestContext.setUrl(url);
        requestContext.setType(1);
        requestContext.setTitle(title);
        currentActivity.moveNextActivity(WebActivity.class, requestContext);
    }

    /**
     * Opens FinancialHomeActivity with type 0 and no request id.
     */
    public static void openFinancialHome() {
        ActivityRequestContext requestContext = new ActivityRequestContext();
        requestContext.setType(0);
        currentActivity.moveNextActivity(FinancialHomeActivity.class, requestContext);
    }

    public static void openFinancialProducts(String pageType) {
        ActivityRequestContext requestContext = new ActivityRequestContext();
        // "1" gives type 0 and "2" gives type 1. Any other value leaves type at its initial value,
        // and the list page still opens.
        if ("1".equals(pageType)) {
            requestContext.setType(0);
        } else if ("2".equals(pageType)) {
            requestContext.setType(1);
        }
        currentActivity.moveNextActivity(FinancialProductListActivity.class, requestContext);
    }

    public static void openFinancialProductAction(String pageType, String id) {
        ActivityRequestContext requestContext = new ActivityRequestContext();
        requestContext.setId(id);
        // Only "1" (buy page) and "2" (float subscribe page) open anything; any other pageType
        // returns without effect.
        if ("1".equals(pageType)) {
            currentActivity.moveNextActivity(FinancialProductBuyActivity.class, requestContext);
        } else if ("2".equals(pageType)) {
            currentActivity.moveNextActivity(FinancialFloatSubscribeActivity.class, requestContext);
        }
    }

    /**
     * innerCode is stored as the id and curPage as the type for the foreign history details page.
     */
    public static void openForeignPositionDetails(String innerCode, int curPage) {
        ActivityRequestContext requestContext = new ActivityRequestContext();
        requestContext.setId(innerCode);
        requestContext.setType(curPage);
        currentActivity.moveNextActivity(TradeForeignHistoryPositionDetailsActivity.class, requestContext);
    }

    public static void fetchOpenAccount() {
        // Runs only for a logged-in user. Request 310 runs on a new thread and the caller returns
        // at once, without a result.
        if (UserManager.isLoggedIn()) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    UserRequest request = new UserRequest(310);
                    try {
                        // sendRequest blocks this worker thread, and getData is read only after it
                        // returns.
                        RequestDispatcher.sendRequest(request);
                        String json = (String) request.getData();
                        OpenAccountData openAccountData = ApiResponseParser.parseOpenAccount(json);
                        // Only a non-null parse result replaces openAccountData. A null result or
                        // any exception leaves the old value, and exceptions are only printed.
                        if (openAccountData != null) {
                            MyApplication.getInstance().openAccountData = openAccountData;
                        }
                    } catch (Exception e) {
                        ThrowableExtension.printStackTrace(e);
                    }
                }
            }).start();
        }
    }

    /**
     * Fetches only for a logged-in user when phoneStep is 1 or initStep is not 4. A user who is
     * not logged in never triggers it.
     */
    public static void fetchInitStep() {
        if (UserManager.isLoggedIn() && (1 == ((MyApplication) currentActivity.getApplication()).phoneStep
                || 4 != ((MyApplication) currentActivity.getApplication()).initStep)) {

            // The check above runs on the caller's thread, and request 294 with an empty list runs
            // on a new one. Callers see the result only by reading initStep and phoneStep later.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    ArrayList<KeyValueData> list = new ArrayList<KeyValueData>();
                    KeyValueRequest2 request = new KeyValueRequest2(294, "initstep", list);
                    try {
                        RequestDispatcher.sendRequest(request);
                        String response = (String) request.getData();
                        FundOpenAccountResponse openAccountData = FundJsonResolver.parseFundOpenAccount(response);
                        if (openAccountData != null) {
                            // All three application fields change together and only on a non-null
                            // result, so phoneStep and initStep always come from the same
                            // response.
                            MyApplication.getInstance().fundAccountResponse = openAccountData;
                            MyApplication.getInstance().initStep = openAccountData.getInitStep();
                            MyApplication.getInstance().phoneStep = openAccountData.getPhoneStep();
                        }
                    } catch (Exception e) {
                        // On any exception the three fields keep their earlier values.
                        ThrowableExtension.printStackTrace(e);
                    }
                }
            }).start();
        }
    }

    public static void fetchUnusedData() {
        // Runs only for a logged-in user; errors are printed and otherwise dropped.
        if (UserManager.isLoggedIn()) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    UserRequest request = new UserRequest(312);
                    try {
                        RequestDispatcher.sendRequest(request);
                        String json = (String) request.getData();
                        // 未处理的响应
                    } catch (Exception e) {
                        ThrowableExtension.printStackTrace(e);
                    }
                }
            }).start();
        }
    }

    public static void fetchHKTips() {
        // Unlike the other fetch methods, this one runs without a login check.
        new Thread(new Runnable() {
            @Override
            public void run() {
                UserRequest request = new UserRequest(316);
                try {
                    RequestDispatcher.sendRequest(request);
                    String json = (String) request.getData();
                    HKTIPS hktips = StockListParser.parseTips(json);
                    // Stores whatever parseTips returns, so a null result also replaces the
                    // earlier tips.
                    MyApplication.getInstance().tips = hktips;
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                }
            }
        }).start();
    }

    /**
     * Request 327 with action "subuser". requestRevokeSubscribe sends the same keys with 329 and
     * "revokesub".
     */
    public static void requestSubscribe(String subid) {
        ActivityRequestContext requestContext = new ActivityRequestContext();
        requestContext.setRequestID(327);
        List<KeyValueData> keyValueDatas = new ArrayList<KeyValueData>();
        keyValueDatas.add(new KeyValueData("userToken", UserManager.getToken()));
        keyValueDatas.add(new KeyValueData("subid", subid));
        keyValueDatas.add(new KeyValueData("action", "subuser"));
        requestContext.setKeyValueDatas(keyValueDatas);
        currentActivity.addRequestToRequestCache(requestContext);
    }

    public static void requestRevokeSubscribe(String subid) {
        ActivityRequestContext requestContext = new ActivityRequestContext();
        requestContext.setRequestID(329);
        List<KeyValueData> keyValueDatas = new ArrayList<KeyValueData>();
        keyValueDatas.add(new KeyValueData("userToken", UserManager.getToken()));
        keyValueDatas.add(new KeyValueData("subid", subid));
        keyValueDatas.add(new KeyValueData("action", "revokesub"));
        requestContext.setKeyValueDatas(keyValueDatas);
        currentActivity.addRequestToRequestCache(requestContext);
    }

    /**
     * Request 328 carrying only type and state, with no token.
     */
    public static void requestTypeState(String type, String state) {
        List<KeyValueData> keyValueDatas = new ArrayList<KeyValueData>();
        ActivityRequestContext requestContext = new ActivityRequestContext();
        requestContext.setRequestID(328);
        keyValueDatas.add(new KeyValueData("type", type));
        keyValueDatas.add(new KeyValueData("state", state));
        requestContext.setKeyValueDatas(keyValueDatas);
        currentActivity.addRequestToRequestCache(requestContext);
    }

    public static void openOpenAccountWeb(String allowNull) {
        // An empty url returns at once. Otherwise WebActivity opens with a fixed title and request
        // id -1.
        if (StringUtils.isEmpty(allowNull)) {
            return;
        }
        ActivityRequestContext requestContext = new ActivityRequestContext();
        requestContext.setRequestID(-1);
        requestContext.setTitle("股票开户送蓝钻");
        requestContext.setUrl(allowNull);
        currentActivity.moveNextActivity(WebActivity.class, requestContext);
    }

    /**
     * Null context, so NoteRankActivity opens without request data from here.
     */
    public static void openNoteRank() {
        currentActivity.moveNextActivity(NoteRankActivity.class, null);
    }

    public static void openGeniusHKRanking() {
        // Opens GeniusHKRankingActivity with a context built from 340.
        currentActivity.moveNextActivity(GeniusHKRankingActivity.class, new ActivityRequestContext(340));
    }

    /**
     * Only the id is set before opening NoteDetailActivity.
     */
    public static void openNoteDetail(String id) {
        ActivityRequestContext requestContext = new ActivityRequestContext();
        requestContext.setId(id);
        currentActivity.moveNextActivity(NoteDetailActivity.class, requestContext);
    }

    /**
     * Sets user trade type 1 and the logged-in user's id from UserManager. Unlike
     * openTradeVirtual, it sets no request id or type.
     */
    public static void openTradeVirtualById(String id) {
        ActivityRequestContext requestContext = new ActivityRequestContext();
        requestContext.setUserTradeType(1);
        requestContext.setId(id);
        requestContext.setUserId(UserManager.getUserId());
        currentActivity.moveNextActivity(TradeVirtualActivity1.class, requestContext);
    }

    public static void openForeignPortfolio(String id) {
        // Context built from -1 plus the id.
        ActivityRequestContext requestContext = new ActivityRequestContext(-1);
        requestContext.setId(id);
        currentActivity.moveNextActivity(ForeignPortfolioActivity.class, requestContext);
    }

    /**
     * Null context, so BrokerOpenActivity opens without request data from here.
     */
    public static void openBrokerOpen() {
        currentActivity.moveNextActivity(BrokerOpenActivity.class, null);
    }

    public static void fetchRedPackets(String codes, int directionFlag, String stateCode) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Runs on a new thread. "0" or "2" selects request 346, which carries "wlistId"
                // only when directionFlag is 1 or 2. "1" selects 347 with "winnerlistID". Any
                // other stateCode keeps id 0 with only the token, and its response is not parsed.
                int requestId = 0;
                List<KeyValueData> list = new ArrayList<KeyValueData>();
                if ("0".equals(stateCode) || "2".equals(stateCode)) {
                    requestId = 346;
                    if (directionFlag == 1 || directionFlag == 2) {
                        list.add(new KeyValueData("wlistId", codes));
                    }
                } else if ("1".equals(stateCode)) {
                    requestId = 347;
                    list.add(new KeyValueData("winnerlistID", codes));
                }
                list.add(new KeyValueData("usertoken", UserManager.getToken()));
                KeyValueRequest request = new KeyValueRequest(requestId, list);
                try {
                    RequestDispatcher.sendRequest(request);
                    String json = (String) request.getData();
                    // For 346 nothing happens unless isShow is "1". Type "2" opens the red packet
                    // page when isGet is "1" and otherwise posts what 3. Type "0" with state "2"
                    // opens the page only for directionFlag 1 with isGet "1", otherwise posting
                    // what 0. Type "0" with any other state posts what 1, and other types post
                    // nothing.
                    if ("0".equals(stateCode) || "2".equals(stateCode)) {
                        RedPacketsResponse redPackets = RedPacketsResolver.parseRedPackets(json);
                        if (redPackets != null && "1".equals(redPackets.getIsShow())) {
                            if ("2".equals(redPackets.getType())) {
                                if ("1".equals(redPackets.getIsGet())) {
                                    RedPacketHelper.openRedPacketPage(currentActivity, 1);
                                } else {
                                    // Each posted message carries directionFlag in arg1 and the
                                    // parsed response in obj, while what (0 to 3) records which
                                    // case produced it.
                                    Message message = new Message();
                                    message.what = 3;
                                    message.arg1 = directionFlag;
                                    message.obj = redPackets;
                                    messageHandler.sendMessage(message);
                                }
                            } else if ("0".equals(redPackets.getType())) {
                                if ("2".equals(redPackets.getState())) {
                                    if (directionFlag == 1 && "1".equals(redPackets.getIsGet())) {
                                        RedPacketHelper.openRedPacketPage(currentActivity, 1);
                                    } else {
                                        Message message = new Message();
                                        message.what = 0;
                                        message.arg1 = directionFlag;
                                        message.obj = redPackets;
                                        messageHandler.sendMessage(message);
                                    }
                                } else {
                                    Message message = new Message();
                                    message.what = 1;
                                    message.arg1 = directionFlag;
                                    message.obj = redPackets;
                                    messageHandler.sendMessage(message);
                                }
                            }
                        }
                    } else if ("1".equals(stateCode)) {
                        // For 347, a non-null dialog result is posted as what 2; a null result
                        // posts nothing.
                        RedPacketsDialogData dialogData = RedPacketsResolver.parseRedPacketsDialog(json);
                        if (dialogData != null) {
                            Message message = new Message();
                            message.what = 2;
                            message.arg1 = directionFlag;
                            message.obj = dialogData;
                            messageHandler.sendMessage(message);
                        }
                    }
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                }
            }
        }).start();
    }

    /**
     * Request 348 with codes under "wlistID" (capital ID, unlike "wlistId" in fetchRedPackets) and
     * names under "type".
     */
    public static void requestWinnerList(String codes, String names) {
        List<KeyValueData> keyValueDatas = new ArrayList<KeyValueData>();
        ActivityRequestContext requestContext = new ActivityRequestContext();
        requestContext.setRequestID(348);
        keyValueDatas.add(new KeyValueData("usertoken", UserManager.getToken()));
        keyValueDatas.add(new KeyValueData("wlistID", codes));
        keyValueDatas.add(new KeyValueData("type", names));
        requestContext.setKeyValueDatas(keyValueDatas);
        currentActivity.addRequestToRequestCache(requestContext);
    }

    public static void noOpSecond() {
    }

    public static void fetchLocalNotification() {
        // Request 474 on a new thread. The worker reads currentActivity for preference access, so
        // it uses whichever page is current when it runs.
        new Thread(new Runnable() {
            @Override
            public void run() {
                ArrayList<KeyValueData> list = new ArrayList<KeyValueData>();
                KeyValueRequest request = new KeyValueRequest(474, list);
                try {
                    RequestDispatcher.sendRequest(request);
                    String json = (String) request.getData();
                    String stored = PrefsHelper.getString2(currentActivity, "local_notification_info");
                    // Writes when nothing is stored or the stored string differs. If json is null
                    // and a value is stored, equals returns false and putString2 receives null.
                    if (StringUtils.isEmpty(stored) || !stored.equals(json)) {
                        PrefsHelper.putString2(currentActivity, "local_notification_info", json);
                    }
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                }
            }
        }).start();
    }

    /**
     * Null context, so MessageReplyMeActivity opens without request data from here.
     */
    public static void openMessageReply() {
        currentActivity.moveNextActivity(MessageReplyMeActivity.class, null);
    }

    public static void openMessageCenter() {
        // The message center opens only when checkLogin returns false.
        if (!UserManager.checkLogin(currentActivity)) {
            currentActivity.moveNextActivity(MessageCenterActivity.class, null);
        }
    }

    /**
     * curPage becomes the type, curTimeType the time type, type the inner code and mainTitleName
     * the title.
     */
    public static void openFinanceAStock(int curPage, int curTimeType, String type, String mainTitleName) {
        ActivityRequestContext requestContext = new ActivityRequestContext();
        requestContext.setType(curPage);
        requestContext.setTimeType(curTimeType);
        requestContext.setInnerCode(type);
        requestContext.setTitle(mainTitleName);
        currentActivity.moveNextActivity(FinanceAStockDetailsActivity.class, requestContext);
    }

    public static void openFinanceDetail(int curPage, String innerCode) {
        ActivityRequestContext requestContext = new ActivityRequestContext();
        requestContext.setType(curPage);
        requestContext.setInnerCode(innerCode);
        // Only page 2 opens the shareholder details; every other value, 0 and negatives included,
        // opens the company details.
        if (curPage == 2) {
            currentActivity.moveNextActivity(FinanceShareholderDetailActivity.class, requestContext);
        } else {
            currentActivity.moveNextActivity(FinanceCompanyDetailActivity.class, requestContext);
        }
    }

    // 登录页跳转
    public static void openLoginNew(SystemBasicActivity activity, int curPage, boolean isLoginOnly, int index) {
        // The login context carries curPage, index as type and isLoginOnly as boo, with no request
        // id.
        ActivityRequestContext requestContext = new ActivityRequestContext();
        requestContext.setCurPage(curPage);
        requestContext.setType(index);
        requestContext.setBoo(isLoginOnly);
        // Goes through the passed activity rather than currentActivity, so it works with any
        // SystemBasicActivity.
        activity.moveNextActivity(LoginNewActivity.class, requestContext);
    }

    /**
     * Builds the same login context but starts LoginNewActivity directly through the given Context
     * under "initRequest", without going through moveNextActivity.
     */
    public static void openLoginNewWithContext(Context context, int curPage, boolean isLoginOnly, int index) {
        ActivityRequestContext requestContext = new ActivityRequestContext();
        requestContext.setCurPage(curPage);
        requestContext.setType(index);
        requestContext.setBoo(isLoginOnly);
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("initRequest", requestContext);
        intent.putExtras(bundle);
        intent.setClass(context, LoginNewActivity.class);
        context.startActivity(intent);
    }

    /**
     * Page 0 and type -2, with the caller's login-only flag.
     */
    public static void openLoginDefault(boolean isLoginOnly) {
        openLoginNew(currentActivity, 0, isLoginOnly, -2);
    }

    /**
     * Page 1, not login-only, with the caller's type, through currentActivity.
     */
    public static void openLoginType(int index) {
        openLoginNew(currentActivity, 1, false, index);
    }

    /**
     * Same values as openLoginType, but through the given activity.
     */
    public static void openLoginWithType(SystemBasicActivity activity, int index) {
        openLoginNew(activity, 1, false, index);
    }

    /**
     * Same values as openLoginType, but through a plain Context.
     */
    public static void openLoginWithContext(Context context, int index) {
        openLoginNewWithContext(context, 1, false, index);
    }

    /**
     * Page 1, not login-only, type -2. openLoginActivity does the same through a given activity.
     */
    public static void openLoginDefaultAlt() {
        openLoginNew(currentActivity, 1, false, -2);
    }

    public static void openLoginActivity(SystemBasicActivity activity) {
        openLoginNew(activity, 1, false, -2);
    }

    /**
     * curPage is stored as the index for GeniusTabListActivity.
     */
    public static void openGeniusTab(int curPage) {
        ActivityRequestContext requestContext = new ActivityRequestContext();
        requestContext.setIndex(curPage);
        currentActivity.moveNextActivity(GeniusTabListActivity.class, requestContext);
    }

    public static void openLoginWeb(SystemBasicActivity activity, String url, String title) {
        // Type 6 with a url and title, through openLoginWithUrl.
        openLoginWithUrl(activity, 1, false, 6, url, title);
    }

    /**
     * Like openLoginNewWithContext, plus title and url in the context.
     */
    public static void openLoginWithUrl(Context context, int curPage, boolean isLoginOnly, int index, String url, String title) {
        ActivityRequestContext requestContext = new ActivityRequestContext();
        requestContext.setCurPage(curPage);
        requestContext.setType(index);
        requestContext.setBoo(isLoginOnly);
        requestContext.setTitle(title);
        requestContext.setUrl(url);
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("initRequest", requestContext);
        intent.putExtras(bundle);
        intent.setClass(context, LoginNewActivity.class);
        context.startActivity(intent);
    }

    public static void requestTrade603(String type) {
        // An empty type or "3", "4", "6", "8" or "15" sends nothing. Otherwise the id is 602
        // unless toMarketGroup gives 1 (603) or 2 (604). For example, a type that maps to group 2
        // is checked twice and ends at 604.
        if (!StringUtils.isEmpty(type) && !"3".equals(type) && !"4".equals(type)
                && !"6".equals(type) && !"8".equals(type) && !"15".equals(type)) {
            int requestId = 602;
            if (1 == StockMarketUtil.toMarketGroup(type)) {
                requestId = 603;
            } else if (2 == StockMarketUtil.toMarketGroup(type)) {
                requestId = 604;
            }
            ActivityRequestContext requestContext = new ActivityRequestContext();
            requestContext.setRequestID(requestId);
            currentActivity.addRequestToRequestCache(requestContext);
        }
    }

    /**
     * Request 506 with seltype and selid; requestSelection507 and requestSelection508 add "page"
     * "0" to the same pairs.
     */
    public static void requestSelection506(String codes, String names) {
        ActivityRequestContext requestContext = new ActivityRequestContext();
        requestContext.setRequestID(506);
        List<KeyValueData> keyValueDatas = new ArrayList<KeyValueData>();
        keyValueDatas.add(new KeyValueData("seltype", codes));
        keyValueDatas.add(new KeyValueData("selid", names));
        requestContext.setKeyValueDatas(keyValueDatas);
        currentActivity.addRequestToRequestCache(requestContext);
    }

    public static void requestSelection507(String codes, String names) {
        ActivityRequestContext requestContext = new ActivityRequestContext();
        requestContext.setRequestID(507);
        List<KeyValueData> keyValueDatas = new ArrayList<KeyValueData>();
        keyValueDatas.add(new KeyValueData("page", "0"));
        keyValueDatas.add(new KeyValueData("seltype", codes));
        keyValueDatas.add(new KeyValueData("selid", names));
        requestContext.setKeyValueDatas(keyValueDatas);
        currentActivity.addRequestToRequestCache(requestContext);
    }

    public static void requestSelection508(String codes, String names) {
        ActivityRequestContext requestContext = new ActivityRequestContext();
        requestContext.setRequestID(508);
        List<KeyValueData> keyValueDatas = new ArrayList<KeyValueData>();
        keyValueDatas.add(new KeyValueData("page", "0"));
        keyValueDatas.add(new KeyValueData("seltype", codes));
        keyValueDatas.add(new KeyValueData("selid", names));
        requestContext.setKeyValueDatas(keyValueDatas);
        currentActivity.addRequestToRequestCache(requestContext);
    }

    /**
     * A context holding only request id 651, queued.
     */
    public static void request651() {
        ActivityRequestContext requestContext = new ActivityRequestContext();
        requestContext.setRequestID(651);
        currentActivity.addRequestToRequestCache(requestContext);
    }

    /**
     * Created during class initialization with the no-argument Handler constructor, so it binds to
     * the Looper of the thread that first loads this class and throws if that thread has none.
     * fetchRedPackets posts to it from worker threads. Every what value reaches the default case
     * and returns after super.handleMessage.
     */
    private static Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                default:
                    return;
            }
        }
    };
}
