/*
 * Fans analytics calls out to a list of AnalyticsPlugin objects and, for several of them, also
 * hands a key-behavior record to AnalyticsManager through sendKeyBehavior. The list is filled in
 * applicationAttachBaseContext, which reads plugin class names from XML documents that
 * AdConfigParser loads and instantiates each class. Any forwarding call made before that reaches
 * no plugins. Most methods just loop over listeners in load order. init, the level methods,
 * setPlayerLevel and the event overloads also record a key behavior. The event overloads feed one
 * another: the name-only and name-value forms can end in the HashMap form, which gives every
 * plugin its own copy.
 */
package com.mimeria.analytics;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.device.DeviceInfo;

import analytics.sdk.AnalyticsManager;

import app.config2.AdConfigParser;
import core.sdk.base.common.config.EventCounter;
import app.config2.PrefsStore;

import app.settings.SecureConfig;

import analytics.sdk.AnalyticsPlugin;

import core.sdk.base.common.component.PluginBase;

import app.strings.PrimaryStrings;
import app.strings.SecondaryStrings;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.microedition.khronos.opengles.GL10;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Element;
import org.xml.sax.SAXException;

public class PluginDispatcher extends PluginBase {
    /**
     * Filled only by loadPlugin. Every forwarding method iterates it in the order the class names
     * were found.
     */
    private final List<AnalyticsPlugin> listeners = new ArrayList<>();
    /**
     * Lets init run its body once per instance, so plugins are initialised and the start events
     * sent only on the first call.
     */
    private boolean initialized = false;

    public static PluginDispatcher getInstance() {
        return (PluginDispatcher) PluginBase.getInstance(PluginDispatcher.class);
    }

    @Override
    public void init(Context context) {
        if (initialized) {
            return;
        }
        // Set before the plugin loop, so an init call that comes back in from a plugin returns at
        // once.
        initialized = true;
        for (AnalyticsPlugin pluginBase : listeners) {
            pluginBase.init(context);
        }
        // One-time event. It fires when the stored int reads as 0, the default passed for an
        // absent key, and 1 is then stored under the key at index 81.
        if (PrefsStore.getInt(PrimaryStrings.decode(new byte[]{}, 3), 0) == 0) {
            PrefsStore.putInt(PrimaryStrings.decode(new byte[]{}, 81), 1);
            event(context, PrimaryStrings.decode(new byte[]{}, 8));
        }
        // Sent on the first init call, after the one-time event when that fires.
        event(context, PrimaryStrings.decode(new byte[]{}, 11));
    }

    @Override
    public void applicationOnCreate(Application application) {
        for (AnalyticsPlugin pluginBase : listeners) {
            pluginBase.applicationOnCreate(application);
        }
    }

    @Override
    public void applicationAttachBaseContext(Application application, Context context) {
        // Loading comes first so the plugins found here already receive this attach callback;
        // loadPlugins gets the Application as its Context.
        loadPlugins(application);
        for (AnalyticsPlugin pluginBase : listeners) {
            pluginBase.applicationAttachBaseContext(application);
        }
    }

    @Override
    public void setFirstLaunchEvent(Context context, List<String> list) {
        for (AnalyticsPlugin pluginBase : listeners) {
            pluginBase.setFirstLaunchEvent(context, list);
        }
    }

    public void startLevel(String str) {
        for (AnalyticsPlugin pluginBase : listeners) {
            pluginBase.startLevel(str);
        }
        // Plugins get the raw level name, while the key-behavior record gets a decoded prefix
        // joined to it, with no parameters.
        sendKeyBehavior(PrimaryStrings.decode(new byte[]{}, 248) + str, null);
    }

    public void finishLevel(String str, String str2) {
        for (AnalyticsPlugin pluginBase : listeners) {
            pluginBase.finishLevel(str, str2);
        }
        // Same pattern as startLevel with its own prefix; str2 reaches the plugins only.
        sendKeyBehavior(SecondaryStrings.decode(new byte[]{}, 0) + str, null);
    }

    public void failLevel(String str, String str2) {
        for (AnalyticsPlugin pluginBase : listeners) {
            pluginBase.failLevel(str, str2);
        }
        sendKeyBehavior(SecondaryStrings.decode(new byte[]{}, 25) + str, null);
    }

    @Override
    public void pay(double d, double d2, int i) {
        for (AnalyticsPlugin pluginBase : listeners) {
            pluginBase.pay(d, d2, i);
        }
    }

    @Override
    public void pay(double d, String str, int i, double d2, int i2) {
        for (AnalyticsPlugin pluginBase : listeners) {
            pluginBase.pay(d, str, i, d2, i2);
        }
    }

    @Override
    public void buy(String str, int i, double d) {
        for (AnalyticsPlugin pluginBase : listeners) {
            pluginBase.buy(str, i, d);
        }
    }

    @Override
    public void use(String str, int i, double d) {
        for (AnalyticsPlugin pluginBase : listeners) {
            pluginBase.use(str, i, d);
        }
    }

    @Override
    public void bonus(double d, int i) {
        for (AnalyticsPlugin pluginBase : listeners) {
            pluginBase.bonus(d, i);
        }
    }

