package app.empty;

import jad.sdk.core.app.context.AppContext;

public interface Factory<R> {

    Token<R> create(AppContext context, boolean isJADTool);
}
