/*
 * Shows a full-screen dialog that only one view inside it can close. Tapping that view stores true
 * under "healthFlag"/"isHealthFlag" in AdPrefs, reports an analytics event and dismisses the
 * dialog.
 */
package app.cache.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.galriren.AnalyticsReporter;
import com.ss.dbyly.mi.R;

import app.config2.AdPrefs;

/**
 * Built completely in the constructor, so callers only need to call show().
 */
public class RealNameAuthDialog extends Dialog {

    public RealNameAuthDialog(Context context, int themeResId) {
        super(context, themeResId);
        initView();
    }

    public void initView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.lft, null);
        // This click handler is the only way out: it saves the flag before it reports the event
        // and dismisses.
        view.findViewById(R.id.l0b).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdPrefs.putBoolean("healthFlag", "isHealthFlag", true);
                AnalyticsReporter.trackEventWithDeviceInfo("app_frealname_authed_close");
                dismiss();
            }
        });
        // Both the back key and taps outside are ignored, so the dialog stays until the view above
        // is tapped.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        setContentView(view);
    }
}
