package com.xiaomi.ad.common.util;

import android.content.Context;

import java.io.File;

/**
 * Stand-in for the mediation common library's file helper: a = the file in a folder of the
 * app's files dir (the folder is made).
 */
public class a {
    public static File a(Context context, String dir, String name) {
        File folder = new File(context.getFilesDir(), dir);
        folder.mkdirs();
        return new File(folder, name);
    }
}
