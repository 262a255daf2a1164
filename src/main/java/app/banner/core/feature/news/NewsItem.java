package app.banner.core.feature.news;

/** A download entry as the web page hands it to the download manager. */
public class NewsItem {
    public int version;
    public int flags;
    public int scale;
    public String subtitle;
    public String url;
    public int level;
}
