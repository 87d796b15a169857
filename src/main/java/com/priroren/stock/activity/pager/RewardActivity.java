/*
 * Lets the user claim a reward by submitting the account name of the person who invited them. The
 * title bar's talk button serves as the submit button. Its click handler checks the trimmed input,
 * shows a dialog and queues request 87 with the name. When that request returns, updateViewData
 * parses it with the login-response parser, shows a toast, and closes the screen only when the
 * result is "1".
 */
package com.priroren.stock.activity.pager;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.priroren.stock.R;
import com.priroren.stock.activity.basic.ActivityRequestContext;
import com.priroren.stock.activity.basic.SystemBasicSubActivity;
import com.priroren.stock.data.entity.UserData;
import com.priroren.stock.data.resolver.impl.ApiResponseParser;
import com.priroren.stock.tool.StringUtils;
import com.priroren.stock.tool.ToastTool;

/**
 * 
 * 描述：领取奖励-提交邀请人的账号
 * 
 */
public class RewardActivity extends SystemBasicSubActivity {
    private EditText inviteNameEdit;

    @Override
    protected void setLayout() {
        setContentView(R.layout.reward);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets up the title bar for a one-step form: no refresh or back button, a close button,
        // and the talk button relabelled as "submit" and wired to talkClickListener.
        titleNameView.setText("领取奖励");
        titleRefreshBtn.setVisibility(View.GONE);
        talkText.setText("提交");
        talkBtn.setVisibility(View.VISIBLE);
        titleBackBtn.setVisibility(View.GONE);
        titleCloseBtn.setVisibility(View.VISIBLE);
        talkBtn.setOnClickListener(talkClickListener);
        inviteNameEdit = ((EditText) findViewById(R.id.inviteName));

    }

    @Override
    protected void refreshData() {

    }

    /**
     * 
     * 描述： 视图更新
     * 
     * @param id 请求ID
     * @param result 返回的结果参数
     */
    @Override
    protected void updateViewData(final int id, final String result) {
        super.updateViewData(id, result);
		/* 邀请人信息返回,填写邀请人帐号后的返回数据 */
        if (id == 87) {
            final UserData data = ApiResponseParser.parseLoginResponse(result);
            if (data == null) { // 请求失败
                ToastTool.showToast("领取失败");
            } else if (data.getResult().equals("1")) {
                ToastTool.showToast("领取成功");
                finish();
            } else {
                ToastTool.showToast(data.getMessage());
            }
        }
    }

    /*
     * 点击事件
     */
    View.OnClickListener talkClickListener = new View.OnClickListener() {

        @Override
        @Instrumented
        public void onClick(final View view) {
            VdsAgent.onClick(this, view);
            switch (view.getId()) {
                case R.id.talkBtn:
                    // Trimming means input made only of spaces counts as empty and gets the "enter
                    // inviter account" toast instead of a request.
                    final String inviteName = inviteNameEdit.getText().toString().trim();
                    if (!StringUtils.isEmpty(inviteName)) {
                        // Dialog 0 is shown before the request is queued, so it is already up
                        // while request 87 is pending.
                        showDialog(0);
                        final ActivityRequestContext reward = new ActivityRequestContext();
                        reward.setRequestID(87);
                        reward.setUserName(inviteName);
                        addRequestToRequestCache(reward);
                    } else {
                        ToastTool.showToast("请输入邀请者账号");
                    }
                    break;
            }
        }
    };
}
