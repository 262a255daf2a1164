/*
 * Holds a static debug-log flag, read once from UMConfigure when the class loads.
 */
package app.net.core.memory;

import com.umeng.commonsdk.UMConfigure;

public final class DebugConfig {

    public static boolean debugLog = UMConfigure.isDebugLog();
}
