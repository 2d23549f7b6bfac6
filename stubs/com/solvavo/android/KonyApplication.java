// Stand-in for the host app's application class: it only hands out the logger.
package com.solvavo.android;

import app.sqlite.KonyLogger;

public class KonyApplication {

	private static final KonyLogger logger = new KonyLogger();

	public static KonyLogger getKonyLoggerInstance() {
		return logger;
	}
}
