/*
 * Parses quote and ranking responses into StockDataContext lists, new-stock calendar entries and
 * tips objects, mostly using org.json with isNull guards so that absent keys leave fields unset.
 * Most methods return null on empty input or on a caught exception, but parseNewStockCalendar
 * returns its object whenever the input is non-empty. The static updateTime, hintText and hintUrl
 * fields are shared by every call and are overwritten only when a response carries the matching
 * key, so they can keep values from an earlier response. parseRankedStockData and parseRecommends
 * share fillStockContext for per-stock fields, and parseRankedStockData also fills the two
 * SparseArray arguments it is given. addStockCodes registers comma-separated codes with
 * StockListManager, and parseTips maps a whole response with Gson.
 */
package com.priroren.stock.data.resolver.impl;

import android.util.SparseArray;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.Gson;
import com.priroren.stock.data.entity.HKTIPS;
import com.priroren.stock.data.entity.NewStockCalendar;
import com.priroren.stock.data.helper.StockListManager;
import com.priroren.stock.data.helper.StockMarketUtil;
import com.priroren.stock.tool.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 行情个股数据解析器
 * 
 */
public class StockListParser {
	
	/**
	 * Set by parseStockDataList and parseRankedStockData only when "update" is present; otherwise
	 * the previous value remains.
	 */
	public static String updateTime;
	public static String hintText;
	/**
	 * Written only by parseRankedStockData, from "hurl".
	 */
	public static String hintUrl;

	/**
	 * Reads the same per-stock keys as fillStockContext, plus "cantrade", but puts "suspend" into
	 * setSuspend, whereas fillStockContext puts it into setOpenStatus. The "list" array is
	 * required: without it the method returns null, although updateTime and hintText may already
	 * have been updated by then.
	 */
	public static List<StockDataContext> parseStockDataList(int dataMethod, String data) {

		List<StockDataContext> resultList = null;

		if (!StringUtils.isEmpty(data)) {
			JSONObject json;
			
			resultList = new ArrayList<StockDataContext>();
			try {
				json = new JSONObject(data);
				if (!json.isNull("update")) {
					updateTime = json.getString("update");
				}
				
				if (!json.isNull("hint")) {
					hintText = json.getString("hint");
				}
				
				JSONArray stockList = json.getJSONArray("list");
				for (int i = 0; i < stockList.length(); i++) {
					JSONObject stockData = stockList.getJSONObject(i);
					StockDataContext context = new StockDataContext();

					if (!stockData.isNull("innercode")) {
						context.setInnerCode(stockData.getString("innercode"));
					}

					if (!stockData.isNull("stockcode")) {
						context.setStockCode(stockData.getString("stockcode"));
					}

					if (!stockData.isNull("market")) {
						context.setStockMarket(stockData.getString("market"));
					}

					if (!stockData.isNull("stockname")) {
						context.setStockName(stockData.getString("stockname"));
					}
					
					if(!stockData.isNull("fid")){
						context.setFid(stockData.getString("fid"));
					}

					if (!stockData.isNull("nowprice")) {
						context.setNewPrice(stockData.getString("nowprice"));
					}

					if (!stockData.isNull("updown")) {
						context.setRiseFall(stockData.getString("updown"));
					}

					if (!stockData.isNull("updownrate")) {
						context.setChangeRate(stockData.getString("updownrate"));
					}
					
					if (!stockData.isNull("updownrateshow")) {
						context.setChangeRateShow((stockData.getString("updownrateshow")));
					}

					if (!stockData.isNull("totalvalue")) {
						context.setTotalValue(stockData.getString("totalvalue"));
					}
					
					if(!stockData.isNull("cantrade")){
						context.setCantrade(stockData.getString("cantrade"));
					}
					
					if(!stockData.isNull("suspend")){
						context.setSuspend(stockData.getString("suspend"));
					}
					
					if(!stockData.isNull("delay")){
						context.setDelay(stockData.getString("delay"));
					}

					resultList.add(context);
				}
			} catch (Exception e) {
				ThrowableExtension.printStackTrace(e);
				resultList = null;
			}

		}
		return resultList;

	}
	
