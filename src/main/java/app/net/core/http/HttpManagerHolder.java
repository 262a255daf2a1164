/*
 * Keeps one process-wide OkHttpManager in a static field, built by init from a context and config.
 */
package app.net.core.http;

import android.content.Context;
import app.network.config.NetworkConfig;
import app.util.Logger;

public class HttpManagerHolder {

    public static OkHttpManager httpManager;

    public static OkHttpManager getHttpManager(){
        return httpManager;
    }

    public static void init(Context context,NetworkConfig config){
        // A null argument only logs an error, leaving the field unchanged.
        if(context == null || config == null){
            Logger.e("OkHttpManager","init net manager error! parameter is null!");
        }else{
            httpManager = new OkHttpManager(context,config);
        }

    }
}
