package com.miui.zeus.mimo.sdk.server.api;

/**
 * One ad of the server's ad list, made from its JSON by {@code GsonHolder}. Holds what the request
 * path sets: the refresh interval and the number of rounds that the reply's detail gives each ad.
 */
public class BaseAdInfo {
    private long refreshInterval;
    private int circulationMaxTime;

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
}
