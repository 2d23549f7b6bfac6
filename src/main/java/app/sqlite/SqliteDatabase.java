/*
 * Adapts an Android SQLiteDatabase to the IKonySQLDatabase interface, holding one open connection
 * in the database field. An open method must succeed before the query, statement, version and
 * transaction methods are called. Close releases the connection and clears the field. Framework
 * SQLiteException and SQLException from opening, compiling and executing are rethrown as
 * SqlExceptionWrapper. Behaviour depends on KonyMain.mSDKVersion: from Honeycomb on, a corruption
 * handler is installed and the change count is not read.
 */
package app.sqlite;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseErrorHandler;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteCursorDriver;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteQuery;
import android.database.sqlite.SQLiteStatement;
import android.os.Build;
import android.util.Log;

import com.solvavo.android.KonyApplication;
import com.solvavo.android.KonyMain;
import com.solvavo.api.db.IKonySQLCursor;
import com.solvavo.api.db.IKonySQLDatabase;
import com.solvavo.api.db.IKonySQLStatement;

import java.lang.reflect.Method;

public class SqliteDatabase implements IKonySQLDatabase {
    /**
     * Set by each successful open and reset to null by close; a second open replaces the reference
     * without closing the earlier connection.
     */
    private SQLiteDatabase database = null;
    private static final String DECODED_TEXT = StringDecoder.decodeWithThreeKeys("", (char) (CharKeyProviderB.key() ^ 0x4ef71dca), (char) (CharKeyProviderC.key() ^ 0x1311a399), (char) (CharKeyProviderC.key() ^ 0x1311a356));
    /**
     * Stays null below Honeycomb, where it is never passed to the framework.
     */
    private static CorruptionHandler errorHandler;

    static {
        errorHandler = null;
        // DatabaseErrorHandler and the openOrCreateDatabase overload that accepts it only exist
        // from API 11, so the handler is built only there.
        if (KonyMain.mSDKVersion >= Build.VERSION_CODES.HONEYCOMB) {
            errorHandler = new CorruptionHandler();
        }
    }

    @Override
    public IKonySQLDatabase openOrCreateDatabase(String db, String key) {
        try {
            // Both branches open the file by name in the app's private database directory,
            // creating it if absent.
            if (KonyMain.mSDKVersion >= Build.VERSION_CODES.HONEYCOMB) {
                database = KonyMain.getAppContext().openOrCreateDatabase(db, Context.MODE_PRIVATE, null, errorHandler);
            } else {
                database = KonyMain.getAppContext().openOrCreateDatabase(db, Context.MODE_PRIVATE, null);
            }
        } catch (SQLiteException e) {
            throw new SqlExceptionWrapper(e);
        }
        return this;
    }

