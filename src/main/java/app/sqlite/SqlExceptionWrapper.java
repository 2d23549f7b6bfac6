/*
 * Carries database errors as an IKonySQLException, built either from a plain message or around an
 * Android SQLException. When a cause is held, toString and getMessage return the cause's text and
 * printStackTrace logs the cause's stack trace; otherwise each falls back to this exception's own.
 * Stack traces go to the logger from KonyApplication at level 2 rather than to standard error.
 */
package app.sqlite;

import android.database.SQLException;
import android.util.Log;

import com.solvavo.android.KonyApplication;
import com.solvavo.api.db.IKonySQLException;

public class SqlExceptionWrapper extends IKonySQLException {

	private final String prefix;
	/**
	 * Null unless the SQLException constructor sets it. Because the field is public, it can be
	 * replaced after construction, which changes what the three overrides report.
	 */
	public SQLException cause = null;

	public SqlExceptionWrapper(String message) {
		super(message);
		prefix = StringDecoder.decode("", (char) (CharKeyProviderB.getKey() ^ 0x4ef71d9a), (char) (CharKeyProviderE.getKey() ^ 0x8ddd97bb));
	}

	/**
	 * This calls the superclass's no-argument constructor, so no message is stored here. Passing
	 * null leaves cause null, and the overrides then use the superclass's values.
	 */
	public SqlExceptionWrapper(SQLException cause) {
		prefix = StringDecoder.decode("", (char) (CharKeyProviderE.getKey() ^ 0x8ddd979b), (char) (AltCharKeyProvider.getKey() ^ 0x1311a350));
		this.cause = cause;
	}

	@Override
	public String toString() {
		if (cause != null) {
			return cause.toString();
		}
		return super.toString();
	}

	@Override
	public String getMessage() {
		if (cause != null) {
			return cause.getMessage();
		}
		return super.getMessage();
	}

	@Override
	public void printStackTrace() {
		if (cause != null) {
			KonyApplication.getKonyLoggerInstance().log(2, StringDecoder.decodeTag("", (char) (CharKeyProviderB.getKey() ^ 0x4ef71de7), (char) (CharKeyProviderE.getKey() ^ 0x8ddd976c), (char) (CharKeyProviderB.getKey() ^ 0x4ef71d91)), Log.getStackTraceString(cause));
			return;
		}
		KonyApplication.getKonyLoggerInstance().log(2, StringDecoder.decodeTag("", (char) (CharKeyProviderB.getKey() ^ 0x4ef71d2b), (char) (CharKeyProviderC.getKey() ^ 0x5d60c6fd), (char) (CharKeyProviderB.getKey() ^ 0x4ef71d96)), Log.getStackTraceString(this));
	}
}
