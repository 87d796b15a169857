/*
 * Turns raw response text from the discovery feature into entity objects. Three static parsers
 * hand the whole text to one shared Gson instance and return null when the text is empty or
 * mapping throws. The dynamic feed parser walks the text with org.json instead. It copies header
 * fields, then converts each item of the "data" array into an entity chosen by its "dynamicType"
 * code, and flattens "contentDict" into a value list. Vip tips, chat logs and topic items are
 * handed to CommonResponseParser and TopicJsonParser, and any exception during the walk discards
 * the partial result and yields null.
 */
package com.priroren.stock.data.resolver.impl;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.Gson;
import com.priroren.stock.data.entity.DynamicRecommandGenius;
import com.priroren.stock.data.entity.FindDataResponse;
import com.priroren.stock.data.entity.FindDynamicResponse;
import com.priroren.stock.data.entity.FindSearchResponse;
import com.priroren.stock.data.entity.HotSearchResponse;
import com.priroren.stock.data.entity.TopicData;
import com.priroren.stock.tool.StringUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FindResponseResolver {

    /**
     * Shared by every parser in this class; Gson instances keep no per-call state and can be
     * reused across calls and threads.
     */
    private static Gson gson = new Gson();

    /**
     * 解析 发现数据
     */
    public static FindDataResponse parseFindData(String rspText) {
        FindDataResponse response = null;
        // Empty input returns null before Gson is reached, so callers get the same null for no
        // text as for text that fails to map.
        if (StringUtils.isEmpty(rspText)) {
            return null;
        }

        try {
            response = gson.fromJson(rspText, FindDataResponse.class);

        } catch (Exception e) {
            // Any mapping exception is printed and swallowed, so response stays null and the
            // method still returns normally.
            ThrowableExtension.printStackTrace(e);
        }

        return response;
    }

    /**
     * 解析 搜索数据
     */
    public static FindSearchResponse parseFindSearch(String rspText) {
        FindSearchResponse response = null;
        if (StringUtils.isEmpty(rspText)) {
            return null;
        }

        try {
            response = gson.fromJson(rspText, FindSearchResponse.class);

        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }

        return response;
    }

    /**
     * 解析 热门搜索
     */
    public static HotSearchResponse parseHotSearch(String rspText) {
        HotSearchResponse response = null;
        if (StringUtils.isEmpty(rspText)) {
            return null;
        }

        try {
            response = gson.fromJson(rspText, HotSearchResponse.class);

        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }

        return response;
    }

    /**  解析  动态  */
    public static FindDynamicResponse parseFindDynamic(String rspText){

        // Built before the try so header fields can be set as they are read; it is returned only
        // if the whole walk succeeds.
        FindDynamicResponse dynamicResponse = new FindDynamicResponse();

        try {
            List<TopicData> datas = new ArrayList<TopicData>();
            // Empty text or text that is not a JSON object makes this constructor throw, and the
            // catch below turns that into a null result.
            JSONObject object=new JSONObject(rspText);

            // Each header field is copied only when present and not JSON null; otherwise the
            // entity keeps its own default.
            if(!object.isNull("minBoundaryId")){
                dynamicResponse.setMinBoundaryId(object.getString("minBoundaryId"));
            }
            if(!object.isNull("maxBoundaryId")){
                dynamicResponse.setMaxBoundaryId(object.getString("maxBoundaryId"));
            }
            if(!object.isNull("totalUnread")){
                // getInt throws on a value it cannot read as a number and fails the whole parse,
                // while optInt below falls back to 0: "recommendUserType":"abc" gives 0, but
                // "totalUnread":"abc" makes the method return null.
                dynamicResponse.setTotalUnread(object.getInt("totalUnread"));
            }
            if(!object.isNull("recommendUserType")){
                dynamicResponse.setRecommendUserType(object.optInt("recommendUserType"));
            }
            if(!object.isNull("title")){
                dynamicResponse.setTitle(object.optString("title"));
            }



            // optJSONArray gives null when "data" is absent or not an array; length() in the loop
            // then throws, so such a response parses to null.
            JSONArray array=object.optJSONArray("data");

            for(int i=0;i<array.length();i++){

                // getJSONObject throws for an element that is not an object, which ends the whole
                // parse with null rather than skipping that item.
                JSONObject data = array.getJSONObject(i);
                if(data!=null){
                    String dynamicType = data.optString("dynamicType");

                    // The switch has no default, so codes not listed in any case are left out of
                    // the list.
                    switch (dynamicType){

                        // These codes carry stock fields such as code, market and the convert
                        // fields. Apart from topics, this is the only group that also copies
                        // "type".
                        case "103":
                        case "104":
                        case "110":
                        case "111":

                            FindDynamicResponse.FindDynamicData dynamicData= new FindDynamicResponse.FindDynamicData();

                            dynamicData.setDynamicType(data.optString("dynamicType"));
                            dynamicData.setType(data.optString("type"));
                            dynamicData.setUserID(data.optString("userID"));
                            dynamicData.setUserName(data.optString("userName"));
                            dynamicData.setUserLogoUrl(data.optString("userLogoUrl"));
                            dynamicData.setInnerCode(data.optString("innerCode"));
                            dynamicData.setStockCode(data.optString("stockCode"));
                            dynamicData.setStockName(data.optString("stockName"));
                            dynamicData.setMarket(data.optString("market"));
                            dynamicData.setAddTime(data.optString("addTime"));
                            dynamicData.setListID(data.optString("listID"));
                            dynamicData.setVip(data.optString("vip"));
                            dynamicData.setCourseID(data.optString("courseID"));
                            dynamicData.setDescription(data.optString("description"));
                            dynamicData.setIsHSGT(data.optString("isHSGT"));
                            dynamicData.setIsForeign(data.optString("isForeign"));
                            dynamicData.setConvertInnerCode(data.optString("convertInnerCode"));
                            dynamicData.setConvertMarket(data.optString("convertMarket"));
                            dynamicData.setConvertStockCode(data.optString("convertStockCode"));
                            dynamicData.setConvertStockName(data.optString("convertStockName"));
                            dynamicData.setVipText(data.optString("vipText"));

                            // optString yields an empty string when "vipFormat" is missing;
                            // turning that text into a tip object is left to CommonResponseParser.
                            FindDynamicResponse.FindDynamicVipTip vipTip = CommonResponseParser.fromJson2(data.optString("vipFormat"), FindDynamicResponse.FindDynamicVipTip.class);
                            dynamicData.setVipTip(vipTip);


                            // contentDict is an array of objects whose values are flattened into
                            // one list in array order, with the keys dropped. For example,
                            // [{"a":"x","b":"y"},{"c":"z"}] yields x, y, z, with x and y in the
                            // order keys() returns them.
                            JSONArray strings = data.optJSONArray("contentDict");

                            List<String> topicKeys = new ArrayList<String>();

                            if(strings!=null){

                                for(int j=0;j<strings.length();j++){

                                    // An element that is not an object makes optJSONObject return
                                    // null, and keys() on it then throws, so the whole parse
                                    // returns null.
                                    JSONObject object1 = strings.optJSONObject(j);

                                    Iterator<String> iterator = object1.keys();

                                    while (iterator.hasNext()){

                                        String next = iterator.next();

                                        topicKeys.add(object1.optString(next));
                                    }
                                }
                            }

                            dynamicData.setKeyValues(topicKeys);


                            // datas is typed as TopicData, so FindDynamicData is a TopicData
                            // subtype; this is what lets feed items and topics share one list.
                            datas.add(dynamicData);


                            break;


                        // Live-related codes. This group and the 101/102 group copy the same
                        // fields, including content, live and video ids, live status and the chat
                        // cover log, but neither copies "type".
                        case "105":
                        case "106":
                        case "107":
                        case "108":
                            FindDynamicResponse.FindDynamicData liveData= new FindDynamicResponse.FindDynamicData();
                            liveData.setDynamicType(data.optString("dynamicType"));
                            liveData.setUserID(data.optString("userID"));
                            liveData.setUserName(data.optString("userName"));
                            liveData.setUserLogoUrl(data.optString("userLogoUrl"));
                            liveData.setContent(data.optString("content"));
                            liveData.setAddTime(data.optString("addTime"));
                            liveData.setLiveId(data.optString("liveId"));
                            liveData.setVip(data.optString("vip"));

                            liveData.setImageUrl(data.optString("imageUrl"));
                            liveData.setLiveText(data.optString("liveText"));
                            liveData.setCourseID(data.optString("courseID"));
                            liveData.setVideoId(data.optString("videoId"));

                            liveData.setVipText(data.optString("vipText"));

                            liveData.setLiveStatus(data.optString("liveStatus"));

                            JSONArray liveStrings = data.optJSONArray("contentDict");

                            List<String> liveList = new ArrayList<String>();

                            if(liveStrings!=null){

                                for(int j=0;j<liveStrings.length();j++){

                                    JSONObject object1 = liveStrings.optJSONObject(j);

                                    Iterator<String> iterator = object1.keys();

                                    while (iterator.hasNext()){

                                        String next = iterator.next();

                                        liveList.add(object1.optString(next));
                                    }
                                }
                            }

                            liveData.setKeyValues(liveList);
                            FindDynamicResponse.FindDynamicVipTip vipTip1 = CommonResponseParser.fromJson2(data.optString("vipFormat"), FindDynamicResponse.FindDynamicVipTip.class);
                            liveData.setVipTip(vipTip1);

                            // The chat cover log is set only when the key is present and not null;
                            // a present value that is not an array makes getJSONArray throw and
                            // fails the whole parse.
                            if (!data.isNull("chatCoverLog")) {
                                List<FindDynamicResponse.LiveTextData> chatCoverLogData = new ArrayList<>();
                                JSONArray jsonArray = data.getJSONArray("chatCoverLog");
                                for (int j = 0; j < data.getJSONArray("chatCoverLog").length(); j++) {
                                    // Each element is turned back into JSON text and mapped to
                                    // LiveTextData by CommonResponseParser, so the list keeps
                                    // array order.
                                    FindDynamicResponse.LiveTextData dynamicData1 = CommonResponseParser.fromJson2(jsonArray.get(j).toString(), FindDynamicResponse.LiveTextData.class);
                                    chatCoverLogData.add(dynamicData1);
                                }
                                liveData.setChatCoverLog(chatCoverLogData);

                            }



                            datas.add(liveData);


                            break;

                        case "101":
                        case "102":

                            FindDynamicResponse.FindDynamicData findDynamicData= new FindDynamicResponse.FindDynamicData();
                            findDynamicData.setDynamicType(data.optString("dynamicType"));
                            findDynamicData.setUserID(data.optString("userID"));
                            findDynamicData.setUserName(data.optString("userName"));
                            findDynamicData.setUserLogoUrl(data.optString("userLogoUrl"));
                            findDynamicData.setContent(data.optString("content"));
                            findDynamicData.setAddTime(data.optString("addTime"));
                            findDynamicData.setLiveId(data.optString("liveId"));
                            findDynamicData.setVip(data.optString("vip"));

                            findDynamicData.setImageUrl(data.optString("imageUrl"));
                            findDynamicData.setLiveText(data.optString("liveText"));
                            findDynamicData.setCourseID(data.optString("courseID"));
                            findDynamicData.setVideoId(data.optString("videoId"));

                            findDynamicData.setVipText(data.optString("vipText"));

                            findDynamicData.setLiveStatus(data.optString("liveStatus"));

                            JSONArray strings2 = data.optJSONArray("contentDict");

                            List<String> topicKeys2 = new ArrayList<String>();

                            if(strings2!=null) {

                                for (int j = 0; j < strings2.length(); j++) {

                                    JSONObject object1 = strings2.optJSONObject(j);

                                    Iterator<String> iterator = object1.keys();

                                    while (iterator.hasNext()) {

                                        String next = iterator.next();

                                        topicKeys2.add(object1.optString(next));
                                    }
                                }
                            }
                            findDynamicData.setKeyValues(topicKeys2);
                            FindDynamicResponse.FindDynamicVipTip vipTip2 = CommonResponseParser.fromJson2(data.optString("vipFormat"), FindDynamicResponse.FindDynamicVipTip.class);
                            findDynamicData.setVipTip(vipTip2);

                            if (!data.isNull("chatCoverLog")) {
                                List<FindDynamicResponse.LiveTextData> chatCoverLogData = new ArrayList<>();
                                JSONArray jsonArray = data.getJSONArray("chatCoverLog");
                                for (int j = 0; j < data.getJSONArray("chatCoverLog").length(); j++) {
                                    FindDynamicResponse.LiveTextData dynamicData1 = CommonResponseParser.fromJson2(jsonArray.get(j).toString(), FindDynamicResponse.LiveTextData.class);
                                    chatCoverLogData.add(dynamicData1);
                                }
                                findDynamicData.setChatCoverLog(chatCoverLogData);

                            }

                            datas.add(findDynamicData);

                            break;


                        //话题
                        case "100":

                            // The topic entity is built from the raw item object by
                            // TopicJsonParser; dynamicType and type are then set here on its
                            // result.
                            TopicData topicData = TopicJsonParser.parseTopic(data);
                            topicData.setDynamicType(dynamicType);
                            topicData.setType(data.optString("type"));

                            datas.add(topicData);

                            break;


                    }


                }
            }

            // The list is attached only after every item has been handled; if any item throws,
            // null is returned and no partial list is kept.
            dynamicResponse.setData(datas);

            if (!object.isNull("recommendUsers")){
                object.getJSONArray("recommendUsers");
                new ArrayList<>();
                // The whole response text, not just the recommendUsers array, is mapped to
                // DynamicRecommandGenius, and its recommendUsers list is copied onto the response.
                DynamicRecommandGenius dynamicRecommandGenius = CommonResponseParser.fromJson2(rspText, DynamicRecommandGenius.class);
                dynamicResponse.setRecommendUsers(dynamicRecommandGenius.getRecommendUsers());
            }

        }catch (Exception e){

            ThrowableExtension.printStackTrace(e);

            // Returning null drops the header fields already set on dynamicResponse, so callers
            // get either a fully parsed response or null.
            return null;
        }

        return dynamicResponse;
    }

}
