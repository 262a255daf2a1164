package app.idcard.validation;

import app.util.SdkContext;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONObject;

/**
 * The real-name service: register posts the phone, password, code and ID number as a form and
 * hands the reply's status (0 registered), message and expiry to the callback on the main thread.
 * The service's address is not part of the project (serverUrl stays empty until one is set), so
 * without one the request fails and the callback gets -1 with the error.
 */
public final class ApiClient {

    public interface StatusCallback {
        void onResult(int statusCode, String message, int expireTime);
    }

    private static final ApiClient INSTANCE = new ApiClient();

    public static String serverUrl = "";

    public static ApiClient getInstance() {
        return INSTANCE;
    }

    public void register(final String phone, final String password, final String code, final String idCard,
                         final StatusCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                int status = -1;
                String message;
                int expire = 0;
                try {
                    String form = "phone=" + encode(phone) + "&password=" + encode(password)
                            + "&code=" + encode(code) + "&idCard=" + encode(idCard);
                    JSONObject reply = new JSONObject(post(serverUrl, form));
                    status = reply.optInt("code", -1);
                    message = reply.optString("message");
                    expire = reply.optInt("expire");
                } catch (Exception e) {
                    message = e.toString();
                }
                final int resultStatus = status;
                final String resultMessage = message;
                final int resultExpire = expire;
                SdkContext.getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onResult(resultStatus, resultMessage, resultExpire);
                    }
                });
            }
        }).start();
    }

    private static String encode(String value) throws Exception {
        return URLEncoder.encode(value, "UTF-8");
    }

    private static String post(String url, String form) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            conn.setDoOutput(true);
            OutputStream out = conn.getOutputStream();
            out.write(form.getBytes("UTF-8"));
            out.close();
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IllegalStateException("HTTP " + conn.getResponseCode());
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            while ((read = in.read(buffer)) != -1) {
                body.write(buffer, 0, read);
            }
            in.close();
            return body.toString("UTF-8");
        } finally {
            conn.disconnect();
        }
    }
}
