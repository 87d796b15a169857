/*
 * Decides where task bodies run and where success and error callbacks are delivered, so
 * TaskDispatcher can be given another implementation.
 */
package com.priroren.stock.chatroom.task;

/**
 * 调度器
 */
public interface Scheduler {
    void runOnBackground(Runnable runnable);

    <V extends BaseTask.TaskResult> void postResult(V result, BaseTask.TaskCallback<V> callback);

    <V extends BaseTask.TaskResult> void postEmpty(BaseTask.TaskCallback<V> callback);
}
