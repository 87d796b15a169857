/*
 * Base for one-shot tasks. The params and callback are stored on the instance, and run hands the
 * stored params to the subclass's execute.
 */
package com.priroren.stock.chatroom.task;

/**
 * 任务基类
 */
public abstract class BaseTask<Q extends BaseTask.TaskParams, P extends BaseTask.TaskResult> {
    private Q params;

    private TaskCallback<P> callback;

    public void setParams(Q params) {
        this.params = params;
    }

    public TaskCallback<P> getCallback() {
        return callback;
    }

    public void setCallback(TaskCallback<P> callback) {
        this.callback = callback;
    }

    /**
     * Package-private, so only code in this package, such as TaskDispatcher, can start the task.
     * params is null if setParams was never called.
     */
    void run() {
        execute(params);
    }

    /**
     * 任务执行
     */
    protected abstract void execute(Q params);

    public interface TaskParams {
    }

    public interface TaskResult {
    }

    public interface TaskCallback<R> {
        void onSuccess(R result);

        void onError();
    }
}
