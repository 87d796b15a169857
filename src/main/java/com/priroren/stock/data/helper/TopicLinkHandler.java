/*
 * Turns a clicked topic item into navigation. Only items of type 5 are handled, and their native
 * type picks one target screen through a chain of comparisons with LinkClickTypeEnum values.
 * Parameters come from the item's key-value list, some read by key and some by position. Some
 * native types must first pass a login gate, and the open-account data in MyApplication supplies
 * the account id and fund VIP flag. liveSource is a static value set from outside; live links fall
 * back to it when they give no source.
 */
package com.priroren.stock.data.helper;

import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.priroren.stock.activity.basic.SystemBasicActivity;
import com.priroren.stock.activity.pager.MyApplication;
import com.priroren.stock.chatroom.model.LiveManager;
import com.priroren.stock.data.entity.KeyValueData;
import com.priroren.stock.data.entity.LinkClickTypeEnum;
import com.priroren.stock.data.entity.TopicStockData;
import com.priroren.stock.tool.StringUtils;

import java.util.List;

public class TopicLinkHandler {

    public static void handleClick(TopicStockData data, SystemBasicActivity ctx) {
        // Items of any other type do nothing.
        if (data.getType() == 5) {
            int nativeType = data.getNativeType();
            List<KeyValueData> nativeParams = data.getNativeParams();
            // 以下类型需要先登录
            switch (nativeType) {
            // These numeric cases are listed directly rather than through LinkClickTypeEnum. For
            // them, a true result from UserManager.checkLogin ends the click without navigating.
            case 4:
            case 201:
            case 211:
            case 221:
            case 321:
            case 322:
            case 331:
            case 501:
            case 502:
            case 1001:
            case 1002:
                if (UserManager.checkLogin(ctx)) {
                    return;
                }
                break;
            default:
                break;
            }

            // These defaults are used when no open-account data exists yet: an empty account id
            // and "0" for the VIP flag.
            String accountId = "";
            String virtualFundVip = "0";
            if (MyApplication.getInstance().openAccountData != null) {
                accountId = MyApplication.getInstance().openAccountData.getAccountID();
                virtualFundVip = MyApplication.getInstance().openAccountData.getVirtualFundVip();
            }
            else {
                // The fetch is started, but this click continues with the defaults. Branches that
                // use accountId or virtualFundVip, such as POSITION_ASTOCK_MY_201 and
                // POSITION_FUND_MY_LIST_211, therefore get "" and "0".
                ActivityNavigator.fetchOpenAccount();
            }
            
            // nativeType is compared with each enum value in turn, and only the first match runs.
            // A type that matches none does nothing after the login gate and account lookup.
            if (nativeType == LinkClickTypeEnum.MATCH_LIST_1.getValue()) {
                // 虚拟比赛列表
                ActivityNavigator.openMyStockMatch(99, "", 1, true);
            }
            else if (nativeType == LinkClickTypeEnum.MATCH_DETAIL_2.getValue()) {
                // 虚拟比赛详情
                if (data.getNativeParams() != null && data.getNativeParams().size() > 0) {
                    if (nativeParams == null || nativeParams.isEmpty()) return;
                    String matchId = "";
                    // matchId stays "" and matchType stays "0" when their keys are missing. If a
                    // key repeats, the last value wins.
                    String matchType = "0";
                    for (int i = 0; i < data.getNativeParams().size(); i++) {
                        KeyValueData keyValue = nativeParams.get(i);
                        if ("matchID".equals(keyValue.getKey())) {
                            matchId = keyValue.getValue();
                        }
                        else if ("matchType".equals(keyValue.getKey())) {
                            matchType = keyValue.getValue();
                        }
                    }
                    // The ranking screen opens even when matchId is still empty.
                    ActivityNavigator.openMatchRanking1(413, matchId, matchType, true);
                }
            }
            else if (nativeType == LinkClickTypeEnum.MY_INFO_4.getValue()) {
                // 我的资料
                ActivityNavigator.openUserSetting(67, UserManager.getUserId(), true);
            }
            else if (nativeType == LinkClickTypeEnum.BBS_MAIN_101.getValue()) {
                // 股讨论首页
                ActivityNavigator.openBbsActivity2();
            }
            else if (nativeType == LinkClickTypeEnum.BBS_BLCOK_102.getValue()) {
                // 股讨论板块
                if (data.getNativeParams() != null && data.getNativeParams().size() > 0) {
                    // Uses only the first parameter's value and ignores its key.
                    ActivityNavigator.openBbsByFid(nativeParams.get(0).getValue());
                }
            }
            else if (nativeType == LinkClickTypeEnum.BBS_DETAILS_103.getValue()) {
                // 股讨论详情
                if (data.getNativeParams() != null && data.getNativeParams().size() > 0) {
                    // Reads entries 0 and 1 by position, so the list needs at least two entries.
                    ActivityNavigator.openTopicWithId(nativeParams.get(0).getValue(), nativeParams.get(1)
                            .getValue(), true);
                }
            }
            else if (nativeType == LinkClickTypeEnum.COURSE_DETAILS_132.getValue()) {
                // 课程详情
                if (data.getNativeParams() != null && data.getNativeParams().size() > 0) {
                    CourseActions.openCourseDetail(ctx, nativeParams.get(0).getValue());
                }
            }
            else if (nativeType == LinkClickTypeEnum.NOTE_LIST_151.getValue()) {
                // 笔记排行榜
                ActivityNavigator.openNoteRank();
            }
            else if (nativeType == LinkClickTypeEnum.NOTE_DETAILS_152.getValue()) {
                // 笔记详情
                if (data.getNativeParams() != null && data.getNativeParams().size() > 0) {
                    // All four note fields default to "", and keys other than these four are
                    // ignored.
                    String noteId = "";
                    String courseId = "";
                    String listId = "";
                    String isBuy = "";
                    for (int i = 0; i < data.getNativeParams().size(); i++) {
                        KeyValueData keyValue = nativeParams.get(i);
                        if ("noteID".equals(keyValue.getKey())) {
                            noteId = keyValue.getValue();
                        }
                        else if ("courseID".equals(keyValue.getKey())) {
                            courseId = keyValue.getValue();
                        }
                        else if ("isBuy".equals(keyValue.getKey())) {
                            isBuy = keyValue.getValue();
                        }
                        else if ("listID".equals(keyValue.getKey())) {
                            listId = keyValue.getValue();
                        }
                    }
                    // An isBuy of "1" opens the position record for listId. Any other value,
                    // including a missing key, opens the course by courseId.
                    if ("1".equals(isBuy)) {
                        // 去战绩
                        openPositionDetail(data, listId);
                    }
                    else {
                        // 去课程
                        CourseActions.openCourseDetail(ctx, courseId);
                    }

                }
            }
            else if (nativeType == LinkClickTypeEnum.POSITION_DETAILS_153.getValue()) {
                // 战绩详情
                ActivityNavigator.openStockPositionIfValid(54, getNativeParamValue(
                        "listID", data), 0, data.getInnerCode(), data.getStockCode(), data.getStockName(),
                        data.getStockMarket(), "", true);
            }
            else if (nativeType == LinkClickTypeEnum.POSITION_ASTOCK_MY_201.getValue()) {
                // A股我的虚拟战绩 (交易)
                ActivityNavigator.openTradeVirtualById(accountId);
            }
            else if (nativeType == LinkClickTypeEnum.POSITION_ASTOCK_OTHERS_202.getValue()) {
                // A股他人虚拟战绩
                if (data.getNativeParams() != null && data.getNativeParams().size() > 0) {
                    // Reads entries 0 and 1 by position and passes an empty fourth argument.
                    ActivityNavigator.openTradeVirtual(53, nativeParams.get(0)
                            .getValue(), nativeParams.get(1).getValue(), "", true);
                }
            }
            else if (nativeType == LinkClickTypeEnum.POSITION_FUND_MY_LIST_211.getValue()) {
                // 基金我的基金战绩
                FundNavigator.openAuthByType(accountId, UserManager.getUserId(), virtualFundVip);
            }
            else if (nativeType == LinkClickTypeEnum.POSITION_FUND_OTHER_LIST_212.getValue()) {
                // 基金他人虚拟战绩
                if (data.getNativeParams() != null && data.getNativeParams().size() > 0) {
                    // Entries 0 to 2 are required by position, and the fourth entry is optional.
                    String musterID=nativeParams.get(0).getValue();
                    String accountID =nativeParams.get(1).getValue();
                    String userID =nativeParams.get(2).getValue();
                    String fundTag="";
                    if(nativeParams.size()>3)
                    {
                        // With entries [m, a, u] fundTag stays "", and with [m, a, u, t] it
                        // becomes t.
                        fundTag =nativeParams.get(3).getValue();
                    }
                    FundNavigator.openVirtualByType(fundTag,musterID,accountID,userID);
                }
            }
            else if (nativeType == LinkClickTypeEnum.POSITION_FUND_OTHER_214.getValue()) {
                //基金统一组合详情
                if (data.getNativeParams() != null && data.getNativeParams().size() > 0) {
                    // Uses the same three leading positional entries as the other-fund branch, but
                    // without the tag.
                    String musterID=nativeParams.get(0).getValue();
                    String accountID =nativeParams.get(1).getValue();
                    String userID =nativeParams.get(2).getValue();
                    FundNavigator.openAuthOrPortfolio(musterID,accountID,userID);
                }
            }
            else if (nativeType == LinkClickTypeEnum.POSITION_HKSTOCK_MY_221.getValue()) {
                // 港美股我的虚拟战绩
                ForeignTradeHelper.openForeignPosition(ctx);
            }
            else if (nativeType == LinkClickTypeEnum.POSITION_HKSTOCK_OTHERS_222.getValue()) {
                // 港美股虚拟他人战绩
                if (data.getNativeParams() != null && data.getNativeParams().size() > 0) {
                    // Only the first entry's value is passed.
                    ActivityNavigator.openForeignPortfolio(nativeParams.get(0).getValue());
                }
            }
            else if (nativeType == LinkClickTypeEnum.A_BROKER_OPENACCOUNT_LIST_301.getValue()) {
                // A股开户
                ActivityNavigator.openBrokerOpen();
            }
            else if (nativeType == LinkClickTypeEnum.A_BROKER_LIST_303.getValue()) {
                // A股交易
                if (UserManager.checkLoginTo(ctx, 1))
                    return;
                // Reached only when checkLoginTo with 1 returns false; the broker-login branch
                // below uses the same gate.
                BrokerManager.openBrokerSelectSell(ctx);
            }
            else if (nativeType == LinkClickTypeEnum.A_BROKER_LOGIN_304.getValue()) {
                // A股交易登录
                if (UserManager.checkLoginTo(ctx, 1))
                    return;
                if (data.getNativeParams() != null && data.getNativeParams().size() > 0) {
                    // Reads entries 0 and 1 by position.
                    BrokerManager.openBrokerUrl(nativeParams.get(0).getValue(), nativeParams.get(1).getValue(), ctx);
                }
            }
            else if (nativeType == LinkClickTypeEnum.FUND_ACCOUNT_321.getValue()) {
                // 辅助管理系统--行RW入口
                FundNavigator.openFundHome("",UserManager.getUserId());
            }
            else if (nativeType == LinkClickTypeEnum.FUND_XJB_ACCOUNT_322.getValue()) {
                // 基金现金宝入口
                FundNavigator.openCashHome(UserManager.getUserId());
            }
            else if (nativeType == LinkClickTypeEnum.HK_REAL_POSITION_331.getValue()) {
                // 港股实盘
                ForeignTradeHelper.openTradeEntry(ctx, false);
            }
            else if (nativeType == LinkClickTypeEnum.FUND_MAIN_PAGE_431.getValue()) {
                // 基金商城
                FundNavigator.openShopWindow();
            }
            else if (nativeType == LinkClickTypeEnum.HKUS_VIRTUAL__GENIUS_RANK_223.getValue()) {
                // 港美股牛人排行榜
                ActivityNavigator.openGeniusHKRanking();
            }
            else if (nativeType == LinkClickTypeEnum.HKUS_PLAY_224.getValue()) {
                // 玩转港美股
                ForeignTradeHelper.openPlayHkUs(ctx);
            }
            else if (nativeType == LinkClickTypeEnum.HKUS_GENIUS_COURSE_226.getValue()) {
                // 牛人课堂
                ForeignTradeHelper.openGeniusSchool(ctx);
            }
            else if (nativeType == LinkClickTypeEnum.FUND_ASSET_432.getValue()) {
                // 基金我的资产首页
                FundNavigator.openAssetHome(UserManager.getUserId());
            }
            else if (nativeType == LinkClickTypeEnum.FUND_GROUP_LIST_433.getValue()) {
                // 基金推荐列表页
                FundNavigator.openUniteList();
            }
            else if (nativeType == LinkClickTypeEnum.FUND_THEME_DETAILS_434.getValue()) {
                // 基金主题组合详情页
                if (data.getNativeParams() != null && data.getNativeParams().size() > 0) {
                    FundNavigator.openTopicList(nativeParams.get(0).getValue());
                }
            }
            else if (nativeType == LinkClickTypeEnum.FUND_PROFIT_RANKING_435.getValue()) {
                // 基金盈利排行榜
                if (data.getNativeParams() != null && data.getNativeParams().size() > 0) {
                    // The first value must parse as an int; a non-numeric value throws
                    // NumberFormatException out of handleClick.
                    FundNavigator.openRankList(Integer.parseInt(nativeParams.get(0).getValue()));
                }   
            }
            else if (nativeType == LinkClickTypeEnum.RED_PACKET_501.getValue()) {
                // 红包---去抢
                if (data.getNativeParams() != null && data.getNativeParams().size() > 0) {
                    // Entries 0 and 1 are read by position, and 1 is passed as the middle
                    // argument.
                    ActivityNavigator
                            .fetchRedPackets(nativeParams.get(0).getValue(), 1, nativeParams.get(1).getValue());
                }
            }
            else if (nativeType == LinkClickTypeEnum.RED_PACKET_502.getValue()) {
                // 红包---领取记录
                RedPacketHelper.openRedPacketPage(ctx, 1);
            }
            else if (nativeType == LinkClickTypeEnum.VIDEO_BROARDCAST_601.getValue()) {
                // 直播 -- 服务端
                if (data.getNativeParams() != null && data.getNativeParams().size() > 0) {
                    // Needs four positional entries: video id, live id, leader id and a flag where
                    // "1" selects text live.
                    String videoId = nativeParams.get(0).getValue();
                    String liveId = nativeParams.get(1).getValue();
                    String leaderId = nativeParams.get(2).getValue();

                    if (TextUtils.equals("1", nativeParams.get(3).getValue())) {//1是文字直播
                        // Text live uses the stored liveSource, not a value from the parameters.
                        LiveManager.moveToTextLive(ctx, liveId, getLiveSource());
                    }
                    else {
                        // Any flag other than "1" opens video playback.
                        LiveManager.moveToVideoPlay(ctx, videoId, liveId, leaderId);
                    }
                }
            }
            else if (nativeType == LinkClickTypeEnum.BROARDCAST_NATIVE_602.getValue()) {
                // 直播 -- 本地
                if (data.getNativeParams() != null && data.getNativeParams().size() > 0) {

                    String userId = null;
                    String liveId = null;
                    
                    // -1000 marks that no source was given. Any negative result, including a
                    // parsed negative value, falls back to getLiveSource().
                    int source = -1000;

                    // Keys match case-insensitively, empty values become null, and a later
                    // duplicate key overwrites an earlier one.
                    for (KeyValueData param : data.getNativeParams()) {
                        if ("userID".equalsIgnoreCase(param.getKey())) {
                            userId = StringUtils.isEmpty(param.getValue()) ? null : param.getValue();
                        }
                        else if ("liveID".equalsIgnoreCase(param.getKey())) {
                            liveId = StringUtils.isEmpty(param.getValue()) ? null : param.getValue();
                        }
                        else {
                            try {
                                if ("source".equalsIgnoreCase(param.getKey())) {
                                    source = Integer.parseInt(param.getValue());
                                }
                            } catch (NumberFormatException e) {
                                // A non-numeric source is logged and leaves source at -1000, so
                                // "abc" ends up using getLiveSource().
                                ThrowableExtension.printStackTrace(e);
                            }
                        }
                    }
                    
                    // A source of "3" passes 3, while "-1" or a missing source passes the stored
                    // liveSource.
                    LiveManager.moveToTextLive(ctx, userId, liveId,source < 0 ? getLiveSource():source);
                }
            }
            else if(nativeType == LinkClickTypeEnum.QUANT_STOCK_POOL.getValue()){
                // This branch ignores any parameters.
                QuantHelper.openServiceHome(1);
            }else if(nativeType == LinkClickTypeEnum.QUANT_STOCK_DETAIL.getValue()){
                 String reLinnerCode = "";
                if (data.getNativeParams() != null && data.getNativeParams().size() > 0) {
                    for (int i = 0; i < data.getNativeParams().size(); i++) {
                        KeyValueData keyValue = nativeParams.get(i);
                        if ("relinnercode".equals(keyValue.getKey())) {
                            reLinnerCode = keyValue.getValue();
                        }
                    }
                    
                    // Called only when parameters exist, with the last relinnercode value (or "")
                    // and an empty first argument.
                    QuantHelper.logEvent("", reLinnerCode);
                }
            }else if(nativeType == LinkClickTypeEnum.STRATEGY_SELECT_STOCK.getValue()){
                if(data.getNativeParams() != null && data.getNativeParams().size() > 0){
                    for (int i = 0; i < data.getNativeParams().size(); i++) {
                        KeyValueData keyValue = nativeParams.get(i);
                        if ("strategyId".equals(keyValue.getKey())) {
                            String strategyId = keyValue.getValue();
                            // Only strategy ids 4 to 7 open the strategy screen, and other ids are
                            // ignored. Each matching strategyId entry triggers its own open.
                            if("4".equals(strategyId) || "5".equals(strategyId) || "6".equals(strategyId) || "7".equals(strategyId)){
                                // The parse cannot fail here because the value was just checked
                                // against "4" to "7".
                                ForeignTradeHelper.openHkUsStrategy(ctx, Integer.parseInt(strategyId));
                            }
                        }
                    }
                }
            }
        }
    }

