/*
 * Keeps one process-wide cache of user and device identifiers plus a JSON array of event records,
 * all in static fields and mirrored into PrefsStore. loadFromPrefs restores that state, and
 * updateFromMap or handleEvent merge incoming parameter maps into it, persisting each change.
 * sendReport collects the non-empty identifiers, the records left after removeExpiredRecords, and
 * ConfigManager's extra parameters into one map for EventReporter. Because every field is static,
 * the singleton instance exists only to reach the instance methods, and expiry pruning runs at
 * most once per process.
 */
package analytics.event.report;

import android.os.Build;
import android.text.TextUtils;

import app.config.ConfigManager;
import app.config2.PrefsStore;
import app.util.Logger;
import app.config2.TimeSyncManager;
import app.strings.II11I1I;
import app.strings.iiIII_2;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 动态数据缓存
 * <p>
 * 采集数据的对象，统一存到此动态缓存
 */
public class TrackingCache {

    /**
     * Created on the first getInstance call; it holds no data of its own, since every cached value
     * is a static field shared by all callers.
     */
    public static TrackingCache instance;

    //用户id
    public static String userId = "";

    /**
     * Identifiers start as empty strings, so sendReport leaves them out until they are loaded or
     * updated.
     */
    public static String deviceId = "";

    public static String oaid = "";

    public static String imei = "";

    //事件记录
    public static JSONArray records;
    /**
     * Becomes true once pruning has actually started, so every later sendReport skips the expiry
     * pass.
     */
    public static boolean expiryPruned = false;

    public static TrackingCache getInstance(){
        if(instance == null){
            instance = new TrackingCache();
        }
        return instance;
    }

    /**
     * Each identifier falls back to an empty string when nothing is stored. records is replaced
     * only when the stored text is non-empty and parses; otherwise it keeps its previous value,
     * which may be null.
     */
    public  void loadFromPrefs(){
        userId = PrefsStore.getString(II11I1I.II11I1I(new byte[]{}, 238),"");
        deviceId = PrefsStore.getString(II11I1I.II11I1I(new byte[]{}, 226),"");
        oaid = PrefsStore.getString(II11I1I.II11I1I(new byte[]{}, 51),"");
        imei = PrefsStore.getString(iiIII_2.II11I1I(new byte[]{}, 124),"");
        String eventString = PrefsStore.getString(iiIII_2.II11I1I(new byte[]{}, 192),"");
        if(eventString.length() > 0){
            try{
                records = new JSONArray(eventString);
            }catch (JSONException e){
                e.printStackTrace();
            }
        }
    }

