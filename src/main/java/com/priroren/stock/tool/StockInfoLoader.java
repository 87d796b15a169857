/*
 * Keeps the stock search list in memory and in shared preferences, and updates it from the server
 * by timestamp. Each record is one comma-separated string of status, inner code, stock code,
 * pinyin, name, market and weight, and a stored list joins records with ';'. init must run first:
 * it keeps the context, seeds preferences from the bundled asset when needed, sets the timestamp
 * and loads stockList. fetchStockInfo then asks for changes since that timestamp, merges them,
 * rebuilds the static stockIndex and saves the result.
 */
package com.priroren.stock.tool;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.priroren.stock.activity.basic.ActivityRequestContextFactory;
import com.priroren.stock.data.helper.DeviceInfo;
import com.priroren.stock.data.helper.PrefsHelper;
import com.priroren.stock.data.request.StockVersionRequest;
import com.priroren.stock.data.resolver.impl.DefaultRequestResolver;
import com.priroren.stock.log.Logger;
import com.priroren.stock.network.RequestDispatcher;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 股票信息管理---得到股票信息，放到内存里
 *
 */
public class StockInfoLoader {


    /**
     * 存放股票信息的变量
     */
    public static List<String> stockList = new ArrayList<String>();


    /**
     * 股票检索索引（首字符 -> 股票信息）
     */
    public static Map<String, List<String>> stockIndex = new HashMap<String, List<String>>();

    /**
     * 本地存储的股票信息
     */
    private static String baseInfoFileContent;
    /**
     * Each key serves both as the preferences file name and as the entry key inside that file; see
     * getPref and savePref.
     */
    private final String baseInfoKey = "StockBaseInfo_STR";
    private final String timestampKey = "StockUpdateInfo_TIMESTAMP";
    /**
     * Timestamp that is stored and later sent whenever the list is reseeded from the bundled
     * asset.
     */
    private final String defaultTimestamp = "1463457305";

    /**
     * 时间戳
     */
    private String timestamp;

    /**
     * 当前上下文活动
     */
    private Context context;

    /**
     * 服务器访问结果
     */
    private String serverResponse;

    /**
     * 请求数据
     */
    private StockVersionRequest responseData;


    /**
     * 初始化
     */
    public void init(Context context) {

        // Kept for later preference reads and writes, so fetchStockInfo and loadStockListFromPrefs
        // depend on init having run.
        this.context = context;

        // 先得到本地存储的股票数据信息
        baseInfoFileContent = readAssetFile(context, "stockbaseinfotable.txt");

        // 检测版本号
        int saveVersionCode = PrefsHelper.getInt2(context, "save_versionCode");
        // A changed app version reseeds from the asset, overwriting the list and timestamp saved
        // by earlier runs.
        if (DeviceInfo.versionCode != saveVersionCode) {
            // 把程序自带的股票数据存入缓存
            savePref(context, baseInfoKey, joinStockList(getDefaultList()));
            timestamp = defaultTimestamp;

            savePref(context, timestampKey, timestamp);

            // 保存版本号
            PrefsHelper.putInt(context, "save_versionCode", DeviceInfo.versionCode);

        } else {
            // 获取本地数据的时间戳
            timestamp = getPref(context, timestampKey);

        }

        // 加载股票数据从缓存
        stockList = loadStockListFromPrefs();

        // 如果缓存里没有股票数据，则把默认的放进去
        if (stockList == null || stockList.size() == 0) {
            // Second seeding path, taken when the stored list is missing or empty. If the asset
            // text is empty, savePref writes nothing and stockList can still end up null.
            savePref(context, baseInfoKey, joinStockList(getDefaultList()));
            timestamp = defaultTimestamp;

            savePref(context, timestampKey, timestamp);

            // 保存版本号
            PrefsHelper.putInt(context, "save_versionCode", DeviceInfo.versionCode);

            // 加载股票数据从缓存
            stockList = loadStockListFromPrefs();
        }

    }

