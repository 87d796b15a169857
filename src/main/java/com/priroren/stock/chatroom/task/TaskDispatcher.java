/*
 * Starts BaseTask instances on the scheduler's background pool and routes their callbacks back
 * through the same scheduler. execute stores the params and a wrapped callback on the task before
 * queueing it. A task instance shared between two calls would therefore have both fields replaced
 * by the later call. The wrapper turns onSuccess and onError into postResult and postEmpty, which
 * with DefaultScheduler run the real callback on the handler's thread.
 */
package com.priroren.stock.chatroom.task;

/**
 * 任务启动器
 */
public class TaskDispatcher {
    private static TaskDispatcher instance;
    private final Scheduler scheduler;

    public TaskDispatcher(Scheduler scheduler) {
        this.scheduler = scheduler;
    }

    public <T extends BaseTask.TaskParams, R extends BaseTask.TaskResult> void execute(
            final BaseTask<T, R> task,
            final T params,
            final BaseTask.TaskCallback<R> callback) {
        task.setParams(params);
        // The callback is wrapped even when it is null. The wrapper then drops both outcomes.
        task.setCallback(new CallbackWrapper<>(callback, this));
        scheduler.runOnBackground(new Runnable() {
            @Override
            public void run() {
                task.run();
            }
        });
    }

    public <V extends BaseTask.TaskResult> void postResult(final V result, final BaseTask.TaskCallback<V> callback) {
        scheduler.postResult(result, callback);
    }

    private <V extends BaseTask.TaskResult> void postEmpty(final BaseTask.TaskCallback<V> callback) {
        scheduler.postEmpty(callback);
    }

    /**
     * Creates a dispatcher with a DefaultScheduler on first use, so the first call has to come
     * from a thread that has a Looper.
     */
    public static TaskDispatcher getInstance() {
        if (instance == null) {
            instance = new TaskDispatcher(new DefaultScheduler());
        }
        return instance;
    }

    private static final class CallbackWrapper<V extends BaseTask.TaskResult> implements BaseTask.TaskCallback<V> {
        private final BaseTask.TaskCallback<V> callback;
        private final TaskDispatcher dispatcher;

        public CallbackWrapper(BaseTask.TaskCallback<V> callback, TaskDispatcher dispatcher) {
            this.callback = callback;
            this.dispatcher = dispatcher;
        }

        @Override
        public void onSuccess(V result) {
            if (callback != null) {
                dispatcher.postResult(result, callback);
            }
        }

        @Override
        public void onError() {
            if (callback != null) {
                dispatcher.postEmpty(callback);
            }
        }
    }
}
