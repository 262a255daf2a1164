/*
 * Adapts a DiskLruCache with one value per entry to CacheStore, keying disk entries by the MD5 of
 * the URL. startEdit opens an editor and keeps it in pendingEditors under the raw URL, and
 * finishEdit later commits or aborts that same editor and flushes the journal. getContent reads
 * value 0 from a snapshot. Every method returns null or false rather than throwing when the disk
 * cache is missing or fails.
 */
package app.cache.disk;

import app.util.Logger;
import app.util.Md5Util;
import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import java.io.File;
import java.util.concurrent.ConcurrentHashMap;

public class FileCache implements CacheStore {
    public DiskLruCache diskCache;
    /**
     * At most one editor per URL, enforced by putIfAbsent in startEdit.
     */
    public ConcurrentHashMap<String, DiskLruCache.Editor> pendingEditors = new ConcurrentHashMap<String, DiskLruCache.Editor>();

    public static FileCache open(String directory, long maxSize) {
        try {
            FileCache fileCache = new FileCache();
            // Arguments are app version 1 and one value per entry, matching index 0 used by the
            // read and edit methods.
            fileCache.diskCache = DiskLruCache.open(new File(directory), 1, 1, maxSize);
            return fileCache;
        } catch (Exception e) {
            // Any failure yields a null FileCache, which callers must handle.
            Logger.errorWithThrowable(StringDecoder.decode(new byte[]{}, 130), StringDecoder.decode(new byte[]{}, 84), e);
        }
        return null;
    }

    @Override
    public String getFilePath(String url) {
        return hashKey(url) + StringDecoder.decode(new byte[]{}, 110);
    }

    @Override
    public boolean finishEdit(String url, boolean needToCommit) {
        // Removed before committing so the URL is free for a new edit even if commit throws.
        DiskLruCache.Editor editor = pendingEditors.get(url);
        pendingEditors.remove(url);
        if (editor != null) {
            try {
                if (needToCommit) {
                    editor.commit();
                } else {
                    editor.abort();
                }

                if (diskCache != null) {
                    diskCache.flush();
                } else {
                    return false;
                }
            } catch (Exception e) {
                Logger.errorWithThrowable(StringDecoder2.decode(new byte[]{}, 73), StringDecoder2.decode(new byte[]{}, 226), e);
                return false;
            }
        }
        // Also true when no editor was pending, for example when startEdit had returned null.
        return true;
    }

    @Override
    public String startEdit(String url) {
        try {
            if (diskCache == null) {
                return null;
            }

            DiskLruCache.Editor editor = diskCache.edit(hashKey(url));
            // edit returns null if the key is already being edited; only a newly registered editor
            // yields a value.
            if (editor != null && pendingEditors.putIfAbsent(url, editor) == null) {
                return editor.newString(0);
            }
        } catch (Exception e) {
            Logger.errorWithThrowable(StringDecoder.decode(new byte[]{}, 9), StringDecoder.decode(new byte[]{}, 45), e);
        }
        return null;
    }

    @Override
    public String getContent(String url) {
        String result = null;
        try {
            if (diskCache == null) {
                return null;
            }

            DiskLruCache.Snapshot snapshot = diskCache.get(hashKey(url));
            if (snapshot != null) {
                result = snapshot.getString(0);
                // Closing releases the snapshot; flush then writes pending journal records.
                snapshot.close();
                diskCache.flush();
            }
        } catch (Exception e) {
            Logger.errorWithThrowable(StringDecoder.decode(new byte[]{}, 21), StringDecoder.decode(new byte[]{}, 175), e);
        }
        // Null on a miss, with no disk cache, or on any error.
        return result;
    }

    public final String hashKey(String url) {
        return Md5Util.md5(url);
    }

}
