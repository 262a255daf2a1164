/*
 * Detects shakes from accelerometer readings and reports each one on the main thread. register
 * obtains the SensorManager and the default accelerometer and subscribes at the fastest rate.
 * onSensorChanged evaluates a sample at most every 100 ms, turns the change in acceleration into a
 * speed score and, at 3000 or more, reschedules message 10011 for 300 ms later on ShakeHandler,
 * which calls the listener through notifyListener. unregister drops the subscription, pending
 * message, listener and sensor, and a later register rebuilds them.
 */
package ads.shared.util;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import app.util.SdkContext;

import app.strings.StringDecoder;

import java.lang.ref.WeakReference;

public class ShakeDetector implements SensorEventListener {
    public ShakeListener listener;
    public SensorManager sensorManager;
    public Sensor accelerometer;
    /**
     * Time of the last evaluated sample; starting at 0 makes the first reading's delta huge, so
     * its speed is tiny.
     */
    public long lastTime;

    public float lastX, lastY, lastZ;
    /**
     * Created here and again by register if unregister cleared it.
     */
    public ShakeHandler handler = new ShakeHandler(this);

    public void register() {
        if (handler == null) {
            handler = new ShakeHandler(this);
        }
        if (sensorManager == null) {
            Context context = SdkContext.getApplication();
            // The service name comes from StringDecoder, and the result is cast to SensorManager.
            String serviceKey = StringDecoder.decode(new byte[]{84, 83, 104, 71, 78, 86, 111, 111, 10}, 62);
            sensorManager = (SensorManager) context.getSystemService(serviceKey);
        }

        if (sensorManager != null && accelerometer == null) {
            accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        }

        // Without an accelerometer nothing is subscribed and no shake is ever reported.
        if (sensorManager != null && accelerometer != null) {
            sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_FASTEST);
        }
    }

    public void setListener(ShakeListener listener) {
        this.listener = listener;
    }

    public void unregister() {
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
            sensorManager = null;
        }
        if (handler != null) {
            handler.removeMessages(10011);
            handler = null;
        }
        listener = null;
        accelerometer = null;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        int sensorType = event.sensor.getType();
        if (sensorType != Sensor.TYPE_ACCELEROMETER) {
            return;
        }

        long now = System.currentTimeMillis();
        long delta = now - lastTime;
        // Samples arriving within 100 ms of the last evaluated one are skipped without updating
        // lastTime or the stored axes.
        if (delta < 100) {
            return;
        }

        lastTime = now;
        float currentX = event.values[0];
        float currentY = event.values[1];
        float currentZ = event.values[2];
        float dx = currentX - lastX;
        float dy = currentY - lastY;
        float dz = currentZ - lastZ;
        lastX = currentX;
        lastY = currentY;
        lastZ = currentZ;

        double distance = Math.sqrt(dx * dx + dy * dy + dz * dz);
        // Magnitude of the acceleration change per millisecond, scaled by 10000. Example: a change
        // of 30 over 100 ms gives 30 / 100 * 10000 = 3000, just enough to count.
        double speed = (distance / delta) * 10000;
        // fast movement counts as a shake; repeated hits within the delay are coalesced
        if (speed >= 3000) {
            // Restarting the delay means the listener fires 300 ms after the last qualifying
            // sample of a burst, not the first.
            handler.removeMessages(10011);
            handler.sendEmptyMessageDelayed(10011, 300);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    public final void notifyListener() {
        if (listener != null) {
            listener.onShake();
        }
    }

    /**
     * Runs on the main looper and holds the detector weakly, so a pending message neither keeps
     * the detector alive nor fires after it is collected.
     */
    public static class ShakeHandler extends Handler {
        public final WeakReference<ShakeDetector> detectorRef;

        public ShakeHandler(ShakeDetector detector) {
            super(Looper.getMainLooper());
            this.detectorRef = new WeakReference<ShakeDetector>(detector);
        }

        @Override
        public void handleMessage(Message msg) {
            if (detectorRef == null) {
                return;
            }
            ShakeDetector detector = detectorRef.get();
            if (detector == null) {
                return;
            }
            // Only message 10011 triggers the listener; any other message is ignored.
            switch (msg.what) {
                case 10011:
                    detector.notifyListener();
                    break;
            }
        }
    }

    public interface ShakeListener {
        void onShake();
    }
}
