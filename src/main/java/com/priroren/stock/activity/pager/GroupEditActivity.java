/*
 * Renames a group. The launch request provides the mode, the group id and the current title. The
 * title bar's confirm button checks the edited title and sends one of three requests depending on
 * the mode, and updateViewData reads the matching reply. Replies to 122 and 211 count as success
 * only when the parsed result is "1": that shows a success toast and closes the screen, while any
 * other result or an unparseable reply shows a failure toast and keeps the screen open. The reply
 * to 260 is judged by ForeignTradeHelper.handleBasicResult.
 */
package com.priroren.stock.activity.pager;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.priroren.stock.R;
import com.priroren.stock.activity.basic.ActivityRequestContext;
import com.priroren.stock.activity.basic.SystemBasicSubActivity;
import com.priroren.stock.data.entity.KeyValueData;
import com.priroren.stock.data.entity.TradeForeignBasicData;
import com.priroren.stock.data.entity.UserData;
import com.priroren.stock.data.helper.ForeignTradeHelper;
import com.priroren.stock.data.resolver.impl.ApiResponseParser;
import com.priroren.stock.data.resolver.impl.ForeignTradeParser;
import com.priroren.stock.tool.StringUtils;
import com.priroren.stock.tool.ToastTool;

import java.util.ArrayList;
import java.util.List;

public class GroupEditActivity extends SystemBasicSubActivity {

    private EditText titleEdit;
    private String groupId;

    /**
     * Selects the request sent on confirm: 0 -> 122, 1 -> 211, 2 -> 260.
     */
    private int mode = 0;

    @Override
    protected void setLayout() {
        setContentView(R.layout.groupedit);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        initData();
    }


    private void initViews() {
        titleEdit = (EditText) findViewById(R.id.groupTitleEdit);
    }

    private void initData() {
        mode = initRequest.getType();
        groupId = initRequest.getId();
        titleNameView.setText("修改组合名称");
        String title = initRequest.getTitle();
        if (title != null) {
            titleEdit.setText(title);
            // Puts the cursor after the prefilled title.
            titleEdit.setSelection(title.length());
        }
        // The title bar's talk button is reused as the confirm button.
        talkBtn.setVisibility(View.VISIBLE);
        talkText.setText("确定");
        talkBtn.setOnClickListener(clickListener);
    }

    View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.talkBtn) {
                String title = titleEdit.getText().toString();
                // An empty title only shows a toast and sends nothing.
                if (StringUtils.isEmpty(title)) {
                    ToastTool.showToast("组合名称不能为空");
                } else {
                    // The dialog is shown before any request is queued.
                    showDialog(0);
                    if (mode == 0) {
                        ActivityRequestContext requestContext = new ActivityRequestContext();
                        requestContext.setRequestID(122);
                        // Mode 0 carries the group id and title as request fields.
                        requestContext.setId(groupId);
                        requestContext.setTitle(title);
                        addRequestToRequestCache(requestContext);
                    } else if (mode == 1) {
                        List<KeyValueData> lvp = new ArrayList();
                        // Mode 1 sends the same values as form pairs named "aid" and "title".
                        lvp.add(new KeyValueData("aid", groupId));
                        lvp.add(new KeyValueData("title", title));
                        ActivityRequestContext requestContext = new ActivityRequestContext();
                        requestContext.setRequestID(211);
                        requestContext.setKeyValueDatas(lvp);
                        addRequestToRequestCache(requestContext);
                    } else if (mode == 2) {
                        ActivityRequestContext requestContext = new ActivityRequestContext();
                        requestContext.setRequestID(260);
                        // Mode 2 sends only the title, without the group id.
                        requestContext.setTitle(title);
                        addRequestToRequestCache(requestContext);
                    }
                }
            }
        }
    };

    @Override
    protected void updateViewData(int tag, String content) {
        super.updateViewData(tag, content);
        if (tag == 122) {
            UserData data = ApiResponseParser.parseLoginResponse(content);
            if (data == null)
                ToastTool.showToast("组合名称修改失败");
            else {
                String res = data.getResult();
                if (res != null && "1".equals(res)) {
                    ToastTool.showToast("组合名称修改成功");
                    finish();
                } else {
                    ToastTool.showToast("组合名称修改失败");
                }
            }
        } else if (tag == 211) {
            UserData data = ApiResponseParser.parseLoginResponse(content);
            if (data == null)
                ToastTool.showToast("组合名称修改失败");
            else {
                String res = data.getResult();
                if (res != null && "1".equals(res)) {
                    ToastTool.showToast("组合名称修改成功");
                    finish();
                } else {
                    ToastTool.showToast("组合名称修改失败");
                }
            }
        } else if (tag == 260) {
            TradeForeignBasicData basicData = ForeignTradeParser.parseTradeBasic(content);
            // When the helper returns false, the error text from the reply is shown and the screen
            // closes. When it returns true, nothing more happens here.
            if (!ForeignTradeHelper.handleBasicResult(basicData, this, null)) {
                ToastTool.showToast(basicData.getErrorInfo());
                finish();
            }
        }
    }

    @Override
    protected void refreshData() {

    }
}
