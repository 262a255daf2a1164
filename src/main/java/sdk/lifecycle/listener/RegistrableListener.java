/*
 * Lifecycle callbacks plus one method for registering a ShutdownRunnable callback.
 */
package sdk.lifecycle.listener;

import sdk.lifecycle.base.ShutdownRunnable;

/** @noinspection unused*/
public interface RegistrableListener extends AppLifecycleListener {
    void registerCallback(ShutdownRunnable cb);
}
