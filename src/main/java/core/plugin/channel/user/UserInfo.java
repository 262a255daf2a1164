package core.plugin.channel.user;

/** The player signed in through the channel. */
public class UserInfo {

    private String uid;
    private String nickname;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    @Override
    public String toString() {
        return "UserInfo{uid=" + uid + ", nickname=" + nickname + "}";
    }
}
