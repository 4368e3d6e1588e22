/*
 * Runs Robolectric tests on the satellite channel list and detail screens. setUp installs a Config
 * with all four flags false, and tearDown brings the ParseTestHelper backend back up, so every
 * test starts from the same state. List tests build ChannelSatelliteListActivity and read its grid
 * rows through TestSupport.titles. They cover launch routing, retry after a failed load, row taps,
 * the menu, back-press dialogs and the timed config refetch. Detail tests pass PAKSAT under
 * EXTRA_CHANNEL_SATELLITE, then check the rendered text and the rate and more-apps submenu.
 */
package lormenia.tv.free.channels.ui;

import static lormenia.tv.free.channels.TestSupport.PRODUCTION;
import static lormenia.tv.free.channels.TestSupport.assertDestroyStopsRepeatingMessages;
import static lormenia.tv.free.channels.TestSupport.click;
import static lormenia.tv.free.channels.TestSupport.titles;
import static lormenia.tv.free.channels.TestSupport.waitFor;
import static lormenia.tv.free.channels.TestSupport.waitForStartedActivity;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.parse.ParseTestHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.HashSet;

import lormenia.tv.free.channels.App;
import lormenia.tv.free.channels.model.ChannelSatellite;
import lormenia.tv.free.channels.model.Config;
import pakistan.techdev.tv.free.channels.R;
import vn.cybevel.common.widget.RetryButton;

@RunWith(RobolectricTestRunner.class)
public class SatelliteScreensTest {
    /**
     * The twelve constructor values are the same strings detailShowsAllTwelveFields searches for,
     * so a change here must be made there too.
     */
    private static final ChannelSatellite PAKSAT = new ChannelSatellite("Indus Live", "PakSat 1R", "3780", "DVB-S2", "38",
            "38.0E", "C-band", "Urdu", "Lahore", "3333 3/4", "FTA", "Free");

    @Before
    public void setUp() {
        // The banned test shows that a true first flag brings up the new-app dialog, and the
        // refetch test waits for isProduction to turn true. So this config starts each test not
        // banned and not production.
        App.setConfig(new Config(false, false, false, false, PRODUCTION.getPackageName(), PRODUCTION.getPublisherName()));
    }

    @After
    public void tearDown() {
        // Puts the backend back up after tests that take it down, even when an assert fails before
        // the test's own backendUp call.
        ParseTestHelper.backendUp();
    }

    private static ChannelSatelliteListActivity startList() {
        // setup() drives create, start and resume, so the list has already begun loading when the
        // test reads it.
        return Robolectric.buildActivity(ChannelSatelliteListActivity.class).setup().get();
    }

    private static ChannelSatelliteActivity startDetail() {
        // The detail screen reads the row under this key; the tap test reads an intent under the
        // same key.
        Intent intent = new Intent().putExtra("EXTRA_CHANNEL_SATELLITE", PAKSAT);
        return Robolectric.buildActivity(ChannelSatelliteActivity.class, intent).setup().get();
    }

    @Test
    public void launchWithoutProductionConfigShowsSatelliteList() throws Exception {
        // With the backend down, launch cannot get a production config, so the expected next
        // screen is the satellite list.
        ParseTestHelper.backendDown();
        Robolectric.buildActivity(LaunchActivity.class).setup();
        // Polls until LaunchActivity has started its next activity, then returns that intent.
        Intent next = waitForStartedActivity();
        // The backend comes back before the list is built, so its load succeeds and shows the two
        // expected rows.
        ParseTestHelper.backendUp();
        ChannelSatelliteListActivity activity = Robolectric.buildActivity(ChannelSatelliteListActivity.class, next).setup().get();
        // The rows are compared as sets, so their order in the grid does not matter.
        assertEquals(new HashSet<>(Arrays.asList("Indus Live", "Capital News")),
                new HashSet<>(titles(activity, R.id.channel_gridview)));
    }

    @Test
    public void backendDownShowsRetryAndRetryReloads() throws Exception {
        ParseTestHelper.backendDown();
        ChannelSatelliteListActivity activity = startList();
        RetryButton retry = activity.findViewById(R.id.retryButton);
        // The retry button appears only after the failed load finishes, so the test waits rather
        // than asserting at once.
        waitFor(() -> retry.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, activity.findViewById(R.id.channel_gridview).getVisibility());

        ParseTestHelper.backendUp();
        // The second load should bring the same two rows the launch test names.
        retry.getButton().performClick();
        assertEquals(2, titles(activity, R.id.channel_gridview).size());
    }

