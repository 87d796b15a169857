/*
 * Fetches a user's strategy list together with a push flag and reports both in one StrategyResult.
 * execute sends a key-value request and reads the push flag from the reply with org.json. It then
 * parses the same text with Gson into a CommResponse whose data is a list of StrategyEntity. An
 * empty reply, a parse error or any other exception ends in onError.
 */
package com.priroren.stock.chatroom.task;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.priroren.stock.chatroom.common.GsonHelper;
import com.priroren.stock.chatroom.model.entity.CommResponse;
import com.priroren.stock.chatroom.model.entity.StrategyEntity;
import com.priroren.stock.data.entity.KeyValueData;
import com.priroren.stock.data.helper.UserManager;
import com.priroren.stock.data.request.KeyValueRequest;
import com.priroren.stock.network.RequestDispatcher;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 策略列表任务
 */
public class StrategyListTask extends BaseTask<StrategyListTask.StrategyParams, StrategyListTask.StrategyResult> {
    @Override
    protected void execute(StrategyParams params) {
        try {
            List<KeyValueData> list = new ArrayList<>();
            list.add(new KeyValueData("isFree", params.isFree ? "1" : "0"));
            list.add(new KeyValueData("userid", params.userId));
            list.add(new KeyValueData("userToken", UserManager.getToken()));

            KeyValueRequest request = new KeyValueRequest(599, list);
            RequestDispatcher.sendRequest(request);
            String data = (String) request.getData();
            // A null or empty reply skips both parses and goes straight to onError.
            if (!TextUtils.isEmpty(data)) {
                // Renames the first occurrence of the text strategyList to data, so the Gson parse
                // below finds the list under data and getData returns it.
                if (data.contains("strategyList")) {
                    data = data.replaceFirst("strategyList", "data");
                }
                //解析推送
                JSONObject object = new JSONObject(data);
                // Stays false when callOrderInfo or isSetPush is absent. Any non-zero value counts
                // as on, so {"callOrderInfo":{"isSetPush":2}} gives true. A non-numeric isSetPush
                // makes getInt throw, which leads to onError.
                boolean isPush = false;
                if (object.has("callOrderInfo")) {
                    JSONObject info = object.getJSONObject("callOrderInfo");
                    if (info.has("isSetPush")) {
                        isPush = info.getInt("isSetPush") != 0;
                    }
                }

                // The anonymous TypeToken subclass keeps the full generic type. Gson needs it to
                // build StrategyEntity elements rather than untyped maps.
                Type type = new TypeToken<CommResponse<List<StrategyEntity>>>() {
                }.getType();
                CommResponse<List<StrategyEntity>> lastReport = GsonHelper.getInstance().fromJson(data, type);
                if (getCallback() != null) {
                    getCallback().onSuccess(new StrategyResult(lastReport.getData(), isPush));
                    return;
                }
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        if (getCallback() != null) {
            getCallback().onError();
        }
    }

    public static class StrategyParams implements TaskParams {
        private boolean isFree;
        private String userId;

        public StrategyParams(boolean isFree, String userId) {
            this.isFree = isFree;
            this.userId = userId;
        }
    }

    public static class StrategyResult implements TaskResult {
        private List<StrategyEntity> strategies;
        private boolean pushEnabled;

        public StrategyResult(List<StrategyEntity> strategies, boolean isPush) {
            this.strategies = strategies;
            this.pushEnabled = isPush;
        }

        public List<StrategyEntity> getStrategies() {
            return strategies;
        }

        public boolean isPushEnabled() {
            return pushEnabled;
        }
    }
}
