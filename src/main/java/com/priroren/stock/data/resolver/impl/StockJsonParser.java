/*
 * Turns JSON text from market-data responses into lists and maps of StockDataContext,
 * WarrantsBrief and FundRankingData objects, one parse method per response shape. Every call
 * builds a new result, but several methods also write page-level values into the public static
 * fields: breadth counts, share texts, purchase flags, connect balances, update time and sort
 * type. Those fields are written only when the key is present, so a value from an earlier response
 * survives a later one that omits it, and readers see whatever the last matching parse left. Map
 * results use fixed string keys such as "zsData", "listData" and "rankingData", which callers must
 * look up by name. Failure handling differs by method: some return null on any exception, while
 * others return the rows or empty map built before the error.
 */
package com.priroren.stock.data.resolver.impl;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import com.priroren.stock.data.entity.FundRankingData;
import com.priroren.stock.data.entity.WarrantsBrief;
import com.priroren.stock.tool.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * All members are static, so the public fields form one process-wide store that every call
 * overwrites key by key, with no synchronization around the writes.
 */
public class StockJsonParser {

	/** 上涨家数 */
	public static String upCount;
	/** 平家数 */
	public static String midCount;
	/** 下跌家数 */
	public static String downCount;
	/** 涨跌比 */
	public static String upDownRate;
	/** 统计描述 */
	public static String description;
	/** 分享图片 */
	public static String picUrl;
	/** 分享的网页地址 */
	public static String shareUrl;
	/** 分享的标题 */
	public static String shareTitle;
	/** 分享的内容 */
	public static String shareContent;
	/** 购买标志 */
	public static String purchaseSign;
	/** 购买提示语 */
	public static String purchaseTip;
	/** 沪股通余额 */
	public static String hgtBalance;
	/** 港股通余额 */
	public static String ggtBalance;
	/** 首页更新时间 */
	public static String updateTime;
	/** 排序类型 */
	public static int sortType = 1;

	/**
	 * 解析首页的数据
	 */
	public static Map<String, List<StockDataContext>> parseHomeData(String json) {
		// Returns null, not an empty map, when StringUtils.isEmpty reports the input empty, so
		// callers must null-check before reading any key.
		if (StringUtils.isEmpty(json))
			return null;
		// Filled in order with up to five keys: zsData, blockData, blockConceptsData, rankingData
		// and strategylist. Any exception returns null instead of a partial map, so callers get
		// either all five lists or nothing.
		Map<String, List<StockDataContext>> map = new HashMap<String, List<StockDataContext>>();
		// Declared outside the try. Only zsType, conceptindex and conceptname are assigned from
		// the response below.
		String zsType = null, conceptindex = null, conceptname = null;
		try {
			// openstatus, industryindex, industryname, conceptindex and conceptname are read with
			// getString, which throws JSONException when a key is missing. That reaches the catch
			// and makes the whole method return null, so these five keys are mandatory for the
			// page.
			JSONObject itemobj = new JSONObject(json);
			// 开休盘状态
			zsType = itemobj.getString("openstatus");
			// 行业指数
			String industryindex = itemobj.getString("industryindex");
			// 行业名称
			String industryname = itemobj.getString("industryname");
			// 概念指数
			conceptindex = itemobj.getString("conceptindex");
			// 概念名称
			conceptname = itemobj.getString("conceptname");
			// 判断是否可以购买
			if (!itemobj.isNull("purchasesign")) {
				// Assigned only when the key is present and non-null, so the static field keeps
				// the previous response's value otherwise. The same holds for purchaseTip and
				// updateTime below.
				purchaseSign = itemobj.getString("purchasesign");
			}
			if (!itemobj.isNull("purchasetip")) {
				purchaseTip = itemobj.getString("purchasetip");
			}
			if (!itemobj.isNull("update")) {
				// 最后更新时间
				updateTime = itemobj.getString("update");
			}
			// indexinfo is mandatory, and every field read from each entry uses getString, so one
			// incomplete index row discards the whole result.
			JSONArray array = itemobj.getJSONArray("indexinfo");
			List<StockDataContext> list = new ArrayList<StockDataContext>();
			for (int i = 0; i < array.length(); i++) {
				JSONObject jobj = array.getJSONObject(i);
				StockDataContext context = new StockDataContext();
				// Every index row gets the same page-level openstatus string, because the entries
				// themselves are not read for it.
				context.setOpenStatus(zsType);
				context.setInnerCode(jobj.getString("innercode"));// 内部编号
				context.setStockName(jobj.getString("indexname"));// 股票名字
				context.setStockCode(jobj.getString("stockcode"));
				context.setStockMarket(jobj.getString("market"));
				context.setNewPrice(jobj.getString("nowv"));// 新价格
				context.setRiseFall(jobj.getString("updown"));// 涨跌
				context.setChangeRate(jobj.getString("updownrate"));// 幅度
				list.add(context);
			}
			// Stored before the next section is parsed, so list is pointed at a fresh ArrayList
			// below rather than cleared, which would empty the list already in the map.
			map.put("zsData", list);

			// 热门行业板块数据解析
			array = itemobj.getJSONArray("hotindustries");
			// A new list for the hot-industry rows. Reusing the previous one would mix index rows
			// into blockData.
			list = new ArrayList<StockDataContext>();
			for (int i = 0; i < array.length(); i++) {
				JSONObject jobj = array.getJSONObject(i);
				StockDataContext context = new StockDataContext();
				context.setIndustryId(jobj.getString("industryid"));// 行业ID
				context.setStockName(jobj.getString("industryname"));// 行业名称
				context.setChangeRate(jobj.getString("updownrate"));// 涨跌幅
				context.setIndustrySubstockName(jobj.getString("topstock"));// 领头股票
				context.setIndustrySubNewPrice(jobj.getString("stocknowpx"));// 领头股票最新价格
				context.setIndustrySubriseFallRate(jobj.getString("stockupdownrate"));// 领头股票涨跌幅
				// industryindex and industryname are page-level values, copied unchanged onto each
				// hot-industry row.
				context.setIndustryIndex(industryindex);// 行业指数
				context.setIndustryName(industryname);// 行业指数名称
				list.add(context);
			}
			// 放入HashMap中
			map.put("blockData", list);

			// 热门概念板块数据解析
			array = itemobj.getJSONArray("hotconcepts");
			// Same shape as the industry block, but the concept id goes into the industryId slot
			// and the concept name into stockName, so both block lists can be shown by the same
			// row code.
			list = new ArrayList<StockDataContext>();
			for (int i = 0; i < array.length(); i++) {
				JSONObject jobj = array.getJSONObject(i);
				StockDataContext context = new StockDataContext();
				context.setIndustryId(jobj.getString("conceptid"));// 概念ID
				context.setStockName(jobj.getString("conceptname"));// 概念名称
				context.setChangeRate(jobj.getString("updownrate"));// 涨跌幅
				context.setIndustrySubstockName(jobj.getString("topstock"));// 领头股票
				context.setIndustrySubNewPrice(jobj.getString("stocknowpx"));// 领头股票最新价格
				context.setIndustrySubriseFallRate(jobj.getString("stockupdownrate"));// 领头股票涨跌幅
				// The page-level concept index and name are copied onto each concept row, just as
				// the industry pair is above.
				context.setConceptIndex(conceptindex);// 概念指数
				context.setConceptName(conceptname);// 概念指数名称
				list.add(context);
			}
			// 放入HashMap中
			map.put("blockConceptsData", list);

			// 排行榜
			list = new ArrayList<StockDataContext>();
			// Each ranking block that is present is appended to one flat list in a fixed order:
			// up, down, volume ratio, amplitude, five-day up, five-day down, price up, price down,
			// fund, ggt, ah. parseRankingList gives only the first row of each block its block
			// name. For example, uplist with 10 rows and downlist with 10 rows give 20 rows, with
			// names on rows 0 and 10.
			if (!itemobj.isNull("uplist")) {
				// 涨幅榜
				list.addAll(parseRankingList(itemobj, "uplist"));
			}
			if (!itemobj.isNull("downlist")) {
				// 跌幅榜
				list.addAll(parseRankingList(itemobj, "downlist"));
			}
			if (!itemobj.isNull("ratiolist")) {
				// 量比榜
				list.addAll(parseRankingList(itemobj, "ratiolist"));
			}
			if (!itemobj.isNull("amplitudelist")) {
				// 振幅榜
				list.addAll(parseRankingList(itemobj, "amplitudelist"));
			}
			if (!itemobj.isNull("fiveraiseratelist")) {
				// 5日涨幅榜
				list.addAll(parseRankingList(itemobj, "fiveraiseratelist"));
			}
			if (!itemobj.isNull("fivedownratelist")) {
				// 5日跌幅榜
				list.addAll(parseRankingList(itemobj, "fivedownratelist"));
			}
			if (!itemobj.isNull("nowpxlist")) {
				// 股价上涨
				list.addAll(parseRankingList(itemobj, "nowpxlist"));
			}
			if (!itemobj.isNull("nowpxdownlist")) {
				// 股价下跌
				list.addAll(parseRankingList(itemobj, "nowpxdownlist"));
			}
			// From this key on, parseRankingList also tags each row with an hsListType (1 here, 2
			// for ggtlist, 3 for ahlist), which tells these blocks apart in the merged list.
			if (!itemobj.isNull("fundlist")) {
				// 沪股通
				list.addAll(parseRankingList(itemobj, "fundlist"));
			}
			if (!itemobj.isNull("ggtlist")) {
				// 港股通
				list.addAll(parseRankingList(itemobj, "ggtlist"));
			}
			if (!itemobj.isNull("ahlist")) {
				// AH股
				list.addAll(parseRankingList(itemobj, "ahlist"));
			}
			// 放入HashMap中
			map.put("rankingData", list);

			// 策略
			list = new ArrayList<StockDataContext>();
			// strategylist is optional. When it or its inner list is absent, an empty list is
			// still stored under "strategylist".
			if (!itemobj.isNull("strategylist")) {
				JSONObject jobject = itemobj.getJSONObject("strategylist");
				if (!jobject.isNull("list")) {
					array = jobject.getJSONArray("list");
					for (int i = 0; i < array.length(); i++) {
						JSONObject jobj = array.getJSONObject(i);
						StockDataContext context = new StockDataContext();
						// All four fields are optional, and the row is added even when none of
						// them is present.
						if (!jobj.isNull("iconUrl")) {
							context.setIconUrl(jobj.getString("iconUrl"));// 图标
						}
						if (!jobj.isNull("title")) {
							context.setTitle(jobj.getString("title"));// 标题
						}
						if (!jobj.isNull("type")) {
							context.setType(jobj.getString("type"));// 类型
						}
						if (!jobj.isNull("value")) {
							context.setValue(jobj.getString("value"));// 值
						}
						list.add(context);
					}
				}
			}
			// 放入HashMap中
			map.put("strategylist", list);
		} catch (Exception e) {
			// Catches every Exception, including a JSONException from a missing mandatory key, and
			// drops all sections already parsed.
			ThrowableExtension.printStackTrace(e);
			// A null result here cannot be told apart from the null returned for empty input.
			return null;
		}
		return map;
	}

