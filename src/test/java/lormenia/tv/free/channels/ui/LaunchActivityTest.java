/*
 * Checks LaunchActivity's routing in four cases. With the seeded backend it shows a spinner,
 * fetches a production config and opens MainActivity. Offline, it loops on a retry dialog, and
 * with the backend unreachable it keeps the default config and opens the satellite list. With a
 * banned config it offers the new app and finishes.
 */
package lormenia.tv.free.channels.ui;

import static lormenia.tv.free.channels.TestSupport.click;
import static lormenia.tv.free.channels.TestSupport.titles;
import static lormenia.tv.free.channels.TestSupport.waitFor;
import static lormenia.tv.free.channels.TestSupport.waitForStartedActivity;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.parse.ParseTestHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.HashSet;

import lormenia.tv.free.channels.App;
import lormenia.tv.free.channels.model.Config;
import pakistan.techdev.tv.free.channels.R;

@RunWith(RobolectricTestRunner.class)
public class LaunchActivityTest {
    @Before
    public void setUp() {
        // App's config is static, so without this reset a config set by an earlier test would leak
        // into the next.
        App.setConfig(new Config());
    }

    @After
    public void tearDown() {
        // Runs even when a test fails, so a redirected server never carries over to later tests.
        ParseTestHelper.backendUp();
    }

    private LaunchActivity launch() {
        // The same action and category the home screen uses, so the activity sees a normal launch.
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        return Robolectric.buildActivity(LaunchActivity.class, intent).setup().get();
    }

    @Test
    public void productionConfigOpensMainScreenWithSeededChannels() {
        LaunchActivity activity = launch();
        // The spinner is already up when setup returns, before the fetch completes.
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        Intent next = waitForStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // LaunchActivity finishes itself once it has routed.
        assertTrue(activity.isFinishing());
        // The fetched row has replaced the default config held by App.
        assertTrue(App.getConfig().isProduction());
        assertEquals("TechDev Studio", App.getConfig().getPublisherName());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // Compared as sets, because the channel query sets no order.
        assertEquals(new HashSet<>(Arrays.asList("Indus Live", "Ravi Drama")),
                new HashSet<>(titles(main, R.id.channel_gridview)));
    }

    @Test
    public void noNetworkShowsRetryDialogThatChecksAgain() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        // A null active network makes the app see itself as offline. The original is saved so it
        // can be restored later in the test.
        shadowOf(cm).setActiveNetworkInfo(null);
        launch();
        AlertDialog retry = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.network_unavailable), shadowOf(retry).getMessage());

        // Still offline: Retry checks again and asks again.
        click(retry, AlertDialog.BUTTON_POSITIVE);
        AlertDialog again = (AlertDialog) ShadowDialog.getLatestDialog();
        // A different dialog instance, which shows that Retry ran the check again rather than
        // leaving the old prompt up.
        assertNotSame(retry, again);

        shadowOf(cm).setActiveNetworkInfo(network);
        // Back online, so Retry moves on to the spinner and the fetch.
        click(again, AlertDialog.BUTTON_POSITIVE);
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        assertEquals(MainActivity.class.getName(), waitForStartedActivity().getComponent().getClassName());
    }

    @Test
    public void failedFetchKeepsDefaultConfigAndOpensSatelliteList() throws Exception {
        // Redirects Parse to a closed local port with a 1 ms initial retry delay, so the fetch
        // fails quickly.
        ParseTestHelper.backendDown();
        launch();
        Intent next = waitForStartedActivity();
        // A failed fetch routes to the satellite list rather than the main screen.
        assertEquals(ChannelSatelliteListActivity.class.getName(), next.getComponent().getClassName());
        // The default config from setUp is still in place.
        assertFalse(App.getConfig().isProduction());
    }

    @Test
    public void bannedConfigShowsNewAppDialogWhoseButtonsFinish() throws Exception {
        // The ban comes from the config held before launch, since the backend is taken down next
        // and no fetch can replace it.
        App.setConfig(new Config(true, true, false, true, "pakistan.techdev.tv.free.channels.next", "TechDev Studio"));
        ParseTestHelper.backendDown();
        LaunchActivity activity = launch();
        // Waits until a dialog other than the spinner is the latest one.
        waitFor(() -> !(ShadowDialog.getLatestDialog() instanceof ProgressDialog));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.appaction_newapp_message), shadowOf(dialog).getMessage().toString());
        click(dialog, AlertDialog.BUTTON_POSITIVE);
        // The positive button opens the store page for the config's packageName.
        assertEquals("market://details?id=pakistan.techdev.tv.free.channels.next",
                shadowOf(activity).getNextStartedActivity().getDataString());
        // Choosing the new app also finishes the launch screen.
        assertTrue(activity.isFinishing());
    }
}
