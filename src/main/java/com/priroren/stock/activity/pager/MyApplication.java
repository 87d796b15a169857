package com.priroren.stock.activity.pager;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract;
import android.provider.Settings;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.priroren.stock.activity.basic.ActivityRequestContext;
import com.priroren.stock.activity.basic.SystemBasicActivity;
import com.priroren.stock.chatroom.ChatRoomInitializer;
import com.priroren.stock.data.entity.FundOpenAccountResponse;
import com.priroren.stock.data.entity.HKTIPS;
import com.priroren.stock.data.entity.OpenAccountData;
import com.priroren.stock.data.helper.ActivityNavigator;
import com.priroren.stock.data.helper.PrefsHelper;
import com.priroren.stock.data.helper.StockMarketUtil;
import com.priroren.stock.data.helper.UserManager;
import com.priroren.stock.data.request.RelationRequest;
import com.priroren.stock.fragment.trade.HKTradeActivity;
import com.priroren.stock.network.RequestDispatcher;
import com.priroren.stock.tool.StringUtils;
import com.teldavan.library.bridge.AppBridge;
import com.teldavan.library.bridge.QuoteProvider;
import com.teldavan.library.bridge.TradeNavigator;
import com.teldavan.library.data.model.HKRealTimeTips;
import com.teldavan.library.data.model.MashupDLP;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;

/**
 * The application: the one place for the state the screens share (account steps, fund and
 * foreign-account data, the financial product account the screens fill in), and the set-up of
 * the image loader, the chat room SDK and the trade library's bridge to the app's screens.
 */
public class MyApplication extends Application {

    public static MyApplication instance;

    /** Foreign (HK/US) account state, fetched by request 446. */
    public OpenAccountData openAccountData;

    /** Real-time tips of the HK market, fetched by request 316. */
    public HKTIPS tips;

    /** Fund account: the open-account answer, its init step (4: done) and phone step (1: bind). */
    public FundOpenAccountResponse fundAccountResponse;
    public int initStep;
    public int phoneStep;

    /** Financial account step: 1 real name, 2 bank card, 3 trade password, -1 done. */
    public int loginState;

    /** Financial account details, as the financial screens store them. */
    public String mobile;
    public String supportBank;
    public String supportTel;
    public String authAgreementLink;
    public String payAgreementLink;
    public String bankMaintain;
    public String realName;
    public String servicePhone;