	/**
	 * 排行榜数据解析
	 */
	private static List<StockDataContext> parseRankingList(JSONObject object, String key) {
		// Defaults used when the block omits a key. An empty listsort or listdir cannot be parsed
		// as an integer further down.
		String listname = "";// 名称
		String listsort = "";// 股票类型
		String listdir = "";// 股票升序、降序类型
		// Returned list is never null: it is empty for a missing block and holds partial rows on a
		// failure.
		List<StockDataContext> mListData = new ArrayList<StockDataContext>();
		// Guard against a null parent object or a missing or null key, so callers may pass any key
		// without checking it first.
		if(object == null || object.isNull(key)){
			return mListData;
		}
		try {
			// getJSONObject throws when the value is not an object. The catch below then returns
			// an empty list.
			JSONObject itemobj = object.getJSONObject(key);
			if (!itemobj.isNull("listname")) {
				listname = itemobj.getString("listname");
			}
			if (!itemobj.isNull("listsort")) {
				listsort = itemobj.getString("listsort");
			}
			if (!itemobj.isNull("listdir")) {
				listdir = itemobj.getString("listdir");
			}
			// The inner "list" array is mandatory. Without it the block contributes no rows.
			JSONArray array = itemobj.getJSONArray("list");
			for (int i = 0; i < array.length(); i++) {
				JSONObject jobj = array.getJSONObject(i);
				StockDataContext context = new StockDataContext();
				// Only the first row carries the block name, which marks where each block starts
				// once blocks are merged into one list.
				if (i == 0) {
					context.setConceptName(listname);// 名称
				}
				// Rows from fundlist, ggtlist and ahlist get type 1, 2 and 3. Rows from any other
				// key keep StockDataContext's default.
				if (key.equals("fundlist")) {
					context.setHsListType(1);// 沪股通
				} else if (key.equals("ggtlist")) {
					context.setHsListType(2);// 港股通
				} else if (key.equals("ahlist")) {
					context.setHsListType(3);// AH股
				}
				// Block-level listsort and listdir are copied onto every row. For example,
				// listsort "2" and listdir "1" give stocktype 2 and sorttype 1 on each row. If
				// either key was absent, the empty default makes Integer.valueOf throw
				// NumberFormatException on the first row, which the catch turns into an empty
				// result for this block.
				context.setStocktype(Integer.valueOf(listsort));// 股票类型
				context.setSorttype(Integer.valueOf(listdir));// 股票升序、降序类型
				if (!jobj.isNull("openstatus")) {
					context.setOpenStatus(jobj.getString("openstatus"));// 开休盘状态
				}
				if (!jobj.isNull("innercode")) {
					context.setInnerCode(jobj.getString("innercode"));// 内部编号
				}
				if (!jobj.isNull("stockcode")) {
					context.setStockCode(jobj.getString("stockcode"));// 股票代码
				}
				if (!jobj.isNull("market")) {
					context.setStockMarket(jobj.getString("market"));// 股票所属的市场
				}
				if (!jobj.isNull("stockname")) {
					context.setStockName(jobj.getString("stockname"));// 股票名字
				}
				if (!jobj.isNull("nowv")) {
					context.setNewPrice(jobj.getString("nowv"));// 最新价格
				}
				if (!jobj.isNull("updown")) {
					context.setRiseFall(jobj.getString("updown"));// 涨跌
				}
				if (!jobj.isNull("updownrate")) {
					context.setChangeRate((jobj.getString("updownrate")));// 涨跌幅
				}
				if (!jobj.isNull("turnoverrate")) {
					context.setTurnoverRate(jobj.getString("turnoverrate"));// 换手率
				}
				if (!jobj.isNull("litotalvolumetrade")) {
					context.setLiTotalVolumeTrade(jobj.getString("litotalvolumetrade"));// 总手
				}
				if (!jobj.isNull("litotalvaluetrade")) {
					context.setLiTotalValueTrade(jobj.getString("litotalvaluetrade"));// 总额
				}
				if (!jobj.isNull("qratio")) {
					context.setqRatio(jobj.getString("qratio"));// 量比
				}
				if (!jobj.isNull("raiserate")) {
					context.setRaiseRate(jobj.getString("raiserate"));// 涨速
				}
				if (!jobj.isNull("fiveraiserate")) {
					context.setFiveraiserate(jobj.getString("fiveraiserate"));// 五日涨幅
				}
				if (!jobj.isNull("amplitude")) {
					context.setAmplitude(jobj.getString("amplitude"));// 振幅
				}
				if (!jobj.isNull("preclose")) {
					context.setPreClose(jobj.getString("preclose"));// 昨收
				}
				if (!jobj.isNull("stocktype")) {
					// The row-level "stocktype" key feeds the new-share flag, not stocktype, which
					// was already set from the block's listsort.
					context.setIsNewsStock(jobj.getInt("stocktype"));// 新股申购标志
				}
				/******* AH股有区别的字段 *********/
				if (!jobj.isNull("anowv")) {
					// A股最新价格
					context.setNewPrice(jobj.getString("anowv"));
				}
				if (!jobj.isNull("hnowv")) {
					// H股最新价格
					context.setHnowv(jobj.getString("hnowv"));
				}
				// The AH fields are checked after the generic ones, so for AH rows aupdownrate
				// replaces the updownrate change rate, just as anowv replaced the nowv price
				// above.
				if (!jobj.isNull("aupdownrate")) {
					// A股涨跌幅
					context.setChangeRate((jobj.getString("aupdownrate")));
				}
				if (!jobj.isNull("hupdownrate")) {
					// H股涨跌幅
					context.setHupdownrate(jobj.getString("hupdownrate"));
				}
				if (!jobj.isNull("premiumpx")) {
					// 溢价率
					context.setPremiumpx(jobj.getString("premiumpx"));
				}
				// seltype and selid are stored as given. This parser does not interpret them.
				if (!jobj.isNull("seltype")) {
					// 跳转标志
					context.setSelType(jobj.getString("seltype"));
				}
				if (!jobj.isNull("selid")) {
					// 跳转ID
					context.setSelid(jobj.getString("selid"));
				}
				// A row is added even if all of its optional fields were missing, so the row count
				// always equals the array length up to any failure.
				mListData.add(context);
			}
		} catch (Exception e) {
			// Catches every Exception. Rows appended before the failure are kept and returned, so
			// a block can come back shorter than its array.
			ThrowableExtension.printStackTrace(e);
		}
		return mListData;
	}

