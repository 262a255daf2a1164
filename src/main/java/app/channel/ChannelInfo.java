/*
 * Lazily reads the install channel through HumeSDK and caches it in a shared singleton.
 * readChannel stores the raw name in channel but returns a shortened form, which getCsjChannel
 * caches, so the two fields can differ. getChannel fills channel only as a side effect of
 * getCsjChannel. Both getters store "" when nothing is found, so they do not read again.
 */
package app.channel;

import android.content.Context;
import android.text.TextUtils;

import com.bytedance.applog.convert.hume.readapk.HumeSDK;

import app.util.Logger;
import app.event.singleton.Singleton;

/** 渠道管理 */
public class ChannelInfo extends Singleton {
    public static ChannelInfo getShared() {
        return (ChannelInfo) getInstance(ChannelInfo.class);
    }

    public String csjChannel = null;
    public String channel = null;

    /** 头条渠道 */
    public String getCsjChannel(Context context) {
        if (this.csjChannel == null) {
            this.csjChannel = readChannel(context);
            Logger.info("", " csj channel : " + this.csjChannel);
            if (TextUtils.isEmpty(this.csjChannel))
                this.csjChannel = "";
        }
        return this.csjChannel;
    }

    /** 渠道号 */
    public String getChannel(Context context) {
        // 未设置
        if (this.channel == null) {
            // The return value is ignored: this call is made only because readChannel may set
            // channel.
            this.getCsjChannel(context);

            // 为空
            if (TextUtils.isEmpty(this.channel))
                this.channel = "";
        }
        return this.channel;
    }

    public final String readChannel(Context ctx) {

        String name = "";

        if (ctx == null)
            return name;

        try {
            // 通过HumeSDK读取渠道ID
            name = HumeSDK.getChannel(ctx);

            // An empty name returns before channel is set, so getChannel then stores "".
            if (name.length() <= 0)
                return name;

            // 渠道不合法的情况
            if (name.length() > 30)
                return "error_csj";

            // The unshortened name is kept here, so "abc_12" leaves channel as "abc_12".
            this.channel = name;

            // 形如 xxx_数字 时去掉数字后缀
            if (name.contains("_")){
                String[] channel = name.split("_");
                // Only an exact two-part split qualifies, so "a_b_1" stays whole. "abc_x" also
                // stays whole, because parsing its suffix fails.
                if (channel.length == 2){
                    try {
                        Integer.parseInt(channel[1]);
                        name = name.split("_")[0];
                    } catch (Exception e) {
                    }
                }
            }

        } catch (Throwable e) {
            e.printStackTrace();
        }
        return name;
    }
}
