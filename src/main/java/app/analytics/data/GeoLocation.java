package app.analytics.data;

import android.os.Parcel;
import android.os.Parcelable;

import app.location.util.JsonUtil;
import app.location.util.LogUtil;

import org.json.JSONObject;

/**
 * 地理位置
 */
public class GeoLocation implements Parcelable {

    /**
     * 经度
     */
    public Double lon;

    /**
     * 纬度
     */
    public Double lat;

    public GeoLocation() throws Exception {
        this((String) null);
    }

    public GeoLocation(String jsonString) throws Exception {
        this(new JSONObject(jsonString));
    }

    public GeoLocation(JSONObject jsonObj) {
        if (jsonObj == null) {
            return;
        }
        parseJson(jsonObj);
    }

    public GeoLocation(Parcel in) {
        lon = in.readDouble();
        lat = in.readDouble();
    }


    public JSONObject toJson() {
        JSONObject obj = new JSONObject();
        try {
            JsonUtil.putSafely(obj, "lon", lon);
            JsonUtil.putSafely(obj, "lat", lat);
        } catch (Exception ex) {
        }
        return obj;
    }

    public String toJsonString() {
        return toJson().toString();
    }

    public final void parseJson(JSONObject jsonObj) {
        try {
            this.lon = jsonObj.optDouble("lon");
            this.lat = jsonObj.optDouble("lat");
        } catch (Exception ex) {
            LogUtil.logDebugTagged("parse Geographical from json ", ex.getMessage());
        }
    }

    @Override
    public String toString() {
        return "" + toJsonString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(lon);
        dest.writeDouble(lat);
    }

    public static final Creator<GeoLocation> CREATOR = new Creator<GeoLocation>() {
        @Override
        public GeoLocation createFromParcel(Parcel in) {
            return new GeoLocation(in);
        }

        @Override
        public GeoLocation[] newArray(int size) {
            return new GeoLocation[size];
        }
    };
}
