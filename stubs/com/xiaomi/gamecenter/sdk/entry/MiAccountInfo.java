package com.xiaomi.gamecenter.sdk.entry;

/** Stand-in for the game-centre SDK's signed-in account (see MiCommplatform). */
public class MiAccountInfo {
    private final String uid;
    private final String nikename;
    private final String sessionId;

    public MiAccountInfo(String uid, String nikename, String sessionId) {
        this.uid = uid;
        this.nikename = nikename;
        this.sessionId = sessionId;
    }

    public String getUid() {
        return uid;
    }

    public String getNikename() {
        return nikename;
    }

    public String getSessionId() {
        return sessionId;
    }
}
