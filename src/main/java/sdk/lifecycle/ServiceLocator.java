package sdk.lifecycle;

import android.util.SparseArray;

import com.syvoza.ModuleRegistry;

/**
 * Hands out the service registered for an interface in the ObjectCacheProvider maps,
 * or null when none is registered.
 */
public final class ServiceLocator {

    public static final ServiceLocator INSTANCE = new ServiceLocator(new ModuleRegistry());

    private final ObjectCacheProvider provider;

    private ServiceLocator(ObjectCacheProvider provider) {
        this.provider = provider;
    }

    @SuppressWarnings("unchecked")
    public <T> T getService(Class<T> type) {
        SparseArray<Object> services = provider.getCache().get(type);
        if (services == null || services.size() == 0) {
            return null;
        }
        return (T) services.valueAt(0);
    }
}
