package com.miui.zeus.landingpage.sdk.js;

import android.content.Context;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

/**
 * Stand-in for the landing-page SDK's script bridge, which is not part of this program and no
 * registry serves. It binds itself to the page's WebView; the name the SDK's pages call it by is
 * the SDK's, so the stand-in binds it under its class name. The SDK's own download of the app
 * that a page starts is not part of the program: {@link #downloadStart} starts none.
 */
public class LPJsCallee {

    public final Context context;
    public final WebView webView;

    public LPJsCallee(Context context, WebView webView) {
        this.context = context;
        this.webView = webView;
        if (webView != null) {
            webView.addJavascriptInterface(this, LPJsCallee.class.getSimpleName());
        }
    }

    @JavascriptInterface
    public void downloadStart(String data) {
    }
}
