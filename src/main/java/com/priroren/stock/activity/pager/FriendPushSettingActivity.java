/*
 * Lets the user view and change their settings toward one other user: three notification switches
 * and a blacklist switch. onCreate finds the switches, applies the values passed in the request,
 * asks for fresh values with request 68, and only then attaches the change listeners. A sign of
 * "0" means a switch is checked and "1" means unchecked, both here and in the values sent back by
 * switchValue. Each toggle sends its request through ActivityNavigator. Turning the blacklist on
 * first shows a confirmation dialog, and messageHandler sends request 209 once it is confirmed.
 */
package com.priroren.stock.activity.pager;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;

import com.growingio.android.sdk.agent.VdsAgent;
import com.priroren.stock.R;
import com.priroren.stock.activity.basic.SystemBasicSubActivity;
import com.priroren.stock.data.helper.ActivityNavigator;
import com.priroren.stock.data.helper.DeviceInfo;
import com.priroren.stock.data.entity.FriendData;
import com.priroren.stock.data.resolver.impl.ApiResponseParser;
import com.priroren.stock.tool.StringUtils;
import com.priroren.stock.tool.ToastTool;
import com.priroren.stock.ui.component.MessageDialog;
import com.priroren.stock.ui.component.SlipButton;

public class FriendPushSettingActivity extends SystemBasicSubActivity {
    private SlipButton bbsSwitch;
    private SlipButton tradeSwitch;
    private SlipButton tradePushSwitch;
    private SlipButton blackSwitch;
    /**
     * The three signs hold "0" for on and "1" for off; relationId holds the relation code that
     * controls the blacklist switch and whether the relation section is visible.
     */
    private String bbsSign, tradeSign, tradePushSign, userId, relationId;
    private LinearLayout relationLayout;

    @Override
    protected void setLayout() {
        setContentView(R.layout.friend_push_setting);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        initData();
        bindListeners();
    }

    private void initViews() {
        bbsSwitch = (SlipButton) findViewById(R.id.bbsSignBtn);
        tradeSwitch = (SlipButton) findViewById(R.id.tradeSignBtn);
        tradePushSwitch = (SlipButton) findViewById(R.id.tradePushSignBtn);
        blackSwitch = (SlipButton) findViewById(R.id.blackSignBtn);
        relationLayout = (LinearLayout) findViewById(R.id.relationLayout);
    }

    private void initData() {
        titleNameView.setText("关注设置");
        // The fid, mid and sid values carry the forum, trade and trade-push signs.
        bbsSign = initRequest.getFid();
        tradeSign = initRequest.getMid();
        tradePushSign = initRequest.getSid();
        userId = initRequest.getUserId();
        relationId = initRequest.getRelationId();
        // The values from the caller are shown at once, until the request 68 response replaces
        // them.
        updateSwitchStates();
        refreshData();
    }

    private void bindListeners() {
        // Each switch reports a type code to onSwitchChanged: forum 2, trade push 0, trade 1,
        // blacklist 3.
        bbsSwitch.SetOnChangedListener(new SlipButton.OnChangedListener() {

            @Override
            public void onChanged(boolean val) {
                onSwitchChanged(2, val);
            }
        });
        tradePushSwitch.SetOnChangedListener(new SlipButton.OnChangedListener() {

            @Override
            public void onChanged(boolean val) {
                onSwitchChanged(0, val);
            }
        });
        tradeSwitch.SetOnChangedListener(new SlipButton.OnChangedListener() {

            @Override
            public void onChanged(boolean val) {
                onSwitchChanged(1, val);
            }
        });
        blackSwitch.SetOnChangedListener(new SlipButton.OnChangedListener() {

            @Override
            public void onChanged(boolean val) {
                onSwitchChanged(3, val);
            }
        });
    }

    /**
     * 刷新当前页面数据
     */
    @Override
    protected void refreshData() {
        // Fetches this relation's current signs; the answer is handled in updateViewData under
        // request 68.
        ActivityNavigator.requestAddOperation(68, "", userId);
    }

