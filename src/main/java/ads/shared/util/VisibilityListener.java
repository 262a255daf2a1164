/*
 * Receives foreground/background changes: true when the app goes to background, false when it
 * returns.
 */
package ads.shared.util;

public interface VisibilityListener {
    void onVisibilityChanged(boolean background);
}
