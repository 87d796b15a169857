/*
 * Static entry points for the fund feature: the request methods build an ActivityRequestContext
 * with a numeric request ID, usually a string id, and a list of parameters, then queue it on
 * ActivityNavigator.currentActivity through addRequestToRequestCache. The open methods fill a
 * context with the screen's inputs and start a fund activity from that same current activity,
 * either through moveNextActivity or with a Bundle and Intent. Most methods read
 * ActivityNavigator.currentActivity, so it must be set before they are called. Many navigation
 * paths first call moveFundBindStep() or UserManager.checkLoginTo(...) and continue only when that
 * returns false. Two static fields hold shared state: portfolioFid is written by
 * openVirtualHomeWithFid, and localScheduleKey is the draft key that isLocalScheduleFund reads.
 */
package com.priroren.stock.data.helper;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.growingio.android.sdk.agent.VdsAgent;
import com.priroren.stock.activity.basic.ActivityRequestContext;
import com.priroren.stock.activity.pager.FundAdjustListActivity;
import com.priroren.stock.activity.pager.FundAssetNewHomeActivity;
import com.priroren.stock.activity.pager.FundAuthPortfolioNewActivity;
import com.priroren.stock.activity.pager.FundAuthVirtualListActivity;
import com.priroren.stock.activity.pager.FundBindStepsActivity;
import com.priroren.stock.activity.pager.FundCashDetailActivity;
import com.priroren.stock.activity.pager.FundCashHomeActivity;
import com.priroren.stock.activity.pager.FundCashRecordActivity;
import com.priroren.stock.activity.pager.FundDebutActivity;
import com.priroren.stock.activity.pager.FundPayChannelActivity;
import com.priroren.stock.activity.pager.FundPortfolioActivity;
import com.priroren.stock.activity.pager.FundPortfolioEditActivity;
import com.priroren.stock.activity.pager.FundRankListActivity;
import com.priroren.stock.activity.pager.FundRealHomeActivity;
import com.priroren.stock.activity.pager.FundRealPositionDetailActivity;
import com.priroren.stock.activity.pager.FundRealRecordActivity;
import com.priroren.stock.activity.pager.FundRealTransformActivity;
import com.priroren.stock.activity.pager.FundRecordDetailActivity;
import com.priroren.stock.activity.pager.FundRiseDownListActivity;
import com.priroren.stock.activity.pager.FundScheduleDetailActivity;
import com.priroren.stock.activity.pager.FundScheduleFinishActivity;
import com.priroren.stock.activity.pager.FundScheduleHomeActivity;
import com.priroren.stock.activity.pager.FundScheduleOperateActivity;
import com.priroren.stock.activity.pager.FundSelectListActivity;
import com.priroren.stock.activity.pager.FundShopWindowActivity;
import com.priroren.stock.activity.pager.FundSpecialTopicActivity;
import com.priroren.stock.activity.pager.FundTabOperateActivity;
import com.priroren.stock.activity.pager.FundTabRecordActivity;
import com.priroren.stock.activity.pager.FundTopicListActivity;
import com.priroren.stock.activity.pager.FundTradeDetailActivity;
import com.priroren.stock.activity.pager.FundTransformSearchActivity;
import com.priroren.stock.activity.pager.FundUniteDetailActivity;
import com.priroren.stock.activity.pager.FundUniteListNewActivity;
import com.priroren.stock.activity.pager.FundUniteOperateActivity;
import com.priroren.stock.activity.pager.FundUniteProfileActivity;
import com.priroren.stock.activity.pager.FundVirtualHomeActivity;
import com.priroren.stock.activity.pager.FundWebActivity;
import com.priroren.stock.activity.pager.WebActivity;
import com.priroren.stock.data.entity.FundRealCompoundData;
import com.priroren.stock.data.entity.KeyValueData;
import com.priroren.stock.log.Logger;
import com.priroren.stock.tool.StringUtils;
import com.priroren.stock.tool.ToastTool;
import com.priroren.stock.ui.component.FundPayPwdDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 基金跳转
 */
public class FundNavigator {

    /**
     * Holds the portfolio id from the latest openVirtualHomeWithFid call, and every call
     * overwrites it. openVirtualHome and openAuthByType reach that method too, so they also reset
     * it, and openAuthByType sets it to null.
     */
    public static String portfolioFid;

    /**
     * Only delegates to ActivityNavigator.fetchInitStep(). It builds no request and starts no
     * screen itself.
     */
    public static void openFundSelectList() {
        ActivityNavigator.fetchInitStep();
    }

    /**
     * 基金购买
     */
    public static void requestBuyFund(String tradetype, String fundcode, String marketcode, String type) {
        // All four values share the key "item", so the receiver can tell them apart only by
        // position. The list order (trade type, fund code, market code, type) must stay as it is.
        List<KeyValueData> param = new ArrayList<>();
        param.add(new KeyValueData("item", tradetype));
        param.add(new KeyValueData("item", fundcode));
        param.add(new KeyValueData("item", marketcode));
        param.add(new KeyValueData("item", type));
        ActivityRequestContext request = new ActivityRequestContext();
        // Request ID 295 is also used by requestSellFund, requestWithdraw and requestNewUserBank.
        // Only the string id set next tells these requests apart.
        request.setRequestID(295);
        request.setId("buyfundnew");
        request.setKeyValueDatas(param);
        ActivityNavigator.currentActivity.addRequestToRequestCache(request);
    }

