package sdk.lifecycle.listener;

/** @noinspection unused*/
public interface EventTag {
}
