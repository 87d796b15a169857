/*
 * Holds one data point of a ratio series, with a record date, a short-selling or shareholding
 * ratio and a stock price. The ratio getters turn stored strings into floats, giving 0 for an
 * empty value. getRecordDate returns the raw date for HS stocks and a shortened month/day form for
 * the rest.
 */
package com.priroren.stock.data.entity;

import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class FinaceAnalyzeEnty {
	// 空头持仓
	private String RecordDate;
	private String Market;
	private String Symbol;
	private String ShortSellingRatio;
	
	// 外资持股
	private String ShareholdingRatio;
	private float StockPrice;
	
	private boolean isHSStock = false;
	
	/**
	 * Sets only date, shareholding ratio, price and the HS flag. Symbol, Market and
	 * ShortSellingRatio stay null until their setters run, and there is no no-arg constructor.
	 */
	public FinaceAnalyzeEnty(String RecordDate,String ShareholdingRatio,float StockPrice,boolean isHSStock) {
		this.RecordDate = RecordDate;
		this.ShareholdingRatio = ShareholdingRatio;
		this.StockPrice = StockPrice;
		this.isHSStock = isHSStock;
	}
	
	public String getMarket() {
		return Market;
	}
	public void setMarket(String market) {
		Market = market;
	}
	public String getSymbol() {
		return Symbol;
	}
	public void setSymbol(String symbol) {
		Symbol = symbol;
	}
	/**
	 * HS stocks get RecordDate unchanged. Other stocks must have it in "yyyy/MM/dd" form and get
	 * back just "MM/dd". On a ParseException the stack trace is printed and "" is returned.
	 */
	public String getRecordDate() {
		String date = "";
		try {
			if(isHSStock){
				date = RecordDate;
			}else{
				// New formatters are built on each call, so no SimpleDateFormat state is shared
				// between calls or threads.
				SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd",Locale.CHINA);
				Date d = format.parse(RecordDate);
				date = new SimpleDateFormat("MM/dd",Locale.CHINA).format(d);
			}
		} catch (ParseException e) {
			ThrowableExtension.printStackTrace(e);
		}
		return date;
	}
	public void setRecordDate(String recordDate) {
		RecordDate = recordDate;
	}
	public float getShareholdingRatio() {
		// Null or empty text gives 0; otherwise the string is parsed, so "12.5" gives 12.5f and
		// non-numeric text throws NumberFormatException.
		return TextUtils.isEmpty(ShareholdingRatio) ? 0:Float.parseFloat(ShareholdingRatio);
	}
	public void setShareholdingRatio(String shareholdingRatio) {
		ShareholdingRatio = shareholdingRatio;
	}
	
	public float getStockPrice() {
		return StockPrice;
	}

	public void setStockPrice(float stockPrice) {
		StockPrice = stockPrice;
	}

	public float getShortSellingRatio() {
		// Same conversion as getShareholdingRatio: empty gives 0, text is parsed as a float.
		return TextUtils.isEmpty(ShortSellingRatio) ? 0:Float.parseFloat(ShortSellingRatio);
	}
	public void setShortSellingRatio(String shortSellingRatio) {
		ShortSellingRatio = shortSellingRatio;
	}
	
}