    @Override
    public void bonus(String str, int i, double d, int i2) {
        for (AnalyticsPlugin pluginBase : listeners) {
            pluginBase.bonus(str, i, d, i2);
        }
    }

    public void event(Context context, String str) {
        // TextUtils.isEmpty is true for null, so null and empty names take this branch without
        // startsWith being called. They, like names lacking the decoded prefix, go unchanged to
        // plugins and the key-behavior record.
        if (TextUtils.isEmpty(str) || !str.startsWith(PrimaryStrings.decode(new byte[]{}, 80))) {
            for (AnalyticsPlugin pluginBase : listeners) {
                pluginBase.event(context, str);
            }
            sendKeyBehavior(str, null);
            return;
        }
        // Prefixed names get counter parameters from EventCounter and go through the map overload.
        // Example: a count of 12 gives two entries, both "12". A count of 57 gives three: a capped
        // "40" under a different key, a fixed decoded value, and "57" under the key at index 115.
        HashMap<String, String> hashMap = new HashMap<>();
        int count_config = EventCounter.getInstance().getCount();
        if (count_config > 40) {
            hashMap.put(PrimaryStrings.decode(new byte[]{}, 83), "" + 40);
            hashMap.put(SecondaryStrings.decode(new byte[]{}, 111), PrimaryStrings.decode(new byte[]{}, 16));
        } else {
            hashMap.put(SecondaryStrings.decode(new byte[]{}, 16), "" + count_config);
        }
        hashMap.put(PrimaryStrings.decode(new byte[]{}, 115), "" + count_config);
        event(context, str, hashMap);
    }

    public void event(Context context, String str, String str2) {
        // A null value falls back to the name-only overload, so the prefix rule there applies
        // instead.
        if (str2 == null) {
            event(context, str);
            return;
            }
            for (AnalyticsPlugin pluginBase : listeners) {
                pluginBase.event(context, str, str2);
            }
        // The key-behavior record stores the value under the event name itself, e.g. name "a" with
        // value "b" gives {a=b}.
        HashMap<String, String> hashMap = new HashMap<>(1);
        hashMap.put(str, str2);
        sendKeyBehavior(str, hashMap);
    }

