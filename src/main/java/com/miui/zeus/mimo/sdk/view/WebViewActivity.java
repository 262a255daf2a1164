package com.miui.zeus.mimo.sdk.view;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

import ads.shared.util.AdInfoCache;
import app.ads.js.AdInfoJsCallee;
import app.strings.AdLogger;
import app.strings.ByteStringDecoder;

/**
 * The ad SDK's page screen. Its starter hands over the ad's id (the key is the one
 * {@code AdClickHandler.openWebView} writes), and may hand the address of another page of the ad
 * (the key {@code TemplateAdRenderer.openWebView} writes); else the ad's landing page is shown. The
 * ad comes from {@link AdInfoCache}. The page is shown in a WebView with the landing-page bridge,
 * which notes a download that the page starts for the "open the app" prompt. Without a page it
 * closes.
 */
public class WebViewActivity extends Activity {

    public BaseAdInfo adInfo;
    public WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        long id = getIntent().getLongExtra(AdLogger.decode(new byte[]{}, 116), -1L);
        adInfo = AdInfoCache.getInfo(id);
        String url = getIntent().getStringExtra(ByteStringDecoder.decode(new byte[]{}, 192));
        if (TextUtils.isEmpty(url) && adInfo != null) {
            url = adInfo.getLandingPageUrl();
        }
        if (TextUtils.isEmpty(url)) {
            finish();
            return;
        }
        webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        if (adInfo != null) {
            new AdInfoJsCallee(getApplicationContext(), webView, adInfo);
        }
        setContentView(webView);
        webView.loadUrl(url);
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }
}
