package app.lifecycle.plugin;

import android.content.Context;

public abstract class LifecyclePlugin {
    public boolean initialized;
    public boolean attached;

    abstract public void attach(Context context);

    abstract public void init(Context context);
}