    public void event(Context context, String str, HashMap<String, String> hashMap) {
        try {
            // The copy is made first, so a plugin that changes its map affects neither the other
            // plugins nor the record. A null map makes this copy throw, and the catch swallows it,
            // so nothing is sent.
            HashMap<String, String> hashMap2 = new HashMap<>(hashMap);
            for (AnalyticsPlugin pluginBase : listeners) {
                pluginBase.event(context, str, new HashMap(hashMap2));
            }
            sendKeyBehavior(str, new HashMap(hashMap2));
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }

    // The pay chooser's and the channel's events, whose values are not all text
    public void event(Context context, String str, Map<String, ?> map) {
        HashMap<String, String> hashMap = new HashMap<>();
        for (Map.Entry<String, ?> entry : map.entrySet()) {
            // Null values stay null; every other value becomes its String.valueOf text, e.g. the
            // Integer 3 becomes "3".
            hashMap.put(entry.getKey(), entry.getValue() == null ? null : String.valueOf(entry.getValue()));
        }
        event(context, str, hashMap);
    }

    @Override
    public void limitedEvent(Context context, String str, HashMap<String, String> hashMap) {
        // A map passed in is changed in place: four device readings are added, and they overwrite
        // any entries already under those keys.
        if (hashMap == null) {
            hashMap = new HashMap<>();
        }
        hashMap.put(PrimaryStrings.decode(new byte[]{}, 85), DeviceInfo.getWifiSsid());
        hashMap.put(SecondaryStrings.decode(new byte[]{}, 7), "" + DeviceInfo.getMusicVolume());
        hashMap.put(PrimaryStrings.decode(new byte[]{}, 192), "" + DeviceInfo.getBatteryLevelIfCharging());
        hashMap.put(SecondaryStrings.decode(new byte[]{}, 231), "" + DeviceInfo.getBatteryExtra());
        // Every plugin gets this same map object, and no key-behavior record is sent.
        for (AnalyticsPlugin pluginBase : listeners) {
            pluginBase.event(context, str, hashMap);
        }
    }

    public void profileSignIn(String str) {
        for (AnalyticsPlugin pluginBase : listeners) {
            pluginBase.profileSignIn(str);
        }
    }

    public void profileSignIn(String str, String str2) {
        for (AnalyticsPlugin pluginBase : listeners) {
            pluginBase.profileSignIn(str, str2);
        }
    }

    public void profileSignOff() {
        for (AnalyticsPlugin pluginBase : listeners) {
            pluginBase.profileSignOff();
        }
    }

    public void setPlayerLevel(int i) {
        for (AnalyticsPlugin pluginBase : listeners) {
            pluginBase.setPlayerLevel(i);
        }
        // The level number is appended to a decoded prefix, e.g. level 5 gives the prefix followed
        // by "5".
        sendKeyBehavior(SecondaryStrings.decode(new byte[]{}, 4) + i, null);
    }

    public void setAccountId(String str) {
        for (AnalyticsPlugin pluginBase : listeners) {
            pluginBase.setAccountId(str);
        }
    }

    public void onPageStart(String str) {
        for (AnalyticsPlugin pluginBase : listeners) {
            pluginBase.onPageStart(str);
        }
    }

    public void onPageEnd(String str) {
        for (AnalyticsPlugin pluginBase : listeners) {
            pluginBase.onPageEnd(str);
        }
    }

    @Override
    public void eventValue(Context context, String str, HashMap<String, String> hashMap, int i) {
        for (AnalyticsPlugin pluginBase : listeners) {
            pluginBase.eventValue(context, str, hashMap, i);
        }
    }

    @Override
    public void trackCustomParameter(String str) {
        for (AnalyticsPlugin pluginBase : listeners) {
            pluginBase.trackCustomParameter(str);
        }
    }

    @Override
    public void trackCommonParameter(Map<String, Object> map) {
        for (AnalyticsPlugin pluginBase : listeners) {
            pluginBase.trackCommonParameter(map);
        }
    }

    @Override
    public void activityOnCreate(Activity activity) {
        for (AnalyticsPlugin pluginBase : listeners) {
            // The activity callbacks map onto the plugin's shorter onCreate, onResume, onPause,
            // onDestroy and onActivityResult names.
            pluginBase.onCreate(activity);
        }
    }

    @Override
    public void activityOnResume(Activity activity) {
        for (AnalyticsPlugin pluginBase : listeners) {
            pluginBase.onResume(activity);
        }
    }

    @Override
    public void activityOnPause(Activity activity) {
        for (AnalyticsPlugin pluginBase : listeners) {
            pluginBase.onPause(activity);
        }
    }

    @Override
    public void activityOnDestroy(Activity activity) {
        for (AnalyticsPlugin pluginBase : listeners) {
            pluginBase.onDestroy(activity);
        }
    }

    @Override
    public void activityOnActivityResult(Activity activity, int i, int i2, Intent intent) {
        for (AnalyticsPlugin pluginBase : listeners) {
            pluginBase.onActivityResult(activity, i, i2, intent);
        }
    }

    @Override
    public void setOpenGLContext(GL10 gl10) {
        for (AnalyticsPlugin pluginBase : listeners) {
            pluginBase.setOpenGLContext(gl10);
        }
    }

    // Reads the plugin class names from the config XML documents and instantiates every listed plugin.
    private void loadPlugins(Context context) {
        List<String> xmlList;
        List<String> classNames = new ArrayList<>();

        try {
            // The name handed to AdConfigParser is decrypted from a decoded string. A null or
            // empty list ends loading with no plugins added.
            xmlList = AdConfigParser.loadXmlList(context, SecureConfig.shared().decrypt(PrimaryStrings.decode(new byte[]{}, 106)));
            if (xmlList != null && xmlList.size() != 0) {
                for (String xml : xmlList) {
                    // Each document is parsed from its bytes in the platform default charset. Only
                    // the first element with the decoded tag name counts, and repeated class names
                    // are skipped, so each class is instantiated at most once per call.
                    Element documentElement = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new ByteArrayInputStream(xml.getBytes())).getDocumentElement();
                    if (documentElement != null) {
                        Element element = (Element) documentElement.getElementsByTagName(PrimaryStrings.decode(new byte[]{}, 121)).item(0);
                        if (element != null && !classNames.contains(element.getTextContent())) {
                            classNames.add(element.getTextContent());
                        }
                    }
                }
            } else return;
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        } catch (SAXException e) {
            e.printStackTrace();
        }
        for (String className : classNames) {
            loadPlugin(className, context);
        }
    }

    private void loadPlugin(String str, Context context) {
        if (str == null) {
            return;
        }
        // Only classes assignable to AnalyticsPlugin are kept, each built through its no-argument
        // constructor. A missing class, a failed construction or a null name adds nothing and
        // raises no error.
        ClassLoader classLoader = getClass().getClassLoader();
        try {
            Class asSubclass = AnalyticsPlugin.class;
            Class loadClass = classLoader.loadClass(str);
            if (asSubclass.isAssignableFrom(loadClass)) {
                listeners.add(((AnalyticsPlugin) loadClass.newInstance()));
            }
        } catch (Exception unused) {
        }
    }


    // -1: not checked yet, 0: analytics manager unavailable, 1: available
    private int bridgeState = -1;

    public void sendKeyBehavior(String str, HashMap<String, String> hashMap) {
        // The first call probes AnalyticsManager once. The state is set to 0 before the probe, so
        // a throwing getInstance leaves it at 0 and later calls neither retry nor send.
        if (bridgeState == -1) {
            bridgeState = 0;
            try {
                AnalyticsManager.getInstance();
                bridgeState = 1;
            } catch (Throwable th) {
                th.printStackTrace();
            }
        }
        // After a successful probe, each call forwards the name and the possibly null map to
        // AnalyticsManager.
        if (bridgeState == 1) {
            AnalyticsManager.getInstance().keyBehaviorEvent(str, hashMap);
        }
    }

}