	/**
	 * Returns every stock in the order received, fills lsparseArray with market groups 0 to 5, and
	 * fills ranksSparseArray with one list per id from "autorank". A null lsparseArray is replaced
	 * by a local one, so the caller gets no grouping in that case. ranksSparseArray is not
	 * cleared, so ids missing from this response keep their old lists.
	 */
	public static List<StockDataContext> parseRankedStockData(int dataMethod, String data, SparseArray<List<StockDataContext>> lsparseArray, SparseArray<List<StockDataContext>> ranksSparseArray){
		
		List<StockDataContext> resultList = null;

		if (!StringUtils.isEmpty(data)) {
			JSONObject json;
			
			if(lsparseArray == null){
				lsparseArray = new SparseArray<List<StockDataContext>>();
			}
			// Clearing first ensures that a group absent from this response does not keep its list
			// from an earlier call.
			lsparseArray.clear();
			
			resultList = new ArrayList<StockDataContext>();
			List<StockDataContext> list1 = null;
			List<StockDataContext> list2 = null;
			List<StockDataContext> list3 = null;
			List<StockDataContext> list4 = null;
			List<StockDataContext> list5 = null;
			List<StockDataContext> list6 = null;
			
			try {
				json = new JSONObject(data);
				
				// rank market ids; each gets its own list of matching stocks
				int[] rankArrays = null;
				Object[] objectArrays = null;
				// No rank grouping takes place when "autorank" is missing, JSON null, or the
				// string "". Each element must be a numeric string: for ["3","7"], rankArrays
				// becomes {3,7} with two empty lists, and a non-string element makes the cast
				// throw, so the whole result becomes null.
				if(json.isNull("autorank") || json.opt("autorank").equals("")){
				}else{
					JSONArray rankArray = json.getJSONArray("autorank");
					rankArrays = new int[rankArray.length()];
					objectArrays = new Object[rankArray.length()];
					for(int i = 0; i < rankArray.length(); i++){
						rankArrays[i] = Integer.parseInt((String) rankArray.get(i));
						
						objectArrays[i] = new ArrayList<StockDataContext>();
					}
				}
				
				if (!json.isNull("update")) {
					updateTime = json.getString("update");
				}
				
				if (!json.isNull("hint")) {
					hintText = json.getString("hint");
				}
				
				if (!json.isNull("hurl")) {
					hintUrl = json.getString("hurl");
				}
				
				list1 = new ArrayList<StockDataContext>();
				list2 = new ArrayList<StockDataContext>();
				list3 = new ArrayList<StockDataContext>();
				list4 = new ArrayList<StockDataContext>();
				list5 = new ArrayList<StockDataContext>();
				list6 = new ArrayList<StockDataContext>();
				
				// A missing "list" still returns an empty, non-null resultList and leaves
				// lsparseArray empty.
				if (!json.isNull("list")){
					JSONArray stockList = json.getJSONArray("list");
					for(int i = 0; i < stockList.length(); i++){
						JSONObject stockData = stockList.getJSONObject(i);
						StockDataContext context = new StockDataContext();
						fillStockContext(stockData, context);
						resultList.add(context);
						// StockMarketUtil.toMarketGroup maps the market string to a group index;
						// results 0 to 5 go to list1 to list6, and any other value appears only in
						// resultList.
						switch (StockMarketUtil.toMarketGroup(context.getStockMarket())) {
						case 0:
		
							list1.add(context);
							break;
		
						case 1:
							list2.add(context);
							break;
		
						case 2:
							list3.add(context);
							break;
						case 3:
							list4.add(context);
							break;
						case 4:
							list5.add(context);
							break;
		
						case 5:
							list6.add(context);
							break;
						}
						
						// A stock is added to every rank list whose id equals its rankmarket. With
						// autorank ["3","3"], a stock with rankmarket 3 goes into both lists, and
						// the second put leaves key 3 pointing at the second list.
						if(rankArrays != null){
							for(int j = 0; j < rankArrays.length; j++){
								if(context.getRankmarket() == rankArrays[j]){
									List<StockDataContext> rankList = (List<StockDataContext>) objectArrays[j];
									rankList.add(context);
									
									ranksSparseArray.put(rankArrays[j], rankList);
								}
							}
						}
					}
					

					// Only non-empty groups get a key, so callers can treat a missing key as a
					// market with no stocks.
					if (list1.size() > 0) {
						lsparseArray.put(0, list1);
					}
					if (list2.size() > 0) {
						lsparseArray.put(1, list2);
					}
					if (list3.size() > 0) {
						lsparseArray.put(2, list3);
					}
					if (list4.size() > 0) {
						lsparseArray.put(3, list4);
					}
					if (list5.size() > 0) {
						lsparseArray.put(4, list5);
					}
					if (list6.size() > 0) {
						lsparseArray.put(5, list6);
					}
				}
				
			}catch(Exception e){
				ThrowableExtension.printStackTrace(e);
				resultList = null;
			}
			
		}
		
		return resultList;
	}
	
