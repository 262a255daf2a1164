package com.xiaomi.gamecenter.channel.comment.zip;

/** The APK's signing block or ZIP directory is not laid out as expected. */
public class SignatureFormatException extends Exception {
    public SignatureFormatException(String message) {
        super(message);
    }
}
