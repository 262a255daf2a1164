/*
 * Registers the shared ActionReceiver for two intent actions and keeps a single registrar
 * instance. init creates that instance at most once, and its constructor queues a
 * RegistrarInitTask with the application context on TaskExecutor. register adds the receiver right
 * away on the caller's thread.
 */
package com.xiaomi.onetrack.dispatch;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;

import com.xiaomi.onetrack.util.TaskExecutor;

import app.strings.SecondaryStringDecoder;
import app.strings.StringDecoder;

public class ReceiverRegistrar {

    private static ReceiverRegistrar instance;

    private static final String LOG_TAG = StringDecoder.decode(new byte[]{},179);

    /**
     * One receiver object is reused for every registerReceiver call made through this class.
     */
    private static BroadcastReceiver receiver = new ActionReceiver();

    private ReceiverRegistrar(Context context) {
        // The queued task gets the application context instead of the context the caller passed
        // in.
        final Context appContext = context.getApplicationContext();
        TaskExecutor.execute(new RegistrarInitTask(this, appContext));
    }

    public static void init(Context context) {
        if (instance == null)
            instance = new ReceiverRegistrar(context);
    }

    public static void register(Context context) {
        registerActions(context);
    }

    private static void registerActions(Context context) {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(SecondaryStringDecoder.decode(new byte[]{},214));
        intentFilter.addAction(StringDecoder.decode(new byte[]{},50));
        context.registerReceiver(receiver, intentFilter);
    }
}
