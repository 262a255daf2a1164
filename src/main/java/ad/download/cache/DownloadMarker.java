/*
 * Declares an empty marker interface for the download cache package.
 */
package ad.download.cache;

public interface DownloadMarker {
}
