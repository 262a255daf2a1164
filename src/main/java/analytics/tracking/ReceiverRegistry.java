/*
 * Sends one of two application-wide broadcast intents for each ad mode, and the boolean argument
 * picks which action string is used.
 */
package analytics.tracking;

import android.content.Intent;

import app.util.SdkContext;
import app.strings.AdLogger;
import app.strings.StringDecoder2;

public class ReceiverRegistry {
    /**
     * Broadcasts go through SdkContext's Application, which must be set before either method is
     * called; each intent carries only an action and no extras.
     */
    public static void sendPersonalizedAdsBroadcast(boolean enabled) {
        if (enabled) {
            SdkContext.getApplication().sendBroadcast(new Intent(AdLogger.decode(new byte[0], 142)));
        } else {
            SdkContext.getApplication().sendBroadcast(new Intent(AdLogger.decode(new byte[0], 58)));
        }
    }

    public static void sendNonPersonalizedAdsBroadcast(boolean enabled) {
        if (enabled) {
            SdkContext.getApplication().sendBroadcast(new Intent(AdLogger.decode(new byte[0], 115)));
        } else {
            SdkContext.getApplication().sendBroadcast(new Intent(StringDecoder2.decode(new byte[0], 199)));
        }
    }
}