	/**
	 * 环球指数数据解析
	 */
	public static List<StockDataContext> parseGlobalList(int requestCode, String json) {
		// Stays null for empty input, and also when huanqiulist is absent or parsing fails before
		// the list is created.
		List<StockDataContext> mList = null;
		if (StringUtils.isEmpty(json))
			return mList;
		try {
			JSONObject object = new JSONObject(json);
			if (!object.isNull("huanqiulist")) {
				JSONArray array = object.getJSONArray("huanqiulist");
				// Created only once huanqiulist is present, so an empty huanqiulist array yields
				// an empty list, not null.
				mList = new ArrayList<>();
				for (int i = 0; i < array.length(); i++) {
					JSONObject jsonObject = array.getJSONObject(i);
					JSONArray jsonArray = null;
					// Groups without a "list" array are skipped entirely, and their header fields
					// are not kept either.
					if (!jsonObject.isNull("list")) {
						jsonArray = jsonObject.getJSONArray("list");
					} else {
						continue;
					}
					for (int j = 0; j < jsonArray.length(); j++) {
						JSONObject obj = jsonArray.getJSONObject(j);
						StockDataContext context = new StockDataContext();
						// Group headers (type, title1, title2) go only on the first row of each
						// group, because all groups are flattened into one list. For example,
						// groups of 3 and 2 entries give 5 rows, with headers on rows 0 and 3.
						if (j == 0) {
							if (!jsonObject.isNull("type")) {
								context.setItemTitle(jsonObject.getString("type"));// 名字
							}
							if (!jsonObject.isNull("title1")) {
								context.setItemTitle1(jsonObject.getString("title1"));// TH1
							}
							if (!jsonObject.isNull("title2")) {
								context.setItemTitle2(jsonObject.getString("title2"));// TH2
							}
						}
						if (!obj.isNull("stockname")) {
							context.setStockName(obj.getString("stockname"));// 股票名字
						}
						if (!obj.isNull("value")) {
							context.setNewPrice(obj.getString("value"));// 最新价格
						}
						if (!obj.isNull("updown")) {
							// Here "updown" is stored via setChangeRateShow rather than
							// setChangeRate, unlike the other parsers in this class.
							context.setChangeRateShow(obj.getString("updown"));// 涨跌幅
						}
						if (!obj.isNull("url")) {
							context.setUrl(obj.getString("url"));// url
						}
						mList.add(context); 
					}

				}
			}

		} catch (JSONException e) {
			// Only JSONException is caught. Rows parsed before the error stay in the returned
			// list.
			ThrowableExtension.printStackTrace(e);
		}
		return mList;
	}

