/*
 * Wraps the native engine singleton ZegoAVKitJNI behind a public API: most methods reject null
 * enum arguments or out-of-range values and otherwise forward to JNI, returning its result. The
 * constructor registers this object as the native callback sink and builds three broadcast
 * receivers, but only init registers them and stores mContext; network detection, headset polling
 * and the receivers all depend on that context, so init must run first. Two flags for wired and
 * Bluetooth headsets, shared by the receivers and handleHeadsetState, pick the audio route in the
 * order wired, then Bluetooth, then built-in speaker. Most native callbacks are posted to the main
 * looper before reaching the listeners. The aux, external-render and audio-record callbacks
 * instead run directly on the native caller's thread.
 */
package com.zego.zegoavkit2;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothHeadset;
import android.content.Context;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.zego.zegoavkit2.ZegoAVKitCommon.ZegoCameraCaptureRotation;
import com.zego.zegoavkit2.ZegoAVKitCommon.ZegoFilter;
import com.zego.zegoavkit2.ZegoAVKitCommon.ZegoRemoteViewIndex;
import com.zego.zegoavkit2.ZegoAVKitCommon.ZegoVideoViewMode;
import com.zego.zegoavkit2.callback.ZegoAudioRecordCallback;
import com.zego.zegoavkit2.callback.ZegoDeviceEventCallback;
import com.zego.zegoavkit2.callback.ZegoExternalRenderCallback;
import com.zego.zegoavkit2.callback.ZegoLiveCallback;
import com.zego.zegoavkit2.callback.ZegoLiveCallback_jni;
import com.zego.zegoavkit2.callback.ZegoLiveEventCallback;
import com.zego.zegoavkit2.entity.MixStreamInfo;
import com.zego.zegoavkit2.entity.ZegoUser;
import com.zego.zegoavkit2.listener.OnBluetoothHeadsetChangeListener;
import com.zego.zegoavkit2.listener.OnNetworkStateChangeListener;
import com.zego.zegoavkit2.listener.OnWiredHeadsetChangeListener;
import com.zego.zegoavkit2.receiver.BluetoohBroadcastReceiver;
import com.zego.zegoavkit2.receiver.NetworkStateChangeReceiver;
import com.zego.zegoavkit2.receiver.WiredHeadsetChangeReceiver;

import java.io.File;
import java.nio.ByteBuffer;
import java.util.HashMap;

public class ZegoAVKit implements ZegoLiveCallback_jni{
	/**
	 * Upper bound for appID in init: 4294967295, the largest unsigned 32-bit value. The (int) cast
	 * in init keeps the low 32 bits, so for example 3000000000 reaches native as -1294967296.
	 */
	private static final long INT32_MAX = 0xffffffffL;
	/**
	 * 3 * 1024 * 1024 = 3145728 bytes.
	 */
	public static final int LOG_FILE_MAX_SIZE = 3*1024*1024;	//日志文件最大
	/**
	 * Levels 0 to 4 form the range that createLog clamps into; a higher level records more.
	 */
	public static final int LOG_LEVEL_DEBUG = 4;    ///<记录所有日志
	public static final int LOG_LEVEL_GENERIC = 3;
	public static final int LOG_LEVEL_WARNING = 2;
	public static final int LOG_LEVEL_ERROR = 1;    ///<记录错误日志
	public static final int LOG_LEVEL_GRIEVOUS = 0;

	/**
	 * Null until init succeeds its checks. setNetworkState, handleHeadsetState and unInit
	 * dereference it without a check, and GetNetType checks it.
	 */
	private Context mContext = null;
	/**
	 * Bound to the main looper, so every posted callback reaches listeners on the UI thread,
	 * whatever thread constructed this object or invoked the callback.
	 */
	private Handler mUIHandler;
	private WiredHeadsetChangeReceiver mWiredHeadsetChangeReceiver = null;
	private NetworkStateChangeReceiver mNetworkStateChangeReceiver = null;
	private BluetoohBroadcastReceiver mBluetoohBroadcastReceiver = null;
	/**
	 * Set by the headset receivers and by handleHeadsetState, and cleared by the receivers or
	 * unInit. Each routing decision reads both flags to pick a fallback route.
	 */
	private boolean mIsWiredHeadsetOn = false;
	private boolean mIsBluetoothHeadsetOn = false;
	/**
	 * Listener fields have plain setters and are read again at dispatch time with a null check.
	 * They may be set or cleared at any moment; an event that finds its listener null is dropped.
	 */
	private ZegoLiveCallback mZegoLiveCallback;
	private ZegoExternalRenderCallback mZegoExternalRenderCallback;
	private ZegoAudioRecordCallback mZegoAudioRecordCallback;
	private ZegoLiveEventCallback mZegoLiveEventCallback;
	private ZegoDeviceEventCallback mZegoDeviceEventCallback;
	
