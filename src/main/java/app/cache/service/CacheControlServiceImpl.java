/*
 * Passes lifecycle results to the CacheManager singleton: each result sets its refresh flag, and
 * the finish callback clears the cache.
 */
package app.cache.service;

import android.os.Build;

import com.razerdp.annotations.modules.ServiceImpl;

import app.cache.disk.CacheManager;
import sdk.lifecycle.listener.ResultCallback;

@ServiceImpl
public class CacheControlServiceImpl implements ResultCallback {
    @Override
    public void onResult(boolean b) {
        CacheManager.getInstance().setNeedRefresh(b);
    }

    @Override
    public void onFinish() {
        // On devices below API 17 the cache is left in place when the lifecycle finishes.
        if (Build.VERSION.SDK_INT >= 17){
            CacheManager.getInstance().clearCache();
        }
    }
}
