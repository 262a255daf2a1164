/*
 * Queries a permission by name and an enabled state, can be reset, and receives result codes and
 * flags with action and message strings.
 */
package sdk.lifecycle.listener;

/** @noinspection unused*/
public interface PermissionChecker {
    boolean hasPermission(String perm);
    boolean isEnabled();
    void reset();
    void onResultCode(int requestCode, String action, String message);
    boolean checkFlag(boolean flag, String action, String message);
}
