/*
 * Helpers shared by the UI tests. Robolectric's main looper is paused, so callbacks from Parse's
 * background threads queue there until a test idles it. waitFor repeatedly idles and sleeps until
 * a condition holds or 30 seconds pass, and the other waiting helpers are built on it. The rest
 * drive dialogs, check handler cleanup and read grid titles.
 */
package lormenia.tv.free.channels;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import lormenia.tv.free.channels.model.Channel;
import lormenia.tv.free.channels.model.ChannelSatellite;
import lormenia.tv.free.channels.model.Config;
import pakistan.techdev.tv.free.channels.R;

/** Waits for the backend's callbacks on the paused main looper, and reads what the screens show. */
public class TestSupport {
    /**
     * A config with production and showMenu on and both bans off, which tests install before
     * starting MainActivity.
     */
    public static final Config PRODUCTION = new Config(false, true, false, true, "pakistan.techdev.tv.free.channels.next", "TechDev Studio");

    public static void waitFor(BooleanSupplier condition) {
        // A wall-clock deadline of 30 seconds from the first call.
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean()) {
            // The condition is tested before any idling, so a condition that already holds returns
            // at once without running queued work.
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                // The pause lets background threads finish and post results before the next idle.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // Turns an interrupt into a test failure instead of swallowing it.
                throw new AssertionError(e);
            }
        }
    }

    /** Clicks a dialog button; the dialog hands the click on through the main looper. */
    public static void click(AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        // The click's effect only happens when the looper runs, so without this idle the test's
        // next assertion would see the old state.
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static Intent waitForStartedActivity() {
        Application app = RuntimeEnvironment.getApplication();
        // A one-slot array lets the lambda keep what it found, since a lambda cannot assign a
        // local variable.
        Intent[] started = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so the first non-null value must
        // be kept rather than fetched again.
        waitFor(() -> (started[0] = shadowOf(app).getNextStartedActivity()) != null);
        return started[0];
    }

    /** Destroys the screen, then fails while its or its list fragment's handler holds messages 0 or 1. */
    public static void assertDestroyStopsRepeatingMessages(Class<? extends FragmentActivity> screen) {
        ActivityController<? extends FragmentActivity> controller = Robolectric.buildActivity(screen).setup();
        Object fragment = controller.get().getSupportFragmentManager().findFragmentById(R.id.main_fragment);
        // After destroy, the handlers are read by reflection from a private field named handler,
        // which both the activity and its fragment must have, or getField throws.
        controller.pause().stop().destroy();
        for (Object owner : new Object[]{controller.get(), fragment}) {
            Handler handler = ReflectionHelpers.getField(owner, "handler");
            assertFalse(handler.hasMessages(0) || handler.hasMessages(1));
        }
    }

    /** The titles in a loaded grid. */
    public static List<String> titles(Activity activity, int gridId) {
        GridView grid = activity.findViewById(gridId);
        // An adapter alone is not enough. The grid must also be visible, so a grid hidden during
        // the retry state keeps the wait going.
        waitFor(() -> grid.getAdapter() != null && grid.getVisibility() == View.VISIBLE);
        ListAdapter adapter = grid.getAdapter();
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            // Grid items must be Channel or ChannelSatellite. Any other type fails the cast.
            titles.add(item instanceof Channel ? ((Channel) item).getTitle() : ((ChannelSatellite) item).getTitle());
        }
        return titles;
    }
}
