/*
 * Drives a chat-room screen: it loads room info through RoomService, shows it and its tabs on a
 * TextLiveView, and keeps the IM login in step with the current user. refresh() starts observing
 * IM online status and requests room info, and roomInfoCallback stores the result in liveRoom,
 * which most later loaders and queries read. loadBasicData then updates the view and either logs
 * in to IM or, when the stored IM account differs from the current user, logs out and
 * force-reloads room info, which comes back through the same callback. Status and relation events
 * become Handler messages handled on the main looper, and course, recommendation and quantization
 * data are fetched on short-lived background executors and posted back through that handler.
 * release() or exitRoom() aborts a pending login and drops queued handler work.
 */
package com.priroren.stock.chatroom.ui.text_live;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.priroren.stock.chatroom.AppContextHolder;
import com.priroren.stock.chatroom.ChatRoomInitializer;
import com.priroren.stock.chatroom.storage.ImCredentialStore;
import com.priroren.stock.chatroom.common.DataCallback;
import com.priroren.stock.chatroom.model.ChatRoomErrorCode;
import com.priroren.stock.chatroom.model.CourseService;
import com.priroren.stock.chatroom.model.LiveManager;
import com.priroren.stock.chatroom.model.LivePackage;
import com.priroren.stock.chatroom.model.LiveParseUtil;
import com.priroren.stock.chatroom.model.RoomService;
import com.priroren.stock.chatroom.model.WatchService;
import com.priroren.stock.chatroom.model.entity.CommResponse;
import com.priroren.stock.chatroom.model.entity.LiveRoomEntity2;
import com.priroren.stock.chatroom.model.entity.MessageWrap;
import com.priroren.stock.chatroom.model.entity.PreBuyCourseDetail;
import com.priroren.stock.chatroom.model.entity.VideoEntity;
import com.priroren.stock.chatroom.util.ImSessionHelper;
import com.priroren.stock.chatroom.util.LiveTypeChecker;
import com.priroren.stock.data.entity.ChatQuantizationResponse;
import com.priroren.stock.data.entity.CourseDetailResponse;
import com.priroren.stock.data.entity.CourseVideoMoreResponse;
import com.priroren.stock.data.entity.KeyValueData;
import com.priroren.stock.data.helper.ActivityNavigator;
import com.priroren.stock.data.helper.CourseActions;
import com.priroren.stock.data.helper.PushSettings;
import com.priroren.stock.data.helper.UserManager;
import com.priroren.stock.data.request.KeyValueRequest;
import com.priroren.stock.data.resolver.impl.CommonResponseParser;
import com.priroren.stock.network.RequestDispatcher;
import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 聊天室Presenter,负责加载相关信息
 */
public class ChatRoomPresenter {

    /**
     * Receives all UI output; it is null-checked before most calls, and the constructor registers
     * this presenter with it.
     */
    private TextLiveView view;

    private Activity activity;

    /**
     * Passed unchanged, with userId and liveId, to every getRoomInfo call.
     */
    private int roomType = 0;

    /**
     * Also compared with the public room's liveId in buildRoomTabs to choose which tab opens
     * first.
     */
    private String liveId;
    private String userId;

    /**
     * Null until the first successful room-info response that arrives while the view is visible;
     * the getters fall back to defaults while it is null.
     */
    private LiveRoomEntity2 liveRoom;

    /**
     * Non-null only while an IM login is in flight; each login callback and each abort path sets
     * it back to null.
     */
    private AbortableFuture<LoginInfo> loginFuture;
    /**
     * Consecutive failed IM login attempts; reset to 0 only on a successful login.
     */
    private int loginRetries = 0;
    /**
     * Last IM online status delivered to statusObserver.
     */
    private StatusCode imStatus = null;

    private RoomService roomService;

    /**
     * Bound to the main looper, so results posted from worker threads and status events reach the
     * view on the UI thread.
     */
    private Handler uiHandler;