	/**
	 * 沪股通、港股通、AH股列表数据
	 */
	public static Map<String, List<StockDataContext>> parseConnectFlow(int key, String json) {
		if (StringUtils.isEmpty(json))
			return null;
		// The map ends up with exactly three keys: hgtList, ggtList and ahList.
		Map<String, List<StockDataContext>> map = new HashMap<String, List<StockDataContext>>();
		List<StockDataContext> list = new ArrayList<StockDataContext>();
		List<StockDataContext> ggtList = new ArrayList<StockDataContext>();
		List<StockDataContext> ahList = new ArrayList<StockDataContext>();
		JSONArray array = null;
		try {
			JSONObject object = new JSONObject(json);
			// The balances go into static fields, not into the map, and keep their old values when
			// omitted.
			if (!object.isNull("hgtbalance")) {
				// 沪股通余额
				hgtBalance = object.getString("hgtbalance");
			}
			if (!object.isNull("ggtbalance")) {
				// 港股通余额
				ggtBalance = object.getString("ggtbalance");
			}
			// Each of the three sections is optional. A missing one leaves its list empty, but
			// that list is still stored in the map.
			if (!object.isNull("hgtlist")) {
				// 沪股通
				array = object.getJSONArray("hgtlist");
				for (int i = 0; i < array.length(); i++) {
					JSONObject obj = array.getJSONObject(i);
					StockDataContext context = new StockDataContext();
					if (!obj.isNull("innercode")) {
						context.setInnerCode(obj.getString("innercode"));
					}
					if (!obj.isNull("stockcode")) {
						context.setStockCode(obj.getString("stockcode"));
					}
					if (!obj.isNull("stockname")) {
						context.setStockName(obj.getString("stockname"));
					}
					if (!obj.isNull("market")) {
						context.setStockMarket(obj.getString("market"));
					}
					if (!obj.isNull("nowv")) {
						context.setNewPrice(obj.getString("nowv"));
					}
					if (!obj.isNull("updownrate")) {
						context.setChangeRate(obj.getString("updownrate"));
					}
					list.add(context);
				}
			}
			if (!object.isNull("ggtlist")) {
				// 港股通
				array = object.getJSONArray("ggtlist");
				for (int i = 0; i < array.length(); i++) {
					JSONObject obj = array.getJSONObject(i);
					StockDataContext context = new StockDataContext();
					if (!obj.isNull("innercode")) {
						context.setInnerCode(obj.getString("innercode"));
					}
					if (!obj.isNull("stockcode")) {
						context.setStockCode(obj.getString("stockcode"));
					}
					if (!obj.isNull("stockname")) {
						context.setStockName(obj.getString("stockname"));
					}
					if (!obj.isNull("market")) {
						context.setStockMarket(obj.getString("market"));
					}
					if (!obj.isNull("nowv")) {
						context.setNewPrice(obj.getString("nowv"));
					}
					if (!obj.isNull("updownrate")) {
						context.setChangeRate(obj.getString("updownrate"));
					}
					ggtList.add(context);
				}
			}
			if (!object.isNull("ahlist")) {
				// AH rows read anowv and aupdownrate into the generic price and change-rate
				// setters, and no stockcode is read for them here.
				array = object.getJSONArray("ahlist");
				for (int i = 0; i < array.length(); i++) {
					JSONObject obj = array.getJSONObject(i);
					StockDataContext context = new StockDataContext();
					if (!obj.isNull("innercode")) {
						// 内部编号
						context.setInnerCode(obj.getString("innercode"));
					}
					if (!obj.isNull("stockname")) {
						// 股票名称
						context.setStockName(obj.getString("stockname"));
					}
					if (!obj.isNull("market")) {
						// 股票所属市场
						context.setStockMarket(obj.getString("market"));
					}
					if (!obj.isNull("anowv")) {
						// A股最新价格
						context.setNewPrice(obj.getString("anowv"));
					}
					if (!obj.isNull("hnowv")) {
						// H股最新价格
						context.setHnowv(obj.getString("hnowv"));
					}
					if (!obj.isNull("aupdownrate")) {
						// A股涨跌幅
						context.setChangeRate((obj.getString("aupdownrate")));
					}
					if (!obj.isNull("hupdownrate")) {
						// H股涨跌幅
						context.setHupdownrate(obj.getString("hupdownrate"));
					}
					if (!obj.isNull("premiumpx")) {
						// 溢价率
						context.setPremiumpx(obj.getString("premiumpx"));
					}
					ahList.add(context);
				}
			}
			// 放入HashMap中
			map.put("hgtList", list);
			// The puts run only after all three sections parse. A JSONException anywhere skips
			// them, so the method returns an empty map rather than null.
			map.put("ggtList", ggtList);
			map.put("ahList", ahList);
		} catch (JSONException e) {
			// Because of the return below, callers cannot tell a failed parse from a response with
			// no sections, other than by the missing keys.
			ThrowableExtension.printStackTrace(e);
		}
		return map;
	}

	/**
	 * 指数及列表数据解析
	 */
	public static Map<String, List<StockDataContext>> parseIndexAndDataList(int key, String json) {
		if (StringUtils.isEmpty(json))
			return null;
		Map<String, List<StockDataContext>> map = new HashMap<String, List<StockDataContext>>();
		// Assigned inside the try, so an exception before it is assigned leaves no zsData key in
		// the map.
		List<StockDataContext> list = null;
		// 指数的数组
		JSONArray array = null;
		try {
			JSONObject object = new JSONObject(json);
			list = new ArrayList<StockDataContext>();
			// indexinfo is optional here, unlike in parseHomeData. The rows read "stockname"
			// rather than "indexname".
			if (!object.isNull("indexinfo")) {
				array = object.getJSONArray("indexinfo");
				for (int i = 0; i < array.length(); i++) {
					JSONObject obj = array.getJSONObject(i);
					StockDataContext context = new StockDataContext();
					// openstatus is read from the top-level object for every row, giving every
					// index row the same value.
					if (!object.isNull("openstatus")) {
						context.setOpenStatus(object.getString("openstatus"));// 开休盘状态
					}
					// These row fields are mandatory. A missing one throws JSONException, which
					// leaves the map empty.
					context.setInnerCode(obj.getString("innercode"));// 内部编号
					context.setStockName(obj.getString("stockname"));// 股票名字
					context.setStockCode(obj.getString("stockcode"));
					context.setStockMarket(obj.getString("market"));
					context.setNewPrice(obj.getString("nowv"));// 最新价格
					context.setRiseFall(obj.getString("updown"));// 涨跌
					context.setChangeRate(obj.getString("updownrate"));// 涨跌幅
					list.add(context);
				}
			}
			// 子数据解析
			List<StockDataContext> listData = new ArrayList<StockDataContext>();
			// Each entry of "data" is a group with its own mandatory "list" array. All groups are
			// flattened into listData in order.
			if (!object.isNull("data")) {
				array = object.getJSONArray("data");
				for (int i = 0; i < array.length(); i++) {
					JSONObject jsonObject = array.getJSONObject(i);
					JSONArray jsonArray = jsonObject.getJSONArray("list");
					List<StockDataContext> mList = new ArrayList<StockDataContext>();
					for (int j = 0; j < jsonArray.length(); j++) {
						JSONObject obj = jsonArray.getJSONObject(j);
						StockDataContext context = new StockDataContext();
						// Only the first row of a group carries the group's stockname, as item
						// title, and its dir. This marks group starts in the flat list.
						if (j == 0) {
							if (!jsonObject.isNull("stockname")) {
								context.setItemTitle(jsonObject.getString("stockname"));// 股票名字
							}
							if (!jsonObject.isNull("dir")) {
								// 升序或降序字段
								context.setDir(Integer.parseInt(jsonObject.getString("dir")));
							}
						}
						// These group fields arrive as strings and are parsed to int. A
						// non-numeric value throws NumberFormatException, which is caught below
						// and leaves the map empty.
						if (!jsonObject.isNull("stocktype")) {
							// 股票类型
							context.setStocktype(Integer.parseInt(jsonObject.getString("stocktype")));
						}
						// Unlike title and dir, stocktype, sorttype and showname are copied onto
						// every row of the group.
						if (!jsonObject.isNull("sorttype")) {
							context.setSorttype(Integer.parseInt(jsonObject.getString("sorttype")));// 排序类型
						}
						if (!jsonObject.isNull("showname")) {
							// 要显示的字段名
							context.setShowName(jsonObject.getString("showname"));
						}

						// Every quote field here is mandatory. One incomplete row aborts the whole
						// parse and leaves the map empty.
						context.setOpenStatus(obj.getString("openstatus"));// 开休盘状态
						context.setInnerCode(obj.getString("innercode"));// 内部编号
						context.setStockCode(obj.getString("stockcode"));// 股票代码
						context.setStockMarket(obj.getString("market"));
						context.setStockName(obj.getString("stockname"));// 股票名字
						context.setNewPrice(obj.getString("nowv"));// 最新价格
						context.setRiseFall(obj.getString("updown"));// 涨跌
						context.setChangeRate((obj.getString("updownrate")));// 涨跌幅
						context.setTurnoverRate(obj.getString("turnoverrate"));// 换手率
						context.setLiTotalVolumeTrade(obj.getString("litotalvolumetrade"));// 总手
						context.setLiTotalValueTrade(obj.getString("litotalvaluetrade"));// 总额
						context.setqRatio(obj.getString("qratio"));// 量比
						context.setRaiseRate(obj.getString("raiserate"));// 涨速
						context.setAmplitude(obj.getString("amplitude"));// 振幅
						context.setPreClose(obj.getString("preclose"));// 昨收
						// 按showname取出对应字段的值
						if (!obj.isNull(context.getShowName())) {
							context.setShowData(obj.getString(context.getShowName()));
						}

						mList.add(context);
					}
					// Groups are merged with no separator, so group starts are known only from the
					// title set on each group's first row.
					listData.addAll(mList);
				}
			}
			// 放入HashMap中
			map.put("zsData", list);
			// 放入HashMap中
			map.put("listData", listData);
		} catch (JSONException | NumberFormatException e) {
			// Also catches the NumberFormatException from dir, stocktype and sorttype, returning
			// the map without its two keys.
			ThrowableExtension.printStackTrace(e);
		}
		return map;
	}

