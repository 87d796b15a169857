package com.norsatra.base.data;

import com.norsatra.base.quote.QuoteFormat;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reads a quote chart from a quote or K-line response: "innercode", "market", "preclose" (a
 * decimal text) and "minABS" from the top, and the points from the "timedata" array. A point
 * holds scaled whole numbers: "times" or "date", the price as "curp", "value" or "nowv" (the
 * later wins), "openp", "highp", "lowp", "preclose", "curvol", "curvalue" (turnover), "lingxian"
 * (average price), "chgpec" (second price) and "signType" (flag). Points are put in time order
 * and a repeated time is kept once. A time-share point without an average gets the running
 * average of its day, turnover * 1000 / volume.
 */
public class QuoteDataParser {

    /**
     * Parses the chart of a quote response.
     *
     * @param market the market code; empty takes the response's "market"
     * @return null when the text is no JSON object
     */
    public static QuoteData parse(int requestID, String data, int imageType, String market) {
        try {
            JSONObject json = new JSONObject(data);
            QuoteData quote = new QuoteData(imageType);
            quote.setInnerCode(json.optString("innercode", null));
            fill(quote, json, QuoteFormat.isEmpty(market) ? json.optString("market", "") : market);
            return quote;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Parses the chart of a time-share or K-line response for the instrument innerCode.
     *
     * @param timeType the image type of the chart
     * @return null when the text is no JSON object
     */
    public static QuoteData parse(int requestID, String data, String innerCode, int timeType, int type) {
        try {
            JSONObject json = new JSONObject(data);
            QuoteData quote = new QuoteData(timeType);
            quote.setInnerCode(innerCode);
            fill(quote, json, json.optString("market", ""));
            return quote;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static void fill(QuoteData quote, JSONObject json, String market) throws Exception {
        quote.setStockMarkt(market);
        if (!json.isNull("preclose")) {
            quote.setLastClosePrice(QuoteFormat.parseScaled(json.getString("preclose"), market));
        }
        if (!json.isNull("minABS")) {
            quote.setVol(json.getString("minABS"));
        }
        if (json.isNull("timedata")) {
            return;
        }
        JSONArray array = json.getJSONArray("timedata");
        List<QuoteElement> points = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            points.add(parseElement(array.getJSONObject(i)));
        }
        Collections.sort(points, new TradeRepository());
        long dayVolume = 0;
        long dayTurnover = 0;
        QuoteElement previous = null;
        for (QuoteElement point : points) {
            if (previous != null && previous.getKey().equals(point.getKey())) {
                continue;
            }
            int position = quote.size();
            if (position == 0 || quote.isOneDayFirst(position, quote.imageType())) {
                dayVolume = 0;
                dayTurnover = 0;
            }
            dayVolume += point.getVolume();
            dayTurnover += point.getTurnover();
            if (point.getAvgPrice() == 0 && dayVolume > 0 && dayTurnover > 0) {
                point.setAvgPrice(dayTurnover * 10L * 100L / dayVolume);
            }
            quote.add(point);
            previous = point;
        }
    }

    private static QuoteElement parseElement(JSONObject item) throws Exception {
        QuoteElement element = new QuoteElement();
        element.setAuxPrice(-1);
        if (!item.isNull("times")) element.setTime(item.getString("times"));
        if (!item.isNull("date")) element.setTime(item.getString("date"));
        if (!item.isNull("curp")) element.setClose(Long.parseLong(item.getString("curp")));
        if (!item.isNull("value")) element.setClose(Long.parseLong(item.getString("value")));
        if (!item.isNull("nowv")) element.setClose(Long.parseLong(item.getString("nowv")));
        if (!item.isNull("openp")) element.setOpen(Long.parseLong(item.getString("openp")));
        if (!item.isNull("highp")) element.setHigh(Long.parseLong(item.getString("highp")));
        if (!item.isNull("lowp")) element.setLow(Long.parseLong(item.getString("lowp")));
        if (!item.isNull("preclose")) element.setPreClose(Long.parseLong(item.getString("preclose")));
        if (!item.isNull("curvol")) element.setVolume(Long.parseLong(item.getString("curvol")));
        if (!item.isNull("curvalue")) {
            element.setTurnover(new BigDecimal(item.getString("curvalue")).longValue());
        }
        if (!item.isNull("lingxian")) element.setAvgPrice(Long.parseLong(item.getString("lingxian")));
        if (!item.isNull("chgpec")) element.setAuxPrice(Long.parseLong(item.getString("chgpec")));
        if (!item.isNull("signType")) element.setFlag(item.getString("signType"));
        return element;
    }
}
