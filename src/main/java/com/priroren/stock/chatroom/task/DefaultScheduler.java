/*
 * Runs task bodies on a bounded thread pool and posts callbacks through a Handler built on the
 * creating thread's Looper. That thread must therefore have a Looper, and it receives every
 * success and error callback.
 */
package com.priroren.stock.chatroom.task;

import android.os.Handler;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 默认调度器
 */
public class DefaultScheduler implements Scheduler {
    private static final int CORE_COUNT = Runtime.getRuntime().availableProcessors();
    /**
     * Core threads stay between 2 and 4. For example, 8 processors give min(7, 4) = 4, while 2
     * processors give min(1, 4) = 1, which is raised to 2.
     */
    private static final int POOL_CORE_SIZE = Math.max(2, Math.min(CORE_COUNT - 1, 4));
    /**
     * With 8 processors the pool can grow to 17 threads, but only once the queue, sized like the
     * core pool, is full. A task arriving when both are full is rejected by the executor's default
     * policy.
     */
    private static final int POOL_MAX_SIZE = CORE_COUNT * 2 + 1;
    private final Handler mainHandler = new Handler();
    ThreadPoolExecutor executor = new ThreadPoolExecutor(POOL_CORE_SIZE, POOL_MAX_SIZE, 30L, TimeUnit.SECONDS,
            new ArrayBlockingQueue<Runnable>(POOL_CORE_SIZE));

    @Override
    public void runOnBackground(Runnable runnable) {
        executor.execute(runnable);
    }

    @Override
    public <V extends BaseTask.TaskResult> void postResult(final V result, final BaseTask.TaskCallback<V> callback) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(result);
            }
        });
    }

    @Override
    public <V extends BaseTask.TaskResult> void postEmpty(final BaseTask.TaskCallback<V> callback) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onError();
            }
        });
    }
}