    /**
     * 将入参加入到动态参
     */
    public static void updateFromMap(Map<String, Object> params){
        // Three independent blocks each run when their trigger key is present, so one map may
        // update any combination of them. A value that is not a String throws ClassCastException,
        // which the outer catch swallows, and the remaining blocks are skipped.
        try {
            if(params.containsKey(iiIII_2.II11I1I(new byte[]{}, 105))){
                userId = (String) params.get(iiIII_2.II11I1I(new byte[]{}, 155));
                saveIfNotEmpty(iiIII_2.II11I1I(new byte[]{}, 69), userId);
            }

            if (params.containsKey(II11I1I.II11I1I(new byte[]{}, 131))) {
                // idKey selects which of the three identifier fields receives idValue, and an
                // unrecognised idKey changes nothing. The field is overwritten even with an empty
                // value, but saveIfNotEmpty will not persist it, so memory and prefs can differ
                // until the next load.
                String idKey = (String) params.get(iiIII_2.II11I1I(new byte[]{}, 87));
                String idValue = (String) params.get(iiIII_2.II11I1I(new byte[]{}, 36));
                if (TextUtils.equals(II11I1I.II11I1I(new byte[]{}, 158), idKey)) {
                    deviceId = idValue;
                    saveIfNotEmpty(II11I1I.II11I1I(new byte[]{}, 103), deviceId);
                } else if (TextUtils.equals(II11I1I.II11I1I(new byte[]{}, 177), idKey)) {
                    oaid = idValue;
                    saveIfNotEmpty(iiIII_2.II11I1I(new byte[]{}, 33), oaid);
                }else if (TextUtils.equals(II11I1I.II11I1I(new byte[]{}, 147), idKey)) {
                    imei = idValue;
                    saveIfNotEmpty(iiIII_2.II11I1I(new byte[]{}, 192), imei);
                }
            }

            if (params.containsKey(II11I1I.II11I1I(new byte[]{}, 235))) {
                String event_name = (String) params.get(II11I1I.II11I1I(new byte[]{}, 219));
                // Optional attributes default to empty strings, so a missing key is stored as an
                // empty attribute rather than being omitted.
                String level = "";
                String duration = "";
                String event_category = "";
                if (params.containsKey(II11I1I.II11I1I(new byte[]{}, 252))) {
                    level = (String) params.get(II11I1I.II11I1I(new byte[]{}, 25));
                }
                if (params.containsKey(II11I1I.II11I1I(new byte[]{}, 185))) {
                    event_category = (String) params.get(iiIII_2.II11I1I(new byte[]{}, 185));
                }
                if (params.containsKey(II11I1I.II11I1I(new byte[]{}, 125))) {
                    duration = (String) params.get(iiIII_2.II11I1I(new byte[]{}, 103));
                }
                // Upserts by event name: the first record with a matching name has its attributes
                // overwritten and the scan stops; otherwise a new record is appended. For example,
                // with records holding one event "a", another "a" leaves the length at 1, while
                // "b" makes it 2.
                boolean needAdd = true;
                if (records != null && records.length() > 0) {
                    for (int i = 0; i < records.length(); i++) {
                        JSONObject curEvent = (JSONObject) records.get(i);
                        if (curEvent.has(II11I1I.II11I1I(new byte[]{}, 158))) {
                            if (TextUtils.equals(curEvent.getString(iiIII_2.II11I1I(new byte[]{}, 16)), event_name)) {
                                //若已存在同名事件，则用最新的事件属性替换之前记录的事件属性
                                curEvent.put(iiIII_2.II11I1I(new byte[]{}, 77), event_name);
                                curEvent.put(II11I1I.II11I1I(new byte[]{}, 143), level);
                                curEvent.put(II11I1I.II11I1I(new byte[]{}, 183), event_category);
                                curEvent.put(iiIII_2.II11I1I(new byte[]{}, 12), duration);
                                needAdd = false;
                                break;
                            }
                        }
                    }
                }else{
                    // The array is created lazily here, so the append below never sees null.
                    if(records == null){
                        records = new JSONArray();
                    }
                }
                if (needAdd) {
                    JSONObject newEvent = new JSONObject();
                    newEvent.put(II11I1I.II11I1I(new byte[]{}, 184), event_name);
                    newEvent.put(II11I1I.II11I1I(new byte[]{}, 120), level);
                    newEvent.put(II11I1I.II11I1I(new byte[]{}, 31), event_category);
                    newEvent.put(iiIII_2.II11I1I(new byte[]{}, 210), duration);
                    records.put(newEvent);
                }
                // The whole array is re-serialised and stored after every event update, so prefs
                // always hold the full current list.
                saveIfNotEmpty(iiIII_2.II11I1I(new byte[]{}, 219), records.toString());
            }
        }catch (Throwable e){
            e.printStackTrace();
        }
    }

    /**
     * 仅在值非空时写入本地存储
     */
    public static void saveIfNotEmpty(String key,String value){
        // Empty or null values are never written, which leaves any previously stored value in
        // place.
        if(!TextUtils.isEmpty(value)){
            PrefsStore.putString(key,value);
        }
    }

    /**
     * 构建采集参数
     */
    public  HashMap<String, Object> buildParams(int type, String name, String value){
        // Packs type, name and value under three fixed keys; type is autoboxed to an Integer.
        HashMap<String, Object> exeParamsMap = new HashMap<String, Object>();
        exeParamsMap.put(iiIII_2.II11I1I(new byte[]{}, 99), type);
        exeParamsMap.put(II11I1I.II11I1I(new byte[]{}, 110), name);
        exeParamsMap.put(II11I1I.II11I1I(new byte[]{}, 7), value);
        return exeParamsMap;
    }

    /**
     * 将当前缓存数据进行失效清理，并上传
     */
    public  void sendReport(int isQuit){
        Logger.debug(iiIII_2.II11I1I(new byte[]{}, 115), iiIII_2.II11I1I(new byte[]{}, 13));
        HashMap<String, Object> paramsMap = new HashMap<String, Object>();
        // isQuit is sent as its decimal string form.
        paramsMap.put(iiIII_2.II11I1I(new byte[]{}, 55),""+isQuit);
        if (TextUtils.isEmpty(userId) == false) {
            paramsMap.put(II11I1I.II11I1I(new byte[]{}, 100), userId);
        }
        if (TextUtils.isEmpty(deviceId) == false) {
            paramsMap.put(iiIII_2.II11I1I(new byte[]{}, 133), deviceId);
        }
        if (TextUtils.isEmpty(oaid) == false) {
            paramsMap.put(iiIII_2.II11I1I(new byte[]{}, 17), oaid);
        }
        if (TextUtils.isEmpty(imei) == false) {
            paramsMap.put(iiIII_2.II11I1I(new byte[]{}, 25), imei);
        }
        // Pruning runs before serialising, so records that expired since the last launch are
        // dropped from this report and from memory.
        if(records != null && records.length() > 0){
            removeExpiredRecords();
            //删除过期事件后仍有记录，则发送
            if(records.length() > 0){
                paramsMap.put(II11I1I.II11I1I(new byte[]{}, 14), records.toString());
            }
        }
        // Extra configuration parameters are added last with putAll, so any of them sharing a key
        // with an entry above replaces it.
        HashMap configMap = ConfigManager.getInstance().extraParams;
        if(configMap != null && configMap.size() > 0){
            paramsMap.putAll(configMap);
            Logger.debug(iiIII_2.II11I1I(new byte[]{}, 223), II11I1I.II11I1I(new byte[]{}, 155)+configMap.size());
        }
        EventReporter.getInstance().sendReport(iiIII_2.II11I1I(new byte[]{}, 228),paramsMap);
    }

