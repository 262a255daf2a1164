/*
 * Holds a successful response's content type and buffered stream, and decodes that stream to text
 * using the charset named in the content type.
 */
package jad.sdk.core.http;

import android.text.TextUtils;

import app.location.util.IoUtil;
import jad.sdk.core.config.SdkConfig;

import java.io.BufferedInputStream;
import java.io.IOException;

public class ResponseBody implements BodyReader {
    public String contentType;
    public BufferedInputStream stream;

    public ResponseBody(String contentType, BufferedInputStream stream) {
        this.contentType = contentType;
        this.stream = stream;
    }

    @Override
    public BufferedInputStream getStream() throws IOException {
        // Returns the same stream that readString reads, so bytes consumed here are no longer
        // available to readString.
        return stream;
    }

    @Override
    public void close() throws IOException {
        stream.close();
    }

    @Override
    public String readString() throws IOException {
        // A missing charset parameter falls back to SdkConfig.DEFAULT_CHARSET; only an empty
        // result switches to IoUtil's default reader.
        String parameter = HttpHeaders.getParameter(contentType, "charset", SdkConfig.DEFAULT_CHARSET);
        String str = TextUtils.isEmpty(parameter) ? IoUtil.readStringDefault(stream) : IoUtil.readString(stream, parameter);
        return str;
    }
}
