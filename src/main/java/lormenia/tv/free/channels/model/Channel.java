/*
 * Holds one channel row: its title, stream link and type string. These are set only in the
 * constructor and read through getters, with no setters.
 */
package lormenia.tv.free.channels.model;

public class Channel {
    private String title;
    private String link;
    private String type;

    public Channel(String title, String link, String type) {
        this.title = title;
        this.link = link;
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public String getLink() {
        return link;
    }

    public String getType() {
        return type;
    }
}
