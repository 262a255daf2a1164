package com.xiaomi.onetrack.dispatch;

import android.content.Context;

/**
 * Registers the device action receiver off the caller's thread.
 */
public final class RegistrarInitTask implements Runnable {
    public final ReceiverRegistrar registrar;
    public final Context context;

    public RegistrarInitTask(ReceiverRegistrar registrar, Context context) {
        this.registrar = registrar;
        this.context = context;
    }

    @Override
    public void run() {
        ReceiverRegistrar.register(context);
    }
}
