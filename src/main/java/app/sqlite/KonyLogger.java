/*
 * Any level other than 0 or 1, negatives included, goes to Log.e; tag and message pass unchanged.
 */
package app.sqlite;

import android.util.Log;

/**
 * Writes the bridge's log lines to android.util.Log: level 0 debug, 1 info, 2 error.
 */
public class KonyLogger {

	public void log(int level, String tag, String message) {
		if (level == 0) {
			Log.d(tag, message);
		} else if (level == 1) {
			Log.i(tag, message);
		} else {
			Log.e(tag, message);
		}
	}
}
