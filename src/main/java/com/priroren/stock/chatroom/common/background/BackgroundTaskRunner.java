package com.priroren.stock.chatroom.common.background;

/**
 * Runs a task's work off the main thread and hands its result back on the main thread.
 */
public interface BackgroundTaskRunner {

    void execute(BackgroundTask task);

    interface BackgroundTask<T> {

        T runInBackground();

        void onCompleted(T result);
    }
}
