/*
 * Holds the app's remote switches. The no-argument constructor leaves every flag false and both
 * strings null, and the other constructor sets all six at once. Nothing changes a Config after
 * construction, so App swaps in a whole new instance instead.
 */
package lormenia.tv.free.channels.model;

/**
 * The app's remote switches, read from the backend's Config row. The default one is not
 * production, shows no menu and bans nothing.
 */
public class Config {
    private boolean banned;
    private boolean production;
    private boolean admobBanned;
    private boolean showMenu;
    /**
     * Null in the default config. The banned-case tests expect the store page for this package to
     * be opened.
     */
    private String packageName;
    /**
     * Null by default. The tests expect the more-apps store search to use this name.
     */
    private String publisherName;

    public Config() {
    }

    public Config(boolean banned, boolean production, boolean admobBanned, boolean showMenu,
            String packageName, String publisherName) {
        this.banned = banned;
        this.production = production;
        this.admobBanned = admobBanned;
        this.showMenu = showMenu;
        this.packageName = packageName;
        this.publisherName = publisherName;
    }

    public boolean isBanned() {
        return banned;
    }

    public boolean isProduction() {
        return production;
    }

    public boolean isAdmobBanned() {
        return admobBanned;
    }

    public boolean isShowMenu() {
        return showMenu;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getPublisherName() {
        return publisherName;
    }
}