    /**
     * Relation codes "0", "4", "5" and "6" hide the relation section; "4" and "5" also check the
     * blacklist and return early, leaving the three notification switches as they were.
     */
    private void updateSwitchStates() {
        if (StringUtils.isEmpty(relationId)) {
            blackSwitch.setCheck(false);
            blackSwitch.invalidate();
        } else {
            blackSwitch.setCheck(false);
            blackSwitch.invalidate();
            if (relationId.equals("0") || relationId.equals("4") || relationId.equals("5") || relationId.equals("6")) {
                relationLayout.setVisibility(View.GONE);
            }
            if (relationId.equals("4") || relationId.equals("5")) {
                blackSwitch.setCheck(true);
                blackSwitch.invalidate();
                return;
            }
        }
        // If any one sign is missing, all three notification switches are shown as off.
        if (StringUtils.isEmpty(bbsSign) || StringUtils.isEmpty(tradePushSign) || StringUtils.isEmpty(tradeSign)) {
            bbsSwitch.setCheck(false);
            tradePushSwitch.setCheck(false);
            tradeSwitch.setCheck(false);
            bbsSwitch.invalidate();
            tradeSwitch.invalidate();
            tradePushSwitch.invalidate();
            return;
        }

        // A sign other than "0" or "1" leaves its switch as it is.
        if (bbsSign.equals("1")) {
            bbsSwitch.setCheck(false);
        } else if (bbsSign.equals("0")) {
            bbsSwitch.setCheck(true);
        }
        if (tradePushSign.equals("1")) {
            tradePushSwitch.setCheck(false);
        } else if (tradePushSign.equals("0")) {
            tradePushSwitch.setCheck(true);
        }
        if (tradeSign.equals("1")) {
            tradeSwitch.setCheck(false);
        } else if (tradeSign.equals("0")) {
            tradeSwitch.setCheck(true);
        }
        bbsSwitch.invalidate();
        tradeSwitch.invalidate();
        tradePushSwitch.invalidate();
    }

    /**
     * 设置推送开关
     *
     * @param type 0：tradePushSwitch 1：tradeSwitch 2：bbsSwitch 3：加入黑名单
     * @param flag 开关当前状态
     */
    private void onSwitchChanged(int type, boolean flag) {
        // When offline the switch is set back to the opposite of its new state, so it shows its
        // previous value and no request is sent.
        if (!DeviceInfo.isNetworkAvailable(this)) {
            ToastTool.showToast("当前网络不稳定,请稍后再试");
            if (type == 0) {
                tradePushSwitch.setCheck(!flag);
                tradePushSwitch.invalidate();
            } else if (type == 1) {
                tradeSwitch.setCheck(!flag);
                tradeSwitch.invalidate();
            } else if (type == 2) {
                bbsSwitch.setCheck(!flag);
                bbsSwitch.invalidate();
            } else if (type == 3) {
                blackSwitch.setCheck(!flag);
                blackSwitch.invalidate();
            }
            return;
        }
        // Types 0 to 2 send their switch's new value under their own request id; type 3 either
        // returns after the dialog or sends request 209.
        int requestId = -1;
        String flagStr = "";
        if (type == 0) {
            requestId = 183;
            flagStr = switchValue(tradePushSwitch);
        } else if (type == 1) {
            requestId = 182;
            flagStr = switchValue(tradeSwitch);
        } else if (type == 2) {
            requestId = 181;
            flagStr = switchValue(bbsSwitch);
        } else if (type == 3) {//加入黑名单
            flagStr = switchValue(blackSwitch);
            // Checking the blacklist only opens the confirmation dialog; the request is sent later
            // from messageHandler. Unchecking it sends request 209 with "0" right away.
            if (flagStr.equals("0")) {
                MessageDialog dialog = new MessageDialog(this, 0, messageHandler, true, "", "加入黑名单后，你们将自动解除关注关系，Ta不能再关注你或给你发评论、私信，且你们的私信将被删除");
                if (!(dialog instanceof Dialog)) {
                    dialog.show();
                    return;
                }
                VdsAgent.showDialog((Dialog) dialog);
                return;
            } else if (flagStr.equals("1")) {
                requestId = 209;
                flagStr = "0";
            }
        }
        ActivityNavigator.requestOperation(requestId, flagStr, userId);
    }

    /**
     * A message with what 0 confirms the blacklist: the checked switch gives "0", which becomes
     * "1", so request 209 goes out with "1". Any other message unchecks the switch again.
     */
    Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                String flagStr = switchValue(blackSwitch);
                if (flagStr.equals("0")) {
                    flagStr = "1";
                }
                requestID = 209;
                ActivityNavigator.requestOperation(requestID, flagStr, userId);
            } else {
                blackSwitch.setCheck(false);
                blackSwitch.invalidate();
            }
        }
    };

    /**
     * A checked switch maps to "0" and an unchecked one to "1", matching how updateSwitchStates
     * reads the signs.
     */
    private String switchValue(SlipButton button) {
        return button.isChecked() ? "0" : "1";
    }

    @Override
    protected void updateViewData(int requestFlag, String dataSource) {
        super.updateViewData(requestFlag, dataSource);
        // A reply that can't be parsed leaves the current state; otherwise all four values are
        // replaced and the switches redrawn.
        if (requestFlag == 68) {
            FriendData config = ApiResponseParser.parseRelationSigns(dataSource);
            if (config == null) {
                return;
            }
            bbsSign = config.getBbsSign();
            tradeSign = config.getTradeSign();
            tradePushSign = config.getTradePushSign();
            relationId = config.getRelation();
            updateSwitchStates();
        }
    }
}
