package app.prefs;

import android.content.Context;

import com.device.DeviceInfo;

import app.config2.PrefsStore;
import app.strings.StringDecoder;
import app.strings.StringDecoder2;

public final class PrefAccessor {

    public static void init(Context context) {

    }

    /**
     * 加载一个字节数组
     *
     * @param what 要获得的东西的类型
     * @return: 字节数组
     */
    public static byte[] loadBytes(int what) {
        String myApiKey;
        switch (what) {
            case 19:
                myApiKey = StringDecoder.decode(new byte[]{}, 45);
                break;
            case 20:
                myApiKey = StringDecoder.decode(new byte[]{}, 252);
                break;
            case 21:
                myApiKey = StringDecoder.decode(new byte[]{}, 237);
                break;
            case 22:
                myApiKey = StringDecoder.decode(new byte[]{}, 1);
                break;
            case 24:
                myApiKey = StringDecoder2.decode(new byte[]{}, 164);
                break;
            case 25:
                myApiKey = StringDecoder.decode(new byte[]{}, 79);
                break;
            default:
                return "".getBytes();
        }

        String result = PrefsStore.getString(myApiKey, "");
        byte[] emptyArray = DeviceInfo.hexToBytes(result);
        return emptyArray;
    }

    /*加载一个整数*/
    public static int loadInt(int what) {
        int fallback = 0;
        try {
            String key;
            switch (what) {
                case 12:
                    key = StringDecoder2.decode(new byte[]{}, 28);
                    break;
                case 23:
                    key = StringDecoder.decode(new byte[]{}, 118);
                    break;
                default:
                    return fallback;
            }
            return PrefsStore.getInt(key, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return fallback;
    }
    /*保存一个整数*/
    public static void saveInt(int what, int value) {
        String apiBaseUrl;
        switch (what) {
            case 12:
                apiBaseUrl = StringDecoder.decode(new byte[]{}, 219);
                break;
            case 23:
                apiBaseUrl = StringDecoder.decode(new byte[]{}, 227);
                break;
            default:
                return;
        }

        PrefsStore.putInt(apiBaseUrl, value);
    }

    /*保存一个字节数组*/
    public static void saveBytes(int what, byte[] bytes) {
        String key;
        switch (what) {
            case 19:
                key = StringDecoder2.decode(new byte[]{}, 143);
                break;
            case 20:
                key = StringDecoder.decode(new byte[]{}, 255);
                break;
            case 21:
                key = StringDecoder2.decode(new byte[]{}, 234);
                break;
            case 22:
                key = StringDecoder.decode(new byte[]{}, 189);
                break;
            case 24:
                key = StringDecoder.decode(new byte[]{}, 4);
                break;
            case 25:
                key = StringDecoder2.decode(new byte[]{}, 5);
                break;
            default:
                return;
        }

        PrefsStore.putString(key, DeviceInfo.bytesToHex(bytes));
    }
}
