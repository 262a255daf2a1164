/*
 * Shows a small top-anchored window displaying a message passed in the launch intent. onCreate
 * sets orientation and window attributes before super.onCreate and setContentView. It then wires a
 * view that closes the activity, restyles the message when orientation is 0, shows the text and
 * stores a boolean in AdPrefs. Touches landing outside the window also finish the activity.
 */
package com.ad.splash;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ss.dbyly.mi.R;

import app.banner.config.BannerConfig;
import app.config2.AdPrefs;
import app.util.Logger;
import app.event.DisplayUtils.DensityUtil;
import app.strings.StringDecoder;
import app.strings.TextDecoder;

public class SplashActivity extends Activity{


    public String messageText;
    public TextView messageView;

    /**
     * Looks the status bar dimension up by name. It returns 0 when the id is not found, and 30dp
     * in pixels if the lookup throws, for example 90 px at 3x density.
     */
    public int getStatusBarHeight() {
        int statusBarHeight = 0;
        try
        {
            Resources resources = getResources();
            int resourceId = resources.getIdentifier(TextDecoder.decode(new byte[]{}, 213), StringDecoder.decode(new byte[]{}, 158), TextDecoder.decode(new byte[]{}, 193));
            if (resourceId > 0)
            {
                statusBarHeight = resources.getDimensionPixelSize(resourceId);
            }
        }
        catch (Exception e)
        {
            statusBarHeight = (int) DensityUtil.dp2px(this, 30f);
        }
        return statusBarHeight;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {

        int tartgetSdk = this.getApplicationInfo().targetSdkVersion;

        // This one value serves both as the requested screen orientation and as the layout switch
        // below; in ActivityInfo constants, 0 means landscape.
        int orientation = BannerConfig.getInstance().getMaxLines();

        // With target SDK 28 or higher on API 26 or 27, no orientation is requested and the case
        // is only logged.
        if(tartgetSdk >= 28 && Build.VERSION.SDK_INT >= 26 && Build.VERSION.SDK_INT < 28)
        {
            Logger.info(StringDecoder.decode(new byte[]{}, 241), StringDecoder.decode(new byte[]{}, 192));

        }else
        {
            setRequestedOrientation(orientation);
        }

        // 0x20 is FLAG_NOT_TOUCH_MODAL, so touches outside pass to windows behind. Together with
        // FLAG_WATCH_OUTSIDE_TOUCH, the activity still receives ACTION_OUTSIDE events for
        // onTouchEvent.
        getWindow().setFlags(0x00000020, 0x00000020);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH, WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH);

        Window window = getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        window.getDecorView().setPadding(0, 0, 0, 0);

        wlp.gravity = Gravity.TOP;
        wlp.horizontalMargin = 0;


        // Orientation 0 spans the full width at y = 0. Otherwise the window sits below the status
        // bar, e.g. y = 72 px for a 24dp bar at 3x density.
        if (orientation == 0) {
            wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
            wlp.verticalMargin = 0;
            wlp.y = 0;
        }
        else {
            wlp.y = this.getStatusBarHeight();
        }

        window.setAttributes(wlp);

        super.onCreate(savedInstanceState);

        setContentView(R.layout.a51);

        findViewById(R.id.zir).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Null if the intent lacks the extra; setText(null) then shows empty text.
        messageText = this.getIntent().getStringExtra(StringDecoder.decode(new byte[]{}, 235));

        messageView = (TextView) findViewById(R.id.mim);

        if (orientation == 0) {
            Logger.warn(StringDecoder.decode(new byte[]{}, 134), TextDecoder.decode(new byte[]{}, 136));
            messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
            messageView.setGravity(Gravity.LEFT);


            // Replaces the view's existing layout params entirely: full width, wrapped height,
            // 10dp side margins and a 2dp top margin.
            RelativeLayout.LayoutParams reLp = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);

            reLp.leftMargin = (int)DensityUtil.dp2px(this, 10);
            reLp.rightMargin = (int)DensityUtil.dp2px(this, 10);
            reLp.topMargin = (int)DensityUtil.dp2px(this, 2);

            messageView.setLayoutParams(reLp);


        }

        messageView.setText(messageText);

        // Written on every creation, including recreation after a configuration change.
        AdPrefs.putBoolean(StringDecoder.decode(new byte[]{}, 99), TextDecoder.decode(new byte[]{}, 94), true);
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Action 4 is MotionEvent.ACTION_OUTSIDE, delivered only because onCreate set
        // FLAG_WATCH_OUTSIDE_TOUCH; returning true consumes it.
        if (4 == event.getAction())
        {
            finish(); // 点击的是弹出窗体以外的区域
            return true;
        }

        return super.onTouchEvent(event);
    }


}