    /**
     * Last course detail parsed by fetchCourseDetail; written from a worker thread.
     */
    private CourseDetailResponse courseDetail;

    /**
     * The handler is built on the main looper whatever thread constructs the presenter, and
     * setPresenter runs last, after every field is set; no request is made until refresh() is
     * called.
     */
    public ChatRoomPresenter(String userId, String liveId, int roomType, Activity activity, TextLiveView view, RoomService roomService) {
        this.userId = userId;
        this.liveId = liveId;
        this.roomType = roomType;
        this.uiHandler = new ChatRoomHandler(Looper.getMainLooper());
        this.roomService = roomService;
        this.activity = activity;
        this.view = view;
        this.view.setPresenter(this);
    }

    /**
     * Shared by every getRoomInfo call, both the normal refresh and the forced reloads after a
     * user switch or a password error.
     */
    private DataCallback<CommResponse<LiveRoomEntity2>, ChatRoomErrorCode> roomInfoCallback = new DataCallback<CommResponse<LiveRoomEntity2>, ChatRoomErrorCode>() {

        @Override
        public void onSuccess(CommResponse<LiveRoomEntity2> response) {
            // A response that arrives while the view is gone or hidden is dropped entirely, so
            // liveRoom keeps its previous value.
            if (view == null || !view.isVisibleToUser()){
                return;
            }
            liveRoom = response.getData();
            loadBasicData();
        }

        @Override
        public void onFailure(ChatRoomErrorCode errorCode) {
            // A null code is ignored, and codes other than NoVideo and AccessDenied show nothing.
            if (errorCode != null) {
                if (view == null || !view.isVisibleToUser()) {
                    return;
                }
                if (errorCode == ChatRoomErrorCode.NoVideo) {
                    view.showEmptyRoom();
                } else if (errorCode == ChatRoomErrorCode.AccessDenied) {
                    view.showRoomNotExistDialog();
                }
            }
        }


        @Override
        public void onError(Throwable error) {
            if (view == null || !view.isVisibleToUser()){
                return;
            }
            // A network error is shown only when the cached room info has expired; otherwise the
            // data already on screen stays.
            if (roomService != null && roomService.roomInfoIsExpire()) {
                view.showNetError();
            }
        }
    };

    /**
     * Runs after each accepted room load. With no stored IM login info it logs in; when the stored
     * account differs from the current user or device id it aborts any pending login, logs out and
     * re-requests room info with the force flag, so the result re-enters this method through
     * roomInfoCallback. When the accounts match, only updateView runs.
     */
    private void loadBasicData() {
        Log.d("chat", "------------------------------onGetBasicData");
        if (liveRoom != null) {
            updateView();
            if (!ChatRoomInitializer.hasLoginInfo()) {
                loginIm();
            } else if (!TextUtils.equals(ImCredentialStore.getAccount(), UserManager.getUserIdOrDeviceId(true))) {
                //切换了用户
                if (loginFuture != null) {
                    loginFuture.abort();
                    loginFuture = null;
                }
                logoutIm();
                roomService.getRoomInfo(true, userId, liveId, roomType).subscribe(roomInfoCallback);
            }
        }
    }

    /**
     * 更新界面
     */
    private void updateView() {
        if (view != null) {
            view.hideLoading();
            view.hideNetError();
            view.showLiveRoom(liveRoom);
            // Tabs are rebuilt on every update, so their arguments always come from the latest
            // liveRoom.
            buildRoomTabs();
        }
    }

