/*
 * Reads a bundled asset into a String, giving "" when the path is empty, the asset is not listed,
 * or reading fails. readAssetFile first calls assetExists, which splits the path at the last
 * separator, lists the parent folder through AssetManager and compares each entry name with the
 * file part. A missing asset therefore yields an empty string rather than an exception.
 */
package app.config2;

import app.util.Logger;
import app.strings.AdLogger;
import app.strings.StringDecoder2;
import android.content.Context;
import android.content.res.AssetManager;
import android.os.Build;
import android.text.TextUtils;

import app.event.singleton.Singleton;


import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public class AssetReader extends Singleton {
    public static String readAssetFile(String assetPath, Context context) {
        if (!assetExists(assetPath, context)) {
            return "";
        }
        try {
            InputStream is = context.getAssets().open(assetPath);
            // The buffer is sized from available() and filled by a single read() call.
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            // Below API 19 the charset is looked up by a decoded name through Charset.forName;
            // from API 19 on, StandardCharsets.UTF_8 is used.
            if (Build.VERSION.SDK_INT < 19) {
                return new String(buffer, Charset.forName(AdLogger.xorDecode(new byte[]{}, 77)));
            } else {
                return new String(buffer, StandardCharsets.UTF_8);
            }
        } catch (IOException ex) {
            // An I/O failure is printed and turned into "", the same result as a missing asset.
            ex.printStackTrace();
            return "";
        }
    }

    public static boolean assetExists(String file, Context context) {
        if (TextUtils.isEmpty(file)) {
            return false;
        }
        AssetManager assetManager = context.getAssets();
        try {
            String path = "";
            // Split into parent folder and file name when the path has a folder part
            if (file.lastIndexOf(StringDecoder2.xorDecode(new byte[]{0x72}, 93)) > 0) {
                // The check above needs the separator past index 0. If it is absent or first, path
                // stays "" and the asset root is listed against the full name. With the separator
                // at index 3, path is characters 0 to 2 and file is everything after index 3.
                path = file.substring(0, file.lastIndexOf(AdLogger.xorDecode(new byte[]{}, 211)));
                file = file.substring(file.lastIndexOf(AdLogger.xorDecode(new byte[]{}, 252)) + 1, file.length());
            }
            String[] names = assetManager.list(path);
            // A null listing is treated like no match and falls through to false.
            if (names != null) {
                for (String name : names) {
                    if (name.equals(file)) {
                        return true;
                    }
                }
            }
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        return false;
    }
}
