/*
 * Thread whose body can be rerun on the calling thread a limited number of times unless it is
 * stopped; start passes it to a NetworkTask.
 */
package others.base;

import framework.http.NetworkTask;

public class RepeatableTask extends Thread {

	private int times = 0;

	public Boolean isStop = false;

	public RepeatableTask() {
		super();

	}

	public boolean again(int maxTimes) {
		if (isStop) {
			return false;
		}
		// Example: with maxTimes 2, the first two calls rerun run() synchronously and return true,
		// and the third returns false.
		if (times < maxTimes) {
			times++;
			run();
			return true;
		}

		return false;
	}

	public void start(NetworkTask networkTask) {
		networkTask.runThread(this, null);
	}

	public void stopRun() {
		isStop = true;
	}

	public void start(NetworkTask networkTask, String tag) {
		networkTask.runThread(this, tag);
	}

}
