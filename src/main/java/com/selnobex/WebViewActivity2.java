/*
 * Shows a payment page in a WebView and turns a JavaScript call from that page into a yes/no
 * result for the listener held by ListenerHolder. onCreate reads the page URL from the intent
 * before setupWebView runs. setupWebView then loads that URL, or, when it is missing, shows a
 * language-dependent toast and finishes. The page calls showDescription through JsBridge. That
 * call only counts when the page on screen shares pageUrl's host. onPause sends false whenever no
 * confirmation was recorded, so leaving unpaid still produces a result.
 */
package com.selnobex;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.ss.dbyly.mi.R;

import sdk.bridge.ListenerHolder;
import app.util.Logger;
import app.strings.StringDecoder;
import app.strings.StringDecoder2;

public class WebViewActivity2 extends AppCompatActivity {
    public String placeholder = StringDecoder.decode(new byte[]{}, 130);
    public WebView webView;
    /**
     * Written only through setPaymentConfirmed from the bridge and reset at the end of onCreate.
     * onPause reads it to decide whether to report failure.
     */
    public boolean paymentConfirmed = false;
    public String pageUrl;
    // the page on screen, set as each page starts; only a page of pageUrl's host may report the payment
    public volatile String shownUrl = "";

    /**
     * Must run before setupWebView, which dereferences webView straight away.
     */
    public final void bindViews() {
        webView = findViewById(R.id.f8t);
    }

    @SuppressLint("SetJavaScriptEnabled")
    public final void setupWebView() {
        WebSettings s = webView.getSettings();
        s.setAllowContentAccess(true);
        s.setAllowFileAccess(true);
        s.setAllowFileAccessFromFileURLs(false);
        s.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        s.setJavaScriptCanOpenWindowsAutomatically(true);
        s.setDisplayZoomControls(false);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.addJavascriptInterface(new JsBridge(), StringDecoder2.decode(new byte[]{}, 121));
        webView.getSettings().setDomStorageEnabled(true);
        webView.requestFocus();
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        // These guards are needed because the mixed-content and safe-browsing setters only exist
        // from API 21 and API 26.
        if (Build.VERSION.SDK_INT >= 21) {
            s.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        if (Build.VERSION.SDK_INT >= 26) {
            s.setSafeBrowsingEnabled(true);
        }
        if (pageUrl != null) {
            webView.loadUrl(pageUrl);
        } else {
            // pageUrl is null when the intent carries no such extra. In that case the device
            // language picks one of two toast texts.
            String language = getResources().getConfiguration().locale.getLanguage();
            if (language.equalsIgnoreCase(StringDecoder.decode(new byte[]{}, 194))) {
                Toast.makeText(this, StringDecoder.decode(new byte[]{}, 11), Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, StringDecoder.decode(new byte[]{}, 27), Toast.LENGTH_SHORT).show();
            }
            finish();
        }
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // onPageStarted fires on each navigation, so this holds the latest page.
                // JavascriptInterface calls read it off the UI thread, which is why the field is
                // volatile.
                shownUrl = url;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // This load runs after every finished page, including pages reached through links.
                view.loadUrl(StringDecoder2.decode(new byte[]{}, 79));
                super.onPageFinished(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every navigation stays in this WebView. Returning true stops WebView's own load,
                // so the URL is not loaded twice.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                return super.shouldInterceptRequest(view, request);
            }
        });
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.sum);
        bindViews();
        // This read has to come before setupWebView, which decides between loading and finishing.
        pageUrl = getIntent().getStringExtra(StringDecoder2.decode(new byte[]{}, 233));
        setupWebView();
        paymentConfirmed = false;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Each pause without a recorded confirmation sends false again, so the listener can
        // receive false more than once.
        if (!this.paymentConfirmed) {
            ListenerHolder.getInstance().notifyListener(false);
        }
    }

    /**
     * Exposed to page scripts under a decoded name. Its methods run on a WebView background
     * thread, not the UI thread.
     */
    public final class JsBridge {
        JsBridge() {
        }

        @JavascriptInterface
        public void showDescription(String str) {
            // Logging happens before the host check, so calls from other hosts are logged too.
            Logger.print(getPlaceholder(WebViewActivity2.this), StringDecoder2.decode(new byte[]{}, 21) + getPageUrl(WebViewActivity2.this) + StringDecoder.decode(new byte[]{}, 215) + str);
            // A page on pageUrl's host passes even if its path differs. A page on any other host
            // returns without changing paymentConfirmed or notifying.
            if (!TextUtils.equals(Uri.parse(shownUrl).getHost(), Uri.parse(pageUrl).getHost())) {
                return;
            }
            // Only this one decoded token confirms the payment. Any other string, including an
            // empty one, records false and notifies false.
            if (str.equals(StringDecoder2.decode(new byte[]{}, 60))) {
                setPaymentConfirmed(WebViewActivity2.this, true);
                ListenerHolder.getInstance().notifyListener(true);
                return;
            }
            setPaymentConfirmed(WebViewActivity2.this, false);
            ListenerHolder.getInstance().notifyListener(false);
        }
    }

    public static String getPlaceholder(WebViewActivity2 webViewActivity2) {
        return webViewActivity2.placeholder;
    }

    public static String getPageUrl(WebViewActivity2 webViewActivity2) {
        return webViewActivity2.pageUrl;
    }

    /**
     * Returns the value it stored, so a caller can use the assignment inline.
     */
    public static boolean setPaymentConfirmed(WebViewActivity2 webViewActivity2, boolean bool) {
        webViewActivity2.paymentConfirmed = bool;
        return bool;
    }
}
