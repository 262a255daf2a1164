package com.selnobex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebSettings;
import android.webkit.WebViewClient;

import com.host.game.GameActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The H5 pay page, opened from the game: it loads the address it is given and tells the game
 * (the listener that the game hands ListenerHolder) whether the page confirmed the payment;
 * leaving an unconfirmed page reports false. The page's JS bridge name, the extra's key and the
 * confirm word are hidden strings (empty).
 */
@RunWith(RobolectricTestRunner.class)
public class WebViewActivity2Test {

    private GameActivity game;

    @Before
    public void startTheGame() {
        game = Robolectric.buildActivity(GameActivity.class).setup().get();
    }

    private ActivityController<WebViewActivity2> open(Intent intent) {
        game.startActivity(intent.setClass(game, WebViewActivity2.class));
        return Robolectric.buildActivity(WebViewActivity2.class, shadowOf(game).getNextStartedActivity()).setup();
    }

    @Test
    public void thePageLoadsAndReportsConfirmOrDeclineToTheGame() {
        ActivityController<WebViewActivity2> controller = open(new Intent().putExtra("", "http://127.0.0.1/pay"));
        WebViewActivity2 page = controller.get();
        assertEquals("http://127.0.0.1/pay", shadowOf(page.webView).getLastLoadedUrl());

        WebViewActivity2.JsBridge bridge = (WebViewActivity2.JsBridge) shadowOf(page.webView).getJavascriptInterface("");
        WebViewClient client = shadowOf(page.webView).getWebViewClient();
        client.onPageStarted(page.webView, "http://127.0.0.1/pay", null);
        bridge.showDescription("cancel");
        assertEquals("Pay confirmed: false", game.payResult.getText().toString());
        bridge.showDescription("");
        assertEquals("Pay confirmed: true", game.payResult.getText().toString());
        controller.pause();
        assertEquals("Pay confirmed: true", game.payResult.getText().toString());
        controller.resume();
        bridge.showDescription("cancel");
        controller.pause().stop().destroy();
        assertEquals("Pay confirmed: false", game.payResult.getText().toString());
    }

    @Test
    public void aPageOfAnotherSiteCannotConfirmThePayment() {
        WebViewActivity2 page = open(new Intent().putExtra("", "http://127.0.0.1/pay")).get();
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, page.webView.getSettings().getMixedContentMode());
        assertFalse(page.webView.getSettings().getAllowFileAccessFromFileURLs());
        WebViewClient client = shadowOf(page.webView).getWebViewClient();
        assertTrue(client.shouldOverrideUrlLoading(page.webView, "http://other.example/pay"));
        client.onPageStarted(page.webView, "http://other.example/pay", null);
        ((WebViewActivity2.JsBridge) shadowOf(page.webView).getJavascriptInterface("")).showDescription("");
        assertEquals("", game.payResult.getText().toString());
    }

    @Test
    public void withoutAnAddressThePageCloses() {
        assertTrue(open(new Intent()).get().isFinishing());
    }
}