    private boolean initialized;

    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        ChatRoomInitializer.init(this);
        AppBridge.init(this, new AppTradeNavigator(), new AppQuoteProvider());
    }

    /**
     * The id this install sends as "deviceid" (DeviceInfo.deviceId): the system's ANDROID_ID, or
     * else one made once and kept in the preferences.
     */
    public String getDeviceId2() {
        String id = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        if (StringUtils.isEmpty(id)) {
            id = PrefsHelper.getString2(this, "device_id");
            if (StringUtils.isEmpty(id)) {
                id = UUID.randomUUID().toString().replace("-", "");
                PrefsHelper.putString2(this, "device_id", id);
            }
        }
        return id;
    }

    /** Splash sets this once the start-up work has begun. */
    public void setInitialized(boolean initialized) {
        this.initialized = initialized;
    }

    /**
     * Once a day, and only when the user allowed it, sends the phone numbers of the contacts
     * (request 177) so that the contact list can show who uses the app. With a handler, the sync
     * runs even if it ran today, and message 0 goes to the handler when it is done.
     */
    public void syncDailyData(final Handler handler) {
        String allowed = PrefsHelper.getString2(this, "allow_read_contacts");
        if (StringUtils.isEmpty(allowed) || "0".equals(allowed) || !UserManager.isLoggedIn()) {
            if (handler != null) {
                handler.sendEmptyMessage(0);
            }
            return;
        }
        final String today = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
        if (handler == null && today.equals(PrefsHelper.getString2(this, "date"))) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    RelationRequest request = new RelationRequest(177, readContactNumbers());
                    RequestDispatcher.sendRequest(request);
                    PrefsHelper.putString2(MyApplication.this, "date", today);
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                }
                if (handler != null) {
                    handler.sendEmptyMessage(0);
                }
            }
        }).start();
    }

    /** The contacts' phone numbers, comma separated. */
    private String readContactNumbers() {
        StringBuilder numbers = new StringBuilder();
        Cursor cursor = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER}, null, null, null);
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    String number = cursor.getString(0);
                    if (!StringUtils.isEmpty(number)) {
                        if (numbers.length() > 0) {
                            numbers.append(',');
                        }
                        numbers.append(number.replace(" ", "").replace("-", ""));
                    }
                }
            } finally {
                cursor.close();
            }
        }
        return numbers.toString();
    }

    /** Starts a screen of the app from a library view; outside an activity in a new task. */
    private static void start(Context context, Class<?> screen, ActivityRequestContext request) {
        Intent intent = new Intent(context, screen);
        if (request != null) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("initRequest", request);
            intent.putExtras(bundle);
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * The app's screens for the trade library: flag 1 sets the trade password, 3 finds it again,
     * any other flag opens the HK/US trade screen.
     */
    static class AppTradeNavigator implements TradeNavigator {

        @Override
        public void open(Context context, int flag) {
            openWithFlag(context, flag, false);
        }

        @Override
        public void openWithFlag(Context context, int flag, boolean needLogin) {
            if (needLogin && !UserManager.isLoggedIn()) {
                login();
                return;
            }
            if (flag == 1) {
                ActivityRequestContext request = new ActivityRequestContext(-1);
                request.setIndex(1);
                request.setBoo(true);
                start(context, TradePwdSetResetActivity.class, request);
            } else if (flag == 3) {
                ActivityRequestContext request = new ActivityRequestContext();
                request.setBoo(true);
                request.setType(2);
                start(context, FindPwdNewActivity.class, request);
            } else {
                start(context, HKTradeActivity.class, null);
            }
        }

        @Override
        public void login() {
            ActivityNavigator.openLoginDefaultAlt();
        }

        /** Closes the screen on show. */
        @Override
        public void dismiss() {
            if (ActivityNavigator.currentActivity != null) {
                ActivityNavigator.currentActivity.finish();
            }
        }

        /** Opens the quote page of the ranked stock. */
        @Override
        public void showRankList(MashupDLP.TradeRankList rankList) {
            ActivityNavigator.moveToStockOrFundPlain(StockMarketUtil.toMarketId(rankList.getMarket()),
                    rankList.getInnercode(), rankList.getStockcode(), rankList.getStockname(), rankList.getMarket());
        }

        @Override
        public void openUrl(Context context, String title, String url) {
            ActivityRequestContext request = new ActivityRequestContext(-1);
            request.setUrl(url);
            request.setTitle(title);
            request.setType(1);
            start(context, WebActivity.class, request);
        }
    }

    /**
     * What the trade library reads of the app: the stock of the screen on show, the HK tips of
     * request 316, the login.
     */
    static class AppQuoteProvider implements QuoteProvider {

        private static ActivityRequestContext shownStock() {
            SystemBasicActivity activity = ActivityNavigator.currentActivity;
            ActivityRequestContext request = activity == null ? null : activity.getInitRequest();
            return request != null && !StringUtils.isEmpty(request.getStockCode()) ? request : null;
        }

        @Override
        public String getCode() {
            ActivityRequestContext request = shownStock();
            return request == null ? null : request.getStockCode();
        }

        @Override
        public String getName() {
            ActivityRequestContext request = shownStock();
            return request == null ? null : request.getStockName();
        }

        @Override
        public HKRealTimeTips getTips() {
            HKTIPS tips = instance == null ? null : instance.tips;
            if (tips == null) {
                return null;
            }
            Gson gson = new Gson();
            return gson.fromJson(gson.toJson(tips), HKRealTimeTips.class);
        }

        /** True while a stock's quote screen is on show. */
        @Override
        public boolean isOpen() {
            return shownStock() != null;
        }

        @Override
        public boolean isLoggedIn() {
            return UserManager.isLoggedIn();
        }
    }
}
