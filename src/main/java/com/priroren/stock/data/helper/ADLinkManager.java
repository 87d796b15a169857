/*
 * Turns a banner or ad entry into navigation: handleAdClick parses its numeric type, opens the
 * matching screen and then reports the banner id on a background thread. Floating ads are stored
 * as one delimited string through PrefsHelper, with records separated by ';' and fields by ','.
 * getAdByTabId reads them back and skips any banner whose id is already in the comma list under
 * "save_show_bannerid_data", which addToSpStringSet extends and containsInSpStringSet checks.
 * PrefsHelper keeps a single "str" value per file, so each key here names its own preference file.
 */
package com.priroren.stock.data.helper;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import android.content.Context;

import com.priroren.stock.activity.basic.ActivityRequestContext;
import com.priroren.stock.activity.basic.SystemBasicActivity;
import com.priroren.stock.activity.pager.BrokerOpenActivity;
import com.priroren.stock.activity.pager.TopicActivity;
import com.priroren.stock.activity.pager.WebActivity;
import com.priroren.stock.chatroom.model.LiveManager;
import com.priroren.stock.data.entity.ADLinkData;
import com.priroren.stock.data.request.UserRequest;
import com.priroren.stock.network.RequestDispatcher;
import com.priroren.stock.tool.DialogHelper;
import com.priroren.stock.tool.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * banner相关操作类
 *
 */
public class ADLinkManager {

    /**
     * Opens WebActivity with request id -1 and passes pageID as the context type.
     */
    public static void openWebPage(String title, String url, int pageID,
                                   SystemBasicActivity activity) {
        ActivityRequestContext requestContext = new ActivityRequestContext();
        requestContext.setRequestID(-1);
        requestContext.setUrl(url);
        requestContext.setTitle(title);
        requestContext.setType(pageID);
        activity.moveNextActivity(WebActivity.class, requestContext);
    }

