/*
 * Shows the update dialog from the checker's update info, or reposts itself through RetryRunnable
 * after 2000 ms when promptEnabled is false. Update type 0 only marks the update done. If the app
 * has a layout resource with the decoded name, building is handed to showCustomDialog; otherwise
 * the built-in layout is filled here. Type 1 wires DownloadButtonListener and ExitButtonListener,
 * and type 2 wires InstallButtonListener and SkipButtonListener; those listeners read this
 * object's checker, activity and config.
 */
package app.settings2;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galriren.AnalyticsReporter;
import com.ss.dbyly.mi.R;

import app.banner.config.BannerConfig;
import app.config2.MainThread;
import app.config2.AdPrefs;
import app.event.DisplayUtils.DensityUtil;
import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class UpdatePromptRunnable implements Runnable {
    public final UpdateChecker updateChecker;
    public final boolean promptEnabled;
    public final Activity activity;
    public final ServerConfig config;

    public UpdatePromptRunnable(UpdateChecker updateChecker, boolean z, Activity activity, ServerConfig serverConfig) {
        this.updateChecker = updateChecker;
        this.promptEnabled = z;
        this.activity = activity;
        this.config = serverConfig;
    }

    @Override
    public void run() {
        if (this.promptEnabled) {
            // Missing info or a null type returns without calling setUpdateDone, so nothing marks
            // the step finished.
            if (UpdateChecker.getUpdateInfo(this.updateChecker) == null || UpdateChecker.getUpdateInfo(this.updateChecker).getUpdateType() == null) {
                return;
            }
            // Integer.parseInt throws NumberFormatException on a non-numeric type string, and
            // nothing here catches it.
            int parseInt = Integer.parseInt(UpdateChecker.getUpdateInfo(this.updateChecker).getUpdateType());
            if (parseInt == 0) {
                BannerConfig.getInstance().setUpdateDone(true);
                return;
            }
            Resources resources = this.activity.getResources();
            String packageName = this.activity.getPackageName();
            // getIdentifier returns 0 when the package has no resource of that name and type, so
            // only a resource actually present takes the custom path.
            int identifier = resources.getIdentifier(StringDecoder.decode(new byte[0], 77), StringDecoder2.decode(new byte[0], 32), packageName);
            if (identifier > 0) {
                UpdateChecker.showCustomDialog(this.updateChecker, this.activity, identifier, this.config, parseInt);
                return;
            }
            final LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(this.activity).inflate(R.layout.fbe, null);
            ImageView imageView = (ImageView) linearLayout.findViewById(R.id.a73);
            TextView textView = (TextView) linearLayout.findViewById(R.id.tv_tittle);
            TextView textView2 = (TextView) linearLayout.findViewById(R.id.tv_desc);
            TextView textView3 = (TextView) linearLayout.findViewById(R.id.tv_left_btn);
            TextView textView4 = (TextView) linearLayout.findViewById(R.id.tv_right_btn);
            ProgressBar progressBar = (ProgressBar) linearLayout.findViewById(R.id.tv_bar);
            final Dialog dialog = new Dialog(this.activity, R.style.f64);
            // Feature 1 is Window.FEATURE_NO_TITLE, and it must be requested before
            // setContentView.
            dialog.requestWindowFeature(1);
            // The back key and outside taps cannot close the dialog, so only the button listeners
            // end it.
            dialog.setCancelable(false);
            // Example: 300 dp at density 3.0 is 900 px; on a 720 px wide screen that is too wide,
            // so 720 * 9 / 10 = 648 px is used. The width stays 300 dp when it fits or when the
            // window is null.
            int dialogWidth = DensityUtil.dpToPx(this.activity, 300.0f);
            if (dialog.getWindow() != null) {
                DisplayMetrics displayMetrics = new DisplayMetrics();
                dialog.getWindow().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                int widthPixels = displayMetrics.widthPixels;
                if (dialogWidth > widthPixels) {
                    dialogWidth = (widthPixels * 9) / 10;
                }
            }
            // -2 is WRAP_CONTENT for the height, and gravity 17 is Gravity.CENTER.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(dialogWidth, -2);
            layoutParams.gravity = 17;
            dialog.setContentView(linearLayout, layoutParams);
            imageView.setImageDrawable(this.activity.getPackageManager().getApplicationIcon(this.activity.getApplicationInfo()));
            textView.setText(StringDecoder.decode(new byte[0], 54));
            // The scrolling movement method lets a long description scroll inside its TextView.
            textView2.setMovementMethod(ScrollingMovementMethod.getInstance());
            textView2.setText(UpdateChecker.getUpdateInfo(this.updateChecker).getDescription());
            View.OnClickListener rightButtonListener;
            if (parseInt == 1) {
                String str = AdPrefs.getString(StringDecoder2.decode(new byte[0], 57), this.config.getUser(), "");
                // An empty stored path or a missing file counts as not downloaded, so
                // setDownloaded(false) is called and the left label depends on isEnabled. An
                // existing file instead sets downloaded, keeps the path as the button's tag and
                // shows the bar full.
                if (TextUtils.isEmpty(str) || !new File(str).exists()) {
                    String leftText;
                    if (this.config.isEnabled()) {
                        this.config.setDownloaded(false);
                        leftText = StringDecoder2.decode(new byte[0], 202);
                    } else {
                        this.config.setDownloaded(false);
                        leftText = StringDecoder2.decode(new byte[0], 46);
                    }
                    textView3.setText(leftText);
                } else {
                    this.config.setDownloaded(true);
                    textView3.setText(StringDecoder2.decode(new byte[0], 19));
                    textView3.setTag(str);
                    progressBar.setProgress(100);
                }
                textView3.setOnClickListener(new DownloadButtonListener(this, textView3, textView, progressBar, parseInt));
                textView4.setText(StringDecoder.decode(new byte[0], 63));
                rightButtonListener = new ExitButtonListener(this, parseInt);
            } else if (parseInt != 2) {
                return;
            } else {
                String str = AdPrefs.getString(StringDecoder.decode(new byte[0], 137), this.config.getUser(), "");
                // Same file check as type 1, but the download state is set after the label is
                // chosen.
                if (TextUtils.isEmpty(str) || !new File(str).exists()) {
                    if (this.config.isEnabled()) {
                        textView3.setText(StringDecoder.decode(new byte[0], 84));
                    } else {
                        textView3.setText(StringDecoder2.decode(new byte[0], 86));
                    }
                    this.config.setDownloaded(false);
                } else {
                    progressBar.setProgress(100);
                    textView3.setText(StringDecoder2.decode(new byte[0], 84));
                    this.config.setDownloaded(true);
                    textView3.setTag(str);
                }
                textView3.setOnClickListener(new InstallButtonListener(this, dialog, textView3, progressBar, parseInt));
                textView4.setText(StringDecoder2.decode(new byte[0], 7));
                rightButtonListener = new SkipButtonListener(this, parseInt, dialog);
            }
            textView4.setOnClickListener(rightButtonListener);
            // The analytics event for showing the dialog carries the parsed update type under the
            // decoded key.
            Map<String, Object> hashMap = new HashMap<>();
            hashMap.put(StringDecoder2.decode(new byte[0], 93), Integer.valueOf(parseInt));
            AnalyticsReporter.trackEventWithParams(StringDecoder.decode(new byte[0], 167), hashMap);
            dialog.show();
            // Any dismissal marks the update done, including those from the Install and Skip
            // buttons.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    BannerConfig.getInstance().setUpdateDone(true);
                }
            });
        } else {
            // RetryRunnable calls showUpdatePrompt again with the same arguments, so the check
            // repeats every 2 seconds while the flag stays false.
            MainThread.postDelayed(new RetryRunnable(this), 2000L);
        }
    }
}
