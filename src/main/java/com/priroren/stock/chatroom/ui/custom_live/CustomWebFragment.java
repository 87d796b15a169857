/*
 * Shows a web page in a WebView and links the page's JavaScript to native screens, login, payment
 * and downloads. The URL arrives through the fragment arguments; once the activity is created,
 * device and login query parameters are appended, and loadUrl starts the load and installs the
 * WebView clients. The page calls the @JavascriptInterface methods through the name "android". One
 * of them reports the box of a horizontal pager, and the touch listener uses that box to keep the
 * parent from taking sideways swipes that begin inside it. Payment results come back as a local
 * broadcast and are passed on to the page. The handler, given to the chrome client and to the PDF
 * downloader, turns their messages into page calls, toasts or a hidden progress bar.
 */
package com.priroren.stock.chatroom.ui.custom_live;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.HttpAuthHandler;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.google.gson.Gson;
import com.growingio.android.sdk.agent.VdsAgent;
import com.priroren.stock.R;
import com.priroren.stock.activity.basic.ActivityRequestContext;
import com.priroren.stock.activity.basic.SystemBasicActivity;
import com.priroren.stock.activity.hottopic.HotTopicActivity;
import com.priroren.stock.activity.hottopic.detail.HotTopicDetailActivity;
import com.priroren.stock.activity.pager.WebActivity;
import com.priroren.stock.chatroom.common.fragment.TFragment;
import com.priroren.stock.chatroom.model.LiveManager;
import com.priroren.stock.data.entity.PayResultCallBackData;
import com.priroren.stock.data.helper.ActivityNavigator;
import com.priroren.stock.data.helper.CourseActions;
import com.priroren.stock.data.helper.DeviceInfo;
import com.priroren.stock.data.helper.ForeignTradeHelper;
import com.priroren.stock.data.helper.UserManager;
import com.priroren.stock.log.FileDownloader;
import com.priroren.stock.log.Logger;
import com.priroren.stock.network.HttpSender;
import com.priroren.stock.tool.ToastTool;
import com.priroren.stock.tool.ViewUtil;

public class CustomWebFragment extends TFragment {

    /**
     * Screen density, read in onCreateView; getH5ViewPagerInfo multiplies the page's box by it, so
     * it has to be set before the page reports.
     */
    float density;
    private WebView webView;
    private String url;
    private View rootView;
    private PayResultReceiver payResultReceiver;

    /**
     * Where the current gesture started, in the WebView's own pixels; ACTION_MOVE measures its
     * travel from here.
     */
    int touchDownX;
    int touchDownY;
    /**
     * 是否在ViewPager内部滑动
     */
    private boolean touchStartedOnPager;
    /**
     * The page's pager box in view pixels. All four start at 0, so until getH5ViewPagerInfo runs
     * the box is the single point (0,0), and only a touch down exactly there counts as inside it.
     */
    private int pagerX, pagerY, pagerWidth, pagerHeight;

    protected ProgressBar progressBar;

