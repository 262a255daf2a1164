/*
 * Callbacks for a timer's start and ticks by id, its stop with a tick count, and a reset.
 */
package sdk.lifecycle.listener;

/** @noinspection unused*/
public interface TimerListener {
    void init();
    void onTimerStart(String timerId);
    void onTimerTick(int tick, String timerId);
    void onTimerStop(int tick);
    void onTimerReset();
}
