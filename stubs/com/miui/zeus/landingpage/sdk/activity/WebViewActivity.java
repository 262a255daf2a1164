package com.miui.zeus.landingpage.sdk.activity;

import android.app.Activity;

/**
 * Stand-in for the landing-page SDK's page Activity, which is not part of this program and no
 * registry serves. The page it shows is the SDK's; the stand-in is a plain Activity.
 */
public class WebViewActivity extends Activity {
}
