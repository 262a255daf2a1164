/*
 * Builds request URLs from a caller suffix, a query parameter and a base address, which may come
 * from a static override, a mode-selected default, or a config read from the app's assets.
 * loadConfig finds that asset by an MD5 name derived from getStoredId, Base64-decodes it, parses
 * it as JSON and AES-decrypts one field. The static appContext, set only by buildUrl, feeds every
 * asset and metadata lookup, so buildUrl must run before the other methods.
 */
package app.config2;

import app.util.Logger;
import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;

import org.json.JSONObject;

import app.strings.AdLogger;
import app.strings.StringDecoder2;
import app.crypto.aes.AesCipher;

public class ServerConfig {
    public static String baseUrl = AdLogger.decode(new byte[]{}, 215);
    public static Context appContext = null;
    public static String overrideUrl = "";

    static {
        AdLogger.decode(new byte[]{}, 172);
        AdLogger.decode(new byte[]{}, 100);
        StringDecoder2.decode(new byte[]{}, 100);
    }

    // Undoes the chained XOR in place, then unmasks the first byte with the key.
    public static byte[] decodeBytes(byte[] buf, Integer key) {
        if (buf.length == 0) return buf;
        int i = buf.length - 1;
        while (i > 0) {
            buf[i] = (byte)(buf[i - 1] ^ buf[i]);
            --i;
        }
        byte b = buf[0];
        buf[0] = (byte)(key.byteValue() ^ b);
        return buf;
    }

    public static String buildUrl(Context context, String suffix, String param) {
        // Stored for later use by loadConfig, getStoredId, assetExists and readAssetText, which
        // all read appContext.
        appContext = context;
        if(TextUtils.isEmpty(suffix)) {
            Log.d(StringDecoder2.decode(new byte[]{}, 67), AdLogger.decode(new byte[]{}, 53));
            return "";
        }
        String configUrl = "";
        // A non-empty override replaces baseUrl and skips loading the config, so configUrl stays
        // empty and the first branch of the assembly below is used.
        if(!TextUtils.isEmpty(overrideUrl)) {
            baseUrl = overrideUrl;
        } else {
            configUrl = ServerConfig.loadConfig();
        }
        Log.d(StringDecoder2.decode(new byte[]{}, 164), StringDecoder2.decode(new byte[]{}, 217) + configUrl);
        // The parameter is given a leading prefix only when it is non-empty and does not already
        // start with one.
        if(!TextUtils.isEmpty(param) && !param.startsWith(AdLogger.decode(new byte[]{}, 2))) {
            param = StringDecoder2.decode(new byte[]{}, 181) + param;
        }
        String url = suffix;
        if(!suffix.endsWith(AdLogger.decode(new byte[]{}, 213))) {
            url = suffix + AdLogger.decode(new byte[]{}, 132);
        }
        // With no config, the result is a prefix, the suffix, baseUrl and the parameter. With a
        // config ending in a certain marker, the parameter's first character is dropped. Otherwise
        // the config is joined with the whole parameter.
        url = TextUtils.isEmpty(configUrl)? StringDecoder2.decode(new byte[]{}, 128) + url + baseUrl + param: (configUrl.endsWith(StringDecoder2.decode(new byte[]{}, 89))? AdLogger.decode(new byte[]{}, 240) + url + configUrl + (TextUtils.isEmpty(param) ? "" : param.substring(1, param.length())): AdLogger.decode(new byte[]{}, 85) + url + configUrl + param);
        Log.d(StringDecoder2.decode(new byte[]{}, 37), StringDecoder2.decode(new byte[]{}, 62) + url);
        return url;
    }

    /**
     * Only selects which default baseUrl to use; a non-empty overrideUrl still takes precedence
     * inside buildUrl.
     */
    public static String buildUrlForMode(Context context, boolean isDebugMode, String urlSuffix, String param) {
        if(isDebugMode) {
            baseUrl = StringDecoder2.decode(new byte[]{}, 203);
        } else {
            baseUrl = StringDecoder2.decode(new byte[]{}, 13);
        }
        return buildUrl(context, urlSuffix, param);
    }

