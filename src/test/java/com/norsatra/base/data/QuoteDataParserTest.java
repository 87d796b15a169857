/*
 * Checks QuoteDataParser on two JSON answer shapes. A time-share answer holds points with a time,
 * price, volume and turnover. A K-line answer holds points with a date, open, high, low, close and
 * volume. The arguments beside the JSON are passed as they stand, and the assertions pin down what
 * the parser derives: point order, duplicate removal, the running average, the price range and the
 * largest volume.
 */
package com.norsatra.base.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class QuoteDataParserTest {

    @Test
    public void timeShareIsOrderedWithRunningAverageAndCentredOnPreviousClose() {
        String json = "{\"innercode\":\"700\",\"market\":\"5\",\"preclose\":\"348.000\",\"timedata\":["
                + "{\"times\":\"201805040932\",\"curp\":\"350000\",\"curvol\":\"100\",\"curvalue\":\"35000\"},"
                + "{\"times\":\"201805040930\",\"curp\":\"349000\",\"curvol\":\"100\",\"curvalue\":\"34900\"},"
                + "{\"times\":\"201805040930\",\"curp\":\"1\",\"curvol\":\"1\",\"curvalue\":\"1\"}]}";
        QuoteData quote = QuoteDataParser.parse(21, json, 18, "");
        assertEquals("700", quote.innerCode());
        assertEquals("5", quote.stockMarkt());
        // the repeated 09:30 point is kept once, and the points run oldest first
        assertEquals(2, quote.size());
        // Of the two 09:30 points, the first in the answer (price 349000) is kept and the later
        // one (price 1) is dropped.
        assertEquals("201805040930", quote.elementAt(0).getTime());
        assertEquals(349000, quote.elementAt(0).getClose());
        // average of the day so far: turnover * 1000 / volume
        assertEquals(349000, quote.elementAt(0).getAvgPrice());
        // Second point: turnover 34900 + 35000 = 69900 over volume 200, and 69900 * 1000 / 200 =
        // 349500. The first point gives 34900 * 1000 / 100 = 349000.
        assertEquals(349500, quote.elementAt(1).getAvgPrice());
        assertEquals(330, quote.capability());
        // prices 349.0-350.0 around a previous close of 348.0: the range is widened to 346.0-350.0
        assertEquals(348000, quote.lastClosePrice());
        // The high of 350000 is 2000 above the close of 348000, and the low is set 2000 below it,
        // at 346000, which is under the lowest price of 349000.
        assertEquals(350000, quote.maxPrice());
        assertEquals(346000, quote.minPrice());
    }

    @Test
    public void kLineRangeComesFromHighsAndLows() {
        String json = "{\"market\":\"5\",\"preclose\":\"1.000\",\"timedata\":["
                + "{\"date\":\"20180503\",\"openp\":\"10\",\"highp\":\"15\",\"lowp\":\"8\",\"nowv\":\"12\",\"curvol\":\"7\"},"
                + "{\"date\":\"20180504\",\"openp\":\"12\",\"highp\":\"20\",\"lowp\":\"11\",\"nowv\":\"19\",\"curvol\":\"3\"}]}";
        // The answer carries no innercode, so the "700" passed here is what innerCode returns.
        QuoteData quote = QuoteDataParser.parse(7, json, "700", 5, 1);
        assertEquals("700", quote.innerCode());
        // Highest highp across both days is 20 and lowest lowp is 8. maxVol is the larger curvol,
        // 7.
        assertEquals(20, quote.maxPrice());
        assertEquals(8, quote.minPrice());
        assertEquals(7, quote.maxVol());
        assertEquals("20180503", quote.elementAt(0).getTime());
        // Text that is not JSON yields null rather than an exception.
        assertNull(QuoteDataParser.parse(7, "not json", "700", 5, 1));
    }
}
