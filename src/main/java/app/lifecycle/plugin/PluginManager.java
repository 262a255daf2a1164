package app.lifecycle.plugin;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import app.config2.AssetReader;
import app.util.Logger;
import app.ads.core.manager.AdManager;
import app.settings.SecureConfig;
import app.event.singleton.Singleton;
import app.strings.StringDecoder2;
import app.strings.AdLogger;

import java.io.IOException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public final class PluginManager extends Singleton {
    private final ArrayList<LifecycleListener> listeners;
    private final ArrayList<String> pluginNames;
    private boolean initialized;
    private boolean reInitDone;
    private PayResultListener payResultListener;
    private HashMap<String, LifecyclePlugin> plugins;

    public interface LifecycleListener {
        void onActivityCreate(Activity activity);

        void onActivityResume(Activity activity);

        void onApplicationCreate(Application application);

        void onApplicationAttach(Application application);

        void onActivityPause(Activity activity);
    }

    public interface PayResultListener {
        void onPayResult2(int resultCode, long amount);
    }

    public PluginManager() {
        this.listeners = new ArrayList<LifecycleListener>();
        this.pluginNames = new ArrayList<String>();
        this.initialized = false;
        this.reInitDone = false;
        this.payResultListener = null;
        this.plugins = new HashMap<String, LifecyclePlugin>();
    }

    public static PluginManager getInstance() {
        return (PluginManager)Singleton.getInstance(PluginManager.class);
    }

    public void activityOnPause(Activity activity) {
        for (LifecycleListener listener : this.listeners) {
            if (listener != null) {
                listener.onActivityPause(activity);
            }
        }
    }

    public void activityOnCreate(Activity activity) {
        for (LifecycleListener listener : this.listeners) {
            if (listener != null) {
                listener.onActivityCreate(activity);
            }
        }
    }

    public void activityOnResume(Activity activity) {
        for (LifecycleListener listener : this.listeners) {
            if (listener != null) {
                listener.onActivityResume(activity);
            }
        }
    }

    public void addLifeCycleListener(LifecycleListener listener) {
        this.listeners.add(listener);
    }

    public void applicationAttachBaseContext(Application application) {
        this.scanPluginConfigs(application);
        this.reInit();
        for (LifecycleListener listener : this.listeners) {
            if (listener != null) {
                listener.onApplicationAttach(application);
            }
        }
    }

    public void initExts(final String className) {
        final String prefix = AdLogger.decode(new byte[0], 250);
        final StringBuilder sb = new StringBuilder();
        sb.append(prefix);
        sb.append(className);
        Logger.info(AdLogger.decode(new byte[0], 64), sb.toString());
        final ClassLoader classLoader = PluginManager.class.getClassLoader();
        try {
            if (this.plugins.containsKey(className)) {
                final String syncTAG = AdLogger.decode(new byte[0], 174);
                final StringBuilder sb2 = new StringBuilder();
                sb2.append(AdLogger.decode(new byte[0], 57));
                sb2.append(className);
                Logger.debug(syncTAG, sb2.toString());
                final LifecyclePlugin plugin = this.plugins.get(className);
                if (plugin != null && !plugin.initialized) {
                    Logger.debug(StringDecoder2.decode(new byte[0], 92), AdLogger.decode(new byte[0], 12));
                    plugin.init(AdManager.obtain().getApplication());
                }
                return;
            }
            final Class<?> loadClass = classLoader.loadClass(className);
            final Object instance = loadClass.newInstance();
            if (instance == null) {
                return;
            }
            if (instance instanceof LifecyclePlugin) {
                final String syncTAG2 = AdLogger.decode(new byte[0], 102);
                Logger.debug(syncTAG2, StringDecoder2.decode(new byte[0], 141));
                final LifecyclePlugin plugin = (LifecyclePlugin)instance;
                plugin.initialized = true;
                plugin.init(AdManager.obtain().getApplication());
                this.plugins.put(className, plugin);
                return;
            }
            try {
                final Method declaredMethod = loadClass.getDeclaredMethod(StringDecoder2.decode(new byte[0], 216), Context.class);
                if (declaredMethod != null) {
                    declaredMethod.invoke(instance, AdManager.obtain().getContext());
                }
            }
            catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        catch (Exception ex2) {
            ex2.printStackTrace();
        }
    }

    public void onPayResult(final int resultCode, final long amount) {
        final PayResultListener payResultListener = this.payResultListener;
        if (payResultListener != null) {
            payResultListener.onPayResult2(resultCode, amount);
        }
    }

    public void scanPluginConfigs(final Context context) {
        this.pluginNames.clear();
        try {
            final String decrypt = SecureConfig.shared().decrypt(StringDecoder2.decode(new byte[0], 22));
            final String[] list = context.getAssets().list(decrypt);
            if (list != null && list.length > 0) {
                for (final String s : list) {
                    if (s.endsWith(StringDecoder2.decode(new byte[0], 159))) {
                        final String assetFile = AssetReader.readAssetFile(decrypt + StringDecoder2.decode(new byte[0], 164) + s, context);
                        if (!TextUtils.isEmpty(assetFile)) {
                            final JSONObject jsonObject = new JSONObject(assetFile);
                            if (!jsonObject.has(StringDecoder2.decode(new byte[0], 79))) {
                                continue;
                            }
                            this.pluginNames.add(jsonObject.getString(AdLogger.decode(new byte[0], 96)));
                        }
                    }
                }
            }
        }
        catch (IOException ex) {
            ex.printStackTrace();
        }
        catch (JSONException ex2) {
            ex2.printStackTrace();
        }
    }

    public void reInit() {
        if (this.reInitDone) {
            return;
        }
        this.reInitDone = true;
        for (String s : this.pluginNames) {
            final ClassLoader classLoader = PluginManager.class.getClassLoader();
            try {
                if (this.plugins.containsKey(s)) {
                    final String syncTAG = StringDecoder2.decode(new byte[0], 56);
                    final StringBuilder sb = new StringBuilder();
                    sb.append(AdLogger.decode(new byte[0], 92));
                    sb.append(s);
                    Logger.debug(syncTAG, sb.toString());
                    final LifecyclePlugin plugin = this.plugins.get(s);
                    if (plugin != null && !plugin.attached) {
                        Logger.debug(StringDecoder2.decode(new byte[0], 215), AdLogger.decode(new byte[0], 45));
                        plugin.attach(AdManager.obtain().getApplication());
                    }
                    // an already registered plugin ends this pass
                    return;
                }
                final Class<?> loadClass = classLoader.loadClass(s);
                final Object instance = loadClass.newInstance();
                if (instance == null) {
                    continue;
                }
                if (instance instanceof LifecyclePlugin) {
                    final String syncTAG2 = AdLogger.decode(new byte[0], 121);
                    Logger.debug(syncTAG2, StringDecoder2.decode(new byte[0], 40));
                    final LifecyclePlugin plugin = (LifecyclePlugin)instance;
                    plugin.attached = true;
                    plugin.attach(AdManager.obtain().getApplication());
                    this.plugins.put(s, plugin);
                    continue;
                }
                try {
                    final Method declaredMethod = loadClass.getDeclaredMethod(StringDecoder2.decode(new byte[0], 174), Context.class);
                    if (declaredMethod != null) {
                        declaredMethod.invoke(instance, AdManager.obtain().getContext());
                    }
                    continue;
                }
                catch (Exception ex) {
                    continue;
                }
            }
            catch (Exception ex2) {
                // a plugin that fails here is skipped silently
            }
        }
    }

    public void setOnPayResult(final PayResultListener payResultListener) {
        this.payResultListener = payResultListener;
    }

    public void applicationOnCreate(Application application) {
        for (LifecycleListener listener : this.listeners) {
            if (listener != null) {
                listener.onApplicationCreate(application);
            }
        }
    }

    public void init() {
        final String syncTAG = StringDecoder2.decode(new byte[0], 231);
        final StringBuilder sb = new StringBuilder();
        sb.append(StringDecoder2.decode(new byte[0], 244));
        sb.append(this.pluginNames.toString());
        Logger.info(syncTAG, sb.toString());
        if (this.initialized) {
            return;
        }
        this.initialized = true;
        final Iterator<String> iterator = this.pluginNames.iterator();
        while (iterator.hasNext()) {
            this.initExts(iterator.next());
        }
    }
}
