package app.cache.disk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class FileCacheTest {

    private static final String URL = "http://127.0.0.1/ad/cover.png";

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private static void write(String path, int length) throws IOException {
        FileOutputStream out = new FileOutputStream(path);
        out.write(new byte[length]);
        out.close();
    }

    @Test
    public void committedAssetIsServedFromDiskAndSurvivesReopen() throws IOException {
        String dir = tmp.getRoot().getAbsolutePath();
        FileCache cache = FileCache.open(dir, 1024);
        String dirty = cache.startEdit(URL);
        Files.write(new File(dirty).toPath(), new byte[]{1, 2, 3});
        assertNull(cache.getContent(URL));
        assertTrue(cache.finishEdit(URL, true));

        String path = FileCache.open(dir, 1024).getContent(URL);
        assertNotNull(path);
        assertArrayEquals(new byte[]{1, 2, 3}, Files.readAllBytes(new File(path).toPath()));
    }

    @Test
    public void failedOrEmptyEditsCacheNothing() throws IOException {
        FileCache cache = FileCache.open(tmp.getRoot().getAbsolutePath(), 1024);
        String dirty = cache.startEdit(URL);
        assertNull("one edit of a url at a time", cache.startEdit(URL));
        write(dirty, 3);
        assertTrue(cache.finishEdit(URL, false));
        assertNull(cache.getContent(URL));
        assertFalse(new File(dirty).exists());

        cache.startEdit(URL);
        assertFalse("a download that wrote nothing is not committed", cache.finishEdit(URL, true));
        assertNull(cache.getContent(URL));
    }

    @Test
    public void leastRecentlyUsedEntriesAreEvictedPastTheLimit() throws IOException {
        DiskLruCache cache = DiskLruCache.open(tmp.getRoot(), 1, 1, 15);
        for (String key : new String[]{"a", "b"}) {
            DiskLruCache.Editor editor = cache.edit(key);
            write(editor.newString(0), 5);
            editor.commit();
        }
        cache.get("a").close();
        DiskLruCache.Editor editor = cache.edit("c");
        write(editor.newString(0), 10);
        editor.commit();

        assertNull(cache.get("b"));
        assertNotNull(cache.get("a"));
        assertNotNull(cache.get("c"));
        assertEquals(15, cache.size);
    }
}
