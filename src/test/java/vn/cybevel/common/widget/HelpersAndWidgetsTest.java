/*
 * Checks small helpers and widgets directly. BaseJsonObject must return defaults for absent keys.
 * SparseStringArray must find a value regardless of case. EffectButton and EffectImageButton must
 * tint while pressed. RetryButton must call its listener when its inner button is clicked.
 */
package vn.cybevel.common.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import vn.cybevel.common.data.SparseStringArray;
import vn.cybevel.common.services.BaseJsonObject;
import vn.cybevel.common.widget.effect.EffectButton;
import vn.cybevel.common.widget.effect.EffectImageButton;

@RunWith(RobolectricTestRunner.class)
public class HelpersAndWidgetsTest {
    @Test
    public void jsonObjectGivesDefaultsForAbsentKeys() throws Exception {
        BaseJsonObject json = new BaseJsonObject();
        // Absent keys must give 0, "", 0L and false.
        assertEquals(0, json.getInt("n"));
        assertEquals("", json.getString("s"));
        assertEquals(0L, json.getLong("l"));
        assertEquals(false, json.getBoolean("b"));
        // put returns the object, so the calls chain.
        json.put("n", 7).put("s", "text").put("l", 8L).put("b", true);
        assertEquals(7, json.getInt("n"));
        assertEquals("text", json.getString("s"));
        assertEquals(8L, json.getLong("l"));
        assertEquals(true, json.getBoolean("b"));
    }

    @Test
    public void sparseStringArrayFindsValueIgnoringCase() {
        SparseStringArray array = new SparseStringArray();
        array.put(10, "News");
        array.put(20, "Sports");
        // The index follows key order, so key 10 is at 0 and key 20 at 1. Case is ignored, and an
        // absent value gives -1.
        assertEquals(1, array.indexOfValue("SPORTS"));
        assertEquals(-1, array.indexOfValue("Music"));
    }

    @Test
    public void effectButtonTintsWhilePressed() {
        EffectButton button = new EffectButton(RuntimeEnvironment.getApplication());
        button.setBackground(new ColorDrawable(Color.GRAY));
        // Both UP and CANCEL must clear the tint; otherwise a cancelled press would leave the
        // button tinted.
        for (int action : new int[]{MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL}) {
            // Each event uses times 0, point (1, 1) and meta state 0; only the action changes.
            button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
            assertNotNull(button.getBackground().getColorFilter());
            button.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 1, 1, 0));
            assertNull(button.getBackground().getColorFilter());
        }

        // For the image button, the tint shows up in the view's own color filter, not in its
        // background.
        EffectImageButton image = new EffectImageButton(RuntimeEnvironment.getApplication(), null) {};
        image.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertNotNull(image.getColorFilter());
    }

    @Test
    public void retryButtonCallsItsListener() {
        RetryButton retry = new RetryButton(RuntimeEnvironment.getApplication());
        boolean[] clicked = new boolean[1];
        retry.setOnButtonClickListener(v -> clicked[0] = true);
        // performClick returns true because a listener is attached to the inner button.
        assertTrue(retry.getButton().performClick());
        assertTrue(clicked[0]);
    }
}