	/**
	 * The "recommends" array is required; any failure returns null instead of the stocks parsed so
	 * far.
	 */
	public static List<StockDataContext> parseRecommends(String data){
		List<StockDataContext> recommends = null;
		if(!StringUtils.isEmpty(data)){	
			recommends = new ArrayList<StockDataContext>();
			try{
				JSONObject jo = new JSONObject(data);
				JSONArray array = jo.getJSONArray("recommends");
				for(int i = 0; i < array.length(); i++){
					JSONObject stockData = array.getJSONObject(i);
					StockDataContext context = new StockDataContext();
					fillStockContext(stockData, context);
					recommends.add(context);
				}
			}catch(Exception e){
				ThrowableExtension.printStackTrace(e);
				recommends = null;
			}
		}
		return recommends;
	}

	/**
	 * Copies each present key into the context and leaves absent or JSON null keys unset, so the
	 * same method serves both list and recommendation entries.
	 */
	private static void fillStockContext(JSONObject stockData,
			StockDataContext context) throws Exception {
		if (!stockData.isNull("innercode")) {
			context.setInnerCode(stockData.getString("innercode"));
		}
		
		if (!stockData.isNull("fid")) {
			context.setFid(stockData.getString("fid"));
		}

		if (!stockData.isNull("stockcode")) {
			context.setStockCode(stockData.getString("stockcode"));
		}

		if (!stockData.isNull("market")) {
			context.setStockMarket(stockData.getString("market"));
		}

		if (!stockData.isNull("stockname")) {
			context.setStockName(stockData.getString("stockname"));
		}

		if (!stockData.isNull("nowprice")) {
			context.setNewPrice(stockData.getString("nowprice"));
		}

		if (!stockData.isNull("updown")) {
			context.setRiseFall(stockData.getString("updown"));
		}

		if (!stockData.isNull("updownrate")) {
			context.setChangeRate(stockData.getString("updownrate"));
		}
		
		if (!stockData.isNull("updownrateshow")) {
			context.setChangeRateShow((stockData.getString("updownrateshow")));
		}

		if (!stockData.isNull("totalvalue")) {
			context.setTotalValue(stockData.getString("totalvalue"));
		}
		
		if(!stockData.isNull("suspend")){
			context.setOpenStatus((stockData.getString("suspend")));
		}
		
		if(!stockData.isNull("delay")){
			context.setDelay(stockData.getString("delay"));
		}
		
		if(!stockData.isNull("note")){
			context.setNote(stockData.getString("note"));
		}
		
		if(!stockData.isNull("uspqphshow")){
			context.setUspqphshow(stockData.getString("uspqphshow"));
		}
		
		if(!stockData.isNull("uspx")){
			context.setUspx(stockData.getString("uspx"));
		}
		
		if(!stockData.isNull("usupdownrate")){
			context.setUsupdownrate(stockData.getString("usupdownrate"));
		}
		
		if(!stockData.isNull("rankmarket")){
			// org.json getInt also accepts a numeric string such as "7"; any other text throws,
			// which fails the whole calling parse.
			context.setRankmarket(stockData.getInt("rankmarket"));
		}

	}

