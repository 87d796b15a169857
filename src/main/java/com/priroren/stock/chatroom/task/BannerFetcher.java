/*
 * Loads the advertising banner list off the caller's thread and reports it through a ResultHolder
 * that is returned to the caller straight away. fetchBanners builds a BackgroundTask. Its
 * runInBackground either returns the list held in the banners field or sends a LivePackage request
 * and parses the reply text. Its onCompleted turns that list into a success callback, or a null
 * from any failure into an error callback. Whether the field holds anything is checked under the
 * fetcher's lock.
 */
package com.priroren.stock.chatroom.task;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import android.support.annotation.NonNull;

import com.priroren.stock.chatroom.common.ObservableResult;
import com.priroren.stock.chatroom.common.ResultHolder;
import com.priroren.stock.chatroom.common.background.BackgroundTaskRunner;
import com.priroren.stock.chatroom.model.LivePackage;
import com.priroren.stock.chatroom.model.LiveParseUtil;
import com.priroren.stock.data.entity.ADLinkData;
import com.priroren.stock.exception.ApplicationException;
import com.priroren.stock.exception.ApplicationTimeOutException;
import com.priroren.stock.network.RequestDispatcher;

import java.util.List;

/**
 * banner加载器
 */
public class BannerFetcher {
    private BackgroundTaskRunner executor;
    private List<ADLinkData> banners;

    public BannerFetcher(BackgroundTaskRunner executor) {
        this.executor = executor;
    }

    /**
     * Synchronized on this fetcher. An empty list is treated like a null one, so either case
     * forces a network request.
     */
    private synchronized boolean isBannerCacheEmpty() {
        return banners == null || banners.isEmpty();
    }

    /**
     * Returns at once, and the outcome arrives later through the holder's callback. If no callback
     * is set when the task completes, the outcome is dropped. tag must not be null and is sent
     * inside the request.
     */
    public ObservableResult<List<ADLinkData>, Integer> fetchBanners(final boolean reload, @NonNull final String tag) {
        final ResultHolder<List<ADLinkData>, Integer> holder = new ResultHolder<>();
        BackgroundTaskRunner.BackgroundTask task = new BackgroundTaskRunner.BackgroundTask() {
            @Override
            public void onCompleted(Object result) {
                deliverBanners((List<ADLinkData>) result);
            }

            @Override
            public Object runInBackground() {
                return loadBanners();
            }

            public List<ADLinkData> loadBanners() {
                // With reload true a request is always sent. With reload false it is sent only
                // when the held list is null or empty.
                if (isBannerCacheEmpty() || reload) {
                    try {
                        LivePackage p = new LivePackage(415, tag);
                        RequestDispatcher.sendRequest(p);
                        return LiveParseUtil.parseBanner((String) p.getData());
                    } catch (ApplicationException e) {
                        ThrowableExtension.printStackTrace(e);
                    } catch (ApplicationTimeOutException e) {
                        ThrowableExtension.printStackTrace(e);
                    } catch (Exception e) {
                        ThrowableExtension.printStackTrace(e);
                    }
                } else {
                    return banners;
                }
                // Reached only when the try block threw. The null becomes an error callback in
                // deliverBanners.
                return null;
            }

            public void deliverBanners(List<ADLinkData> result) {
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

}
