package com.selnobex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import sdk.bridge.ListenerHolder;

/**
 * The H5 pay page: it loads the address it is given and tells its opener (ListenerHolder's
 * listener) whether the page confirmed the payment; leaving an unconfirmed page reports false.
 * The page's JS bridge name, the extra's key and the confirm word are hidden strings (empty).
 */
@RunWith(RobolectricTestRunner.class)
public class WebViewActivity2Test {

    @Test
    public void thePageLoadsAndReportsConfirmOrDeclineToItsOpener() {
        final List<Boolean> answers = new ArrayList<>();
        ListenerHolder.getInstance().setListener(new ListenerHolder.BoolListener() {
            @Override
            public void onChanged(boolean status) {
                answers.add(status);
            }
        });
        Intent intent = new Intent().putExtra("", "http://127.0.0.1/pay");
        ActivityController<WebViewActivity2> controller = Robolectric.buildActivity(WebViewActivity2.class, intent).setup();
        WebViewActivity2 page = controller.get();
        assertEquals("http://127.0.0.1/pay", shadowOf(page.webView).getLastLoadedUrl());

        WebViewActivity2.JsBridge bridge = (WebViewActivity2.JsBridge) shadowOf(page.webView).getJavascriptInterface("");
        bridge.showDescription("cancel");
        bridge.showDescription("");
        controller.pause();
        controller.resume();
        bridge.showDescription("cancel");
        controller.pause();
        assertEquals(List.of(false, true, false, false), answers);
    }

    @Test
    public void withoutAnAddressThePageCloses() {
        ListenerHolder.getInstance().setListener(status -> { });
        WebViewActivity2 page = Robolectric.buildActivity(WebViewActivity2.class).setup().get();
        assertTrue(page.isFinishing());
    }
}
