/*
 * One thread runs the task while another blocks in waitForCompletion; the one-shot latch, released
 * in run's finally, means later waits return at once.
 */
package app.sqlite;

import java.util.concurrent.CountDownLatch;

/**
 * A task that another thread runs while the poster waits for it to end.
 */
public class BlockingTask implements Runnable {

	private final Runnable task;
	private final CountDownLatch done = new CountDownLatch(1);

	public BlockingTask(Runnable task) {
		this.task = task;
	}

	@Override
	public void run() {
		try {
			task.run();
		} finally {
			done.countDown();
		}
	}

	// Returns once run() has ended, also when the task threw.
	public void waitForCompletion() {
		try {
			done.await();
		} catch (InterruptedException e) {
			// The wait then returns early, possibly before the task has run.
			Thread.currentThread().interrupt();
		}
	}
}
