package com.xiaomi.gamecenter.sdk;

/** Stand-in for the game-centre SDK's payment callback (see MiCommplatform). */
public interface OnPayProcessListener {
    void finishPayProcess(int code);
}
