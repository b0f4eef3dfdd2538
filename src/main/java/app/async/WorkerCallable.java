/*
 * The Callable the FutureTask runs: it flushes pending Binder commands for the worker thread, then
 * returns the task's doInBackground result.
 */
package app.async;

import android.os.Binder;

import java.util.concurrent.Callable;

class WorkerCallable implements Callable {
    final AsyncTask task;

    WorkerCallable(AsyncTask task) {
        this.task = task;
    }

    @Override
    public Object call() throws Exception{
        Binder.flushPendingCommands();
        return this.task.doInBackground();
    }
}
