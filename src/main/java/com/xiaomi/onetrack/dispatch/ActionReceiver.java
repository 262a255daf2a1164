package com.xiaomi.onetrack.dispatch;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.xiaomi.onetrack.retry.IntentActionTask;
import com.xiaomi.onetrack.util.Logger;
import com.xiaomi.onetrack.util.TaskExecutor;

import app.strings.SecondaryStringDecoder;
import app.strings.StringDecoder;

/**
 * Receiver registered at runtime by ReceiverRegistrar; logs the actions it matches and hands each
 * intent to IntentActionTask, which starts the uploads for its actions.
 */
public final class ActionReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if(action.equals(SecondaryStringDecoder.decode(new byte[]{},1)) || action.equals(SecondaryStringDecoder.decode(new byte[]{},148))) {
            String content = action.equals(SecondaryStringDecoder.decode(new byte[]{},154)) ? SecondaryStringDecoder.decode(new byte[]{},151) : SecondaryStringDecoder.decode(new byte[]{},161);
            Logger.log(StringDecoder.decode(new byte[]{},84), content);
        }
        TaskExecutor.execute(new IntentActionTask(new EventDispatcher(), intent));
    }

}
