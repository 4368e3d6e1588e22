/*
 * Sits in front of the thread's earlier uncaught-exception handler. The activity is used only to
 * reach its shared preferences, and the earlier handler must be passed in so that the chain
 * continues.
 */
package vn.cybevel.common.apprate;

import android.app.Activity;
import android.content.Context;

/**
 * Records in "apprate_prefs" that the app crashed, then hands the exception to the previous
 * handler.
 */
public class ExceptionHandler implements Thread.UncaughtExceptionHandler {
	private Thread.UncaughtExceptionHandler previousHandler;
	private Activity activity;

	public ExceptionHandler(Thread.UncaughtExceptionHandler previousHandler, Activity activity) {
		this.previousHandler = previousHandler;
		this.activity = activity;
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		// commit() writes synchronously, so the flag reaches disk before the earlier handler runs,
		// which may end the process.
		activity.getSharedPreferences("apprate_prefs", Context.MODE_PRIVATE).edit().putBoolean("pref_app_has_crashed", true).commit();
		// With no earlier handler, the exception goes no further.
		if (previousHandler != null) {
			previousHandler.uncaughtException(thread, ex);
		}
	}
}
