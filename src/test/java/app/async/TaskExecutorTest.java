/*
 * Checks TaskExecutor's threading under Robolectric, using anonymous AsyncTasks. The work must run
 * on a thread other than the main looper's, and its result or failure must come back afterwards.
 * Each test records what the callbacks see in atomic holders and waits on a latch for the work. It
 * then idles the main looper so that the callbacks it was given run before the assertions.
 */
package app.async;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class TaskExecutorTest {

    /** The work runs on a pool thread; the result comes back on the main thread. */
    @Test
    public void runsOffTheMainThreadAndDeliversOnIt() throws Exception {
        AtomicReference<Thread> worker = new AtomicReference<>();
        AtomicReference<Thread> receiver = new AtomicReference<>();
        AtomicReference<String> result = new AtomicReference<>();
        // The latch is counted down inside doInBackground, so awaiting it only proves the work
        // started; onSuccess is posted later still.
        CountDownLatch done = new CountDownLatch(1);
        new TaskExecutor().execute(new AsyncTask<Void, String>() {
            @Override
            protected String doInBackground() {
                worker.set(Thread.currentThread());
                done.countDown();
                return "loaded";
            }

            @Override
            protected void onSuccess(String s) {
                receiver.set(Thread.currentThread());
                result.set(s);
            }
        });
        assertTrue(done.await(5, TimeUnit.SECONDS));
        // Polls at most 50 times with 20 ms sleeps, about 1 s. The sleep lets the worker return
        // and post, and each idle runs whatever reached the main looper.
        for (int i = 0; i < 50 && result.get() == null; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertEquals("loaded", result.get());
        // Under Robolectric the main looper's thread is the test thread, so the worker must differ
        // from it while the receiver must be the same.
        assertNotSame(Looper.getMainLooper().getThread(), worker.get());
        assertSame(Looper.getMainLooper().getThread(), receiver.get());
    }

    /** A failure in the work goes to onException and no result is delivered. */
    @Test
    public void failureGoesToOnException() throws Exception {
        AtomicReference<Exception> error = new AtomicReference<>();
        CountDownLatch failed = new CountDownLatch(1);
        new TaskExecutor().execute(new AsyncTask<Void, String>() {
            @Override
            protected String doInBackground() {
                throw new IllegalStateException("no network");
            }

            @Override
            protected void onException(Exception e) {
                error.set(e);
                failed.countDown();
            }

            @Override
            protected void onSuccess(String s) {
                // Any result delivered instead of the failure fails the test through this error.
                throw new AssertionError("no result expected");
            }
        });
        assertTrue(failed.await(5, TimeUnit.SECONDS));
        // Runs anything the failure posted, so a stray onSuccess would surface before the
        // assertion.
        ShadowLooper.idleMainLooper();
        // The exception handed to onException wraps the one thrown, so the message is read from
        // its cause.
        assertEquals("no network", error.get().getCause().getMessage());
    }
}
