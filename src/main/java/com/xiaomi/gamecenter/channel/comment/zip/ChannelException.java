package com.xiaomi.gamecenter.channel.comment.zip;

/** A channel block cannot be written into this APK. */
public class ChannelException extends Exception {
    public ChannelException(String message) {
        super(message);
    }
}
