/*
 * Fetches the HKUSNotice for one user and parses the reply into that type with Gson.
 * TaskDispatcher runs execute on a pool thread. The callback it sets is a wrapper, so success and
 * failure are posted through the scheduler rather than delivered on the pool thread.
 */
package com.priroren.stock.chatroom.task;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import com.priroren.stock.chatroom.common.GsonHelper;
import com.priroren.stock.chatroom.model.entity.HKUSNotice;
import com.priroren.stock.data.entity.KeyValueData;
import com.priroren.stock.data.helper.UserManager;
import com.priroren.stock.data.request.KeyValueRequest;
import com.priroren.stock.network.RequestDispatcher;

import java.util.ArrayList;
import java.util.List;

/**
 * 美港股通知任务
 */
public class HkusNoticeTask extends BaseTask<HkusNoticeTask.HkusNoticeParams, HkusNoticeTask.HkusNoticeResult> {
    /**
     * Runs on the background thread. Any exception is logged and passed to onError.
     */
    @Override
    protected void execute(HkusNoticeParams params) {
        try {
            HKUSNotice hkusNotice = requestNotice(params.userId);
            // A null callback means the result is discarded. A null reply text reaches onSuccess
            // as a result holding a null notice.
            if (getCallback() != null) {
                getCallback().onSuccess(new HkusNoticeResult(hkusNotice));
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
            // Null params also end up here, because reading params.userId throws inside the try
            // block.
            if (getCallback() != null) {
                getCallback().onError();
            }
        }
    }

    /**
     * Reads the reply text from the same request object after sendRequest has returned, so the two
     * calls must stay in this order.
     */
    private HKUSNotice requestNotice(String userId) throws Exception {
        List<KeyValueData> list = new ArrayList<>();
        list.add(new KeyValueData("userToken", UserManager.getToken()));
        list.add(new KeyValueData("userID", userId));
        KeyValueRequest request = new KeyValueRequest(492, list, true);
        RequestDispatcher.sendRequest(request);
        String data = (String) request.getData();
        return GsonHelper.getInstance().fromJson(data, HKUSNotice.class);
    }

    /**
     * Holds the user id for one run. execute reads the private field directly because the class is
     * nested.
     */
    public static class HkusNoticeParams implements TaskParams {
        private String userId;

        public HkusNoticeParams(String userId) {
            this.userId = userId;
        }
    }

    public static class HkusNoticeResult implements TaskResult {
        private HKUSNotice notice;

        public HkusNoticeResult(HKUSNotice hkusNotice) {
            this.notice = hkusNotice;
        }

        public HKUSNotice getNotice() {
            return notice;
        }
    }
}
