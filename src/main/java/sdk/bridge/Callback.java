/*
 * Declares an empty interface with no methods, which callers can implement to mark a type.
 */
package sdk.bridge;

public interface Callback {
}
