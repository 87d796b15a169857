/*
 * Runs a task's background work on an executor thread, then posts its result to onCompleted on the
 * main thread through a Handler on the main looper. The default constructor uses a cached thread
 * pool, so several tasks may run at once and may finish in any order.
 */
package com.priroren.stock.chatroom.common.scheduler;

import android.os.Handler;
import android.os.Looper;

import com.priroren.stock.chatroom.common.background.BackgroundTaskRunner;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Runs each task on the given executor and posts its result to the main thread.
 */
public class ExecutorScheduler implements BackgroundTaskRunner {

    private final Executor executor;
    /**
     * Built from the main looper, so the scheduler can be constructed on any thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public ExecutorScheduler() {
        this(Executors.newCachedThreadPool());
    }

    public ExecutorScheduler(Executor executor) {
        this.executor = executor;
    }

    @Override
    public void execute(final BackgroundTask task) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // If runInBackground throws, the exception stays on the worker thread and
                // onCompleted is never posted.
                final Object result = task.runInBackground();
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        task.onCompleted(result);
                    }
                });
            }
        });
    }
}
