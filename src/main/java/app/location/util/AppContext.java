package app.location.util;

import android.app.Application;
import android.content.Context;

/** The application the jad client was initialised with. */
public final class AppContext {
    public static volatile Application application;

    public static void init(Application app) {
        application = app;
    }

    public static Application getApplication() {
        return application;
    }

    public static Context getContext() {
        return application;
    }

    public static Context getAppContext() {
        return application;
    }
}
