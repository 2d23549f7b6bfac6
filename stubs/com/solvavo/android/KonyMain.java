// Stand-in for the host app's main class: the SDK level, the running application,
// a handler on the calling thread and the script VM stand-in.
package com.solvavo.android;

import android.app.ActivityThread;
import android.content.Context;
import android.os.Build;
import android.os.Looper;

import app.sqlite.ThreadHandler;

import com.solvavo.vm.VM;

public class KonyMain {

	public static int mSDKVersion = Build.VERSION.SDK_INT;

	private static final VM vm = new VM();

	public static Context getAppContext() {
		return ActivityThread.currentApplication();
	}

	public static ThreadHandler getCurrentThreadHandler() {
		return new ThreadHandler(Looper.myLooper());
	}

	public static VM getVM() {
		return vm;
	}
}
