/*
 * Runs PlayerActivity under Robolectric with a PlayerVideo in the launch intent, and drives it by
 * calling the listeners that the VideoView stub stored, as a renderer would. Tests read the view's
 * private state by reflection, so they depend on the stub's field names. The first test walks one
 * session in order: prepare, buffering with a rate, buffering end, partial and full buffer, pause,
 * resume, back and destroy. The others cover an error report and a YouTube link that never reaches
 * the view.
 */
package vn.cybevel.player.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import io.vov.vitamio.MediaPlayer;
import io.vov.vitamio.R;
import io.vov.vitamio.widget.VideoView;
import vn.cybevel.player.model.PlayerVideo;

@RunWith(RobolectricTestRunner.class)
public class PlayerActivityTest {
    private final MediaPlayer player = new MediaPlayer();

    /**
     * setup() runs create, start and resume, so the activity has already handed the link to its
     * VideoView when this returns.
     */
    private static ActivityController<PlayerActivity> play(String link, String type) {
        Intent intent = new Intent().putExtra(PlayerVideo.EXTRA_PLAYER_VIDEO, new PlayerVideo("Indus Live", link, type, false));
        return Robolectric.buildActivity(PlayerActivity.class, intent).setup();
    }

    /**
     * The name must match a private field of the VideoView stub, and the generic result lets each
     * caller cast or compare it without naming a type.
     */
    private static <T> T field(VideoView view, String name) {
        return ReflectionHelpers.getField(view, name);
    }

    private static int visibility(PlayerActivity activity, int id) {
        return activity.findViewById(id).getVisibility();
    }

    @Test
    public void playsLinkAndFollowsTheRenderersReports() {
        ActivityController<PlayerActivity> controller = play("http://streams.example/indus/live.m3u8", "hls");
        PlayerActivity activity = controller.get();
        VideoView video = activity.mChannelVideoView;
        // The hls link is passed through unchanged and marked live, which matches the PlayerVideo
        // rule that only youtube, dailymotion and mp4 types are not live.
        assertEquals("http://streams.example/indus/live.m3u8", field(video, "videoPath"));
        assertTrue(field(video, "liveStreaming"));

        ((MediaPlayer.OnPreparedListener) field(video, "onPreparedListener")).onPrepared(player);
        assertEquals(View.GONE, visibility(activity, R.id.loadingView));

        ((MediaPlayer.OnBufferingUpdateListener) field(video, "onBufferingUpdateListener")).onBufferingUpdate(player, 45);
        ((MediaPlayer.OnInfoListener) field(video, "onInfoListener")).onInfo(player, MediaPlayer.MEDIA_INFO_DOWNLOAD_RATE_CHANGED, 120);
        // A buffering update of 45 followed by a rate report of 120 pauses playback. It also shows
        // text built from both numbers, so the activity must keep the last percent to combine with
        // a later rate.
        assertFalse(video.isPlaying());
        assertEquals(View.VISIBLE, visibility(activity, R.id.loadingView));
        assertEquals("Buffering 45%, 120 kb/s", ((TextView) activity.findViewById(R.id.loadingTextView)).getText().toString());
        ((MediaPlayer.OnInfoListener) field(video, "onInfoListener")).onInfo(player, MediaPlayer.MEDIA_INFO_BUFFERING_END, 0);
        assertTrue(video.isPlaying());
        assertEquals(View.GONE, visibility(activity, R.id.loadingView));
        // A buffering update alone pauses; a full buffer plays on.
        ((MediaPlayer.OnBufferingUpdateListener) field(video, "onBufferingUpdateListener")).onBufferingUpdate(player, 60);
        assertFalse(video.isPlaying());
        ((MediaPlayer.OnBufferingUpdateListener) field(video, "onBufferingUpdateListener")).onBufferingUpdate(player, 100);
        assertTrue(video.isPlaying());
        assertEquals(View.GONE, visibility(activity, R.id.loadingView));

        // Pausing the controller reaches the view's onPause, which sets paused and stops playback,
        // and resume clears the flag again.
        controller.pause();
        assertTrue(field(video, "paused"));
        assertFalse(video.isPlaying());
        controller.resume();
        assertFalse(field(video, "paused"));
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        // The controller still runs pause, stop and destroy after finish, and only the destroy
        // step marks the view released.
        controller.pause().stop().destroy();
        assertTrue(field(video, "released"));
    }

    @Test
    public void errorShowsMessageInPlaceOfVideo() {
        PlayerActivity activity = play("http://streams.example/capital/news.mp4", "mp4").get();
        assertFalse(field(activity.mChannelVideoView, "liveStreaming"));
        // The error listener reports code 1 as handled, and the activity replaces both the video
        // and its layout with the channel error message.
        assertTrue(((MediaPlayer.OnErrorListener) field(activity.mChannelVideoView, "onErrorListener")).onError(player, 1, 0));
        assertEquals(View.VISIBLE, visibility(activity, R.id.errorTextView));
        assertEquals(activity.getString(R.string.v_video_error_channel),
                ((TextView) activity.findViewById(R.id.errorTextView)).getText().toString());
        assertEquals(View.GONE, visibility(activity, R.id.channelVideoView));
        assertEquals(View.GONE, visibility(activity, R.id.channelVideoLayoutView));
    }

    @Test
    public void youtubeIsNotLoaded() {
        // A youtube type leaves the view with no path, so nothing is loaded for it.
        assertNull(field(play("https://youtube.example/watch?v=1", "youtube").get().mChannelVideoView, "videoPath"));
    }
}
