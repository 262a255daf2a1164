/*
 * Supplies a request body's type, length and bytes, which execute sends as headers and payload.
 */
package jad.sdk.core.http;

import java.io.IOException;
import java.io.OutputStream;

public interface RequestBody {
    String contentType();

    long contentLength();

    void writeTo(OutputStream outputStream) throws IOException;
}