	/**
	 * -1 means the cameras have not been probed yet. After the first setFrontCam call it holds the
	 * single camera's CameraInfo.facing, or 2 when the device does not report exactly one camera.
	 */
	private int mCamType = -1;
	/**
	 * Initialized before the constructor body runs, so the constructor can hand this object to the
	 * singleton as its callback target.
	 */
	private ZegoAVKitJNI mZegoAVKitJNI = ZegoAVKitJNI.getInstance();
	
	public void setZegoLiveCallback(ZegoLiveCallback zegoLiveCallback){
		mZegoLiveCallback = zegoLiveCallback;
	}

	public void setZegoExternalRenderCallback(ZegoExternalRenderCallback zegoExternalRenderCallback){
		mZegoExternalRenderCallback = zegoExternalRenderCallback;
	}

	public void setZegoAudioRecordCallback(ZegoAudioRecordCallback zegoAudioRecordCallback){
		mZegoAudioRecordCallback = zegoAudioRecordCallback;
	}

	public void setZegoLiveEventCallback(ZegoLiveEventCallback zegoLiveEventCallback){
		mZegoLiveEventCallback = zegoLiveEventCallback;
	}

	public void setZegoDeviceEventCallback(ZegoDeviceEventCallback zegoDeviceEventCallback){
		mZegoDeviceEventCallback = zegoDeviceEventCallback;
	}

	public ZegoAVKit(){
		// From here on, native events for the singleton arrive at the ZegoLiveCallback_jni
		// overrides of this instance.
		mZegoAVKitJNI.setZegoLiveCallback_jni(this);
		mUIHandler = new Handler(Looper.getMainLooper());
		// The receivers are only created here; broadcasts reach them once init registers them with
		// mContext.
		mWiredHeadsetChangeReceiver = new WiredHeadsetChangeReceiver(new OnWiredHeadsetChangeListener() {
			@Override
			public void onWiredHeadsetOn() {
				// A wired headset outranks Bluetooth, so Bluetooth routing is switched off.
				// mIsBluetoothHeadsetOn stays true so that unplugging can restore it.
				if(mIsBluetoothHeadsetOn) {
					mZegoAVKitJNI.setBluetoothOn(false);
				}
				mIsWiredHeadsetOn = true;
				mZegoAVKitJNI.setBuiltInSpeakerOn(false);
			}

			@Override
			public void onWiredHeadsetOff() {
				// On unplug, audio goes back to Bluetooth if that headset is still marked
				// connected, otherwise to the built-in speaker.
				mIsWiredHeadsetOn = false;
				if(mIsBluetoothHeadsetOn){
					mZegoAVKitJNI.setBluetoothOn(true);
				}
				else {
					mZegoAVKitJNI.setBuiltInSpeakerOn(true);
				}
			}
		});
		mNetworkStateChangeReceiver = new NetworkStateChangeReceiver(
				new OnNetworkStateChangeListener() {
					@Override
					public void onNetworkStateChange() {
						// Each connectivity broadcast re-reads the active network and pushes only
						// a connected or disconnected flag to native.
						setNetworkState();
					}
				});

		mBluetoohBroadcastReceiver = new BluetoohBroadcastReceiver(new OnBluetoothHeadsetChangeListener() {
			@Override
			public void onBluetoothHeadsetOn() {
				// Bluetooth routing is enabled here without consulting mIsWiredHeadsetOn.
				mIsBluetoothHeadsetOn = true;
				mZegoAVKitJNI.setBluetoothOn(true);
			}

			@Override
			public void onBluetoothHeadsetOff() {
				mIsBluetoothHeadsetOn = false;
				mZegoAVKitJNI.setBluetoothOn(false);
				// With a wired headset still plugged in, the speaker is left off, so audio stays
				// on the wired route.
				if(!mIsWiredHeadsetOn){
					mZegoAVKitJNI.setBuiltInSpeakerOn(true);
				}
			}
		});

	}

	/**
	 * Runs only from the network receiver, which init registers after setting mContext. A missing
	 * active network is reported the same way as a disconnected one.
	 */
	private void setNetworkState(){
		ConnectivityManager connManager = (ConnectivityManager)(mContext.getSystemService(Context.CONNECTIVITY_SERVICE));
		NetworkInfo netInfo = connManager.getActiveNetworkInfo();
		if(netInfo == null){
			mZegoAVKitJNI.setNetworConnected(false);
		}
		else{
			mZegoAVKitJNI.setNetworConnected(netInfo.isConnected());
		}
	}

	/**
	 * nCode is the value passed as the last argument of the native loginChannel, via GetNetType.
	 * The codes are not consecutive: the unknown type uses 32.
	 */
	private enum NetType{
		NETTYPE_LINE(1),
		NETTYPE_WIFI(2),
		NETTYPE_2G(3),
		NETTYPE_3G(4),
		NETTYPE_4G(5),
		NETTYPE_UNKNOWN(32)

