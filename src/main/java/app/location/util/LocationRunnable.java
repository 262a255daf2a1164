package app.location.util;

public class LocationRunnable implements Runnable {

    @Override
    public void run() {
    }
}