    /**
     * 获取服务器端的股票信息，如果本地没有同步的数据就取本地文件的
     */
    public void fetchStockInfo() {
        // Any exception from parsing, merging or saving lands here and falls back to indexing the
        // current list.
        try {

            // Request or network failures are treated as no reply.
            try {
                // 组建服务器请求
                responseData = (StockVersionRequest) DefaultRequestResolver.getInstance().resolve(
                        ActivityRequestContextFactory.createVersionRequest(18, timestamp));

                // 发送请求
                RequestDispatcher.sendRequest(responseData);

                // 获取访问结果
                serverResponse = (String) responseData.getData();
            } catch (Exception e) {
                serverResponse = null;
            }
            // With no usable reply, only the index is rebuilt from the list init loaded, and
            // nothing is saved.
            if (serverResponse == null || "".equals(serverResponse))
                buildIndex();
            else {
                // 检测服务器访问结果是否异常
                if (isErrorResponse(serverResponse)) {
                    buildIndex();
                } else {
                    // 正常的格式，解析服务器端的内容
                    List<String> tempStockList = parseStockJson(serverResponse);
                    // parseStockJson has already put the server's timestamp in the field, so the
                    // save below stores the new value. An empty or unparsable reply leaves the
                    // stored list and timestamp as they were.
                    if (tempStockList != null && tempStockList.size() > 0) {
                        stockList = mergeStockList(stockList, tempStockList);

                        // 创建索引
                        buildIndex();

                        // 保存时间
                        savePref(context, timestampKey, timestamp);

                        // 保存股票信息
                        savePref(context, baseInfoKey, joinStockList(stockList));
                    } else {
                        // 创建索引
                        buildIndex();
                    }
                }
            }

        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
            buildIndex();
        }
    }

    /**
     * 读取文本文件里的信息
     *
     * @param context
     *            上下文
     * @param fileName
     *            文件名称
     * @return 文件内容
     */
    public String readAssetFile(Context context, String fileName) {

        InputStream in = null;
        try {
            in = context.getAssets().open(fileName);
        } catch (IOException e) {
            in = null;
            ThrowableExtension.printStackTrace(e);
        }
        try {
            // 读取文件，转成字符串并返回
            int length = in.available();
            // Reads available() bytes in a single read call and decodes them as UTF-8.
            byte[] buffer = new byte[length];
            in.read(buffer);
            in.close();
            return new String(buffer, "utf-8");
        } catch (IOException e) {
            ThrowableExtension.printStackTrace(e);
            // On an IOException while reading, this fixed message string is returned in place of
            // the file content.
            return "读取错误，请检查文件名";
        }
    }

    /**
     * 读取本地的默认文件数据
     *
     * @return 股票数据信息
     */
    public List<String> getDefaultList() {
        return getAssetDefaultList();
    }

    /**
     * 解析服务器返回来的Json数据，同时更新时间戳
     *
     * @param text
     *            服务器返回的字符串数据
     * @return 股票数据信息
     */
    public List<String> parseStockJson(String text) {
        try {
            if (text == null || "".equals(text))
                return null;

            List<String> tempStockList = new ArrayList<String>();
            JSONObject jasonObject = new JSONObject(text);
            // The timestamp field takes the server value here, before any record is read, and
            // keeps it even if a later record fails.
            timestamp = jasonObject.getString("timestamp");

            JSONArray jsonArry = jasonObject.getJSONArray("stockdata");

            for (int i = 0; i < jsonArry.length(); i++) {
                // Each element must carry all seven string keys; one missing key makes the whole
                // call return null.
                JSONObject tempJson = jsonArry.getJSONObject(i);
                // Example: status U and innercode 42 give
                // "U,42,stockcode,pinyin,name,market,weight", the same layout as stored records.
                StringBuffer stockInfo = new StringBuffer()
                        // 状态(A:新增、D:删除、U:修改)
                        .append(tempJson.getString("status")).append(",")
                        // 股票内码
                        .append(tempJson.getString("innercode")).append(",")
                        // 股票代码
                        .append(tempJson.getString("stockcode")).append(",")
                        // 股票名称拼音信息
                        .append(tempJson.getString("pinyin")).append(",")
                        // 股票名称
                        .append(tempJson.getString("stockname")).append(",")
                        // 市场
                        .append(tempJson.getString("market")).append(",")
                        .append(tempJson.getString("weight"));
                tempStockList.add(stockInfo.toString());
            }
            return tempStockList;
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
            return null;
        }
    }

