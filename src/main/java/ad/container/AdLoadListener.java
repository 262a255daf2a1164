/*
 * Adds no members to NativeAdCallback; it only gives that callback type another name.
 */
package ad.container;

public interface AdLoadListener extends NativeAdCallback {}
