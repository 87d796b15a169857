/*
 * Checks how StockImageParser.parseDetailEntity reads a detail answer for request 7 into a
 * StockImageEntity: its name, quote prices and time chart points.
 */
package com.priroren.stock.data.resolver.impl;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.priroren.stock.data.entity.StockImageEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The detail screen's answer for an HK stock (request 7): its quote, and the time chart in time order at HK's price scale. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StockImageParserTest {

    @Test
    public void anHkStocksTimeChartComesInTimeOrderAtThousandthsOfItsPrice() {
        StockImageEntity entity = StockImageParser.parseDetailEntity(7, "{\"stockname\":\"腾讯控股\",\"market\":\"5\","
                + "\"nowv\":\"512.50\",\"preclose\":\"504.50\",\"timedata\":["
                + "{\"times\":\"202612141600\",\"curp\":\"512500\",\"curvol\":\"100\",\"curvalue\":\"51250000\"},"
                + "{\"times\":\"202612140930\",\"curp\":\"506000\",\"curvol\":\"200\",\"curvalue\":\"101200000\"}]}", 330, "5");

        assertEquals("腾讯控股", entity.stockName());
        assertEquals("512.50", entity.newPrice());
        // preclose is scaled by a thousand into a long, 504.50 × 1000 = 504500, while nowv stays
        // the string 512.50; curp values are already at that scale and pass through unchanged.
        assertEquals(504500L, entity.lastClosePrice());
        assertEquals(2, entity.size());
        // The points arrived newest first, 1600 before 0930, and come out oldest first, so element
        // 0 is the 0930 point.
        assertEquals("202612140930", entity.elementAt(0).getTimestamp());
        assertEquals(506000L, entity.elementAt(0).getClose());
        assertEquals(512500L, entity.elementAt(1).getClose());
    }
}
