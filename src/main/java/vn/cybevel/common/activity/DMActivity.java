/*
 * Hosts a single DMWebVideoView and passes the activity's back-press, pause and resume on to it.
 * The intent's video extra is read as a Dailymotion id when the boolean flag is set, and as a
 * plain URL otherwise.
 */
package vn.cybevel.common.activity;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;

import vn.cybevel.common.ResourceIds;
import vn.cybevel.common.widget.DMWebVideoView;

public class DMActivity extends BaseActivity {
	private DMWebVideoView videoView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourceIds.Layout.a_dm);
		videoView = findViewById(ResourceIds.Id.dmWebVideoView);

		// Reads the extra through getExtras(), so the launching intent must carry an extras
		// bundle.
		String videoId = getIntent().getExtras().getString("EXTRA_VIDEO_ID");
		boolean isDailyMotion = getIntent().getBooleanExtra("EXTRA_DAILYMOTION", false);

		if (isDailyMotion) {
			videoView.setVideoId(videoId);
		} else {
			videoView.setVideoUrl(videoId);
		}
	}

	@Override
	public void onBackPressed() {
		// Back is handed entirely to the view along with this activity, and super.onBackPressed is
		// not called here.
		videoView.handleBackPress(this);
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	protected void onPause() {
		super.onPause();
		// Forwarding happens only on API 11 and later, matching the @TargetApi annotation.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			videoView.onPause();
		}
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	protected void onResume() {
		super.onResume();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			videoView.onResume();
		}
	}

}