    /**
     * 处理当前事件，用于维护当前事件的缓存
     */
    public void handleEvent(String eventName, Map<String, Object> eventParams){
        // The two checks are separate ifs: one event name updates only userId directly, and two
        // other names pass the whole map to updateFromMap.
        if (TextUtils.equals(II11I1I.II11I1I(new byte[]{}, 228), eventName)) {

            if (eventParams.containsKey(iiIII_2.II11I1I(new byte[]{}, 191))) {
                userId = (String) eventParams.get(iiIII_2.II11I1I(new byte[]{}, 5));
                saveIfNotEmpty(II11I1I.II11I1I(new byte[]{}, 97), userId);
            }
        }
        if (TextUtils.equals(II11I1I.II11I1I(new byte[]{}, 69), eventName) || TextUtils.equals(II11I1I.II11I1I(new byte[]{}, 12), eventName)) {
            updateFromMap(eventParams);
        }
    }

    /**
     * 删除过期事件，只在取得当前时间后执行一次
     */
    public static void removeExpiredRecords() {
        // A time of 0 means the current date is not yet available; returning before the flag is
        // set lets a later call try again.
        if(TimeSyncManager.getInstance().getCurrentDate().getTime() == 0L){
            return;
        }
        if(expiryPruned){
            return;
        }

        // The flag is set before the empty check, so if there are no records when time first
        // becomes available, records added later are never pruned in this process.
        expiryPruned = true;

        if(records == null || records.length() <= 0){
            return;
        }

        // Each record's time string and the current date, formatted the same way, are split into
        // parts compared numerically as year, month, then day. For example, event parts 7,2,9
        // against now 7,3,1: years are equal and month 3 > 2, so the record expires. Records from
        // the current day or later are kept.
        for (int i = 0; i < records.length(); i++) {
            try {
                JSONObject curEvent = (JSONObject) records.get(i);
                if (curEvent.has(II11I1I.II11I1I(new byte[]{}, 126))) {
                    String eventTimeString = curEvent.getString(iiIII_2.II11I1I(new byte[]{}, 246));
                    String[] eventTimeArr = eventTimeString.split(II11I1I.II11I1I(new byte[]{}, 115));
                    Date nowDate = new Date(TimeSyncManager.getInstance().getCurrentDate().getTime());
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat(iiIII_2.II11I1I(new byte[]{}, 111));
                    String nowTimeString = simpleDateFormat.format(nowDate);
                    String[] nowTimeArr = nowTimeString.split(iiIII_2.II11I1I(new byte[]{}, 127));
                    boolean disabled = false;
                    if (Integer.parseInt(nowTimeArr[0]) > Integer.parseInt(eventTimeArr[0])) {
                        //年份早于今年则删除
                        disabled = true;
                    } else if(Integer.parseInt(nowTimeArr[0]) == Integer.parseInt(eventTimeArr[0])){
                        //如果今年比原记录的月份大
                        if(Integer.parseInt(nowTimeArr[1]) > Integer.parseInt(eventTimeArr[1])){
                            disabled = true;
                        } else if(Integer.parseInt(nowTimeArr[1]) == Integer.parseInt(eventTimeArr[1])){
                            //今年的月份跟原来的一样，若今日天数大于原来的天数，删除
                            if(Integer.parseInt(nowTimeArr[2]) > Integer.parseInt(eventTimeArr[2])){
                                disabled = true;
                            }
                        }
                    }
                    // JSONArray.remove is available only from KITKAT, so on older devices expired
                    // records stay. Decrementing i revisits the slot that now holds the next
                    // element.
                    if(disabled && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
                        records.remove(i);
                        i--;
                    }
                }
            } catch (Throwable e) {
                // A record whose time has too few parts or non-numeric parts is skipped, and the
                // loop continues with the next one.
                e.printStackTrace();
            }
        }
    }
}
