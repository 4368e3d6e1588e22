/*
 * Static helpers an activity calls to open its store page, open a link, share a screenshot, send
 * feedback mail, and show exit or new-app dialogs. The store is chosen by the shared mutable type
 * field, which both rateApp and the feedback subject read at call time. Opening a store page sets
 * a flag in private preferences only when some app handled the intent, and showNewAppDialog reuses
 * that path. Dialog titles and mail subjects use the installed application label, with a fallback
 * when the package can't be looked up.
 */
package vn.cybevel.common.menu;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Date;

import vn.cybevel.common.ResourceIds;

public final class AppAction {
    
    /**
     * Shared by all callers; assign it before rateApp or sendFeedbackEmail, since the market URL
     * and the feedback subject are both read from it when those methods run.
     */
    public static AppActionType type = AppActionType.Google;

    public static void rateApp(final Activity context) {

        // Builds the store URL by putting this app's package name into the selected type's market
        // format, then follows the same path as an explicit URL.
        rateAppAt(context, type.getMarketUrl(context.getPackageName()));
    }

    public static void rateAppAt(final Activity context, String url) {
        try {
            // Starting the view intent comes first: if no installed app handles the URI, the
            // exception jumps to the toast and the flag below is never written, so the rate prompt
            // can still come back.
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri
                    .parse(url)));

            // save setting to not show rate dialog again
            final SharedPreferences settings = context
                    .getSharedPreferences("apprate_prefs", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = settings.edit();
            editor.putBoolean("dont_show_again", true);
            // commit writes synchronously on the calling thread, so the flag is stored before the
            // method returns.
            editor.commit();

        } catch (ActivityNotFoundException ex) {
            Toast.makeText(
                    context,
                    context.getString(ResourceIds.Strings.appaction_no_store_installed),
                    Toast.LENGTH_LONG).show();
        }
    }

    public static void openUrl(final Activity context, String url) {
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri
                    .parse(url)));

        } catch (ActivityNotFoundException ex) {
            // The same no-store message is shown for any link that no app can open, not only for
            // store links.
            Toast.makeText(
                    context,
                    context.getString(ResourceIds.Strings.appaction_no_store_installed),
                    Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Takes a screenshot of the activity and shares it together with a message.
     */
    public static void shareScreenshot(Activity context, String shareUrl) {
		try {
			// screenshot
			View v1 = context.getWindow().getDecorView();
			// The drawing cache must be enabled before getDrawingCache is read; it is left enabled
			// afterwards.
			v1.setDrawingCacheEnabled(true);
			Bitmap bitmap = v1.getDrawingCache();
			// Images go to a folder named after the app label on external storage, one JPEG per
			// call named by the current time in milliseconds, so repeated shares don't overwrite
			// each other unless two land in the same millisecond.
			String filePath = Environment.getExternalStorageDirectory().getPath()
					+ "/" + getAppLabel(context);
			File root = new File(filePath);
			root.mkdirs();
			File file = new File(filePath
					+ String.format("/%s.jpg", new Date().getTime()));
			// A write failure is logged and handed to the outer catch, so no share is sent.
			try {
				file.createNewFile();
				ByteArrayOutputStream bos = new ByteArrayOutputStream();
				// Quality 100 is the highest JPEG quality; the whole encoded image is held in
				// memory before it is written to the file.
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
				try (FileOutputStream fos = new FileOutputStream(file)) {
					fos.write(bos.toByteArray());
					fos.flush();
				}
			} catch (Exception ex) {
				ex.printStackTrace();
				throw ex;
			}

			// intent
			Intent sendIntent = new Intent();
			sendIntent.setAction(Intent.ACTION_SEND);
			sendIntent.setType("image/*");
			sendIntent.putExtra(Intent.EXTRA_SUBJECT, getAppLabel(context));
			sendIntent.putExtra(Intent.EXTRA_TEXT,
					context.getString(ResourceIds.Strings.appaction_share_message, shareUrl));
			// The stream extra points at the saved file, while the text extra carries the share
			// URL inside a localized message.
			sendIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
			context.startActivity(Intent.createChooser(sendIntent, context
					.getString(ResourceIds.Strings.appaction_share, getAppLabel(context))));

		} catch (Exception ex) {
			// Every failure ends here, including the rethrown write error, and the toast shows the
			// exception message; no chooser is opened in that case.
			Toast.makeText(context, context.getString(ResourceIds.Strings.appaction_error, ex.getMessage()),
					Toast.LENGTH_LONG).show();
		}
    }

    public static void sendFeedbackEmail(Activity context, String email) {
        Intent i = new Intent(Intent.ACTION_SENDTO);
        i.setType("message/rfc822");
        i.setData(Uri.parse("mailto:" + email));
        i.putExtra(Intent.EXTRA_SUBJECT,
                String.format("[%s] %s", getAppLabel(context), type.getName()));
        i.putExtra(Intent.EXTRA_TEXT, "");
        context.startActivity(i);
    }

    public static void showMoreAppsDialog(final Activity context,
            final Runnable runnable) {
        // The positive button only runs the callback and leaves the activity open; the negative
        // button finishes the activity.
        new AlertDialog.Builder(context)
                .setTitle(getAppLabel(context))
                .setMessage(
                        context.getString(ResourceIds.Strings.appaction_exit_moreapp_message))
                .setPositiveButton(context
                                .getString(ResourceIds.Strings.appaction_exit_moreapp_positive),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                    int which) {
                                // runnable must be non-null; it runs on the UI thread when the
                                // button is tapped.
                                runnable.run();
                            }
                        })
                .setNegativeButton(context
                                .getString(ResourceIds.Strings.appaction_exit_moreapp_negative),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                    int which) {
                                context.finish();
                            }
                        })
                .show();
    }

    public static void showNewAppDialog(final Activity context,
            final String marketUrl) {
        new AlertDialog.Builder(context)
                .setTitle(getAppLabel(context))
                .setMessage(
                        context.getString(ResourceIds.Strings.appaction_newapp_message))
                .setPositiveButton(context
                                .getString(ResourceIds.Strings.appaction_newapp_positive),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                    int which) {
                                // Opens the given market URL through rateAppAt, which also sets
                                // the don't-show flag when an app handles it; the activity then
                                // finishes either way, even after the no-store toast.
                                rateAppAt(context, marketUrl);
                                context.finish();
                            }
                        })
                .setNegativeButton(context
                                .getString(ResourceIds.Strings.appaction_newapp_negative),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                    int which) {
                                context.finish();
                            }
                        })
                .show();
    }

    /**
     * Returns the label the package manager reports for this package, or "(unknown)" when the
     * package lookup throws.
     */
    private static final String getAppLabel(Context context) {
        PackageManager pm = context.getPackageManager();
        ApplicationInfo ai;
        try {
            ai = pm.getApplicationInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            ai = null;
        }
        return (String) (ai != null ? pm
                .getApplicationLabel(ai) : "(unknown)");
    }
}