    /**
     * 购买组合
     */
    public static void requestBuyGroup(String assets, String code, String caid, String lock) {
        Logger.logDebug("requestBuyUnite", "requestBuyUnite--");
        // The list order differs from the argument order: code, assets, lock, caid. Reordering
        // these adds would change what the receiver reads at each position.
        List<KeyValueData> param = new ArrayList<>();
        param.add(new KeyValueData("item", code));
        param.add(new KeyValueData("item", assets));
        param.add(new KeyValueData("item", lock));
        param.add(new KeyValueData("item", caid));
        ActivityRequestContext request = new ActivityRequestContext();
        request.setRequestID(342);
        request.setId("buygroup");
        request.setKeyValueDatas(param);
        ActivityNavigator.currentActivity.addRequestToRequestCache(request);
    }

    /**
     * 基金赎回
     */
    public static void requestSellFund(String tradetype, String fundcode, String marketcode, String shares) {
        // The values go in the same order as in requestBuyFund, with shares in the last slot. Only
        // the id "sellfundnew" separates this request from a buy.
        List<KeyValueData> param = new ArrayList<>();
        param.add(new KeyValueData("item", tradetype));
        param.add(new KeyValueData("item", fundcode));
        param.add(new KeyValueData("item", marketcode));
        param.add(new KeyValueData("item", shares));
        ActivityRequestContext request = new ActivityRequestContext();
        request.setRequestID(295);
        request.setKeyValueDatas(param);
        request.setId("sellfundnew");
        ActivityNavigator.currentActivity.addRequestToRequestCache(request);
    }

    // the fourth argument is not sent
    public static void requestWithdraw(String tradeType, String fundCode, String marketCode, String extra) {
        // Only three positional values are queued here, against four in the buy and sell requests
        // that share request ID 295.
        List<KeyValueData> param = new ArrayList<>();
        param.add(new KeyValueData("item", tradeType));
        param.add(new KeyValueData("item", fundCode));
        param.add(new KeyValueData("item", marketCode));
        ActivityRequestContext request = new ActivityRequestContext();
        request.setRequestID(295);
        request.setKeyValueDatas(param);
        request.setId("withdraw");
        ActivityNavigator.currentActivity.addRequestToRequestCache(request);
    }
    /**
     * 赎回组合
     */
    public static void requestSellGroup(String assets, String code, String caid, String shares) {
        // The order is code, assets, shares, caid. This matches requestBuyGroup except that shares
        // takes the slot lock has there.
        List<KeyValueData> param = new ArrayList<>();
        param.add(new KeyValueData("item", code));
        param.add(new KeyValueData("item", assets));
        param.add(new KeyValueData("item", shares));
        param.add(new KeyValueData("item", caid));
        ActivityRequestContext request = new ActivityRequestContext();
        request.setRequestID(342);
        request.setKeyValueDatas(param);
        request.setId("sellgroupnew");
        ActivityNavigator.currentActivity.addRequestToRequestCache(request);
    }

    /**
     * 基金转换
     */
    public static void requestTransfer(String code, String caid, String lock, String shares) {
        // showDialog(0) is called on the current activity before the request is queued. This is
        // the only request method here that does so.
        ActivityNavigator.currentActivity.showDialog(0);
        List<KeyValueData> param = new ArrayList<>();
        param.add(new KeyValueData("item", code));
        param.add(new KeyValueData("item", caid));
        param.add(new KeyValueData("item", lock));
        param.add(new KeyValueData("item", shares));
        ActivityRequestContext request = new ActivityRequestContext();
        request.setRequestID(306);
        request.setKeyValueDatas(param);
        request.setId("trans");
        ActivityNavigator.currentActivity.addRequestToRequestCache(request);
    }

    /**
     * 购买或赎回前请求
     *
     * @param type     1 申购 2 赎回
     */
    public static void requestFundInfo(String fundCode, int type) {
        // The fund code is the only parameter. type picks the id: 1 gives "getbuyfundinfo" and 2
        // gives "getsellfundinfonew".
        List<KeyValueData> param = new ArrayList<>();
        param.add(new KeyValueData("item", fundCode));
        ActivityRequestContext request = new ActivityRequestContext();
        request.setRequestID(298);
        request.setKeyValueDatas(param);
        switch (type) {
            case 1:
                request.setId("getbuyfundinfo");
                break;
            case 2:
                request.setId("getsellfundinfonew");
                break;
            // Any other type leaves the id unset, yet the request is still queued with ID 298 and
            // the fund code.
            default:
                break;
        }
        ActivityNavigator.currentActivity.addRequestToRequestCache(request);
    }

    /**
     * 请求组合信息
     */
    public static void requestGroupInfo(String caid, int type) {
        // This follows the same pattern as requestFundInfo but under request ID 342, which the
        // group buy and sell requests also use. For types other than 1 and 2 the request is queued
        // without an id.
        List<KeyValueData> param = new ArrayList<>();
        param.add(new KeyValueData("item", caid));
        ActivityRequestContext request = new ActivityRequestContext();
        request.setRequestID(342);
        request.setKeyValueDatas(param);
        switch (type) {
            case 1:
                request.setId("getbuygroupinfonew");
                break;
            case 2:
                request.setId("getsellgroupinfonew");
                break;
            default:
                break;
        }
        ActivityNavigator.currentActivity.addRequestToRequestCache(request);
    }

