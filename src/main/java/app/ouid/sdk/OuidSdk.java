/*
 * Facade that must be initialized first: init records whether OUID is supported and marks the
 * state initialized. getOuid and isSupported throw a RuntimeException when called before init.
 */
package app.ouid.sdk;

import android.content.Context;

import app.ouid.client.OuidClient.OuidLookup;
import app.ouid.client.OuidClient.OuidState;

public class OuidSdk {
    public static void init(Context ctx) {
        // Support is computed once here, so isSupported returns this stored result.
        OuidState.supported = OuidLookup.Holder.INSTANCE.isSupported(ctx.getApplicationContext());
        OuidState.initialized = true;
    }

    public static String getOuid(Context ctx) {
        if (!OuidState.initialized) {
            throw new RuntimeException("SDK Need Init First!");
        }
        // Each call delegates to the OuidLookup singleton with the "OUID" key; nothing is cached
        // here.
        return OuidLookup.Holder.INSTANCE.getValue(ctx.getApplicationContext(), "OUID");
    }

    public static boolean isSupported() {
        if (!OuidState.initialized) {
            throw new RuntimeException("SDK Need Init First!");
        }
        return OuidState.supported;
    }
}
