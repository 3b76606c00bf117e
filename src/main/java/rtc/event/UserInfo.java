package rtc.event;

/**
 * nickname defaults to empty and userId to null. StreamRegistry keys users by userId.
 */
public class UserInfo {
    private String userId;
    private String nickname = "";

    public String getUserId() {
        return this.userId;
    }

    public String getNickname() {
        return this.nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