		;
		int nCode = 0;
		private NetType(int nCode) {
			this.nCode = nCode;
		}
	}
	/*
	 * appID [in] 应用的id
	 * signKey [in] 每个appid都有对应的一个signkey
	 * context [in] 调用方的application或者activity上线文
	 */
	public boolean init(long appID, byte[] signKey, Context context) {
		// On rejected input (appID above INT32_MAX or a null context), nothing is stored or
		// registered and false is returned. Otherwise the receivers are registered whatever
		// initAVKit returns, and unInit is the matching call that unregisters them.
		boolean result=false;

		// For example, appID 5000000000 is greater than 4294967295, so it is rejected here and
		// init returns false.
		if (appID <= INT32_MAX && context != null){
			mContext = context;
			result = mZegoAVKitJNI.initAVKit((int)appID, signKey, context);

			// The device description is sent only after the native init call.
			reportOsInfo();
			IntentFilter neworkChangeIntentFilter  = new IntentFilter();
			neworkChangeIntentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
			mContext.registerReceiver(mNetworkStateChangeReceiver, neworkChangeIntentFilter);

			IntentFilter wiredChangeIntentFilter = new IntentFilter();
			// The same action string as AudioManager.ACTION_HEADSET_PLUG.
			wiredChangeIntentFilter.addAction("android.intent.action.HEADSET_PLUG");
			mContext.registerReceiver(mWiredHeadsetChangeReceiver, wiredChangeIntentFilter);

			IntentFilter bluetoothIntentFilter = new IntentFilter();
			bluetoothIntentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
			// Both adapter on/off changes and headset connection changes feed the one Bluetooth
			// receiver.
			bluetoothIntentFilter.addAction(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED);
			mContext.registerReceiver(mBluetoohBroadcastReceiver, bluetoothIntentFilter);
		}

		return result;
	}

	private void reportOsInfo(){
		// The result has the form manufacturer_model_release_hardware. After the replace below it
		// contains no commas; for example "a,b" becomes "a.b".
		String hostOSInfo = Build.MANUFACTURER + "_" + Build.MODEL + "_" +
				Build.VERSION.RELEASE + "_" + Build.HARDWARE;

		hostOSInfo = hostOSInfo.replaceAll(",", ".");   // replace ',' by '.'
		mZegoAVKitJNI.setHostOSInfo(hostOSInfo);
	}

	public boolean unInit() {

		// If init never ran, mContext is null and the first unregister throws. An unregister of a
		// receiver that was never registered also throws. Either way the exception is printed, the
		// remaining receivers and the flags are left as they were, and the native uninit below
		// still runs.
		try{
			mContext.unregisterReceiver(mNetworkStateChangeReceiver);
			mContext.unregisterReceiver(mWiredHeadsetChangeReceiver);
			mContext.unregisterReceiver(mBluetoohBroadcastReceiver);
			mIsWiredHeadsetOn = mIsBluetoothHeadsetOn = false;
		}
		catch (Exception e){
			e.printStackTrace();
		}

		return mZegoAVKitJNI.unInitAVKit();
	}

	/*
	 * 设置业务类型
	 * type 业务类型
	 */
	public void setBusinessType(int type){
		mZegoAVKitJNI.setBusinessType(type);
	}

	public boolean setRemoteView(ZegoRemoteViewIndex index, View view){
		boolean result = false;
		// A null index returns false without any native call. The other index- and mode-taking
		// setters below follow the same rule.
		if(index == null) {
			return result;
		}
		result = mZegoAVKitJNI.setRemoteView(index.code, view);
		return result;
	}

	public boolean setRemoteViewMode(ZegoRemoteViewIndex index, ZegoVideoViewMode mode) {
		boolean result = false;
				
		if( index == null || mode == null) {
			return result;
		}
		
		result = mZegoAVKitJNI.setRemoteViewMode(index.code, mode.code);

		return result;
	}

	public boolean setLocalView(View view) {
		return mZegoAVKitJNI.setLocalView(view);
	}

	public boolean setLocalViewMode(ZegoVideoViewMode mode) {
		boolean result = false;
		if(mode == null) {
			return result;
		}
		result = mZegoAVKitJNI.setLocalViewMode(mode.code);
		return result;
	}

	/*
	 * config [in] 音视频信息
	 * 任一项设置失败即停止，后续项不再设置
	 */
	public boolean setAVConfig(ZegoAvConfig config){
		// A null config returns false and leaves every native setting unchanged.
		if(config == null){
			return false;
		}

		boolean result = true;

		result = result && mZegoAVKitJNI.setVideoEncodeResolution(config.getVideoEncodeResolutionWidth(), config.getVideoEncodeResolutionHeight());

		result = result && mZegoAVKitJNI.setVideoCaptureResolution(config.getVideoCaptureResolutionWidth(), config.getVideoCaptureResolutionHeight());

		result = result && mZegoAVKitJNI.setVideoFPS(config.getVideoFPS());

		result = result && mZegoAVKitJNI.setVideoBitrate(config.getVideoBitrate());

		return result;
	}
	
	public boolean startPreview() {
		return mZegoAVKitJNI.startPreview();
	}

