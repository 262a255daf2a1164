package sdk.lifecycle.listener;

/** @noinspection all*/
public interface ExtraMarkerTwo {
}
