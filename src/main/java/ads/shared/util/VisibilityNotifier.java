/*
 * Singleton that fans out foreground/background changes to listeners held by weak reference, so
 * registering alone does not keep a listener alive. Every add and every notify first prunes
 * collected and null references, and delivery goes to the remaining listeners in registration
 * order on the caller's thread.
 */
package ads.shared.util;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public final class VisibilityNotifier {
    /**
     * Duplicates are allowed; a listener added twice is notified twice.
     */
    public final List<WeakReference<VisibilityListener>> listeners = new ArrayList<WeakReference<VisibilityListener>>();

    public static VisibilityNotifier getInstance() {
        return InstanceHolder.getInstance();
    }

    public final void removeDeadListeners() {
        List<WeakReference<VisibilityListener>> cleanup = new ArrayList<WeakReference<VisibilityListener>>();
        // also drops null entries from the list
        cleanup.add(null);

        for (int i = 0; i < listeners.size(); i++) {
            WeakReference<VisibilityListener> ref = listeners.get(i);
            if (ref != null) {
                VisibilityListener listener = ref.get();
                if (listener == null) {
                    cleanup.add(ref);
                }
            }
        }
        listeners.removeAll(cleanup);
    }

    public void notifyVisibility(boolean b) {
        removeDeadListeners();
        // An index loop rather than an iterator, so a listener added during dispatch is appended
        // and reached in this pass without a ConcurrentModificationException.
        for (int index = 0; index < listeners.size(); index++) {
            WeakReference<VisibilityListener> ref = listeners.get(index);
            if (ref != null) {
                VisibilityListener listener = ref.get();
                if (listener != null) {
                    listener.onVisibilityChanged(b);
                }
            }
        }
    }

    public void addListener(VisibilityListener listener) {
        removeDeadListeners();
        // The caller must keep its own strong reference to the listener, or it may be collected
        // and silently dropped.
        listeners.add(new WeakReference<VisibilityListener>(listener));
    }

    public static class InstanceHolder {
        public static final VisibilityNotifier instance = new VisibilityNotifier();

        public static VisibilityNotifier getInstance() {
            return instance;
        }
    }
}
