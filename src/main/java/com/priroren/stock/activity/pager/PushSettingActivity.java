/*
 * Manages push-notification settings with two kinds of switch. The sound and vibration switches
 * write static PushSettings fields, which are loaded in onCreate and saved in onPause. The stock,
 * genius and news switches start on, and each change sends request 124 with one flag per switch,
 * "0" for on and "1" for off. Without a network, the change is undone locally. If the 124 reply
 * reports a non-zero status, the last submitted switch is reverted. A 125 reply's flags go to
 * applySavedSettings, which only ever turns switches off.
 */
package com.priroren.stock.activity.pager;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.priroren.stock.R;
import com.priroren.stock.activity.basic.ActivityRequestContext;
import com.priroren.stock.activity.basic.SystemBasicSubActivity;
import com.priroren.stock.data.helper.DeviceInfo;
import com.priroren.stock.data.helper.PushSettings;
import com.priroren.stock.data.resolver.impl.AlertResponseParser;
import com.priroren.stock.tool.ToastTool;
import com.priroren.stock.ui.component.SlipButton;

/**
 * 推送设置
 *
 */

public class PushSettingActivity extends SystemBasicSubActivity {

    private SlipButton soundSwitch; // 新消息声音提醒
    private SlipButton vibrateSwitch; // 新消息震动提醒

    private SlipButton stockPushSwitch; // 股市动态推送按钮
    private SlipButton geniusPushSwitch; // 牛人推送
    private SlipButton newsPushSwitch; // 新闻推送

    private LinearLayout userPushLayout; // 用户自定义设置布局

    /**
     * -1 until the first submit, so a 124 reply before any change reverts nothing; 0, 1 and 2 mean
     * the stock, genius and news switches. Only the latest submit is remembered.
     */
    private int pendingSwitchIndex = -1; // 最近一次提交的推送开关
    /**
     * State that was sent for that switch; on failure the switch is set to the opposite of this.
     */
    private boolean pendingSwitchChecked;

