package com.app.lifecycle;

import android.app.Application;
import android.content.Context;

/**
 * A part that the Application runs at its start, in the order of its priority.
 */
public abstract class ApplicationDelegate {

    public abstract void attachBaseContext(Application application, Context context);

    public abstract void onCreate(Application application);

    public abstract int getPriority();
}
