/*
 * Drives LaunchActivity through Robolectric and takes the intent it records. It then builds the
 * activity that intent names, waits for its channel grid, and walks the view tree printing visible
 * text. Last, it renders the window's decor view to a PNG.
 */
package lormenia.tv.free.channels;

import static lormenia.tv.free.channels.TestSupport.titles;
import static lormenia.tv.free.channels.TestSupport.waitForStartedActivity;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

import lormenia.tv.free.channels.ui.LaunchActivity;
import pakistan.techdev.tv.free.channels.R;

/**
 * Starts the app as the launcher does, follows it to the screen it settles on, prints that screen
 * and saves a picture of it in target/screen.png. Run by the README's start command, not by the
 * plain test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    @Test
    public void start() throws Exception {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        // setup() runs the activity through create, start and resume. Robolectric only records the
        // next screen's intent, so the test builds that activity itself.
        Robolectric.buildActivity(LaunchActivity.class, launcher).setup();
        Intent next = waitForStartedActivity();
        // Loads the class named in the intent. asSubclass throws at once if that class is not an
        // Activity.
        Activity activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                .asSubclass(Activity.class), next).setup().get();
        // The result is ignored. The call only blocks until the grid has an adapter and is
        // visible.
        titles(activity, R.id.channel_gridview);
        // Lets the next frames lay out and draw the loaded grid.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        System.out.println("Screen: " + activity.getClass().getSimpleName());
        View root = activity.getWindow().getDecorView();
        printTexts(root);
        // Uses the decor view's laid-out size. A zero width or height would make createBitmap
        // throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // A relative path, so it resolves against the working directory, and the target folder
        // must already exist.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture: target/screen.png");
    }

    private static void printTexts(View view) {
        // Prints only views that are shown and hold text, so hidden or blank labels are skipped.
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        // Depth-first, with children in index order, so the printed lines follow the view
        // hierarchy.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