    /**
     * list合并
     *
     * @param newStockList
     *            新增的股票新
     * @return 新的股票信息
     */
    public List<String> mergeStockList(List<String> oldStockList, List<String> newStockList) {
        List<String> tempStockList = new ArrayList<String>();
        List<String> updateList = new ArrayList<String>();
        StringBuffer deleteBuffer = new StringBuffer();
        // 设置code码用于删除和修改的,本地删除和修改的列表中code
        StringBuffer insercode = new StringBuffer();
        StringBuffer codeMarks = new StringBuffer();
        collectChanges(newStockList, updateList, deleteBuffer, insercode);
        // When no A, U or D records exist, the old list comes back
        // unchanged.
        if (deleteBuffer.length() != 0 || insercode.length() != 0 || updateList.size() != 0) {

            // 拼成以逗号包围的内码标记串
            codeMarks.append(",").append(deleteBuffer).append(",").append(insercode).append(",");

            // 先处理本地的删除或修改
            int count = oldStockList.size();
            for (int i = 0; i < count; i++) {
                String tempVal = oldStockList.get(i).toString();

                // Drops the status field; the next line then cuts out the inner code, so each old
                // record needs at least two commas.
                tempVal = tempVal.substring(tempVal.indexOf(",") + 1);
                String tempVal2 = "," + tempVal.substring(0, tempVal.indexOf(",")).trim() + ",";
                // Old records whose inner code is among the delete or update codes are dropped.
                // Example: changes D 5, D 7, U 9 build ",5,7,,9,", so "A,7,..." matches ",7," and
                // is dropped, while "A,8,..." is kept.
                int index = codeMarks.toString().indexOf(tempVal2);
                if (index == -1)
                    tempStockList.add(oldStockList.get(i));
            }

            // 处理新增
            if (updateList != null) {
                // Added and updated records come after the kept old ones. Those ending in '1' are
                // instead inserted at the front one at a time, so several of them end up in
                // reverse order.
                for (int i = 0; i < updateList.size(); i++) {
                    String stockInfo = updateList.get(i);
                    // 以1结尾的放到最前面
                    if (stockInfo.endsWith("1")) {
                        tempStockList.add(0, stockInfo);
                    } else {
                        tempStockList.add(stockInfo);
                    }
                }
            }
            return tempStockList;

        }
        return oldStockList;

    }

    /**
     * Sorts server records by their first character. A and U records go to updateList, and an
     * identical U record is added only once. The inner codes of U and D records are appended to
     * insercode and deleteBuffer. A comma follows every code unless its record is the last one
     * overall, so separators depend on position in the whole list, not within each buffer.
     */
    private static void collectChanges(List<String> newStockList, List<String> updateList, StringBuffer deleteBuffer,
                                       StringBuffer insercode) {
        // 检索出要删除、修改和增加的信息
        int count = newStockList.size();
        for (int i = 0; i < count; i++) {
            String stockInfo = newStockList.get(i).toString().trim();
            // Second field, the inner code; a record with fewer than two commas throws here.
            String tempVal2 = stockInfo.substring(stockInfo.indexOf(",") + 1);
            tempVal2 = tempVal2.substring(0, tempVal2.indexOf(","));
            if (stockInfo.startsWith("A")) {
                updateList.add(stockInfo);
            }
            if (stockInfo.startsWith("U")) {
                if (!updateList.contains(stockInfo)) {
                    updateList.add(stockInfo);
                }
                insercode.append(tempVal2);
                if (i != count - 1)
                    insercode.append(",");
            } else if (stockInfo.startsWith("D")) {
                deleteBuffer.append(tempVal2);
                if (i != count - 1)
                    deleteBuffer.append(",");
            }

        }
        Logger.logDebug("updatestocklist", "删除股票信息内码字符串：" + deleteBuffer.toString() + "修改股票信息内码字符串:"
                + insercode.toString());
    }

    /**
     * 从缓存获得股票list
     *
     * @return 股票信息
     */
    public List<String> loadStockListFromPrefs() {
        String stockListString = getPref(context, baseInfoKey);

        // The literal "null" also counts as nothing stored.
        if (stockListString == null || "".equals(stockListString) || "null".equals(stockListString))
            return null;

        // 解析，返回list
        List<String> tempStockList = new ArrayList<String>();
        String[] stockArray = stockListString.split(";");

        for (int i = 0; i < stockArray.length; i++) {
            String stockInfo = stockArray[i].trim();
            // Records ending in '1' go to the front, so stored r1;r2;r3, where r1 and r2 end in 1,
            // loads as [r2, r1, r3]. Other records starting with '0' are left out.
            if (stockInfo.endsWith("1")) {
                tempStockList.add(0, stockInfo);
            } else if (!stockInfo.startsWith("0")) {
                tempStockList.add(stockInfo);
            }
        }
        return tempStockList;
    }

