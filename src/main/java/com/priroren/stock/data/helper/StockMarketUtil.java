/*
 * Static helpers that turn a market type code (a short numeric string such as "5" or "14") into
 * the other values the app needs. These include numeric market ids, market groups, tab types,
 * group labels, a session-end value, detail-page tab titles and the fragment list for those tabs.
 * Other helpers style a market tag on a TextView and open a stock or portfolio page. Quote refresh
 * periods are kept in the "quote_period_time" SharedPreferences file and copied into the static
 * fields mobilePeriod and wifiPeriod by loadQuotePeriod. The many is/has predicates each test
 * membership in their own fixed set of codes, and the sets overlap in different ways.
 */
package com.priroren.stock.data.helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.priroren.stock.R;
import com.priroren.stock.activity.basic.ActivityRequestContext;
import com.priroren.stock.activity.basic.SystemBasicActivity;
import com.priroren.stock.data.entity.SearchResponse;
import com.priroren.stock.data.resolver.impl.StockDataContext;
import com.priroren.stock.fragment.BondBriefHomeFragment;
import com.priroren.stock.fragment.BondSameHomeFragment;
import com.priroren.stock.fragment.BulletinHomeFragment;
import com.priroren.stock.fragment.FundBrefHomeFragment;
import com.priroren.stock.fragment.FundPortfolioHomeFragment;
import com.priroren.stock.fragment.NewsHomeFragment;
import com.priroren.stock.fragment.ProfileHomeFragment;
import com.priroren.stock.fragment.ProfileXSBHomeFragment;
import com.priroren.stock.fragment.StockElementRankHomeFragment;
import com.priroren.stock.fragment.UpDownHomeFragment;
import com.priroren.stock.fragment.WarrantHomeFragment;
import com.priroren.stock.fragment.basic.BaseFragment;
import com.priroren.stock.quotes.QuotesDetailsAnalyseFragment;
import com.priroren.stock.quotes.QuotesDetailsFinanceFragment;
import com.priroren.stock.quotes.QuotesDetailsFundFragment;
import com.priroren.stock.quotes.QuotesDetailsInfoFragment;
import com.priroren.stock.quotes.WarrantProfitFragment;
import com.priroren.stock.tool.StringUtils;
import com.teldavan.library.util.CommonUtil;

import java.util.ArrayList;
import java.util.List;

public class StockMarketUtil {

    /**
     * Unmatched codes, including null, fall to 5, because every test calls equals on the literal.
     * For example, "15" gives 6, "20" gives 170 and "1" gives 5. The code sets in the branches
     * don't overlap, so branch order doesn't change the result.
     */
    public static int toMarketId(String type) {
        int marketId = 0;

        if ("3".equals(type) || "4".equals(type) || "6".equals(type) || "8".equals(type) || "15".equals(type))
            marketId = 6;
        else if ("10".equals(type) || "11".equals(type))
            marketId = 102;
        else if ("14".equals(type))
            marketId = 146;
        else if ("5".equals(type) || "17".equals(type) || "18".equals(type) || "21".equals(type))
            marketId = 7;
        else if ("19".equals(type) || "20".equals(type))
            marketId = 170;
        else
            marketId = 5;

        return marketId;
    }

    /**
     * Unmatched codes, including null, stay at group 0, which getMarketName labels 沪深. The index
     * code "6" shares group 1 with the HK codes, and "15" lands in group 4 even though toMarketId
     * sends it to 6.
     */
    public static int toMarketGroup(String type) {

        int group = 0;

        if ("5".equals(type) || "17".equals(type) || "18".equals(type) || "21".equals(type))
            group = 1;
        else if ("7".equals(type) || "8".equals(type))
            group = 2;
        else if ("6".equals(type))
            group = 1;
        else if ("14".equals(type) || "15".equals(type) || "16".equals(type))
            group = 4; //三板分组
        else if ("19".equals(type) || "20".equals(type))
            group = 3;

        return group;
    }

