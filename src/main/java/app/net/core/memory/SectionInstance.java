package app.net.core.memory;

import android.app.Activity;
import android.content.Context;

import com.xiaomi.onetrack.network.NetworkState;

import app.channel.ChannelInfo;
import app.net.core.http.OkHttpManager;

/** The platform bridge the memory snapshot reads: started activities tell the foreground, the context the network. */
public class SectionInstance implements PlatformBridge {

    public Context context;
    public OkHttpManager httpManager;
    public boolean debugMode;
    public int startedActivities;

    @Override
    public void init(Context context, OkHttpManager okHttpManager) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.httpManager = okHttpManager;
    }

    @Override
    public boolean isReady() {
        return context != null;
    }

    @Override
    public boolean isDebugMode() {
        return debugMode;
    }

    @Override
    public void setDebugMode(boolean debug) {
        this.debugMode = debug;
    }

    @Override
    public String getChannel() {
        return context == null ? "" : ChannelInfo.getShared().getChannel(context);
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        startedActivities++;
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (startedActivities > 0) {
            startedActivities--;
        }
    }

    @Override
    public boolean isForeground() {
        return startedActivities > 0;
    }

    @Override
    public String getNetworkType() {
        return NetworkState.from(context).toString();
    }
}
