package app.sdk.analytics.event.report;

import android.text.TextUtils;

import com.device.DeviceInfo;

import app.strings.AdLogger;
import app.strings.StringDecoder2;
import app.config.ConfigManager;
import app.event.TaskExecutor.ThreadPoolManager;
import net.jalvovia.client.HttpClientManager;
import net.jalvovia.client.HttpResponse;
import app.util.Logger;
import app.config2.PrefsStore;
import analytics.event.report.EventReporter;
import app.config2.TextCodec;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ReportLimiter {
    public static ReportLimiter instance;

    public ReportLimiter() {
        if(whiteList==null) {
            whiteList = new ArrayList<>();
        }
        if(grayList==null) {
            grayList = new ArrayList<>();
        }
    }

    public static ReportLimiter getInstance () {
        if(instance==null) {
            instance = new ReportLimiter();
        }
        return instance;
    }

    public void uploadDeviceInfo() {
        loadCachedLists();
        ThreadPoolManager.getInstance().post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (canRequest()) {
                        JSONObject deviceInfoJSON = new JSONObject();
                        deviceInfoJSON.put(StringDecoder2.decode(new byte[]{}, 39), DeviceInfo.getClientId());
                        deviceInfoJSON.put(StringDecoder2.decode(new byte[]{}, 48), DeviceInfo.getClientVersion());
                        deviceInfoJSON.put(AdLogger.decode(new byte[]{}, 53), DeviceInfo.getSystemVersion());
                        deviceInfoJSON.put(StringDecoder2.decode(new byte[]{}, 202), DeviceInfo.getPackageName());
                        deviceInfoJSON.put(StringDecoder2.decode(new byte[]{}, 169), DeviceInfo.getChannel());
                        deviceInfoJSON.put(AdLogger.decode(new byte[]{}, 69), DeviceInfo.getLocale());
                        String imeiMeid = AdLogger.decode(new byte[]{}, 153);
                        try {
                            String rawImeiStr = DeviceInfo.getProperty(AdLogger.decode(new byte[]{}, 199), "");
                            imeiMeid = rawImeiStr.substring(rawImeiStr.indexOf(AdLogger.decode(new byte[]{}, 141))+1);
                        } catch (Exception e) {
                            e.printStackTrace();
                            Logger.i(StringDecoder2.decode(new byte[]{}, 152), AdLogger.decode(new byte[]{}, 209) + e.getMessage());
                        }
                        deviceInfoJSON.put(AdLogger.decode(new byte[]{}, 155), imeiMeid);

                        String queryStr = DeviceInfo.getProperty(StringDecoder2.decode(new byte[]{}, 6), StringDecoder2.decode(new byte[]{}, 153)) + TextCodec.encodeString(deviceInfoJSON.toString());
                        Logger.i(AdLogger.decode(new byte[]{}, 218), StringDecoder2.decode(new byte[]{}, 130) + queryStr);

                        fetchConfig(queryStr);
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                    Logger.d(AdLogger.decode(new byte[]{}, 8), StringDecoder2.decode(new byte[]{}, 77) + e);
                }
            }});

    }

    public boolean canRequest() {
        long time = System.currentTimeMillis();
        long lastTime = PrefsStore.getLong(StringDecoder2.decode(new byte[]{}, 164), 0);

        String cfgData = PrefsStore.getString( AdLogger.decode(new byte[]{}, 55), "");
        Logger.d(AdLogger.decode(new byte[]{}, 62), AdLogger.decode(new byte[]{}, 23) + time + AdLogger.decode(new byte[]{}, 12) + lastTime + AdLogger.decode(new byte[]{}, 103) + cfgData);
        // at most one request every 6 hours while a config is cached
        if( lastTime != 0 && Math.abs(time - lastTime) <= 1000*60*60*6 && !TextUtils.isEmpty(cfgData)) {
            return false;
        }

        PrefsStore.putLong(StringDecoder2.decode(new byte[]{}, 246), time);

        return true;
    }


    public ArrayList<String> whiteList;
    public ArrayList<String> grayList;
    public LinkedList<String> blockList;
    public int classify(String action) {
        if (!TextUtils.isEmpty(action)) {
        	if(whiteList != null) {
	            if (whiteList.contains(action)) {
	                return 1;
	            }
        	}
        	if(grayList != null) {
        		if (grayList.contains(action)) {
	                return 2;
	            }
            }
        }
        return -1;
    }
    
    public boolean isBlocked(String action) {
    	if(blockList != null) {
    		int size = blockList.size();
	    	Logger.d(StringDecoder2.decode(new byte[]{}, 182), StringDecoder2.decode(new byte[]{}, 180)+size);
	    	if(size>0 && blockList.contains(action)) {
	    		return true;
	    	}
	    	return false;
    	}
    	return true;
    }

    public synchronized void recordEvent(int classifier, String action, Map<String, Object> extra) {
        if(classifier == 1) {
            ConfigManager.getInstance().incrementCounter(AdLogger.decode(new byte[]{}, 169) + action, 1);
            int totalCount =  PrefsStore.getInt(StringDecoder2.decode(new byte[]{}, 65) + action, 0);

            Logger.d(StringDecoder2.decode(new byte[]{}, 45), StringDecoder2.decode(new byte[]{}, 241) + action
                    + StringDecoder2.decode(new byte[]{}, 39) + totalCount);
            if (totalCount >= 30) {
                HashMap<String, Object> map = new HashMap<>();
                map.put( AdLogger.decode(new byte[]{}, 88), totalCount);
                EventReporter.getInstance().sendReport(StringDecoder2.decode(new byte[]{}, 92) + action, map);
                PrefsStore.putInt(StringDecoder2.decode(new byte[]{}, 122) + action, 0);
            }
        } else {
            if(extra!=null && extra.size() > 0) {
                String bizcode = (String) extra.get(AdLogger.decode(new byte[]{}, 220));
                ConfigManager.getInstance().incrementCounter(AdLogger.decode(new byte[]{}, 55) + action + bizcode, 1);
                int totalCount2 = PrefsStore.getInt(StringDecoder2.decode(new byte[]{}, 85) + action + bizcode, 0);
                Logger.d(StringDecoder2.decode(new byte[]{}, 135), AdLogger.decode(new byte[]{}, 121) + action  + StringDecoder2.decode(new byte[]{}, 228) + totalCount2);
                if (totalCount2 >= 30) {
                    HashMap<String, Object> map = new HashMap<>();
                    map.put(StringDecoder2.decode(new byte[]{}, 238), totalCount2);
                    map.put(AdLogger.decode(new byte[]{}, 11), bizcode);
                    EventReporter.getInstance().sendReport(StringDecoder2.decode(new byte[]{}, 234) + action, map);
                    PrefsStore.putInt(AdLogger.decode(new byte[]{}, 117) + action + bizcode, 0);
                }
            }
        }
    }

    public void loadSettings(JSONObject json) {
        try {
            if (json.has(StringDecoder2.decode(new byte[]{}, 249))) {
                JSONObject settingJson = json.optJSONObject(StringDecoder2.decode(new byte[]{}, 57));
                if (settingJson != null) {
                    int gradeCount = settingJson.optInt(StringDecoder2.decode(new byte[]{}, 50));
                    PrefsStore.putInt(StringDecoder2.decode(new byte[]{}, 241), gradeCount);
                    int serverLimit = settingJson.optInt(AdLogger.decode(new byte[]{}, 162));
                    PrefsStore.putInt(AdLogger.decode(new byte[]{}, 71), serverLimit);
                    int rate = settingJson.optInt(StringDecoder2.decode(new byte[]{}, 41));
                    PrefsStore.putInt(StringDecoder2.decode(new byte[]{}, 20), rate);

                    String host = settingJson.optString(StringDecoder2.decode(new byte[]{}, 241));
                    PrefsStore.putString(StringDecoder2.decode(new byte[]{}, 103), host);

                    String block = settingJson.optString(AdLogger.decode(new byte[]{}, 110));
                    PrefsStore.putString(StringDecoder2.decode(new byte[]{}, 240), block);
                }
            }
        }  catch (Throwable e) {
            e.printStackTrace();
            Logger.d(StringDecoder2.decode(new byte[]{}, 178) , AdLogger.decode(new byte[]{}, 92) + e);
        }
    }


    public final void loadEndpoint(JSONObject json) {
        try {
            if (json.has(StringDecoder2.decode(new byte[]{}, 242))) {
                String host = json.optString(StringDecoder2.decode(new byte[]{}, 179));
                if(!TextUtils.isEmpty(host)) {
                    PrefsStore.putString(StringDecoder2.decode(new byte[]{}, 88), host);
                }
            }

        } catch (Throwable e) {
            e.printStackTrace();
            Logger.d(StringDecoder2.decode(new byte[]{}, 222), StringDecoder2.decode(new byte[]{}, 93) + e);
        }
    }

    public void loadBlockList(JSONObject json) {
        try {
            if (json.has(AdLogger.decode(new byte[]{}, 132))) {
            	if(blockList == null){
	        		blockList = new LinkedList<String>();
	        	}
                JSONArray list2Json = json.getJSONArray(StringDecoder2.decode(new byte[]{}, 243));
                if (list2Json != null) {
                	int len = list2Json.length();
                    if(len > 0) {
                        blockList.clear();
                        for(int i=0;i<len; i++){
                            blockList.add(list2Json.getString(i));
                        }
                        PrefsStore.putString(AdLogger.decode(new byte[]{}, 150), list2Json.toString());
                    }
                }
            }
        }  catch (Throwable e) {
            e.printStackTrace();
            Logger.d(AdLogger.decode(new byte[]{}, 5), AdLogger.decode(new byte[]{}, 120) + e);
        }
    }
    public void loadWhiteList(JSONObject json) {
        try {
            if (json.has(AdLogger.decode(new byte[]{}, 136))) {
                JSONArray list2Json = json.optJSONArray(AdLogger.decode(new byte[]{}, 64));
                if (list2Json != null && list2Json.length() > 0) {
                	whiteList.clear();
                    for(int i=0;i<list2Json.length(); i++){
                    	whiteList.add(list2Json.getString(i));
		            }
                }
                PrefsStore.putString(AdLogger.decode(new byte[]{}, 78), list2Json.toString());
            }
        }  catch (Throwable e) {
            e.printStackTrace();
            Logger.d(AdLogger.decode(new byte[]{}, 104), AdLogger.decode(new byte[]{}, 36) + e);
        }
    }
    public void loadGrayList(JSONObject json) {
        try {
            if (json.has(StringDecoder2.decode(new byte[]{}, 130))) {
                JSONArray list2Json = json.optJSONArray(StringDecoder2.decode(new byte[]{}, 37));
                if (list2Json != null && list2Json.length() > 0) {
                	grayList.clear();
                    for(int i=0;i<list2Json.length(); i++){
                    	grayList.add(list2Json.getString(i));
		            }
                }
                PrefsStore.putString(StringDecoder2.decode(new byte[]{}, 178), list2Json.toString());
            }
        }  catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public void loadCachedLists(){
    	try {
    		String blockListJson = PrefsStore.getString(StringDecoder2.decode(new byte[]{(byte)0xf3,(byte)0x9e,(byte)0xf5,(byte)0x83,(byte)0xdc,(byte)0xab,(byte)0xc3,(byte)0xaa,(byte)0xde,(byte)0xbb,(byte)0xd8,(byte)0xb7,(byte)0xd9,(byte)0xbf,(byte)0xd6,(byte)0xb1,(byte)0xee,(byte)0x80,(byte)0xe1,(byte)0x8c,(byte)0xe9}, 158), "");
	    	if(!TextUtils.isEmpty(blockListJson)) {
	    		if(blockList == null){
		    		blockList = new LinkedList<String>();
		    	}
	    		Logger.d(StringDecoder2.decode(new byte[]{}, 16), AdLogger.decode(new byte[]{}, 122) + blockListJson);
	    		JSONArray array = new JSONArray(blockListJson);
	    		int len = array.length();
	    		if(len > 0){
	    			blockList.clear();
	    			for(int i=0; i<len; i++){
	    				blockList.add(array.getString(i));
	    			}
	    		}
	    	}

	    	String whiteListJson = PrefsStore.getString(StringDecoder2.decode(new byte[]{}, 61), "");
	    	if(!TextUtils.isEmpty(whiteListJson)) {
	    		Logger.d(StringDecoder2.decode(new byte[]{}, 69), AdLogger.decode(new byte[]{}, 233) + whiteListJson);
	    		JSONArray array = new JSONArray(whiteListJson);
	    		int len = array.length();
	    		if(len > 0){
	    			whiteList.clear();
	    			for(int i=0; i<len; i++){
	    				whiteList.add(array.getString(i));
	    			}
	    		}
	    	}

	    	String grayListJson = PrefsStore.getString(StringDecoder2.decode(new byte[]{}, 154), "");
	    	if(!TextUtils.isEmpty(grayListJson)) {
	    		Logger.d(AdLogger.decode(new byte[]{}, 43), StringDecoder2.decode(new byte[]{}, 134) + grayListJson);
	    		JSONArray array = new JSONArray(grayListJson);
	    		int len = array.length();
	    		if(len > 0){
	    			grayList.clear();
	    			for(int i=0; i<len; i++){
	    				grayList.add(array.getString(i));
	    			}
	    		}
	    	}

    	} catch (Throwable e) {
    		e.printStackTrace();
    		Logger.d(StringDecoder2.decode(new byte[]{}, 127), StringDecoder2.decode(new byte[]{}, 204) + e);
    	}
    }

    public void fetchConfig(String queryStr) {
        int tries = 6;
        int i = 0;
        while(tries>0){
            HttpResponse resp = HttpClientManager.getInstance().get(queryStr);
            Logger.d(AdLogger.decode(new byte[]{}, 11), AdLogger.decode(new byte[]{}, 183) + resp);

            if(resp.getCode() != 200) {
                tries--;
                if(tries>0) {
                    // exponential backoff: 1, 2, 4, ... minutes
                    Double dvalue = new Double(Math.pow(2, i));
                    long minutes = dvalue.longValue();
                    long deltatime = minutes*60*1000;
                    try {
                        Logger.d(StringDecoder2.decode(new byte[]{}, 72), AdLogger.decode(new byte[]{}, 92)+deltatime/1000  + AdLogger.decode(new byte[]{}, 58));
                        Thread.sleep(deltatime);
                    } catch (Throwable e) {
                        e.printStackTrace();
                        Logger.d(StringDecoder2.decode(new byte[]{}, 105), AdLogger.decode(new byte[]{}, 119) + e);
                    }
                    i++;
                }

            } else {
                try {
                    byte[] data = resp.getBytes();
                    if(data != null) {
                    	String res = new String(ConfigManager.decompress(data));
                    	Logger.d(StringDecoder2.decode(new byte[]{}, 171), StringDecoder2.decode(new byte[]{}, 71) + res);
                        JSONObject json = new JSONObject(res);
                        loadEndpoint(json);
                        loadBlockList(json);
                        loadWhiteList(json);
                        loadGrayList(json);
                        loadSettings(json);
                    }
                }  catch (Throwable e) {
                    e.printStackTrace();
                    Logger.d(AdLogger.decode(new byte[]{}, 235), StringDecoder2.decode(new byte[]{}, 27) + e);
                }

                break;
            }
        }

    }

}
