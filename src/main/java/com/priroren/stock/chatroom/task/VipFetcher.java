/*
 * Fetches the HKUSVIPResponse for the current token off the caller's thread and reports it through
 * a ResultHolder returned at once. The BackgroundTask's runInBackground sends the request, parses
 * the reply with Gson and turns any exception into null. onCompleted then sends null to onError
 * with a network error message and any other value to onSuccess. Nothing is stored between calls,
 * so each call sends a new request.
 */
package com.priroren.stock.chatroom.task;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import com.priroren.stock.chatroom.common.GsonHelper;
import com.priroren.stock.chatroom.common.ObservableResult;
import com.priroren.stock.chatroom.common.ResultHolder;
import com.priroren.stock.chatroom.common.background.BackgroundTaskRunner;
import com.priroren.stock.chatroom.model.entity.HKUSVIPResponse;
import com.priroren.stock.data.entity.KeyValueData;
import com.priroren.stock.data.helper.UserManager;
import com.priroren.stock.data.request.KeyValueRequest;
import com.priroren.stock.exception.ApplicationException;
import com.priroren.stock.exception.ApplicationTimeOutException;
import com.priroren.stock.network.RequestDispatcher;

import java.util.ArrayList;
import java.util.List;

/**
 * vip加载器
 */
public class VipFetcher {
    private BackgroundTaskRunner executor;

    public VipFetcher(BackgroundTaskRunner executor) {
        this.executor = executor;
    }

    public ObservableResult<HKUSVIPResponse, Integer> fetchVip() {
        final ResultHolder<HKUSVIPResponse, Integer> holder = new ResultHolder<>();
        BackgroundTaskRunner.BackgroundTask task = new BackgroundTaskRunner.BackgroundTask() {
            @Override
            public void onCompleted(Object result) {
                notifyResult((HKUSVIPResponse) result);
            }

            @Override
            public Object runInBackground() {
                return loadVip();
            }

            // Each exception type is only logged, and all three lead to the same null return.
            public HKUSVIPResponse loadVip() {
                try {
                    return requestVip();
                } catch (ApplicationException e) {
                    ThrowableExtension.printStackTrace(e);
                } catch (ApplicationTimeOutException e) {
                    ThrowableExtension.printStackTrace(e);
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                }
                return null;
            }

            // A null reply text also parses to null, so it is reported as an error, the same as a
            // failed request. With no callback registered the outcome is dropped.
            public void notifyResult(HKUSVIPResponse result) {
                if (holder.getCallback() != null) {
                    if (result == null) {
                        holder.getCallback().onError(new ApplicationException("网络连接异常"));
                    } else {
                        holder.getCallback().onSuccess(result);
                    }
                }
            }
        };
        executor.execute(task);
        return holder;
    }

    /**
     * Only the token is sent. The reply text is read from the request after sendRequest returns.
     */
    private HKUSVIPResponse requestVip() throws Exception {
        List<KeyValueData> list = new ArrayList<>();
        list.add(new KeyValueData("userToken", UserManager.getToken()));
        KeyValueRequest request = new KeyValueRequest(491, list, true);
        RequestDispatcher.sendRequest(request);
        String data = (String) request.getData();
        return GsonHelper.getInstance().fromJson(data, HKUSVIPResponse.class);
    }
}