    /**
     * 基金转换信息
     */
    public static void requestTransferFundInfo(String fromCode, String toCode) {
        // The source fund code goes first and the target second. The receiver reads them by
        // position under the shared "item" key.
        List<KeyValueData> param = new ArrayList<>();
        param.add(new KeyValueData("item", fromCode));
        param.add(new KeyValueData("item", toCode));
        ActivityRequestContext request = new ActivityRequestContext();
        request.setRequestID(306);
        request.setId("gettrafundinfo");
        request.setKeyValueDatas(param);
        ActivityNavigator.currentActivity.addRequestToRequestCache(request);
    }

    /**
     * Unlike the other request methods, this one uses named keys ("fundcode", "type") and sets no
     * string id. When fundId is empty nothing is queued.
     */
    public static void requestFundDetail(String fundId, String inuser) {
        if (!StringUtils.isEmpty(fundId)) {
            List<KeyValueData> param = new ArrayList<>();
            ActivityRequestContext request = new ActivityRequestContext();
            request.setRequestID(304);
            param.add(new KeyValueData("fundcode", fundId));
            param.add(new KeyValueData("type", inuser));
            request.setKeyValueDatas(param);
            ActivityNavigator.currentActivity.addRequestToRequestCache(request);
        }
    }

    /**
     * This queues request ID 343 with an empty parameter list and no string id.
     */
    public static void requestRecordList() {
        ArrayList<KeyValueData> param = new ArrayList<>();
        ActivityRequestContext request = new ActivityRequestContext();
        request.setRequestID(343);
        request.setKeyValueDatas(param);
        ActivityNavigator.currentActivity.addRequestToRequestCache(request);
    }

    /**
     * This queues request ID 352 with an empty parameter list and no string id.
     */
    public static void requestProductList() {
        ArrayList<KeyValueData> param = new ArrayList<>();
        ActivityRequestContext request = new ActivityRequestContext();
        request.setRequestID(352);
        request.setKeyValueDatas(param);
        ActivityNavigator.currentActivity.addRequestToRequestCache(request);
    }

    /**
     * This uses request ID 295 like the buy and sell requests, with no parameters. The id
     * "getnewuserbank" is what tells it apart.
     */
    public static void requestNewUserBank() {
        ArrayList<KeyValueData> param = new ArrayList<>();
        ActivityRequestContext request = new ActivityRequestContext();
        request.setRequestID(295);
        request.setId("getnewuserbank");
        request.setKeyValueDatas(param);
        ActivityNavigator.currentActivity.addRequestToRequestCache(request);
    }

    /**
     * This queues request ID 373 with no parameters and no string id.
     */
    public static void requestAccountInfo() {
        ArrayList<KeyValueData> param = new ArrayList<>();
        ActivityRequestContext request = new ActivityRequestContext();
        request.setRequestID(373);
        request.setKeyValueDatas(param);
        ActivityNavigator.currentActivity.addRequestToRequestCache(request);
    }

    /**
     * Copies the identifying fields of dl (list id, inner code, fund code, name and market) into
     * the context, so dl must not be null. userId and type are passed through unchanged.
     */
    public static void openPositionDetail(FundRealCompoundData dl, String userId, int type) {
        ActivityRequestContext initRequest = new ActivityRequestContext();
        initRequest.setId(dl.getListID());
        initRequest.setInnerCode(dl.getInnerCode());
        initRequest.setStockCode(dl.getFundcode());
        initRequest.setStockName(dl.getFundname());
        initRequest.setStockMark(dl.getMarket());
        initRequest.setUserId(userId);
        initRequest.setType(type);
        ActivityNavigator.currentActivity.moveNextActivity(FundRealPositionDetailActivity.class, initRequest);
    }

    /**
     * 打开真实交易首页
     */
    public static void openFundHome(String title, String userId) {
        // Two gates apply: moveFundBindStep() must return false, and userId must belong to the
        // current user. If either check fails, the home screen is not opened and nothing else
        // happens.
        if (!ActivityNavigator.currentActivity.moveFundBindStep()) {
            if (UserManager.isCurrentUser(userId)) {
                ActivityRequestContext initRequest = new ActivityRequestContext();
                initRequest.setMainTitleName(title);
                initRequest.setUserId(userId);
                ActivityNavigator.currentActivity.moveNextActivity(FundRealHomeActivity.class, initRequest);
            }
        }
    }

    /**
     * Opens the same activity for all handled pages, but curPage decides whether the bind step
     * gate applies. For example, 1000 opens at once, while 1001 and 1002 open only when
     * moveFundBindStep() returns false.
     */
    public static void openTabOperate(FundRealCompoundData dl, int type, int curPage) {
        ActivityRequestContext initRequest = new ActivityRequestContext();
        initRequest.setInnerCode(dl.getInnerCode());
        initRequest.setStockCode(dl.getFundcode());
        initRequest.setStockName(dl.getFundname());
        initRequest.setStockMark(dl.getMarket());
        initRequest.setType(type);
        initRequest.setCurPage(curPage);
        // Any curPage other than 1000, 1001 or 1002 matches no case, so the method returns without
        // opening anything.
        switch (curPage) {
            case 1000:
                ActivityNavigator.currentActivity.moveNextActivity(FundTabOperateActivity.class, initRequest);
                break;
            case 1001:
            case 1002:
                if (!ActivityNavigator.currentActivity.moveFundBindStep()) {
                    ActivityNavigator.currentActivity.moveNextActivity(FundTabOperateActivity.class, initRequest);
                }
                break;
        }
    }