    @Override
    public IKonySQLDatabase openDatabase(String db, String key, boolean readOnly) {
        // Resolving the name through getDatabasePath targets the same file openOrCreateDatabase
        // uses, but this call never creates it, so a missing file fails with a wrapped
        // SQLiteException.
        String path = KonyMain.getAppContext().getDatabasePath(db).getPath();
        try {
            if (!readOnly) {
                database = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READWRITE);
            } else {
                database = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READONLY);
            }
        } catch (SQLiteException e) {
            throw new SqlExceptionWrapper(e);
        }
        return this;
    }

    @Override
    public void close() {
        if (database != null) {
            database.close();
            // Clearing the field makes a repeated close a no-op.
            database = null;
        }
    }

    @Override
    public IKonySQLStatement compileStatement(String sql) {
        try {
            SQLiteStatement statement = database.compileStatement(sql);
            return new SQLiteStatementWrapper(statement);
        } catch (SQLException e) {
            throw new SqlExceptionWrapper(e);
        }
    }

    @Override
    public IKonySQLCursor rawQuery(String sql, final String[] selectionArgs) {
        // The factory binds the arguments, a null one as NULL, which rawQuery's string binding refuses.
        return new CursorWrapper(database.rawQueryWithFactory(new SQLiteDatabase.CursorFactory() {
            @Override
            public Cursor newCursor(SQLiteDatabase db, SQLiteCursorDriver driver, String editTable, SQLiteQuery query) {
                // Bind positions are 1-based, so selectionArgs {"a", null} binds "a" at position 1
                // and NULL at position 2; a null array binds nothing.
                for (int i = 0; selectionArgs != null && i < selectionArgs.length; i++)
                    DatabaseUtils.bindObjectToProgram(query, i + 1, selectionArgs[i]);
                return new SQLiteCursor(driver, editTable, query);
            }
        }, sql, null, null));
    }

    @Override
    public void execSQL(String sql) {
        try {
            database.execSQL(sql);
        } catch (SQLException e) {
            throw new SqlExceptionWrapper(e);
        }
    }

    @Override
    public void execSQL(String sql, Object[] bindArgs) {
        try {
            database.execSQL(sql, bindArgs);
        } catch (SQLException e) {
            throw new SqlExceptionWrapper(e);
        }
    }

    @Override
    public int getLastChangeCount() {
        int result = 0;
        if (KonyMain.mSDKVersion >= Build.VERSION_CODES.HONEYCOMB) {
            // nothing is looked up here; the count stays 0
        } else {
            Method getLastChangeCountMethod;

            try {
                Class cls = database.getClass();
                // The method is found by name on the runtime class, declared methods only, and
                // made accessible because it is not public.
                getLastChangeCountMethod = cls.getDeclaredMethod(StringDecoder.decodeWithTwoKeys("", (char) (CharKeyProviderA.key() ^ 0x8ddd977b), (char) (CharKeyProviderE.key() ^ 0x5d60c6e7)), (Class[]) null);
                getLastChangeCountMethod.setAccessible(true);
                // Reflection returns a boxed value; the cast unboxes it, so a non-integer result
                // throws and lands in the catch below.
                result = (int) getLastChangeCountMethod.invoke(database, (Object[]) null);
            } catch (Exception e) {
                // Any lookup or invoke failure is logged, once as a message with the SDK version
                // and once as a stack trace, and result keeps its initial 0.
                KonyLogger kLogger = KonyApplication.getKonyLoggerInstance();
                kLogger.log(0, StringDecoder.decodeWithThreeKeys("", (char) (CharKeyProviderC.key() ^ 0x1311a382), (char) (CharKeyProviderC.key() ^ 0x1311a3e3), (char) (CharKeyProviderA.key() ^ 0x8ddd97bd)), StringDecoder.decodeWithThreeKeys("", (char) (CharKeyProviderA.key() ^ 0x8ddd973f), (char) (CharKeyProviderB.key() ^ 0x4ef71db9), (char) (CharKeyProviderB.key() ^ 0x4ef71d97)) + KonyMain.mSDKVersion + StringDecoder.decodeWithTwoKeys("", (char) (CharKeyProviderE.key() ^ 0x5d60c656), (char) (CharKeyProviderE.key() ^ 0x5d60c6e3)));
                KonyLogger stackTraceLogger = KonyApplication.getKonyLoggerInstance();
                stackTraceLogger.log(2, StringDecoder.decodeWithThreeKeys("", (char) (CharKeyProviderB.key() ^ 0x4ef71d2f), (char) (CharKeyProviderC.key() ^ 0x1311a3c8), (char) (CharKeyProviderA.key() ^ 0x8ddd97bd)), Log.getStackTraceString(e));
            }
        }
        return result;
    }

    @Override
    public int getVersion() {
        return database.getVersion();
    }

    @Override
    public void beginTransaction() {
        // Pair each begin with endTransaction; if setTransactionSuccessful was not called in
        // between, the end rolls the work back.
        database.beginTransaction();
    }

    @Override
    public void setTransactionSuccessful() {
        database.setTransactionSuccessful();
    }

    @Override
    public void endTransaction() {
        database.endTransaction();
    }

    /**
     * Installing this handler replaces the framework's default corruption handling; onCorruption
     * takes no action, so the corrupt file is left in place.
     */
    private static class CorruptionHandler implements DatabaseErrorHandler {
        @Override
        public void onCorruption(SQLiteDatabase dbObj) {
            return;
        }
    }
}
