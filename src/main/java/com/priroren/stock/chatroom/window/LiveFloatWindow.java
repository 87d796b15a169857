/*
 * Shows and removes two overlay windows, a text-live bubble and a video-live bubble, each held in
 * a static field so at most one of each exists at a time. startLiveService and stopFloatService
 * talk to LiveWindowService through intents. showVideoLiveWindow builds the video window, starts
 * playback and, on click, hands off to moveToTextLive. liveId is shared state: showTextLiveWindow
 * and startLiveService write it, and moveToTextLive reads it. A flag in the "float_window"
 * preferences records whether floating is enabled.
 */
package com.priroren.stock.chatroom.window;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.priroren.stock.chatroom.model.LiveManager;
import com.priroren.stock.data.helper.ActivityNavigator;
import com.zego.zegoavkit2.ZegoAVKit;

public class LiveFloatWindow {
	/**
	 * Last live room id passed to showTextLiveWindow or startLiveService; hiding the windows does
	 * not clear it, so a later moveToTextLive still uses it.
	 */
	private static  String liveId;
	// 文字直播 悬浮框
	private static TextLiveWindow textLiveWindow;
	// 普通直播 悬浮框
	private static VideoLiveWindow videoLiveWindow;
	/**
	 * 初始化文字直播窗口
	 */
	public static void showTextLiveWindow(final Context context, String liveId, String imgUrl){
		// The window and its LayoutParams are created only on the first call, while textLiveWindow
		// is null; later calls just update the id and image, and the window stays where it is.
		LiveFloatWindow.liveId = liveId;
		WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		int screenWidth = windowManager.getDefaultDisplay().getWidth();
		int screenHeight = windowManager.getDefaultDisplay().getHeight();
		if (textLiveWindow == null) {
			textLiveWindow = new TextLiveWindow(context);
			LayoutParams params = new LayoutParams();
			params.type = LayoutParams.TYPE_TOAST;
			params.format = PixelFormat.TRANSLUCENT;
			// The overlay never takes key focus, and touches outside its bounds pass to the
			// windows behind it, so the screen underneath stays usable.
			params.flags = LayoutParams.FLAG_NOT_FOCUSABLE
					| LayoutParams.FLAG_NOT_TOUCH_MODAL;
			params.gravity = Gravity.LEFT | Gravity.TOP;
			params.width = LayoutParams.WRAP_CONTENT;
			params.height = LayoutParams.WRAP_CONTENT;
			// With LEFT|TOP gravity, x and y are offsets from the top-left corner. y is the screen
			// height minus 126 dp in pixels, e.g. 1920 - 126 × 3.0 = 1542 on a 1920-pixel-high
			// display at density 3.0.
			params.x = screenWidth;
			params.y = (int) (screenHeight - 126.0F * context.getResources().getDisplayMetrics().density);
			windowManager.addView(textLiveWindow, params);
			textLiveWindow.setParams(params);
		}
		textLiveWindow.setLiveId(liveId);
		textLiveWindow.setImgUrl(imgUrl);
	}

	/**
	 * Does nothing when no text window exists; clearing the field lets the next showTextLiveWindow
	 * build a fresh one.
	 */
	public static void hideTextLiveWindow(Context context) {
		if (textLiveWindow != null) {
			WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
			windowManager.removeView(textLiveWindow);
			textLiveWindow = null;
		}
	}

	/**
	 * Records liveId before the service starts, so a tap on the video window can later open the
	 * same room through moveToTextLive.
	 */
	public static void startLiveService(Context context, String liveId, String channel, String streamId) {
			LiveFloatWindow.liveId = liveId;
			Intent intent = new Intent(context, LiveWindowService.class);
			intent.putExtra("channel", channel);
			intent.putExtra("streamId", streamId);
			intent.putExtra("liveId", liveId);
			context.startService(intent);
	}

	/**
	 * Sends the service an intent carrying type 1 instead of stopping it, then removes the video
	 * window directly if one is showing.
	 */
	public static void stopFloatService(Context context) {
			Intent intent = new Intent(context, LiveWindowService.class);
			intent.putExtra("type", 1);
			context.startService(intent);
			hideVideoLiveWindow(context);
	}