	public boolean stopPreview() {
		return mZegoAVKitJNI.stopPreview();
	}

	/**
	 * Asks native for the requested camera when both facings are available. With a single camera,
	 * native is always switched to that camera's facing, and true can only come back when the
	 * request matches it.
	 */
	public boolean setFrontCam(boolean isFrontCam) {
		boolean result = false;
		
		// only run once (first time invoke)
		if(mCamType == -1) {
			// The camera probe uses the android.hardware.Camera API and its CameraInfo.facing
			// constants.
			android.hardware.Camera.CameraInfo cameraInfo = new android.hardware.Camera.CameraInfo();
			int cameraCount = 0;
			cameraCount = android.hardware.Camera.getNumberOfCameras();
			// Exactly one camera: its facing decides which requests can be honoured. Zero cameras
			// also take the else branch and are treated like the multi-camera case.
			if(cameraCount == 1){
				android.hardware.Camera.getCameraInfo(0, cameraInfo);
				mCamType = cameraInfo.facing;
			}
			else{
				mCamType = 2;	// more than one camera: both facings available
			}

			Log.i("ZegoAVKit", "camera count: " + cameraCount + " type: " + mCamType) ;
		}

		boolean matched = false;
		if(mCamType == 2){
			result = mZegoAVKitJNI.setFrontCam(isFrontCam);
		}
		else{
			if(isFrontCam && mCamType == android.hardware.Camera.CameraInfo.CAMERA_FACING_FRONT){
				matched = true;
			}
			else if(!isFrontCam && mCamType == android.hardware.Camera.CameraInfo.CAMERA_FACING_BACK){
				matched = true;
			}

			// Example: the only camera faces back and setFrontCam(true) is called. matched stays
			// false, native is told setFrontCam(false), and the method returns false even though a
			// camera was selected.
			if(matched){
				result = mZegoAVKitJNI.setFrontCam(isFrontCam);
			}
			else{
				mZegoAVKitJNI.setFrontCam(!isFrontCam);
			}
		}

		return result;
	}


	public boolean enableMic(boolean enable) {
		return mZegoAVKitJNI.enableMic(enable);
	}


	public boolean takeRemoteViewSnapshot(ZegoRemoteViewIndex index) {
		boolean result = false;
		if(index == null) {
			return result;
		}
		result = mZegoAVKitJNI.takeRemoteViewSnapshot(index.code);
		return result;
	}

	
	public boolean takeLocalViewSnapshot() {
		return mZegoAVKitJNI.takeLocalViewSnapshot();
	}

	public boolean enableTorch(boolean enable) {
		return mZegoAVKitJNI.enableTorch(enable);
	}

	/*
	 * enable [in] true 打开扬声器，false 关闭扬声器
	 * 设置扬声器
	 */	
	public boolean enableSpeaker(boolean enable)
	{
		return mZegoAVKitJNI.enableSpeaker(enable);
	}

	/**
	 * true --> 设置为使用内置扬声器
	 * false --> 使用听筒
	 */
	public boolean setBuiltInSpeakerOn(boolean turnOn){
		return mZegoAVKitJNI.setBuiltInSpeakerOn(turnOn);
	}

	/**
	 * 音频路由至蓝牙或者手机
	 * turnOn true --> 音频走蓝牙;  false --> 音频走手机
	 */
	public boolean setBluetoothOn(boolean turnOn){
		return mZegoAVKitJNI.setBluetoothOn(turnOn);
	}

	/*
	 *  用户登录相应的直播频道，结果通过onLoginChannel回调
	 */
	public boolean loginChannel(ZegoUser user, String channel) {
		if(user == null) {
			return false;
		}

		// The network type is sampled at login time. Before init, mContext is null and
		// NETTYPE_UNKNOWN's code 32 is sent. channel is passed on without a null check.
		return mZegoAVKitJNI.loginChannel(user.getUserId(), user.getUserName(), channel, GetNetType().nCode);
	}

	/*
	 * 用户退出直播频道
	 */
	public boolean logoutChannel() {
		return mZegoAVKitJNI.logoutChannel();
	}

	/**
	 * Polls the current headset state so routing matches the connected devices even when no
	 * broadcast has arrived. It needs mContext from init. It only ever sets the flags to true;
	 * clearing them is left to the receivers and unInit.
	 */
	private void handleHeadsetState(){
		AudioManager audioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
		if(audioManager.isWiredHeadsetOn()){
			mIsWiredHeadsetOn = true;
			mZegoAVKitJNI.setBuiltInSpeakerOn(false);
		}
		// A static query on the receiver class; no receiver instance is needed.
		if(BluetoohBroadcastReceiver.isBlueToothHeadsetConnected()){
			mIsBluetoothHeadsetOn = true;
			// A wired headset found above keeps audio off Bluetooth, matching the receivers'
			// priority.
			if(!mIsWiredHeadsetOn) {
				mZegoAVKitJNI.setBluetoothOn(true);
			}
		}
	}

