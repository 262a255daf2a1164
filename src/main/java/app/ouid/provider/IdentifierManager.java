/*
 * Fetches a device identifier by querying a content provider on a dedicated worker thread while
 * the calling thread blocks on a shared lock. getInstance creates the singleton, starts the worker
 * HandlerThread, builds the ProviderQuery and records whether a system property marks the feature
 * as supported. getOuid sends a request through sendRequest and waits in awaitResult until the
 * handler stores the answer in pendingValue and notifies the lock. It then caches the result and
 * registers a content observer, so later provider changes repeat the lookup. startWorker must run
 * before any request, because sendRequest posts to workerHandler.
 */
package app.ouid.provider;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;

import java.lang.reflect.Method;

import app.strings.AdLogger;
import app.strings.StringDecoder2;

public class IdentifierManager {
    /**
     * Set only by type 0 replies; once non-null, getOuid returns it without querying again.
     */
    public static String cachedOuid;
    public static Context appContext;
    public static volatile IdentifierManager instance;
    /**
     * Handoff slot between the two threads: written by the worker's handler, then read and cleared
     * by awaitResult while it holds lock.
     */
    public static String pendingValue;
    public static volatile ProviderQuery queryHelper;
    public static boolean supported;
    public static UriObserver vaidObserver;
    public static HandlerThread workerThread;
    public static Handler workerHandler;
    private final static int REQUEST_CODE = 11;
    /**
     * Shared monitor: awaitResult holds it while sending and waiting, and the handler must take it
     * to call notify.
     */
    public static Object lock = new Object();
    public static UriObserver ouidObserver;
    public static UriObserver oaidObserver;

    // The decoded values are discarded.
    static {
        StringDecoder2.decode(new byte[0], 29);
        AdLogger.decode(new byte[0], 45);
        StringDecoder2.decode(new byte[0], 99);
        AdLogger.decode(new byte[0], 136);
        StringDecoder2.decode(new byte[0], 182);
        AdLogger.decode(new byte[0], 217);
        AdLogger.decode(new byte[0], 12);
        AdLogger.decode(new byte[0], 124);
    }

    /**
     * Reads a system property through reflection on the class and method names decoded here; any
     * exception returns defaultValue.
     */
    public static String getSystemProp(String key, String defaultValue) {
        try {
            Class SystemProperties = Class.forName(StringDecoder2.decode(new byte[0], 187));
            Method get = SystemProperties.getMethod(AdLogger.decode(new byte[0], 165), String.class, String.class);
            return (String) get.invoke(SystemProperties, key, StringDecoder2.decode(new byte[0], 248));
        } catch (Exception e) {
            e.printStackTrace();
            return defaultValue;
        } catch (Throwable th) {
            return defaultValue;
        }
    }

    public static Object getLock() {
        return lock;
    }

