/*
 * Lazily creates one process-wide ExecutorScheduler backed by the default cached thread pool.
 * TaskCallback only re-types BackgroundTask for callers of this class.
 */
package com.priroren.stock.chatroom.common.task;

import com.priroren.stock.chatroom.common.background.BackgroundTaskRunner;
import com.priroren.stock.chatroom.common.scheduler.ExecutorScheduler;

/**
 * The shared runner for one-off chat room tasks.
 */
public class TaskExecutor extends ExecutorScheduler {

    private static TaskExecutor instance;

    /**
     * Synchronized so that concurrent first calls still create only one instance.
     */
    public static synchronized TaskExecutor getInstance() {
        if (instance == null) {
            instance = new TaskExecutor();
        }
        return instance;
    }

    public interface TaskCallback<T> extends BackgroundTaskRunner.BackgroundTask<T> {
    }
}