	/*
	 * 推流
	 * title 推流的标题
	 */	
	public boolean startPublish(String streamID, String title) {

		// The headset state is refreshed before the stream starts, so audio leaves on the right
		// route. streamID and title are not null-checked here.
		handleHeadsetState();

		boolean result = false;
		
		result = mZegoAVKitJNI.startPublishWithTitle(streamID, title);
		return result;
	}
	/*
	 * 开始混流
	 * streamID 推流的ID
	 * mixStreamID 混流的ID
	 * mixStreamConfigURL 混流配置服务器URL
	 */
	public boolean startPublishMixStream(String streamID, String mixStreamID,
										 String mixStreamConfigURL, int param1, int param2, int param3) {
		boolean result = false;

        // Same headset refresh as startPublish. The three int parameters go to native unchanged.
        handleHeadsetState();

		result = mZegoAVKitJNI.startPublishMixStream(streamID, mixStreamID, mixStreamConfigURL, param1, param2, param3);
        return result;
	}

	public boolean updateMixStreamConfig(MixStreamInfo[] mixStreamInfoArray) {
		boolean result = false;

		// The array, null included, goes straight to native without any check here.
		result = mZegoAVKitJNI.updateMixStreamConfig(mixStreamInfoArray);

		return result;
	}

	/*
	 * 停止推流
	 */

	public boolean stopPublish() {
		return mZegoAVKitJNI.stopPublish();
	}

	/*
	 * 开始拉流
	 * remoteViewIndex 拉流所用的视图
	 */
	public boolean startPlayStream(String streamID, ZegoRemoteViewIndex remoteViewIndex) {
		boolean result = false;
		// A null index returns false before the headset refresh, so a rejected call changes no
		// routing.
		if(remoteViewIndex == null){
			return result;
		}
        handleHeadsetState();
		result = mZegoAVKitJNI.startPlayStream(streamID, remoteViewIndex.code);
		return result;
	}

	/*
	 * 停止拉流
	 */

	public boolean stopPlayStream(String streamID) {
		boolean result = false;
		result = mZegoAVKitJNI.stopPlayStream(streamID);

		return result;
	}

	/*
	 * 设置美化功能
	 * 返回值是操作是否成功
	 */
	public boolean enableBeautifying(int flag) {
		return mZegoAVKitJNI.enableBeautifying(flag);
	}

	/**
	 * 设置滤镜
	 * ZegoFilter filter
	 */
	public boolean setFilter(ZegoFilter filter)
	{
		boolean result = false;
		
		if (filter == null) {
			return result;
		}
		
		result = mZegoAVKitJNI.setFilter(filter.code);
		
		return result;
	}

	/*
	 * 设置美颜的磨皮力度
	 */
	public boolean setPolishStep(float step)
	{
		return mZegoAVKitJNI.setPolishStep(step);
	}

	/*
	 * 设置美颜的磨皮强度
	 */
	public boolean setPolishFactor(float factor)
	{
		return mZegoAVKitJNI.setPolishFactor(factor);
	}

	/*
	 * 设置美颜的美白强度
	 */
	public boolean setWhitenFactor(float factor)
	{
		return mZegoAVKitJNI.setWhitenFactor(factor);
	}

	/*
	 * 设置美颜的锐化强度
	 */
	public boolean setSharpenFactor(float factor)
	{
		return mZegoAVKitJNI.setSharpenFactor(factor);
	}

	/*
	 * 设置日志以及日志级别
	 * path   日志目录，为空时使用应用目录
	 * level  0 - 4，超出范围时取边界值
	 */
	public boolean setLogLevel(Context context, int level, String path)
	{
		boolean result = false;

		if (context == null) {
			return result;
		}

		// The directory choice, directory creation and level clamping all happen in createLog.
		result = createLog(context, level, path);

		return result;
	}

	//上传日志
	public void uploadLog() {
		mZegoAVKitJNI.uploadLog();
	}
	/*
	 * rotation [in] 设置相机的采集旋转角度
	 */
    @Deprecated
	public boolean setCaptureRotation(ZegoCameraCaptureRotation rotation)
	{
		boolean result = false;

		if (rotation == null) {
			return result;
		}

		result = mZegoAVKitJNI.setCaptureRotation(rotation.code);

		return result;
	}

	/*
	 * rotation [in] 设置相机显示时的旋转角度
	 */
    @Deprecated
	public boolean setDisplayRotation(ZegoCameraCaptureRotation rotation)
	{
		boolean result = false;

		if (rotation == null) {
			return result;
		}

		result = mZegoAVKitJNI.setDisplayRotation(rotation.code);

		return result;
	}

	/*
	 * rotation 设置拉流视频显示旋转角度
	 * index 播放流的index
	 */
	public boolean setRemoteViewRotation(ZegoCameraCaptureRotation rotation, ZegoRemoteViewIndex index)
	{
		if (rotation == null || index == null) {
			return false;
		}

		return mZegoAVKitJNI.setRemoteViewRotation(rotation.code, index.code);
	}

