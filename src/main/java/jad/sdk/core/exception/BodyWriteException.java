/*
 * Signals a failed request-body write, carrying the underlying failure as its cause.
 */
package jad.sdk.core.exception;

import java.io.IOException;

public class BodyWriteException extends IOException {

    public BodyWriteException(Throwable cause) {
        super(cause);
    }
}
