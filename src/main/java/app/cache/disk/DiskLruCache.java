package app.cache.disk;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Size-bounded disk cache whose values are files. An entry's value i is the file {@code key.i};
 * an edit writes to {@code key.i.tmp} and commit moves it into place. Entries are kept in
 * least-recently-used order, and the eldest are deleted when the total size exceeds the limit.
 * The order is kept across restarts in a journal file beside the entries.
 */
public final class DiskLruCache {

    static final String JOURNAL = "journal";

    public final File directory;
    public final int valueCount;
    public final long maxSize;
    public long size;
    public final LinkedHashMap<String, Entry> entries = new LinkedHashMap<String, Entry>(0, 0.75f, true);

    public DiskLruCache(File directory, int valueCount, long maxSize) {
        this.directory = directory;
        this.valueCount = valueCount;
        this.maxSize = maxSize;
    }

    public static DiskLruCache open(File directory, int appVersion, int valueCount, long maxSize) throws IOException {
        if (maxSize <= 0 || valueCount <= 0) {
            throw new IllegalArgumentException("maxSize and valueCount must be positive");
        }
        if (!directory.isDirectory() && !directory.mkdirs()) {
            throw new IOException("cannot create " + directory);
        }
        DiskLruCache cache = new DiskLruCache(directory, valueCount, maxSize);
        cache.readJournal();
        return cache;
    }

    public synchronized Editor edit(String key) {
        Entry entry = entries.get(key);
        if (entry == null) {
            entry = new Entry(key);
            entries.put(key, entry);
        } else if (entry.editor != null) {
            return null;
        }
        entry.editor = new Editor(entry);
        return entry.editor;
    }

    public synchronized Snapshot get(String key) {
        Entry entry = entries.get(key);
        if (entry == null || !entry.readable) {
            return null;
        }
        for (int i = 0; i < valueCount; i++) {
            if (!entry.cleanFile(i).exists()) {
                removeEntry(entry);
                return null;
            }
        }
        return new Snapshot(entry);
    }

    public synchronized void flush() throws IOException {
        trimToSize();
        writeJournal();
    }

    public synchronized void evictAll() throws IOException {
        for (Entry entry : new ArrayList<Entry>(entries.values())) {
            if (entry.editor == null) {
                removeEntry(entry);
            }
        }
        writeJournal();
    }

    synchronized void completeEdit(Editor editor, boolean commit) throws IOException {
        Entry entry = editor.entry;
        if (entry.editor != editor) {
            throw new IllegalStateException("edit already completed");
        }
        entry.editor = null;
        boolean written = commit;
        for (int i = 0; i < valueCount && written; i++) {
            written = entry.dirtyFile(i).exists() || entry.cleanFile(i).exists();
        }
        if (!written) {
            for (int i = 0; i < valueCount; i++) {
                entry.dirtyFile(i).delete();
            }
            if (!entry.readable) {
                entries.remove(entry.key);
            }
            if (commit) {
                throw new IOException("nothing written for " + entry.key);
            }
            return;
        }
        for (int i = 0; i < valueCount; i++) {
            File dirty = entry.dirtyFile(i);
            File clean = entry.cleanFile(i);
            if (dirty.exists()) {
                long oldLength = entry.lengths[i];
                clean.delete();
                if (!dirty.renameTo(clean)) {
                    throw new IOException("cannot rename " + dirty);
                }
                entry.lengths[i] = clean.length();
                size = size - oldLength + entry.lengths[i];
            }
        }
        entry.readable = true;
        trimToSize();
    }

    void removeEntry(Entry entry) {
        for (int i = 0; i < valueCount; i++) {
            entry.cleanFile(i).delete();
            size -= entry.lengths[i];
            entry.lengths[i] = 0;
        }
        entries.remove(entry.key);
    }

    void trimToSize() {
        Iterator<Entry> it = new ArrayList<Entry>(entries.values()).iterator();
        while (size > maxSize && it.hasNext()) {
            Entry eldest = it.next();
            if (eldest.editor == null) {
                removeEntry(eldest);
            }
        }
    }

    void readJournal() throws IOException {
        File journal = new File(directory, JOURNAL);
        if (!journal.exists()) {
            return;
        }
        BufferedReader reader = new BufferedReader(new FileReader(journal));
        try {
            String key;
            while ((key = reader.readLine()) != null) {
                Entry entry = new Entry(key);
                boolean complete = true;
                for (int i = 0; i < valueCount; i++) {
                    File clean = entry.cleanFile(i);
                    complete &= clean.exists();
                    entry.lengths[i] = clean.length();
                }
                if (complete) {
                    entry.readable = true;
                    entries.put(key, entry);
                    for (long length : entry.lengths) {
                        size += length;
                    }
                }
            }
        } finally {
            reader.close();
        }
    }

    void writeJournal() throws IOException {
        List<String> keys = new ArrayList<String>();
        for (Map.Entry<String, Entry> e : entries.entrySet()) {
            if (e.getValue().readable) {
                keys.add(e.getKey());
            }
        }
        File tmp = new File(directory, JOURNAL + ".tmp");
        Writer writer = new FileWriter(tmp);
        try {
            for (String key : keys) {
                writer.write(key);
                writer.write('\n');
            }
        } finally {
            writer.close();
        }
        if (!tmp.renameTo(new File(directory, JOURNAL))) {
            throw new IOException("cannot write journal");
        }
    }

    final class Entry {
        final String key;
        final long[] lengths = new long[valueCount];
        boolean readable;
        Editor editor;

        Entry(String key) {
            this.key = key;
        }

        File cleanFile(int i) {
            return new File(directory, key + "." + i);
        }

        File dirtyFile(int i) {
            return new File(directory, key + "." + i + ".tmp");
        }
    }

    public final class Editor {
        final Entry entry;

        Editor(Entry entry) {
            this.entry = entry;
        }

        /** The path of the file that the new value {@code index} is to be written to. */
        public String newString(int index) {
            return entry.dirtyFile(index).getAbsolutePath();
        }

        public void commit() throws IOException {
            completeEdit(this, true);
        }

        public void abort() throws IOException {
            completeEdit(this, false);
        }
    }

    public final class Snapshot {
        final Entry entry;

        Snapshot(Entry entry) {
            this.entry = entry;
        }

        /** The path of the file that holds value {@code index}. */
        public String getString(int index) {
            return entry.cleanFile(index).getAbsolutePath();
        }

        public void close() {
        }
    }
}
