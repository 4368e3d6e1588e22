/*
 * Tests the static AppAction helpers on a bare Activity: rating, store URLs for each
 * AppActionType, opening a URL, sharing a screenshot, and the feedback mail. rateApp writes
 * dont_show_again to "apprate_prefs", the same preferences the rate prompt reads, and the test
 * shows this happens only when a store activity starts. AppAction.type is a static field shared by
 * all tests, so tearDown puts it back after each one.
 */
package vn.cybevel.common.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class AppActionTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @After
    public void tearDown() {
        // Without this, a store type set by one test would carry over into the tests after it.
        AppAction.type = AppActionType.Google;
    }

    private Intent started() {
        return shadowOf(activity).getNextStartedActivity();
    }

    private boolean dontShowAgain() {
        return activity.getSharedPreferences("apprate_prefs", 0).getBoolean("dont_show_again", false);
    }

    @Test
    public void rateAppOpensStoreOfTypeAndStopsRatePrompt() {
        // The type picks the URL scheme of the store page that rateApp opens.
        AppAction.type = AppActionType.Amazon;
        AppAction.rateApp(activity);
        assertEquals("amzn://apps/android?p=pakistan.techdev.tv.free.channels", started().getDataString());
        assertTrue(dontShowAgain());
    }

    @Test
    public void noStoreShowsToastAndKeepsRatePrompt() {
        // With no activity to resolve the intent, startActivity fails. rateApp must then show a
        // toast and leave the flag false, and a failed share shows a toast starting with "Error:
        // ".
        shadowOf(activity.getApplication()).checkActivities(true);
        AppAction.rateApp(activity);
        assertEquals("No app store is installed.", ShadowToast.getTextOfLatestToast());
        assertFalse(dontShowAgain());
        AppAction.shareScreenshot(activity, "https://store.example/app");
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Error: "));
    }

    @Test
    public void marketUrlsPerStore() {
        assertEquals("market://details?id=p", AppActionType.Google.getMarketUrl("p"));
        assertEquals("samsungapps://ProductDetail/p", AppActionType.Samsung.getMarketUrl("p"));
        // The LG type gives an empty string, not a link.
        assertEquals("", AppActionType.LG.getMarketUrl("p"));
    }

    @Test
    public void openUrlOpensIt() {
        AppAction.openUrl(activity, "https://apps.example/page");
        assertEquals("https://apps.example/page", started().getDataString());
    }

    @Test
    public void shareScreenshotWritesFileAndSharesItWithMessage() {
        AppAction.shareScreenshot(activity, "https://store.example/app");
        Intent chooser = started();
        // The share intent is wrapped in a chooser; the real intent sits in EXTRA_INTENT.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Watch free TV: https://store.example/app", share.getStringExtra(Intent.EXTRA_TEXT));
        // The stream URI must point to a file that was written before sharing.
        assertTrue(new File(((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).getPath()).exists());
    }

    @Test
    public void feedbackMailNamesAppAndStore() {
        AppAction.sendFeedbackEmail(activity, "support@techdev.example");
        Intent mail = started();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:support@techdev.example", mail.getDataString());
        // The subject puts the app name in brackets, followed by the current store type, which is
        // Google after tearDown.
        assertEquals("[Free TV Channels] Google", mail.getStringExtra(Intent.EXTRA_SUBJECT));
    }
}
