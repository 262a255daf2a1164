package app.location.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import jad.sdk.core.BrowserLauncher;
import jad.sdk.core.code.CodeGenerator;
import jad.sdk.core.macro.ReplacementSource;
import app.analytics.data.ErrorReporter;

public class LinkUtils {

    /**
     * 替换文本中的__SDKAC__参数
     *
     * @return 替换后的文本
     */
    public static String replaceSdkCode(final String iso, final ReplacementSource rs) {
        String lp = iso;
        if (!TextUtils.isEmpty(lp) && lp.contains("__SDKAC__")) {
            CodeGenerator at = null;
            if (rs != null && rs.getCodeGenerator() != null){
                at = rs.getCodeGenerator();
            }
            if (!TextUtils.isEmpty(lp) && at != null) {
                lp = lp.replaceAll("__SDKAC__", at.generate(lp));
            }
        }
        return lp;
    }

    /**
     * 批量替换文本中__SDKAC__参数
     *
     * @param urls 原文本。
     * @return 替换后的文本。
     */
    public static String[] replaceSdkCodes(String[] urls, final ReplacementSource rs) {
        if (urls == null || urls.length == 0) {
            return urls;
        }

        String[] decoded = new String[urls.length];
        for (int i = 0; i < urls.length; i++) {
            decoded[i] = replaceSdkCode(urls[i], rs);
        }
        return decoded;
    }

    /**
     * 安全跳转到目标落地页
     */
    public static void openLinkSafely(Context context, String url){
        if (!TextUtils.isEmpty(url) && context != null){
            try {
                BrowserLauncher.openLink(context,url);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static boolean openUrl(Context context,String url){
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        Uri uri = Uri.parse(url);
        intent.setData(uri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        boolean succ ;
        try {
            context.startActivity(intent);
            succ = true;
        }
        catch (Exception e)
        {
            ErrorReporter.reportError(ErrorReporter.MODULE, ErrorReporter.OPERATION, 20040, e.getMessage());
            succ = false;
        }
        return succ;
    }
}
