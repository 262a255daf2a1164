package com.privevex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.EditText;

import com.ss.dbyly.mi.R;
import com.sun.net.httpserver.HttpServer;

import app.config2.PrefsStore;
import app.idcard.validation.ApiClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Real-name registration: the form's checks, then the register request to the real-name service
 * (a server on 127.0.0.1 here); a registered account is kept and the screen closes, a refusal is
 * shown and the screen stays.
 */
@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {

    private HttpServer server;
    private final BlockingQueue<String> requests = new LinkedBlockingQueue<>();
    private volatile String reply = "{\"code\":0}";
    private RegisterActivity activity;

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/register", exchange -> {
            InputStream in = exchange.getRequestBody();
            requests.add(new String(in.readAllBytes(), "UTF-8"));
            byte[] body = reply.getBytes("UTF-8");
            exchange.sendResponseHeaders(200, body.length);
            OutputStream out = exchange.getResponseBody();
            out.write(body);
            out.close();
        });
        server.start();
        ApiClient.serverUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/register";
        activity = Robolectric.buildActivity(RegisterActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop(0);
        ApiClient.serverUrl = "";
    }

    private void fill(String password, String confirm) {
        ((EditText) activity.findViewById(R.id.et_phone)).setText("13800000000");
        ((EditText) activity.findViewById(R.id.et_password)).setText(password);
        ((EditText) activity.findViewById(R.id.et_confirm_password)).setText(confirm);
        ((EditText) activity.findViewById(R.id.et_code)).setText("1234");
        ((EditText) activity.findViewById(R.id.et_id_card)).setText("110101199003074578");
    }

    private String awaitRequestAndReply() throws Exception {
        String form = requests.poll(10, TimeUnit.SECONDS);
        for (int i = 0; i < 50 && shadowOf(Looper.getMainLooper()).isIdle(); i++) {
            Thread.sleep(100);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        return form;
    }

    @Test
    public void aFilledFormRegistersKeepsTheAccountAndCloses() throws Exception {
        fill("secret", "secret");
        activity.agreementCheckBox.setChecked(true);
        activity.submitButton.performClick();

        String form = awaitRequestAndReply();
        assertEquals("phone=13800000000&password=secret&code=1234&idCard=110101199003074578", form);
        assertEquals("13800000000", PrefsStore.getString("realname_account", null));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void agreeingInTheDialogSubmitsAndARefusalKeepsTheScreenOpen() throws Exception {
        reply = "{\"code\":3,\"message\":\"id taken\"}";
        fill("secret", "secret");
        activity.submitButton.performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.agreementCheckBox.isChecked());

        assertEquals("phone=13800000000&password=secret&code=1234&idCard=110101199003074578", awaitRequestAndReply());
        assertEquals("id taken", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void passwordsThatDifferStopTheSubmitBeforeTheRequest() throws Exception {
        fill("secret", "other");
        activity.agreementCheckBox.setChecked(true);
        activity.submitButton.performClick();
        assertEquals(null, requests.poll(1, TimeUnit.SECONDS));
        assertFalse(activity.isFinishing());
    }
}
