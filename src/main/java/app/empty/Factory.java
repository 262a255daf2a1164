/*
 * Declares how typed tokens are created from an application context and a flag.
 */
package app.empty;

import app.location.util.AppContext;

public interface Factory<R> {

    /**
     * Empty.EmptyFactory ignores both arguments and returns the shared EMPTY token.
     */
    Token<R> create(AppContext context, boolean isJADTool);
}
