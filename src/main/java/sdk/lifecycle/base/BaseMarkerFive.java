package sdk.lifecycle.base;

/** @noinspection unused*/
public interface BaseMarkerFive {
}
