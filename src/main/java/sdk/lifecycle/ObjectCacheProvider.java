/*
 * Exposes a map from a class to a SparseArray of objects keyed by int.
 */
package sdk.lifecycle;

import android.util.SparseArray;

import java.util.HashMap;

public interface ObjectCacheProvider {
    HashMap<Class, SparseArray<Object>> getCache();
}