    public static void startWorker() {
        workerThread = new HandlerThread(StringDecoder2.decode(new byte[0], 201));
        workerThread.start();
        // Bound to the worker's looper, so provider queries run off the calling thread.
        workerHandler = new Handler(workerThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // 11 matches REQUEST_CODE set by sendRequest; any other message is only logged.
                if (msg.what == 11) {
                    int type = msg.getData().getInt(StringDecoder2.decode(new byte[0], 227));
                    // The value is stored before notify, so the waiter sees it once it reacquires
                    // the lock.
                    IdentifierManager.setPendingValue(IdentifierManager.getQueryHelper().queryValue(type, msg.getData().getString(AdLogger.decode(new byte[0], 229))));
                    synchronized (IdentifierManager.getLock()) {
                        IdentifierManager.getLock().notify();
                    }
                    return;
                }
                Log.e(StringDecoder2.decode(new byte[0], 141), AdLogger.decode(new byte[0], 100));
            }
        };
    }

    /**
     * Type 0 watches a fixed URI including its descendants; types 1 and 2 append id and watch only
     * that exact URI.
     */
    public static void registerObserver(Context context, int type, String id) {
        if (type == 0) {
            ouidObserver = new UriObserver(instance, 0, null);
            context.getContentResolver().registerContentObserver(Uri.parse(AdLogger.decode(new byte[0], 165)), true, ouidObserver);
        } else if (type == 1) {
            oaidObserver = new UriObserver(instance, 1, id);
            context.getContentResolver().registerContentObserver(Uri.parse(StringDecoder2.decode(new byte[0], 194) + id), false, oaidObserver);
        } else if (type == 2) {
            vaidObserver = new UriObserver(instance, 2, id);
            context.getContentResolver().registerContentObserver(Uri.parse(StringDecoder2.decode(new byte[0], 111) + id), false, vaidObserver);
        }
    }

    public static ProviderQuery getQueryHelper() {
        return queryHelper;
    }

    public static void checkSupported() {
        supported = StringDecoder2.decode(new byte[0], 245).equals(getSystemProp(AdLogger.decode(new byte[0], 119), AdLogger.decode(new byte[0], 27)));
    }

    public static String setPendingValue(String s) {
        pendingValue = s;
        return s;
    }

    /**
     * The instance and the worker setup are guarded separately: the worker thread, query helper
     * and supported flag are created only while queryHelper is still null.
     */
    public static IdentifierManager getInstance(Context context) {
        if (instance == null) {
            synchronized (IdentifierManager.class) {
                appContext = context.getApplicationContext();
                instance = new IdentifierManager();
            }
        }
        if (queryHelper == null) {
            synchronized (IdentifierManager.class) {
                appContext = context.getApplicationContext();
                startWorker();
                queryHelper = new ProviderQuery(appContext);
                checkSupported();
            }
        }
        return instance;
    }

    // Asks the worker thread for the value and waits up to two seconds for it.
    public void awaitResult(int type, String id) {
        // Sending while holding lock means the worker cannot notify before wait has released it,
        // so the wake-up cannot be missed.
        synchronized (lock) {
            sendRequest(type, id);
            long begin = SystemClock.uptimeMillis();
            try {
                lock.wait(2000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // Elapsed time under 2000 ms counts as a reply: woken after 300 ms, the value is
            // taken; reaching the 2000 ms timeout only logs. An interrupt also ends the wait early
            // and lands here.
            if (SystemClock.uptimeMillis() - begin < 2000) {
                if (type == 0) {
                    // Only type 0 keeps the value; a null reply is cached as null, so the next
                    // getOuid queries again.
                    cachedOuid = pendingValue;
                    pendingValue = null;
                } else if (type == 1) {
                    // Types 1 and 2 only check the reply for null and clear it.
                    if (pendingValue != null) {
                        pendingValue = null;
                    } else {
                        Log.e(StringDecoder2.decode(new byte[0], 23), StringDecoder2.decode(new byte[0], 146));
                    }
                } else if (type == 2) {
                    if (pendingValue != null) {
                        pendingValue = null;
                    } else {
                        Log.e(AdLogger.decode(new byte[0], 178), AdLogger.decode(new byte[0], 109));
                    }
                } else if (type == 4) {
                    pendingValue = null;
                }
            } else {
                Log.d(StringDecoder2.decode(new byte[0], 181), AdLogger.decode(new byte[0], 34));
            }
        }
    }

    public final void sendRequest(int type, String id) {
        Message msg = workerHandler.obtainMessage();
        msg.what = REQUEST_CODE;
        Bundle data = new Bundle();
        data.putInt(StringDecoder2.decode(new byte[0], 25), type);
        // An id is sent only for the types whose URI is built from it.
        if (type == 1 || type == 2) {
            data.putString(StringDecoder2.decode(new byte[0], 13), id);
        }
        msg.setData(data);
        workerHandler.sendMessage(msg);
    }

    public boolean isSupported() {
        return supported;
    }

    /**
     * Returns null when unsupported; otherwise the cached value, or the result of a lookup that
     * blocks for up to two seconds.
     */
    public String getOuid() {
        if (!isSupported()) {
            return null;
        }
        if (cachedOuid != null) {
            return cachedOuid;
        }
        awaitResult(0, null);
        // Registered once; its onChange refreshes cachedOuid through awaitResult.
        if (ouidObserver == null) {
            registerObserver(appContext, 0, null);
        }
        return cachedOuid;
    }
}
