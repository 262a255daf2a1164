package app.net.core.http;

import android.content.Context;
import app.net.core.config.NetConfig;
import app.net.core.memory.log.Log;

public class HttpManagerHolder {

    public static OkHttpManager httpManager;

    public static OkHttpManager getHttpManager(){
        return httpManager;
    }

    public static void init(Context context,NetConfig config){
        if(context == null || config == null){
            Log.e("OkHttpManager","init net manager error! parameter is null!");
        }else{
            httpManager = new OkHttpManager(context,config);
        }

    }
}
