package com.xiaomi.ad.mediation;

/**
 * Stand-in for the mediation SDK's ad image: the image's URL.
 */
public class MMAdImage {
    private final String url;

    public MMAdImage(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
