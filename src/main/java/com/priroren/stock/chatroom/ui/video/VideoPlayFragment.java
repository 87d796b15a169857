/*
 * Hosts the NGWVideoBox player for TapedActivity and keeps playback going across pause, resume and
 * incoming calls. onPause and a ringing call both save isPlaying and the position into the shared
 * fields wasPlaying and playPosition, then pause. onResume and a return to idle seek back and
 * restart, but only if wasPlaying is set. updateVideoInfo, called by the host when video info
 * loads, sets the title. It then either loads the replay URL or, on a mobile network before the
 * user has confirmed, shows the tuHao layout, whose button starts playback. A connectivity
 * receiver is registered only while the fragment is resumed.
 */
package com.priroren.stock.chatroom.ui.video;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.priroren.stock.R;
import com.priroren.stock.chatroom.view.NGWVideoBox;
import com.priroren.stock.tool.NetworkUtil;
import com.priroren.stock.tool.ToastTool;

/**
 * 视频播放器片段
 */
@Instrumented
public class VideoPlayFragment extends Fragment {
    private NGWVideoBox videoBox;
    private TapedActivity activity;
    /**
     * playPosition and wasPlaying are written by onPause and by the ringing handler, read by
     * onResume and the idle handler, and cleared by resetPlayback.
     */
    private int playPosition = 0;
    private boolean wasPlaying = false; // 是否在暂停之前是播放中状态
    /**
     * Set only by the tuHao button and never cleared, so for the rest of the fragment's life later
     * videos load at once on a mobile network.
     */
    private boolean replayRequested = false; // 用户点了重播按钮
    /**
     * Makes the idle handler restart playback only after a ringing state, so an idle report that
     * does not follow ringing changes nothing.
     */
    private boolean wasInterrupted = false; // 是否被来电中断播放
    /**
     * Registered in onAttach and unregistered with LISTEN_NONE in onDestroy.
     */
    private PhoneStateListener phoneListener;
    private View tuHaoLayout, tuHaoButton; // 土豪用流量之类的，在非WIFI情况下提示

