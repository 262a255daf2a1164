/*
 * Forwards named analytics events to the PluginDispatcher singleton, always passing the
 * application from AdManager.obtain() as the context. Each public method catches any Throwable and
 * prints its stack trace, so reporting failures never reach the caller. trackEventWithParams turns
 * each value into a string before dispatch. trackEventWithDeviceInfo sends four ConfigReader
 * values with one specific event name and sends every other name with no parameters.
 */
package com.galriren;

import android.text.TextUtils;

import app.config2.ConfigReader;
import com.mimeria.analytics.PluginDispatcher;

import app.ads.core.manager.AdManager;
import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import java.util.HashMap;
import java.util.Map;

/**
 * Analytics Helper
 */
public final class AnalyticsReporter {
    
    private static boolean enabled = false;
    
    /**
     * All members are static, so the class is never instantiated.
     */
    private AnalyticsReporter() {
    }
    
    // 仅读取标志，无其他操作
    public static void checkEnabled(){
        if(enabled) return;
    }
    
    /**
     * 事件记录
     * @param eventName 事件名称
     * @param map String->String
     */
    public static void trackEvent(String eventName, HashMap<String, String> map) {
        // Throwable is caught rather than Exception, so errors raised by getInstance, obtain or
        // the dispatch itself are swallowed as well.
        try {
            PluginDispatcher.getInstance().event(AdManager.obtain().getApplication(), eventName, map);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }
    
    /**
     * 事件记录
     * @param eventName 事件名称
     * @param params String->Object
     */
    public static void trackEventWithParams(String eventName, Map<String, Object> params) {
        try {
            HashMap<String, String> event = new HashMap<String, String>();
            // A null params still sends the event, with an empty map.
            if(params != null){
                for(String key : params.keySet()){
                    // Concatenating with "" calls toString on each value and turns a null value
                    // into the text "null", so an Integer 5 is sent as "5".
                    event.put(key, params.get(key) + "");
                }
            }
            PluginDispatcher.getInstance().event(AdManager.obtain().getApplication(), eventName, event);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }
    
    /**
     * 指定事件附带四项配置值上报，其余事件直接上报
     * @param eventName 事件名称
     */
    public static void trackEventWithDeviceInfo(String eventName) {
        try {
            // TextUtils.equals compares with null safely, so a null eventName does not throw here.
            if(TextUtils.equals(eventName, StringDecoder.decode(new byte[]{}, 202))){
                HashMap<String, String> params = new HashMap<String, String>();
                // Each parameter value is whatever ConfigReader.getValue returns for the paired
                // lookup key.
                params.put(StringDecoder2.decode(new byte[]{}, 189), ConfigReader.getValue(StringDecoder2.decode(new byte[]{}, 144)));
                params.put(StringDecoder.decode(new byte[]{}, 62), ConfigReader.getValue(StringDecoder.decode(new byte[]{}, 208)));
                params.put(StringDecoder.decode(new byte[]{}, 134), ConfigReader.getValue(StringDecoder.decode(new byte[]{}, 252)));
                params.put(StringDecoder2.decode(new byte[]{}, 119), ConfigReader.getValue(StringDecoder.decode(new byte[]{}, 128)));
                PluginDispatcher.getInstance().event(AdManager.obtain().getApplication(), eventName, params);
            } else{
                // Uses the dispatcher's overload that takes no parameter map.
                PluginDispatcher.getInstance().event(AdManager.obtain().getApplication(), eventName);
            }
            
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }
    
}
