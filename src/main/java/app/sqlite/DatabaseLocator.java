/*
 * Asks the app context where a database named db would live and returns that path's parent folder,
 * absolute.
 */
package app.sqlite;

import com.solvavo.android.KonyMain;

/**
 * Finds the folder that holds the app's databases.
 */
public class DatabaseLocator {

	public static String getDatabasePath() {
		// a plain file name resolves inside the databases folder, which is made if missing
		return KonyMain.getAppContext().getDatabasePath("db").getParentFile().getAbsolutePath();
	}
}