    /**
     * 添加RoomTab,并且默认展示VipTab
     */
    private void buildRoomTabs() {
        // Position of the tab shown first; only the VIP-fee branch can change it from 0.
        int index = 0;
        // When neither room has a liveId, no tabs at all are shown, not even the default ones.
        if (hasVipRoom() || hasPublicRoom()) {

            ArrayList<RoomTab> tabList = new ArrayList<>();
            // VIP-fee rooms list the VIP tab before the public tab; other rooms get only the
            // public tab.
            if (LiveTypeChecker.isVipFee(liveRoom.getFeeType())) {
                //vip直播
                if (hasVipRoom()) {
                    Bundle args = new Bundle();
                    args.putSerializable("roomEntity", liveRoom.getLiveVip());
                    args.putString("assistantId", liveRoom.getAssistantId());
                    args.putString("assistantName", "老师助理");
                    // The argument bundle is attached to the static RoomTab constant through
                    // setArgument before the constant is added to the list.
                    RoomTab.CHAT_ROOM_VIP_MESSAGE.setArgument(args);
                    tabList.add(RoomTab.CHAT_ROOM_VIP_MESSAGE);
                }
                if (hasPublicRoom()) {
                    Bundle args = new Bundle();
                    args.putSerializable("roomEntity", liveRoom.getLivePulic());
                    args.putString("assistantId", liveRoom.getAssistantId());
                    args.putString("assistantName", "老师助理");
                    // Only the first share entry is passed; hasShare has already checked that it
                    // exists and is non-null.
                    if (hasShare()) {
                        args.putSerializable("shareEntity", (Serializable) liveRoom.getShare().get(0));
                    }
                    RoomTab.CHAT_ROOM_MESSAGE.setArgument(args);
                    tabList.add(RoomTab.CHAT_ROOM_MESSAGE);
                    // The public tab is second when a VIP tab exists, so index 1 selects it when
                    // the opened liveId is the public room; with no VIP room the public tab is at
                    // 0 and index stays 0.
                    index = hasVipRoom() && TextUtils.equals(liveId, liveRoom.getLivePulic().getLiveId()) ? 1 : 0;
                }
            } else {
                //普通直播
                if (hasPublicRoom()) {
                    Bundle args = new Bundle();
                    args.putSerializable("roomEntity", liveRoom.getLivePulic());
                    args.putString("assistantId", liveRoom.getAssistantId());
                    args.putString("assistantName", "老师助理");
                    if (hasShare()) {
                        args.putSerializable("shareEntity", (Serializable) liveRoom.getShare().get(0));
                    }
                    RoomTab.CHAT_ROOM_MESSAGE.setArgument(args);
                    tabList.add(RoomTab.CHAT_ROOM_MESSAGE);
                }
            }

            isFeeRoom();

            // Default tabs always follow the room tabs, so the chosen index still points at a room
            // tab.
            if (isLiveBusinessType()) {
                tabList.addAll(buildDefaultTabs(liveRoom));
            }

            // Example: a VIP-fee room with both rooms opened by the public room's liveId yields
            // [VIP, public, defaults...] with index 1.
            view.showRoomTabs(liveRoom, tabList, index);
        }
    }

    /**
     * 构建默认Tabs
     */
    private static List<RoomTab> buildDefaultTabs(LiveRoomEntity2 info) {
        // Builds the tabs after the room tabs in a fixed order. Non-VIP rooms get a pre-VIP tab
        // (the native one when beforurl is empty, otherwise the web one carrying that url); VIP
        // rooms get the strategy tab only when the VIP room has a liveId and isStrategy is 1. The
        // notice tab is always added, then the video tab when userVideos is positive. Example: a
        // non-VIP room with an empty beforurl and 3 videos yields [CHAT_HK_PRE_VIP,
        // CHAT_ROOM_NOTICE, VIDEO].
        boolean isRealVip = LiveTypeChecker.isVipFee(info.getFeeType());
        boolean isBusinessLive = true;
        boolean hasRealVipRoom = info != null && info.getLiveVip() != null && !TextUtils.isEmpty(info.getLiveVip().getLiveId());

        ArrayList<RoomTab> list = new ArrayList<>();

        if (!isRealVip) {
            if (TextUtils.isEmpty(info.getBeforurl())) {
                list.add(RoomTab.CHAT_HK_PRE_VIP);
            } else {
                Bundle args = new Bundle();
                args.putString("url", info.getBeforurl());
                RoomTab.CHAT_WEB_HK_VIP.setArgument(args);
                list.add(RoomTab.CHAT_WEB_HK_VIP);
            }
        }

        boolean canShowStrategy =
                (isRealVip
                        && hasRealVipRoom && info.getLiveVip().getIsStrategy() == 1);

        if (canShowStrategy) {
            Bundle args = new Bundle();
            args.putString("userId", info.getUserId());
            // canShowStrategy requires isRealVip, so this branch always stores false here.
            args.putBoolean("bool", isRealVip ? false : isBusinessLive);
            RoomTab.CHAT_STRATEGY.setArgument(args);
            list.add(RoomTab.CHAT_STRATEGY);
        }

        Bundle args = new Bundle();
        args.putString("userId", info.getUserId());
        RoomTab.CHAT_ROOM_NOTICE.setArgument(args);
        list.add(RoomTab.CHAT_ROOM_NOTICE);


        // A zero or negative video count leaves out the video tab.
        if (info.getUserVideos() > 0) {
            Bundle args2 = new Bundle();
            args2.putString("userId", info.getUserId());
            RoomTab.VIDEO.setArgument(args2);
            list.add(RoomTab.VIDEO);
        }


        return list;
    }