    /**
     * Wraps the four codes in a new FundRealCompoundData so that openTabOperate can read them. No
     * other fields of that object are set.
     */
    public static void openTabOperateByCode(String innerCode, String fundCode, String name, String marketcode, int type, int curPage) {
        FundRealCompoundData dl = new FundRealCompoundData();
        dl.setInnerCode(innerCode);
        dl.setFundcode(fundCode);
        dl.setFundname(name);
        dl.setMarket(marketcode);
        openTabOperate(dl, type, curPage);
    }

    /**
     * Uses page 1001, so this path is always gated by moveFundBindStep().
     */
    public static void openTabOperateDefault(FundRealCompoundData dl, int type) {
        openTabOperate(dl, type, 1001);
    }

    /**
     * 转换
     */
    public static void openTransform(String fromFundCode, String fromFundName, String toFundCode, String toFundName) {
        // Does nothing if either code is empty. When both are the same, for example "A" and "A",
        // it shows a toast that same-fund conversion is not supported and opens no screen.
        if (!StringUtils.isEmpty(fromFundCode) && !StringUtils.isEmpty(toFundCode)) {
            if (fromFundCode.equals(toFundCode)) {
                ToastTool.showToast("不支持同基金的转换");
            } else {
                if (!ActivityNavigator.currentActivity.moveFundBindStep()) {
                    ActivityRequestContext initRequest = new ActivityRequestContext();
                    // The source fund goes into parentId and relationName, and the target fund
                    // into stockCode and stockName. The transform screen reads them from those
                    // fields.
                    initRequest.setParentId(fromFundCode);
                    initRequest.setRelationName(fromFundName);
                    initRequest.setStockCode(toFundCode);
                    initRequest.setStockName(toFundName);
                    ActivityNavigator.currentActivity.moveNextActivity(FundRealTransformActivity.class, initRequest);
                }
            }
        }
    }

    /**
     * Builds the same four fund fields as openTabOperate, plus type. It opens the search screen
     * without a bind step or login check.
     */
    public static void openTransformSearch(FundRealCompoundData dl, int type) {
        ActivityRequestContext initRequest = new ActivityRequestContext();
        initRequest.setInnerCode(dl.getInnerCode());
        initRequest.setStockCode(dl.getFundcode());
        initRequest.setStockName(dl.getFundname());
        initRequest.setStockMark(dl.getMarket());
        initRequest.setType(type);
        ActivityNavigator.currentActivity.moveNextActivity(FundTransformSearchActivity.class, initRequest);
    }

    /**
     * Started for a result with request code 1003, so the calling activity's onActivityResult must
     * check for 1003 to get the chosen channel. The context travels under the Bundle key
     * "initRequest".
     */
    public static void openPayChannel(String title, int type) {
        ActivityRequestContext request = new ActivityRequestContext();
        request.setTitle(title);
        request.setType(type);
        Bundle bundle = new Bundle();
        bundle.putSerializable("initRequest", request);
        Intent intent = new Intent(ActivityNavigator.currentActivity, FundPayChannelActivity.class);
        intent.putExtras(bundle);
        ActivityNavigator.currentActivity.startActivityForResult(intent, 1003);
    }

    /**
     * Passes only type. The screen opens without any gate.
     */
    public static void openRealRecord(int type) {
        ActivityRequestContext initRequest = new ActivityRequestContext();
        initRequest.setType(type);
        ActivityNavigator.currentActivity.moveNextActivity(FundRealRecordActivity.class, initRequest);
    }

    /**
     * Same as openRealRecord but for the tab record screen.
     */
    public static void openTabRecord(int type) {
        ActivityRequestContext initRequest = new ActivityRequestContext();
        initRequest.setType(type);
        ActivityNavigator.currentActivity.moveNextActivity(FundTabRecordActivity.class, initRequest);
    }

    /**
     * The parameter named type is stored in curPage and accountType in type. The screen is started
     * for a result with request code 1007.
     */
    public static void openRecordDetail(String batchNo, int type, int accountType) {
        ActivityRequestContext request = new ActivityRequestContext();
        request.setId(batchNo);
        request.setCurPage(type);
        request.setType(accountType);
        Bundle bundle = new Bundle();
        bundle.putSerializable("initRequest", request);
        Intent intent = new Intent(ActivityNavigator.currentActivity, FundRecordDetailActivity.class);
        intent.putExtras(bundle);
        ActivityNavigator.currentActivity.startActivityForResult(intent, 1007);
    }

    /**
     * Sets the same fields as openRecordDetail plus parentId. It goes through moveNextActivity
     * rather than startActivityForResult, so the caller receives no 1007 result.
     */
    public static void openRecordDetailWithParent(String batchNo, int type, int accountType, String parent) {
        ActivityRequestContext request = new ActivityRequestContext();
        request.setId(batchNo);
        request.setCurPage(type);
        request.setType(accountType);
        request.setParentId(parent);
        ActivityNavigator.currentActivity.moveNextActivity(FundRecordDetailActivity.class, request);
    }

