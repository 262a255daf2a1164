package app.listener;

/**
 * Told the user's answer to the privacy agreement.
 */
public interface ChoiceListener {

    void onAccepted();

    void onDeclined();
}
