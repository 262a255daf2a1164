/*
 * Holds one download's URL, file path, status and listener, and renders them as JSON text.
 * toString returns the text of the stored json object when one is set; otherwise it builds a fresh
 * object with three fields, each put in its own try block, and returns null after logging if any
 * put throws.
 */
package net.zendezo.info;

import ad.request.AdResponseListener;
import app.util.Logger;

import app.strings.AdLogger;
import app.strings.StringDecoder2;

import org.json.JSONObject;

public class DownloadInfo {

    /**
     * New instances start with status 1 until a caller sets another value.
     */
    public  int status = 1;
    public  String url;
    public  String filePath;
    public  JSONObject json;
    public AdResponseListener task;

    @Override
    public String toString() {
        if (json != null) return json.toString();
        // This local shadows the json field, so the built object is never stored and is rebuilt on
        // every call.
        JSONObject json = new JSONObject();
        try {
            json.put(AdLogger.decode( new byte[]{}, 253), url);
        } catch (Exception e) {
            Logger.errorWithThrowable(StringDecoder2.decode( new byte[]{}, 56),
                    AdLogger.decode( new byte[]{}, 160), e);
            return null;
        }

        try {
            json.put(AdLogger.decode( new byte[]{}, 112), status);
        } catch (Exception e) {
            Logger.errorWithThrowable(StringDecoder2.decode( new byte[]{}, 56),
                    AdLogger.decode( new byte[]{}, 160), e);
            return null;
        }

        try {
            json.put(AdLogger.decode( new byte[]{}, 95), filePath);
        } catch (Exception e) {
            Logger.errorWithThrowable(StringDecoder2.decode( new byte[]{}, 56),
                    AdLogger.decode( new byte[]{}, 160), e);
            return null;
        }
        return json.toString();
    }
}
