package ad.loader;

import sdk.ads.core.internal.model.GatewayResponse;

public class ExpressLoadRetryTask implements Runnable {
    public final GatewayResponse response;
    public final ExpressLoadCallback outer;

    public ExpressLoadRetryTask(ExpressLoadCallback outer, GatewayResponse response) {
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
