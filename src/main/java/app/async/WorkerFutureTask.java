/*
 * A FutureTask whose done hook forwards the outcome: get() returns a finished result for
 * postResult, while a failure or cancellation throws and goes to the owner's onException.
 */
package app.async;

import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

class WorkerFutureTask extends FutureTask {
    final AsyncTask owner;

    WorkerFutureTask(AsyncTask owner, Callable callable) {
        super(callable);
        this.owner = owner;
    }

    @Override
    protected void done() {
        super.done();

        try {
            this.owner.postResult(this.get());
        } catch (Exception e) {
            this.owner.onException(e);
        }

    }
}
