package ad.container;

/**
 * The ad events AdManager2 fans out to its listeners and records on the engine bridge by ordinal.
 */
public enum AdRequestQueue {
    SHOW,
    CLOSE
}
