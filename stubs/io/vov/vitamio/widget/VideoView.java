// Stand-in for Vitamio's VideoView (not served; a video renderer): it keeps the path, the live flag,
// the listeners and the playing, paused and released states, and decodes nothing.
package io.vov.vitamio.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import io.vov.vitamio.MediaPlayer;

public class VideoView extends View {
    private String videoPath;
    private boolean liveStreaming;
    private boolean playing;
    private boolean paused;
    private boolean released;
    private MediaPlayer.OnPreparedListener onPreparedListener;
    private MediaPlayer.OnErrorListener onErrorListener;
    private MediaPlayer.OnInfoListener onInfoListener;
    private MediaPlayer.OnBufferingUpdateListener onBufferingUpdateListener;

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * This stub marks the view as playing as soon as a path is set, unlike Vitamio, which only
     * opens the media and plays after start().
     */
    public void setVideoPath(String path) {
        videoPath = path;
        playing = true;
    }

    public void setLiveStreaming(boolean liveStreaming) {
        this.liveStreaming = liveStreaming;
    }

    /**
     * The controller is ignored here, whereas Vitamio attaches it to the view.
     */
    public void setMediaController(MediaController controller) {
    }

    public void setOnPreparedListener(MediaPlayer.OnPreparedListener listener) {
        onPreparedListener = listener;
    }

    public void setOnErrorListener(MediaPlayer.OnErrorListener listener) {
        onErrorListener = listener;
    }

    public void setOnInfoListener(MediaPlayer.OnInfoListener listener) {
        onInfoListener = listener;
    }

    public void setOnBufferingUpdateListener(MediaPlayer.OnBufferingUpdateListener listener) {
        onBufferingUpdateListener = listener;
    }

    public void start() {
        playing = videoPath != null;
    }

    public void pause() {
        playing = false;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void onResume() {
        paused = false;
    }

    public void onPause() {
        playing = false;
        paused = true;
    }

    public void onDestroy() {
        playing = false;
        released = true;
    }
}
