/*
 * Carries the twelve text fields of one satellite row. They are set once by the constructor and
 * exposed only through getters.
 */
package lormenia.tv.free.channels.model;

import java.io.Serializable;

/**
 * One channel's satellite data; travels to the detail screen as a Serializable extra.
 */
public class ChannelSatellite implements Serializable {
    /**
     * Pins the serialization version, so Java does not compute one from the class shape, which any
     * added or removed member would change.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Every field is a String, frequency and position included. No parsing is done, so each value
     * is exactly the text the backend row held.
     */
    private String title;
    private String satellite;
    private String frequency;
    private String system;
    private String eirp;
    private String position;
    private String beam;
    private String lang;
    private String source;
    private String srfec;
    private String encryption;
    private String packages;

    /**
     * The parameter order must match the column order in ParseGate.parseChannelSatellites. All
     * parameters are Strings, so the compiler cannot catch a swap.
     */
    public ChannelSatellite(String title, String satellite, String frequency, String system, String eirp,
            String position, String beam, String lang, String source, String srfec, String encryption,
            String packages) {
        this.title = title;
        this.satellite = satellite;
        this.frequency = frequency;
        this.system = system;
        this.eirp = eirp;
        this.position = position;
        this.beam = beam;
        this.lang = lang;
        this.source = source;
        this.srfec = srfec;
        this.encryption = encryption;
        this.packages = packages;
    }

    public String getTitle() {
        return title;
    }

    public String getSatellite() {
        return satellite;
    }

    public String getFrequency() {
        return frequency;
    }

    public String getSystem() {
        return system;
    }

    public String getEirp() {
        return eirp;
    }

    public String getPosition() {
        return position;
    }

    public String getBeam() {
        return beam;
    }

    public String getLang() {
        return lang;
    }

    public String getSource() {
        return source;
    }

    public String getSrfec() {
        return srfec;
    }

    public String getEncryption() {
        return encryption;
    }

    public String getPackages() {
        return packages;
    }
}
