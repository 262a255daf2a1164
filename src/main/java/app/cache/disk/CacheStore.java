/*
 * Disk cache operations keyed by URL: lookup, file path, and two-step edits.
 */
package app.cache.disk;

public interface CacheStore {

    String getFilePath(String url);

    boolean finishEdit(String url, boolean needToCommit);

    String startEdit(String url);

    String getContent(String url);

}
