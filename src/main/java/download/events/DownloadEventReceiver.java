/*
 * Receives a download or install broadcast, filters it by action, and turns its integer status
 * into calls on every registered DownloadListener. onReceive reads the download id on the calling
 * thread. It then hands the rest of the work to ThreadPool.executor, where a switch on the status
 * extra picks one private notifier and, for some statuses, updates the shared per-download records
 * in AdEventInfo.getInstance(). Each notifier writes a debug log line and then loops over
 * listeners.
 */
package download.events;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.miui.zeus.landingpage.sdk.DownloadListener;

import download.core.AdEventInfo;
import download.core.AdRequestQueue;
import app.launch.LogUtils;
import app.launch.ThreadPool;

import app.strings.StringCodec;
import app.strings.StringDecoder;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * @Description 负责接收安装、下载管理器的广播，并回调通知相应接口
 */
public class DownloadEventReceiver extends BroadcastReceiver {
    /**
     * Public and mutable, so callers register a listener by adding it here. The copy-on-write list
     * lets the pool thread iterate a snapshot while other threads add or remove listeners, at the
     * cost of copying the array on each change.
     */
    public List<DownloadListener> listeners = new CopyOnWriteArrayList<>();
    @Override
    public void onReceive(Context context, final Intent intent) {
        // Null intents and empty actions are rejected before any decoding or logging happens.
        if (intent == null || TextUtils.isEmpty(intent.getAction())) return;
        String action = intent.getAction();
        // Only broadcasts whose action equals this decoded constant are handled; any other action
        // is ignored without logging.
        if (!StringDecoder.decode(new byte[] { }, 123).equals(action)) return;
        // Read on the receiving thread so it can go into the log line and be captured by the
        // Runnable; it is null if the extra is absent.
        final String downloadId = intent.getStringExtra(StringDecoder.decode(new byte[] { }, 168));
        String log = StringDecoder.decode(new byte[] { }, 99) + downloadId;
        LogUtils.logDebug(StringDecoder.decode(new byte[] { }, 216), log);
        // Status handling and listener callbacks run on the shared executor rather than in
        // onReceive, so listeners are called from a pool thread and may run after onReceive has
        // returned.
        ThreadPool.executor.execute(new Runnable() {
            @Override
            public void run() {
                // A missing int extra comes back as Integer.MIN_VALUE, which matches no case
                // below, so an intent without a status falls to default and changes nothing.
                final int status = intent.getIntExtra(StringCodec.decode(new byte[] { }, 152), Integer.MIN_VALUE);
                final int progress = intent.getIntExtra(StringCodec.decode(new byte[] { }, 35), Integer.MIN_VALUE);
                final int reason = intent.getIntExtra(StringCodec.decode(new byte[] { }, 32), Integer.MIN_VALUE);
                LogUtils.logDebugValues(StringCodec.decode(new byte[] { }, 109), new Object[] { });
                AdRequestQueue adRequestQueue;
                // Stored states by status: 1 stores 1 with progress 0; 5 with reason -2 stores 3;
                // 5 with reason -3 stores 2; -8 stores 5; -2 removes the entry. Statuses 2, 3 and
                // -3 only notify listeners, and 4 also clears pendingInstalls.
                switch (status) {
                    case 1:
                        onDownloadStarted(downloadId);
                        // 重置该下载之前记录的状态
                        adRequestQueue = AdEventInfo.getInstance().downloadStates.get(downloadId);
                        // Creates the record the first time this id is seen. Otherwise it resets
                        // the existing object in place, so anything else holding that same object
                        // sees the reset.
                        if (adRequestQueue == null) {
                            AdEventInfo.getInstance().downloadStates.put(downloadId, new AdRequestQueue(1, 0));
                            break;
                        } else {
                            adRequestQueue.status = 1;
                            adRequestQueue.progress = 0;
                            break;
                        }
                    case 5:
                        // 状态 5 由 reason 区分：-2 为进度更新，-3 为暂停
                        if (reason == -2) {
                            // Example: status 5, reason -2 and progress 40 notify listeners with
                            // 40 and leave the record at status 3, progress 40.
                            onDownloadProgressUpdated(downloadId, progress);
                            adRequestQueue = AdEventInfo.getInstance().downloadStates.get(downloadId);
                            if (adRequestQueue == null) {
                                AdEventInfo.getInstance().downloadStates.put(downloadId, new AdRequestQueue(3, progress));
                                break;
                            } else {
                                adRequestQueue.status = 3;
                                adRequestQueue.progress = progress;
                                break;
                            }
                        } else if (reason == -3) {
                            onDownloadPaused(downloadId);
                            adRequestQueue = AdEventInfo.getInstance().downloadStates.get(downloadId);
                            if (adRequestQueue == null) {
                                AdEventInfo.getInstance().downloadStates.put(downloadId, new AdRequestQueue(2, progress));
                                break;
                            } else {
                                adRequestQueue.status = 2;
                                adRequestQueue.progress = progress;
                                break;
                            }
                        }
                        // Status 5 with any other reason, including a missing one, notifies nobody
                        // and leaves the record unchanged.
                        break;
                    case -8:
                        onCancelDownload(downloadId);
                        adRequestQueue = AdEventInfo.getInstance().downloadStates.get(downloadId);
                        if (adRequestQueue == null) {
                            // A cancel keeps the record with the last reported progress instead of
                            // removing it, unlike the failure case below.
                            AdEventInfo.getInstance().downloadStates.put(downloadId, new AdRequestQueue(5, progress));
                            break;
                        } else {
                            adRequestQueue.status = 5;
                            adRequestQueue.progress = progress;
                            break;
                        }
                    case -2:
                        onDownloadFailed(downloadId, reason);
                        // Failure drops the record entirely, so a later status 1 for the same id
                        // starts from a fresh entry.
                        AdEventInfo.getInstance().downloadStates.remove(downloadId);
                        break;
                    case 2:
                        onDownloadFinished(downloadId);
                        break;
                    case 3:
                        onInstallStart(downloadId);
                        break;
                    case 4:
                        onInstallSuccess(downloadId);
                        // A successful install is the only status that clears the id from
                        // pendingInstalls; an install failure leaves it there.
                        AdEventInfo.getInstance().pendingInstalls.remove(downloadId);
                        break;
                    case -3:
                        onInstallFailed(downloadId, reason);
                        break;
                    default:
                        break;
                }
            }
        });

    }

