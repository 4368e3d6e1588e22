/*
 * Maps Parse rows field by field onto the app's models: channel rows to Channel, satellite rows to
 * ChannelSatellite, and one config row to Config. The methods are static and hold no state.
 * Callers pass in what a query returned, and the output keeps the input order.
 */
package lormenia.tv.free.channels;

import com.parse.ParseObject;

import java.util.ArrayList;
import java.util.List;

import lormenia.tv.free.channels.model.Channel;
import lormenia.tv.free.channels.model.ChannelSatellite;
import lormenia.tv.free.channels.model.Config;

/**
 * Turns the backend's Parse rows into the app's models.
 */
public class ParseGate {

    /**
     * The list must be non-null, because the loop dereferences it directly. Each row yields one
     * Channel, read from its title, link and type columns.
     */
    public static List<Channel> parseChannels(List<ParseObject> objects) {
        List<Channel> channels = new ArrayList<>();
        for (ParseObject object : objects) {
            channels.add(new Channel(object.getString("title"), object.getString("link"), object.getString("type")));
        }
        return channels;
    }

    /**
     * objects is null when the query failed, which gives an empty list.
     */
    public static List<ChannelSatellite> parseChannelSatellites(List<ParseObject> objects) {
        List<ChannelSatellite> satellites = new ArrayList<>();
        if (objects == null) {
            return satellites;
        }
        for (ParseObject object : objects) {
            // The column names follow the constructor's parameter order. All twelve are Strings,
            // so two swapped names would still compile and would quietly put values in the wrong
            // fields.
            satellites.add(new ChannelSatellite(object.getString("title"), object.getString("satellite"),
                    object.getString("frequency"), object.getString("system"), object.getString("eirp"),
                    object.getString("position"), object.getString("beam"), object.getString("lang"),
                    object.getString("source"), object.getString("srfec"), object.getString("encryption"),
                    object.getString("packages")));
        }
        return satellites;
    }

    /**
     * The four booleans are positional in Config's constructor, so a swap here would compile and
     * would silently change which switch is set.
     */
    public static Config parseConfig(ParseObject object) {
        return new Config(object.getBoolean("banned"), object.getBoolean("production"),
                object.getBoolean("admobBanned"), object.getBoolean("showMenu"),
                object.getString("packageName"), object.getString("publisherName"));
    }
}
