package app.analytics;

/**
 * Where and when the user touched an ad view, as its event-recording layout saw it: the position
 * holds the down and up points, the extra the press time in ms, the count the touches seen.
 */
public class AdEventInfo extends SdkEvent {

    public AdEventInfo(float downX, float downY, float upX, float upY, long downTime, long upTime, int touches) {
        this.position = (int) downX + "," + (int) downY + "," + (int) upX + "," + (int) upY;
        this.extra = String.valueOf(upTime - downTime);
        this.count = String.valueOf(touches);
    }
}
