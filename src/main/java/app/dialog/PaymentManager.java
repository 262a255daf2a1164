package app.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.SparseArray;

import com.sy.aux.SdkPlugin;

import app.ads.core.manager.AdManager;
import app.banner.config.XmlConfig;
import app.cache.util.PayPrefsUtil;

/**
 * The pay plugins' registry and their shared parts: the plugins by type, the channel config that
 * they read, the game's exit (the exit callback that a plugin sets, else the exit dialog). One
 * manager under the names getInstance, getManager and AdInfoHolder.getManager.
 */
public final class PaymentManager {

    private static final PaymentManager INSTANCE = new PaymentManager();

    // the channel config's node in the app's prefs file, as PayPrefsUtil reads it
    private static final String CHANNEL_NODE = "MMChnl";

    private final SparseArray<SdkPlugin> plugins = new SparseArray<>();
    private Runnable openExitGameCallback;
    private Runnable exitDialogAction;

    public static PaymentManager getInstance() {
        return INSTANCE;
    }

    public static PaymentManager getManager() {
        return INSTANCE;
    }

    public void registerPlugin(SdkPlugin plugin) {
        plugins.put(plugin.getType(), plugin);
    }

    public SdkPlugin findPluginById(int type) {
        return plugins.get(type);
    }

    public void setOpenExitGameCallback(Runnable callback) {
        this.openExitGameCallback = callback;
    }

    /** The game asks to quit: the channel's exit when a plugin set one, else the exit dialog. */
    public void openExitGame() {
        if (openExitGameCallback != null) {
            openExitGameCallback.run();
        } else {
            showExitDialog();
        }
    }

    public String getConfigValue(String key) {
        XmlConfig config = AdManager.obtain().getReporter();
        if (config == null) {
            config = XmlConfig.parse3(PayPrefsUtil.readPrefsXmlValue(CHANNEL_NODE));
        }
        return config == null ? null : config.getValue(key, "");
    }

    public void setExitDialogAction(Runnable action) {
        this.exitDialogAction = action;
    }

    /** Asks the player to confirm; the exit action runs on confirm. */
    public void showExitDialog() {
        Activity activity = AdManager.obtain().getActivity();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (exitDialogAction != null) {
                            exitDialogAction.run();
                        }
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }
}
