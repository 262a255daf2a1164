package com.miui.zeus.mimo.sdk.server.api;

/**
 * One ad of the server's ad list, made from its JSON by {@code GsonHolder}. Holds what the request
 * path sets (the refresh interval and the number of rounds that the reply's detail gives each ad),
 * the app it advertises, whether it asks for the "open the app" prompt, and when its download began.
 */
public class BaseAdInfo {
    private long refreshInterval;
    private int circulationMaxTime;
    private String packageName;
    private boolean popupActivate;
    private long downloadStartTime;

    public long getRefreshInterval() {
        return refreshInterval;
    }

    public void setRefreshInterval(long refreshInterval) {
        this.refreshInterval = refreshInterval;
    }

    public int getCirculationMaxTime() {
        return circulationMaxTime;
    }

    public void setCirculationMaxTime(int circulationMaxTime) {
        this.circulationMaxTime = circulationMaxTime;
    }

    public String getPackageName() {
        return packageName;
    }

    public boolean isPopupActivate() {
        return popupActivate;
    }

    public long getDownloadStartTime() {
        return downloadStartTime;
    }

    public void setDownloadStartTime(long downloadStartTime) {
        this.downloadStartTime = downloadStartTime;
    }
}
