package sdk.lifecycle.listener;

/** @noinspection unused*/
public interface ExtraMarkerThree {
}
