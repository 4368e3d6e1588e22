/*
 * Loads ChannelSatellite records with the host's Menu query, shows them in a grid and reloads them
 * on a 15-minute Handler timer. The same load runs from the retry button, and a tap on a cell
 * opens ChannelSatelliteActivity with that satellite. onDestroyView clears the timer, and the next
 * onCreateView starts it again at once.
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

import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;

import java.util.List;

import lormenia.tv.free.channels.Menu;
import lormenia.tv.free.channels.ParseGate;
import lormenia.tv.free.channels.model.ChannelSatellite;

import pakistan.techdev.tv.free.channels.R;

import vn.cybevel.common.widget.RetryButton;

public class ChannelSatelliteListFragment extends Fragment {
    private GridView gridView;
    private ProgressBar progressBar;
    private RetryButton retryButton;
    private Menu menu;
    private ChannelSatelliteAdapter adapter;
    /**
     * Set while a query is in flight. The timer skips a reload then, but a retry tap cancels and
     * restarts the query anyway.
     */
    private boolean loading = false;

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
                loadSatellites();
            }
        });
        // The host must be ChannelSatelliteListActivity for this cast; getMenu returns a fresh
        // Menu whose query is reused by every load.
        menu = ((ChannelSatelliteListActivity) getActivity()).getMenu();
        // An immediate what 0 message starts the first load and the 15-minute loop.
        handler.sendEmptyMessage(0);

        return root;
    }

    private void loadSatellites() {
        loading = true;
        // Cancels an unfinished earlier request on the same query before issuing the next.
        menu.getQuery().cancel();
        menu.getQuery().findInBackground(new FindCallback<ParseObject>() {
            @Override
            public void done(List<ParseObject> objects, ParseException e) {
                List<ChannelSatellite> satellites = ParseGate.parseChannelSatellites(objects);
                if (e != null) {
                    e.printStackTrace();
                } else if (getActivity() != null) {
                    adapter = new ChannelSatelliteAdapter(getActivity(), satellites);
                    gridView.setAdapter(adapter);
                    gridView.setOnItemClickListener(itemClickListener);
                }
                progressBar.setVisibility(View.GONE);
                // On error only the retry button shows; on success only the grid.
                gridView.setVisibility(e != null ? View.GONE : View.VISIBLE);
                retryButton.setVisibility(e != null ? View.VISIBLE : View.GONE);
                loading = false;

                onSatellitesLoaded(satellites);
            }
        });
        // These run before the async callback, so the spinner shows during the fetch.
        retryButton.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
    }

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            ChannelSatellite channel = (ChannelSatellite) adapterView.getItemAtPosition(i);
            Intent intent = new Intent(getActivity(), ChannelSatelliteActivity.class);
            // The ChannelSatellite is passed as a Serializable extra; ChannelSatelliteActivity
            // reads it under the same key.
            intent.putExtra("EXTRA_CHANNEL_SATELLITE", channel);
            startActivity(intent);
        }
    };

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    if (!loading) {
                        loadSatellites();
                    }
                    // Waits 15 * 60000 ms = 900,000 ms between checks; the loop keeps running
                    // until onDestroyView removes it.
                    sendEmptyMessageDelayed(0, 15 * 60000);
                    break;
            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // Redraws the current rows when the fragment becomes visible again.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        handler.removeCallbacksAndMessages(null);
    }

    private void onSatellitesLoaded(List<ChannelSatellite> satellites){

    }
}
