/*
 * Registers the package-install receiver from a worker thread, once per instance, for two actions
 * limited to one data scheme.
 */
package app.init.tasks;

import android.app.Application;
import android.content.IntentFilter;

import app.ad.info.PackageInstalledReceiver;
import app.strings.AltStringDecoder;
import app.strings.StringDecoder;

/**
 * Registers the {@link PackageInstalledReceiver} BroadcastReceiver once.
 * <p>
 * Threading: performs registration on a worker thread.
 */
public class ReceiverRegisterTask implements InitTask {

    /**
     * Set before registering so a repeated init on the same instance skips adding a second
     * receiver.
     */
    public boolean registered;

    @Override
    public void init(final Application application) {
        if (!registered) {
            registered = true;
            IntentFilter filter = new IntentFilter();
            filter.addAction(StringDecoder.decode(new byte[]{}, 78));
            filter.addAction(AltStringDecoder.decode(new byte[]{}, 239));
            // Once a data scheme is added, only intents whose data URI has that scheme match, so
            // broadcasts without data are not delivered.
            filter.addDataScheme(AltStringDecoder.decode(new byte[]{}, 197));
            application.registerReceiver(new PackageInstalledReceiver(), filter);
        }
    }

    @Override
    public boolean runOnMainThread() {
        return false;
    }
}
