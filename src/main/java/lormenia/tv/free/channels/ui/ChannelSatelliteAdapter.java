/*
 * Binds a list of ChannelSatellite objects to rows from the it_channel layout, showing only each
 * title. Rows are recycled with a ViewHolder kept in the view's tag, and getView reads from the
 * same list given to the superclass.
 */
package lormenia.tv.free.channels.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

import lormenia.tv.free.channels.model.ChannelSatellite;

import pakistan.techdev.tv.free.channels.R;

public class ChannelSatelliteAdapter extends ArrayAdapter<ChannelSatellite> {
    private LayoutInflater inflater;
    private List<ChannelSatellite> satellites;

    public ChannelSatelliteAdapter(Context context, List<ChannelSatellite> satellites) {
        super(context, R.layout.it_channel, satellites);
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.satellites = satellites;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        ChannelSatellite channel = satellites.get(i);

        ViewHolder holder;
        // A new row is inflated only when no recycled one is offered. Its holder is stored as the
        // tag, so the else branch finds the TextView without another lookup.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.it_channel, viewGroup, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.bindSatellite(channel);
        return convertView;
    }

    static class ViewHolder {
        TextView titleView;

        public ViewHolder(View mainView) {
            titleView = mainView.findViewById(R.id.channel_title);
        }

        public void bindSatellite(ChannelSatellite channel) {
            titleView.setText(channel.getTitle());
        }
    }
}
