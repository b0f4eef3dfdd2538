/*
 * Tracks every started request thread in one shared list, keyed by the owner's identity and a tag,
 * so that it can be stopped later. runThread and its aliases add a thread and start it. stopThread
 * stops one thread, or every thread of one tag, for an owner, and clearTasks and its aliases stop
 * all of an owner's threads. All list access is synchronized on the list itself.
 */
package common.http;

import framework.http.NetworkTask;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import others.base.RepeatableTask;

/**
 * Keeps the request threads of each owner (screen or service) under the owner's tags, so that a
 * cancelled dialog stops the threads of its tag and a destroyed owner stops all of its threads.
 * A stopped thread sends no callback.
 */
public class HttpClientUtil {

    private static final List<Entry> entries = new ArrayList<>();

    private static class Entry {
        final NetworkTask owner;
        final RepeatableTask task;
        final String tag;

        Entry(NetworkTask owner, RepeatableTask task, String tag) {
            this.owner = owner;
            this.task = task;
            this.tag = tag;
        }
    }

    /**
     * Finished threads are pruned here, on each start, so the list keeps only threads that have
     * not terminated yet.
     */
    public static void runThread(NetworkTask owner, RepeatableTask task, String tag) {
        synchronized (entries) {
            Iterator<Entry> it = entries.iterator();
            while (it.hasNext()) {
                Entry entry = it.next();
                if (entry.task.getState() == Thread.State.TERMINATED) {
                    it.remove();
                }
            }
            // The entry is added before start, so a stop that comes right after this call already
            // finds it.
            entries.add(new Entry(owner, task, tag));
        }
        task.start();
    }

    public static void runTask(NetworkTask owner, RepeatableTask task, String tag) {
        runThread(owner, task, tag);
    }

    public static void execute(NetworkTask owner, RepeatableTask task, String tag) {
        runThread(owner, task, tag);
    }

    /** Stops the owner's threads that carry the tag, or the given thread. */
    public static void stopThread(NetworkTask owner, RepeatableTask task, String tag) {
        synchronized (entries) {
            Iterator<Entry> it = entries.iterator();
            while (it.hasNext()) {
                Entry entry = it.next();
                // Owners match by identity. A given task is matched on its own; only when task is
                // null does the tag pick threads, and a null tag with a null task stops nothing.
                if (entry.owner == owner && (entry.task == task || (task == null && tag != null && tag.equals(entry.tag)))) {
                    entry.task.stopRun();
                    it.remove();
                }
            }
        }
    }

    /** Stops every thread of the owner. */
    public static void clearTasks(NetworkTask owner) {
        synchronized (entries) {
            Iterator<Entry> it = entries.iterator();
            while (it.hasNext()) {
                Entry entry = it.next();
                if (entry.owner == owner) {
                    entry.task.stopRun();
                    it.remove();
                }
            }
        }
    }

    public static void cancelRequests(NetworkTask owner) {
        clearTasks(owner);
    }

    public static void stopAll(NetworkTask owner) {
        clearTasks(owner);
    }
}
