/*
 * Values are bound by index from 1 before executeInsert; executeUpdateDelete takes its SQL and
 * parameters as arguments.
 */
package com.solvavo.api.db;

/**
 * A compiled statement of an IKonySQLDatabase.
 */
public interface IKonySQLStatement {

	long executeInsert();

	int executeUpdateDelete(IKonySQLDatabase pKonySQLDatabase, String sql, Object[] params);

	void bindObjectToProgram(int index, Object value);
}