	/**
	 * Each comma-separated code in "list" is passed to StockListManager.addCode with 0; for "a,b,"
	 * String.split drops the trailing empty entry, so two codes are added. Failures are only
	 * printed, and codes added before the failure remain.
	 */
	public static void addStockCodes(int entMode, String data){
		if(!StringUtils.isEmpty(data)){
			JSONObject jo;
			try {
				jo = new JSONObject(data);
				if (!jo.isNull("list")) {
					String liststr = jo.getString("list");
					String[] codes = liststr.split(",");
					for (int i = 0; i < codes.length; i++) {
						StockListManager.addCode(codes[i], 0);
					}
				} 
			} catch (Exception e) {
				ThrowableExtension.printStackTrace(e);
			}
		}
	}
	
	/**
	 * Only JSONException is caught here, and newStock is created before parsing, so malformed text
	 * still returns an object with fields unset rather than null.
	 */
	public static NewStockCalendar parseNewStockCalendar(String indata){
		NewStockCalendar newStock = null;
		if(!StringUtils.isEmpty(indata)){
			newStock = new NewStockCalendar();
			JSONObject json;
			try {
				json = new JSONObject(indata);
				if(!json.isNull("secuabbr")){
					newStock.setSecuabbr(json.getString("secuabbr"));
				}
				
				if(!json.isNull("tradingcode")){
					newStock.setTradingcode(json.getString("tradingcode"));
				}
				
				if(!json.isNull("purchasecode")){
					newStock.setPurchasecode(json.getString("purchasecode"));
				}
				
				if(!json.isNull("purchasedate")){
					newStock.setPurchasedate(json.getString("purchasedate"));
				}
				
				if(!json.isNull("lotpubdate")){
					newStock.setLotpubdate(json.getString("lotpubdate"));
				}
				
				if(!json.isNull("lotrate")){
					newStock.setLotrate(json.getString("lotrate"));
				}
				
				if(!json.isNull("lotnum")){
					newStock.setLotnum(json.getString("lotnum"));
				}
				
				if(!json.isNull("listingdate")){
					newStock.setListingdate(json.getString("listingdate"));
				}
				
				if(!json.isNull("issuingprice")){
					newStock.setIssuingprice(json.getString("issuingprice"));
				}
				
				if(!json.isNull("issuingpe")){
					newStock.setIssuingpe(json.getString("issuingpe"));
				}
				
				if(!json.isNull("issuingamount")){
					newStock.setIssuingamount(json.getString("issuingamount"));
				}
				
				if(!json.isNull("onlineissuingamount")){
					newStock.setOnlineissuingamount(json.getString("onlineissuingamount"));
				}
				
				if(!json.isNull("purchaselimit")){
					newStock.setPurchaselimit(json.getString("purchaselimit"));
				}
				
				if(!json.isNull("valuelimit")){
					newStock.setValuelimit(json.getString("valuelimit"));
				}
				
				if(!json.isNull("mainbusiness")){
					newStock.setMainbusiness(json.getString("mainbusiness"));
				}
				
				if(!json.isNull("innercode")){
					newStock.setInnercode(json.getString("innercode"));
				}
				
				if(!json.isNull("detailmarket")){
					newStock.setDetailmarket(json.getString("detailmarket"));
				}
			} catch (JSONException e) {
				ThrowableExtension.printStackTrace(e);
			}					
		}
		return newStock;
	}
	
