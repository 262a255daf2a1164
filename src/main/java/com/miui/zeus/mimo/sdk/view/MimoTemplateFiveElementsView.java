package com.miui.zeus.mimo.sdk.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ss.dbyly.mi.R;

/**
 * The line under an app ad that names the app's developer and version and links its privacy
 * policy and its permission list; the links go to the listener.
 */
public class MimoTemplateFiveElementsView extends LinearLayout {

    /** Receives the link presses: {@code onPrivacyClick} the privacy policy, {@code onPermissionClick} the permission list. */
    public interface OnItemClickListener {
        void onPrivacyClick(View view, String url);

        void onPermissionClick(View view, String url);
    }

    private final TextView infoView;
    private final TextView privacyView;
    private final TextView permissionView;
    private String privacyUrl;
    private String permissionUrl;
    private OnItemClickListener listener;

    public MimoTemplateFiveElementsView(Context context) {
        this(context, null);
    }

    public MimoTemplateFiveElementsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        infoView = new TextView(context);
        privacyView = new TextView(context);
        permissionView = new TextView(context);
        privacyView.setText(R.string.mimo_privacy);
        permissionView.setText(R.string.mimo_permission);
        addView(infoView);
        addView(privacyView);
        addView(permissionView);
        privacyView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onPrivacyClick(v, privacyUrl);
                }
            }
        });
        permissionView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onPermissionClick(v, permissionUrl);
                }
            }
        });
    }

    /**
     * Shows the app's name, developer and version, and the privacy and permission links where the
     * ad has their addresses and the flags allow them.
     */
    public void setAppInfo(String appName, String developer, String version, String privacy, String permission,
                  boolean showPrivacy, boolean showPermission) {
        StringBuilder info = new StringBuilder();
        for (String part : new String[]{appName, developer, version}) {
            if (!TextUtils.isEmpty(part)) {
                if (info.length() > 0) {
                    info.append(" | ");
                }
                info.append(part);
            }
        }
        infoView.setText(info);
        privacyUrl = privacy;
        permissionUrl = permission;
        privacyView.setVisibility(showPrivacy && !TextUtils.isEmpty(privacy) ? VISIBLE : GONE);
        permissionView.setVisibility(showPermission && !TextUtils.isEmpty(permission) ? VISIBLE : GONE);
    }

    public void setTextColor(int color) {
        infoView.setTextColor(color);
        privacyView.setTextColor(color);
        permissionView.setTextColor(color);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }
}
