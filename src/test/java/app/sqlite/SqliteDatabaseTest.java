/*
 * Exercises SqliteDatabase without the bridge: a file in DatabaseLocator's folder is written
 * through a compiled statement and read through the cursor, checking how each storage class comes
 * back, then that SQLite failures surface as SqlExceptionWrapper with SQLite's message.
 */
package app.sqlite;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.solvavo.api.db.IKonySQLCursor;
import com.solvavo.api.db.IKonySQLStatement;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SqliteDatabaseTest {

	private static String path(String name) {
		// Joins with "/" because an absolute path from getAbsolutePath has no trailing separator.
		return DatabaseLocator.getDatabasePath() + "/" + name;
	}

	@Test
	public void statementsAndCursorReadEachKind() {
		final SqliteDatabase database = new SqliteDatabase();
		database.openOrCreateDatabase(path("api"), null);
		database.execSQL("create table t(i, r, s, b, n)");

		final IKonySQLStatement insert = database.compileStatement("insert into t values(?, ?, ?, ?, ?)");
		// One value per storage class: integer, real, text, blob and null, bound to parameters 1
		// to 5.
		final Object[] row = { 7L, 2.5, "text", new byte[] { 1, 2 }, null };
		for (int i = 0; i < row.length; i++)
			insert.bindObjectToProgram(i + 1, row[i]);
		// Bindings stay on the statement, so a second executeInsert adds the same row again, with
		// rowids 1 and 2.
		assertEquals(1, insert.executeInsert());
		assertEquals(2, insert.executeInsert());

		final String update = "update t set s = ? where rowid = ?";
		// Changing row 2 leaves only row 1 with s = text; the answer is the changed-row count.
		assertEquals(1, database.compileStatement(update).executeUpdateDelete(database, update, new Object[] { "changed", 2L }));

		final IKonySQLCursor cursor = database.rawQuery("select * from t where s = ?", new String[] { "text" });
		assertEquals(1, cursor.getCount());
		assertTrue(cursor.moveToFirst());
		assertTrue(cursor.isInstanceOfAbstractWindowedCursor());
		assertTrue(cursor.isLong(0));
		assertEquals(7.0, cursor.getLong(0));
		assertTrue(cursor.isFloat(1));
		assertEquals(2.5, cursor.getFloat(1));
		assertTrue(cursor.isString(2));
		assertEquals("text", cursor.getString(2));
		assertTrue(cursor.isBlob(3));
		assertArrayEquals(new byte[] { 1, 2 }, (byte[]) cursor.getBlob(3));
		assertTrue(cursor.isNull(4));
		// After the only row moveToNext is false, yet moveToFirst still goes back.
		assertFalse(cursor.moveToNext());
		assertTrue(cursor.moveToFirst());
		cursor.close();

		// A null argument with is ? matches the null column n in both rows.
		final IKonySQLCursor nulls = database.rawQuery("select count(*) from t where n is ?", new String[] { null });
		assertTrue(nulls.moveToFirst());
		assertEquals(2.0, nulls.getLong(0));
		nulls.close();
		database.close();
	}

	@Test
	public void sqliteErrorsCarrySqlitesMessage() {
		final SqliteDatabase database = new SqliteDatabase();
		database.openOrCreateDatabase(path("errors"), null);
		final SqlExceptionWrapper badSql = assertThrows(SqlExceptionWrapper.class, () -> database.compileStatement("selec 1"));
		assertTrue(badSql.getMessage(), badSql.getMessage().contains("syntax error"));
		database.close();

		// openDatabase does not create a missing file, unlike openOrCreateDatabase above.
		final SqlExceptionWrapper missing = assertThrows(SqlExceptionWrapper.class, () -> new SqliteDatabase().openDatabase(path("missing"), null, false));
		assertTrue(missing.getMessage(), missing.getMessage().contains("Cannot open database"));
	}
}
