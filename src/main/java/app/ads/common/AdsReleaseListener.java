package app.ads.common;

/**
 * Told once when the ad networks' start has finished (or failed) and ads may be requested.
 */
public interface AdsReleaseListener {
    void onReleased();
}
