package com.xiaomi.ad.mediation.internal.track;

import android.content.Context;

/**
 * Stand-in for the mediation SDK's ad-network init action.
 */
public class InitAction extends BaseAction {

    public static class Builder extends BaseAction.Builder {
        public Builder(Context context) {
            super(context);
        }

        public Builder dcid(String dcid) { put("dcid", dcid); return this; }
        public Builder dsp(String dsp) { put("dsp", dsp); return this; }
        public Builder placementid(String placementId) { put("placementid", placementId); return this; }

        @Override
        public InitAction build() {
            InitAction action = new InitAction();
            action.mContent = content;
            return action;
        }
    }
}
