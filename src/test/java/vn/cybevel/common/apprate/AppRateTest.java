/*
 * Tests the rate prompt on MainActivity, whose state lives in the "apprate_prefs" shared
 * preferences. Each pause and resume of the activity counts as a launch, and the dialog is
 * expected after the fourth resume that follows setup. The positive button opens the store and
 * sets dont_show_again. The negative button and cancel both reset launch_count to 0.
 * ExceptionHandler must record a crash flag before passing the throwable on to the handler it
 * wraps.
 */
package vn.cybevel.common.apprate;

import static lormenia.tv.free.channels.TestSupport.PRODUCTION;
import static lormenia.tv.free.channels.TestSupport.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import lormenia.tv.free.channels.App;
import lormenia.tv.free.channels.ui.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class AppRateTest {
    private ActivityController<MainActivity> controller;
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        // The production config makes the expected store link use the production package name.
        App.setConfig(PRODUCTION);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        // Opens the same preferences file, in private mode 0, that the code under test writes, so
        // its values can be read.
        prefs = controller.get().getSharedPreferences("apprate_prefs", 0);
    }

    /** Resumes MainActivity the given number of times with no dialog before, and returns the dialog. */
    private AlertDialog resume(int times) {
        for (int i = 0; i < times; i++) {
            // Asserting that no dialog exists before each resume proves the prompt appears on the
            // last resume and not earlier. With times 4, resumes 1 to 3 see no dialog, and the
            // dialog shown after the fourth is returned.
            assertNull(ShadowDialog.getLatestDialog());
            controller.pause().resume();
        }
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void rateOpensStoreAndStopsLaterPrompts() {
        AlertDialog dialog = resume(4);
        assertEquals("Rate Free TV Channels", shadowOf(dialog).getTitle().toString());
        click(dialog, AlertDialog.BUTTON_POSITIVE);
        assertEquals("market://details?id=pakistan.techdev.tv.free.channels",
                shadowOf(controller.get()).getNextStartedActivity().getDataString());
        assertTrue(prefs.getBoolean("dont_show_again", false));

        controller.pause().resume();
        // The latest dialog is still the old one, so no new prompt was shown once dont_show_again
        // was set.
        assertSame(dialog, ShadowDialog.getLatestDialog());
    }

    @Test
    public void laterOrCancelStartsTheCountOver() {
        click(resume(4), AlertDialog.BUTTON_NEGATIVE);
        assertEquals(0, prefs.getLong("launch_count", -1));

        // Clears the recorded dialog so the null checks in resume hold again. This case needs five
        // resumes, not four, because the first case also counted setup's own resume, while after
        // the reset to 0 all five come from the loop.
        ShadowDialog.reset();
        resume(5).cancel();
        // Lets the cancel handling run on the main looper before the preferences are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, prefs.getLong("launch_count", -1));
        // The first-launch date stays set after the count is reset.
        assertTrue(prefs.getLong("date_firstlaunch", 0) > 0);
    }

    @Test
    public void crashIsRecordedAndHandedOn() {
        Throwable[] handedOn = new Throwable[1];
        RuntimeException crash = new RuntimeException("crash");
        // The lambda stands in for the handler being wrapped and captures the throwable passed on
        // to it.
        new ExceptionHandler((t, e) -> handedOn[0] = e, controller.get()).uncaughtException(Thread.currentThread(), crash);
        assertTrue(prefs.getBoolean("pref_app_has_crashed", false));
        assertSame(crash, handedOn[0]);
    }
}
