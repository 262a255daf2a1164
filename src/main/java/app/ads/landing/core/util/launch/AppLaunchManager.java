/*
 * Holds one process-wide list of app-launch listeners behind getInstance, which creates the single
 * instance lazily under a class lock; the copy-on-write list lets it be iterated while listeners
 * change.
 */
package app.ads.landing.core.util.launch;

import com.miui.zeus.landingpage.sdk.OnAppLaunchListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AppLaunchManager {

    public List<OnAppLaunchListener> listeners = new CopyOnWriteArrayList<>();
    public static AppLaunchManager instance;

    public static AppLaunchManager getInstance() {
        if (instance == null) {
            synchronized (AppLaunchManager.class) {
                if (instance == null) {
                    instance = new AppLaunchManager();
                }
            }
        }
        return instance;
    }
}
