package com.xiaomi.ad.mediation.internal.track;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the mediation SDK's tracked action: the action's fields as JSON content.
 */
public class BaseAction {
    public JSONObject mContent = new JSONObject();

    public static class Builder {
        protected final Context context;
        protected final JSONObject content = new JSONObject();

        public Builder(Context context) {
            this.context = context;
        }

        protected Builder put(String name, String value) {
            try {
                content.put(name, value);
            } catch (JSONException e) {
                throw new IllegalArgumentException(e);
            }
            return this;
        }

        public Builder action(String action) { return put("action", action); }
        public Builder tagId(String tagId) { return put("tagId", tagId); }
        public Builder triggerId(String triggerId) { return put("triggerId", triggerId); }

        public BaseAction build() {
            BaseAction action = new BaseAction();
            action.mContent = content;
            return action;
        }
    }
}
