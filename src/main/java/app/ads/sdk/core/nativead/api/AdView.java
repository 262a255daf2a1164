package app.ads.sdk.core.nativead.api;

/** A view (or listener) that shows a splash ad's skip countdown. */
public interface AdView {
    void onSkipTime(int secondsLeft);
}
