/*
 * Forwards download and install status broadcasts to one registered DownloadListener2. onReceive
 * drops intents whose action differs from a fixed string or whose token extra differs from the
 * constructor's token. It then moves to ThreadPools.workerExecutor, reads three int extras and
 * picks a notify method by status. Each notify method logs, copies the listener into a local and
 * calls one callback if it is non-null, so callbacks run on the worker thread.
 */
package app.sdk.core.ad.download.cache;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import ad.download.cache.DownloadListener2;
import app.util.Logger;
import app.util.ThreadPools;
import app.strings.AdLogger;
import app.strings.StringDecoder2;

/**
 * 监听下载状态
 */

public class ReportLimiter extends BroadcastReceiver {
    /**
     * Matched against each broadcast's token extra with TextUtils.equals, which treats two nulls
     * as equal, so a null token here matches an intent with no token extra.
     */
    public String token;

    /**
     * Written by setListener and clearListener, and read by the notify methods on the worker
     * thread.
     */
    public DownloadListener2 listener;


    public ReportLimiter(String token) {
        super();
        this.token = token;
    }

    /**
     * A null argument is ignored and the previous listener stays; only clearListener removes it.
     */
    public void setListener(DownloadListener2 listener) {
        if (listener == null) {
            return;
        }
        this.listener = listener;
    }

    public void clearListener() {
        this.listener = null;
    }

    /**
     * Called for status 5 with ectype -2; the statusCode extra reaches onProgress as its second
     * argument.
     */
    public final void notifyStatus(int status) {
        Logger.debug(AdLogger.decode(new byte[]{}, 177), AdLogger.decode(new byte[]{}, 42));
        // Reading the field once means the null check and the call use the same object, even if
        // clearListener runs on another thread in between.
        DownloadListener2 current = listener;
        if (current != null) {
            current.onProgress(null, status);
        }
    }

    public final void notifyInstalled() {
        Logger.debug(AdLogger.decode(new byte[]{}, 20), AdLogger.decode(new byte[]{}, 190));
        DownloadListener2 current = listener;
        if (current != null) {
            current.onComplete(null, null);
        }
    }

    /**
     * Called for status 1 and forwards to onStart.
     */
    public final void notifyDownloadFailed() {
        Logger.debug(StringDecoder2.decode(new byte[]{}, 147), AdLogger.decode(new byte[]{}, 178));
        DownloadListener2 current = listener;
        if (current != null) {
            current.onStart(null);
        }
    }

    /**
     * Called for status -2; the ectype extra reaches onError as its second argument.
     */
    public final void notifyProgress(int progress) {
        Logger.debug(StringDecoder2.decode(new byte[]{}, 220), AdLogger.decode(new byte[]{}, 16));
        DownloadListener2 current = listener;
        if (current != null) {
            current.onError(null, progress);
        }
    }

    public final void notifyStart() {
        Logger.debug(StringDecoder2.decode(new byte[]{}, 116), AdLogger.decode(new byte[]{}, 17));
        DownloadListener2 current = listener;
        if (current != null) {
            current.onInstallStart();
        }
    }

    public final void notifyCancel() {
        Logger.debug(StringDecoder2.decode(new byte[]{}, 241), StringDecoder2.decode(new byte[]{}, 177));
        DownloadListener2 current = listener;
        if (current != null) {
            current.onPause(null);
        }
    }

    public final void notifySuccess() {
        Logger.debug(StringDecoder2.decode(new byte[]{}, 73), AdLogger.decode(new byte[]{}, 157));
        DownloadListener2 current = listener;
        if (current != null) {
            current.onInstallSuccess();
        }
    }

    /**
     * Called for status -8 and forwards to onCancel.
     */
    public final void notifyFinish() {
        Logger.debug(StringDecoder2.decode(new byte[]{}, 189), AdLogger.decode(new byte[]{}, 254));
        DownloadListener2 current = listener;
        if (current != null) {
            current.onCancel();
        }
    }

    /**
     * Called for status -3; the ectype extra is passed to onStatusChanged.
     */
    public final void notifyError(int errorCode) {
        Logger.debug(AdLogger.decode(new byte[]{}, 55), AdLogger.decode(new byte[]{}, 27));
        DownloadListener2 current = listener;
        if (current != null) {
            current.onStatusChanged(errorCode);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Intents with a null or empty action are ignored before any extra is read.
        if (intent != null && !TextUtils.isEmpty(intent.getAction())) {
            String action = intent.getAction();
            if (!StringDecoder2.decode(new byte[]{}, 55).equals(action)) {
                return;
            }
            String token = intent.getStringExtra(StringDecoder2.decode(new byte[]{}, 178));
            // Only broadcasts whose token extra equals this receiver's token go on.
            if (!TextUtils.equals(this.token, token)) {
                return;
            }
            // Reading the extras and running the callbacks happen on the worker pool, not on the
            // thread that delivered the broadcast.
            ThreadPools.workerExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    // A missing extra defaults to Integer.MIN_VALUE, which matches no case below,
                    // so a broadcast without a status notifies nothing.
                    int status = intent.getIntExtra(StringDecoder2.decode(new byte[]{}, 238), Integer.MIN_VALUE);
                    int statusCode = intent.getIntExtra(AdLogger.decode(new byte[]{}, 9), Integer.MIN_VALUE);
                    int ectype = intent.getIntExtra(AdLogger.decode(new byte[]{}, 187), Integer.MIN_VALUE);

                    Logger.debugAll(StringDecoder2.decode(new byte[]{}, 243), new Object[]{});
                    switch (status) {
                        case -8://取消下载
                            notifyFinish();
                            break;
                        case -3://安装失败
                            notifyError(ectype);
                            break;
                        case -2://下载失败
                            notifyProgress(ectype);
                            break;
                        case 1://开始下载
                            notifyDownloadFailed();
                            break;
                        case 2://下载完成
                            notifyInstalled();
                            break;
                        case 4://安装成功
                            notifySuccess();
                            break;
                        case 3://开始安装
                            notifyStart();
                            break;
                        // Status 5 uses ectype as a sub-type: -3 calls notifyCancel, -2 calls
                        // notifyStatus, and any other value does nothing. For example, status 5,
                        // ectype -2 and statusCode 40 end in onProgress(null, 40).
                        case 5:
                            switch (ectype) {
                                case -3://暂停下载
                                    notifyCancel();
                                    break;
                                case -2://返回进度
                                    notifyStatus(statusCode);
                                    break;
                            }
                            break;
                    }
                }
            });
        }
    }
}
