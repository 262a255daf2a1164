package sdk.lifecycle.listener;

/** @noinspection unused*/
public interface ExtraLifecycleExtension extends AppLifecycleListener {
}
