/*
 * Runs a singleton hub that loads analytics plugins by class name from a stored XML configuration.
 * It then passes app lifecycle, event and payment calls to every plugin whose init succeeded.
 * applicationOnCreate reads the configuration and loads the eager class names at once, while init
 * loads the deferred names and starts TimerManager. Activity callbacks reach plugins first and
 * TimerManager second, and map events also go to TimerManager and StatsStore. The two class-name
 * lists are static, so all instances share them and each loadConfig run rebuilds them.
 */
package analytics.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.bootstrap.Bootstrap;

import app.event.singleton.Singleton;
import app.config2.AdConfigParser;
import app.util.Logger;
import app.config2.PrefsStore;
import app.banner.config.BannerConfig;
import app.settings.SecureConfig;
import app.strings.AdLogger;
import app.strings.StringDecoder2;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class AnalyticsManager extends Singleton {
    /**
     * Loaded by init; only loadConfig fills this list, and only applicationOnCreate calls
     * loadConfig.
     */
    private final static List<String> deferredClassNames = new ArrayList<>();
    /**
     * Loaded right away in applicationOnCreate once loadConfig has filled it.
     */
    private final static List<String> eagerClassNames = new ArrayList<>();
    /**
     * Guards init so that Bootstrap.run, deferred loading and TimerManager init happen at most
     * once per instance.
     */
    private boolean initialized = false;
    /**
     * Holds only plugins whose init returned true; every forwarding method walks this list in load
     * order.
     */
    private final List<AnalyticsPlugin> plugins = new ArrayList<>();
    /**
     * While null, loadConfig leaves both lists empty, and plugins loaded by class name receive
     * null in init.
     */
    private Application application = null;
    /**
     * Fallback that getActiveFlag returns when reading the configured value throws.
     */
    private int activeFlag = 0;

    public static AnalyticsManager getInstance() {
        return (AnalyticsManager) Singleton.getInstance(AnalyticsManager.class);
    }

    // Instantiates the named class as a plugin or an initializer; false if it is neither or fails
    private boolean loadClass(String className) {
        // A null name returns false with nothing logged or loaded.
        if (className == null) {
            return false;
        }
        Logger.error(AdLogger.decode(new byte[]{}, 251), className);
        try {
            Class<AnalyticsPlugin> baseClass = AnalyticsPlugin.class;
            Class clazz = Class.forName(className);
            if (baseClass.isAssignableFrom(clazz)) {
                // Class.newInstance needs an accessible no-argument constructor; a missing one
                // throws, which the catch below turns into false.
                AnalyticsPlugin superClass = (AnalyticsPlugin) clazz.newInstance();
                boolean initSuccess = superClass.init(this.application);
                // A plugin whose init returns false is dropped, yet the method still returns true
                // because the class was of a known kind.
                if (initSuccess) {
                    this.plugins.add(superClass);
                }
                return true;
            }
            // Initializer classes run once and are not kept, so they get no lifecycle or event
            // calls.
            if (Initializer.class.isAssignableFrom(clazz)) {
                Initializer serviceInit = (Initializer) clazz.newInstance();
                serviceInit.initialize(this.application);
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    private void loadDeferredClasses() {
        // The result of each load is ignored, so a failed name simply leaves no plugin behind.
        for (String className : deferredClassNames) {
            this.loadClass(className);
        }
    }

    // Reads the class names to load from the XML entries of the stored configuration
    private void loadConfig() {
        // Clearing first stops a repeat call from keeping names from an earlier configuration.
        deferredClassNames.clear();
        eagerClassNames.clear();
        if (this.application == null) {
            return;
        }
        try {
            String encryptedConfig = SecureConfig.shared().decrypt(StringDecoder2.decode(new byte[]{}, 101));
            Logger.debug(AdLogger.decode(new byte[]{}, 13), StringDecoder2.decode(new byte[]{}, 94) + encryptedConfig);
            // Each entry of the parsed list is cast to String below, so every entry must be XML
            // text.
            List configList = AdConfigParser.parse(this.application, encryptedConfig);
            // An exception on any entry ends the loop, so entries after a malformed one are not
            // read, while names already collected stay.
            try {
                Logger.info(AdLogger.decode(new byte[]{}, 250), StringDecoder2.decode(new byte[]{}, 78) + configList.size());
                for (int i = 0; i < configList.size(); i++) {
                    String xml = (String) configList.get(i);
                    DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
                    try {
                        // Setting this makes a document that carries a DOCTYPE fail to parse; if
                        // the parser lacks the feature, it keeps its default and parsing goes on.
                        dbFactory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
                    } catch (ParserConfigurationException ignored) {
                        // parser does not support this feature
                    }
                    DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
                    // getBytes uses the platform default charset to encode the XML text.
                    ByteArrayInputStream xmlContentStream = new ByteArrayInputStream(xml.getBytes());
                    org.w3c.dom.Document doc = dBuilder.parse(xmlContentStream);
                    Element element = doc.getDocumentElement();
                    if (element != null) {
                        NodeList listNode = element.getElementsByTagName(AdLogger.decode(new byte[]{}, 172));
                        // Only the first element with this tag in each document counts; item(0) is
                        // null when the tag is absent, which the check below covers.
                        Element needWaitNode = (Element) listNode.item(0);
                        // The contains check keeps names unique, e.g. two entries naming the same
                        // class add it once.
                        if (needWaitNode != null && !deferredClassNames.contains(needWaitNode.getTextContent())) {
                            deferredClassNames.add(needWaitNode.getTextContent());
                        }
                        listNode = element.getElementsByTagName(AdLogger.decode(new byte[]{}, 47));
                        Element needInitFirstNode = (Element) listNode.item(0);
                        if (needInitFirstNode != null && !eagerClassNames.contains(needInitFirstNode.getTextContent())) {
                            eagerClassNames.add(needInitFirstNode.getTextContent());
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public Application getApplication() {
        return this.application;
    }

    public void init() {
        Logger.debug(StringDecoder2.decode(new byte[]{}, 69), StringDecoder2.decode(new byte[]{}, 56));

        if (this.initialized) {
            return;
        }
        // The flag is set before the work, so if Bootstrap.run throws, a later call still returns
        // early without retrying.
        this.initialized = true;

        Bootstrap.run();
        // Loads only the deferred names present now; if init runs before applicationOnCreate the
        // list is empty, and the flag prevents a later load.
        this.loadDeferredClasses();

        TimerManager.shared().init();
    }

    public void applicationAttachBaseContext(Application application, Context baseContext) {
        this.application = application;
        Logger.debug(AdLogger.decode(new byte[]{}, 143), StringDecoder2.decode(new byte[]{}, 202));
    }

    public void applicationOnCreate(Application application) {
        // Set before loadConfig, which returns with empty lists while the application is null.
        this.application = application;
        this.loadConfig();
        for (String className : eagerClassNames) {
            this.loadClass(className);
        }
        // Logs how many eager and deferred names the configuration gave, not how many plugins
        // loaded.
        StringBuilder sb = new StringBuilder();
        sb.append(StringDecoder2.decode(new byte[]{}, 232));
        sb.append(eagerClassNames.size());
        sb.append(StringDecoder2.decode(new byte[]{}, 82));
        sb.append(deferredClassNames.size());
        Logger.debug(StringDecoder2.decode(new byte[]{}, 145), sb.toString());
    }

    public void activityOnCreate(Activity activity) {
        // Plugins get onCreate before TimerManager stops all its timers.
        for (AnalyticsPlugin plugin : this.plugins) {
            plugin.onCreate(activity);
        }
        Logger.debug(AdLogger.decode(new byte[]{}, 252), AdLogger.decode(new byte[]{}, 109));

        TimerManager.shared().stopAll();
    }

    public void activityOnResume(Activity activity) {
        // Plugins resume first, then TimerManager starts all timers.
        for (AnalyticsPlugin plugin : this.plugins) {
            plugin.onResume(activity);
        }

        Logger.debug(StringDecoder2.decode(new byte[]{}, 183), AdLogger.decode(new byte[]{}, 245));

        TimerManager.shared().startAll();
    }

    public void activityOnPause(Activity activity) {
        // Plugins pause first, then TimerManager flushes all timers.
        for (AnalyticsPlugin plugin : this.plugins) {
            plugin.onPause(activity);
        }

        Logger.debug(StringDecoder2.decode(new byte[]{}, 198), StringDecoder2.decode(new byte[]{}, 7));

        TimerManager.shared().flushAll();
    }

    public void activityOnDestroy(Activity activity) {
        // Plugins get onDestroy, then the activity is passed to TimerManager.onActivityShown.
        for (AnalyticsPlugin plugin : this.plugins) {
            plugin.onDestroy(activity);
        }

        TimerManager.shared().onActivityShown(activity);
    }

    public void activityOnActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        for (AnalyticsPlugin plugin : this.plugins) {
            plugin.onActivityResult(activity, requestCode, resultCode, data);
        }
    }

    public void event(String tag, String value) {
        // There is no catch here: a throwing plugin stops the loop, the exception reaches the
        // caller, and nothing goes to TimerManager or StatsStore.
        for (AnalyticsPlugin plugin : this.plugins) {
            plugin.event(getApplication(), tag, value);
        }
    }

    public void event(String tag, HashMap<String, String> values) {
        // A null map becomes empty, so the log, the plugins and StatsStore never see null.
        if (values == null) {
            values = new HashMap<>();
        }
        String printString = AdLogger.decode(new byte[]{}, 107) + tag + StringDecoder2.decode(new byte[]{}, 110) + values.toString();
        Logger.debug(StringDecoder2.decode(new byte[]{}, 203), printString);

        final HashMap<String, String> finalValues = new HashMap<>();
        try {
            if (values.size() > 0) {
                finalValues.putAll(values);
            }
            for (AnalyticsPlugin plugin : this.plugins) {
                // Each plugin gets its own copy, so a plugin that changes its map affects neither
                // later plugins nor the map sent to TimerManager and StatsStore.
                HashMap<String, String> copyMap = new HashMap<String, String>(finalValues);
                plugin.event(getApplication(), tag, copyMap);
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        this.keyBehaviorEvent(tag, finalValues);
        StatsStore.getInstance().track(tag, finalValues);
    }

    public void pay(double currencyAmount, double virtualCurrencyAmount, int payType) {
        // Both pay overloads forward unchanged and have no catch, so one throwing plugin skips the
        // rest.
        for (AnalyticsPlugin plugin : this.plugins) {
            plugin.pay(currencyAmount, virtualCurrencyAmount, payType);
        }
    }

    public void pay(double money, String currencyType, int virtualCurrencyAmount, double usd, int payType) {
        for (AnalyticsPlugin plugin : this.plugins) {
            plugin.pay(money, currencyType, virtualCurrencyAmount, usd, payType);
        }
    }

    public void setAppointEventListener(StatsStore.EventListener listener) {
        StatsStore.getInstance().setListener(listener);
    }

    /**
     * These queries delegate to StatsStore and return whatever it has recorded for the given tag
     * or event id.
     */
    public int queryAdTypeDisPlayCount(String tag) {
        return StatsStore.getInstance().getDisplayCount(tag);
    }

    public int queryAdTypeDisPlayIgnoreAdOutsideCount(String tag) {
        return StatsStore.getInstance().getRetryCount(tag);
    }

    public boolean isQueryEventTrigger(String eventID) {
        return StatsStore.getInstance().getFlag(eventID);
    }

    public long queryEventTriggerNewTime(String eventID) {
        return StatsStore.getInstance().getSavedTime(eventID);
    }

    public void setActiveFlag(int flag) {
        // Kept as getActiveFlag's fallback and also handed to TimerManager.saveVersion.
        this.activeFlag = flag;
        TimerManager.shared().saveVersion(activeFlag);
    }

    public void registerMonitorEvent(ArrayList<String> eventList) {
        StatsStore.getInstance().saveList(eventList);
    }

    public int getActiveFlag() {
        try {
            String flagString = BannerConfig.getInstance().getExtra(AdLogger.decode(new byte[]{}, 20));
            if (!TextUtils.isEmpty(flagString)) {
                // A non-empty configured extra wins: "3" is parsed to 3, passed to saveVersion and
                // returned.
                int activeFlagTmp = Integer.parseInt(flagString);
                TimerManager.shared().saveVersion(activeFlagTmp);
                return activeFlagTmp;
            } else {
                // With no extra, the stored preference is returned, or 0 when it is absent; the
                // field set by setActiveFlag is not read here.
                return PrefsStore.getInt(StringDecoder2.decode(new byte[]{}, 211), 0);
            }
        } catch (Throwable e) {
            e.printStackTrace();
            Logger.error(AdLogger.decode(new byte[]{}, 188), StringDecoder2.decode(new byte[]{}, 143) + e);
            // A non-numeric extra such as "abc" makes parseInt throw, so the field from
            // setActiveFlag (0 by default) comes back.
            return activeFlag;
        }
    }

    /**
     * The map event overload calls this after the plugins; a direct call reaches only
     * TimerManager, not the plugins or StatsStore.
     */
    public void keyBehaviorEvent(String eventName, HashMap<String, String> values) {
        if (values == null) {
            values = new HashMap<>();
        }
        String printString = StringDecoder2.decode(new byte[]{}, 56) + eventName + StringDecoder2.decode(new byte[]{}, 23) + values;
        Logger.debug(AdLogger.decode(new byte[]{}, 219), printString);
        TimerManager.shared().event(eventName, values);
    }
}
