/*
 * Single-method callback that delivers one string of text.
 */
package sdk.lifecycle.listener;

/** @noinspection unused*/
public interface TextCallback {
    void onText(String text);
}
