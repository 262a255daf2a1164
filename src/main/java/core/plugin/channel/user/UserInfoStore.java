package core.plugin.channel.user;

import app.config2.PrefsStore;

/** Keeps the channel's signed-in player in the SDK's preferences. */
public final class UserInfoStore {

    private static final UserInfoStore INSTANCE = new UserInfoStore();

    static final String KEY_UID = "channel_uid";
    static final String KEY_NICKNAME = "channel_nickname";

    public static UserInfoStore getInstance() {
        return INSTANCE;
    }

    public void save(UserInfo userInfo) {
        PrefsStore.putString(KEY_UID, userInfo.getUid());
        PrefsStore.putString(KEY_NICKNAME, userInfo.getNickname());
    }
}
