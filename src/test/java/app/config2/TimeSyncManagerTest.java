package app.config2;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class TimeSyncManagerTest {

    // The report clock takes the server's clock from its Date header; with no server address it
    // stays on the device's clock, unsynced, so the event queue keeps its uploads.
    @Test
    public void takesServerClockOnlyWhenServerAnswers() throws Exception {
        TimeSyncManager clock = TimeSyncManager.getInstance();
        ServerConfig.baseUrl = "";
        clock.syncWithServers();
        assertFalse(clock.synced);

        final long hour = 3600_000L;
        SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        final String date = format.format(new Date(System.currentTimeMillis() + hour));
        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            Thread answer = new Thread(() -> {
                try (Socket socket = server.accept()) {
                    InputStream in = socket.getInputStream();
                    byte[] buffer = new byte[4096];
                    in.read(buffer);
                    OutputStream out = socket.getOutputStream();
                    out.write(("HTTP/1.1 204 No Content\r\nDate: " + date + "\r\nConnection: close\r\n\r\n")
                            .getBytes(StandardCharsets.US_ASCII));
                    out.flush();
                } catch (Exception ignored) {
                }
            });
            answer.start();
            ServerConfig.baseUrl = "http://127.0.0.1:" + server.getLocalPort() + "/";
            clock.syncWithServers();
            answer.join(10000);
            for (int i = 0; i < 100 && !clock.synced; i++) {
                Thread.sleep(50);
            }
        } finally {
            ServerConfig.baseUrl = "";
        }
        assertTrue(clock.synced);
        long ahead = clock.getCurrentDate().getTime() - System.currentTimeMillis();
        assertTrue(ahead > hour - 5000 && ahead < hour + 5000);
    }
}