    @Override
    protected void setLayout() {
        setContentView(R.layout.pushsetting);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        titleNameView.setText("推送设置");
        titleRefreshBtn.setVisibility(View.GONE);
        // Must run before the soundEnabled and vibrateEnabled reads below, which copy the stored
        // values onto the switches.
        PushSettings.loadSettings(this);

        soundSwitch = (SlipButton) findViewById(R.id.soundBtn);
        vibrateSwitch = (SlipButton) findViewById(R.id.shakeBtn);

        stockPushSwitch = (SlipButton) findViewById(R.id.stockPushBtn);
        geniusPushSwitch = (SlipButton) findViewById(R.id.geniusPushBtn);
        newsPushSwitch = (SlipButton) findViewById(R.id.newsPushBtn);

        // 默认为开
        stockPushSwitch.setCheck(true);
        geniusPushSwitch.setCheck(true);
        newsPushSwitch.setCheck(true);

        userPushLayout = (LinearLayout) findViewById(R.id.userPushLayout);
        userPushLayout.setVisibility(View.GONE);

        // 初始化设置
        if (PushSettings.soundEnabled) {
            soundSwitch.setCheck(true);
        } else {
            soundSwitch.setCheck(false);
        }
        if (PushSettings.vibrateEnabled) {
            vibrateSwitch.setCheck(true);
        } else {
            vibrateSwitch.setCheck(false);
        }

        soundSwitch.SetOnChangedListener(new SlipButton.OnChangedListener() {
            @Override
            public void onChanged(boolean b) {
                // Updates the static field at once; it is written to storage only when onPause
                // calls saveSettings.
                PushSettings.soundEnabled = b;
            }
        });

        vibrateSwitch.SetOnChangedListener(new SlipButton.OnChangedListener() {
            @Override
            public void onChanged(boolean b) {
                PushSettings.vibrateEnabled = b;
            }
        });

        stockPushSwitch.SetOnChangedListener(new SlipButton.OnChangedListener() {
            @Override
            public void onChanged(boolean b) {
                // Indexes 0, 1 and 2 must match the order used by applySavedSettings, the flag
                // array and the revert in updateViewData.
                onPushSwitchChanged(0, b);
            }
        });

        geniusPushSwitch.SetOnChangedListener(new SlipButton.OnChangedListener() {
            @Override
            public void onChanged(boolean b) {
                onPushSwitchChanged(1, b);
            }
        });

        newsPushSwitch.SetOnChangedListener(new SlipButton.OnChangedListener() {
            @Override
            public void onChanged(boolean b) {
                onPushSwitchChanged(2, b);
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Saves the sound and vibration flags on every pause, not only when leaving the screen.
        PushSettings.saveSettings(this);
    }

    @Override
    protected void refreshData() {

    }

    /**
     * 服务器上保存的自定义推送配置
     */
    private void applySavedSettings(String[] switches) {
        // A null or empty array changes nothing, and entries past index 2 are ignored. For example
        // {"0","1",""} turns only the genius switch off.
        if (switches != null && switches.length > 0) {
            for (int i = 0; i < switches.length; i++) {
                final String value = switches[i];
                if ("".equals(value) || "0".equals(value)) {
                    // 默认打开，所以不用管
                } else { // 如果>0或<0都标识关闭
                    if (i == 0) {
                        stockPushSwitch.setCheck(false);
                        stockPushSwitch.invalidate();
                    } else if (i == 1) {
                        geniusPushSwitch.setCheck(false);
                        geniusPushSwitch.invalidate();
                    } else if (i == 2) {
                        newsPushSwitch.setCheck(false);
                        newsPushSwitch.invalidate();
                    }
                }
            }
        }
    }

    private void onPushSwitchChanged(int index, boolean checked) {
        // Without a network no request is sent; the switch is set back to !checked, its state
        // before the change.
        if (!DeviceInfo.isNetworkAvailable(this)) {
            ToastTool.showToast("当前网络不稳定,请稍后再试");
            if (index == 0) {
                stockPushSwitch.setCheck(checked ? false : true);
                stockPushSwitch.invalidate();
            } else if (index == 1) {
                geniusPushSwitch.setCheck(checked ? false : true);
                geniusPushSwitch.invalidate();
            } else if (index == 2) {
                newsPushSwitch.setCheck(checked ? false : true);
                newsPushSwitch.invalidate();
            }
        } else {
            // Built from the current state of all three switches, not only the one that changed.
            // For example, turning genius off while the others are on gives {"0","1","0"}.
            String[] switches = new String[3];
            if (stockPushSwitch.isChecked()) {
                switches[0] = "0";
            } else {
                switches[0] = "1";
            }
            if (geniusPushSwitch.isChecked()) {
                switches[1] = "0";
            } else {
                switches[1] = "1";
            }
            if (newsPushSwitch.isChecked()) {
                switches[2] = "0";
            } else {
                switches[2] = "1";
            }

            // Stored before sending so that updateViewData can revert the right switch if the
            // server rejects the change.
            pendingSwitchIndex = index;
            pendingSwitchChecked = checked;
            // The ID is given through the constructor here; updateViewData matches the same 124 to
            // handle the reply.
            ActivityRequestContext requestContext = new ActivityRequestContext(124);
            requestContext.setAlertDatas(switches);
            addRequestToRequestCache(requestContext);
        }
    }

    @Override
    protected void updateViewData(int requestId, String resultStr) {
        super.updateViewData(requestId, resultStr);

        if (requestId == 125) {
            String[] switches = AlertResponseParser.parseSwitchSettings(resultStr);
            if (switches != null) {
                applySavedSettings(switches);
            }
        } else if (requestId == 124) {
            // A failed update puts the last changed switch back to its previous state.
            boolean ok = AlertResponseParser.parseTradeStatus(resultStr) == 0;
            // A successful reply leaves the switch as the user set it.
            if (!ok && pendingSwitchIndex >= 0) {
                ToastTool.showToast("设置失败,请稍后再试");
                // Index 0 maps to stock, 1 to genius, and any other value to news.
                SlipButton button = pendingSwitchIndex == 0 ? stockPushSwitch
                        : (pendingSwitchIndex == 1 ? geniusPushSwitch : newsPushSwitch);
                button.setCheck(!pendingSwitchChecked);
                button.invalidate();
            }
        }
    }

}
