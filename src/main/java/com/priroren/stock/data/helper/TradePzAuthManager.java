/*
 * Handles the login state of a trade certificate. handleLoginResult inspects a response. Error -2
 * clears tradeCert, then either shows a password dialog and remembers the failed request, or opens
 * the login screen. Other errors show their message. A successful "login" stores the certificate,
 * dismisses the dialog and replays the remembered request. The dialog reports back through the
 * main-thread handler, which queues login request 133 with the typed password. The singleton's
 * Timer periodically sends a type-31 request and clears tradeCert on any error. The static dialog,
 * pending request and tradeCert are shared by these paths.
 */
package com.priroren.stock.data.helper;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.priroren.stock.activity.basic.ActivityRequestContext;
import com.priroren.stock.activity.basic.SystemBasicActivity;
import com.priroren.stock.activity.pager.TradePzLoginActivity;
import com.priroren.stock.data.entity.PzLoginDialogData;
import com.priroren.stock.data.entity.TradePzBasicData;
import com.priroren.stock.data.request.TradeRequest;
import com.priroren.stock.data.resolver.impl.DefaultRequestResolver;
import com.priroren.stock.data.resolver.impl.TradePzJsonParser;
import com.priroren.stock.network.RequestDispatcher;
import com.priroren.stock.tool.ToastTool;
import com.priroren.stock.ui.component.SecurityPasswordDialog;

import java.util.Timer;
import java.util.TimerTask;

public class TradePzAuthManager {

	/**
	 * At most one dialog is kept; it is created on error -2 and released on a successful login or
	 * on message 1.
	 */
	private static SecurityPasswordDialog pzLoginDialog = null;
	/**
	 * The request that hit error -2; it is replayed after login only if its type matches the login
	 * reply's request.
	 */
	private static ActivityRequestContext pendingRequest = null;
	
	/**
	 * Bound to the main looper, so handleMessage runs on the UI thread wherever the message is
	 * sent from; what 0 carries the password data, and 1 drops the dialog reference.
	 */
	private static Handler handler = new Handler(Looper.getMainLooper()) {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				try {
					// The context must be a SystemBasicActivity; a cast failure or a null password
					// is caught and printed, and no request is queued.
					PzLoginDialogData data = (PzLoginDialogData) msg.obj;
					if (data != null) {
						String password = data.getPassword();
						SystemBasicActivity currentActivity = (SystemBasicActivity) data
								.getContext();
						ActivityRequestContext reqCtx = new ActivityRequestContext();
						reqCtx.setRequestID(133);
						reqCtx.setType(1);
						// Trimmed, so " abc " is sent as "abc".
						reqCtx.setUserPw(password.trim());
						currentActivity.addRequestToRequestCache(reqCtx);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 1:
				if (pzLoginDialog != null) {
					// Only forgets the dialog without dismissing it, so the next -2 builds a fresh
					// one.
					pzLoginDialog = null;
				}
				break;
			default:
				break;
			}
		}
	};
	/**
	 * Per-instance guard so startRefresh never schedules a second timer while one runs.
	 */
	private boolean refreshing = false;
	private Timer refreshTimer;
	private TradeCertRefreshTask refreshTask;

	/**
	 * Returns true when the result was dealt with here: null data, error -2, any other error, or a
	 * replayed pending request. Returns false for a success with nothing to replay, or after an
	 * exception.
	 */
	public static boolean handleLoginResult(TradePzBasicData dataObj,
			SystemBasicActivity currentActivity, ActivityRequestContext reqObj) {
		if (dataObj == null) {
			return true;
		}
		try {
			int errorNo = dataObj.getErrorNo();
			String bizcode = dataObj.getBizcode();
			if (errorNo == -2) {
				tradeCert = null;
				if (dataObj.isHasPasswordBoo()) {
					if(pzLoginDialog == null)
						pzLoginDialog = new SecurityPasswordDialog(currentActivity,handler);
					
					pzLoginDialog.show();
					pendingRequest = reqObj;
				} else {
					ActivityRequestContext activtyRequestContext = new ActivityRequestContext();
					activtyRequestContext.setPasswordType(1);
					currentActivity.moveNextActivity(
							TradePzLoginActivity.class, activtyRequestContext);
				}
				return true;
			}

			// The password is cleared only when the failing reply is the login itself and a dialog
			// is open.
			if (errorNo != 0) {
				if (bizcode != null && bizcode.equals("login")
						 && pzLoginDialog != null)
					pzLoginDialog.clearPassword();
				ToastTool.showToast(dataObj.getErrorInfo());
				return true;
			}
			
			if (bizcode != null && bizcode.equals("login")) {
				tradeCert = dataObj.getTradecert();
				if(pzLoginDialog != null){
					pzLoginDialog.dismiss();
					pzLoginDialog = null;
				}
				// Shows activity dialog 0 before re-queueing the held request; a type mismatch
				// leaves pendingRequest held for a later login.
				if(pendingRequest != null && reqObj != null && pendingRequest.getType() == reqObj.getType()){
					currentActivity.showDialog(0);
					currentActivity.addRequestToRequestCache(pendingRequest);
					pendingRequest = null;
					return true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Written on the UI path and read by the timer thread in TradeCertRefreshTask.
	 */
	public static String tradeCert;
	public static int status = 1;

	private static TradePzAuthManager instance;

	/**
	 * Lazily created on first call.
	 */
	public static TradePzAuthManager getInstance() {
		if (instance == null)
			instance = new TradePzAuthManager();
		return instance;
	}

	public void startRefresh() {
		// Needs a non-empty certificate; the first run comes after 100 ms, then every 120000 ms
		// (two minutes).
		if (tradeCert != null && !"".equals(tradeCert) && !refreshing) {
			refreshTimer = new Timer();
			refreshTask = new TradeCertRefreshTask();
			refreshTimer.schedule(refreshTask, 100, 120000);
			refreshing = true;
		}
	}

	/**
	 * Both are cancelled, and startRefresh later builds a new Timer, because a cancelled
	 * java.util.Timer cannot schedule again.
	 */
	public void stopRefresh() {
		if (refreshing) {
			if (refreshTask != null)
				refreshTask.cancel();
			if (refreshTimer != null)
				refreshTimer.cancel();
			refreshing = false;
		}
	}

	private class TradeCertRefreshTask extends TimerTask {

		@Override
		public void run() {

			try {
				// Re-checked on each tick, so a run after stopRefresh or after the certificate was
				// cleared sends nothing.
				if (tradeCert != null && refreshing == true) {

					DefaultRequestResolver requestResolver = DefaultRequestResolver
							.getInstance();
					ActivityRequestContext requestContext = new ActivityRequestContext();
					requestContext.setRequestID(133);
					requestContext.setType(31);
					TradeRequest tradeRequest = (TradeRequest) requestResolver
							.resolve(requestContext);
					RequestDispatcher.sendRequest(tradeRequest);
					String responseDataString = (String) tradeRequest.getData();
					TradePzBasicData result = TradePzJsonParser
							.parsePzBasic(responseDataString);
					// Any nonzero errorNo drops the certificate; the timer keeps ticking but skips
					// later runs, and a null result throws and is caught below.
					if (result.getErrorNo() != 0) {
						tradeCert = null;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
