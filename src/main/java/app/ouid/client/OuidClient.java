package app.ouid.client;

import android.content.Context;

import app.ouid.provider.IdentifierManager;

/** The OUID client that OuidSdk calls: the lookup goes to the vendor id provider (IdentifierManager). */
public final class OuidClient {

    /** Whether OuidSdk.init ran and what it found. */
    public static final class OuidState {
        public static boolean supported;
        public static boolean initialized;
    }

    public static final class OuidLookup {

        public static final class Holder {
            public static final OuidLookup INSTANCE = new OuidLookup();
        }

        public boolean isSupported(Context context) {
            return IdentifierManager.getInstance(context).isSupported();
        }

        /** The OUID for "OUID"; the provider serves no other name here, so null. */
        public String getValue(Context context, String name) {
            return "OUID".equals(name) ? IdentifierManager.getInstance(context).getOuid() : null;
        }
    }
}
