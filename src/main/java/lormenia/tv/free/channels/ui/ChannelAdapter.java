/*
 * Shows a list of Channel objects as title-only cells and filters them by title. The constructor
 * keeps the list it was given as the live `channels` list and copies it into `allChannels`.
 * getView reads from the live list, while the filter searches the copy and refills the live list
 * in place before asking the view to redraw.
 */
package lormenia.tv.free.channels.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import lormenia.tv.free.channels.model.Channel;

import pakistan.techdev.tv.free.channels.R;

public class ChannelAdapter extends ArrayAdapter<Channel> {
    private LayoutInflater inflater;
    private List<Channel> channels;
    /**
     * A separate copy of the full list. The filter matches against it, so clearing `channels` in
     * publishResults never loses entries.
     */
    private List<Channel> allChannels;

    public ChannelAdapter(Context context, List<Channel> channels) {
        super(context, R.layout.it_channel, channels);
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.channels = channels;
        backupChannels();
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        Channel channel = channels.get(i);

        ViewHolder holder;
        // Reuses a recycled row when one is given; the ViewHolder stored as the row's tag saves a
        // findViewById on every bind.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.it_channel, viewGroup, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.bindChannel(channel);
        return convertView;
    }

    /**
     * Must run after `channels` is set. A new ArrayList is built, so later changes to `channels`
     * do not reach this copy.
     */
    public void backupChannels(){
        allChannels = new ArrayList<>();
        for (Channel obj : channels) {
            allChannels.add(obj);
        }
    }

    @Override
    public Filter getFilter() {
        return new Filter() {

            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                final FilterResults results = new FilterResults();
                final ArrayList<Channel> newChannelList = new ArrayList<>();

                // Matches a case-insensitive substring: the constraint "sPo" becomes "spo" and
                // matches the title "Sport 24", lowercased to "sport 24". A null or empty
                // constraint returns the whole copy.
                if (constraint != null && constraint.toString().length() > 0) {
                    for (final Channel t : allChannels) {

                        if (t.getTitle().toLowerCase().contains(constraint.toString().toLowerCase())) {
                            newChannelList.add(t);
                        }
                    }

                    results.values = newChannelList;
                    results.count = newChannelList.size();

                } else {
                    synchronized (allChannels) {
                        results.values = allChannels;
                        results.count = allChannels.size();
                    }
                }
                return results;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Refills the same list object the adapter was built with, so getView and the row
                // count see the new rows after the notify.
                channels.clear();
                channels.addAll((ArrayList<Channel>) results.values);
                notifyDataSetChanged();
            }
        };
    }

    static class ViewHolder {
        TextView titleView;

        public ViewHolder(View mainView) {
            titleView = mainView.findViewById(R.id.channel_title);
        }

        public void bindChannel(Channel channel) {
            titleView.setText(channel.getTitle());
        }
    }
}