	/**
	 * 解析股票列表数据
	 */
	public static List<StockDataContext> parseStockList(int key, String json) {
		// Created before the try, so this method never returns null. It has no empty-input check
		// before new JSONObject.
		List<StockDataContext> list = new ArrayList<StockDataContext>();
		JSONArray array = null;
		try {
			JSONObject object = new JSONObject(json);
			// The "list" array is mandatory. Without it the result is an empty list.
			array = object.getJSONArray("list");
			for (int i = 0; i < array.length(); i++) {
				JSONObject obj = array.getJSONObject(i);
				StockDataContext context = new StockDataContext();
				// Every field except stockcode is read with getString and is therefore mandatory.
				context.setOpenStatus(obj.getString("openstatus"));// 开休盘状态
				context.setInnerCode(obj.getString("innercode"));// 内部编号
				if (!obj.isNull("stockcode"))
					context.setStockCode(obj.getString("stockcode"));// 股票代码
				context.setStockMarket(obj.getString("market"));// 股票市场
				context.setStockName(obj.getString("stockname"));// 股票名字
				context.setNewPrice(obj.getString("nowv"));// 最新价格
				context.setRiseFall(obj.getString("updown"));// 涨跌
				context.setChangeRate((obj.getString("updownrate")));// 涨跌幅
				context.setTurnoverRate(obj.getString("turnoverrate"));// 换手率
				context.setLiTotalVolumeTrade(obj.getString("litotalvolumetrade"));// 总手
				context.setLiTotalValueTrade(obj.getString("litotalvaluetrade"));// 总额
				context.setqRatio(obj.getString("qratio"));// 量比
				context.setRaiseRate(obj.getString("raiserate"));// 涨速
				context.setAmplitude(obj.getString("amplitude"));// 振幅
				context.setPreClose(obj.getString("preclose"));// 昨收
				list.add(context);
			}
		} catch (JSONException e) {
			// Only JSONException is caught. Rows parsed before a failure are returned.
			ThrowableExtension.printStackTrace(e);
		}
		return list;
	}

	/**
	 * 沪股通、深股通、港股通、AH股列表解析，后出现的列表覆盖前面的列表
	 */
	public static List<StockDataContext> parseConnectHoldings(int key, String json) {
		if (StringUtils.isEmpty(json))
			return null;
		// One list is shared by all four sections, and each present section clears it first.
		List<StockDataContext> list = new ArrayList<StockDataContext>();
		JSONArray array = null;
		try {
			JSONObject object = new JSONObject(json);
			if (!object.isNull("hgtlist")) {
				array = object.getJSONArray("hgtlist");
				// The clear makes the last present section win, in the order hgt, sgt, ggt, ah.
				// For example, with both hgtlist and ggtlist present, only the ggtlist rows are
				// returned.
				list.clear();
				for (int j = 0; j < array.length(); j++) {
					JSONObject obj = array.getJSONObject(j);
					StockDataContext context = new StockDataContext();
					if (!obj.isNull("innercode")) {
						context.setInnerCode(obj.getString("innercode"));// 内部编号
					}

					if (!obj.isNull("stockcode")) {
						context.setStockCode(obj.getString("stockcode"));// 股票代码
					}
					if (!obj.isNull("stockname")) {
						context.setStockName(obj.getString("stockname"));// 股票名字
					}
					if (!obj.isNull("market")) {
						context.setStockMarket(obj.getString("market"));
					}
					if (!obj.isNull("nowv")) {
						context.setNewPrice(obj.getString("nowv"));// 最新价格
					}
					if (!obj.isNull("updownrate")) {
						context.setChangeRate((obj.getString("updownrate")));// 涨跌幅
					}

					list.add(context);
				}

			}
			if (!object.isNull("sgtlist")) {
				array = object.getJSONArray("sgtlist");
				list.clear();
				for (int j = 0; j < array.length(); j++) {
					JSONObject obj = array.getJSONObject(j);
					StockDataContext context = new StockDataContext();
					if (!obj.isNull("innercode")) {
						context.setInnerCode(obj.getString("innercode"));// 内部编号
					}

					if (!obj.isNull("stockcode")) {
						context.setStockCode(obj.getString("stockcode"));// 股票代码
					}
					if (!obj.isNull("stockname")) {
						context.setStockName(obj.getString("stockname"));// 股票名字
					}
					if (!obj.isNull("market")) {
						context.setStockMarket(obj.getString("market"));
					}
					if (!obj.isNull("nowv")) {
						context.setNewPrice(obj.getString("nowv"));// 最新价格
					}
					if (!obj.isNull("updownrate")) {
						context.setChangeRate((obj.getString("updownrate")));// 涨跌幅
					}

					list.add(context);
				}

			}
			if (!object.isNull("ggtlist")) {
				array = object.getJSONArray("ggtlist");
				list.clear();
				for (int j = 0; j < array.length(); j++) {
					JSONObject obj = array.getJSONObject(j);
					StockDataContext context = new StockDataContext();
					if (!obj.isNull("innercode")) {
						context.setInnerCode(obj.getString("innercode"));// 内部编号
					}

					if (!obj.isNull("stockcode")) {
						context.setStockCode(obj.getString("stockcode"));// 股票代码
					}
					if (!obj.isNull("stockname")) {
						context.setStockName(obj.getString("stockname"));// 股票名字
					}
					if (!obj.isNull("market")) {
						context.setStockMarket(obj.getString("market"));
					}
					if (!obj.isNull("nowv")) {
						context.setNewPrice(obj.getString("nowv"));// 最新价格
					}
					if (!obj.isNull("updownrate")) {
						context.setChangeRate((obj.getString("updownrate")));// 涨跌幅
					}

					list.add(context);
				}

			}
			if (!object.isNull("ahlist")) {
				array = object.getJSONArray("ahlist");
				list.clear();
				for (int j = 0; j < array.length(); j++) {
					JSONObject obj = array.getJSONObject(j);
					StockDataContext context = new StockDataContext();
					if (!obj.isNull("innercode")) {
						// 内部编号
						context.setInnerCode(obj.getString("innercode"));
					}
					if (!obj.isNull("stockname")) {
						// 股票名称
						context.setStockName(obj.getString("stockname"));
					}
					// Unlike parseConnectFlow, AH rows here also read stockcode.
					if (!obj.isNull("stockcode")) {
						// 股票代码
						context.setStockCode(obj.getString("stockcode"));
					}
					if (!obj.isNull("market")) {
						// 股票所属市场
						context.setStockMarket(obj.getString("market"));
					}
					if (!obj.isNull("anowv")) {
						// A股最新价格
						context.setNewPrice(obj.getString("anowv"));
					}
					if (!obj.isNull("hnowv")) {
						// H股最新价格
						context.setHnowv(obj.getString("hnowv"));
					}
					if (!obj.isNull("aupdownrate")) {
						// A股涨跌幅
						context.setChangeRate((obj.getString("aupdownrate")));
					}
					if (!obj.isNull("hupdownrate")) {
						// H股涨跌幅
						context.setHupdownrate(obj.getString("hupdownrate"));
					}
					if (!obj.isNull("premiumpx")) {
						// 溢价率
						context.setPremiumpx(obj.getString("premiumpx"));
					}
					list.add(context);
				}

			}

		} catch (JSONException e) {
			// Only JSONException is caught. If a section fails partway, the list holds that
			// section's rows parsed so far, with earlier sections already cleared.
			ThrowableExtension.printStackTrace(e);
		}

		return list;
	}

