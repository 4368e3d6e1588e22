/*
 * Decides the first screen after launch. It checks for a network, fetches the Config record in the
 * background and stores it in App. It then opens MainActivity for a production config and
 * ChannelSatelliteListActivity otherwise, or shows a store dialog when the config marks the app
 * banned.
 */
package lormenia.tv.free.channels.ui;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.parse.GetCallback;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;

import lormenia.tv.free.channels.App;
import lormenia.tv.free.channels.ParseGate;
import lormenia.tv.free.channels.manager.DialogManager;

import pakistan.techdev.tv.free.channels.R;

import vn.cybevel.common.menu.AppAction;

public class LaunchActivity extends AppCompatActivity {
    private DialogManager dialogManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dialogManager = new DialogManager(this);
        loadConfig();
    }

    private void loadConfig() {
        if (!isNetworkAvailable()) {
            // With no network, the retry dialog reruns loadConfig, so the check repeats until a
            // connection is found.
            dialogManager.showRetryDialog(new Runnable() {
                @Override
                public void run() {
                    loadConfig();
                }
            });
        } else {
            // The progress dialog stays up until openSatelliteList or openMain dismisses it.
            dialogManager.showProgress(R.string.mkic_waiting);
            ParseQuery<ParseObject> configQuery = ParseQuery.getQuery("Config");
            configQuery.getInBackground("DkPJI488gY", new GetCallback<ParseObject>() {
                @Override
                public void done(ParseObject parseObject, ParseException e) {
                    // A failed fetch keeps whatever config App already holds, and the branches
                    // below still run on it.
                    if (e == null) {
                        App.setConfig(ParseGate.parseConfig(parseObject));
                    }
                    // Banned is checked before production, so a banned config opens neither list.
                    if (App.getConfig().isBanned()) {
                        AppAction.showNewAppDialog(LaunchActivity.this, "market://details?id=" + App.getConfig().getPackageName());
                    } else if (!App.getConfig().isProduction()) {
                        openSatelliteList();
                    } else {
                        openMain();
                    }
                }
            });
        }
    }

    private void openSatelliteList() {
        dialogManager.dismissProgress();
        Intent intent = new Intent(getApplicationContext(), ChannelSatelliteListActivity.class);
        startActivity(intent);
        // finish() removes this screen, so Back does not return to it.
        finish();
    }

    private void openMain() {
        dialogManager.dismissProgress();
        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
        startActivity(intent);
        finish();
    }

    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // True only when an active network exists and reports itself connected.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }
}