    /**
     * operatorId is stored as the fund operate index and marketCode as the stock mark. The screen
     * uses request code 1007, the same as openRecordDetail.
     */
    public static void openTradeDetail(String batchNo, int type, int curPage, String operatorId,
                                       String marketCode) {
        ActivityRequestContext request = new ActivityRequestContext();
        request.setId(batchNo);
        request.setType(type);
        request.setCurPage(curPage);
        request.setFundOperateIndex(operatorId);
        request.setStockMark(marketCode);
        Bundle bundle = new Bundle();
        bundle.putSerializable("initRequest", request);
        Intent intent = new Intent(ActivityNavigator.currentActivity, FundTradeDetailActivity.class);
        intent.putExtras(bundle);
        ActivityNavigator.currentActivity.startActivityForResult(intent, 1007);
    }

    /**
     * Opens the cash record screen with an empty context.
     */
    public static void openCashRecord() {
        ActivityRequestContext request = new ActivityRequestContext();
        ActivityNavigator.currentActivity.moveNextActivity(FundCashRecordActivity.class, request);
    }

    /**
     * userId is stored in the title field, type in curPage and accountType in type. dl goes both
     * into the context as parcel data and separately under the Bundle key "serializable".
     */
    public static void openCashDetail(FundRealCompoundData dl, String userId, int type,
                                      int accountType) {
        ActivityRequestContext initRequest = new ActivityRequestContext();
        initRequest.setParcelData(dl);
        initRequest.setTitle(userId);
        initRequest.setCurPage(type);
        initRequest.setType(accountType);
        // Started with startActivity, not for a result, so no request code comes back.
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("initRequest", initRequest);
        bundle.putSerializable("serializable", dl);
        intent.putExtras(bundle);
        intent.setClass(ActivityNavigator.currentActivity, FundCashDetailActivity.class);
        ActivityNavigator.currentActivity.startActivity(intent);
    }

    /**
     * tabIndex is passed in the index field for the bind steps screen.
     */
    public static void openBindSteps(int tabIndex) {
        ActivityRequestContext request = new ActivityRequestContext();
        request.setIndex(tabIndex);
        ActivityNavigator.currentActivity.moveNextActivity(FundBindStepsActivity.class, request);
    }

    /**
     * When investId belongs to the current user, the arguments are passed on by position. userId
     * becomes openVirtualHome's groupId, investId the investor id, and groupId the portfolio id.
     * Otherwise only groupId is used, for the auth portfolio screen.
     */
    public static void openAuthOrPortfolio(String userId, String investId, String groupId) {
        if (UserManager.isCurrentUser(investId)) {
            openVirtualHome(userId, investId, groupId);
        } else {
            openAuthPortfolio(groupId);
        }
    }

    /**
     * The asset home opens only when checkLoginTo(currentActivity, 3) returns false.
     */
    public static void openAssetHome(String userId) {
        if (!UserManager.checkLoginTo(ActivityNavigator.currentActivity, 3)) {
            ActivityRequestContext request = new ActivityRequestContext();
            request.setUserId(userId);
            ActivityNavigator.currentActivity.moveNextActivity(FundAssetNewHomeActivity.class, request);
        }
    }

    /**
     * todayCode is stored in the userId field of the context.
     */
    public static void openAuthVirtualList(String groupId, String todayCode) {
        ActivityRequestContext request = new ActivityRequestContext();
        request.setId(groupId);
        request.setUserId(todayCode);
        ActivityNavigator.currentActivity.moveNextActivity(FundAuthVirtualListActivity.class, request);
    }

    /**
     * Nothing opens unless checkLoginTo returns false. Type "1" opens the auth list; any other
     * value, including null, opens the virtual home with a null portfolio id, which also clears
     * portfolioFid.
     */
    public static void openAuthByType(String groupId, String inVestorId, String type) {
        if (!UserManager.checkLoginTo(ActivityNavigator.currentActivity, 3)) {
            if ("1".equals(type)) {
                openAuthVirtualList(groupId, inVestorId);
            } else {
                openVirtualHome(groupId, inVestorId, null);
            }
        }
    }

    /**
     * Type "1" uses only trackCode. Any other value passes groupId as the creator id, trackCode as
     * the group id and fundId as the user id to openPortfolio.
     */
    public static void openPortfolioByType(String groupId, String fundId, String type, String trackCode) {
        if ("1".equals(type)) {
            openAuthPortfolio(trackCode);
        } else {
            openPortfolio(groupId, trackCode, fundId);
        }
    }

    /**
     * Type "1" opens the auth list with fundId as its second value. Any other value calls
     * openPortfolio with the same argument mapping as openPortfolioByType.
     */
    public static void openVirtualByType(String groupId, String fundId, String type, String trackCode) {
        if ("1".equals(type)) {
            openAuthVirtualList(groupId, fundId);
        } else {
            openPortfolio(groupId, trackCode, fundId);
        }
    }

    /**
     * The group id travels in the fid field of the context.
     */
    public static void openAuthPortfolio(String groupId) {
        ActivityRequestContext request = new ActivityRequestContext();
        request.setFid(groupId);
        ActivityNavigator.currentActivity.moveNextActivity(FundAuthPortfolioNewActivity.class, request);
    }