    /**
     * Every notifier follows the same pattern: it builds a log line from a decoded prefix and the
     * id, logs it, then calls the matching method on each listener in list order. An exception
     * thrown by one listener stops the remaining ones and escapes the Runnable.
     */
    private void onDownloadStarted(String downloadId) {
        String log = StringDecoder.decode(new byte[]{}, 210) + downloadId;
        LogUtils.logDebug(StringCodec.decode(new byte[]{}, 142), log);
        for (DownloadListener listener : listeners) {
            listener.onDownloadStarted(downloadId);
        }
    }

    /**
     * Progress is passed through exactly as read from the intent, with no range check.
     */
    private void onDownloadProgressUpdated(String downloadId, int progress) {
        String log = StringCodec.decode(new byte[]{}, 97) + downloadId + StringCodec.decode(new byte[]{}, 147) + progress;
        LogUtils.logDebug(StringCodec.decode(new byte[]{}, 46), log);
        for (DownloadListener listener : listeners) {
            listener.onDownloadProgressUpdated(downloadId, progress);
        }
    }

    private void onDownloadPaused(String downloadId) {
        String log = StringDecoder.decode(new byte[]{}, 33) + downloadId;
        LogUtils.logDebug(StringCodec.decode(new byte[]{}, 139), log);
        for (DownloadListener listener : listeners) {
            listener.onDownloadPaused(downloadId);
        }
    }

    private void onCancelDownload(String downloadId) {
        String log = StringDecoder.decode(new byte[]{}, 108) + downloadId;
        LogUtils.logDebug(StringDecoder.decode(new byte[]{}, 181), log);
        for (DownloadListener listener : listeners) {
            listener.onCancelDownload(downloadId);
        }
    }

    /**
     * reason is forwarded unchanged; for this status it is not used to choose a branch the way it
     * is for status 5.
     */
    private void onDownloadFailed(String downloadId, int reason) {
        String log = StringCodec.decode(new byte[]{}, 208) + downloadId + StringDecoder.decode(new byte[]{}, 232) + reason;
        LogUtils.logDebug(StringDecoder.decode(new byte[]{}, 30), log);
        for (DownloadListener listener : listeners) {
            listener.onDownloadFailed(downloadId, reason);
        }
    }

    private void onDownloadFinished(String downloadId) {
        String log = StringDecoder.decode(new byte[]{}, 215) + downloadId;
        LogUtils.logDebug(StringCodec.decode(new byte[]{}, 91), log);
        for (DownloadListener listener : listeners) {
            listener.onDownloadFinished(downloadId);
        }
    }

    private void onInstallStart(String downloadId) {
        String log = StringDecoder.decode(new byte[]{}, 90) + downloadId;
        LogUtils.logDebug(StringCodec.decode(new byte[]{}, 68), log);
        for (DownloadListener listener : listeners) {
            listener.onInstallStart(downloadId);
        }
    }

    private void onInstallSuccess(String downloadId) {
        String log = StringDecoder.decode(new byte[]{}, 149) + downloadId;
        LogUtils.logDebug(StringDecoder.decode(new byte[]{}, 123), log);
        for (DownloadListener listener : listeners) {
            listener.onInstallSuccess(downloadId);
        }
    }

    /**
     * This mirrors onDownloadFailed, but the switch leaves downloadStates untouched on install
     * failure.
     */
    private void onInstallFailed(String downloadId, int reason) {
        String log = StringDecoder.decode(new byte[]{}, 242) + downloadId + StringCodec.decode(new byte[]{}, 177) + reason;
        LogUtils.logDebug(StringCodec.decode(new byte[]{}, 114), log);
        for (DownloadListener listener : listeners) {
            listener.onInstallFailed(downloadId, reason);
        }
    }
}