    /**
     * Compares the trimmed name only against the root asset listing. An IOException or any other
     * exception gives false.
     */
    public static boolean assetExists(String url) {
        AssetManager amgr = appContext.getAssets();
        boolean bvalue = false;
        try {
            String[] names = amgr.list("");
            int i = 0;
            while(true) {
                if(i < names.length) {
                    String key = names[i];
                    if(key.equals(url.trim())) {
                        bvalue = true;
                        break;
                    }
                    ++i;
                    continue;
                }
                break;
            }
        } catch(IOException ex) {
            ex.printStackTrace();
            bvalue = false;;
        } catch(Exception ex) {
        }
        return bvalue;
    }

    public static String loadConfig() {
        // The asset name is the MD5 hex of the stored id plus a fixed suffix, so each stored id
        // maps to its own config asset.
        String configAsset = getStoredId() + StringDecoder2.decode(new byte[]{}, 167);
        String md5Asset = HexDigest.md5Hex(configAsset);
        Log.d(StringDecoder2.decode(new byte[]{}, 189), StringDecoder2.decode(new byte[]{}, 141) + getStoredId());
        Log.d(StringDecoder2.decode(new byte[]{}, 94), StringDecoder2.decode(new byte[]{}, 228) + md5Asset);
        boolean bvalid = assetExists(md5Asset);
        if(!bvalid) {
            Log.d(AdLogger.decode(new byte[]{}, 228), StringDecoder2.decode(new byte[]{}, 178));
            return "";
        }
        Log.d(AdLogger.decode(new byte[]{}, 216), StringDecoder2.decode(new byte[]{}, 137));
        String intext = readAssetText(md5Asset);
        // The asset text is Base64 and is decoded to the JSON text before parsing.
        intext = TextCodec.decodeString(intext);
        if(TextUtils.isEmpty(intext)) {
            Log.d(StringDecoder2.decode(new byte[]{}, 152), AdLogger.decode(new byte[]{}, 179));
            return "";
        }
        try {
            String base64enc;
            JSONObject jsonObj = new JSONObject(intext);
            String jsonContent = jsonObj.optString(StringDecoder2.decode(new byte[]{}, 237), "");
            String ekey = jsonObj.optString(AdLogger.decode(new byte[]{}, 18), "");
            // The AES key is the MD5 hex of the JSON key field, a separator and the stored id; the
            // decrypted content field becomes the config URL. Any parse or decrypt failure falls
            // through to return "".
            base64enc = HexDigest.md5Hex(ekey + StringDecoder2.decode(new byte[]{}, 135) + getStoredId());
            String aesKey = base64enc;
            String base64dec = AesCipher.decryptAes(jsonContent, aesKey);
            return base64dec;
        } catch(Exception ex) {
            Log.d(StringDecoder2.decode(new byte[]{}, 2), AdLogger.decode(new byte[]{}, 1));
            ex.printStackTrace();
        }
        return "";
    }

    public static String getStoredId() {
        // If the first metadata lookup is empty, a second key name is tried; if both are empty, a
        // fixed default is returned.
        String key = DeviceUtils.getMetaData(appContext, AdLogger.decode(new byte[]{}, 96));
        if(TextUtils.isEmpty(key)) {
            byte[] xkey = {};
            xkey = decodeBytes(xkey, 112);
            key = new String(xkey, 0, xkey.length);
            key = DeviceUtils.getMetaData(appContext, key + AdLogger.decode(new byte[]{}, 113));
        }
        return TextUtils.isEmpty(key)? AdLogger.decode(new byte[]{}, 115): key;
    }

    public static String readAssetText(String url) {
        String result = "";
        try {
            InputStream is = appContext.getAssets().open(url);
            // The buffer is sized from available() and filled with a single read; any exception
            // leaves the result as "".
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            result = new String(buffer, StringDecoder2.decode(new byte[]{}, 150));
            is.close();
        } catch(Exception ex) {
            ex.printStackTrace();
        }
        return result;
    }
}
