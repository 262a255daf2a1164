/*
 * Callback contract for an ad view's readiness, click and dismissal, plus registering a close
 * listener.
 */
package ads.banner.view;

import ad.container.NativeAdCallback;

public interface AdViewListener {

    void onReady(NativeAdCallback result);

    /**
     * 广告点击
     */
    void onClick();

    /**
     * 广告关闭
     */
    void onDismiss();

    void setCloseListener(CloseListener closeListener);

}
