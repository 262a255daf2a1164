package ads.sdk.core.request;

public enum Priority {
    DEFAULT
}
