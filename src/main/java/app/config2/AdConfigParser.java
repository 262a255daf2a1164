package app.config2;

import android.content.Context;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.util.Logger;

/**
 * Reads the SDK's named configs. A config delivered at run time is a file of that name in the
 * app's files folder (readConfig); a plugin config is an asset folder of that name holding one
 * XML document per plugin (parse / loadXmlList). An empty name names no config.
 */
public final class AdConfigParser {

    private static final String TAG = "AdConfigParser";

    // The text of the config file of that name in the app's files folder, "" when there is none
    public static String readConfig(Context context, String name) {
        if (TextUtils.isEmpty(name)) {
            return "";
        }
        File file = new File(context.getFilesDir(), name);
        if (!file.isFile()) {
            return "";
        }
        try (InputStream in = new FileInputStream(file)) {
            return readAll(in);
        } catch (IOException e) {
            Logger.error(TAG, e.toString());
            return "";
        }
    }

    // The XML documents of the asset folder of that name, in file name order
    public static List<String> parse(Context context, String name) {
        List<String> documents = new ArrayList<>();
        if (TextUtils.isEmpty(name)) {
            return documents;
        }
        try {
            String[] files = context.getAssets().list(name);
            if (files == null) {
                return documents;
            }
            Arrays.sort(files);
            for (String file : files) {
                String text = AssetReader.readAssetFile(name + "/" + file, context);
                if (!TextUtils.isEmpty(text)) {
                    documents.add(text);
                }
            }
        } catch (IOException e) {
            Logger.error(TAG, e.toString());
        }
        return documents;
    }

    public static List<String> loadXmlList(Context context, String name) {
        return parse(context, name);
    }

    private static String readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }
}
