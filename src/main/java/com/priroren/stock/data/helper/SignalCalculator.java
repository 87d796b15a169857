/*
 * Walks a price series bar by bar, storing one oscillator value per bar in the static indexValues
 * map keyed by bar index text. It returns a map from bar index to signal level 0, 1 or 2. calcRsv
 * places each close within its 45-bar high-low range. From bar 124 on, the value is averaged over
 * three bars, and a drop across -5 versus the previous bar becomes a signal. The signal level is
 * picked by how far the 5-bar turnover-per-volume average lies below the 125-bar one.
 */
package com.priroren.stock.data.helper;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.priroren.stock.data.entity.IElementData;
import com.priroren.stock.data.entity.IEntityData;
import com.priroren.stock.tool.StringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Signal calculation engine.
 * Computes a per-bar range oscillator and buy signals from turnover, volume and price range.
 */
public class SignalCalculator {

    /**
     * Null until the first call and replaced by a new map on every call, so readers see only the
     * most recent series.
     */
    public static Map<String, Float> indexValues = null;

    public static Map<String, Integer> calculateSignals(IEntityData data) {
        int length = data.size();
        float[] vols = new float[length];
        float[] turnovers = new float[length];
        float[] closes = new float[length];
        float prevBandWidth = 0.0f;

        Map<String, Integer> signals = new HashMap<String, Integer>();
        indexValues = new HashMap<String, Float>();

        for (int i = 0; i < length; i++) {
            // Starts as the previous bar's value, so warm-up bars and bars that throw carry it
            // forward unchanged; it stays 0 through the warm-up.
            float bandWidth = prevBandWidth;
            try {
                IElementData element = data.elementAt(i);
                // Volume and close are divided by 100, while turnover is used as given; highs and
                // lows get the same 1/100 scaling in rangeExtreme, so close and range share units.
                vols[i] = (float) StringUtils.divide(element.getVol(), 100.0, 2);
                turnovers[i] = element.getTurnover();
                closes[i] = (float) StringUtils.divide(element.getClose(), 100.0, 2);

                // The 125-bar averages need indices i-124 to i, so bar 124 is the first full bar.
                // Bars 0 to 44 store 0, and later warm-up bars store the oscillator divided by
                // 100.
                if (i < 124) {
                    // Warm-up bars: only the oscillator value is stored
                    double scaled = i <= 44 ? 0.0
                            : StringUtils.divide(Double.valueOf(StringUtils.divide(calcRsv(data, closes, i),
                            1.0, 2)), Double.valueOf(100.0)).doubleValue();
                    indexValues.put(String.valueOf(i), (float) scaled);
                } else {
                    float ma5 = (float) StringUtils.divide(movingAverage(turnovers, 5, i) / movingAverage(vols, 5, i), 100.0, 2);
                    float ma125 = (float) StringUtils.divide(movingAverage(turnovers, 125, i) / movingAverage(vols, 125, i), 100.0, 2);
                    // Relative gap of the short price-per-volume average to the long one, e.g. ma5
                    // 10 and ma125 15 give (10-15)/10 = -0.5, which selects level 2.
                    float divergence = (ma5 - ma125) / ma5;

                    float rsv = calcRsv(data, closes, i);
                    float rsvPrev = calcRsv(data, closes, i - 1);
                    float rsvPrev2 = calcRsv(data, closes, i - 2);
                    float[] recent = new float[] { rsv, rsvPrev, rsvPrev2 };
                    // Averages the oscillator of bars i, i-1 and i-2.
                    bandWidth = movingAverage(recent, 3, 2);

                    // Bar 124 only sets the first smoothed value, so signals start at bar 125,
                    // once a real previous value exists.
                    if (i > 124) {
                        // Signal level by divergence when the smoothed value crosses below -5
                        if (-5.0f > bandWidth && -5.0f < prevBandWidth && divergence < -0.4) {
                            signals.put(String.valueOf(i), 2);
                        }
                        if (-5.0f > bandWidth && -5.0f < prevBandWidth && divergence < -0.25 && divergence > -0.4) {
                            signals.put(String.valueOf(i), 1);
                        }
                        if (-5.0f > bandWidth && -5.0f < prevBandWidth && divergence < -0.15 && divergence > -0.25) {
                            signals.put(String.valueOf(i), 0);
                        }
                    }

                    try {
                        // Stores the unsmoothed oscillator of bar i divided by 100, not the
                        // smoothed bandWidth.
                        double scaled = StringUtils.divide(Double.valueOf(StringUtils.divide(recent[0], 1.0,
                                2)), Double.valueOf(100.0)).doubleValue();
                        indexValues.put(String.valueOf(i), (float) scaled);
                    } catch (Exception e) {
                        ThrowableExtension.printStackTrace(e);
                    }
                }
            } catch (Exception e) {
                // A failing bar records no signal and keeps the previous smoothed value for the
                // next comparison.
                bandWidth = prevBandWidth;
                ThrowableExtension.printStackTrace(e);
            }
            prevBandWidth = bandWidth;
        }
        return signals;
    }

    /** Range oscillator: (low - close) / (high - low) * 100, or 0 for a flat range. */
    private static float calcRsv(IEntityData data, float[] closes, int i) {
        float low = rangeExtreme(data, 2, 45, i);
        float high = rangeExtreme(data, 1, 45, i);
        // Runs from -100 with the close at the high to 0 with the close at the low: low 10, high
        // 12 and close 11.5 give -75. A flat range returns 0, avoiding a division by zero.
        return high != low
                ? (low - closes[i]) / (high - low) * 100.0f
                : 0.0f;
    }

    private static float movingAverage(float[] values, int period, int endIndex) {
        float sum = 0.0f;
        // Sums the period values ending at endIndex; callers keep endIndex+1-period at 0 or above,
        // e.g. period 125 at index 124 starts at 0.
        for (int k = endIndex + 1 - period; k <= endIndex; k++) {
            sum += values[k];
        }
        return sum / (float) period;
    }

    /**
     * @param type 1=highest, 2=lowest
     * @param period lookback period
     * @param index current bar index
     */
    private static float rangeExtreme(IEntityData data, int type, int period, int index) {
        int length = data.size();
        float result;
        // An empty series gives 0 without reading any element.
        if (length <= 0) {
            result = 0.0f;
        } else {
            // The window is clamped at bar 0, so early bars use a shorter range, e.g. index 10
            // with period 45 covers bars 0 to 10.
            int startIdx = index - period + 1 < 0 ? 0 : index - period + 1;
            float highest = data.elementAt(startIdx).getHigh();
            float lowest = data.elementAt(startIdx).getLow();
            // Starts from the window's first bar; a type other than 1 or 2 returns that bar's high
            // unchanged, scaled by 1/100.
            float extreme = type == 2 ? lowest : highest;

            for (int k = startIdx; k <= index; k++) {
                if (type == 1) {
                    float high = data.elementAt(k).getHigh();
                    if (high > highest) {
                        highest = high;
                        extreme = high;
                    }
                } else if (type == 2) {
                    float low = data.elementAt(k).getLow();
                    if (low < lowest) {
                        lowest = low;
                        extreme = low;
                    }
                }
            }
            result = (float) StringUtils.divide(extreme, 100.0, 2);
        }
        return result;
    }
}