    /**
     * 应用直播间类型
     */
    public void applyRoomLiveType(LiveRoomEntity2.Room room) {
        // Video rooms turn refreshing off, turn loading on and pass the room to the view; any
        // other live type only turns refreshing on and loading off.
        if (LiveTypeChecker.isVideoLive(room.getLiveType())) {
            view.setRefreshing(false);
            view.setLoading(true);
            view.showRoom(room);
        } else {
            view.setRefreshing(true);
            view.setLoading(false);
        }
    }

    /**
     * A VIP room counts only when its liveId is non-empty, not merely when the object exists.
     */
    public boolean hasVipRoom() {
        return liveRoom != null &&
                liveRoom.getLiveVip() != null &&
                !TextUtils.isEmpty(liveRoom.getLiveVip().getLiveId());
    }

    public boolean hasPublicRoom() {
        return liveRoom != null &&
                liveRoom.getLivePulic() != null &&
                !TextUtils.isEmpty(liveRoom.getLivePulic().getLiveId());
    }

    /**
     * Registers the status observer, then asks for room info without forcing, so the service may
     * answer from its cache; the loading view appears only when that cache has expired.
     */
    public void refresh() {
        observeImStatus(true);
        if (roomService != null) {
            if (roomService.roomInfoIsExpire()) {
                if (view != null) {
                    view.showLoading();
                }
            }
            roomService.getRoomInfo(false, userId, liveId, roomType).subscribe(roomInfoCallback);
        }
    }

    /**
     * Unregisters the status observer, aborts a pending login, and removes every queued message
     * and posted runnable (a null token matches all), so results posted earlier by workers never
     * reach the view.
     */
    public void release() {
        observeImStatus(false);
        if (loginFuture != null) {
            loginFuture.abort();
            loginFuture = null;
        }

        if (uiHandler != null) {
            uiHandler.removeCallbacksAndMessages(null);
        }
    }

    private void observeImStatus(boolean observe) {
        // The boolean argument registers the observer when true and unregisters it when false.
        NIMClient.getService(AuthServiceObserver.class).observeOnlineStatus(statusObserver, observe);
    }