	/**
	 * 解析各种列表数据
	 */
	public static List<StockDataContext> parseSummaryList(int requestCode, String json) {
		if (StringUtils.isEmpty(json))
			return null;
		List<StockDataContext> list = new ArrayList<StockDataContext>();
		JSONArray array = null;
		try {
			JSONObject object = new JSONObject(json);
			// Codes 0x3, 0x4, 0x87 and 0xbc share the full stock-row branch, 0x2 parses industries
			// and 0x86 parses concepts. Any other code returns an empty list.
			if (requestCode == 0x3 || requestCode == 0x4 || requestCode == 0x87 || requestCode == 0xbc) {
				array = object.getJSONArray("list");
				for (int i = 0; i < array.length(); i++) {
					JSONObject obj = array.getJSONObject(i);
					StockDataContext context = new StockDataContext();
					// These fields are mandatory, and any missing one makes the method return null
					// through the catch.
					context.setOpenStatus(obj.getString("openstatus"));// 开休盘状态
					context.setInnerCode(obj.getString("innercode"));// 内部编号
					context.setStockCode(obj.getString("stockcode"));// 股票代码
					context.setStockMarket(obj.getString("market"));// 股票市场
					context.setStockName(obj.getString("stockname"));// 股票名字
					context.setNewPrice(obj.getString("nowv"));// 最新价格
					context.setRiseFall(obj.getString("updown"));// 涨跌
					context.setChangeRate((obj.getString("updownrate")));// 涨跌幅
					context.setTurnoverRate(obj.getString("turnoverrate"));// 换手率
					context.setLiTotalVolumeTrade(obj.getString("litotalvolumetrade"));// 总手
					context.setLiTotalValueTrade(obj.getString("litotalvaluetrade"));// 总额
					context.setqRatio(obj.getString("qratio"));// 量比
					context.setRaiseRate(obj.getString("raiserate"));// 涨速
					context.setAmplitude(obj.getString("amplitude"));// 振幅
					context.setPreClose(obj.getString("preclose"));// 昨收
					if (!obj.isNull("seltype")) {
						context.setSelType(obj.getString("seltype"));// 跳转标志
					}
					if (!obj.isNull("selid")) {
						context.setSelid(obj.getString("selid"));// 跳转ID
					}
					if (!obj.isNull("fiveraiserate")) {
						context.setFiveraiserate(obj.getString("fiveraiserate"));// 五日涨幅
					}
					list.add(context);
				}

				// The breadth and share values are written only in this branch, after the rows are
				// parsed. A failure in the rows leaves them at their previous values.
				if (!object.isNull("updownrate")) {
					upDownRate = object.getString("updownrate");
				}
				if (!object.isNull("description")) {
					description = object.getString("description");
				}
				if (!object.isNull("upcount")) {
					upCount = object.getString("upcount");
				}
				if (!object.isNull("midcount")) {
					midCount = object.getString("midcount");
				}
				if (!object.isNull("downcount")) {
					downCount = object.getString("downcount");
				}

				if (!object.isNull("picurl")) {
					picUrl = object.getString("picurl");
				}

				if (!object.isNull("shareurl")) {
					shareUrl = object.getString("shareurl");
				}

				if (!object.isNull("sharetitle")) {
					shareTitle = object.getString("sharetitle");
				}
				if (!object.isNull("sharecontent")) {
					shareContent = object.getString("sharecontent");
				}
			} else if (requestCode == 0x2) {
				array = object.getJSONArray("list");
				for (int i = 0; i < array.length(); i++) {
					JSONObject obj = array.getJSONObject(i);
					StockDataContext context = new StockDataContext();
					// Industry rows reuse stockName for the industry name, matching the
					// hot-industry rows in parseHomeData.
					context.setIndustryId(obj.getString("industryid"));// 行业ID
					context.setStockName(obj.getString("industryname"));// 行业名称
					context.setChangeRate(obj.getString("updownrate"));// 涨跌幅
					context.setIndustrySubstockName(obj.getString("topstock"));// 领头股票
					list.add(context);
				}
			} else if (requestCode == 0x86) {
				array = object.getJSONArray("list");
				for (int i = 0; i < array.length(); i++) {
					JSONObject obj = array.getJSONObject(i);
					StockDataContext context = new StockDataContext();
					// Concept rows put the concept id into the industryId slot, so they can be
					// read like industry rows.
					context.setIndustryId(obj.getString("conceptid"));// 概念ID
					context.setStockName(obj.getString("conceptname"));// 概念名称
					context.setChangeRate(obj.getString("updownrate"));// 涨跌幅
					context.setIndustrySubstockName(obj.getString("topstock"));// 领头股票
					list.add(context);
				}
			}
		} catch (Exception e) {
			// Catches every Exception, so a missing mandatory key anywhere gives null, not a
			// partial list.
			ThrowableExtension.printStackTrace(e);
			return null;
		}
		return list;
	}

	/**
	 * 解析权证列表简介信息
	 */
	public static List<WarrantsBrief> parseWarrantsBrief(int requestCode, String json) {
		if (StringUtils.isEmpty(json))
			return null;
		// Holds the brief items first, then the data items, in one list.
		List<WarrantsBrief> list = new ArrayList<WarrantsBrief>();
		try {
			JSONObject object = new JSONObject(json);
			// Each of the two sections is optional. Inside a present section, "list" and "title"
			// are mandatory.
			if (!object.isNull("brief")) {
				JSONObject jsonbrief = object.getJSONObject("brief");
				JSONArray jsonarray = jsonbrief.getJSONArray("list");
				for (int i = 0; i < jsonarray.length(); i++) {
					WarrantsBrief warrantsbrief = new WarrantsBrief();

					// Only the first item of each section carries the section title. For example,
					// brief with 3 items and data with 2 gives 5 items, with section titles on
					// items 0 and 3.
					if (i == 0) {
						warrantsbrief.setItemName(jsonbrief.getString("title"));// title
					}

					// Each item's title and value are mandatory. A missing one ends the parse with
					// the items collected so far.
					warrantsbrief.setName(jsonarray.getJSONObject(i).getString("title"));// 每一条title值
					warrantsbrief.setValue(jsonarray.getJSONObject(i).getString("value"));// 每一条value值
					list.add(warrantsbrief);
				}
			}

			if (!object.isNull("data")) {
				JSONObject jsondata = object.getJSONObject("data");
				JSONArray jsonarray = jsondata.getJSONArray("list");
				for (int i = 0; i < jsonarray.length(); i++) {
					WarrantsBrief warrantsbrief = new WarrantsBrief();

					if (i == 0) {
						warrantsbrief.setItemName(jsondata.getString("title"));// title
					}

					warrantsbrief.setName(jsonarray.getJSONObject(i).getString("title"));// 每一条title值
					warrantsbrief.setValue(jsonarray.getJSONObject(i).getString("value"));// 每一条value值
					list.add(warrantsbrief);
				}
			}
		} catch (JSONException e) {
			// Only JSONException is caught, and the partial list is returned.
			ThrowableExtension.printStackTrace(e);
		}
		return list;
	}

