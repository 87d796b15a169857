/*
 * Lets the user edit a short text and shows how many of 300 characters remain as they type.
 * Tapping the title-bar button sends the text as request 64. When the reply's result is "1", the
 * text is stored in UserManager.pendingSlogan and the activity closes; otherwise only the reply
 * message is shown.
 */
package com.priroren.stock.activity.pager;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.priroren.stock.R;
import com.priroren.stock.activity.basic.SystemBasicSubActivity;
import com.priroren.stock.data.entity.UserData;
import com.priroren.stock.data.helper.ActivityNavigator;
import com.priroren.stock.data.helper.UserManager;
import com.priroren.stock.data.resolver.impl.ApiResponseParser;
import com.priroren.stock.tool.StringUtils;
import com.priroren.stock.tool.ToastTool;

///////////////////////////////////////////////////////////////////////////
// 该类用于自定义对文字等进行编辑
///////////////////////////////////////////////////////////////////////////

public class EditActivity extends SystemBasicSubActivity {
    /**
     * Used only for the remaining-count display. The count is maxLength minus the current length,
     * so 120 characters show 180 and 305 show -5.
     */
    private int maxLength = 300;
    private EditText contentEdit;
    /**
     * Starts empty and is replaced by the content of initRequest when one was passed in.
     */
    private String content = "";
    private TextView countView;

    View.OnClickListener saveClickListener = new View.OnClickListener() {
        @Override
        @Instrumented
        public void onClick(View v) {
            VdsAgent.onClick(this, v);
            // Request ID 64 is the one updateViewData handles, and the text is read at the moment
            // of the tap.
            ActivityNavigator.requestContentWithDialog(64, -1,
                    contentEdit.getText().toString());
        }
    };
    // 文本改变观察者
    private TextWatcher textWatcher = new TextWatcher() {
        public void onTextChanged(CharSequence s, int arg1, int arg2, int arg3) {
            try {
                int length = s.length();
                countView.setText("" + (maxLength - length));
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
        }

        public void beforeTextChanged(CharSequence s, int arg1, int arg2,
                                      int arg3) {
        }

        public void afterTextChanged(Editable s) {
        }
    };

    @Override
    protected void setLayout() {
        setContentView(R.layout.editcontent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titleNameView.setText("编辑简介");
        if (initRequest != null) {
            content = initRequest.getContent();
        }
        try {
            countView = (TextView) findViewById(R.id.contentSize);
            countView.setText("" + maxLength);
            contentEdit = (EditText) findViewById(R.id.editContent);
            // The watcher is added before setText, so the preloaded content already updates the
            // count; for example, a 40-character text shows 260 instead of 300.
            contentEdit.addTextChangedListener(textWatcher);
            contentEdit.setText(content);
            if (!StringUtils.isEmpty(content)) {// 设置文本编辑框中光标位置
                // Places the cursor after the last character of the preloaded text.
                contentEdit.setSelection(content.length());
            }
            talkText.setText("完成");
            talkBtn.setOnClickListener(saveClickListener);
            talkBtn.setVisibility(View.VISIBLE);
        } catch (Exception ex) {
            ThrowableExtension.printStackTrace(ex);
        }
    }

    @Override
    protected void refreshData() {
    }

    @Override
    protected void updateViewData(int requestId, String content) {
        super.updateViewData(requestId, content);
        if (requestId == 64) {
            UserData userdata = ApiResponseParser
                    .parseLoginResponse(content);
            // A reply that does not parse into user data is reported as a failed submit, and the
            // screen stays open.
            if (userdata == null) {
                ToastTool.showToast("提交失败,请重试");
                return;
            }
            String result = userdata.getResult();
            // Only the result "1" counts as success, and the server's message is shown in both
            // cases.
            if (result != null && "1".equals(result)) {
                ToastTool.showToast(userdata.getMessage());
                // The stored text is read back from the edit box when the reply arrives.
                UserManager.pendingSlogan = contentEdit.getText().toString();
                finish();
            } else {
                ToastTool.showToast(userdata.getMessage());
            }
        }
    }
}