	/**
	 * The five group titles are optional, but all five "dataNlist" arrays are required; if any is
	 * missing, the result is null. Groups are appended in order 0 to 4, so with two entries in
	 * group 0 and one in group 1, positions 0 and 2 carry the titles of their groups.
	 */
	public static List<NewStockCalendar> parseNewStockCalendarList(String indata){
		List<NewStockCalendar> newStockList = null;
		if(!StringUtils.isEmpty(indata)){
			newStockList = new ArrayList<NewStockCalendar>();
			try{
				JSONObject jsonObject = new JSONObject(indata);
				String data0 = null;
				String data1 = null;
				String data2 = null;
				String data3 = null;
				String data4 = null;
				if(!jsonObject.isNull("data0")){
					data0 = jsonObject.getString("data0");
				}
				
				if(!jsonObject.isNull("data1")){
					data1 = jsonObject.getString("data1");
				}
				
				if(!jsonObject.isNull("data2")){
					data2 = jsonObject.getString("data2");
				}
				
				if(!jsonObject.isNull("data3")){
					data3 = jsonObject.getString("data3");
				}
				
				if(!jsonObject.isNull("data4")){
					data4 = jsonObject.getString("data4");
				}
				
				JSONArray data0array = jsonObject.getJSONArray("data0list");
				JSONArray data1array = jsonObject.getJSONArray("data1list");
				JSONArray data2array = jsonObject.getJSONArray("data2list");
				JSONArray data3array = jsonObject.getJSONArray("data3list");
				JSONArray data4array = jsonObject.getJSONArray("data4list");
				
				fillCalendarList(data0array, newStockList, data0, 0);
				fillCalendarList(data1array, newStockList, data1, 1);
				fillCalendarList(data2array, newStockList, data2, 2);
				fillCalendarList(data3array, newStockList, data3, 3);
				fillCalendarList(data4array, newStockList, data4, 4);
			}catch(Exception e){
				ThrowableExtension.printStackTrace(e);
				newStockList = null;
			}
			
		}
		
		return newStockList;
	}
	
	/**
	 * Each element has its own try, so one element that fails to parse is skipped while the rest
	 * of the group is kept. If element 0 fails, that group has no entry carrying firstTitle.
	 */
	private static void fillCalendarList(JSONArray jsonArray, List<NewStockCalendar> newStockList, String firstTitle, int type){
		for(int i = 0; i < jsonArray.length(); i++){
			NewStockCalendar newStock = new NewStockCalendar();
			try{
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				newStock.setType(type);
				// only the first entry of each group carries the group title
				if(i == 0){
					newStock.setFirstTitle(firstTitle);
				}
				
				if(!jsonObject.isNull("purchasecode")){
					newStock.setPurchasecode(jsonObject.getString("purchasecode"));
				}
				
				if(!jsonObject.isNull("secuabbr")){
					newStock.setSecuabbr(jsonObject.getString("secuabbr"));
				}
				
				if(!jsonObject.isNull("issuingpx")){
					newStock.setIssuingpx(jsonObject.getString("issuingpx"));
				}
				
				if(!jsonObject.isNull("issuingpe")){
					newStock.setIssuingpe(jsonObject.getString("issuingpe"));
				}
				
				if(!jsonObject.isNull("lotpubdate")){
					newStock.setLotpubdate(jsonObject.getString("lotpubdate"));
				}
				
				if(!jsonObject.isNull("stockcode")){
					newStock.setStockcode(jsonObject.getString("stockcode"));
				}
				
				if(!jsonObject.isNull("listingdate")){
					newStock.setListingdate(jsonObject.getString("listingdate"));
				}
				
				if(!jsonObject.isNull("innercode")){
					newStock.setInnercode(jsonObject.getString("innercode"));
				}
				
				if(!jsonObject.isNull("detailmarket")){
					newStock.setDetailmarket(jsonObject.getString("detailmarket"));
				}
			
				if(!jsonObject.isNull("lotrate")){
					newStock.setLotrate(jsonObject.getString("lotrate"));
				}
				
				if(!jsonObject.isNull("purchasedate")){
					newStock.setPurchasedate(jsonObject.getString("purchasedate"));
				}
				
				if(!jsonObject.isNull("purchaselimit")){
					newStock.setPurchaselimit(jsonObject.getString("purchaselimit"));
				}				
				
				newStockList.add(newStock);
			}catch(JSONException e){
				ThrowableExtension.printStackTrace(e);
			}
		}
	}
	
	/**
	 * Gson maps the whole response onto HKTIPS by field name; empty input or a parse error gives
	 * null.
	 */
	public static HKTIPS parseTips(String result){
		HKTIPS hktips = null;
		
		if(!StringUtils.isEmpty(result)){
			try{
				hktips = new Gson().fromJson(result, HKTIPS.class);
			}catch(Exception e){
				ThrowableExtension.printStackTrace(e);
			}
		}
		
		return hktips;
		
	}
}
