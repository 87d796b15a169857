/*
 * Plays the replay video of the hosting activity inside an NGWVideoBox, and pauses and resumes it
 * around fragment pause/resume and incoming calls. loadVideo reads the replay data from the
 * activity: on a mobile network it first shows the tuHao layout, whose button starts playback, and
 * otherwise it sets the video path at once. savedPosition and wasPlaying are shared by the
 * lifecycle callbacks and the call listener, so whichever pauses last decides where playback
 * resumes. The call listener is registered in onAttach and cleared in onDestroy, and the network
 * receiver is registered in onResume and unregistered in onPause.
 */
package com.priroren.stock.fragment;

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
import com.priroren.stock.activity.pager.GeniusSchoolVideoActivity;
import com.priroren.stock.chatroom.view.NGWVideoBox;
import com.priroren.stock.tool.NetworkUtil;
import com.priroren.stock.tool.ToastTool;

@Instrumented
public class GeniusSchoolVideoPlayFragment extends Fragment {
	/**
	 * Set in onAttach by casting getActivity(), so the host must be a GeniusSchoolVideoActivity or
	 * attaching throws ClassCastException.
	 */
	private GeniusSchoolVideoActivity activity;

	private NGWVideoBox videoBox;
	private View tuHaoLayout;
	private View tuHaoButton;

	/**
	 * savedPosition and wasPlaying are written both by onPause and by the ringing branch of the
	 * call listener, and read by onResume and the idle branch.
	 */
	private int savedPosition = 0;
	private boolean wasPlaying = false;
	/**
	 * Once the user has tapped the tuHao button, later loadVideo calls skip the mobile-network
	 * prompt and play directly.
	 */
	private boolean replayClicked = false;

	private PhoneStateListener phoneListener;

