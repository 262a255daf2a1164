/*
 * Pairs an integer code with a varargs array of arguments, storing both as given and returning
 * them through getters.
 */
package sdk.bridge;

public class TaggedArgs {
    public int code;
    public Object[] args;

    public TaggedArgs(int code, Object... args) {
        this.code = code;
        this.args = args;
    }

    public int getCode() {
        return code;
    }

    public Object[] getArgs() {
        return args;
    }
}
