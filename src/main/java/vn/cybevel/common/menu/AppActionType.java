/*
 * Lists app stores, each holding a display name, a market link format with a %s slot for a package
 * name, a developer page link, a details link format and an ads page file name. The constants are
 * fixed when the enum loads; callers read the name for feedback subjects and build store links
 * from the market format.
 */
package vn.cybevel.common.menu;

public enum AppActionType {

    Google("Google", "market://details?id=%s",
            "https://play.google.com/store/apps/developer?id=sample+studio",
            "https://play.google.com/store/apps/details?id=%s",
            "ads_google.html"), Amazon("Amazon",
            "amzn://apps/android?p=%s",
            "amzn://apps/android?p=%s&showAll=1",
            "http://www.amazon.com/gp/mas/dl/android?p=%s",
            "ads_amazon.html"), Samsung("Samsung",
            "samsungapps://ProductDetail/%s",
            "samsungapps://SellerDetail/SELLER_ID",
            "http://www.samsungapps.com/appquery/appDetail.as?appId=%s",
            "ads_samsung.html"), Nokia("Nokia",
            "market://details?id=%s",
            "http://play.google.com/store/apps/developer?id=%s",
            "https://play.google.com/store/apps/details?id=%s",
            "ads_nokia.html"), LG("LG", "", "", "", "ads_lg.html"), Opera(
            "Opera", "", "http://apps.opera.com/en_vn/catalog.php?vendor_id=VENDOR_ID",
            "", "ads_opera.html"), SlideMe("SlideMe", "",
            "http://slideme.org/user/sampleuser", "", "ads_slideme.html");

    private String name;
    private String marketUrlFormat;
    private String developerUrl;
    private String detailsUrlFormat;
    private String adsPage;

    /**
     * Arguments are stored in declaration order: name, market format, developer link, details
     * format, ads page.
     */
    private AppActionType(String name, String marketUrlFormat,
            String developerUrl, String detailsUrlFormat, String adsPage) {
        this.name = name;
        this.marketUrlFormat = marketUrlFormat;
        this.developerUrl = developerUrl;
        this.detailsUrlFormat = detailsUrlFormat;
        this.adsPage = adsPage;
    }

    public String getName() {
        return name;
    }

    /**
     * Replaces the %s slot with the package name, so a package "com.example.app" yields the market
     * format with that name where %s stood.
     */
    public String getMarketUrl(String packageName) {
        return buildUrl(marketUrlFormat, packageName);
    }

    /**
     * String.format ignores extra arguments, so a format without a placeholder comes back
     * unchanged.
     */
    private String buildUrl(String format, String parameter) {
        return String.format(format, parameter);
    }
}
