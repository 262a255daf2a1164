/*
 * Dismisses the ad in the container its listener's ad info names, then tells that info it was
 * dismissed.
 */
package ad.banner;

import ad.container.AdController;

public class TemplateAdShowTask implements Runnable {
    public final TemplateAdListener owner;

    public TemplateAdShowTask(TemplateAdListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        final String containerName = owner.adInfo.getContainerName();
        AdController.getInstance3().dismissAd(containerName);
        owner.adInfo.onDismissed();
    }
}
