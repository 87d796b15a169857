package com.teldavan.library.data.quote;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.teldavan.library.UserSession;
import com.teldavan.library.chart.AppEnv;
import com.teldavan.library.data.model.TradePositionData;
import com.teldavan.library.util.CommonUtil;

import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class QuoteCodec {

    public static QuoteStockData parsePacket(String packet) {
        QuoteStockData parsed = new QuoteStockData();
        try {
            String[] fields = packet.split("\u0000");
            int firstCode = Integer.parseInt(fields[0]);
            if (-1 != firstCode && 0 != firstCode && 1 != firstCode && 2 != firstCode) {
                if (102 == firstCode) {
                    parsed.setCode(Integer.parseInt(fields[0]));
                    parsed.setStockCode(fields[1]);
                    parsed.setStockMarket(fields[2]);
                    parsed.setStockTime(fields[3]);
                    parsed.setNewPrice(fields[4]);
                    parsed.setUpdown(fields[5]);
                    parsed.setUpdownRate(fields[6]);
                } else if (103 == firstCode) {
                    parsed.setCode(Integer.parseInt(fields[0]));
                    parsed.setStockCode(fields[1]);
                    parsed.setStockMarket(fields[2]);
                    parsed.setStockTime(fields[3]);
                    parsed.setNewPrice(fields[4]);
                    parsed.setOpenPrice(fields[5]);
                    parsed.setHighestPrice(fields[6]);
                    parsed.setLowestPrice(fields[7]);
                    parsed.setYesterdayPrice(fields[8]);
                    parsed.setUpdown(fields[9]);
                    parsed.setUpdownRate(fields[10]);
                } else if (104 == firstCode) {
                    parsed.setCode(Integer.parseInt(fields[0]));
                    parsed.setStockCode(fields[1]);
                    parsed.setStockMarket(fields[2]);
                    parsed.setStockTime(fields[3]);
                    parsed.setNewPrice(fields[4]);
                    parsed.setVolume(fields[5]);
                    parsed.setOpenPrice(fields[6]);
                    parsed.setHighestPrice(fields[7]);
                    parsed.setLowestPrice(fields[8]);
                    parsed.setYesterdayPrice(fields[9]);
                    parsed.setUpdown(fields[10]);
                    parsed.setUpdownRate(fields[11]);
                    if(!CommonUtil.isEmptyString(fields[12])){
                        String[] detailsArray = fields[12].split(";");
                        String dayvolSplit = "";
                        ArrayList<TradePositionData> detailList=new ArrayList<TradePositionData>();
                        for (String str : detailsArray) {
                            String[] entity = str.split(",");
                            if (entity.length == 5) {
                                TradePositionData detailVO=new TradePositionData();
                                detailVO.setDayvolume(entity[0]);
                                detailVO.setTime(entity[1]);
                                detailVO.setPrice(entity[2]);
                                detailVO.setVol(entity[3]);
                                detailVO.setBs(entity[4]);
                                // skip consecutive entries with the same day volume
                                if (!dayvolSplit.equals(detailVO.getDayvolume())) {
                                    detailList.add(detailVO);
                                }
                                dayvolSplit = detailVO.getDayvolume();
                            }
                        }
                        if(detailList.size()>0){
                            parsed.setDetailsList(detailList);
                        }
                    }
                    if(!CommonUtil.isEmptyString(fields[13])){
                        String[] fivesArray = fields[13].split(";");
                        int length=fivesArray.length;
                        ArrayList<TradePositionData> fiveList = new ArrayList<TradePositionData>();
                        for (int i = 0; i < length; i++) {
                            String[] entity = fivesArray[i].split(",");
                            TradePositionData fiveVO=new TradePositionData();
                            if (entity.length == 3) {
                            	String key=entity[0].substring(entity[0].length()-1,entity[0].length());
                            	String type=entity[0].substring(0,entity[0].length()-1);
                            	if("bid".equals(type)){
                            		fiveVO.setIndex(Integer.parseInt(key));
                            		fiveVO.setBidp(entity[1]);
                            		fiveVO.setBidv(entity[2]);
                            	}else if("ask".equals(type)){
                            		// ask entries fill the bid row of the same level from the first half
                            		fiveVO=fiveList.get(i-length/2);
                            		if(fiveVO!=null){
                            			fiveVO.setAskp(entity[1]);
                            			fiveVO.setAskv(entity[2]);
                            		}
                            	}
                            }
	                        if(i<length/2){
	                        	fiveList.add(fiveVO);
	                        }
                        }
                        if(fiveList.size()>0){
                            parsed.setFiveList(fiveList);
                        }
                    }
                    if(!CommonUtil.isEmptyString(fields[14])){
                        String[] rateArray = fields[14].split(",");
                        if(rateArray!=null && rateArray.length>0){
                            if(!CommonUtil.isEmptyString(rateArray[0]) && !CommonUtil.isEmptyString(rateArray[1])){
                                parsed.setBuyRatio(rateArray[0]);
                                parsed.setSellRatio(rateArray[1]);
                            }
                        }
                    }
                } else if (105 == firstCode) {
                    parsed.setCode(Integer.parseInt(fields[0]));
                    parsed.setStockCode(fields[1]);
                    parsed.setStockMarket(fields[2]);
                    parsed.setStockTime(fields[3]);
                    parsed.setNewPrice(fields[4]);
                    parsed.setUpdown(fields[5]);
                    parsed.setUpdownRate(fields[6]);
                    if(!CommonUtil.isEmptyString(fields[7])){
                        String[] fivesArray = fields[7].split(";");
                        int length=fivesArray.length;
                        ArrayList<TradePositionData> fiveList = new ArrayList<TradePositionData>();
                        for (int i = 0; i < length; i++) {
                            String[] entity = fivesArray[i].split(",");
                            TradePositionData fiveVO=new TradePositionData();
                            if (entity.length == 3) {
                            	String key=entity[0].substring(entity[0].length()-1,entity[0].length());
                            	String type=entity[0].substring(0,entity[0].length()-1);
                            	if("bid".equals(type)){
                            		fiveVO.setIndex(Integer.parseInt(key));
                            		fiveVO.setBidp(entity[1]);
                            		fiveVO.setBidv(entity[2]);
                            	}else if("ask".equals(type)){
                            		// ask entries fill the bid row of the same level from the first half
                            		fiveVO=fiveList.get(i-length/2);
                            		if(fiveVO!=null){
                            			fiveVO.setAskp(entity[1]);
                            			fiveVO.setAskv(entity[2]);
                            		}
                            	}
                            }
	                        if(i<length/2){
	                        	fiveList.add(fiveVO);
	                        }
	
                        }
                        if(fiveList.size()>0){
                            parsed.setFiveList(fiveList);
                        }
                    }
                    if(!CommonUtil.isEmptyString(fields[8])){
                        String[] rateArray = fields[8].split(",");
                        if(rateArray!=null && rateArray.length>0){
                            if(!CommonUtil.isEmptyString(rateArray[0]) && !CommonUtil.isEmptyString(rateArray[1])){
                                parsed.setBuyRatio(rateArray[0]);
                                parsed.setSellRatio(rateArray[1]);
                            }
                        }
                    }
                }
            } else {
                parsed.setCode(firstCode);
                parsed.setMsg(fields[1]);
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        return parsed;
    }

    public static String buildHeartbeat() {
        JSONObject body = new JSONObject();
        try {
            body.put("niuguToken", UserSession.getNiuguToken());
            body.put("deviceID", CommonUtil.urlEncode(AppEnv.deviceName));
            body.put("msgType", "0");
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }
        return frame(body.toString());
    }

    /**
     * Parser of the server's packets, framed as the client frames its own: "HQSR", the body's
     * length in bytes as 8 digits, then the body. Bytes before a header are skipped, as is a
     * header whose length is not 8 digits.
     */
    public static SocketConnection.PacketParser createParser() {
        return new SocketConnection.PacketParser() {
            private final ByteArrayOutputStream pending = new ByteArrayOutputStream();

            @Override
            public List<String> feed(byte[] data, int count) {
                pending.write(data, 0, count);
                byte[] bytes = pending.toByteArray();
                List<String> packets = new ArrayList<String>();
                int start = 0;
                while (true) {
                    int header = indexOf(bytes, HEADER, start);
                    if (header < 0) {
                        start = Math.max(start, bytes.length - (HEADER.length - 1));
                        break;
                    }
                    start = header;
                    if (bytes.length < header + HEADER.length + 8) {
                        break;
                    }
                    String digits = new String(bytes, header + HEADER.length, 8, UTF8);
                    if (!digits.matches("\\d{8}")) {
                        start = header + HEADER.length;
                        continue;
                    }
                    int bodyStart = header + HEADER.length + 8;
                    int length = Integer.parseInt(digits);
                    if (bytes.length < bodyStart + length) {
                        break;
                    }
                    packets.add(new String(bytes, bodyStart, length, UTF8));
                    start = bodyStart + length;
                }
                pending.reset();
                pending.write(bytes, start, bytes.length - start);
                return packets;
            }

            @Override
            public String heartbeat() {
                return buildHeartbeat();
            }
        };
    }

    private static final byte[] HEADER = "HQSR".getBytes(Charset.forName("UTF-8"));
    private static final Charset UTF8 = Charset.forName("UTF-8");

    private static int indexOf(byte[] bytes, byte[] target, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= bytes.length - target.length; i++) {
            for (int j = 0; j < target.length; j++) {
                if (bytes[i + j] != target[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    // "HQSR" header, then the body length zero-padded to 8 digits, then the body
    private static String frame(String json) {
        return "HQSR" + padLeft(String.valueOf(json.length()), 8, '0') + json;
    }

    private static String padLeft(String input, int length, char padChar) {
        int inputLength = input.length();
        String pad = "";
        if (inputLength < length) {
            for (int i = 0; i < length - inputLength; i++) {
                pad += padChar;
            }
        }
        return pad + input;
    }

    public static String buildSubscribe(int pageID, String stockCode, String stockMarket) {
        ArrayList<QuoteStockData> list = new ArrayList<QuoteStockData>();
        QuoteStockData data=new QuoteStockData();
        data.setStockCode(stockCode);
        data.setStockMarket(stockMarket);
        list.add(data);
        return buildSubscribeJson(pageID, list);
    }

    private static String buildSubscribeJson(int pageID,  ArrayList<QuoteStockData> list) {
        JSONObject body = new JSONObject();
        try {
            body.put("niuguToken", UserSession.getNiuguToken());
            body.put("deviceID", CommonUtil.urlEncode(AppEnv.deviceName));
            body.put("packettype", "1");
            body.put("msgType", "2");
            body.put("pageID", String.valueOf(pageID));
            body.put("symbols", joinSymbols(list));
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }
        return frame(body.toString());
    }

    public static String buildUnsubscribe(int pageID, String stockCode, String stockMarket) {
        ArrayList<QuoteStockData> list = new ArrayList<QuoteStockData>();
        QuoteStockData data=new QuoteStockData();
        data.setStockCode(stockCode);
        data.setStockMarket(stockMarket);
        list.add(data);
        return buildUnsubscribeJson(pageID, list);
    }

    private static String buildUnsubscribeJson(int pageID, ArrayList<QuoteStockData> list) {
        JSONObject body = new JSONObject();
        try {
            body.put("niuguToken", UserSession.getNiuguToken());
            body.put("deviceID", CommonUtil.urlEncode(AppEnv.deviceName));
            body.put("packettype", "1");
            body.put("msgType", "1");
            body.put("pageID", String.valueOf(pageID));
            body.put("symbols", joinSymbols(list));
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }
        return frame(body.toString());
    }

    private static String joinSymbols(ArrayList<QuoteStockData> incstockInfos) {
        StringBuilder builder = new StringBuilder();
        for (QuoteStockData info : incstockInfos) {
            builder.append(info.getStockCode())
                    .append(".")
                    .append(toMarketCode(info.getStockMarket()))
                    .append(",");
        }
        return builder.substring(0, builder.length() - 1);
    }

    private static String toMarketCode(String marketCode) {
        if ("2".equals(marketCode)) {
            marketCode = "SZ";
        } else if ("1".equals(marketCode)) {
            marketCode = "SH";
        } else if ("5".equals(marketCode) || "17".equals(marketCode) || "18".equals(marketCode) || "21".equals(marketCode) || "6".equals(marketCode)) {
            marketCode = "HK";
        } else if ("7".equals(marketCode) || "8".equals(marketCode)) {
            marketCode = "US";
        }
        return marketCode;
    }
}
