package com.priroren.stock.greendao.core;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.priroren.stock.greendao.entity.StockNameEntity;
import com.priroren.stock.greendao.entity.TradeTabEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's local store, one SQLite database: the response cache that lets the quote pages show
 * their last data while offline (keyed by request id and page class name), and the watchlist's
 * stock events with their read counts. init must run before a dao is asked for.
 */
public class DaoFactory {

    private static final String DATABASE = "stock_store.db";
    private static final int VERSION = 1;
    private static Helper helper;

    /** Opens the store of this application; later calls with the same application keep it. */
    public static synchronized void init(Context context) {
        Context application = context.getApplicationContext();
        if (helper == null || helper.application != application) {
            helper = new Helper(application);
        }
    }

    public static ResponseCacheDao createQuoteActivityDao() {
        return new ResponseCacheDao(helper());
    }

    public static StockEventDao createMyStockEventDao() {
        return new StockEventDao(helper());
    }

    private static synchronized Helper helper() {
        if (helper == null) {
            throw new IllegalStateException("DaoFactory.init was not called");
        }
        return helper;
    }

    /** Responses kept under (request id, page class name); a later save replaces the earlier. */
    public static class ResponseCacheDao {
        private final Helper helper;

        ResponseCacheDao(Helper helper) {
            this.helper = helper;
        }

        public TradeTabEntity getCache(int requestId, String className) {
            Cursor cursor = helper.getReadableDatabase().rawQuery(
                    "SELECT data FROM response_cache WHERE request_id = ? AND class_name = ?",
                    new String[]{String.valueOf(requestId), className});
            try {
                return cursor.moveToFirst() ? new TradeTabEntity(cursor.getString(0)) : null;
            } finally {
                cursor.close();
            }
        }

        public void saveCache(int requestId, String className, String data) {
            ContentValues values = new ContentValues();
            values.put("request_id", requestId);
            values.put("class_name", className);
            values.put("data", data);
            helper.getWritableDatabase().insertWithOnConflict("response_cache", null, values,
                    SQLiteDatabase.CONFLICT_REPLACE);
        }

        public void clearCache() {
            helper.getWritableDatabase().delete("response_cache", null, null);
        }

        /** Closes the database; the next use opens it again. */
        public void close() {
            helper.close();
        }
    }

    /** Stock events under (inner code, event id); saving one again replaces its count. */
    public static class StockEventDao {
        private final Helper helper;

        StockEventDao(Helper helper) {
            this.helper = helper;
        }

        public void save(StockNameEntity entity) {
            ContentValues values = new ContentValues();
            values.put("inner_code", entity.getInnerCode());
            values.put("event_id", entity.getEventId());
            values.put("count", entity.getCount());
            helper.getWritableDatabase().insertWithOnConflict("stock_event", null, values,
                    SQLiteDatabase.CONFLICT_REPLACE);
        }

        public List<StockNameEntity> query(String innerCode, String eventId) {
            List<StockNameEntity> events = new ArrayList<StockNameEntity>();
            Cursor cursor = helper.getReadableDatabase().rawQuery(
                    "SELECT count FROM stock_event WHERE inner_code = ? AND event_id = ?",
                    new String[]{innerCode, eventId});
            try {
                while (cursor.moveToNext()) {
                    events.add(new StockNameEntity(innerCode, eventId, cursor.getInt(0)));
                }
            } finally {
                cursor.close();
            }
            return events;
        }
    }

    static class Helper extends SQLiteOpenHelper {
        final Context application;

        Helper(Context application) {
            super(application, DATABASE, null, VERSION);
            this.application = application;
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE response_cache (request_id INTEGER NOT NULL, class_name TEXT NOT NULL,"
                    + " data TEXT, PRIMARY KEY (request_id, class_name))");
            db.execSQL("CREATE TABLE stock_event (inner_code TEXT NOT NULL, event_id TEXT NOT NULL,"
                    + " count INTEGER NOT NULL, PRIMARY KEY (inner_code, event_id))");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
