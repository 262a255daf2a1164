/*
 * Tracks URL downloads into a disk cache and passes each outcome to registered callbacks.
 * startDownload marks the URL in pendingUrls so only one download per URL is in flight, opens a
 * cache edit, and hands its value to the DownloadTask. The task reports back through listener,
 * which clears the pending mark, commits or aborts the edit and then notifies callbacks. load
 * reads cached content; when nothing is cached and verification is requested, it runs the MSA
 * pre-use check, and on a pass opens and commits an edit before reading again.
 */
package app.cache.disk;

import android.text.TextUtils;

import com.miui.zeus.mimo.sdk.server.cache.MsaDiskLruCacheProxyService;

import app.util.Logger;
import app.util.SdkContext;
import app.util.ThreadUtils;
import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class AdSlot {

    /**
     * Copy-on-write so the notify loops can iterate while callbacks are added or removed; null
     * entries are skipped when notifying.
     */
    public CopyOnWriteArraySet<LoadCallback> callbacks;
    /**
     * URLs with a download in flight; a synchronized set because the add in startDownload and the
     * removes in the listener may run on different threads.
     */
    public Set<String> pendingUrls;

    public CacheStore cache;
    public DownloadTask task;

    public interface LoadCallback {
        void onFailed(String url);

        void onLoaded(String url);
    }

    public AdSlot(CacheStore cache, DownloadTask download) {
        this.cache = cache;
        task = download;
        pendingUrls = Collections.synchronizedSet(new HashSet<String>());
        callbacks = new CopyOnWriteArraySet<LoadCallback>();

        // Field initializers run before the constructor body, so listener is already non-null when
        // handed to the task here.
        task.setListener(listener);
    }

    public synchronized void addCallback(LoadCallback cb) {
        callbacks.add(cb);
    }

    public void request(String url, boolean isTransparent) {
        startDownload(url, isTransparent, false);
    }

    /**
     * Returns null for an empty URL; otherwise the cached content, or, after an optional
     * verification attempt, whatever the cache holds then (null on a miss).
     */
    public String load(String url, boolean needVerify) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }

        String result = cache.getContent(url);
        if (result != null) {
            Logger.info(StringDecoder2.decode(new byte[]{}, 80), StringDecoder2.decode(new byte[]{}, 138));
            return result;
        }

        if (needVerify) {
            try {
                int ret = new MsaDiskLruCacheProxyService(SdkContext.getApplication())
                        .verifyBeforeUse(cache.getFilePath(url));
                // Zero counts as a pass; startEdit returns null when an edit for this URL is
                // already pending or there is no disk cache, and then nothing is committed here.
                if (ret == 0) {
                    Logger.info(StringDecoder.decode(new byte[]{}, 12), StringDecoder.decode(new byte[]{}, 58));
                    if (cache.startEdit(url) != null) {
                        cache.finishEdit(url, true);
                    }
                } else {
                    Logger.info(StringDecoder2.decode(new byte[]{}, 111), StringDecoder2.decode(new byte[]{}, 50) + ret);
                }
            } catch (Throwable throwable) {
                Logger.info(StringDecoder2.decode(new byte[]{}, 169), StringDecoder2.decode(new byte[]{}, 245) + throwable.getMessage());
            }
        }
        return cache.getContent(url);
    }

    /**
     * Synchronized like addCallback and removeCallback, so notifications and registration changes
     * do not interleave.
     */
    public final synchronized void notifyFailed(String url) {
        Logger.error(StringDecoder2.decode(new byte[]{}, 174), StringDecoder2.decode(new byte[]{}, 147) + url);
        for (LoadCallback callback : callbacks) {
            if (callback != null) {
                callback.onFailed(url);
            }
        }
    }

    public final synchronized void notifyLoaded(String url) {
        Logger.debugAll(StringDecoder.decode(new byte[]{}, 245), new Object[]{});
        for (LoadCallback callback : callbacks) {
            if (callback != null) {
                callback.onLoaded(url);
            }
        }
    }

    public synchronized void removeCallback(LoadCallback cb) {
        callbacks.remove(cb);
    }

    public void startDownload(String url, boolean tTransparent, boolean cancellable) {
        if (TextUtils.isEmpty(url)) {
            return;
        }

        // add returns false while the URL is pending, so repeat requests start nothing until the
        // listener removes it. Example: two calls for the same URL before the first finishes start
        // one download.
        if (pendingUrls.add(url)) {
            Logger.debugAll(StringDecoder.decode(new byte[]{}, 136), new Object[]{});
            // startEdit may return null, and the task still receives that value; the transparent
            // flag is passed as the task's third argument.
            task.start(url, cache.startEdit(url), tTransparent, cancellable);
        }
    }

    /**
     * Runs the MSA post-download check on the shared executor; its result is only logged and does
     * not change the commit or the notification.
     */
    public final void verifyOnDisk(final String url) {
        ThreadUtils.executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    int msaRet = new MsaDiskLruCacheProxyService(SdkContext.getApplication())
                            .verifyAfterDownload(cache.getFilePath(url));
                    if (msaRet == 0) {
                        Logger.info(StringDecoder.decode(new byte[]{}, 4), StringDecoder.decode(new byte[]{}, 231));
                    } else {
                        Logger.info(StringDecoder.decode(new byte[]{}, 139), StringDecoder2.decode(new byte[]{}, 170) + msaRet);
                    }
                } catch (Throwable throwable) {
                    Logger.info(StringDecoder.decode(new byte[]{}, 232), StringDecoder2.decode(new byte[]{}, 1) + throwable.getMessage());
                }
            }
        });
    }

    public DownloadListener2 listener =
            new DownloadListener2() {
                @Override
                public void onSuccess(String url, boolean isMalware) {
                    // Verification is queued asynchronously, so it may run before or after the
                    // commit below.
                    if (isMalware) {
                        verifyOnDisk(url);
                    }
                    // Cleared first so the URL can be requested again after this result.
                    pendingUrls.remove(url);
                    // finishEdit also returns true when no edit was pending for the URL, so that
                    // case is reported as loaded.
                    if (cache.finishEdit(url, true)) {
                        notifyLoaded(url);
                    } else {
                        notifyFailed(url);
                    }
                }

                @Override
                public void onDownloadFailed(String url, int downloadState) {
                    // Aborting discards the unfinished entry; dropping the pending mark lets a
                    // retry start a fresh download.
                    pendingUrls.remove(url);
                    cache.finishEdit(url, false);
                    notifyFailed(url);
                }
            };

}
