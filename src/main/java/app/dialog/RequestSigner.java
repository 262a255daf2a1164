/*
 * Static helpers with no shared state. They pick a device identifier through a fallback chain,
 * check for the main thread, read a server flag from BannerConfig, map a ResultInfo onto
 * ReaderSettings, parse a version number from an asset file, and build an upper-case MD5 signature
 * over sorted request parameters plus the device pseudo id.
 */
package app.dialog;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;

import com.device.DeviceInfo;

import app.banner.config.BannerConfig;
import app.config2.HexDigest;
import app.util.Logger;
import app.sdk.core.model.ResultInfo;
import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

public class RequestSigner {
    // Returns the first non-empty device identifier, or an empty string
    public static String resolveChannel() {
        // Sources are tried in a fixed order: IMEI, the stored fallback, the secondary id, then a
        // random UUID. A later source is consulted only when every earlier one gave null or empty.
        String id = DeviceInfo.getDeviceImei();
        if (!TextUtils.isEmpty(id)) {
            return id;
        } else if (TextUtils.isEmpty(id = DeviceInfo.getStoredDeviceIdFallback())) {
            if (TextUtils.isEmpty(id = DeviceInfo.getSecondaryDeviceId())) {
                if (TextUtils.isEmpty(id = DeviceInfo.getRandomUuid())) {
                    id = "";
                }

                return id;
            } else {
                return id;
            }
        } else {
            return id;
        }
    }

    public static boolean isMainThread() {
        // Compares thread ids rather than Looper objects, so this is true only on the thread that
        // owns the main looper.
        return Looper.getMainLooper().getThread().getId() == Thread.currentThread().getId();
    }

    public static boolean isDisabledByServer() {
        String value = BannerConfig.getInstance().getExtra(StringDecoder.decode(new byte[]{}, 160));
        String message = StringDecoder2.decode(new byte[]{}, 176) + value;
        Logger.log(StringDecoder.decode(new byte[]{}, 164), message);
        // A missing or empty value counts as disabled and gives true. Otherwise the value is
        // lower-cased before being compared with a fixed string, so the match ignores case.
        if (TextUtils.isEmpty(value)) {
            return true;
        } else {
            String lower = value.toLowerCase();
            return TextUtils.equals(StringDecoder.decode(new byte[]{}, 213), lower);
        }
    }

    public static ReaderSettings convertToEntry(ResultInfo info) {
        if (info == null) {
            return null;
        } else {
            ReaderSettings settings = new ReaderSettings();
            String depth = info.getDepth();
            String maxLines = info.getMaxLines();
            String pageIndex = info.getPageIndex();
            settings.setSubtitle(info.getSubtitle());
            // Empty numeric strings fall back to defaults: 0 for depth and maxLines, -1 for
            // pageIndex. So depth "3" becomes 3 and "" becomes 0, while non-numeric text makes
            // Integer.valueOf throw NumberFormatException to the caller.
            settings.setDepth(TextUtils.isEmpty(depth) ? 0 : Integer.valueOf(depth));
            settings.setMaxLines(TextUtils.isEmpty(maxLines) ? 0 : Integer.valueOf(maxLines));
            settings.setAuthor(info.getAuthor());
            settings.setPageIndex(TextUtils.isEmpty(pageIndex) ? -1 : Integer.valueOf(pageIndex));
            // Every converted entry gets the same fixed message and status 0, whatever the input
            // held.
            settings.setStatusMessage(StringDecoder.decode(new byte[]{}, 184));
            settings.setStatus(0);
            return settings;
        }
    }

    public static int readAssetVersion(Context context) {
        String path = StringDecoder2.decode(new byte[]{}, 48) + File.separator + StringDecoder.decode(new byte[]{}, 251);
        InputStream stream = null;
        String content = null;

        try {
            stream = context.getAssets().open(path);
            // Sizes the buffer from available() and reads once. If opening fails, content stays
            // null, which later yields 0.
            byte[] bytes = new byte[stream.available()];
            stream.read(bytes);
            content = new String(bytes, StringDecoder2.decode(new byte[]{}, 35));
        } catch (IOException ignored) {
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        String contentMessage = StringDecoder2.decode(new byte[]{}, 116) + content;
        Logger.log(StringDecoder2.decode(new byte[]{}, 121), contentMessage);
        if (TextUtils.isEmpty(content)) {
            return 0;
        } else {
            // Strips a fixed substring and surrounding whitespace before parsing, so content " 12
            // " gives 12. Non-numeric content throws NumberFormatException, which is not caught
            // here.
            Integer version = Integer.valueOf(content.replace(StringDecoder2.decode(new byte[]{}, 210), "").trim());
            String versionMessage = StringDecoder.decode(new byte[]{}, 106) + version;
            Logger.log(StringDecoder2.decode(new byte[]{}, 86), versionMessage);
            return version;
        }
    }

    // Joins the non-empty parameters in key order, appends the device id and returns the upper-case digest
    public static String buildSignature(HashMap<String, String> params) {
        StringBuffer buffer = new StringBuffer();
        // The TreeMap copy orders keys naturally, so the signature does not depend on HashMap
        // iteration order: {b=2, a=1} always appends a before b. A null key would make this copy
        // throw NullPointerException.
        TreeMap sorted = new TreeMap(params);
        Iterator iterator = sorted.entrySet().iterator();

        while (true) {
            while (true) {
                Map.Entry entry;
                do {
                    // After the last entry, a fixed separator and the pseudo id close the string,
                    // which is then MD5-hashed and upper-cased.
                    if (!iterator.hasNext()) {
                        buffer.append(StringDecoder.decode(new byte[]{}, 34));
                        buffer.append(DeviceInfo.getPseudoId());
                        String signature = buffer.toString();
                        signature = HexDigest.md5Hex(signature).toUpperCase();
                        return signature;
                    }

                    entry = (Map.Entry)iterator.next();
                } while(entry.getValue() == null);

                // Null values (skipped by the loop above) and empty values never enter the signed
                // string, and one fixed key is always excluded. Each kept pair is written as key,
                // separator, value, trailing delimiter.
                if (((String)entry.getValue()).length() > 0) {
                    Object key = entry.getKey();
                    if (!StringDecoder.decode(new byte[]{}, 194).equals(key)) {
                        buffer.append((String)entry.getKey());
                        buffer.append(StringDecoder2.decode(new byte[]{}, 250));
                        buffer.append((String)entry.getValue());
                        buffer.append(StringDecoder2.decode(new byte[]{}, 112));
                    }
                }
            }
        }
    }
}
