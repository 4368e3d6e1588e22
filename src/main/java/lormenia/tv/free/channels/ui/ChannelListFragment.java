/*
 * Lists channels in a grid, refreshes the list on a timer and may show an interstitial ad before
 * playback. onCreateView starts two repeating Handler messages: what 0 reloads the channel query
 * of the host's Menu every 15 minutes unless a load is already running, and what 1 refills the
 * interstitial every 10 minutes. A grid tap either plays the channel at once or shows a loaded ad,
 * whose close opens the player. onDestroyView clears every pending message, which stops both loops
 * until the view is created again.
 */
package lormenia.tv.free.channels.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ProgressBar;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;

import java.util.List;

import lormenia.tv.free.channels.App;
import lormenia.tv.free.channels.Menu;
import lormenia.tv.free.channels.ParseGate;
import lormenia.tv.free.channels.model.Channel;

import pakistan.techdev.tv.free.channels.R;

import vn.cybevel.common.widget.RetryButton;
import vn.cybevel.player.model.PlayerVideo;
import vn.cybevel.player.ui.PlayerActivity;

public class ChannelListFragment extends Fragment {
    private GridView gridView;
    private ProgressBar progressBar;
    private RetryButton retryButton;
    private Menu menu;
    private ChannelAdapter adapter;
    /**
     * True from the start of a query until its callback runs; the timer skips a reload while it is
     * set.
     */
    private boolean loading = false;
    /**
     * Null when the config bans ads; every ad path checks for that.
     */
    private InterstitialAd interstitialAd;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.f_channel_list, container, false);
        gridView = root.findViewById(R.id.channel_gridview);
        progressBar = root.findViewById(R.id.progressBar);
        retryButton = root.findViewById(R.id.retryButton);
        retryButton.setOnButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadChannels();
            }
        });
        // The host must be MainActivity, or this cast throws.
        menu = ((MainActivity) getActivity()).getMenu();
        handler.sendEmptyMessage(0);

        setupAds();

        return root;
    }

    private void loadChannels() {
        loading = true;
        // Cancels any earlier query on the same object before starting a new one, for example when
        // a retry tap comes during a timed reload.
        menu.getQuery().cancel();
        menu.getQuery().findInBackground(new FindCallback<ParseObject>() {
            @Override
            public void done(List<ParseObject> objects, ParseException e) {
                if (e != null) {
                    e.printStackTrace();
                } else if (getActivity() != null) {
                    List<Channel> channels = ParseGate.parseChannels(objects);
                    adapter = new ChannelAdapter(getActivity(), channels);
                    gridView.setAdapter(adapter);
                    gridView.setOnItemClickListener(itemClickListener);
                }
                progressBar.setVisibility(View.GONE);
                // An error shows only the retry button; success shows only the grid.
                gridView.setVisibility(e != null ? View.GONE : View.VISIBLE);
                retryButton.setVisibility(e != null ? View.VISIBLE : View.GONE);
                loading = false;
            }
        });
        // These run right after the request is issued and before its callback, so the spinner
        // covers the wait.
        retryButton.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
    }

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int pos, long id) {
            final Channel channel = (Channel) adapterView.getItemAtPosition(pos);

            if (interstitialAd != null) {
                // A new listener is set on each tap, so closing the ad opens the channel tapped
                // last.
                interstitialAd.setAdListener(new AdListener(){
                    @Override
                    public void onAdClosed() {
                        super.onAdClosed();
                        openChannel(channel);
                    }
                });
            }

            if (interstitialAd != null && interstitialAd.isLoaded()){
                interstitialAd.show();
            } else{
                openChannel(channel);
            }
        }
    };

    private void openChannel(Channel channel) {
        // The admob-banned flag from the config travels with the video to PlayerActivity.
        PlayerVideo playerVideo = new PlayerVideo(channel.getTitle(), channel.getLink(), channel.getType(), App.getConfig().isAdmobBanned());
        Intent intent = new Intent(getActivity(), PlayerActivity.class);
        intent.putExtra("EXTRA_PLAYER_VIDEO", playerVideo);
        startActivity(intent);
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    if (!loading) {
                        loadChannels();
                    }
                    // Reschedules itself: 15 * 60000 ms = 900,000 ms, so a reload is tried every
                    // 15 minutes.
                    sendEmptyMessageDelayed(0, 15 * 60000);
                    break;
                case 1:
                    // Loads a fresh ad only when none is ready, then reschedules after 10 * 60000
                    // ms = 600,000 ms.
                    if (interstitialAd != null && !interstitialAd.isLoaded()) {
                        AdRequest adRequest = new AdRequest.Builder().build();
                        interstitialAd.loadAd(adRequest);
                    }
                    sendEmptyMessageDelayed(1, 10 * 60000);
                    break;
            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        if (adapter != null) {
            // Redraws the rows when the fragment comes back into view.
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        handler.removeCallbacksAndMessages(null);
    }

    private void setupAds(){
        if(!App.getConfig().isAdmobBanned()) {
            createInterstitial();
        }
    }

    private void createInterstitial() {
        interstitialAd = new InterstitialAd(getContext());
        interstitialAd.setAdUnitId(getString(R.string.mkic_admob_fullscreen_id));
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
        // Starts the what 1 loop. The first load was issued just above, so the first refill check
        // runs 10 minutes later.
        handler.sendEmptyMessageDelayed(1, 10 * 60000);
    }
}
