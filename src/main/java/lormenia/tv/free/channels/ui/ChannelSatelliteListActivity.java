/*
 * Hosts the satellite list screen: it places a ChannelSatelliteListFragment, which asks this
 * activity for the query Menu through getMenu, and manages ads and config refresh around it. A
 * banner loads at start. An interstitial is created at start and shown whenever the activity
 * resumes with one ready. One Handler runs two repeating loops: what 0 refills the interstitial
 * every 30 minutes, and what 1 refetches the Config record every 3 hours. Back is blocked while
 * the config marks the app banned.
 */
package lormenia.tv.free.channels.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.parse.GetCallback;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;

import lormenia.tv.free.channels.App;
import lormenia.tv.free.channels.Menu;
import lormenia.tv.free.channels.ParseGate;

import pakistan.techdev.tv.free.channels.R;

import vn.cybevel.common.menu.AppAction;

public class ChannelSatelliteListActivity extends AppCompatActivity {

    private AdView adView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_channel_satellite_list);

        ChannelSatelliteListFragment mainFragment = new ChannelSatelliteListFragment();
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(R.id.main_fragment, mainFragment);
        // Allows the commit even after state is saved, where a plain commit would throw; the
        // transaction may then be lost on restore.
        ft.commitAllowingStateLoss();

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        ActionBar actionbar = getSupportActionBar();
        actionbar.setDisplayHomeAsUpEnabled(false);

        setupAds();
        scheduleConfigRefresh();
    }

    public Menu getMenu() {
        // Builds a new Menu on each call; the fragment calls it once per view creation and keeps
        // the result.
        return Menu.createPakistanSatelliteMenu();
    }

    @Override
    public boolean onCreateOptionsMenu(android.view.Menu menu) {
        getMenuInflater().inflate(R.menu.menu_pp, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The privacy-policy item opens an external page in a browser or another viewing app.
        if (item.getItemId() == R.id.pp) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://policy.example/privacy-policy/")));
        }
        return super.onOptionsItemSelected(item);
    }

    private InterstitialAd interstitialAd;

    private void setupAds() {
        adView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        adView.setVisibility(View.VISIBLE);

        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.mkic_admob_fullscreen_id));
        interstitialAd.loadAd(new AdRequest.Builder().build());
        // The first refill check runs 30 * 60000 ms = 1,800,000 ms after the first load.
        handler.sendEmptyMessageDelayed(0, 30 * 60000);
    }

    private void scheduleConfigRefresh() {
        handler.sendEmptyMessageDelayed(1, 180 * 60000);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (adView != null) {
            adView.pause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
        // An interstitial that is ready at resume is shown at once, for example when the user
        // returns from a satellite detail screen.
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops both Handler loops, so no message runs after the activity is gone.
        handler.removeCallbacksAndMessages(null);
        if (adView != null) {
            adView.destroy();
        }
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    if (interstitialAd != null && !interstitialAd.isLoaded()) {
                        AdRequest adRequest = new AdRequest.Builder().build();
                        interstitialAd.loadAd(adRequest);
                    }
                    sendEmptyMessageDelayed(0, 30 * 60000);
                    break;
                case 1:
                    ParseQuery<ParseObject> configQuery = ParseQuery.getQuery("Config");
                    // Fetches the same Config record as LaunchActivity; on failure the old config
                    // stays in use. The loop repeats every 180 * 60000 ms = 10,800,000 ms, which
                    // is 3 hours.
                    configQuery.getInBackground("DkPJI488gY", new GetCallback<ParseObject>() {
                        @Override
                        public void done(ParseObject parseObject, ParseException e) {
                            if (e == null) {
                                App.setConfig(ParseGate.parseConfig(parseObject));
                            }
                        }
                    });
                    sendEmptyMessageDelayed(1, 180 * 60000);
                    break;
            }
        }
    };

    @Override
    public void onBackPressed() {
        // While the app is banned, Back shows a dialog pointing at the store page for the
        // configured package instead of closing.
        if (App.getConfig().isBanned()) {
            AppAction.showNewAppDialog(this, "market://details?id=" + App.getConfig().getPackageName());
        } else {
            super.onBackPressed();
        }
    }
}
