/*
 * Stream helpers: wrap a stream in a buffered stream only when it is not one already, close while
 * swallowing and reporting failures, and read a whole stream into bytes or a string. readString
 * and readStringDefault both go through readAllBytes, which copies with copyStream in 4 KB chunks
 * and then closes the input stream.
 */
package app.location.util;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;

import app.analytics.data.ErrorReporter;
import jad.sdk.core.config.SdkConfig;

public class IoUtil {

    public static BufferedOutputStream toBufferedOutputStream(OutputStream out) {
        return out instanceof BufferedOutputStream ? (BufferedOutputStream) out
                : new BufferedOutputStream(out);
    }

    public static BufferedInputStream toBufferedInputStream(InputStream in) {
        return in instanceof BufferedInputStream ? (BufferedInputStream) in
                : new BufferedInputStream(in);
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception e) {
                LogUtil.logDebugTagged("IOUtil", e.getMessage());
                // Reports the failure with code 20031 and the exception message; nothing is
                // rethrown.
                ErrorReporter.report(ErrorReporter.module, ErrorReporter.action,
                        20031, e.getMessage());
            }
        }
    }

    public static void writeBytes(OutputStream out, byte[] data) throws IOException {
        // Null data writes nothing and does not flush.
        if (data == null) {
            return;
        }
        out.write(data);
        out.flush();
    }

    public static String readString(InputStream in, String charset) throws IOException {
        byte[] a = readAllBytes(in);
        return new String(a, charset);
    }

    public static String readStringDefault(InputStream in) throws IOException {
        byte[] a = readAllBytes(in);
        // Decodes with SdkConfig.charsetName; Charset.forName throws if that name is null or
        // unknown.
        return new String(a, Charset.forName(SdkConfig.charsetName));
    }

    public static byte[] readAllBytes(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        copyStream(in, out);
        out.close();
        // Closes the caller's stream, so it can't be read again; when copyStream throws, this line
        // is not reached.
        in.close();
        return out.toByteArray();
    }

    public static void copyStream(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[BUF_SIZE];
        int count;
        // read returns -1 only at end of stream; each chunk is flushed right after it is written.
        while ((count = in.read(buffer)) != -1) {
            out.write(buffer, 0, count);
            out.flush();
        }
    }

    /**
     * 4 * 1024 = 4096 bytes per read.
     */
    private static final int BUF_SIZE = 4 * 1024;
}
