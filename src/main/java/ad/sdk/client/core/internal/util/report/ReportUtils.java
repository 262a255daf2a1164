package ad.sdk.client.core.internal.util.report;

import android.content.Context;

import app.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds the report block of an ad-list request. The code gives it only the load's kind
 * ({@code DownloadInfo.filePath}: "0" from every loader, "1" for the other kind that
 * {@code AdRequestQueue.formatMessage} names), so the block carries that kind and no more.
 */
public final class ReportUtils {

    private ReportUtils() {
    }

    public static JSONObject buildReport(Context context, String kind) {
        JSONObject report = new JSONObject();
        try {
            report.put("kind", kind);
        } catch (JSONException e) {
            Logger.errorWithThrowable("ReportUtils", "buildReport", e);
        }
        return report;
    }
}