    /**
     * createUserId goes into id, groupId into fid and userId into userId. The callers above rely
     * on this mapping.
     */
    public static void openPortfolio(String createUserId, String groupId, String userId) {
        ActivityRequestContext request = new ActivityRequestContext();
        request.setId(createUserId);
        request.setFid(groupId);
        request.setUserId(userId);
        ActivityNavigator.currentActivity.moveNextActivity(FundPortfolioActivity.class, request);
    }


    /**
     * Passes curPage 0, and that call always overwrites portfolioFid with portfolioId, even when
     * it is null.
     */
    public static void openVirtualHome(String groupId, String inVestorId, String portfolioId) {
        openVirtualHomeWithFid(groupId, inVestorId, portfolioId, 0);
    }

    /**
     * A user's virtual fund account (FundVirtualHomeActivity) under its group title, with the
     * account id, the owner's user id and the trade type.
     */
    public static void openFundVirtualTrade(String mainTitle, String accountId, String userId, int tradeType) {
        // Unlike openVirtualHomeWithFid, this leaves portfolioFid unchanged and sets the title and
        // trade type instead of fid and curPage.
        ActivityRequestContext request = new ActivityRequestContext();
        request.setMainTitleName(mainTitle);
        request.setId(accountId);
        request.setUserId(userId);
        request.setUserTradeType(tradeType);
        ActivityNavigator.currentActivity.moveNextActivity(FundVirtualHomeActivity.class, request);
    }

    public static void openVirtualHomeWithFid(String groupId, String inVestorId,
                                              String portfolioId, int curPage) {
        // The static field is written before the screen starts, so code that reads portfolioFid
        // later sees this call's value.
        portfolioFid = portfolioId;
        ActivityRequestContext request = new ActivityRequestContext();
        request.setId(groupId);
        request.setUserId(inVestorId);
        request.setFid(portfolioId);
        request.setCurPage(curPage);
        ActivityNavigator.currentActivity.moveNextActivity(FundVirtualHomeActivity.class, request);
    }

    /**
     * The topic id goes in the id field.
     */
    public static void openSpecialTopic(String topicId) {
        ActivityRequestContext request = new ActivityRequestContext();
        request.setId(topicId);
        ActivityNavigator.currentActivity.moveNextActivity(FundSpecialTopicActivity.class, request);
    }

    /**
     * The url is passed in the id field, not in the url field that the web page methods use.
     */
    public static void openTopicList(String url) {
        ActivityRequestContext request = new ActivityRequestContext();
        request.setId(url);
        ActivityNavigator.currentActivity.moveNextActivity(FundTopicListActivity.class, request);
    }

    /**
     * assetType is passed as the context type.
     */
    public static void openRankList(int assetType) {
        ActivityRequestContext request = new ActivityRequestContext();
        request.setType(assetType);
        ActivityNavigator.currentActivity.moveNextActivity(FundRankListActivity.class, request);
    }

    /**
     * name is stored as the title and plan in the fid field.
     */
    public static void openPortfolioEdit(int type, String fid, String name, String plan) {
        ActivityRequestContext request = new ActivityRequestContext();
        request.setType(type);
        request.setId(fid);
        request.setTitle(name);
        request.setFid(plan);
        ActivityNavigator.currentActivity.moveNextActivity(FundPortfolioEditActivity.class, request);
    }

    public static void openVirtualHomeOrPortfolio(String assetId, String fundId, String groupId,
                                                  int realhomeType) {
        // When groupId is empty or not the current user, the portfolio screen opens with no login
        // check. Otherwise it opens the virtual home, but only if checkLoginTo returns false. Both
        // branches fill the same four fields.
        if (StringUtils.isEmpty(groupId) || !UserManager.isCurrentUser(groupId)) {
            ActivityRequestContext request = new ActivityRequestContext();
            request.setMainTitleName(assetId);
            request.setId(fundId);
            request.setUserId(groupId);
            request.setUserTradeType(realhomeType);
            ActivityNavigator.currentActivity.moveNextActivity(FundPortfolioActivity.class, request);
        } else {
            if (!UserManager.checkLoginTo(ActivityNavigator.currentActivity,
                    3)) {
                ActivityRequestContext request = new ActivityRequestContext();
                request.setMainTitleName(assetId);
                request.setId(fundId);
                request.setUserId(groupId);
                request.setUserTradeType(realhomeType);
                ActivityNavigator.currentActivity.moveNextActivity(FundVirtualHomeActivity.class,
                        request);
            }
        }
    }

    /**
     * Type 1001 is set on every cash home path. This one passes userId and is gated by the login
     * check.
     */
    public static void openCashHome(String userId) {
        if (!UserManager.checkLoginTo(ActivityNavigator.currentActivity,
                3)) {
            ActivityRequestContext request = new ActivityRequestContext();
            request.setUserId(userId);
            request.setType(1001);
            ActivityNavigator.currentActivity.moveNextActivity(FundCashHomeActivity.class, request);

        }
    }

    /**
     * Gated by moveFundBindStep() rather than by the login check. The user id comes from
     * UserManager.getUserId(), not from a parameter.
     */
    public static void openCashHomeForCurrentUser() {
        if (!ActivityNavigator.currentActivity.moveFundBindStep()) {
            ActivityRequestContext request = new ActivityRequestContext();
            request.setUserId(UserManager.getUserId());
            request.setType(1001);
            ActivityNavigator.currentActivity.moveNextActivity(FundCashHomeActivity.class, request);
        }
    }