	/**
	 * 解析行情列表数据
	 */
	public static List<StockDataContext> parseQuoteList(int requestCode, String json) {
		if (StringUtils.isEmpty(json))
			return null;
		List<StockDataContext> list = new ArrayList<StockDataContext>();
		try {
			JSONObject object = new JSONObject(json);
			// A missing or null "list" returns null, while an empty array gives an empty list.
			if (object.isNull("list")) {
				return null;
			}
			JSONArray jsonarray = object.getJSONArray("list");
			for (int i = 0; i < jsonarray.length(); i++) {
				StockDataContext context = new StockDataContext();
				JSONObject jsonobj = jsonarray.getJSONObject(i);

				if (!jsonobj.isNull("stockcode")) {
					// 股票代码
					context.setStockCode(jsonobj.getString("stockcode"));
				}
				if (!jsonobj.isNull("stockname")) {
					// 股票名称
					context.setStockName(jsonobj.getString("stockname"));
				}
				// Quotes here read the price from "nowpx", not "nowv".
				if (!jsonobj.isNull("nowpx")) {
					// 最新价格
					context.setNewPrice(jsonobj.getString("nowpx"));
				}
				if (!jsonobj.isNull("updownrate")) {
					// 涨跌幅
					context.setChangeRate(jsonobj.getString("updownrate"));
				}
				if (!jsonobj.isNull("litotalvolumetrade")) {
					// 分时总手
					context.setLiTotalVolumeTrade(jsonobj.getString("litotalvolumetrade"));
				}
				if (!jsonobj.isNull("litotalvaluetrade")) {
					// 分时金额
					context.setLiTotalValueTrade(jsonobj.getString("litotalvaluetrade"));
				}
				// date is copied as a string and is not parsed.
				if (!jsonobj.isNull("date")) {
					context.setDate(jsonobj.getString("date"));
				}
				if (!jsonobj.isNull("market")) {
					// 市场
					context.setStockMarket(jsonobj.getString("market"));
				}
				if (!jsonobj.isNull("innercode")) {
					// inner code
					context.setInnerCode(jsonobj.getString("innercode"));
				}
				list.add(context);
			}
		} catch (JSONException e) {
			// Only JSONException is caught. Rows before the failure are returned.
			ThrowableExtension.printStackTrace(e);
		}
		return list;
	}

	/**
	 * 涨跌家数 涨停家数 跌停家数
	 */
	public static Map<String, List<StockDataContext>> parseUpDownRatio(String json, String type) {
		if (StringUtils.isEmpty(json))
			return null;
		Map<String, List<StockDataContext>> map = new HashMap<>();
		try {
			JSONObject object = new JSONObject(json);
			// Type "6" reads uplist, downlist and valuelist. Every other type reads the
			// updownraise and updowndown arrays and picks a third array by type. All variants
			// store their results under the same keys: upData, downData and ratioData.
			if ("6".equals(type)) {
				JSONArray array;
				if (!object.isNull("uplist")) {
					array = object.getJSONArray("uplist");
					map.put("upData", parseStockArray(array));
				}
				if (!object.isNull("downlist")) {
					array = object.getJSONArray("downlist");
					map.put("downData", parseStockArray(array));
				}
				if (!object.isNull("valuelist")) {
					array = object.getJSONArray("valuelist");
					map.put("ratioData", parseStockArray(array));
				}
			} else {
				JSONArray array;
				if (!object.isNull("updownraiselist")) {
					array = object.getJSONArray("updownraiselist");
					map.put("upData", parseStockArray(array));
				}
				if (!object.isNull("updowndownlist")) {
					array = object.getJSONArray("updowndownlist");
					map.put("downData", parseStockArray(array));
				}
				// Types "15" and "8" take the ratio data from tradevaluelist, and all other types
				// take it from turnoverratelist. A null type reaches this call and throws
				// NullPointerException, which the catch turns into null.
				if (type.equals("15") || type.equals("8")) {
					if (!object.isNull("tradevaluelist")) {
						array = object.getJSONArray("tradevaluelist");
						map.put("ratioData", parseStockArray(array));
					}
				} else {
					if (!object.isNull("turnoverratelist")) {
						array = object.getJSONArray("turnoverratelist");
						map.put("ratioData", parseStockArray(array));
					}
				}
			}
		} catch (Exception e) {
			// Any exception discards the keys already stored and returns null.
			ThrowableExtension.printStackTrace(e);
			return null;
		}
		return map;
	}

	public static List<StockDataContext> parseStockArray(JSONArray array) {
		// Never returns null. A null array gives an empty list.
		List<StockDataContext> list = new ArrayList<>();
		if (array == null) {
			return list;
		}
		try {
			for (int i = 0; i < array.length(); i++) {
				JSONObject obj = array.getJSONObject(i);
				StockDataContext context = new StockDataContext();
				if (!obj.isNull("innercode")) {
					// 内部编号
					context.setInnerCode(obj.getString("innercode"));
				}

				if (!obj.isNull("stockcode")) {
					// 股票代码
					context.setStockCode(obj.getString("stockcode"));
				}
				if (!obj.isNull("market")) {
					// 股票市场
					context.setStockMarket(obj.getString("market"));
				}
				if (!obj.isNull("stockname")) {
					// 股票名称
					context.setStockName(obj.getString("stockname"));
				}
				// Like parseQuoteList, the price comes from "nowpx". Every field is optional.
				if (!obj.isNull("nowpx")) {
					// 最新价格
					context.setNewPrice(obj.getString("nowpx"));
				}
				if (!obj.isNull("updownrate")) {
					// 涨跌幅
					context.setChangeRate(obj.getString("updownrate"));
				}
				if (!obj.isNull("turnoverrate")) {
					// 换手率
					context.setTurnoverRate(obj.getString("turnoverrate"));
				}
				if (!obj.isNull("litotalvaluetrade")) {
					// 总额
					context.setLiTotalValueTrade(obj.getString("litotalvaluetrade"));
				}
				list.add(context);
			}
		} catch (Exception e) {
			// Rows appended before an exception are kept in the returned list.
			ThrowableExtension.printStackTrace(e);
		}
		return list;
	}

