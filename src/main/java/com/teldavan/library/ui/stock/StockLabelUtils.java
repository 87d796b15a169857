/*
 * Stateless static helpers for stock detail screens. setMarketLabels fills two label TextViews
 * from a stock's market code and its hugangtong and shengangtong flags. getMarketCode and
 * getProductCode map a market string to integer codes, and getStockTypeCode classifies a stock
 * type through StockTypes. buildRequestContext assembles a RequestContext and adds time settings
 * only for certain request types.
 */
package com.teldavan.library.ui.stock;

import android.view.View;
import android.widget.TextView;

import com.teldavan.library.data.StockTypes;
import com.teldavan.library.data.model.ATStockImageEntity;
import com.teldavan.library.network.RequestContext;
import com.teldavan.library.util.CommonUtil;

public class StockLabelUtils {

	/**
	 * 根据港股通/沪深股通标记和市场类型设置股票标签
	 */
	public static void setMarketLabels(ATStockImageEntity stock, TextView info, TextView scienceLabel) {
		// A null stock or empty getStockMarkt returns before either view is touched. After that,
		// the code is read through stockMarkt().
		if (stock == null || CommonUtil.isEmptyString(stock.getStockMarkt())) return;
		String marketType = stock.stockMarkt();
		// Starts hidden. Only codes 17 and 18, code 21, and US codes 7 and 8 with isEtf 1 show it
		// again.
		scienceLabel.setVisibility(View.GONE);
		
		// The hugangtong flag takes precedence over the shengangtong flag. When a flag is "1" but
		// the market matches neither branch, the info label is not changed and the plain market
		// labels below are skipped.
		if (!CommonUtil.isEmptyString(stock.getHugangtong()) && stock.getHugangtong().equals("1")) {
			// With hugangtong "1", code "5" gives 港股通 and code "1" gives 沪股通.
			if ("5".equals(marketType)){
				info.setVisibility(View.VISIBLE);
				info.setText("港股通");
			}else if("1".equals(marketType)){
				info.setVisibility(View.VISIBLE);
				info.setText("沪股通");
			}
		} else if (!CommonUtil.isEmptyString(stock.shengangtong()) && stock.shengangtong().equals("1")) {
			if ("5".equals(marketType)) {
				info.setVisibility(View.VISIBLE);
				info.setText("港股通");
			}else if ("2".equals(marketType)) {
				info.setVisibility(View.VISIBLE);
				info.setText("深股通");
			}
		} else if ("1".equals(marketType)) {
			info.setVisibility(View.VISIBLE);
			info.setText("沪");
		} else if ("2".equals(marketType)) {
			info.setVisibility(View.VISIBLE);
			info.setText("深");
		} else if (marketType.equals("14") || marketType.equals("15")) {
			info.setVisibility(View.VISIBLE);
			info.setText("三板");
		} else if (marketType.equals("5") || marketType.equals("6") || marketType.equals("17") || marketType.equals("18")) {
			info.setVisibility(View.VISIBLE);
			info.setText("港");
			// For codes 17 and 18, info is changed to 衍 and the second label shows 港.
			if (marketType.equals("17") || marketType.equals("18")) {
				scienceLabel.setVisibility(View.VISIBLE);
				scienceLabel.setText("港");
				info.setText("衍");
			}
		} else if (marketType.equals("10") || marketType.equals("11")) {
			info.setVisibility(View.VISIBLE);
			info.setText("场内基金");
		} else if (marketType.equals("21")) {
			info.setVisibility(View.VISIBLE);
			scienceLabel.setVisibility(View.VISIBLE);
			scienceLabel.setText("港");
			info.setText("基");
		} else if (marketType.equals("7") || marketType.equals("8")) {
			info.setVisibility(View.VISIBLE);
			info.setText("美");
			// For codes 7 and 8 with isEtf equal to 1, the labels read 美 and 基 instead of just 美.
			if(stock != null && 1 == stock.isEtf()){
				scienceLabel.setVisibility(View.VISIBLE);
				scienceLabel.setText("美");
				info.setText("基");
			}
		} else if (marketType.equals("22")) {
			info.setVisibility(View.VISIBLE);
			info.setText("逆回购");
		} else if (marketType.equals("12") || marketType.equals("13")) {
			info.setVisibility(View.VISIBLE);
			info.setText("债券");
		} else {
			// Unlisted codes hide both labels.
			scienceLabel.setVisibility(View.GONE);
			info.setVisibility(View.GONE);
		}
	}
	
	/**
	 * 根据市场返回股票市场代码
	 */
	public static int getMarketCode(String market) {
		
		// Any code not listed, including null, yields 1, since each comparison calls equals on the
		// literal. For example, "17" gives 21, "15" gives 17 and "1" gives 1.
		int mktype = 1;
		if ("3".equals(market) || "4".equals(market) || "6".equals(market) || "8".equals(market) || "15".equals(market)) {
			mktype = 17;
		}else if ("5".equals(market) || "17".equals(market) || "18".equals(market) || "21".equals(market)) {
			mktype = 21;
		}
		return mktype;
	}
	
	/**
	 * 根据市场返回产品代码
	 */
	public static int getProductCode(String market) {
		
		// equals is called on market itself, so a null market throws NullPointerException. For
		// example, "21" gives 7, "18" gives 8, "7" gives 9 and "8" gives the default 2.
		int mktype = 2;
		if (market.equals("5") || market.equals("21")) {
			mktype = 7;
		} else if (market.equals("17") || market.equals("18")) {
			mktype = 8;
		} else if (market.equals("7")) {
			mktype = 9;
		}
		return mktype;
	}
	
	/**
	 * 获取股票类型
	 */
	static int getStockTypeCode(String stockType) {
		
		// Yields -1 when neither predicate matches. The index-or-ETF check runs first, so a type
		// both predicates accept gets 5.
		int stockTypeCode = -1;
		if (StockTypes.isIndexOrEtf(stockType)) {
			stockTypeCode = 5;//指数和ETF
		} else if (StockTypes.isFutureType(stockType)) {
			stockTypeCode = 6;//期货
		}
		return stockTypeCode;
	}

	public static RequestContext buildRequestContext(int requestType, String innerCode,
													 String stockCode, String stockName, String stockMark, String startDate, int type, int timeType) {
		RequestContext requestContext = new RequestContext(requestType);
		requestContext.setInnerCode(innerCode);
		requestContext.setStockCode(stockCode);
		requestContext.setStockName(stockName);
		requestContext.setStockMark(stockMark);
		requestContext.setStartDate(startDate);
		requestContext.setType(type);
		
		// Only request types 7 and 9 receive timeType and a capability of 240; for all other types
		// timeType is ignored.
		switch (requestType) {
		case 7:
		case 9:
			requestContext.setTimeType(timeType);
			requestContext.setCapability(240);
			break;
		default:
			break;
		}
		return requestContext;
	}

}
