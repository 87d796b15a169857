/*
 * Shows the about screen: the version label, a store-rating link, two fixed web pages, hidden
 * build info and an update check. On create it queues request 450 with the user token, whose
 * answer fills the two H5 address fields. It also starts a worker thread that fetches config 71,
 * compares versions, stores the update fields and posts message 0 or -1 to messageHandler. Tapping
 * the update row then posts -2 or 1 after a 500 ms pause, or checks again. While the update panel
 * is shown, only its cancel and ok buttons react; ok gives downloadUrl to UpdateService and starts
 * it.
 */
package com.priroren.stock.activity.pager;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.priroren.stock.R;
import com.priroren.stock.activity.basic.ActivityRequestContext;
import com.priroren.stock.activity.basic.SystemBasicShareActivity;
import com.priroren.stock.data.entity.KeyValueData;
import com.priroren.stock.data.entity.LoginNewResponse;
import com.priroren.stock.data.entity.UpdateSoftData;
import com.priroren.stock.data.helper.DeviceInfo;
import com.priroren.stock.data.helper.FundNavigator;
import com.priroren.stock.data.helper.UserManager;
import com.priroren.stock.data.helper.VersionHelper;
import com.priroren.stock.data.request.ConfigRequest;
import com.priroren.stock.data.resolver.impl.CommonResponseParser;
import com.priroren.stock.data.resolver.impl.UpdateSoftResolver;
import com.priroren.stock.network.RequestDispatcher;
import com.priroren.stock.service.basic.UpdateService;
import com.priroren.stock.tool.StringUtils;
import com.priroren.stock.tool.ToastTool;

import java.util.ArrayList;
import java.util.List;

/**
 * 关于我们
 */
public class AboutActivity extends SystemBasicShareActivity {

    private TextView versionText;
    private View myGoodLayout;
    private View disclaimerLayout;
    private View myShareLayout;
    private View uELayout;
    private View updateLayout;
    private TextView updateTipsView;

    // 升级布局
    private RelativeLayout updateSoftLayout;
    private RelativeLayout cancelBtnLayout;
    private RelativeLayout okBtnLayout;

    // 升级
    private TextView updateVersionView;
    private TextView updateTitleView;
    private TextView packageSizeView;
    private TextView updateContentView;
    /**
     * These six fields are written by the checkUpdate worker thread, and only when the server
     * version is newer. They are set before it posts message 0, and are read on the main thread by
     * messageHandler and by the ok button.
     */
    private String newVersion;
    private String packageSize;
    private String updateTitle;
    private String updateContent;
    private String downloadUrl;
    /**
     * The value "1" makes message 1 hide the cancel button, so ok is the only way out of the
     * panel.
     */
    private String forceUpdate;

    /**
     * Set only by messageHandler: false after message 0, true after -1 or -2; it stays false until
     * checkUpdate answers, so a tap before then, with no download URL yet, checks again.
     */
    private boolean isLatestVersion;

    /**
     * Counts taps on the icon while the update panel is hidden; onResume resets it to 0.
     */
    private int clickCount;

    // h5地址
    private String hyUxUrl;
    /**
     * Both are set from the answer to request 450 in updateViewData. They stay null if the answer
     * is empty or does not parse.
     */
    private String disclaimerUrl;

