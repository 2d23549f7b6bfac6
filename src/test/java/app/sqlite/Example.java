/*
 * Opens the database, then hands its handle to transaction with a callback that runs each
 * non-empty statement through executeSql, printing results and errors. The worker posts that
 * callback and the end callbacks to the main looper, so the test keeps idling that looper until
 * committed or rolledBack sets ended.
 */
package app.sqlite;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.solvavo.vm.Function;
import com.solvavo.vm.LuaNil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Does the script runtime's part: opens a database, runs the ';'-separated statements of -Dsql in one
 * read-write transaction and prints each statement's result or error, then how the transaction ended.
 *
 *     mvn -q test -Dtest=Example -Dsql="create table t(a, b); insert into t values(1, 'one')" [-Ddb=NAME]
 */
@RunWith(RobolectricTestRunner.class)
public class Example {

	@Test
	public void run() throws Exception {
		final KonyCacheBridge bridge = new KonyCacheBridge();
		final String name = System.getProperty("db", "example");
		final Object handle = bridge.openDatabase(new Object[] { name, "1.0", name, 1024.0 })[0];
		final boolean[] ended = { false };
		final Function transaction = args -> {
			// A ';' inside a quoted string also splits, cutting that statement in two.
			for (String part : System.getProperty("sql", "").split(";")) {
				final String sql = part.trim();
				if (sql.isEmpty())
					continue;
				final Function printResult = result -> print(sql + " -> " + result[1], null);
				// answering false reports the failing statement and lets the transaction go on
				final Function printError = error -> print(sql + " -> error " + error[1], false);
				// LuaNil.nil is passed as the bind values, so the statement has no ? parameters to
				// fill.
				bridge.executeSql(new Object[] { args[0], sql, LuaNil.nil, printResult, printError });
			}
			return null;
		};
		final Function committed = args -> {
			ended[0] = true;
			return print("committed", null);
		};
		final Function rolledBack = args -> {
			ended[0] = true;
			return print("rolled back: " + args[1], null);
		};
		// Order: handle, transaction callback, error callback, success callback.
		bridge.transaction(new Object[] { handle, transaction, rolledBack, committed });
		while (!ended[0]) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
	}

	private static Object[] print(String line, Object answer) {
		System.out.println(line);
		return new Object[] { answer };
	}
}
