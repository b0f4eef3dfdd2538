/*
 * One-method hook through which a request thread is handed to the object that keeps it and can
 * stop it.
 */
package framework.http;

import others.base.RepeatableTask;

/**
 * Whatever can run a request thread for itself: RepeatableTask.start hands the thread over here, and
 * the owner registers it under a tag (HttpClientUtil) so that it can be stopped with its screen.
 */
public interface NetworkTask {

    void runThread(RepeatableTask task, String tag);
}
