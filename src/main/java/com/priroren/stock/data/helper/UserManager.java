package com.priroren.stock.data.helper;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.priroren.stock.R;
import com.priroren.stock.activity.basic.ActivityRequestContextFactory;
import com.priroren.stock.activity.basic.SystemBasicActivity;
import com.priroren.stock.activity.pager.MyApplication;
import com.priroren.stock.data.entity.User;
import com.priroren.stock.data.entity.UserData;
import com.priroren.stock.data.request.UserRequest;
import com.priroren.stock.data.resolver.impl.DefaultRequestResolver;
import com.priroren.stock.fragment.trade.EmptyTradeMarkerM;
import com.priroren.stock.network.RequestDispatcher;
import com.priroren.stock.tool.StringUtils;
import com.teldavan.library.UserSession;
import com.teldavan.library.data.model.PushRegisterBody;
import com.teldavan.library.dialog.RequestBodyBuilder;
import com.teldavan.library.network.StockApi;
import com.umeng.message.PushAgent;

import io.reactivex.ObservableSource;

import org.json.JSONObject;

/**
 * Holds the current user in a static field and mirrors it in preferences. The same object carries
 * both the login token and the device-level token and ID.
 */
public class UserManager {
    public static String pendingLoginPassword;
    public static String pendingLoginName;
    public static String sessionCode;
    public static String sessionExtra;
    public static String mentionUserName = "";
    public static String mentionUserId = "";
    public static int retryCount = 0;
    /**
     * Left by the edit and bind screens for the user settings screen, which shows and then clears
     * them: the new signature and the mobile binding state.
     */
    public static String pendingSlogan = "";
    public static String pendingMobileState = "";
    private static User currentUser = null;

    /**
     * Restore saved user info, then fetch device user info if needed.
     */
    public static void restoreSession(Context ctx) {
        loadUserInfo(ctx);
        fetchUserInfo(ctx, true);
    }

    /**
     * Called after successful login. Populates session and fetches dependent data.
     */
    public static void onLoginSuccess(UserData userData, SystemBasicActivity activity) {
        User user = new User();
        user.setUserId(userData.getUserId());
        user.setUserToken(userData.getUserToken());
        user.setUserName(userData.getUserName());
        user.setUserType(userData.getUserType());
        user.setUserLogoUrl(userData.getPhotoUrl());
        // Device token and device user ID are carried over, so logging in keeps the device
        // identity for use after logout.
        if (currentUser != null) {
            user.setDeviceToken(currentUser.getDeviceToken());
            user.setDeviceUserId(currentUser.getDeviceUserId());
        }
        currentUser = user;
        syncLibrarySession();
        saveUserInfo(activity);
        DynamicViewHelper.saveShareSettings(userData.getShare(), activity);

        // 向服务器注册推送
        PushRegisterBody body = new PushRegisterBody();
        // The push token is read from the push agent only when none is cached yet.
        if (TextUtils.isEmpty(DeviceInfo.umengToken))
            DeviceInfo.umengToken = PushAgent.getInstance(activity).getRegistrationId();
        body.setUmengToken(DeviceInfo.umengToken);
        body.setImei(DeviceInfo.deviceId);
        body.setSystemversion(DeviceInfo.osVersion);
        body.setMobilename(DeviceInfo.deviceModel);
        body.setUsertoken(getToken());
        body.setVersion(DeviceInfo.versionName);

        // Registers the device for push with the new user token; the result and any error are only
        // logged.
        io.reactivex.Observable.just(body)
                .map(new RequestBodyBuilder.JsonBodyTransform())
                .flatMap((io.reactivex.functions.Function) ((io.reactivex.functions.Function<okhttp3.RequestBody, ObservableSource>) requestBody -> StockApi.postUser(requestBody)))
                .subscribe(new io.reactivex.Observer<String>() {
                    @Override
                    public void onSubscribe(io.reactivex.disposables.Disposable d) {
                    }

                    @Override
                    public void onNext(String s) {
                        logResult(s);
                    }

                    private void logResult(String result) {
                        Log.e("pushRegister", result);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("oneee", Log.getStackTraceString(e));
                    }

                    @Override
                    public void onComplete() {
                    }
                });

        // 清空自选股
        StockListManager.clearList(0);
        StockListManager.saveList(activity, 0);
        ActivityNavigator.requestDeviceCollect();

        // 获取开户加载经纪商
        BrokerManager.loadBrokerInBackground();
        ActivityNavigator.fetchOpenAccount();
        FundNavigator.openFundSelectList();
        ActivityNavigator.noOpSecond();
    }

