package app.cache.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;

import app.ads.core.manager.AdManager;

/** The channel's XML config: the prefs file in the files folder holds the channel document, XmlConfig reads its values. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PayPrefsUtilTest {

    @Test
    public void valuesComeFromTheChannelDocumentInThePrefsFile() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AdManager.obtain().applicationOnCreate(app);
        // the reader takes the files folder of the context the ad manager hands out
        File prefs = new File(AdManager.obtain().getContext().getFilesDir(), "VigamePrefs.xml");
        prefs.delete();
        assertEquals(-1, PayPrefsUtil.getIntConfig("clogin"));

        String channel = "<c><auth>1</auth><clogin>0</clogin><bad>x</bad><empty/></c>";
        String file = "<map><MMChnl>" + channel.replace("<", "&lt;").replace(">", "&gt;") + "</MMChnl></map>";
        try (FileOutputStream out = new FileOutputStream(prefs)) {
            out.write(file.getBytes(StandardCharsets.UTF_8));
        }
        assertTrue(PayPrefsUtil.isAuthed());
        assertFalse(PayPrefsUtil.isCloginEnabled());
        assertEquals(-1, PayPrefsUtil.getIntConfig("bad"));
        assertEquals(-1, PayPrefsUtil.getIntConfig("empty"));
        assertEquals(-1, PayPrefsUtil.getIntConfig("missing"));
    }
}
