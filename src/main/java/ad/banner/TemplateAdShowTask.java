package ad.banner;

import ad.container.AdController;

public class TemplateAdShowTask implements Runnable {
    public final TemplateAdShowCallback owner;

    public TemplateAdShowTask(TemplateAdShowCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        final String containerName = owner.info.getContainerName();
        AdController.getInstance3().dismissAd(containerName);
        owner.info.onDismissed();
    }
}