    /**
     * Updates the cached user without saving it or refreshing dependent data.
     */
    public static void updateUserCache(UserData userData, SystemBasicActivity activity) {
        User user = new User();
        user.setUserId(userData.getUserId());
        user.setUserToken(userData.getUserToken());
        user.setUserName(userData.getUserName());
        user.setUserType(userData.getUserType());
        user.setUserLogoUrl(userData.getPhotoUrl());
        if (currentUser != null) {
            user.setDeviceToken(currentUser.getDeviceToken());
            user.setDeviceUserId(currentUser.getDeviceUserId());
        }
        currentUser = user;
        syncLibrarySession();
    }

    /**
     * Full logout: clear all user data, reset caches, fetch device user info again.
     */
    public static void logout(SystemBasicActivity activity) {
        // Reset trade state
        ((MyApplication) activity.getApplication()).initStep = 0;
        ((MyApplication) activity.getApplication()).phoneStep = 0;

        // Notify broadcast receiver
        Intent intent = new Intent();
        intent.setAction("notification_quite");
        activity.sendBroadcast(intent);

        // Clear preferences
        new PrefsHelper(activity).setDevicesInfoShown(getUserId(), false);
        PrefsHelper.putString2(activity, "allow_read_contacts", "0");
        PrefsHelper.putString2(activity, "date", null);
        PrefsHelper.putString2(activity, "HKandUS_isIsfinancing", "0");

        // Clear stock lists
        StockListManager.clearList(0);
        StockListManager.saveList(activity, 0);

        // Reset trading state
        ForeignTradeHelper.resetState();
        BrokerManager.clearCurrentBroker();

        // Clear user instance
        currentUser.clear();
        syncLibrarySession();
        saveUserInfo(activity);

        // Clear apply info
        PrefsHelper prefsHelper = new PrefsHelper(activity);
        prefsHelper.setApplyName("");
        prefsHelper.setApplyPhone("");
        MyApplication.getInstance().openAccountData = null;

        // Fetch device user info again
        fetchUserInfo(activity, false);
    }

    /**
     * Check if user is currently logged in (has token).
     */
    public static boolean isLoggedIn() {
        // Logged in means a non-empty user token; a user holding only device info counts as logged
        // out.
        return currentUser != null && !StringUtils.isEmpty(currentUser.getUserToken());
    }

    /**
     * Check if user has device-level registration info.
     */
    private static boolean hasDeviceInfo() {
        return currentUser != null && !StringUtils.isEmpty(currentUser.getDeviceToken()) && !StringUtils.isEmpty(currentUser.getDeviceUserId());
    }

    /**
     * Check if the given userId matches the current user.
     */
    public static boolean isCurrentUser(String userId) {
        if (currentUser == null || userId == null)
            return false;
        // A device user (not logged in) has no user ID.
        return userId.equals(currentUser.getUserId());
    }

    /**
     * Get auth token (user token if logged in, otherwise device token).
     */
    public static String getToken() {
        // Falls back to the device token when not logged in, and to "" when there is neither.
        return isLoggedIn() ? currentUser.getUserToken() : getDeviceToken();
    }

    /**
     * Get platform type (always 1).
     */
    public static int getPlatformType() {
        return 1;
    }

    /**
     * Get user ID (empty string if not logged in).
     */
    public static String getUserId() {
        return isLoggedIn() ? currentUser.getUserId() : "";
    }

    /**
     * Get user ID, or device user ID if isAdmin is true and not logged in.
     */
    public static String getUserIdOrDeviceId(boolean isAdmin) {
        return isLoggedIn() ? currentUser.getUserId() : (isAdmin ? getDeviceUserId() : "");
    }

    /**
     * Get user display name (empty string if not logged in).
     */
    public static String getUserName() {
        return isLoggedIn() ? currentUser.getUserName() : "";
    }

    /**
     * Get user type code (empty string if not logged in).
     */
    public static String getUserType() {
        return isLoggedIn() ? currentUser.getUserType() : "";
    }

    /**
     * Get user avatar URL (empty string if not logged in).
     */
    public static String getUserLogoUrl() {
        return isLoggedIn() ? currentUser.getUserLogoUrl() : "";
    }

    /**
     * Get device-level token.
     */
    private static String getDeviceToken() {
        return hasDeviceInfo() ? currentUser.getDeviceToken() : "";
    }

