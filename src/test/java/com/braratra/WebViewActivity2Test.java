package com.braratra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.ValueCallback;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebViewClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.HashMap;
import java.util.Map;

import download.task.DownloadTaskManager;

/**
 * The web page: it loads its address; the page's JS jumps (result 3), rewards (result 2) and goes
 * back; a file input opens the file chooser and hands the chosen file to the page; a download asks
 * first and a declined one goes nowhere (an accepted one goes to DownloadTaskManager, which stops at
 * a hidden string when it makes the file name). Extra keys and the JS bridge name are hidden (empty).
 */
@RunWith(RobolectricTestRunner.class)
public class WebViewActivity2Test {

    private static WebViewActivity2 open() {
        Intent intent = new Intent().putExtra("", "http://127.0.0.1/page");
        return Robolectric.buildActivity(WebViewActivity2.class, intent).setup().get();
    }

    @Test
    public void thePageLoadsAndItsScriptJumpsRewardsAndGoesBack() {
        WebViewActivity2 page = open();
        assertEquals("http://127.0.0.1/page", shadowOf(page.webView).getLastLoadedUrl());
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, page.webView.getSettings().getMixedContentMode());
        assertFalse(page.webView.getSettings().getAllowFileAccessFromFileURLs());
        WebViewActivity2.JsBridge js = (WebViewActivity2.JsBridge) shadowOf(page.webView).getJavascriptInterface("");
        js.jumpTo("shop");
        assertEquals(3, shadowOf(page).getResultCode());
        assertEquals("shop", shadowOf(page).getResultIntent().getStringExtra(""));
        js.giveReward("gold");
        assertEquals(2, shadowOf(page).getResultCode());
        js.goback();
        assertTrue(page.isFinishing());
    }

    @Test
    public void aFileInputGetsTheChosenFileAndADownloadAsksFirst() {
        WebViewActivity2 page = open();
        final Uri[][] chosen = new Uri[1][];
        shadowOf(page.webView).getWebChromeClient().onShowFileChooser(page.webView, new ValueCallback<Uri[]>() {
            @Override
            public void onReceiveValue(Uri[] value) {
                chosen[0] = value;
            }
        }, null);
        ShadowActivity.IntentForResult request = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(WebViewActivity2.REQUEST_SELECT_FILE, request.requestCode);
        Uri file = Uri.parse("content://files/1");
        page.onActivityResult(request.requestCode, Activity.RESULT_OK, new Intent().setData(file));
        assertEquals(file, chosen[0][0]);

        DownloadListener downloads = shadowOf(page.webView).getDownloadListener();
        downloads.onDownloadStart("http://127.0.0.1/game.apk", "", "", "application/vnd.android.package-archive", 10);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(DownloadTaskManager.getInstance(page).resumeByUrl.isEmpty());
        // a dialog left with the Back key asks again on the next download
        downloads.onDownloadStart("http://127.0.0.1/game.apk", "", "", "application/vnd.android.package-archive", 10);
        AlertDialog asked = ShadowAlertDialog.getLatestAlertDialog();
        asked.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        downloads.onDownloadStart("http://127.0.0.1/game.apk", "", "", "application/vnd.android.package-archive", 10);
        assertNotSame(asked, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void onlyAFailedPageShowsTheErrorLayout() {
        WebViewActivity2 page = open();
        WebViewClient client = shadowOf(page.webView).getWebViewClient();
        client.onReceivedError(page.webView, request(false), null);
        assertEquals(0, page.errorState);
        assertEquals("http://127.0.0.1/page", shadowOf(page.webView).getLastLoadedUrl());
        client.onReceivedError(page.webView, request(true), null);
        assertEquals(1, page.errorState);
        assertEquals(View.VISIBLE, page.errorLayout.getVisibility());
    }

    private static WebResourceRequest request(final boolean page) {
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(page ? "http://127.0.0.1/page" : "http://127.0.0.1/favicon.ico"); }
            public boolean isForMainFrame() { return page; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return new HashMap<String, String>(); }
        };
    }
}
