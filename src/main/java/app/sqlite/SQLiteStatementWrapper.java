/*
 * Wraps an Android SQLiteStatement as an IKonySQLStatement and rethrows
 * android.database.SQLException as SqlExceptionWrapper. executeUpdateDelete picks its path by SDK
 * level: from Honeycomb it binds params to the wrapped statement and executes it there; below that
 * it sends the sql text to the given database instead.
 */
package app.sqlite;

import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteStatement;
import android.os.Build;

import com.solvavo.android.KonyMain;
import com.solvavo.api.db.IKonySQLDatabase;
import com.solvavo.api.db.IKonySQLStatement;

public class SQLiteStatementWrapper implements IKonySQLStatement {

	public SQLiteStatement sqliteStatement = null;

	public SQLiteStatementWrapper(SQLiteStatement sqlStatement) {
		super();
		sqliteStatement = sqlStatement;
	}

	@Override
	public long executeInsert() {
		try {
			return sqliteStatement.executeInsert();
		} catch (SQLException e) {
			throw new SqlExceptionWrapper(e);
		}
	}

	@Override
	public int executeUpdateDelete(IKonySQLDatabase pKonySQLDatabase, String sql, Object[] params) {
		int ret;

		try {
			// SQLite bind indexes are 1-based, so params[0] goes to index 1, params[1] to 2.
			int boundIndex = 1;

			if(KonyMain.mSDKVersion >= Build.VERSION_CODES.HONEYCOMB ){
				if(params != null) {
					for(Object param:params) {
						bindObjectToProgram(boundIndex++, param);
					}
				}
				ret = sqliteStatement.executeUpdateDelete();
			} else {
				// On this path the sql and params are executed directly, so the wrapped statement
				// and its bindings go unused.
				if(params == null) {
					pKonySQLDatabase.execSQL(sql);
				} else {
					pKonySQLDatabase.execSQL(sql, params);
				}
				
				// The affected-row count is read back from the database after the execSQL call.
				ret = pKonySQLDatabase.getLastChangeCount();
			}
			return ret;
		} catch (SQLException e) {
			throw new SqlExceptionWrapper(e);
		}
	}

	@Override
	public void bindObjectToProgram(int index, Object value) {
		DatabaseUtils.bindObjectToProgram(this.sqliteStatement, index, value);
	}
}