    /**
     * Kick and ban codes are forwarded to uiHandler as messages instead of touching the view
     * directly; the progress codes call the view directly.
     */
    Observer<StatusCode> statusObserver = new Observer<StatusCode>() {
        @Override
        public void onEvent(StatusCode code) {
            Log.d("chat", "------------------------------sdkStatus" + "\n" + "StatusCode = " + code.name());
            imStatus = code;
            // 分别处理各种状态
            if (code.wontAutoLogin()) {
                // Both kick codes show the blacklist dialog and FORBIDDEN shows the banned dialog;
                // any other code for which wontAutoLogin() is true, apart from PWD_ERROR, is
                // ignored.
                if (code == StatusCode.KICKOUT || code == StatusCode.KICK_BY_OTHER_CLIENT) {
                    uiHandler.sendEmptyMessage(MSG_ROOM_KICKOUT);
                } else if (code == StatusCode.FORBIDDEN) {
                    uiHandler.sendEmptyMessage(MSG_KICK_OUT_SLIENCE);
                } else if (code == StatusCode.PWD_ERROR) {
                    // Stored credentials are dropped and room info is force-reloaded, so its
                    // callback logs in again with a fresh token.
                    logoutIm();
                    roomService.getRoomInfo(true, userId, liveId, roomType).subscribe(roomInfoCallback);
                }
            } else {
                if (code == StatusCode.NET_BROKEN) {
                    //网络不好
                } else if (code == StatusCode.UNLOGIN) {
                } else if (code == StatusCode.CONNECTING) {
                    // Only CONNECTING and LOGINING show a progress message; NET_BROKEN, UNLOGIN
                    // and LOGINED change nothing on screen.
                    if (view != null) {
                        view.showMessage(true, "聊天室连接中...");
                    }
                } else if (code == StatusCode.LOGINING) {
                    if (view != null) {
                        view.showMessage(true, "聊天室登录中...");
                    }
                } else if (code == StatusCode.LOGINED) {
                    //登录成功
                    Log.d("chat", "execute --- onEnterRoom()");
                }
            }
        }
    };

    /**
     * 注销IM
     */
    private void logoutIm() {
        Log.d("chat", "------------------------------logoutIm()");
        ImSessionHelper.logout();
    }

    /**
     * 登录IM
     */
    public void loginIm() {
        // The account comes from the user id or device id and the token from the room info; if
        // either is empty it returns without touching loginRetries or loginFuture.
        if (liveRoom == null) {
            return;
        }
        Log.d("chat", "------------------------------loginIM");
        final String account = UserManager.getUserIdOrDeviceId(true);
        final String token = liveRoom.getChatToken();
        if (TextUtils.isEmpty(account) || TextUtils.isEmpty(token)) {
            return;
        }

        // The future is kept so exitRoom, release or a user switch can abort the login.
        loginFuture = NIMClient.getService(AuthService.class).login(new LoginInfo(account, token));
        loginFuture.setCallback(new RequestCallback<LoginInfo>() {
            @Override
            public void onSuccess(LoginInfo loginInfo) {
                Log.d("chat", "------------------------------loginIM---onSuccess");
                loginFuture = null;
                // Resetting the counter gives a later failure a fresh set of retries.
                loginRetries = 0;
                if (view != null) {
                    // Tabs are refreshed so that content depending on the IM session reloads after
                    // login.
                    view.refreshTabs();
                }
                // Credentials are persisted only after a successful login; the saved account is
                // what loadBasicData compares against to detect a user switch.
                AppContextHolder.setAccount(account);
                ImCredentialStore.saveAccount(account);
                ImCredentialStore.saveToken(token);
            }

            @Override
            public void onFailed(int i) {
                Log.d("chat", "------------------------------loginIM---onFailed" + "\n" + "Code = " + i);
                loginFuture = null;
                // A failed login retries at once with the same account and token, at most three
                // times in a row, unless loginFuture is aborted by exitRoom, release or a user
                // switch.
                if (loginRetries++ < 3) {
                    loginIm();
                }
            }

            @Override
            public void onException(Throwable throwable) {
                Log.d("chat", "------------------------------loginIM---onException" + "\n" + "exception = " + throwable.getMessage());
                loginFuture = null;
                // Same bounded retry as onFailed.
                if (loginRetries++ < 3) {
                    loginIm();
                }
            }
        });
    }

    /**
     * Message codes handled by ChatRoomHandler; each code must be distinct from the others that
     * uiHandler receives.
     */
    public static final int MSG_KICK_OUT_SLIENCE = 13;
    public static final int MSG_ROOM_KICKOUT = 11;
    protected static final int RELATION_CHANGED = 4;
    protected static final int ON_REFRESH = 14;