    /**
     * Null data is ignored. A type that is not an integer makes parseInt throw; the catch prints
     * the error, and reportBannerShown is skipped. The same happens for any exception thrown
     * inside a branch.
     */
    public static void handleAdClick(ADLinkData data, SystemBasicActivity activity) {
        if (data != null) {
            try {
                ActivityRequestContext requestContext = new ActivityRequestContext();
                requestContext.setTitle(data.getTitle());
                int type = Integer.parseInt(data.getType());

                // Types 0 and 1 both open WebActivity with a fresh context, and the type value is
                // forwarded as the context type.
                if (type == 0 || type == 1) {
                    requestContext = new ActivityRequestContext();
                    requestContext.setRequestID(-1);
                    requestContext.setUrl(data.getUrl());
                    requestContext.setTitle(data.getTitle());
                    requestContext.setType(type);
                    activity.moveNextActivity(WebActivity.class, requestContext);

                } else if (type == 2) {
                    ActivityNavigator.openMyStockMatch(
                            99, "", 1, true);
                } else if (type == 3) {
                    ActivityNavigator.openMatchRanking1(413,
                            data.getMatchID(), data.getMatchType(), true);

                } else if (type == 4) {
                    // For type 4 the topic screen gets request id 120, type 0, the banner title as
                    // content, index 1, size 20 and the main id as mid.
                    requestContext = new ActivityRequestContext();
                    requestContext.setRequestID(120);// 区分是哪个模块的入口
                    requestContext.setMid(data.getMainID());
                    requestContext.setType(0);
                    requestContext.setContent(data.getTitle());
                    requestContext.setIndex(1);
                    requestContext.setSize(20);
                    activity.moveNextActivity(TopicActivity.class,
                            requestContext);
                } else if (type == 10) {
                    CourseActions.openCourseDetail(activity, data.getCourseID());
                } else if (type == 100) {
                    ActivityNavigator.openFinancialHome();
                } else if (type == 101) {
                    String productID = data.getProductID();
                    // Types 101 and 102 open the same product action with "1" or "2", and do
                    // nothing when the product id is null or empty.
                    if (!StringUtils.isEmpty(productID)) {
                        ActivityNavigator.openFinancialProductAction(
                                "1", productID);
                    }
                } else if (type == 102) {
                    String productID = data.getProductID();
                    if (!StringUtils.isEmpty(productID)) {
                        ActivityNavigator.openFinancialProductAction(
                                "2", productID);
                    }
                } else if (type == 103) {
                } else if (type == 200) {
                    activity.moveNextActivity(BrokerOpenActivity.class, null);
                } else if (type == 300) {
                    ForeignTradeHelper.openPlayHkUs(activity);
                } else if (type == 401) {
                    // moveFundBindStep runs first; the asset home opens directly only when it
                    // returns false.
                    if (!activity.moveFundBindStep()) {
                        FundNavigator.openAssetHome(UserManager.getUserId());
                    }
                } else if (type == 402) {
                    FundNavigator.openSpecialTopic(data.getFundMainID());
                } else if (type == 403) {
                    FundNavigator.openShopWindow();
                } else if (type == 404) {
                    FundNavigator.openFundHome("", UserManager.getUserId());
                } else if (type == 405) {
                    FundNavigator.openAssetHome(UserManager.getUserId());
                } else if (type == 406) {
                    FundNavigator.openCashHome(UserManager.getUserId());
                } else if (type == 407) {
                    FundNavigator.openSpecialTopic(data.getFundMainID());
                } else if (type == 450) {//视频直播
                    LiveManager.moveToVideo(activity, data.getVideoid(), data.getLiveid(), data.getUserID(), data.getVideotype());
                } else if (type == 451) {
                    LiveManager.moveToRmdLive(activity, 0);
                } else if (type == 452) {
                    LiveManager.moveToRmdLive(activity, 2);
                } else if (type == 453) {
                    // Only the exact string "1" shows the bind prompt dialog; any other value,
                    // including null, goes straight to the text live room.
                    if ("1".equals(data.getIsShowTip())) {
                        DialogHelper.showBindPromptDialog(data.getShowTipText(), data.getWeiXinCode());
                    } else {
                        LiveManager.moveToTextLive(activity, data.getLiveid());
                    }
                } else if (type == 454) {
                    LiveManager.moveToRmdLive(activity, 1);
                } else if (type == 455) {
                    ForeignTradeHelper.openGeniusSchool(activity);
                }
                // Reached for every type that parsed, including types that matched no branch.
                reportBannerShown(data.getBannerID());
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
    }

    /**
     * 上报哪个banner已显示
     *
     * @param bannerID
     */
    public static void reportBannerShown(final String bannerID) {
        // Null or empty ids are not sent. Each call starts its own thread, so the request stays
        // off the caller's thread, and any failure is only printed.
        if (StringUtils.isEmpty(bannerID)) {
            return;
        }
        new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    RequestDispatcher.sendRequest(new UserRequest(297, bannerID));
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                }
            }
        }).start();
    }

    /**
     * A null or empty list, or an error while joining, stores the empty string.
     */
    public static void saveFloatAdList(Context context, List<ADLinkData> adList) {
        PrefsHelper.putString2(context, "save_float_ad_data", joinAdList(adList));
    }

    /**
     * Returns an empty list, not null, when nothing is stored or nothing parses.
     */
    public static List<ADLinkData> getFloatAdList(Context context) {
        return parseAdList(PrefsHelper.getString2(context,
                "save_float_ad_data"));
    }

    /**
     * 根据逗号分隔符，保存到预设中 用于保存banner已弹出
     *
     * @param context
     * @param str
     * @param key     预设存放key
     */
    public static void addToSpStringSet(Context context, String str, String key) {
        // Keeps a comma-separated set in the preference file named by key. A null or empty str is
        // ignored, and a case-insensitive match stops the add. Example: with "12,34" stored,
        // adding "56" stores "12,34,56", while adding "34" changes nothing.
        if (!StringUtils.isEmpty(str)) {
            String oldStr = PrefsHelper.getString2(context, key);
            if ((!StringUtils.isEmpty(oldStr))) {
                String[] vstrs = oldStr.split(",");
                for (String tmStr : vstrs) {
                    if (str.equalsIgnoreCase(tmStr)) {
                        return;
                    }
                }
                StringBuffer buf = new StringBuffer(oldStr);
                buf.append(",").append(str);
                PrefsHelper.putString2(context, key, buf.toString());
            } else {
                PrefsHelper.putString2(context, key, str);
            }
        }
    }

    public static String[] getSpStringArray(Context context, String key) {
        String oldStr = PrefsHelper.getString2(context, key);
        // Nothing stored yields an empty array; a stored empty string still splits into one empty
        // element.
        if (oldStr == null) {
            return new String[0];
        }
        return oldStr.split(",");
    }

    /**
     * A null or empty str counts as contained, so callers treat such ids as already recorded.
     */
    public static boolean containsInSpStringSet(Context context, String str, String key) {
        if (!StringUtils.isEmpty(str)) {
            String[] strs = getSpStringArray(context, key);
            for (String tmStr : strs) {
                if (str.equalsIgnoreCase(tmStr)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    /**
     * 按标签页从预保存中获得banner信息
     *
     * @param context
     * @param tabid
     * @return
     */
    public static ADLinkData getAdByTabId(Context context, int tabid) {
        // Returns the first stored ad for the tab whose banner id is not yet recorded as shown, or
        // null if there is none. Because containsInSpStringSet returns true for an empty id, ads
        // without a banner id are never returned.
        List<ADLinkData> mAdList = ADLinkManager.getFloatAdList(context);
        for (ADLinkData ad : mAdList) {
            if (ad.getTabid() == tabid) {
                if (!ADLinkManager.containsInSpStringSet(
                        context, ad.getBannerID(), "save_show_bannerid_data")) {
                    return ad;
                }
            }
        }
        return null;
    }

    /**
     * 转换广告数据
     *
     * @param adList
     * @return
     */
    private static String joinAdList(List<ADLinkData> adList) {
        // Each record is the ad's toString, joined with ';' and no trailing separator; two ads A
        // and B give "A;B".
        StringBuffer sb = new StringBuffer();
        try {
            if (adList != null && adList.size() > 0) {
                final int size = adList.size();
                for (int i = 0; i < size; i++) {
                    ADLinkData ad = adList.get(i);
                    sb.append(ad.toString());
                    if (i != size - 1) {
                        sb.append(";");
                    }
                }
            } else {
                return "";
            }
        } catch (Exception e) {
            return "";
        }
        return sb.toString();
    }

    /**
     * 解析广告数据
     *
     * @param adStr
     * @return
     */
    private static List<ADLinkData> parseAdList(String adStr) {
        // Each record must split into at least seven comma fields, in the order display content,
        // display type, type, banner id, tab id, title, url, so any value containing ',' or ';'
        // shifts the fields. Parsing stops at the first bad record and keeps the records before
        // it: "c,1,0,b1,2,T,u;bad" yields one ad, because "bad" has no second field.
        List<ADLinkData> ads = new ArrayList<>();
        try {
            if (adStr != null && !"".equals(adStr)) {
                for (String strFrame : adStr.split(";")) {
                    ADLinkData ad = new ADLinkData();
                    String[] items = strFrame.split(",");
                    int index = 0;
                    ad.setDisplayContent(items[index++]);
                    ad.setDisplayType(Integer.parseInt(items[index++]));
                    ad.setType(items[index++]);
                    ad.setBannerID(items[index++]);
                    ad.setTabid(Integer.parseInt(items[index++]));
                    ad.setTitle(items[index++]);
                    ad.setUrl(items[index++]);
                    ads.add(ad);
                }
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        return ads;
    }
}
