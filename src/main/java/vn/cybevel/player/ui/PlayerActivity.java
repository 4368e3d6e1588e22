/*
 * Full-screen activity that plays a PlayerVideo taken from its intent in a Vitamio VideoView.
 * onCreate builds the views and, unless the video is YouTube, loadVideo sets the path, media
 * controller and listeners. Those listeners pause playback and show a loading overlay while
 * buffering, resume when buffering ends, show an error text on failure, and feed buffer percent
 * and download rate into the loading label. The mIsActivityPaused flag, kept by onResume and
 * onPause, stops buffering callbacks from restarting playback while the activity is in the
 * background.
 */
package vn.cybevel.player.ui;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import io.vov.vitamio.MediaPlayer;
import io.vov.vitamio.R;
import io.vov.vitamio.Vitamio;
import io.vov.vitamio.widget.MediaController;
import io.vov.vitamio.widget.VideoView;

import vn.cybevel.player.model.PlayerVideo;

@SuppressWarnings("ConstantConditions")
public class PlayerActivity extends Activity {

    //<editor-fold desc="Private fields">
    /**
     * Public fields
     */
    public VideoView mChannelVideoView;

    /**
     * Views
     */
    private View mChannelVideoLayoutView;
    private View mLoadingView;
    private TextView mLoadingTextView;
    private TextView mErrorTextView;
    private View mLoadingProgressBar;

    /**
     * Read once in onCreate; a missing extra leaves it null and the isYoutube call there throws.
     */
    private PlayerVideo mPlayerVideo;

    /**
     * About video buffering
     */
    private int mVideoBuffering = 0;
    /**
     * Latest buffer percent and download rate from the listeners; while both are zero the loading
     * label stays blank.
     */
    private int mVideoDownloadRate = 0;
    /**
     * True between onPause and onResume; checked before any listener restarts playback.
     */
    private boolean mIsActivityPaused = false;
    //</editor-fold>

