/*
 * Lazily created single holder for one BoolListener, which it forwards a boolean status to; the
 * instance is built on the first getInstance call and kept in a static field.
 */
package sdk.bridge;

import app.strings.StringDecoder;

public class ListenerHolder {
    public static ListenerHolder instance;

    public static ListenerHolder getInstance() {
        if (instance == null) {
            instance = new ListenerHolder();
        }
        return instance;
    }

    public ListenerHolder() {
        StringDecoder.decode(new byte[]{}, 41);
        this.listener = null;
    }

    public BoolListener listener;

    public void notifyListener(boolean status) {
        // Throws NullPointerException unless setListener was first called with a non-null
        // listener.
        this.listener.onChanged(status);
    }

    public void setListener(BoolListener listener) {
        // Replaces any earlier listener, since only one is held at a time.
        this.listener = listener;
    }

    public interface BoolListener {
        void onChanged(boolean status);
    }
}
