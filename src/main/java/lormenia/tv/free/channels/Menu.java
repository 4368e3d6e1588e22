/*
 * Builds the lists the app can show, each pairing a display name and an image address with the
 * Parse query that loads its rows. The channel factories filter the Channel table on its menu
 * column, while the satellite factory queries the ChannelSatellite table with no constraint.
 * getMenus2 assembles the three channel menus into a list.
 */
package lormenia.tv.free.channels;

import com.parse.ParseObject;
import com.parse.ParseQuery;

import java.util.ArrayList;
import java.util.List;

/**
 * A list the app can show: its name and image in the drawer, and the query that loads its rows.
 */
public class Menu {
    /**
     * A format template whose %s takes either the lower-cased menu name or the fixed word
     * satellite.
     */
    private static final String IMAGE_URL = "https://images.example/menu/%s.png";

    private String name;
    private String imageUrl;
    private ParseQuery<ParseObject> query;

    public Menu(String name, String imageUrl, ParseQuery<ParseObject> query) {
        this.name = name;
        this.imageUrl = imageUrl;
        this.query = query;
    }

    public String getName() {
        return name;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public ParseQuery<ParseObject> getQuery() {
        return query;
    }

    /**
     * The channels whose menu field holds this name.
     */
    private static Menu createChannelMenu(String name) {
        ParseQuery<ParseObject> query = ParseQuery.getQuery("Channel").whereEqualTo("menu", name);
        // The name keeps its case in the query but is lower-cased for the image: for example, News
        // filters on News and fills the template with news.
        return new Menu(name, String.format(IMAGE_URL, name.toLowerCase()), query);
    }

    public static Menu createPakistanMenu() {
        return createChannelMenu("Pakistan");
    }

    public static Menu createPakistanSatelliteMenu() {
        // Shares the display name Pakistan with the channel menu, but adds no where clause, so the
        // query is not narrowed to any menu.
        return new Menu("Pakistan", String.format(IMAGE_URL, "satellite"), ParseQuery.getQuery("ChannelSatellite"));
    }

    /**
     * Builds a new list on each call, in the order Pakistan, News, Sports. The satellite menu is
     * not among them.
     */
    public static List<Menu> getMenus2() {
        List<Menu> menus = new ArrayList<>();
        menus.add(createPakistanMenu());
        menus.add(createChannelMenu("News"));
        menus.add(createChannelMenu("Sports"));
        return menus;
    }
}