    /**
     * Passes an index instead of a user id. Like openCashHome, it opens only when checkLoginTo
     * returns false.
     */
    public static void openCashHomeAt(int index) {
        if (!UserManager.checkLoginTo(ActivityNavigator.currentActivity,
                3)) {
            ActivityRequestContext request = new ActivityRequestContext();
            request.setIndex(index);
            request.setType(1001);
            ActivityNavigator.currentActivity.moveNextActivity(FundCashHomeActivity.class, request);
        }
    }

    /**
     * Draft key under which DraftStore keeps the list of locally stored schedule fund codes.
     * isLocalScheduleFund searches this list.
     */
    public static String localScheduleKey = "localScheduleFund";

    /**
     * The schedule home opens with an empty context, only when moveFundBindStep() returns false.
     */
    public static void openScheduleHome() {
        if (!ActivityNavigator.currentActivity.moveFundBindStep()) {
            ActivityRequestContext request = new ActivityRequestContext();
            ActivityNavigator.currentActivity.moveNextActivity(FundScheduleHomeActivity.class, request);
        }
    }

    /**
     * The context is empty, so the profile screen gets its data only from dl under the
     * "serializable" key.
     */
    public static void openUniteProfile(FundRealCompoundData dl) {
        ActivityRequestContext request = new ActivityRequestContext();
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("initRequest", request);
        bundle.putSerializable("serializable", dl);
        intent.putExtras(bundle);
        intent.setClass(ActivityNavigator.currentActivity, FundUniteProfileActivity.class);
        ActivityNavigator.currentActivity.startActivity(intent);
    }

    /**
     * dl is sent twice: once as the context's parcel data and once under "serializable".
     */
    public static void openUniteDetail(FundRealCompoundData dl, int type) {
        ActivityRequestContext request = new ActivityRequestContext();
        request.setParcelData(dl);
        request.setType(type);
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("initRequest", request);
        bundle.putSerializable("serializable", dl);
        intent.putExtras(bundle);
        intent.setClass(ActivityNavigator.currentActivity, FundUniteDetailActivity.class);
        ActivityNavigator.currentActivity.startActivity(intent);
    }

    /**
     * Unlike openUniteDetail, dl is not put into the context here, only under "serializable". The
     * screen opens only past the bind step gate.
     */
    public static void openUniteOperate(FundRealCompoundData dl, int groupType) {
        if (!ActivityNavigator.currentActivity.moveFundBindStep()) {
            ActivityRequestContext request = new ActivityRequestContext();
            request.setType(groupType);
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putSerializable("initRequest", request);
            bundle.putSerializable("serializable", dl);
            intent.putExtras(bundle);
            intent.setClass(ActivityNavigator.currentActivity, FundUniteOperateActivity.class);
            ActivityNavigator.currentActivity.startActivity(intent);
        }
    }

    /**
     * Builds data holding only the group id and uses group type 1.
     */
    public static void openUniteOperateByGroup(String groupId) {
        FundRealCompoundData dl = new FundRealCompoundData();
        dl.setGroupid(groupId);
        openUniteOperate(dl, 1);
    }

    /**
     * This is the same Intent and Bundle layout as openUniteDetail, aimed at the schedule detail
     * screen, with no gate.
     */
    public static void openScheduleDetail(FundRealCompoundData dl, int type) {
        ActivityRequestContext request = new ActivityRequestContext();
        request.setParcelData(dl);
        request.setType(type);
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("initRequest", request);
        bundle.putSerializable("serializable", dl);
        intent.putExtras(bundle);
        intent.setClass(ActivityNavigator.currentActivity, FundScheduleDetailActivity.class);
        ActivityNavigator.currentActivity.startActivity(intent);
    }

    /**
     * Same layout as openScheduleDetail, aimed at the finish screen.
     */
    public static void openScheduleFinish(FundRealCompoundData dl, int type) {
        ActivityRequestContext request = new ActivityRequestContext();
        request.setParcelData(dl);
        request.setType(type);
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("initRequest", request);
        bundle.putSerializable("serializable", dl);
        intent.putExtras(bundle);
        intent.setClass(ActivityNavigator.currentActivity, FundScheduleFinishActivity.class);
        ActivityNavigator.currentActivity.startActivity(intent);
    }

    /**
     * dl travels only under "serializable", and the screen opens only when moveFundBindStep()
     * returns false.
     */
    public static void openScheduleOperate(FundRealCompoundData dl, int type) {
        if (!ActivityNavigator.currentActivity.moveFundBindStep()) {
            ActivityRequestContext request = new ActivityRequestContext();
            request.setType(type);
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putSerializable("initRequest", request);
            bundle.putSerializable("serializable", dl);
            intent.putExtras(bundle);
            intent.setClass(ActivityNavigator.currentActivity, FundScheduleOperateActivity.class);
            ActivityNavigator.currentActivity.startActivity(intent);
        }
    }

    /**
     * Checks moveFundBindStep() first. For "1" it opens detail with type 1; for any other value,
     * including null, it opens operate with type 3, which checks the bind step again.
     */
    public static void openScheduleByType(FundRealCompoundData data, String changType) {
        if (!ActivityNavigator.currentActivity.moveFundBindStep()) {
            if ("1".equals(changType)) {
                openScheduleDetail(data, 1);
            } else {
                openScheduleOperate(data, 3);
            }
        }
    }

