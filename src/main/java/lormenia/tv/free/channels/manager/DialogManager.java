/*
 * Manages one activity's dialogs: a non-cancelable network prompt whose button runs the caller's
 * retry action, and a single progress spinner. Only the spinner is kept in a field, so
 * dismissProgress can close it later. The retry dialog is shown and then forgotten.
 */
package lormenia.tv.free.channels.manager;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;

import pakistan.techdev.tv.free.channels.R;

/**
 * Shows one activity's blocking dialogs: the retry prompt and the progress spinner.
 */
public class DialogManager {
    private Activity activity;
    private ProgressDialog progressDialog;

    public DialogManager(Activity activity) {
        this.activity = activity;
    }

    public void showRetryDialog(final Runnable retry) {
        // Each call builds a fresh dialog. Because it cannot be cancelled, back press does not
        // close it, and the retry button is the only way out.
        new AlertDialog.Builder(activity)
                .setMessage(R.string.network_unavailable)
                .setCancelable(false)
                .setPositiveButton(R.string.retry, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        retry.run();
                    }
                })
                .show();
    }

    public void showProgress(int messageId) {
        // Closes any earlier spinner first, so at most one is open and the field never drops a
        // reference to a dialog that is still showing.
        dismissProgress();
        progressDialog = ProgressDialog.show(activity, null, activity.getString(messageId), true, false);
    }

    public void dismissProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            // Clearing the field makes a second dismiss a no-op.
            progressDialog = null;
        }
    }
}
