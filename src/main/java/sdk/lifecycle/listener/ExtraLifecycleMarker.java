package sdk.lifecycle.listener;

/** @noinspection unused*/
public interface ExtraLifecycleMarker extends AppLifecycleListener {
}
