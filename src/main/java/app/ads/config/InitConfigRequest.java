/*
 * Builds and sends the POST that fetches an AdConfig for an app id. requestConfig stores the id
 * and starts the base e request with a timeout, a() fills in the form fields, and a(String) parses
 * the reply with AdConfig.fromJson.
 */
package app.ads.config;

import android.content.Context;
import android.os.Build;

import com.xiaomi.ad.common.device.b;
import com.xiaomi.ad.common.network.HttpRequest;
import com.xiaomi.ad.common.network.e;
import com.xiaomi.ad.common.network.f;
import com.xiaomi.ad.common.util.AndroidUtils;
import com.xiaomi.ad.common.util.j;

public class InitConfigRequest extends e<AdConfig> {
    public static final int timeoutMillis = 20 * j.a;
    public String appId;

    public InitConfigRequest() {
        super(f.a("config/union/v1/initconfig"));
    }

    @Override
    public String c() {
        return "UpidToAppidServer";
    }

    @Override
    public HttpRequest a() throws Exception {
        // A null HttpRequest is passed back as null without any field being set.
        HttpRequest request = HttpRequest.c(a, c());
        if (request == null) {
            return null;
        }
        request.a(HttpRequest.Method.POST);
        request.a("Content-Type", "application/x-www-form-urlencoded; UTF-8");
        a(request, "b", Build.BRAND);
        a(request, "m", Build.MODEL);
        a(request, "av", AndroidUtils.getRomVersion(b_3));
        a(request, "asv", "1.8.3");
        a(request, "ai", appId);
        a(request, "pn", b_3.getPackageName());
        a(request, "apv", AndroidUtils.getVersionName(b_3));
        a(request, "oaid", b.a().a(b_3));
        // A null hashed IMEI is sent as an empty imd5 value, so the field is always present.
        String imeiMd5 = AndroidUtils.getHashedIMEI(b_3);
        if (imeiMd5 != null) {
            a(request, "imd5", imeiMd5);
        } else {
            a(request, "imd5", "");
        }
        // add config md5
        AdConfig config = AdConfigManager.getInstance().getCachedConfig();
        // Reads the manager singleton, so AdConfigManager.init must have run first. The cached
        // config's configMd5 goes out as comd5, or an empty value when nothing is cached.
        if (config != null) {
            request.b("comd5", config.configMd5);
        } else {
            request.b("comd5", "");
        }
        return request;
    }

    @Override
    public AdConfig a(String result) {
        return AdConfig.fromJson(result);
    }

    public void requestConfig(Context context, String appId) {
        // Set before sending because a() reads appId for the ai field.
        this.appId = appId;
        a(context, timeoutMillis);
    }
}
