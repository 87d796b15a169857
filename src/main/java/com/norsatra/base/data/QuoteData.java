/*
 * Collects the points of one quote chart in the order add receives them and keeps a running price
 * range and volume peak as it goes; add picks its branch from the market code and the image type,
 * so stockMarkt should be set before the first add. The getters read these values back, with
 * maxPrice and minPrice widened around the previous close for the types isCentred accepts, while
 * capability, oneDaySize and isOneDayFirst derive from the per-type point count in dataCapacity.
 */
package com.norsatra.base.data;

import com.norsatra.base.model.QuoteSeries;
import com.norsatra.base.quote.ProductType;

import java.util.ArrayList;
import java.util.List;

/**
 * A parsed quote chart (QuoteDataParser): its points in time order and the price range the chart
 * spans. Image types: 0, 18, 19, 21, 22 are one day's time-share (A-share, HK, futures, fund,
 * US), 23 is five days' time-share, 1 to 11 are K-lines.
 */
public class QuoteData implements QuoteSeries {

    private final List<QuoteElement> elements = new ArrayList<>();
    private final int imageType;
    private String innerCode;
    /**
     * Never null, because the setter maps null to an empty string.
     */
    private String stockMarkt = "";
    /**
     * -1, the default, makes maxPrice and minPrice return the raw range.
     */
    private long lastClosePrice = -1;
    private String vol;
    private long maxPrice;
    private long minPrice;
    private long maxVol;

    public QuoteData(int imageType) {
        this.imageType = imageType;
    }

    void setInnerCode(String innerCode) {
        this.innerCode = innerCode;
    }

    void setStockMarkt(String stockMarkt) {
        this.stockMarkt = stockMarkt == null ? "" : stockMarkt;
    }

    void setLastClosePrice(long lastClosePrice) {
        this.lastClosePrice = lastClosePrice;
    }

    void setVol(String vol) {
        this.vol = vol;
    }

    private boolean isTimeShare() {
        return imageType == 0 || imageType == 18 || imageType == 19 || imageType == 21 || imageType == 22
                || imageType == 23;
    }

    private boolean isCentred() {
        return isTimeShare() || imageType == 21;
    }

    /**
     * Appends a point and widens the range by it: index markets by price (and, in market "19",
     * the second price); time-share charts by price and average price (the average, outside fund
     * markets, held at one more decimal place); K-lines by high and low.
     */
    void add(QuoteElement element) {
        boolean first = elements.isEmpty();
        long close;
        long avgPrice;
        if (ProductType.isIndexType(stockMarkt)) {
            long price = element.getClose();
            // The second price counts only in market "19"; elsewhere aux is -1, which neither
            // raises the maximum above a non-negative price nor passes the aux > 0 check.
            long aux = "19".equals(stockMarkt) ? element.getAuxPrice() : -1;
            if (first) {
                maxPrice = price;
                minPrice = price;
            }
            maxPrice = Math.max(maxPrice, Math.max(price, aux));
            if (price >= 0) {
                minPrice = Math.min(minPrice, price);
                if (aux > 0) {
                    minPrice = Math.min(minPrice, aux);
                }
            }
            // Index points return here, before the volume update, so maxVol is not changed by
            // them.
            elements.add(element);
            return;
        }
        if (isTimeShare()) {
            close = element.getClose();
            avgPrice = element.getAvgPrice();
            if (!ProductType.isFundType(stockMarkt)) {
                // Divides by 10, rounding half up: 12345 becomes 1234 + 1 = 1235.
                avgPrice = avgPrice / 10 + (avgPrice % 10 >= 5 ? 1 : 0);
            }
            if (first) {
                maxPrice = Math.max(close, avgPrice);
                // A non-positive average is left out of the first minimum, just as the later
                // checks leave out non-positive close and average values.
                minPrice = avgPrice > 0 ? Math.min(close, avgPrice) : close;
                maxVol = element.getVolume();
            }
            maxPrice = Math.max(maxPrice, Math.max(close, avgPrice));
            if (close > 0) {
                minPrice = Math.min(minPrice, close);
            }
            if (avgPrice > 0) {
                minPrice = Math.min(minPrice, avgPrice);
            }
        } else if (imageType >= 1 && imageType <= 11) {
            if (first) {
                maxPrice = element.getHigh();
                minPrice = element.getLow();
                maxVol = element.getVolume();
            }
            maxPrice = Math.max(maxPrice, element.getHigh());
            minPrice = Math.min(minPrice, element.getLow());
        }
        // Reached by every non-index type; for a type that is neither time-share nor 1 to 11, only
        // the volume is tracked.
        maxVol = Math.max(maxVol, element.getVolume());
        elements.add(element);
    }

    @Override
    public QuoteElement elementAt(int index) {
        // Null for an empty list or a negative index; an index past the end returns the last
        // point, so with 10 points index 15 gives element 9.
        if (elements.isEmpty() || index < 0) {
            return null;
        }
        return elements.get(Math.min(index, elements.size() - 1));
    }

    @Override
    public int size() {
        return elements.size();
    }

    private int dataCapacity() {
        switch (imageType) {
            case 18:
                return 330;
            case 19:
                return 270;
            case 22:
                return 390;
            case 23:
                return ProductType.getDefaultLimit(stockMarkt);
            default:
                return 240;
        }
    }

    @Override
    public int capability() {
        // Index markets, apart from type 21, report the point count minus one (0 when empty); all
        // others report the fixed count from dataCapacity.
        if (ProductType.isIndexType(stockMarkt) && imageType != 21) {
            return elements.isEmpty() ? 0 : elements.size() - 1;
        }
        return dataCapacity();
    }

    @Override
    public int imageType() {
        return imageType;
    }

    @Override
    public String innerCode() {
        return innerCode;
    }

    @Override
    public String stockMarkt() {
        return stockMarkt;
    }

    /**
     * For time-share charts the range is widened so the previous close sits in its middle.
     */
    @Override
    public long maxPrice() {
        // With a range of 95 to 110 and previous close 105, 2 * 105 = 210 > 205, so 210 - 95 = 115
        // is returned and the range 95 to 115 is centred on 105.
        if (lastClosePrice == -1 || !isCentred() || 2 * lastClosePrice <= maxPrice + minPrice) {
            return maxPrice;
        }
        return 2 * lastClosePrice - minPrice;
    }

    @Override
    public long minPrice() {
        // With a range of 95 to 110 and close 100, 200 < 205, so 200 - 110 = 90 becomes the
        // minimum.
        if (lastClosePrice == -1 || !isCentred() || 2 * lastClosePrice >= maxPrice + minPrice) {
            return minPrice;
        }
        return 2 * lastClosePrice - maxPrice;
    }

    @Override
    public long maxVol() {
        return maxVol;
    }

    @Override
    public long lastClosePrice() {
        return lastClosePrice;
    }

    @Override
    public String vol() {
        return vol;
    }

    /**
     * True at the first point of the second to fifth day of a five-day chart.
     */
    @Override
    public boolean isOneDayFirst(int position, int imageType) {
        // Tests the imageType argument but divides by the field's oneDaySize; with a capacity of
        // 240 that is 48, so positions 48, 96, 144 and 192 are day starts.
        return imageType == 23 && position != 0 && position % oneDaySize() == 0;
    }

    @Override
    public int oneDaySize() {
        return dataCapacity() / 5;
    }

    @Override
    public int getPoint() {
        if (ProductType.isFundType(stockMarkt)) {
            return 3;
        }
        if (ProductType.isIndexType(stockMarkt) && imageType != 50) {
            return 4;
        }
        return 2;
    }
}
