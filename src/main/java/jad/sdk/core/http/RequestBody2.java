package jad.sdk.core.http;

import java.io.IOException;
import java.io.OutputStream;

/** A request body of given bytes. */
public class RequestBody2 implements RequestBody {
    public final byte[] data;

    public RequestBody2(byte[] data) {
        this.data = data != null ? data : new byte[0];
    }

    @Override
    public String contentType() {
        return "application/stream";
    }

    @Override
    public long contentLength() {
        return data.length;
    }

    @Override
    public void writeTo(OutputStream outputStream) throws IOException {
        outputStream.write(data);
        outputStream.flush();
    }
}
