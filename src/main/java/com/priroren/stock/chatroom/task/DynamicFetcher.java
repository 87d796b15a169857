/*
 * Loads a user's point-trading data and dynamic feed over the network, off the caller's thread,
 * and reports through a ResultHolder returned at once. fetchPointAndDynamic sends the
 * point-trading request and then the feed request, and stores both replies in two shared fields
 * under the fetcher's lock. Later calls are served that stored pair unless refresh is set.
 * fetchDynamic sends only the feed request and leaves the stored pair untouched. Both methods turn
 * a null result from a failed request into an error callback.
 */
package com.priroren.stock.chatroom.task;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import android.support.annotation.NonNull;

import com.priroren.stock.chatroom.common.ObservableResult;
import com.priroren.stock.chatroom.common.ResultHolder;
import com.priroren.stock.chatroom.common.GsonHelper;
import com.priroren.stock.chatroom.common.background.BackgroundTaskRunner;
import com.priroren.stock.chatroom.common.background.BackgroundTaskRunner.BackgroundTask;
import com.priroren.stock.chatroom.model.entity.PointTradingEntity;
import com.priroren.stock.data.entity.FindDynamicResponse;
import com.priroren.stock.data.entity.KeyValueData;
import com.priroren.stock.data.helper.UserManager;
import com.priroren.stock.data.request.KeyValueRequest;
import com.priroren.stock.data.resolver.impl.FindResponseResolver;
import com.priroren.stock.exception.ApplicationException;
import com.priroren.stock.exception.ApplicationTimeOutException;
import com.priroren.stock.network.RequestDispatcher;

import java.util.ArrayList;
import java.util.List;

/**
 * 动态加载器
 */
public class DynamicFetcher {
    private BackgroundTaskRunner executor;
    /**
     * Written only together with dynamicResponse, inside a block synchronized on this fetcher.
     */
    private PointTradingEntity pointTrading;
    private FindDynamicResponse dynamicResponse;

    public DynamicFetcher(BackgroundTaskRunner executor) {
        this.executor = executor;
    }

    /**
     * True only while both fields are null, so a single non-null field is enough for the stored
     * pair to be served.
     */
    private synchronized boolean hasNoCachedData() {
        return pointTrading == null && dynamicResponse == null;
    }

    /**
     * On success the list always holds the point-trading entity at index 0 and the feed response
     * at index 1, so callers read it by position.
     */
    public ObservableResult<List<Object>, Integer> fetchPointAndDynamic(final boolean refresh, @NonNull final String userId, final String maxId) {
        final ResultHolder<List<Object>, Integer> holder = new ResultHolder<>();
        BackgroundTask task = new BackgroundTask() {
            @Override
            public void onCompleted(Object result) {
                deliverPointAndDynamic((List<Object>) result);
            }

            @Override
            public Object runInBackground() {
                return loadPointAndDynamic();
            }

            public List<Object> loadPointAndDynamic() {
                List<Object> list = new ArrayList<>(2);
                // The stored pair is used when something is stored and no refresh is requested.
                // The emptiness check and the reads are separate lock holds, but both fields are
                // read in one block, so they come from the same write. Either element may be null
                // if that stored reply parsed to null.
                if (!hasNoCachedData() && !refresh) {
                    synchronized (DynamicFetcher.this) {
                        list.add(0, pointTrading);
                        list.add(1, dynamicResponse);
                    }
                } else {
                    try {
                        // Both parts are fetched first and then stored together under the lock.
                        // If either request fails, the cached fields keep their old values.
                        PointTradingEntity newPointTrading = fetchPointTrading(userId);
                        // Sent only after the point-trading request succeeded. Any exception from
                        // either request skips the rest of the try block.
                        FindDynamicResponse newDynamicResponse = requestDynamic(userId, maxId);
                        synchronized (DynamicFetcher.this) {
                            pointTrading = newPointTrading;
                            dynamicResponse = newDynamicResponse;
                        }
                        // The locally held replies are added rather than the fields, so another
                        // task writing the fields in between cannot change this list.
                        list.add(0, newPointTrading);
                        list.add(1, newDynamicResponse);
                        return list;
                    } catch (ApplicationException e) {
                        ThrowableExtension.printStackTrace(e);
                    } catch (ApplicationTimeOutException e) {
                        ThrowableExtension.printStackTrace(e);
                    } catch (Exception e) {
                        ThrowableExtension.printStackTrace(e);
                    }
                    // Marks failure. deliverPointAndDynamic turns a null list into onError with a
                    // network error message.
                    list = null;
                }
                return list;
            }

            public void deliverPointAndDynamic(List<Object> result) {
                // Without a registered callback the result is dropped.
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
     * Fetches one page of the feed without reading or writing the stored pair, so it never changes
     * what fetchPointAndDynamic later serves from its fields.
     */
    public ObservableResult<FindDynamicResponse, Integer> fetchDynamic(@NonNull final String userId, final String maxId) {
        final ResultHolder<FindDynamicResponse, Integer> holder = new ResultHolder<>();
        BackgroundTask task = new BackgroundTask() {
            @Override
            public void onCompleted(Object result) {
                deliverDynamic((FindDynamicResponse) result);
            }

            @Override
            public Object runInBackground() {
                return loadDynamic();
            }

            public FindDynamicResponse loadDynamic() {
                try {
                    return requestDynamic(userId, maxId);
                } catch (ApplicationException e) {
                    ThrowableExtension.printStackTrace(e);
                } catch (ApplicationTimeOutException e) {
                    ThrowableExtension.printStackTrace(e);
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                }
                return null;
            }

            public void deliverDynamic(FindDynamicResponse result) {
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
     * Sends the user id and the current token in a key-value request and parses the reply text
     * with Gson. A null reply text parses to null rather than throwing.
     */
    private PointTradingEntity fetchPointTrading(String sUserId) throws Exception {
        List<KeyValueData> values = new ArrayList<>();
        values.add(new KeyValueData("userId", sUserId));
        values.add(new KeyValueData("userToken", UserManager.getToken()));

        KeyValueRequest dataPackage = new KeyValueRequest(475, values);
        RequestDispatcher.sendRequest(dataPackage);

        String jsonStr = (String) dataPackage.getData();

        return GsonHelper.getInstance().fromJson(jsonStr, PointTradingEntity.class);
    }

    /**
     * Builds the feed query from the user id, maxId as the boundary, a page size of 20 and the
     * current token, plus fixed type, direction and order values. The reply text is parsed by
     * FindResponseResolver.
     */
    private FindDynamicResponse requestDynamic(String queryUserId, String maxId) throws Exception {
        List<KeyValueData> values = new ArrayList<>();
        values.add(new KeyValueData("userId", queryUserId));
        values.add(new KeyValueData("type", 0));
        values.add(new KeyValueData("boundaryId", maxId));
        values.add(new KeyValueData("direction", -1));
        values.add(new KeyValueData("order", -1));
        values.add(new KeyValueData("size", 20));
        values.add(new KeyValueData("userToken", UserManager.getToken()));

        KeyValueRequest dataPackage = new KeyValueRequest(473, values);
        RequestDispatcher.sendRequest(dataPackage);

        return FindResponseResolver.parseFindDynamic((String) dataPackage.getData());
    }
}
