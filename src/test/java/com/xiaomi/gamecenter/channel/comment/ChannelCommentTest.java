package com.xiaomi.gamecenter.channel.comment;

import static org.junit.Assert.assertThrows;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * The channel id in the APK's comment block: the reader opens the APK with a file mode that is a
 * hidden string (empty), so reading (and digesting) stops there with the file API's refusal.
 */
public class ChannelCommentTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void readingTheChannelStopsAtTheHiddenFileMode() throws Exception {
        File apk = folder.newFile("game.apk");
        ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk));
        zip.putNextEntry(new ZipEntry("classes.dex"));
        zip.write(new byte[]{1, 2, 3});
        zip.close();
        assertThrows(IllegalArgumentException.class, () -> ChannelComment.readChannel(apk));
        assertThrows(IllegalArgumentException.class, () -> ApkDigester.computeDigest(apk.getPath(), "SHA-256"));
    }
}
