package core.plugin.channel.pay;

import app.dialog.PaymentManager;

/**
 * The pay plugins' shared manager under the name the channel plugin uses.
 */
public final class AdInfoHolder {

    private AdInfoHolder() {
    }

    public static PaymentManager getManager() {
        return PaymentManager.getManager();
    }
}