    /**
     * Unmatched codes keep tab type 1. For example, "14" gives 11, "6" gives 31 and "8" gives 41.
     * The code "6" joins the HK codes here, as it does in toMarketGroup.
     */
    public static int toTabType(String type) {

        int tabType = 1;

        if ("14".equals(type) || "15".equals(type) || "16".equals(type))
            tabType = 11;
        else if ("5".equals(type) || "17".equals(type) || "18".equals(type) || "6".equals(type) || "21".equals(type))
            tabType = 31;
        else if ("7".equals(type) || "8".equals(type))
            tabType = 41;
        else if ("19".equals(type) || "20".equals(type))
            tabType = 21;

        return tabType;
    }

    /**
     * Takes a group as produced by toMarketGroup (0 to 4). Any other value, such as -1, gets the
     * catch-all label 全部股票.
     */
    public static String getMarketName(int marketGroup) {
        String groupName = "";

        switch (marketGroup) {
            case 0:
                groupName = "沪深";
                break;

            case 1: //港股和权证
                groupName = "港股";
                break;

            case 2: //美股
                groupName = "美股";
                break;

            case 3: //基金
                groupName = "基金";
                break;

            case 4: //三板
                groupName = "新三板";
                break;

            default:
                groupName = "全部股票";
                break;
        }

        return groupName;
    }

    public static void loadQuotePeriod(Context context) {
        // Mode 0 is Context.MODE_PRIVATE. The defaults of 0 and 5 match the field initialisers, so
        // loading before any save leaves both fields unchanged.
        SharedPreferences sp = context.getSharedPreferences("quote_period_time", 0);
        mobilePeriod = sp.getInt("mobile", 0);
        wifiPeriod = sp.getInt("wifi", 5);
    }

    /**
     * Writes only to preferences; mobilePeriod and wifiPeriod keep their old values until
     * loadQuotePeriod runs again.
     */
    public static void saveQuotePeriod(Context context, int mobileTime, int wifiTime) {
        SharedPreferences sp = context.getSharedPreferences("quote_period_time", 0);
        SharedPreferences.Editor editor = sp.edit();

        editor.putInt("mobile", mobileTime);
        editor.putInt("wifi", wifiTime);

        // commit writes synchronously, so a loadQuotePeriod that runs right after this call sees
        // the new values.
        editor.commit();
    }

