/*
 * Passes a WebView's load progress to a ProgressBar and routes file chooser requests to an
 * optional callback. Below 100 the bar is updated and made visible; at 100 it is updated and a
 * delayed message is posted to the caller's handler, and this class never hides the bar itself.
 */
package com.priroren.stock.activity.basic;

import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

public class WebProgressChromeClient extends WebChromeClient {

	private FileChooserHost fileChooserHost;
	private FileChooserCallback fileChooserCallback;
	private ProgressBar progressBar;
	private Handler handler;
	
	/**
	 * This constructor leaves fileChooserCallback null, so a file chooser request gets the
	 * default handling in onShowFileChooser.
	 */
	public WebProgressChromeClient(FileChooserHost fileChooserHost, ProgressBar proBar,Handler handler) {
		this.fileChooserHost = fileChooserHost;
		this.progressBar = proBar;
		this.handler = handler;
	}
	
	/**
	 * With a callback, every file chooser request goes to it and its return value goes back to the
	 * WebView; passing null gives the default handling.
	 */
	public WebProgressChromeClient(FileChooserCallback fileChooserCallback, ProgressBar proBar,Handler handler) {
		this.fileChooserCallback = fileChooserCallback;
		this.progressBar = proBar;
		this.handler = handler;
	}

	@Override
	public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
		if (fileChooserCallback == null) {
			return super.onShowFileChooser(webView, filePathCallback, fileChooserParams);
		}
		return fileChooserCallback.onShowFileChooser(webView, filePathCallback, fileChooserParams);
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {

		progressBar.setProgress(newProgress);// 设置进度值
		// At 100 a new message with what 5 reaches the handler after 300 ms.
		if (newProgress == 100) {
			Message message=new Message();
			message.what=5;
			handler.sendMessageDelayed(message, 300);
		}else{
			if(View.GONE==progressBar.getVisibility()){			 
				progressBar.setVisibility(View.VISIBLE);// 开始加载时进度条可见
			}		
		}
		super.onProgressChanged(view, newProgress);
	}
	
	/**
	 * Declares no methods; it only types the first constructor's argument.
	 */
	public interface FileChooserHost {
	}
	
	public interface FileChooserCallback {
		boolean onShowFileChooser(WebView wv,ValueCallback<Uri[]> uri,FileChooserParams p);
	}

}