    /**
     * Get device-level user ID.
     */
    public static String getDeviceUserId() {
        return hasDeviceInfo() ? currentUser.getDeviceUserId() : "";
    }

    /**
     * Clear session and re-fetch user info.
     */
    public static void clearSession(Context ctx) {
        if (currentUser != null) {
            currentUser.clear();
        }
        syncLibrarySession();
        saveUserInfo(ctx);
        fetchUserInfo(ctx, false);
    }

    /**
     * Set gender icon on an ImageView.
     * gender: 1=female, 0=male, other=hidden
     */
    public static void setGenderIcon(ImageView view, int gender) {
        view.setVisibility(View.VISIBLE);
        if (gender == 1) {
            view.setImageResource(R.drawable.woman);
        } else if (gender == 0) {
            view.setImageResource(R.drawable.man);
        } else {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * Set gender icon for other user (different drawable).
     */
    public static void setOtherGenderIcon(ImageView view, int gender) {
        view.setVisibility(View.VISIBLE);
        if (gender == 1) {
            view.setImageResource(R.drawable.other_woman);
        } else if (gender == 0) {
            view.setImageResource(R.drawable.other_man);
        } else {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * Check if user is logged in; if not, navigate to login.
     * Returns true if NOT logged in (i.e. redirect happened).
     */
    public static boolean checkLogin(SystemBasicActivity activity) {
        try {
            if (!isLoggedIn()) {
                ActivityNavigator.openLoginActivity(activity);
                return true;
            }
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Check login; if not logged in, open login with the given url and title.
     */
    public static boolean checkLoginTo(SystemBasicActivity activity, String url, String title) {
        try {
            if (!isLoggedIn()) {
                ActivityNavigator.openLoginWeb(activity, url, title);
                return true;
            }
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Check login; if not logged in, open login with the given url and title (Context overload).
     */
    public static boolean checkLoginTo(Context ctx, String url, String title) {
        try {
            if (!isLoggedIn()) {
                ActivityNavigator.openLoginWithUrl(ctx, 1, false, 6, url, title);
                return true;
            }
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Check login and redirect to native login with type.
     */
    public static boolean checkLoginTo(SystemBasicActivity activity, int type) {
        try {
            if (!isLoggedIn()) {
                ActivityNavigator.openLoginWithType(activity, type);
                return true;
            }
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Check login and redirect to native login with type (Context overload).
     */
    public static boolean checkLoginTo(Context ctx, int type) {
        try {
            if (!isLoggedIn()) {
                ActivityNavigator.openLoginWithContext(ctx, type);
                return true;
            }
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Check login; if not logged in, open the default login.
     */
    public static boolean checkLoginAndHold(Context ctx) {
        try {
            if (!isLoggedIn()) {
                ActivityNavigator.openLoginDefault(true);
                return true;
            }
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Save current user info to SharedPreferences.
     */
    public static void saveUserInfo(Context ctx) {
        // Stored as currentUser.toString(); loadUserInfo splits that string on commas, keeping
        // empty parts, and User.setUserInfo joins commas in the name back.
        PrefsHelper.putString2(ctx, "save_userInfo", currentUser != null ? currentUser.toString() : "");
    }

    /**
     * Restore user info from SharedPreferences.
     */
    public static void loadUserInfo(Context ctx) {
        String saved = PrefsHelper.getString2(ctx, "save_userInfo");
        // A parse failure leaves currentUser unchanged instead of clearing it.
        try {
            if (saved != null && !"".equals(saved)) {
                String[] fields = saved.split(",", -1);
                User user = new User();
                user.setUserInfo(fields);
                currentUser = user;
            } else {
                currentUser = null;
            }
        } catch (Exception e) {
            // silent - could not restore user info
        }
        syncLibrarySession();
    }

    /**
     * Hands the login to the library modules, whose requests and quote socket read UserSession:
     * the user token while logged in, none once logged out.
     */
    private static void syncLibrarySession() {
        String token = isLoggedIn() ? currentUser.getUserToken() : null;
        UserSession.setSession(token, token, token, DeviceInfo.deviceId);
    }

    /**
     * Check if the given string equals "1" (flag is on).
     */
    public static boolean isFlagOn(String flag) {
        return flag != null && "1".equals(flag);
    }

    /**
     * Save match ID.
     */
    public static void saveMatchId(Context ctx, int matchId) {
        // Only positive values are stored; zero or negative leaves the previous value.
        if (matchId > 0) {
            PrefsHelper.putInt(ctx, "save_match_id", matchId);
        }
    }

    /**
     * Get saved match ID.
     */
    public static int getMatchId(Context ctx) {
        return PrefsHelper.getInt2(ctx, "save_match_id");
    }

    /**
     * Save lc_new flag.
     */
    public static void saveLcNew(Context ctx, int lcNew) {
        if (lcNew > 0) {
            PrefsHelper.putInt(ctx, "save_lc_new", lcNew);
        }
    }

    /**
     * Get saved lc_new flag.
     */
    public static int getLcNew(Context ctx) {
        return PrefsHelper.getInt2(ctx, "save_lc_new");
    }

    /**
     * Save invite flag.
     */
    public static void saveInvite(Context ctx) {
        PrefsHelper.putInt(ctx, "save_invite", 1);
    }

    /**
     * Get saved invite flag.
     */
    public static int getInvite(Context ctx) {
        return PrefsHelper.getInt2(ctx, "save_invite");
    }

    /**
     * Save first-user flag.
     */
    public static void saveUserFirst(Context ctx) {
        PrefsHelper.putInt(ctx, "save_user_first", 1);
    }

    /**
     * Save virtual fund new flag.
     */
    public static void saveVirtualFundNew(Context ctx) {
        PrefsHelper.putInt(ctx, "save_virtual_fund_new", 1);
    }

    /**
     * Get saved virtual fund new flag.
     */
    public static int getVirtualFundNew(Context ctx) {
        return PrefsHelper.getInt2(ctx, "save_virtual_fund_new");
    }

    /**
     * Fetch device user info from server via request 369.
     */
    public static void fetchUserInfo(final Context ctx, final boolean isRefresh) {
        if (isRefresh && (isLoggedIn() || hasDeviceInfo())) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    UserRequest request = (UserRequest) DefaultRequestResolver.getInstance()
                            .resolve(ActivityRequestContextFactory.createRequest(369));
                    RequestDispatcher.sendRequest(request);
                    String json = (String) request.getData();
                    User user = new User();
                    JSONObject root = new JSONObject(json);
                    if (!root.isNull("userInfo")) {
                        JSONObject userObj = root.getJSONObject("userInfo");
                        if (!userObj.isNull("userToken")) {
                            user.setDeviceToken(userObj.getString("userToken"));
                        }
                        if (!userObj.isNull("userId")) {
                            user.setDeviceUserId(userObj.getString("userId"));
                        }
                        if (!userObj.isNull("type")) {
                            user.setUserType(userObj.getString("type"));
                        }
                    }
                    User current = UserManager.currentUser;
                    if (current != null && !StringUtils.isEmpty(current.getUserToken())) {
                        current.setDeviceToken(user.getDeviceToken());
                        current.setDeviceUserId(user.getDeviceUserId());
                    } else {
                        UserManager.currentUser = user;
                    }
                    saveUserInfo(ctx);

                    // Notify subscribers that the user info changed
                    EmptyTradeMarkerM marker = new EmptyTradeMarkerM();
                    // Posts an EmptyTradeMarkerM event after the new user is saved, so receivers
                    // read the updated state.
                    org.greenrobot.eventbus.EventBus.getDefault().post(marker);

                    // If not refresh, also request the device collect
                    if (!isRefresh) {
                        ActivityNavigator.requestDeviceCollect();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Check if re-login is needed (request 463). If yes, clear session and redirect to login.
     */
    public static void checkRelogin(final Context ctx) {
        if (isLoggedIn()) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        UserRequest request = (UserRequest) DefaultRequestResolver.getInstance()
                                .resolve(ActivityRequestContextFactory.createRequest(463));
                        RequestDispatcher.sendRequest(request);
                        String json = (String) request.getData();
                        JSONObject root = new JSONObject(json);
                        int isRelogin = 0;
                        if (!root.isNull("userInfo")) {
                            JSONObject userObj = root.getJSONObject("userInfo");
                            if (!userObj.isNull("isRelogin")) {
                                isRelogin = userObj.getInt("isRelogin");
                            }
                        }
                        if (isRelogin == 1) {
                            // Session invalidated - clear and redirect to login
                            UserManager.clearSession(ctx);
                            // Waits 500 ms, giving the device-info fetch started by clearSession
                            // time before the login screen opens.
                            Thread.sleep(500L);
                            // The context is cast to SystemBasicActivity, so a plain Context
                            // throws here and the exception is only printed.
                            UserManager.checkLoginTo((SystemBasicActivity) ctx, 1);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }).start();
        }
    }
}