    @Test
    public void tapOnRowOpensDetailWithThatRow() {
        ChannelSatelliteListActivity activity = startList();
        // The position is looked up by title so the test does not depend on row order.
        int capital = titles(activity, R.id.channel_gridview).indexOf("Capital News");
        GridView grid = activity.findViewById(R.id.channel_gridview);
        // A null view is passed, and the index serves as both position and id.
        grid.performItemClick(null, capital, capital);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ChannelSatelliteActivity.class.getName(), intent.getComponent().getClassName());
        // Checking the satellite and packages proves the intent carries the tapped row, not just
        // any row.
        ChannelSatellite row = (ChannelSatellite) intent.getSerializableExtra("EXTRA_CHANNEL_SATELLITE");
        assertEquals("AsiaSat 7", row.getSatellite());
        assertEquals("News", row.getPackages());
    }

    @Test
    public void detailShowsAllTwelveFields() {
        String info = ((TextView) startDetail().findViewById(R.id.channel_satellite_info)).getText().toString();
        for (String field : new String[]{"Indus Live", "PakSat 1R", "3780", "DVB-S2", "38", "38.0E", "C-band", "Urdu",
                "Lahore", "3333 3/4", "FTA", "Free"}) {
            assertTrue(field, info.contains(field));
        }
        // The info text must hold no literal bold tags.
        assertFalse(info.contains("<b>"));
    }

    @Test
    public void menuKeyOpensSubmenuWhoseItemsOpenTheStore() {
        ChannelSatelliteActivity activity = startDetail();
        Menu menu = shadowOf(activity).getOptionsMenu();
        // Item 100 holds the submenu; its items 1 and 2 are rate and more apps.
        Menu submenu = menu.findItem(100).getSubMenu();
        assertEquals("Rate App", submenu.findItem(1).getTitle().toString());
        assertEquals("More Apps", submenu.findItem(2).getTitle().toString());
        // onKeyUp must report the menu key as handled by returning true.
        assertTrue(activity.onKeyUp(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU)));

        // Rate should open the store details link for the production package name.
        submenu.performIdentifierAction(1, 0);
        assertEquals("market://details?id=" + PRODUCTION.getPackageName(), shadowOf(activity).getNextStartedActivity().getDataString());
        submenu.performIdentifierAction(2, 0);
        // More apps should open a store search for the publisher.
        assertEquals("market://search?q=pub:TechDev Studio", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void rateWithoutStoreShowsNoStoreToast() {
        ChannelSatelliteActivity activity = startDetail();
        // checkActivities(true) makes startActivity fail when no activity resolves the intent, as
        // on a device without a store, so the toast path runs.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        shadowOf(activity).getOptionsMenu().findItem(100).getSubMenu().performIdentifierAction(1, 0);
        assertEquals(activity.getString(R.string.appaction_no_store_installed), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void privacyPolicyItemOpensPolicy() {
        ChannelSatelliteListActivity activity = startList();
        // The privacy-policy item is picked by its resource id.
        shadowOf(activity).clickMenuItem(R.id.pp);
        assertEquals("https://policy.example/privacy-policy/", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void backWhenBannedShowsNewAppDialog() {
        // A true first flag marks the app as banned, so back shows a dialog instead of leaving.
        App.setConfig(new Config(true, false, false, false, PRODUCTION.getPackageName(), PRODUCTION.getPublisherName()));
        ChannelSatelliteListActivity activity = startList();
        activity.onBackPressed();
        // The positive button should open the production app's store page and finish the activity.
        click((AlertDialog) ShadowDialog.getLatestDialog(), AlertDialog.BUTTON_POSITIVE);
        assertEquals("market://details?id=" + PRODUCTION.getPackageName(), shadowOf(activity).getNextStartedActivity().getDataString());
        assertTrue(activity.isFinishing());

        // A fresh activity is needed because the first one is already finishing.
        ChannelSatelliteListActivity other = startList();
        other.onBackPressed();
        // The negative button only finishes the activity; no intent is started.
        click((AlertDialog) ShadowDialog.getLatestDialog(), AlertDialog.BUTTON_NEGATIVE);
        assertTrue(other.isFinishing());
        assertEquals(null, shadowOf(other).getNextStartedActivity());
    }

    @Test
    public void backWhenNotBannedLeaves() {
        ChannelSatelliteListActivity activity = startList();
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void configIsRefetchedAfterThreeHoursAndKeptOnFailure() throws Exception {
        startList();
        // Moving the main looper ahead three hours fires the scheduled refetch. With the backend
        // up, the test waits for the production config.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofHours(3));
        waitFor(() -> App.getConfig().isProduction());

        // A reference to the current config is kept so that identity can be checked after the
        // failed refetch.
        ParseTestHelper.backendDown();
        Config old = App.getConfig();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofHours(3));
        // A failed fetch leaves nothing to poll for, so the test waits a fixed three seconds of
        // wall time for it to end.
        long end = System.currentTimeMillis() + 3000;
        waitFor(() -> System.currentTimeMillis() > end);
        // assertSame, not assertEquals: a failed refetch must leave the very same Config object in
        // place.
        assertSame(old, App.getConfig());
    }

    @Test
    public void destroyStopsTheRepeatingMessages() {
        // The check lives in TestSupport and takes the activity class to test.
        assertDestroyStopsRepeatingMessages(ChannelSatelliteListActivity.class);
    }
}
