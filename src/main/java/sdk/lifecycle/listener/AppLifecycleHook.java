package sdk.lifecycle.listener;

/** @noinspection unused*/
public interface AppLifecycleHook extends AppLifecycleListener {
}
