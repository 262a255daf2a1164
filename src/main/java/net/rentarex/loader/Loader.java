/*
 * Single-method contract for starting a load of a DownloadInfo.
 */
package net.rentarex.loader;

import net.zendezo.info.DownloadInfo;

public interface Loader {
    void load(DownloadInfo info);
}
