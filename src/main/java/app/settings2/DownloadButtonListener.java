/*
 * Handles a tap on the left button of the mandatory-update dialog and picks a path from the
 * config's getRetries value. A value of 0 starts the in-app forced update at once. A value of 1
 * first tries the device's app market for this package, and 2 first tries opening the getUser
 * value as a URL. When either attempt returns false, it falls back to the same startForcedUpdate
 * call, which gets the button, title and progress bar given at construction; any other value does
 * nothing.
 */
package app.settings2;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.market.DeviceInfo;

import app.util.Logger;
import app.config2.AdPrefs;
import app.strings.StringDecoder;
import app.strings.StringDecoder2;

public class DownloadButtonListener implements View.OnClickListener {
    public final UpdatePromptRunnable prompt;
    public final TextView button;
    public final TextView titleView;
    public final ProgressBar progressBar;
    public final int updateType;

    public DownloadButtonListener(UpdatePromptRunnable prompt, TextView tv, TextView tv2, ProgressBar progressBar, int i) {
        this.prompt = prompt;
        this.button = tv;
        this.titleView = tv2;
        this.progressBar = progressBar;
        this.updateType = i;
    }

    @Override
    public void onClick(View view) {
        // The saved path keyed by getUser is read once before branching so every fallback passes
        // the same string, which is "" when nothing was stored.
        String str = AdPrefs.getString(StringDecoder2.decode(new byte[0], 154), this.prompt.config.getUser(), "");
        if (this.prompt.config.getRetries() == 0) {
            this.prompt.updateChecker.startForcedUpdate(this.prompt.activity, str, this.prompt.config, this.button, this.titleView, this.progressBar, this.updateType);
            return;
        }
        // Values other than 0, 1 and 2 reach the bare return below, so the tap has no effect and
        // the dialog stays open.
        if (this.prompt.config.getRetries() != 1) {
            if (this.prompt.config.getRetries() == 2) {
                Logger.log(StringDecoder.decode(new byte[0], 150), StringDecoder.decode(new byte[0], 53));
                if (DeviceInfo.openUrl(this.prompt.config.getUser())) {
                    return;
                }
                this.prompt.updateChecker.startForcedUpdate(this.prompt.activity, str, this.prompt.config, this.button, this.titleView, this.progressBar, this.updateType);
                return;
            }
            return;
        }
        Logger.log(StringDecoder.decode(new byte[0], 86), StringDecoder.decode(new byte[0], 100));
        String packageName = this.prompt.activity.getPackageName();
        // DeviceInfo is initialized with the activity before tryOpenMarket is asked to open this
        // package's listing.
        DeviceInfo.initialize(this.prompt.activity);
        if (DeviceInfo.tryOpenMarket(packageName)) {
            return;
        }
        this.prompt.updateChecker.startForcedUpdate(this.prompt.activity, str, this.prompt.config, this.button, this.titleView, this.progressBar, this.updateType);
    }
}
