/*
 * Signals a failed request or response read as an IOException, with an optional message and the
 * underlying cause.
 */
package jad.sdk.core.exception;

import java.io.IOException;

public class RequestException extends IOException {
    public RequestException(String message, Throwable cause) {
        super(message, cause);
    }

    public RequestException(Throwable cause) {
        super(cause);
    }
}