	/**
	 * 显示直播悬浮框
	 * 
	 * @param context
	 *            上下文
	 * @param sdk
	 *            播放sdk
	 * @param streamId
	 */
	public static void showVideoLiveWindow(final Context context, ZegoAVKit sdk, String channel, String streamId) {
		// As with the text window, the view is added only once, here 181 dp above the bottom edge;
		// startPlayback runs on every call, so a second call with a new stream id reuses the
		// existing window.
		WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		int screenWidth = windowManager.getDefaultDisplay().getWidth();
		int screenHeight = windowManager.getDefaultDisplay().getHeight();
		if (videoLiveWindow == null) {
			videoLiveWindow = new VideoLiveWindow(context);
			LayoutParams params = new LayoutParams();
			params.type = LayoutParams.TYPE_TOAST;
			params.format = PixelFormat.TRANSLUCENT;
			params.flags = LayoutParams.FLAG_NOT_FOCUSABLE
					| LayoutParams.FLAG_NOT_TOUCH_MODAL;
			params.gravity = Gravity.LEFT | Gravity.TOP;
			params.width = LayoutParams.WRAP_CONTENT;
			params.height = LayoutParams.WRAP_CONTENT;
			params.x = screenWidth;
			params.y = (int) (screenHeight - 181.0F * context.getResources().getDisplayMetrics().density);
			windowManager.addView(videoLiveWindow, params);
			videoLiveWindow.setParams(params);
			// A click is first reported to VdsAgent, then leaves the overlay for the full text
			// live screen, which also removes both windows.
			videoLiveWindow.setOnClickListener(new OnClickListener() {
				@Override
				@Instrumented
				public void onClick(View v) {
					VdsAgent.onClick(this, v);
					moveToTextLive(context);
				}
			});
		}
		videoLiveWindow.startPlayback(sdk, streamId);
	}

	public static void hideVideoLiveWindow(Context context) {
		if (videoLiveWindow != null) {
			WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
			windowManager.removeView(videoLiveWindow);
			videoLiveWindow = null;
		}
	}

	/**
	 * Removes the text window directly; the video window is removed through stopFloatService.
	 */
	public static void hideAllWindows(Context context) {
		hideTextLiveWindow(context);
		stopFloatService(context);
	}
	/**
	 * Besides hiding both windows, this clears every key in "float_window", so isUserFloat falls
	 * back to its default of true.
	 */
	public static void clearFloatWindows(Context context) {
		hideAllWindows(context);
		SharedPreferences settings = context.getSharedPreferences("float_window",
				Context.MODE_PRIVATE);
		settings.edit().clear().commit();
	}

	/**
	 * Does nothing while liveId is null or empty. Otherwise it opens the room from
	 * ActivityNavigator's current activity if there is one, or in a new task from the given
	 * context, and then hides all windows.
	 */
	public static void moveToTextLive(Context context) {
		if (!TextUtils.isEmpty(liveId)) {
			if (ActivityNavigator.currentActivity != null) {
				LiveManager.moveToTextLive(ActivityNavigator.currentActivity, liveId);
			} else {
				LiveManager.moveToTextLiveOnNewTask(context, liveId);
			}
			hideAllWindows(context);
		}
	}

	/**
	 * Defaults to true when the flag has never been stored or has been cleared.
	 */
	public static boolean isUserFloat(Context context) {
		SharedPreferences settings = context.getSharedPreferences("float_window",
				Context.MODE_PRIVATE);
		return settings.getBoolean("isUserFloat", true);
	}


	/**
	 * commit writes to disk synchronously before returning.
	 */
	public static void setUserFloat(Context context, boolean isUserFloat) {
		SharedPreferences settings = context.getSharedPreferences("float_window",
				Context.MODE_PRIVATE);
		settings.edit().putBoolean("isUserFloat",isUserFloat).commit();
	}
	
	/**
	 * True from the first showVideoLiveWindow until hideVideoLiveWindow clears the field.
	 */
	public static boolean isVideoLiveWindowShowing() {
		return videoLiveWindow != null;
	}
}
