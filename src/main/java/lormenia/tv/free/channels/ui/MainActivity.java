/*
 * Builds the main screen: a toolbar, an optional side drawer of menus, a channel list fragment for
 * the selected menu, and one banner ad source picked from the app config. The handler drives two
 * timed loops on the main thread, one reloading the StartApp interstitial and one re-reading the
 * remote config. setMenu is the shared entry point: onCreate calls it with the default menu, and
 * the drawer's list calls it on every pick. onResume shows a ready interstitial once; otherwise it
 * starts the rate prompt.
 */
package lormenia.tv.free.channels.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.parse.GetCallback;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.startapp.android.publish.ads.banner.Banner;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;

import lormenia.tv.free.channels.App;
import lormenia.tv.free.channels.Menu;
import lormenia.tv.free.channels.ParseGate;

import pakistan.techdev.tv.free.channels.R;

import vn.cybevel.common.apprate.AppRate;
import vn.cybevel.common.menu.AppAction;
import vn.cybevel.common.utils.ImageUtils;

public class MainActivity extends AppCompatActivity {
	private DrawerLayout drawerLayout;
	ActionBarDrawerToggle drawerToggle;
	Toolbar toolbar;
	private Menu menu;

	// Banner ads.
	private RelativeLayout adsZone;
	private AdView adView;
	private Banner banner;

	// StartApp ads.
	private StartAppAd startAppAd;