	/*
	 * rotation [in] 设置本地预览显示时的旋转角度
	 */
    @Deprecated
	public boolean setLocalViewRotation(ZegoCameraCaptureRotation rotation)
	{
		if (rotation == null) {
			return false;
		}

		return mZegoAVKitJNI.setLocalViewRotation(rotation.code);
	}

	/**
	 * 在不同角度控制app内摄像头的旋转角度
	 * appOrientation 取值范围 0 - 3，超出范围返回false
	 */
	public boolean setAppOrientation(int appOrientation)
	{
		// Only 0 to 3 reach native; for example 4 or -1 returns false without a native call.
		if(appOrientation < 0 || appOrientation > 3){
			return false;
		}
		return mZegoAVKitJNI.setAppOrientation(appOrientation);
	}

	/**
	 * 是否打开摄像头
	 */
	public boolean enableCamera(boolean enable)
	{
		return mZegoAVKitJNI.enableCamera(enable);
	}

	public boolean enableNoiseSuppress(boolean enable)
	{
		return mZegoAVKitJNI.enableNoiseSuppress(enable);
		
	}

	/**
	 * 设置外部视频采集工厂
	 */
	public boolean setVideoCaptureFactory(ZegoVideoCaptureFactory factory){
		return mZegoAVKitJNI.setVideoCaptureFactory(factory);
	}

	public String version(){
		return mZegoAVKitJNI.version();
	}

	/**
	 * 仅供联调测试使用
	 */
	public void setTestEnv(boolean test)
	{
		mZegoAVKitJNI.setTestEnv(test);
	}

	/**
	 * 开启/关闭 aux 输入，数据由 onAuxCallback 提供
	 */
	public boolean enableAux(boolean enable) {
		return mZegoAVKitJNI.enableAux(enable);
	}

	/**
	 * log详细打印
	 */
	public void setVerbose(boolean bVerbose)
	{
		mZegoAVKitJNI.setVerbose(bVerbose);
	}

	/**
	 * 外部渲染
	 */
	public void setExternalRender(boolean bExternalRender)
	{
		mZegoAVKitJNI.setExternalRender(bExternalRender);
	}

	/**
	 * 开启/关闭音频录制
	 */
	public boolean enableAudioRecord(boolean bAudioRecord)
	{
		return mZegoAVKitJNI.enableAudioRecord(bAudioRecord);
	}

	/**
	 * 设置预览镜像
	 */
	public boolean enablePreviewMirror(boolean bDisable)
	{
		return mZegoAVKitJNI.enablePreviewMirror(bDisable);
	}

	/**
	 * 设置视频捕捉对应左右镜像模式
	 */
	public boolean enableCaptureMirror(boolean bDisable)
	{
		return mZegoAVKitJNI.enableCaptureMirror(bDisable);
	}

	/**
	 * 采集音频的幅值
	 */
	public float getCaptureSoundLevel()
	{
		return mZegoAVKitJNI.getCaptureSoundLevel();
	}

	/**
	 * 拉流的音频幅值
	 */
	public float getRemoteSoundLevel(ZegoRemoteViewIndex remoteViewIndex)
	{
		float fSoundLevel = 0.0f;
		// A null index yields 0.0f, which a caller cannot tell apart from a silent stream.
		if (remoteViewIndex == null) {
			return fSoundLevel;
		}

		return mZegoAVKitJNI.getRemoteSoundLevel(remoteViewIndex.code);
	}

	/**
	 * 开启关闭码率控制
	 */
	public boolean enableRateControl(boolean bRateControl)
	{
		return mZegoAVKitJNI.enableRateControl(bRateControl);
	}

	/**
	 * 设置SDK内部拉流质量监控周期
	 */
	public static boolean setPlayQualityMoniterCycle(int duration)
	{
		// Static, so it can be called without an instance or init and goes straight to the static
		// JNI method.
		return ZegoAVKitJNI.setPlayQualityMoniterCycle(duration);
	}

	/**
	 * The log directory is path when that is non-empty. Otherwise it is the app's external files
	 * directory when storage is mounted, and failing that the internal files directory. The
	 * directory is created if needed, and the level is clamped before both go to native.
	 */
	private boolean createLog(Context context, int level, String path){

		if (context == null){
			return false;
		}

		File logFileDir = null;
		if (!TextUtils.isEmpty(path)){	//应用指定了写日志文件的本地路径
			logFileDir = new File(path);
		}else{
			// getExternalFilesDir can still return null with storage mounted, hence the null
			// check.
			if (Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED)) {
				File file = context.getExternalFilesDir(null);
				if (file != null){
					String dir = file.getAbsolutePath();
					if (!TextUtils.isEmpty(dir)){
						logFileDir = new File(dir);
					}
				}
			}

			// Reached when external storage is unmounted or yielded no usable directory.
			if (logFileDir == null){
				File file = context.getFilesDir();
				if (file != null){
					String dir = file.getAbsolutePath();
					if (!TextUtils.isEmpty(dir)){
						logFileDir = new File(dir);
					}
				}
			}
		}

