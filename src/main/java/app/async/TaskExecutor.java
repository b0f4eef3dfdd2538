/*
 * Submits AsyncTask futures to a cached thread pool shared by all instances and records each
 * submitted task, so cancelAll can cancel them in one call and then forget them.
 */
package app.async;

import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class TaskExecutor {
    private static final ThreadFactory threadFactory = new ThreadCountFactory();
    public static final Executor executor = Executors.newCachedThreadPool(threadFactory);
    private final CopyOnWriteArrayList<AsyncTask> tasks = new CopyOnWriteArrayList<>();
    private Executor executor2 = executor;

    public TaskExecutor() {
    }

    /**
     * Starts the task before recording it; finished tasks stay in the list until cancelAll.
     */
    public TaskExecutor execute(AsyncTask task) {
        this.executor2.execute(task.getFuture());
        this.tasks.add(task);
        return this;
    }

    public boolean cancelTask(AsyncTask task, boolean interrupt) {
        return task.cancel(interrupt);
    }

    public void cancelAll(boolean interrupt) {
        Iterator iterator = this.tasks.iterator();

        while(iterator.hasNext()) {
            AsyncTask task = (AsyncTask)iterator.next();
            this.cancelTask(task, interrupt);
        }

        // Clearing after the loop drops every recorded task, whether or not its cancel returned
        // true.
        this.tasks.clear();
    }
}
