/*
 * Holds an ad container and two view lists only through weak references, so the cache never keeps
 * them from garbage collection; bind sets all three together, and each getter returns null when
 * unbound, cleared or collected.
 */
package ad.view.loader;

import android.view.View;
import android.view.ViewGroup;

import java.lang.ref.WeakReference;
import java.util.List;

public class WeakViewCache {
    public WeakReference<ViewGroup> container;
    public WeakReference<List<View>> views;
    public WeakReference<List<View>> clickable;

    public void clear() {
        container = null;
        views = null;
        clickable = null;
    }

    public List<View> getViews() {
        List<View> result = null;
        if (views != null) {
            result = views.get();
        }
        return result;
    }

    public List<View> getClickViews() {
        return clickable != null ? clickable.get() : null;
    }

    public ViewGroup getContainer() {
        ViewGroup result = null;
        if (container != null) {
            result = container.get();
        }
        return result;
    }

    public void bind(ViewGroup container, List<View> views, List<View> clickable) {
        // Dropping the old references first means a bind never leaves a mix of old and new
        // entries.
        clear();
        this.container = new WeakReference<>(container);
        this.views = new WeakReference<>(views);
        this.clickable = new WeakReference<>(clickable);
    }
}
