/*
 * Decides on each init call whether to ask the user to rate the app, keeping a launch count and
 * the first-launch time in a private preferences file. Once the count reaches launchCountThreshold
 * and daysUntilPrompt days have passed since the first launch, it shows a supplied custom dialog
 * or a default one. This same object receives that dialog's clicks and cancel. Cancel or "later"
 * resets both values, so the wait starts over, and the positive button starts the rating action. A
 * crash handler can be installed, and a recorded crash with the handler disabled suppresses the
 * prompt.
 */
package vn.cybevel.common.apprate;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import vn.cybevel.common.ResourceIds;
import vn.cybevel.common.menu.AppAction;

public class AppRate implements DialogInterface.OnCancelListener, DialogInterface.OnClickListener {
	// default launch count before prompted a dialog ask user to rate
	public static long launchCountThreshold = 5;

	private Activity activity;
	private SharedPreferences prefs;
	/**
	 * When non-null, this builder's dialog replaces the default one.
	 */
	private AlertDialog.Builder customDialogBuilder = null;
	/**
	 * Optional extra listener, called after this object's own click handling and the dismiss.
	 */
	private DialogInterface.OnClickListener clickListener;
	/**
	 * Days to wait after the first launch; with 0 only the launch count decides.
	 */
	private long daysUntilPrompt = 0;
	private boolean crashHandlerEnabled = true;

	public AppRate(Activity activity) {
		this.activity = activity;
		prefs = activity.getSharedPreferences("apprate_prefs", Context.MODE_PRIVATE);
	}

	public void init() {

		Log.d("AppRater", "Init AppRate");

		// Check Stop flag -> if true return immediately
		if (prefs.getBoolean("dont_show_again", false)) {
			return;
		}

		// Crash detected -> If crash handler disabled, do nothing
		if (prefs.getBoolean("pref_app_has_crashed", false) && !crashHandlerEnabled) {
			return;
		}

		// The handler is installed before counting, so it is in place even on launches that show
		// no dialog.
		if (crashHandlerEnabled) {
			installCrashHandler();
		}

		SharedPreferences.Editor editor = prefs.edit();
		// The count rises on every init that gets past the stop and crash checks, whether or not a
		// dialog appears; with the threshold at 5, the fifth such call gives count 5 and can
		// prompt.
		long launchCount = prefs.getLong("launch_count", 0) + 1;
		editor.putLong("launch_count", launchCount);

		// Get date of first launch
		long dateFirstLaunch = prefs.getLong("date_firstlaunch", 0);
		if (dateFirstLaunch == 0) {
			dateFirstLaunch = System.currentTimeMillis();
			editor.putLong("date_firstlaunch", dateFirstLaunch);
		}

		// Wait at least n days before opening
		if (launchCount >= launchCountThreshold) {
			// Days become milliseconds in long arithmetic; for example, 3 days is 3*86,400,000 =
			// 259,200,000 ms added to the first-launch time.
			if (System.currentTimeMillis() >= dateFirstLaunch + (daysUntilPrompt * 24 * 60 * 60 * 1000)) {
				if (customDialogBuilder != null) {
					showCustomDialog(customDialogBuilder);
				} else {
					showDefaultDialog();
				}
			}
		}
		// Commits after the dialog is shown, so the new count and first-launch date are stored
		// either way.
		editor.commit();
	}

	private void installCrashHandler() {
		Log.d("AppRater", "Init AppRate ExceptionHandler");
		Thread.UncaughtExceptionHandler currentHandler = Thread.getDefaultUncaughtExceptionHandler();

		// Skips wrapping when an ExceptionHandler is already the default; otherwise the current
		// default handler is passed into the new one.
		if (!(currentHandler instanceof ExceptionHandler)) {
			Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(currentHandler, activity));
		}
	}

	private void showDefaultDialog() {
		Log.d("AppRater", "Create default dialog.");

		String title = activity.getString(ResourceIds.Strings.dialog_title, getAppName(activity
				.getApplicationContext()));
		String message = activity.getString(ResourceIds.Strings.rate_message, getAppName(activity
				.getApplicationContext()));
		String buttonYes = activity.getString(ResourceIds.Strings.rate);
		String buttonLater = activity.getString(ResourceIds.Strings.later);

		AlertDialog.Builder builder = new AlertDialog.Builder(activity).setTitle(title).setMessage(message);
		builder.setPositiveButton(buttonYes, this);
		builder.setNegativeButton(buttonLater, this);
		builder.setOnCancelListener(this);
		builder.create().show();
	}

	private void showCustomDialog(AlertDialog.Builder builder) {
		Log.d("AppRater", "Create custom dialog.");

		// The dialog must be shown before getButton returns its buttons, so the builder needs both
		// a positive and a negative button. Their texts are read back and the buttons re-set so
		// that clicks reach onClick here.
		AlertDialog dialog = builder.create();
		dialog.show();
		String buttonYes = (String) dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText();
		String buttonLater = (String) dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText();

		dialog.setButton(AlertDialog.BUTTON_POSITIVE, buttonYes, this);
		dialog.setButton(AlertDialog.BUTTON_NEGATIVE, buttonLater, this);
		dialog.setOnCancelListener(this);
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		// Cancelling counts as "later": the count goes to 0 and the first-launch time becomes now,
		// so the threshold and days must be met again.
		SharedPreferences.Editor editor = prefs.edit();
		editor.putLong("date_firstlaunch", System.currentTimeMillis());
		editor.putLong("launch_count", 0);
		editor.commit();
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		SharedPreferences.Editor editor = prefs.edit();
		// Any other button, such as neutral, changes nothing in the preferences, but the dialog is
		// still dismissed and the extra listener still called.
		switch (which) {
			case DialogInterface.BUTTON_NEGATIVE:
				editor.putLong("date_firstlaunch", System.currentTimeMillis());
				editor.putLong("launch_count", 0);
				break;
			case DialogInterface.BUTTON_POSITIVE:
				AppAction.rateApp(activity);
				break;
		}
		editor.commit();
		dialog.dismiss();
		if (clickListener != null) {
			clickListener.onClick(dialog, which);
		}
	}

	/**
	 * Returns the package's label from the PackageManager, or "(unknown)" if the package lookup
	 * throws NameNotFoundException.
	 */
	public static final String getAppName(Context context) {
		PackageManager pm = context.getPackageManager();
		ApplicationInfo ai;
		try {
			ai = pm.getApplicationInfo(context.getPackageName(), 0);
		} catch (final PackageManager.NameNotFoundException e) {
			ai = null;
		}
		return (String) (ai != null ? pm.getApplicationLabel(ai) : "(unknown)");
	}

}
