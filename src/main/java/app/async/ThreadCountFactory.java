/*
 * Names each pool thread with a counter starting at 1, so the first is "AsyncTaskScheduler
 * Thread#1", the next "#2", and so on.
 */
package app.async;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

final class ThreadCountFactory implements ThreadFactory {
    private final AtomicInteger threadCount = new AtomicInteger(1);

    ThreadCountFactory() {
    }

    @Override
    public Thread newThread(Runnable r) {
        return new Thread(r, "AsyncTaskScheduler  Thread#" + this.threadCount.getAndIncrement());
    }
}
