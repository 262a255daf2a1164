/*
 * Loads a key/value table from an asset, Base64-decodes it and parses it line by line into two
 * maps. The asset's name comes from hashing the disk cache directory path. The constructor puts
 * top-level keys into entries, and prefixed keys into sectionValues under the last top-level key
 * seen. getInstance keeps one lazily created instance, which getValue reaches through AdManager's
 * context. lookup and findEntry return the key itself when nothing matches, while getSectionValue
 * returns "".
 */
package app.config2;

import app.ads.core.manager.AdManager;
import app.util.Logger;
import app.strings.AdLogger;
import app.strings.StringDecoder2;
import android.content.Context;
import android.text.TextUtils;


import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.HashMap;

public class ConfigReader {
    /**
     * Set on the first getInstance call only, so that call's context decides which asset is
     * parsed; later contexts are ignored.
     */
    public static ConfigReader instance;
    public static final String logTag = AdLogger.xorDecode(new byte[]{}, 207);
    /**
     * Top-level key to value, with both key and value passed through replaceAll before storing.
     */
    public HashMap<String, String> entries = new HashMap<>();
    /**
     * Top-level key to a map of the prefixed keys and raw values that followed it in the file.
     */
    public HashMap<String, HashMap> sectionValues = new HashMap<>();

    public static ConfigReader getInstance(Context context) {
        if (instance == null) {
            instance = new ConfigReader(context);
        }
        return instance;
    }

    public ConfigReader(Context context) {
        Logger.debug(logTag, AdLogger.xorDecode(new byte[]{}, 193) + hashedPath(PathUtils.getDiskCacheDir(context)));
        // The asset name depends on the cache directory path, so a different directory selects a
        // different asset; loadText gives "" when the context is null or the asset is missing.
        String text = loadText(hashedPath(PathUtils.getDiskCacheDir(context)), context);
        String content = new String(Base64Codec.decode(text));
        String section = "";
        if (!TextUtils.isEmpty(content)) {
            // The decoded content is re-encoded with one decoded charset name and read back with
            // another.
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(
                    new ByteArrayInputStream(content.getBytes(Charset.forName(StringDecoder2.xorDecode(new byte[]{}, 175)))),
                    Charset.forName(StringDecoder2.xorDecode(new byte[]{}, 62))));
            try {
                // The source is an in-memory byte array, so ready() reports whether unread content
                // remains and the loop ends at the end of the content.
                while (bufferedReader.ready()) {
                    String line = bufferedReader.readLine();
                    if (TextUtils.isEmpty(line)) {
                        continue;
                    }
                    String[] parts = line.split(StringDecoder2.xorDecode(new byte[]{}, 40));
                    // A line must split into exactly two parts or it is skipped, so a value that
                    // itself contains the delimiter drops the whole line.
                    if (parts != null && parts.length == 2) {
                        // Keys with the nested prefix are stored under the most recent top-level entry
                        if (parts[0].startsWith(StringDecoder2.xorDecode(new byte[]{}, 171)) && section != "") {
                            HashMap values;
                            if (!this.sectionValues.containsKey(section)) {
                                values = new HashMap<>();
                                this.sectionValues.put(section, values);
                            } else {
                                values = this.sectionValues.get(section);
                            }
                            // Prefixed keys and values are stored as read, with none of the
                            // replaceAll cleanup applied to top-level entries.
                            values.put(parts[0], parts[1]);
                        } else {
                            // Each top-level line becomes the section for the prefixed lines after
                            // it. A repeated key overwrites its value in entries and reuses its
                            // existing sectionValues map, merging both groups.
                            section = parts[0].replaceAll(StringDecoder2.xorDecode(new byte[]{}, 107), "");
                            this.entries.put(section, parts[1].replaceAll(AdLogger.xorDecode(new byte[]{}, 16), ""));
                        }
                    }
                }
                // An IOException ends parsing silently, and whatever entries were read before it
                // stay in place.
                Logger.debug(logTag, StringDecoder2.xorDecode(new byte[]{}, 97) + this.entries.size());
            } catch (IOException e) {
            }
        } else {
            Logger.debug(logTag, AdLogger.xorDecode(new byte[]{}, 247));
        }
    }

    public static String loadText(String assetName, Context context) {
        if (context == null) {
            return "";
        }
        return AssetReader.readAssetFile(assetName, context);
    }

    // Splits the hash into first char / second char / rest
    public final String hashedPath(String path) {
        // Requires a hash of at least two characters. For example, "ab12" becomes "a", separator,
        // "b", separator, "12".
        String hash = HexDigest.hashString(path);
        return hash.substring(0, 1) + File.separator + hash.substring(1, 2) + File.separator + hash.substring(2);
    }

    public static String getValue(String key) {
        // The first call made through here builds the shared instance from AdManager's context.
        return getInstance(AdManager.obtain().getContext()).lookup(key);
    }

    public String lookup(String key) {
        if (this.entries.containsKey(key)) {
            return this.entries.get(key);
        }
        // Returning the key on a miss means callers cannot tell a missing key from one mapped to
        // its own name.
        return key;
    }

    /**
     * In exact mode this behaves like lookup. Otherwise it scans entries for keys containing a
     * marker, provided the request contains one too, and returns the value of the first key whose
     * first two split parts equal the request's. HashMap iteration order decides among several
     * matches. Without a match, the key itself is returned.
     */
    public String findEntry(String key, boolean exact) {
        Logger.debug(StringDecoder2.xorDecode(new byte[]{}, 87), AdLogger.xorDecode(new byte[]{}, 71) + key + AdLogger.xorDecode(new byte[]{}, 137) + exact);
        String fallback = key;
        if (exact) {
            if (this.entries.containsKey(key)) {
                return this.entries.get(key);
            }
        } else {
            for (String ikey : this.entries.keySet()) {
                if (ikey.contains(StringDecoder2.xorDecode(new byte[]{}, 83)) && fallback.contains(AdLogger.xorDecode(new byte[]{}, 160))) {
                    Logger.debug(AdLogger.xorDecode(new byte[]{}, 241), StringDecoder2.xorDecode(new byte[]{}, 93) + ikey);
                    String[] fallBackEntry = fallback.split(AdLogger.xorDecode(new byte[]{}, 64));
                    String[] ikeyEntry = ikey.split(AdLogger.xorDecode(new byte[]{}, 47));
                    // Only the first two parts are compared. Requests splitting into [p, q, r] and
                    // keys splitting into [p, q, s] still match, while anything with fewer than
                    // two parts never does.
                    if (fallBackEntry.length >= 2 && ikeyEntry.length >= 2 && fallBackEntry[0].equals(ikeyEntry[0]) && fallBackEntry[1].equals(ikeyEntry[1])) {
                        fallback = this.entries.get(ikey);
                        break;
                    }
                }
            }
        }
        return fallback;
    }

    public String getSectionValue(String section, String key) {
        // An empty section or key, or a section never seen while parsing, gives "".
        if (TextUtils.isEmpty(section) || TextUtils.isEmpty(key)) {
            return "";
        }
        if (!this.sectionValues.containsKey(section)) {
            return "";
        }
        HashMap map = this.sectionValues.get(section);
        String value = "";
        for (Object mkeyObj : map.keySet()) {
            String mkey = (String) mkeyObj;
            // Matching is by substring, so the first stored key containing the requested text
            // wins, in HashMap iteration order; the String casts rely on the constructor storing
            // only strings.
            if (mkey.contains(key)) {
                value = (String) map.get(mkey);
                break;
            }
        }
        return value;
    }
}
