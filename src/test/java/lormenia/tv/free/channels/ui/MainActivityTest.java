/*
 * Checks MainActivity against the seeded backend. It covers the grid of channels, the retry state
 * after a failed load, the menu drawer and switching menus, and title filtering. It also covers
 * the player intent, the options and back-press actions, the three-hourly config refresh, handler
 * cleanup on destroy, and which ad banner is shown. Each test starts from PRODUCTION unless it
 * installs another config before start(), and the backend is restored after every test.
 */
package lormenia.tv.free.channels.ui;

import static lormenia.tv.free.channels.TestSupport.PRODUCTION;
import static lormenia.tv.free.channels.TestSupport.assertDestroyStopsRepeatingMessages;
import static lormenia.tv.free.channels.TestSupport.click;
import static lormenia.tv.free.channels.TestSupport.titles;
import static lormenia.tv.free.channels.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.parse.ParseTestHelper;
import com.startapp.android.publish.ads.banner.Banner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import lormenia.tv.free.channels.App;
import lormenia.tv.free.channels.model.Config;
import pakistan.techdev.tv.free.channels.R;
import vn.cybevel.common.widget.LoadingImageView;
import vn.cybevel.common.widget.RetryButton;
import vn.cybevel.player.model.PlayerVideo;
import vn.cybevel.player.ui.PlayerActivity;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Titles of the Pakistan menu's seeded channels, held as a set because the grid order is not
     * asserted.
     */
    private static final HashSet<String> PAKISTAN = new HashSet<>(Arrays.asList("Indus Live", "Ravi Drama"));

    @Before
    public void setUp() {
        // Tests that need other flags replace this before calling start().
        App.setConfig(PRODUCTION);
    }

    @After
    public void tearDown() {
        ParseTestHelper.backendUp();
    }

    private static MainActivity start() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static Config config(boolean banned, boolean admobBanned, boolean showMenu) {
        // Keeps production on and the package and publisher names from PRODUCTION, so only the
        // three flags under test vary.
        return new Config(banned, true, admobBanned, showMenu, PRODUCTION.getPackageName(), PRODUCTION.getPublisherName());
    }

    private static String startedUrl(MainActivity activity) {
        // Takes the next recorded intent, which also removes it, and returns its data URI.
        return shadowOf(activity).getNextStartedActivity().getDataString();
    }

    @Test
    public void gridShowsMenuChannels() {
        MainActivity activity = start();
        assertEquals(PAKISTAN, new HashSet<>(titles(activity, R.id.channel_gridview)));
        // After a successful load, both the progress bar and the retry control are gone.
        assertEquals(View.GONE, activity.findViewById(R.id.progressBar).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.retryButton).getVisibility());
    }

    @Test
    public void backendDownShowsRetryButtonAndRetryReloadsWithProgress() throws Exception {
        // Taken down before start, so the very first load fails.
        ParseTestHelper.backendDown();
        MainActivity activity = start();
        RetryButton retry = activity.findViewById(R.id.retryButton);
        waitFor(() -> retry.getVisibility() == View.VISIBLE);
        // The grid is hidden while the retry control shows.
        assertEquals(View.GONE, activity.findViewById(R.id.channel_gridview).getVisibility());
        assertEquals("Retry", retry.getButton().getText().toString());
        assertEquals(activity.getString(R.string.network_error), retry.getTextView().getText().toString());

        ParseTestHelper.backendUp();
        // The progress bar is visible straight after the click, before the reload returns.
        retry.getButton().performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.progressBar).getVisibility());
        assertEquals(PAKISTAN, new HashSet<>(titles(activity, R.id.channel_gridview)));
        // Once the reload succeeds, the retry control hides again.
        assertEquals(View.GONE, retry.getVisibility());
    }

    @Test
    public void drawerListsMenusAndTapSwapsInThatMenusChannels() {
        MainActivity activity = start();
        ListView menus = activity.findViewById(R.id.menu_listview);
        List<String> names = Arrays.asList("Pakistan", "News", "Sports");
        // The drawer holds exactly these three menus, in this order.
        assertEquals(names.size(), menus.getCount());
        for (int i = 0; i < names.size(); i++) {
            // Rows are built directly from the adapter, not taken from the laid-out list, so every
            // row is checked whether or not it is on screen.
            View row = menus.getAdapter().getView(i, null, menus);
            assertEquals(names.get(i), ((TextView) row.findViewById(R.id.menu_title)).getText().toString());
            // Each row's logo slot is the library's LoadingImageView.
            assertTrue(row.findViewById(R.id.menu_logo) instanceof LoadingImageView);
        }

        DrawerLayout drawerLayout = activity.findViewById(R.id.drawer_layout);
        // Opened without animation, so the item click lands on an already open drawer.
        drawerLayout.openDrawer(activity.findViewById(R.id.drawer), false);
        // Position 1 is News.
        menus.performItemClick(null, 1, 1);
        // Fifty steps of 20 ms give one second of animation time. computeScroll moves the drawer
        // on by one frame each step.
        for (int i = 0; i < 50; i++) {
            // Runs the drawer's closing animation frame by frame.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            drawerLayout.computeScroll();
        }
        assertFalse(drawerLayout.isDrawerOpen(activity.findViewById(R.id.drawer)));
        // The activity's current menu switched to the tapped one.
        assertEquals("News", activity.getMenu().getName());
        // The grid now holds only the News channel from the seeded data.
        assertEquals(Collections.singletonList("Capital News"), titles(activity, R.id.channel_gridview));
    }

    @Test
    public void hiddenMenuHasNoMenuList() {
        App.setConfig(config(false, false, false));
        MainActivity activity = start();
        // With showMenu false, the menu list is absent from the layout, yet the grid still loads
        // the Pakistan channels.
        assertNull(activity.findViewById(R.id.menu_listview));
        assertEquals(PAKISTAN, new HashSet<>(titles(activity, R.id.channel_gridview)));
    }

    @Test
    public void filterKeepsMatchingTitlesIgnoringCaseAndEmptyTextRestoresAll() {
        MainActivity activity = start();
        // Waits for the first load, so the filter runs over a full list.
        titles(activity, R.id.channel_gridview);
        GridView grid = activity.findViewById(R.id.channel_gridview);
        ChannelAdapter adapter = (ChannelAdapter) grid.getAdapter();

        // The mixed-case query iNDUS matches Indus Live, which shows that matching ignores case.
        adapter.getFilter().filter("iNDUS");
        // Filtering finishes asynchronously and publishes its result through the main looper,
        // hence each waitFor.
        waitFor(() -> adapter.getCount() == 1);
        assertEquals("Indus Live", adapter.getItem(0).getTitle());
        adapter.getFilter().filter("no such channel");
        waitFor(() -> adapter.getCount() == 0);
        // Empty text brings back both channels.
        adapter.getFilter().filter("");
        waitFor(() -> adapter.getCount() == 2);
        assertEquals(PAKISTAN, new HashSet<>(titles(activity, R.id.channel_gridview)));
    }

    @Test
    public void tapOnChannelStartsPlayerWithItsVideo() {
        // admobBanned is set to true so the test can check that the flag reaches the player.
        App.setConfig(config(false, true, true));
        MainActivity activity = start();
        titles(activity, R.id.channel_gridview);
        GridView grid = activity.findViewById(R.id.channel_gridview);
        // The index is looked up by title because the grid order is not fixed.
        int ravi = titles(activity, R.id.channel_gridview).indexOf("Ravi Drama");
        grid.performItemClick(null, ravi, ravi);

        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), intent.getComponent().getClassName());
        // The tapped channel's title, link and type go to the player as a serializable extra,
        // together with the config's admobBanned flag.
        PlayerVideo video = (PlayerVideo) intent.getSerializableExtra(PlayerVideo.EXTRA_PLAYER_VIDEO);
        assertEquals("Ravi Drama", video.getTitle());
        assertEquals("http://streams.example/ravi/drama.mp4", video.getLink());
        assertEquals("mp4", video.getType());
        assertTrue(video.isAdmobBanned());
    }

    @Test
    public void privacyPolicyItemOpensPolicy() {
        MainActivity activity = start();
        // Options item pp starts an intent whose data is the privacy policy address.
        shadowOf(activity).clickMenuItem(R.id.pp);
        assertEquals("https://apps.example/privacy-policy/", startedUrl(activity));
    }

    @Test
    public void backWhenBannedOpensNewAppStorePage() {
        App.setConfig(config(true, false, true));
        MainActivity activity = start();
        // When banned, back opens the store page for the config's package and leaves the activity
        // running.
        activity.onBackPressed();
        assertEquals("market://details?id=" + PRODUCTION.getPackageName(), startedUrl(activity));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void backShowsExitDialogWithMoreAppsAndExit() {
        MainActivity activity = start();
        activity.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The positive button runs a store search by publisher name and keeps the activity.
        click(dialog, AlertDialog.BUTTON_POSITIVE);
        assertEquals("market://search?q=pub:TechDev Studio", startedUrl(activity));
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        // The negative button exits by finishing the activity.
        click((AlertDialog) ShadowDialog.getLatestDialog(), AlertDialog.BUTTON_NEGATIVE);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void configIsRefetchedEveryThreeHours() {
        MainActivity activity = start();
        // Reset to the default, so the test can tell when a refetched config arrives.
        App.setConfig(new Config());
        // Moves the paused looper's clock forward three hours, which runs the refresh scheduled
        // for then.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofHours(3));
        // The refetch result comes back asynchronously, so the test waits for the production flag.
        waitFor(() -> App.getConfig().isProduction());
        assertEquals("TechDev Studio", App.getConfig().getPublisherName());
    }

    @Test
    public void failedRefetchKeepsOldConfig() throws Exception {
        MainActivity activity = start();
        // The first load completes before the backend goes down, so only the refresh fails.
        titles(activity, R.id.channel_gridview);
        ParseTestHelper.backendDown();
        Config old = new Config();
        App.setConfig(old);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofHours(3));
        // A failure produces nothing to wait for, so the test idles for a fixed 3 seconds to give
        // any late callback a chance to run.
        long end = System.currentTimeMillis() + 3000;
        waitFor(() -> System.currentTimeMillis() > end);
        // assertSame requires the very same instance, not merely an equal default.
        assertSame(old, App.getConfig());
    }

    @Test
    public void destroyStopsTheRepeatingMessages() {
        assertDestroyStopsRepeatingMessages(MainActivity.class);
    }

    @Test
    public void adMobBannerAndInterstitialWhenAdMobAllowed() {
        MainActivity activity = start();
        // With AdMob allowed, the AdMob view is visible.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.adView).getVisibility());
        Object fragment = activity.getSupportFragmentManager().findFragmentById(R.id.main_fragment);
        // Read by reflection from the list fragment's private field, which setup must have filled.
        assertNotNull(ReflectionHelpers.getField(fragment, "interstitialAd"));
        assertEquals(PAKISTAN, new HashSet<>(titles(activity, R.id.channel_gridview)));
    }

    @Test
    public void startAppBannerWhenAdMobBanned() {
        App.setConfig(config(false, true, true));
        MainActivity activity = start();
        RelativeLayout adsZone = activity.findViewById(R.id.ads_zone);
        // With AdMob banned, a Banner from the other ad library is added as the last child of
        // ads_zone, and the AdMob view is hidden.
        assertTrue(adsZone.getChildAt(adsZone.getChildCount() - 1) instanceof Banner);
        assertEquals(View.GONE, activity.findViewById(R.id.adView).getVisibility());
        // The ad choice does not stop the channel grid from loading.
        assertEquals(PAKISTAN, new HashSet<>(titles(activity, R.id.channel_gridview)));
    }
}
