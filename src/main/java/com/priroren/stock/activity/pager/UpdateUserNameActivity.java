/*
 * Lets the user edit a username in one of two modes chosen by initRequest's type. With type 1, the
 * caller's parameter list is resubmitted as request 371 with the username replaced. Otherwise,
 * request 139 is sent carrying only the new name. The 139 reply is shown as a toast, and the
 * screen closes unless the result is "0". The 371 reply is parsed as both user info and a login
 * reply. On result "1", it completes the login, opens the main screen if it is not already open,
 * and closes the login screen and itself.
 */
package com.priroren.stock.activity.pager;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.priroren.stock.R;
import com.priroren.stock.activity.basic.ActivityRequestContext;
import com.priroren.stock.activity.basic.SystemBasicSubActivity;
import com.priroren.stock.activity.main.MainActivityGroup;
import com.priroren.stock.data.entity.KeyValueData;
import com.priroren.stock.data.entity.UserData;
import com.priroren.stock.data.helper.UserManager;
import com.priroren.stock.data.resolver.impl.ApiResponseParser;
import com.priroren.stock.tool.ActivityStack;
import com.priroren.stock.tool.StringUtils;
import com.priroren.stock.tool.ToastTool;

import java.net.URLEncoder;
import java.util.Iterator;
import java.util.List;

/**
 * 修改用户名
 */
public class UpdateUserNameActivity extends SystemBasicSubActivity{


    //用户姓名
    private EditText nameEditText;

    //完成按钮
    private RelativeLayout finishButton;

    //请求的类型 ： 1 含有数据 ； -1 无数据
    private int requestType = -1;

    //需要装递的参数
    private List<KeyValueData> requestParams;

    @Override
    protected void setLayout() {
        setContentView(R.layout.edit_username_layout);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bindViews();
        initViewData();
        setClickListeners();
    }

    private void bindViews() {
        nameEditText = (EditText)findViewById(R.id.et_username);
        finishButton = (RelativeLayout)findViewById(R.id.btn_finish);
    }

    /**
     * The stored username is shown first. In mode 1, a non-empty name from initRequest replaces
     * it, with the cursor placed at the end.
     */
    private void initViewData() {
        titleNameView.setText("用户名修改");
        if (!StringUtils.isEmpty(UserManager.getUserName())) {
            nameEditText.setText(UserManager.getUserName());
            nameEditText.setSelection(UserManager.getUserName().length());
        }

        if ( initRequest!=null ){
            requestType = initRequest.getType();
            String userName = initRequest.getUserName();
            if ( requestType==1&&!StringUtils.isEmpty(userName) ){
                nameEditText.setText(userName);
                nameEditText.setSelection(userName.length());
            }
            if ( requestType==1 ){
                // Caller-supplied parameters are kept only in mode 1, the only mode that calls
                // submitUserName.
                requestParams = initRequest.getKeyValueDatas();
            }
        }
    }

    private void setClickListeners() {
        finishButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                String userName = nameEditText.getText().toString();
                // Empty input only shows a toast and sends nothing.
                if(StringUtils.isEmpty(userName)){
                    ToastTool.showToast("请输入修改的用户名");
                }else{
                    if( requestType == 1 ){
                       submitUserName(userName);
                    }else{
                        ActivityRequestContext activityRequestContext = new ActivityRequestContext();
                        activityRequestContext.setRequestID(139);
                        activityRequestContext.setUserName(userName);
                        addRequestToRequestCache(activityRequestContext);
                    }
                }
            }
        });
    }

    public void submitUserName(String userName){
        try {
            // Removes every existing "username" entry so exactly one remains. For example, [phone,
            // username=old] becomes [phone, username=new].
            Iterator<KeyValueData> iterator = requestParams.iterator();
            while (iterator.hasNext()) {
                KeyValueData keyValueData = iterator.next();
                if ( keyValueData.getKey().equals("username") ){
                    iterator.remove();
                }
            }
            if ( !StringUtils.isEmpty(userName) ){
                // The name is normalized and then URL-encoded as UTF-8 before it is added. An
                // encoding exception is caught below, and nothing is sent.
                requestParams.add(new KeyValueData("username", URLEncoder.encode(StringUtils.normalize(userName),"UTF-8")));
            }
            ActivityRequestContext activityRequestContext = new ActivityRequestContext();
            activityRequestContext.setRequestID(371);
            activityRequestContext.setKeyValueDatas(requestParams);
            addRequestToRequestCache(activityRequestContext);
        }catch ( Exception e){
            ThrowableExtension.printStackTrace(e);
        }
    }

    @Override
    protected void refreshData() {

    }

    @Override
    protected void updateViewData(int requestCode, String content) {
        super.updateViewData(requestCode, content);
        if (requestCode == 139) {
            final UserData temp = ApiResponseParser.parseLoginResponse(content);
            String resultCode = temp.getResult();
            ToastTool.showToast(temp.getMessage());
            // Result "0" keeps the screen open so the user can try again; any other result,
            // including null, closes it.
            if (!"0".equals(resultCode)) {
                finish();
            }
        }else if ( requestCode == 371 ){
            handleUpdateResult(content);
        }
    }

    public void handleUpdateResult(String response) {
        // The same reply is parsed twice. The login-style parse is used only for the "-1"
        // username-state check.
        UserData userData = ApiResponseParser.parseUserInfoResponse(response);
        UserData userData2 = ApiResponseParser.parseLoginResponse(response);

        if ( userData==null ){
            ToastTool.showToast("登录失败,请重试");
            return;
        }

        // State "-1" returns silently, state "1" only shows the message, and anything else falls
        // through to the result check.
        if ("-1".equals(userData2.getUserNameState())) {
            return ;
        } else if ("1".equals(userData.getUserNameState())) {
            ToastTool.showToast(userData.getMessage());
        } else {
            String resultCode = userData.getResult();
            if (resultCode != null && "1".equals(resultCode)) {
                ToastTool.showToast(userData.getMessage());
                UserManager.onLoginSuccess(userData,this);
                // The main screen is started only when it is not already in the activity stack,
                // which avoids a second copy.
                if (!ActivityStack.getInstance().hasActivity(MainActivityGroup.class)) {
                    moveNextActivity(MainActivityGroup.class, null);
                }
                finishActivityIfOpen(LoginNewActivity.class);
                finish();
            } else {
                ToastTool.showToast(userData.getMessage());
            }
        }
    }

    /**
     * Returns true only when an activity of the class was in the stack and was asked to finish.
     */
    public boolean finishActivityIfOpen(Class<?> clazz){
        boolean result = false;
        if ( ActivityStack.getInstance().hasActivity(clazz)){
            ActivityStack.getInstance().finishActivity(clazz);
            result = true;
        }
        return result;
    }
}