	/**
	 * Each case posts itself again, so each message number forms a loop until onDestroy clears the
	 * queue: 0 repeats every 10 * 60 * 1000 = 600,000 ms (10 minutes), and 1 every 3 * 60 * 60 *
	 * 1000 = 10,800,000 ms (3 hours).
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// Once onResume has shown the ad and set startAppAd to null, this check fails on
				// every pass, so the loop keeps running but loads nothing.
				if (startAppAd != null && !startAppAd.isReady()) {
					startAppAd.loadAd();
				}
				sendEmptyMessageDelayed(0, 10 * 60 * 1000);
				break;
			case 1:
				// The fetch is asynchronous, so the config changes later, in the callback; on any
				// error the config already held by App stays in use.
				ParseQuery.getQuery("Config").getInBackground("DkPJI488gY", new GetCallback<ParseObject>() {
					public void done(ParseObject parseObject, ParseException e) {
						if (e == null) {
							App.setConfig(ParseGate.parseConfig(parseObject));
						}
					}
				});
				sendEmptyMessageDelayed(1, 3 * 60 * 60 * 1000);
				break;
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_main);
		toolbar = findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		// This runs before setupDrawer, so drawerLayout is still null on this first call and the
		// catch in setMenu absorbs the failure.
		setMenu(Menu.createPakistanMenu());
		setupDrawer();
		setupAds();
		scheduleConfigFetch();
	}

	public Menu getMenu() {
		return menu;
	}

	public void setMenu(Menu menu) {
		this.menu = menu;

		// The drawer does not exist when the menu is hidden.
		try {
			drawerLayout.closeDrawer(findViewById(R.id.drawer));
		} catch (Exception e) {
		}

		// A fresh fragment with no arguments is swapped in on each call; the chosen menu is kept
		// only in this activity, readable through getMenu.
		ChannelListFragment channelListFragment = new ChannelListFragment();
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		transaction.replace(R.id.main_fragment, channelListFragment);
		// commitAllowingStateLoss still commits if a drawer click arrives after the state was
		// saved, at the cost that this swap may be lost on restore.
		transaction.commitAllowingStateLoss();
	}

	private void setupDrawer() {
		// When the menu is hidden, drawerLayout and drawerToggle stay null, which is why
		// onPostCreate and setMenu wrap their use in try/catch.
		if (App.getConfig().isShowMenu()) {
			MenuListFragment menuListFragment = new MenuListFragment();
			FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
			transaction.replace(R.id.menu_fragment, menuListFragment);
			transaction.commitAllowingStateLoss();

			getSupportActionBar().setDisplayShowHomeEnabled(true);
			getSupportActionBar().setHomeButtonEnabled(true);

			drawerLayout = findViewById(R.id.drawer_layout);
			drawerToggle = new ActionBarDrawerToggle(
					MainActivity.this,
					drawerLayout,
					toolbar,
					R.string.app_name,
					R.string.app_name);
			drawerToggle.syncState();
			drawerLayout.setDrawerListener(drawerToggle);
		}
	}

	private void setupAds() {
		adsZone = findViewById(R.id.ads_zone);

		// Exactly one network is set up, so at most one of adView and startAppAd is non-null; the
		// lifecycle methods check each for null.
		if (!App.getConfig().isAdmobBanned()) {
			loadAdMobBanner();
		} else {
			initStartApp();
		}
	}

	private void loadAdMobBanner() {
		adView = findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder()
				.build();
		adView.loadAd(adRequest);
		adView.setVisibility(View.VISIBLE);
	}

	private void initStartApp() {
		StartAppSDK.init(this, getString(R.string.mkic_startapp_account_id), getString(R.string.mkic_startapp_app_id), true);
		addStartAppBanner();
		loadStartAppAd();
	}

	private void addStartAppBanner() {
		banner = new Banner(this);
		// The banner wraps its content in width, takes its height from
		// ImageUtils.getDisplayDp(this, 50), and is centred horizontally in adsZone.
		RelativeLayout.LayoutParams bannerParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, ImageUtils.getDisplayDp(this, 50));
		bannerParam.addRule(RelativeLayout.CENTER_HORIZONTAL);
		banner.setLayoutParams(bannerParam);
		adsZone.addView(banner);
	}

	private void loadStartAppAd() {
		startAppAd = new StartAppAd(this);
		startAppAd.loadAd();
		// Only the StartApp path starts loop 0; loop 1 is started on both paths by
		// scheduleConfigFetch.
		handler.sendEmptyMessageDelayed(0, 10 * 60 * 1000);
	}

	private void scheduleConfigFetch() {
		handler.sendEmptyMessageDelayed(1, 3 * 60 * 60 * 1000);
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);

		try {
			// Throws when the drawer was never set up, and the exception is swallowed.
			drawerToggle.syncState();
		} catch (Exception e) {
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (adView != null) {
			adView.pause();
		}
		if (startAppAd != null) {
			startAppAd.onPause();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (adView != null) {
			adView.resume();
		}
		// The interstitial is shown at most once; nulling the field stops later resumes and loop 0
		// from using it. On the AdMob path, and on every resume without a ready ad, the rate
		// prompt is started instead.
		if (startAppAd != null && startAppAd.isReady()) {
			startAppAd.showAd();
			startAppAd = null;
		} else {
			new AppRate(this).init();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Passing null removes every pending message, ending both loops so no callback fires after
		// the activity is gone.
		handler.removeCallbacksAndMessages(null);
		if (adView != null) {
			adView.destroy();
		}
	}

	@Override
	public void onBackPressed() {
		// super is never called, so Back does not close this screen; it opens either the store
		// page for the configured package name or the more-apps dialog.
		if (App.getConfig().isBanned()) {
			AppAction.openUrl(this, "market://details?id=" + App.getConfig().getPackageName());
		} else {
			AppAction.showMoreAppsDialog(this, new Runnable() {
				@Override
				public void run() {
					AppAction.openUrl(MainActivity.this, "market://search?q=pub:" + App.getConfig().getPublisherName());
				}
			});
		}
	}

	@Override
	public boolean onCreateOptionsMenu(android.view.Menu menu) {
		getMenuInflater().inflate(R.menu.menu_pp, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.pp) {
			// Opens the privacy policy page in whatever app handles the view intent.
			Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("https://apps.example/privacy-policy/"));
			startActivity(i);
		}
		return super.onOptionsItemSelected(item);
	}
}