    /**
     * groupId goes into id and trackCode into fid. type is passed through unchanged.
     */
    public static void openAdjustList(String groupId, String trackCode, int type) {
        ActivityRequestContext request = new ActivityRequestContext();
        request.setId(groupId);
        request.setFid(trackCode);
        request.setType(type);
        ActivityNavigator.currentActivity.moveNextActivity(FundAdjustListActivity.class, request);
    }

    /**
     * Same as openAdjustList, with time added to the context.
     */
    public static void openAdjustListWithTime(String groupId, String trackCode, String time,
                                              int type) {
        ActivityRequestContext request = new ActivityRequestContext();
        request.setId(groupId);
        request.setFid(trackCode);
        request.setType(type);
        request.setTime(time);
        ActivityNavigator.currentActivity.moveNextActivity(FundAdjustListActivity.class, request);
    }

    public static void openRiskTest(int grade, String url) {
        // An empty or null url is replaced with a fixed default page, so openFundWebPage always
        // gets a non-empty url and always opens.
        if (StringUtils.isEmpty(url)) {
            url = "https://h5.fundapp.example/appinline/fund-risk/index.html";
        }
        // grade is passed as openFundWebPage's assetType, and the title is the risk test label.
        FundNavigator.openFundWebPage("风险测试", url, grade);
    }

    /**
     * Opens the shop window screen with an empty context.
     */
    public static void openShopWindow() {
        ActivityRequestContext request = new ActivityRequestContext();
        ActivityNavigator.currentActivity.moveNextActivity(FundShopWindowActivity.class, request);
    }

    /**
     * Opens the select list screen with an empty context.
     */
    public static void openSelectList() {
        ActivityRequestContext request = new ActivityRequestContext();
        ActivityNavigator.currentActivity.moveNextActivity(FundSelectListActivity.class, request);
    }

    /**
     * Opens the unite list screen with an empty context.
     */
    public static void openUniteList() {
        ActivityRequestContext request = new ActivityRequestContext();
        ActivityNavigator.currentActivity.moveNextActivity(FundUniteListNewActivity.class, request);
    }

    /**
     * Passes the four identifying codes of a fund to its debut screen.
     */
    public static void openDebut(String innerCode, String fundcode, String fundName,
                                 String marketCode) {
        ActivityRequestContext request = new ActivityRequestContext();
        request.setInnerCode(innerCode);
        request.setStockCode(fundcode);
        request.setStockName(fundName);
        request.setStockMark(marketCode);
        ActivityNavigator.currentActivity.moveNextActivity(FundDebutActivity.class, request);
    }

    /**
     * type goes into timeType, title into id and sort into title. The list screen reads them from
     * those fields.
     */
    public static void openRiseDownList(int assetType, int type, String title, String sort) {
        ActivityRequestContext request = new ActivityRequestContext();
        request.setType(assetType);
        request.setTimeType(type);
        request.setId(title);
        request.setTitle(sort);
        ActivityNavigator.currentActivity.moveNextActivity(FundRiseDownListActivity.class, request);
    }

    /**
     * Does nothing when url is empty. Otherwise the current token is appended with the right
     * separator: "a.html" becomes "a.html?usertoken=T", and "a.html?x=1" becomes
     * "a.html?x=1&usertoken=T".
     */
    public static void openWebPage(String title, String url) {
        if (!StringUtils.isEmpty(url)) {
            url = url + (url.contains("?") ? "&" : "?") + "usertoken=" + UserManager.getToken();
            ActivityRequestContext request = new ActivityRequestContext();
            // Request ID -1 is set before opening the generic web screen.
            request.setRequestID(-1);
            request.setTitle(title);
            request.setUrl(url);
            ActivityNavigator.currentActivity.moveNextActivity(WebActivity.class, request);
        }
    }

    /**
     * Uses the same token appending and request ID -1 as openWebPage, but also passes assetType
     * and opens the fund web screen.
     */
    public static void openFundWebPage(String title, String url, int assetType) {
        if (!StringUtils.isEmpty(url)) {
            url = url + (url.contains("?") ? "&" : "?") + "usertoken=" + UserManager.getToken();
            ActivityRequestContext request = new ActivityRequestContext();
            request.setType(assetType);
            request.setRequestID(-1);
            request.setTitle(title);
            request.setUrl(url);
            ActivityNavigator.currentActivity.moveNextActivity(FundWebActivity.class, request);
        }
    }

    /**
     * The handler is given to the password dialog. The dialog is shown through VdsAgent.showDialog
     * when it is a Dialog instance, and through its own show() otherwise.
     */
    public static void showHandlerDialog(Handler handler) {
        FundPayPwdDialog pwdDialog = new FundPayPwdDialog(ActivityNavigator.currentActivity, handler);
        if (pwdDialog instanceof Dialog) {
            VdsAgent.showDialog((Dialog) pwdDialog);
        } else {
            pwdDialog.show();
        }
    }

    /**
     * True only for a non-empty fund code contained in the draft list stored under
     * localScheduleKey. A null or empty list gives false. The list is loaded anew for each check.
     */
    public static boolean isLocalScheduleFund(String fundCode) {
        return !StringUtils.isEmpty(fundCode)
                && DraftStore.loadDraftTitles(localScheduleKey) != null
                && DraftStore.loadDraftTitles(localScheduleKey).size() >= 1
                && DraftStore.loadDraftTitles(localScheduleKey).contains(fundCode);
    }

}