		if (logFileDir != null){
			if (!logFileDir.exists()) {
				logFileDir.mkdirs();
				// Success is judged by re-checking existence rather than by mkdirs' return value;
				// a directory that still cannot be found gives false and no native call.
				if (!logFileDir.exists()){
					return false;
				}
			}

			// Out-of-range levels take the nearest bound; for example 7 becomes 4 and -2 becomes
			// 0.
			if (level < 0) level = 0;
			if (level > 4) level = 4;
			return mZegoAVKitJNI.setLogLevel(level, logFileDir.toString());
		}

		return false;
	}

	// 登录频道回调
    @Override
	public void onLoginChannel(final String channel, final int code) {
		// Native calls this on its own thread; the event is re-posted to the main looper. The
		// listener field is read inside run, so a listener cleared before the post executes never
		// sees the event.
		mUIHandler.post(new Runnable() {
			@Override
			public void run() {
				if(mZegoLiveCallback != null){
					mZegoLiveCallback.onLoginChannel(channel, code);
				}
			}
		});
	}

    @Override
	public void onPublishSucc(final String streamID, final String streamAddress, final HashMap<String, Object> map) {
		// The same main-looper hand-off as onLoginChannel. The map reference is passed to the
		// listener as received.
		mUIHandler.post(new Runnable() {
			@Override
			public void run() {
				if(mZegoLiveCallback != null){
					mZegoLiveCallback.onPublishSucc(streamID, streamAddress, map);
				}
			}
		});
	}

    @Override
	public void onPublishStop(final int code, final String streamID, final String streamAddress) {
		mUIHandler.post(new Runnable() {
			@Override
			public void run() {
				if(mZegoLiveCallback != null){
					mZegoLiveCallback.onPublishStop(code, streamID, streamAddress);
				}
			}
		});
	}

    @Override
	public void onMixStreamConfigUpdate(final int code, final String mixStreamID, final HashMap<String, Object> map) {
		mUIHandler.post(new Runnable() {
			@Override
			public void run() {
				if(mZegoLiveCallback != null){
					mZegoLiveCallback.onMixStreamConfigUpdate(code, mixStreamID, map);
				}
			}
		});
	}

    @Override
	public void onPlaySucc(final String streamID, final String streamAddress) {
		mUIHandler.post(new Runnable() {
			@Override
			public void run() {
				if(mZegoLiveCallback != null){
					mZegoLiveCallback.onPlaySucc(streamID, streamAddress);
				}
			}
		});
	}
    @Override
	public void onPlayStop(final int code, final String streamID, final String streamAddress) {
		mUIHandler.post(new Runnable() {
			@Override
			public void run() {
				if(mZegoLiveCallback != null){
					mZegoLiveCallback.onPlayStop(code, streamID, streamAddress);
				}
			}
		});
	}
    @Override
	public void onVideoSizeChanged(final String streamID, final int width, final int height) {
		mUIHandler.post(new Runnable() {
			@Override
			public void run() {
				if(mZegoLiveCallback != null){
					mZegoLiveCallback.onVideoSizeChanged(streamID, width, height);
				}
			}
		});
	}
    @Override
	public void onTakeRemoteViewSnapshot(final Bitmap img, final ZegoRemoteViewIndex idx) {
		mUIHandler.post(new Runnable() {
			@Override
			public void run() {
				if(mZegoLiveCallback != null){
					mZegoLiveCallback.onTakeRemoteViewSnapshot(img, idx);
				}
			}
		});
	}
    @Override
	public void onTakeLocalViewSnapshot(final Bitmap img) {
		mUIHandler.post(new Runnable() {
			@Override
			public void run() {
				if(mZegoLiveCallback!=null){
					mZegoLiveCallback.onTakeLocalViewSnapshot(img);
				}
			}
		});
	}

    @Override
	public void onCaptureVideoSize(final int width, final int height) {
		mUIHandler.post(new Runnable() {
			@Override
			public void run() {
				if(mZegoLiveCallback!=null){
					mZegoLiveCallback.onCaptureVideoSize(width, height);
				}
			}
		});
	}

    @Override
	public void onPlayQualityUpdate(final String streamID, final int quality, final double videoFPS, final double videoBitrate){
		mUIHandler.post(new Runnable() {
			@Override
			public void run() {
				if(mZegoLiveCallback!=null){
					mZegoLiveCallback.onPlayQualityUpdate(streamID, quality, videoFPS, videoBitrate);
				}
			}
		});
	}

    @Override
    public void onPublishQulityUpdate(final String streamID, final int quality, final double videoFPS, final double videoBitrate){
        mUIHandler.post(new Runnable() {
            @Override
            public void run() {
                if(mZegoLiveCallback!=null){
					mZegoLiveCallback.onPublishQulityUpdate(streamID, quality, videoFPS, videoBitrate);
                }
            }
        });

	};

	@Override
	public AuxData onAuxCallback(final int len){
		// Runs synchronously on the native caller's thread, because its return value goes back to
		// native; with no listener it returns null.
		if(mZegoLiveCallback != null){
			return mZegoLiveCallback.onAuxCallback(len);
		}

		return  null;
	}

	@Override
	public int dequeueInputBuffer(int timeoutUs, int nWidth, int nHeight){
		// The external-render hooks run synchronously on the native caller's thread. Without a
		// render callback this returns 0, getInputBuffer returns null and queueInputBuffer does
		// nothing.
		if(mZegoExternalRenderCallback != null){
			return mZegoExternalRenderCallback.dequeueInputBuffer(timeoutUs, nWidth, nHeight);
		}

		return 0;
	}

	@Override
	public ByteBuffer getInputBuffer(final int index){
		if(mZegoExternalRenderCallback != null){
			return mZegoExternalRenderCallback.getInputBuffer(index);
		}

		return null;
	}

	@Override
	public void queueInputBuffer(int index, int offset, int size, int presentationTimeUs, int flags){
		if(mZegoExternalRenderCallback != null){
			mZegoExternalRenderCallback.queueInputBuffer(index, offset, size, presentationTimeUs, flags);
		}
	}

	@Override
	public void onAudioRecordCallback(byte[] byte1, int param1, int param2, int param3){
		// Delivered on whichever thread native uses, not posted to the main looper; dropped if no
		// audio-record listener is set.
		if(mZegoAudioRecordCallback != null){
			mZegoAudioRecordCallback.onAudioRecordCallback(byte1, param1, param2, param3);
		}
	}

	@Override
	public void onLiveEvent(final int event, final HashMap<String, String> map){
		// Posted to the main looper like the live callbacks, but delivered to the separate
		// live-event listener.
		mUIHandler.post(new Runnable() {
			@Override
			public void run() {
				if(mZegoLiveEventCallback != null){
					mZegoLiveEventCallback.onLiveEvent(event, map);
				}
			}
		});
	}

	@Override
	public void onDeviceError(final String errorName, final int error) {
		// Posted to the main looper and delivered to the device-event listener.
		mUIHandler.post(new Runnable() {
			@Override
			public void run() {
				if (mZegoDeviceEventCallback != null) {
					mZegoDeviceEventCallback.onDeviceError(errorName, error);
				}
			}
		});
	}

	/**
	 * Maps the active network to a NetType: Wi-Fi, or for mobile networks the subtype grouped into
	 * 3G, 4G or 2G. All other cases, including any other network type and a missing context, give
	 * NETTYPE_UNKNOWN.
	 */
	private NetType GetNetType(){
		NetType nResult = NetType.NETTYPE_UNKNOWN;
		if(mContext == null){
			return nResult;
		}

		ConnectivityManager connectivityManager = (ConnectivityManager)mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
		// A network that is still connecting counts too; no network, or a disconnected one, leaves
		// NETTYPE_UNKNOWN.
		if(activeNetInfo != null && activeNetInfo.isConnectedOrConnecting()){
			int nNetType = activeNetInfo.getType();
			switch(nNetType){
				case ConnectivityManager.TYPE_WIFI:
					nResult = NetType.NETTYPE_WIFI;
					break;
				case ConnectivityManager.TYPE_MOBILE:
					// Example: a mobile network with subtype NETWORK_TYPE_LTE gives NETTYPE_4G, so
					// login sends code 5. A subtype not listed here gives NETTYPE_UNKNOWN.
					switch(activeNetInfo.getSubtype()){
						case TelephonyManager.NETWORK_TYPE_UMTS:
						case TelephonyManager.NETWORK_TYPE_HSDPA:
						case TelephonyManager.NETWORK_TYPE_HSPA:
						case TelephonyManager.NETWORK_TYPE_EVDO_0:
						case TelephonyManager.NETWORK_TYPE_EVDO_A:
						case TelephonyManager.NETWORK_TYPE_EVDO_B:
						case TelephonyManager.NETWORK_TYPE_EHRPD:
						case TelephonyManager.NETWORK_TYPE_HSUPA:
						case TelephonyManager.NETWORK_TYPE_HSPAP:
							nResult = NetType.NETTYPE_3G;
							break;
						case TelephonyManager.NETWORK_TYPE_LTE:
							nResult = NetType.NETTYPE_4G;
							break;
						case TelephonyManager.NETWORK_TYPE_GPRS:
						case TelephonyManager.NETWORK_TYPE_EDGE:
						case TelephonyManager.NETWORK_TYPE_CDMA:
						case TelephonyManager.NETWORK_TYPE_1xRTT:
						case TelephonyManager.NETWORK_TYPE_IDEN:
							nResult = NetType.NETTYPE_2G;
							break;
						default:
							nResult = NetType.NETTYPE_UNKNOWN;
					}
					break;
				default:
					nResult = NetType.NETTYPE_UNKNOWN;
			}
		}

		return nResult;

	}
}
