package sdk.lifecycle.base.internal;

/** @noinspection unused*/
public interface InternalMarker {
}
