package jad.sdk.core.http;

import java.io.IOException;
import java.io.InputStream;

public interface BodyReader {
    InputStream getStream() throws IOException;

    void close() throws IOException;

    String readString() throws IOException;
}
