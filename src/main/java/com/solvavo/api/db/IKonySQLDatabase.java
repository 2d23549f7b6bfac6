/*
 * Both open calls take a key as well as a name, and SqliteDatabaseTest passes null; the rest
 * compile, run or query SQL, report change count and version, and bracket transactions.
 */
package com.solvavo.api.db;

/**
 * A database connection that the SQL bridge opens, runs statements on and closes.
 */
public interface IKonySQLDatabase {

	IKonySQLDatabase openOrCreateDatabase(String db, String key);

	IKonySQLDatabase openDatabase(String db, String key, boolean readOnly);

	void close();

	IKonySQLStatement compileStatement(String sql);

	IKonySQLCursor rawQuery(String sql, String[] selectionArgs);

	void execSQL(String sql);

	void execSQL(String sql, Object[] bindArgs);

	int getLastChangeCount();

	int getVersion();

	void beginTransaction();

	void setTransactionSuccessful();

	void endTransaction();
}
