/*
 * Builds the POST request for the mediation config endpoint and turns the response text into a
 * MediationConfig. loadConfig hands the context and timeout to the inherited a(Context, int); the
 * overrides a() and a(String) supply the request and the parsing. The request carries device, app,
 * OAID and hashed IMEI fields, plus the md5 of the config MediationConfigManager already holds.
 */
package mediation.config;

import android.content.Context;

import com.xiaomi.ad.common.network.e;
import com.xiaomi.ad.common.network.f;
import com.xiaomi.ad.common.util.j;

public class MediationConfigServer extends e<MediationConfig> {
    public String appId;
    public static final int timeout = j.a * 20;
    public static String configPath = "config/union/v1/getmedconfig";

    public MediationConfigServer() {
        super(f.a(configPath));
    }

    /**
     * Call this before loadConfig; when appId is null or empty, the "ai" field is left out of the
     * request.
     */
    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void loadConfig(Context context) {
        a(context, timeout);
    }

    @Override
    public String c() {
        return "MediationConfigServer";
    }

    @Override
    public com.xiaomi.ad.common.network.HttpRequest a() throws Exception {
        com.xiaomi.ad.common.network.HttpRequest request = com.xiaomi.ad.common.network.HttpRequest.c(a, c());
        // When HttpRequest.c gives no request, null is returned straight away and no parameters
        // are added.
        if (request == null) {
            return null;
        }

        request.a(com.xiaomi.ad.common.network.HttpRequest.Method.POST);
        request.a("Content-Type", "application/x-www-form-urlencoded; UTF-8");

        // 设置请求参数
        a(request, "b", android.os.Build.BRAND);
        a(request, "m", android.os.Build.MODEL);
        a(request, "av", com.xiaomi.ad.common.util.AndroidUtils.getRomVersion(b_3));
        a(request, "asv", "1.8.3");
        a(request, "pn", b_3.getPackageName());
        a(request, "apv", com.xiaomi.ad.common.util.AndroidUtils.getVersionName(b_3));
        a(request, "apc", String.valueOf(com.xiaomi.ad.common.util.AndroidUtils.getVersionCode(b_3)));
        a(request, "oaid", com.xiaomi.ad.common.device.b.a().a(b_3));

        if (!android.text.TextUtils.isEmpty(appId)) {
            a(request, "ai", appId);
        }

        // 获取IMEI的MD5值
        String imdMD5 = com.xiaomi.ad.common.util.AndroidUtils.getHashedIMEI(b_3);
        if (imdMD5 != null) {
            a(request, "imd5", imdMD5);
        } else {
            // A null hashed IMEI is sent as an empty string, so the "imd5" field is always
            // present.
            a(request, "imd5", "");
        }

        // 获取当前配置文件的MD5值
        MediationConfig config = MediationConfigManager.getInstance().getConfig();
        // When no config has been loaded yet, "comd5" is sent empty.
        if (config != null) {
            request.b("comd5", config.md5);
        } else {
            request.b("comd5", "");
        }

        return request;
    }

    @Override
    public MediationConfig a(String res) {
        return MediationConfig.parse(res);
    }
}