    /**
     * Chrome client callback used on API 21 and up; it returns false for every file chooser
     * request.
     */
    com.priroren.stock.activity.basic.WebProgressChromeClient.FileChooserCallback fileChooser = new com.priroren.stock.activity.basic.WebProgressChromeClient.FileChooserCallback() {

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> callback, WebChromeClient.FileChooserParams params) {
            return false;
        }
    };


    /**
     * Chrome client host used below API 21; it adds no members of its own.
     */
    com.priroren.stock.activity.basic.WebProgressChromeClient.FileChooserHost chromeCallback = new com.priroren.stock.activity.basic.WebProgressChromeClient.FileChooserHost() {


    };

    /**
     * The URL is kept in the arguments bundle, so it is there again when the fragment is
     * recreated; onCreate reads it back into url.
     */
    public static CustomWebFragment newInstance(String url) {
        final Bundle args = new Bundle();
        args.putString("url", url);
        final CustomWebFragment fragment = new CustomWebFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        url = getArguments().getString("url");

    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        density = getContext().getResources().getDisplayMetrics().density;

        rootView = inflater.inflate(R.layout.chat_webview, container, false);
        webView = (WebView) rootView.findViewById(R.id.webView);
        progressBar = (ProgressBar) rootView.findViewById(R.id.webProgressBar);
        initWebView();
        return rootView;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        payResultReceiver = new PayResultReceiver();
        // Registered here and unregistered in onDestroy; PayResultReceiver reacts to the
        // "course_wxpay_result" local broadcast.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(payResultReceiver, new IntentFilter("course_wxpay_result"));

        Logger.logError("re", url + "");
        // With a null or empty url nothing is loaded and the WebView stays blank.
        if (!TextUtils.isEmpty(url)) {

            String urlSuffix;
            if (UserManager.isLoggedIn()){
                urlSuffix= (url.contains("?") ? "&" : "?")+"usertoken="+ UserManager.getToken()+"&s="+ DeviceInfo.channelCode+"&version="+ DeviceInfo.versionName+"&packtype=" + DeviceInfo.defaultMarketId;
            }else {
                // Logged-out users get the same parameters without usertoken.
                urlSuffix= (url.contains("?") ? "&" : "?") + "&s=" + DeviceInfo.channelCode + "&version=" + DeviceInfo.versionName+"&packtype=" + DeviceInfo.defaultMarketId;
            }
            loadUrl(url + urlSuffix);

        }
    }


    private void initWebView() {

        webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        WebSettings webSettings = webView.getSettings();
        // Scripts must run for the page to reach the "android" bridge; LOAD_NO_CACHE makes every
        // load go to the network instead of the HTTP cache.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(false);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        // Exposes each @JavascriptInterface method below to page scripts as window.android; these
        // calls arrive on a WebView background thread, not the main thread.
        webView.addJavascriptInterface(this, "android");
        webView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    // Records the start point and whether it lies inside the pager box; the bounds
                    // are inclusive on both edges.
                    case MotionEvent.ACTION_DOWN:
                        touchDownX = (int) event.getX();
                        touchDownY = (int) event.getY();
                        boolean conitainX = touchDownX >= pagerX && touchDownX <= pagerX + pagerWidth;
                        boolean conitainY = touchDownY >= pagerY && touchDownY <= pagerY + pagerHeight;
                        touchStartedOnPager = false;
                        if (conitainX && conitainY) {
                            touchStartedOnPager = true;
                        }
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Computes |dy| minus |dx|; zero or less counts as sideways, ties
                        // included. Example: a move of dx=20, dy=5 gives 5-20=-15, which is
                        // horizontal, so if the gesture began on the pager the parent is asked not
                        // to intercept and the swipe stays with the page.
                        float condition = Math.abs(event.getY() - touchDownY) - Math.abs(event.getX() - touchDownX);
                        boolean isMoveHorizontal = condition <= 0;
                        if (isMoveHorizontal && touchStartedOnPager) {
                            webView.getParent().requestDisallowInterceptTouchEvent(true);
                        }
                        break;
                }
                // Returning false lets the WebView still handle every event itself; the listener
                // only observes.
                return false;
            }
        });

    }


    @Override
    public void onDestroy() {

        super.onDestroy();
        // Pairs with the registration in onActivityCreated. The WebView is destroyed only if
        // onCreateView created one.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(payResultReceiver);
        if (null != webView) {
            webView.destroy();
        }
    }

    /**
     * Starts the load first, then installs a new WebViewClient and chrome client, so each call
     * replaces the clients set by the previous one.
     */
    public void loadUrl(String url) {
        if (webView instanceof View) {
            VdsAgent.loadUrl((View) webView, url);
        } else {
            webView.loadUrl(url);
        }


        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Non-web schemes, and web links whose host differs from the base url by
                // HttpSender.sameHost, return true and are kept out of the WebView; same-host http
                // or https links return false and load in place.
                boolean isRedirect = false;
                Logger.logError("should", url);
                // 本页面所在主机以外的网站同样交给浏览器
                if ((!url.startsWith("http:") && !url.startsWith("https:")) || !HttpSender.sameHost(url, CustomWebFragment.this.url)) {
                    isRedirect = true;
                    // Any such URL other than a WeChat pay link is opened with ACTION_VIEW; a
                    // failure, such as no app to handle it, is swallowed and true is still
                    // returned.
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        if (!url.startsWith("weixin://wap/pay?")) {
                            startActivity(intent);
                        }
                    } catch (Exception e) {
                    }
                    /** 处理微信支付的 **/
                    if (url.indexOf("tel:") < 0 && url.indexOf("mailto:") < 0 && url.startsWith("weixin://wap/pay?")) {
                        // A WeChat pay link is launched here instead, and the host activity is
                        // then finished.
                        try {
                            Intent intent = new Intent();
                            intent.setAction(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse(url));
                            startActivity(intent);
                            getActivity().finish();
                        } catch (Exception e) {
                        }
                    }
                }
                return isRedirect;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedError(WebView webView, int i, String s, String s1) {
                super.onReceivedError(webView, i, s, s1);
            }

            @Override
            public void onReceivedHttpAuthRequest(WebView webView, HttpAuthHandler handler, String host, String realm) {
                super.onReceivedHttpAuthRequest(webView, handler, host, realm);
            }

        });


        // API 21 and up gets fileChooser, older versions get chromeCallback; both chrome clients
        // also receive progressBar and handler.
        if (Build.VERSION.SDK_INT >= 21) {
            if (webView instanceof WebView) {
                VdsAgent.setWebChromeClient(webView, new com.priroren.stock.activity.basic.WebProgressChromeClient(fileChooser, progressBar, handler));
            } else {
                webView.setWebChromeClient(new com.priroren.stock.activity.basic.WebProgressChromeClient(fileChooser, progressBar, handler));
            }
        } else {
            if (webView instanceof WebView) {
                VdsAgent.setWebChromeClient(webView, new com.priroren.stock.activity.basic.WebProgressChromeClient(chromeCallback, progressBar, handler));
            } else {
                webView.setWebChromeClient(new com.priroren.stock.activity.basic.WebProgressChromeClient(chromeCallback, progressBar, handler));
            }

        }
    }


    @JavascriptInterface
    public void toHotTopic() {
        startActivity(new Intent(getActivity(), HotTopicActivity.class));
    }


    @JavascriptInterface
    public void toHotTopicDetails(String commonId) {
        // commonId must be a decimal integer, otherwise parseInt throws NumberFormatException out
        // of this bridge call.
        int id = Integer.parseInt(commonId);
        Intent intent = new Intent(getActivity(), HotTopicDetailActivity.class);
        intent.putExtra("id", id);
        startActivity(intent);
    }

    @JavascriptInterface
    public void getH5ViewPagerInfo(int x, int y, int width, int height) {
        Logger.logError("getH5", x + " " + y + " " + width);
        // The page's box is multiplied by density to get the view pixels the touch listener
        // compares against. Example: x=10, width=300 at density 3 gives pagerX=30 and
        // pagerWidth=900; the casts truncate toward zero.
        pagerX = (int) (x * density);
        pagerY = (int) (y * density);
        pagerWidth = (int) (width * density);
        pagerHeight = (int) (height * density);
    }


    @JavascriptInterface
    public void needToFulll() {
    }

    @JavascriptInterface
    public String getVersion() {
        Logger.logError("getH5 version", DeviceInfo.versionName + " -----------");
        return DeviceInfo.versionName;
    }

    @JavascriptInterface
    public void toGMDetail(String gmid) {

        Logger.logError("getH5 toGMDetail", getActivity().getClass().getName());

        // The trade entry opens only when UserManager.checkLoginTo returns false; the host
        // activity must be a SystemBasicActivity or the cast throws.
        if (!UserManager.checkLoginTo(getActivity(), 1)) {
            ForeignTradeHelper.openTradeEntry((SystemBasicActivity) getActivity(), false);
        }

    }


    @JavascriptInterface
    public void refresh() {
        // Bridge calls run off the main thread, so the reload is posted to the WebView's own
        // thread.
        webView.post(new Runnable() {
            @Override
            public void run() {
                webView.reload();
            }
        });
    }

    @JavascriptInterface
    public void toCoursePayment(String courseId, String couponId) {
        CourseActions.fetchCourseAsync(getActivity(), courseId, couponId, new CourseActions.CourseFetchCallback() {
        });
    }



    /**
     * Passes a successful payment back to the page, then asks CourseActions to query the bill.
     */
    class PayResultReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing result extra yields -10000; only 0 is acted on, and every other value is
            // ignored.
            int resultFlag = intent.getIntExtra("result", -10000);

            if (resultFlag == 0) {
                PayResultCallBackData resultData = new PayResultCallBackData();
                resultData.setType(resultFlag);
                //变成json
                Gson gson = new Gson();
                String str = gson.toJson(resultData);

                // The JSON text from Gson is placed directly as the argument of the page's
                // coursePaymentCallBack function.
                String url = "javascript:coursePaymentCallBack(" + str + ")";
                if (webView instanceof View) {
                    VdsAgent.loadUrl((View) webView, url);
                } else {
                    webView.loadUrl(url);
                }
                // The pay type and bill number are read from static fields of CourseActions, state
                // shared with that class.
                CourseActions.requestBillNoQuery((SystemBasicActivity) getActivity(), CourseActions.pendingPayType, CourseActions.pendingBillNo);

            }
        }
    }


    @JavascriptInterface
    public void login() {

        Log.e("getH5", "login");

        UserManager.checkLoginTo(getActivity(), 1);


    }

    @JavascriptInterface
    public String getUserToken() {

        Log.e("getH5", "getUserToken");

        // Logged-out users get an empty string, never null.
        if (UserManager.isLoggedIn()) {
            return UserManager.getToken();
        }

        return "";

    }


    @JavascriptInterface
    public void telPhone(String phone) {


        ViewUtil.dialPhone(getActivity(), phone);


    }


    @JavascriptInterface
    public void toOpenScreenLive(String title, String content, String imageUrl, String liveUrl) {

        LiveManager.moveToVideo(getActivity(), title, content, imageUrl, liveUrl);


    }


    /**
     * Created without a looper argument, so it is bound to the looper of the thread that
     * constructs the fragment, and handleMessage runs there. Messages come from the chrome client
     * and FileDownloader, which are both given this handler.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int state = msg.what;
            switch (state) {
                // Codes 0, 1, 2 and 6 are accepted and ignored.
                case 0:
                case 1:
                case 2:
                case 6:
                    break;

                // Code 3 shows msg.obj as a toast unless it is null or empty.
                case 3:
                    String message = (String) msg.obj;
                    if (message != null && !"".equals(message)) {
                        ToastTool.showToast(message);
                    }
                    break;
                case 4:
                    String name = (String) msg.obj;
                    if (name != null && !"".equals(name)) {
                        // Code 4 passes a non-empty name to the page's changePdfTitle as a
                        // single-quoted string.
                        String url = "javascript:changePdfTitle('" + name + "')";
                        if (webView instanceof View) {
                            VdsAgent.loadUrl((View) webView, url);
                        } else {
                            webView.loadUrl(url);
                        }
                    }
                    break;


                // Code 5 hides the progress bar.
                case 5:
                    progressBar.setVisibility(View.GONE);
                    break;

                case 7:
                    // Code 7 inserts msg.obj's string form unquoted as the argument of
                    // subscribeGeniusData, so it has to be valid JavaScript already, such as JSON.
                    String url = "javascript:subscribeGeniusData(" + msg.obj+")";
                    if (webView instanceof View) {
                        VdsAgent.loadUrl((View) webView, url);
                    } else {
                        webView.loadUrl(url);
                    }
                    break;

            }
        }

        ;
    };


    @JavascriptInterface
    public void openPDF(String title, final String url) {

        // The download runs on a new thread and reports through handler. Files go into a
        // com.priroren.stock folder under the external storage root.
        new Thread(new Runnable() {
            @Override
            public void run() {
                FileDownloader.downloadPdf(Environment.getExternalStorageDirectory().toString() + "/com.priroren.stock/", title, url, getActivity(), handler);
            }
        }).start();

    }

    @JavascriptInterface
    public void toFullScreen(String url) {
        Logger.logError("toFull", url);
        // Packs request ID -1 and the given url into an ActivityRequestContext for WebActivity;
        // the host must be a SystemBasicActivity.
        ActivityRequestContext context = new ActivityRequestContext();
        context.setRequestID(-1);
        context.setUrl(url);
        ((SystemBasicActivity) getActivity()).moveNextActivity(WebActivity.class, context );
    }

    @JavascriptInterface
    public void goForDialogue(String id , String name){
        // The talk record opens only when checkLoginTo returns false.
        if (!UserManager.checkLoginTo(getActivity(), 1)) {
            ActivityNavigator.openTalkRecord(1, id, name,true);
        }
    }

}
