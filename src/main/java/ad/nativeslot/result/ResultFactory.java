/*
 * Builds a Result from a primitive int code, so the code is never null.
 */
package ad.nativeslot.result;

public class ResultFactory {
    public static Result create(int code, String message){
        return new Result(code, message);
    }
}
