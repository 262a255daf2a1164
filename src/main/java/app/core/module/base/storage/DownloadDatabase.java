package app.core.module.base.storage;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;
import java.util.zip.CRC32;

/**
 * The record of the files that downloads write, by URL, so that a download can be removed with
 * its partial file; and the ids of downloads, made from their URL.
 */
public class DownloadDatabase {

    private static DownloadDatabase instance;

    private final SharedPreferences prefs;

    private DownloadDatabase(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences(DownloadDatabase.class.getName(), Context.MODE_PRIVATE);
    }

    public static synchronized DownloadDatabase getInstance(Context context) {
        if (instance == null) {
            instance = new DownloadDatabase(context);
        }
        return instance;
    }

    public long generateId(byte[] data) {
        CRC32 crc = new CRC32();
        crc.update(data);
        return crc.getValue();
    }

    public void save(String url, String path) {
        prefs.edit().putString(url, path).apply();
    }

    /** Forgets the download of the URL and deletes the file it was writing. */
    public void delete(String url) {
        String path = prefs.getString(url, null);
        if (path != null) {
            new File(path).delete();
        }
        prefs.edit().remove(url).apply();
    }
}
