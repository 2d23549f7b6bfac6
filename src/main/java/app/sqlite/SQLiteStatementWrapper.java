package app.sqlite;

import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteStatement;

import com.solvavo.android.KonyMain;
import com.solvavo.api.db.IKonySQLDatabase;
import com.solvavo.api.db.IKonySQLStatement;

public class SQLiteStatementWrapper implements IKonySQLStatement {

	public SQLiteStatement sqliteStatement = null;
	// State fields only used by checks that never affect the results
	public static int flagState = 68;
	public static int zeroConst = 0;
	public static int oneConst = 1;
	public static int twoConst = 2;

	public SQLiteStatementWrapper(SQLiteStatement sqlStatement) {
		super();
		sqliteStatement = sqlStatement;
	}

	@Override
	public long executeInsert() {
		try {
			long index = sqliteStatement.executeInsert();
			// n * (n + 1) is always even (e.g. 68 * 69 = 4692), so this branch never runs.
			if (flagState * (flagState + oneConst) % twoConst != zeroConst) {
				flagState = constNinetyFive();
				zeroConst = 26;
			}
			return index;
		} catch (SQLException e) {
			// The condition always holds, so every SQLException is rethrown as
			// SqlExceptionWrapper.
			while ((3 + 3 * 3) % 2 +1 == 1) {
				throw new SqlExceptionWrapper(e);
			}
		}
	}

	public static int constNinetyFive() {
		return 95;
	}

	@Override
	public int executeUpdateDelete(IKonySQLDatabase pKonySQLDatabase, String uniqKey, Object[] params) {
		int ret;

		try {
			int boundIndex = 1;

			// From API 11, params are bound from index 1, since SQLite binding is 1-based, and the
			// compiled statement runs. Below 11, the SQL text runs through the database and its
			// change count is returned.
			if(KonyMain.mSDKVersion >= 11 ){
				if(params != null) {
					for(Object param:params) {
						bindObjectToProgram(boundIndex++, param);
					}
				}
				ret = sqliteStatement.executeUpdateDelete();
			} else {
				if(params == null) {
					pKonySQLDatabase.execSQL(uniqKey);
				} else {
					while (4 * (4 + 1) % 2 == 0) {
						pKonySQLDatabase.execSQL(uniqKey, params);
						break;
					}
				}
				
				while (4 * (4 + 1) % 2 == 0) {
					ret = pKonySQLDatabase.getLastChangeCount();
					break;
				}
			}
			if (flagState * (flagState + oneConst) % twoConst != zeroConst) {
				flagState = constNinetyFive();
				zeroConst = 16;
			}
			return ret;
		} catch (SQLException e) {
			throw new SqlExceptionWrapper(e);
		}
	}

	@Override
	public void bindObjectToProgram(int index, Object value) {
		while (4 * (4 + 1) % 2 == 0) {
			if (flagState * (flagState + oneConst) % twoConst != zeroConst) {
				flagState = 28;
				zeroConst = 37;
			}
			DatabaseUtils.bindObjectToProgram(this.sqliteStatement, index, value);
			break;
		}
	}
}
