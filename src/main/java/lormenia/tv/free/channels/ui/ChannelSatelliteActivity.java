/*
 * Shows the details of one ChannelSatellite passed in the launching Intent, with a banner ad and
 * an overflow menu of store actions. The satellite fields fill a formatted HTML string resource.
 * The banner follows the activity lifecycle, and the hardware menu key opens the same submenu that
 * the options menu builds.
 */
package lormenia.tv.free.channels.ui;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import lormenia.tv.free.channels.App;
import lormenia.tv.free.channels.model.ChannelSatellite;

import pakistan.techdev.tv.free.channels.R;

import vn.cybevel.common.menu.AppAction;

public class ChannelSatelliteActivity extends Activity {

    /**
     * Held from onCreateOptionsMenu so onKeyUp can open the submenu; it stays null until the
     * options menu is first created.
     */
    private Menu menu;
    private AdView adView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.a_channel_satellite);
        setupAdView();
        showSatelliteInfo();
    }

    private void showSatelliteInfo() {
        // Expects the extra that ChannelSatelliteListFragment puts under this key; without it,
        // satellite is null and the getters below throw.
        ChannelSatellite satellite = (ChannelSatellite) getIntent().getSerializableExtra("EXTRA_CHANNEL_SATELLITE");
        TextView infoView = findViewById(R.id.channel_satellite_info);
        // Twelve values fill the placeholders of the format string in order, and Html.fromHtml
        // turns its markup into styled text.
        infoView.setText(Html.fromHtml(getString(R.string.mkic_channel_satellite_info_text,
                satellite.getTitle(),
                satellite.getSatellite(),
                satellite.getFrequency(),
                satellite.getSystem(),
                satellite.getEirp(),
                satellite.getPosition(),
                satellite.getBeam(),
                satellite.getLang(),
                satellite.getSource(),
                satellite.getSrfec(),
                satellite.getEncryption(),
                satellite.getPackages()
        )));
    }

    private void setupAdView() {
        adView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        adView.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pause, resume and destroy are passed on to the banner, so it stops work while the
        // activity is hidden and is released at the end.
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
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (adView != null) {
            adView.destroy();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        this.menu = menu;
        try {
            // Submenu id 100 is what onKeyUp looks for; its items carry ids 1 and 2, which
            // onOptionsItemSelected maps to actions.
            SubMenu sMenu = menu.addSubMenu(Menu.NONE, 100, Menu.NONE, "SubMenu");
            sMenu.add(Menu.NONE, 1, Menu.NONE, "Rate App").setShowAsAction(MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
            sMenu.add(Menu.NONE, 2, Menu.NONE, "More Apps").setShowAsAction(MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);

            MenuItem subMenuItem = sMenu.getItem();
            // Always places the submenu item itself in the action bar, so its two entries open
            // from there.
            subMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean cancel = false;
        if (event.getAction() == KeyEvent.ACTION_UP || event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (keyCode) {
                // Hardware menu key opens the overflow submenu
                case KeyEvent.KEYCODE_MENU:
                    if (menu != null && menu.findItem(100) != null) {
                        menu.performIdentifierAction(100, 0);
                    }
                    // The menu key is consumed even when the submenu is not built yet; other keys
                    // fall through to the default handling.
                    cancel = true;
                    break;
            }
        }
        if (!cancel) {
            cancel = super.onKeyUp(keyCode, event);
        }
        return cancel;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case 1:
                // Store links are built from the package and publisher names in the current App
                // config.
                AppAction.rateAppAt(this, "market://details?id=" + App.getConfig().getPackageName());
                break;
            case 2:
                AppAction.openUrl(this, "market://search?q=pub:" + App.getConfig().getPublisherName());
                break;
            case 3:
                AppAction.shareScreenshot(this, "http://play.google.com/store/apps/details?id=" + App.getConfig().getPackageName());
                break;
            case 4:
                AppAction.sendFeedbackEmail(this, getString(R.string.app_support_mail));
                break;
            // The home button acts like Back.
            case android.R.id.home:
                onBackPressed();
                break;
        }
        // After any handled id, the call still reaches the superclass, whose result is returned.
        return super.onOptionsItemSelected(item);
    }
}
