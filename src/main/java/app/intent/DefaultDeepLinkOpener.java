/*
 * Opens a deep link, a package, or both. A parsed link loses any explicit component and selector
 * and is limited to the package when that package is installed. When no link parses, the package's
 * launch intent is used instead. launchIntent first tries a copy pinned to the package
 * IntentResolver chooses, then falls back to the unpinned intent. startIntent turns any launch
 * exception into false.
 */
package app.intent;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import app.util.Logger;
import device.info.FileUtil;
import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import java.net.URISyntaxException;

public class DefaultDeepLinkOpener implements DeepLinkOpener {

    @Override
    public boolean open(Context context, String deepLink, String packageName) {
        Intent intent = null;

        // 深度链接触发
        if (!TextUtils.isEmpty(deepLink)) {
            try {
                intent = Intent.parseUri(deepLink, 0);
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                // With component and selector cleared, the URI can't target a component directly;
                // only browsable activities can resolve it.
                intent.setComponent(null);
                intent.setSelector(null);
            } catch (URISyntaxException e) {
                // The intent stays null here, so the package branch below can still supply one.
                Logger.errorWithThrowable(StringDecoder.decode(new byte[]{}, 154), StringDecoder.decode(new byte[]{}, 171), e);
            }
        }

        // 包名打开
        if (!TextUtils.isEmpty(packageName) && FileUtil.isPackageInstalled(context, packageName)) {
            if (intent == null) {
                // This can be null when the package has no launcher activity, and then open
                // returns false.
                intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
            } else {
                intent.setPackage(packageName);
            }
        }

        if (intent != null) {
            // 从后台启动 Activity 的场景需要加上 FLAG_ACTIVITY_NEW_TASK
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            boolean launched = launchIntent(context, intent);
            return launched;
        }

        return false;
    }


    public boolean launchIntent(Context context, Intent intent) {
        boolean launched = false;
        if (context != null && intent != null) {
            // 如果包名未设置，则先尝试解析出一个包名再启动
            if (TextUtils.isEmpty(intent.getPackage())) {
                // 获取最终响应的包名
                Intent repackageIntent = new Intent(intent);
                // A copy is pinned, so the original stays unpinned as the fallback if this launch
                // fails.
                IntentResolver.setPackageFor(repackageIntent, context);
                launched = startIntent(repackageIntent, context);
            }

            if (!launched) {
                launched = startIntent(intent, context);
            }
        } else {
            Logger.error(StringDecoder2.decode(new byte[]{}, 225), StringDecoder.decode(new byte[]{}, 152));
        }
        return launched;
    }

    public final boolean startIntent(Intent intent, Context context) {
        try {
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
