/*
 * Declares one accessor for an integer code.
 */
package ad.nativeslot;

public interface CodeProvider {
    int getCode();
}
