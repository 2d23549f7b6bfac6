package com.solvavo.api.db;

/**
 * A compiled statement of an IKonySQLDatabase.
 */
public interface IKonySQLStatement {

	long executeInsert();

	int executeUpdateDelete(IKonySQLDatabase pKonySQLDatabase, String uniqKey, Object[] params);

	void bindObjectToProgram(int index, Object value);
}