    /**
     * Registered with the context only between onResume and onPause.
     */
    private BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Disconnect and mobile network each show a toast; any other connected network shows
            // nothing.
            if (!NetworkUtil.isNetworkAvailable()) {
                ToastTool.showToast("网络连接已断开");
            } else if (NetworkUtil.isMobileNetwork()) {
                ToastTool.showToast("正在使用移动网络");
            }
        }
    };

    /**
     * @param on 是否注册监听
     */
    private void registerNetworkReceiver(boolean on) {
        // Registering and unregistering must come in pairs, because unregistering a receiver that
        // is not registered throws IllegalArgumentException; onResume and onPause keep them
        // paired.
        if (on) {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            getContext().registerReceiver(networkReceiver, intentFilter);
        } else {
            getContext().unregisterReceiver(networkReceiver);
        }
    }

    @Override
    public void onAttach(Context context) {
        // Fragment与Activity建立关联以后被回调的方法
        super.onAttach(context);
        activity = (TapedActivity) getActivity();
        // The phone listener is set up here because getActivity() is already non-null once
        // super.onAttach has returned.
        listenPhoneState();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.video_play_fragment, container, false);

        videoBox = (NGWVideoBox) rootView.findViewById(R.id.videoBox);
        tuHaoLayout = videoBox.findViewById(R.id.tuHaoLayout);
        tuHaoButton = videoBox.findViewById(R.id.tuHaoBtn);
        // The back button goes to the host's onBackPressed, and the full-screen button switches
        // orientation through the host.
        videoBox.setVideoBoxListener(new NGWVideoBox.VideoBoxListener() {
            @Override
            public void onBackClick() {
                // 点击播放画面返回按钮
                activity.onBackPressed();
            }

            @Override
            public void onShareClick() {
                // 点击播放画面分享按钮
                if (activity.getVideoEntity().getShare() != null
                        && activity.getVideoEntity().getShare().size() > 0
                        && activity.getVideoEntity().getShare().get(0) != null) {
                }
            }

            @Override
            public void onFullScreenClick() {
                // 切换横竖屏
                activity.toggleOrientation();
            }
        });
        tuHaoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // The flag is set before the path is loaded, so later updateVideoInfo calls skip
                // the mobile-network prompt.
                replayRequested = true;
                setTuHaoLayoutVisible(false);
                videoBox.setVideoPath(activity.getVideoEntity().getReplayurl());
            }
        });
        return rootView;
    }

    /**
     * 对于流量提示你这些隐藏控件的设置
     */
    private void setTuHaoLayoutVisible(boolean visible) {
        // The layout exists only after onCreateView and is touched only while the fragment is
        // added.
        if (isAdded() && tuHaoLayout != null) {
            tuHaoLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public void updateVideoInfo() {
        // videoBox is created in onCreateView, so this method does nothing until the fragment is
        // added.
        if (!isAdded()) return;
        if (activity.getVideoEntity() != null) {
            videoBox.setVideoTitle(activity.getVideoEntity().getTitle());
            // On a mobile network without confirmation, only the prompt is shown: nothing loads
            // and the share button is not set. Otherwise the replay URL loads, and the share
            // button shows only if the first share entry is non-null.
            if (NetworkUtil.isMobileNetwork() && !replayRequested) {
                setTuHaoLayoutVisible(true);
            } else {
                videoBox.setVideoPath(activity.getVideoEntity().getReplayurl());
                // 设置分享按钮可见性
                boolean showSharedButton = activity.getVideoEntity().getShare() != null
                        && activity.getVideoEntity().getShare().size() > 0
                        && activity.getVideoEntity().getShare().get(0) != null;
                videoBox.setShareButton(showSharedButton);
            }

        }
    }


    /**
     * 提示不让加载的Toast
     */
    public void showNoPermissionToast() {
        ToastTool.showToast("您没有权限查看此视频内容");
    }

    private void releaseVideo() {
        if (videoBox != null) {
            videoBox.stopPlayback();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        VdsAgent.onFragmentResume(this);
        super.onResume();
        registerNetworkReceiver(true);
        // Playback restarts only if it was running when the fragment paused, and it seeks back to
        // the saved position first.
        if (videoBox != null && wasPlaying) {
            videoBox.getVideoView().seekTo(playPosition);
            videoBox.getVideoView().start();
            videoBox.postInvalidate();
        }
    }

    @Override
    public void onPause() {
        VdsAgent.onFragmentPause(this);
        super.onPause();
        registerNetworkReceiver(false);

        if (videoBox != null) {
            // Play state and position are saved before pausing, because after pause() isPlaying
            // would report false.
            wasPlaying = videoBox.getVideoView().isPlaying();
            playPosition = videoBox.getVideoView().getCurrentPosition();
            videoBox.getVideoView().pause();
            videoBox.setLoading(true);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the player and unregisters the phone listener; getActivity() is still available
        // here because onDetach comes after onDestroy.
        if (null != videoBox && videoBox.getVideoView() != null) {
            videoBox.getVideoView().stopPlayback();
        }
        TelephonyManager telephonyManager = (TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE);
        telephonyManager.listen(phoneListener, PhoneStateListener.LISTEN_NONE);
    }

    public void resetPlayback() {
        // The host calls this when a new intent asks for a different video. It does not clear
        // replayRequested.
        releaseVideo();
        playPosition = 0;
        wasPlaying = false;
    }

    /**
     * 监听电话的呼入，当有电话打进来的时候，暂停视频
     */
    protected void listenPhoneState() {
        phoneListener = new PhoneStateListener() {
            @Override
            public void onCallStateChanged(int state, String incomingNumber) {
                super.onCallStateChanged(state, incomingNumber);
                // Only idle and ringing are handled; an answered call leaves the pause from
                // ringing in place until the phone is idle again.
                switch (state) {
                    case TelephonyManager.CALL_STATE_IDLE: // 停止（挂断）
                        if (wasInterrupted) {
                            wasInterrupted = false;
                            if (videoBox != null && wasPlaying) {
                                videoBox.getVideoView().seekTo(playPosition);
                                videoBox.getVideoView().start();
                            }
                        }
                        break;
                    case TelephonyManager.CALL_STATE_RINGING: // 响铃（来电）
                        wasInterrupted = true;
                        if (videoBox != null) {
                            // Ringing overwrites the saved state; if onPause already paused the
                            // video, isPlaying now reads false, so the idle handler will not
                            // restart it.
                            wasPlaying = videoBox.getVideoView().isPlaying();
                            playPosition = videoBox.getVideoView().getCurrentPosition();
                            videoBox.getVideoView().pause();
                        }
                        break;
                }
            }
        };
        TelephonyManager telephonyManager = (TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE);
        telephonyManager.listen(phoneListener, PhoneStateListener.LISTEN_CALL_STATE);
    }

    /**
     * 横竖屏切换的时候,需要调整视频区域的位置
     */
    public void adjustVideoLayout() {
        // Uses the same portrait and landscape rules as the host's rotateView, applied to the
        // inner video view.
        if (videoBox != null && videoBox.getVideoView() != null) {

            Configuration mConfiguration = this.getResources().getConfiguration(); // 获取设置的配置信息
            int ori = mConfiguration.orientation; // 获取屏幕方向
            if (ori == Configuration.ORIENTATION_PORTRAIT) {
                // 竖屏
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                videoBox.getVideoView().setLayoutParams(params);
            } else {
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                videoBox.getVideoView().setLayoutParams(params);
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        VdsAgent.onFragmentHiddenChanged(this, hidden);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        VdsAgent.setFragmentUserVisibleHint(this, isVisibleToUser);
    }
}
