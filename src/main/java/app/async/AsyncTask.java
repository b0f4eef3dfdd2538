/*
 * Runs doInBackground through a FutureTask and delivers the outcome on the main thread. The
 * constructor wraps the task in a WorkerCallable inside a WorkerFutureTask, which an executor runs
 * through getFuture. On completion, postResult queues a what-1 message whose handling calls
 * dispatchResult to choose onSuccess or onCancelled. cancel sets a flag that both postResult and
 * dispatchResult read.
 */
package app.async;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.concurrent.FutureTask;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class AsyncTask<Progress, Result> {
    /**
     * One main-looper handler is shared by every task, so callbacks run on the main thread.
     */
    private static final Handler handler = new AsyncTask.MainThreadHandler();
    private final AtomicBoolean cancelled = new AtomicBoolean();
    private FutureTask<Result> future;

    protected AsyncTask() {
        WorkerCallable callable = new WorkerCallable(this);
        this.future = new WorkerFutureTask(this, callable);
    }

    /**
     * Rechecks cancellation at dispatch: a cancel made after postResult queued the message turns
     * the result into onCancelled.
     */
    private void dispatchResult(Result result) {
        if (!this.isCancelled()) {
            this.onSuccess(result);
        } else {
            this.onCancelled(result);
        }

    }

    /**
     * Once cancelled, no message is sent, so neither onSuccess nor onCancelled runs.
     */
    final void postResult(Result result) {
        if (!this.cancelled.get()) {
            Message message = handler.obtainMessage(1, new AsyncTask.TaskResult(this, result));
            message.sendToTarget();
        }
    }

    public boolean isCancelled() {
        return this.cancelled.get();
    }

    public final boolean cancel(boolean mayInterruptIfRunning) {
        this.cancelled.set(true);
        return this.future.cancel(mayInterruptIfRunning);
    }

    FutureTask<Result> getFuture() {
        return this.future;
    }

    protected abstract Result doInBackground();

    /**
     * Gets failures from WorkerFutureTask.done, including the CancellationException of a task
     * cancelled before finishing, on whichever thread completes the future.
     */
    protected void onException(Exception e) {
    }

    protected void onSuccess(Result result) {
    }

    protected void onCancelled(Result result) {
    }

    protected void onProgressUpdate(Progress progress) {
    }

    private static class TaskResult<Data> {
        final AsyncTask task;
        final Data data;

        TaskResult(AsyncTask task, Data data) {
            this.task = task;
            this.data = data;
        }
    }

    private static class MainThreadHandler extends Handler {
        MainThreadHandler() {
            super(Looper.getMainLooper());
        }

        // what 1 delivers the result, what 2 a progress update
        @Override
        public void handleMessage(Message msg) {
            AsyncTask.TaskResult result = (AsyncTask.TaskResult)msg.obj;
            switch(msg.what) {
                case 1:
                    result.task.dispatchResult(result.data);
                    return;
                case 2:
                    result.task.onProgressUpdate(result.data);
                    return;
                default:
            }
        }
    }
}
