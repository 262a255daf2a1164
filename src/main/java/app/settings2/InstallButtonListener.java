/*
 * Handles the left button of the optional-update dialog, closing the dialog first and then
 * choosing a path by the config's getRetries value. A value of 0 starts the optional update
 * directly. A value of 1 tries the app market for this package, and 2 tries opening the getUser
 * value as a URL, each falling back to startOptionalUpdate when the attempt returns false. Unlike
 * the forced path, no title view is passed on.
 */
package app.settings2;

import android.app.Dialog;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.market.DeviceInfo;

import app.util.Logger;
import app.config2.AdPrefs;
import app.strings.StringDecoder;
import app.strings.StringDecoder2;

public class InstallButtonListener implements View.OnClickListener {
    public final UpdatePromptRunnable prompt;
    public final Dialog dialog;
    public final TextView button;
    public final ProgressBar progressBar;
    public final int updateType;

    public InstallButtonListener(UpdatePromptRunnable prompt, Dialog dialog, TextView tv, ProgressBar progressBar, int i) {
        this.prompt = prompt;
        this.dialog = dialog;
        this.button = tv;
        this.progressBar = progressBar;
        this.updateType = i;
    }

    @Override
    public void onClick(View view) {
        // Dismissing fires the dismiss listener set in UpdatePromptRunnable, so the update step is
        // marked done before any download starts.
        this.dialog.dismiss();
        // Read before branching so each fallback passes the same stored path, or "" when none
        // exists.
        String str = AdPrefs.getString(StringDecoder2.decode(new byte[0], 7), this.prompt.config.getUser(), "");
        if (this.prompt.config.getRetries() == 0) {
            this.prompt.updateChecker.startOptionalUpdate(this.prompt.activity, str, this.prompt.config, this.button, this.progressBar, this.updateType);
            return;
        }
        // Any value besides 0, 1 and 2 returns below with the dialog already closed and nothing
        // started.
        if (this.prompt.config.getRetries() != 1) {
            if (this.prompt.config.getRetries() == 2) {
                Logger.log(StringDecoder.decode(new byte[0], 179), StringDecoder2.decode(new byte[0], 6));
                if (DeviceInfo.openUrl(this.prompt.config.getUser())) {
                    return;
                }
                this.prompt.updateChecker.startOptionalUpdate(this.prompt.activity, str, this.prompt.config, this.button, this.progressBar, this.updateType);
                return;
            }
            return;
        }
        Logger.log(StringDecoder2.decode(new byte[0], 60), StringDecoder.decode(new byte[0], 115));
        // DeviceInfo must be initialized with the activity before tryOpenMarket is called.
        DeviceInfo.initialize(this.prompt.activity);
        if (DeviceInfo.tryOpenMarket(this.prompt.activity.getPackageName())) {
            return;
        }
        this.prompt.updateChecker.startOptionalUpdate(this.prompt.activity, str, this.prompt.config, this.button, this.progressBar, this.updateType);
    }
}