    /**
     * A null text leaves the view untouched, with neither size nor text changed. Otherwise, text
     * longer than len is drawn at 10sp and anything else at 15sp. For example, with len 15, a
     * 16-character name gets 10sp and a 15-character name gets 15sp.
     */
    public static void setTextSized(String text, TextView view, int len) {
        if (text != null) {
            if (text.length() > len)
                view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
            else
                view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);

            view.setText(text);
        }
    }

    /**
     * Fixes the shrink threshold at 15 characters.
     */
    public static void setText(String text, TextView view) {
        if (text != null)
            setTextSized(text, view, 15);
    }


    /**
     * stockMarket must be non-null because it is the receiver of equals. Any code with no branch
     * hides the tag with INVISIBLE, which keeps its layout space. Only "14" gets the 三板 tag, while
     * "15" and "16" are hidden.
     */
    public static void setMarketTag(String stockMarket, TextView tvMarketTag, SystemBasicActivity activity) {
        if (stockMarket.equals("5") || stockMarket.equals("21") || stockMarket.equals("17") || stockMarket.equals("18") || stockMarket.equals("6")) {
            tvMarketTag.setVisibility(View.VISIBLE);
            tvMarketTag.setText("HK");
            tvMarketTag.setBackgroundColor(activity.getResColor(R.color.color_hk));
        } else if (stockMarket.equals("7") || stockMarket.equals("8")) {
            tvMarketTag.setVisibility(View.VISIBLE);
            tvMarketTag.setText("US");
            tvMarketTag.setBackgroundColor(activity.getResColor(R.color.color_us));
        } else if (stockMarket.equals("14")) {
            tvMarketTag.setVisibility(View.VISIBLE);
            tvMarketTag.setText("三板");
            tvMarketTag.setBackgroundColor(activity.getResColor(R.color.color_xsb));
        } else if (stockMarket.equals("12") || stockMarket.equals("13")) {
            tvMarketTag.setVisibility(View.VISIBLE);
            tvMarketTag.setText("债券");
            tvMarketTag.setBackgroundColor(activity.getResColor(R.color.color_bond));
        } else if (stockMarket.equals("19") || stockMarket.equals("20")) {
            tvMarketTag.setVisibility(View.VISIBLE);
            tvMarketTag.setText("基金");
            tvMarketTag.setBackgroundColor(activity.getResColor(R.color.color_fund));
        } else if (stockMarket.equals("100")) { //组合
            tvMarketTag.setVisibility(View.VISIBLE);
            tvMarketTag.setText("组合");
            tvMarketTag.setBackgroundColor(activity.getResColor(R.color.color_hgt));
        } else {
            tvMarketTag.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Same code-to-tag mapping as setMarketTag. Here the colour goes into the rounded
     * GradientDrawable behind the tag, and unmatched codes hide backgroundView with GONE, so it
     * takes no space. The text of tvMarketTag is not cleared in that case.
     */
    public static void setMarketTagWithBackground(String stockMarket,
                                                  TextView tvMarketTag, View backgroundView, SystemBasicActivity activity) {

        // backgroundView must already have a GradientDrawable background, or this cast throws
        // ClassCastException. The radius passed to setCornerRadius is in pixels.
        GradientDrawable drawable = (GradientDrawable) backgroundView.getBackground();
        drawable.setCornerRadius(2f);

        if (stockMarket.equals("5") || stockMarket.equals("21") || stockMarket.equals("17") || stockMarket.equals("18") || stockMarket.equals("6")) {
            backgroundView.setVisibility(View.VISIBLE);
            tvMarketTag.setText("HK");
            drawable.setColor(activity.getResColor(R.color.color_hk));
        } else if (stockMarket.equals("7") || stockMarket.equals("8")) {
            backgroundView.setVisibility(View.VISIBLE);
            tvMarketTag.setText("US");
            drawable.setColor(activity.getResColor(R.color.color_us));
        } else if (stockMarket.equals("14")) {
            backgroundView.setVisibility(View.VISIBLE);
            tvMarketTag.setText("三板");
            drawable.setColor(activity.getResColor(R.color.color_xsb));
        } else if (stockMarket.equals("12") || stockMarket.equals("13")) {
            backgroundView.setVisibility(View.VISIBLE);
            tvMarketTag.setText("债券");
            drawable.setColor(activity.getResColor(R.color.color_bond));
        } else if (stockMarket.equals("19") || stockMarket.equals("20")) {
            backgroundView.setVisibility(View.VISIBLE);
            tvMarketTag.setText("基金");
            drawable.setColor(activity.getResColor(R.color.color_fund));
        } else if (stockMarket.equals("100")) { //组合
            backgroundView.setVisibility(View.VISIBLE);
            tvMarketTag.setText("组合");
            drawable.setColor(activity.getResColor(R.color.color_group));
        } else {
            backgroundView.setVisibility(View.GONE);
        }
    }

    /**
     * The portfolio code "100" opens the portfolio by fid. Every other code goes to the stock or
     * fund page, with the numeric id taken from toMarketId.
     */
    public static void jumpToStock(StockDataContext stockData) {
        String innerCode = stockData.getInnerCode();
        String stockCode = stockData.getStockCode();
        String stockName = stockData.getStockName();
        String stockMarket = stockData.getStockMarket();
        String fid = stockData.getFid();

        if (isPortfolio(stockMarket))
            FundNavigator.openAuthPortfolio(fid);
        else
            ActivityNavigator.moveToStockOrFundPlain(toMarketId(stockMarket), innerCode, stockCode, stockName, stockMarket);
    }

    /**
     * Same routing as jumpToStock, but fed from a search result entry, whose getters have
     * different names.
     */
    public static void jumpToSearchResult(SearchResponse.SearchData stockData) {
        String innerCode = stockData.getInnercode();
        String stockCode = stockData.getStockcode();
        String stockName = stockData.getStockname();
        String stockMarket = stockData.getMarket();
        String fid = stockData.getFid();

        if (isPortfolio(stockMarket))
            FundNavigator.openAuthPortfolio(fid);
        else
            ActivityNavigator.moveToStockOrFundPlain(
                    toMarketId(stockMarket), innerCode, stockCode, stockName, stockMarket);
    }

    /**
     * Returns 1650 for the HK codes including index "6", 1950 for "7" and 1955 for "8". Every
     * other code, including null, gets 1200.
     */
    public static int getSessionEndTime(String stockMarket) {
        if ("6".equals(stockMarket) || "5".equals(stockMarket) || "17".equals(stockMarket) || "18".equals(stockMarket) || "21".equals(stockMarket)) {
            return 1650;

        } else if ("7".equals(stockMarket)) {
            return 1950;

        } else if ("8".equals(stockMarket)) {
            return 1955;

        } else
            return 1200;
    }

    public static boolean isSpecialMarket(String stockMarket) {
        // True for "7" and the four HK codes. Neither the US index "8" nor the HK index "6" is
        // included.
        if ("7".equals(stockMarket) || "5".equals(stockMarket) || "17".equals(stockMarket) || "18".equals(stockMarket) || "21".equals(stockMarket))
            return true;
        else
            return false;
    }


    public static boolean isUsStock(String stockMarket) {
        // Covers both US codes, "7" (the code's comments label it 美股行情) and "8" (美股指数).
        if ("7".equals(stockMarket) || "8".equals(stockMarket))
            return true;
        else
            return false;
    }

    /**
     * Only "5" and "21" count. The codes "17" and "18", which getTitles comments label 牛证 and 熊证,
     * are excluded here but included by isHkMarket.
     */
    public static boolean isHkStock(String stockMarket) {
        if ("5".equals(stockMarket) || "21".equals(stockMarket))
            return true;
        else
            return false;
    }

    public static boolean isHkMarket(String stockMarket) {
        return "5".equals(stockMarket)
                || "21".equals(stockMarket)
                || "17".equals(stockMarket)
                || "18".equals(stockMarket);
    }

    /**
     * Combines "10" and "11" (fund codes in getTitles comments), the four HK codes and "22" (可转债).
     * Null returns false.
     */
    public static boolean isFundHkOrConvertibleType(String stockMarket) {
        return "10".equals(stockMarket)
                || "11".equals(stockMarket)
                || "5".equals(stockMarket)
                || "17".equals(stockMarket)
                || "18".equals(stockMarket)
                || "21".equals(stockMarket)
                || "22".equals(stockMarket);
    }

    /**
     * Tests numeric ids, not type codes. It accepts 5, 102, 146 and 7 from toMarketId's outputs,
     * but not 6 or 170, and it also accepts 576, which toMarketId never produces.
     */
    public static boolean isStockMarketId(int marketId) {
        return marketId == 5 || marketId == 102 || marketId == 146 || marketId == 7 || marketId == 576;
    }

    public static boolean isAShareOrBondType(String stockMarket) {
        // Null returns false. Unlike isDomesticType, this accepts the index codes "3" and "4" but
        // not "22".
        return stockMarket != null && ("1".equals(stockMarket)
                || "2".equals(stockMarket)
                || "3".equals(stockMarket)
                || "4".equals(stockMarket)
                || "10".equals(stockMarket)
                || "11".equals(stockMarket)
                || "12".equals(stockMarket)
                || "13".equals(stockMarket));
    }

    public static boolean isFundOrPortfolioType(String stockMarket) {
        // A null code counts as fund or portfolio here, so callers get true rather than false when
        // the code is missing.
        return stockMarket == null
                || "19".equals(stockMarket)
                || "20".equals(stockMarket)
                || "100".equals(stockMarket);
    }

    /**
     * Of toMarketId's outputs, only 170 (from "19" and "20") is in this set.
     */
    public static boolean isFundMarketId(int marketId) {
        return marketId == 9 || marketId == 10 || marketId == 11 || marketId == 453 || marketId == 454
                || marketId == 455 || marketId == 456 || marketId == 457 || marketId == 12 || marketId == 13
                || marketId == 14 || marketId == 170;
    }

    public static boolean isPortfolio(String stockMarket) {
        return "100".equals(stockMarket);
    }

    /**
     * The match is case-sensitive, so "hk" is not translated. "SH", "SZ", "HK" and "US" become
     * "1", "2", "5" and "7", which are the type codes the rest of this class tests for.
     */
    public static String toMarketCode(String stockMarket) {
        if (CommonUtil.isEmptyString(stockMarket)) return null;

        // unknown codes are returned unchanged
        String innerCode = stockMarket;

        switch (stockMarket) {
            case "SH":
                innerCode = "1";
                break;
            case "SZ":
                innerCode = "2";
                break;

            case "HK":
                innerCode = "5";
                break;

            case "US":
                innerCode = "7";
                break;

        }

        return innerCode;
    }

    /**
     * 是否A股
     */
    public static boolean isDomesticType(String stockMarket) {
        // Accepts "1", "2", "10", "11", "12", "13" and "22". The index codes "3" and "4" and the
        // 新三板 code "14" return false.
        if ("1".equals(stockMarket)
                || "2".equals(stockMarket)
                || "10".equals(stockMarket)
                || "11".equals(stockMarket)
                || "12".equals(stockMarket)
                || "13".equals(stockMarket)
                || "22".equals(stockMarket))
            return true;
        else
            return false;
    }

    public static boolean isSimpleAShare(String stockMarket) {
        // Unlike isDomesticType, this includes the index codes "3" and "4" and excludes the bond
        // codes "12", "13" and "22".
        return "1".equals(stockMarket)
                || "2".equals(stockMarket)
                || "3".equals(stockMarket)
                || "4".equals(stockMarket)
                || "10".equals(stockMarket)
                || "11".equals(stockMarket);
    }

    /**
     * 判断是否为中国股票（A股，新三板）
     */
    public static boolean isCnType(String stockMarket) {
        boolean isCnType = false;
        // Has the same set as isDomesticType, plus "14".
        if ("1".equals(stockMarket) || "2".equals(stockMarket) || "14".equals(stockMarket) || "22".equals(stockMarket) || "11".equals(stockMarket) ||
                "10".equals(stockMarket) || "12".equals(stockMarket) || "13".equals(stockMarket))
            isCnType = true;
        return isCnType;
    }

    /**
     * True for every code except "14" and "15", including null and "16".
     */
    public static boolean isNotXsbOrIndex(String stockMarket) {
        return !("14".equals(stockMarket) || "15".equals(stockMarket));
    }

    /**
     * Both arguments must be non-null. A match needs market "1" or "2" and a code of at least 6
     * characters starting with "200" or "900". For example, ("2", "200012") is true, while ("2",
     * "20001") is false because its length is 5.
     */
    public static boolean isBShareCode(String stockMarket, String stockCode) {
        if ((stockMarket.equals("1") || stockMarket.equals("2")) && stockCode.length() > 5 && (stockCode.startsWith("200") || stockCode.startsWith("900")))
            return true;

        return false;
    }

    /**
     * False for index codes "3", "4", "6" and "15", for "14" and for B-share codes. The B-share
     * check is reached whenever the other tests pass, so a null stockMarket throws there.
     */
    public static boolean isNormalStock(String stockMarket, String stockCode) {
        return !"6".equals(stockMarket)
                && !"15".equals(stockMarket)
                && !"4".equals(stockMarket)
                && !"3".equals(stockMarket)
                && !isBShareCode(stockMarket, stockCode)
                && !"14".equals(stockMarket);
    }

    /**
     * A null stockMarket throws NullPointerException from the string switch. Codes with no case,
     * such as "19", "20" and "100", throw the RuntimeException below. hasHST only matters for "1"
     * and "2", and etf only matters when it equals 1 for "7".
     */
    public static String[] getTitles(Context context, String stockMarket, int etf, boolean hasHST) {

        String[] titles = null;
        switch (stockMarket) {
            case "1": //上证
            case "2": //深证
                if (hasHST)
                    titles = context.getResources().getStringArray(R.array.A_HST_TITLES);
                else
                    titles = context.getResources().getStringArray(R.array.A_TITLES);

                break;

            case "3": //上证
            case "4": //深证
            case "15": //指数
                titles = context.getResources().getStringArray(R.array.A_INDEX_TITLES);
                break;

            case "5": //港股
                titles = context.getResources().getStringArray(R.array.HK_TITLES);
                break;

            case "21": //港股
            case "17": //牛证
            case "18": //熊证
                titles = context.getResources().getStringArray(R.array.HK_ETF_TITLES);
                break;

            case "8": //美股指数行情
                titles = context.getResources().getStringArray(R.array.US_INDEX_TITLES);
                break;
            case "7": //美股行情
                if (etf == 1)
                    titles = context.getResources().getStringArray(R.array.US_ETF_TITLES);
                else
                    titles = context.getResources().getStringArray(R.array.US_TITLES);
                break;
            case "6": //港股指数
                titles = context.getResources().getStringArray(R.array.HK_INDEX_TITLES);
                break;
            case "10": //开放基金
            case "11": //场内基金
                titles = context.getResources().getStringArray(R.array.A_TITLE_FUND);
                break;
            case "14": //新三板
                titles = context.getResources().getStringArray(R.array.A_XSB_TITLES);
                break;

            case "12": //债券
            case "13": //债券
            case "22": //可转债
                titles = context.getResources().getStringArray(R.array.TITLE_BOND);
                break;
            default:
                throw new RuntimeException("没有规定的股票类型,stockMarket 为" + stockMarket);
        }
        return titles;
    }

    /**
     * Branches on the same codes as getTitles and uses hasHST and etf the same way. A change to a
     * branch here usually needs the matching change there. Fragments are added in tab order. For
     * example, "1" gives 5 fragments with hasHST set and 4 without, and "7" gives 3 when etf is 1
     * and 4 otherwise.
     */
    public static List<BaseFragment> createFragments(String stockMarket, String innerCode, String code,
                                                     String rawCode, int etf, boolean hasHST) {

        List<BaseFragment> ls = new ArrayList<>();
        switch (stockMarket) {
            case "1": //上证
            case "2": //深证
                ls.add(QuotesDetailsFundFragment.newInstance(innerCode, stockMarket));
                if (hasHST)
                    ls.add(QuotesDetailsAnalyseFragment.newInstance(rawCode, innerCode, stockMarket));
                ls.add(BulletinHomeFragment.newInstance(innerCode));

                ls.add(QuotesDetailsFinanceFragment.newInstance(innerCode, stockMarket, rawCode));
                ls.add(ProfileHomeFragment.newInstance(innerCode, code));
                break;

            case "3":
            case "4":
            case "15":
                // The three index pages differ only in the leading argument 1, 2 or 3.
                ls.add(UpDownHomeFragment.newInstance(1, innerCode, rawCode, code, stockMarket));
                ls.add(UpDownHomeFragment.newInstance(2, innerCode, rawCode, code, stockMarket));
                ls.add(UpDownHomeFragment.newInstance(3, innerCode, rawCode, code, stockMarket));
                break;

            case "5": //港股
                ls.add(QuotesDetailsFundFragment.newInstance(innerCode, stockMarket));
                ls.add(QuotesDetailsAnalyseFragment.newInstance(rawCode, innerCode, stockMarket));

                ls.add(NewsHomeFragment.newInstance(
                        17,
                        innerCode, stockMarket));
                ls.add(WarrantHomeFragment.newInstance(innerCode, code, stockMarket));
                ls.add(QuotesDetailsFinanceFragment.newInstance(innerCode, stockMarket, rawCode));
                // The last argument is 0 for "5" and 1 for "21". For "7", the etf flag is passed
                // through instead.
                ls.add(QuotesDetailsInfoFragment.newInstance(innerCode, stockMarket, code, rawCode, 0));

                break;

            case "21": //港股
                ls.add(QuotesDetailsFundFragment.newInstance(innerCode, stockMarket));
                ls.add(NewsHomeFragment.newInstance(
                        17,
                        innerCode, stockMarket));

                ls.add(WarrantHomeFragment.newInstance(innerCode, code, stockMarket));
                ls.add(QuotesDetailsInfoFragment.newInstance(innerCode, stockMarket, code, rawCode, 1));

                break;

            case "17": //牛证
            case "18": //熊证
                ls.add(QuotesDetailsFundFragment.newInstance(innerCode, stockMarket));
                ls.add(NewsHomeFragment.newInstance(
                        17,
                        innerCode, stockMarket));
                ls.add(WarrantHomeFragment.newInstance(innerCode, code, stockMarket));
                ls.add(WarrantProfitFragment.newInstance(innerCode));

                break;

            case "6": //港股指数
                // The first argument is 0 for "6", 1 for "8" and 2 for a US ETF. The second
                // argument picks between two rank pages for the same index.
                ls.add(StockElementRankHomeFragment.newInstance(0, 0, innerCode, rawCode, code, stockMarket));
                ls.add(StockElementRankHomeFragment.newInstance(0, 1, innerCode, rawCode, code, stockMarket));

                break;

            case "8": //美股指数
                ls.add(StockElementRankHomeFragment.newInstance(1, 0, innerCode, rawCode, code, stockMarket));
                ls.add(StockElementRankHomeFragment.newInstance(1, 1, innerCode, rawCode, code, stockMarket));
                break;
            case "7": //美股行情
                ls.add(QuotesDetailsFundFragment.newInstance(innerCode, stockMarket));
                if (etf == 1) {
                    ls.add(StockElementRankHomeFragment.newInstance(2, 1, innerCode, rawCode, code, stockMarket));
                    ls.add(QuotesDetailsInfoFragment.newInstance(innerCode, stockMarket, code, rawCode, etf));
                } else {
                    ls.add(QuotesDetailsAnalyseFragment.newInstance(rawCode, innerCode, stockMarket));
                    ls.add(QuotesDetailsFinanceFragment.newInstance(innerCode, stockMarket, rawCode));
                    ls.add(QuotesDetailsInfoFragment.newInstance(innerCode, stockMarket, code, rawCode, etf));
                }
                break;
            case "10": //开放基金
            case "11": //场内基金
                ls.add(FundBrefHomeFragment.newInstance(innerCode));
                ls.add(FundPortfolioHomeFragment.newInstance(innerCode));
                break;
            case "14": //新三板
                ls.add(NewsHomeFragment.newInstance(
                        17,
                        innerCode, stockMarket));
                ls.add(ProfileXSBHomeFragment.newInstance(innerCode));
                break;
            case "12": //债券
            case "13": //债券
            case "22": //可转债
                ls.add(BondBriefHomeFragment.newInstance(innerCode));
                ls.add(BondSameHomeFragment.newInstance(innerCode));
                break;
            default:
                throw new RuntimeException("没有规定的股票类型,stockMarket 为" + stockMarket);
        }
        return ls;
    }

    /**
     * 判断是不是基金
     */
    public static boolean isFundType(String stockMarket) {
        // stockMarket must be non-null, since it is the receiver of equals. This differs from
        // isFundOrPortfolioType, which returns true for null.
        return stockMarket.equals("19")
                || stockMarket.equals("20");
    }

    public static boolean isOverseasType(String stockMarket) {
        boolean isOverseaseType = false;
        // Covers the HK and US codes including both index codes. It also includes "22", which
        // getTitles comments label 可转债 and which isDomesticType also accepts.
        if ("5".equals(stockMarket) || "17".equals(stockMarket) || "18".equals(stockMarket) || "21".equals(stockMarket)
                || "6".equals(stockMarket) || "22".equals(stockMarket) || "8".equals(stockMarket) || "7".equals(stockMarket))
            isOverseaseType = true;
        return isOverseaseType;
    }

    public static boolean isIndexType(String stockMarket) {
        // A code that StringUtils.isEmpty reports as empty counts as an index here, alongside "3",
        // "4", "6", "8" and "15".
        return StringUtils.isEmpty(stockMarket)
                || "3".equals(stockMarket)
                || "4".equals(stockMarket)
                || "6".equals(stockMarket)
                || "8".equals(stockMarket)
                || "15".equals(stockMarket);
    }

    public static String selectedMarket = "";
    public static ActivityRequestContext requestContext;
    /**
     * Filled by loadQuotePeriod. The initial values equal that method's defaults, so the periods
     * are the same before and after a load with nothing yet stored.
     */
    public static int mobilePeriod = 0;
    public static int wifiPeriod = 5;

}
