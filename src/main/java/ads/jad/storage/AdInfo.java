package ads.jad.storage;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.Comparator;
import java.util.UUID;

/** The image loader's disk cache in the app's cache folder, bounded in bytes (oldest go first). */
public class AdInfo {
    public final File dir;
    public final long maxBytes;

    public AdInfo(Context context, String name, long maxBytes) {
        this(new File(context.getCacheDir(), name), maxBytes);
    }

    protected AdInfo(File dir, long maxBytes) {
        this.dir = dir;
        this.maxBytes = maxBytes;
    }

    public final File fileOf(String key) {
        return new File(dir, UUID.nameUUIDFromBytes(key.getBytes()).toString());
    }

    public File get(String key) {
        File file = fileOf(key);
        return file.isFile() ? file : null;
    }

    public synchronized void put(String key, byte[] data) throws Exception {
        if (!dir.isDirectory() && !dir.mkdirs()) {
            return;
        }
        FileOutputStream out = new FileOutputStream(fileOf(key));
        try {
            out.write(data);
        } finally {
            out.close();
        }
        trim();
    }

    public final void trim() {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        long total = 0;
        for (File file : files) {
            total += file.length();
        }
        Arrays.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(a.lastModified(), b.lastModified());
            }
        });
        for (int i = 0; i < files.length && total > maxBytes; i++) {
            total -= files[i].length();
            files[i].delete();
        }
    }
}
