/*
 * Serializable value object describing one playable video: its title, link, type tag, and either a
 * resolution or an ad-ban flag. PlayerActivity reads it from an intent extra under
 * EXTRA_PLAYER_VIDEO. The helper methods classify the video by substring matches on the type and
 * the link, so both must be non-null before they are called or a NullPointerException is thrown.
 */
package vn.cybevel.player.model;

import java.io.Serializable;

/**
 * Class "Player video" For global online movie player site
 */
public class PlayerVideo implements Serializable {
    //<editor-fold desc="Const">
    /**
     * Extras
     */
    public static final String EXTRA_PLAYER_VIDEO = "EXTRA_PLAYER_VIDEO";
    // </editor-fold>

    // <editor-fold desc="Private Const">
    /**
     * Types
     */
    private static final String TYPE_YOUTUBE = "youtube";
    /**
     * Type tags are matched with contains, not equals, so a type such as "mp4-hd" still counts as
     * mp4.
     */
    private static final String TYPE_MP4 = "mp4";
    private static final String TYPE_DAILYMOTION = "dailymotion";
    private static final String TYPE_FLASH = "flash";
    // </editor-fold>

    //<editor-fold desc="Private fields">
    /**
     * Default serial
     */
    private static final long serialVersionUID = 1L;

    private String title;
    private String link;
    private String type;
    private String resolution;
    private boolean isAdmobBanned;
    //</editor-fold>

    //<editor-fold desc="Constructors">
    public PlayerVideo(String title, String link, String type, boolean isAdmobBanned) {
        this.title = title;
        this.link = link;
        this.type = type;
        this.isAdmobBanned = isAdmobBanned;
    }

    /**
     * Leaves isAdmobBanned false; use this form when a resolution is known.
     */
    public PlayerVideo(String title, String link, String type, String resolution) {
        this.title = title;
        this.link = link;
        this.type = type;
        this.resolution = resolution;
    }
    //</editor-fold>


    //<editor-fold desc="Getters/ Setters">
    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getResolution() {
        return resolution;
    }

    public void setResolution(String resolution) {
        this.resolution = resolution;
    }


    public boolean isAdmobBanned() {
        return isAdmobBanned;
    }

    public void setAdmobBanned(boolean admobBanned) {
        isAdmobBanned = admobBanned;
    }
    //</editor-fold>

    //<editor-fold desc="Utilities">
    public boolean isYoutube() {
        return getType().contains(TYPE_YOUTUBE);
    }

    public boolean isFlash() {
        return getType().contains(TYPE_FLASH);
    }

    /**
     * Starts as live and clears the flag on any non-live marker. Type "mp4" gives false; type
     * "hls" with link "a.m3u8" gives true; any type with link "clip.mp4" gives false.
     */
    public boolean isLiveStreaming() {
        boolean isLiveStreaming = true;

        if (getType().contains(TYPE_YOUTUBE)) {
            isLiveStreaming = false;
        }

        if (getType().contains(TYPE_DAILYMOTION)) {
            isLiveStreaming = false;
        }

        if (getType().contains(TYPE_MP4)) {
            isLiveStreaming = false;
        }

        // Checked on the link so an mp4 file is treated as non-live even when its type tag does
        // not say so.
        if (getLink().contains(".mp4")) {
            isLiveStreaming = false;
        }

        return isLiveStreaming;
    }
    //</editor-fold>
}
