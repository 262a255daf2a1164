package app.net.signedconfig;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

/**
 * The agreement and update state that the launch gate reads: the agreement page type
 * (1 to 6; -1 while unknown), the update prompt's message and type, and the addresses of the
 * agreement's pages by company. The signed config that carries them comes from a server whose
 * address is not part of the project, so the state stays unknown and the pages have no address.
 */
public final class UpdateConfig {

    public interface ResultListener {
        void onResult(int result);
    }

    private static final UpdateConfig INSTANCE = new UpdateConfig();

    private int versionCode = -1;
    private String message = "";
    private int updateType;
    private String[] helpPages = new String[0];
    private String[] downloadPages = new String[0];
    private String[] versionPages = new String[0];

    public static UpdateConfig load() {
        return INSTANCE;
    }

    public void check(ResultListener listener) {
        listener.onResult(versionCode);
    }

    public int getVersionCode() {
        return versionCode;
    }

    public String getMessage() {
        return message;
    }

    public int getUpdateType() {
        return updateType;
    }

    public void openHelpPage(Activity activity, int companyIndex) {
        openPage(activity, helpPages, companyIndex);
    }

    public void openDownloadPage(Activity activity, int companyIndex) {
        openPage(activity, downloadPages, companyIndex);
    }

    public void openVersionPage(Activity activity, int companyIndex) {
        openPage(activity, versionPages, companyIndex);
    }

    private static void openPage(Activity activity, String[] pages, int companyIndex) {
        if (companyIndex < 0 || companyIndex >= pages.length || TextUtils.isEmpty(pages[companyIndex])) {
            return;
        }
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(pages[companyIndex])));
    }
}
