package app.empty;

import app.location.util.AppContext;

/**
 * An empty implementation of a token.
 */
public class Empty<R> implements Token<R> {

    public static final Empty<?> EMPTY = new Empty<>();

    public static final Factory<?> EMPTY_FACTORY = new EmptyFactory<>();


    public static <R> Factory<R> getFactory() {

        return (Factory<R>)EMPTY_FACTORY;
    }

    /**
     * Factory that always hands out the shared empty token.
     */
    public static class EmptyFactory<R> implements Factory<R> {

        @Override
        public Token<R> create(AppContext context, boolean isJADTool) {
            return (Token<R>)EMPTY;
        }
    }
}