    @Override
    protected void setLayout() {
        setContentView(R.layout.about);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        titleNameView.setText("关于我们");
        versionText = findViewById(R.id.tvVersion);
        versionText.setText("股票牛  V" + DeviceInfo.versionName);
        myGoodLayout = findViewById(R.id.myGoodLayout);
        disclaimerLayout = findViewById(R.id.disclaimerLayout);
        myShareLayout = findViewById(R.id.myShareLayout);
        uELayout = findViewById(R.id.UELayout);
        updateLayout = findViewById(R.id.updateLayout);
        updateTipsView = findViewById(R.id.tv_update_tips);

        updateSoftLayout = findViewById(R.id.updateSoftLayout);
        // Hidden at start; the update details (message 1) show it.
        updateSoftLayout.setVisibility(View.GONE);
        updateVersionView = findViewById(R.id.updateVersion);
        updateTitleView = findViewById(R.id.updateTitle);
        packageSizeView = findViewById(R.id.packageSize);
        updateContentView = findViewById(R.id.updateContent);
        cancelBtnLayout = findViewById(R.id.cancelBtn);
        okBtnLayout = findViewById(R.id.okBtn);

        // One listener serves every view and branches on the view id. Registering the panel itself
        // sends its taps to the last branch, which returns at once while the panel is shown.
        cancelBtnLayout.setOnClickListener(clickListener);
        okBtnLayout.setOnClickListener(clickListener);
        updateSoftLayout.setOnClickListener(clickListener);

        myGoodLayout.setOnClickListener(clickListener);
        disclaimerLayout.setOnClickListener(clickListener);
        myShareLayout.setOnClickListener(clickListener);
        uELayout.setOnClickListener(clickListener);
        updateLayout.setOnClickListener(clickListener);

        findViewById(R.id.iconLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Taps made while the update panel is visible are not counted.
                if (!updateSoftLayout.isShown()) {
                    clickCount++;
                    // every seventh tap shows the build info
                    if (clickCount % 7 == 0) {
                        ToastTool.showToast("渠道名：" + DeviceInfo.channelCode + "\n版本号：" + DeviceInfo.versionCode
                                + "\n分辨率：" + DeviceInfo.screenHeight + "*" + DeviceInfo.screenWidth
                                + "\n打包时间：2018/07/02 18:43:13");
                    }
                }
            }
        });

        // refreshData only queues request 450, and checkUpdate runs on its own thread, so the two
        // answers may arrive in either order.
        refreshData();
        checkUpdate();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Counting starts over each time the screen comes back to the front. For example, after 5
        // taps, leaving and returning, it takes 7 more taps to show the toast.
        clickCount = 0;
    }

    @Override
    public void getInitBundle() {
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                initRequest = (ActivityRequestContext) bundle.getSerializable("initRequest");
            }
        }
    }

    @Override
    protected void refreshData() {
        requestLoginInfo();
    }

    @Override
    protected void updateViewData(int requestID, String resp) {
        switch (requestID) {
            case 450:
                if (!StringUtils.isEmpty(resp)) {
                    LoginNewResponse loginNewResponse = CommonResponseParser.fromJson2(resp, LoginNewResponse.class);
                    if (loginNewResponse != null) {
                        hyUxUrl = loginNewResponse.getMessageInfo().getHyUxUrl();
                        disclaimerUrl = loginNewResponse.getMessageInfo().getHydisclaimer();
                    }
                }
                break;
        }
    }

    /**
     * Builds one key-value pair, the user token, under request id 450 and hands it to the base
     * class request cache. Its answer comes back through updateViewData with the same id.
     */
    private void requestLoginInfo() {
        List<KeyValueData> csList = new ArrayList<KeyValueData>();
        csList.add(new KeyValueData("usertoken", UserManager.getToken()));
        ActivityRequestContext request = new ActivityRequestContext();
        request.setRequestID(450);
        request.setKeyValueDatas(csList);
        addRequestToRequestCache(request);
    }

    View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        @Instrumented
        public void onClick(View arg0) {
            VdsAgent.onClick(this, arg0);
            int controlID = arg0.getId();
            // Cancel and ok are tested before the isShown guard below, so they still work while
            // the panel covers the screen.
            if (controlID == R.id.cancelBtn) {
                updateSoftLayout.setVisibility(View.GONE);
                updateTipsView.setText("发现新版本");
            } else if (controlID == R.id.okBtn) {
                // The update row stops taking taps once a download has started, so it cannot start
                // another check or download; nothing here makes it clickable again.
                updateLayout.setClickable(false);
                // The download address goes to UpdateService through a static field, not through
                // the intent, so it must be assigned before startService.
                UpdateService.apkUrl = downloadUrl;
                final Intent it = new Intent();
                it.setClass(AboutActivity.this, UpdateService.class);
                startService(it);
                updateSoftLayout.setVisibility(View.GONE);
                updateTipsView.setText("发现新版本");
            } else {
                if (updateSoftLayout.isShown())
                    return;
                if (controlID == R.id.myGoodLayout) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    // Opens this app's page in a store app. ActivityNotFoundException means no app
                    // handles market links, and a hint toast is shown instead.
                    intent.setData(Uri.parse("market://details?id=com.priroren.stock"));
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        ToastTool.showToast("请去应用市场给个好评噢");
                    } catch (Exception e) {
                        ThrowableExtension.printStackTrace(e);
                    }
                } else if (controlID == R.id.disclaimerLayout) {
                    // Opens AboutWebActivity, which loads a fixed page tagged with the version
                    // name.
                    moveNextActivity(AboutWebActivity.class, null);

                } else if (controlID == R.id.myShareLayout) {
                    if (initRequest == null || StringUtils.isEmpty(initRequest.getUrl()))
                        return;
                } else if (controlID == R.id.UELayout) {
                    FundNavigator.openWebPage("用户体验计划", "https://h5.stockapp.example/pages/goldstock-disclaimer/index.html");
                } else if (controlID == R.id.updateLayout) {
                    // The tip stays at "检测中..." until the delayed message (-2 or 1) arrives about
                    // 500 ms later, or the answer of a new check.
                    updateTipsView.setText("检测中...");
                    // There are three cases. If the app is known to be current, message -2 follows
                    // after 500 ms. If downloadUrl is still null, because no check has answered,
                    // or it failed or threw, a new check runs. Otherwise the update is already
                    // known and message 1 opens the panel after 500 ms.
                    if (isLatestVersion) {
                        showLatestVersion();
                    } else if (downloadUrl == null) {
                        checkUpdate();
                    } else {
                        showUpdateInfo();
                    }
                }
            }
        }

    };

    /**
     * Built with the no-argument Handler inside the activity, so it is bound to the main thread
     * looper. That lets the worker threads touch views only through these messages: 0 means a
     * newer version was found, 1 shows the panel, and -1 (check) and -2 (tap) both mark the app as
     * current.
     */
    private final Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                isLatestVersion = false;
                updateTipsView.setText("发现新版本");
                updateTipsView.setVisibility(View.VISIBLE);
            } else if (msg.what == 1) {
                if (forceUpdate != null && "1".equals(forceUpdate)) {
                    cancelBtnLayout.setVisibility(View.GONE);
                }
                updateSoftLayout.setVisibility(View.VISIBLE);
                updateVersionView.setText(newVersion);
                updateTitleView.setText(updateTitle);
                packageSizeView.setText(packageSize);
                updateContentView.setText(updateContent);
            } else if (msg.what == -1) {
                isLatestVersion = true;
                updateTipsView.setText("已是最新版本");
                // Clears every compound drawable from the tip once the app is known to be current.
                updateTipsView.setCompoundDrawables(null, null, null, null);
                updateTipsView.setVisibility(View.VISIBLE);
            } else if (msg.what == -2) {
                isLatestVersion = true;
                updateTipsView.setText("已是最新版本");
                updateTipsView.setCompoundDrawables(null, null, null, null);
                updateTipsView.setVisibility(View.VISIBLE);
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Runs the network call off the main thread. Request 71 is sent with sendRequest and its
     * answer is read back with getData. If parsing gives null, or anything throws, no message is
     * posted and the tip keeps its current text, for example "检测中..." after a tap.
     */
    private void checkUpdate() {
        new Thread(new Runnable() {
            public void run() {
                try {
                    ConfigRequest request = new ConfigRequest(71);
                    RequestDispatcher.sendRequest(request);
                    String resp = (String) request.getData();

                    UpdateSoftData data = UpdateSoftResolver.parseUpdateSoftData(resp);
                    if (data != null) {
                        if (VersionHelper.isNewerVersion(DeviceInfo.versionName, data.getVersion())) {
                            // The fields are assigned before sendMessage, so the handler and later
                            // taps read filled values.
                            newVersion = data.getVersion();
                            packageSize = data.getPacksize();
                            updateTitle = data.getUpdatetitle();
                            updateContent = data.getUpdatecontent();
                            downloadUrl = data.getUrl();
                            forceUpdate = data.getForceupdate();
                            final Message msg = new Message();
                            msg.what = 0;
                            messageHandler.sendMessage(msg);
                        } else {
                            final Message msg = new Message();
                            msg.what = -1;
                            messageHandler.sendMessage(msg);
                        }
                    }

                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                }
            }
        }).start();
    }

    private void showLatestVersion() {
        new Thread(new Runnable() {
            public void run() {
                try {
                    Thread.sleep(500);
                    // If the sleep is interrupted, the exception is printed and no message goes
                    // out, so the tip stays at "检测中...".
                    final Message msg = new Message();
                    msg.what = -2;
                    messageHandler.sendMessage(msg);
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                }
            }
        }).start();
    }

    /**
     * Shows the data stored by checkUpdate after the same 500 ms pause, in the update panel.
     */
    private void showUpdateInfo() {
        new Thread(new Runnable() {
            public void run() {
                try {
                    // As in showLatestVersion, an interrupted sleep means no message 1, so the
                    // panel stays hidden.
                    Thread.sleep(500);
                    final Message msg = new Message();
                    msg.what = 1;
                    messageHandler.sendMessage(msg);
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                }
            }
        }).start();
    }

}
