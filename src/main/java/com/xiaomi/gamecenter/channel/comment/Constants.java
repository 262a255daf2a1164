package com.xiaomi.gamecenter.channel.comment;

/** The marker that ends an APK whose ZIP comment carries a channel block. */
public final class Constants {

    public static final byte[] MAGIC = {'C', 'H', 'N', 'L', 'C', 'M'};

    private Constants() {
    }
}
