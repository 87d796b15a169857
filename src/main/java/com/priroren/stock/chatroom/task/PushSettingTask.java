/*
 * Sends a user's push preference to the server and reports the parsed CommResponse. Under
 * TaskDispatcher, execute runs on a pool thread and builds a key-value request from the params. It
 * then parses the reply with Gson and calls onSuccess, or onError when anything in the try block
 * throws.
 */
package com.priroren.stock.chatroom.task;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import com.priroren.stock.chatroom.common.GsonHelper;
import com.priroren.stock.chatroom.model.entity.CommResponse;
import com.priroren.stock.data.entity.KeyValueData;
import com.priroren.stock.data.helper.UserManager;
import com.priroren.stock.data.request.KeyValueRequest;
import com.priroren.stock.network.RequestDispatcher;

import java.util.ArrayList;
import java.util.List;

/**
 * 推送设置任务
 */
public class PushSettingTask extends BaseTask<PushSettingTask.PushSettingParams, PushSettingTask.PushSettingResult> {
    @Override
    protected void execute(PushSettingParams params) {
        try {
            List<KeyValueData> list = new ArrayList<>();
            // Both booleans travel as the strings 1 and 0. For example, isFree true and isPush
            // false send isFree=1 and isPush=0.
            list.add(new KeyValueData("isFree", params.isFree ? "1" : "0"));
            list.add(new KeyValueData("userid", params.userId));
            list.add(new KeyValueData("userToken", UserManager.getToken()));
            list.add(new KeyValueData("isPush", params.isPush ? "1" : "0"));
            KeyValueRequest request = new KeyValueRequest(600, list);
            RequestDispatcher.sendRequest(request);
            String data = (String) request.getData();
            CommResponse response = GsonHelper.getInstance().fromJson(data, CommResponse.class);
            // The return skips the onError call below. With a null callback neither callback is
            // reached, and the task simply ends.
            if (getCallback() != null) {
                getCallback().onSuccess(new PushSettingResult(response));
                return;
            }
        } catch (Exception e) {
            // Any failure falls through to onError, including null params, a failed request or
            // reply text Gson cannot parse.
            ThrowableExtension.printStackTrace(e);
        }
        if (getCallback() != null) {
            getCallback().onError();
        }
    }

    public static class PushSettingParams implements TaskParams {
        private boolean isFree;
        private String userId;
        private boolean isPush;

        public PushSettingParams(boolean isFree, String userId, boolean isPush) {
            this.isFree = isFree;
            this.userId = userId;
            this.isPush = isPush;
        }
    }

    public static class PushSettingResult implements TaskResult {
        private CommResponse response;

        public PushSettingResult(CommResponse response) {
            this.response = response;
        }

        public CommResponse getResponse() {
            return response;
        }
    }
}