    /**
     * list转成一行字符串
     */
    private String joinStockList(List<String> list) {
        StringBuffer stringBuffer = new StringBuffer();
        String returnStr = null;
        int size = list.size();
        // An empty list yields null, which savePref ignores, so an empty list never overwrites
        // stored data; empty strings inside the list are skipped.
        if (size > 0) {
            for (int i = 0; i < size; i++) {
                String tempStr = list.get(i).toString();
                if (!"".equals(tempStr)) {
                    stringBuffer.append(tempStr);
                    if (i != size - 1)
                        stringBuffer.append(";");
                }
            }
            returnStr = stringBuffer.toString();
        }
        return returnStr;

    }

    /**
     * 返回服务器並非是所要的數據轉換
     */
    public boolean isErrorResponse(String result) {
        // True when the reply contains both '<' and "html" anywhere, or contains ".txt".
        return (result.startsWith("<") && result.indexOf("html") != -1) || (result.indexOf("<") != -1 && result.indexOf("html") != -1) || result.indexOf(".txt") != -1;
    }

    /**
     * 从本地文件中获得默认的list信息
     */
    public List<String> getAssetDefaultList() {
        // One element holding the whole asset text. Once stored, loadStockListFromPrefs splits it
        // on ';', so the asset is read as ';'-separated records.
        return Arrays.asList(baseInfoFileContent);
    }

    /**
     * 从偏好设置读取字符串
     */
    private String getPref(Context context, String key) {
        // Mode 0 is the private mode; returns null when nothing is stored under the key.
        SharedPreferences dataPref = context.getSharedPreferences(key, 0);
        return dataPref.getString(key, null);
    }

    /**
     * 保存非空字符串到偏好设置
     */
    private void savePref(Context context, String key, String value) {

        // Null or empty values are never written, so the existing value stays.
        if (value == null || "".equals(value))
            return;

        SharedPreferences dataPref = context.getSharedPreferences(key, 0);
        SharedPreferences.Editor editor = dataPref.edit();
        editor.putString(key, value);
        // commit writes synchronously before returning.
        editor.commit();
    }

    /**
     * 建立股票检索索引
     */
    private void buildIndex() {
        if (stockIndex == null || stockList == null)
            return;

        // The shared static map is emptied and refilled in place, so holders of the map see the
        // new contents.
        stockIndex.clear();

        for (int i = 0; i < stockList.size(); i++) {
            // 获得行
            String item = stockList.get(i);
            // 分割字符串
            String[] keys = item.split(",");

            // Records with fewer than four fields, or with empty pinyin, are not indexed.
            if (keys.length < 4 || keys[3] == null || keys[3].length() <= 0)
                continue;

            // 按 | 分割拼音
            String[] pinyinStockName = keys[3].split("\\|");

            // 拼音首字母放入索引
            for (int j = 0; j < pinyinStockName.length; j++) {
                // Each '|'-separated pinyin variant files the record under its first character;
                // two variants with the same initial add it twice under that key.
                if (pinyinStockName[j].length() > 0) {
                    String pinyin = pinyinStockName[j].substring(0, 1);
                    addToIndex(pinyin, item, stockIndex);
                }
            }

            // Drops the last field, weight. If what remains ends in 7 or 8, the market field ends
            // that way and the record is also filed under its stock code's first character.
            // Example: "A,42,600001,ABC|XYZ,name,7,0" goes under "A", "X" and "6".
            String item1 = item.substring(0, item.lastIndexOf(","));
            // 去掉最后一项后以7或8结尾的，按股票代码首字符放入索引
            if (item1.endsWith("7") || item1.endsWith("8")) {

                String stockCode = keys[2];

                if (stockCode != null && stockCode.length() > 0)
                    addToIndex(stockCode.substring(0, 1), item, stockIndex);
            }

        }

    }

    /**
     * 如果有，接着放，如果没有，新键一个
     */
    private void addToIndex(String key, String info, Map<String, List<String>> tmpIndex) {
        // Gets or creates the list; put stores it back, which matters only for a new list.
        List<String> indexList = tmpIndex.get(key);
        if (indexList == null)
            indexList = new ArrayList<String>();
        indexList.add(info);
        tmpIndex.put(key, indexList);
    }

}
