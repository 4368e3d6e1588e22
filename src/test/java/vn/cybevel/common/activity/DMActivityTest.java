/*
 * Tests DMActivity, which gets the video id from EXTRA_VIDEO_ID and loads it into the WebView with
 * id dmWebVideoView. With EXTRA_DAILYMOTION set, the id goes inside an autoplay embed URL; without
 * it, the bare id is loaded as the URL. The shadow WebView records loads, pause and resume calls,
 * and goBack calls for the asserts.
 */
package vn.cybevel.common.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

import vn.cybevel.common.ResourceIds;

@RunWith(RobolectricTestRunner.class)
public class DMActivityTest {
    private static ActivityController<DMActivity> start(Intent intent) {
        // Every test uses the id "x7abc", so each expected URL is built from it.
        return Robolectric.buildActivity(DMActivity.class, intent.putExtra("EXTRA_VIDEO_ID", "x7abc")).setup();
    }

    private static ShadowWebView webView(DMActivity activity) {
        return shadowOf((android.webkit.WebView) activity.findViewById(ResourceIds.Id.dmWebVideoView));
    }

    @Test
    public void playsDailymotionIdAndPassesPauseResumeAndBackToTheView() {
        ActivityController<DMActivity> controller = start(new Intent().putExtra("EXTRA_DAILYMOTION", true));
        ShadowWebView view = webView(controller.get());
        assertEquals("https://www.dailymotion.com/embed/video/x7abc?autoplay=1", view.getLastLoadedUrl());

        // Pause and resume of the activity must be passed on to the WebView.
        controller.pause();
        assertTrue(view.wasOnPauseCalled());
        controller.resume();
        assertTrue(view.wasOnResumeCalled());

        // When the WebView has history, back steps within it and the activity stays open. Once
        // there is no history, back finishes the activity.
        view.setCanGoBack(true);
        controller.get().onBackPressed();
        assertEquals(1, view.getGoBackInvocations());
        assertFalse(controller.get().isFinishing());
        view.setCanGoBack(false);
        controller.get().onBackPressed();
        assertTrue(controller.get().isFinishing());
    }

    @Test
    public void withoutDailymotionFlagTheIdIsLoadedAsUrl() {
        assertEquals("x7abc", webView(start(new Intent()).get()).getLastLoadedUrl());
    }
}
