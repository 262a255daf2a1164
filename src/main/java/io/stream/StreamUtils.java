/*
 * Stream helpers: readAllBytes drains an InputStream into a byte array in 8 KB chunks, and
 * closeQuietly closes streams, logging close failures instead of throwing them.
 */
package io.stream;

import app.util.Logger;
import app.strings.StringDecoder2;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.InputStream;

public final class StreamUtils {

    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception e) {
                Logger.errorWithThrowable(StringDecoder2.decode(new byte[0], 37), StringDecoder2.decode(new byte[0], 103), e);
            }
        }
    }

    public static byte[] readAllBytes(InputStream inputStream) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        try {
            while (true) {
                int read = inputStream.read(buffer, 0, 8192);
                // Any non-positive count ends the loop, including -1 at end of stream.
                if (read <= 0) {
                    break;
                }
                baos.write(buffer, 0, read);
            }
            return baos.toByteArray();
        } catch (Exception e) {
            String tag = StringDecoder2.decode(new byte[0], 82);
            Logger.errorWithThrowable(tag, StringDecoder2.decode(new byte[0], 82), e);
            return null;
        } finally {
            closeQuietly(inputStream);
            closeQuietly(baos);
        }
    }
}
