/*
 * An AnalyticsPlugin that hands work to the EventReporter singleton. All three event overloads
 * pass down into the map version, which calls trackEvent. Activity resume and pause are forwarded
 * so the reporter sees them, while create, destroy, activity results and both pay overloads do
 * nothing.
 */
package com.zentano;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import analytics.event.report.EventReporter;
import analytics.sdk.AnalyticsPlugin;

import java.util.HashMap;

public class EventForwarder extends AnalyticsPlugin {

    @Override
    public boolean init(Context context) {
        EventReporter.getInstance().init(context);
        return true;
    }

    @Override
    public void event(Context context, String id) {
        // An empty label yields an empty parameter map.
        event(context, id, "");
    }

    @Override
    public void event(Context context, String id, String label) {
        HashMap<String, String> params = new HashMap<String, String>();
        if(!TextUtils.isEmpty(label)){
            // The label is stored under the event id as its key, so id "x" with label "y" gives
            // {x=y}.
            params.put(id, label);
        }
        event(context, id, params);
    }

    @Override
    public void event(Context context, String id, HashMap<String, String> map) {
        // Every event overload reaches this single call, and the map is passed on as given.
        EventReporter.getInstance().trackEvent(id, map);
    }

    @Override
    public void onCreate(Activity activity) {
        
    }

    @Override
    public void onResume(Activity activity) {
        // Resume and pause are the only lifecycle calls passed to the reporter.
        EventReporter.getInstance().onActivityResumed(activity);
    }

    @Override
    public void onPause(Activity activity) {
        EventReporter.getInstance().onActivityPaused(activity);
    }

    @Override
    public void onDestroy(Activity activity) {
        
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode,
            int resultCode, Intent data) {
    }

    @Override
    public void pay(double cash, double coin, int channel) {
        
    }

    @Override
    public void pay(double cash, String item, int number, double price,
            int channel) {
        
    }

}
