/*
 * Turns template ad callbacks from the Xiaomi mediation SDK into log lines and reports on the
 * AdInfo given at construction. A show is reported through AdStatsReporter, while clicks and
 * failures are reported by the AdInfo itself. A dismissal hands this listener to a
 * TemplateAdShowTask on the main thread. The listener changes no state of its own.
 */
package ad.banner;

import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.template.MMTemplateAd;

import ad.container.AdInfo;
import app.ad.sdk.report.stats.AdStatsReporter;
import app.util.Logger;
import app.config2.MainThread;
import app.strings.AdLogger;
import app.strings.StringDecoder2;

public class TemplateAdListener implements MMTemplateAd.TemplateAdInteractionListener {

    // 当前广告信息
    public final AdInfo adInfo;

    public TemplateAdListener(TemplateAdManager adManager, AdInfo adInfo) {
        this.adInfo = adInfo;
    }

    @Override
    public void onAdLoaded() {
        Logger.info(AdLogger.decode(new byte[]{}, 37), StringDecoder2.decode(new byte[]{}, 26));
    }

    @Override
    public void onAdShow() {
        // 广告被展示了，在此处调用展示上报接口
        Logger.info(StringDecoder2.decode(new byte[]{}, 181), StringDecoder2.decode(new byte[]{}, 156));
        // The whole AdInfo is passed, so the show report uses the same record that later click and
        // error reports use.
        AdStatsReporter.reportAdInfo(adInfo);
    }

    @Override
    public void onAdClicked() {
        // 广告被点击了，在此处调用点击上报接口
        Logger.info(StringDecoder2.decode(new byte[]{}, 169), StringDecoder2.decode(new byte[]{}, 108));
        adInfo.reportClick();
    }

    @Override
    public void onAdRenderFailed() {
        Logger.error(StringDecoder2.decode(new byte[]{}, 126), AdLogger.decode(new byte[]{}, 224));
        // A render failure carries no SDK error, so the code and detail arguments stay empty,
        // unlike the onError report below.
        adInfo.reportError(AdLogger.decode(new byte[]{}, 191), StringDecoder2.decode(new byte[]{}, 140), "", "");
    }

    @Override
    public void onAdDismissed() {
        // 广告被关闭了，在主线程执行后续任务
        Logger.info(AdLogger.decode(new byte[]{}, 123), StringDecoder2.decode(new byte[]{}, 6));
        // The task is posted rather than run inline, so it runs on the main thread after this
        // callback returns; it receives this listener and can reach the same adInfo.
        MainThread.post(new TemplateAdShowTask(this));
    }

    @Override
    public void onError(MMAdError error) {
        // 广告出现异常，记录并上报错误
        Logger.error(StringDecoder2.decode(new byte[]{}, 202), StringDecoder2.decode(new byte[]{}, 22) + error.errorCode + AdLogger.decode(new byte[]{}, 18) + error.externalErrorCode + AdLogger.decode(new byte[]{}, 40) + error.errorMessage);

        // The numeric error code goes in as a string; the external code and the message are joined
        // into the last argument.
        adInfo.reportError(StringDecoder2.decode(new byte[]{}, 17), "" , String.valueOf(error.errorCode), AdLogger.decode(new byte[]{}, 150) + error.externalErrorCode + AdLogger.decode(new byte[]{}, 123) + error.errorMessage);
    }
}
