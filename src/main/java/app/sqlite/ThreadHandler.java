/*
 * Adds nothing to Handler; the Looper given decides which thread runs posted work.
 */
package app.sqlite;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs posted tasks on the thread of its Looper.
 */
public class ThreadHandler extends Handler {

	public ThreadHandler(Looper looper) {
		super(looper);
	}
}
