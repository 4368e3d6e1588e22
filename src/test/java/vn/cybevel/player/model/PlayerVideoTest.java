/*
 * Checks PlayerVideo's type rules. The type string picks YouTube or Flash, where embed-youtube
 * also counts as YouTube. A video counts as live unless its type is youtube, dailymotion or mp4,
 * or its link is an .mp4 file, as clip.mp4 shows even with the flash type.
 */
package vn.cybevel.player.model;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class PlayerVideoTest {
    private static PlayerVideo video(String link, String type) {
        return new PlayerVideo("title", link, type, false);
    }

    @Test
    public void typeRules() {
        assertTrue(video("a", "embed-youtube").isYoutube());
        assertFalse(video("a", "hls").isYoutube());
        assertTrue(video("a", "flash").isFlash());
        assertFalse(video("a", "mp4").isFlash());
    }

    @Test
    public void liveUnlessYoutubeDailymotionOrMp4() {
        assertTrue(video("a/b.m3u8", "flash").isLiveStreaming());
        assertFalse(video("clip.mp4", "flash").isLiveStreaming());
        assertFalse(video("a/b.m3u8", "youtube").isLiveStreaming());
        assertFalse(video("a/b.m3u8", "dailymotion").isLiveStreaming());
        assertFalse(video("a/b.m3u8", "mp4").isLiveStreaming());
    }
}
