package vn.cybevel.common.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Plays a Dailymotion video, by id or by URL, in a WebView.
 */
public class DMWebVideoView extends WebView {
    private static final String EMBED_URL = "https://www.dailymotion.com/embed/video/%s?autoplay=1";

    @SuppressLint("SetJavaScriptEnabled")
    public DMWebVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        setWebChromeClient(new WebChromeClient());
    }

    public void setVideoId(String videoId) {
        loadUrl(String.format(EMBED_URL, videoId));
    }

    public void setVideoUrl(String url) {
        loadUrl(url);
    }

    /**
     * Goes back in the page history when it can, else finishes the activity.
     */
    public void handleBackPress(Activity activity) {
        if (canGoBack()) {
            goBack();
        } else {
            activity.finish();
        }
    }
}