	private BroadcastReceiver networkReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// A lost connection is checked first, and the mobile-network check runs only when the
			// network is available, so one broadcast never shows both toasts.
			if (!NetworkUtil.isNetworkAvailable()) {
				ToastTool.showToast("网络连接已断开");

			} else if (NetworkUtil.isMobileNetwork()) {
				ToastTool.showToast("正在使用移动网络");
			}
		}
	};

	/**
	 * Set only when the phone rings, so an idle state not preceded by ringing does not restart
	 * playback.
	 */
	private boolean pausedByCall = false;

	/**
	 * Calls must alternate between true and false, because Android throws IllegalArgumentException
	 * when unregistering a receiver that is not registered. The onResume/onPause pairing keeps
	 * that order.
	 */
	private void setNetworkListening(boolean isListening) {
		if (isListening) {

			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
			getContext().registerReceiver(networkReceiver, intentFilter);

		} else {

			getContext().unregisterReceiver(networkReceiver);
		}
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		activity = (GeniusSchoolVideoActivity) getActivity();

		// Registered here rather than in onResume, so calls are tracked for the whole attached
		// lifetime, including while the fragment is paused.
		registerPhoneListener();
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.video_play_fragment, container, false);

		videoBox = (NGWVideoBox) view.findViewById(R.id.videoBox);

		// These views are looked up inside videoBox, so they belong to the box's own layout. The
		// add button is always hidden in this screen.
		tuHaoLayout = videoBox.findViewById(R.id.tuHaoLayout);
		View addButton = videoBox.findViewById(R.id.addButton);
		addButton.setVisibility(View.GONE);
		tuHaoButton = videoBox.findViewById(R.id.tuHaoBtn);

		videoBox.setVideoBoxListener(new NGWVideoBox.VideoBoxListener() {
			@Override
			public void onBackClick() {
				activity.onBackPressed();
			}

			@Override
			public void onShareClick() {
			}

			@Override
			public void onFullScreenClick() {
				activity.toggleOrientation();
			}
		});

		// A tap records the choice, hides the prompt and starts the replay URL. After this,
		// loadVideo plays without prompting.
		tuHaoButton.setOnClickListener(new View.OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				replayClicked = true;

				setTuHaoVisible(false);

				videoBox.setVideoPath(activity.getReplayData().getReplayUrl());
			}
		});

		return view;
	}

	private void setTuHaoVisible(boolean visible) {
		// Does nothing before onCreateView has run or after the fragment is detached.
		if (isAdded() && tuHaoLayout != null) {

			tuHaoLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
		}
	}

	public void loadVideo() {
		// Does nothing until the activity has replay data. For example, on mobile data the first
		// call only shows the prompt, and after the button tap a second call plays directly. On
		// Wi-Fi the first call already plays.
		if (isAdded() && activity.getReplayData() != null) {

			videoBox.setVideoTitle(activity.getReplayData().getTitle());

			if (NetworkUtil.isMobileNetwork() && !replayClicked) {

				setTuHaoVisible(true);

			} else {

				videoBox.setVideoPath(activity.getReplayData().getReplayUrl());
			}
		}
	}

	private void releaseVideo() {
		if (videoBox != null) videoBox.stopPlayback();
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onResume() {
		VdsAgent.onFragmentResume(this);
		super.onResume();
		setNetworkListening(true);

		// Playback restarts only if it was playing when paused: it seeks to the saved position
		// first, then starts.
		if (videoBox != null && wasPlaying) {
			videoBox.getVideoView().seekTo(savedPosition);
			videoBox.getVideoView().start();
			videoBox.postInvalidate();
		}
	}

	@Override
	public void onPause() {
		VdsAgent.onFragmentPause(this);
		super.onPause();
		setNetworkListening(false);

		if (videoBox != null) {
			// State is read before pause() because isPlaying would be false afterwards, and
			// onResume would then never restart.
			wasPlaying = videoBox.getVideoView().isPlaying();
			savedPosition = videoBox.getVideoView().getCurrentPosition();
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
		// Stops the video view and stops listening for calls with LISTEN_NONE, which ends the
		// registration made in onAttach.
		super.onDestroy();
		if (videoBox != null && videoBox.getVideoView() != null) {
			videoBox.getVideoView().stopPlayback();
		}

		TelephonyManager telephonyManager = (TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE);
		telephonyManager.listen(phoneListener, PhoneStateListener.LISTEN_NONE);
	}

	/**
	 * Stops playback and clears the saved state, so a following onResume neither seeks nor
	 * restarts.
	 */
	public void resetPlayback() {
		releaseVideo();
		savedPosition = 0;
		wasPlaying = false;
	}

	/**
	 * 注册来电监听
	 */
	protected void registerPhoneListener() {
		phoneListener = new PhoneStateListener() {
			@Override
			public void onCallStateChanged(int state, String incomingNumber) {
				super.onCallStateChanged(state, incomingNumber);
				switch (state) {
					case TelephonyManager.CALL_STATE_IDLE:
						// 电话挂断
						if (pausedByCall) {
							pausedByCall = false;
							if (videoBox != null && wasPlaying) {
								videoBox.getVideoView().seekTo(savedPosition);
								videoBox.getVideoView().start();
							}
						}
						break;

					case TelephonyManager.CALL_STATE_RINGING:
						// 电话拨入
						pausedByCall = true;
						if (videoBox != null) {
							wasPlaying = videoBox.getVideoView().isPlaying();
							savedPosition = videoBox.getVideoView().getCurrentPosition();
							videoBox.getVideoView().pause();
						}
						break;

					default:
						break;
				}
			}
		};

		TelephonyManager telephonyManager = (TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE);
		telephonyManager.listen(phoneListener, PhoneStateListener.LISTEN_CALL_STATE);

	}

	public void updateVideoLayout() {
		if (videoBox != null && videoBox.getVideoView() != null) {
			// In portrait the video view spans the width, wraps its height and is pinned top-left.
			// In landscape it is pinned to all four parent edges and fills the box.
			if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {

				RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
				layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
				videoBox.getVideoView().setLayoutParams(layoutParams);
			} else {

				RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
				layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
				layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
				layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				videoBox.getVideoView().setLayoutParams(layoutParams);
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