    private static String getNativeParamValue(String key, TopicStockData data) {
        // Returns the first value whose key equals key exactly, case-sensitively, or "" when there
        // are no parameters or no match. The POSITION_DETAILS branch relies on this for listID.
        if (data.getNativeParams() != null && data.getNativeParams().size() > 0) {
            List<KeyValueData> nativeParams = data.getNativeParams();
            for (int i = 0; i < data.getNativeParams().size(); i++) {
                KeyValueData keyValue = nativeParams.get(i);
                if (key.equals(keyValue.getKey())) {
                    return keyValue.getValue();
                }
            }
        }
        return "";
    }

    private static void openPositionDetail(TopicStockData data, String listId) {
        // Uses the same request code 54 and argument layout as the POSITION_DETAILS branch, with
        // listId taken from the note parameters.
        ActivityNavigator.openStockPositionIfValid(54, listId, 0,
                data.getInnerCode(), data.getStockCode(), data.getStockName(), data.getStockMarket(), "", true);
    }

    /**
     * Being static, one value is shared by all callers; it is 0 until setLiveSource runs.
     */
    private static int liveSource;

    public static int getLiveSource() {
        return liveSource;
    }

    public static void setLiveSource(int liveSource) {
        TopicLinkHandler.liveSource = liveSource;
    }

}