    /**
     * Runs on the main looper and checks every code in turn with independent ifs. The dialog and
     * loading branches null-check the view, and RELATION_CHANGED goes to onRelationChanged, which
     * does its own check.
     */
    private class ChatRoomHandler extends Handler {

        public ChatRoomHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == RELATION_CHANGED) {
                onRelationChanged((WatchService.Relation) msg.obj);
            }
            if (msg.what == MSG_ROOM_KICKOUT) {
                if (view != null) {
                    view.showBlacklistDialog();
                }
            }

            if (msg.what == MSG_KICK_OUT_SLIENCE) {
                if (view != null) {
                    view.showBannedDialog();
                }
            }

            if (msg.what == ON_REFRESH) {
                if (view != null) {
                    view.showLoading();
                }
            }
        }
    }

    /**
     * Moves relation events onto the main thread, carrying the relation in msg.obj; Message.obtain
     * reuses pooled messages.
     */
    com.priroren.stock.chatroom.model.Observer<WatchService.Relation> relationObserver = new com.priroren.stock.chatroom.model.Observer<WatchService.Relation>() {
        @Override
        public void onEvent(WatchService.Relation relation) {
            Message msg = Message.obtain(uiHandler, RELATION_CHANGED, relation);
            uiHandler.sendMessage(msg);
        }
    };

    /**
     * Ignores null relations and a missing view.
     */
    private void onRelationChanged(WatchService.Relation relation) {
        if (relation != null && view != null) {
            if (relation.isWatch()) {
                PushSettings.isAllowed(activity, 2);
            }
            // The first flag is true when the relation's user is not the current user; the label
            // text and the last flag both follow isWatch.
            view.showMessageWithFlag(!UserManager.isCurrentUser(relation.getUserId()), relation.isWatch() ? "已关注" : "+关注", relation.isWatch());
        }
    }

    /**
     * 获取推荐直播间列表
     */
    public void loadRecommendVideos(final int page, final DataCallback<List<VideoEntity>, String> callback) {
        // With no room loaded it returns without calling the callback at all.
        if (liveRoom == null) {
            return;
        }
        // Each call creates a new single-thread executor, shut down once its task is queued.
        ExecutorService pool = Executors.newSingleThreadExecutor();
        pool.execute(new Runnable() {
            @Override
            public void run() {
                // The request uses the room owner's userId and the page; sendRequest blocks this
                // worker, then the response string is parsed into a list.
                final LivePackage pack = new LivePackage(409, liveRoom.getUserId(), page);
                try {
                    RequestDispatcher.sendRequest(pack);
                    final List data = LiveParseUtil.parseLiveRmdData((String) pack.getData());
                    uiHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess(data);
                        }
                    });
                } catch (Exception e) {
                    // Any failure still reports through onSuccess, with null, so callers must
                    // treat a null list as failure.
                    ThrowableExtension.printStackTrace(e);
                    uiHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess(null);
                        }
                    });
                }
            }
        });
        pool.shutdown();
    }

    public String getUserLogoUrl() {
        if (liveRoom != null) {
            return liveRoom.getUserLogoUrl();
        }
        return "";
    }

    /**
     * 加载课程数据
     */
    public void loadCourseData(final int type) {
        // Type 1 fetches the course detail and then the videos; any other type fetches only the
        // videos. The type is also passed as the page number, so type 2 requests curpage "2" with
        // a null detail.
        if (liveRoom == null) {
            return;
        }
        ExecutorService pool = Executors.newSingleThreadExecutor();
        pool.execute(new Runnable() {
            @Override
            public void run() {
                CourseDetailResponse llDetail = null;
                List<VideoEntity> entities = null;
                try {

                    if (type == 1) {
                        llDetail = fetchCourseDetail();
                    }
                    entities = fetchCourseVideos(type);
                    final CourseDetailResponse finalDetail = llDetail;
                    final List finalEntities = entities;
                    uiHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (view != null) {
                                view.showCourseDetail(type, finalDetail, finalEntities);
                            }
                        }
                    });

                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                    //吃掉异常
                    final CourseDetailResponse finalDetail = llDetail;
                    final List finalEntities = entities;
                    uiHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (view != null) {
                                view.showCourseDetail(type, finalDetail, finalEntities);
                            }
                        }
                    });
                }
            }
        });
        pool.shutdown();

    }


    /**
     * Blocking call made on a worker thread; it also caches the parsed result in courseDetail.
     */
    private CourseDetailResponse fetchCourseDetail() throws Exception {
        List<KeyValueData> hashMap = new ArrayList<>();
        hashMap.add(new KeyValueData("userToken", UserManager.getToken()));
        hashMap.add(new KeyValueData("action", "getcourse"));
        hashMap.add(new KeyValueData("courseid", liveRoom.getCourseId()));
        KeyValueRequest request = new KeyValueRequest(367, hashMap);
        RequestDispatcher.sendRequest(request);
        courseDetail = CommonResponseParser.fromJson2((String) request.getData(), CourseDetailResponse.class);
        return courseDetail;
    }

    /**
     * Page size is fixed at 20; returns null when no response object is parsed.
     */
    private List<VideoEntity> fetchCourseVideos(int page) throws Exception {
        List<VideoEntity> entities = null;
        List<KeyValueData> hashMap = new ArrayList<>();
        hashMap.add(new KeyValueData("userToken", UserManager.getToken()));
        hashMap.add(new KeyValueData("action", "getcoursevideo"));
        hashMap.add(new KeyValueData("courseid", liveRoom.getCourseId()));
        hashMap.add(new KeyValueData("curpage", page + ""));
        hashMap.add(new KeyValueData("pagesize", 20 + ""));
        KeyValueRequest request = new KeyValueRequest(397, hashMap);
        RequestDispatcher.sendRequest(request);
        CourseVideoMoreResponse videoMoreResponse = CommonResponseParser.fromJson2((String) request.getData(), CourseVideoMoreResponse.class);
        if (videoMoreResponse != null) {
            entities = videoMoreResponse.getCoursevideoData();
        }
        return entities;
    }

    /**
     * Checks that the first entry is non-null, so buildRoomTabs can read get(0) without meeting a
     * null entry.
     */
    public boolean hasShare() {
        return liveRoom != null && liveRoom.getShare() != null && !liveRoom.getShare().isEmpty() && liveRoom.getShare().get(0) != null;
    }

    public LiveRoomEntity2 getRoomEntity() {
        return liveRoom;
    }

    /**
     * Uses a new CourseService for each call and passes the room owner's user id.
     */
    public void loadPreBuyCourse(CourseService.RequestCallBack<PreBuyCourseDetail, String> callBack) {
        new CourseService().getPerBuyCourse(liveRoom.getUserId(), callBack);
    }

    /**
     * The callback always receives onSuccess on the main thread. Any exception, including one from
     * liveRoom being null inside the try, leaves the data null.
     */
    public void loadChatQuantization(final DataCallback callback) {
        ExecutorService pool = Executors.newSingleThreadExecutor();
        pool.execute(new Runnable() {
            @Override
            public void run() {
                ChatQuantizationResponse data = null;
                try {
                    List<KeyValueData> hashMap = new ArrayList<>();
                    hashMap.add(new KeyValueData("usertoken", UserManager.getToken()));
                    hashMap.add(new KeyValueData("id", liveRoom.getUserId()));
                    KeyValueRequest request = new KeyValueRequest(493, hashMap);
                    RequestDispatcher.sendRequest(request);
                    data = CommonResponseParser.fromJson2((String) request.getData(), ChatQuantizationResponse.class);
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                }

                final ChatQuantizationResponse finalData = data;
                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onSuccess(finalData);
                    }
                });
            }
        });
        pool.shutdown();
    }

    /**
     * 退出直播间,将IM退出
     */
    public void exitRoom() {
        Log.d("chat", "------------------------------exitRoom");
        if (loginFuture != null) {
            loginFuture.abort();
            loginFuture = null;
        }
        if (uiHandler != null) {
            uiHandler.removeCallbacksAndMessages(null);
        }
    }

    public void openAssistantChat() {
        if (hasAssistant()) {
            ActivityNavigator.openTalkRecord(1, liveRoom.getAssistantId(), "老师助理", true);
        }
    }

    /**
     * An assistant id of "0" is treated the same as an empty one.
     */
    public boolean hasAssistant() {
        return liveRoom != null && !TextUtils.isEmpty(liveRoom.getAssistantId()) && !TextUtils.equals("0", liveRoom.getAssistantId());
    }

    public void openCourseDetail() {
        // Returns early with no room, an empty course id or a course id of "0".
        if (liveRoom == null || TextUtils.isEmpty(liveRoom.getCourseId()) || TextUtils.equals("0", liveRoom.getCourseId())) {
            return;
        }
        // The callback overrides nothing, so CourseFetchCallback's own defaults apply.
        CourseActions.fetchCourse(activity, liveRoom.getCourseId(), new CourseActions.CourseFetchCallback() {
        });
    }

    public void openTextLive(Activity activity) {
        // Always opens the public room's liveId.
        LiveManager.moveToTextLive(activity, liveRoom.getLivePulic().getLiveId());
    }

    public boolean isLiveBusinessType() {
        // TextUtils.equals also accepts a null business type and returns false for it.
        return TextUtils.equals("2", liveRoom.getBusinessType());
    }

    public boolean isFeeRoom() {
        return liveRoom != null && LiveTypeChecker.isVipFee(liveRoom.getFeeType());
    }

    public String getBtnText() {
        return liveRoom == null ? "" : liveRoom.getBtntext();
    }

    public boolean isBtnEnabled() {
        // Only a status exactly "0" disables the button; a null status counts as enabled.
        return liveRoom != null && !TextUtils.equals("0", liveRoom.getBtnstatus());
    }

    public boolean hasLiveCourse() {
        return liveRoom != null && !TextUtils.isEmpty(liveRoom.getBugCourseIdByLive());
    }

    /**
     * [自定义消息]:
     * 审核标记为2且带用户图标的消息,只有发送者本人、来源用户和直播间老师可以看到
     */
    public boolean canShowMessage(MessageWrap messageWrap) {
        // Example: a message with auditSign 2 and non-empty icons, sent by someone else whose
        // sourceUserId is also someone else, in a room whose teacher is not the current user, is
        // hidden; if any one of the earlier conditions holds, the message is shown. The
        // sourceUserId check also needs liveRoom to be non-null, even though it does not read
        // liveRoom.
        return messageWrap.getCustomMessage() == null
                || messageWrap.getCustomMessage().getAuditSign() != 2
                || messageWrap.getCustomMessage().getUserIcons() == null
                || messageWrap.getCustomMessage().getUserIcons().isEmpty()
                ||
                //自己发送的可以放过
                TextUtils.equals(messageWrap.getCustomMessage().getUserId(), UserManager.getUserId())
                ||
                //来源用户是自己的消息放过
                (liveRoom != null && TextUtils.equals(UserManager.getUserId(), messageWrap.getCustomMessage().getSourceUserId()))
                ||
                //自己是直播间老师时放过
                (liveRoom != null && TextUtils.equals(UserManager.getUserId(), liveRoom.getUserId()));
    }

    public boolean canShowIMMessage(IMMessage message) {
        // Parses the raw IM message into a MessageWrap and applies the same visibility rule.
        return canShowMessage(MessageWrap.getInstanceWithParse(message));
    }

    public boolean isChatRoomAvailable() {
        // Reflects whether ChatRoomInitializer holds IM login info, the same test loadBasicData
        // uses before logging in.
        return ChatRoomInitializer.hasLoginInfo();
    }

}
