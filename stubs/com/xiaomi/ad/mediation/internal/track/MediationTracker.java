package com.xiaomi.ad.mediation.internal.track;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the mediation SDK's action tracker: the tracked actions are kept here (the SDK's
 * tracking server is not reachable).
 */
public class MediationTracker {
    public final List<BaseAction> actions = new ArrayList<>();

    public MediationTracker(Context context) {
    }

    public void trackAction(BaseAction action) {
        actions.add(action);
    }
}
