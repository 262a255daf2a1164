package sdk.lifecycle.listener;

/** @noinspection unused*/
public interface ExtraLifecycleListener extends AppLifecycleListener {
}
