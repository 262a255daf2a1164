package app.analytics.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WifiInfo2 implements Parcelable {

    public String ssid;
    public String bssid;

    public String ip;


    public WifiInfo2(){}

    public WifiInfo2(Parcel in) {
        ssid = in.readString();
        bssid = in.readString();
        ip = in.readString();
    }

    public static final Creator<WifiInfo2> CREATOR = new Creator<WifiInfo2>() {
        @Override
        public WifiInfo2 createFromParcel(Parcel in) {
            return new WifiInfo2(in);
        }

        @Override
        public WifiInfo2[] newArray(int size) {
            return new WifiInfo2[size];
        }
    };

    /**
     * 常规构造方法
     * @param json jsonObj
     */
    public WifiInfo2(JSONObject json){
        if (json == null){
            return;
        }
        this.ssid = json.optString("ssid");
        this.bssid = json.optString("bssid");
        this.ip = json.optString("ip");
    }


    /**
     * jsonArray转列表
     * @param array jsonArray
     * @return list
     */
    public static List<WifiInfo2> parseList(JSONArray array){
        List<WifiInfo2> aList = new ArrayList<>();
        if (array != null && array.length() > 0){
            for (int i = 0; i < array.length() ; i++) {
                try {
                    WifiInfo2 wifiinfo = new WifiInfo2(array.getJSONObject(i));
                    aList.add(wifiinfo);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return aList;
    }

    /**
     * list to jsonArray
     * @param list wifilist
     * @return jsonArray
     */
    public static JSONArray toJsonArray(List<WifiInfo2> list){
        JSONArray array = new JSONArray();
        if (list == null || list.isEmpty()){
            return array;
        }

        for (WifiInfo2 info :
                list) {
            if (info != null){
                array.put(info.toJson());
            }
        }

        return array;
    }

    /**
     * 返回json
     * @return json
     */
    public JSONObject toJson(){

        JSONObject json = new JSONObject();

        try {
            json.put("ssid",ssid);
            json.put("bssid",bssid);
            json.put("ip",ip);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(ssid);
        dest.writeString(bssid);
        dest.writeString(ip);
    }
}
