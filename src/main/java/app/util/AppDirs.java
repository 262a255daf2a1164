/*
 * Resolves two app storage directories, one under external files storage and one under internal
 * files storage. Each is created with mkdirs if it does not exist yet, and its absolute path is
 * returned.
 */
package app.util;

import android.content.Context;

import app.strings.StringDecoder2;

import java.io.File;

public final class AppDirs {

    public static String getExternalDir(Context context) {
        File dir = new File(context.getExternalFilesDir(null).getAbsolutePath(), StringDecoder2.decode(new byte[]{}, 0x4f));
        if (!dir.exists()) {
            // mkdirs also creates any missing parent directories of the target.
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    public static String getFilesSubDir(Context context, String name) {
        File dir = new File(context.getFilesDir(), name);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }
}
