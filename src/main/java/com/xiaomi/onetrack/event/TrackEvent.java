/*
 * Fills an event through the inherited setters, then looks up its priority in ConfigManager by
 * source and event, with a default of 1. The steps run in order, so a payload that fails to parse
 * is logged and stops the rest. The event then keeps a null payload and priority 0, and isValid
 * rejects it.
 */
package com.xiaomi.onetrack.event;

import com.xiaomi.onetrack.db.ConfigManager;
import com.xiaomi.onetrack.dispatch.EventPayload;
import com.xiaomi.onetrack.util.Logger;

import app.strings.StringDecoder;

import org.json.JSONObject;

/**
 * Event created from its name, category, source and JSON payload.
 */
public class TrackEvent extends EventPayload{
    private static final String TAG = null;

    public TrackEvent(String event, String category, String source, String payload) {
        try {
            setEventName(event);
            setSource(source);
            setCategory(category);
            setCreateTime(System.currentTimeMillis());
            setPayload(new JSONObject(payload));
            setPriority(ConfigManager.getInstance().getInt(source, event, StringDecoder.decode(new byte[]{},34),1));
        } catch (Exception e) {
            Logger.error(StringDecoder.decode(new byte[]{},131), StringDecoder.decode(new byte[]{},140) + e.toString());
        }
    }
}
