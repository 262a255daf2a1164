/*
 * Marker type with no members; Empty is its shared, stateless implementation.
 */
package app.empty;

public interface Token<R> {
}
