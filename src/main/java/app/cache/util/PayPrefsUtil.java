/*
 * Reads integer feature flags for the pay side from XML config, and adds helpers for sleeping and
 * for shutting the app down. getIntConfig uses the XmlConfig held by AdManager. When that is null,
 * it falls back to the MMChnl node of VigamePrefs.xml in the app's files directory, parsed by
 * XmlConfig.parse3. isFlagSet and its named wrappers isAuthed and isCloginEnabled turn that
 * integer into a boolean and log the result under the "pay-" tag.
 */
package app.cache.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import app.banner.config.XmlConfig;
import app.util.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class PayPrefsUtil {
    /**
     * 获取 auth 标识
     */
    public static boolean isAuthed() {
        String key = "auth";
        boolean ret = isFlagSet(key);
        Logger.info("pay-", key + " = " + ret);
        return ret;
    }

    /**
     * 是否打开某个标识
     */
    public static boolean isFlagSet(String key) {
        // Only 0 gives false. The -1 returned for a missing, empty or non-numeric value gives
        // true, so an absent "auth" key reads as authed.
        return getIntConfig(key) == 0 ? false : true;
    }

    /**
     * The value is parsed with Integer.parseInt, so "2" gives 2 and "abc" gives -1. The result is
     * also -1 when no config is found or the key's value is empty.
     */
    public static int getIntConfig(String key) {
        XmlConfig xmlConfig = app.ads.core.manager.AdManager.obtain().getReporter();
        if (xmlConfig == null) {
            String mmChlValue = readPrefsXmlValue("MMChnl");
            // If the node is missing or its text is empty, xmlConfig stays null and the method
            // falls through to -1.
            if (mmChlValue != null && mmChlValue.length() > 0)
                xmlConfig = XmlConfig.parse3(mmChlValue);
        }
        if (xmlConfig != null) {
            String value = xmlConfig.getValue(key, "");
            Logger.info("pay-", "key = " + key + " mmc-value = " + value);
            if (TextUtils.isEmpty(value))
                return -1;
            else {
                try {
                    return Integer.parseInt(value);
                } catch (Exception ignored) {

                }
            }
        }
        return -1;
    }

    /**
     * The argument is in milliseconds. If the thread is interrupted, the stack trace is printed
     * and the method returns early, with the interrupted status already cleared by the thrown
     * exception.
     */
    public static void sleepQuietly(int sleepCount) {
        try {
            Thread.sleep(sleepCount);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Ends the whole app in this order: finish and remove its tasks, kill its other processes,
     * finish the activity, then kill the current process.
     */
    public static void exitApp(Activity activity) {
        ActivityManager activityManager = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);

        // getAppTasks exists only from API 21 (Lollipop), so older devices go straight to the
        // process loop.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            List<ActivityManager.AppTask> appTaskList = activityManager.getAppTasks();

            if (appTaskList != null) {
                for (ActivityManager.AppTask appTask : appTaskList) {
                    Logger.debug("pay-", "appTasks item =" + appTask.getTaskInfo());
                    appTask.finishAndRemoveTask();
                }
            }
        }

        List<ActivityManager.RunningAppProcessInfo> infoList = activityManager.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo info : infoList) {
            Logger.info("pay-", "info processName = " + info.processName);

            // The current pid is skipped here because killing it would stop the loop before the
            // other processes are handled.
            if (info.pid != android.os.Process.myPid()) {
                Logger.info("pay-", "info pid = " + info.processName);
                android.os.Process.killProcess(info.pid);
            }
        }
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
        }
        // The current process is killed last because nothing after this line is expected to run
        // once it dies.
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }

    /**
     * 是否开启 clogin
     */
    public static boolean isCloginEnabled() {
        String key = "clogin";
        boolean ret = isFlagSet(key);
        Logger.info("pay-", key + " = " + ret);
        return ret;
    }

    public static String readPrefsXmlValue(String nodeName) {
        // Needs AdManager to already hold a Context, or the lookup of the files directory cannot
        // proceed.
        String root = app.ads.core.manager.AdManager.obtain().getContext().getFilesDir().getAbsolutePath();
        String filePath = root + File.separator + "VigamePrefs.xml";

        File file = new File(filePath);
        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        // Entity references in the file are left unexpanded during parsing.
        dbf.setExpandEntityReferences(false);
        String retVal = null;
        // Any failure, such as a missing file or malformed XML, is swallowed and leaves the result
        // null.
        try {
            FileInputStream fileInputStream = new FileInputStream(file);
            DocumentBuilder builder = dbf.newDocumentBuilder();
            Document doc = builder.parse(fileInputStream);
            Element root1 = doc.getDocumentElement();
            // Finds matching elements at any depth below the root. Only the first match is read,
            // so later duplicates are ignored.
            NodeList localTargetNodeList = root1.getElementsByTagName(nodeName);
            Element localElement = (Element) localTargetNodeList.item(0);
            retVal = localElement != null ? localElement.getTextContent() : null;
        } catch (Exception e) {
        }
        return retVal;
    }
}
