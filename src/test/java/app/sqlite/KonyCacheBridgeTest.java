/*
 * Drives KonyCacheBridge as the script runtime does and checks the outcome two ways: the ordered
 * names that callbacks write into events, and the rows a separate read-only SqliteDatabase finds
 * afterwards. Transactions do not run inside the call: they run on KonySqlBridge.worker, whose
 * callbacks are posted to the main looper, so every test that queues one calls runTransactions
 * before asserting. Handles and dbPath are static, which is why forgetHandles clears them after
 * each test.
 */
package app.sqlite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.solvavo.api.db.IKonySQLCursor;
import com.solvavo.vm.Function;
import com.solvavo.vm.LuaError;
import com.solvavo.vm.LuaNil;
import com.solvavo.vm.LuaTable;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class KonyCacheBridgeTest {

	/**
	 * A new bridge and events list per test, as JUnit makes a fresh instance for each test method.
	 */
	private final KonyCacheBridge bridge = new KonyCacheBridge();
	private final List<String> events = new ArrayList<String>();

	@After
	public void forgetHandles() {
		KonyCacheBridge.clearHandles();
	}

	private double open(String name) {
		// The answer's first element is the handle, a Double; keyedHandleDiffersAndCommits adds a
		// fifth element, a key.
		return (Double) bridge.openDatabase(new Object[] { name, "1.0", name, 1024.0 })[0];
	}

	// A synchronous handle runs its statements on this thread, inside the transaction.
	private double openSynchronous(String name) {
		return (Double) bridge.openSynchronousDatabase(new Object[] { name, "1.0", name, 1024.0 })[0];
	}

	// A callback that notes its event, with the table it is given, and answers the given value.
	private Function note(final String event, final Object answer) {
		return args -> {
			// A callback given { tx, table } records the name, a space and the table's text, such
			// as "ok {list=..., map=...}"; strip later cuts at " {".
			events.add(event + (args != null && args.length > 1 ? " " + args[1] : ""));
			// The bridge reads this answer back: for an error callback, false lets the transaction
			// go on and true ends it in rollback, as statementErrorAnswerDecidesCommitOrRollback
			// shows.
			return new Object[] { answer };
		};
	}

	// A transaction callback that runs each { sql, bind values, error answer } through executeSql.
	private Function transaction(final Object[]... statements) {
		return args -> {
			// args[0] is the transaction object the bridge passes in; statement[1] may be null for
			// no bind values, and statement[2] becomes the error callback's answer.
			for (Object[] statement : statements)
				bridge.executeSql(new Object[] { args[0], statement[0], statement[1], note("ok", null), note("error", statement[2]) });
			return null;
		};
	}

	private static LuaTable values(Object... values) {
		final LuaTable table = new LuaTable();
		for (Object value : values)
			table.add(value);
		return table;
	}

	// Runs the queued transactions: the worker posts their callbacks to this thread's looper.
	private static void runTransactions() throws InterruptedException {
		// The loop ends only once the worker thread has finished; join(10) bounds each wait so
		// callbacks the worker posts meanwhile still run on this thread.
		while (KonySqlBridge.worker.isAlive()) {
			shadowOf(Looper.getMainLooper()).idle();
			KonySqlBridge.worker.join(10);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static List<String> rows(String name) {
		final SqliteDatabase database = new SqliteDatabase();
		// Opened read-only with no key, so the rows show what the bridge's transactions left in
		// the file.
		database.openDatabase(KonySqlBridge.dbPath + name, null, true);
		final IKonySQLCursor cursor = database.rawQuery("select a, b from t order by a", null);
		final List<String> rows = new ArrayList<String>();
		while (cursor.moveToNext())
			rows.add(cursor.getString(0) + " " + cursor.getString(1));
		cursor.close();
		database.close();
		return rows;
	}

	@Test
	public void openDatabaseCreatesTheDatabase() {
		final double handle = open("opened");
		assertTrue(KonyCacheBridge.handleTable.containsKey(handle));
		// dbPath + name is the file's path, so dbPath carries its trailing separator.
		assertTrue(new File(KonySqlBridge.dbPath + "opened").exists());
	}

	@Test
	public void readWriteTransactionRunsStatementsAndCommits() throws Exception {
		final double handle = open("rw");
		bridge.transaction(new Object[] { handle,
				transaction(new Object[] { "create table t(a integer, b text)", null, true },
						new Object[] { "insert into t values(?, ?)", values(1.0, "one"), true },
						new Object[] { "insert into t values(?, ?)", values(2.0, "two"), true }),
				note("rolled back", null), note("committed", null) });
		runTransactions();
		// Each statement's ok comes before the final committed callback; the rollback callback is
		// never called.
		assertEquals(Arrays.asList("ok", "ok", "ok", "committed"), strip(events));
		assertEquals(Arrays.asList("1 one", "2 two"), rows("rw"));
	}

	@Test
	public void readOnlyTransactionHandsTheWriteErrorToTheStatement() throws Exception {
		final double handle = open("ro");
		bridge.readTransaction(new Object[] { handle, transaction(new Object[] { "create table t(a, b)", null, false }),
				note("rolled back", null), note("done", null) });
		runTransactions();
		// The failed write goes to the statement's error callback, which answers false, so the
		// read transaction still ends in its success callback.
		assertEquals(Arrays.asList("error", "done"), strip(events));
		assertTrue(events.get(0), events.get(0).contains("readonly"));
	}

	@Test
	public void synchronousHandleHandsTheResultBackDirectly() throws Exception {
		final double handle = openSynchronous("direct");
		final Object[][] answer = new Object[1][];
		final Function transaction = args -> {
			// LuaNil.nil takes the success callback's place; the test expects executeSql then to
			// answer with the TableResult itself, and no ok event.
			answer[0] = bridge.executeSql(new Object[] { args[0], "create table t(a, b)", null, LuaNil.nil, note("error", true) });
			return null;
		};
		bridge.transaction(new Object[] { handle, transaction, note("rolled back", null), note("committed", null) });
		runTransactions();
		assertTrue(answer[0][0] instanceof KonySqlBridge.TableResult);
		assertEquals(Arrays.asList("committed"), events);
		assertEquals(Arrays.asList(), rows("direct"));
	}

	@Test
	public void keyedHandleDiffersAndCommits() throws Exception {
		final double plain = open("keyed");
		final double handle = (Double) bridge.openDatabase(new Object[] { "keyed", "1.0", "keyed", 1024.0, "secret" })[0];
		// A delta of 0 demands different handles for the same file opened with and without a key.
		assertNotEquals(plain, handle, 0);
		bridge.transaction(new Object[] { handle,
				transaction(new Object[] { "create table t(a integer, b text)", null, true },
						new Object[] { "insert into t values(?, ?)", values(1.0, "one"), true }),
				note("rolled back", null), note("committed", null) });
		runTransactions();
		assertEquals(Arrays.asList("ok", "ok", "committed"), strip(events));
		// rows opens without a key and still reads the row written through the keyed handle.
		assertEquals(Arrays.asList("1 one"), rows("keyed"));
	}

	@Test
	public void resolveVersionAnswersTheDatabaseVersion() throws Exception {
		final double handle = openSynchronous("versioned");
		final Object[] version = new Object[1];
		final Function transaction = args -> {
			bridge.executeSql(new Object[] { args[0], "pragma user_version = 7", null, note("ok", null), note("error", true) });
			version[0] = KonyCacheBridge.handleTable.get(handle).resolveVersion("pragma user_version");
			return null;
		};
		bridge.transaction(new Object[] { handle, transaction, note("rolled back", null), note("committed", null) });
		runTransactions();
		assertEquals(Arrays.asList("committed"), events);
		assertEquals("7", version[0]);
	}

	@Test
	public void clearHandlesForgetsHandlesAndFolder() {
		open("cleared");
		KonyCacheBridge.clearHandles();
		assertTrue(KonyCacheBridge.handleTable.isEmpty());
		assertNull(KonySqlBridge.dbPath);
	}

	@Test
	public void statementErrorAnswerDecidesCommitOrRollback() throws Exception {
		final double handle = open("answers");
		final Object[] create = { "create table t(a, b)", null, true };
		final Object[] missing = { "insert into nowhere values(1)", null, false };
		final Object[] row = { "insert into t values(?, ?)", values(1.0, "one"), true };
		bridge.transaction(new Object[] { handle, transaction(create, missing, row), note("rolled back", null), note("committed", null) });
		runTransactions();
		// The failing insert answers false, so the third statement still runs and the transaction
		// commits with row 1.
		assertEquals(Arrays.asList("ok", "error", "ok", "committed"), strip(events));
		assertEquals(Arrays.asList("1 one"), rows("answers"));

		events.clear();
		final Object[] stop = { "insert into nowhere values(1)", null, true };
		final Object[] second = { "insert into t values(?, ?)", values(2.0, "two"), true };
		// Here the failure answers true: the later insert gives no event at all, and the rollback
		// undoes the first, leaving only row 1.
		bridge.transaction(new Object[] { handle, transaction(second, stop, second), note("rolled back", null), note("committed", null) });
		runTransactions();
		assertEquals(Arrays.asList("ok", "error", "rolled back"), strip(events));
		assertTrue(events.get(2), events.get(2).contains("no such table"));
		assertEquals(Arrays.asList("1 one"), rows("answers"));
	}

	@Test
	public void errorCallbackThrowingLuaErrorReachesTheCaller() throws Exception {
		final double handle = openSynchronous("throwing");
		final Function failing = args -> {
			throw new Exception("transaction failed");
		};
		final Function throwing = args -> {
			throw new LuaError("callback failed", 1);
		};
		// The transaction callback throws, then the error callback throws LuaError; the test
		// expects that LuaError to come out of runTransactions on this thread.
		bridge.transaction(new Object[] { handle, failing, throwing, note("committed", null) });
		final LuaError error = assertThrows(LuaError.class, KonyCacheBridgeTest::runTransactions);
		assertEquals("callback failed", error.getMessage());
	}

	@Test
	public void callsWithTooFewOrNilArgumentsThrowLuaError() {
		final double handle = open("arguments");
		final Function nothing = note("called", null);
		// Too few arguments, nil in a required place or a null array all throw LuaError before any
		// callback runs; getRow with these arguments answers null instead.
		assertThrows(LuaError.class, () -> bridge.openDatabase(new Object[] { "arguments", "1.0" }));
		assertThrows(LuaError.class, () -> bridge.openDatabase(new Object[] { "arguments", LuaNil.nil, "arguments" }));
		assertThrows(LuaError.class, () -> bridge.openSynchronousDatabase(null));
		assertThrows(LuaError.class, () -> bridge.transaction(new Object[] { handle }));
		assertThrows(LuaError.class, () -> bridge.transaction(new Object[] { LuaNil.nil, nothing }));
		assertThrows(LuaError.class, () -> bridge.readTransaction(new Object[] { handle, null }));
		assertThrows(LuaError.class, () -> bridge.executeSql(new Object[] { handle }));
		assertThrows(LuaError.class, () -> bridge.executeSql(new Object[] { handle, LuaNil.nil }));
		assertThrows(LuaError.class, () -> bridge.releaseResources(new Object[] { handle, "table", LuaNil.nil }));
		assertNull(bridge.getRow(new Object[] { handle, "table" }));
		assertTrue(events.isEmpty());
	}

	// The events without the tables their callbacks were given.
	private static List<String> strip(List<String> events) {
		final List<String> names = new ArrayList<String>();
		for (String event : events)
			names.add(event.split(" \\{")[0]);
		return names;
	}
}
