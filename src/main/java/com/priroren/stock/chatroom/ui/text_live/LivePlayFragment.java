/*
 * Plays a live room's video stream through the Zego SDK inside a fragment, with auto-hiding
 * controls, a chat panel in landscape and a screen shown when the live ends. Playback runs as a
 * chain: refreshPlayer checks that the room has a stream and a channel, and on mobile data it
 * first shows a confirmation layout. startPlay then initialises the SDK if needed, installs the
 * live callback once and logs into the channel, and the login callback starts the stream. Boolean
 * flags record the init, login, playing and ended states. They are shared by the lifecycle
 * methods, the SDK callback, the phone-state listener and the chat-room observer, so each step
 * runs only after the one before it has finished. onDestroy can hand the stream over to a floating
 * window.
 */
package com.priroren.stock.chatroom.ui.text_live;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.priroren.stock.R;
import com.priroren.stock.chatroom.ResultCallback;
import com.priroren.stock.chatroom.common.fragment.TFragment;
import com.priroren.stock.chatroom.model.ZegoApiManager;
import com.priroren.stock.chatroom.model.entity.LiveRoomEntity2;
import com.priroren.stock.chatroom.model.entity.MessageWrap;
import com.priroren.stock.chatroom.window.LiveFloatWindow;
import com.priroren.stock.data.helper.UserManager;
import com.priroren.stock.tool.NetworkUtil;
import com.priroren.stock.tool.ToastTool;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.chatroom.ChatRoomServiceObserver;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.zego.zegoavkit2.AuxData;
import com.zego.zegoavkit2.ZegoAVKit;
import com.zego.zegoavkit2.ZegoAVKitCommon;
import com.zego.zegoavkit2.callback.ZegoLiveCallback;
import com.zego.zegoavkit2.entity.ZegoUser;

import java.util.HashMap;
import java.util.List;

/**
 * 描述：播放直播Fragment
 */
public class LivePlayFragment extends TFragment implements ResultCallback<ChatRoomPresenter> {

    /**
     * Read from the arguments in onCreate and replaced by updateRoom; supplies the stream id, the
     * channel, the chat room id and the live id used throughout.
     */
    private LiveRoomEntity2.Room roomEntity;
    /**
     * Set only by onPlaySucc, and cleared by onPlayStop (while added), onPause, onLiveEnded and
     * nowhere else; stopPlayback and stopPlayAndLogout stop the stream only while it is true.
     */
    private boolean isPlaying = false;
    /**
     * True once the SDK reports it is ready; copied from the manager in onCreate and then updated
     * by zegoStateObserver. While it is false, startPlay takes the initialisation path.
     */
    private boolean isZegoInit = false;
    /**
     * Set from the result of onLoginChannel and cleared by stopPlayAndLogout; onResume only
     * restarts the stream while it is true.
     */
    private boolean isChannelLogin = false;
    /**
     * Makes sure setZegoCallback runs at most once per fragment, and tells onDestroy whether there
     * is a callback to clear.
     */
    private boolean isZegoCallbackSet = false;
    /**
     * Set when the user confirms playback on mobile data; after that, refreshPlayer plays without
     * showing the prompt again.
     */
    private boolean isTuHaoHidden = false;
    /**
     * Set by onLiveEnded and never cleared; it blocks startPlayStream and stops onDestroy from
     * opening the floating window.
     */
    private boolean isLiveStopped = false;

    private ImageView fullScreenBtn;
    private ImageView loadImage;
    private SurfaceView surfaceView;
    private View bottomToolbar;
    private View tuHaoLayout;
    private View tuHaoBtn;
    private View loadView;
    private View titleLayout;
    private View stopLayout;
    private TextView onlineCountView;
    private View liveFinishJumpBtn;
    private View chatContent;

    private LivePlayCallback listener;
    private ZegoAVKit zegoKit;
    private Animation loadingAnim;
    private ChatSmallFragment chatSmallFragment;
    /**
     * Presenter delivered through onResult; it is null until then, so every use checks for null.
     */
    private ChatRoomPresenter callback;

    /**
     * 为true时，onDestroy()中打开直播小窗口
     */
    private boolean finishOnDestroy = false;
    /**
     * Registered for call-state events in onCreate and unregistered with LISTEN_NONE in onDestroy.
     */
    private PhoneStateListener phoneStateListener;