    //<editor-fold desc="Activity Lifecycle">
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_player);

        // Keep screen on
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        hideSystemNavigationBar();

        Vitamio.isInitialized(getApplicationContext());

        // Must run before loadVideo, which uses the view fields it fills.
        initWidget();

        mPlayerVideo = (PlayerVideo) getIntent().getSerializableExtra(PlayerVideo.EXTRA_PLAYER_VIDEO);

        // YouTube videos are never given to the video view, so for them the activity only shows
        // its layout.
        if (!mPlayerVideo.isYoutube()) {
            loadVideo(mPlayerVideo.getLink());
        }
    }

    //</editor-fold>

    //<editor-fold desc="Initialization">
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    private void hideSystemNavigationBar() {

        // Any exception is swallowed, so failing to hide the bar only leaves it visible and
        // onCreate continues.
        try {
            // Version >= Android 4
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                // The flag exists from API 14 on, hence the version check.
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Needs setContentView to have run first, or every lookup returns null.
     */
    private void initWidget() {
        // Channel view
        mChannelVideoLayoutView = findViewById(R.id.channelVideoLayoutView);
        mChannelVideoView = findViewById(R.id.channelVideoView);
        mLoadingView = findViewById(R.id.loadingView);
        mLoadingTextView = findViewById(R.id.loadingTextView);
        mErrorTextView = findViewById(R.id.errorTextView);
        mLoadingProgressBar = findViewById(R.id.loadingProgressBar);
    }

    /**
     * Play the video at the given link
     *
     * @param link video path or URL
     */
    private void loadVideo(final String link) {
        // Check whether is live streaming or not
        mChannelVideoView.setLiveStreaming(mPlayerVideo.isLiveStreaming());

        //play video
        mChannelVideoView.setVideoPath(link);

        // Create media controller
        MediaController mediaController = new MediaController(this);

        // Assign media controller
        mChannelVideoView.setMediaController(mediaController);
        // Focused video
        mChannelVideoView.requestFocus();

        // Prepared listener
        mChannelVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer player) {
                // Resets speed to normal each time a source finishes preparing.
                player.setPlaybackSpeed(1.f);

                hideLoadingView();
            }
        });

        // Error listener
        mChannelVideoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {

            @Override
            public boolean onError(MediaPlayer player, int what, int extra) {
                // Hides the video area and progress bar and shows only the error text; returning
                // true reports the error as handled.
                mErrorTextView.setText(R.string.v_video_error_channel);
                mErrorTextView.setVisibility(View.VISIBLE);
                mLoadingTextView.setVisibility(View.GONE);
                mChannelVideoView.setVisibility(View.GONE);
                mChannelVideoLayoutView.setVisibility(View.GONE);
                mLoadingProgressBar.setVisibility(View.GONE);

                return true;
            }
        });

        // Information listener
        mChannelVideoView.setOnInfoListener(new MediaPlayer.OnInfoListener() {

            @Override
            public boolean onInfo(MediaPlayer player, int what, int extra) {
                switch (what) {
                    // Pauses explicitly so playback waits for BUFFERING_END instead of stalling on
                    // an empty buffer.
                    case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                        mChannelVideoView.pause();
                        showLoadingView();
                        break;

                    case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                        // Skipped while the activity is paused, so buffering that ends in the
                        // background does not start playback.
                        if (!mIsActivityPaused) {
                            mChannelVideoView.start();
                        }

                        hideLoadingView();
                        break;

                    // Here extra carries the new rate; the case falls through to default, which
                    // only breaks.
                    case MediaPlayer.MEDIA_INFO_DOWNLOAD_RATE_CHANGED:
                        mVideoDownloadRate = extra;
                        updateLoadTextView();

                    default:
                        break;
                }
                return true;
            }
        });

        // Buffering
        mChannelVideoView.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {

            @Override
            public void onBufferingUpdate(MediaPlayer player, int percent) {
                // Any update below 100% during playback pauses the video, and a full buffer
                // restarts it while the loading view shows, as BUFFERING_END does.
                if (percent < 100 && mChannelVideoView.isPlaying()) {
                    mChannelVideoView.pause();
                    showLoadingView();
                } else if (percent >= 100 && !mIsActivityPaused && mLoadingView.getVisibility() == View.VISIBLE) {
                    mChannelVideoView.start();
                    hideLoadingView();
                }

                // Stored after the pause/resume decision. Example: 40% while playing pauses and
                // shows the overlay; a later 100% with the overlay visible and the activity active
                // restarts playback.
                mVideoBuffering = percent;
                updateLoadTextView();
            }
        });
    }
    //</editor-fold>

    //<editor-fold desc="UI methods">
    private void showLoadingView() {
        mLoadingView.setVisibility(View.VISIBLE);
        // Raises the overlay above the video view so it is not drawn underneath.
        mLoadingView.bringToFront();
    }

    private void hideLoadingView() {
        mLoadingView.setVisibility(View.GONE);
    }

    /**
     * Update UI for loading video TextView
     */
    private void updateLoadTextView() {
        String temp = "";

        // With buffer 45 and rate 120 the format gets "45%" and 120; with both zero the label is
        // cleared.
        if (mVideoBuffering != 0 || mVideoDownloadRate != 0) {
            // Tạo temp
            temp = getString(R.string.v_video_buffering_download_rate, mVideoBuffering + "%", mVideoDownloadRate);
        }
        mLoadingTextView.setText(temp);
    }
    //</editor-fold>

    //<editor-fold desc="Override">
    @Override
    protected void onResume() {
        super.onResume();

        // Cleared before resuming the view so later buffering callbacks may restart playback
        // again.
        mIsActivityPaused = false;
        if (mChannelVideoView != null) {
            mChannelVideoView.onResume();
        }
    }

    @Override
    protected void onPause() {
        // Set before pausing the view so callbacks arriving during or after the pause do not call
        // start.
        mIsActivityPaused = true;
        if (mChannelVideoView != null) {
            mChannelVideoView.pause();
            mChannelVideoView.onPause();

            // Reset buffering
            mVideoBuffering = 0;
            mVideoDownloadRate = 0;
            // Both counters are now zero, so this blanks the label for the next resume.
            updateLoadTextView();

            // Hide loading
            hideLoadingView();
        }
        // Called after the view is paused and the overlay hidden.
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        if (mChannelVideoView != null) {
            // Releases the video view before the activity itself is destroyed.
            mChannelVideoView.onDestroy();
        }

        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Closes the activity directly instead of going through the default back handling.
        finish();
    }

    @Override
    public void finish() {
        // Only delegates to the default finish.
        super.finish();
    }
    //</editor-fold>
}
