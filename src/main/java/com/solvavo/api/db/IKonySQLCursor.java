/*
 * A caller moves with moveToFirst or moveToNext, checks a column's kind with the matching is
 * method, then reads it; the float, long and blob getters answer Object.
 */
package com.solvavo.api.db;

/**
 * The rows of a query on an IKonySQLDatabase.
 */
public interface IKonySQLCursor {

	void close();

	boolean moveToFirst();

	boolean moveToNext();

	int getColumnCount();

	int getCount();

	String getColumnName(int columnIndex);

	boolean isString(int columnIndex);

	String getString(int columnIndex);

	boolean isFloat(int columnIndex);

	Object getFloat(int columnIndex);

	boolean isLong(int columnIndex);

	/**
	 * In SqliteDatabaseTest the SQLite cursor answers integers as a Double, so 7 reads as 7.0.
	 */
	Object getLong(int columnIndex);

	boolean isBlob(int columnIndex);

	Object getBlob(int columnIndex);

	boolean isNull(int columnIndex);

	int getColumnIndex(String columnName);

	boolean isInstanceOfAbstractWindowedCursor();
}
