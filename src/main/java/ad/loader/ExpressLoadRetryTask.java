/*
 * Runnable that hands the parsed gateway response and the owning callback's AdData to that
 * callback's listener through onLoadSuccess; ExpressLoadCallback posts it to the main thread.
 */
package ad.loader;

import jad.sdk.core.model.JadResponse;

public class ExpressLoadRetryTask implements Runnable {
    public final JadResponse response;
    public final ExpressLoadCallback outer;

    public ExpressLoadRetryTask(ExpressLoadCallback outer, JadResponse response) {
        this.outer = outer;
        this.response = response;
    }

    @Override
    public void run() {
        /**
         * 切换到主线程回调
         */
        outer.listener.onLoadSuccess(response, outer.adData);
    }
}
