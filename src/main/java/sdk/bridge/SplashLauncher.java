package sdk.bridge;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.pelnefen.ui.AgreementActivity;

import app.ads.core.manager.SdkBootstrap;
import app.ads.core.manager.SdkEvent;
import app.banner.config.BannerConfig;
import app.consent.ConsentChecker;
import app.net.signedconfig.UpdateConfig;

/**
 * The launcher: reads the update state, asks for the privacy agreement until it is accepted,
 * starts the SDK once it is, then hands over to the game's activity, which the manifest names
 * in this activity's meta-data "game_activity".
 */
public class SplashLauncher extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UpdateConfig.load().check(new ResultCallback(this, this));
    }

    // the agreement was accepted: the local config that the SDK's parts read is loaded now
    public void cacheRegion() {
        BannerConfig.getInstance().loadConfig(this);
    }

    public static void startFromActivity(SplashLauncher launcher, Activity activity) {
        ConsentChecker consent = ConsentChecker.get(activity);
        if (consent.isAccepted()) {
            showSplashFor(launcher, activity);
            return;
        }
        consent.await(new StatusCallback(launcher, activity));
        activity.startActivity(new Intent(activity, AgreementActivity.class));
    }

    public static void showSplashFor(SplashLauncher launcher, Activity activity) {
        if (ConsentChecker.get(activity).isAccepted()) {
            SdkBootstrap.init3(activity.getApplicationContext(), new SdkEvent(true, true));
        }
        try {
            String game = activity.getPackageManager().getActivityInfo(
                    new ComponentName(activity, launcher.getClass()), PackageManager.GET_META_DATA)
                    .metaData.getString("game_activity");
            activity.startActivity(new Intent().setClassName(activity, game));
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
        activity.finish();
    }
}
