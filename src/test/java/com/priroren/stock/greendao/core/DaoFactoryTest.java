/*
 * Checks the two stores that DaoFactory hands out once it is initialised with the test
 * application. One is a response cache keyed by a request id and a page's class name. The other
 * holds stock events keyed by two strings. Each test calls init before creating its store.
 */
package com.priroren.stock.greendao.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.priroren.stock.greendao.entity.StockNameEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The local store: a page's last response comes back for its request id and class while offline,
 * and a watchlist event keeps the read count last saved for it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DaoFactoryTest {

    @Test
    public void aPageGetsBackItsLastCachedResponseUntilTheCacheIsCleared() {
        DaoFactory.init(RuntimeEnvironment.getApplication());
        DaoFactory.ResponseCacheDao cache = DaoFactory.createQuoteActivityDao();
        cache.saveCache(32, "MyStockFragment", "{\"v\":1}");
        // A second save under the same id and class replaces the first, so getCache returns the v
        // 2 body.
        cache.saveCache(32, "MyStockFragment", "{\"v\":2}");
        cache.saveCache(408, "HKFragment", "{\"hk\":1}");

        assertEquals("{\"v\":2}", cache.getCache(32, "MyStockFragment").getData());
        // The same id under another class finds nothing, so both parts of the key must match.
        assertNull(cache.getCache(32, "HKFragment"));

        cache.clearCache();
        // clearCache drops entries under any key, not only the last one saved.
        assertNull(cache.getCache(408, "HKFragment"));
    }

    @Test
    public void aStockEventKeepsTheCountLastSaved() {
        DaoFactory.init(RuntimeEnvironment.getApplication());
        DaoFactory.StockEventDao events = DaoFactory.createMyStockEventDao();
        events.save(new StockNameEntity("1752", "e9", 0));
        // The same two keys with count 1 replace the count-0 event instead of adding a second one.
        events.save(new StockNameEntity("1752", "e9", 1));

        assertEquals(1, events.query("1752", "e9").size());
        assertEquals(1, events.query("1752", "e9").get(0).getCount());
        // A different second key matches nothing.
        assertEquals(0, events.query("1752", "e10").size());
    }
}