    // 自动隐藏控制条
    private Runnable hideControlsTask = new Runnable() {
        @Override
        public void run() {
            // The task can run after the fragment has been detached, and canHideControls keeps the
            // controls up while the landscape chat input is open.
            if (isAdded() && canHideControls()) {
                // 当前不显示聊天界面或当前聊天界面不为输入状态时，隐藏控制条
                showControls(false);
            }
        }
    };

    /**
     * Only shows a toast for a lost connection or for mobile data; playback itself is left
     * unchanged.
     */
    private BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (!NetworkUtil.isNetworkAvailable()) {
                ToastTool.showToast("网络连接已断开");
            } else if (NetworkUtil.isMobileNetwork()) {
                ToastTool.showToast("正在使用移动网络");
            }
        }
    };
    /**
     * Records that the phone rang, so that an IDLE event logs back in only after a call has
     * actually interrupted playback, and not on the initial IDLE state.
     */
    private boolean isPhoneCalling = false;

    /**
     * Registered by startPlay when the SDK is not ready. On success it runs startPlay again, which
     * now passes the init check and goes on to log into the channel.
     */
    private ZegoApiManager.StateObserver zegoStateObserver = new ZegoApiManager.StateObserver() {
        @Override
        public void onStateChange(boolean status) {
            LivePlayFragment.this.isZegoInit = status;
            if (LivePlayFragment.this.isZegoInit) {
                startPlay();
            } else {
                ToastTool.showToast("视频播放初始化失败");
            }
        }
    };

    /**
     * The register call in onCreate and the unregister call in onDestroy must stay paired, because
     * Android rejects unregistering a receiver that is not registered.
     */
    private void registerNetworkReceiver(boolean register) {
        if (register) {
            IntentFilter filter = new IntentFilter();
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            getContext().registerReceiver(
                    networkReceiver, filter);
        } else {
            getContext().unregisterReceiver(networkReceiver);
        }
    }

    /**
     * 创建对象
     *
     * @param roomBean 直播间实体
     */
    public static LivePlayFragment newInstance(LiveRoomEntity2.Room roomBean) {
        // The room travels as a Serializable argument under "roomEntity", and onCreate reads it
        // back, so it survives when the fragment is recreated.
        Bundle args = new Bundle();
        args.putSerializable("roomEntity", roomBean);
        LivePlayFragment fragment = new LivePlayFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private void setTuHaoVisible(boolean visible) {
        // Does nothing before the view exists or after the fragment has been detached, because it
        // may be reached from refreshPlayer at those times.
        if (!isAdded() || tuHaoLayout == null) {
            return;
        }

        tuHaoLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment needs arguments made by newInstance; without them getArguments returns
        // null.
        roomEntity = (LiveRoomEntity2.Room) getArguments().getSerializable("roomEntity");
        registerNetworkReceiver(true);

        registerPhoneListener();
        // Takes a snapshot of the SDK state and kit. If the SDK is not ready yet, startPlay starts
        // it later and waits for zegoStateObserver.
        isZegoInit = ZegoApiManager.getInstance().isInit();
        zegoKit = ZegoApiManager.getInstance().getZegoAVKit();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.live_fragment, container, false);

        bottomToolbar = view.findViewById(R.id.bottomToolbar);
        stopLayout = view.findViewById(R.id.stopLayout);
        liveFinishJumpBtn = view.findViewById(R.id.live_finish_jump_btn);
        surfaceView = view.findViewById(R.id.textureView);
        fullScreenBtn = view.findViewById(R.id.fullScreenImg);
        loadImage = view.findViewById(R.id.loadImg);
        onlineCountView = view.findViewById(R.id.onlineCountTv);

        loadView = view.findViewById(R.id.loadView);
        // The loading spinner keeps running until onVideoSizeChanged reports the first video size
        // and hides loadView.
        loadingAnim = AnimationUtils.loadAnimation(getContext(), R.anim.loading_anim);
        loadImage.startAnimation(loadingAnim);
        tuHaoLayout = view.findViewById(R.id.tuHaoLayout);
        tuHaoBtn = view.findViewById(R.id.tuHaoBtn);

        fullScreenBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleOrientation();
            }
        });

        surfaceView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleControlsVisibility();
            }
        });

        tuHaoBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is set before startPlay, so later calls to refreshPlayer skip the
                // mobile-data prompt.
                isTuHaoHidden = true;
                setTuHaoVisible(false);
                startPlay();
            }
        });
        chatContent = view.findViewById(R.id.chatContent);
        // The title layout belongs to the host activity, and toggleControlsVisibility uses its
        // visibility to decide the next state.
        titleLayout = getActivity().findViewById(R.id.titleLayout);

        liveFinishJumpBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    // Opens the text live through the presenter when there is one, and finishes
                    // the activity either way.
                    callback.openTextLive(getActivity());
                }
                getActivity().finish();
            }
        });
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Listens for live-ended tips for as long as the fragment lives; onDestroy unregisters the
        // listener.
        observeChatRoomMessages(true);
        refreshPlayer();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Removes any pending run first, so that repeated onStart calls do not stack up hide
        // tasks.
        getHandler().removeCallbacks(hideControlsTask);
        getHandler().postDelayed(hideControlsTask, 2000);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restarts only a stream that onPause stopped while the channel login still holds; the
        // first playback goes through refreshPlayer instead. Here the view mode is ScaleAspectFit,
        // while startPlayStream uses ScaleAspectFill.
        if (!isPlaying && isZegoInit && isChannelLogin && zegoKit != null) {
            zegoKit.setRemoteViewMode(ZegoAVKitCommon.ZegoRemoteViewIndex.First,
                    ZegoAVKitCommon.ZegoVideoViewMode.ScaleAspectFit);
            zegoKit.setRemoteView(ZegoAVKitCommon.ZegoRemoteViewIndex.First, surfaceView);
            zegoKit.startPlayStream(roomEntity.getStreamId(), ZegoAVKitCommon.ZegoRemoteViewIndex.First);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (zegoKit != null) {
            // Shows the loading view again so that it covers the stopped video until the next
            // onVideoSizeChanged.
            loadView.setVisibility(View.VISIBLE);
            if (loadingAnim == null) {
                loadingAnim = AnimationUtils.loadAnimation(getContext(), R.anim.loading_anim);
            }
            loadImage.startAnimation(loadingAnim);
            zegoKit.stopPlayStream(roomEntity.getStreamId());
            zegoKit.setRemoteView(ZegoAVKitCommon.ZegoRemoteViewIndex.First, null);
            // Cleared here so that onResume's !isPlaying check lets the stream restart.
            isPlaying = false;
        }
    }

    @Override
    public void onDestroy() {
        observeChatRoomMessages(false);
        if (zegoKit != null && isZegoCallbackSet) {
            // Detaches the SDK callback so that later events no longer reach this fragment's flags
            // or views.
            zegoKit.setZegoLiveCallback(null);
        }
        getHandler().removeCallbacks(hideControlsTask);
        registerNetworkReceiver(false);

        ((TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE))
                .listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
        ZegoApiManager.getInstance().unRegisterObserver(zegoStateObserver);

        super.onDestroy();
        // Runs after super.onDestroy, while the fragment is still attached, because openLiveWindow
        // needs getContext; an ended live never opens the window.
        if (finishOnDestroy && !isLiveStopped) {
            openLiveWindow();
        }
    }

    public void updateRoom(LiveRoomEntity2.Room newRoom) {
        this.roomEntity = newRoom;
        // When the fragment is not resumed, the new room is only stored and is used by the next
        // refreshPlayer or onResume.
        if (isResumed()) {
            refreshPlayer();
        }
    }

    public void refreshPlayer() {
        // Returns when the fragment is not added or when the room lacks a stream id or a live
        // channel.
        if (!isAdded()
                || TextUtils.isEmpty(roomEntity.getStreamId())
                || TextUtils.isEmpty(roomEntity.getLiveChannel())) {
            // 播放地址为空，不播放
            return;
        }

        // On mobile data the first call shows the confirmation layout and returns without playing;
        // once isTuHaoHidden is true, or on Wi-Fi, it hides the layout and plays.
        if (NetworkUtil.isMobileNetwork() && !isTuHaoHidden) {
            // 移动数据连接下
            setTuHaoVisible(true);
        } else {
            setTuHaoVisible(false);
            startPlay();
        }
    }

    private void showControls(boolean show) {
        // Tells the listener, shows or hides the landscape chat inputs, and schedules an automatic
        // hide 5 s after the controls are shown.
        if (listener != null) {
            listener.onControlsVisibilityChanged(show);
        }

        setChatVisible(show);
        if (show) {
            getHandler().postDelayed(hideControlsTask, 5 * 1000);
        }
    }

    private void setChatVisible(boolean show) {
        // Acts only in landscape once the chat fragment exists; hiding also closes its input.
        if (!isAdded() || !isLandscape() || chatSmallFragment == null) {
            return;
        }

        if (!show) {
            chatSmallFragment.closeInput();
        }
        chatSmallFragment.setInputButtonsVisible(show);
    }

    private void startPlay() {
        // When the kit or SDK is not ready, it asks for initialisation and returns; the observer
        // calls startPlay again on success.
        if (zegoKit == null || !isZegoInit) {
            ZegoApiManager.getInstance().initSDK(getContext().getApplicationContext());
            ZegoApiManager.getInstance().registerObserver(zegoStateObserver);
            return;
        }
        // 先设置回调、再登录ZEGO频道
        if (!isZegoCallbackSet) {
            isZegoCallbackSet = true;
            setZegoCallback();
        }
        if (!isChannelLogin) {
            // Logs in with the token as the second ZegoUser argument; the reconnect in the phone
            // listener uses the user name there instead.
            ZegoUser user = new ZegoUser(UserManager.getUserIdOrDeviceId(true), UserManager.getToken());
            zegoKit.loginChannel(user, roomEntity.getLiveChannel());
        } else {
            // Already logged in, so the stream can start at once.
            startPlayStream();
        }
    }

    private void startPlayStream() {
        // isPlaying only becomes true in onPlaySucc, so a second call made before success is
        // reported is not blocked by this check.
        if (isPlaying || !isZegoInit || isLiveStopped) {
            return;
        }

        zegoKit.setRemoteViewMode(ZegoAVKitCommon.ZegoRemoteViewIndex.First,
                ZegoAVKitCommon.ZegoVideoViewMode.ScaleAspectFill);
        zegoKit.setRemoteView(ZegoAVKitCommon.ZegoRemoteViewIndex.First, surfaceView);
        zegoKit.startPlayStream(roomEntity.getStreamId(), ZegoAVKitCommon.ZegoRemoteViewIndex.First);

    }

    protected void setZegoCallback() {
        // Installed once by startPlay before the first login, because the login result reaches
        // onLoginChannel only through this callback.
        zegoKit.setZegoLiveCallback(new ZegoLiveCallback() {
            @Override
            public void onLoginChannel(String s, int i) {
                // A result code of 0 counts as a successful login, which moves straight on to
                // starting the stream.
                if (i == 0) {
                    isChannelLogin = true;
                    startPlayStream();
                } else {
                    isChannelLogin = false;
                }
            }

            @Override
            public void onPublishSucc(String s, String s1, HashMap<String, Object> hashMap) {
            }

            @Override
            public void onPublishStop(int i, String s, String s1) {
            }

            @Override
            public void onMixStreamConfigUpdate(int i, String s, HashMap<String, Object> hashMap) {

            }

            @Override
            public void onPlaySucc(String streamId, String url) {
                // The only place where isPlaying becomes true.
                isPlaying = true;
            }

            @Override
            public void onPlayStop(int i, String s, String s1) {
                Log.d("live", "onPlayStop --------------- \nretCode = " + i);
                if (isAdded()) {
                    // Skips the flag update when the event arrives after the fragment has been
                    // detached.
                    isPlaying = false;
                }
            }

            @Override
            public void onVideoSizeChanged(String s, int i, int i1) {
                // The first reported video size means frames are arriving, so the loading overlay
                // and its animation are removed.
                loadView.setVisibility(View.GONE);
                loadImage.clearAnimation();
            }

            @Override
            public void onTakeRemoteViewSnapshot(Bitmap bitmap, ZegoAVKitCommon.ZegoRemoteViewIndex zegoRemoteViewIndex) {
            }

            @Override
            public void onTakeLocalViewSnapshot(Bitmap bitmap) {
            }

            @Override
            public void onCaptureVideoSize(int i, int i1) {

            }

            @Override
            public void onPlayQualityUpdate(String s, int i, double v, double v1) {

            }

            @Override
            public void onPublishQulityUpdate(String s, int i, double v, double v1) {

            }

            @Override
            public AuxData onAuxCallback(int i) {
                return null;
            }
        });
    }

    protected void registerPhoneListener() {
        // Ringing stops the stream and logs out. The IDLE state after a ring logs back in, and
        // onLoginChannel then restarts the stream.
        phoneStateListener = new PhoneStateListener() {
            @Override
            public void onCallStateChanged(int state, String incomingNumber) {
                super.onCallStateChanged(state, incomingNumber);

                switch (state) {
                    case TelephonyManager.CALL_STATE_RINGING:
                        isPhoneCalling = true;
                        stopPlayAndLogout();
                        break;
                    case TelephonyManager.CALL_STATE_IDLE:
                        if (isPhoneCalling) {
                            // 电话结束后重新连接
                            isPhoneCalling = false;
                            if (zegoKit != null) {
                                ZegoUser user = new ZegoUser(UserManager.getUserIdOrDeviceId(true), UserManager.getUserName());
                                zegoKit.loginChannel(user, roomEntity.getLiveChannel());
                            }
                        }

                    default:
                        break;
                }
            }
        };
        ((TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE))
                .listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
    }

    private void stopPlayAndLogout() {
        if (zegoKit == null) {
            return;
        }

        // The stream is stopped only when isPlaying is set, but the logout always runs.
        if (isPlaying) {
            zegoKit.stopPlayStream(roomEntity.getStreamId());
            zegoKit.setRemoteView(ZegoAVKitCommon.ZegoRemoteViewIndex.First, null);
        }
        zegoKit.logoutChannel();
        // Cleared so that the next startPlay logs in again instead of going straight to
        // startPlayStream.
        isChannelLogin = false;
    }

    @Override
    public void onResult(ChatRoomPresenter callback) {
        this.callback = callback;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Landscape hides the bottom toolbar and shows the chat panel, creating it on first use;
        // portrait reverses this but keeps the chat fragment.
        if (isLandscape()) {
            bottomToolbar.setVisibility(View.GONE);
            chatContent.setVisibility(View.VISIBLE);
            addChatFragment();
        } else {
            bottomToolbar.setVisibility(View.VISIBLE);
            chatContent.setVisibility(View.GONE);
        }
    }

    private void addChatFragment() {
        // The chat fragment is created once and passed the presenter as it is at that moment,
        // which may still be null.
        if (chatSmallFragment != null) {
            return;
        }

        chatSmallFragment = ChatSmallFragment.newInstance(roomEntity.getChatRoomId());
        chatSmallFragment.setActionListener(chatSmallListener);
        chatSmallFragment.onResult(callback);

        // Uses commitAllowingStateLoss, so the transaction does not throw when the configuration
        // change arrives after the state has been saved.
        getActivity().getSupportFragmentManager().beginTransaction()
                .replace(R.id.chatContent, chatSmallFragment).commitAllowingStateLoss();
    }

    private boolean isLandscape() {
        return getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public void collapseChat() {
        // Acts only in landscape with a chat fragment and hides its landscape message view.
        if (!isAdded() || !isLandscape() || chatSmallFragment == null) {
            return;
        }
        chatSmallFragment.setLandMsgVisible(false);
    }

    /**
     * Returns whatever the chat fragment's handleBackPressed returns, and false outside landscape
     * or before the chat exists.
     */
    public boolean isChatInputShown() {
        if (!isAdded() || !isLandscape() || chatSmallFragment == null) {
            return false;
        }
        return chatSmallFragment.handleBackPressed();
    }

    /**
     * Returns false only when the fragment is added, in landscape, and the chat fragment's input
     * is visible.
     */
    public boolean canHideControls() {
        return !isAdded() || !isLandscape() || (chatSmallFragment == null || !chatSmallFragment.isInputVisible());
    }

    /**
     * The next state is the opposite of the host activity's title layout visibility; the method
     * always returns false.
     */
    public boolean toggleControlsVisibility() {
        if (isAdded()) {
            // 是否显示控制条
            boolean nextVisible = titleLayout.getVisibility() != View.VISIBLE;
            getHandler().removeCallbacks(hideControlsTask);
            showControls(nextVisible);
            if (nextVisible) {
                // 2s后自动隐藏
                getHandler().postDelayed(hideControlsTask, 2 * 1000);
            }
            return false;
        }
        return false;
    }

    /**
     * Stops the stream and detaches the view only while isPlaying is set; the channel login and
     * the flag are left unchanged.
     */
    public void stopPlayback() {
        if (isPlaying) {
            zegoKit.stopPlayStream(roomEntity.getStreamId());
            zegoKit.setRemoteView(ZegoAVKitCommon.ZegoRemoteViewIndex.First, null);
        }
    }

    public void cancelHideControls() {
        getHandler().removeCallbacks(hideControlsTask);
    }

    /**
     * Requests the orientation opposite to the current one, read from the fragment's resources.
     */
    public void toggleOrientation() {
        if (isAdded()) {
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            } else {
                getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }
    }

    public void setCallback(LivePlayCallback callback) {
        this.listener = callback;
    }

    public void sendMessage(String msg, MessageWrap callback) {
        // Messages are dropped until the chat fragment exists, which happens only after the first
        // switch to landscape.
        if (chatSmallFragment != null) {
            chatSmallFragment.addMessageWrap(msg, callback);
        }
    }

    /**
     * {@link #onDestroy()}会根据此值显示直播小窗口，因此需要在合适的时机给此值赋值。
     *
     * @param finishOnDestroy true 如果需要显示直播小窗口
     */
    public void setFinishOnDestroy(boolean finishOnDestroy) {
        this.finishOnDestroy = finishOnDestroy;
    }

    private void openLiveWindow() {
        // Passes the live id, channel and stream id so that the floating window service can play
        // the same stream.
        LiveFloatWindow.startLiveService(getContext().getApplicationContext(), roomEntity.getLiveId(), roomEntity.getLiveChannel(), roomEntity.getStreamId());
    }

    private void observeChatRoomMessages(boolean register) {
        NIMClient.getService(ChatRoomServiceObserver.class).observeReceiveMessage(chatRoomObserver, register);
    }

    /**
     * Scans each batch for the first tip message that carries a "livestate" extension and stops
     * there, even if that tip belongs to another room or holds another state.
     */
    private Observer<List<ChatRoomMessage>> chatRoomObserver = new Observer<List<ChatRoomMessage>>() {
        @Override
        public void onEvent(List<ChatRoomMessage> messages) {
            onMessages(messages);
        }

        public void onMessages(List<ChatRoomMessage> messages) {
            if (messages == null || messages.isEmpty()) {
                return;
            }

            // 只处理第一条带直播状态的提示消息
            for (ChatRoomMessage message : messages) {
                if (message.getMsgType() == MsgTypeEnum.tip &&
                        message.getRemoteExtension() != null &&
                        message.getRemoteExtension().containsKey("livestate")) {
                    // 直播结束通知
                    if (TextUtils.equals((String)message.getRemoteExtension().get("livestate"), "1")
                            && message.getSessionId() != null && message.getSessionId().equals(roomEntity.chatRoomId)) {
                        onLiveEnded();
                    }
                    break;
                }
            }
        }
    };

    private void onLiveEnded() {
        // Because isPlaying is cleared first, the stopPlayAndLogout that follows skips
        // stopPlayStream and only logs out of the channel.
        isPlaying = false;
        isLiveStopped = true;
        // 停止播放、下麦
        stopPlayAndLogout();
        // 显示直播结束Layout
        stopLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Connects the landscape chat to this fragment: its full-screen button toggles the
     * orientation, and sends ask the listener whether to intercept.
     */
    private ChatSmallFragment.ChatActionListener chatSmallListener = new ChatSmallFragment.ChatActionListener() {
        @Override
        public void onFullScreen() {
            toggleOrientation();
        }

        @Override
        public boolean onSendMessage(String message, String attachStr) {
            if (listener != null) {
                return listener.onInterceptMessage(message, attachStr);
            }

            // false 其他情况返回false，发送消息
            return false;
        }
    };

    /**
     * 直播控制监听
     */
    public interface LivePlayCallback {
        /**
         * 控制条显示隐藏回调
         *
         * @param shown 控制条是否显示
         */
        void onControlsVisibilityChanged(boolean shown);

        /**
         * 点击聊天界面发送按钮回调。
         *
         * @param message    文本消息
         * @param customJson 附加内容（json字符串）
         * @return true, 表示拦截消息，不发送；false, 发送消息
         */
        boolean onInterceptMessage(String message, String customJson);
    }
}