	public static List<FundRankingData> parseFundRanking(int requestCode, String json) {
		if (StringUtils.isEmpty(json))
			return null;
		List<FundRankingData> list = new ArrayList<FundRankingData>();
		try {
			JSONObject object = new JSONObject(json);
			// sortType is a static field that starts at 1 and changes only when "sorttype" is
			// present and non-empty. For example, "2" sets it to 2.
			if (!object.isNull("sorttype")) {
				String sortTypeString = object.getString("sorttype");
				if(!StringUtils.isEmpty(sortTypeString)){
					// A non-numeric value throws NumberFormatException before timedata is read, so
					// the caught result is an empty list and sortType is unchanged.
					sortType = Integer.parseInt(sortTypeString);
				}
			}
			// timedata is optional. Without it the list is empty but not null.
			if (!object.isNull("timedata")) {
				JSONArray jsonarray = object.getJSONArray("timedata");
				for (int i = 0; i < jsonarray.length(); i++) {
					FundRankingData context = new FundRankingData();
					JSONObject jsonobj = jsonarray.getJSONObject(i);

					if (!jsonobj.isNull("fundcode")) {
						// 基金代码
						context.setFundcode(jsonobj.getString("fundcode"));
					}
					if (!jsonobj.isNull("fundname")) {
						// 基金名称
						context.setFundname(jsonobj.getString("fundname"));
					}
					if (!jsonobj.isNull("value")) {
						// 值
						context.setValue(jsonobj.getString("value"));
					}
					if (!jsonobj.isNull("riserate")) {
						// 涨跌幅
						context.setRiserate(jsonobj.getString("riserate"));
					}
					if (!jsonobj.isNull("date")) {
						context.setDate(jsonobj.getString("date"));
					}
					if (!jsonobj.isNull("innercode")) {
						// inner code
						context.setInnercode(jsonobj.getString("innercode"));
					}
					if (!jsonobj.isNull("market")) {
						// 市场
						context.setMarket(jsonobj.getString("market"));
					}
					list.add(context);
				}
			}
		} catch (Exception e) {
			// Catches every Exception and returns the rows parsed so far.
			ThrowableExtension.printStackTrace(e);
		}
		return list;
	}

	/**
	 * 解析指数数据和对应的列表数据
	 */
	public static Map<String, List<StockDataContext>> parseIndexAndLists(int requestCode, String json) {
		if (StringUtils.isEmpty(json))
			return null;
		Map<String, List<StockDataContext>> map = new HashMap<>();
		List<StockDataContext> list = null;
		// 指数的数组
		JSONArray indexArray = null;
		// 列表数据的数组
		JSONArray listsArray = null;
		try {
			JSONObject object = new JSONObject(json);
			// openstatus, indexinfo and lists are mandatory. A missing one throws before anything
			// is stored, and the method returns an empty map, not null.
			String openstatus = object.getString("openstatus"); // 开盘状态
			indexArray = object.getJSONArray("indexinfo");
			listsArray = object.getJSONArray("lists");
			// Writes the same static updateTime as parseHomeData, so whichever of the two ran last
			// sets the value.
			if (!object.isNull("update")) {
				updateTime = object.getString("update");
			}
			// 指数数据解析
			list = new ArrayList<StockDataContext>();
			for (int i = 0; i < indexArray.length(); i++) {
				JSONObject obj = indexArray.getJSONObject(i);
				StockDataContext context = new StockDataContext();
				context.setOpenStatus(openstatus);// 开休盘状态
				context.setInnerCode(obj.getString("innercode"));// 内部编号
				// Index rows read "indexname", as in parseHomeData, not "stockname".
				context.setStockName(obj.getString("indexname"));// 股票名字
				context.setStockCode(obj.getString("stockcode"));
				context.setStockMarket(obj.getString("market"));
				context.setNewPrice(obj.getString("nowv"));// 最新价格
				context.setRiseFall(obj.getString("updown"));// 涨跌
				context.setChangeRate(obj.getString("updownrate"));// 涨跌幅
				list.add(context);
			}
			// 子数据解析
			List<StockDataContext> listData = new ArrayList<StockDataContext>();
			for (int i = 0; i < listsArray.length(); i++) {
				JSONObject jsonObject = listsArray.getJSONObject(i);
				// Each entry of the top-level "lists" has its own nested "lists" array. Entries
				// without it are skipped.
				if (!jsonObject.isNull("lists")) {
					JSONArray jsonArray = jsonObject.getJSONArray("lists");
					List<StockDataContext> mList = new ArrayList<StockDataContext>();
					for (int j = 0; j < jsonArray.length(); j++) {
						StockDataContext context = new StockDataContext();
						JSONObject obj = jsonArray.getJSONObject(j);
						if (j == 0) {
							// The group title is mandatory but is read only for the first row. dir
							// goes into sorttype here, whereas parseIndexAndDataList puts dir into
							// setDir.
							context.setItemTitle(jsonObject.getString("title"));// 标题
							if (!jsonObject.isNull("type")) {
								context.setType(jsonObject.getString("type"));// type
							}
							// The group market set on the first row is overwritten if that row has
							// its own market.
							if (!jsonObject.isNull("market")) {
								context.setStockMarket(jsonObject.getString("market"));// 市场
							}
							if (!jsonObject.isNull("dir")) {
								context.setSorttype(Integer.parseInt(jsonObject.getString("dir")));// 升序或降序判断字段
							}
						}
						if (!obj.isNull("openstatus")) {
							context.setOpenStatus(obj.getString("openstatus"));// 开休盘状态
						}
						if (!obj.isNull("innercode")) {
							context.setInnerCode(obj.getString("innercode"));// 内部编号
						}
						// The stock code comes from "symbol" in this response, not "stockcode".
						if (!obj.isNull("symbol")) {
							context.setStockCode(obj.getString("symbol"));// 股票代码
						}
						if (!obj.isNull("market")) {
							context.setStockMarket(obj.getString("market"));// 股票市场
						}
						if (!obj.isNull("stockname")) {
							context.setStockName(obj.getString("stockname"));// 股票名字
						}
						if (!obj.isNull("nowv")) {
							context.setNewPrice(obj.getString("nowv"));// 最新价格
						}
						if (!obj.isNull("updown")) {
							context.setRiseFall(obj.getString("updown"));// 涨跌
						}
						if (!obj.isNull("updownrate")) {
							context.setChangeRate((obj.getString("updownrate")));// 涨跌幅
						}
						if (!obj.isNull("turnoverrate")) {
							context.setTurnoverRate(obj.getString("turnoverrate"));// 换手率
						}
						if (!obj.isNull("litotalvolumetrade")) {
							context.setLiTotalVolumeTrade(obj.getString("litotalvolumetrade"));// 总手
						}
						if (!obj.isNull("litotalvaluetrade")) {
							context.setLiTotalValueTrade(obj.getString("litotalvaluetrade"));// 总额
						}
						if (!obj.isNull("qratio")) {
							context.setqRatio(obj.getString("qratio"));// 量比
						}
						if (!obj.isNull("raiserate")) {
							context.setRaiseRate(obj.getString("raiserate"));// 涨速
						}
						if (!obj.isNull("amplitude")) {
							context.setAmplitude(obj.getString("amplitude"));// 振幅
						}
						if (!obj.isNull("preclose")) {
							context.setPreClose(obj.getString("preclose"));// 昨收
						}
						mList.add(context);
					}
					// Groups are appended in order to one flat list, with the title on each
					// group's first row marking where it starts.
					listData.addAll(mList);
				}
			}
			// 放入map中
			map.put("zsData", list);
			// Both keys are stored only after every group has parsed.
			map.put("listData", listData);
		} catch (JSONException | NumberFormatException e) {
			// Catches the NumberFormatException from dir as well as JSONException. In both cases
			// the map comes back without its two keys.
			ThrowableExtension.printStackTrace(e);
		}
		return map;
	}
}
